/*
 * Presenter for a Ranking.RankingView that browses tags, departments and users stored in Realm,
 * keeping a breadcrumb path. The path is three parallel lists (items, keys, flags) that init seeds
 * with one root crumb and that pushItem, popToLevel and goBack grow or shrink. After each path
 * change the current item is stored in App and dispatchItem picks a loader by the item's weight.
 * Each loader builds ParamItem rows and ends in showList, which sends the path and the page to the
 * view. attachView must run before any loader, because that is where the Realm is opened.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.App;
import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.FolderRecord;
import com.zennotec.cocall.model.chat.ScoredTag;
import com.zennotec.cocall.model.chat.TypedNote;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.dto.IdListHolder;
import com.zennotec.cocall.model.dto.OperationMessage;
import com.zennotec.cocall.model.event.ProgressEvent;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.pojo.ParamItem;
import com.zennotec.cocall.model.repository.CorpSyncService;
import com.zennotec.cocall.mvp.contract.Ranking;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class SelectUnitPresenter extends BasePresenter<Ranking.RankingView> implements Ranking.RankingPresenter {
    /**
     * Set by SelectUnitPresenter_MembersInjector after construction; observeReady reads it, so
     * refresh needs injection to have happened.
     */
    CorpSyncService session;

    private Realm realm;
    /**
     * Entry i of pathItems, pathKeys and pathFlags describes one crumb; every push and pop changes
     * all three, so they keep equal sizes.
     */
    private List<ParamItem> pathItems;
    private List<Integer> pathKeys;
    private List<Integer> pathFlags;
    private boolean selectionChanged = true;

    private ApiClient api;

    private ContactRepository repo;

    public SelectUnitPresenter(ApiClient api, ContactRepository repo) {
        this.api = api;
        this.repo = repo;
    }


    /**
     * Resets the path to a single root crumb with key and flag 0; the lists are null until this
     * runs, so showList and pushPath need it first.
     */
    public void init() {
        this.pathKeys = new ArrayList<>();
        this.pathFlags = new ArrayList<>();
        this.pathItems = new ArrayList<>();
        ParamItem info = new ParamItem();
        info.setKey("1000");
        info.setValue("选择单位");
        info.setWeight(4113);
        this.pathItems.add(info);
        this.pathKeys.add(0);
        this.pathFlags.add(0);
    }

    public void loadRoot() {
        restoreState(App.getInstance().getCurrentUser());
    }

    /**
     * Rebuilds the page and path from the saved current item; callers run init first, because
     * showUnits and pushAncestors append to the existing path rather than replacing it.
     */
    private void restoreState(ParamItem param) {
        if (param != null) {
            int flag = param.getWeight();
            String key = param.getKey();
            if (flag == 4145) {
                Integer corpCode = param.getPriority();
                FolderRecord folder = this.realm.where(FolderRecord.class).equalTo("pid", key).equalTo("corpId", corpCode).findFirst();
                if (folder != null) {
                    showUnits(folder, true);
                    return;
                }
            } else if (flag == 4129) {
                // Weight-4129 items carry a numeric key; a non-numeric key makes parseInt throw
                // NumberFormatException.
                int score = Integer.parseInt(key);
                if (this.realm.where(ScoredTag.class).equalTo("id", score).findFirst() != null) {
                    // loadChildren fills the page from async queries, while pushAncestors extends
                    // the path right away.
                    loadChildren(score);
                    pushAncestors(score);
                    return;
                }
            } else if (flag == 4113) {
                loadRootUnits();
                return;
            }
        }
        // fall back to the unit of the current user
        FolderRecord folder = this.realm.where(FolderRecord.class).equalTo("userList.id", AppPrefs.getCcUid()).findFirst();
        showUnits(folder, true);
    }

    public void dispatchItem(ParamItem param) {
        int flag = param.getWeight();
        String key = param.getKey();
        // Weight 4161, used for user rows, and any unknown weight load nothing.
        switch (flag) {
            case 4129:
                loadChildren(Integer.parseInt(key));
                return;
            case 4145:
                loadUnits(param.getPriority(), key);
                return;
            case 4113:
                loadRootUnits();
                return;
            default:
                return;
        }
    }

    /**
     * A null item is skipped entirely, which keeps the three lists the same length.
     */
    private void pushPath(ParamItem param, int flag, int pickable) {
        if (param != null) {
            this.pathKeys.add(flag);
            this.pathFlags.add(pickable);
            this.pathItems.add(param);
        }
    }

    /**
     * level is an index into pathItems, with 0 as the root. With 4 crumbs and level 1, crumbs 3
     * and 2 are removed and crumb 1 is reloaded. If level already names the last crumb nothing
     * happens; a larger level removes nothing but still reloads the last crumb.
     */
    public void popToLevel(int level) {
        if (this.pathItems.size() - 1 != level) {
            for (int i = this.pathItems.size() - 1; i > level; i--) {
                this.pathItems.remove(i);
                this.pathKeys.remove(this.pathKeys.size() - 1);
                this.pathFlags.remove(this.pathFlags.size() - 1);
            }
            this.selectionChanged = false;
            ParamItem current = this.pathItems.get(this.pathItems.size() - 1);
            App.getInstance().setCurrentUser(current);
            dispatchItem(current);
        }
    }

    /**
     * selectedKey and selectedFlag become the last key and flag, which showList passes along with
     * the page.
     */
    public void pushItem(ParamItem param, int selectedKey, int selectedFlag) {
        pushPath(param, selectedKey, selectedFlag);
        this.selectionChanged = true;
        App.getInstance().setCurrentUser(param);
        dispatchItem(param);

    }

    /**
     * Lists the unit's child departments (weight 4145, priority set to the unit's folder id)
     * followed by its users (weight 4161, with the profile as payload). It then extends the path
     * with the tag chain for that id and the department ancestors. withFolders is forwarded as the
     * selection flag.
     */
    private void showUnits(FolderRecord unit, boolean withFolders) {
        List<ParamItem> items = new ArrayList<>();
        List<TypedNote> folders = new ArrayList<>();
        if (unit != null) {
            int corpCode = unit.getFolderId();
            for (TypedNote dept : unit.getChildren()) {
                ParamItem folder = new ParamItem();
                folder.setKey(dept.getTitle());
                folder.setPriority(corpCode);
                folder.setValue(dept.getBody());
                folder.setWeight(4145);
                items.add(folder);
            }
            for (UserProfile user : unit.getDocuments()) {
                ParamItem item = new ParamItem();
                item.setKey(user.getId() + "");
                item.setValue(user.getName());
                item.setWeight(4161);
                item.setPayload(user);
                items.add(item);
            }
            // walk up the parent chain, collecting each ancestor record
            FolderRecord parent = unit;
            // Each step takes the TypedNote whose id is the current record's folder name, then
            // moves to the FolderRecord whose deptList holds that id. The walk ends when the name
            // is null or no such record exists, so the ancestors are collected nearest first.
            while (parent != null && parent.getFolderName() != null) {
                TypedNote record = this.realm.where(TypedNote.class)
                        .equalTo("id", parent.getFolderName())
                        .equalTo("corpId", corpCode).findFirst();
                if (record != null) {
                    folders.add(record);
                }

                parent = this.realm.where(FolderRecord.class)
                        .equalTo("deptList.id", parent.getFolderName())
                        .equalTo("corpId", corpCode).findFirst();
            }

            pushAncestors(corpCode);
            // Walking backwards pushes the outermost department first, so the path reads from the
            // top down.
            for (int i = folders.size() - 1; i >= 0; i--) {
                ParamItem folder = new ParamItem();
                folder.setKey(folders.get(i).getTitle());
                folder.setPriority(corpCode);
                folder.setValue(folders.get(i).getBody());
                folder.setWeight(4145);
                pushPath(folder, 0, 0);
            }
        }

        showList(items, withFolders);
    }

    /**
     * Follows each tag's weight as the id of the next tag up, stopping at a null weight or a
     * missing tag. The stack reverses the order, e.g. 30 → 20 → 10 pushes the crumbs 10, 20, 30.
     */
    private void pushAncestors(Integer score) {
        Stack<ParamItem> stack = new Stack<>();
        while (score != null) {
            ScoredTag tag = this.realm.where(ScoredTag.class).equalTo("id", score).findFirst();
            if (tag == null) {
                break;
            }
            ParamItem folder = new ParamItem();
            folder.setKey(tag.getScore() + "");
            folder.setValue(tag.getName());
            score = tag.getWeight();
            folder.setWeight(4129);
            stack.push(folder);
        }
        while (!stack.empty()) {
            pushPath(stack.pop(), 0, 0);
        }
    }

    /**
     * A tag is top-level when its weight is null or matches no tag's score, e.g. with scores {1,
     * 2, 3}, a tag with weight 1 is left out and one with weight 99 is kept. An empty table still
     * shows an empty page.
     */
    public void loadRootUnits() {
        RealmResults<ScoredTag> tags = this.realm.where(ScoredTag.class).findAll();
        Set<Integer> scores = new HashSet<>();
        List<ParamItem> items = new ArrayList<>();
        if (!tags.isEmpty()) {
            for (ScoredTag tag : tags) {
                scores.add(tag.getScore());
            }
            // only tags whose parent is not among the loaded tags are top-level
            for (ScoredTag tag : tags) {
                Integer parentScore = tag.getWeight();
                if (parentScore == null || !scores.contains(parentScore)) {
                    ParamItem folder = new ParamItem();
                    folder.setKey(tag.getScore() + "");
                    folder.setValue(tag.getName());
                    folder.setWeight(4129);
                    items.add(folder);
                }
            }
        }
        showList(items, false);
    }

    public void loadChildren(int score) {
        // Child tags: the ScoredTag rows whose parent equals score, shown as weight-4129 rows.
        Observable<List<ParamItem>> tagsObs = this.realm.where(ScoredTag.class)
                .equalTo("parent", score).findAllAsync().asObservable()
                .filter(results -> results.isLoaded() ? true : false)
                .first()
                .map(results -> {
                    List<ParamItem> list = new ArrayList<>();
                    if (results.size() != 0 && results != null) {
                        for (ScoredTag tag : results) {
                            ParamItem folder = new ParamItem();
                            folder.setKey(tag.getScore() + "");
                            folder.setValue(tag.getName());
                            folder.setWeight(4129);
                            list.add(folder);
                        }
                    }
                    return list;
                });
        // Departments of the root folders (null pid) for corpId score, shown as weight-4145 rows
        // with priority score.
        Observable<List<ParamItem>> unitsObs = this.realm.where(FolderRecord.class)
                .equalTo("corpId", score).isNull("pid").findAllAsync().asObservable()
                .filter(results -> results.isLoaded() ? true : false)
                .first()
                .map(results -> {
                    List<ParamItem> list = new ArrayList<>();
                    if (results.size() != 0 && results != null) {
                        for (FolderRecord unit : results) {
                            if (unit != null && unit.getChildren() != null) {
                                for (TypedNote dept : unit.getChildren()) {
                                    ParamItem folder = new ParamItem();
                                    folder.setKey(dept.getTitle());
                                    folder.setValue(dept.getBody());
                                    folder.setPriority(score);
                                    folder.setWeight(4145);
                                    list.add(folder);
                                }
                            }
                        }
                    }
                    return list;
                });
        // both result lists arrive together and are shown as one list
        this.addSubscription(tagsObs.concatWith(unitsObs)
                .buffer(2).subscribe(RxUtil.action(items -> {
                    List<ParamItem> sub = new ArrayList<>();
                    if (items.size() != 0) {
                        for (List<ParamItem> list : items) {
                            if (list.size() != 0 && list != null) {
                                for (ParamItem anItem : list) {
                                    sub.add(anItem);
                                }
                            }
                        }
                    }
                    showList(sub, false);
                })));
    }

    /**
     * A null dept selects the folder without a pid. Only the first matching folder is used: its
     * departments come first, then its users, and an empty page is shown when nothing matches.
     */
    public void loadUnits(int corpId, String dept) {
        RealmQuery<FolderRecord> query = this.realm.where(FolderRecord.class).equalTo("corpId", corpId);
        if (dept == null) {
            query.isNull("pid");
        } else {
            query.equalTo("pid", dept);
        }

        this.addSubscription(query.findAllAsync().asObservable()
                .filter(results -> results.isLoaded() ? true : false)
                .first()
                .subscribe(RxUtil.action(results -> {
                    List<ParamItem> items = new ArrayList<>();
                    if (results.size() != 0) {
                        if (results.get(0).getChildren() != null && results.get(0).getChildren().size() != 0) {
                            for (TypedNote folder : results.get(0).getChildren()) {
                                ParamItem item = new ParamItem();
                                item.setKey(folder.getTitle());
                                item.setValue(folder.getBody());
                                item.setPriority(corpId);
                                item.setWeight(4145);
                                items.add(item);
                            }
                        }
                        if (results.get(0).getDocuments() != null && results.get(0).getDocuments().size() != 0) {
                            for (UserProfile user : results.get(0).getDocuments()) {
                                ParamItem item = new ParamItem();
                                item.setKey(user.getId() + "");
                                item.setValue(user.getName());
                                item.setPriority(corpId);
                                item.setWeight(4161);
                                item.setPayload(user);
                                items.add(item);
                            }
                        }
                    }
                    showList(items, false);
                })));
    }

    /**
     * The page carries the last crumb's key and flag; crumbs pushed while rebuilding the path
     * carry 0 for both.
     */
    public void showList(List<ParamItem> items, boolean selection) {
        ((Ranking.RankingView) this.view).showRanking(this.pathItems, selection);
        ((Ranking.RankingView) this.view).showRankingPage(items, this.pathKeys.get(this.pathKeys.size() - 1),
                this.pathFlags.get(this.pathFlags.size() - 1));
    }

    /**
     * Only weight-4145 rows are counted. It returns the number of users under that department,
     * including its sub-departments, and 0 for other weights or when no folder has that pid in
     * that corp.
     */
    public Integer countUnits(ParamItem param) {
        Integer res = 0;
        Integer corpId;
        String dept;
        if (param.getWeight() != 4145) {
            return res;
        } else {
            corpId = param.getPriority();
            dept = param.getKey();
        }

        FolderRecord unit = this.realm.where(FolderRecord.class)
                .equalTo("corpId", corpId)
                .equalTo("pid", dept)
                .findFirst();
        if (unit != null) {
            res = countUnitsRecursive(realm.copyFromRealm(unit));
        }

        return res;
    }

    /**
     * Adds this folder's users to the totals of the child folders, each found by its corp id
     * parsed from the child's type and its pid equal to the child's title. getChildren must be
     * non-null, and children without a folder add nothing. For example, 3 users plus children
     * holding 2 and 0 users give 5.
     */
    public int countUnitsRecursive(FolderRecord unit) {
        int total = 0;
        if (unit.getDocuments() != null) {
            total = unit.getDocuments().size();
        }

        if (!unit.getChildren().isEmpty()) {
            for (TypedNote folder : unit.getChildren()) {
                FolderRecord record = realm.where(FolderRecord.class)
                        .equalTo("corpId", Integer.valueOf(folder.getType()))
                        .equalTo("pid", folder.getTitle())
                        .findFirst();
                if (record != null) {
                    total += countUnitsRecursive(realm.copyFromRealm(record));
                }
            }
        }
        return total;
    }

    /**
     * Rebuilds the path and root page only when the sync reports true; a false result leaves the
     * screen as it is.
     */
    public void refresh() {
        this.addSubscription(this.observeReady()
                .compose(RxUtil.schedule())
                .subscribe(RxUtil.action(ready -> {
                    if (ready) {
                        init();
                        loadRoot();
                    }
                })));
    }

    private Observable<Boolean> observeReady() {
        // The reduce ORs every flag from syncCorps(false), so one true emission makes the whole
        // result true.
        return this.session.syncCorps(false)
                .reduce((f, s) -> f || s);
    }

    @Override
    public void attachView(Ranking.RankingView model) {
        super.attachView(model);
        EventBus.getDefault().register(this);
        // The Realm opened here is closed in detachView; every query in this class uses it.
        realm = Realm.getDefaultInstance();

    }

    /**
     * Bundles the id and list into an IdListHolder and posts it to EventBus subscribers.
     */
    public void postSelection(Integer id, List<Integer> list) {
        IdListHolder holder = new IdListHolder();
        holder.setId(id);
        holder.setIds(list);
        EventBus.getDefault().post(holder);
    }

    /**
     * priority 10 puts this handler before lower-priority subscribers of the same thread mode;
     * only type "o" triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onNotifyEvent(OperationMessage event) {
        if ("o".equals(event.getType())) {
            refresh();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        this.realm.close();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops the last crumb and reloads the new last one; this needs at least two crumbs, since
     * removing the root leaves no crumb to read.
     */
    public void goBack() {
        this.pathItems.remove(this.pathItems.size() - 1);
        this.pathKeys.remove(this.pathKeys.size() - 1);
        this.pathFlags.remove(this.pathFlags.size() - 1);
        this.selectionChanged = false;
        ParamItem current = this.pathItems.get(this.pathItems.size() - 1);
        App.getInstance().setCurrentUser(current);
        dispatchItem(current);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChangeEvent(ProgressEvent event) {
        // Every ProgressEvent resets the path to the root and reloads, whatever its contents.
        this.init();
        this.loadRoot();
    }
}
