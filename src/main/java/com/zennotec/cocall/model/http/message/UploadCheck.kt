/*
 * Upload check reply: whether the file already exists, plus its url and a sid read from the
 * fileSid key.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class UploadCheck {
    @SerializedName("existed")
    var existed: Boolean = false

    @SerializedName("url")
    var url: String = ""

    @SerializedName("fileSid")
    var sid: String = ""
}
