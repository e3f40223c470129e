/*
 * Turns fling gestures over a list into up, down, left or right swipe callbacks. Each constructor
 * attaches a GestureDetector that is fed by both onInterceptTouchEvent and onTouchEvent, so flings
 * are seen whether they start over a row or over the list itself. SwipeGestureListener classifies
 * each fling and reports it to the listener given to setOnSwipeListener.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class SwipeListView extends ListView{

	private OnSwipeListener swipeListener = null;
	/**
	 * Set to true after a vertical swipe and to false after a horizontal one.
	 */
	boolean swiped = false;

	SwipeGestureListener gestureListener;
	GestureDetector gestureDetector;
	public SwipeListView(Context context) {
		super(context);
		gestureListener = new SwipeGestureListener(context);
		gestureDetector = new GestureDetector(gestureListener);
	}
	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureListener = new SwipeGestureListener(context);
		gestureDetector = new GestureDetector(gestureListener);
	}
	public SwipeListView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		gestureListener = new SwipeGestureListener(context);
		gestureDetector = new GestureDetector(gestureListener);
	}
	
	class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		public Context context;

		public SwipeGestureListener(Context context) {

			this.context = context;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling counts as vertical when it travels more than 100 pixels along y. For
			// example, going from y 500 to y 350 is 150 pixels up, and it is reported as SWIPE_UP
			// if the vertical speed also exceeds 100.
			if (Math.abs(e1.getY() - e2.getY()) > 100) {
				if (e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 100) {
					swipeListener.onSwipe(OnSwipeListener.SWIPE_UP);
					swiped = true;
				} else if (e2.getY() - e1.getY() > 100
						&& Math.abs(velocityY) > 100) {
					swipeListener.onSwipe(OnSwipeListener.SWIPE_DOWN);
					swiped = true;
				}
			} else {
				// Otherwise the fling is treated as horizontal, and it needs the same 100 pixel
				// distance and speed above 100 along x.
				if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100) {
					swipeListener.onSwipe(OnSwipeListener.SWIPE_LEFT);
					swiped = false;
				} else if (e2.getX() - e1.getX() > 100
						&& Math.abs(velocityX) > 100) {
					swipeListener.onSwipe(OnSwipeListener.SWIPE_RIGHT);
					swiped = false;
				}
				// A horizontal fling is reported as consumed even when neither direction
				// qualified.
				return true;
			}
			return false;
		}

	}
	
	public void setOnSwipeListener(OnSwipeListener lis) {
		swipeListener = lis;
	}
	
	public static interface OnSwipeListener {
		public static final int SWIPE_UP = 0;
		public static final int SWIPE_DOWN = 1;
		public static final int SWIPE_LEFT = 2;
		public static final int SWIPE_RIGHT = 3;
		void onSwipe(int direction);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The list takes the gesture away from its rows only when the detector reports the event
		// as handled.
		return gestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is claimed, so the detector keeps receiving the rest of the gesture.
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
