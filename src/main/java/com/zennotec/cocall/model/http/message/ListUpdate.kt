/*
 * Carries a string list and an untyped update list; both are null when absent, and ts defaults to
 * -1.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class ListUpdate {
    @SerializedName("list")
    var list: List<String>? = null

    @SerializedName("update")
    var update: List<Any>? = null

    @SerializedName("timestamp")
    var ts: Long = -1
}
