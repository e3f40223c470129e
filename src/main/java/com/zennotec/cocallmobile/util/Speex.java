/*
 * JNI bridge to a native Speex codec; init loads the speex library and opens the codec with
 * compression 8.
 */
package com.zennotec.cocallmobile.util;

/**
 * Speex编码解码
 */
public class Speex {

    public native int open(int compression);

    public native int decode(byte encoded[], short lin[], int size);

    public native int encode(short lin[], int size, byte encoded[], int sampleRate);

    public void init() {
        loadLibrary();
        open(8); // speex参数
    }

    private void loadLibrary() {
        try {
            // A load failure is only logged, and a later native call then throws
            // UnsatisfiedLinkError.
            System.loadLibrary("speex");
        } catch (Throwable e) {
            com.orhanobut.logger.Logger.e(e, "load speex fail");
        }
    }

}
