/*
 * Corporation list reply; timestamp stays -1 when the JSON omits it.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class CorpList {
    @SerializedName("timestamp")
    var timestamp: Long = -1

    @SerializedName("corps")
    var corps: List<Corp> = emptyList()
}
