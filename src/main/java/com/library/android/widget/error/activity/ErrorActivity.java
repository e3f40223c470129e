/*
 * Shows an error page in a WebView. It loads the URL from the "url" intent extra, or a bundled
 * error page when that extra is blank, and registers ErrorJsBridge so the page's script can ask
 * for a retry. A retry request closes the activity with RESULT_OK instead of reloading, which
 * leaves the caller to act on that result.
 */
package com.library.android.widget.error.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.library.android.widget.R;
import com.library.android.widget.browser.XWebView;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.client2.FileChooserChromeClient;
import com.library.android.widget.browser.client.XWebViewClient;
import com.library.android.widget.browser.util.WebappConfig;
import com.library.android.widget.error.ErrorJsBridge;

import org.apache.commons.lang.StringUtils;

/**
 * 专门处理错误页面的WebView
 */
public class ErrorActivity extends XWebViewActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // Both clients are assigned before super.onCreate so they are already set when the base class
    // runs its setup.
    webViewClient = new XWebViewClient(this);
    chromeClient = new FileChooserChromeClient(this);

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_error);

    // Must follow setContentView, because backSafely looks up R.id.webview in that layout.
    backSafely();
  }

  /**
   * 初始化WebView并加载页面
   */
  protected void backSafely(){
    webView = (XWebView) findViewById(R.id.webview);

    // The bridge name comes from the JSCallJava config property. It is added before the first
    // loadUrl so the page can call it as soon as it loads.
    webView.addJavascriptInterface(new ErrorJsBridge(this), WebappConfig.getProperty("JSCallJava"));

    super.setupWebSettings(true);
    super.initCustomActionBar();

    String url = getIntent().getStringExtra("url");

    String initialUrl = StringUtils.isBlank(url) ? "file:///android_asset/webapps/views/error/error.html" // 如果url为空就访问错误页面
      : url;
    // Load the initial URL
    webView.loadUrl(initialUrl);
  }
  /**
   * 关闭当前页面
   */
  @Override
  public void closePage() {
    // An empty Intent with RESULT_OK tells the starting activity the page was closed on purpose,
    // before the base class closes it.
    setResult(Activity.RESULT_OK, new Intent());

    super.closePage();

  }

  @Override
  public void reloadPage() {

    // JavascriptInterface methods are called on a WebView background thread, so the close is
    // posted to the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        closePage();
      }
    });

  }

  @Override
  public void onJsCall(String message) {}

  @Override
  public void onReady() {
    super.onReady();
  }

  @Override
  public void onLoadComplete() {}
}
