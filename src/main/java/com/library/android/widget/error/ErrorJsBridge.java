/*
 * Exposes one JavaScript-callable method to the error page: a script call to refreshFailingUrl
 * makes the owning ErrorActivity run reloadPage.
 */
package com.library.android.widget.error;

import android.webkit.JavascriptInterface;

import com.library.android.widget.browser.WebJsBridge;
import com.library.android.widget.error.activity.ErrorActivity;

public class ErrorJsBridge extends WebJsBridge {
  /**
   * Kept with the narrower type so reloadPage can be called without casting.
   */
  protected ErrorActivity errorActivity;

  public ErrorJsBridge(ErrorActivity activity) {
    super(activity);
    this.errorActivity = activity;
  }

  @JavascriptInterface
  public void refreshFailingUrl() {
    errorActivity.reloadPage();
  }
}
