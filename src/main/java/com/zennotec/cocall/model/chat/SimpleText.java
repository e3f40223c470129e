/*
 * Holds a Realm record with one string, a favourite group id, which getText and setText reach
 * through b() and b(String).
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.s;

public class SimpleText implements RealmModel, s {

    public SimpleText() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getText() { return b(); }

    /**
     * b(String) writes groupId, the same field b() returns.
     */
    public void setText(String text) { b(text); }

    private String text;

    /** the id of a favourite group; text reads and writes it */
    private String groupId;

    @Override
    public String b() { return groupId; }

    @Override
    public void b(String text) { this.groupId = text; }
}
