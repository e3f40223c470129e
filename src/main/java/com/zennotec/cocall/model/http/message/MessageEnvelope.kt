package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

/**
 * 消息通用父类
 */
open class MessageEnvelope {
  /**ID*/
  @SerializedName("id")
  var id: Long = 0

  /**发送方*/
  @SerializedName("sender")
  var sender: Int? = null;

  /**会话/消息服务号名称*/
  @SerializedName("name")
  var name: String? = null;

  /**自定义消息内容*/
  @SerializedName("msg")
  var msg: RichContent? = null;

  /**
   * 消息类型
   */
  @SerializedName("type")
  var type: Int = 1

  /**
   * 媒体类型
   */
  @SerializedName("mType")
  var mType: Int = 1

  /**
   * 时间戳
   */
  @SerializedName("timestamp")
  var ts: Long = -1
}
