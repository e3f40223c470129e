/*
 * Open base of group replies, extended by GroupDetail and used directly inside GroupSnapshot.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

open class GroupBase {
    @SerializedName("creator")
    var creator: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("id")
    var id: String = ""

    /**
     * Defaults to true, so a reply without isMember counts as membership.
     */
    @SerializedName("isMember")
    var isMember: Boolean = true

    @SerializedName("props")
    var props: Map<String, String> = emptyMap()

    @SerializedName("timestamp")
    var ts: Long = -1
}
