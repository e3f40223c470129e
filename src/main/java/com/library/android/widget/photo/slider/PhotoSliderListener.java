/*
 * Callbacks that a slider page sends up to its host: taps and new title text.
 */
package com.library.android.widget.photo.slider;

import android.view.View;

/**
 * 图片幻灯监听器。
 */
public interface PhotoSliderListener {

    void onViewTapped(View view, float x, float y);

    void updateTitle(String title);

}
