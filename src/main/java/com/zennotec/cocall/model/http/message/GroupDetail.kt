/*
 * GroupBase plus the member uid list read from the users key.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class GroupDetail : GroupBase() {
    @SerializedName("users")
    var users: List<Int> = emptyList()
}
