/*
 * Syncs two remote lists, recent contacts and getMis data, asking for 50 entries per request,
 * saves them through localStore and advances their AppPrefs timestamps. Both requests run
 * together, and the results are combined into one Boolean that says whether either list wrote
 * anything.
 */
package com.zennotec.cocall.model.repository;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.DataSync;
import com.zennotec.cocall.model.http.message.MisMessagePage;
import com.zennotec.cocall.util.AppPrefs;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class MessageSyncService
{
  private ApiClient remoteApi;
  private ContactRepository localStore;

  public MessageSyncService(ContactRepository paramLocalStore, ApiClient paramRemoteApi)
  {
    this.localStore = paramLocalStore;
    this.remoteApi = paramRemoteApi;
  }

  /**
   * When paramBoolean is true, both requests are sent with null timestamps.
   */
  public Observable<Boolean> syncMessages(boolean paramBoolean) {
    Long localLong1 = null;
    Long localLong2 = null;
    if (!paramBoolean) {
      localLong1 = AppPrefs.getTsRecentContact();
      localLong2 = AppPrefs.getTsMisList();
    }
    // Both requests are subscribed on io and merged, and the results are ORed: false from one and
    // true from the other gives true.
    return fetchNewMessages(localLong1).mergeWith(fetchHistoryMessages(localLong2))
            .reduce(new Func2<Boolean,Boolean,Boolean>() {
              @Override
              public Boolean call(Boolean pullNew, Boolean corpUpdate) {
                return pullNew.booleanValue() ? true : corpUpdate;
              }
            });
  }

  public Observable<Boolean> fetchNewMessages(final Long referenceTs)
  {
    return this.remoteApi.getRecentContacts(referenceTs, Integer.valueOf(50)).subscribeOn(Schedulers.io())
            .map(new Func1<DataSync,Boolean>() {
              @Override
              public Boolean call(DataSync recentMessages) {
                Long latestTimestamp = recentMessages.getTimestamp();
                Boolean messageUpdate = false;
                // Recent contacts are saved only with a positive timestamp and non-empty data. An
                // empty page leaves the stored timestamp unchanged.
                if ((latestTimestamp > 0L) && (!recentMessages.getData().isEmpty()))
                {
                  localStore.saveChatSummaries(recentMessages.getData());
                  // The timestamp is advanced only after the save, so a failing save repeats the
                  // same request next time.
                  AppPrefs.setTsRecentContact(latestTimestamp);
                  messageUpdate = true;
                }
                return messageUpdate;
              }
            });
  }

  public Observable<Boolean> fetchHistoryMessages(Long referenceTs)
  {
    return this.remoteApi.fetchMis(referenceTs, Integer.valueOf(50)).subscribeOn(Schedulers.io())
            .map(new Func1<MisMessagePage,Boolean>() {
              @Override
              public Boolean call(MisMessagePage misMessages) {
                Long latestTimestamp = misMessages.getTs();
                Boolean misUpdate = false;
                // Unlike the recent-contact stage, a positive timestamp alone triggers saving,
                // even when the data list is empty.
                if (latestTimestamp > 0L) {
                  localStore.saveMisSessions(misMessages.getData());
                  AppPrefs.setTsMisList(latestTimestamp);
                  misUpdate = true;
                }
                return misUpdate;
              }
            });
  }
}
