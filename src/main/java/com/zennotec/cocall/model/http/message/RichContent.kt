package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

/**
 * 富内容
 */
class RichContent {
    /**消息原始内容*/
    @SerializedName("content")
    var content: String? = null;

    /**富内容列表*/
    @SerializedName("richEls")
    var richEls: List<RichElement> = listOf();
}
