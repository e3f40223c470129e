package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

/**
 * 会话消息封装
 */
class SessionEnvelope : MessageEnvelope() {
  /**会话ID*/
  @SerializedName("sid")
  var sid: String = "";
}
