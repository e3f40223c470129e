package com.library.android.widget.browser.callback;

/**
 * 在Application中按键缓存的浏览器页面回调信息（如 FilePathInfo）
 */
public interface BrowserCallback {
}
