/*
 * Holds a Realm record for a chat group, keyed by its string id. The group id, name, creator,
 * membership, do-not-disturb flag and timestamp sit in fields reached only through one-letter
 * methods, which both the settings-named and the group-named public methods forward to. avatarUrl
 * and creatorName are accessed directly.
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.u;
import io.realm.annotations.PrimaryKey;

public class UserSettings implements RealmModel, u {

    /**
     * Injects the proxy context first; d(false) then resolves to d(boolean), not d(String), so it
     * sets darkMode rather than the id.
     */
    public UserSettings() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        // dark mode defaults to false
        d(false);
    }

    private String nickname;

    public String getNickname() { return h(); }

    /**
     * setNickname and setGroupId both write the primary key id through d(String).
     */
    public void setNickname(String nickname) { d(nickname); }

    private String email;

    public String getEmail() { return i(); }

    /**
     * setEmail and setName both write name through e(String), and getEmail and getName both read
     * it.
     */
    public void setEmail(String email) { e(email); }

    private String avatarUrl;

    public String getAvatarUrl() { return this.avatarUrl; }

    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }

    private int level;

    public int getLevel() { return j(); }

    /**
     * level stores the creator's user id; setLevel and setCreator write the same field.
     */
    public void setLevel(int level) { b(level); }

    private boolean notifyEnabled;

    public boolean isNotifyEnabled() { return k(); }

    /**
     * notifyEnabled doubles as membership: setNotifyEnabled and setMember write it, and
     * isNotifyEnabled and isVisible read it.
     */
    public void setNotifyEnabled(boolean notifyEnabled) { c(notifyEnabled); }

    private boolean darkMode;

    public boolean isDarkMode() { return l(); }

    public void setDarkMode(boolean darkMode) { d(darkMode); }

    private Long updatedAt;

    public Long getUpdatedAt() { return m(); }

    /**
     * A null Long can only match b(Long), since b(int) cannot take null, so setTs(null) clears
     * updatedAt.
     */
    public void setUpdatedAt(Long updatedAt) { b(updatedAt); }

    /** the group id; nickname reads and writes it */
    @PrimaryKey
    private String id;
    /** the group name; email reads and writes it */
    private String name;
    /** the creator's name, filled in for display */
    private String creatorName;

    public String getId() { return h(); }

    public void setGroupId(String groupId) { d(groupId); }

    public String getName() { return i(); }

    public void setName(String name) { e(name); }

    /** the creator's user id, kept in level */
    public void setCreator(int creator) { b(creator); }

    public String getCreatorName() { return creatorName; }

    public void setCreatorName(String creatorName) { this.creatorName = creatorName; }

    /** whether the current user is still a member, kept in notifyEnabled */
    public boolean isVisible() { return k(); }

    public void setMember(boolean member) { c(member); }

    /** the group's do-not-disturb flag, kept in darkMode */
    public void setEnabled(boolean enabled) { d(enabled); }

    /** the group's timestamp, kept in updatedAt */
    public void setTs(Long ts) { b(ts); }

    @Override
    public void b(int level) { this.level = level; }

    @Override
    public void b(Long updatedAt) { this.updatedAt = updatedAt; }

    @Override
    public void c(boolean notifyEnabled) { this.notifyEnabled = notifyEnabled; }

    @Override
    public void d(String nickname) { this.id = nickname; }

    @Override
    public void d(boolean darkMode) { this.darkMode = darkMode; }

    @Override
    public void e(String email) { this.name = email; }

    @Override
    public String h() { return id; }

    @Override
    public String i() { return name; }

    @Override
    public int j() { return level; }

    @Override
    public boolean k() { return notifyEnabled; }

    @Override
    public boolean l() { return darkMode; }

    @Override
    public Long m() { return updatedAt; }
}
