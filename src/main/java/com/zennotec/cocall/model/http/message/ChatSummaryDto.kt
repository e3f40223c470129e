package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

/**
 * A recent conversation: type 1 a user, 3 a group; msgId is null when only the unread count moved.
 */
class ChatSummaryDto {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("cnt")
    var cnt: Int = 0

    @SerializedName("msgId")
    var msgId: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("sender")
    var sender: String? = null

    @SerializedName("senderId")
    var senderId: Int? = null

    @SerializedName("timestamp")
    var timestamp: Long = 0

    @SerializedName("content")
    var content: RichContent? = null
}
