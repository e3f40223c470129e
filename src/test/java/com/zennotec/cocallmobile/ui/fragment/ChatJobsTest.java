/*
 * Drives the signed-in app through its Messages tab and chat screen under Robolectric, while a
 * second user, lisi, talks over OkHttp to the harness's local server with his own token. Each test
 * starts the harness in setUp, then signs in as zhangsan and waits for the push connection. It
 * finds views by the text they show, acts on them, and checks the outcome on screen, in the
 * server's answers and in the app's Realm records. openChat keeps the chat it builds in the screen
 * field so that tearDown can close it before the harness stops. lisi's token is fetched once per
 * test instance and reused.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennotec.cocall.model.chat.SessionRecord;
import com.zennotec.cocall.model.chat.TaskRecord;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.ChattingAty;
import com.zennotec.cocallmobile.ui.activity.MainAty;
import com.zennotec.cocallmobile.ui.activity.SendImgAty;
import com.zennotec.cocallmobile.util.Speex;
import com.zennotec.cocallmobile.util.SpeexVoiceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import io.realm.Realm;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Jobs 4–6 from MainAty: the Messages tab (conversations, unread counts, delete), a chat's history
 * and read mark with pushed messages, and sending text with a face, a voice clip and an image; lisi
 * is the other user, talking to the stand-in server as his own client would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Owns the app's lifecycle and the local server whose port url() reads; it is started in setUp
     * and stopped in tearDown.
     */
    private final AppHarness app = new AppHarness();
    /**
     * The last chat built by openChat, or null until a test opens one, so tearDown closes only
     * what exists.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // The chat is taken down before app.stop so its lifecycle callbacks still run while
            // the harness is up.
            screen.pause().stop().destroy();
        }
        app.stop();
    }

    @Test
    public void messagesTabListsConversationsCountsUnreadAndDeletes() throws Exception {
        final MainAty main = signIn();
        // the service account's row is the third, below the fold
        final RecyclerView list = main.findViewById(R.id.list_message);
        // Awaited rather than asserted because the rows fill in after sign-in loads the
        // conversations; the two chats checked below plus the service account make three.
        AppHarness.await("the service account", () -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView binds only the rows that fit on screen, so the third row's text exists
        // only after scrolling to it; scrolling back to 0 rebinds the two rows that unreadOf
        // reads.
        list.scrollToPosition(2);
        AppHarness.await("the service account shown", () -> AppHarness.screen(main).contains("通知公告"));
        list.scrollToPosition(0);
        // Runs the layout pass posted by the scroll, so row() finds bound views.
        AppHarness.idle();
        // unreadOf returns the badge text, so the seeded data leaves one unread message in each of
        // the two conversations.
        assertEquals("1", unreadOf(main, "李四"));
        assertEquals("1", unreadOf(main, "项目讨论组"));
        assertTrue(AppHarness.shows(main, R.id.iv_msg_spot));

        // The message is posted over HTTP and reaches the app only through the push connection
        // that signIn waited for; the badge going from 1 to 2 shows that the push raised the
        // stored count.
        lisiSends("还有十分钟");
        AppHarness.await("the pushed message", () -> AppHarness.screen(main).contains("还有十分钟"));
        assertEquals("2", unreadOf(main, "李四"));

        // The delete button lives inside the conversation row; nothing is removed until the
        // dialog's confirm button is clicked.
        row(main, "项目讨论组").findViewById(R.id.btn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppHarness.await("the deleted conversation gone", () -> !AppHarness.screen(main).contains("项目讨论组"));
        // The Realm instance is closed in finally, so a failed assertion does not leave it open.
        Realm realm = Realm.getDefaultInstance();
        try {
            // The conversation is stored under "G@g1" and its messages under the bare "g1", so
            // both keys are checked to show that the session and its messages are gone.
            assertEquals(0, realm.where(SessionRecord.class).equalTo("sid", "G@g1").count());
            assertEquals(0, realm.where(TaskRecord.class).equalTo("sid", "g1").count());
        } finally {
            realm.close();
        }
    }

    @Test
    public void opensChatsShowsHistoryMarksReadAndShowsPushedMessages() throws Exception {
        final MainAty main = signIn();
        final Activity chat = openChat(main, "李四");
        // The history must load before the read mark is expected: the server's unread count for
        // peer "2" drops to 0, then the row's badge disappears and unreadOf returns null.
        AppHarness.await("the history", () -> AppHarness.screen(chat).contains("张三，下午三点开会"));
        AppHarness.await("the read mark on the server", () -> unreadOnServer("2") == 0);
        AppHarness.await("the unread count cleared", () -> unreadOf(main, "李四") == null);

        lisiSends("收到请回复");
        AppHarness.await("the pushed message in the chat", () -> AppHarness.screen(chat).contains("收到请回复"));
        // A message pushed while the chat is open is marked read again, so the server count goes
        // back to 0 and does not stay at 1.
        AppHarness.await("read again", () -> unreadOnServer("2") == 0);
        // a face this phone has no icon for shows as its name, as plain text, instead of breaking the chat
        lisiSends("看这个", "[{\"pos\":0,\"type\":\"face\",\"content\":\"/no_such_face\"}]");
        // richEls pos 0 puts the face before the text, and the name is shown without its leading
        // slash.
        AppHarness.await("the message with the unknown face", () -> AppHarness.screen(chat).contains("no_such_face看这个"));

        // Closed here because openChat overwrites the screen field, and tearDown would otherwise
        // never destroy this first chat.
        screen.pause().stop().destroy();
        final Activity group = openChat(main, "项目讨论组");
        AppHarness.await("the group history", () -> AppHarness.screen(group).contains("测试环境已经准备好了"));
        assertTrue(AppHarness.screen(group).contains("王五"));
        // In a group chat the sender's name is shown with each message, and the input bar stays
        // available.
        assertTrue(AppHarness.shows(group, R.id.lay_input_method));
    }

    @Test
    public void fullPageOfNewMessagesKeepsOlderHistoryReachable() throws Exception {
        // Sent before sign-in, so these messages arrive with the first history fetch rather than
        // by push, and the newest page holds only them.
        for (int i = 1; i <= 24; i++) {
            lisiSends("第" + i + "条");
        }
        final MainAty main = signIn();
        final Activity chat = openChat(main, "李四");
        AppHarness.await("the newest page", () -> AppHarness.screen(chat).contains("第24条"));
        final RecyclerView list = chat.findViewById(R.id.view_msg_container);
        // The scroll to 0 is repeated on every poll, so rows added above the top after an older
        // page loads are reached too; the await ends only when the oldest seeded message is on
        // screen.
        AppHarness.await("the oldest message after scrolling up", () -> {
            list.scrollToPosition(0);
            return AppHarness.screen(chat).contains("张三，下午三点开会");
        });
    }

    @Test
    public void sendsTextWithFaceVoiceAndImage() throws Exception {
        final MainAty main = signIn();
        final Activity chat = openChat(main, "李四");
        AppHarness.await("the history", () -> AppHarness.screen(chat).contains("张三，下午三点开会"));

        // text and a face from the face panel
        EditText input = chat.findViewById(R.id.edit_send_text);
        input.setText("好的");
        // The cursor goes after both characters, so the face lands at position 2, which the server
        // record's pos field then confirms.
        input.setSelection(2);
        chat.findViewById(R.id.check_chatting_face).performClick();
        AppHarness.idle();
        GridView faces = chat.findViewById(R.id.face_grid);
        // Tapping grid position 0 inserts the first face at the cursor.
        faces.performItemClick(null, 0, 0);
        chat.findViewById(R.id.btn_send_content).performClick();
        // lastOfLisi reads the newest record as lisi sees it, so finding the text there proves the
        // send passed through the server.
        AppHarness.await("the text on the server", () -> lastOfLisi().toString().contains("好的"));
        JsonObject face = lastOfLisi().getAsJsonObject("msg").getAsJsonArray("richEls").get(0).getAsJsonObject();
        assertEquals("face", face.get("type").getAsString());
        assertEquals(2, face.get("pos").getAsInt());
        assertTrue(AppHarness.screen(chat).contains("好的"));

        // voice: hold to talk; the test stands in for the microphone and the native Speex codec
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInShorts;
            }
        });
        // The private codec field of the singleton helper is replaced by reflection, so no native
        // library is needed; the replacement opens with 0 and turns every frame into 20 bytes of
        // value 7.
        Field codec = SpeexVoiceHelper.class.getDeclaredField("speexCodec");
        codec.setAccessible(true);
        codec.set(SpeexVoiceHelper.getInstance(), new Speex() {
            @Override
            public int open(int compression) {
                return 0;
            }

            @Override
            public int encode(short[] lin, int size, byte[] encoded, int sampleRate) {
                Arrays.fill(encoded, 0, 20, (byte) 7);
                return 20;
            }
        });
        // Switching to voice input shows the hold-to-talk view that receives the touch events.
        chat.findViewById(R.id.bt_voice_chatting).performClick();
        AppHarness.idle();
        View talk = chat.findViewById(R.id.lay_tv_send_voice);
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper by 600 ms runs the delayed work the press posted while the
        // finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(1600); // the screen times the press by the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The up event reuses the down time, so both events form one gesture, and it ends after
        // the real and looper waits above.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppHarness.await("the voice on the server", () -> lastOfLisi().toString().contains("voice"));
        String voiceId = lastOfLisi().getAsJsonObject("msg").getAsJsonArray("richEls").get(0).getAsJsonObject()
                .get("content").getAsString();
        // The clip's path is the record directory joined with the helper's record path; the length
        // check shows that encoded frames were written, and the byte comparison shows that the
        // server stores exactly the uploaded file.
        byte[] voice = Files.readAllBytes(new File(AppConstants.recordDir + SpeexVoiceHelper.getInstance().getRecordPath()).toPath());
        assertTrue(voice.length > 24);
        assertArrayEquals(voice, lisiGetsFile(voiceId));

        // image: pick from the gallery, compressed by default
        chat.findViewById(R.id.lay_photo_album).performClick();
        // The gallery pick shows up as an activity started for a result; receiveResult hands a
        // file URI back as if the user had chosen it.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A real 1200×900 PNG in the cache directory gives the app an image to decode and
        // compress.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The pick result makes the chat start SendImgAty; Robolectric does not run started
        // activities, so the test builds it from that intent.
        Intent send = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendImgAty.class.getName(), send.getComponent().getClassName());
        ActivityController<SendImgAty> sendImg = Robolectric.buildActivity(SendImgAty.class, send).setup();
        // The compressed copy is written to temp_capture.jpg under the compress directory, and the
        // send waits for it so the upload has its bytes.
        final File compressed = new File(AppConstants.compressDir + "temp_capture.jpg");
        AppHarness.await("the compressed image", compressed::exists);
        sendImg.get().findViewById(R.id.btn_send_img).performClick();
        AppHarness.await("the image on the server", () -> lastOfLisi().toString().contains("pic"));
        sendImg.pause().stop().destroy();
        String pic = lastOfLisi().getAsJsonObject("msg").getAsJsonArray("richEls").get(0).getAsJsonObject()
                .get("content").getAsString();
        assertTrue(pic, pic.startsWith("cc://api/pro/chat/getFile/"));
        assertArrayEquals(Files.readAllBytes(compressed.toPath()),
                lisiGetsFile(pic.substring("cc://api/pro/chat/getFile/".length())));

        // lisi's message and the three sent ones, each once, all marked sent
        AppHarness.await("all sent", () -> {
            Realm realm = Realm.getDefaultInstance();
            try {
                // Both counts are read in the same poll, so the await passes only when no message
                // is duplicated and every record for sid "2" has status 0.
                return realm.where(TaskRecord.class).equalTo("sid", "2").count() == 4
                        && realm.where(TaskRecord.class).equalTo("sid", "2").equalTo("status", 0).count() == 4;
            } finally {
                realm.close();
            }
        });
        // The conversation list shows the bracketed image label as the last message once the image
        // is sent.
        AppHarness.await("the conversation shows the last one", () -> AppHarness.screen(main).contains("[图片]"));
    }

    @Test
    public void failedSendIsMarkedAndResent() throws Exception {
        final MainAty main = signIn();
        final Activity group = openChat(main, "项目讨论组");
        AppHarness.await("the group history", () -> AppHarness.screen(group).contains("测试环境已经准备好了"));
        // zhangsan leaves the group from another client of his; the server then refuses his message
        json(AppPrefs.getCcToken(), new Request.Builder().url(url("/api/pro/group/quit"))
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("id", "g1").build()));
        ((EditText) group.findViewById(R.id.edit_send_text)).setText("明天见");
        group.findViewById(R.id.btn_send_content).performClick();
        // The row's failed mark and the record's status 2 are awaited together because the view
        // and the Realm record update separately.
        AppHarness.await("the failed mark", () -> row(group, "明天见").findViewById(R.id.iv_msg_state).isShown()
                && statusOf("明天见") == 2);

        // lisi takes him back in; zhangsan taps the failed mark and confirms
        json(lisi(), new Request.Builder().url(url("/api/pro/group/add")).post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("id", "g1").addFormDataPart("uids", "1").build()));
        // Tapping the failed mark opens a confirm dialog, and confirming resends that same
        // message.
        row(group, "明天见").findViewById(R.id.iv_msg_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // lisi fetches the group's single newest record (type 3, size 1) to see the resent text on
        // the server.
        AppHarness.await("the message on the server", () -> json(lisi(), new Request.Builder()
                .url(url("/api/pro/chat/getRecentRecord?id=g1&type=3&size=1"))).toString().contains("明天见"));
        // statusOf fails if two records carry the text, so the resend must update the failed
        // record rather than add a second one.
        AppHarness.await("the sent mark", () -> statusOf("明天见") == 0
                && !row(group, "明天见").findViewById(R.id.iv_msg_state).isShown());
    }

    /** The status of the one local record with that text. */
    private static int statusOf(String text) {
        // The text is read through getContent().getGroupName(); a second match fails the assert
        // against -1, and -1 is returned when nothing matches.
        Realm realm = Realm.getDefaultInstance();
        try {
            int status = -1;
            for (TaskRecord r : realm.where(TaskRecord.class).findAll()) {
                if (text.equals(r.getContent().getGroupName())) {
                    assertEquals(-1, status);
                    status = r.getStatus();
                }
            }
            return status;
        } finally {
            realm.close();
        }
    }

    // ---- the app

    private MainAty signIn() throws Exception {
        // Waiting for the peer's row shows the conversation list has loaded, and the push
        // connection must be up before later steps rely on pushed messages.
        final MainAty main = app.launch();
        app.signIn(main, "zhangsan", "123456");
        AppHarness.await("the conversations", () -> AppHarness.screen(main).contains("李四"));
        PushSteps.awaitPushConnection();
        return main;
    }

    /** Taps the conversation row showing name and starts the chat screen the tap asks for. */
    private Activity openChat(MainAty main, String name) {
        // lay_msg_container is the row's clickable area; the intent it starts must target
        // ChattingAty, and setup then runs the chat through create, start and resume.
        row(main, name).findViewById(R.id.lay_msg_container).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChattingAty.class.getName(), started.getComponent().getClassName());
        // Kept in the screen field so tearDown can close it.
        screen = Robolectric.buildActivity(ChattingAty.class, started).setup();
        AppHarness.idle();
        return screen.get();
    }

    private static View row(Activity activity, String name) {
        // findText searches the whole window, then the loop climbs until the parent is the
        // RecyclerView, so the returned view is the whole list item and its child ids can be
        // looked up.
        View row = findText(activity.getWindow().getDecorView(), name);
        assertNotNull(name, row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The unread count a row shows, null when it shows none. */
    private static String unreadOf(Activity activity, String name) {
        View remind = row(activity, name).findViewById(R.id.lay_msg_remind);
        // isShown also checks the ancestors, so a badge inside a hidden layout counts as no count.
        return remind.isShown() ? ((TextView) remind.findViewById(R.id.tv_msg_remind)).getText().toString() : null;
    }

    private static View findText(View v, String text) {
        // Only a shown TextView whose whole text equals the string matches, and the search goes
        // depth-first in child order, so the first match in layout order wins.
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---- the server, as lisi's client (and zhangsan's, with the app's token) would ask it

    private final OkHttpClient http = new OkHttpClient();
    /**
     * Set by the first call to lisi() and reused by later requests in the same test.
     */
    private String lisiToken;

    private Response call(String token, Request.Builder request) throws IOException {
        // Every request carries the token in the cc_token header; the caller owns the returned
        // response and must close it.
        return http.newCall(request.header("cc_token", token).build()).execute();
    }

    private JsonObject json(String token, Request.Builder request) throws IOException {
        // The response is closed once its body has been read and parsed as a JSON object.
        try (Response r = call(token, request)) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    private String url(String path) {
        // The server listens on the loopback address at the port the harness chose.
        return "http://127.0.0.1:" + app.server.port() + path;
    }

    private String lisi() throws IOException {
        if (lisiToken == null) {
            // The login sends an empty token and reads result.token from the answer.
            lisiToken = json("", new Request.Builder().url(url("/api/login")).post(new MultipartBody.Builder()
                    .setType(MultipartBody.FORM).addFormDataPart("username", "lisi")
                    .addFormDataPart("password", "123456").build()))
                    .getAsJsonObject("result").get("token").getAsString();
        }
        return lisiToken;
    }

    private void lisiSends(String text) throws IOException {
        lisiSends(text, "[]");
    }

    /** lisi's text with the given rich elements (a JSON array: faces at their positions in the text). */
    private void lisiSends(String text, String richEls) throws IOException {
        // Addressed to id 1, type 1, the one-to-one chat with zhangsan, who is uid 1 as the group
        // re-add also uses; the data field carries the text and the rich elements as one JSON
        // string, and a false success fails with the whole response.
        JsonObject r = json(lisi(), new Request.Builder().url(url("/api/pro/chat/sendMsg")).post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("id", "1").addFormDataPart("type", "1")
                .addFormDataPart("data", "{\"content\":\"" + text + "\",\"richEls\":" + richEls + "}").build()));
        assertTrue(r.toString(), r.get("success").getAsBoolean());
    }

    /** The newest record of lisi's chat with zhangsan. */
    private JsonObject lastOfLisi() throws IOException {
        // size=1 asks for one record, and element 0 of the result array is the newest.
        return json(lisi(), new Request.Builder().url(url("/api/pro/chat/getRecentRecord?id=1&type=1&size=1")))
                .getAsJsonArray("result").get(0).getAsJsonObject();
    }

    private byte[] lisiGetsFile(String metaId) throws IOException {
        try (Response r = call(lisi(), new Request.Builder().url(url("/api/pro/chat/getFile/" + metaId)))) {
            return r.body().bytes();
        }
    }

    /** zhangsan's unread count of a 1:1 conversation as the server holds it. */
    private int unreadOnServer(String peer) throws IOException {
        // Queried with the app's token, so the counts are zhangsan's; type 1 limits the match to
        // one-to-one conversations, and -1 for a missing peer never equals the 0 the callers
        // await.
        for (JsonElement e : json(AppPrefs.getCcToken(), new Request.Builder().url(url("/api/pro/chat/getRecentContact")))
                .getAsJsonObject("result").getAsJsonArray("data")) {
            JsonObject c = e.getAsJsonObject();
            if (peer.equals(c.get("id").getAsString()) && c.get("type").getAsInt() == 1) {
                return c.get("cnt").getAsInt();
            }
        }
        return -1;
    }
}
