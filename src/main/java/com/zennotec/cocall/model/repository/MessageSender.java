/*
 * Handles an outgoing chat record posted on the EventBus. A new record gets a random tmpId and is
 * inserted into the default Realm, while a resent one keeps its tmpId; either way its status
 * becomes 1. The text and elements are then serialized with Gson and sent together with any local
 * files as multipart parts. tmpId is the only link between the request and its stored record, so
 * both result callbacks and updateStatus look the record up by it.
 */
package com.zennotec.cocall.model.repository;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zennotec.cocall.model.chat.ContactCard;
import com.zennotec.cocall.model.chat.TaskRecord;
import com.zennotec.cocall.model.dto.ModelWrapper;
import com.zennotec.cocall.model.dto.TypeCode;
import com.zennotec.cocall.model.event.MessageEvent;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.RichContent;
import com.zennotec.cocall.model.http.message.RichElement;
import com.zennotec.cocall.util.MimeTypes;
import com.zennotec.cocall.util.RxUtil;

import io.realm.Realm;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 发送聊天消息：接收ChatPresenter2发出的ModelWrapper，保存为发送中(1)的本地记录，经sendMsg发送，
 * 成功后记下服务器的id和时间并置为已发送(0)，失败置为发送失败(2)；每次状态变化发MessageEvent，
 * 发送完成后发TypeCode刷新会话列表。由AppInitializer注册。
 */
public class MessageSender {
    private final ApiClient chatApi;

    public MessageSender(ApiClient chatApi) {
        this.chatApi = chatApi;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendEvent(ModelWrapper wrapper) {
        final TaskRecord record = wrapper.getModel();
        // Resend path: the record already exists in Realm, so only its status is rewritten;
        // nothing is inserted, and no session-list refresh is posted because the status is 1.
        if (record.getTmpId() != null) { // 重发：已保存的记录重新置为发送中
            updateStatus(record.getTmpId(), 1, null, null);
        } else {
            // A new record needs its tmpId and status set before the insert, so that updateStatus
            // can later find the stored copy.
            record.setTmpId(UUID.randomUUID().toString());
            record.setStatus(1);
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.insert(record);
                    }
                });
            } finally {
                // Closing in finally releases this Realm instance even when the insert throws.
                realm.close();
            }
            EventBus.getDefault().post(new MessageEvent(record));
        }

        // 富内容：文本及各元素；图片、语音的本地文件作为文件部分依次上传
        RichContent content = new RichContent();
        // The message text is taken from getGroupName of the record's content.
        content.setContent(record.getContent().getGroupName());
        List<RichElement> els = new ArrayList<>();
        List<MultipartBody.Part> files = new ArrayList<>();
        if (record.getContent().getItems() != null) {
            for (ContactCard card : record.getContent().getItems()) {
                RichElement el = new RichElement();
                el.setPos(card.getRank());
                el.setType(card.getType());
                el.setContent(card.getContent());
                els.add(el);
                // Only contents beginning with file: are parsed, so plain text, faces or remote
                // URLs never reach URI.create or become upload parts.
                URI uri = card.getContent() == null || !card.getContent().startsWith("file:") ? null : URI.create(card.getContent());
                if (uri != null && "file".equals(uri.getScheme())) {
                    File file = new File(uri.getPath());
                    int index = file.getName().lastIndexOf(".");
                    // Example: photo.JPG gives index 5 and ext .jpg; a name with no dot passes an
                    // empty extension to MimeTypes.
                    String ext = index > -1 ? file.getName().substring(index).toLowerCase() : "";
                    RequestBody body = RequestBody.create(MediaType.parse(MimeTypes.getMimeType(ext)), file);
                    // Every file goes under the same form field, files, in the order its card
                    // appears in the items list.
                    files.add(MultipartBody.Part.createFormData("files", file.getName(), body));
                }
            }
        }
        content.setRichEls(els);

        final String tmpId = record.getTmpId();
        chatApi.sendMessage(record.getSid(), record.getType(), new Gson().toJson(content), files)
                .compose(RxUtil.<Map<String, Long>>ioToMain())
                .subscribe(new Action1<Map<String, Long>>() {
                    @Override
                    public void call(Map<String, Long> result) {
                        // The server's map supplies the id and timestamp keys; if id is missing,
                        // updateStatus changes only the status.
                        updateStatus(tmpId, 0, result.get("id"), result.get("timestamp"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.e(e, "发送消息失败");
                        // Any error from the request marks the stored record as failed and
                        // triggers the list refresh.
                        updateStatus(tmpId, 2, null, null);
                    }
                });
    }

    /**
     * 已发送的记录取服务器的id和时间，tmpId保留到同步记录时清除(ContactRepository.saveFileMessages)
     */
    private void updateStatus(final String tmpId, final int status, final Long id, final Long ts) {
        final MessageEvent event = new MessageEvent();
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // A record deleted in the meantime is not found; then no MessageEvent is
                    // posted, though a status of 0 or 2 still posts the refresh.
                    TaskRecord record = realm.where(TaskRecord.class).equalTo("tmpId", tmpId).findFirst();
                    if (record != null) {
                        record.setStatus(status);
                        if (id != null) {
                            record.setId(id);
                            record.setTs(ts);
                        }
                        // copyFromRealm detaches the record, so the event stays usable after the
                        // Realm is closed below.
                        event.setMessage(realm.copyFromRealm(record));
                    }
                }
            });
        } finally {
            realm.close();
        }
        if (event.getMessage() != null) {
            EventBus.getDefault().post(event);
        }
        if (status != 1) {
            EventBus.getDefault().post(TypeCode.create());
        }
    }
}
