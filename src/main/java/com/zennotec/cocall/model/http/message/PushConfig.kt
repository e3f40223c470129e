/*
 * Push connection settings: server, token, uid, type, port and an extra cfg string map.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class PushConfig {
    @SerializedName("pushServer")
    var pushServer: String? = null

    @SerializedName("token")
    var token: String? = null

    @SerializedName("uid")
    var uid: Int = 0

    /**
     * pushType and pushPort keep these defaults when the reply leaves them out.
     */
    @SerializedName("pushType")
    var pushType: Int = 1

    @SerializedName("pushPort")
    var pushPort: Int = 1883

    @SerializedName("cfg")
    var cfg: Map<String, String> = emptyMap()
}
