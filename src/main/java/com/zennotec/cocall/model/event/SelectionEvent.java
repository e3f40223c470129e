/*
 * Event naming a chat and the ids selected in it, with chatType recording which factory built it:
 * 1 for a list selection, 2 for a single id, 3 for a dismissal.
 */
package com.zennotec.cocall.model.event;

import java.util.Collections;
import java.util.List;

public class SelectionEvent {
    private String chatId;
    private int chatType;
    private List<Integer> selectedIds;

    /**
     * The given list is stored as passed, so later changes the caller makes to it show through
     * getSelectedIds.
     */
    public static SelectionEvent newSelection(String chatId, List<Integer> selectedIds) {
        SelectionEvent event = new SelectionEvent();
        event.setChatId(chatId);
        event.setChatType(1);
        event.setSelectedIds(selectedIds);
        return event;
    }

    public static SelectionEvent newSingleSelection(String id, int instigator) {
        SelectionEvent event = new SelectionEvent();
        event.setChatId(id);
        event.setChatType(2);
        // Wraps the one id in an immutable single-element list, so adding to the list from
        // getSelectedIds throws.
        event.setSelectedIds(Collections.singletonList(instigator));
        return event;
    }

    /**
     * No ids are set here, so getSelectedIds returns null for dismissals; check for chatType 3
     * before reading the list.
     */
    public static SelectionEvent newDismissal(String chatId) {
        SelectionEvent event = new SelectionEvent();
        event.setChatId(chatId);
        event.setChatType(3);
        return event;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }
}
