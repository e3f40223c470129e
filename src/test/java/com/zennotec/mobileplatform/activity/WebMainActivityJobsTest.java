package com.zennotec.mobileplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.library.android.widget.browser.WebJsBridge;
import com.library.android.widget.upload.timer.UploadTimer;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.mobileplatform.PlatformManager;
import com.zennotec.mobileplatform.R;
import com.zennotec.mobileplatform.basic.UploadJsBridge;
import com.zennotec.mobileplatform.storage.CacheStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J26: the web-app container opened by PlatformManager.openWebMain, and its JS bridges called as a page would. */
@RunWith(RobolectricTestRunner.class)
public class WebMainActivityJobsTest {
    private static final byte[] REPORT = "季度报告 v1".getBytes(StandardCharsets.UTF_8);

    private final AppHarness app = new AppHarness();
    /** A web app's own server: serves /files/report.pdf (and /files/download, named report.pdf by its header), answers
     *  /files/gone.pdf with 404 and takes uploads at /upload. */
    private HttpServer web;
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private ActivityController<WebMainActivity> controller;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app.start();
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/files/report.pdf", ex -> {
            ex.sendResponseHeaders(200, REPORT.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(REPORT);
            }
        });
        web.createContext("/files/gone.pdf", ex -> {
            byte[] notFound = "Not Found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, notFound.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(notFound);
            }
        });
        web.createContext("/files/download", ex -> {
            ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report.pdf\"");
            ex.sendResponseHeaders(200, REPORT.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(REPORT);
            }
        });
        web.createContext("/upload", ex -> {
            uploads.add(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1));
            byte[] ok = "{\"successful\":true}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, ok.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(ok);
            }
        });
        web.start();
        host = app.launch();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        web.stop(0);
        app.stop();
        CacheStore.getInstance().clearAll();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + web.getAddress().getPort() + path;
    }

    /** Opens the container as the app does (PlatformManager.openWebMain) and Android would. */
    private WebMainActivity open(String page) {
        PlatformManager.openWebMain(host, page);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        controller = Robolectric.buildActivity(WebMainActivity.class, next).setup();
        return controller.get();
    }

    private static WebView webView(Activity a) {
        return a.findViewById(R.id.webview);
    }

    @Test
    public void opensFromOpenWebMainWithItsBridges() {
        String page = url("/app/index.html");
        WebMainActivity web = open(page);
        assertEquals(page, shadowOf(webView(web)).getLastLoadedUrl());
        // the loading bar is 3 dp high (it was 0 high, and sizes were two thirds of the dp asked for)
        assertEquals((int) (3 * web.getResources().getDisplayMetrics().density),
                ((com.library.android.widget.browser.XWebView) webView(web)).getProgressBar().getLayoutParams().height);
        assertTrue(shadowOf(webView(web)).getJavascriptInterface("jCoCallJSBridge") instanceof UploadJsBridge);
        WebJsBridge host = (WebJsBridge) shadowOf(webView(web)).getJavascriptInterface("HostApp");
        host.titleSetText("通讯录", "#000000", 16);
        AppHarness.idle();
        assertTrue(AppHarness.screen(web).contains("通讯录"));
        host.homeSetIcon(false);
        host.homeSetLogo(true);
        AppHarness.idle();
        assertFalse(AppHarness.shows(web, R.id.customBackIcon));
        assertTrue(AppHarness.shows(web, R.id.customBackLogo));

        PlatformManager.closeAll();
        AppHarness.idle();
        assertTrue(web.isFinishing());
    }

    /** jCoCallJSBridge: a page opens a file of its server, the user edits it in a viewer, the page uploads it. */
    @Test
    public void opensAFileAndUploadsTheEditedCopy() throws Exception {
        final WebMainActivity web = open(url("/app/index.html"));
        final WebView view = webView(web);
        UploadJsBridge bridge = (UploadJsBridge) shadowOf(view).getJavascriptInterface("jCoCallJSBridge");

        bridge.openFile(url("/files/report.pdf"), "onOpened");
        AppHarness.await("the viewer started", () -> {
            Intent viewer = shadowOf(web).peekNextStartedActivity();
            return viewer != null && Intent.ACTION_VIEW.equals(viewer.getAction());
        });
        final String localId = CacheStore.getInstance().firstKey();
        File copy = new File(CacheStore.getInstance().getPath(localId));
        assertEquals("季度报告 v1", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        // the viewer app saves the edited file, the user comes back to the page
        Files.write(copy.toPath(), "季度报告 v2".getBytes(StandardCharsets.UTF_8));
        assertTrue(copy.setLastModified(System.currentTimeMillis() + 10000));
        controller.pause().resume();
        AppHarness.idle();
        assertEquals("onOpened({\"localId\":\"" + localId + "\"})", shadowOf(view).getLastEvaluatedJavascript());

        bridge.uploadFile(localId, url("/upload"), "onUploaded");
        AppHarness.await("the upload result", () -> shadowOf(view).getLastEvaluatedJavascript().startsWith("onUploaded("));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"success\":true"));
        assertEquals(1, uploads.size());
        assertTrue(new String(uploads.get(0).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)
                .contains("季度报告 v2"));
    }

    /** The viewer (ACTION_VIEW) among the activities started since the last call, or null; other starts are dropped. */
    private static Intent startedViewer(Activity a) {
        Intent viewer = null;
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                viewer = i;
            }
        }
        return viewer;
    }

    /** jCoCallJSBridge.openFile: an error answer is not opened as the document (it was saved and opened), and a file
     *  named by the server's Content-Disposition is saved under that name (it was saved under the whole header value). */
    @Test
    public void opensOnlyAServedFileUnderItsGivenName() throws Exception {
        final WebMainActivity web = open(url("/app/index.html"));
        UploadJsBridge bridge = (UploadJsBridge) shadowOf(webView(web)).getJavascriptInterface("jCoCallJSBridge");

        bridge.openFile(url("/files/gone.pdf"), "onOpened");
        AppHarness.await("the download ended", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertNull(startedViewer(web));

        bridge.openFile(url("/files/download"), "onOpened");
        final Intent[] viewer = new Intent[1];
        AppHarness.await("the viewer started", () -> (viewer[0] = startedViewer(web)) != null);
        File saved = new File(viewer[0].getData().getPath());
        assertEquals("report.pdf", saved.getName());
        assertEquals("季度报告 v1", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /** Creates the service the app asked Android to start (Robolectric starts none itself). */
    private static <T extends android.app.Service> T startedService(Class<T> type) {
        android.app.Application a = org.robolectric.RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(a).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return Robolectric.buildService(type, i).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** HostApp.nativeDoUpload: the upload manager stores the task, posts the file and reports to the page. */
    @Test
    public void uploadsThroughTheUploadManager() throws Exception {
        startedService(com.library.android.widget.upload.service.UploadManager.class);
        WebMainActivity web = open(url("/app/index.html"));
        final WebView view = webView(web);
        File photo = new File(web.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "JPEG-DATA".getBytes(StandardCharsets.UTF_8));
        // the progress ticker reads the task on its own thread; a tick read before the done report but run
        // by the test's looper after it would leave a progress report last; a reset stops it until the next start
        UploadTimer.getInstance().resetExecutor();

        ((WebJsBridge) shadowOf(view).getJavascriptInterface("HostApp")).nativeDoUpload("{\"uploadUrl\":\"" + url("/upload")
                + "\",\"fileParamsKey\":\"file\",\"callback\":\"onUpload\",\"callbackParams\":\"{\\\"form\\\":7}\","
                + "\"uploadParams\":\"[{\\\"album\\\":\\\"a1\\\"}]\",\"filePaths\":[\"" + photo.getPath() + "\"]}");
        AppHarness.await("the task reported done", () -> {
            String js = shadowOf(view).getLastLoadedUrl();
            return js.startsWith("javascript:onUpload(") && js.contains("\"type\":\"task\"") && js.contains("\"status\":10");
        });
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("JPEG-DATA"));
        assertTrue(uploads.get(0).contains("a1"));

        // a task naming a file that is gone uploads the rest and ends (the gone file was retried without end)
        File gone = new File(web.getCacheDir(), "gone.jpg");
        ((WebJsBridge) shadowOf(view).getJavascriptInterface("HostApp")).nativeDoUpload("{\"uploadUrl\":\"" + url("/upload")
                + "\",\"fileParamsKey\":\"file\",\"callback\":\"onUpload\",\"callbackParams\":\"{\\\"form\\\":8}\","
                + "\"uploadParams\":\"[{\\\"album\\\":\\\"a2\\\"}]\",\"filePaths\":[\"" + photo.getPath() + "\",\"" + gone.getPath() + "\"]}");
        AppHarness.await("the second task reported done", () -> {
            String js = shadowOf(view).getLastLoadedUrl();
            return js.contains("\"form\":8") && js.contains("\"type\":\"task\"") && js.contains("\"status\":10");
        });
        assertEquals(2, uploads.size());
        assertTrue(uploads.get(1).contains("a2"));
    }

    /** HostApp.openDownloadLine: the download manager saves the file where the page finds it, and reports. */
    @Test
    public void downloadsThroughTheDownloadManager() throws Exception {
        startedService(com.library.android.widget.download.DownloadManager.class);
        WebMainActivity web = open(url("/app/index.html"));
        final WebView view = webView(web);
        WebJsBridge bridge = (WebJsBridge) shadowOf(view).getJavascriptInterface("HostApp");

        bridge.openDownloadLine("{\"filePath\":\"" + url("/files/report.pdf") + "\",\"accept\":\"docs\",\"source\":\"report\","
                + "\"errorMessage\":\"pdf\",\"mimeType\":\"onDownload\",\"options\":{\"id\":7},\"openType\":\"onlyDownload\"}");
        AppHarness.await("the download reported done", () -> {
            String js = shadowOf(view).getLastLoadedUrl();
            return js.startsWith("javascript:onDownload(") && js.contains("\"status\":10");
        });
        bridge.nativeDoFileExist("{\"action\":\"download\",\"callback\":\"onExist\",\"data\":{\"id\":7},"
                + "\"source\":\"report\",\"accept\":\"docs\",\"errorMessage\":\"pdf\"}");
        AppHarness.idle();
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().contains("\"exist\":true"));
    }

    /** HostApp.nativeDoChooseFile: the system picker opens, and the chosen file goes back to the page. */
    @Test
    public void choosesAFileForThePage() throws Exception {
        String page = url("/app/form.html");
        WebMainActivity web = open(page);
        WebView view = webView(web);
        WebJsBridge bridge = (WebJsBridge) shadowOf(view).getJavascriptInterface("HostApp");
        bridge.registNativeDoEventReceiver("{\"type\":\"fileChoose\"}");
        bridge.nativeDoChooseFile("{\"fileType\":\"file/*\"}");
        AppHarness.idle();

        Intent picker = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File chosen = new File(web.getCacheDir(), "plan.txt");
        Files.write(chosen.toPath(), "计划".getBytes(StandardCharsets.UTF_8));
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(chosen)));
        AppHarness.idle();
        String js = shadowOf(view).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:JavaCallJS('fileChoose',"));
        assertTrue(js, js.contains("\"filePath\":\"" + chosen.getPath() + "\"") && js.contains("\"isSuccess\":true"));

        // a gallery photo whose content URI has no file path is copied for the page (a null cursor crashed)
        bridge.nativeDoChooseFile("{\"fileType\":\"image/picture\"}");
        AppHarness.idle();
        picker = shadowOf(web).getNextStartedActivityForResult().intent;
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/9");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(web.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        AppHarness.idle();
        js = shadowOf(view).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:JavaCallJS('fileChoose',") && js.contains("\"isSuccess\":true"));
    }

    /** HostApp.encryption/decryption in base64 (encryption decoded too). */
    @Test
    public void encodesAndDecodesForThePage() {
        WebMainActivity web = open(url("/app/index.html"));
        WebView view = webView(web);
        WebJsBridge bridge = (WebJsBridge) shadowOf(view).getJavascriptInterface("HostApp");
        bridge.encryption("base64", "张三", "onEncoded");
        AppHarness.idle();
        assertEquals("javascript:onEncoded(\"5byg5LiJ\", true)", shadowOf(view).getLastLoadedUrl());
        bridge.decryption("base64", "5byg5LiJ", "onDecoded");
        AppHarness.idle();
        assertEquals("javascript:onDecoded(\"张三\", true)", shadowOf(view).getLastLoadedUrl());

    }

    /** HostApp.nativeDoPhotoSlider: the photo slider opens on the page's current photo. */
    @Test
    @SuppressWarnings("unchecked")
    public void opensThePhotoSlider() {
        WebMainActivity web = open(url("/app/index.html"));
        ((WebJsBridge) shadowOf(webView(web)).getJavascriptInterface("HostApp")).nativeDoPhotoSlider(
                "{\"current\":1,\"sliders\":[{\"uriStr\":\"" + url("/files/a.jpg") + "\"},{\"uriStr\":\"" + url("/files/b.jpg") + "\"}]}");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(com.library.android.widget.photo.slider.activity.PhotoSliderActivity.class.getName(),
                next.getComponent().getClassName());
        List<com.library.android.widget.photo.slider.model.PhotoSliderModel> photos =
                (List<com.library.android.widget.photo.slider.model.PhotoSliderModel>) next.getSerializableExtra("photo_slider_extra_key");
        assertEquals(2, photos.size());
        assertTrue(photos.get(1).isCurrent());
        ActivityController<com.library.android.widget.photo.slider.activity.PhotoSliderActivity> slider =
                Robolectric.buildActivity(com.library.android.widget.photo.slider.activity.PhotoSliderActivity.class, next).setup();
        assertTrue(AppHarness.screen(slider.get()).contains("2/2"));
        // turned, the slider comes back once with its photos (its page could not be rebuilt)
        com.library.android.widget.photo.slider.activity.PhotoSliderActivity turned = slider.recreate().get();
        AppHarness.idle();
        assertTrue(AppHarness.screen(turned).contains("2/2"));
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
    }

    /** A page that fails to load shows the error page; its refresh reloads the failing page. */
    @Test
    public void showsTheErrorPageAndReloadsFromIt() {
        String page = url("/app/missing.html");
        WebMainActivity web = open(page);
        WebView view = webView(web);
        shadowOf(view).getWebViewClient().onReceivedError(view, android.webkit.WebViewClient.ERROR_CONNECT, "refused", page);

        org.robolectric.shadows.ShadowActivity.IntentForResult error = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(com.library.android.widget.error.activity.ErrorActivity.class.getName(), error.intent.getComponent().getClassName());
        ActivityController<com.library.android.widget.error.activity.ErrorActivity> errorPage =
                Robolectric.buildActivity(com.library.android.widget.error.activity.ErrorActivity.class, error.intent).setup();
        WebView errorView = webView(errorPage.get());
        assertEquals("file:///android_asset/webapps/views/error/error.html", shadowOf(errorView).getLastLoadedUrl());
        // a prompt() of the page gets an answer (it was left waiting)
        android.webkit.JsPromptResult prompt = org.robolectric.shadows.ShadowJsPromptResult.newInstance();
        shadowOf(errorView).getWebChromeClient().onJsPrompt(errorView, page, "名称", "", prompt);
        assertTrue(shadowOf(prompt).wasCancelled());

        ((com.library.android.widget.error.ErrorJsBridge) shadowOf(errorView).getJavascriptInterface("JSCallJava")).refreshFailingUrl();
        AppHarness.idle();
        assertTrue(errorPage.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(errorPage.get()).getResultCode());
        shadowOf(web).receiveResult(error.intent, Activity.RESULT_OK, shadowOf(errorPage.get()).getResultIntent());
        AppHarness.idle();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        errorPage.pause().stop().destroy();
    }

    /** HostApp.qRCodeCapture: the scanner opens; what it read goes to the page's callback. */
    @Test
    public void scansAQrCodeForThePage() {
        WebMainActivity web = open(url("/app/index.html"));
        WebView view = webView(web);
        ((WebJsBridge) shadowOf(view).getJavascriptInterface("HostApp")).qRCodeCapture("onScanned");

        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(com.library.android.widget.zxing.portrait.CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // what CaptureActivity returns once the camera frame decodes
        shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(com.library.android.widget.zxing.portrait.CaptureActivity.EXTRA_RESULT, "CC-2026-0042"));
        AppHarness.idle();
        assertEquals("javascript:onScanned('CC-2026-0042')", shadowOf(view).getLastLoadedUrl());
    }

    /** HostApp backPress receiver: a page asking before leaving with only a confirm button gets its dialog on back
     *  (the missing cancel button crashed the page). */
    @Test
    public void asksBeforeLeavingThePage() {
        WebMainActivity web = open(url("/app/form.html"));
        ((WebJsBridge) shadowOf(webView(web)).getJavascriptInterface("HostApp")).registNativeDoEventReceiver(
                "{\"type\":\"backPress\",\"title\":\"离开\",\"message\":\"确定离开？\",\"positiveButton\":{\"text\":\"确定\"}}");
        AppHarness.idle();

        web.findViewById(R.id.btnBack).performClick();
        AppHarness.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定离开？", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(web.isFinishing());
    }

    /** HostApp disk and memory caches: what a page stores comes back to its callbacks. */
    @Test
    public void keepsThePagesCachedValues() {
        WebMainActivity web = open(url("/app/index.html"));
        WebView view = webView(web);
        WebJsBridge bridge = (WebJsBridge) shadowOf(view).getJavascriptInterface("HostApp");

        bridge.diskcachePut("draft", "{\"title\":\"周报\"}");
        bridge.diskcacheGet("draft", "onDraft");
        AppHarness.idle();
        assertEquals("javascript:onDraft({\"title\":\"周报\"},true)", shadowOf(view).getLastLoadedUrl());

        bridge.memcachePut("tab", "contacts");
        bridge.memcacheGet("tab", "onTab");
        AppHarness.idle();
        assertEquals("javascript:onTab('contacts',true)", shadowOf(view).getLastLoadedUrl());

        // a quote in a stored text reaches the page escaped (it ended the JS string literal early)
        bridge.memcachePut("tab", "it's");
        bridge.memcacheGet("tab", "onTab");
        AppHarness.idle();
        assertEquals("javascript:onTab('it\\u0027s',true)", shadowOf(view).getLastLoadedUrl());
    }
}
