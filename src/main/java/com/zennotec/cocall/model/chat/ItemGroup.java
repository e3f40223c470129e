package com.zennotec.cocall.model.chat;

import io.realm.ad;
import io.realm.af;
import io.realm.x;

/**
 * items starts as null, not as an empty list. getItems returns null until setItems is called.
 */
public class ItemGroup implements ad, af {

    public ItemGroup() {
        if (this instanceof io.realm.internal.k) {
            ((io.realm.internal.k) this).k_();
        }
    }

    public String getGroupName() { return c(); }

    public void setGroupName(String groupName) { b(groupName); }

    private String groupName;

    public x<ContactCard> getItems() { return d(); }

    public void setItems(x<ContactCard> items) { b(items); }

    private x<ContactCard> items;

    /**
     * Takes a raw parameter, so the element type is not checked at this point.
     */
    @Override
    public void b(x items) { this.items = items; }

    @Override
    public void b(String groupName) { this.groupName = groupName; }

    @Override
    public String c() { return groupName; }

    @Override
    public x d() { return items; }
}
