/*
 * Builds a session list for a refreshable view from the local Realm database. loadMessages reads
 * sessions newest first, drops some by sid prefix and visibility, detaches copies, adds user info
 * and asks the view to refresh. attachView opens realm and detachView closes it, so the query
 * methods work only between the two calls. decryptMessage resolves a group name through the
 * injected GroupRepository and updates a single record.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.SessionRecord;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.chat.UserSettings;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.mvp.contract.Refresh;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.StringUtils;

import io.realm.Realm;
import io.realm.Sort;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class MessageListPresenter extends BasePresenter<Refresh.RefreshView> implements Refresh.RefreshPresenter {

    /**
     * getMessages returns this list itself, so callers see it change whenever loadMessages clears
     * and refills it.
     */
    private final List<SessionRecord> messages = new ArrayList<SessionRecord>();

    private Realm realm;

    /**
     * Package-private so MessageListPresenterMembersInjector can set it. It is null until
     * injection and is used only by decryptMessage.
     */
    GroupRepository repository;
    private ApiClient apiService;
    private ContactRepository messageStore;

    public MessageListPresenter(ApiClient service,ContactRepository store) {
        this.apiService = service;
        this.messageStore = store;
    }

    public void loadMessages() {
        // Sorts by modifyTs, then by msgTs, both descending. The filter waits until the results
        // are loaded, and first() takes only that snapshot, so later database changes do not
        // reload the list.
        Subscription subscription = realm.where(SessionRecord.class)
                .findAllSorted("modifyTs", Sort.DESCENDING, "msgTs", Sort.DESCENDING)
                .asObservable()
                .filter(sessionRecords -> sessionRecords.isLoaded()?true:false)
                .first()
                .subscribe(RxUtil.createSubscriber(realmResults -> {
                    messages.clear();
                    int count = 0;

                    for (SessionRecord msg : realmResults) {
                        String sid = msg.getSid();
                        if(StringUtils.startsWith(sid,"M@")) {
                            continue;
                        }

                        // For a G@ session the prefix is removed and the rest is looked up in
                        // UserSettings. For example, G@42 checks id 42 and is skipped only when
                        // that row exists and is not visible.
                        if(StringUtils.startsWith(sid,"G@")) {
                            sid = StringUtils.substring(sid,"G@".length());
                            if(!isUserVisible(sid)) {
                                continue;
                            }
                        }

                        // copyFromRealm detaches the record, so fillUserInfo and decryptMessage
                        // can change it without a write transaction, and it stays readable after
                        // realm is closed.
                        SessionRecord record = realm.copyFromRealm(msg);
                        fillUserInfo(record);

                        messages.add(record);
                        count++;

                        // count is checked after each add, so the loop stops with at most 101
                        // records.
                        if(count>100) {
                            break;
                        }
                    }
                    view.refresh();
                }));

        addSubscription(subscription);
    }


    public List<SessionRecord> getMessages() {
        return messages;
    }

    public String getUserName(int userId) {
        // ForwardFrag passes a user id (the sender or the picked contact), which may not be stored.
        UserProfile user = messageStore.findUser(realm, userId);
        return user != null ? user.getName() : null;
    }

    /**
     * Only U@ sessions are filled, and the rest of the sid must parse as an int. A parse failure
     * or query error is logged and leaves the record unchanged. The avatar version comes from the
     * user's userId.
     */
    private void fillUserInfo(SessionRecord r) {
        String sid = r.getSid();
        if(StringUtils.startsWith(sid,"U@")) {
            sid = StringUtils.substring(sid,"U@".length());

            try {
                UserProfile user = realm.where(UserProfile.class).equalTo("id", Integer.parseInt(sid)).findFirst();
                if(user != null) {
                    r.setUserType(user.getType());
                    r.setAvatarVersion(user.getUserId());
                }
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(e,"get user sex fail");
            }
        }
    }

    @Override
    public void attachView(Refresh.RefreshView view) {
        super.attachView(view);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        realm.close();
    }

    /**
     * Cuts the first two characters of the sid without checking them. It sets the resolved name on
     * the record passed in and then refreshes the view.
     */
    public void decryptMessage(SessionRecord msg) {
        String messageText = msg.getSid();
        String sid = StringUtils.substring(messageText, "G@".length());
        Subscription subscription = repository.resolveGroupName(sid).compose(RxUtil.applySchedulers())
                .subscribe(RxUtil.createSubscriber(data -> {
                    msg.setDisplayName(data);
                    view.refresh();
                }));
        addSubscription(subscription);
    }

    /**
     * A missing UserSettings row counts as visible.
     */
    private boolean isUserVisible(String userId) {
        UserSettings settings = realm.where(UserSettings.class).equalTo("id", userId).findFirst();
        return settings != null?settings.isVisible():true;
    }
}
