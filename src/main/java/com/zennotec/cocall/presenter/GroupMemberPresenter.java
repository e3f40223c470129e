/*
 * Presents a group's member list. It keeps a list of member ids and a list of display names,
 * updates them from EventBus events, local Realm lookups and name lookups through the injected
 * repository, and pushes both lists to the view. Remote calls use ioToMain, so their callbacks run
 * on the main thread. Their subscriptions are registered with the base presenter. attachView must
 * run before any method that uses realm. loadGroupMembers must run before removeGroupMembers,
 * because it sets the group id that the remove path sends and stores.
 */
package com.zennotec.cocall.presenter;

import static com.zennotec.cocall.model.event.TimedChatEvent.newSingleEvent;
import static com.zennotec.cocall.model.event.TimedChatEvent.newTimedEvent;
import static com.zennotec.cocall.model.event.SelectionEvent.newSelection;
import static com.zennotec.cocall.util.RxUtil.ioToMain;
import static com.zennotec.cocall.util.RxUtil.subscriber;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.CounterLabel;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.dto.IdListHolder;
import com.zennotec.cocall.model.dto.IntListHolder;
import com.zennotec.cocall.model.dto.TextHolder;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.GroupInfoWrapper;
import com.zennotec.cocall.model.http.message.UidList;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.mvp.contract.Group.GroupPresenter;
import com.zennotec.cocall.mvp.contract.Group.GroupView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class GroupMemberPresenter extends BasePresenter<GroupView> implements GroupPresenter {
    /**
     * Field injection, so this stays null until a members injector fills it; every name lookup
     * below depends on it.
     */
    @Inject ScheduleRepository userRepository;
    private ApiClient apiService;
    private ContactRepository localStore;
    /**
     * Opened in attachView and closed in detachView, so it is usable only while a view is
     * attached.
     */
    private Realm realm;
    /**
     * Set by loadGroupMembers and read by removeGroupMembers and postGroupChanged.
     */
    private String groupId;
    /**
     * Held separately, besides being passed to addSubscription, so cancelAddMembers can stop just
     * this request.
     */
    private Subscription addMembersSubscription;
    private Subscription removeMembersSubscription;

    /**
     * Both lists are sent to the view together but are not kept aligned by index: names can arrive
     * in any order and are added or removed by value.
     */
    private List<Integer> memberIds = new ArrayList<>();
    private List<String> memberNames = new ArrayList<>();

    public GroupMemberPresenter(ApiClient apiService, ContactRepository localStore) {
        this.apiService = apiService;
        this.localStore = localStore;

    }

    @Override
    public void attachView(GroupView groupView) {
        super.attachView(groupView);
        // Registration lets the @Subscribe methods below receive events; detachView undoes it so
        // the bus stops delivering to this presenter.
        EventBus.getDefault().register(this);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        // Ends the instance opened in attachView; no Realm query here may run after this.
        realm.close();
    }

    /**
     * Delivered on the main thread, like the ioToMain callbacks, so the member lists are changed
     * from one thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGroupEvent(final IdListHolder holder) {
        final Integer userId = holder.getId();
        // Looks up the name for the holder's single id first; the lists are updated only once that
        // name arrives.
        addSubscription(userRepository.getScheduleName(userId)
                .compose(ioToMain())
                .subscribe(subscriber(new Action1<String>() {
                    @Override
                    public void call(String name) {

                        // 往界面添加新增成员
                        List<Integer> ids = holder.getIds();
                        // Merges the holder's ids into memberIds, skipping ids already present;
                        // for example [1,2] merged with [2,3] gives [1,2,3].
                        for (Integer id : ids) {
                            if (!memberIds.contains(id)) {

                                memberIds.add(id);
                            }

                        }

                        // The name is appended when the holder's id list contains its own id, and
                        // removed by value otherwise; remove drops only the first equal entry.
                        if (ids.contains(userId)) {
                            memberNames.add(name);//更新

                        } else {
                            memberNames.remove(name);
                        }

                        view.showGroupMembers(memberIds, memberNames);
                    }
                })));

    }

    /**
     * Sends the ids as a JSON body such as {"userIds":[3,5]}. A JSONException is only printed, and
     * the body is then sent as far as it was built.
     */
    public void addGroupMembers(List<Integer> ids) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (Integer id : ids) {
                array.put(id);
            }

            json.put("userIds", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ids2 = json.toString();

        // The Action0 passed to subscriber shows loading. The Action1 saves the returned group
        // info locally, posts a timed event with that group id and the server timestamp, and
        // passes the id to the view.
        addMembersSubscription = apiService.createGroup(ids2, null)
                .compose(ioToMain())
                .subscribe(subscriber(new Action1<GroupInfoWrapper>() {
                              @Override
                              public void call(GroupInfoWrapper wrapper) {
                                  // A null wrapper is ignored and the view is not told.
                                  if (wrapper != null) {
                                      String groupId = localStore.saveGroupInfo(wrapper);
                                      EventBus.getDefault().post(newTimedEvent(groupId, wrapper.getInfo().getTs()));
                                      view.showError(groupId);

                                  }

                              }
                          }, new Action0() {
                              @Override
                              public void call() {
                                  view.showLoading();
                              }
                          }
                ));
        // Also handed to the base presenter so it is cleared along with the other subscriptions.
        addSubscription(addMembersSubscription);

    }

    /**
     * Does nothing when no request was started or the request has already ended.
     */
    public void cancelAddMembers() {
        if (addMembersSubscription != null && !addMembersSubscription.isUnsubscribed()) {
            addMembersSubscription.unsubscribe();
        }

    }

    /**
     * Builds "4,7," from [4,7] and then drops the final comma. ids must be non-empty, because for
     * an empty list substring(0, -1) throws.
     */
    public void removeGroupMembers(final List<Integer> ids) {
       //从群里取消
        StringBuilder builder = new StringBuilder();
        for (Integer id : ids) {
            builder.append(id + ",");

        }

        String ids2 = builder.toString().substring(0, builder.length()-1);
        // Uses the group id set by loadGroupMembers. On success it stores the ids against the
        // group locally, posts a selection event, a TextHolder with the group id and a single
        // event, then hides loading.
        removeMembersSubscription = apiService.addGroupMembers(groupId, ids2)
                .compose(ioToMain())
                .subscribe(subscriber(new Action1<UidList>() {
                    @Override
                    public void call(UidList uidList) {

                        //本地存储
                        localStore.addGroupMembers(ids, groupId);

                        EventBus.getDefault().post(newSelection(groupId, ids));
                        postGroupChanged();

                        EventBus.getDefault().post(newSingleEvent(groupId));

                        view.hideLoading();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                }));

        addSubscription(removeMembersSubscription);

    }

    public void cancelRemoveMembers() {
        if (removeMembersSubscription != null && !removeMembersSubscription.isUnsubscribed()) {
            removeMembersSubscription.unsubscribe();

        }

    }

    /**
     * Ids and names are each added only if absent, so two members with the same name share one
     * name entry.
     */
    public void addMemberLocally(int userId) {
        // findUser's result is used without a null check, so userId must exist locally.
        UserProfile user = localStore.findUser(realm, userId);
        int newId = user.getId();
        String newName = user.getName();
        if (!memberIds.contains(newId)) memberIds.add(newId);
        if (!memberNames.contains(newName)) memberNames.add(newName);
        view.showGroupMembers(memberIds, memberNames);
    }

    /**
     * Broadcasts the ids in an IntListHolder for other subscribers, then hides loading; this
     * presenter's own lists are left unchanged.
     */
    public void notifyMembersChanged(List<Integer> membersIds) {

        IntListHolder holder = new IntListHolder();
        holder.setIds(membersIds);
        EventBus.getDefault().post(holder);

        view.hideLoading();
    }

    /**
     * memberIds becomes the caller's list object itself, so later changes made through either
     * reference are shared.
     */
    public void setMemberIdsAndLoadNames(final List<Integer> ids) {
        if (ids != null) {
            memberIds = ids;
            memberNames.clear();

            for (int i = 0; i < ids.size(); i++) {
                final int index = i;
                // Starts one name request per id. The view is refreshed only in the callback for
                // the last index, whatever order the answers come back in.
                addSubscription(userRepository.getScheduleName(ids.get(i))
                        .compose(ioToMain())
                        .subscribe(subscriber(new Action1<String>() {
                            @Override
                            public void call(String name) {
                                 // memberNames is cleared at the start of each call.
                                 // They are appended in arrival order, which can differ from id
                                 // order.
                                 memberNames.add(name);

                                if (ids.size() - 1 == index) {
                                    view.showGroupMembers(memberIds, memberNames);
                                }

                            }
                        }))

                );

            }

        }

    }

    /**
     * Announces a change to the current group by posting its id in a TextHolder.
     */
    private void postGroupChanged() {
        TextHolder holder = new TextHolder();
        holder.setText(groupId);
        EventBus.getDefault().post(holder);

    }

    /**
     * Stores the group id for later calls, then queries the CounterLabel rows for it
     * asynchronously.
     */
    public void loadGroupMembers(String groupId) {
        this.groupId = groupId;
        addSubscription(realm.where(CounterLabel.class).equalTo("groupId", groupId)
                .findAllAsync().asObservable()
                .filter(new Func1<RealmResults, Boolean>() {
                    @Override
                    public Boolean call(RealmResults users) {
                        return users.isLoaded() ? true : false;
                    }
                })
                .first()
                .subscribe(subscriber(new Action1<RealmResults<CounterLabel>>() {
                    @Override
                    public void call(RealmResults<CounterLabel> results) {
                        List<Integer> members = new ArrayList<>();
                        for (CounterLabel label : results) {
                            // Collects each label's counter in result order; the cast below holds
                            // because members is created as an ArrayList.
                            members.add(label.getCounter());

                        }

                        view.showGroups((ArrayList<Integer>) members, false);
                    }
                }))
        );

    }

}
