package com.zennotec.cocall.model.http.message

import com.google.gson.annotations.SerializedName

/**消息详细信息*/

class MessageDetail {
    /**发送人*/
    @SerializedName("sender")
    var sender: Int? = 0;

    /**消息id*/
    @SerializedName("msgId")
    var msgId: Long = 0;

    /**消息标题*/
    @SerializedName("title")
    var title: String = "";

    /**消息内容*/
    @SerializedName("content")
    var content: String? = null;

    /**发送时间*/
    @SerializedName("sendtime")
    var sendtime: Long = 0;

    /**图片id*/
    @SerializedName("picId")
    var picId: String? = null;

    /**消息类型*/
    @SerializedName("msgType")
    var msgType: String? = null;

    /**APP消息跳转链接*/
    @SerializedName("appUrl")
    var appUrl: String? = null;

    /**WEB消息跳转连接*/
    @SerializedName("url")
    var url: String? = null;

    /**移动端消息跳转链接*/
    @SerializedName("mobileUrl")
    var mobileUrl: String? = null;

    /**发送人姓名*/
    @SerializedName("senderName")
    var senderName: String? = null;

    /**时间戳*/
    @SerializedName("ts")
    var ts: Long = 0;

    /**是否已读*/
    @SerializedName("read")
    var read: Boolean = false;

    /**消息参数*/
    @SerializedName("params")
    var params: Map<String, String>? = null;

}
