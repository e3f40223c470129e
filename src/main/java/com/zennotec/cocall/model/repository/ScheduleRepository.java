package com.zennotec.cocall.model.repository;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.User;
import com.zennotec.cocall.util.RxUtil;

import rx.b.f;
import rx.c_2;

/**
 * Looks up UserProfile rows by user id, locally first and then through the API.
 */
public class ScheduleRepository {
    private ContactRepository store;
    private ApiClient apiService;

    public ScheduleRepository(ContactRepository store, ApiClient apiService) {
        this.store = store;
        this.apiService = apiService;
    }

    /**
     * Returns copy, which is null when no row matches uid. realm is closed in finally before the
     * caller gets the result.
     */
    public UserProfile findSchedule(final int uid) {
        io.realm.h realm = io.realm.h.o();
        UserProfile copy = null;
        try {
            UserProfile result = realm.b(UserProfile.class).a("id", uid).g();
            if (result != null) {
                copy = realm.c(result);
            }
            return copy;
        } finally {
            realm.close();
        }
    }

    /**
     * Sends the fallback's ts, or null without one. A null reply emits the fallback unchanged.
     * Otherwise it emits whatever store.saveUser returns.
     */
    public c_2<UserProfile> fetchSchedule(final int uid, final UserProfile fallback) {
        Long ts = fallback == null ? null : fallback.getTs();
        return apiService.getUserInfo(uid, ts)
                .b(rx.f.a_2.b())
                .e(new f<User, UserProfile>() {
                    @Override
                    public UserProfile call(User user) {
                        return user == null ? fallback
                                : toProfile(user);
                    }

                    protected UserProfile toProfile(User user) {
                        return store.saveUser(user);
                    }
                });
    }

    /**
     * A local hit is emitted with no network call. Only a miss fetches, with no fallback, so a
     * null reply then emits null.
     */
    public c_2<UserProfile> getSchedule(int uid) {
        UserProfile result = findSchedule(uid);
        return result == null ?
                fetchSchedule(uid, null)
                : c_2.a(result);
    }

    /**
     * Emits whether a user came back and was saved; a null reply gives false and saves nothing.
     */
    public c_2<Boolean> refreshSchedule(int uid) {
        UserProfile contact = findSchedule(uid);
        Long ts = contact == null ? null : contact.getTs();
        return apiService.getUserInfo(uid, ts)
                .a(RxUtil.defaultSchedulers())
                .e(new f<User, Boolean>() {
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

    public c_2<String> getScheduleName(final int uid) {
        return getSchedule(uid).e(new f<UserProfile, String>() {
            @Override
            public String call(UserProfile info) {
                return toName(info);
            }

            protected String toName(UserProfile info) {
                // With no profile, the uid itself becomes the name, e.g. uid 42 gives "42".
                return info == null ? String.valueOf(uid) : info.getName();
            }
        });
    }
}
