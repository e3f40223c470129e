/*
 * Plugs an OkHttp client into Glide so that images loaded by GlideUrl go through it, and asks
 * Glide to decode bitmaps as ARGB_8888. The client matches ApiClient's in its debug logging and
 * Stetho interceptors, its cc_token header read per request, and its 5 second connect and 20
 * second read and write timeouts. Unlike ApiClient's, it has no response cache and no connectivity
 * check, so an offline image load waits for the connect timeout.
 */
package com.zennotec.cocall.model.http;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.ConfigFlags;
import com.zennotec.cocall.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class StethoOkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // PREFER_ARGB_8888 uses 4 bytes per pixel instead of 2 for RGB_565, spending memory for
        // full color and alpha.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (ConfigFlags.enabled) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        // The token is read on every image request, so images fetched after login carry cc_token
        // without registering the loader again. An empty token leaves the request unchanged.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String token = AppPrefs.getCcToken();
                Request originRequest = chain.request();
                Response response = chain.proceed(
                        StringUtils.isNotEmpty(token) ?
                                originRequest.newBuilder().addHeader("cc_token", token).build() : originRequest);

                return response;
            }
        });

        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        OkHttpClient client = builder.build();
        // Replaces Glide's default GlideUrl-to-InputStream loading with this client for every
        // image loaded by URL.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
