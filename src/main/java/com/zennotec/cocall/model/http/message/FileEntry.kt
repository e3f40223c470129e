/*
 * One file listing entry as Gson reads it; absent keys keep the initializer defaults below.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class FileEntry {
    @SerializedName("isDir")
    var isDir: Boolean = false

    @SerializedName("sender")
    var sender: Int = 0

    @SerializedName("size")
    var size: Long = 0

    @SerializedName("stype")
    var stype: Int = 0

    @SerializedName("id")
    var id: String = ""

    @SerializedName("sid")
    var sid: String = ""

    @SerializedName("name")
    var name: String = ""

    /**
     * The JSON key is ts here, and -1 marks a missing value.
     */
    @SerializedName("ts")
    var ts: Long = -1
}
