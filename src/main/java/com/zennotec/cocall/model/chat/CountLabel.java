/*
 * Holds a Realm record pairing a nullable Integer count with a String label; the public accessors
 * forward to one-letter methods.
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.m;

public class CountLabel implements RealmModel, m {

    public CountLabel() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getCount() { return i_(); }
    public void setCount(Integer count) { b(count); }

    public String getLabel() { return j_(); }
    public void setLabel(String label) { b(label); }

    private Integer count;
    private String label;

    /**
     * b is overloaded for Integer and String, so a bare b(null) does not compile; the public
     * setters pass typed arguments.
     */
    @Override
    public void b(Integer count) { this.count = count; }

    @Override
    public void b(String label) { this.label = label; }

    @Override
    public Integer i_() { return count; }

    @Override
    public String j_() { return label; }
}
