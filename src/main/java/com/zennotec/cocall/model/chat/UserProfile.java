/*
 * Realm model class for a user profile with a primary key id and display data such as name, alias,
 * remark and phone. Every public accessor delegates to a one-letter method that reads or writes
 * the backing field. Several public names share one field: avatarUrl lives in spell, department
 * lives in mobile, and getSex and getAvatar both return type. A fresh profile has the fixed
 * default name, the person type, userId -1 and enabled true.
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.ay;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class UserProfile implements RealmModel, ay {
    /**
     * These type codes are non-final statics, so the constructor's d(TYPE_PERSON) stores whatever
     * value the field holds when the object is built, which is 0 unless it has been reassigned.
     */
    public static int TYPE_PERSON = 0;
    public static int TYPE_GROUP = 1;
    public static int TYPE_ROBOT = 2;

    private int level;
    private String name;
    private String alias;
    private String avatarUrl;
    private int type;
    private String remark;

    private String department;
    private String phone;

    private long userId;
    private boolean enabled;

    /** the user id; getId and setId read and write it */
    @PrimaryKey
    private int id;
    /** the pinyin spelling of the name; avatarUrl reads and writes it */
    private String spell;
    /** department reads and writes it */
    private String mobile;

    public UserProfile(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults are written after the injection step. The calls b(-1L) and b(true) pick the
        // long and boolean overloads, so userId becomes -1 and enabled becomes true.
        g("未知用户");
        d(TYPE_PERSON);
        b(-1L);
        b(true);
    }

    public int getId() {
        return k();
    }

    public void setId(int id) {
        c(id);
    }

    public String getName() {
        return l();
    }

    public void setName(String name) {
        g(name);
    }

    public String getAlias() {
        return m();
    }

    public void setAlias(String alias) {
        h(alias);
    }

    public String getAvatarUrl() {
        return n();
    }

    public void setAvatarUrl(String avatarUrl) {
        i(avatarUrl);
    }

    public int getType() {
        return o();
    }

    public void setType(int type) {
        d(type);
    }

    public String getRemark() {
        return p();
    }

    public void setRemark(String remark) {
        j(remark);
    }

    public String getDepartment() {
        return q();
    }

    public void setDepartment(String department) {
        k(department);
    }

    public String getPhone() {
        return r();
    }

    public void setPhone(String phone) {
        l(phone);
    }

    public long getUserId() {
        return s();
    }

    public void setUserId(long userId) {
        b(userId);
    }

    public boolean isEnabled() {
        return t();
    }

    public void setEnabled(boolean enabled) {
        b(enabled);
    }

    /**
     * Returns the type value rather than a separate field: a profile with type 1 gives 1 from both
     * getSex() and getAvatar().
     */
    public int getSex() { return o(); }

    public int getAvatar() { return o(); }

    /** the user's timestamp, kept in userId; it versions the avatar */
    public Long getTs() { return s(); }

    /**
     * Gives the same value as getTs, userId boxed to Long. It is never null because it comes from
     * a primitive, and it is -1 on a freshly built profile.
     */
    public Long getAvatarVersion() { return s(); }

    public String getTelephone() { return r(); }

    /**
     * Returns mobile, the field setDepartment writes, so it mirrors getDepartment rather than
     * getPhone.
     */
    public String getMobilePhone() { return q(); }

    /**
     * Negation of enabled, so a new profile reports false.
     */
    public boolean isDisabled() { return !t(); }

    @Override
    public void b(long userId) {
        this.userId = userId;
    }

    @Override
    public void b(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void c(int level) {
        this.id = level;
    }

    @Override
    public void d(int type) {
        this.type = type;
    }

    @Override
    public void g(String name) {
        this.name = name;
    }

    @Override
    public void h(String alias) {
        this.alias = alias;
    }

    @Override
    public void i(String avatarUrl) {
        this.spell = avatarUrl;
    }

    @Override
    public void j(String remark) {
        this.remark = remark;
    }

    /**
     * k is overloaded: k() returns id while k(String) writes mobile. Likewise l() reads name but
     * l(String) writes phone.
     */
    @Override
    public int k() {
        return id;
    }

    @Override
    public void k(String department) {
        this.mobile = department;
    }

    @Override
    public String l() {
        return name;
    }

    @Override
    public void l(String phone) {
        this.phone = phone;
    }

    @Override
    public String m() {
        return alias;
    }

    @Override
    public String n() {
        return spell;
    }

    @Override
    public int o() {
        return type;
    }

    @Override
    public String p() {
        return remark;
    }

    @Override
    public String q() {
        return mobile;
    }

    @Override
    public String r() {
        return phone;
    }

    @Override
    public long s() {
        return userId;
    }

    @Override
    public boolean t() {
        return enabled;
    }
}
