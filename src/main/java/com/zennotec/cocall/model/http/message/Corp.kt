/*
 * Gson-mapped organisation unit: integer id, nullable name, and integer parent, with both ints
 * defaulting to 0.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class Corp {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("parent")
    var parent: Int = 0
}
