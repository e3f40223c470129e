/*
 * Hosts a WebView that shows a web app page, either the "url" argument or the default index on the
 * server. It gets the user's cc_token as a cookie for the server domain. The WebViewClient
 * intercepts every page navigation and opens it elsewhere: a platform web screen for http or
 * https, AppWebAty for the app's own scheme, or any matching app for other schemes. A shared
 * WaitingDialog follows load progress, and a JavaScript bridge named CoCall lets the page close
 * the activity and read or clear a tips preference.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.zennotec.cocall.presenter.SimplePresenter;
import com.zennotec.cocall.mvp.contract.AvatarView;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.ServerUtils;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.AppWebAty;
import com.zennotec.cocallmobile.ui.dialog.WaitingDialog;
import com.zennotec.mobileplatform.PlatformManager;

public class AppFrag extends ComponentHostBase<SimplePresenter> implements AvatarView {
	@BindView(R.id.wv_main)
	WebView mWvMain;

	/**
	 * Tracks whether the loading dialog is showing, so progress events show or dismiss it only
	 * once per load.
	 */
	private boolean loadingShown = false;
	private String url = null;
	/**
	 * Time of the last handled navigation, used by the 500 ms throttle in
	 * shouldOverrideUrlLoading.
	 */
	private long lastClickTime = 0;

	public static AppFrag newInstance(Bundle args) {
		AppFrag frag = new AppFrag();
		frag.setArguments(args);

		return frag;
	}

	@Override
	protected void initViews() {
		createComponent().inject(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_app;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		readUrlArgument();
		setupWebView();
	}

	@Override
	public void onDestroyView() {
		// Before super, which unbinds the views.
		mWvMain.destroy();
		super.onDestroyView();
	}

	public void readUrlArgument() {
		// A missing "url" leaves url null, and reloadPage treats that like a blank url.
		url = getArguments().getString("url");
	}

	public void setupWebView() {
		mWvMain.getSettings().setJavaScriptEnabled(true);// 支持JavaScript
		mWvMain.getSettings().setTextZoom(100);// 不随系统字体改变

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		final String domain = AppPrefs.getServerAddr();
		// The cookie string joins the token, the server address as domain and a root path, with
		// semicolons between them.
		final String cookie = "cc_token=" + AppPrefs.getCcToken() + ";domain=" + domain + ";path=/";
		cookieManager.setCookie(domain, cookie);

		CookieSyncManager.getInstance().sync();// 为了马上生效，立即同步

		// clearHistory inside reloadPage means the starting page is the only entry in the back
		// history.
		reloadPage();

		mWvMain.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 拦截由页面触发的url跳转事件
				// A navigation within 500 ms of the last handled one is dropped but still returns
				// true. Taps at 1000 ms and 1300 ms open only the first link.
				long curTime = System.currentTimeMillis();
				if (curTime - lastClickTime >= 500) {// 需要关闭快速点击
					lastClickTime = curTime;

					// Web links get the same cookie again before the platform opens them, so the
					// opened page has the token too.
					if (url.startsWith("http://") || url.startsWith("https://")) {
						PlatformManager.setCookie(domain, cookie);// 设置Cookie
						PlatformManager.openWebMain(activity, url);
						activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);// 添加动画
					}
					else if (ServerUtils.isCcScheme(url)) {
						String realUrl = ServerUtils.toHttpUrl(url);
						Intent intent = new Intent(activity, AppWebAty.class);
						intent.putExtra("url", realUrl);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
					else {// 其它scheme
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						// Checking resolveActivity first avoids ActivityNotFoundException and
						// shows a toast instead.
						if (intent.resolveActivity(activity.getPackageManager()) != null) {
							activity.startActivity(intent);
						}
						else {
							ToastUtils.showLongToast(R.string.app_not_found);
						}
					}
				}

				// Returning true every time means this WebView never follows a link itself. Every
				// target opens outside it.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error replaces the page with the bundled error page.
				view.loadUrl("file:///android_asset/html/error.html");
			}
		});

		// One dialog serves every load. The posts run show and dismiss on the UI thread, after the
		// current callback has returned.
		final WaitingDialog loadingDialog = new WaitingDialog(activity, R.style.WaitDialogStyle, "正在加载…");
		mWvMain.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress of 10 and then 60 shows the dialog once, and 100 dismisses it once. The
				// flag blocks repeats.
				if (newProgress < 100) {
					if (!loadingShown) {
						rootView.post(new Runnable() {
							@Override
							public void run() {
								loadingDialog.show();
							}
						});

						loadingShown = true;
					}
				}
				else {
					if (loadingShown) {
						rootView.post(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
							}
						});

						loadingShown = false;
					}
				}
			}
		});

		// Pages reach the bridge as window.CoCall and can call only its methods marked
		// @JavascriptInterface.
		mWvMain.addJavascriptInterface(new JsBridge(), "CoCall");// 1. 添加Java对象到JavaScript中
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads the current page when the fragment comes back to the front while visible. A
		// hidden fragment is skipped.
		if (!isHidden()) {// 如果这时应用被其它界面覆盖，则不需要再刷新页面
			mWvMain.reload();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!hidden) {// 用户切换到了App
			// Showing the fragment again reloads from the start url and clears the history, unlike
			// onResume, which reloads in place.
			reloadPage();
		}
	}

	private void reloadPage() {
		mWvMain.clearHistory();// 清除历史记录
		if (StringUtils.isBlank(url)) {
			// A blank or null url falls back to the default page under the server base url.
			mWvMain.loadUrl(ServerUtils.getBaseUrl() + "/app/index.html");
		} else {
			mWvMain.loadUrl(url);
		}
	}

	/**
	 * JavaScript Bridge
	 */
	private class JsBridge {
		/**
		 * The WebView calls bridge methods on its own background thread, not the UI thread.
		 */
		@JavascriptInterface// 2. 暴露方法，JavaScript可以调用Java代码
		public void close() {
			activity.finish();
		}

		@JavascriptInterface// 2. 暴露方法，JavaScript可以调用Java代码
		public boolean getShowAppTips() {
			// Lets the page read the saved preference for showing the app tips.
			return AppPrefs.isShowAppTips();
		}

		@JavascriptInterface
		public void setNotShowAppTips() {
			// Sets the preference to false. Nothing in this bridge can set it back to true.
			AppPrefs.setShowAppTips(false);
		}
	}
}
