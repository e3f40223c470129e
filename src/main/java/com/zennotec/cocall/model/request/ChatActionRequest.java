/*
 * Request built on BaseInfo with the same encoding as TimedChatEvent's pair and single factories:
 * the chat id goes in the title, an optional message in the remark, and the type is 2 or 3.
 */
package com.zennotec.cocall.model.request;

import com.zennotec.cocall.model.dto.BaseInfo;

public class ChatActionRequest extends BaseInfo {
    public static ChatActionRequest newPairRequest(String chatId, String message) {
        ChatActionRequest request = new ChatActionRequest();
        request.setTitle(chatId);
        request.setRemark(message);
        request.setType(2);
        return request;
    }

    public static ChatActionRequest newSingleRequest(String chatId) {
        ChatActionRequest request = new ChatActionRequest();
        request.setTitle(chatId);
        request.setType(3);
        return request;
    }

}
