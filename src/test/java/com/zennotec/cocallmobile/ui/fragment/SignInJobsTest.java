/*
 * Drives sign-in through the login form of a Robolectric-run app in three tries on one launched
 * activity. An empty password is refused by a toast, a wrong password is refused with no token
 * stored, and the right password reaches the main screen. The test then checks that the first sync
 * has filled the Realm store. Before launch, another user uploads a file over the server's HTTP
 * API, so the sync has a file task to store.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.model.chat.CountLabel;
import com.zennotec.cocall.model.chat.ScoredTag;
import com.zennotec.cocall.model.chat.SessionRecord;
import com.zennotec.cocall.model.chat.TaskRecord;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.MainAty;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** J1: sign in from LoginFrag — the form's own messages, then the first full sync into the store. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * JUnit builds a new instance per test method, so each test gets its own harness, started in
     * setUp and stopped in tearDown.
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

    @Test
    public void signInRefusesEmptyAndWrongThenSyncsEverything() throws Exception {
        // The file is sent before the activity launches, so it is already on the server for the
        // first sync; its id later finds the task stored under "file_" plus that id.
        String metaId = sendFile("lisi", "1", "周报.txt");
        final MainAty activity = app.launch();

        app.signIn(activity, "zhangsan", "");
        // The empty-password toast is read after one idle pass of the looper, while the
        // wrong-password refusal below is awaited because it needs the server's answer.
        AppHarness.idle();
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());

        app.signIn(activity, "zhangsan", "654321");
        AppHarness.await("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in must leave no token stored and keep the login layout on screen.
        assertNull(AppPrefs.getCcToken());
        assertTrue(AppHarness.shows(activity, R.id.lay_login));

        app.signIn(activity, "zhangsan", "123456");
        // Success is judged by the main navigation group appearing, and the stored uid is then
        // checked.
        AppHarness.await("the main screen", () -> AppHarness.shows(activity, R.id.rg_nav));
        assertEquals(Integer.valueOf(1), AppPrefs.getCcUid());
        // The Realm instance is closed in finally, so a failed assertion does not leave it open
        // for the next test.
        Realm realm = Realm.getDefaultInstance();
        try {
            assertEquals(2, realm.where(ScoredTag.class).count());
            // Each session is looked up by its sid, and its stored name must match what the server
            // sent.
            assertEquals("李四", realm.where(SessionRecord.class).equalTo("sid", "U@2").findFirst().getName());
            assertEquals("项目讨论组", realm.where(SessionRecord.class).equalTo("sid", "G@g1").findFirst().getName());
            assertEquals("通知公告", realm.where(SessionRecord.class).equalTo("sid", "M@notice").findFirst().getName());
            assertEquals(1, realm.where(TaskRecord.class).equalTo("tmpId", "file_" + metaId).count());
            assertEquals("项目周会", realm.where(CaseRecord.class).findFirst().getTitle());
            assertEquals(3, realm.where(CountLabel.class).count());
        } finally {
            realm.close();
        }
    }

    /** Another user sends the file to chatId over the stand-in server's HTTP API; returns its id. */
    private String sendFile(String user, String chatId, String name) throws Exception {
        // The upload takes three calls in order: prepare, post the bytes to the URL prepare
        // returned, then finish with prepare's fileSid.
        String token = PushSteps.login(app, user);
        // The size sent to prepare is the UTF-8 byte count; these 9 characters take 3 bytes each,
        // so it is 27.
        byte[] data = "本周完成登录与同步".getBytes("UTF-8");
        JSONObject prepared = PushSteps.post(app, "/api/pro/file/prepare", token, PushSteps.form()
                .addFormDataPart("id", chatId).addFormDataPart("type", "1").addFormDataPart("name", name)
                .addFormDataPart("size", String.valueOf(data.length)).build()).getJSONObject("result");
        // The bytes go as a multipart "files" part typed text/plain, and the response is not read.
        PushSteps.post(app, prepared.getString("url"), token, PushSteps.form()
                .addFormDataPart("files", name, RequestBody.create(MediaType.parse("text/plain"), data)).build());
        // The finish call answers with the new file's id under "result", which the test returns.
        return PushSteps.post(app, "/api/pro/file/finish", token, PushSteps.form()
                .addFormDataPart("fileSid", prepared.getString("fileSid")).addFormDataPart("costTime", "1").build())
                .getString("result");
    }
}
