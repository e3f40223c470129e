package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.ao;

/**
 * name has no public getter or setter and is reached only through a() and a(String). timestamp has
 * a public setter but is read only through b().
 */
public class TimestampedName implements RealmModel, ao {

    public TimestampedName() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setTimestamp(long timestamp) { b(timestamp); }

    private String name;

    @Override
    public String a() { return name; }
    @Override
    public void a(String name) { this.name = name; }

    private long timestamp;

    @Override
    public long b() { return timestamp; }
    @Override
    public void b(long timestamp) { this.timestamp = timestamp; }
}
