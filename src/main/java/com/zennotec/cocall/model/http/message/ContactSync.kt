/*
 * Holds a contact sync reply and maps the short JSON keys u, g and ui onto readable property
 * names.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class ContactSync {
    @SerializedName("timestamp")
    var ts: Long = -1

    @SerializedName("u")
    var rootUids: List<Int> = emptyList()

    @SerializedName("g")
    var groupList: List<GroupItem> = emptyList()

    @SerializedName("ui")
    var users: List<User> = emptyList()
}
