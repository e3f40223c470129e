/*
 * Drives the discussion-group screens end to end under Robolectric and checks both what the
 * screens show and what the local HTTP server records. Each test starts from a signed-in main
 * activity whose push connection is already up. Navigation follows one pattern: a helper taps a
 * view found by its visible text, then next() builds the activity whose intent the tapped screen
 * recorded, so each step depends on the screen before it. Server state is read back with the app's
 * own token through serverGet and groupOnServer. asOtherUser logs in as a second member, whose
 * changes can reach the app only by push.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennotec.cocall.model.chat.UserSettings;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.MainAty;
import com.zennotec.cocallmobile.ui.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import io.realm.Realm;

/** J17–J19: discussion groups: create one and add members, a group's details and management, favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DisGroupJobsTest {
    /**
     * JUnit makes a new instance for each test method, and setUp and tearDown start and stop this
     * harness around that one method, so no session carries over between tests.
     */
    private final AppHarness app = new AppHarness();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Waits for the push connection after signing in, so tests that expect pushed changes do not
     * start before the client is listening.
     */
    private MainAty signedIn(String user) throws Exception {
        final MainAty activity = app.signedIn(user);
        PushSteps.awaitPushConnection();
        return activity;
    }

    /** The shown view whose text is exactly text, or null. */
    private static View find(View v, String text) {
        // isShown is false when the view or any ancestor is hidden, so a match inside a hidden
        // subtree is never returned.
        if (!v.isShown()) {
            return null;
        }
        // contentEquals compares the CharSequence directly, so styled text still matches without
        // toString. The match must be exact: a substring never matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first, with children in layout order, so the first shown match in that order
            // wins.
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the view id of the row showing text (NO_ID: the text itself). */
    private static void tap(final Activity activity, final String text, int id) throws Exception {
        // Polls until the text is shown, since rows load asynchronously, and then looks it up
        // again to get the view itself.
        AppHarness.await("\"" + text + "\" on screen", () -> find(activity.getWindow().getDecorView(), text) != null);
        View v = find(activity.getWindow().getDecorView(), text);
        if (id == View.NO_ID) {
            v.performClick();
            AppHarness.idle();
            return;
        }
        // Climbs the ancestors until one has the wanted id in its subtree, which finds the row
        // holding both the text and the target at any depth, as long as the id exists above the
        // text.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        // findViewById searches that ancestor's whole subtree, so the first view with the id is
        // clicked. idle() then lets the main looper run the work the click posted.
        v.findViewById(id).performClick();
        AppHarness.idle();
    }

    /** Taps the list row showing text, as a finger on the list would. */
    private static void tapListRow(final Activity activity, final String text) throws Exception {
        AppHarness.await("\"" + text + "\" on screen", () -> find(activity.getWindow().getDecorView(), text) != null);
        View v = find(activity.getWindow().getDecorView(), text);
        // Climbs to the direct child of the AbsListView, because performItemClick needs the row
        // view itself to work out its position.
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView list = (AbsListView) v.getParent();
        // performItemClick calls the list's item-click listener with the row's adapter position
        // and id; a plain performClick on the row would not reach that listener.
        list.performItemClick(v, list.getPositionForView(v), list.getItemIdAtPosition(list.getPositionForView(v)));
        AppHarness.idle();
    }

    /** Starts the screen the app asked for next, as the system would (permission requests are let be). */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> next(final Activity from) throws Exception {
        AppHarness.await("an activity started", () -> {
            // Peeks so the wait does not consume the intent. Implicit intents with no component
            // are dropped until a component intent is at the front or the queue is empty.
            Intent i = shadowOf(from).peekNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                i = shadowOf(from).peekNextStartedActivity();
            }
            return i != null;
        });
        // Only here is the found intent taken off the queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by component name and built with the same intent, so the new screen
        // sees its extras. setup() drives it through create, start and resume to visible.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> c = Robolectric.buildActivity(type, intent).setup();
        AppHarness.idle();
        return c;
    }

    /** What the stand-in server answers the signed-in user for path. */
    private String serverGet(String path) throws Exception {
        // Sends the token the app saved at sign-in, so the reply is what the signed-in user would
        // see.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.port() + path).openConnection();
        c.setRequestProperty("cc_token", AppPrefs.getCcToken());
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one token. An empty body makes next() throw NoSuchElementException.
            return sc.useDelimiter("\\A").next();
        }
    }

    /** Another member, on their own phone, posts form to the stand-in server. */
    private String asOtherUser(String user, String path, String... form) throws Exception {
        OkHttpClient http = new OkHttpClient();
        // Logs in afresh with a fixed password and its own pushId, giving a second session beside
        // the app's. The token is read from result.token of the login reply.
        String login = http.newCall(new Request.Builder().url("http://127.0.0.1:" + app.server.port() + "/api/login")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("username", user)
                        .addFormDataPart("password", "123456").addFormDataPart("extra", "{\"pushId\":\"other-phone\"}")
                        .build()).build()).execute().body().string();
        String token = new JsonParser().parse(login).getAsJsonObject().getAsJsonObject("result").get("token").getAsString();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // form is read as name/value pairs: {"id","g1","name","x"} gives the fields id=g1 and
        // name=x. An odd count fails on form[i + 1].
        for (int i = 0; i < form.length; i += 2) {
            body.addFormDataPart(form[i], form[i + 1]);
        }
        // Returns the raw reply body without checking for success.
        return http.newCall(new Request.Builder().url("http://127.0.0.1:" + app.server.port() + path)
                .header("cc_token", token).post(body.build()).build()).execute().body().string();
    }

    /** The group as the stand-in server describes it to the signed-in user. */
    private JsonObject groupOnServer(String gid) throws Exception {
        // The parameter p is a URL-encoded JSON object keyed by the group id with a null value;
        // for gid g1 it is {"g1":null}.
        String json = serverGet("/api/pro/group/info?p=" + URLEncoder.encode("{\"" + gid + "\":null}", "UTF-8"));
        // The group is the first element of result.result. Its users field is compared as a JSON
        // array string such as [1,2,4], in the order the server keeps it.
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("result").getAsJsonArray("result")
                .get(0).getAsJsonObject();
    }

    /** Message list → the group's chat → its details. */
    private ActivityController<Activity> openDetails(MainAty main, ActivityController<Activity>[] chat) throws Exception {
        // Taps the message container of the group's row in the conversation list, then the chat's
        // info button.
        tap(main, "项目讨论组", R.id.lay_msg_container);
        // chat is a one-slot out-parameter, so callers get the chat controller as well as the
        // returned details controller.
        chat[0] = next(main);
        chat[0].get().findViewById(R.id.btn_chat_info).performClick();
        ActivityController<Activity> details = next(chat[0].get());
        // Pauses and stops the chat, as the system does when the details screen covers it. A test
        // that needs the chat active again must restart it.
        chat[0].pause().stop();
        return details;
    }

    @Test
    public void createsAGroupFromAContactAndAddsAMember() throws Exception {
        // Creates a group from a one-to-one chat's contact screen by picking one more contact,
        // then adds a fourth member from the group's details.
        MainAty main = signedIn("zhangsan");
        tap(main, "李四", R.id.lay_msg_container);
        Activity chat = next(main).get();
        chat.findViewById(R.id.btn_chat_info).performClick();
        Activity contact = next(chat).get();
        contact.findViewById(R.id.iv_add_chatting_room).performClick();
        final Activity pick = next(contact).get();
        pick.findViewById(R.id.view_friends_list).performClick();
        AppHarness.idle();
        tap(pick, "赵六", R.id.view_child_item_lay);
        // The start button's counter shows how many contacts are checked. Waiting for (1) confirms
        // the tap registered before the checked list is read.
        AppHarness.await("赵六 checked", () -> AppHarness.screen(pick).contains("开始(1)"));
        // The checked-list panel must hold exactly one line, the picked name.
        assertEquals("赵六\n", AppHarness.screenOf(pick.findViewById(R.id.lay_check_list)));
        pick.findViewById(R.id.btn_start_dis).performClick();
        final Activity group = next(pick).get();
        // The picker finishes itself once it has launched the group chat.
        assertTrue(pick.isFinishing());
        AppHarness.await("the group's chat", () -> AppHarness.screen(group).contains("李四、赵六"));
        String gid = group.getIntent().getStringExtra("id");
        // The creator (1), the contact the chat was with (2) and the picked member (4) are stored
        // in that order.
        assertEquals("[1,2,4]", groupOnServer(gid).get("users").toString());

        group.findViewById(R.id.btn_chat_info).performClick();
        final Activity details = next(group).get();
        tap(details, "添加", R.id.lay_dis_group_member);
        final Activity add = next(details).get();
        add.findViewById(R.id.view_friends_list).performClick();
        // Contacts are grouped, so the group header must be expanded through the list's item click
        // before the member inside it is shown.
        tapListRow(add, "同事(2)");
        tap(add, "王五", R.id.view_child_item_lay);
        AppHarness.await("王五 checked", () -> AppHarness.screen(add).contains("开始(1)"));
        add.findViewById(R.id.btn_start_dis).performClick();
        AppHarness.await("the picker closed", add::isFinishing);
        AppHarness.await("four members", () -> AppHarness.screen(details).contains("讨论组成员(4人)"));
        // The added member is appended after the existing ones, giving [1,2,4,3].
        assertEquals("[1,2,4,3]", groupOnServer(gid).get("users").toString());
    }

    @Test
    public void creatorRenamesAndRemovesAMember() throws Exception {
        // Java cannot create generic arrays, so a raw one-slot array serves as the out-parameter
        // that openDetails fills.
        @SuppressWarnings("unchecked")
        ActivityController<Activity>[] chatCtl = new ActivityController[1];
        final Activity details = openDetails(signedIn("zhangsan"), chatCtl).get();
        final Activity chat = chatCtl[0].get();
        AppHarness.await("the members", () -> AppHarness.screen(details).contains("讨论组成员(3人)"));
        // For the creator the quit row is not shown.
        assertFalse(AppHarness.shows(details, R.id.lay_quit_dis_group));

        // Tapping the name row puts it into edit mode. The edit field and the confirm icon are
        // used only after the looper has run.
        details.findViewById(R.id.lay_group_name).performClick();
        AppHarness.idle();
        ((EditText) details.findViewById(R.id.edit_group_name)).setText("周会讨论组");
        details.findViewById(R.id.iv_ensure_groupName).performClick();
        // The rename must reach both the open chat's title and the details header.
        AppHarness.await("the new name in the chat title", () -> AppHarness.screen(chat).contains("周会讨论组"));
        AppHarness.await("the new name on the details",
                () -> "周会讨论组".equals(((TextView) details.findViewById(R.id.tv_group_name)).getText().toString()));

        // Tapping the delete tile switches the member tiles into removal mode. Tapping a member
        // then asks for confirmation in a dialog.
        tap(details, "删除", R.id.lay_dis_group_member);
        tap(details, "王五", R.id.lay_dis_group_member);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppHarness.await("two members left", () -> AppHarness.screen(details).contains("讨论组成员(2人)"));
        assertFalse(AppHarness.screen(details).contains("王五"));

        // The server agrees: the name is changed and member 3 is gone, leaving [1,2].
        JsonObject g1 = groupOnServer("g1");
        assertEquals("周会讨论组", g1.getAsJsonObject("info").get("name").getAsString());
        assertEquals("[1,2]", g1.get("users").toString());
    }

    /** J18: the server's favourite shows on the group's details right after a first sign-in. */
    @Test
    public void favouriteStateOfTheServerShowsRightAfterTheFirstSignIn() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<Activity>[] chatCtl = new ActivityController[1];
        final Activity details = openDetails(signedIn("zhangsan"), chatCtl).get();
        // No tap here: the switch must already be on from the state the server returns at a first
        // sign-in.
        AppHarness.await("收藏讨论组 on", () -> ((SwitchButton) details.findViewById(R.id.btn_collect_dis_group)).checked);
    }

    @Test
    public void memberFavouritesMutesAndQuits() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<Activity>[] chatCtl = new ActivityController[1];
        // Signs in as lisi, a member of g1 who did not create it.
        final Activity details = openDetails(signedIn("lisi"), chatCtl).get();
        final Activity chat = chatCtl[0].get();
        AppHarness.await("the members", () -> AppHarness.screen(details).contains("讨论组成员(3人)"));
        SwitchButton fav = (SwitchButton) details.findViewById(R.id.btn_collect_dis_group);
        // The favourite switch starts off for this member.
        assertFalse(fav.checked);
        fav.performClick();
        // Polls the server's favourites until the list is exactly g1.
        AppHarness.await("g1 in the server's favourites",
                () -> serverGet("/api/pro/group/fetch").contains("\"list\":[\"g1\"]"));
        SwitchButton mute = (SwitchButton) details.findViewById(R.id.btn_avoid_trouble);
        mute.performClick();
        AppHarness.idle();
        // The mute state is read from the local Realm UserSettings row for g1 through its
        // isDarkMode flag. If the row is missing, findFirst returns null and the test fails.
        Realm realm = Realm.getDefaultInstance();
        try {
            assertTrue(realm.where(UserSettings.class).equalTo("id", "g1").findFirst().isDarkMode());
        } finally {
            // Closing in finally releases this thread's Realm instance even when the assertion
            // fails.
            realm.close();
        }

        tap(details, "退出讨论组群组", R.id.lay_quit_dis_group);
        AppHarness.await("the details closed", details::isFinishing);
        // openDetails left the chat stopped. Bringing it back to resumed lets it redraw in its
        // quit state.
        chatCtl[0].restart().start().resume();
        AppHarness.await("the chat locked", () -> AppHarness.shows(chat, R.id.lay_quit_group));
        // After the quit the info button is gone, and the server keeps only members 1 and 3.
        assertFalse(AppHarness.shows(chat, R.id.btn_chat_info));
        assertEquals("[1,3]", groupOnServer("g1").get("users").toString());
    }

    /** J19: Contacts tab → 我的讨论组 lists the favourite group with its creator; a tap opens its chat. */
    @Test
    public void favouriteGroupsOpenFromTheContactsTab() throws Exception {
        MainAty main = signedIn("zhangsan");
        // On the contacts tab the entry is a plain text view, so NO_ID makes tap click that text
        // itself.
        main.findViewById(R.id.rb_nav_contact).performClick();
        tap(main, "我的讨论组", View.NO_ID);
        final Activity favs = next(main).get();
        AppHarness.await("the favourite group", () -> AppHarness.screen(favs).contains("项目讨论组"));
        AppHarness.await("its creator", () -> AppHarness.screen(favs).contains("创建人：张三"));
        tap(favs, "项目讨论组", R.id.lay_fav_group);
        final Activity chat = next(favs).get();
        // A chat opened from the favourites is keyed by the group id g1.
        assertEquals("g1", chat.getIntent().getStringExtra("id"));
        AppHarness.await("the group's chat", () -> AppHarness.screen(chat).contains("测试环境已经准备好了"));
    }

    @Test
    public void anotherMembersChangesReachTheOpenScreens() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<Activity>[] chatCtl = new ActivityController[1];
        final Activity details = openDetails(signedIn("zhangsan"), chatCtl).get();
        final Activity chat = chatCtl[0].get();
        AppHarness.await("the members", () -> AppHarness.screen(details).contains("讨论组成员(3人)"));

        // The rename goes through a separate session, so only a push can bring it to this client's
        // open screens.
        asOtherUser("lisi", "/api/pro/group/changeName", "id", "g1", "name", "项目二组");
        AppHarness.await("the new name on the details", () -> AppHarness.screen(details).contains("项目二组"));
        AppHarness.await("the new name in the chat title", () -> AppHarness.screen(chat).contains("项目二组"));
        // A member leaving the same way must lower the count shown on the open details screen.
        asOtherUser("wangwu", "/api/pro/group/quit", "id", "g1");
        AppHarness.await("two members left", () -> AppHarness.screen(details).contains("讨论组成员(2人)"));
    }
}
