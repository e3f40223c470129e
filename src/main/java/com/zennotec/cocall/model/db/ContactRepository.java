/*
 * Maps server payloads (users, corps, department trees, schedules, chat summaries, MIS messages,
 * file messages and groups) into Realm objects, and reads a few of them back. Methods that take no
 * Realm argument open the default instance, run all their writes in one transaction and close the
 * instance in a finally block, so a failing call leaves nothing half written. The finders,
 * replaceGroupMembers and buildDeptPath use the caller's Realm instead and must run while it is
 * open; replaceGroupMembers also needs an open transaction. Session rows are keyed by a prefixed
 * sid: "U@" for chat type 1, "G@" for type 3 and "M@" for MIS sessions. saveSchedules posts
 * EventBus events from inside its transaction, before the commit.
 */
package com.zennotec.cocall.model.db;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.model.chat.CaseInfo;
import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.model.chat.ChatRecord2;
import com.zennotec.cocall.model.chat.ContactCard;
import com.zennotec.cocall.model.chat.CountLabel;
import com.zennotec.cocall.model.chat.CounterLabel;
import com.zennotec.cocall.model.chat.FolderRecord;
import com.zennotec.cocall.model.chat.ItemGroup;
import com.zennotec.cocall.model.chat.Profile;
import com.zennotec.cocall.model.chat.ScoredTag;
import com.zennotec.cocall.model.chat.SessionRecord;
import com.zennotec.cocall.model.chat.SimpleText;
import com.zennotec.cocall.model.chat.TaskRecord;
import com.zennotec.cocall.model.chat.TypedNote;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.chat.UserSettings;
import com.zennotec.cocall.model.dto.ConfigState;
import com.zennotec.cocall.model.dto.IndexFlag;
import com.zennotec.cocall.model.dto.OperationWrapper;
import com.zennotec.cocall.model.http.message.ChatSummaryDto;
import com.zennotec.cocall.model.http.message.ContactSync;
import com.zennotec.cocall.model.http.message.Corp;
import com.zennotec.cocall.model.http.message.CorpSync;
import com.zennotec.cocall.model.http.message.Department;
import com.zennotec.cocall.model.http.message.GroupBase;
import com.zennotec.cocall.model.http.message.GroupInfoWrapper;
import com.zennotec.cocall.model.http.message.GroupItem;
import com.zennotec.cocall.model.http.message.GroupSnapshot;
import com.zennotec.cocall.model.http.message.MessageDetail;
import com.zennotec.cocall.model.http.message.MessageEnvelope;
import com.zennotec.cocall.model.http.message.MessageReadStat;
import com.zennotec.cocall.model.http.message.MessageSyncResult;
import com.zennotec.cocall.model.http.message.MisMessage;
import com.zennotec.cocall.model.http.message.PidMapping;
import com.zennotec.cocall.model.http.message.Receiver;
import com.zennotec.cocall.model.http.message.Schedule;
import com.zennotec.cocall.model.http.message.User;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.MessageFormatter;
import com.zennotec.cocall.util.ScheduleMessages;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Holds no state: the constructor keeps nothing from its context, and each method either opens and
 * closes its own default Realm or works on one the caller passes in.
 */
public class ContactRepository {

    public ContactRepository(Context context) {

    }


    /**
     * Uses a manual begin and commit rather than executeTransaction. The returned profile is the
     * unmanaged object built by bindUser, so it stays readable after the Realm is closed.
     */
    public UserProfile saveUser(User user) {
        UserProfile userProfile = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            userProfile = bindUser(realm, user);
            realm.commitTransaction();
        } finally {
            // Still true only when commitTransaction was not reached because bindUser threw;
            // cancelling discards the partial write so the Realm can be closed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
        return userProfile;

    }

    /**
     * Builds a fresh UserProfile and copies each User getter into the setter beside it, so every
     * copied field of a stored profile with the same id is overwritten. Must run inside an open
     * transaction on the given Realm; the returned object itself stays unmanaged.
     */
    private UserProfile bindUser(Realm realm, User user) {
        UserProfile userProfile = new UserProfile();
        userProfile.setId(user.getId());
        userProfile.setName(user.getName());
        userProfile.setAlias(user.getUsername());
        userProfile.setAvatarUrl(user.getSpell());
        userProfile.setType(user.getSex());
        userProfile.setRemark(user.getEmail());
        userProfile.setDepartment(user.getMobile());
        userProfile.setPhone(user.getTel());
        userProfile.setUserId(user.getTimestamp());
        userProfile.setEnabled(user.getValid());
        // insertOrUpdate replaces a profile with the same primary key instead of failing, so the
        // same user may be synced any number of times.
        realm.insertOrUpdate(userProfile);
        return userProfile;
    }

    /**
     * Replaces the whole corp table with the given list and drops the department nodes of corps
     * that vanished. Old ids are gathered before the table is wiped, each incoming id is struck
     * from that set, and what is left names the removed corps. Example: stored 1, 2, 3 and
     * incoming 2, 3, 4 leave {1}, so only corp 1's FolderRecord rows are deleted.
     */
    public void syncCorps(final Collection<Corp> corps) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Read before the delete below, because once the table is wiped no removed
                    // corp could be detected.
                    RealmResults<ScoredTag> r = realm.where(ScoredTag.class)
                            .findAll();
                    Set<Integer> ids = new HashSet<>();
                    for (ScoredTag tag : r) {
                        ids.add(tag.getScore());
                    }
                    realm.delete(ScoredTag.class);
                    for (Corp corp : corps) {
                        int corpId = corp.getId();
                        // createObject with a primary key throws if that key is already stored,
                        // which the earlier delete rules out for old rows; two corps with the same
                        // id in the input still make the transaction fail and roll back.
                        ScoredTag tag = realm.createObject(ScoredTag.class, corpId);
                        tag.setName(corp.getName());
                        // The parent corp id goes into weight; buildDeptPath follows weight upward
                        // to build the corp part of a department path.
                        tag.setWeight(corp.getParent());
                        ids.remove(corpId);
                    }
                    // corps that no longer exist lose their department nodes
                    for (int id : ids) {
                        // Removes every FolderRecord of the vanished corp in one query; the
                        // TypedNote and UserProfile rows those nodes linked to are not deleted
                        // with them.
                        realm.where(FolderRecord.class)
                                .equalTo("corpId", id)
                                .findAll()
                                .deleteAllFromRealm();
                    }
                }
            });
        } finally {
            realm.close();
        }
    }


    /**
     * Returns the first TypedNote with this corpId and id, or null; used both to update existing
     * departments and to reuse them as tree children.
     */
    private TypedNote findDepartment(Realm realm, int corpId, String deptId) {
        RealmQuery<TypedNote> departmentRealmQuery = realm.where(TypedNote.class)
                .equalTo("corpId", corpId)
                .equalTo("id", deptId);
        return departmentRealmQuery.findFirst();
    }

    /**
     * Reads through the caller's Realm, so the returned object is managed and only valid while
     * that Realm stays open on the calling thread.
     */
    public UserProfile findUser(Realm realm, int userId) {
        RealmQuery<UserProfile> userQuery = realm.where(UserProfile.class)
                .equalTo("id", userId);
        return userQuery.findFirst();
    }

    /**
     * A null pid is matched with isNull rather than equalTo, so the root node of a corp, which has
     * no parent department, can be found too. Only the first match is returned.
     */
    private FolderRecord findDeptNode(Realm realm, int corpId, String pid) {
        RealmQuery<FolderRecord> deptNodeRealmQuery = realm.where(FolderRecord.class)
                .equalTo("corpId", corpId);
        if (pid == null) {
            deptNodeRealmQuery.isNull("pid");
        } else {
            deptNodeRealmQuery.equalTo("pid", pid);
        }
        return deptNodeRealmQuery.findFirst();
    }


    /**
     * A stored message is identified by the pair of MIS id and server message id; the same msgId
     * under another misId is a different row.
     */
    private CaseInfo findMessage(Realm realm, String misId, long msgId) {
        RealmQuery<CaseInfo> msgQuery = realm.where(CaseInfo.class)
                .equalTo("misId", misId)
                .equalTo("msgId", msgId);
        return msgQuery.findFirst();
    }

    /**
     * Matches both group and member id; returns null when the user has no membership row in that
     * group.
     */
    private CounterLabel findGroupMember(Realm realm, String gid, Integer uid) {
        RealmQuery<CounterLabel> chatGroupMemberQuery = realm.where(CounterLabel.class)
                .equalTo("groupId", gid)
                .equalTo("id", uid);
        return chatGroupMemberQuery.findFirst();
    }

    /**
     * Looks the group up by its id field; the result belongs to the caller's Realm and is null
     * when the group is not stored.
     */
    public UserSettings findGroup(Realm realm, String groupId) {
        RealmQuery<UserSettings> chatGroupQuery = realm.where(UserSettings.class)
                .equalTo("id", groupId);
        return chatGroupQuery.findFirst();
    }


    /**
     * Applies one corp's organization snapshot in a single transaction. It first upserts
     * department records and users, then rebuilds one FolderRecord per parent id from the
     * PidMapping list, and finally deletes departments that left their parent without being placed
     * under a new one, together with the nodes below them. Departments and users named by a
     * mapping but absent from the snapshot get placeholder rows, so every tree link resolves to a
     * row.
     */
    public void syncOrganization(final CorpSync corpSync) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    int corpId = corpSync.getCorpId();

                    // Departments already stored are updated in place; new ones are created
                    // without a primary key, so the findDepartment check is what keeps one row per
                    // corp and id.
                    for (Department department : corpSync.getDepts()) {
                        String id = department.getId();
                        TypedNote department1 = findDepartment(realm,
                                corpId, id);
                        if (department1 != null) {
                            department1.setType(corpId);
                            department1.setTitle(id);
                            department1.setBody(department.getName());
                        } else {
                            department1 = realm.createObject(TypedNote.class);
                            department1.setType(corpId);
                            department1.setTitle(id);
                            department1.setBody(department.getName());
                        }
                    }

                    // Users are written before the mappings so that the member lookups below find
                    // them instead of creating placeholders.
                    for (User user : corpSync.getUsers()) {
                        bindUser(realm, user);
                    }

                    //废除的部门
                    Set<String> depts = new HashSet<>();
                    // 新部门集合
                    Set<String> deptSet = new HashSet<>();
                    // Each mapping replaces the node for its pid: the old node's child ids are
                    // saved in oldSet, the node is deleted and then rebuilt from the mapping's
                    // gList and uList.
                    for (PidMapping map : corpSync.getMaps()) {
                        String pid = map.getPid();
                        FolderRecord deptNode = findDeptNode(realm,
                                corpId, pid);
                        // 记录原来部门
                        Set<String> oldSet = new HashSet<>();
                        if (deptNode != null) {
                            RealmList<TypedNote> deptRealmList = deptNode.getChildren();
                            if (deptRealmList != null) {
                                for (TypedNote department : deptRealmList) {
                                    oldSet.add(department.getTitle());
                                }
                            }
                            // Deleting the node only removes its links; the child TypedNote and
                            // UserProfile rows stay and are linked again below if they are still
                            // listed.
                            RealmObject.deleteFromRealm(deptNode);
                        }
                        deptNode = realm.createObject(FolderRecord.class);
                        deptNode.setCorpId(corpId);
                        deptNode.setPid(pid);
                        RealmList<TypedNote> deptList = new RealmList<>();
                        RealmList<UserProfile> userList = new RealmList<>();
                        for (String did : map.getGList()) {
                            // remove returns false for an id that was not a child before, which
                            // marks it as newly placed. Example: old children {B, C} and new list
                            // {B, D}: B is removed from oldSet, D goes into deptSet, and C stays
                            // in oldSet.
                            if (!oldSet.remove(did)) {
                                // 新增部门
                                deptSet.add(did);
                            }
                            TypedNote department = findDepartment(realm,
                                    corpId, did);
                            // A department missing from the snapshot still gets a row with a
                            // placeholder name, so the node's child list holds no gap.
                            if (department == null) {
                                Logger.e("can't find dept: {}", did);
                                department = realm.createObject(TypedNote.class);
                                department.setType(corpId);
                                department.setTitle(did);
                                department.setBody("未知部门");
                            }
                            deptList.add(department);
                        }
                        // Whatever is still in oldSet was a child of this pid before and is not
                        // one any more.
                        for (String d : oldSet) {
                            // 废除部门
                            depts.add(d);
                        }
                        for (Integer userId : map.getUList()) {
                            int uid = userId;
                            UserProfile user = findUser(realm, uid);
                            if (user == null) {
                                Logger.e("can't find user: {}", uid);
                                // Placeholder users are created with the id as primary key, so a
                                // later saveUser or bindUser with the same id overwrites them.
                                user = realm.createObject(UserProfile.class, uid);
                                user.setName("未知人员");
                            }
                            userList.add(user);
                        }
                        deptNode.setChildren(deptList);
                        deptNode.setDocuments(userList);
                    }
                    // A department that left one parent but joined another appears in both sets;
                    // subtracting deptSet keeps such moved departments. Example: C dropped from
                    // A's list but newly listed under D is taken out of depts and survives.
                    depts.removeAll(deptSet);
                    // remove abolished departments together with their sub-trees
                    for (String deptId : depts) {
                        TypedNote department = findDepartment(realm,
                                corpId, deptId);
                        if (department != null) {
                            RealmObject.deleteFromRealm(department);
                        }
                        // The abolished department's own node, found by using its id as pid, is
                        // where the sub-tree walk starts.
                        FolderRecord deptNode = findDeptNode(realm,
                                corpId, deptId);
                        List<FolderRecord> deptNodes = new LinkedList<>();
                        if (deptNode != null) {
                            deptNodes.add(deptNode);
                        }
                        // Breadth-first walk with a queue: each node's children that were not
                        // newly placed elsewhere are deleted and their own nodes queued, and the
                        // node itself is deleted after its children are handled.
                        while (!deptNodes.isEmpty()) {
                            deptNode = deptNodes.remove(0);
                            RealmList<TypedNote> deptList = deptNode.getChildren();
                            if (deptList != null) {
                                List<TypedNote> needDelete = new ArrayList<>();
                                for (TypedNote item : deptList) {
                                    String did = item.getTitle();
                                    // Children placed under some parent in this snapshot are kept
                                    // even when they sit under a removed node.
                                    if (!deptSet.contains(did)) {
                                        needDelete.add(item);
                                    }
                                }
                                // Items are collected first and deleted after the loop, so the
                                // live RealmList is not changed while it is being iterated.
                                for (TypedNote item : needDelete) {
                                    // The id is read before deleteFromRealm, because fields of a
                                    // deleted Realm object can no longer be accessed.
                                    String did = item.getTitle();
                                    RealmObject.deleteFromRealm(item);
                                    FolderRecord childNode = findDeptNode(realm,
                                            corpId, did);
                                    if (childNode != null) {
                                        deptNodes.add(childNode);
                                    }
                                }
                            }
                            RealmObject.deleteFromRealm(deptNode);
                        }
                    }
                }
            });

        } finally {
            realm.close();
        }
    }


    /**
     * Stores each schedule as a CaseRecord and keeps the change-notification rows in step with it.
     * For each schedule it builds an unmanaged CaseRecord with newly created receiver rows, then
     * either deletes or writes the ChatRecord2 notification for its sid, posts an IndexFlag
     * telling whether any notification remains, stores the record and posts it wrapped in an
     * OperationWrapper. All events go out before the transaction commits.
     */
    public void saveSchedules(final Collection<Schedule> schedules) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (Schedule schedule : schedules) {
                        CaseRecord caseRecord = new CaseRecord();
                        caseRecord.setSid(schedule.getSid());
                        caseRecord.setCreator(schedule.getCreator());
                        caseRecord.setCreateDate(schedule.getCreateDate());
                        caseRecord.setModifyDate(schedule.getModifyDate());
                        caseRecord.setStartTime(schedule.getStartTime());
                        caseRecord.setEndTime(schedule.getEndTime());
                        caseRecord.setHint(schedule.getHint());
                        caseRecord.setRepeatType(schedule.getRepeatType());
                        caseRecord.setRepeatEnd(schedule.getRepeatEnd());
                        caseRecord.setTitle(schedule.getTitle());
                        caseRecord.setPlace(schedule.getPlace());
                        caseRecord.setContent(schedule.getContent());
                        caseRecord.setMid(schedule.getMid());
                        caseRecord.setStatus(schedule.getStatus());
                        caseRecord.setRecvCount(schedule.getRecvCount());
                        caseRecord.setRecvStatus(schedule.getRecvStatus());
                        RealmList<Profile> receivers = new RealmList<>();
                        for (Receiver receiver : schedule.getDispReceivers()) {
                            // Receivers are created as managed Profile rows on every save and
                            // linked through the unmanaged record's list; insertOrUpdate below
                            // stores the record with those links.
                            Profile receiver2 = realm.createObject(Profile.class);
                            receiver2.setGid(receiver.getGid());
                            receiver2.setUid(receiver.getUid());
                            receiver2.setDid(receiver.getDid());
                            receiver2.setNick(receiver.getNick());
                            receiver2.setType(receiver.getType());
                            receivers.add(receiver2);
                        }
                        caseRecord.setReceivers(receivers);
                        String sid = caseRecord.getSid();
                        // Once answered (receive status 0 or 1), no change notification is kept,
                        // and any earlier one for this sid is removed.
                        if (caseRecord.getRecvStatus() <= 1) {
                            realm.where(ChatRecord2.class)
                                    .equalTo("sid", sid)
                                    .findAll()
                                    .deleteAllFromRealm();
                        } else {
                            // The stored version is copied out before anything changes and handed
                            // to buildChangeMessage together with the new record and the creator's
                            // name; a null copy means no earlier version of this sid is stored.
                            CaseRecord oldCase = realm.where(CaseRecord.class).equalTo("sid", sid)
                                    .findFirst();
                            CaseRecord oldCase2 = oldCase != null ? realm.copyFromRealm(oldCase) :
                                    null;
                            int sender = caseRecord.getCreator();
                            UserProfile collocutor = realm.where(UserProfile.class)
                                    .equalTo("id", sender)
                                    .findFirst();
                            // Falls back to the numeric creator id as the display name when the
                            // creator is not in the local user table.
                            String name = collocutor != null ? collocutor.getName() :
                                    String.valueOf(sender);
                            String content = ScheduleMessages.buildChangeMessage(caseRecord,
                                    oldCase2, name);

                            // The notification takes the sid as title, the creator as type, the
                            // create date and start time as its two times, the place as sender and
                            // the built message text as receiver.
                            ChatRecord2 notification = new ChatRecord2();
                            notification.setTitle(sid);
                            notification.setType(caseRecord.getCreator());
                            notification.setCreatedAt(caseRecord.getCreateDate());
                            notification.setUpdatedAt(caseRecord.getStartTime());
                            notification.setSender(caseRecord.getPlace());
                            notification.setReceiver(content);
                            realm.insertOrUpdate(notification);
                            // The old record and its receiver links are removed before the new
                            // version is inserted below.
                            if (oldCase != null) {
                                oldCase.getReceivers().clear();
                                RealmObject.deleteFromRealm(oldCase);
                            }
                            // When the creator is unknown locally, a ConfigState with version 3,
                            // the sid as name and the creator id as count is posted.
                            if (collocutor == null) {
                                ConfigState event = new ConfigState();
                                event.setVersion(3);
                                event.setName(sid);
                                event.setCount(sender);
                                EventBus.getDefault().post(event);
                            }
                        }
                        // Counted after this schedule's delete or insert, so the flag reflects
                        // whether any notification row exists at this point of the loop.
                        long count = realm.where(ChatRecord2.class).count();
                        EventBus.getDefault().post(new IndexFlag(2, count > 0));

                        realm.insertOrUpdate(caseRecord);
                        OperationWrapper operationWrapper = new OperationWrapper();
                        operationWrapper.setMessage(caseRecord);
                        EventBus.getDefault().post(operationWrapper);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }


    /**
     * Rebuilds the flat contact list from scratch: all CountLabel rows are dropped, root user ids
     * become rows with only a count, and each group item adds one row per member, or one row with
     * a null count when it has no members. Users are then upserted with the same field mapping
     * bindUser uses.
     */
    public void saveContactTree(final ContactSync data) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(CountLabel.class);
                    // Root entries carry no label; the group entries below carry the group title.
                    for (Integer i : data.getRootUids()) {
                        realm.createObject(CountLabel.class).setCount(i);
                    }
                    for (GroupItem item : data.getGroupList()) {
                        List<Integer> uids = item.getUids();
                        String title = item.getTitle();
                        if (uids == null || uids.size() == 0) {
                            CountLabel countLabel = realm.createObject(CountLabel
                                    .class);
                            countLabel.setLabel(title);
                            // A null count marks a row that stands for a group title with no
                            // member.
                            countLabel.setCount((Integer) null);
                        } else {
                            for (Integer uid : uids) {
                                CountLabel countLabel = realm.createObject(CountLabel
                                        .class);
                                countLabel.setLabel(title);
                                countLabel.setCount(uid);
                            }
                        }
                    }
                    for (User user : data.getUsers()) {
                        int id = user.getId();
                        UserProfile userProfile = new UserProfile();
                        userProfile.setId(id);
                        userProfile.setName(user.getName());
                        userProfile.setAlias(user.getUsername());
                        userProfile.setAvatarUrl(user.getSpell());
                        userProfile.setType(user.getSex());
                        userProfile.setRemark(user.getEmail());
                        userProfile.setDepartment(user.getMobile());
                        userProfile.setPhone(user.getTel());
                        userProfile.setUserId(user.getTimestamp());
                        userProfile.setEnabled(user.getValid());
                        realm.insertOrUpdate(userProfile);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }


    /**
     * Merges server chat summaries into SessionRecord rows keyed by prefixed sid. Name and unread
     * count are taken whenever the summary has a message id; preview text, msgId and times only
     * when that id is larger than the stored one, so an older summary never rolls a session's
     * preview back.
     */
    public void saveChatSummaries(final Collection<ChatSummaryDto> summaries) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (ChatSummaryDto summaryDto : summaries) {
                        String id = summaryDto.getId();
                        int type = summaryDto.getType();
                        String sid;
                        int cnt = summaryDto.getCnt();
                        // Only type 1 and type 3 map to a session prefix; any other type is logged
                        // and the summary skipped.
                        switch (type) {
                            case 1:
                                sid = "U@" + id;
                                break;
                            case 3:
                                sid = "G@" + id;
                                break;
                            default:
                                Logger.e("unknown chat type: id=%s , type=%d", id, type);
                                continue;
                        }
                        SessionRecord sessionRecord = realm.where(SessionRecord.class)
                                .equalTo("sid", sid).findFirst();
                        Long messageId = summaryDto.getMsgId();
                        // A summary without a message id only refreshes the unread count of an
                        // existing session and never creates one.
                        if (messageId == null) {
                            if (sessionRecord != null) {
                                sessionRecord.setUnread(cnt);
                            }
                            continue;
                        }

                        if (sessionRecord == null) {
                            sessionRecord = realm.createObject(SessionRecord.class, sid);
                        }
                        sessionRecord.setName(summaryDto.getName());
                        sessionRecord.setUnread(cnt);
                        long updatedAt = summaryDto.getTimestamp();
                        long messageId0 = sessionRecord.getMsgId();
                        // Example: stored msgId 100 and incoming 105 update the preview; incoming
                        // 100 or 99 leave it as it is. messageId is unboxed here and cannot be
                        // null after the check above.
                        if (messageId > messageId0) {
                            sessionRecord.setMsgId(messageId);
                            sessionRecord.setTimestamp(updatedAt);
                            // updatedAt only moves forward, while timestamp follows the newest
                            // message id even if its time is earlier.
                            if (updatedAt > sessionRecord.getUpdatedAt()) {
                                sessionRecord.setUpdatedAt(updatedAt);
                            }
                            // Content is escaped before the optional sender prefix is added, so
                            // the sender name itself is not escaped.
                            String html = MessageFormatter.escapeMessageHtml(summaryDto.getContent());

                            // group chats show the sender unless it is the current user
                            if (type == 3) {
                                Integer uid1 = summaryDto.getSenderId();
                                Integer uid2 = AppPrefs.getCcUid();
                                // Both ids must be known; when the current uid is unavailable the
                                // prefix is left off.
                                if (uid1 != null && uid2 != null && !uid1.equals(uid2)) {
                                    html = summaryDto.getSender() + "：" + html;
                                }
                            }
                            sessionRecord.setText(html);
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Upserts one SessionRecord per MIS message under sid "M@" plus misId. Unlike chat summaries
     * there is no message-id check: name, unread, timestamp and text are overwritten on every
     * call, and only updatedAt is kept from moving backwards.
     */
    public void saveMisSessions(final Collection<MisMessage> systemMessages) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (MisMessage summaryDto : systemMessages) {
                        String id = "M@" + summaryDto.getMisId();
                        long updatedAt = summaryDto.getTs();
                        SessionRecord sessionRecord = realm.where(SessionRecord.class)
                                .equalTo("sid", id).findFirst();
                        if (sessionRecord == null) {
                            sessionRecord = realm.createObject(SessionRecord.class, id);
                        }
                        sessionRecord.setName(summaryDto.getMisName());
                        sessionRecord.setUnread(summaryDto.getCnt());
                        sessionRecord.setTimestamp(updatedAt);
                        if (updatedAt > sessionRecord.getUpdatedAt()) {
                            sessionRecord.setUpdatedAt(updatedAt);
                        }
                        sessionRecord.setText(summaryDto.getContent());
                    }
                }
            });
        } finally {
            realm.close();
        }
    }


    /**
     * Inserts server messages for one session, skipping ids already stored, and returns only the
     * newly inserted ones. The returned objects are the unmanaged instances handed to insert, so
     * they stay usable after the Realm is closed.
     */
    public List<TaskRecord> saveFileMessages(final String sid, final int messageType,
                                             final Collection<MessageEnvelope> messages) {

        Realm realm = Realm.getDefaultInstance();
        List<TaskRecord> messageRecords;
        try {
            messageRecords = new ArrayList<>();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (MessageEnvelope messageWrapper : messages) {

                        long messageId = messageWrapper.getId();
                        RealmResults<TaskRecord> oldMessages = realm.where(TaskRecord
                                .class).equalTo("id",
                                messageId).findAll();
                        // A stored row with this id means the message is already present; its
                        // tmpId is cleared and the server copy is not inserted again. With tmpId
                        // null, clearMessages with a message id can remove that row later.
                        if (oldMessages.size() > 0) {
                            // 清除旧消息标签
                            for (TaskRecord message : oldMessages) {
                                message.setTmpId((String) null);
                            }
                            continue;
                        }

                        // The converted message is stamped with the caller's sid and message type
                        // before it is inserted.
                        TaskRecord chatMessage = MessageFormatter.toLocalMessage
                                (messageWrapper);
                        chatMessage.setSid(sid);
                        chatMessage.setType(messageType);
                        // insert, not insertOrUpdate, is enough since the id check above already
                        // ruled out a stored copy.
                        realm.insert(chatMessage);
                        messageRecords.add(chatMessage);
                    }
                }
            });
        } finally {
            realm.close();
        }
        return messageRecords;
    }

    /**
     * Inserts locally built messages that are not yet stored, matched by tmpId, and updates or
     * creates their session row with a file preview and one more unread. Returns the messages
     * actually inserted; skipped duplicates are left out.
     */
    public List<TaskRecord> insertNewMessages(final Collection<TaskRecord> messages) {
        List<TaskRecord> messageRecords = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (TaskRecord message : messages) {
                        // Deduplication is by tmpId, not by server id; a message already stored
                        // with the same tmpId is skipped without touching its session.
                        TaskRecord localMessage = realm.where(TaskRecord
                                .class).equalTo("tmpId",
                                message.getTmpId()).findFirst();
                        if (localMessage != null) {
                            continue;
                        }
                        realm.insert(message);
                        String prefix = "";
                        int type = message.getType();
                        String fid = message.getSid();
                        // Any other type is logged but still processed, leaving a sid equal to the
                        // raw session id with no prefix.
                        if (type == 1) {
                            prefix = "U@";
                        } else if (type == 3) {
                            prefix = "G@";
                        } else {
                            Logger.e("unknown chat type: id=%s , type=%d", fid, type);
                        }
                        String sid = prefix + fid;
                        SessionRecord chatSession = realm.where(SessionRecord
                                .class).equalTo("sid",
                                sid).findFirst();
                        String messageType = "[文件]";
                        if (chatSession != null) {
                            // Ties count as newer here (>=), unlike saveChatSummaries; the unread
                            // count rises by one either way.
                            if (message.getMsgId() >= chatSession.getMsgId()) {
                                chatSession.setText(messageType);
                                chatSession.setMsgId(message.getMsgId());
                                chatSession.setTimestamp(message.getTimestamp());
                                chatSession.setUpdatedAt(message.getTimestamp());
                            }
                            chatSession.setUnread(chatSession.getUnread() + 1);
                        } else {
                            chatSession = realm.createObject(SessionRecord.class,
                                    sid);
                            chatSession.setText(messageType);
                            chatSession.setUnread(1);
                            chatSession.setMsgId(message.getMsgId());
                            chatSession.setTimestamp(message.getTimestamp());
                            chatSession.setUpdatedAt(message.getTimestamp());
                            // Only type 1 sessions get a name, looked up from the user whose id is
                            // the numeric sid; other types get a null name. parseInt throws on a
                            // non-numeric sid, which makes executeTransaction roll back the whole
                            // batch and rethrow.
                            String name = null;
                            if (type == 1) {
                                UserProfile contact = findUser(realm,
                                        Integer.parseInt(fid));
                                name = contact != null ? contact.getName() : "未知用户";
                            }
                            chatSession.setName(name);
                        }
                        messageRecords.add(message);
                    }
                }
            });
        } finally {
            realm.close();
        }
        return messageRecords;

    }

    /**
     * With a null messageId, every message of this sid and type is removed. Otherwise the rows
     * older than that server id whose tmpId is null are removed.
     */
    public void clearMessages(final String sid, final int type, final Long messageId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<TaskRecord> messageQuery = realm.where
                            (TaskRecord.class)
                            .equalTo("sid", sid)
                            .equalTo("type", type);
                    if (messageId != null) {
                        messageQuery.lessThan("id", messageId.longValue());
                        messageQuery.isNull("tmpId");
                    }
                    RealmResults<TaskRecord> r = messageQuery.findAll();
                    // Each message's ItemGroup is deleted by hand, because deleting a message does
                    // not remove the objects it links to; the card list is cleared first, which
                    // drops the links but not the ContactCard rows.
                    for (TaskRecord message : r) {
                        ItemGroup group = message.getGroup();
                        if (group == null) {
                            continue;
                        }
                        RealmList<ContactCard> cards = group.getItems();
                        if (cards != null) {
                            cards.clear();
                        }
                        RealmObject.deleteFromRealm(group);
                    }
                    // Deleted only after the loop, since deleting the results first would leave no
                    // message whose group could be read.
                    r.deleteAllFromRealm();
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Removes every stored MIS message of one misId; sessions and messages of other ids are left
     * alone.
     */
    public void deleteMisMessages(final String misId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(CaseInfo.class).equalTo("misId", misId).findAll()
                            .deleteAllFromRealm();
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Replaces the whole SimpleText table with one row per id; a null or empty list leaves the
     * table empty.
     */
    public void replaceGroupIds(final List<String> ids) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(SimpleText.class);
                    if (ids != null) {
                        for (String id : ids) {
                            SimpleText simpleText = realm.createObject(SimpleText.class);
                            simpleText.setText(id);
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Replaces each group row wholesale: an existing UserSettings with the id is deleted and an
     * unmanaged new one inserted, so fields not set here, such as the flag from setGroupEnabled,
     * go back to their defaults. Members are replaced only when the snapshot lists at least one;
     * null or empty keeps the stored member rows. Returns the unmanaged groups, usable after the
     * Realm closes.
     */
    public List<UserSettings> saveGroups(final List<GroupSnapshot> groups) {
        Realm realm = Realm.getDefaultInstance();
        List<UserSettings> r = new ArrayList<>();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (GroupSnapshot wrapper : groups) {
                        Long ts = wrapper.getTs();
                        GroupBase base = wrapper.getInfo();
                        List<Integer> members = wrapper.getUsers();
                        String groupId = base.getId();
                        UserSettings group = findGroup(realm, groupId);
                        if (group != null) {
                            RealmObject.deleteFromRealm(group);
                        }
                        group = new UserSettings();
                        group.setGroupId(groupId);
                        group.setCreator(base.getCreator());
                        group.setMember(base.isMember());
                        group.setName(base.getName());
                        group.setTs(ts);
                        if (members != null && !members.isEmpty()) {
                            replaceGroupMembers(realm, groupId, members);
                        }
                        realm.insertOrUpdate(group);
                        r.add(group);
                    }

                }
            });
        } finally {
            realm.close();
        }
        return r;
    }

    /**
     * Adds or removes the favorite row for a group; when one is already found, setting true again
     * creates no second row and setting false deletes the found row.
     */
    public void setGroupFavorite(final String groupId, final boolean fav) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    SimpleText s = realm.where(SimpleText.class)
                            .equalTo("groupId", groupId)
                            .findFirst();
                    if (fav) {
                        if (s == null) {
                            s = realm.createObject(SimpleText.class);
                            s.setText(groupId);
                        }
                    } else {
                        if (s != null) {
                            RealmObject.deleteFromRealm(s);
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Does nothing when the group is not stored.
     */
    public void updateGroupName(final String groupId, final String name) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    UserSettings chatGroup = findGroup(realm,
                            groupId);
                    if (chatGroup != null) {
                        chatGroup.setName(name);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes the membership row of the user in the group if one is found; a missing row is
     * ignored.
     */
    public void removeGroupMember(final String gid,
                                  final Integer userId, final Integer adminId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    CounterLabel member = findGroupMember(realm,
                            gid, userId);
                    if (member != null) {
                        RealmObject.deleteFromRealm(member);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Marks the group as no longer joined and deletes the membership row of adminId in it; nothing
     * changes when the group itself is not stored, even if a membership row exists.
     */
    public void quitGroup(final String gid,
                          final Integer adminId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    UserSettings chatGroup = findGroup(realm,
                            gid);
                    if (chatGroup != null) {
                        chatGroup.setMember(false);
                        CounterLabel member = findGroupMember(realm,
                                gid, adminId);
                        if (member != null) {
                            RealmObject.deleteFromRealm(member);
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Creates a group and its member rows from the wrapper and returns the group id. The
     * one-element array carries the id out of the anonymous transaction, whose captured locals
     * must be effectively final.
     */
    public String saveGroupInfo(final GroupInfoWrapper wrapper) {
        Realm realm = Realm.getDefaultInstance();
        String[] groupIds = new String[1];
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    GroupBase group = wrapper.getInfo();
                    String groupId = group.getId();
                    groupIds[0] = groupId;
                    // createObject with a primary key throws if the group is already stored, and
                    // the whole transaction is then rolled back, so this is only for groups not
                    // yet saved.
                    UserSettings chatGroup = realm.createObject(UserSettings
                            .class, groupId);
                    chatGroup.setMember(group.isMember());
                    chatGroup.setName(group.getName());
                    chatGroup.setTs(group.getTs());
                    chatGroup.setCreator(group.getCreator());
                    // Member rows are appended without removing earlier rows for this group id.
                    for (Integer userId : wrapper.getInfo().getUsers()) {
                        CounterLabel chatGroupMember = realm.createObject(CounterLabel
                                .class);
                        chatGroupMember.setUserId(userId);
                        chatGroupMember.setGroupId(groupId);
                    }
                }
            });
        } finally {
            realm.close();
        }
        return groupIds[0];
    }

    /**
     * Each user is checked with findGroupMember, and a row is created only when none is found for
     * that group.
     */
    public void addGroupMembers(final List<Integer> userIds,
                                final String groupId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (Integer userId : userIds) {
                        CounterLabel member = findGroupMember(realm,
                                groupId, userId);
                        if (member == null) {
                            member = realm.createObject(CounterLabel.class);
                            member.setUserId(userId);
                            member.setGroupId(groupId);
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Needs the caller's open transaction: it deletes every membership row of the group, then
     * creates one per given uid. The loop unboxes each entry, so a null uid in the list throws.
     */
    public void replaceGroupMembers(Realm realm, String groupId, List<Integer> members) {
        realm.where(CounterLabel.class)
                .equalTo("groupId", groupId)
                .findAll()
                .deleteAllFromRealm();

        for (int uid : members) {
            CounterLabel chatGroupMember = realm.createObject(CounterLabel
                    .class);
            chatGroupMember.setUserId(uid);
            chatGroupMember.setGroupId(groupId);
        }
    }

    /**
     * Ignored for groups not stored; saveGroups rebuilds the row and so resets this flag.
     */
    public void setGroupEnabled(final String groupId, final boolean enabled) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    UserSettings chatGroup = findGroup(realm,
                            groupId);
                    if (chatGroup != null) {
                        chatGroup.setEnabled(enabled);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Builds "corp/.../dept" for the user, walking departments up to the corp chain.
     */
    public String buildDeptPath(Realm realm, int userId) {
        // The node whose user list contains the user gives the department the user sits in
        // directly. Each later step finds the node that lists the current department as a child
        // and takes that node's pid.
        FolderRecord deptNode = realm.where(FolderRecord.class)
                .equalTo("userList.id", userId)
                .findFirst();
        // Without such a node the user is treated as outside every stored department and the fixed
        // outside-unit label is returned.
        if (deptNode != null) {
            Integer corpId = deptNode.getCorpId();
            StringBuilder path = new StringBuilder();
            String pid = deptNode.getPid();
            // Walks up by department, prepending each department's body. Example: the user's node
            // has pid d2 with body Sales, d2 is listed under a node with pid d1 with body East,
            // and d1 is listed under a node with null pid, giving /East/Sales before the corp part
            // is added.
            while (pid != null) {
                TypedNote department = realm.where(TypedNote
                        .class).equalTo("corpId",
                        corpId).equalTo("id", pid).findFirst();
                // A parent id with no department record makes the whole result fall back to the
                // outside-unit label rather than a partial path.
                if (department == null) {
                    return "外单位人员";
                }
                path.insert(0, "/" + department.getBody());
                deptNode = realm.where(FolderRecord.class)
                        .equalTo("corpId", corpId).equalTo(
                                "deptList.id", pid).findFirst();
                pid = deptNode == null ? null : deptNode.getPid();
            }
            // Then the corp chain: each ScoredTag gives a name and, through weight, its parent
            // corp id; the loop stops at a null parent or a missing tag. With a corp named CorpA
            // above, /East/Sales becomes /CorpA/East/Sales.
            while (corpId != null) {
                ScoredTag tag = realm.where(ScoredTag
                        .class).equalTo("id", corpId).findFirst();
                if (tag == null) {
                    break;
                }
                String corpName = tag.getName();
                corpId = tag.getWeight();
                path.insert(0, "/" + corpName);
            }
            // Drops the leading slash, so /CorpA/East/Sales returns CorpA/East/Sales; an empty
            // path gives the outside-unit label.
            return path.length() > 0 ? path.substring(1, path.length()).toString() :
                    "外单位人员";
        }
        return "外单位人员";
    }

    /**
     * Merges a MIS sync result: unknown messages in msgs are created with all fields, known ones
     * only get their read flag; the stats list then updates read flags of stored messages and
     * ignores ids not stored. Stats are applied after details, so a stat for the same message
     * decides the final flag.
     */
    public void saveMessageStatus(final String misId, final MessageSyncResult info) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    List<MessageDetail> details = info.getMsgs();
                    if (details != null) {
                        for (MessageDetail detail : details) {
                            long messageId = detail.getMsgId();
                            CaseInfo caseInfo = findMessage(realm, misId, messageId);
                            if (caseInfo == null) {
                                caseInfo = realm.createObject(CaseInfo.class);
                                caseInfo.setMisId(misId);
                                caseInfo.setMsgId(messageId);
                                caseInfo.setMsgType(detail.getMsgType());
                                caseInfo.setTitle(detail.getTitle());
                                caseInfo.setContent(detail.getContent());
                                caseInfo.setSender(detail.getSender());
                                caseInfo.setSenderName(detail.getSenderName());
                                caseInfo.setPicId(detail.getPicId());
                                caseInfo.setUrl(detail.getUrl());
                                caseInfo.setMobileUrl(detail.getMobileUrl());
                                caseInfo.setAppUrl(detail.getAppUrl());
                                caseInfo.setSendTime(detail.getSendtime());
                                caseInfo.setTs(detail.getTs());
                                caseInfo.setRead(detail.getRead());
                            } else {
                                caseInfo.setRead(detail.getRead());
                            }
                        }
                    }

                    List<MessageReadStat> infos = info.getStats();
                    if (infos != null) {
                        for (MessageReadStat item : infos) {
                            Long messageId = item.getMsgId();
                            boolean read = item.getRead();
                            CaseInfo caseInfo = findMessage(realm, misId, messageId);
                            if (caseInfo != null) {
                                caseInfo.setRead(read);
                            }
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Like the details part of saveMessageStatus, but stored rows are left unchanged, even their
     * read flag. The result lists every detail in input order: new ones as the unmanaged objects
     * passed to insert, existing ones as detached copies, so all can be used after the Realm
     * closes. details must not be null; an empty list gives an empty result.
     */
    public List<CaseInfo> saveMessages(final String misId, final List<MessageDetail> details) {
        Realm realm = Realm.getDefaultInstance();
        List<CaseInfo> caseInfos = new ArrayList<>();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (!details.isEmpty()) {
                        for (MessageDetail detail : details) {
                            long messageId = detail.getMsgId();
                            CaseInfo caseInfo = findMessage(realm, misId, messageId);
                            if (caseInfo == null) {
                                caseInfo = new CaseInfo();
                                caseInfo.setMisId(misId);
                                caseInfo.setMsgId(messageId);
                                caseInfo.setMsgType(detail.getMsgType());
                                caseInfo.setTitle(detail.getTitle());
                                caseInfo.setContent(detail.getContent());
                                caseInfo.setSender(detail.getSender());
                                caseInfo.setSenderName(detail.getSenderName());
                                caseInfo.setPicId(detail.getPicId());
                                caseInfo.setUrl(detail.getUrl());
                                caseInfo.setMobileUrl(detail.getMobileUrl());
                                caseInfo.setAppUrl(detail.getAppUrl());
                                caseInfo.setSendTime(detail.getSendtime());
                                caseInfo.setTs(detail.getTs());
                                caseInfo.setRead(detail.getRead());
                                realm.insert(caseInfo);
                                caseInfos.add(caseInfo);
                            } else {
                                caseInfos.add(realm.copyFromRealm(caseInfo));
                            }
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
        return caseInfos;
    }


    /**
     * The session must exist: findFirst returns null for an unknown sid, the setName call then
     * throws, and executeTransaction rolls back and rethrows.
     */
    public void updateSessionName(final String sid, final String newName) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(SessionRecord.class).equalTo("sid", sid)
                            .findFirst().setName(newName);
                }
            });
        } finally {
            realm.close();
        }

    }

}
