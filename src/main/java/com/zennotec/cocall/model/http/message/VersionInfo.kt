/*
 * Version description reply: size, time, code, name and content text; absent keys leave zero or
 * empty defaults.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class VersionInfo {
    @SerializedName("size")
    var size: Int = 0

    @SerializedName("time")
    var time: Long = 0

    @SerializedName("versionCode")
    var versionCode: Int = 0

    @SerializedName("versionName")
    var versionName: String = ""

    @SerializedName("content")
    var content: String = ""
}
