/*
 * Holds a Realm record linking a member's user id to a group id; the counter and caption accessors
 * reach the id and groupId fields through the one-letter methods.
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.w;

public class CounterLabel implements RealmModel, w {

    public CounterLabel() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getCounter() { return b(); }

    public void setCounter(int counter) { b(counter); }

    public void setCaption(String caption) { b(caption); }

    private int counter;
    private String caption;

    /** the member's user id; counter reads and writes it */
    private int id;
    /** the group id; caption reads and writes it */
    private String groupId;

    /**
     * The Integer is unboxed into b(int), so a null user id throws NullPointerException.
     */
    public void setUserId(Integer userId) { b(userId); }

    public void setGroupId(String groupId) { b(groupId); }

    @Override
    public int b() { return id; }

    @Override
    public void b(int counter) { this.id = counter; }

    @Override
    public void b(String caption) { this.groupId = caption; }

    /**
     * Returns groupId; no public getter exposes it.
     */
    @Override
    public String c() { return groupId; }
}
