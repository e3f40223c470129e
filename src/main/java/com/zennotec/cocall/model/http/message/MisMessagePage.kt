/*
 * Gson maps a page of message-platform entries with a timestamp defaulting to -1.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class MisMessagePage {
    @SerializedName("data")
    var data: List<MisMessage> = listOf()

    @SerializedName("ts")
    var ts: Long = -1
}
