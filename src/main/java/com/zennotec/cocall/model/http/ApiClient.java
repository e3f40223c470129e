/*
 * Builds one shared OkHttpClient and a Retrofit ApiService from it, keeps both in static fields,
 * and offers each endpoint as a method that returns an rx Observable. Constructing an ApiClient
 * runs initClient() and then buildApiService(), so an instance must exist before any endpoint
 * method is called, because apiService is null until then. Each request goes through the
 * interceptors in the order they are added: the debug logger when ConfigFlags.enabled is set, the
 * connectivity check, and then the token header. Most methods compose RxUtil.handleResult(). The
 * streamed downloads, checkUpdate and uploadFile hand back the raw Observable.
 */
package com.zennotec.cocall.model.http;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.orhanobut.logger.Logger;
import com.zennotec.cocall.exception.NetworkException;
import com.zennotec.cocall.model.http.message.ContactSync;
import com.zennotec.cocall.model.http.message.CorpList;
import com.zennotec.cocall.model.http.message.CorpSync;
import com.zennotec.cocall.model.http.message.DataSync;
import com.zennotec.cocall.model.http.message.FileList;
import com.zennotec.cocall.model.http.message.GroupInfoWrapper;
import com.zennotec.cocall.model.http.message.ListUpdate;
import com.zennotec.cocall.model.http.message.MessageDetail;
import com.zennotec.cocall.model.http.message.MessageEnvelope;
import com.zennotec.cocall.model.http.message.MessageList;
import com.zennotec.cocall.model.http.message.MessageSyncResult;
import com.zennotec.cocall.model.http.message.MisMessagePage;
import com.zennotec.cocall.model.http.message.PushConfig;
import com.zennotec.cocall.model.http.message.ResultList;
import com.zennotec.cocall.model.http.message.Schedule;
import com.zennotec.cocall.model.http.message.ScheduleList;
import com.zennotec.cocall.model.http.message.ScheduleRequest;
import com.zennotec.cocall.model.http.message.UidList;
import com.zennotec.cocall.model.http.message.UploadCheck;
import com.zennotec.cocall.model.http.message.UserInfoUpdate;
import com.zennotec.cocall.model.http.message.User;
import com.zennotec.cocall.model.http.message.VersionInfo;
import com.zennotec.cocall.util.AndroidUtils;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.ConfigFlags;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocall.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;

/**
 * 网络请求
 */

public class ApiClient {

    /**
     * Static and shared by every ApiClient instance. Each construction replaces it with a newly
     * built client, while reloadApi() keeps the current one.
     */
    private static OkHttpClient client = null;
    /**
     * Written by initApi() and reloadApi(). The endpoint methods read it at call time, so after a
     * reload they already use the new base URL.
     */
    private static ApiService apiService = null;

    public ApiClient() {
        initApi();
    }

    /**
     * The client must be built first, because buildApiService() hands ApiClient.client to
     * Retrofit. A failure while building the service is only logged. apiService then keeps its
     * previous value, which is null on the first construction, and later endpoint calls throw
     * NullPointerException.
     */
    private void initApi() {
        initClient();
        try {
            ApiClient.apiService = buildApiService();
        } catch (Exception e) {
            Logger.e(e, "初始化网络请求失败");
        }
    }

    // 初始化client
    private static void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Logging and Stetho are attached only when ConfigFlags.enabled is true. BASIC logs just
        // the request and response lines, without headers or bodies. Stetho is a network
        // interceptor, so it runs after the application interceptors below and sees the cc_token
        // header. It never sees responses served from the cache.
        if (ConfigFlags.enabled) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        File cacheDir = new File(AppConstants.netCacheDir);
        // The HTTP response cache is 50 × 1024 × 1024 = 52,428,800 bytes under
        // AppConstants.netCacheDir. OkHttp stores only responses whose headers allow caching.
        builder.cache(new Cache(cacheDir, 50L * 1024L * 1024L)); // 50M

        // When AndroidUtils.isNetworkAvailable() is false, the request is rejected before any
        // connection is tried. An offline call therefore fails at once with NetworkException
        // instead of waiting out the 5 second connect timeout.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originRequest = chain.request();
                // 对离线网络进行拦截
                if (!AndroidUtils.isNetworkAvailable()) {
                    throw new NetworkException("网络连接不可用");
                }

                Response response = chain.proceed(originRequest);

                return response;
            }
        });

        // The token is read from AppPrefs on every request rather than once. A token saved after
        // login therefore applies to later calls without rebuilding the client. With an empty
        // token the request goes out unchanged. addHeader appends, so a request that already
        // carries cc_token would send two values.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String token = AppPrefs.getCcToken();
                Request originRequest = chain.request();
                Response response = chain.proceed(
                        StringUtils.isNotEmpty(token) ?
                                originRequest.newBuilder().addHeader("cc_token", token).build() : originRequest);

                return response;
            }
        });

        // The connect timeout is 5 seconds, and each socket read or write may take up to 20
        // seconds. These limits apply per operation, not to the whole call, so a long transfer
        // that keeps moving data does not time out.
        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        // Lets OkHttp retry a request after some connection failures, such as a stale pooled
        // connection, before reporting an error.
        builder.retryOnConnectionFailure(true);

        ApiClient.client = builder.build();
    }

    /**
     * Reads ServerUtils.getBaseUrl() each time it runs, which is how reloadApi() picks up a
     * changed server address. Retrofit throws IllegalArgumentException if the base URL's path does
     * not end in "/".
     */
    private static ApiService buildApiService() {
        // Retrofit asks converter factories in the order they are added. String, primitive and
        // boxed values, such as multipart text parts and plain String responses like uploadFile,
        // are handled by the scalars converter as plain text. All other types, including
        // ApiResponse and @Body objects, fall through to Gson. If Gson came first, String parts
        // would be sent as quoted JSON.
        return new Retrofit.Builder()
                .baseUrl(ServerUtils.getBaseUrl())
                .client(ApiClient.client)
                .addConverterFactory(ScalarsConverterFactory.create()) // 返回字符串
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    // 重新加载ApiService
    public synchronized static void reloadApi() {
        ApiClient.apiService = buildApiService();
    }

    /**
     * The transformer from RxUtil.handleResult() turns the ApiResponse<PushConfig> stream into
     * a PushConfig stream, as the return type shows; the other wrapped calls work the same way.
     * The pushConfig argument is sent as the "extra" part.
     */
    public Observable<PushConfig> login(String username, String password, String pushConfig) {
        return ApiClient.apiService.login(username, password, pushConfig)
                .compose(RxUtil.handleResult());
    }

    public Observable<String> logout() {
        return apiService.logout().compose(RxUtil.handleResult());
    }

    public Observable<CorpList> getCorps(Long timestamp) {
        return apiService.getCorps(timestamp).compose(RxUtil.handleResult());
    }

    public Observable<CorpSync> getOrganInfo(Integer corpId, Long timestamp) {
        return apiService.getOrganInfo(corpId, timestamp).compose(RxUtil.handleResult());
    }

    /**
     * A null timestamp or size is left out of the query string rather than sent empty.
     */
    public Observable<DataSync> getRecentContacts(Long timestamp, Integer size) {
        return apiService.getRecentContacts(timestamp, size).compose(RxUtil.handleResult());
    }

    public Observable<List<MessageEnvelope>> getRecentRecords(String id, int type, Long msgId, Integer size) {
        return apiService.getRecentRecords(id, type, msgId, size).compose(RxUtil.handleResult());
    }

    public Observable<List<MessageEnvelope>> getMoreRecords(String id, int type, Long msgId, Integer size) {
        return apiService.getMoreRecords(id, type, msgId, size).compose(RxUtil.handleResult());
    }

    /**
     * ApiService.getNextRecords takes a primitive long, so msgId is unboxed here and must not be
     * null. The two record calls above would simply leave a null msgId out of the query.
     */
    public Observable<List<MessageEnvelope>> getNextRecords(String id, int type, Long msgId, Integer size) {
        return apiService.getNextRecords(id, type, msgId, size).compose(RxUtil.handleResult());
    }

    /**
     * id, type and data become text parts. Each element of fileList is added as its own part and
     * must already carry its name and body. A null or empty list sends only the three text parts.
     */
    public Observable<Map<String, Long>> sendMessage(String id, int type, String data, List<MultipartBody.Part> fileList) {
        return apiService.sendMessage(id, type, data, fileList).compose(RxUtil.handleResult());
    }

    public Observable<String> deleteChatRecord(String id, int type) {
        return apiService.deleteChatRecord(id, type).compose(RxUtil.handleResult());
    }


    public Observable<ScheduleList> fetchSchedules(Long timestamp) {
        return apiService.fetchSchedules(timestamp).compose(RxUtil.handleResult());
    }

    /**
     * Both values go into the URL path as plain decimals, so month 3 becomes /3, not /03.
     */
    public Observable<List<Schedule>> getSchedulesByMonth(int year, int month) {
        return apiService.getSchedulesByMonth(year, month).compose(RxUtil.handleResult());
    }

    public Observable<String> receiveSchedule(String sid, boolean accept) {
        return apiService.receiveSchedule(sid, accept).compose(RxUtil.handleResult());
    }

    public Observable<String> confirmSchedule(String sid, int status) {
        return apiService.confirmSchedule(sid, status).compose(RxUtil.handleResult());
    }

    public Observable<Integer> getScheduleStatus(String sid) {
        return apiService.getScheduleStatus(sid).compose(RxUtil.handleResult());
    }

    public Observable<String> createSchedule(ScheduleRequest schedule) {
        return apiService.createSchedule(schedule).compose(RxUtil.handleResult());
    }

    public Observable<Long> modifySchedule(ScheduleRequest schedule) {
        return apiService.modifySchedule(schedule).compose(RxUtil.handleResult());
    }

    public Observable<Long> deleteSchedule(String sid) {
        return apiService.deleteSchedule(sid).compose(RxUtil.handleResult());
    }

    public Observable<ContactSync> fetchContacts(Long timestamp) {
        return apiService.fetchContacts(timestamp).compose(RxUtil.handleResult());
    }

    public Observable<String> addContact(int uid, String groupId) {
        return apiService.addContact(uid, groupId).compose(RxUtil.handleResult());
    }

    public Observable<String> deleteContact(int uid, String groupId) {
        return apiService.deleteContact(uid, groupId).compose(RxUtil.handleResult());
    }

    public Observable<String> deleteGroup(String group) {
        return apiService.deleteGroup(group).compose(RxUtil.handleResult());
    }

    /**
     * content, size and page become query parameters, and a null size or page is left out of the
     * URL.
     */
    public Observable<MessageList> searchRecords(String content, Integer size, Integer page) {
        return apiService.searchRecords(content, size, page).compose(RxUtil.handleResult());
    }

    public Observable<String> markRead(String ids, String types, String msgIds) {
        return apiService.markRead(ids, types, msgIds).compose(RxUtil.handleResult());
    }

    /**
     * The streamed body comes back without RxUtil.handleResult(). The call runs on whichever
     * thread subscribes, so the caller picks the threads and must close the body.
     */
    public Observable<ResponseBody> getChatFile(String metaId) {
        return apiService.downloadChatFile(metaId);
    }

    public Observable<String> checkPassword(String username, String password) {
        return apiService.checkPassword(username, password).compose(RxUtil.handleResult());
    }

    public Observable<ResultList> getGroupInfo(String groupId) {
        return apiService.getGroupInfo(groupId).compose(RxUtil.handleResult());
    }

    public Observable<ListUpdate> fetchGroups(Long timestamp) {
        return apiService.fetchGroups(timestamp).compose(RxUtil.handleResult());
    }

    public Observable<UidList> addGroupMembers(String chatId, String uids) {
        return apiService.addGroupMembers(chatId, uids).compose(RxUtil.handleResult());
    }

    /**
     * The kick, quit, rename and favourite calls return untyped maps decoded by Gson, in which
     * JSON numbers arrive as Double values.
     */
    public Observable<Map<String, Object>> kickGroupMembers(String chatId, String uids) {
        return apiService.kickGroupMembers(chatId, uids).compose(RxUtil.handleResult());
    }

    public Observable<Map<String, Object>> quitGroup(String chatId) {
        return apiService.quitGroup(chatId).compose(RxUtil.handleResult());
    }

    public Observable<Map<String, Object>> changeGroupName(String chatId, String name) {
        return apiService.changeGroupName(chatId, name).compose(RxUtil.handleResult());
    }

    public Observable<Map<String, Object>> favMessages(String msgIds) {
        return apiService.favMessages(msgIds).compose(RxUtil.handleResult());
    }

    public Observable<Map<String, Object>> unfavMessages(String msgIds) {
        return apiService.unfavMessages(msgIds).compose(RxUtil.handleResult());
    }

    public Observable<GroupInfoWrapper> createGroup(String members, String name) {
        return apiService.createGroup(members, name).compose(RxUtil.handleResult());
    }

    /**
     * Not passed through RxUtil.handleResult(), since VersionInfo is not wrapped in
     * ApiResponse. Threading is left to the caller.
     */
    public Observable<VersionInfo> checkUpdate(Integer currentVersionCode) {
        return apiService.checkUpdate(currentVersionCode);
    }

    /**
     * Streamed like getChatFile() and not unwrapped. The caller reads the update body and closes
     * it.
     */
    public Observable<ResponseBody> downloadUpdate() {
        return apiService.downloadUpdate();
    }

    /**
     * The part must name itself and carry the file body, because ApiService declares it without a
     * part name.
     */
    public Observable<Map<String, Object>> editAvatar(MultipartBody.Part file) {
        return apiService.editAvatar(file).compose(RxUtil.handleResult());
    }

    public Observable<String> changePassword(String oldPwd, String newPwd) {
        return apiService.changePassword(oldPwd, newPwd).compose(RxUtil.handleResult());
    }

    /**
     * uid is placed in the URL path, and a null timestamp leaves the ts query out.
     */
    public Observable<User> getUserInfo(int uid, Long timestamp) {
        return apiService.getUserInfo(uid, timestamp).compose(RxUtil.handleResult());
    }

    public Observable<String> editUserInfo(UserInfoUpdate userInfoUpdate) {
        return apiService.editUserInfo(userInfoUpdate).compose(RxUtil.handleResult());
    }

    public Observable<MisMessagePage> fetchMis(Long timestamp, Integer size) {
        return apiService.fetchMis(timestamp, size).compose(RxUtil.handleResult());
    }

    public Observable<MessageSyncResult> getMisMessages(String misId, Long timestamp, Integer size) {
        return apiService.getMisMessages(misId, timestamp, size).compose(RxUtil.handleResult());
    }

    public Observable<List<MessageDetail>> fetchMoreMisMessages(String misId, Long msgId, Integer size) {
        return apiService.fetchMoreMisMessages(misId, msgId, size).compose(RxUtil.handleResult());
    }

    public Observable<String> readAllMisMessages(String misId) {
        return apiService.readAllMisMessages(misId).compose(RxUtil.handleResult());
    }

    public Observable<FileList> fetchFileList() {
        return apiService.getFileList().compose(RxUtil.handleResult());
    }

    public Observable<String> refuseFile(String metaId) {
        return apiService.refuseFile(metaId).compose(RxUtil.handleResult());
    }

    /**
     * bytesLength is a primitive long, so the size part is always sent. A null timestamp leaves
     * the ts part out of the form.
     */
    public Observable<UploadCheck> prepareFile(String chatId, int type,
                                            String fileName, String hash,
                                            long bytesLength, Long timestamp) {
        return apiService.prepareFile(chatId, type, fileName, hash, bytesLength, timestamp)
                .compose(RxUtil.handleResult());
    }

    /**
     * Returned without RxUtil.handleResult(). The String is the raw response text for the
     * caller to interpret.
     */
    public Observable<String> uploadFile(String postUrl, MultipartBody.Part file) {
        // An absolute postUrl replaces the base URL for this call. The shared client's
        // interceptors, including the token header, still apply.
        return apiService.uploadFile(postUrl, file);
    }

    /**
     * costTime is sent as a decimal text part.
     */
    public Observable<String> finishFile(String fileSid, long costTime) {
        return apiService.finishFile(fileSid, costTime).compose(RxUtil.handleResult());
    }

    /**
     * Streamed from the file download path. The body is not unwrapped or buffered in memory, and
     * the caller must close it.
     */
    public Observable<ResponseBody> downloadFile(String metaId) {
        return apiService.downloadFile(metaId);
    }

}
