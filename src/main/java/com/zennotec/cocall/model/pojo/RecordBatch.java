package com.zennotec.cocall.model.pojo;

import com.zennotec.cocall.model.chat.UserProfile;

import java.util.List;

public class RecordBatch {
    private String sessionId;
    /**
     * count is set on its own: nothing here keeps it equal to messages.size(), and messages stays
     * null until it is set.
     */
    private int count;
    private List<UserProfile> messages;

    /** the section's label, kept in sessionId */
    public String getName() { return sessionId; }
    /** the section's kind, kept in count: 0 for the ungrouped section, 1 for a named group */
    public int getType() { return count; }
    /** the section's contacts, kept in messages */
    public List<UserProfile> getMembers() { return messages; }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<UserProfile> getMessages() {
        return messages;
    }

    public void setMessages(List<UserProfile> messages) {
        this.messages = messages;
    }
}
