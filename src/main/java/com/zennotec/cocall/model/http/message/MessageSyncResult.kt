/*
 * Gson maps a sync reply into message details and per-message read states.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class MessageSyncResult {
    /**
     * Holds -1 until the reply supplies a timestamp.
     */
    @SerializedName("ts")
    var ts: Long = -1

    @SerializedName("msgs")
    var msgs: List<MessageDetail> = listOf()

    @SerializedName("stats")
    var stats: List<MessageReadStat> = listOf()
}
