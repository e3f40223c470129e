/*
 * Looks up user profiles by uid, reading the local Realm first and otherwise calling ApiClient,
 * then saving any returned user through ContactRepository. getSchedule is cache-first:
 * findSchedule copies a stored profile out of Realm, and fetchSchedule runs only on a miss.
 * refreshSchedule always calls the network, and getScheduleName maps getSchedule's result to a
 * display name.
 */
package com.zennotec.cocall.model.repository;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.User;
import com.zennotec.cocall.util.RxUtil;

import io.realm.Realm;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScheduleRepository {
    private ContactRepository store;
    private ApiClient apiService;

    public ScheduleRepository(ContactRepository store, ApiClient apiService) {
        this.store = store;
        this.apiService = apiService;
    }

    public UserProfile findSchedule(final int uid) {
        Realm realm = Realm.getDefaultInstance();
        UserProfile copy = null;
        try {
            UserProfile result = realm.where(UserProfile.class).equalTo("id", uid).findFirst();
            if (result != null) {
                // copyFromRealm returns an unmanaged copy that stays readable after the finally
                // block closes the Realm; returning the managed result would hand out a
                // closed-Realm object.
                copy = realm.copyFromRealm(result);
            }
            return copy;
        } finally {
            realm.close();
        }
    }

    public Observable<UserProfile> fetchSchedule(final int uid, final UserProfile fallback) {
        // The fallback's ts goes along with the request, or null when there is no fallback, as on
        // a cache miss from getSchedule.
        Long ts = fallback == null ? null : fallback.getTs();
        return apiService.getUserInfo(uid, ts)
                .subscribeOn(Schedulers.io())
                .map(new Func1<User, UserProfile>() {
                    @Override
                    public UserProfile call(User user) {
                        // A null user keeps the fallback, which is null when called from
                        // getSchedule; otherwise saveUser stores the user and its returned profile
                        // is emitted.
                        return user == null ? fallback
                                : toProfile(user);
                    }

                    protected UserProfile toProfile(User user) {
                        return store.saveUser(user);
                    }
                });
    }

    public Observable<UserProfile> getSchedule(int uid) {
        UserProfile result = findSchedule(uid);
        return result == null ?
                fetchSchedule(uid, null)
                : Observable.just(result);
    }

    /**
     * Unlike getSchedule this always calls the API, passing the cached ts if one exists, and emits
     * true after saving or false for a null user.
     */
    public Observable<Boolean> refreshSchedule(int uid) {
        UserProfile contact = findSchedule(uid);
        Long ts = contact == null ? null : contact.getTs();
        return apiService.getUserInfo(uid, ts)
                .compose(RxUtil.<User>defaultSchedulers())
                .map(new Func1<User, Boolean>() {
                    @Override
                    public Boolean call(User user) {
                        Boolean result;
                        if (user == null) {
                            result = false;
                        } else {
                            store.saveUser(user);
                            result = true;
                        }
                        return result;
                    }
                });
    }

    public Observable<String> getScheduleName(final int uid) {
        return getSchedule(uid).map(new Func1<UserProfile, String>() {
            @Override
            public String call(UserProfile info) {
                return toName(info);
            }

            protected String toName(UserProfile info) {
                // A missing profile falls back to the uid as text; for example, uid 42 gives "42".
                return info == null ? String.valueOf(uid) : info.getName();
            }
        });
    }
}
