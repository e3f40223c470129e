/*
 * Runs the file, picture and forwarding flows of the chat screens under Robolectric against a
 * local HTTP server. Other users' actions are sent as hand-built multipart HTTP posts. Each test
 * signs in, waits for the push connection, and then walks the screens with next(). next() starts
 * each recorded activity and adds its controller to opened, so tearDown can destroy every screen,
 * newest first. setUp clears the static Glide and MQTT state before the harness starts, since
 * those singletons would otherwise outlive a test. Peer sends wait until the server has delivered
 * its pushes before the app's screens are checked, and serverGet reads results back with the app's
 * saved token.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennotec.cocall.App;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.mqtt.MqttConnectionManager;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.FileUtils;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.PushSteps;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.MainAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/** Jobs 7–10: files and images in chats, and forwarding, from MainAty against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {
    /**
     * JUnit makes a new harness for each test; it is started last in setUp, after the global state
     * is reset.
     */
    private final AppHarness app = new AppHarness();
    /** The screens the test opened, closed after it so no presenter stays subscribed into the next test. */
    private final List<ActivityController<Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Glide and its disk cache are static singletons and would keep an earlier test's cache folder
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // Glide.tearDown is not public, so it is called by reflection, with a null receiver
        // because it is static.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // The disk cache wrapper sits in a static field named wrapper. Setting it to null makes
        // the next Glide setup build its cache in the current test's folder.
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        diskCache.set(null, null);
        // each test is a fresh app process: no push connection left from an earlier test
        MqttConnectionManager.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        app.start();
    }

    @After
    public void tearDown() {
        // Walks opened backwards, so screens are destroyed in the reverse of the order next()
        // opened them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Disconnects the push client before stopping the harness, so no connection survives into
        // the next test.
        MqttConnectionManager.getInstance(App.getInstance()).disconnect();
        app.stop();
    }

    /**
     * J7: a document the media store lists is picked in the chat's file picker and shown as chosen; its
     * upload is blocked by the blanked session lookup in FileTransferManager.
     */
    @Test
    public void picksADocumentToSend() throws Exception {
        // Writes the document into the app's external files folder, then registers it as one
        // media-store row so that the picker's query finds it.
        File doc = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "plan.txt");
        Files.write(doc.toPath(), "the plan".getBytes(StandardCharsets.UTF_8));
        MediaRows.rows.clear();
        // MatrixCursor maps values by position onto the caller's projection, so this order must
        // match the columns the picker asks for. The modification time is converted from
        // milliseconds to seconds; for example, 5500 ms becomes 5.
        MediaRows.rows.add(new Object[]{"plan.txt", doc.lastModified() / 1000, doc.length(), doc.getPath(), "text/plain", "plan"});
        // Registers MediaRows under the media store's authority, so content queries against
        // MediaStore URIs reach it.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        final MainAty main = app.launch();
        app.signIn(main, "zhangsan", "123456");
        AppHarness.await("conversations", () -> AppHarness.screen(main).contains("李四"));
        PushSteps.awaitPushConnection();
        clickNear(main, "李四", R.id.lay_msg_container);
        Activity chat = next(main);
        tap(chat.findViewById(R.id.lay_send_file));
        final Activity picker = next(chat);
        AppHarness.await("the document", () -> AppHarness.screen(picker).contains("plan.txt"));
        clickNear(picker, "plan.txt", R.id.fl_checkbox);
        // The send button's counter confirms that one file is checked.
        assertTrue(AppHarness.screen(picker).contains("发送(1)"));
        tap(picker.findViewById(R.id.ll_check_select));
        // ll_check_select opens the chosen-files screen, which must list one file, by name.
        String chosen = AppHarness.screen(next(picker));
        assertTrue(chosen, chosen.contains("已选文件(1)") && chosen.contains("plan.txt"));
        // Sending goes FileTransferManager.uploadFiles → saveFileMessage, which looks the session up by a
        // blanked field name (equalTo("", ..), one of the project's hidden strings): the job stops there,
        // so this test ends with the chosen file.
    }

    /** The media store's files table, as the device would answer it. */
    public static class MediaRows extends android.content.ContentProvider {
        /**
         * Static, so tests fill it before the provider is set up. The rows survive across tests
         * unless cleared, which picksADocumentToSend does first.
         */
        static final java.util.List<Object[]> rows = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            // Only the external files URI returns rows. Any other URI gets an empty cursor with
            // the same columns.
            for (Object[] row : uri.equals(MediaStore.Files.getContentUri("external")) ? rows : new ArrayList<Object[]>()) {
                c.addRow(row);
            }
            return c;
        }

        /**
         * Read-only: type, insert, delete and update do nothing.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** J8: a file lisi sends reaches the chat; it downloads, opens by type and is listed among the chat's files. */
    @Test
    public void receivesDownloadsAndOpensAChatFile() throws Exception {
        final MainAty main = app.launch();
        app.signIn(main, "zhangsan", "123456");
        AppHarness.await("conversations", () -> AppHarness.screen(main).contains("李四"));
        PushSteps.awaitPushConnection();
        // lisi sends to id 1 with type 1, the one-to-one type in these tests, and the server then
        // pushes the message to this client.
        peerSendsFile("lisi", "1", 1, "report.txt", "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        // The conversation row's preview shows the file marker before the chat is opened.
        AppHarness.await("the file in lisi's row", () -> AppHarness.screen(main).contains("[文件]"));
        clickNear(main, "李四", R.id.lay_msg_container);
        final Activity chat = next(main);
        AppHarness.await("the chat with the file", () -> AppHarness.screen(chat).contains("report.txt"));
        clickNear(chat, "report.txt", R.id.rl_file_content);
        Activity check = next(chat);
        tap(check.findViewById(R.id.btn_download_file));
        // The download is expected under FileUtils.FILE_DIR with its original name.
        final File local = new File(FileUtils.FILE_DIR, "report.txt");
        // The transmit row appears only when the download ends, so the file's contents are read
        // after that.
        AppHarness.await("the download", () -> AppHarness.shows(check, R.id.ll_transmit));
        assertEquals("quarterly numbers", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        // After the download, the server's pending file list for this user must be empty.
        AppHarness.await("the inbox emptied", () -> serverGet("/api/pro/file/list").getAsJsonObject("result")
                .getAsJsonArray("fileList").size() == 0);
        tap(check.findViewById(R.id.btn_open_file));
        // Opening hands the file to another app. The recorded intent must be ACTION_VIEW with the
        // file's MIME type and a data path equal to the local file.
        Intent open = shadowOf(check).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertEquals(local.getAbsolutePath(), open.getData().getPath());

        // The same file must also appear in the chat's file list, reached through the chat info
        // screen.
        tap(chat.findViewById(R.id.btn_chat_info));
        Activity details = next(chat);
        tap(details.findViewById(R.id.lay_contact_file));
        Activity files = next(details);
        assertTrue(AppHarness.screen(files).contains("report.txt"));
        clickNear(files, "report.txt", R.id.rl_file_item);
        assertTrue(AppHarness.screen(next(files)).contains("report.txt"));
    }

    /** J9: a picture lisi sends opens full size from the chat and is saved to the gallery folder, once. */
    @Test
    public void viewsAndSavesAChatPicture() throws Exception {
        final MainAty main = app.launch();
        app.signIn(main, "zhangsan", "123456");
        AppHarness.await("conversations", () -> AppHarness.screen(main).contains("李四"));
        PushSteps.awaitPushConnection();
        // png() is called again at the end to get the expected byte count of the saved file.
        peerSendsPicture("lisi", "1", 1, png());
        clickNear(main, "李四", R.id.lay_msg_container);
        final Activity chat = next(main);
        AppHarness.await("the picture", () -> chat.findViewById(R.id.iv_chat_picture) != null);
        tap(chat.findViewById(R.id.iv_chat_picture));
        final Activity show = next(chat);
        // Glide's photo cache folder for the viewer fills as the full-size picture downloads; more
        // than one entry is taken to mean it has loaded.
        final File dir = Glide.getPhotoCacheDir(show);
        AppHarness.await("the picture loaded", () -> dir.list().length > 1);
        tap(show.findViewById(R.id.iv_save_img));
        // The toast carries the saved path after a full-width colon. The trimmed text after the
        // first such colon is the file.
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("保存成功"));
        File saved = new File(toast.substring(toast.indexOf('：') + 1).trim());
        // The file must land in a folder named imgDownload.
        assertTrue(saved.getParentFile().getPath(), saved.getParentFile().getPath().endsWith("imgDownload"));
        assertEquals(png().length, saved.length());
        // A second save of the same picture must not write again; it reports that the file already
        // exists.
        tap(show.findViewById(R.id.iv_save_img));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("文件已存在"));
    }

    /** J10: a chat message is forwarded from the chat into the discussion group. */
    @Test
    public void forwardsAMessageToAnotherConversation() throws Exception {
        final MainAty main = app.launch();
        app.signIn(main, "zhangsan", "123456");
        AppHarness.await("conversations", () -> AppHarness.screen(main).contains("李四"));
        PushSteps.awaitPushConnection();
        clickNear(main, "李四", R.id.lay_msg_container);
        final Activity chat = next(main);
        // The message comes from seeded history and is awaited because the chat loads
        // asynchronously.
        AppHarness.await("the message", () -> AppHarness.screen(chat).contains("张三，下午三点开会"));
        Activity forward = forwardFrom(chat, "张三，下午三点开会");
        // Tapping the group as the target opens a confirmation dialog instead of sending at once.
        clickNear(forward, "项目讨论组", R.id.lay_msg_container);
        Dialog confirm = ShadowDialog.getLatestDialog();
        String asked = AppHarness.screenOf(confirm.getWindow().getDecorView());
        // The dialog names the target, and the forwarded text carries the original sender's name
        // in its forward prefix.
        assertTrue(asked, asked.contains("发送到 项目讨论组") && asked.contains("【转自：李四】"));
        clickText(confirm.getWindow().getDecorView(), "确定");
        // Confirming opens the group's chat from the forward screen.
        final Activity group = next(forward);
        AppHarness.await("the forwarded message in the group", () -> AppHarness.screen(group).contains("【转自：李四】"));
        // type 3 with id g1 reads the group's history on the server, where the forward must be
        // stored too.
        AppHarness.await("the forward on the server", () -> serverGet("/api/pro/chat/getRecentRecord?id=g1&type=3")
                .toString().contains("【转自：李四】"));

        // the sender no longer stored on this phone: tapping the target still asks, instead of crashing
        Realm realm = Realm.getDefaultInstance();
        // Deletes the sender's profile, id 2, from Realm inside a transaction, so the second
        // forward runs without it.
        realm.executeTransaction(r -> r.where(UserProfile.class).equalTo("id", 2).findAll().deleteAllFromRealm());
        realm.close();
        Activity again = forwardFrom(chat, "张三，下午三点开会");
        clickNear(again, "项目讨论组", R.id.lay_msg_container);
        Dialog askedAgain = ShadowDialog.getLatestDialog();
        // assertNotSame shows that a new dialog appeared, rather than the earlier one still being
        // recorded as the latest.
        assertNotSame(confirm, askedAgain);
        String shown = AppHarness.screenOf(askedAgain.getWindow().getDecorView());
        assertTrue(shown, askedAgain.isShowing() && shown.contains("发送到 项目讨论组"));
    }

    /** J10: a group message forwarded into lisi's chat, which was opened and left before. */
    @Test
    public void forwardsIntoAChatOpenedBefore() throws Exception {
        // app.signedIn launches the app and signs in in one call, unlike the launch-then-signIn
        // steps in the other tests.
        final MainAty main = app.signedIn("zhangsan");
        PushSteps.awaitPushConnection();
        clickNear(main, "李四", R.id.lay_msg_container);
        final Activity first = next(main);
        AppHarness.await("lisi's message", () -> AppHarness.screen(first).contains("张三，下午三点开会"));
        // Takes the first chat off opened and destroys it now, so the forward later targets a chat
        // that was opened and then left.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        clickNear(main, "项目讨论组", R.id.lay_msg_container);
        final Activity group = next(main);
        AppHarness.await("the group message", () -> AppHarness.screen(group).contains("测试环境已经准备好了"));
        Activity forward = forwardFrom(group, "测试环境已经准备好了");
        clickNear(forward, "李四", R.id.lay_msg_container);
        // Confirms the forward in the dialog that tapping the target raised.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        final Activity chat = next(forward);
        AppHarness.await("the forwarded message in lisi's chat", () -> AppHarness.screen(chat).contains("【转自：王五】"));
        // type 1 with id 2 reads the one-to-one history with that user on the server.
        AppHarness.await("the forward on the server", () -> serverGet("/api/pro/chat/getRecentRecord?id=2&type=1")
                .toString().contains("【转自：王五】"));
        // the Messages tab, redrawn after the forward screen's own query of the sessions, leads to that chat
        AppHarness.await("the forward on lisi's row", () -> AppHarness.screenOf(near(main, "李四", R.id.lay_msg_container))
                .contains("【转自：王五】"));
        // Reopening the chat from the Messages tab must still reach the same one-to-one chat, with
        // its earlier messages.
        clickNear(main, "李四", R.id.lay_msg_container);
        final Activity again = next(main);
        AppHarness.await("lisi's chat from the Messages tab", () -> AppHarness.screen(again).contains("张三，下午三点开会"));
    }

    /** Long-presses the chat message showing text and picks 消息转发; returns the forward screen. */
    private Activity forwardFrom(Activity chat, String text) {
        // Starts at the text view and climbs to the first long-clickable ancestor, the view whose
        // long press opens the message menu.
        View msg = find(chat.getWindow().getDecorView(), text);
        while (!msg.isLongClickable()) {
            msg = (View) msg.getParent();
        }
        msg.performLongClick();
        AppHarness.idle();
        // The menu is a PopupWindow. The application's Robolectric shadow records the latest one,
        // and the forward item is tapped inside its content view.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lay_msg_forward));
        return next(chat);
    }

    private static byte[] png() throws Exception {
        // A 40 by 30 RGB image with default pixels, PNG-encoded through the JVM's own ImageIO.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Another user's device sends a picture message through the server. */
    private void peerSendsPicture(String user, String to, int type, byte[] png) throws Exception {
        String base = "http://127.0.0.1:" + app.server.port();
        // Each peer call logs in again for its own token. call() fails the test unless the reply's
        // success field is true.
        String token = call(base + "/api/login", null, "username", user, "password", "123456")
                .getAsJsonObject("result").get("token").getAsString();
        // The picture is the only file part. data describes the message as empty text with one
        // rich element of type pic at position 0.
        post(base + "/api/pro/chat/sendMsg", token, multipart("photo.png", png, "id", to, "type", String.valueOf(type),
                "data", "{\"content\":\"\",\"richEls\":[{\"pos\":0,\"type\":\"pic\"}]}"));
        // Returns only after the server has delivered its pushes, so the app's screens can be
        // checked at once.
        app.server.awaitPushes();
    }

    // ---------------------------------------------------------------- helpers

    /** Another user's device sends a file through the server: login, prepare, upload, finish. */
    private void peerSendsFile(String user, String to, int type, String name, byte[] data) throws Exception {
        String base = "http://127.0.0.1:" + app.server.port();
        String token = call(base + "/api/login", null, "username", user, "password", "123456")
                .getAsJsonObject("result").get("token").getAsString();
        // prepare answers with a fileSid and an upload url; hash and ts are sent as fixed values.
        JsonObject check = call(base + "/api/pro/file/prepare", token, "id", to, "type", String.valueOf(type),
                "name", name, "hash", "x", "size", String.valueOf(data.length), "ts", "0").getAsJsonObject("result");
        // The bytes go to the url that prepare returned, not to a fixed path.
        post(check.get("url").getAsString(), token, multipart(name, data));
        // finish closes the transfer named by fileSid, and the test then waits for the server's
        // pushes.
        call(base + "/api/pro/file/finish", token, "fileSid", check.get("fileSid").getAsString(), "costTime", "1");
        app.server.awaitPushes();
    }

    /** A multipart form of the given text fields, or of one file part "files" when file is set. */
    private static byte[] multipart(String file, byte[] data, String... kv) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // kv is read as name/value pairs, each becoming a form-data part; ("id","1") gives a part
        // named id whose body is 1. An odd count fails on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n"
                    + kv[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        if (file != null) {
            // The file part is always named files. Its content type is image/png for names ending
            // in .png and text/plain otherwise.
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"files\"; filename=\"" + file
                    + "\"\r\nContent-Type: " + (file.endsWith(".png") ? "image/png" : "text/plain") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(data);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary has two trailing dashes and ends the body.
        body.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return body.toByteArray();
    }

    /**
     * A fixed boundary, so no field value or file content may contain it.
     */
    private static final String BOUNDARY = "j12b0undary";

    private static JsonObject call(String url, String token, String... kv) throws Exception {
        // Sends text fields only, parses the reply as JSON and requires success to be true,
        // failing with the URL and the reply otherwise.
        JsonObject r = new JsonParser().parse(post(url, token, multipart(null, null, kv))).getAsJsonObject();
        assertTrue(url + ": " + r, r.get("success").getAsBoolean());
        return r;
    }

    private static String post(String url, String token, byte[] body) throws Exception {
        // On an error status, 400 or above, HttpURLConnection's getInputStream throws an
        // IOException, so failures surface as exceptions rather than as bodies.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The boundary in this header must match the one that multipart() writes.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // Login is sent without a token; later calls carry it in cc_token.
        if (token != null) {
            c.setRequestProperty("cc_token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = c.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** Starts the activity the given one asked for (Robolectric only records the intent). */
    private Activity next(Activity from) {
        // Takes intents off the queue rather than peeking, so each call consumes the start it
        // handles.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) { // e.g. the permission request
            intent = shadowOf(from).getNextStartedActivity();
        }
        // If no activity was started, the test fails here with the source screen named, before any
        // build is tried.
        assertNotNull("no activity started from " + from, intent);
        ActivityController<Activity> controller = Robolectric.buildActivity(classOf(intent), intent).setup();
        // Recorded so that tearDown destroys it.
        opened.add(controller);
        AppHarness.idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            // A missing class becomes an AssertionError, so callers need not declare the checked
            // exception.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown text, through its nearest clickable view. */
    private static void click(Activity activity, String text) {
        // Climbs to the first clickable ancestor. If none is clickable, the top view of the window
        // is tapped.
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private JsonObject serverGet(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.port() + path).openConnection();
        // Sends the same token as the app, so the reply is for the signed-in user, and returns the
        // body parsed as a JSON object.
        c.setRequestProperty("cc_token", AppPrefs.getCcToken());
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads in 4096-byte chunks until read returns -1, keeping only the n bytes each read
        // filled.
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    /** A tap, then the main looper runs (ButterKnife takes no second tap before that). */
    private static void tap(View v) {
        v.performClick();
        AppHarness.idle();
    }

    private static void clickText(View root, String text) {
        // Searches under the given root, so it works on a dialog's window as well as an
        // activity's.
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        tap(v);
    }

    /** Taps the view with the given id in the row (or panel) that shows the text. */
    private static void clickNear(Activity activity, String text, int id) {
        tap(near(activity, text, id).findViewById(id));
    }

    /** The nearest view around the shown text that holds the view with the given id. */
    private static View near(Activity activity, String text, int id) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        // Climbs until an ancestor's subtree holds the id, so the returned view is the row or
        // panel holding both the text and the target.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // Compares the text's toString exactly, so a substring never matches. Hidden views and
        // everything under them are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
