/*
 * Presenter for an Invite.InviteView that shows a chosen user with their department path, lists
 * distinct recent labels, and adds a contact through the API. attachView opens the Realm and
 * registers on EventBus, and detachView closes and unregisters them, so every load must run
 * between those two calls. selectUnit stores the id that onUserChangeEvent later compares against
 * when deciding whether to reload. When addUnit succeeds, it posts an EmptyModel event and shows a
 * toast.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.CountLabel;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.dto.EmptyModel;
import com.zennotec.cocall.model.event.ProgressEvent;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.mvp.contract.Invite;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentUnitPresenter extends BasePresenter<Invite.InviteView> implements Invite.InvitePresenter{
    private Realm realm;
    /**
     * Last non-zero id given to selectUnit; while it is null, onUserChangeEvent ignores every
     * event.
     */
    private Integer selectedId;
    private ApiClient api;
    private ContactRepository repo;

    public RecentUnitPresenter(ApiClient api, ContactRepository repo) {
        this.api = api;
        this.repo = repo;
    }


    public void selectUnit(Integer id) {
        // Zero means no selection: it neither replaces selectedId nor loads anything; id itself
        // must be non-null because equals is called on it.
        if (!id.equals(0)) {
            this.selectedId = id;
            loadUnit(id);
        }
    }

    public void loadUnit(Integer selectedId) {
        // copyFromRealm hands the view a detached object, so it stays usable after this
        // presenter's Realm is closed.
        UserProfile user = realm.copyFromRealm(repo.findUser(realm, selectedId));
        String dept = repo.buildDeptPath(realm, selectedId);
        ((Invite.InviteView)view).showInviteResult(user, dept);
    }

    public void loadRecent(){
        // Async Realm results are emitted before loading finishes, so the filter drops those, and
        // first() takes the loaded set once and completes, so later changes do not re-render.
        this.addSubscription(realm.where(CountLabel.class).findAllAsync().asObservable()
                .filter(results -> results.isLoaded() ? true : false)
                .first()
                .subscribe(RxUtil.action(results -> loadLabels(results))));
    }

    private void loadLabels(RealmResults<CountLabel> results){
        List<CountLabel> recents = new ArrayList<>();
        for (CountLabel label : results) {
            CountLabel tag = realm.copyFromRealm(label);
            recents.add(tag);
        }
        // distinct non-null labels, in order of first appearance
        List<String> changes = new ArrayList<>();
        // Null labels are skipped and repeats kept only once, e.g. labels a, null, b, a give [a,
        // b].
        for (int i = 0; i < recents.size(); i++) {
            String label = recents.get(i).getLabel();
            if (label == null || changes.contains(label)) {
            } else {
                changes.add(label);
            }
        }
        ((Invite.InviteView)view).showInvitees(changes);
    }

    public void addUnit(Integer id, String remark){
        this.addSubscription(api.addContact(id, remark)
                .compose(RxUtil.schedule())
                .subscribe(RxUtil.action(obj -> onAdded(obj))));
    }

    private void onAdded(String none) {
        EventBus.getDefault().post(new EmptyModel());
        ToastUtils.showLongToast("添加成功");
    }

    @Override
    public void attachView(Invite.InviteView model) {
        super.attachView(model);
        this.realm = Realm.getDefaultInstance();
        EventBus.getDefault().register(this);
    }


    @Override
    public void detachView() {
        super.detachView();
        this.realm.close();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only an event whose percent equals the selected id reloads, e.g. selectedId 42 reloads on
     * percent 42 and ignores 7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChangeEvent(ProgressEvent event) {
        if (selectedId != null && event.getPercent() == selectedId.intValue()) {
            loadUnit(selectedId);
        }
    }
}
