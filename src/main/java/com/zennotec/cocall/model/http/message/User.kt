/*
 * Gson fills each property by its serialized name; properties missing from the JSON keep their
 * Kotlin initial values.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

/**
 * A member of the organisation or a personal contact, as the server lists it.
 */
class User {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("username")
    var username: String? = null

    @SerializedName("spell")
    var spell: String? = null

    @SerializedName("sex")
    var sex: Int = 0

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("tel")
    var tel: String? = null

    @SerializedName("email")
    var email: String? = null

    /**
     * Stays true when the JSON omits valid.
     */
    @SerializedName("valid")
    var valid: Boolean = true

    /**
     * Stays -1 when the JSON has no timestamp.
     */
    @SerializedName("timestamp")
    var timestamp: Long = -1
}
