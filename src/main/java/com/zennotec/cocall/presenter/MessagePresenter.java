/*
 * Drives a message search screen. It fetches paged search results from ApiClient and shows them,
 * resolves sender names through the injected repository, and reads user profiles from a Realm
 * instance that exists only between attachView and detachView.
 */
package com.zennotec.cocall.presenter;

import static com.zennotec.cocall.util.RxUtil.ioToMain;
import static com.zennotec.cocall.util.RxUtil.subscriber;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.MessageList;
import com.zennotec.cocall.model.http.message.SessionEnvelope;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.mvp.contract.Search.SearchPresenter;
import com.zennotec.cocall.mvp.contract.Search.SearchView;

import io.realm.Realm;

import javax.inject.Inject;

import rx.functions.Action1;

public class MessagePresenter extends BasePresenter<SearchView> implements SearchPresenter {
    @Inject ScheduleRepository userRepository;
    private ApiClient apiService;
    private ContactRepository localStore;
    private Realm realm;

    private boolean loadingMore = false;

    public MessagePresenter(ApiClient apiService, ContactRepository localStore) {
        this.apiService = apiService;
        this.localStore = localStore;
    }

    /**
     * pageNo must not be null, since it is unboxed here. Page 1 replaces the shown list and any
     * other page appends; for example, page 3 sends (name, 20, 3) with append set to true.
     */
    public void loadMessages(String name, Integer pageNo) {
        if (pageNo == 1) loadingMore = false;
        else loadingMore = true;
        final boolean append = loadingMore;
        addSubscription(apiService.searchRecords(name, 20, pageNo)
                .compose(ioToMain())
                .subscribe(subscriber(new Action1<MessageList>() {
                            @Override
                            public void call(MessageList messageList) {
                                // The flag captured when this request was made is used.
                                view.showResults(messageList.getMsgs(), append);

                            }
                        })

                ));

    }

    /**
     * Returns a detached copy that stays usable after the Realm closes, or null when no local user
     * has that uid.
     */
    public UserProfile getMemberEntity(int uid) {
        UserProfile person = localStore.findUser(realm, uid);
        if (person != null) {
            return realm.copyFromRealm(person);
        }
        return null;
    }

    /**
     * Takes only the first name emitted, writes it into the given message object in place, then
     * signals the view through showLoading.
     */
    public void updateSenderName(final SessionEnvelope message) {
        addSubscription(userRepository.getScheduleName(message.getSender())
                .compose(ioToMain())
                .first()
                .subscribe(subscriber(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        message.setName(name);

                        view.showLoading();//刷新列表
                    }
                })));

    }

    @Override
    public void attachView(SearchView searchView) {
        super.attachView(searchView);
        // getMemberEntity needs this instance; detachView closes it.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        realm.close();
    }
}
