/*
 * Builds the grouped contact list. loadGroups reads every CountLabel from Realm asynchronously,
 * and groupContacts turns each label's count into a user id, looks that user up, and collects
 * copies into RecordBatch entries that are cached in groups and passed to the view. syncContacts
 * pulls contacts changed since the stored timestamp, saves them and reloads the groups; server
 * edits and several EventBus events all end in that same sync. attachView opens the Realm and
 * registers for events, and detachView closes and unregisters both, so every other method needs an
 * attached view first. mergeContactDetails refreshes the cached groups in place from stored user
 * details.
 */
package com.zennotec.cocall.presenter;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.CountLabel;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.dto.EmptyModel;
import com.zennotec.cocall.model.dto.IdListHolder;
import com.zennotec.cocall.model.dto.OperationMessage;
import com.zennotec.cocall.model.event.ProgressEvent;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.ContactSync;
import com.zennotec.cocall.model.pojo.RecordBatch;
import com.zennotec.cocall.mvp.contract.MemberList;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.functions.Func1;

public class ContactGroupPresenter extends BasePresenter<MemberList.MemberListView>
        implements MemberList.MemberListPresenter {

    private ApiClient apiService;
    private ContactRepository localDataSource;
    /**
     * Opened in attachView and closed in detachView. Every query and copyFromRealm call here uses
     * it, so they are only valid between those two calls.
     */
    private Realm realm;
    /**
     * Batches from the latest groupContacts run, cleared and refilled on each run. It is also the
     * list passed to showMembers, and mergeContactDetails later walks it.
     */
    private List<RecordBatch> groups = new ArrayList<>();

    public ContactGroupPresenter(ApiClient apiService,
                                 ContactRepository localDataSource) {
        this.apiService = apiService;
        this.localDataSource = localDataSource;
    }

    @Override
    public void attachView(MemberList.MemberListView view) {
        super.attachView(view);
        realm = Realm.getDefaultInstance();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        realm.close();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the groups already stored locally, without contacting the server.
     */
    public void start() {
        loadGroups();
    }

    public void syncContacts() {
        // Timestamp of the last applied sync, sent so the server returns only later changes. It
        // advances only when a result is actually saved.
        final Long lastSync = AppPrefs.getTsContactResult();
        // The map step stores the result before the subscriber runs, so the loadGroups call below
        // reads the saved tree. Example: a response with ts -1 maps to false and nothing reloads;
        // a response with ts 1500 saves the tree, stores 1500 and reloads.
        addSubscription(apiService.fetchContacts(lastSync)
                .compose(RxUtil.ioToMain())
                .map(new Func1<ContactSync, Boolean>() {
                    @Override
                    public Boolean call(ContactSync sync) {
                        long ts = sync.getTs();
                        Boolean synced = false;
                        // a timestamp of -1 leaves the stored contacts untouched
                        if (ts != -1L) {
                            synced = true;
                            localDataSource.saveContactTree(sync);
                            AppPrefs.setTsContactResult(ts);
                        }
                        return synced;
                    }
                })
                .subscribe(RxUtil.safeAction(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean synced) {
                        if (synced) {
                            loadGroups();
                        }
                    }
                })));
    }

    public void mergeContactDetails() {
        // Copies the current stored details of each user, looked up by getId(), into the cached
        // batches. The view is told only after every batch is updated.
        for (RecordBatch batch : groups) {
            // Batches that carry no user list are skipped.
            if (batch.getMessages() == null) {
                continue;
            }
            for (UserProfile profile : batch.getMessages()) {
                // Looked up in the presenter's Realm. The profile in the batch is an unmanaged
                // copy, so its fields are set directly, without a transaction.
                UserProfile dbUser = localDataSource.findUser(realm, profile.getId());
                profile.setName(dbUser.getName());
                profile.setAlias(dbUser.getAlias());
                profile.setAvatarUrl(dbUser.getAvatarUrl());
                profile.setType(dbUser.getType());
                profile.setRemark(dbUser.getRemark());
                profile.setDepartment(dbUser.getDepartment());
                profile.setPhone(dbUser.getPhone());
                profile.setUserId(dbUser.getUserId());
            }
        }
        view.showLoading();
    }

    public void loadGroups() {
        // Only results for which isLoaded() returns true reach the action. Each label is passed through
        // realm.copyFromRealm before grouping, so groupContacts works on the returned objects and not on the
        // query results.
        addSubscription(realm.where(CountLabel.class).findAllAsync()
                .asObservable().filter(new Func1<RealmResults<CountLabel>, Boolean>() {
                    @Override
                    public Boolean call(RealmResults<CountLabel> countLabels) {
                        // An async query can emit before its load has finished. This filter waits
                        // for the loaded result, and first() then ends the subscription after one
                        // pass, so later Realm changes do not regroup the list.
                        return countLabels.isLoaded() ? true : false;
                    }
                })
                .first().subscribe(RxUtil.safeAction(new Action1<RealmResults<CountLabel>>() {
                    @Override
                    public void call(RealmResults<CountLabel> labels) {
                        List<CountLabel> copies = new ArrayList<>();
                        for (CountLabel label: labels) {
                            copies.add(realm.copyFromRealm(label));
                        }
                        groupContacts(copies);
                    }
                })));
    }

    /**
     * Called from loadGroups with detached labels, but public, so a caller may pass its own list.
     * Example: labels (5,"A"), (7,null), (9,"A") and (4,"B"), with users 5, 7 and 9 stored but not
     * 4, give an unclassified batch [7], then "A" with [5, 9], then "B" with no list.
     */
    public void groupContacts(List<CountLabel> labels) {
        List<String> groupNames = new ArrayList<>();
        List<UserProfile> unclassified = new ArrayList<>();
        Map<String, List<UserProfile>> groupedUsers = new HashMap<>();
        // Cleared rather than replaced, so the field keeps a single list object for showMembers
        // and mergeContactDetails.
        groups.clear();

        for (int i = 0; i < labels.size(); i++) {
            CountLabel info = labels.get(i);
            Integer level = info.getCount();
            String group = info.getLabel();
            // The label's count is used as the user id; a null count is treated as no user.
            UserProfile user = level == null ? null : findContactById(level);

            // A label with no name puts its user in the unclassified batch, and is dropped when it
            // has no user either.
            if (group == null) {
                if (user != null) {
                    unclassified.add(realm.copyFromRealm(user));
                }
            } else {
                // A missing user still registers the group name, in first-seen order, with a null
                // list.
                if (user == null) {
                    Logger.e("can't find user: %d", level);
                    if (!groupedUsers.containsKey(group)) {
                        groupNames.add(group);
                        groupedUsers.put(group, null);
                    }
                } else {
                    // Detached copy, so the batch can be read and changed independently of the
                    // Realm.
                    user = realm.copyFromRealm(user);
                    if (groupedUsers.containsKey(group)) {
                        List<UserProfile> users = groupedUsers.get(group);
                        // A null list marks a group that was registered by a missing user; no
                        // users are added to it.
                        if (users != null) {
                            users.add(user);
                        }
                    } else {
                        groupNames.add(group);
                        List<UserProfile> users = new ArrayList<>();
                        users.add(user);
                        groupedUsers.put(group, users);
                    }
                }
            }
        }

        // The unclassified batch always comes first and is marked with count 0; named groups
        // follow, each with count 1.
        if (unclassified.size() != 0) {
            RecordBatch batch = new RecordBatch();
            batch.setSessionId("未分组");
            batch.setCount(0);
            batch.setMessages(unclassified);
            groups.add(batch);
        }

        // groupNames keeps first-seen order, which the HashMap alone would not.
        for (String group : groupNames) {
            RecordBatch batch = new RecordBatch();
            batch.setSessionId(group);
            batch.setCount(1);
            batch.setMessages(groupedUsers.get(group));
            groups.add(batch);
        }

        view.showMembers(groups);
    }

    /**
     * Packs a group id and member ids into an IdListHolder and posts it on the default EventBus;
     * this presenter has no subscriber for that type.
     */
    public void postGroupEvent(Integer groupId, List<Integer> ids) {
        IdListHolder holder = new IdListHolder();
        holder.setId(groupId);
        holder.setIds(ids);
        EventBus.getDefault().post(holder);
    }

    /**
     * Deletes the named group on the server. The local groups are refreshed only by the sync that
     * runs after a result arrives.
     */
    public void removeGroup(String groupName) {
        addSubscription(apiService.deleteGroup(groupName)
                .compose(RxUtil.ioToMain())
                .subscribe(RxUtil.safeAction(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        syncContacts();
                    }
                })));
    }

    /**
     * Sends deleteContact with the group id and user id, then resyncs so the local groups follow
     * the server.
     */
    public void moveContactToGroup(String userId, Integer groupId) {
        addSubscription(apiService.deleteContact(groupId, userId)
                .compose(RxUtil.ioToMain())
                .subscribe(RxUtil.safeAction(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        syncContacts();
                    }
                })));
    }

    /**
     * Returns the first stored UserProfile whose id field matches, or null when none does.
     */
    private UserProfile findContactById(int id) {
        return realm.where(UserProfile.class)
                .equalTo("id", id)
                .findFirst();
    }

    /**
     * Priority 10 makes this handler receive OperationMessage before default-priority subscribers
     * on the same thread. Only type "r" triggers a sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onNotifyEvent(OperationMessage msg) {
        if ("r".equals(msg.getType())) {
            syncContacts();
        }
    }

    /**
     * Any ProgressEvent refreshes the cached batches from stored user data without rebuilding the
     * groups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChangeEvent(ProgressEvent event) {
        mergeContactDetails();
    }

    /**
     * Any EmptyModel post triggers a contact sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addContact(EmptyModel model) {
        syncContacts();
    }
}
