/*
 * Reads customization values compiled into the app's resources, looking up Resources through the
 * App instance on every call. They cover the server address and port, the default tab indices for
 * the home and file-choice screens, and several feature switches for access points, schedules, SMS
 * hints and file transfer. No value is cached, so each call reflects the resources of the current
 * configuration.
 */
package com.zennotec.cocall.util;

import android.content.res.Resources;

import com.zennotec.cocall.App;
import com.zennotec.cocall.base.R;

public class ResourceConfig {
    /**
     * App.getInstance() must already be set before any getter here is called.
     */
    private static Resources getResources2() {
        return App.getInstance().getResources();
    }

    /**
     * 获取服务器地址
     *
     * @return 服务器地址
     */
    public static String getServerAddr() {
        return getResources2().getString(R.string.server_addr);
    }

    /**
     * 获取服务器端口号
     *
     * @return 服务器端口号
     */
    public static int getServerPort() {
        return getResources2().getInteger(R.integer.server_port);
    }

    /**
     * 获取定制选项：移动接入点是否启用
     *
     * @return 是否启用
     */
    public static boolean isApnEnabled() {
        return getResources2().getBoolean(R.bool.apn_enable);
    }

    /**
     * 首页默认显示的Tab索引
     *
     * @return index of tabs
     */
    public static int getDefaultTab() {
        return getResources2().getInteger(R.integer.default_tab);
    }

    /**
     * 是否创建日程
     *
     * @return 是否启用
     */
    public static boolean isCreateSchedule() {
        return getResources2().getBoolean(R.bool.create_schedule);
    }

    /**
     * 默认选中选择文件的选项索引
     *
     * @return index of tabs
     */
    public static int getChooseFileTab() {
        return getResources2().getInteger(R.integer.choose_file_tab);
    }

    /**
     * 是否在消息导航页显示短信提示
     *
     * @return boolean
     */
    public static boolean isShowSms() {
        return getResources2().getBoolean(R.bool.show_sms);
    }

    /**
     * 是否支持传送文件
     *
     * @return boolean
     */
    public static boolean isTransmitFile() {
        return getResources2().getBoolean(R.bool.transmit_file);
    }
}
