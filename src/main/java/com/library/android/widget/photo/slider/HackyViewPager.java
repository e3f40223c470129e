/*
 * ViewPager whose paging can be switched off with setLocked. It turns an IllegalArgumentException
 * from the base interception into false, which leaves the touch to the child view instead of
 * crashing.
 */
package com.library.android.widget.photo.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	/**
	 * When true, both touch methods return false, so the pager neither intercepts nor scrolls.
	 */
	private boolean locked;

	public HackyViewPager(Context context) {
		super(context);
		locked = false;
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
		locked = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!locked) {
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!locked) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

}
