/*
 * Group entry inside ContactSync, read from the short JSON names t and u.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class GroupItem {
    @SerializedName("t")
    var title: String = ""

    @SerializedName("u")
    var uids: List<Int> = emptyList()
}
