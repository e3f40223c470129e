package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

/**
 * One receiver of a schedule: a user (uid), a department (did) or a group (gid).
 */
class Receiver {
    @SerializedName("gid")
    var gid: String? = null

    @SerializedName("uid")
    var uid: Int? = null

    @SerializedName("did")
    var did: String? = null

    @SerializedName("nick")
    var nick: String? = null

    @SerializedName("type")
    var type: Int = 0
}
