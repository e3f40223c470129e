/*
 * Holds a developer-mode flag that is read once from AppPrefs when the class loads.
 */
package com.zennotec.cocall.util;

/**
 * 自定义配置标志符类
 */
public class ConfigFlags {

    public static boolean enabled = AppPrefs.isDevMode();

}
