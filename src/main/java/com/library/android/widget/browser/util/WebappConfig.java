/*
 * Holds one process-wide Properties table loaded from an assets file. The table maps URL fragments
 * to asset paths for XWebViewClient's request interception. It must be loaded through init or
 * initFromAssets before getProperty is used.
 */
package com.library.android.widget.browser.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

import com.library.android.widget.log.LogUtils;

/**
 * Webapp配置文件
 */
@SuppressWarnings("all")
public abstract class WebappConfig {


    private static final String TAG = WebappConfig.class.getSimpleName();
    /**
     * Stays null until an init call loads it; getProperties hands out this same instance.
     */
    private static Properties properties ;
    private static boolean initialized = false;

    /**
     * 初始化加载配置文件
     * @param context 上下文
     */
    public static void init(Context context){
        // Reads the fixed asset "webapps/webapps-config.properties".
        initFromAssets(context,"webapps/webapps-config.properties");
    }

    /**
     * 初始化
     * @param assetPath 需要读取的地址
     */
    public synchronized static void initFromAssets(Context context,String assetPath){
        if (initialized){
            throw new RuntimeException(TAG +"can only init once");
        } else {
            // Synchronized, so concurrent init calls replace the table one at a time.
            properties = loadProperties(context,assetPath);
        }
    }

    /**
     * 获取属性
     * @param key 属性key
     * @return 属性
     */
    public static String getProperty(String key){
        String ret = null;
        if (properties == null && !initialized){
            // Raised when the table was never loaded.
            throw new RuntimeException(TAG + "is not inited,please init this in the Application.onCreate");
        }
        // A blank key gives null without a lookup.
        if (StringUtils.isNotBlank(key)){
            ret = properties.getProperty(key);
        }
        return ret;
    }

    /**
     * 获取Properties
     * @return properties
     */
    public static Properties getProperties(){
        return properties;
    }


    /**
     * 加载资源
     * @param context 上下文
     * @param assetPath 资源路径
     */
    public static Properties loadProperties(Context context,String assetPath){
        Properties properties = new Properties();
        InputStream isInput = null;
        try {
            isInput = context.getAssets().open(assetPath);
            properties.load(isInput);
        } catch (IOException e) {
            // An unreadable asset is only logged, and an empty or partly read table is returned.
            LogUtils.fatalWithTag(TAG,"读取【/assets/" +assetPath +"】出现错误" +e.getMessage());
        } finally {
            try {
                // The stream is closed on both success and failure paths, and close errors are
                // ignored.
                if (isInput != null)
                    isInput.close();
            } catch (IOException e) {
                // Don't care
            }
        }
        return properties;
    }




}
