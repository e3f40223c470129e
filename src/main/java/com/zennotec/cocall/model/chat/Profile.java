/*
 * Holds a Realm record for one receiver of a schedule, keeping its kind, ids and name in fields
 * reached only through one-letter methods. Several public names share each field: score holds the
 * kind, age the user id, displayName the department id, rank the unit id and address the display
 * name.
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.z;

public class Profile implements RealmModel, z {

    public Profile() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    private String displayName;

    public String getDisplayName() { return e(); }

    public void setDisplayName(String displayName) { c(displayName); }

    private Integer age;

    public Integer getAge() { return f(); }

    /**
     * age is written by both setAge and setUid, so the two setters overwrite each other.
     */
    public void setAge(Integer age) { c(age); }

    private Integer rank;

    public Integer getRank() { return g(); }

    public void setRank(Integer rank) { d(rank); }

    private String address;

    public void setAddress(String address) { d(address); }

    private int score;

    public int getScore() { return i(); }

    public void setScore(int score) { b(score); }

    /** receiver kind, kept in score: 1 a department, 2 a user, 3 a unit */
    public int getType() { return i(); }

    public int getKind() { return i(); }

    public void setType(int type) { b(type); }

    /** a user receiver's id, kept in age */
    public Integer getUserId() { return f(); }

    public void setUid(Integer uid) { c(uid); }

    /** a department receiver's id, kept in displayName */
    public String getPid() { return e(); }

    public void setDid(String did) { c(did); }

    /** the unit id, kept in rank */
    public Integer getCorpId() { return g(); }

    /**
     * A null gid stores null; otherwise Integer.valueOf parses it, so "12" stores 12 and
     * non-numeric text throws NumberFormatException. The Integer type of the conditional picks
     * d(Integer), not d(String).
     */
    public void setGid(String gid) { d(gid == null ? null : Integer.valueOf(gid)); }

    /** the receiver's display name, kept in address */
    public void setNick(String nick) { d(nick); }

    @Override
    public void b(int score) { this.score = score; }

    @Override
    public void c(Integer age) { this.age = age; }

    @Override
    public void c(String displayName) { this.displayName = displayName; }

    @Override
    public void d(Integer rank) { this.rank = rank; }

    @Override
    public void d(String address) { this.address = address; }

    @Override
    public String e() { return displayName; }

    @Override
    public Integer f() { return age; }

    @Override
    public Integer g() { return rank; }

    /**
     * Returns address; no public getter exposes it.
     */
    @Override
    public String h() { return address; }

    @Override
    public int i() { return score; }
}
