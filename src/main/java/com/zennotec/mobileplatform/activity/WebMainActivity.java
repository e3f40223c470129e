/*
 * Hosts a web page in a web view and bridges it to native features. onCreate reads the "url" extra
 * and exposes two JavaScript interfaces. The upload bridge gets the Handler, so page calls reach
 * the UI thread as numbered messages that run script, show a panel, toggle zoom, toast or drive an
 * upload progress dialog. A local upload receiver returns file and scan results to page callbacks.
 * onResume reports on a file cached in CacheStore, and a "platform.closeAll" broadcast finishes
 * the activity.
 */
package com.zennotec.mobileplatform.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.android.widget.browser.WebJsBridge;
import com.library.android.widget.browser.XWebView;
import com.library.android.widget.browser.XWebViewActivity;
import com.library.android.widget.browser.client.XWebViewClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennotec.mobileplatform.R;
import com.zennotec.mobileplatform.basic.UploadFileReceiver;
import com.zennotec.mobileplatform.basic.UploadJsBridge;
import com.zennotec.mobileplatform.storage.CacheStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class WebMainActivity extends XWebViewActivity{

	private LinearLayout refAppsView = null;

	private ImageView menuIcon = null;

	private View cancelView;

	/**
	 * 上传文件广播接收
	 */
	private UploadFileReceiver uploadReceiver = null;
	private IntentFilter uploadFilter = null;
	private UploadJsBridge uploadBridge;

	/**
	 * Set by handler message 7 and consumed once in onResume, where it forces a result to be sent
	 * even when the file is unchanged.
	 */
	private boolean pendingUploadRefresh = false;

	@Override
	public void onJsCall(String wvName) {
	}

	@Override
	public void onLoadComplete() {
		if (cancelled) {
			finish();
		} else {
			// canGoBackOrForward(-2) is true only when there are at least two pages behind the
			// current one, so the cancel button appears from the third page on.
			if (webView.canGoBackOrForward(-2)) {
				cancelView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Set by the cancel button before onBackClick, so the next onLoadComplete finishes the
	 * activity instead of staying on a page.
	 */
	private boolean cancelled = false;

	private void backSafely() {
		refAppsView.setVisibility(View.GONE);
	}

	private void setTitle2(String title){
		// Null or empty titles are skipped, so a page without a title keeps the previous heading.
		if(StringUtils.isNotEmpty(title)){
			titleView.setText(title);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		// handleMessage运行在主UI线程中，可以直接对UI进行操作Handler运行在Looper线程中(默认为当前线程)。
		public void handleMessage(Message msg) {
			String url = null;
			switch (msg.what) {
			case 1: // 执行js
				// Case 1 passes the script text to evaluateJs, which picks an evaluation method by
				// API level.
				url = (String) msg.getData().getString("js");
				evaluateJs(url);
				break;
			case 2: // 显示关联应用
				url = msg.getData().getString("title");
				String url2 = msg.getData().getString("icoUrl");
				int icoType = msg.getData().getInt("icoType");
				showRefApp(url, url2, icoType);
				break;
			case 3: // 隐藏关联应用
				backSafely();
				break;
			case 4: // 缩放设置
				WebSettings webSettings = webView.getSettings();
				boolean isEnable = msg.getData().getBoolean("isEnable");
				webSettings.setSupportZoom(isEnable);
				webSettings.setBuiltInZoomControls(isEnable);
				break;
			case 5: // 提示信息
				String msg2 = msg.getData().getString("text");
				Toast.makeText(WebMainActivity.this, msg2, Toast.LENGTH_SHORT)
						.show();
				break;
			case 6: // 进度对话框
				int progress = msg.getData().getInt("progress");
				// The progress dialog is a static field of UploadJsBridge, so it has to be created
				// there before a message 6 arrives. At 100 it is cancelled rather than left
				// showing.
				UploadJsBridge.progressDialog.setProgress(progress);
				UploadJsBridge.progressDialog.setMessage(progress + "%");
				if(progress == 100){
					UploadJsBridge.progressDialog.cancel();
				}
				break;
			case 7: // 查看文件后需回传结果
				pendingUploadRefresh = true;
				break;
			default:
				break;
			}
		}
	};

	private TextView titleView;

	@Override
	public void onResume() {
		super.onResume();
		// Only one cached id is handled per resume. firstKey picks an arbitrary entry from a
		// HashMap, and clearModifiedTimes below drops the times of all the other entries.
		String localId = CacheStore.getInstance().firstKey();
		if(localId == null){
			return;
		}
		File file = new File(CacheStore.getInstance().getPath(localId));
		if(file.exists()){
			Map<String, Object> params = new HashMap <String, Object>();
			String callbackId = CacheStore.getInstance().getCallback(localId);
			long modifiedTime = CacheStore.getInstance().getModifiedTime(localId);

			// Example: the recorded time is 1000 and the file now reports 1500. That sends the
			// localId as a result. If it still reports 1000 and no refresh is pending, a no-change
			// reply is sent and the file is deleted.
			if(pendingUploadRefresh){
				pendingUploadRefresh = false;
				params.put("localId", localId);
				uploadBridge.sendResult(callbackId, params);
			}else if(file.lastModified() > modifiedTime){
				params.put("localId", localId);
				uploadBridge.sendResult(callbackId, params);
			}else{
				uploadBridge.sendNoChange(callbackId, params);
				file.delete();
			}

			// Emptying the times makes firstKey return null on later resumes until a new time is
			// stored. Paths and callbacks stay until onDestroy.
			CacheStore.getInstance().clearModifiedTimes();
		}

	}

	/**
	 * 当点击直接返回上一页面时，执行关闭操作
	 */
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			// Checked before goBack, so it tests the history as it stands before leaving the
			// current page.
			if(webView.canGoBackOrForward(-2)){
				cancelView.setVisibility(View.VISIBLE);
			}
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobileplatform_main);
		initCustomActionBar();
		XWebView webView2 = (XWebView) findViewById(R.id.webview);
		titleView = (TextView) findViewById(R.id.title_tv);
		menuIcon = (ImageView) findViewById(R.id.btn_menu_ico);
		webView = webView2;
		webView.getSettings().setJavaScriptEnabled(true);

		// A fixed 100 percent text zoom keeps the page's text size independent of the system font
		// scale.
		webView.getSettings().setTextZoom(100);

		String url = getIntent().getStringExtra("url");
		// A null or blank URL finishes the activity and shows a toast. The steps below still run
		// with that URL.
		if(url == null || "".equals(url.trim())){
			finish();
			Toast.makeText(this, "没找到对应的网址。", Toast.LENGTH_LONG).show();
		}

		uploadBridge = new UploadJsBridge(this, handler);
		// The page reaches this bridge as window.jCoCallJSBridge, and the bridge posts its work
		// back through the handler.
		webView.addJavascriptInterface(uploadBridge, "jCoCallJSBridge");

		webView.addJavascriptInterface(
				new WebJsBridge(this), "HostApp");

		webView.setWebViewClient(new XWebViewClient(this) {// 加载出错时打开错误页面
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				// Returning true after loading the URL in this same view keeps every link inside
				// the app instead of handing it to an external browser.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// web页面加载完成后，触发完成回调函数，该函数将在web页页面加载完成后调用
				super.onPageFinished(view, url);// 停止加载超时计时
				setTitle2(view.getTitle());
			}
		});

		refAppsView = (LinearLayout) findViewById(R.id.refApps);
		refAppsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the related-app panel calls refresh on the upload bridge with an empty
				// string.
				uploadBridge.refresh("");
			}
		});

		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 通常运行在主线程中,该函数将在页页面加载时调用一次，可以获取 web 页面的 document title 属性
				super.onReceivedTitle(view, title);
				setTitle2(title);
			}
		};

		webView.setWebChromeClient(wvcc);

		webView.loadUrl(url);

		uploadReceiver = new UploadFileReceiver(new UploadFileReceiver.UploadResultCallback(){

			@Override
			public void onIdListReceived(String callbackId, List<String> localIds) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("localIds", localIds);
				uploadBridge.sendResult(callbackId, params);
			}

			@Override
			public void onScanCodeResult(String callbackId, String text, Integer useJs) {
				Map<String, Object> params = new HashMap <String, Object>();
				// Only useJs equal to 1 returns the scanned text to the page callback. Any other
				// value loads the text as a URL in this web view.
				if(useJs == 1){
					params.put("result", text);
					uploadBridge.sendResult(callbackId, params);
				}else{
					webView.loadUrl(text);
				}
			}
		});
		uploadFilter = new IntentFilter();
		uploadFilter.addAction("com.upload.upload_file_manager.receiver");
		// Registered with LocalBroadcastManager, so only broadcasts sent through the same local
		// manager inside this process reach it.
		LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, uploadFilter);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});

		cancelView = findViewById(R.id.btnCancel);
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelled = true;
				onBackClick();
			}
		});

		// Configures the process-wide ImageLoader each time this activity is created: three
		// threads, newest requests first, one memory copy per image, and at most 60 disk files
		// named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.threadPoolSize(3)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCacheFileCount(60)
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();

		ImageLoader.getInstance().init(config);

		IntentFilter filer = new IntentFilter(
				"platform.closeAll");
		if (Build.VERSION.SDK_INT >= 33) {
			// Android 13起须声明接收器是否导出；closeAll只由本应用发出
			registerReceiver(closeAllReceiver, filer, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Below API 33 the receiver is guarded by an app-specific permission, so only a sender
			// holding that permission can deliver to it.
			registerReceiver(closeAllReceiver,filer, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	BroadcastReceiver closeAllReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// The action is checked again here even though the filter already limits delivery to
			// this action.
			if ("platform.closeAll".equals(intent.getAction())) {
				finish();
			}
		}
	};


	private void showRefApp(String title, String ico, int icoType) {
		refAppsView.setVisibility(View.VISIBLE);
		// Expects the panel's first child to be the title TextView.
		final TextView label = (TextView) refAppsView.getChildAt(0);
		label.setText(title);
		label.setVisibility(View.VISIBLE);
		menuIcon.setVisibility(View.GONE);
		// Type 0 shows only the text label. Type 1 loads the given icon URL. Any other nonzero
		// type falls back to the bundled default icon.
		if (icoType != 0) {
			String uri = "assets://icon/default_ico.png";
			switch (icoType) {
			case 1:
				uri = ico;
				break;
			default:
				break;
			}

			ImageLoader.getInstance().displayImage(uri, menuIcon,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// The label is swapped for the icon only after a successful load. On
						// failure or cancellation the text label stays visible.
						label.setVisibility(View.GONE);
						menuIcon.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
		}
	}


	/**
	 * 	webview 进行js回调
	 */
	@SuppressLint("NewApi") private void evaluateJs(String url) {
		// evaluateJavascript exists from KitKat on and does not navigate. Older versions fall back
		// to a javascript: URL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.evaluateJavascript(url, null);
		} else {
			// 如果系统平台低于4.4，通过webview.loadUrl("java script")调用js
			webView.loadUrl("javascript:" + url);
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(closeAllReceiver);
		// Empties the process-wide CacheStore, including entries added while this activity was
		// open.
		CacheStore.getInstance().clearAll();
		LocalBroadcastManager.getInstance(WebMainActivity.this).unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}

}
