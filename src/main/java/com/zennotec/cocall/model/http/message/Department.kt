/*
 * Gson-mapped department: string id defaulting to empty, name nullable.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

class Department {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String? = null
}
