/*
 * Carries a group id with its new name; both are set only by the constructor and have no setters.
 */
package com.zennotec.cocall.model.event.group;

/**
 * 讨论组改名事件
 */
public class GroupRenamedEvent {
    private String groupId;
    private String name;

    public GroupRenamedEvent(String groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
