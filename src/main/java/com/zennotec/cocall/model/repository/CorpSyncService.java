/*
 * Pulls the corp list from the remote API, stores it, then requests and stores organization data
 * for each corp id received, emitting one Boolean per organization response that says whether it
 * was written. Timestamps kept in AppPrefs make each call incremental: the corp-level timestamp
 * and a per-corp organ timestamp are sent as the reference point and replaced after each save,
 * while a clean sync sends null at both levels. getUserDepartmentPaths reads only the local Realm
 * and turns a user's FolderRecord memberships into slash-separated name paths.
 */
package com.zennotec.cocall.model.repository;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.FolderRecord;
import com.zennotec.cocall.model.chat.ScoredTag;
import com.zennotec.cocall.model.chat.TypedNote;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.Corp;
import com.zennotec.cocall.model.http.message.CorpList;
import com.zennotec.cocall.model.http.message.CorpSync;
import com.zennotec.cocall.util.AppPrefs;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CorpSyncService
{
  private ApiClient remoteApi;
  private ContactRepository localStore;

  public CorpSyncService(ContactRepository paramLocalStore, ApiClient paramRemoteApi)
  {
    this.localStore = paramLocalStore;
    this.remoteApi = paramRemoteApi;
  }

  public Observable<Boolean> syncCorps(final boolean clean)
  {
    // Stays null on a clean sync, so the request carries no reference time.
    Long corpTs = null;
    if (!clean) {
      corpTs = AppPrefs.getTsCorp();
    }
    // Three chained stages: the corp response fans out into corp ids, each id becomes its own
    // organization request, and each organization response maps to a Boolean.
    return this.remoteApi.getCorps(corpTs).flatMap(
            new Func1<CorpList,Observable<Integer>>() {
              @Override
              public Observable<Integer> call(CorpList paramAnonymousCorpList) {
                Long latestTimestamp = paramAnonymousCorpList.getTimestamp();
                Observable corpIds = Observable.empty();
                // A non-positive timestamp skips saving and emits no ids, so no organization
                // request follows and the returned stream completes without emitting anything.
                if (latestTimestamp > 0L) {
                  List corps = paramAnonymousCorpList.getCorps();
                  // The list is saved before the timestamp is advanced, so if saving throws, the
                  // old timestamp is kept and sent again next time.
                  localStore.syncCorps(corps);
                  AppPrefs.setTsCorp(latestTimestamp);
                  // Each corp in the response becomes one emitted id. For example, corps with ids
                  // 3 and 7 lead to two getOrganInfo calls.
                  corpIds = Observable.from(Collections2.transform(corps,
                    new Function<Corp, Integer>() {
                      @Override
                      public Integer apply(Corp paramAnonymous2Corp) {
                        return paramAnonymous2Corp.getId();
                      }
                    }));
                }

                return corpIds;
              }
            }).flatMap(
            new Func1<Integer,Observable<CorpSync>>() {
              @Override
              public Observable<CorpSync> call(Integer paramAnonymousInteger) {
                Long organTs = null;
                if (!clean) {
                  // The organ timestamp is stored per corp id, so each corp resumes from its own
                  // last sync.
                  organTs = AppPrefs.getTsOrgan(paramAnonymousInteger.intValue());
                }

                return remoteApi.getOrganInfo(paramAnonymousInteger, organTs);
              }
            }).map(
            new Func1<CorpSync,Boolean>() {
              @Override
              public Boolean call(CorpSync paramAnonymousCorpSync) {
                Long latestTimeStamp = paramAnonymousCorpSync.getTimestamp();
                Boolean organUpdate = false;
                // Only a positive timestamp leads to a save. The emitted value is true only in
                // that case.
                if (latestTimeStamp > 0L) {
                  localStore.syncOrganization(paramAnonymousCorpSync);
                  // The timestamp is keyed by the response's own getCorpId, not by the id that was
                  // requested.
                  AppPrefs.setTsOrgan(paramAnonymousCorpSync.getCorpId(), latestTimeStamp);
                  organUpdate = true;
                }
                return organUpdate;
              }
            });
  }

  // Builds "/corp/.../dept" paths for every department the user belongs to.
  public Observable<List<String>> getUserDepartmentPaths(final int userId)
  {
    // 物理Db is used only to find and detach the user's records. The finally block closes it as soon
    // as this method returns, before the mapping below ever runs.
    Realm 物理Db = Realm.getDefaultInstance();
    try {
      RealmResults departments = 物理Db.where(FolderRecord.class)
              .equalTo("userList.id", Integer.valueOf(userId))
              .findAll();
      // With no matching membership the fallback label is returned at once, and no worker-thread
      // work is scheduled.
      if (departments.isEmpty()) {
        return Observable.<List<String>>just(Collections.singletonList("外单位人员"));
      }

      List<FolderRecord> userDepts = new ArrayList<FolderRecord>();
      for (FolderRecord folderRecord : (RealmResults<FolderRecord>) departments) {
        // copyFromRealm detaches each record. Realm objects are bound to their instance and
        // thread, so the copies are what keep the list usable after 物理Db closes and on the io
        // thread.
        userDepts.add((FolderRecord)物理Db.copyFromRealm(folderRecord));
      }

      // The mapping runs on the io scheduler and opens its own Realm there, because Realm
      // instances cannot be shared across threads.
      return Observable.<List<FolderRecord>>just(userDepts).observeOn(Schedulers.io()).map(
              new Func1<List<FolderRecord>,List<String>>() {
                @Override
                public List<String> call(List<FolderRecord> paramAnonymousList) {
                  Realm db = Realm.getDefaultInstance();
                  try {
                    ArrayList paths = new ArrayList();
                    for (FolderRecord userOrg : paramAnonymousList) {
                      TypedNote department;
                      // The value comes from getCorpId, and it scopes every lookup in both loops
                      // and starts the second loop.
                      Integer deptId = Integer.valueOf(userOrg.getCorpId());
                      StringBuilder keys_v = new StringBuilder();
                      // Each step prepends the body of the TypedNote whose id is the current
                      // record's getDeptId, then moves to the FolderRecord whose deptList holds
                      // that id. The walk stops when no such record exists or getDeptId is null.
                      while ((userOrg != null) && (userOrg.getDeptId() != null)) {
                        department = (TypedNote)db.where(TypedNote.class)
                                .equalTo("id", userOrg.getDeptId())
                                .equalTo("corpId", deptId)
                                .findFirst();
                        // A missing TypedNote adds nothing, but the walk still moves on.
                        if (department != null)
                        {
                          keys_v.insert(0, "/" + department.getBody());
                        }
                        userOrg = (FolderRecord)db.where(FolderRecord.class)
                                .equalTo("deptList.id", userOrg.getDeptId())
                                .equalTo("deptList.corpId", deptId).findFirst();
                      }
                      Integer corpId = deptId;
                      // Prepends ScoredTag names, starting at the corp id and following getWeight
                      // as the next id, until the id is null or no ScoredTag matches.
                      while (corpId != null)
                      {
                        ScoredTag corp = (ScoredTag)db.where(ScoredTag.class)
                                .equalTo("id", corpId).findFirst();
                        if (corp == null) {
                          break;
                        }
                        keys_v.insert(0, "/" + corp.getName());
                        corpId = corp.getWeight();
                      }
                      // A record that found no names adds no path. Otherwise the leading slash is
                      // dropped: dept bodies "Sales" then "East" under corp "A" build
                      // "/A/East/Sales", which is added as "A/East/Sales".
                      if (keys_v.length() > 0) {
                        paths.add(keys_v.substring(1).toString());
                      }
                    }
                    // If no record produced a path, the result is the same single fallback label
                    // used for users with no memberships.
                    if (paths.isEmpty()) {
                      paths.add("外单位人员");
                    }
                    return paths;
                  } finally {
                    db.close();
                  }
                }
              });
    }
    finally
    {
      物理Db.close();
    }
  }
}
