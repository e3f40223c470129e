/*
 * One schedule entry as returned by the server, with nullable optional fields and sentinel
 * defaults for missing keys.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class Schedule {
    @SerializedName("creator")
    var creator: Int = 0

    /**
     * hint, place, repeatEnd and repeatType are nullable, so null means the reply omitted them.
     */
    @SerializedName("hint")
    var hint: Int? = null

    @SerializedName("mid")
    var mid: String? = null

    @SerializedName("place")
    var place: String? = null

    @SerializedName("repeatEnd")
    var repeatEnd: Long? = null

    @SerializedName("repeatType")
    var repeatType: String? = null

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("sid")
    var sid: String = ""

    /**
     * The four time fields default to -1, so -1 means no value was supplied.
     */
    @SerializedName("createDate")
    var createDate: Long = -1

    @SerializedName("modifyDate")
    var modifyDate: Long = -1

    @SerializedName("startTime")
    var startTime: Long = -1

    @SerializedName("endTime")
    var endTime: Long = -1

    @SerializedName("title")
    var title: String = ""

    @SerializedName("content")
    var content: String = ""

    /**
     * recvCount and recvStatus also use -1 when absent, which keeps a missing value apart from a
     * real zero.
     */
    @SerializedName("recvCount")
    var recvCount: Int = -1

    @SerializedName("dispReceivers")
    var dispReceivers: List<Receiver> = emptyList()

    @SerializedName("recvStatus")
    var recvStatus: Int = -1
}
