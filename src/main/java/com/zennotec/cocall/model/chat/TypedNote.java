/*
 * Holds a Realm record for one department: its corp id, department id and a body string, each
 * reached through one-letter methods that the type, title and body accessors forward to.
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.q;

public class TypedNote implements RealmModel, q {

    public TypedNote() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    private int type;

    /**
     * The type accessors read and write corpId, and the title accessors read and write the
     * department id.
     */
    public int getType() { return d(); }

    public void setType(int type) { b(type); }

    private String title;

    public String getTitle() { return e(); }

    public void setTitle(String title) { c(title); }

    private String body;

    public String getBody() { return f(); }

    public void setBody(String body) { d(body); }

    /** the corp the department belongs to; type reads and writes it */
    private int corpId;
    /** the department id; title reads and writes it */
    private String id;

    @Override
    public void b(int type) { this.corpId = type; }

    @Override
    public void c(String title) { this.id = title; }

    /**
     * d() returns corpId while d(String) writes body, so the argument decides which field a call
     * reaches.
     */
    @Override
    public int d() { return corpId; }

    @Override
    public void d(String body) { this.body = body; }

    @Override
    public String e() { return id; }

    @Override
    public String f() { return body; }
}
