/*
 * Shows the list of groups whose ids are stored as SimpleText rows, turning each into a detached
 * UserSettings and sorting by email in descending Chinese collation order. syncWithServer fetches
 * the group id list changed since a stored timestamp, replaces the local ids, saves the new
 * timestamp, then asks getGroupInfo about those ids with each local updatedAt, saves the snapshots
 * and reloads the list. fillUserInfo and loadDisplayName fill in fields of the detached objects
 * and ask the view to show the change. The Realm and the EventBus registration last from
 * attachView to detachView; a type 2 ChatActionRequest for a listed group reloads the list.
 */
package com.zennotec.cocall.presenter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.SimpleText;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.chat.UserSettings;
import com.zennotec.cocall.model.request.ChatActionRequest;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.GroupSnapshot;
import com.zennotec.cocall.model.http.message.ListUpdate;
import com.zennotec.cocall.model.http.message.ResultList;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.mvp.contract.Contacts;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConversationListPresenter extends BasePresenter<Contacts.ContactsView>
        implements Contacts.ContactsPresenter {
    /**
     * Set by ConversationListPresenterMembersInjector after construction.
     */
    ScheduleRepository userRepository;
    GroupRepository groupRepository;

    private Realm realm;
    /**
     * The last loaded list of detached copies; null until the first load, and the list
     * onExMucEvent searches.
     */
    private List<UserSettings> conversations;

    private ApiClient api;
    private ContactRepository localStore;

    public ConversationListPresenter(ApiClient api, ContactRepository localStore) {
        this.api = api;
        this.localStore = localStore;
    }

    @Override
    public void attachView(Contacts.ContactsView view) {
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

    public void refresh() {
        loadConversations();
    }

    /**
     * Passes the timestamp stored after the previous sync, so only changes since then are
     * requested.
     */
    public void refreshFromServer() {
        syncWithServer(AppPrefs.getTsFavGroupList());
    }

    /**
     * Queries all SimpleText rows asynchronously, waits for a loaded result and takes only that
     * first emission.
     */
    public void loadConversations() {
        this.addSubscription(realm.where(SimpleText.class)
                .findAllAsync()
                .asObservable()
                .filter(new Func1<RealmResults<SimpleText>, Boolean>() {
                    @Override
                    public Boolean call(RealmResults<SimpleText> row) {
                        return hasRows(row);
                    }

                    public Boolean hasRows(RealmResults<SimpleText> row) {
                        return row.isLoaded() ? true : false;
                    }
                })
                .first()
                .subscribe(RxUtil.toSubscriber(new Action1<RealmResults<SimpleText>>() {
                    @Override
                    public void call(RealmResults<SimpleText> row) {
                        List<String> counters = new ArrayList<>();
                        if (row != null) {
                            Iterator msgs = row.iterator();
                            while (msgs.hasNext()) {
                                SimpleText msg = (SimpleText) msgs.next();
                                // Each row's text is taken as a group id.
                                counters.add(msg.getText());
                            }
                        }

                        conversations = new ArrayList<>();
                        for (String chatId : counters) {
                            // Ids with no UserSettings row are skipped, so the list can be shorter
                            // than the id list.
                            UserSettings conversation = realm.where(UserSettings.class)
                                    .equalTo("id", chatId)
                                    .findFirst();
                            if (conversation != null) {
                                conversations.add(realm.copyFromRealm(conversation));
                            }
                        }

                        // descending by name, Chinese collation
                        Collections.sort(conversations, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareNames((UserSettings) o1, (UserSettings) o2);
                            }

                            public int compareNames(UserSettings conversation1, UserSettings conversation2) {
                                String email1 = conversation1.getEmail();
                                if (email1 == null) {
                                    email1 = "";
                                }

                                Collator collator = Collator.getInstance(Locale.CHINA);
                                String email2 = conversation2.getEmail();
                                if (email2 == null) {
                                    email2 = "";
                                }

                                return collator.compare(email2, email1);
                            }
                        });
                        view.showContacts(conversations);
                    }
                })));
    }

    /**
     * The new timestamp is saved even when the reply's list is null, and only a non-null list goes
     * on to saveSortOrder.
     */
    public void syncWithServer(Long ts) {
        this.addSubscription(api.fetchGroups(ts)
                .map(new Func1<ListUpdate, List<String>>() {
                    @Override
                    public List<String> call(ListUpdate update) {
                        return toGroupIds(update);
                    }

                    public List<String> toGroupIds(ListUpdate update) {
                        long ts = update.getTs();
                        List<String> list = update.getList();
                        // A null list keeps the local ids; an empty list still goes to
                        // replaceGroupIds.
                        if (list != null) {
                            localStore.replaceGroupIds(list);
                        }
                        AppPrefs.setTsFavGroupList(ts);
                        return list;
                    }
                })
                .compose(RxUtil.applySchedulers())
                .subscribe(RxUtil.toSubscriber(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> groupIds) {
                        if (groupIds != null) {
                            saveSortOrder(groupIds);
                        }
                    }
                })));
    }

    /**
     * getLevel is used as the user id. The placeholder creator name shows at once, and the fetch
     * result overwrites it and asks the view to redraw.
     */
    public void fillUserInfo(final UserSettings conversation) {
        final int levelId = conversation.getLevel();
        UserProfile user = realm.where(UserProfile.class)
                .equalTo("id", levelId)
                .findFirst();
        if (user == null) {
            conversation.setCreatorName("未知用户");
            // This fetch is not composed with RxUtil.applySchedulers, so the callback runs on
            // whatever thread fetchSchedule emits on.
            this.addSubscription(userRepository.fetchSchedule(levelId, null)
                    .subscribe(RxUtil.toSubscriber(new Action1<UserProfile>() {
                        @Override
                        public void call(UserProfile user) {
                            if (user != null) {
                                conversation.setCreatorName(user.getName());
                                view.showLoading();
                            }
                        }
                    })));
        } else {
            conversation.setCreatorName(user.getName());
        }
    }

    /**
     * The name resolved from the nickname is written into the email field of the detached object,
     * the same field the sort and the settings subtitle read, and is not saved to Realm.
     */
    public void loadDisplayName(final UserSettings conversation) {
        this.addSubscription(groupRepository.resolveGroupName(conversation.getNickname())
                .compose(RxUtil.applySchedulers())
                .subscribe(RxUtil.toSubscriber(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        conversation.setEmail(name);
                        view.showLoading();
                    }
                })));
    }

    /**
     * Builds a map of group id to local updatedAt, or JSON null when the group has no row, e.g.
     * {"g1":1500,"g2":null}. Returned snapshots are saved, and loadConversations runs whether or
     * not anything was saved.
     */
    public void saveSortOrder(List<String> groupIds) {
        JSONObject json = new JSONObject();
        try {
            for (String chatId : groupIds) {
                Long updatedAt = findUserId(chatId);
                if (updatedAt == null) {
                    json.put(chatId, JSONObject.NULL);
                } else {
                    json.put(chatId, updatedAt);
                }
            }
        } catch (JSONException e) {
            // Any entries added before the exception are still sent.
            e.printStackTrace();
        }

        String identifiers = json.toString();
        this.addSubscription(api.getGroupInfo(identifiers)
                .compose(RxUtil.applySchedulers())
                .map(new Func1<ResultList, Boolean>() {
                    @Override
                    public Boolean call(ResultList result) {
                        return hasResult(result);
                    }

                    public Boolean hasResult(ResultList result) {
                        Boolean changed = false;
                        List<GroupSnapshot> groups = result.getResult();
                        if (groups != null && !groups.isEmpty()) {
                            localStore.saveGroups(groups);
                            changed = true;
                        }

                        return changed;
                    }
                })
                .subscribe(RxUtil.toSubscriber(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean saved) {
                        loadConversations();
                    }
                })));
    }

    /**
     * Returns the group's updatedAt, or null when no UserSettings row has that id.
     */
    public Long findUserId(String chatId) {
        UserSettings conversation = realm.where(UserSettings.class)
                .equalTo("id", chatId)
                .findFirst();
        return (conversation == null) ? null : conversation.getUpdatedAt();
    }

    /**
     * Matches on nickname rather than on id; only type 2 reloads, once for each listed
     * conversation whose nickname equals the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExMucEvent(ChatActionRequest action) {
        if (conversations != null) {
            for (UserSettings conversation : conversations) {
                if (conversation.getNickname().equals(action.getTitle())) {
                    switch (action.getType()) {
                        case 2:
                            loadConversations();
                            break;
                    }
                }
            }
        }
    }
}
