/*
 * Outgoing schedule body that Gson serializes; it mirrors the editable fields of Schedule and adds
 * receivers.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class ScheduleRequest {
    /**
     * Gson skips null fields by default, so unset optional fields are left out of the JSON.
     */
    @SerializedName("hint")
    var hint: Int? = null

    @SerializedName("place")
    var place: String? = null

    @SerializedName("repeatEnd")
    var repeatEnd: Long? = null

    @SerializedName("repeatType")
    var repeatType: String? = null

    @SerializedName("sid")
    var sid: String = ""

    @SerializedName("startTime")
    var startTime: Long = -1

    @SerializedName("endTime")
    var endTime: Long = -1

    @SerializedName("title")
    var title: String = ""

    @SerializedName("content")
    var content: String = ""

    /**
     * A Set, so duplicate receiver ids collapse before sending.
     */
    @SerializedName("receivers")
    var receivers: Set<Int> = emptySet()
}
