/*
 * Holds a Realm record for one chat message: its id, peer, chat type, temporary id, send time,
 * message type, sender and body. The id, time, message type, sender and body sit in fields reached
 * only through one-letter methods, which several public aliases share. The peer, chat type and
 * temporary id are accessed directly. Because a one-letter name such as d is overloaded across
 * fields, the static type of the argument decides what a call writes.
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.ah;

public class TaskRecord implements RealmModel, ah {

    public TaskRecord() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        // d(1) resolves to d(int), so it sets progress, which holds the message type, to 1; it
        // runs after the proxy context is injected.
        d(1);
        // f(0) sets retries to 0, the value an int field already has by default.
        f(0);
    }

    private String title;

    public String getTitle() { return j(); }

    public void setTitle(String title) { c(title); }

    private Integer priority;

    public Integer getPriority() { return k(); }

    public void setPriority(Integer priority) { b(priority); }

    private long createdTime;

    public long getCreatedTime() { return l(); }

    public void setCreatedTime(long createdTime) { c(createdTime); }

    private int progress;

    public int getProgress() { return m(); }

    public void setProgress(int progress) { d(progress); }

    private ItemGroup owner;

    public ItemGroup getOwner() { return n(); }

    public void setOwner(ItemGroup owner) { b(owner); }

    private int status;

    public int getStatus() { return o(); }

    public void setStatus(int status) { e(status); }

    private String note;

    public String getNote() { return p(); }

    public void setNote(String note) { d(note); }

    private long dueTime;

    /**
     * getDueTime, getTimestamp, setDueTime, setTimestamp and setTs all reach the ts field through
     * q() and d(long).
     */
    public long getDueTime() { return q(); }

    public void setDueTime(long dueTime) { d(dueTime); }

    private int retries;

    public int getRetries() { return r(); }

    public void setRetries(int retries) { f(retries); }

    /** the message id; createdTime reads and writes it */
    private long id;
    /** the peer user or group id */
    private String sid;
    /** the chat type, 1 for a single chat and 3 for a group */
    private int type;
    /** the local id of a message not yet confirmed by the server */
    private String tmpId;
    /** the send time; dueTime reads and writes it */
    private long ts;

    public long getId() { return l(); }

    /**
     * The Long is unboxed into c(long), so a null id throws NullPointerException; c(String) would
     * instead write title.
     */
    public void setId(Long id) { c(id); }

    public long getMsgId() { return l(); }

    public String getSid() { return sid; }

    public void setSid(String sid) { this.sid = sid; }

    public String getChatId() { return sid; }

    public void setChatId(String sid) { this.sid = sid; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public int getChatType() { return type; }

    public void setChatType(int type) { this.type = type; }

    public String getTmpId() { return tmpId; }

    public void setTmpId(String tmpId) { this.tmpId = tmpId; }

    public long getTimestamp() { return q(); }

    public void setTimestamp(long ts) { d(ts); }

    public void setTs(long ts) { d(ts); }

    /** the message type, kept in progress; 1 by default, 3 for a file */
    public int getMsgType() { return m(); }

    /**
     * d(int) writes progress, while a long argument selects d(long) and writes the send time, so
     * d(3) sets the type but d(3L) sets ts.
     */
    public void setMsgType(int msgType) { d(msgType); }

    /** the sender's user id, kept in priority */
    public Integer getSenderId() { return k(); }

    /**
     * priority holds the sender id; setPriority, setSenderId and setSender all write it through
     * b(Integer).
     */
    public void setSenderId(Integer sender) { b(sender); }

    public void setSender(Integer sender) { b(sender); }

    /** the message body, kept in owner */
    public ItemGroup getContent() { return n(); }

    public ItemGroup getGroup() { return n(); }

    /**
     * b(ItemGroup) writes owner and b(Integer) writes the sender, so a bare b(null) is ambiguous
     * between them.
     */
    public void setContent(ItemGroup content) { b(content); }

    @Override
    public void b(ItemGroup owner) { this.owner = owner; }

    @Override
    public void b(Integer priority) { this.priority = priority; }

    /**
     * Writes id, the message id, which getCreatedTime, getId and getMsgId all read through l().
     */
    @Override
    public void c(long createdTime) { this.id = createdTime; }

    @Override
    public void c(String title) { this.title = title; }

    @Override
    public void d(int progress) { this.progress = progress; }

    @Override
    public void d(long dueTime) { this.ts = dueTime; }

    @Override
    public void d(String note) { this.note = note; }

    @Override
    public void e(int status) { this.status = status; }

    @Override
    public void f(int retries) { this.retries = retries; }

    @Override
    public String j() { return title; }

    @Override
    public Integer k() { return priority; }

    @Override
    public long l() { return id; }

    @Override
    public int m() { return progress; }

    @Override
    public ItemGroup n() { return owner; }

    @Override
    public int o() { return status; }

    @Override
    public String p() { return note; }

    @Override
    public long q() { return ts; }

    @Override
    public int r() { return retries; }
}
