/*
 * Holds a Realm message body: a text string and a list of ContactCard rich elements, each reached
 * through one-letter methods.
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.af;
import io.realm.RealmList;

public class ItemGroup implements RealmModel, af {

    public ItemGroup() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getGroupName() { return c(); }

    /**
     * setGroupName and setText both write groupName through b(String), so the later call wins.
     */
    public void setGroupName(String groupName) { b(groupName); }

    private String groupName;

    public RealmList<ContactCard> getItems() { return d(); }

    public void setItems(RealmList<ContactCard> items) { b(items); }

    private RealmList<ContactCard> items;

    /** the message text, kept in groupName */
    public void setText(String text) { b(text); }

    /** the rich elements spliced into the text, kept in items */
    public void setRichEls(RealmList<ContactCard> richEls) { b(richEls); }

    /**
     * b(RealmList) and b(String) both accept null, so a bare b(null) is ambiguous and does not
     * compile.
     */
    @Override
    public void b(RealmList items) { this.items = items; }

    @Override
    public void b(String groupName) { this.groupName = groupName; }

    @Override
    public String c() { return groupName; }

    @Override
    public RealmList d() { return items; }
}
