/*
 * Sync reply carrying ChatSummaryDto items; missing keys leave timestamp at -1 and data empty.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class DataSync {
    @SerializedName("timestamp")
    var timestamp: Long = -1

    @SerializedName("data")
    var data: List<ChatSummaryDto> = emptyList()
}
