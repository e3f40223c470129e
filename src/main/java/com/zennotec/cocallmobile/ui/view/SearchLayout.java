/*
 * Runs a contact search panel that pairs a nine-key soft keyboard with a result list. In pinyin
 * mode, the first keystroke queries Realm for profiles whose spell field contains any letter on
 * the key. Each later keystroke narrows that set by extending the per-contact match candidates in
 * pinyinIndex, and delete trims them back. In mobile mode every change reruns a substring query on
 * the mobile number. The search state (contacts, pinyinIndex, inputHistory, inputLength) changes
 * inside queued tasks, and adapters are built on the UI thread via post; the adapter then reads
 * pinyinIndex to highlight matches. Picking a row records its ID in shared preferences and hands
 * the ID to the TipCallback.
 */
package com.zennotec.cocallmobile.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.util.IdleTaskQueue;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchLayout extends LinearLayout {

    SoftKeyNineLayout keyboard;
    ListView resultList;
    View deleteView;
    View cancelView;
    // Per contact: '/'-separated candidate keys; each char is an index into the pinyin
    // (a digit, or char - 50 for indexes of 10 and above), '#' marks a dead candidate
    Map<Map<String, String>, String> pinyinIndex;
    /**
     * Keys pressed in pinyin mode, one entry per keystroke, created on the first key; its size
     * decides whether delete falls back to the unfiltered list.
     */
    ArrayList<String> inputHistory;
    /**
     * Keystrokes already folded into the candidate keys; while a search is live each candidate is
     * inputLength + 1 chars long, so the last matched position is at inputLength - 1.
     */
    int inputLength;
    private TipCallback searchViewControl = null;
    /**
     * Full result of the first-key database query, set by searchContacts; filtering builds a
     * separate list and never removes entries from this one.
     */
    List<Map<String, String>> contacts = Collections.emptyList();
    boolean deleting = false;
    /**
     * Set by a touch on the list and consumed by onScroll, so only a finger-driven scroll hides
     * the number keys.
     */
    boolean touched = false;
    boolean scrolling = false;
    /**
     * True from the start of showWithAnimation until its last step runs on the UI thread.
     */
    public boolean animating = false;
    Context context;

    App app;

    IdleTaskQueue taskQueue;
    HandlerThread searchThread;
    Handler searchHandler;

    public SearchLayout(Context context) {
        super(context);
        this.context = context;
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setSearchViewControl(TipCallback searchViewControl) {
        this.searchViewControl = searchViewControl;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The HandlerThread is made here and again in onAttachedToWindow after a detach;
        // onDetachedFromWindow quits it and nulls the field.
        taskQueue = new IdleTaskQueue();
        searchThread = new HandlerThread("psnSearch");
        searchThread.start();
        searchHandler = new Handler(searchThread.getLooper());
        contacts.clear();
        keyboard = (SoftKeyNineLayout) findViewById(R.id.lay_soft_key);
        resultList = (ListView) findViewById(R.id.list_search_result);
        deleteView = findViewById(R.id.iv_search_text_del);
        // Clearing the text also clears all search state, through the same steps as reset().
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.resetInput();
                deleteView.setVisibility(GONE);
                resultList.setVisibility(GONE);
                contacts.clear();
                if (inputHistory != null)
                    inputHistory.clear();
                if (pinyinIndex != null)
                    pinyinIndex.clear();
                inputLength = 0;
                reset();
            }
        });

        // A tap on the empty area behaves exactly like the cancel button.
        findViewById(R.id.lay_blank_space).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelView.performClick();
            }
        });

        keyboard.setKeywordListener(new SoftKeyNineLayout.OnKeywordListener() {
            // Pinyin keystrokes run off the UI thread through searchHandler and then taskQueue,
            // in order. Only taskQueue.enqueue touches the search state.
            @Override
            public void onKeywordChanged(final String key, final String keyword) {
                // An empty keyword means the keyboard input was cleared, so the whole search state
                // is dropped.
                if (keyword.equals("")) {
                    reset();
                } else {
                    deleteView.setVisibility(VISIBLE);
                    resultList.setVisibility(VISIBLE);
                    if (keyboard.getIsAsPinySch()) {
                        if (key.equals("del")) {
                            searchThread.setPriority(Thread.NORM_PRIORITY);
                            searchHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            taskQueue.enqueue(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // With no recorded keys there is nothing to undo, so
                                                    // a delete is ignored.
                                                    if (inputHistory.size() != 0) {
                                                        deleting = true;
                                                        inputHistory.remove(inputHistory.size() - 1);
                                                        inputLength--;
                                                        // Back to one key: cut each candidate to its first
                                                        // char and show the complete first-key result again.
                                                        // E.g. "012" is trimmed to "01" by an earlier
                                                        // delete, and here to "0".
                                                        if (inputHistory.size() == 1) {
                                                            trimKeys(1);
                                                            SearchResultAdapter adapter = new SearchResultAdapter(getContext(),
                                                                    R.layout.list_contact_search_item, R.id.tv_contact_name, contacts);
                                                            resultList.setAdapter(adapter);
                                                            setClickable(false);
                                                        } else {
                                                            // Cut two chars, then replay the previous key to
                                                            // re-add one, for a net loss of one. E.g. after
                                                            // three keys inputLength is 2 and candidates are
                                                            // "012"; delete makes inputLength 1, trimKeys(2)
                                                            // leaves "0", and refilter reads index 0 and grows
                                                            // it back to "01".
                                                            trimKeys(2);
                                                            String lastKey = inputHistory.get(inputHistory.size() - 1);
                                                            refreshFilter(lastKey);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }).run();
                                }
                            });
                        } else {
                            searchThread.setPriority(Thread.NORM_PRIORITY);
                            searchHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            taskQueue.enqueue(new Runnable() {
                                                @Override
                                                public void run() {
                                                    deleting = false;
                                                    if (inputHistory == null) {
                                                        inputHistory = new ArrayList<String>();
                                                    }
                                                    inputHistory.add(key);
                                                    inputLength++;
                                                    refreshFilter(key);
                                                }
                                            });
                                        }
                                    }).run();
                                }
                            });
                        }
                    } else {
                        // Mobile mode keeps no incremental state; each change searches the full
                        // keyword again.
                        taskQueue.enqueue(new Runnable() {
                            @Override
                            public void run() {
                                searchByMobile(keyword);
                            }
                        });
                    }
                }
            }
        });

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the keyboard to number keys in pinyin mode for the next opening.
                // onDismiss is called without a null check, so a callback must be set before
                // cancel is used.
                setVisibility(GONE);
                keyboard.setVisibility(GONE);
                keyboard.showNumKeys();
                keyboard.enablePinyinMode();
                reset();
                searchViewControl.onDismiss();
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag was set by getView as "id/@#/name/@#/imgurl"; the part before the first
                // separator is the person ID.
                String psnId = "" + view.getTag();
                psnId = psnId.split("/@#/")[0];
                final String SHARE_PREF_KEY = "psnIds";
                String ids = AppPrefs.getPrefs().getString(SHARE_PREF_KEY, "");
                // Prefs hold IDs as a comma-separated list of quoted values, and the quoted form
                // stops "1" from matching inside "'12'". E.g. "" becomes "'12'", then "'12',
                // '34'"; a repeat of 12 is not added.
                if (!ids.contains("'" + psnId + "'")) {
                    SharedPreferences.Editor editor = AppPrefs.getPrefs().edit();
                    ids = ids.equals("") ? "'" + psnId + "'" : ids + ", '" + psnId + "'";
                    editor.putString(SHARE_PREF_KEY, ids);
                    editor.commit();
                }

                String[] psnInfos = view.getTag().toString().split("/@#/");
                if (searchViewControl != null) {
                    // Clearing the search before notifying leaves the panel empty for the next
                    // search; the ID is recorded in prefs even when no callback is set.
                    deleteView.performClick();
                    searchViewControl.onInput(psnInfos[0]);
                }
            }
        });


        resultList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touched = true;
                return false;
            }
        });

        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the first onScroll after a scroll starts is checked, and scrolling is reset
                // so the keys are hidden once per gesture.
                if (scrolling) {
                    scrolling = false;
                    if (touched) {
                        touched = false;
                        keyboard.hideNumKeys();
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // searchThread is null only after a detach, and a non-null handler shows onFinishInflate
        // already ran, so the thread is rebuilt only on a re-attach.
        if (searchThread == null && searchHandler != null) {
            searchThread = new HandlerThread("psnSearch");
            searchThread.start();
            searchHandler = new Handler(searchThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (searchThread != null) {
            searchThread.quit();
            searchThread = null;
        }
        super.onDetachedFromWindow();
    }

    public void clickCancel() {
        cancelView.performClick();
    }

    /**
     * Fades the background in over 21 steps, 10 ms apart, while scrolling the target, and shows
     * the keyboard at the last step. Alpha climbs 0, 6, … 120. Each step scrolls by distance/21
     * rounded, so a distance of 210 moves 10 per step (210 total), but 100 moves 5 per step (105
     * total).
     */
    public void showWithAnimation(int visibility, final View scrollTarget, final int scrollDistance) {
        getBackground().setAlpha(0);
        keyboard.setVisibility(GONE);
        super.setVisibility(visibility);
        // The sleeps run on a background thread, and each view change is posted back to the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                animating = true;
                for (int step = 0; step < 21; step++) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final int curStep = step;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            getBackground().setAlpha(curStep * 6);
                            if (curStep == 20) {
                                keyboard.setVisibility(VISIBLE);
                                animating = false;
                            }
                            scrollTarget.scrollBy(0, (int) (scrollDistance / 21.0F + 0.5F));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Drops trimCount chars from the end of every candidate key of every indexed contact. Keys no
     * longer than trimCount are kept whole, so a one-char key survives any trim. E.g. with
     * trimCount 2, "012/5#" becomes "0/5".
     */
    private void trimKeys(int trimCount) {
        for (Map.Entry<Map<String, String>, String> en : pinyinIndex.entrySet()) {
            Map<String, String> contact = en.getKey();
            String llr = en.getValue().toString();
            String[] keys = llr.split("/");
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].length() > trimCount) {
                    keys[i] = keys[i].substring(0, keys[i].length() - trimCount);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                sb.append(keys[i] + "/");
            }
            // Rebuilds the '/'-joined value without the trailing slash; replacing the value of an
            // existing key does not change the map's structure, so the iteration can continue.
            pinyinIndex.put(contact, sb.toString().substring(0, sb.length() - 1));
        }
    }

    /**
     * Extends each live candidate by one pinyin position that the new key's letters can reach, or
     * marks it dead with '#'. Then it lists every contact with at least one live candidate, sorts
     * the list and shows it. Dead candidates still get a '#' per key so that all candidates stay
     * inputLength + 1 long.
     */
    private void filterBySpelling(String keyword) {
        if (inputLength < 1) {
            return;
        }

        for (Map<String, String> contact : contacts) {
            String psnPinyin = contact.get("psnNamePiny");
            if (pinyinIndex.get(contact) == null)
                continue;
            // Contacts the first query indexed only by initials are skipped when no initial
            // matched the first key.
            String[] keys = pinyinIndex.get(contact).split("/");
            String upperIndexKeys = null;
            for (int i = 0; i < keys.length; i++) {
                boolean matched = false;
                String key = keys[i];
                // Reads the last matched pinyin position, using the same encoding as pinyinIndex;
                // e.g. '<' is 60 - 50 = 10.
                String curIndexKey = key.substring(inputLength - 1, inputLength).trim();
                if (curIndexKey.equals("#")) {
                    keys[i] = key + "#";
                    continue;
                }
                int curIndex;
                if (curIndexKey.charAt(0) >= '0' && curIndexKey.charAt(0) <= '9') {
                    curIndex = Integer.parseInt(curIndexKey);
                } else {
                    curIndex = curIndexKey.charAt(0) - 50;
                }
                // A match already at the final pinyin char cannot grow, so the candidate dies.
                if (curIndex == psnPinyin.length() - 1) {
                    keys[i] = key + "#";
                    continue;
                }
                int upperIndex = findUpperIndex(psnPinyin, curIndex + 1);
                // First choice is the very next pinyin char. E.g. pinyin "ZhangSan" with candidate
                // "0" and key letters "ghi": 'h' at 1 is in the lowercased keyword, so the key
                // becomes "01".
                if (keyword.toLowerCase(Locale.getDefault()).contains("" + psnPinyin.charAt(curIndex + 1))) {
                    key += curIndex + 1 >= 10 ? (char) (curIndex + 1 + 50) : "" + (curIndex + 1);
                    matched = true;
                }
                // Second choice is the next uppercase letter, the start of the following syllable,
                // compared case-sensitively. If the next char also matched, that jump becomes one
                // extra candidate built from the unextended key. Only one such extra is kept per
                // contact, from the last candidate that produced it.
                if (upperIndex != -1 && psnPinyin.charAt(upperIndex) >= 'A'
                        && psnPinyin.charAt(upperIndex) <= 'Z' && keyword.contains("" + psnPinyin.charAt(upperIndex))) {
                    if (matched) {
                        upperIndexKeys = keys[i] + (upperIndex >= 10 ? (char) (upperIndex + 50) : "" + upperIndex);
                    } else {
                        key += upperIndex >= 10 ? (char) (upperIndex + 50) : "" + upperIndex;
                        matched = true;
                    }
                }
                // When neither adjacent choice fits, the chars matched so far are found anywhere
                // in the pinyin, ignoring case, and the char right after that occurrence is tried
                // instead.
                if (!matched) {
                    StringBuilder incKeyword = new StringBuilder();
                    if (key.contains("#")) {
                        keys[i] = key + "#";
                        continue;
                    }
                    // Turns the candidate's positions back into the pinyin chars they point to,
                    // e.g. "01" in "ZhangSan" gives "Zh".
                    for (int j = 0; j < key.length(); j++) {
                        incKeyword.append(psnPinyin.charAt(key.charAt(j) >= '0' && key.charAt(j) <= '9' ?
                                Integer.parseInt(key.charAt(j) + "") : key.charAt(j) - 50));
                    }

                    int posInName = psnPinyin.toLowerCase(Locale.getDefault()).indexOf(incKeyword.toString().toLowerCase(Locale.getDefault()));
                    if (posInName != -1 && posInName + incKeyword.length() < psnPinyin.length() &&
                            keyword.toLowerCase(Locale.getDefault())
                                    .contains(("" + psnPinyin.charAt(posInName + incKeyword.length()))
                                            .toLowerCase(Locale.getDefault()))) {
                        key += posInName + incKeyword.length() >= 10 ?
                                (char) (posInName + incKeyword.length() + 50) :
                                "" + (posInName + incKeyword.length());
                        matched = true;
                    }
                }
                if (!matched) {
                    key += "#";
                }
                keys[i] = key;
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                sb.append(keys[i] + "/");
            }
            if (upperIndexKeys != null) {
                sb.append(upperIndexKeys + "/");
            }
            // A candidate list built from split always has at least one entry, so the trailing
            // slash is cut before storing.
            if (sb.length() > 0)
                pinyinIndex.put(contact, sb.substring(0, sb.length() - 1));
        }
        List<Map<String, String>> filteredContacts = new ArrayList<>();
        for (Map.Entry<Map<String, String>, String> en : pinyinIndex.entrySet()) {
            Map<String, String> contact = en.getKey();
            String[] indexs = en.getValue().split("/");
            boolean match = false;
            for (int i = 0; i < indexs.length; i++) {
                if (!indexs[i].contains("#")) {
                    match = true;
                    break;
                }
            }
            if (match) {
                filteredContacts.add(contact);
            }
        }

        // Orders by coverage, meaning input length over pinyin length, scaled by 10000, with a
        // string comparison folded in. E.g. inputLength 2, "Li" gives 1.0 and "ZhangSan" gives
        // 0.25; compare("Li", "ZhangSan") = ('L' - 'Z') + (0.25 - 1.0) * 10000 = -7514, so the
        // shorter name sorts first.
        Collections.sort(filteredContacts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareEntries((Map) o1, (Map) o2);
            }

            public int compareEntries(Map<String, String> p0, Map<String, String> p1) {
                String pinyin0 = p0.get("psnNamePiny");
                String pinyin1 = p1.get("psnNamePiny");
                float cd0 = inputLength / (pinyin0.length() + 0.0f);
                float cd1 = inputLength / (pinyin1.length() + 0.0f);
                return pinyin0 != null && pinyin1 != null ?
                        (int) (pinyin0.compareTo(pinyin1) + (cd1 - cd0) * 10000) : 0;
            }
        });
        // Filtering runs off the UI thread, so the new adapter is installed through a post to the
        // list.
        resultList.post(new Runnable() {
            @Override
            public void run() {
                SearchResultAdapter adapter = new SearchResultAdapter(getContext(),
                        R.layout.list_contact_search_item, R.id.tv_contact_name,
                        filteredContacts);
                resultList.setAdapter(adapter);
                setClickable(false);
            }
        });
    }

    /**
     * Returns the position of the first 'A'–'Z' char at or after start, or -1 if there is none; a
     * start past the end also gives -1.
     */
    private int findUpperIndex(String pinyin, int start) {
        int upperIndex = -1;
        for (int i = start; i < pinyin.length(); i++) {
            char cur = pinyin.charAt(i);
            if (cur >= 'A' && cur <= 'Z') {
                upperIndex = i;
                break;
            }
        }
        return upperIndex;
    }

    private void refreshFilter(String keyword) {
        // Empty contacts on the first key since a reset means the database is queried; on a later
        // key it means nothing matched.
        if (!contacts.isEmpty())
            filterBySpelling(keyword);
        else if (inputHistory.size() == 1) {
            // The first query writes one-char candidates, so inputLength drops back to 0 and the
            // next key reads position 0.
            inputLength--;
            if (app == null)
                app = (App) ((Activity) getContext()).getApplication();
            searchContacts(keyword, true);
        }
    }

    private void searchByMobile(String mobile) {
        if (app == null)
            app = (App) ((Activity) getContext()).getApplication();
        searchContacts(mobile, false);
    }

    /**
     * Queries Realm, converts each UserProfile into a string map and rebuilds pinyinIndex from
     * scratch, then swaps both into the fields and posts a new adapter. An empty keyword does
     * nothing and leaves the current state as it is.
     */
    public void searchContacts(final String keyword, final boolean isPinyinSearch) {
        if (!StringUtils.isEmpty(keyword)) {
            Realm realm = Realm.getDefaultInstance();
            try {
                char[] chs = keyword.toCharArray();
                RealmQuery<UserProfile> realmQuery = realm.where(UserProfile.class);
                if (isPinyinSearch) {
                    for (int i = 0; i < chs.length; i++) {
                        // Pinyin search adds one "spell" condition per keyword char, any of which
                        // may match (the letters of one key). Mobile search uses the whole keyword.
                        if (i > 0) realmQuery.or();
                        realmQuery.contains("spell", "" + chs[i]);
                    }
                } else {
                    realmQuery.contains("mobile", keyword);
                }
                // The Realm is closed in finally after this method, and only plain strings copied
                // out of the results are used afterwards.
                RealmResults<UserProfile> list = realmQuery.findAll();

                Map<Map<String, String>, String> pinyinIndex = new HashMap<>();
                List<Map<String, String>> contactList = new ArrayList<>();
                for (UserProfile profile : list) {
                    String psnName = profile.getName();
                    // The pinyin string is read from getAvatarUrl and the number shown as the
                    // phone from getDepartment; a null or "null" number becomes empty.
                    String psnNamepinyin = profile.getAvatarUrl();
                    String tel = profile.getDepartment();
                    String psnId = "" + profile.getId();
                    String gender = "" + profile.getType();
                    // The type value picks the default avatar: "default1", "default2" or
                    // "default0", as getView maps them.
                    String psnIconurl = "default" + gender;
                    Map<String, String> contactItem = new HashMap<>();

                    contactItem.put("psnName", psnName);
                    contactItem.put("psnID", "" + psnId);
                    contactItem.put("psnNamePiny", psnNamepinyin);
                    contactItem.put("psnTel", tel == null || tel.equals("null") ? "" : tel);
                    contactItem.put("psnImgurl", psnIconurl);
                    contactList.add(contactItem);

                    if (keyword == null) {
                        continue;
                    }

                    int upperIndex = -1;
                    String keys = null;
                    boolean isMatch = false;
                    // Collects every uppercase position whose letter is in the keyword, joined by
                    // '/'. E.g. "ZhangSan" with keyword "STUV" gives "5", and with "SZ" gives
                    // "0/5".
                    while ((upperIndex = findUpperIndex(psnNamepinyin, upperIndex + 1)) != -1) {
                        if (keyword.contains("" + psnNamepinyin.charAt(upperIndex))) {
                            keys = isMatch ? keys + "/" + upperIndex : "" + upperIndex;
                            isMatch = true;
                        }
                    }
                    // Profiles with no matching initial still appear in the list but get no
                    // pinyinIndex entry, so filtering skips them.
                    if (keys == null) {
                        continue;
                    }
                    pinyinIndex.put(contactItem, keys);
                }
                // These fields are replaced as a whole, so a list or map from an earlier query is
                // not changed after the swap.
                SearchLayout.this.contacts = contactList;
                SearchLayout.this.pinyinIndex = pinyinIndex;
                resultList.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a mobile search passes the keyword, which getView uses to highlight
                        // the number.
                        SearchResultAdapter adapter = isPinyinSearch ?
                                new SearchResultAdapter(getContext(),
                                        R.layout.list_contact_search_item, R.id.tv_contact_name,
                                        contactList) :
                                new SearchResultAdapter(getContext(),
                                        R.layout.list_contact_search_item, R.id.tv_contact_name,
                                        contactList, keyword);
                        resultList.setAdapter(adapter);
                        setClickable(false);
                    }
                });
            } finally {
                realm.close();
            }
        }
    }

    /**
     * Returns to the idle state: empty input, hidden list with no adapter, clickable panel and
     * zeroed counters.
     */
    private void reset() {
        keyboard.resetInput();
        deleteView.setVisibility(GONE);
        resultList.setVisibility(GONE);
        resultList.setAdapter(null);
        setClickable(true);
        contacts.clear();
        if (inputHistory != null)
            inputHistory.clear();
        if (pinyinIndex != null)
            pinyinIndex.clear();
        inputLength = 0;
    }

    /**
     * Fills each row from a contact map and highlights matches. In pinyin mode it uses the first
     * live candidate in pinyinIndex; otherwise it uses the keyword inside the phone number.
     */
    class SearchResultAdapter extends ArrayAdapter<Map<String, String>> {

        private List<Map<String, String>> items;
        private String keyword;

        public SearchResultAdapter(Context context, int resource, int textViewResourceId, List<Map<String, String>> items) {
            super(context, resource, textViewResourceId, items);
            this.items = items;
        }

        public SearchResultAdapter(Context context, int resource, int textViewResourceId, List<Map<String, String>> items, String keyword) {
            super(context, resource, textViewResourceId, items);
            this.items = items;
            this.keyword = keyword;
        }

        @Override
        public int getCount() {
            // Counts from its own list reference, which is the same list given to the superclass.
            return items == null ? 0 : items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup
                parent) {
            // The superclass inflates or reuses the row layout; every field is then overwritten
            // from the map.
            View v = super.getView(position, convertView, parent);
            TextView nameView = (TextView) v.findViewById(R.id.tv_contact_name);
            nameView.setText(items.get(position).get("psnName"));
            TextView departmentView = (TextView) v.findViewById(R.id.tv_depart_name);
            int psnId = Integer.parseInt(items.get(position).get("psnID"));
            ContactRepository repository = new ContactRepository(null);
            // Each row opens its own Realm to build the department path and closes it in finally.
            Realm realm = Realm.getDefaultInstance();
            try {
                String departName = repository.buildDeptPath(realm, psnId);
                departmentView.setText(departName);
            } finally {
                realm.close();
            }
            TextView phoneNumView = (TextView) v.findViewById(R.id.tv_contact_tel);
            String phoneNum = items.get(position).get("psnTel");
            phoneNumView.setText(phoneNum);
            ImageView headPicView = (ImageView) v.findViewById(R.id.iv_head_pic);
            String headPicUrl = items.get(position).get("psnImgurl");
            // Any value other than the three defaults leaves the image view as it was.
            if (headPicUrl.equals("default1")) {
                headPicView.setImageResource(R.mipmap.ic_av_default_male);
            } else if (headPicUrl.equals("default2")) {
                headPicView.setImageResource(R.mipmap.ic_av_default_female);
            } else if (headPicUrl.equals("default0")) {
                headPicView.setImageResource(R.mipmap.ic_av_default_unknown);
            }
            TextView pinyinView = (TextView) v.findViewById(R.id.tv_contact_piny);
            String psnPinyin = items.get(position).get("psnNamePiny");
            pinyinView.setText(psnPinyin);
            if (keyboard.getIsAsPinySch()) {
                int[] nameIndex = parseMatchPositions(pinyinIndex.get(items.get(position)));
                if (nameIndex != null) {
                    highlightPositions(pinyinView, nameIndex, Color.BLUE);
                }
            } else {
                // indexOf gives -1 when the number does not contain the keyword, and
                // highlightRange then adds no span.
                int pos = phoneNum.indexOf(keyword);
                highlightRange(phoneNumView, pos, pos + keyword.length(), Color.BLUE);

            }
            // Read back and split on "/@#/" by the item click listener.
            v.setTag(items.get(position).get("psnID") + "/@#/" +
                    items.get(position).get("psnName") + "/@#/" +
                    items.get(position).get("psnImgurl"));
            return v;
        }

        /**
         * Colours one char at each given position, e.g. positions [0, 1] colour the first two
         * pinyin letters.
         */
        private void highlightPositions(TextView view, int[] indexs, int color) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(view.getText());
            for (int i = 0; i < indexs.length; i++) {
                ssb.setSpan(new ForegroundColorSpan(color), indexs[i], indexs[i] + 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            view.setText(ssb);
        }

        private void highlightRange(TextView view, int start, int end, int color) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(view.getText());
            if (start != -1) {
                ssb.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            view.setText(ssb);
        }

        /**
         * Decodes the first candidate without '#' into pinyin positions, with a digit for 0–9 and
         * char - 50 otherwise. E.g. "01/2#" gives [0, 1], and "0<" gives [0, 10]. It returns null
         * when there is no entry or every candidate is dead.
         */
        private int[] parseMatchPositions(String lr) {
            String rKey = null;
            if (lr == null)
                return null;
            String[] keys = lr.split("/");
            for (String key : keys) {
                if (!key.contains("#")) {
                    rKey = key;
                    break;
                }
            }
            if (rKey == null)
                return null;
            int[] nameIndexs = new int[rKey.length()];
            char[] chs = rKey.toCharArray();
            for (int i = 0; i < chs.length; i++) {
                nameIndexs[i] = chs[i] >= '0' && chs[i] <= '9' ?
                        Integer.parseInt(chs[i] + "") : chs[i] - 50;
            }
            return nameIndexs;
        }
    }
}
