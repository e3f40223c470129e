/*
 * Sync payload for one corporation: departments, users and PidMapping entries, tagged with corpId
 * and timestamp.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class CorpSync {
    /**
     * Stays 0 if the key is absent.
     */
    @SerializedName("corpId")
    var corpId: Int = 0

    @SerializedName("timestamp")
    var timestamp: Long = -1

    @SerializedName("depts")
    var depts: List<Department> = emptyList()

    @SerializedName("users")
    var users: List<User> = emptyList()

    @SerializedName("maps")
    var maps: List<PidMapping> = emptyList()
}
