package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.ah;

public class TaskRecord implements RealmModel, ah {

    /**
     * The defaults are set after the k_() branch and go through the overridable d(int) and f(int),
     * so a subclass override receives them.
     */
    public TaskRecord() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The int literal picks d(int), so progress starts at 1. A long argument would set dueTime
        // instead, and a String would set note.
        d(1);
        // f(int) is the only f overload here, so retries starts at 0.
        f(0);
    }

    private String title;

    public String getTitle() { return j(); }

    public void setTitle(String title) { c(title); }

    /**
     * Boxed, so priority stays null unless set. The primitive times and status start at 0.
     */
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

    public long getDueTime() { return q(); }

    public void setDueTime(long dueTime) { d(dueTime); }

    private int retries;

    public int getRetries() { return r(); }

    public void setRetries(int retries) { f(retries); }

    @Override
    public void b(ItemGroup owner) { this.owner = owner; }

    @Override
    public void b(Integer priority) { this.priority = priority; }

    @Override
    public void c(long createdTime) { this.createdTime = createdTime; }

    @Override
    public void c(String title) { this.title = title; }

    @Override
    public void d(int progress) { this.progress = progress; }

    @Override
    public void d(long dueTime) { this.dueTime = dueTime; }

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
    public long l() { return createdTime; }

    @Override
    public int m() { return progress; }

    @Override
    public ItemGroup n() { return owner; }

    @Override
    public int o() { return status; }

    @Override
    public String p() { return note; }

    @Override
    public long q() { return dueTime; }

    @Override
    public int r() { return retries; }
}
