/*
 * Loads key-value settings for the platform from a properties file in the app's assets and serves
 * them through static lookups. initDefault points init at the standard asset path. init is
 * synchronized and fills the shared Properties. getProperty refuses to run while that object is
 * still null.
 */
package com.zennotec.mobileplatform.storage;

import android.content.Context;

import com.library.android.widget.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class PlatformConfig {

private static Properties properties;
    
    private static final String TAG = PlatformConfig.class.getSimpleName();
    private static boolean initialized = false;
    
    
    public static void initDefault(Context context){
        init(context,"webapps/platform-config.properties");
    }
    
    public static synchronized void init(Context context,String resource) {
        if (initialized) {
            throw new RuntimeException(TAG+"can only init once");
        }
        // Replaces any previously loaded properties with a freshly read set.
        properties  = loadProperties(context,resource);
    }
    
    
    private static Properties loadProperties(Context ctx,String resource) {
        final Properties newProps = new Properties();
        InputStream in = null;
        try {
            in = ctx.getAssets().open(resource);
            newProps.load(in);
        } catch (IOException e) {
            // A read failure is only logged, and the empty Properties object is still returned.
            // After that, every lookup yields null instead of an error.
            LogUtils.fatalWithTag(TAG, "读取【/assets/" + resource
                    + "】出现错误 " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOP
                }
            }
        }
        return newProps;
    }
    

    
    
    public static String getProperty(String key){
        if(properties == null && !initialized){
            throw  new RuntimeException(TAG+"is not inited,please init this in the Application.onCreate");
        }
        
        // Blank or null keys return null without touching the properties.
        if(StringUtils.isNotBlank(key)){
            return properties.getProperty(key);
        }
        
        return null;
    }
    
    
    

}
