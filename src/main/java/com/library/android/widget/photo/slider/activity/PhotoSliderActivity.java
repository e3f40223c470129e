/*
 * Full-screen photo browser that reads PhotoSliderModels from the intent, places a
 * PhotoSliderFragment in photoSliderFL and acts as its listener. The custom bar is shown on each
 * resume and each tap, then hidden again after 4000 ms. Page titles from the fragment are written
 * into that bar.
 */
package com.library.android.widget.photo.slider.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.photo.slider.PhotoSliderListener;
import com.library.android.widget.photo.slider.fragment.PhotoSliderFragment;
import com.library.android.widget.photo.slider.model.PhotoSliderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片幻灯浏览Activity。
 */
public class PhotoSliderActivity extends BasicActivity implements PhotoSliderListener {

	private List<PhotoSliderModel> photoModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_slider);
		setupViews();

		// The sender must put an ArrayList under this key; without it the list is null and the
		// fragment constructor cannot iterate it.
		photoModels = (ArrayList<PhotoSliderModel>) getIntent()
				.getSerializableExtra("photo_slider_extra_key");

		PhotoSliderFragment photoSliderFragment = new PhotoSliderFragment(this,
				photoModels,this);

		// commitAllowingStateLoss lets the replace run even after state was saved, accepting that
		// it may be lost on restore.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.photoSliderFL, photoSliderFragment)
				.commitAllowingStateLoss();
	}
	@Override
	protected void onResume() {
		super.onResume();
		showToolbar();
		hideToolbarDelayed();
	}

	@Override
	public void onSettingsClick() {}

	@Override
	public void onBackClick() {
		super.onBackPressed();
	}

	private void setupViews() {
		// The custom bar must be initialised before getCustomActionBar is used below.
		super.initCustomActionBar();
		this.updateCustomBar(View.GONE, View.VISIBLE, "图片浏览");
		View customView = getCustomActionBar().getView();
		View customRoot = customView.findViewById(R.id.customRootFL);
		customRoot.setBackgroundColor(getResources().getColor( R.color.black_opacity_90));
	}

	protected void showToolbar() {
		View customView = getCustomActionBar().getView();
		customView.setVisibility(View.VISIBLE);
	}
	protected void hideToolbarDelayed() {
		// Each call posts a separate message on the main looper and none is removed, so after
		// several calls the bar hides 4000 ms after the earliest one.
		Handler handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message state) {
				getCustomActionBar().getView().setVisibility(View.GONE);
			}
		};
		Message message = Message.obtain();
		handler.sendMessageDelayed(message, 4000L);
	}

	@Override
	public void onViewTapped(View view, float x, float y) {
		showToolbar();
		hideToolbarDelayed();
	}

	@Override
	public void updateTitle(String title) {
		updateCustomBar(View.GONE, View.VISIBLE, title);
	}
}
