/*
 * Wraps a result array of GroupSnapshot entries, empty when absent.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class ResultList {
    @SerializedName("result")
    var result: List<GroupSnapshot> = emptyList()
}
