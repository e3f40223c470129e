/*
 * Builds the receiver list for a schedule, shows the receivers' names and sends the schedule to
 * the server. Receivers come from profiles expanded through folder records in Realm, or from id
 * lists posted on EventBus. Each id's name is fetched from the schedule repository, and the view
 * gets the names once all have arrived. attachView must run first, since it opens the Realm,
 * registers for events and creates both lists; detachView closes the Realm. On success, submit
 * posts an enabled FlagHolder.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.model.chat.FolderRecord;
import com.zennotec.cocall.model.chat.Profile;
import com.zennotec.cocall.model.chat.TypedNote;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.dto.FlagHolder;
import com.zennotec.cocall.model.dto.IntListHolder;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.http.message.ScheduleRequest;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.model.repository.ScheduleSync;
import com.zennotec.cocall.mvp.contract.Blacklist.BlacklistPresenter;
import com.zennotec.cocall.mvp.contract.Blacklist.BlacklistView;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.RxUtil;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class ReceiverPresenter extends BasePresenter<BlacklistView>
		implements BlacklistPresenter {
	ScheduleRepository scheduleRepository;
	ScheduleSync contactRepository;

	private ApiClient api;
	private ContactRepository dataSource;
	private Realm realm;
	private CaseRecord session;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private Integer departmentId;
	private Integer selfId;
	private List<String> receiverNames;
	private ArrayList<Integer> receiverIds;
	/**
	 * Counts name-loading rounds. Each loadReceiverNames call increases it, and answers that carry
	 * an older value are ignored.
	 */
	private int loadGeneration;

	public ReceiverPresenter(ApiClient dataSource,
			ContactRepository realm) {
		this.api = dataSource;
		this.dataSource = realm;
	}

	@Override
	public void attachView(final BlacklistView view) {
		super.attachView(view);
		realm = Realm.getDefaultInstance();
		EventBus.getDefault().register(this);
		receiverNames = new ArrayList<>();
		receiverIds = new ArrayList<>();
		// The current user's id, read on each attach. resolveReceivers removes it, and submit adds
		// it back for edits.
		selfId = AppPrefs.getCcUid();
	}

	@Override
	public void detachView() {
		super.detachView();
		realm.close();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onScheduleReceiverEvent(IntListHolder holder) {
		final List<Integer> ids = holder.getIds();
		if (ids != null) {
			loadReceiverNames(ids);
		}
	}

	public void loadReceiverNames(final List<Integer> ids) {
		// Both lists are rebuilt from scratch with one lookup per id. The lookups answer in any
		// order; the view is updated once every one of them has answered.
		receiverNames.clear();
		receiverIds.clear();
		// Example: a second call while three lookups from the first call are pending makes
		// generation 2. Those three answers then see 2 != 1 and return without touching the new
		// lists.
		final int generation = ++loadGeneration;
		if (ids.isEmpty()) {
			// An empty id list shows an empty list at once, because no lookup would ever trigger
			// the update.
			view.showBlacklist(receiverNames);
			return;
		}
		for (int i = 0; i < ids.size(); i++) {
			Integer id = ids.get(i);
			final int position = i;
			addSubscription(scheduleRepository.getScheduleName(id)
					.compose(RxUtil.ioToMain())
					.subscribe(RxUtil.wrapAction(new Action1<String>() {
						@Override
						public void call(String name) {
							if (generation != loadGeneration) {
								return;
							}
							receiverNames.add(name);
							// The id is taken by the lookup's own index, so names and ids stay
							// paired, even though both lists follow the order answers arrive in
							// rather than input order.
							receiverIds.add(ids.get(position));
							// The view updates only when the counts match, so a lookup that never
							// delivers a name leaves this round's view unchanged.
							if (receiverNames.size() == ids.size()) {
								view.showBlacklist(receiverNames);
							}
						}
					})));
		}
	}

	/**
	 * Returns the live list, not a copy. It grows as answers arrive and is cleared by the next
	 * load.
	 */
	public ArrayList<Integer> getReceiverIds() {
		return receiverIds;
	}

	/**
	 * Finds the case by its sid and keeps a detached copy, so session stays readable after the
	 * Realm closes. An unknown id leaves the previous session and the view untouched.
	 */
	public void loadSession(String caseId) {
		CaseRecord record = realm.where(CaseRecord.class)
				.equalTo("sid", caseId).findFirst();
		if (record != null) {
			session = realm.copyFromRealm(record);
			departmentId = session.getCourtId();
			view.showBlacklistEntry(session);
		}
	}

	/**
	 * Turns profiles into user ids. Type 1 expands the folder matching corpId and pid, type 2 adds
	 * the profile's own user id, and type 3 expands the corp's folder with a null pid; other types
	 * are skipped.
	 */
	public void resolveReceivers(List<Profile> profiles) {
		List<Profile> profileList = new ArrayList<>();
		for (Profile item : profiles) {
			if (item != null) {
				// the profiles come from the detached copy made in loadSession
				profileList.add(item);
			}
		}
		List<Integer> userIds = new ArrayList<>();
		for (Profile profile : profileList) {
			switch (profile.getType()) {
			case 1:
				String pid = profile.getPid();
				collectReceivers(profile.getCorpId(), pid, userIds);
				break;
			case 2:
				userIds.add(profile.getUserId());
				break;
			case 3:
				collectReceivers(profile.getCorpId(), null, userIds);
				break;
			}
		}
		// Every occurrence is dropped; for example, [5, 7, 5] with selfId 5
		// becomes [7].
		if (userIds.contains(selfId)) {
			userIds.removeAll(Collections.singleton(selfId));
		}
		loadReceiverNames(userIds);
	}

	/**
	 * Both branches send the current receiverIds as a set, so duplicates collapse. A new schedule
	 * goes out as collected, while an edit always includes the current user. On success, either
	 * branch posts an enabled FlagHolder and calls showLoading.
	 */
	public void submit(boolean isNew, ScheduleRequest request) {
		Set<Integer> userIds = new HashSet<>(receiverIds);
		Subscription subscription;
		if (isNew) {
			request.setReceivers(userIds);
			subscription = api.createSchedule(request).compose(RxUtil.ioToMain())
					.subscribe(RxUtil.wrapAction(new Action1<String>() {
						@Override
						public void call(String value) {
							FlagHolder flag = new FlagHolder();
							flag.setEnabled(true);
							EventBus.getDefault().post(flag);
							view.showLoading();
						}
					}));
			addSubscription(subscription);
		} else {
			if (!userIds.contains(selfId)) {
				userIds.add(selfId);
			}
			request.setReceivers(userIds);
			subscription = api.modifySchedule(request).compose(RxUtil.ioToMain())
					.subscribe(RxUtil.wrapAction(new Action1<Long>() {
						@Override
						public void call(Long time) {
							FlagHolder flag = new FlagHolder();
							flag.setEnabled(true);
							EventBus.getDefault().post(flag);
							view.showLoading();
						}
					}));
		}
		addSubscription(subscription);
	}

	/**
	 * A null pid matches folders whose pid is null. Only the first matching folder is expanded,
	 * and no match adds nothing.
	 */
	private void collectReceivers(Integer corpId, String pid,
			List<Integer> userIds) {
		RealmQuery<FolderRecord> query = realm.where(FolderRecord.class)
				.equalTo("corpId", corpId);
		if (pid == null) {
			query.isNull("pid");
		} else {
			query.equalTo("pid", pid);
		}
		FolderRecord folder = query.findFirst();
		if (folder != null) {
			List<Integer> receivers = collectIds(folder);
			userIds.addAll(receivers);
		}
	}

	// Walks the folder tree recursively and gathers the user ids of all members
	private List<Integer> collectIds(FolderRecord folder) {
		List<Integer> userIds = new ArrayList<>();
		if (folder.getDocuments() != null) {
			for (UserProfile profile : folder.getDocuments()) {
				// Each member's user id is collected.
				userIds.add(profile.getId());
			}
		}
		// Each child names another folder by corpId and pid, taken from the note's type and title.
		// Each folder found is copied out of Realm and walked in turn, so ids from deeper levels
		// come after this folder's own.
		if (!folder.getChildren().isEmpty()) {
			for (TypedNote note : folder.getChildren()) {
				FolderRecord search = realm.where(FolderRecord.class)
						.equalTo("corpId", note.getType()).equalTo("pid", note.getTitle())
						.findFirst();
				if (search != null) {
					userIds.addAll(collectIds(realm.copyFromRealm(search)));
				}
			}
		}
		return userIds;
	}
}
