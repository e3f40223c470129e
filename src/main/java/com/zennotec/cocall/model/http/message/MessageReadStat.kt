/*
 * Gson maps one message's read flag, matched to its message id.
 */
package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

/**
 * 消息已读状态
 */
class MessageReadStat {
  @SerializedName("msgId")
  var msgId: Long = 0

  @SerializedName("read")
  var read: Boolean = false
}
