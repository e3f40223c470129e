/*
 * Reads the file messages of one chat from Realm and turns them into ChatRecord objects for a
 * HeaderView. Unlike the other presenters, it opens and closes its own Realm within loadFiles, so
 * the call does not depend on attachView. The ApiClient is set through the constructor.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.chat.TaskRecord;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocall.mvp.contract.Header2;
import com.zennotec.cocall.mvp.contract.HeaderView;
import com.zennotec.cocall.util.MessageFormatter;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.Sort;

/**
 * Holds the ApiClient and reads a chat's file messages for the file manager.
 */
public class HttpPresenter extends BasePresenter<HeaderView> implements Header2 {
    private ApiClient api;

    public HttpPresenter(ApiClient api) {
        this.api = api;
    }

    /**
     * 会话中的文件消息（msgType 3），新的在前
     */
    public List<ChatRecord> loadFiles(String sid, int type) {
        List<ChatRecord> files = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            for (TaskRecord task : realm.where(TaskRecord.class).equalTo("sid", sid).equalTo("type", type)
                    .findAllSorted("ts", Sort.DESCENDING)) {
                if (task.getMsgType() == 3) {
                    files.add(MessageFormatter.buildChatRecord(task));
                }
            }
        } finally {
            realm.close();
        }
        return files;
    }
}
