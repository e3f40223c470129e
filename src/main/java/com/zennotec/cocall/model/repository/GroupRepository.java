/*
 * Finds group records (UserSettings keyed by group id) in the local Realm or through getGroupInfo,
 * and derives a display name for a group. A name comes from the group's getEmail value, otherwise
 * from up to four member names obtained through groupNamer, otherwise from fixed labels. Remote
 * requests send a JSON object mapping each group id to its last known getUpdatedAt, or JSON null,
 * and any groups returned are saved through localStore. syncGroups refreshes the stored group id
 * list first and then the info of each listed group. groupNamer is not set by the constructor and
 * has to be injected before member-based names are built.
 */
package com.zennotec.cocall.model.repository;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.exception.ServiceException;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.CounterLabel;
import com.zennotec.cocall.model.chat.UserSettings;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.GroupSnapshot;
import com.zennotec.cocall.model.http.message.ListUpdate;
import com.zennotec.cocall.model.http.message.ResultList;
import com.zennotec.cocall.util.RxUtil;
import com.zennotec.cocall.util.AppPrefs;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class GroupRepository
{

  /**
   * Set by member injection after construction. It stays null until then.
   */
  ScheduleRepository groupNamer;
  private ApiClient remoteApi;
  private ContactRepository localStore;

  public GroupRepository(ContactRepository paramLocalStore, ApiClient paramRemoteApi)
  {
    this.localStore = paramLocalStore;
    this.remoteApi = paramRemoteApi;
  }

  /**
   * Returns a detached copy so the result stays usable after the Realm closes in finally. Returns
   * null when no group has this id.
   */
  public UserSettings findLocalGroup(String paramString)
  {
    Realm localRealm = Realm.getDefaultInstance();
    try
    {
      UserSettings localGroup = (UserSettings)localRealm.where(UserSettings.class).equalTo("id", paramString).findFirst();
      if (localGroup == null)

        return null;

      UserSettings groupCopy = (UserSettings)localRealm.copyFromRealm(localGroup);
      return groupCopy;
    }
    finally
    {
      localRealm.close();
    }
  }

  /**
   * The cached update time lets the server answer with nothing when the group is unchanged. In
   * that case loc itself is emitted, and it can be null.
   */
  public Observable<UserSettings> fetchGroup(String groupId, final UserSettings loc)
  {
    JSONObject localJSONObject = new JSONObject();
    Long updateTimestamp = loc == null?null:loc.getUpdatedAt();
    try {
      // A missing update time is sent as JSON null, not omitted, so the group id is still
      // requested.
      if (updateTimestamp == null)
        localJSONObject.put(groupId, JSONObject.NULL);
      else
        localJSONObject.put(groupId, updateTimestamp);
    } catch (JSONException e) {
      Logger.e(e, "查询讨论组信息参数构造异常");
      // A JSON failure is returned as an error Observable instead of being thrown to the caller.
      return Observable.error(new ServiceException("参数构造异常"));
    }
    // The request runs on io, but the mapping, including saveGroups, runs on the main thread.
    return this.remoteApi.getGroupInfo(localJSONObject.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<ResultList,UserSettings>() {
      @Override
      public UserSettings call(ResultList result) {
        UserSettings localSettings = loc;
        List resultlist = result.getResult();
        if ((resultlist == null) || (resultlist.isEmpty())) {
          UserSettings localUserSettings1 = localSettings;
          return localUserSettings1;
        }
        // Only the first saved group is returned, even when the server sends several.
        return ((UserSettings)localStore.saveGroups(resultlist).get(0));
      }
    });
  }

  // Joins the names of up to four members other than the current user.
  public Observable<String> buildGroupNameFromMembers(String groupId)
  {
    // Member rows are read while this Realm is open, but the names themselves come later from the
    // groupNamer Observables.
    Realm localRealm = Realm.getDefaultInstance();
    try {
      RealmResults localRealmResults = localRealm.where(CounterLabel.class).equalTo("groupId", groupId).findAll();
      Observable namesObservable = null;

      int i = 0;
      Iterator localIterator = localRealmResults.iterator();
      while (localIterator.hasNext()) {
        CounterLabel localCounterLabel = (CounterLabel)localIterator.next();

        // The current user is skipped and does not count toward the limit.
        if (localCounterLabel.getCounter() == AppPrefs.getCcUid().intValue()) {
          continue;
        }
        Observable groupName = this.groupNamer.getScheduleName(localCounterLabel.getCounter());
        // concatWith keeps the member order of the query results in the joined name.
        namesObservable = namesObservable == null ? groupName : namesObservable.concatWith(groupName);
        ++i;

        if (i >= 4) {
            break;
        }
      }
      if (namesObservable != null)
        return namesObservable.reduce(new Func2<String,String,String>() {
          @Override
          public String call(String left, String right) {
            return left + "、" + right;
          }
        }).observeOn(AndroidSchedulers.mainThread());

      // If every member row was the current user or none existed, a fixed label is used instead.
      Observable unnamedObservable = Observable.just("未命名讨论组").observeOn(AndroidSchedulers.mainThread());
      return unnamedObservable;
    }
    finally
    {
      localRealm.close();
    }
  }

  /**
   * A local copy is used when one exists. Only a missing group hits the network, and then with no
   * reference time.
   */
  public Observable<UserSettings> loadGroup(String groupId) {
    UserSettings localUserSettings = findLocalGroup(groupId);
    return localUserSettings == null ? fetchGroup(groupId, null) : Observable.just(localUserSettings);
  }

  /**
   * Emits one name for the group and performs no remote check when a local copy exists.
   */
  public Observable<String> resolveGroupName(final String groupId) {
    return loadGroup(groupId).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<UserSettings, Observable<String>>() {
      @Override
      public Observable<String> call(UserSettings param) {
        Observable str = null;
        String groupName = null;
        // A null group gives a fixed label. A null getEmail falls back to building the name from
        // members.
        if (param == null)
          str = Observable.just("未知讨论组");
        else if ((groupName = param.getEmail()) == null)
          str = buildGroupNameFromMembers(groupId);
        else
          str = Observable.just(groupName);
        return str;
      }
    });
  }

  /**
   * Emits the cached group first, if there is one, then the remote result, but only when it is a
   * different object. Because fetchGroup returns the cached object itself when nothing changed, an
   * unchanged group is emitted once.
   */
  public Observable<UserSettings> fetchGroupIfChanged(String groupId) {
    final UserSettings cachedInfo = findLocalGroup(groupId);
    Observable<UserSettings> fetchRemote = fetchGroup(groupId, cachedInfo)
            .filter(new Func1<UserSettings, Boolean>() {
              @Override
              public Boolean call(final UserSettings newInfo) {
                return newInfo != cachedInfo;
              }
            });

    if (cachedInfo != null)
      return Observable.just(cachedInfo).concatWith(fetchRemote);
    return fetchRemote;
  }

  /**
   * The name choice matches resolveGroupName, but the input can emit twice, so a cached name may
   * be followed by a fresh one.
   */
  public Observable<String> resolveGroupNameFresh(final String groupId) {
    return fetchGroupIfChanged(groupId).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<UserSettings, Observable<String>>() {
      @Override
      public Observable<String> call(UserSettings param) {
        Observable str = null;
        String groupName = null;
        if (param == null)
          str = Observable.just("未知讨论组");
        else if ((groupName = param.getEmail()) == null)
          str = buildGroupNameFromMembers(groupId);
        else
          str = Observable.just(groupName);
        return str;
      }
    });
  }

  /**
   * exists emits true as soon as fetchGroup yields an object other than localGroup. An empty
   * server reply returns localGroup itself, so the result is false.
   */
  public Observable<Boolean> isGroupChanged(String paramString)
  {
    final UserSettings localGroup = findLocalGroup(paramString);
    return fetchGroup(paramString, localGroup).exists(new Func1<UserSettings, Boolean>() {
      @Override
      public Boolean call(final UserSettings newInfo) {
        return localGroup != newInfo;
      }
    });
  }

  /**
   * Subscribes by itself and returns nothing. Errors go to RxUtil.errorHandler, and the final
   * Booleans are dropped.
   */
  public void syncGroups() {
    this.remoteApi.fetchGroups(AppPrefs.getTsFavGroupList()).compose(RxUtil.<ListUpdate>ioScheduler())
            .map(new Func1<ListUpdate,List<String>>() {
              @Override
              public List<String> call(ListUpdate listUpdate) {
                Long latestTimestamp = listUpdate.getTs();
                List<String> groupIds = listUpdate.getList();
                // A null list leaves the stored ids as they are, yet the list timestamp below is
                // still updated.
                if (groupIds != null) {
                  localStore.replaceGroupIds(groupIds);
                }
                AppPrefs.setTsFavGroupList(latestTimestamp);
                return groupIds;
              }
            }).flatMap(new Func1<List<String>, Observable<ResultList>>() {
      @Override
      public Observable<ResultList> call(List<String> groupIds) {
        // Without an id list the stream ends here, and no group info is requested.
        if (groupIds == null) {
          return Observable.<ResultList>empty();
        }
        Realm localDb = Realm.getDefaultInstance();
        try {
          JSONObject param = new JSONObject();
          try {
            // Each id is sent with its stored update time, or JSON null, so the server returns
            // only groups newer than the local copy.
            for (String groupId : groupIds) {
              UserSettings grouplocalInfo = localDb.where(UserSettings.class)
                      .equalTo("id", groupId).findFirst();
              Long updateTimestamp = grouplocalInfo == null ? null
                      : grouplocalInfo.getUpdatedAt();
              if (updateTimestamp == null) {
                param.put(groupId, JSONObject.NULL);
                continue;
              }
              param.put(groupId, updateTimestamp.longValue());
            }
            return remoteApi.getGroupInfo(param.toString()).subscribeOn(Schedulers.io());
          } catch (JSONException e) {
            Logger.e(e, "查询讨论组信息参数错误");

            return null;
          }
        } finally {
          localDb.close();
        }
      }
    })
            .observeOn(AndroidSchedulers.mainThread()).map(new Func1<ResultList,Boolean>() {
      @Override
      public Boolean call(ResultList groupsInfo) {
        Boolean changed = false;
        List<GroupSnapshot> groups = groupsInfo.getResult();
        // Groups are saved only when the server returned some. The Boolean reports whether that
        // happened.
        if ((groups != null) && (!groups.isEmpty())) {
          localStore.saveGroups(groups);
          changed = true;
        }
        return changed;
      }
    })
            .subscribe(RxUtil.errorHandler(Actions.empty()));
  }
}
