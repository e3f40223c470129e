package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.ar;
import io.realm.annotations.PrimaryKey;

/**
 * token has no public setter and is written only through c(String). c(int), by contrast, sets
 * platform.
 */
public class SessionRecord implements RealmModel, ar {

    public SessionRecord() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    private String token;

    public String getToken() { return j(); }

    @Override
    public void c(String token) { this.token = token; }

    private String userId;

    public String getUserId() { return k(); }

    public void setUserId(String value) { d(value); }

    private String deviceId;

    public String getDeviceId() { return l(); }

    public void setDeviceId(String value) { e(value); }

    private int platform;

    public int getPlatform() { return m(); }

    public void setPlatform(int value) { c(value); }

    private long loginTime;

    public long getLoginTime() { return n(); }

    /**
     * An int argument would also widen to d(long). d(String) instead writes userId.
     */
    public void setLoginTime(long value) { d(value); }

    private long expireTime;

    public long getExpireTime() { return o(); }

    /**
     * e(long) writes expireTime and e(String) writes deviceId. The argument type alone picks the
     * field.
     */
    public void setExpireTime(long value) { e(value); }

    private long refreshTime;

    public long getRefreshTime() { return p(); }

    public void setRefreshTime(long value) { f(value); }

    /**
     * version and lastSeen go straight to their fields, with no accessor method behind them.
     */
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Boxed, so it is null until set. The other times are primitive and start at 0.
     */
    private Long lastSeen;

    public Long getLastSeen() {
        return msgTs;
    }

    public void setLastSeen(Long lastSeen) {
        this.msgTs = lastSeen;
    }

    /**
     * Conversation key: "U@" + user id, "G@" + group id or "M@" + MIS id.
     */
    @PrimaryKey
    private String sid;
    private String name;
    private int unread;
    private long msgId;
    /** time of the latest message; lastSeen reads and writes it too */
    private long msgTs;
    /** only moves forward; the list sorts by it first */
    private long modifyTs;
    private String text;
    private int sessionStatus;
    private Integer sex;
    private Long avatarVersion;

    public String getSid() { return sid; }

    public void setSid(String sid) { this.sid = sid; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public void setDisplayName(String name) { this.name = name; }

    public int getUnread() { return unread; }

    public void setUnread(int unread) { this.unread = unread; }

    public int getUnreadCount() { return unread; }

    public void setUnreadCount(int unread) { this.unread = unread; }

    public long getMsgId() { return msgId; }

    public void setMsgId(long msgId) { this.msgId = msgId; }

    public long getTime() { return msgTs; }

    public void setTimestamp(long msgTs) { this.msgTs = msgTs; }

    public long getUpdatedAt() { return modifyTs; }

    public void setUpdatedAt(long modifyTs) { this.modifyTs = modifyTs; }

    public void setUpdatedTime(long modifyTs) { this.modifyTs = modifyTs; }

    public String getContent() { return text; }

    public void setText(String text) { this.text = text; }

    public void setLastMessage(String text) { this.text = text; }

    public int getSessionStatus() { return sessionStatus; }

    public void setSessionStatus(int sessionStatus) { this.sessionStatus = sessionStatus; }

    public Integer getSex() { return sex; }

    public void setSex(Integer sex) { this.sex = sex; }

    public void setUserType(int sex) { this.sex = sex; }

    /** the sex picks the default avatar; 0 until it is known */
    public int getAvatarType() { return sex == null ? 0 : sex; }

    public Long getAvatarVersion() { return avatarVersion; }

    public void setAvatarVersion(Long avatarVersion) { this.avatarVersion = avatarVersion; }

    @Override
    public void c(int platform) { this.platform = platform; }

    @Override
    public void d(long loginTime) { this.loginTime = loginTime; }

    @Override
    public void d(String userId) { this.userId = userId; }

    @Override
    public void e(long expireTime) { this.expireTime = expireTime; }

    @Override
    public void e(String deviceId) { this.deviceId = deviceId; }

    @Override
    public void f(long refreshTime) { this.refreshTime = refreshTime; }

    @Override
    public String j() { return token; }

    @Override
    public String k() { return userId; }

    @Override
    public String l() { return deviceId; }

    @Override
    public int m() { return platform; }

    @Override
    public long n() { return loginTime; }

    @Override
    public long o() { return expireTime; }

    @Override
    public long p() { return refreshTime; }
}
