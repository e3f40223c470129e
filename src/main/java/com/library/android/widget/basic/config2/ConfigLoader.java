/*
 * Loads a properties file from the app's assets into one static Properties object and answers
 * lookups from it. init must run before getProperty, and before any interface whose constants call
 * getProperty, such as LogConfig; WidgetApplication.onCreate makes that call. A read failure is
 * logged and leaves an empty set, so lookups then return null.
 */
package com.library.android.widget.basic.config2;

import android.content.Context;

import com.library.android.widget.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class ConfigLoader {
    private static Properties properties;
    private static final String TAG;
    private static boolean initialized;
    
    static {
        TAG = ConfigLoader.class.getSimpleName();
        ConfigLoader.initialized = false;
    }
    
    public static void init(final Context context) {
        // The default file path is relative to the assets folder.
        init(context, "widgets/widgets-config.properties");
    }
    
    public static synchronized void init(final Context context, final String configFileName) {
        if (ConfigLoader.initialized) {
            throw new RuntimeException(ConfigLoader.TAG + "can only init once");
        }
        properties = loadProperties(context, configFileName);
    }
    
    public static String getProperty(final String key) {
        if (ConfigLoader.properties == null && !ConfigLoader.initialized) {
            throw new RuntimeException(ConfigLoader.TAG + "is not inited,please init this in the Application.onCreate");
        }
        // A blank or null key returns null without a lookup, and unknown keys also yield null.
        return org.apache.commons.lang.StringUtils.isNotBlank(key) ? ConfigLoader.properties.getProperty(key) : null;
    }
    
    private static Properties loadProperties(final Context context, final String configFileName) {
        final Properties props = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(configFileName);
            props.load(in);
        }
        catch (IOException e) {
            // Logging instead of rethrowing lets init finish with empty properties.
            LogUtils.fatalWithTag(ConfigLoader.TAG, "\u8bfb\u53d6\u3010/assets/" + configFileName + "\u3011\u51fa\u73b0\u9519\u8bef " + e);
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ex) {}
            }
        }
        return props;
    }
}
