/*
 * Loads user avatars, chat images and local files into ImageViews through Glide. Avatar URLs are
 * the server base URL plus /avatar/ and the user id, with a ts query of the modify time when one
 * is given, so a new time gives a new URL and a new cache entry. The Fragment and Context avatar
 * paths decode to a Bitmap and show the circular drawable from toCircleDrawable, while
 * loadAvatarCached lets Glide show the image as is. Chat file paths go through resolveFileUrl,
 * which getCacheFile also uses to name a URL's disk cache file.
 */
package com.zennotec.cocallmobile.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.util.Util;
import com.orhanobut.logger.Logger;
import com.zennotec.cocall.App;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocallmobile.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用户头像加载器
 */

public class AvatarLoader {

    private static AvatarLoader instance = new AvatarLoader();

    private AvatarLoader() {
    }

    /**
     * Cancels any pending Glide request for the view, so a reused view does not later receive an
     * image loaded for an earlier binding.
     */
    public static void clear(View view) {
        Glide.clear(view);
    }

    /**
     * SOURCE keeps only the downloaded original on disk and dontTransform stops Glide from scaling
     * it, so the overridden setResource hands the full bitmap to toCircleDrawable instead of
     * showing it plainly.
     */
    public static void loadImage(final Fragment fragment, final ImageView imageView, String uri, int placeHolderId) {
        Glide.with(fragment)
                .load(uri)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontTransform()
                .placeholder(placeHolderId)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        imageView.setImageDrawable(toCircleDrawable(resource, fragment.getResources()));
                    }
                });
    }

    public static void loadAvatar(Fragment fragment, ImageView imageView,
                                  int userId, int unitId, Long modifyTime) {
        // Example: user 42 with modify time 1700 gives base + "/avatar/42?ts=1700"; a null time
        // leaves the query off.
        String url = ServerUtils.getBaseUrl() + "/avatar/" + userId;
        if (modifyTime != null) {
            url += "?ts=" + modifyTime;
        }
        int placeHolderId = defaultAvatarRes(unitId);
        loadImage(fragment, imageView, url, placeHolderId);
    }

    /**
     * 在Context中加载头像
     */
    public static void loadAvatarInContext(final Context context, final ImageView imageView,
                                           int userId, int unitId, Long modifyTime) {
        String url = ServerUtils.getBaseUrl() + "/avatar/" + userId;
        if (modifyTime != null) {
            url += "?ts=" + modifyTime;
        }
        int placeHolderId = defaultAvatarRes(unitId);
        // Same request as loadImage, but tied to the Context instead of a Fragment, with the
        // drawable's resources taken from that Context.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontTransform()
                .placeholder(placeHolderId)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        imageView.setImageDrawable(toCircleDrawable(resource, context.getResources()));
                    }
                });
    }

    public static void loadAvatarCached(Fragment fragment, ImageView imageView, int userId, int unitId, Long modifyTime) {

        String url = ServerUtils.getBaseUrl() + "/avatar/" + userId;
        if (modifyTime != null) {
            url += "?ts=" + modifyTime;
        }
        int placeHolderId = defaultAvatarRes(unitId);
        // No asBitmap or custom target here, so the image is shown without the circular crop; ALL
        // caches both the original and the resized result, and dontAnimate skips the fade-in.
        Glide.with(fragment)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(placeHolderId)
                .into(imageView);
    }

    public static void loadChatFile(Fragment fragment, ImageView imageView, String url) {
        String imageUrl = resolveFileUrl(url);
        Glide.with(fragment)
                .load(imageUrl)
                .dontAnimate()
                .error(R.mipmap.img_down_fail)
                .placeholder(R.mipmap.img_downing)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadChatFileSized(Fragment fragment, ImageView imageView, String url, int width, int height) {
        String imageUrl = resolveFileUrl(url);
        // override decodes at width by height instead of the view's size, and only an error image
        // is set, no placeholder.
        Glide.with(fragment)
                .load(imageUrl)
                .dontAnimate()
                .error(R.mipmap.img_down_fail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .into(imageView);
    }

    public static void loadLocalFile(Fragment fragment, ImageView imageView, String localPath) {
        File file = new File(localPath);
        Glide.with(fragment)
                .load(file)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * A null path yields null and a path with the file scheme is returned unchanged. Anything
     * else, such as abc/1.png with no scheme, becomes base + "/pro/chat/getFile/abc/1.png".
     * URI.create throws IllegalArgumentException for text that is not a valid URI.
     */
    private static String resolveFileUrl(String path) {
        if (path == null) {
            return null;
        }
        URI uri = URI.create(path);
        if ("file".equals(uri.getScheme())) {
            return uri.toString();
        }
        return ServerUtils.getBaseUrl() + "/pro/chat/getFile/" + path;
    }

    /**
     * Names the file in Glide's photo cache directory by the SHA-256 hex of the resolved URL's
     * StringSignature plus ".0", the suffix DiskLruCache gives an entry's first value file. The
     * file's existence is not checked; null is returned when building the digest fails.
     */
    public static File getCacheFile(String url) {
        File result = null;
        try {
            url = resolveFileUrl(url);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            StringSignature cacheKey = new StringSignature(url);
            cacheKey.updateDiskCacheKey(messageDigest);
            String safeKey = Util.sha256BytesToHex(messageDigest.digest());
            File cacheDir = Glide.getPhotoCacheDir(App.getInstance());
            result = new File(cacheDir, safeKey + ".0");
        } catch (UnsupportedEncodingException e) {
            Logger.e(e, "生成签名失败");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(e, "生成签名失败");
        }
        return result;
    }

    /**
     * 默认头像图片
     */
    private static int defaultAvatarRes(int type) {
        // Group gets the male image and robot the female one; any other type gets
        // ic_av_default_unknown.
        int placeHolder = R.mipmap.ic_av_default_unknown;
        if (type == UserProfile.TYPE_GROUP) {
            placeHolder = R.mipmap.ic_av_default_male;
        } else if (type == UserProfile.TYPE_ROBOT) {
            placeHolder = R.mipmap.ic_av_default_female;
        }
        return placeHolder;
    }

    /**
     * Draws the bitmap centred on a square canvas one pixel larger than its shorter side, adds a
     * gray one-pixel circle, then clips to a circle. Example: 100x80 gives d = 80 and an 81x81
     * canvas, left = (81 - 100) / 2 = -9 by integer division and top = 0, so 9 columns fall off
     * the left and 10 off the right.
     */
    private static Drawable toCircleDrawable(Bitmap bitmap, Resources resources) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int d = Math.min(w, h);
        Bitmap output = Bitmap.createBitmap(d + 1, d + 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int left = (d + 1 - w) / 2;
        int top = (d + 1 - h) / 2;
        canvas.drawBitmap(bitmap, left, top, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        // Radius (d + 1) / 2 is 40 in the example, so the stroke lies just inside the circular
        // clip.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, (d + 1) / 2, paint);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, output);
        drawable.setGravity(Gravity.CENTER);
        drawable.setCircular(true);
        return drawable;
    }
}
