/*
 * Moves files between the device and the chat server and mirrors each transfer as a file message
 * in the local Realm store. The two sync methods turn the server's file list into message records
 * and broadcast those that the store returns as new. An upload first saves a local message with
 * status 1, then asks the server whether the file already exists, sends it if not, reports
 * completion, and sets status 0 on success or 2 on failure. Upload and download subscriptions sit
 * in static maps keyed by task id, so EventBus cancel events can stop them.
 */
package com.zennotec.cocall.model.repository;

import android.net.Uri;

import com.orhanobut.logger.Logger;
import com.zennotec.android.commons.io.IoUtils;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.ContactCard;
import com.zennotec.cocall.model.chat.ItemGroup;
import com.zennotec.cocall.model.chat.SessionRecord;
import com.zennotec.cocall.model.chat.TaskRecord;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.dto.FileAttachment;
import com.zennotec.cocall.model.dto.KeyedCount;
import com.zennotec.cocall.model.dto.NamedCount;
import com.zennotec.cocall.model.dto.StringWrapper;
import com.zennotec.cocall.model.event.MessageEvent;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.ProgressRequestBody;
import com.zennotec.cocall.model.http.message.FileEntry;
import com.zennotec.cocall.model.http.message.FileList;
import com.zennotec.cocall.model.http.message.UploadCheck;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.IdWorker;
import com.zennotec.cocall.util.Md5Utils;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.MimeTypes;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocall.util.ToastUtils;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class FileTransferManager {
    /**
     * Live upload subscriptions keyed by message tmpId; an entry is added after subscribing and
     * removed on error, completion or cancel. The map is static, so all instances share it.
     */
    private static final Map<String, Subscription> uploadTasks = new HashMap<>();
    /**
     * Live download subscriptions keyed by the task id given to downloadToFile, removed on error,
     * completion or cancel.
     */
    private static final Map<String, Subscription> downloadTasks = new HashMap<>();
    /**
     * This class never assigns these three fields, yet the sync and transfer methods dereference
     * them unchecked, so they must be set before those calls.
     */
    ContactRepository messageStore;
    ApiClient chatApi;
    IdWorker timeConverter;

    public FileTransferManager() {
        // Registering lets the two @Subscribe cancel handlers below receive StringWrapper and
        // FileAttachment events; without it, cancel requests would never arrive.
        EventBus.getDefault().register(this);
    }

    /**
     * Fire-and-forget refresh: fetches the server file list, stores each entry as a file message,
     * and posts a MessageEvent for each record the store returns; errors go to
     * RxUtil.ignoreErrorAction.
     */
    public void syncFileList() {
        chatApi.fetchFileList().compose(RxUtil.<FileList>mainThread())
                .subscribe(RxUtil.ignoreErrorAction(new Action1() {
                    @Override
                    public void call(Object result) {
                        handleFileList((FileList) result);
                    }

                    public void handleFileList(FileList fileList) {
                        List<TaskRecord> fileMessages = new ArrayList<>();
                        for (FileEntry file : fileList.getFileList()) {
                            String fileName = file.getName();
                            String fileId = file.getId();
                            // createdTime comes from timeConverter.nextId applied to the server
                            // timestamp, while the raw server timestamp is kept separately as the
                            // message timestamp.
                            long createdTime = timeConverter.nextId(file.getTs());
                            RealmList<ContactCard> items = new RealmList<>();
                            ContactCard item = new ContactCard();
                            item.setRank(0);
                            item.setKind("file");
                            // For server files the card url holds the server file id, not a local
                            // URI as saveFileMessage stores.
                            item.setUrl(fileId);
                            item.setFileName(fileName);
                            item.setSize(String.valueOf(file.getSize()));
                            items.add(item);
                            ItemGroup content = new ItemGroup();
                            content.setItems(items);

                            TaskRecord message = new TaskRecord();
                            message.setCreatedTime(createdTime);
                            message.setChatId(file.getSid());
                            message.setChatType(file.getStype());
                            message.setMsgType(3);
                            message.setSender(file.getSender());
                            message.setTimestamp(file.getTs());
                            // The 'file_' prefix plus the server id gives the same server file the
                            // same tmpId on every sync.
                            message.setTmpId("file_" + fileId);
                            // Server files are stored with status 3, while local uploads start at
                            // 1.
                            message.setStatus(3);
                            message.setContent(content);
                            fileMessages.add(message);
                        }
                        // Only records in the returned list are broadcast; an empty list posts
                        // nothing.
                        List<TaskRecord> newMessageList = messageStore.insertNewMessages(fileMessages);
                        for (TaskRecord message : newMessageList) {
                            EventBus.getDefault().post(new MessageEvent(message));
                        }
                    }
                }));
    }

    /**
     * Same conversion as syncFileList, but returned as an Observable so the caller subscribes and
     * handles errors. It emits true when insertNewMessages returned at least one record and false
     * otherwise.
     */
    public Observable<Boolean> syncFileListWithResult() {
        return chatApi.fetchFileList().compose(RxUtil.<FileList>mainThread())
                .map(new Func1() {
                    @Override public Object call(Object result) {
                        return handleFileList((FileList) result);
                    }

                    public Boolean handleFileList(FileList fileList) {
                        List<TaskRecord> fileMessages = new ArrayList<>();
                        for (FileEntry latestWorkItem : fileList.getFileList()) {
                            String fileName = latestWorkItem.getName();
                            String fileId = latestWorkItem.getId();
                            long createdTime = timeConverter.nextId(latestWorkItem.getTs());
                            RealmList<ContactCard> fileItems = new RealmList<>();
                            ContactCard fileItem = new ContactCard();
                            fileItem.setRank(0);
                            fileItem.setKind("file");
                            fileItem.setUrl(fileId);
                            fileItem.setFileName(fileName);
                            fileItem.setSize(String.valueOf(latestWorkItem.getSize()));
                            fileItems.add(fileItem);
                            ItemGroup itemGroup = new ItemGroup();
                            itemGroup.setItems(fileItems);

                            TaskRecord taskRecord = new TaskRecord();
                            taskRecord.setCreatedTime(createdTime);
                            taskRecord.setChatId(latestWorkItem.getSid());
                            taskRecord.setChatType(latestWorkItem.getStype());
                            taskRecord.setMsgType(3);
                            taskRecord.setSender(latestWorkItem.getSender());
                            taskRecord.setTimestamp(latestWorkItem.getTs());
                            taskRecord.setTmpId("file_" + fileId);
                            taskRecord.setStatus(3);
                            taskRecord.setContent(itemGroup);
                            fileMessages.add(taskRecord);
                        }
                        List<TaskRecord> newMessageList = messageStore.insertNewMessages(fileMessages);
                        for (TaskRecord message : newMessageList) {
                            EventBus.getDefault().post(new MessageEvent(message));
                        }
                        // For example, a list whose files the store returns none of yields false
                        // even though the fetch succeeded.
                        return !newMessageList.isEmpty();
                    }
                });
    }

    /**
     * Skips null or empty paths and starts one independent upload per remaining path, so each file
     * gets its own message, tmpId and subscription.
     */
    public void uploadFiles(String sessionId, int chatType, Collection<String> filePaths) {
        for (String filePath : filePaths) {
            if (StringUtils.isNotEmpty(filePath)) {
                uploadFile(sessionId, chatType, filePath);
            }
        }
    }

    /**
     * A missing file only shows a toast: no message is saved and nothing is queued.
     */
    private void uploadFile(String sessionId, int chatType, String filePath) {
        final File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.showLongToast("找不到该文件：" + filePath);
            return;
        }

        // The message is saved before any network call so that its tmpId can key progress events,
        // status updates and the uploadTasks entry.
        TaskRecord savedMessage = saveFileMessage(sessionId, chatType, file);
        final String taskId = savedMessage.getTmpId();
        // MD5, length and last-modified time go to prepareFile, whose UploadCheck says whether the
        // server already has this file.
        String fileMd5 = Md5Utils.getMd5(file);
        final long startTime = System.currentTimeMillis();
        Subscription subscription = chatApi.prepareFile(sessionId, chatType, file.getName(), fileMd5, file.length(), file.lastModified())
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object result) {
                        return resolveUpload((UploadCheck) result);
                    }

                    public Observable<String> resolveUpload(UploadCheck check) {
                        // When the server lacks the file, it is uploaded to the URL from the
                        // check. Otherwise nothing is emitted, which skips finishFile and
                        // completes the chain at once, so the message still ends with status 0.
                        if (!check.getExisted()) {
                            String uploadUrl = check.getUrl();
                            String fileSid = check.getSid();
                            File attachment = new File(filePath);
                            String fileName = attachment.getName();
                            int index = fileName.lastIndexOf(".");
                            // The extension keeps its dot and is lower-cased before the MIME
                            // lookup, e.g. 'Report.PDF' gives '.pdf'; a name without a dot uses an
                            // empty extension.
                            String ext = index > -1 ? fileName.substring(index) : "";
                            String mimeType = MimeTypes.getMimeType(ext.toLowerCase());
                            RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), attachment);
                            MultipartBody.Part part = MultipartBody.Part.createFormData("files", fileName, new ProgressRequestBody(requestBody,
                                    new ProgressRequestBody.ProgressListener() {
                                        @Override
                                        public void onProgress(long bytesWritten, long contentLength) {
                                            // Percent is computed in long arithmetic before the
                                            // int cast, e.g. 512 of 2048 bytes gives 25, and is
                                            // posted as a NamedCount keyed by tmpId.
                                            NamedCount progress = NamedCount.create(taskId, (int) (100 * bytesWritten / contentLength));
                                            EventBus.getDefault().post(progress);
                                        }
                                    }));
                            return chatApi.uploadFile(uploadUrl, part)
                                    .zipWith(Observable.just(fileSid), new Func2<String, String, String>() {
                                        @Override
                                        public String call(String responseStr, String message) {
                                            return message;
                                        }
                                    });
                        } else {
                            return Observable.empty();
                        }
                    }
                })
                .flatMap(new Func1() {
                    @Override public Object call(Object result) {
                        return finishUpload((String) result);
                    }

                    public Observable<String> finishUpload(String fileSid) {
                        // Milliseconds elapsed since just before prepareFile, measured once the
                        // upload step has emitted.
                        long dueTime = System.currentTimeMillis() - startTime;
                        return chatApi.finishFile(fileSid, dueTime);
                    }
                })
                .compose(RxUtil.mainThread())
                .subscribe(new Action1() {
                    @Override public void call(Object result) {
                        handleUploadResult((String) result);
                    }

                    // The finishFile result is not used; status changes happen only in the error
                    // and completion callbacks.
                    public void handleUploadResult(String s) {

                    }
                }, RxUtil.errorAction(new Action0() {
                    @Override
                    public void call() {
                        // Error path: status 2, and the task entry is dropped, so a later cancel
                        // for it finds nothing.
                        updateMessageStatus(taskId, 2);
                        uploadTasks.remove(taskId);
                    }
                }), new Action0() {
                    @Override
                    public void call() {
                        // Completion path, also reached when the server already had the file:
                        // status 0.
                        updateMessageStatus(taskId, 0);
                        uploadTasks.remove(taskId);
                    }
                });

        // The entry is added after subscribe returns, under the same tmpId the callbacks and the
        // cancel handler use.
        uploadTasks.put(taskId, subscription);
    }

    /**
     * Builds the local file message with status 1 and a fresh UUID tmpId, stores it in Realm
     * together with its session summary, then posts it and returns the unmanaged instance.
     */
    private TaskRecord saveFileMessage(String sessionId, int chatType, File attachment) {
        final long timestamp = System.currentTimeMillis();
        final String tmpId = UUID.randomUUID().toString();
        final long createdTime = timeConverter.nextId(timestamp);

        RealmList<ContactCard> items = new RealmList<>();
        ContactCard item = new ContactCard();
        item.setRank(0);
        item.setKind("file");
        item.setUrl(Uri.fromFile(attachment).toString());
        item.setFileName(attachment.getName());
        item.setSize(String.valueOf(attachment.length()));
        items.add(item);
        ItemGroup content = new ItemGroup();
        content.setItems(items);

        final TaskRecord message = new TaskRecord();
        message.setCreatedTime(createdTime);
        message.setChatId(sessionId);
        message.setChatType(chatType);
        message.setMsgType(3);
        message.setSender(AppPrefs.getCcUid());
        message.setTimestamp(timestamp);
        message.setStatus(1);
        message.setTmpId(tmpId);
        message.setContent(content);

        // The Realm instance is closed in finally, even when the transaction throws.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // copyToRealm stores a managed copy, and the message object itself stays
                    // unmanaged; that unmanaged object is what gets posted and returned.
                    realm.copyToRealm(message);

                    String prefix = "";
                    int chatType = message.getChatType();
                    String sessionId = message.getChatId();
                    // Chat types other than 1 and 3 are only logged; the method goes on and still
                    // updates or creates a session record.
                    if (chatType == 1) {
                        prefix = "";
                    } else if (chatType == 3) {
                        prefix = "";
                    } else {
                        Logger.e("unknown chat type: id=%s , type=%d", sessionId, chatType);
                    }
                    String internalId = prefix + sessionId;
                    SessionRecord sessionRecord = realm.where(SessionRecord.class)
                            .equalTo("", internalId)
                            .findFirst();
                    // An existing session takes this message as its preview and has its unread
                    // count reset to 0.
                    if (sessionRecord != null) {
                        sessionRecord.setUnreadCount(0);
                        sessionRecord.setLastMessage(MessageFormatter.toHtmlWithStatus(message));
                        sessionRecord.setSessionStatus(message.getStatus());
                        sessionRecord.setLastSeen(message.getDueTime());
                        sessionRecord.setUpdatedTime(message.getDueTime());
                    } else {
                        // Otherwise a session record is created with internalId as its primary
                        // key.
                        sessionRecord = realm.createObject(SessionRecord.class, internalId);
                        sessionRecord.setLastMessage(MessageFormatter.toHtmlWithStatus(message));
                        sessionRecord.setSessionStatus(message.getStatus());
                        sessionRecord.setLastSeen(message.getDueTime());
                        sessionRecord.setUpdatedTime(message.getDueTime());
                        String name = null;
                        // A name is looked up only for chat type 1, where the session id must
                        // parse as an integer or parseInt throws and the transaction fails; other
                        // types get a null name, and a missing user gets an empty one.
                        if (chatType == 1) {
                            UserProfile contact = messageStore.findUser(realm, Integer.parseInt(sessionId));
                            name = (contact != null) ? contact.getName() : "";
                        }
                        sessionRecord.setDisplayName(name);
                    }
                }
            });
        } finally {
            realm.close();
        }

        // Posted only after the transaction commits and Realm is closed, so listeners get a stored
        // message.
        EventBus.getDefault().post(new MessageEvent(message));
        return message;
    }

    /**
     * Sets the status of the message with this tmpId, refreshes its session preview when the
     * statuses match, and posts a detached copy; a null tmpId or an unknown message posts nothing.
     */
    private void updateMessageStatus(String tmpId, final int newStatus) {
        if (tmpId == null) {
            return;
        }

        // Created outside the transaction so the inner class can fill it; its message stays null
        // when no record matches.
        final MessageEvent event = new MessageEvent();
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    TaskRecord taskRecord = realm.where(TaskRecord.class)
                            .equalTo("tmpId", tmpId)
                            .findFirst();
                    if (taskRecord != null) {
                        final int oldStatus = taskRecord.getStatus();
                        taskRecord.setStatus(newStatus);
                        // copyFromRealm detaches the record, so the event stays readable after the
                        // Realm is closed below.
                        event.setMessage(realm.copyFromRealm(taskRecord));

                        String prefix = "";
                        int chatType = taskRecord.getChatType();
                        String sessionId = taskRecord.getChatId();
                        if (chatType == 1) {
                            prefix = "";
                        } else if (chatType == 3) {
                            prefix = "";
                        } else {
                            Logger.e("unknown chat type: id=%s , type=%d", sessionId, chatType);
                        }
                        String internalId = prefix + sessionId;

                        SessionRecord session = realm.where(SessionRecord.class)
                                .equalTo("", internalId)
                                .findFirst();
                        // The preview is rewritten only while the session's stored status equals
                        // this message's old status; a session whose status differs is left
                        // unchanged, and the session status itself is not updated here.
                        if (session != null && session.getSessionStatus() ==
                                oldStatus) {
                            session.setLastMessage(MessageFormatter.toHtmlWithStatus(taskRecord));
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }

        // Posting happens outside the transaction, after the Realm is closed.
        if (event.getMessage() != null) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Uploads the local file of an existing file message again.
     */
    public void downloadFile(TaskRecord taskRecord) {
        // The tmpId serves as the upload task key, so a retry is tracked and cancelled under the
        // message's existing id.
        final String taskId = taskRecord.getTmpId();
        RealmList<ContactCard> cards = taskRecord.getContent().getItems();
        String fileUrl = null;
        // Takes the url of the first card whose kind is 'file' and ignores later cards.
        for (ContactCard card : cards) {
            if ("file".equals(card.getKind())) {
                fileUrl = card.getUrl();
                break;
            }
        }
        if (fileUrl == null) {
            ToastUtils.showLongToast("找不到该文件");
            return;
        }

        // Only a url with the file scheme yields a path; anything else, such as a bare server id,
        // ends with a toast, and URI.create throws IllegalArgumentException on a malformed url.
        URI fileUri = URI.create(fileUrl);
        String filePath = null;
        if ("file".equals(fileUri.getScheme())) {
            filePath = fileUri.getPath();
        }
        if (filePath == null) {
            ToastUtils.showLongToast("找不到该文件：" + fileUrl);
            return;
        }

        final File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.showLongToast("找不到该文件：" + filePath);
            return;
        }

        // Status returns to 1 before any network work, the same state a new upload is saved in.
        updateMessageStatus(taskId, 1);
        String fileMd5 = Md5Utils.getMd5(file);
        final long startTime = System.currentTimeMillis();
        // From here the pipeline matches uploadFile, except that it reads the chat id and type
        // from the existing message and reuses the already-checked File.
        Subscription subscription = chatApi.prepareFile(
                taskRecord.getChatId(), taskRecord.getChatType(),
                file.getName(), fileMd5, file.length(), file.lastModified())
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object result) {
                        return resolveUpload((UploadCheck) result);
                    }

                    public Observable<String> resolveUpload(UploadCheck check) {
                        if (!check.getExisted()) {
                            String uploadUrl = check.getUrl();
                            String fileSid = check.getSid();
                            String fileName = file.getName();
                            int index = fileName.lastIndexOf(".");
                            String ext = index > -1 ? fileName.substring(index) : "";
                            String mimeType = MimeTypes.getMimeType(ext.toLowerCase());
                            RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), file);
                            MultipartBody.Part part = MultipartBody.Part.createFormData("files", fileName, new ProgressRequestBody(requestBody,
                                    new ProgressRequestBody.ProgressListener() {
                                        @Override
                                        public void onProgress(long bytesWritten, long contentLength) {
                                            NamedCount progress = NamedCount.create(taskId, (int) (100 * bytesWritten / contentLength));
                                            EventBus.getDefault().post(progress);
                                        }
                                    }));
                            return chatApi.uploadFile(uploadUrl, part)
                                    .zipWith(Observable.just(fileSid), new Func2<String, String, String>() {
                                        @Override
                                        public String call(String responseStr, String message) {
                                            return message;
                                        }
                                    });
                        } else {
                            return Observable.empty();
                        }
                    }
                })
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object result) {
                        return finishUpload((String) result);
                    }

                    public Observable<String> finishUpload(String fileSid) {
                        long dueTime = System.currentTimeMillis() - startTime;
                        return chatApi.finishFile(fileSid, dueTime);
                    }
                })
                .compose(RxUtil.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object result) {
                        handleUploadResult((String) result);
                    }

                    public void handleUploadResult(String s) {}
                }, RxUtil.errorAction(new Action0() {
                            @Override
                            public void call() {
                                updateMessageStatus(taskId, 2);
                                uploadTasks.remove(taskId);
                            }
                        }), new Action0() {
                            @Override
                            public void call() {
                                updateMessageStatus(taskId, 0);
                                uploadTasks.remove(taskId);
                            }
                        });

        // Stored under the tmpId that onFileUploadCancelEvent looks up.
        uploadTasks.put(taskId, subscription);
    }

    /**
     * Streams the server file for taskId into target and posts KeyedCount progress; total must be
     * the expected byte size, because percent is computed against it.
     */
    public void downloadToFile(final String taskId, final File target, final long total) {
        final Subscription subscription = chatApi
                .downloadFile(taskId)
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object result) {
                        return writeResponse((ResponseBody) result);
                    }

                    // Wraps the blocking copy in an Observable that emits the running byte count
                    // after each chunk, so progress follows the actual writes.
                    public Observable<Long> writeResponse(ResponseBody responseBody) {
                        return Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object o) {
                                writeTo((Subscriber) o);
                            }

                            public void writeTo(Subscriber<? super Long> emitter) {
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(target);
                                    InputStream is = responseBody.byteStream();
                                    // Reads in 1024-byte chunks; each onNext carries the
                                    // cumulative bytes written so far, not the chunk size.
                                    byte[] buffer = new byte[1024];
                                    long accumulated = 0;
                                    int read;
                                    while ((read = is.read(buffer)) != -1) {
                                        fos.write(buffer, 0, read);
                                        accumulated += read;
                                        emitter.onNext(accumulated);
                                    }
                                    emitter.onCompleted();
                                } catch (Exception e) {
                                    // Any I/O failure goes to onError, which leads to the partly
                                    // written file being deleted.
                                    emitter.onError(e);
                                } finally {
                                    // Both streams are closed on every path, including errors.
                                    IoUtils.closeQuietly(fos);
                                    responseBody.close();
                                }
                            }
                        });
                    }
                })
                .sample(100, TimeUnit.MILLISECONDS)
                .compose(RxUtil.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object result) {
                        handleProgress((Long) result);
                    }

                    public void handleProgress(Long bytesRead) {
                        // Percent of the expected total, e.g. 300 of 1200 bytes gives 25; the
                        // 100-millisecond sample upstream limits these events to about ten per
                        // second.
                        KeyedCount progress = KeyedCount.create(taskId, (int) (100 * bytesRead / total));
                        EventBus.getDefault().post(progress);
                    }
                }, RxUtil.errorAction(new Action0() {
                            @Override
                            public void call() {
                                // Error path: forgets the task and deletes whatever part of target
                                // was written.
                                downloadTasks.remove(taskId);
                                if (target.exists()) {
                                    target.delete();
                                }
                            }
                        }), new Action0() {
                            @Override
                            public void call() {
                                downloadTasks.remove(taskId);
                                // After a successful download, cancelRemoteFile is called with the
                                // same id, then a toast names the saved file.
                                cancelRemoteFile(taskId);
                                ToastUtils.showLongToast("" + target.getName() + "】文件已下载完成");
                            }
                        });

        downloadTasks.put(taskId, subscription);
    }

    /**
     * Calls refuseFile for the given id; its result is unused, and errors go to
     * RxUtil.ignoreErrorAction.
     */
    private void cancelRemoteFile(String fileSid) {
        chatApi.refuseFile(fileSid)
                .compose(RxUtil.<String>mainThread())
                .subscribe(RxUtil.ignoreErrorAction(new Action1() {
                    @Override public void call(Object result) {
                        handleRefuse((String) result);
                    }

                    public void handleRefuse(String s) {

                    }
                }));
    }

    /**
     * Cancels an upload whose tmpId arrives wrapped in a StringWrapper; runs on an EventBus
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFileUploadCancelEvent(StringWrapper event) {
        String taskId = event.getValue();
        Subscription subscription = uploadTasks.remove(taskId);
        // Nothing happens for unknown or finished tasks, because their entries were already
        // removed.
        if (subscription != null) {
            // Status 2 is written before unsubscribing; after unsubscribe neither the error nor
            // the completion callback runs, so this remains the final status.
            updateMessageStatus(taskId, 2);
            subscription.unsubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFileDownloadCancelEvent(FileAttachment event) {
        // The event name is the download task id, and its file is the target being written.
        String taskId = event.getName();
        Subscription subscription = downloadTasks.remove(taskId);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The target is deleted even when no running task was found, removing a partial or
        // finished file.
        File target = event.getFile();
        if (target != null && target.exists()) {
            target.delete();
        }
    }
}
