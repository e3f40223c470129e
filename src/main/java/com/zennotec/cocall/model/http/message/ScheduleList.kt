/*
 * List of schedules; its timestamp key is ts, not timestamp.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class ScheduleList {
    @SerializedName("ts")
    var ts: Long = -1

    @SerializedName("scheds")
    var scheds: List<Schedule> = emptyList()
}
