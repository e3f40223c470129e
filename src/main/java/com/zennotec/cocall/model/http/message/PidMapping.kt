/*
 * Links one pid to group id strings and user ids; used inside CorpSync.maps.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class PidMapping {
    @SerializedName("pid")
    var pid: String? = null

    @SerializedName("gList")
    var gList: List<String> = emptyList()

    @SerializedName("uList")
    var uList: List<Int> = emptyList()
}
