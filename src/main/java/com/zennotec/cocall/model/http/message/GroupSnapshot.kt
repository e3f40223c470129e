/*
 * Group state entry listed by ResultList: base info, member uids and its own timestamp, any of
 * which may be absent.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class GroupSnapshot {
    @SerializedName("info")
    var info: GroupBase? = null

    @SerializedName("users")
    var users: List<Int>? = null

    @SerializedName("timestamp")
    var ts: Long = -1
}
