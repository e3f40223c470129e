/*
 * Base activity that keeps each instance registered in ActivityStack for its lifetime, plays open
 * and close transition animations, swallows the menu key and lets subclasses veto back presses
 * through interceptBackPressed. Its inner CustomActionBar is inflated into the navigationBarFL
 * container by initCustomActionBar and sends clicks on the back, settings and close areas to
 * onCustomClick. onCustomClick then calls the CustomBarListener callbacks or finish. Subclasses
 * supply onBackClick and onSettingsClick, and must call initCustomActionBar after their content
 * view is set. Every bar setter uses the bound view, so it fails until bindView has run.
 */
package com.library.android.widget.basic.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.android.widget.R;
import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.config.WidgetCacheHolder;
import com.library.android.widget.browser.download.FilePathInfo;
import com.library.android.widget.log.LogUtils;
import com.library.android.widget.photo.image.PhotoBitmapUtils;

import org.apache.commons.lang.StringUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class BasicActivity extends FragmentActivity implements CustomBarListener {
	/**
	 * Read once in onCreate, so a subclass must set it before calling super.onCreate. A value of 1
	 * pushes left, 2 pushes up, and any other value keeps the default window animation.
	 */
	public int transitionType = 1;//转场动画类型：1、2为打开时的动画，3、4为关闭时的动画
	/**
	 * 自定义的操作栏
	 */
	private CustomActionBar actionBar = new CustomActionBar();
	/**
	 * Stays null when the content layout has no navigationBarFL, and the bar is then never bound.
	 */
	private FrameLayout navigationBar;
	/**
	 * Used by CustomActionBar when it logs a settings background path that has no scheme;
	 * subclasses may replace it.
	 */
	protected String logTag = "BasicActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate, so peekActivity already returns this instance while
		// creation runs. The matching removal is in finish and onDestroy.
		ActivityStack.pushActivity(this);
		super.onCreate(savedInstanceState);
	    // Called right after creation so the chosen animation replaces the default one for the
	    // transition that opened this activity.
	    switch (transitionType) {
        case 1:
        	overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            break;
        case 2:
        	overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
            break;
        default:
            break;
        }
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	public void finish() {
		// Removing here and again in onDestroy does no harm: Stack.remove of an absent element
		// only returns false.
		ActivityStack.removeActivity(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		ActivityStack.removeActivity(this);
		super.onDestroy();
		// Set to 3 just before the switch, so the push-right close animation is the one applied
		// here whatever value the field held before.
		transitionType = 3;
	    switch (transitionType) {
        case 3:
        	overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            break;
        case 4:
        	overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
            break;
        default:
            break;
        }

	}

	@Override
	public void onBackPressed() {
		// A true result from interceptBackPressed consumes the press and the activity is not
		// closed.
		if (!interceptBackPressed()) {
			super.onBackPressed();
		}
	}

	/**
	 * 子类在实现的时候，判断是否需要拦截
	 * @return
	 */
	protected boolean interceptBackPressed() {
		// The default intercepts nothing, so back behaves normally.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key, so the framework's default menu handling never
		// receives it. All other keys go to super.
		if(keyCode == KeyEvent.KEYCODE_MENU){
		  return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes into the single process-wide other cache held by WidgetCacheHolder, so every activity
	 * shares these keys.
	 */
	protected void saveConfig(String key, String value) {
		WidgetCacheHolder.getOtherCache().putString2(key, value);
	}

	/**
	 * 
	 * 以flag_id为键，在Application中缓存当前页面的信息
	 * 
	 */
	@Deprecated
	protected void cacheBrowserPage(String flag_id, String type) {
		// The path holds this activity's toString rather than a file path, so the entry identifies
		// this instance. The cast fails with ClassCastException if the application is not a
		// WidgetApplication.
		FilePathInfo filePathInfo = new FilePathInfo();
		filePathInfo.setPath(this.toString());
		filePathInfo.setType(type);
		((WidgetApplication) this.getApplication()).getCallbacks().put(
				flag_id, filePathInfo);
	}

	/**
	 * Dispatches on the clicked view's id. Unknown ids do nothing, and the method returns true in
	 * every case.
	 */
	public boolean onCustomClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.customBack) {
			onBackClick();
		} else if (viewId == R.id.customSettingsLL) {
			onSettingsClick();
		} else if (viewId == R.id.customCloseFL) {
			finish();
		}
		return true;
	}
	
	@SuppressLint("InflateParams")
	protected void initCustomActionBar() {
		// Looks in the content view already set, so this must run after setContentView. If the
		// container is missing, the bar stays unbound.
		navigationBar = (FrameLayout) findViewById(R.id.navigationBarFL);
		if(navigationBar != null){
			// Inflated without a parent, so the root's XML layout params are ignored and addView
			// gives it the FrameLayout's default params.
			View customActionBarView  = LayoutInflater.from(this).inflate(R.layout.widget_action_bar_custom_view, null);
			actionBar.bindView(customActionBarView);
			actionBar.setHomeVisibility(View.GONE);
			navigationBar.addView(actionBar.getView());
		}
	}
	
	/**
	 * Hides the back logo every time. The bar must already be bound.
	 */
	public void updateCustomBar(int backTextVisibility,int backIconVisibility,String title){
		getCustomActionBar().setTitle(title);
		getCustomActionBar().setBackTextVisibility(backTextVisibility);
		getCustomActionBar().setBackIconVisibility(backIconVisibility);
		getCustomActionBar().setBackLogoVisibility(View.GONE);
	}
	
	public CustomActionBar getCustomActionBar() {
		return actionBar;
	}

	/**
	 * 自定义的导航栏
	 */
	public class CustomActionBar {
		
		/**
		 * Null until bindView runs. Every setter looks up child views by id inside it.
		 */
		private View barView;

		public View getView() {
			return barView;
		}
		
		/**
		 * Listeners are attached at once, so the layout must contain customBack, customSettingsLL
		 * and customCloseFL, or this throws a NullPointerException.
		 */
		public void bindView(View view) {
			barView = view;
			setBackClickListener();
			setSettingsClickListener();
			setCloseClickListener();
		}
		
		public void setBackText(String title) {
			TextView textView = (TextView) barView.findViewById(R.id.customBackText);
			textView.setText(title);
		}

		public void setBackTextVisibility(int visibility) {
			View textView = barView.findViewById(R.id.customBackText);
			textView.setVisibility(visibility);
		}
		
		public void setBackIconVisibility(int visibility) {
			View imageView = barView.findViewById(R.id.customBackIcon);
			imageView.setVisibility(visibility);
		}

		public void setBackLogoVisibility(int visibility) {
			View imageView = barView.findViewById(R.id.customBackLogo);
			imageView.setVisibility(visibility);
		}

		public void setBackClickListener() {
			View backLayout = barView.findViewById(R.id.customBack);
			backLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Looks up customBack again so that onCustomClick sees its id and routes the
					// click to onBackClick.
					onCustomClick(barView.findViewById(R.id.customBack));
				}
			});
		}
		
		public void setCloseClickListener() {
			View closeLayout = barView.findViewById(R.id.customCloseFL);
			closeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCustomClick(barView.findViewById(R.id.customCloseFL));
				}
			});
		}
		
		public void setTitle(String title) {
			((TextView) barView.findViewById(R.id.sherlockCustomTitle)).setText(title);
		}
		
		public void setHomeVisibility(int visible){
		}

		/**
		 * 0：默认样式，只显示返回图标与标题
		 */
		public void setStyle(int style) {
			// Only style 0 is handled. Any other value leaves the bar unchanged.
			if (style == 0) {
				setBackIconVisibility(View.VISIBLE);
				setBackTextVisibility(View.GONE);
				setBackLogoVisibility(View.GONE);
			}
		}

		public void setIcon(int resId) {
			ImageView imageView = (ImageView) barView.findViewById(R.id.customBackIcon);
			imageView.setImageResource(resId);
			// Setting an icon also makes the back icon visible.
			imageView.setVisibility(View.VISIBLE);
		}

		public void setTextColor(int color) {
			((TextView) barView.findViewById(R.id.sherlockCustomTitle)).setTextColor(color);
			((TextView) barView.findViewById(R.id.customBackText)).setTextColor(color);
		}

		public void setVisible(boolean visible) {
			// GONE rather than INVISIBLE, so a hidden bar gives up its space in the layout.
			barView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		/**
		 * 标题、返回文字，resId不为0时作为设置按钮图标
		 */
		public void setText(String title, String subTitle, int resId) {
			setTitle(title);
			setBackText(subTitle);
			// A null subTitle hides the back text. setBackText has already run, so the view holds
			// empty text.
			setBackTextVisibility(subTitle == null ? View.GONE : View.VISIBLE);
			// A resId of 0 means the settings area is left unchanged.
			if (resId != 0) {
				setSettingsIcon(resId);
			}
		}

		public void setSettingBackground(int resId) {
			setSettingsIcon(resId);
		}

		public void setSettingText(String text) {
			// Each settings setter first hides loadingIV so the loading image gives way to the new
			// text or icon.
			hideLoading();
			TextView textTV = (TextView) barView.findViewById(R.id.customSettingsTV);
			textTV.setText(text);
			textTV.setVisibility(View.VISIBLE);
			// Settings text and icon are exclusive: showing text hides the icon, and
			// setSettingsIcon does the reverse.
			barView.findViewById(R.id.customSettingsIV).setVisibility(View.GONE);
		}
		
		public void setSettingsVisible(boolean visible) {
			hideLoading();
			int visibility = visible ? View.VISIBLE : View.GONE;
			barView.findViewById(R.id.customSettingsLL).setVisibility(visibility);
		}

		public void setSettingsText(String text, String _rgb, int textSize) {
			hideLoading();
			TextView textTV = (TextView) barView.findViewById(R.id.customSettingsTV);
			textTV.setText(text);
			// Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException
			// on unknown strings. textSize is read in sp.
			textTV.setTextColor(Color.parseColor(_rgb));
			textTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			textTV.setVisibility(View.VISIBLE);
			ImageView settingsIV = (ImageView)barView.findViewById(R.id.customSettingsIV);
			settingsIV.setVisibility(View.GONE);
		}

		public void setSettingsIcon(int resId) {
			hideLoading();
			ImageView settingsIV = (ImageView) barView.findViewById(R.id.customSettingsIV);
			// The icon is set as the view's background, not its image, so it fills the view's
			// bounds.
			settingsIV.setBackgroundResource(resId);
			settingsIV.setVisibility(View.VISIBLE);
			TextView textTV = (TextView) barView.findViewById(R.id.customSettingsTV);
			textTV.setVisibility(View.GONE);
		}
		
		public void setSettingsBackground(String path) {
			hideLoading();
			TextView textTV = (TextView) barView.findViewById(R.id.customSettingsTV);
			textTV.setVisibility(View.GONE);
			ImageView settingsIV = (ImageView) barView.findViewById(R.id.customSettingsIV);
			settingsIV.setVisibility(View.VISIBLE);
			// A blank scheme only logs. "file" does nothing. Any scheme starting with "http", such
			// as http or https, loads the image through PhotoBitmapUtils. Other schemes fall
			// through silently. In each case the icon view is already visible.
			Uri uri = Uri.parse(path);
            String scheme = uri.getScheme();
            if (StringUtils.isBlank(scheme)) {
				LogUtils.verboseWithTag(logTag, "settingSetBG的图片路径非法，所以设置setting背景图片不成功");
			} else if (StringUtils.equals("file", scheme)) {
				//不支持
			} else if(StringUtils.startsWith(scheme, "http")) {
				//网络图片
				PhotoBitmapUtils.displayImage(path, settingsIV);
			}
		}
		
		public void hideLoading() {
			// The layout must contain loadingIV; every settings setter calls this method.
			ImageView loadingIV = (ImageView) barView.findViewById(R.id.loadingIV);
			loadingIV.setVisibility(View.GONE);
		}
		
		public void setSettingsClickListener() {
			View settingsLL = barView.findViewById(R.id.customSettingsLL);
			settingsLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// v is the customSettingsLL view itself, so onCustomClick routes the click to
					// onSettingsClick.
					onCustomClick(v);
				}
			});
		}

	}

}
