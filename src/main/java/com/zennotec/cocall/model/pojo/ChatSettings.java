/*
 * Holds per-chat settings: title, subtitle, level and pinned can only be set, while muted and
 * memberIds can also be read. memberIds has no initial value, so getMemberIds returns null until
 * setMemberIds is called, and the list given there is kept by reference.
 */
package com.zennotec.cocall.model.pojo;

import java.util.List;

public class ChatSettings {
    private String title;
    private String subtitle;
    private int level;
    private boolean pinned;
    private boolean muted;
    private List<Integer> memberIds;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public List<Integer> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Integer> memberIds) {
        this.memberIds = memberIds;
    }

}
