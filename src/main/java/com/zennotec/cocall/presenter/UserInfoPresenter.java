/*
 * Shows one user's profile together with department paths and sends edits to the server. setUserId
 * reads the user from the local Realm store. An avatar upload or profile update calls refreshUser,
 * which re-fetches the user into local storage and then posts a ProgressEvent carrying the user id
 * in its percent field. onUserChangeEvent reloads when that id matches. attachView opens Realm and
 * registers for events, and detachView undoes both, so loading needs an attached view.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.event.ProgressEvent;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.UserInfoUpdate;
import com.zennotec.cocall.model.repository.CorpSyncService;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.mvp.contract.Share.SharePresenter;
import com.zennotec.cocall.mvp.contract.Share.ShareView;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserInfoPresenter extends BasePresenter<ShareView> implements SharePresenter{

    private ApiClient api;
    private ContactRepository localStore;
    /**
     * userDao and userCache are package-private and set by the members injector that
     * UserInfoPresenter_Factory runs after construction.
     */
    CorpSyncService userDao;
    ScheduleRepository userCache;

    private int userId;
    private Realm realm;

    public UserInfoPresenter(ApiClient api, ContactRepository localStore){
        this.api = api;
        this.localStore = localStore;
    }

    /**
     * Loads at once, so realm must already be open through attachView.
     */
    public void setUserId(int userId){
        this.userId = userId;
        loadUser();
    }

    /**
     * Sends the file as the multipart part "file" with its own name and type image/jpg; success
     * refreshes the user through an event built by ProgressEvent.newProgress.
     */
    public void uploadAvatar(String path) {
        File avatar = new File(path);
        if (avatar != null && avatar.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), avatar);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", avatar.getName(), requestFile);

            addSubscription(api.editAvatar(body)
                    .compose(RxUtil.<Map<String, Object>>ioToMain())
                    .subscribe(RxUtil.<Map<String, Object>>safeAction(new Action1<Map<String, Object>>() {
                        @Override
                        public void call(Map<String, Object> data) {
                            onAvatarUploaded(data);
                        }

                        public void onAvatarUploaded(Map<String, Object> data) {
                            refreshUser(ProgressEvent.newProgress(userId));
                        }
                    })));
        }
        else{
            // A missing file gives a toast and no request.
            ToastUtils.showLongToast("图片不存在");
        }
    }

    /**
     * Reads synchronously from Realm on the calling thread and shows nothing for an unknown id.
     * The detached copy from copyFromRealm stays usable in the later callback, where the managed
     * object may not.
     */
    public void loadUser() {
        UserProfile user = localStore.findUser(realm, userId);
        if (user != null){
            UserProfile copy = realm.copyFromRealm(user);
            addSubscription(userDao.getUserDepartmentPaths(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RxUtil.<List<String>>safeAction(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> path) {
                            onPathsLoaded(path);
                        }

                        public void onPathsLoaded(List<String> shares) {
                            view.showShareTargets(copy, shares);
                        }
                    })));
        }
    }

    public void updateProfile(String sex, String email, String mobile, String tel) {
        UserInfoUpdate userInfo = new UserInfoUpdate();
        // Maps "男" to 1, "女" to 2 and anything else to 0; sex must not be null.
        userInfo.setSex(sex.equals("男") ? 1 : (sex.equals("女") ? 2 : 0));
        userInfo.setEmail(email);
        userInfo.setMobile(mobile);
        userInfo.setTel(tel);

        addSubscription(api.editUserInfo(userInfo)
                .compose(RxUtil.<String>ioToMain())
                .subscribe(RxUtil.<String>safeAction(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onUpdated(s);
                    }

                    // Puts userId in the percent field and status 1, the form onUserChangeEvent
                    // matches on.
                    public void onUpdated(String ret) {
                        ProgressEvent event = new ProgressEvent();
                        event.setPercent(userId);
                        event.setStatus(1);
                        refreshUser(event);
                    }
                })));
    }

    /** 从服务端取回修改后的资料存入本地，再通知各界面刷新 */
    private void refreshUser(final ProgressEvent event) {
        // The event is posted only after refreshSchedule emits, so listeners read the refreshed
        // local data; it is posted whatever Boolean comes back.
        addSubscription(userCache.refreshSchedule(userId)
                .subscribe(RxUtil.<Boolean>safeAction(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean saved) {
                        EventBus.getDefault().post(event);
                    }
                })));
    }

    @Override
    public void attachView(ShareView view) {
        super.attachView(view);
        realm = Realm.getDefaultInstance();
        // Registers after the Realm is open, because an event may call loadUser, which uses it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        realm.close();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and ignores events for other users; this presenter's own posts also
     * arrive here, reloading the profile after each edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChangeEvent(ProgressEvent event){
        if (event.getPercent() == userId)
            loadUser();
    }
}
