/*
 * Decodes an image in two passes, reading only its bounds first and then decoding with a
 * power-of-two sample size, scales it to fit within maxWidth by maxHeight without enlarging it,
 * and writes it into the destination directory. The Builder writes its settings straight into the
 * one Compressor it returns. The Observable form runs the same work only when it is subscribed.
 */
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Stand-in for the image compressor of id.zelory:compressor 1.x (not served by Maven Central), with
 * the members the app calls: the Builder, and compressToFileAsObservable. The image is scaled
 * down to fit maxWidth x maxHeight and written with the chosen format and quality into the
 * destination directory, named after the source file with the format as extension ("a.jpg" gives
 * "a.jpeg" for JPEG).
 */
public class Compressor {
    private float maxWidth = 612.0f;
    private float maxHeight = 816.0f;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;

    private Compressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public File compressToFile(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("cannot decode image " + file);
        }
        float ratio = Math.min(1.0f, Math.min(maxWidth / options.outWidth, maxHeight / options.outHeight));
        int width = Math.max(1, Math.round(options.outWidth * ratio));
        int height = Math.max(1, Math.round(options.outHeight * ratio));
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) {
            throw new IOException("cannot decode image " + file);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);

        File dir = new File(destinationDirectoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File out = new File(dir, name + "." + compressFormat.name().toLowerCase(Locale.ROOT));
        FileOutputStream fos = new FileOutputStream(out);
        try {
            scaled.compress(compressFormat, quality, fos);
            fos.flush();
        } finally {
            fos.close();
            if (scaled != decoded) {
                scaled.recycle();
            }
            decoded.recycle();
        }
        return out;
    }

    public Observable<File> compressToFileAsObservable(final File file) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compressToFile(file);
            }
        });
    }

    public static class Builder {
        private final Compressor compressor;

        public Builder(Context context) {
            compressor = new Compressor(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            compressor.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            compressor.maxHeight = maxHeight;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            compressor.compressFormat = compressFormat;
            return this;
        }

        public Builder setQuality(int quality) {
            compressor.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            compressor.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Compressor build() {
            return compressor;
        }
    }
}
