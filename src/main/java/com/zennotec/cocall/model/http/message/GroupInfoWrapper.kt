/*
 * Unwraps the info object; info stays null when the key is absent.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class GroupInfoWrapper {
    @SerializedName("info")
    var info: GroupDetail? = null
}
