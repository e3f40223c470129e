/*
 * Wraps a uids array; uids is null, not empty, when the key is absent.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class UidList {
    @SerializedName("uids")
    var uids: List<Int>? = null
}
