/*
 * Generic reply envelope holding a success flag, optional error text and a typed result T.
 */
package com.zennotec.cocall.model.http

import com.google.gson.annotations.SerializedName

class ApiResponse<T>(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errMsg")
    val errMsg: String?,
    @SerializedName("result")
    val result: T?
)
