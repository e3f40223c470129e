/*
 * Signs in as zhangsan and exercises the Contacts tab: the organisation directory and its
 * breadcrumb, personal contact groups, the nine-key search pad and the contact details screen.
 * Views are found by the exact text they show and tapped, and the main looper is drained after
 * each tap. Results are checked against screen text dumps, the intents the app started, and the
 * contact lists the harness's server stores. Other users act through OkHttp against the same
 * server, and the open page is expected to refresh from the pushes those actions cause.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.AddDisGroupAty;
import com.zennotec.cocallmobile.ui.activity.ChattingAty;
import com.zennotec.cocallmobile.ui.activity.ContactDetailsAty;
import com.zennotec.cocallmobile.ui.activity.FileManagerAty;
import com.zennotec.cocallmobile.ui.activity.MainAty;
import com.zennotec.cocallmobile.ui.activity.ShowImageAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * J13–J16: the Contacts tab's organisation directory, personal contacts, T9 search and contact details. A tall
 * screen, so that the lists lay out all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactJobsTest {
    /**
     * A fresh harness per test, started in setUp and stopped in tearDown.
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

    private MainAty contactsTab() throws Exception {
        // The push connection must be up before the tab switch, so that pushes caused later by
        // other users reach the open page.
        final MainAty activity = app.signedIn("zhangsan");
        PushSteps.awaitPushConnection();
        activity.findViewById(R.id.rb_nav_contact).performClick();
        AppHarness.idle();
        return activity;
    }

    /** The shown text view with exactly this text, or null. */
    private static TextView text(View v, String text) {
        // A hidden view excludes its whole subtree, so pages that are laid out but not visible
        // never match; unlike the screen dumps, the text must equal the whole string.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView hit = text(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Taps the text itself (a breadcrumb entry, a key), or with id != 0 the view with that id in its row. */
    private static void tap(Activity activity, String label, int id) {
        tap(activity.getWindow().getDecorView(), label, id);
    }

    private static void tap(View root, String label, int id) {
        View v = text(root, label);
        assertNotNull("nothing shows " + label, v);
        if (id != 0) {
            // The id is looked up from the text's parent, so the target must sit in the same row
            // container as the label.
            v = ((View) v.getParent()).findViewById(id);
        }
        v.performClick();
        AppHarness.idle();
    }

    /** A tap, then what it posted (butterknife takes one tap per frame). */
    private static void click(View v) {
        // Draining the looper after each tap lets the next tap be accepted and posted work finish.
        v.performClick();
        AppHarness.idle();
    }

    /** Another user signs in to the stand-in server and edits their profile, as from their own phone. */
    private String otherUserEdits(String user, String infoJson) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String base = "http://127.0.0.1:" + app.server.port();
        Response login = http.newCall(new Request.Builder().url(base + "/api/login").post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("username", user)
                .addFormDataPart("password", "123456").build()).build()).execute();
        String body = login.body().string();
        // The token is cut out of the raw login body by a regex that expects a lowercase hex
        // value; the edit is then sent with it in the cc_token header.
        String token = body.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        Response edit = http.newCall(new Request.Builder().url(base + "/api/pro/user/editUserInfo").header("cc_token", token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("info", infoJson).build()).build()).execute();
        // The raw body is returned so that the caller can check the success flag itself.
        return edit.body().string();
    }

    @Test
    public void organisationDirectory() throws Exception {
        final MainAty activity = contactsTab();
        // the page opens at my own department, under the breadcrumb of its corp
        AppHarness.await("my own department", () -> AppHarness.screen(activity).contains("张三"));
        // The dump joins the shown texts with newlines, so this pins the breadcrumb's order: the
        // root entry, then the corp, then the department.
        assertTrue(AppHarness.screen(activity).contains("选择单位\n>\n示例集团\n>\n办公室\n"));
        tap(activity, "示例集团", 0);
        AppHarness.await("the corp's page", () -> text(activity.getWindow().getDecorView(), "研发部") != null);
        String corp = AppHarness.screen(activity);
        assertTrue(corp, corp.contains("示例分公司") && corp.contains("办公室") && !corp.contains("张三"));
        // The count badge sits beside the department's name in the same row and shows its two
        // members.
        assertEquals("2", ((TextView) ((View) text(activity.getWindow().getDecorView(), "研发部").getParent())
                .findViewById(R.id.tv_include_count)).getText().toString());
        tap(activity, "研发部", R.id.view_group_lay);
        AppHarness.await("the department's page", () -> AppHarness.screen(activity).contains("李四"));
        String dept = AppHarness.screen(activity);
        // The department page lists its groups under their own heading, and the office from the
        // corp page is gone.
        assertTrue(dept, dept.contains("示例集团\n>\n研发部\n群组\n测试组\n1\n") && !dept.contains("办公室"));

        // lisi changes her mobile on her phone: the organisation push makes the page sync again
        assertTrue(otherUserEdits("lisi", "{\"mobile\":\"13900000002\"}").contains("\"success\":true"));
        AppHarness.await("the new number", () -> AppHarness.screen(activity).contains("13900000002"));
        // The whole dump must match the earlier one except for the number, so the resync changes
        // nothing else and keeps the same order.
        assertEquals(dept.replace("13800000002", "13900000002"), AppHarness.screen(activity));

        tap(activity, "李四", R.id.view_child_item_lay);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailsAty.class.getName(), details.getComponent().getClassName());
        // The details intent carries lisi's user id, 2, as an int extra.
        assertEquals(2, details.getIntExtra("id", 0));

        // Back steps out to the corp's page
        activity.onBackPressed();
        AppHarness.await("the corp's page again", () -> AppHarness.screen(activity).contains("办公室"));
        assertEquals(corp, AppHarness.screen(activity));
    }

    /** The stand-in server's record of my contacts, as the app's session reads it. */
    private String serverContacts() throws Exception {
        Request fetch = new Request.Builder().url("http://127.0.0.1:" + app.server.port() + "/api/pro/contact/fetch")
                .header("cc_token", AppPrefs.getCcToken()).build();
        String body = new OkHttpClient().newCall(fetch).execute().body().string();
        // Keeps the text from the "u" key up to just before ",\"ui\"", that is the ungrouped ids
        // and the groups, as compact JSON; callers compare it literally, so order and spacing
        // matter.
        return body.substring(body.indexOf("\"u\":"), body.indexOf(",\"ui\""));
    }

    @Test
    public void personalContactsByGroup() throws Exception {
        final MainAty activity = contactsTab();
        activity.findViewById(R.id.view_friends_list).performClick();
        // The group header reads "同事(2)": its name with the member count in brackets.
        AppHarness.await("my contacts", () -> AppHarness.screen(activity).contains("同事(2)"));
        String page = AppHarness.screen(activity);
        assertTrue(page, page.contains("未分组(1)\n") && page.contains("赵六") && !page.contains("李四"));
        // open the group, then take lisi out of it
        TextView header = text(activity.getWindow().getDecorView(), "同事(2)");
        ExpandableListView list = activity.findViewById(R.id.view_expand_content);
        View row = (View) header.getParent();
        // A group in an ExpandableListView expands through an item click at its flat list
        // position, which is looked up from the header's row.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppHarness.await("the group's members", () -> AppHarness.screen(activity).contains("王五"));
        tap(activity, "李四", R.id.btn_del);
        AppHarness.await("lisi taken out", () -> AppHarness.screen(activity).contains("同事(1)"));
        assertFalse(AppHarness.screen(activity).contains("李四"));
        // lisi (2) has left the group, which keeps only 3, while the ungrouped list still holds 4.
        assertEquals("\"u\":[4],\"g\":[{\"t\":\"同事\",\"u\":[3]}]", serverContacts());

        // delete the group: its last member becomes ungrouped
        tap(activity, "同事(1)", R.id.btn_del);
        // Deleting a group asks for confirmation first, and the dialog's text is checked before
        // confirming.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.screenOf(confirm.getWindow().getDecorView()).contains("是否删除该分组？"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        AppHarness.await("the group gone", () -> AppHarness.screen(activity).contains("未分组(2)"));
        assertFalse(AppHarness.screen(activity).contains("同事"));
        // The member of the deleted group, 3, is appended after 4 in the ungrouped list, and no
        // groups remain.
        assertEquals("\"u\":[4,3],\"g\":[]", serverContacts());
    }

    /** J16: from a chat's contact details, the contact is added to one of my groups picked in the dialog. */
    @Test
    public void addsAContactToAnExistingGroup() throws Exception {
        final MainAty activity = contactsTab();
        activity.findViewById(R.id.view_friends_list).performClick();
        AppHarness.await("my contacts", () -> AppHarness.screen(activity).contains("赵六"));
        tap(activity, "赵六", R.id.view_child_item_lay);
        // Robolectric does not run started activities, so the chat is built from the intent the
        // row tap started, and the details screen from the one the chat's info button started.
        ChattingAty chat = Robolectric.buildActivity(ChattingAty.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        AppHarness.idle();
        click(chat.findViewById(R.id.btn_chat_info));
        final ContactDetailsAty details = Robolectric.buildActivity(ContactDetailsAty.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        AppHarness.idle();
        click(details.findViewById(R.id.fl_add_friend));
        AppHarness.await("the group picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // a finger on the group's name: the row around it takes the tap
        View row = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同事");
        // The name's text view has no listener of its own, so the climb stops at the nearest
        // ancestor that handles clicks.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        click(row);
        AppHarness.await("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Contact 4 stays in the ungrouped list and is also appended to the picked group after
        // members 2 and 3.
        assertEquals("\"u\":[4],\"g\":[{\"t\":\"同事\",\"u\":[2,3,4]}]", serverContacts());
    }

    /** Lets the pad's search thread hand the last key over and the screen run what it posted. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 50 ms, about half a second in all, give the search thread real time to
        // finish, and each round drains what it posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            AppHarness.idle();
        }
    }

    /**
     * J15: the nine-key pad narrows the contacts key by key, also after a key that matches nobody
     * (a later key must not start a new search by itself and show unrelated contacts), and finds a
     * contact by digits of the mobile number.
     */
    @Test
    public void nineKeySearchByPinyinAndNumber() throws Exception {
        final MainAty activity = contactsTab();
        AppHarness.await("the directory", () -> AppHarness.shows(activity, R.id.recycler_content));
        tap(activity, "搜索", 0);
        AppHarness.await("the number pad", () -> AppHarness.shows(activity, R.id.lay_key_9));
        ListView results = activity.findViewById(R.id.list_search_result);
        // Z, then S: only ZhangSan's syllables start with these letters
        activity.findViewById(R.id.lay_key_9).performClick();
        AppHarness.await("first results", () -> results.isShown() && results.getCount() == 3);
        activity.findViewById(R.id.lay_key_7).performClick();
        AppHarness.await("narrowed results", () -> results.getCount() == 1);
        String shown = AppHarness.screenOf(results);
        assertTrue(shown, shown.startsWith("张三\nZhangSan\n13800000001\n示例集团/办公室"));
        // lay_del removes the last key only, so the first key's three results return, and the same
        // key narrows them again.
        activity.findViewById(R.id.lay_del).performClick();
        AppHarness.await("widened again", () -> results.getCount() == 3);
        activity.findViewById(R.id.lay_key_7).performClick();
        AppHarness.await("narrowed again", () -> results.getCount() == 1);

        // 1 matches nobody, and 9 after it must not search again by 9 alone: "19" finds no one
        activity.findViewById(R.id.iv_search_text_del).performClick();
        activity.findViewById(R.id.lay_key_1).performClick();
        // Waiting for a non-null adapter makes sure the empty list is a finished search result and
        // not the state before any search ran.
        AppHarness.await("nobody for 1", () -> results.isShown() && results.getAdapter() != null && results.getCount() == 0);
        activity.findViewById(R.id.lay_key_9).performClick();
        // settle is used instead of await because the expected outcome is that nothing changes; a
        // condition that already holds would pass before a stray search could land.
        settle();
        assertEquals(AppHarness.screenOf(results), 0, results.getCount());

        // by number: the last digits of zhaoliu's mobile
        activity.findViewById(R.id.lay_query_method).performClick();
        for (int key : new int[] {R.id.lay_key_0, R.id.lay_key_0, R.id.lay_key_0, R.id.lay_key_4}) {
            activity.findViewById(key).performClick();
        }
        AppHarness.await("the number's owner", () -> results.getCount() == 1 && AppHarness.screenOf(results).startsWith("赵六"));
        View row = results.getChildAt(0);
        // Tapping the only result opens details for id 4 and hides the search pad.
        results.performItemClick(row, 0, 0);
        AppHarness.idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailsAty.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("id", 0));
        assertFalse(AppHarness.shows(activity, R.id.lay_search_key));
    }

    @Test
    public void contactDetailsAndActions() throws Exception {
        final MainAty activity = contactsTab();
        AppHarness.await("my own department", () -> AppHarness.screen(activity).contains("张三"));
        tap(activity, "示例集团", 0);
        AppHarness.await("the corp's page", () -> text(activity.getWindow().getDecorView(), "研发部") != null);
        tap(activity, "研发部", R.id.view_group_lay);
        AppHarness.await("the department's page", () -> AppHarness.screen(activity).contains("李四"));
        tap(activity, "李四", R.id.view_child_item_lay);
        final ContactDetailsAty details = Robolectric.buildActivity(ContactDetailsAty.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        AppHarness.idle();
        String shown = AppHarness.screen(details);
        // The details screen shows the name, corp/department, mobile, email and phone in this
        // order.
        assertTrue(shown, shown.contains("李四\n示例集团/研发部\n13800000002\nlisi@example.com\n010-80000002\n"));

        click(details.findViewById(R.id.view_call));
        // Each action starts an intent without leaving the screen, and click drains the looper, so
        // getNextStartedActivity sees the intent of the tap just made.
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        click(details.findViewById(R.id.view_send_msg));
        assertEquals("sms:13800000002", shadowOf(details).getNextStartedActivity().getDataString());
        click(details.findViewById(R.id.iv_add_contacts));
        Intent insert = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("13800000002", insert.getCharSequenceExtra(ContactsContract.Intents.Insert.PHONE).toString());
        click(details.findViewById(R.id.view_chatting));
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChattingAty.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getExtras().get("id").toString());
        click(details.findViewById(R.id.iv_add_chatting_room));
        Intent group = shadowOf(details).getNextStartedActivity();
        assertEquals(AddDisGroupAty.class.getName(), group.getComponent().getClassName());
        // Creating a group from the details screen passes the type string and the contact's uid 2
        // to the group screen.
        assertEquals("type_create_group", group.getStringExtra("type"));
        assertEquals(2, group.getIntExtra("uid", 0));
        click(details.findViewById(R.id.lay_contact_file));
        assertEquals(FileManagerAty.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // long press copies the number
        details.findViewById(R.id.lay_contact_phone).performLongClick();
        // The long press opens a popup window rather than a dialog, so its copy item is found
        // through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lay_info_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // add to my contacts: the picker offers my groups; a new group is made for her
        click(details.findViewById(R.id.fl_add_friend));
        AppHarness.await("the group picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(text(picker.getWindow().getDecorView(), "同事"));
        ((EditText) picker.findViewById(R.id.edit_create_group)).setText("家人");
        // Creating a new group in the picker also adds the contact to it, closing the dialog with
        // the success toast.
        picker.findViewById(R.id.btn_create_group).performClick();
        AppHarness.await("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Contact 2 joins both the existing group and the new one, and the ungrouped list is
        // unchanged.
        assertEquals("\"u\":[4],\"g\":[{\"t\":\"同事\",\"u\":[2,3]},{\"t\":\"家人\",\"u\":[2]}]", serverContacts());
        // my contacts page syncs on its own
        click(activity.findViewById(R.id.view_friends_list));
        AppHarness.await("the new group", () -> AppHarness.screen(activity).contains("家人(1)"));

        // her picture, once she is no longer stored on this phone: a lone avatar offers no save
        Realm realm = Realm.getDefaultInstance();
        // Deleting the stored profile of user 2 in a transaction makes the avatar screen work
        // without her local record.
        realm.executeTransaction(r -> r.where(UserProfile.class).equalTo("id", 2).findAll().deleteAllFromRealm());
        realm.close();
        click(details.findViewById(R.id.iv_head_pic));
        Activity avatar = Robolectric.buildActivity(ShowImageAty.class, shadowOf(details).getNextStartedActivity()).setup().get();
        AppHarness.idle();
        // With only the avatar to show, the image screen hides its save button.
        assertFalse(AppHarness.shows(avatar, R.id.iv_save_img));
    }
}
