/*
 * Presents one chat session: it pages message history from the server, turns each server envelope
 * into a ChatRecord with its sender's profile attached, keeps the records in one list and asks the
 * view to refresh after each change. open stores the session fields, then starts loadLatest and
 * loadTitle. loadLatest always chains into loadEarlier, while loadBefore and loadAfter extend the
 * list at either end on demand. The volatile loading flag makes loadLatest, loadBefore and
 * loadAfter return early while a page request is in flight; the callbacks clear it. The Realm
 * instance exists only between attachView and detachView.
 */
package com.zennotec.cocall.presenter;

import android.os.Environment;

import com.orhanobut.logger.Logger;
import com.zennotec.android.commons.io.IOUtils;
import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.exception.ServiceException;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.chat.UserSettings;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.MessageEnvelope;
import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.mvp.contract.Title.TitlePresenter;
import com.zennotec.cocall.mvp.contract.Title.TitleView;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.UnitConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import okhttp3.ResponseBody;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChatPresenter extends BasePresenter<TitleView> implements TitlePresenter {

    private ApiClient api;
    /**
     * Package-private so ChatPresenter_MembersInjector can assign it after construction; like
     * groupDao it is still null inside the constructor.
     */
    ScheduleRepository groupCache;
    GroupRepository groupDao;
    private ContactRepository localStore;

    /**
     * Index 0 is the anchor for fetching older pages and the last index for newer ones;
     * loadEarlier and loadBefore prepend, loadAfter appends and loadLatest replaces the whole
     * list.
     */
    private List<ChatRecord> records = new ArrayList<>();
    private String sessionId;
    private int sessionType;
    private Long anchorId;
    private Realm realm;

    /**
     * Both flags start true and are only ever set to false, when a page comes back shorter than 20
     * records, so once cleared every later loadBefore or loadAfter call returns at once.
     */
    private volatile boolean hasMoreBefore = true;
    private volatile boolean hasMoreAfter = true;
    private volatile boolean loading = false;
    /**
     * Maps sender id to one shared UserProfile, so every record from the same sender points at the
     * same object and a placeholder filled in later updates all of them together.
     */
    private Map<Integer, UserProfile> cachedUsers = new HashMap<>();

    public ChatPresenter(ApiClient api, ContactRepository localStore){
        this.api = api;
        this.localStore = localStore;
    }

    @Override
    public void attachView(TitleView view) {
        // The base class attaches the view first; the Realm opened next must be released by
        // detachView.
        super.attachView(view);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        realm.close();
    }

    /**
     * Must run after member injection and attachView, since loadTitle uses groupCache, groupDao
     * and view; a null anchorId is passed through to getNextRecords unchanged.
     */
    public void open(String sessionId, int sessionType, Long anchorId){
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.anchorId = anchorId;
        loadLatest(anchorId);
        loadTitle();
    }

    /**
     * sessionType 1 reads sessionId as a numeric user id (parseInt throws NumberFormatException if
     * it is not one), 3 reads it as a group id, and any other type sets no title.
     */
    public void loadTitle(){
        Subscription subscription = null;
        if (sessionType == 1){
            final int id = Integer.parseInt(sessionId);
            subscription = groupCache.getSchedule(id)
                    .compose(RxUtil.<UserProfile>ioToMain())
                    .subscribe(RxUtil.<UserProfile>safeAction(new Action1<UserProfile>() {
                        @Override
                        public void call(UserProfile user) {
                            if (user == null){
                                // With no profile found, the title falls back to the raw id, e.g.
                                // "42".
                                view.setTitle(String.valueOf(id));
                                return;
                            }

                            if (!user.isEnabled()){
                                // TODO 提示联系人已经停用
                            }
                            view.setTitle(user.getName());
                        }
                    }));
        }
        else if (sessionType == 3){
            String id = sessionId;
            subscription = groupDao.loadGroup(id)
                    .compose(RxUtil.<UserSettings>ioToMain())
                    .subscribe(RxUtil.<UserSettings>safeAction(new Action1<UserSettings>() {
                        @Override
                        public void call(UserSettings group) {
                            if (group == null) {
                                view.setTitle("未知讨论组");
                                return;
                            }

                            // 获取用户自定义讨论组名称
                            String name = group.getName();
                            // A null custom name triggers a second request that builds a name from
                            // the members; it is added inside the callback because the outer
                            // subscription has already been stored.
                            if (name != null) {
                                view.setTitle(name);
                            } else {
                                // 自定义的讨论组名称为空
                                addSubscription(groupDao.buildGroupNameFromMembers(sessionId)
                                        .subscribe(RxUtil.<String>safeAction(new Action1<String>() {
                                            @Override
                                            public void call(String name) {
                                                onGroupNameLoaded(name);
                                            }

                                            public void onGroupNameLoaded(String name) {
                                                view.setTitle(name);
                                            }
                                        })));
                            }
                        }
                    }));
        }

        // Null when sessionType is neither 1 nor 3.
        if (subscription != null)
            addSubscription(subscription);
    }

    /**
     * Fetches up to 10 records after anchorId in server order. On success it replaces records and
     * calls loadEarlier with the first record's send time, so loading stays true across both
     * requests and is cleared only in loadEarlier's callback, or here if this request fails.
     */
    public void loadLatest(final Long anchorId){
        // A call made while another page is loading is dropped, not queued.
        if (loading)
            return;

        loading = true;
        Subscription subscription;
        subscription = api.getNextRecords(sessionId, sessionType, anchorId, 10)
                .map(new Func1<List<MessageEnvelope>, List<ChatRecord>>() {
                    @Override
                    public List<ChatRecord> call(List<MessageEnvelope> envelopes) {
                        // A null or empty server response becomes an immutable empty list, so
                        // downstream code sees no null.
                        if (envelopes == null || envelopes.isEmpty())
                            return Collections.emptyList();

                        List<ChatRecord> records = new ArrayList<>();
                        for (int i = 0, size = envelopes.size(); i < size; i++) {
                            final MessageEnvelope envelope = envelopes.get(i);
                            records.add(toChatRecord(envelope));
                        }
                        return records;
                    }
                })
                .compose(RxUtil.<List<ChatRecord>>ioToMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loading = false;
                    }
                })
                .subscribe(RxUtil.<List<ChatRecord>>safeAction(new Action1<List<ChatRecord>>() {
                    @Override
                    public void call(List<ChatRecord> records) {
                        onLatestLoaded(records);
                    }

                    public void onLatestLoaded(List<ChatRecord> records) {
                        // An empty newer page leaves records untouched and still loads older
                        // history with a null anchor.
                        if (records == null || records.size() == 0){
                            loadEarlier(null);
                            return;
                        }

                        // Discards whatever the list held before.
                        ChatPresenter.this.records = records;
                        ChatPresenter.this.loadEarlier(records.get(0).getSendTime());
                    }
                }));
        addSubscription(subscription);
    }

    /**
     * Does not check or set loading itself; it relies on loadLatest having set it and clears it in
     * its second action. It asks for 11 older records and reverses the page, so a response [c, b,
     * a] is prepended as [a, b, c].
     */
    public void loadEarlier(Long anchor){
        Subscription subscription;
        subscription = api.getMoreRecords(sessionId, sessionType, anchor, 11)
                .map(new Func1<List<MessageEnvelope>, List<ChatRecord>>() {
                    @Override
                    public List<ChatRecord> call(List<MessageEnvelope> envelopes) {
                        if (envelopes == null || envelopes.isEmpty())
                            return Collections.emptyList();

                        List<ChatRecord> records = new ArrayList<>();
                        for (int i = envelopes.size() - 1; i >= 0; i--) {
                            final MessageEnvelope envelope = envelopes.get(i);
                            records.add(toChatRecord(envelope));
                        }
                        return records;
                    }
                })
                .compose(RxUtil.<List<ChatRecord>>ioToMain())
                .subscribe(RxUtil.<List<ChatRecord>>safeAction(new Action1<List<ChatRecord>>() {
                    @Override
                    public void call(List<ChatRecord> records) {
                        onEarlierLoaded(records);
                    }

                    public void onEarlierLoaded(List<ChatRecord> records) {
                        final int srcCount = ChatPresenter.this.records.size();
                        final int addSize = records.size();
                        ChatPresenter.this.records.addAll(0, records);
                        // TODO 滚动条回到正确的位置
                        view.showLoading();
                        // More than 5 new records passes addSize - 2 to setTitleRes (11 gives 9);
                        // 5 or fewer passes addSize unchanged (4 gives 4).
                        if (addSize > 5){
                            view.setTitleRes(addSize - 2);
                        }
                        else {
                            view.setTitleRes(addSize);
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        loading = false;
                    }
                }));

        addSubscription(subscription);
    }

    /**
     * Loads up to 20 records older than the current first record and prepends them in the same
     * reversed order as loadEarlier.
     */
    public void loadBefore(){
        if (!hasMoreBefore || loading){
            return;
        }
        loading = true;

        Subscription subscription;
        Long anchorTime;
        anchorTime = records.isEmpty() ? null : records.get(0).getSendTime();
        // With an empty list there is no anchor, so the flag is released and nothing is requested.
        if (anchorTime == null) {
            loading = false;
            return;
        }

        subscription = api.getMoreRecords(sessionId, sessionType, anchorTime, 20)
                .map(new Func1<List<MessageEnvelope>, List<ChatRecord>>() {
                    @Override
                    public List<ChatRecord> call(List<MessageEnvelope> envelopes) {
                        if (envelopes == null || envelopes.isEmpty())
                            return Collections.emptyList();

                        List<ChatRecord> records = new ArrayList<>();
                        for (int i = envelopes.size() - 1; i >= 0; i--) {
                            MessageEnvelope envelope = envelopes.get(i);
                            records.add(toChatRecord(envelope));
                        }
                        return records;
                    }
                })
                .compose(RxUtil.<List<ChatRecord>>ioToMain())
                .subscribe(RxUtil.<List<ChatRecord>>safeAction(new Action1<List<ChatRecord>>() {
                    @Override
                    public void call(List<ChatRecord> records) {
                        onBeforeLoaded(records);
                    }

                    public void onBeforeLoaded(List<ChatRecord> records) {
                        // The short-page test comes before the empty check, so an empty page also
                        // stops further older loads.
                        if (records.size() < 20)
                            hasMoreBefore = false;
                        if (records.isEmpty())
                            return;

                        final int srcCount = ChatPresenter.this.records.size();
                        final int addSize = records.size();
                        ChatPresenter.this.records.addAll(0, records);
                        // TODO 滚动条回到正确的位置
                        view.showLoading();
                        // With srcCount 30 and addSize 20 the value is 25; with srcCount 3 and
                        // addSize 20 it is 23.
                        if (srcCount > 5){
                            view.setTitleRes(addSize + 5);
                        }
                        else{
                            view.setTitleRes(srcCount + addSize);
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        loading = false;
                    }
                }));

        addSubscription(subscription);
    }

    /**
     * Loads up to 20 records newer than the current last record, keeps the server order and
     * appends them.
     */
    public void loadAfter(){
        if (!hasMoreAfter || loading)
            return;
        loading = true;

        Subscription subscription;
        Long anchorTime;
        anchorTime = records.isEmpty() ? null : records.get(records.size() - 1).getSendTime();
        if (anchorTime == null) {
            loading = false;
            return;
        }

        subscription = api.getNextRecords(sessionId, sessionType, anchorTime, 20)
                .map(new Func1<List<MessageEnvelope>, List<ChatRecord>>() {
                    @Override
                    public List<ChatRecord> call(List<MessageEnvelope> envelopes) {
                        if (envelopes == null || envelopes.isEmpty())
                            return Collections.emptyList();

                        List<ChatRecord> records = new ArrayList<>();
                        for (int i = 0, size = envelopes.size(); i < size; i++) {
                            final MessageEnvelope envelope = envelopes.get(i);
                            records.add(toChatRecord(envelope));
                        }
                        return records;
                    }
                })
                .compose(RxUtil.<List<ChatRecord>>ioToMain())
                .subscribe(RxUtil.<List<ChatRecord>>safeAction(new Action1<List<ChatRecord>>() {
                    @Override
                    public void call(List<ChatRecord> records) {
                        onAfterLoaded(records);
                    }

                    public void onAfterLoaded(List<ChatRecord> records) {
                        if (records.size() < 20)
                            hasMoreAfter = false;
                        if (records.isEmpty())
                            return;

                        final int srcCount = ChatPresenter.this.records.size();
                        final int addSize = records.size();
                        ChatPresenter.this.records.addAll(records);
                        // TODO 滚动条回到正确的位置
                        view.showLoading();
                        // Passes the index of the record that was last before the append; a list
                        // of 30 gives 29.
                        view.setTitleRes(srcCount - 1);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        loading = false;
                    }
                }));

        addSubscription(subscription);
    }

    /**
     * Returns the live list, not a copy: later loads mutate it in place, and loadLatest swaps in a
     * new list that an earlier caller's reference will not see.
     */
    public List<ChatRecord> getRecords() {
        return records;
    }

    /**
     * Returns a display string at once. A file already on disk gives its scaled size, while a
     * relative path whose file is missing starts a background download and returns the
     * placeholder; after the download the view is refreshed, so a later call finds the file.
     */
    public String getVoiceLength(String path){
        String state = Environment.getExternalStorageState();
        // Without mounted external storage, nothing is read or downloaded.
        if (state.equals(Environment.MEDIA_MOUNTED)){
            // sd card exists
            URI uri = URI.create(path);
            String filePath;
            // URI.create throws IllegalArgumentException on a string that is not a valid URI. A
            // "file" URI is used as a local path; anything else is resolved under recordDir, so
            // "a/b.amr" becomes recordDir + "a/b.amr".
            if ("file".equals(uri.getScheme()))
                filePath = uri.getPath();
            else
                filePath = AppConstants.recordDir + path;

            File file = new File(filePath);
            // A relative path that resolves outside recordDir, for example through "..", gets the
            // placeholder and no download.
            if (!"file".equals(uri.getScheme()) && !isInsideDir(AppConstants.recordDir, file))
                return "加载中...";
            if (file.exists())
                return UnitConverter.roundUpScaled(new File(filePath).length()) + "\"";
            // A missing file: URI is never downloaded.
            if ("file".equals(uri.getScheme()))
                return "加载中...";

            // The download and file write run inside map, which is composed with ioToMain, so only
            // the final callback runs on the main thread.
            addSubscription(api.getChatFile(path)
                    .map(new Func1<ResponseBody, String>() {
                        @Override
                        public String call(ResponseBody responseBody) {
                            InputStream is = null;
                            FileOutputStream fos = null;
                            try {
                                is = responseBody.byteStream();
                                // Creates the missing parent directories before the file is
                                // created and written in 1 KB chunks.
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                                fos = new FileOutputStream(file);
                                byte[] res = new byte[1024];
                                int i;
                                while ((i = is.read(res)) != -1){
                                    fos.write(res, 0, i);
                                }
                                fos.flush();

                                // Re-reads the size from recordDir + path, the same file written
                                // above, since only non-file paths reach this code.
                                return UnitConverter.roundUpScaled(new File(AppConstants.recordDir + path).length()) + "\"";
                            } catch (IOException e) {
                                Logger.e(e, "保存语音文件异常");
                                // The IOException is logged and rethrown as a ServiceException so
                                // the error reaches the subscriber.
                                throw new ServiceException("下载语音文件出错");
                            } finally {
                                IOUtils.closeQuietly(fos);
                                responseBody.close();
                            }
                        }
                    })
                    .compose(RxUtil.<String>ioToMain())
                    .subscribe(RxUtil.<String>safeAction(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            onDownloaded(s);
                        }

                        // The computed length is discarded; refreshing the view makes the next
                        // getVoiceLength call read the file from disk.
                        public void onDownloaded(String length) {
                            view.showLoading();
                        }
                    })));
        }
        else {
            return "加载中...";
        }

        return "加载中...";
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
     * separator stops "/rec" from matching "/recordings/x", and a canonicalisation failure counts
     * as outside.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Looks up the sender in cachedUsers, then groupCache.findSchedule, and last fetches it
     * asynchronously. In the last case an empty placeholder is attached and cached right away, so
     * later messages from that sender reuse it without another fetch.
     */
    private ChatRecord toChatRecord(MessageEnvelope envelope) {
        ChatRecord source = MessageFormatter.toChatRecord(envelope);

        int userId = source.getSenderId();
        UserProfile user = cachedUsers.get(userId);
        if (user == null) {
            // 首先从本地缓存中读取
            user = groupCache.findSchedule(userId);
            if (user == null) {
                // 本地不存在，重新获取
                user = new UserProfile();
                final UserProfile holder = user;
                addSubscription(groupCache.fetchSchedule(userId, null)
                        .compose(RxUtil.<UserProfile>ioToMain())
                        .subscribe(RxUtil.<UserProfile>safeAction(new Action1<UserProfile>() {
                            @Override
                            public void call(UserProfile fetched) {
                                onUserFetched(fetched);
                            }

                            public void onUserFetched(UserProfile fetched) {
                                // Copies fields into the placeholder instead of replacing it,
                                // because records already hold that object, then asks the view to
                                // refresh.
                                holder.setType(fetched.getType());
                                holder.setName(fetched.getName());
                                view.showLoading();
                            }
                        })));
            }
            // Caches both the locally found profile and the placeholder.
            cachedUsers.put(userId, user);
            source.setMessage(user);
        } else {
            source.setMessage(user);
        }

        return source;
    }
}
