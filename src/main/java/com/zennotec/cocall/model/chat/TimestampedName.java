package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.ao;
import io.realm.annotations.PrimaryKey;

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

    /** the id of a received push; name reads and writes it */
    @PrimaryKey
    private String uuid;
    /** when the push arrived; timestamp reads and writes it */
    private long ts;

    public void setTs(long ts) { b(ts); }

    private String name;

    @Override
    public String a() { return uuid; }
    @Override
    public void a(String name) { this.uuid = name; }

    private long timestamp;

    @Override
    public long b() { return ts; }
    @Override
    public void b(long timestamp) { this.ts = timestamp; }
}
