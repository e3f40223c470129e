/*
 * Loads and edits the settings of one group chat and hands them to a Register.RegisterView.
 * attachView opens a Realm, reads the current user id and registers with EventBus, and detachView
 * undoes all three, so every method that queries realm must run between those two calls.
 * setGroupId stores the id, resolves the group name, and loads the group's UserSettings from
 * Realm, or from the server through getGroupInfo when no row exists. showGroupInfo then reads the
 * group's CounterLabel rows, builds a ChatSettings and passes it to the view together with the
 * favorite flag and ownerId. Rename, member removal, fav/unfav and quit actions call the API first
 * and, in their success callbacks, update the local store and the presenter's fields and post
 * EventBus events.
 */
package com.zennotec.cocall.presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.CounterLabel;
import com.zennotec.cocall.model.chat.SimpleText;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.chat.UserSettings;
import com.zennotec.cocall.model.dto.TextHolder;
import com.zennotec.cocall.model.request.ChatActionRequest;
import com.zennotec.cocall.model.event.group.GroupRenamedEvent;
import com.zennotec.cocall.model.event.SelectionEvent;
import com.zennotec.cocall.model.event.TimedChatEvent;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.GroupSnapshot;
import com.zennotec.cocall.model.http.message.ResultList;
import com.zennotec.cocall.model.pojo.ChatSettings;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.mvp.contract.Register;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.StringUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChatSettingPresenter extends BasePresenter<Register.RegisterView>
        implements Register.RegisterPresenter {
    /**
     * Package-private so ChatSettingPresenterMembersInjector can set it after construction; it and
     * groupRepository are null inside the constructor.
     */
    ScheduleRepository userRepository;
    GroupRepository groupRepository;

    /**
     * Null until attachView opens it and closed again in detachView.
     */
    private Realm realm;
    /**
     * Set by setGroupId; onExMucEvent calls equals on it, so it has to be set before such events
     * arrive.
     */
    public String groupId;
    /**
     * Taken from the conversation's email in showGroupInfo, or from the new name after a
     * successful rename.
     */
    public String groupName;
    private Integer currentUserId;
    /**
     * True when a SimpleText row exists for this group, or after a successful setMuted(true).
     */
    private boolean muted;
    /**
     * Either a detached copy made by loadConversation or the first object returned by
     * localStore.saveGroups.
     */
    private UserSettings conversation;
    /**
     * Set from conversation.getLevel() in showGroupInfo and used to move the matching member id to
     * the front.
     */
    private Integer ownerId;
    /**
     * Maps a user id to its profile; an entry may be a blank placeholder that a remote fetch fills
     * in later.
     */
    private Map<Integer, UserProfile> userCache = new HashMap<>();

    private ApiClient api;
    private ContactRepository localStore;

    public ChatSettingPresenter(ApiClient api, ContactRepository localStore) {
        this.api = api;
        this.localStore = localStore;
    }

    /**
     * The name fetch is asynchronous, but loadConversation queries Realm at once, so attachView
     * must already have been called.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;

        fetchGroupName();

        loadConversation(groupId);
    }

    /**
     * Does nothing while groupId is null; the resolved name string is passed to view.showError.
     */
    public void fetchGroupName() {
        if (groupId != null) {
            this.addSubscription(groupRepository.resolveGroupNameFresh(groupId)
                    .subscribe(RxUtil.toSubscriber(new Action1<String>() {
                        @Override
                        public void call(String name) {
                            view.showError(name);
                        }
                    })));
        }
    }

    /**
     * copyFromRealm gives an unmanaged copy, so the stored conversation stays readable after realm
     * is closed and edits to it are not written to the database.
     */
    public void loadConversation(String id) {
        UserSettings conversation = realm.where(UserSettings.class)
                .equalTo("id", id)
                .findFirst();
        if (conversation == null) {
            createConversation(id);
        } else {
            this.conversation = realm.copyFromRealm(conversation);
            showGroupInfo(this.conversation);
        }
    }

    /**
     * Builds a JSON object that maps the id to JSON null, e.g. {"g1":null}. This is the same shape
     * ConversationListPresenter.saveSortOrder sends, where a known group carries its updatedAt
     * instead of null.
     */
    public void createConversation(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put(id, JSONObject.NULL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fetchConversation(json.toString());
    }

    /**
     * The reply's snapshots are all saved through localStore.saveGroups, and the first saved
     * UserSettings becomes the result; an empty or null list maps to null, and the subscriber then
     * does nothing.
     */
    public void fetchConversation(String identifiers) {
        this.addSubscription(api.getGroupInfo(identifiers)
                .compose(RxUtil.applySchedulers())
                .map(new Func1<ResultList, UserSettings>() {
                    @Override
                    public UserSettings call(ResultList result) {
                        return toSettings(result);
                    }

                    public UserSettings toSettings(ResultList result) {
                        UserSettings conversation = null;
                        List<GroupSnapshot> groups = result.getResult();
                        if (groups != null && !groups.isEmpty()) {
                            List<UserSettings> conversations = localStore.saveGroups(groups);
                            // Only the first saved group is used, even when the reply holds
                            // several.
                            conversation = conversations.get(0);
                        }
                        return conversation;
                    }
                })
                .subscribe(RxUtil.toSubscriber(new Action1<UserSettings>() {
                    @Override
                    public void call(UserSettings conversation) {
                        if (conversation != null) {
                            ChatSettingPresenter.this.conversation = conversation;
                            showGroupInfo(ChatSettingPresenter.this.conversation);
                            // The name is fetched again after the server copy is saved, so it
                            // reflects the refreshed data.
                            fetchGroupName();
                        }
                    }
                })));
    }

    /**
     * Queries asynchronously for CounterLabel rows whose groupId equals the conversation's
     * nickname. The filter lets through only a loaded result, and first() takes that single
     * emission, so later changes to the rows do not rebuild the settings.
     */
    public void showGroupInfo(final UserSettings conversation) {
        final String nickname = conversation.getNickname();
        ownerId = conversation.getLevel();
        this.addSubscription(realm.where(CounterLabel.class)
                .equalTo("groupId", nickname)
                .findAllAsync()
                .asObservable()
                .filter(new Func1<RealmResults<CounterLabel>, Boolean>() {
                    @Override
                    public Boolean call(RealmResults<CounterLabel> row) {
                        return hasCounters(row);
                    }

                    public Boolean hasCounters(RealmResults<CounterLabel> row) {
                        return row.isLoaded() ? true : false;
                    }
                })
                .first()
                .subscribe(RxUtil.toSubscriber(new Action1<RealmResults<CounterLabel>>() {
                    @Override
                    public void call(RealmResults<CounterLabel> row) {
                        if (row != null) {
                            List<Integer> counters = new ArrayList<>();
                            Iterator msgs = row.iterator();
                            while (msgs.hasNext()) {
                                CounterLabel msg = (CounterLabel) msgs.next();
                                // Each row contributes its counter value as a member id. Any value
                                // equal to ownerId is inserted at index 0, so with ownerId 7 and
                                // rows 3, 7, 5 the list becomes [7, 3, 5].
                                int type = msg.getCounter();
                                // the owner is always listed first
                                if (type == ownerId) {
                                    counters.add(0, type);
                                } else {
                                    counters.add(type);
                                }
                            }

                            ChatSettings settings = new ChatSettings();
                            settings.setTitle(nickname);
                            // groupName is refreshed here, so each showGroupInfo call overwrites
                            // any earlier value with the conversation's email.
                            groupName = conversation.getEmail();
                            settings.setSubtitle(groupName);
                            settings.setLevel(ownerId);
                            settings.setPinned(conversation.isNotifyEnabled());
                            settings.setMemberIds(counters);
                            settings.setMuted(conversation.isDarkMode());
                            pushGroupInfo(settings);
                        }
                    }
                })));
    }

    /**
     * Any SimpleText row whose groupId matches sets muted to true; this is the same table whose
     * rows ConversationListPresenter reads as its list of group ids.
     */
    public void pushGroupInfo(ChatSettings settings) {
        SimpleText favorite = realm.where(SimpleText.class)
                .equalTo("groupId", groupId)
                .findFirst();
        this.muted = (favorite == null) ? false : true;
        view.showRegisterResult(settings, muted, ownerId);
    }

    /**
     * Looks in userCache first, then in userRepository.findSchedule, and only then starts a remote
     * fetchSchedule. The empty placeholder is cached right away, so repeated calls for the same id
     * return that same object and start no second fetch. When the fetch returns, its type and name
     * are copied into the placeholder the caller already holds, and view.showLoading is called.
     */
    public UserProfile getUser(int id) {
        UserProfile user = userCache.get(id);
        if (user == null) {
            user = userRepository.findSchedule(id);
            if (user == null) {
                // placeholder that is filled in once the remote lookup returns
                user = new UserProfile();
                final UserProfile cachedUser = user;
                this.addSubscription(userRepository.fetchSchedule(id, null)
                        .compose(RxUtil.applySchedulers())
                        .subscribe(RxUtil.toSubscriber(new Action1<UserProfile>() {
                            @Override
                            public void call(UserProfile userProfile) {
                                cachedUser.setType(userProfile.getType());
                                cachedUser.setName(userProfile.getName());
                                view.showLoading();
                            }
                        })));
            }
            // Profiles found locally are cached too, so findSchedule runs at most once per id
            // while the cache holds the entry.
            userCache.put(id, user);
        }

        return user;
    }

    /**
     * Null or empty names are ignored without any request. On success the local store is written
     * before both EventBus events are posted, and the view gets the new name through showError.
     */
    public void renameGroup(final String name) {
        if (StringUtils.isNotEmpty(name)) {
            this.addSubscription(api.changeGroupName(groupId, name)
                    .compose(RxUtil.applySchedulers())
                    .subscribe(RxUtil.toSubscriber(new Action1<Map<String, Object>>() {
                        @Override
                        public void call(Map<String, Object> row) {
                            localStore.updateGroupName(groupId, name);
                            groupName = name;
                            view.showError(groupName);

                            EventBus.getDefault().post(new GroupRenamedEvent(groupId, name));
                            EventBus.getDefault().post(TimedChatEvent.newPairEvent(groupId, name));
                        }
                    })));
        }
    }

    /**
     * Null until a conversation is loaded. renameGroup updates groupName but not conversation, so
     * this returns the loaded email until the conversation is loaded again.
     */
    public String getConversationName() {
        return (conversation != null) ? conversation.getEmail() : null;
    }

    /**
     * Sends userId as a string to api.kickGroupMembers. On success the member is removed locally,
     * the stored conversation is rebuilt through showGroupInfo, a SelectionEvent is posted, the
     * name is fetched again and a TimedChatEvent is posted.
     */
    public void transferOwner(final int userId) {
        this.addSubscription(api.kickGroupMembers(groupId, "" + userId)
                .compose(RxUtil.applySchedulers())
                .subscribe(RxUtil.toSubscriber(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        localStore.removeGroupMember(groupId, userId, currentUserId);
                        showGroupInfo(conversation);
                        EventBus.getDefault().post(SelectionEvent.newSingleSelection(groupId, userId));
                        fetchGroupName();

                        EventBus.getDefault().post(TimedChatEvent.newSingleEvent(groupId));
                    }
                })));
    }

    /**
     * true calls favMessages and false calls unfavMessages. The local favorite flag and the muted
     * field change only in the success callback, so a failed request leaves both as they were.
     */
    public void setMuted(final boolean muted) {
        this.addSubscription(((muted)
                ? api.favMessages(groupId)
                : api.unfavMessages(groupId))
                .compose(RxUtil.applySchedulers())
                .subscribe(RxUtil.toSubscriber(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> row) {
                        localStore.setGroupFavorite(groupId, muted);
                        ChatSettingPresenter.this.muted = muted;
                    }
                })));
    }

    /**
     * Writes to the local store only and makes no API call.
     */
    public void setNotifyEnabled(boolean notifyEnabled) {
        localStore.setGroupEnabled(groupId, notifyEnabled);
    }

    /**
     * Only after the server accepts the quit are the local membership removed, the dismissal event
     * posted and the view's loading state hidden.
     */
    public void dismissGroup() {
        this.addSubscription(api.quitGroup(groupId)
                .compose(RxUtil.applySchedulers())
                .subscribe(RxUtil.toSubscriber(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> row) {
                        localStore.quitGroup(groupId, currentUserId);

                        EventBus.getDefault().post(SelectionEvent.newDismissal(groupId));

                        view.hideLoading();
                    }
                })));
    }

    /**
     * realm is opened before EventBus registration, so event handlers that query it find it open;
     * currentUserId is read once here.
     */
    @Override
    public void attachView(Register.RegisterView view) {
        super.attachView(view);

        realm = Realm.getDefaultInstance();

        currentUserId = AppPrefs.getCcUid();

        EventBus.getDefault().register(this);
    }

    /**
     * Detached copies such as conversation stay usable after realm.close(), but methods that query
     * realm do not.
     */
    @Override
    public void detachView() {
        super.detachView();
        realm.close();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; a TextHolder whose text equals this groupId rebuilds the settings
     * from the stored conversation and fetches the name again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGroupEvent(TextHolder text) {
        if (text.getText().equals(this.groupId)) {
            showGroupInfo(conversation);
            fetchGroupName();
        }
    }

    /**
     * Unlike onAddGroupEvent, this reloads the conversation from Realm first, falling back to the
     * server when the row is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExMucEvent(ChatActionRequest action) {
        if (groupId.equals(action.getTitle())) {
            loadConversation(groupId);
            fetchGroupName();
        }
    }
}
