package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

/**
 * One element spliced into a message's text at pos: face, pic, voice, file or reply.
 * x is the element's url, m its file name.
 */
class RichElement {
    @SerializedName("pos")
    var pos: Int = 0

    @SerializedName("type")
    var type: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("x")
    var x: String? = null

    @SerializedName("m")
    var m: String? = null
}
