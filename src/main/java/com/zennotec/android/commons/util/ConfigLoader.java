/*
 * Loads key-value properties from a file under assets into one static Properties object.
 * BaseApplication.onCreate calls init, which reads config.properties through the synchronized
 * initFromFile.
 */
package com.zennotec.android.commons.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置参数加载器，从 assets 中读取
 */
public abstract class ConfigLoader {
    private static final String tag = ConfigLoader.class.getSimpleName();
    /**
     * initFromFile rejects the call with a RuntimeException whenever this flag is true.
     */
    private static boolean initialized = false;
    private static Properties properties;

    /**
     * Load key-value properties
     */
    public static void init(Context context) {
        // The default file name, resolved relative to the assets root.
        initFromFile(context, "config.properties");
    }

    /**
     * Load key-value properties from specified config file
     */
    public static synchronized void initFromFile(Context context, String propFileName) {
        if (initialized) {
            throw new RuntimeException(tag + "can only init once");
        }
        // Replaces any earlier Properties object with the result of this load.
        properties = loadProperties(context, propFileName);
    }

    /**
     * Always returns a Properties object, never null. If the file cannot be opened or read, the
     * error is logged and the object returned may be empty.
     */
    private static Properties loadProperties(Context context, String configFile) {
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(configFile);    //从管理器中获取输入流
            properties.load(inputStream);    //从输入流中加载属性列表
        } catch (IOException e) {
            Log.e(tag, "\u8bfb\u53d6\u3010/assets/" + configFile + "\u3011\u51fa\u73b0\u9519\u8bef", e);
        } finally {
            // The stream is closed on both success and failure, and an error while closing is
            // ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return properties;
    }
}
