/*
 * Signs in, opens the App tab and checks that its WebView loads the server's portal with the
 * session cookie. Then feeds link URLs to the portal's WebViewClient: a portal link must start
 * AppWebAty on the matching server page, and an http link must start WebMainActivity with the URL.
 * A load error must swap in the bundled error page.
 */
package com.zennotec.cocallmobile.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.AppHarness;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.AppWebAty;
import com.zennotec.cocallmobile.ui.activity.MainAty;
import com.zennotec.mobileplatform.activity.WebMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J25: the App tab shows the server's apps portal; its links open the web containers. */
@RunWith(RobolectricTestRunner.class)
public class AppTabJobsTest {
    private final AppHarness app = new AppHarness();
    /**
     * Built only after the portal starts it; tearDown ends it before stopping the harness.
     */
    private ActivityController<AppWebAty> appWeb;

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        if (appWeb != null) {
            appWeb.pause().stop().destroy();
        }
        app.stop();
    }

    /** What the WebView does with a page URL: fetches it with the cookies the app set for it. */
    private static String fetch(String url) throws Exception {
        // Robolectric's WebView loads nothing, so the page is fetched here with the cookie that
        // CookieManager holds for the URL.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read() returns -1 at end of stream, which ends the loop; a 4096-byte buffer never
            // yields 0.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void appTabLoadsThePortalAndOpensItsLinks() throws Exception {
        final MainAty main = app.signedIn("zhangsan");
        main.findViewById(R.id.rb_nav_app).performClick();
        AppHarness.idle();

        WebView portal = main.findViewById(R.id.wv_main);
        assertTrue(portal.isShown());
        // The shadow records the URL the app asked the WebView to load.
        String page = shadowOf(portal).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + app.server.port() + "/app/index.html", page);
        // The app stored the session token as a cookie for the portal's URL.
        assertTrue(CookieManager.getInstance().getCookie(page).contains("cc_token=" + AppPrefs.getCcToken()));
        String html = fetch(page);
        // Captures the href of the anchor whose text is 通讯录; group(1) is the link URL.
        Matcher link = Pattern.compile("href=\"([^\"]+)\">通讯录<").matcher(html);
        assertTrue(html, link.find());

        // the user taps the portal's cc:// link: an app page of the server in AppWebAty
        WebViewClient client = shadowOf(portal).getWebViewClient();
        // A true result means the client handled the URL itself instead of letting the portal load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(portal, link.group(1)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppWebAty.class.getName(), next.getComponent().getClassName());
        appWeb = Robolectric.buildActivity(AppWebAty.class, next).setup();
        WebView appPage = appWeb.get().findViewById(R.id.wv_main);
        // The portal link resolves to contacts.html on the same server.
        assertEquals("http://127.0.0.1:" + app.server.port() + "/app/contacts.html", shadowOf(appPage).getLastLoadedUrl());

        // an http link opens the web-app container; a failed load shows the error page
        Thread.sleep(500); // the portal ignores taps closer than 500 ms
        assertTrue(client.shouldOverrideUrlLoading(portal, "http://127.0.0.1:" + app.server.port() + "/app/index.html"));
        next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebMainActivity.class.getName(), next.getComponent().getClassName());
        // The container receives the page through the url extra.
        assertEquals("http://127.0.0.1:" + app.server.port() + "/app/index.html", next.getStringExtra("url"));
        // A connection error on the portal's own page makes the client load the error page from
        // assets.
        client.onReceivedError(portal, WebViewClient.ERROR_CONNECT, "refused", page);
        assertEquals("file:///android_asset/html/error.html", shadowOf(portal).getLastLoadedUrl());
    }
}
