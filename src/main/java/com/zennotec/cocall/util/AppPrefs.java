/*
 * Typed static wrapper over one private SharedPreferences file. The file holds login data, push
 * and server endpoints, server-sent configuration strings, user switches and per-item sync
 * timestamps. Every read fetches the file through App.getInstance(), and every write opens its own
 * editor and calls commit, so each setter writes synchronously on the calling thread. Nullable
 * getters use contains() to tell an absent key from a stored zero, and several keys are built by
 * joining a prefix with a caller-supplied id.
 */
package com.zennotec.cocall.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennotec.cocall.App;

/**
 * 应用设置，保存在 cocall_sp 中（设置页的 PreferenceManager 也使用该文件）
 */
public class AppPrefs {

    private static final String PREFS_NAME = "cocall_sp";

    // 登录信息
    private static final String KEY_CC_TOKEN = "cc_token";
    private static final String KEY_CC_UID = "cc_uid";
    private static final String KEY_CC_USERNAME = "cc_username";
    private static final String KEY_CC_PUSH_ID = "cc_push_id";
    private static final String KEY_CC_PUSH_TYPE = "cc_push_type";
    private static final String KEY_CC_PUSH_SERVER = "cc_push_server";
    private static final String KEY_CC_PUSH_PORT = "cc_push_port";
    // 服务器
    private static final String KEY_SERVER_ADDR = "server_addr";
    private static final String KEY_SERVER_PORT = "server_port";
    // 登录时服务端下发的配置项，键为 cfg_ 加服务端的键
    private static final String KEY_CFG_PREFIX = "cfg_";
    private static final String CFG_APN_ENABLE = "apn_enable";
    private static final String CFG_REMOTE_DEL_CHAT = "remote_del_chat";
    private static final String CFG_DEV_MODE = "dev_mode";
    // 开关
    private static final String KEY_SHOW_APP_TIPS = "show_app_tips";
    private static final String KEY_REFUSE_APN_SHORTCUT = "refuse_apn_shortcut";
    private static final String KEY_CONFIRM_APN_SHORTCUT = "confirm_apn_shortcut";
    private static final String KEY_RECEIVE_MSG = "receive_msg";
    private static final String KEY_SOUNDS_ABLE = "sounds_able";
    private static final String KEY_VIBRATE_ABLE = "vibrate_able";
    private static final String KEY_DOWNLOAD_HEAD_IMG = "download_head_img";
    private static final String KEY_GESTURE_PWD_ENABLED = "gesture_pwd_enabled";
    private static final String KEY_NOTIFY_HAS_NEW_VERSION = "notify_has_new_version";
    private static final String KEY_CALL_CARD_POSITION = "call_card_position";
    private static final String KEY_LOADED_PREFIX = "loaded_";
    // 同步时间戳
    private static final String KEY_TS_APN_CHECK = "ts_apn_check";
    private static final String KEY_TS_CONTACT_RESULT = "ts_contact_result";
    private static final String KEY_TS_CORP = "ts_corp";
    private static final String KEY_TS_ORGAN_PREFIX = "ts_organ_";
    private static final String KEY_TS_FAV_GROUP_LIST = "ts_fav_group_list";
    private static final String KEY_TS_MIS_LIST = "ts_mis_list";
    private static final String KEY_TS_MISMSG_PREFIX = "ts_mismsg_";
    private static final String KEY_TS_PUSH_CLEAR = "ts_push_clear";
    private static final String KEY_TS_RECENT_CONTACT = "ts_recent_contact";
    private static final String KEY_TS_SCHEDULE = "ts_schedule";
    private static final String KEY_TS_VERSION_CHECK = "ts_version_check";

    public static SharedPreferences getPrefs() {
        // Android returns the same cached SharedPreferences object for the same name, so calling
        // this on every access does not reopen the file; App.getInstance() must already be set.
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void clearAll() {
        // Clears every key in the file, including the settings page's own values, server address
        // overrides and all sync timestamps, so each getter falls back to its default or null.
        getPrefs().edit().clear().commit();
    }

    //---------------------------------- 基本读写 -----------------------------------------------

    private static String getString(String key) {
        return getPrefs().getString(key, null);
    }

    private static void putString(String key, String value) {
        // commit blocks until the write finishes, and its boolean result is ignored; passing a
        // null value removes the key, so setCcToken(null) makes getCcToken return null.
        getPrefs().edit().putString(key, value).commit();
    }

    private static Integer getInteger(String key) {
        SharedPreferences prefs = getPrefs();
        // contains() separates a missing key, returned as null, from a stored 0, returned as 0;
        // getInt on a key that holds another type throws ClassCastException.
        return prefs.contains(key) ? prefs.getInt(key, 0) : null;
    }

    private static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        // The caller's default applies only when the key is absent.
        return getPrefs().getBoolean(key, defValue);
    }

    private static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    /**
     * 未保存时返回 null
     */
    private static Long getLong(String key) {
        SharedPreferences prefs = getPrefs();
        // Uses the same contains() check as getInteger, so a stored 0L comes back as 0 rather than
        // null.
        return prefs.contains(key) ? prefs.getLong(key, 0L) : null;
    }

    /**
     * null 删除该项
     */
    private static void putLong(String key, Long value) {
        // Removing the key instead of storing a value lets getLong report null again, which is how
        // each timestamp setter resets its value.
        if (value == null) {
            getPrefs().edit().remove(key).commit();
        } else {
            getPrefs().edit().putLong(key, value).commit();
        }
    }

    private static boolean getCfgFlag(String cfgKey, boolean defValue) {
        // Server config is stored as strings under cfg_ plus the server key; for example,
        // apn_enable is stored under cfg_apn_enable.
        String value = getString(KEY_CFG_PREFIX + cfgKey);
        if (value == null) {
            return defValue;
        }
        // Only 1 or true in any case counts as on: TRUE gives true, while 0, yes or an empty
        // string give false; the default is used only when no value was saved.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    //---------------------------------- 登录信息 -----------------------------------------------

    public static String getCcToken() {
        return getString(KEY_CC_TOKEN);
    }

    public static void setCcToken(String token) {
        putString(KEY_CC_TOKEN, token);
    }

    /**
     * 当前登录用户id，未登录时为 null
     */
    public static Integer getCcUid() {
        // Null until setCcUid runs and again after clearAll; getUserId and getLoginUser return
        // this same value.
        return getInteger(KEY_CC_UID);
    }

    public static void setCcUid(int uid) {
        putInt(KEY_CC_UID, uid);
    }

    public static Integer getUserId() {
        return getCcUid();
    }

    public static Integer getLoginUser() {
        return getCcUid();
    }

    public static String getCcUsername() {
        return getString(KEY_CC_USERNAME);
    }

    public static void setCcUsername(String username) {
        putString(KEY_CC_USERNAME, username);
    }

    //---------------------------------- 推送 -----------------------------------------------

    public static String getCcPushId() {
        return getString(KEY_CC_PUSH_ID);
    }

    public static void setCcPushId(String pushId) {
        putString(KEY_CC_PUSH_ID, pushId);
    }

    /**
     * MQTT 客户端id，即登录时上报的 pushId
     */
    public static String getClientId() {
        return getCcPushId();
    }

    public static int getCcPushType() {
        // Returns 1 when no push type has been saved.
        return getPrefs().getInt(KEY_CC_PUSH_TYPE, 1);
    }

    public static void setCcPushType(int pushType) {
        putInt(KEY_CC_PUSH_TYPE, pushType);
    }

    public static String getCcPushServer() {
        return getString(KEY_CC_PUSH_SERVER);
    }

    public static void setCcPushServer(String pushServer) {
        putString(KEY_CC_PUSH_SERVER, pushServer);
    }

    public static String getPushServer() {
        return getCcPushServer();
    }

    public static int getCcPushPort() {
        // Falls back to 1883, the standard plain MQTT port, when no port has been saved.
        return getPrefs().getInt(KEY_CC_PUSH_PORT, 1883);
    }

    public static void setCcPushPort(int pushPort) {
        putInt(KEY_CC_PUSH_PORT, pushPort);
    }

    public static int getPushPort() {
        return getCcPushPort();
    }

    //---------------------------------- 服务器 -----------------------------------------------

    /**
     * 未设置时为资源中的默认地址
     */
    public static String getServerAddr() {
        // A saved address wins over ResourceConfig; setServerAddr(null) removes the key, so the
        // resource default applies again.
        return getPrefs().getString(KEY_SERVER_ADDR, ResourceConfig.getServerAddr());
    }

    public static void setServerAddr(String serverAddr) {
        putString(KEY_SERVER_ADDR, serverAddr);
    }

    public static int getServerPort() {
        // No setter removes this key, so once a port is saved, only clearAll restores the
        // ResourceConfig default.
        return getPrefs().getInt(KEY_SERVER_PORT, ResourceConfig.getServerPort());
    }

    public static void setServerPort(int serverPort) {
        putInt(KEY_SERVER_PORT, serverPort);
    }

    //---------------------------------- 服务端配置 -----------------------------------------------

    public static void setSpCfg(String key, String value) {
        // Stores any key the server sends, not only the three read here; for example,
        // setSpCfg("dev_mode", "1") writes cfg_dev_mode and makes isDevMode true.
        putString(KEY_CFG_PREFIX + key, value);
    }

    /**
     * 服务端未下发时为资源中的定制选项
     */
    public static boolean isApnEnable() {
        // Once the server has sent apn_enable, its stored value overrides the ResourceConfig
        // option, even when it reads as false.
        return getCfgFlag(CFG_APN_ENABLE, ResourceConfig.isApnEnabled());
    }

    public static boolean isRemoteDelChat() {
        // Both default to false until the server sends the flag.
        return getCfgFlag(CFG_REMOTE_DEL_CHAT, false);
    }

    public static boolean isDevMode() {
        return getCfgFlag(CFG_DEV_MODE, false);
    }

    //---------------------------------- 开关 -----------------------------------------------

    public static boolean isShowAppTips() {
        // Tips, message receipt, sounds, vibration and head image download default to on; the
        // remaining boolean switches default to off.
        return getBoolean(KEY_SHOW_APP_TIPS, true);
    }

    public static void setShowAppTips(boolean show) {
        putBoolean(KEY_SHOW_APP_TIPS, show);
    }

    public static boolean isRefuseApnShortcut() {
        return getBoolean(KEY_REFUSE_APN_SHORTCUT, false);
    }

    public static void setRefuseApnShortcut(boolean refuse) {
        // Refuse and confirm for the APN shortcut are independent keys; setting one does not clear
        // the other.
        putBoolean(KEY_REFUSE_APN_SHORTCUT, refuse);
    }

    public static boolean isConfirmApnShortcut() {
        return getBoolean(KEY_CONFIRM_APN_SHORTCUT, false);
    }

    public static void setConfirmApnShortcut(boolean confirm) {
        putBoolean(KEY_CONFIRM_APN_SHORTCUT, confirm);
    }

    public static boolean isReceiveMsg() {
        return getBoolean(KEY_RECEIVE_MSG, true);
    }

    public static void setReceiveMsg(boolean receive) {
        putBoolean(KEY_RECEIVE_MSG, receive);
    }

    public static boolean isSoundsAble() {
        return getBoolean(KEY_SOUNDS_ABLE, true);
    }

    public static void setSoundsAble(boolean able) {
        putBoolean(KEY_SOUNDS_ABLE, able);
    }

    public static boolean isVibrateAble() {
        return getBoolean(KEY_VIBRATE_ABLE, true);
    }

    public static void setVibrateAble(boolean able) {
        putBoolean(KEY_VIBRATE_ABLE, able);
    }

    public static boolean isVibrateEnabled() {
        // Alias of isVibrateAble that reads the same key.
        return isVibrateAble();
    }

    public static boolean isDownloadHeadImg() {
        return getBoolean(KEY_DOWNLOAD_HEAD_IMG, true);
    }

    public static void setDownloadHeadImg(boolean download) {
        putBoolean(KEY_DOWNLOAD_HEAD_IMG, download);
    }

    public static boolean isGesturePwdEnabled() {
        return getBoolean(KEY_GESTURE_PWD_ENABLED, false);
    }

    public static void setGesturePwdEnabled(boolean enabled) {
        putBoolean(KEY_GESTURE_PWD_ENABLED, enabled);
    }

    public static boolean isNotifyHasNewVersion() {
        return getBoolean(KEY_NOTIFY_HAS_NEW_VERSION, false);
    }

    public static void setNotifyHasNewVersion(boolean hasNewVersion) {
        putBoolean(KEY_NOTIFY_HAS_NEW_VERSION, hasNewVersion);
    }

    public static int getCallCardPosition(int defValue) {
        // The caller supplies the default, because no position is stored until setCallCardPosition
        // is called.
        return getPrefs().getInt(KEY_CALL_CARD_POSITION, defValue);
    }

    public static void setCallCardPosition(int position) {
        putInt(KEY_CALL_CARD_POSITION, position);
    }

    public static boolean isLoaded(String key) {
        // One flag per caller key, stored under loaded_ plus the key, so key x gives loaded_x;
        // setLoaded only ever writes true, so only clearAll resets it.
        return getBoolean(KEY_LOADED_PREFIX + key, false);
    }

    public static void setLoaded(String key) {
        putBoolean(KEY_LOADED_PREFIX + key, true);
    }

    //---------------------------------- 同步时间戳（未保存时为 null） ------------------------------

    public static Long getTsApnCheck() {
        // Timestamps are Long objects, so null can mean either never saved or deliberately reset
        // through setTsApnCheck(null).
        return getLong(KEY_TS_APN_CHECK);
    }

    public static void setTsApnCheck(Long ts) {
        putLong(KEY_TS_APN_CHECK, ts);
    }

    public static Long getTsContactResult() {
        return getLong(KEY_TS_CONTACT_RESULT);
    }

    public static void setTsContactResult(Long ts) {
        putLong(KEY_TS_CONTACT_RESULT, ts);
    }

    public static Long getTsCorp() {
        return getLong(KEY_TS_CORP);
    }

    public static void setTsCorp(Long ts) {
        putLong(KEY_TS_CORP, ts);
    }

    public static Long getTsOrgan(int corpId) {
        // One key per corporation: corp 12 reads ts_organ_12, so each corporation's organisation
        // timestamp is kept separately.
        return getLong(KEY_TS_ORGAN_PREFIX + corpId);
    }

    public static void setTsOrgan(int corpId, Long ts) {
        putLong(KEY_TS_ORGAN_PREFIX + corpId, ts);
    }

    public static Long getTsFavGroupList() {
        return getLong(KEY_TS_FAV_GROUP_LIST);
    }

    public static void setTsFavGroupList(Long ts) {
        putLong(KEY_TS_FAV_GROUP_LIST, ts);
    }

    public static Long getTsMisList() {
        return getLong(KEY_TS_MIS_LIST);
    }

    public static void setTsMisList(Long ts) {
        putLong(KEY_TS_MIS_LIST, ts);
    }

    public static Long getTsMismsg(String misId) {
        // One key per misId; string concatenation turns a null misId into ts_mismsg_null.
        return getLong(KEY_TS_MISMSG_PREFIX + misId);
    }

    public static void setTsMismsg(String misId, Long ts) {
        putLong(KEY_TS_MISMSG_PREFIX + misId, ts);
    }

    public static Long getTsPushClear() {
        return getLong(KEY_TS_PUSH_CLEAR);
    }

    public static void setTsPushClear(Long ts) {
        putLong(KEY_TS_PUSH_CLEAR, ts);
    }

    public static Long getTsRecentContact() {
        return getLong(KEY_TS_RECENT_CONTACT);
    }

    public static void setTsRecentContact(Long ts) {
        putLong(KEY_TS_RECENT_CONTACT, ts);
    }

    public static Long getTsSchedule() {
        return getLong(KEY_TS_SCHEDULE);
    }

    public static void setTsSchedule(Long ts) {
        putLong(KEY_TS_SCHEDULE, ts);
    }

    public static Long getTsVersionCheck() {
        return getLong(KEY_TS_VERSION_CHECK);
    }

    public static void setTsVersionCheck(Long ts) {
        putLong(KEY_TS_VERSION_CHECK, ts);
    }
}
