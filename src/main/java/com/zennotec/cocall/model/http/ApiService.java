/*
 * Declares the HTTP endpoints that Retrofit turns into the ApiService implementation built in
 * ApiClient. Each method's annotations give the verb and path. Its parameter annotations place
 * arguments in the query string (@Query), the URL path (@Path), multipart form parts (@Part) or a
 * JSON body (@Body). Most responses are ApiResponse envelopes for ApiClient to unwrap. The
 * streamed downloads, the update check and uploadFile come back without that wrapper. Every path
 * starts with "/", so Retrofit resolves it from the host root and drops any path the base URL
 * carries.
 */
package com.zennotec.cocall.model.http;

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

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * define all api request
 */
public interface ApiService {

    /**
     * login and checkPassword use /api paths outside /api/pro, as do the /update endpoints. The
     * three values go as text parts of a multipart POST, and a null value is skipped rather than
     * sent empty.
     */
    @Multipart
    @POST("/api/login")
    Observable<ApiResponse<PushConfig>> login(@Part("username") String username,
                                           @Part("password") String password,
                                           @Part("extra") String extra);

    /**
     * A POST with no parameters is sent with an empty request body.
     */
    @POST("/api/pro/logout")
    Observable<ApiResponse<String>> logout();

    @GET("/api/pro/organ/getCorps")
    Observable<ApiResponse<CorpList>> getCorps(@Query("ts") Long timestamp);

    @GET("/api/pro/organ/getOrganInfo")
    Observable<ApiResponse<CorpSync>> getOrganInfo(@Query("corpId") Integer corpId, @Query("ts") Long timestamp);

    @GET("/api/pro/chat/getRecentContact")
    Observable<ApiResponse<DataSync>> getRecentContacts(@Query("ts") Long timestamp, @Query("size") Integer size);

    /**
     * The three record calls take the same four query parameters and differ only in their path.
     */
    @GET("/api/pro/chat/getRecentRecord")
    Observable<ApiResponse<List<MessageEnvelope>>> getRecentRecords(@Query("id") String id,
                                                                 @Query("type") int type,
                                                                 @Query("msgId") Long msgId,
                                                                 @Query("size") Integer size);

    @GET("/api/pro/chat/getMoreRecord")
    Observable<ApiResponse<List<MessageEnvelope>>> getMoreRecords(@Query("id") String id,
                                                               @Query("type") int type,
                                                               @Query("msgId") Long msgId,
                                                               @Query("size") Integer size);

    /**
     * msgId is a primitive long here, unlike the boxed Long in the two calls above, so it always
     * appears in the query.
     */
    @GET("/api/pro/chat/getNextRecord")
    Observable<ApiResponse<List<MessageEnvelope>>> getNextRecords(@Query("id") String id,
                                                               @Query("type") int type,
                                                               @Query("msgId") long msgId,
                                                               @Query("size") Integer size);

    @Multipart
    @POST("/api/pro/chat/sendMsg")
    Observable<ApiResponse<Map<String, Long>>> sendMessage(@Part("id") String id,
                                                        @Part("type") int type,
                                                        @Part("data") String data,
                                                        @Part List<MultipartBody.Part> fileList);

    @Multipart
    @POST("/api/pro/chat/readMsg")
    Observable<ApiResponse<String>> markRead(@Part("ids") String ids,
                                          @Part("types") String types,
                                          @Part("msgIds") String msgIds);

    @Multipart
    @POST("/api/pro/chat/delete")
    Observable<ApiResponse<String>> deleteChatRecord(@Part("id") String id, @Part("type") int type);

    @GET("/api/pro/chat/searchAllRecord")
    Observable<ApiResponse<MessageList>> searchRecords(@Query("content") String content,
                                                    @Query("size") Integer size,
                                                    @Query("page") Integer page);

    @GET("/api/pro/chat/getFile/{metaId}")
    @Streaming
    Observable<ResponseBody> downloadChatFile(@Path("metaId") String metaId);

    @Multipart
    @POST("/api/checkPwd")
    Observable<ApiResponse<String>> checkPassword(@Part("username") String username,
                                               @Part("password") String password);

    /**
     * The group id is sent under the query name p.
     */
    @GET("/api/pro/group/info")
    Observable<ApiResponse<ResultList>> getGroupInfo(@Query("p") String groupId);

    @GET("/api/pro/group/fetch")
    Observable<ApiResponse<ListUpdate>> fetchGroups(@Query("ts") Long timestamp);

    @Multipart
    @POST("/api/pro/group/create")
    Observable<ApiResponse<GroupInfoWrapper>> createGroup(@Part("member") String member,
                                                       @Part("name") String name);

    @Multipart
    @POST("/api/pro/group/add")
    Observable<ApiResponse<UidList>> addGroupMembers(@Part("id") String chatId, @Part("uids") String uids);

    @Multipart
    @POST("/api/pro/group/kick")
    Observable<ApiResponse<Map<String, Object>>> kickGroupMembers(@Part("id") String chatId,
                                                               @Part("uids") String uids);

    @Multipart
    @POST("/api/pro/group/quit")
    Observable<ApiResponse<Map<String, Object>>> quitGroup(@Part("id") String chatId);

    @Multipart
    @POST("/api/pro/group/changeName")
    Observable<ApiResponse<Map<String, Object>>> changeGroupName(@Part("id") String chatId,
                                                              @Part("name") String name);

    @Multipart
    @POST("/api/pro/group/fav")
    Observable<ApiResponse<Map<String, Object>>> favMessages(@Part("ids") String msgIds);

    @Multipart
    @POST("/api/pro/group/unfav")
    Observable<ApiResponse<Map<String, Object>>> unfavMessages(@Part("ids") String msgIds);

    /**
     * Returns VersionInfo directly, without the ApiResponse envelope, and a null version leaves
     * the query out.
     */
    @GET("/update/info")
    Observable<VersionInfo> checkUpdate(@Query("version") Integer version);

    @GET("/update/download")
    @Streaming
    Observable<ResponseBody> downloadUpdate();

    /**
     * file is a ready-made part that names itself, as in sendMessage.
     */
    @Multipart
    @POST("/api/pro/user/editAvatar")
    Observable<ApiResponse<Map<String, Object>>> editAvatar(@Part MultipartBody.Part file);

    @Multipart
    @POST("/api/pro/user/changePwd")
    Observable<ApiResponse<String>> changePassword(@Part("oldPwd") String oldPwd,
                                                @Part("newPwd") String newPwd);

    @GET("/api/pro/user/info/{uid}")
    Observable<ApiResponse<User>> getUserInfo(@Path("uid") int uid,
                                           @Query("ts") Long timestamp);

    /**
     * UserInfoUpdate is not a scalar type, so the Gson converter serializes it and the part named
     * info is sent as JSON.
     */
    @Multipart
    @POST("/api/pro/user/editUserInfo")
    Observable<ApiResponse<String>> editUserInfo(@Part("info") UserInfoUpdate userInfoUpdate);

    @GET("/api/pro/mis/fetch")
    Observable<ApiResponse<MisMessagePage>> fetchMis(@Query("ts") Long timestamp,
                                                            @Query("size") Integer size);

    /**
     * misId fills the path, while ts and size go in the query. The /more variant below takes msgId
     * in place of ts.
     */
    @GET("/api/pro/mis/msgs/{misId}")
    Observable<ApiResponse<MessageSyncResult>> getMisMessages(@Path("misId") String misId,
                                                             @Query("ts") Long timestamp,
                                                             @Query("size") Integer size);

    @GET("/api/pro/mis/msgs/{misId}/more")
    Observable<ApiResponse<List<MessageDetail>>> fetchMoreMisMessages(@Path("misId") String misId,
                                                                   @Query("msgId") Long msgId,
                                                                   @Query("size") Integer size);

    /**
     * Sent as a POST with an empty body. misId alone picks what is marked read.
     */
    @POST("/api/pro/mis/readAll/{misId}")
    Observable<ApiResponse<String>> readAllMisMessages(@Path("misId") String misId);

    @GET("/api/pro/file/list")
    Observable<ApiResponse<FileList>> getFileList();

    @POST("/api/pro/file/refuse/{metaId}")
    Observable<ApiResponse<String>> refuseFile(@Path("metaId") String metaId);

    /**
     * The scalars converter writes int, long and Long parts as decimal text. For example, a
     * bytesLength of 1048576 becomes a part named size with the text 1048576.
     */
    @Multipart
    @POST("/api/pro/file/prepare")
    Observable<ApiResponse<UploadCheck>> prepareFile(@Part("id") String chatId,
                                                  @Part("type") int type,
                                                  @Part("name") String fileName,
                                                  @Part("hash") String hash,
                                                  @Part("size") long bytesLength,
                                                  @Part("ts") Long timestamp);

    @POST
    @Multipart
    Observable<String> uploadFile(@Url String url, @Part MultipartBody.Part file);

    @Multipart
    @POST("/api/pro/file/finish")
    Observable<ApiResponse<String>> finishFile(@Part("fileSid") String fileSid,
                                            @Part("costTime") long costTime);

    /**
     * Streamed like downloadChatFile, from a different path and with the same metaId path rules.
     */
    @GET("/api/pro/file/download/{metaId}")
    @Streaming
    Observable<ResponseBody> downloadFile(@Path("metaId") String metaId);

    @GET("/api/pro/sched/query/{year}/{month}")
    Observable<ApiResponse<List<Schedule>>> getSchedulesByMonth(@Path("year") int year, @Path("month") int month);

    @GET("/api/pro/sched/fetch")
    Observable<ApiResponse<ScheduleList>> fetchSchedules(@Query("ts") Long timestamp);

    /**
     * The sid goes in the path and accepted goes in the form as a text part, true or false.
     */
    @Multipart
    @POST("/api/pro/sched/receive/{sid}")
    Observable<ApiResponse<String>> receiveSchedule(@Path("sid") String sid,
                                                 @Part("accept") boolean accepted);

    /**
     * status is sent as a decimal text part.
     */
    @Multipart
    @POST("/api/pro/sched/confirm/{sid}")
    Observable<ApiResponse<String>> confirmSchedule(@Path("sid") String sid,
                                                 @Part("status") int status);
    @GET("/api/pro/sched/status/{sid}")
    Observable<ApiResponse<Integer>> getScheduleStatus(@Path("sid") String sid);

    /**
     * ScheduleRequest is serialized by Gson into a JSON request body.
     */
    @POST("/api/pro/sched/create")
    Observable<ApiResponse<String>> createSchedule(@Body ScheduleRequest schedule);

    @POST("/api/pro/sched/modify")
    Observable<ApiResponse<Long>> modifySchedule(@Body ScheduleRequest schedule);

    /**
     * A POST with an empty body, where the sid in the path names the schedule.
     */
    @POST("/api/pro/sched/delete/{sid}")
    Observable<ApiResponse<Long>> deleteSchedule(@Path("sid") String sid);

    @GET("/api/pro/contact/fetch")
    Observable<ApiResponse<ContactSync>> fetchContacts(@Query("ts") Long timestamp);

    @Multipart
    @POST("/api/pro/contact/add")
    Observable<ApiResponse<String>> addContact(@Part("id") int uid, @Part("group") String groupId);

    @Multipart
    @POST("/api/pro/contact/delete")
    Observable<ApiResponse<String>> deleteContact(@Part("id") int uid, @Part("group") String groupId);

    /**
     * group is URL-encoded into a single path segment, so a "/" in it is escaped rather than
     * adding segments.
     */
    @POST("/api/pro/contact/group/delete/{group}")
    Observable<ApiResponse<String>> deleteGroup(@Path("group") String group);
}
