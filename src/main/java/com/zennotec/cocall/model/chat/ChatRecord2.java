/*
 * Realm model class for a chat record. Its public getters and setters never touch fields directly:
 * each calls a one-letter accessor method that does the read or write. The title pair works on
 * sid, the primary key, and the updated-at pair works on startTime, so those two public names map
 * to fields under other names. Type and creation time have only public setters, and their stored
 * values come back through f() and g().
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.aw;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class ChatRecord2 implements RealmModel, aw {

    private String title;
    private int type;
    private long createdAt;
    private long updatedAt;
    private String sender;
    private String receiver;

    /** the schedule's sid; title reads and writes it */
    @PrimaryKey
    private String sid;
    /** the schedule's start time; updatedAt reads and writes it */
    private long startTime;

    /**
     * The instanceof check passes only for a Realm proxy subclass, and in that case the object
     * context is injected before anything else runs.
     */
    public  ChatRecord2(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String getTitle() {
        return e();
    }

    public void setTitle(String title) {
        d(title);
    }


    public void setType(int type) {
        b(type);
    }

    public void setCreatedAt(long createdAt) {
        c(createdAt);
    }

    public String getSender() {
        return i();
    }

    public void setSender(String sender) {
        e(sender);
    }

    public void setUpdatedAt(long updatedAt) {
        d(updatedAt);
    }

    public long getUpdatedAt() {
        return h();
    }

    public void setReceiver(String receiver) {
        f(receiver);
    }

    public String getReceiver() {
        return j();
    }

    @Override
    public void b(int type) {
        this.type = type;
    }

    @Override
    public void c(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Overloaded with d(String): a long argument lands here in startTime and a String goes to sid,
     * so setUpdatedAt(5L) and setTitle("x") reach different fields through the same method name.
     */
    @Override
    public void d(long updatedAt) {
        this.startTime = updatedAt;
    }

    @Override
    public void d(String title) {
        this.sid = title;
    }

    /**
     * Backs getTitle; the same name with a String argument, e(String), writes sender instead.
     */
    @Override
    public String e() {
        return sid;
    }

    @Override
    public void e(String sender) {
        this.sender = sender;
    }

    @Override
    public int f() {
        return type;
    }

    @Override
    public void f(String receiver) {
        this.receiver = receiver;
    }

    @Override
    public long g() {
        return createdAt;
    }

    @Override
    public long h() {
        return startTime;
    }

    @Override
    public String i() {
        return sender;
    }

    @Override
    public String j() {
        return receiver;
    }
}
