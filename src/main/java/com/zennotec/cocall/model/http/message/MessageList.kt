/*
 * Wraps the msgs array of SessionEnvelope items; the list is empty when the key is absent.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class MessageList {
    @SerializedName("msgs")
    var msgs: List<SessionEnvelope> = emptyList()
}
