/*
 * Reports whether a URL contains any entry of the adBlockUrl string-array resource.
 */
package com.library.android.widget.browser.util;

import android.content.Context;

import com.library.android.widget.R;

/**
 * Adblock过滤器
 */
public class AdBlockChecker {

    /**
     * 判断是否是广告链接
     * @param context 上下文
     * @param url url
     * @return true/false
     */
    public static boolean isAdUrl(Context context, String url){
        boolean ret = false;
        // The array is read from resources again on every call.
        String[] adBlockUrl = context.getResources().getStringArray(R.array.adBlockUrl);
        for (String value:adBlockUrl){
            // Plain substring test, and the first hit ends the loop; an empty array gives false.
            if (url.contains(value)){
                ret = true;
                break;
            }
        }
        return ret;
    }


}
