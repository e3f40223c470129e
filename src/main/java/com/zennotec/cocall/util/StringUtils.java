package com.zennotec.cocall.util;

/**
 * 字符串工具，在 commons-lang 的 StringUtils 之上补充 substringFrom
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

    /**
     * 从 start 起截取到末尾，规则同 substring(String, int)
     */
    public static String substringFrom(String str, int start) {
        return substring(str, start);
    }
}
