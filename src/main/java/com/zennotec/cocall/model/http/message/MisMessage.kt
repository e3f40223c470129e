/*
 * Gson fills one message-platform entry from JSON; its ts is nullable, unlike the Long timestamps
 * of the other message classes.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

/**
 * 消息平台消息
 */
class MisMessage {
    @SerializedName("misId")
    var misId: String = ""

    @SerializedName("misName")
    var misName: String = ""

    @SerializedName("content")
    var content: String? = null

    /**
     * Starts at zero until the JSON supplies it.
     */
    @SerializedName("cnt")
    var cnt: Int = 0

    @SerializedName("ts")
    var ts: Long? = null
}
