/*
 * Draws a two-state switch from an on image, an off image and a square thumb, all scaled to the
 * view's size. Images load as soon as the view has a size, or on a layout that changes its bounds.
 * A click flips the state through setChecked, which notifies the listener and redraws. onDraw then
 * picks the background and places the thumb.
 */
package com.zennotec.cocallmobile.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View implements View.OnClickListener {

	private boolean enabled = true;

	/**
	 * On、Off和滑块
	 */
	private Bitmap onBitmap, offBitmap, thumbBitmap;
	/**
	 * 是否需要初始化
	 */
	public boolean needsInit = false;
	/**
	 * 是否是打开状态
	 */
	public boolean checked = false;
	/**
	 * 按钮是否可以移动
	 */
	private boolean dragging = false;
	/**
	 * 左边和右边矩形
	 */
	private Rect leftRect, rightRect;
	public float animating = 0f;
	/**
	 * 滑块的x坐标
	 */
	public float thumbX = 0.0f;
	private OnChangedListener onChangedListener;
	private boolean hasListener = false;
	
	int viewWidth;
	int viewHeight;

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Bitmaps are reloaded only when the bounds change, since they are scaled to the current
		// width and height.
		if (changed) {
			loadBitmaps();
		}
	}

	public void setChecked(boolean state, boolean animate) {
		if (state) {
			// needsInit makes the next onDraw read thumbX from the width again, which covers calls
			// made before layout while getWidth is still zero.
			needsInit = true;
			checked = true;
			thumbX = getWidth();
		} else {
			needsInit = false;
			checked = false;
			thumbX = 0.0f;
		}
		// The listener is called only when one was set and animate is false.
		if (hasListener && !animate)
			onChangedListener.onChanged(checked);
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		super.setEnabled(enabled);
	}

	int onResId = -1;
	int offResId = -1;
	int thumbResId = -1;
	
	/**
	 * 加载Bitmap
	 */
	private void loadBitmaps() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		
		// The nested checks run only when onResId is set. The thumb is scaled to a square of the
		// view height, and leftRect and rightRect mark its place at the left and right ends of the
		// off image.
		if(onResId != -1) {
			onBitmap = decodeScaled(onResId, viewWidth, false);
			if(onResId != -1) {
				offBitmap = decodeScaled(offResId,viewWidth , false);
				if(onResId != -1) {
					thumbBitmap = decodeScaled(thumbResId, viewHeight, true);

					leftRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap
							.getHeight());
					rightRect = new Rect(offBitmap.getWidth()
							- thumbBitmap.getWidth(), 0, offBitmap.getWidth(),
							thumbBitmap.getHeight());

					// Clicks toggle the switch only after the images have loaded.
					setOnClickListener(this);
				}
			}
		}
	}
	
	private Bitmap decodeScaled(int resId, int wantedSize, boolean square) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resId, options);
		// The sample size is the whole-number ratio of image width to wanted size: a 400 pixel
		// wide image with a wanted size of 100 gives 4, and ratios below 2 give 1. The result is
		// then scaled to the exact view size.
		int sample = (int)(((float)options.outWidth) / wantedSize);
		
		options.inSampleSize = sample <= 1 ? 1 : sample; 
		options.inJustDecodeBounds = false;
		
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId, options);
		Bitmap bmpScaled = null;
		if(square) {
			bmpScaled = Bitmap.createScaledBitmap(bmp, viewHeight, viewHeight, true);
		} else {
			bmpScaled = Bitmap.createScaledBitmap(bmp, viewWidth, viewHeight, true);
		}
		return bmpScaled;
	}

	public void setImageResources(int onResId, int offResId, int thumbResId) {
		this.onResId = onResId;
		this.offResId = offResId;
		this.thumbResId = thumbResId;
		
		// Before the first layout both sizes are zero, so loading is left to onLayout.
		if(getWidth() > 0 || getHeight() > 0) {
			loadBitmaps();
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (onBitmap == null || offBitmap == null || thumbBitmap == null)
			return;

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		float nx = 0;

		if (needsInit) {
			thumbX = getWidth();
			needsInit = false;
		}
		// The background switches at half the image width.
		if (thumbX < onBitmap.getWidth() / 2) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}
		// While dragging, the thumb is centred on thumbX; otherwise it sits at one end. For
		// example, in a 200 by 60 view with a thumb 60 wide, the checked thumb sits at x 140. The
		// position is then clamped so the thumb stays inside the image.
		if (dragging) {
			if (thumbX >= onBitmap.getWidth())
				nx = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			else
				nx = thumbX - thumbBitmap.getWidth() / 2;
		} else if (checked) {
			nx = rightRect.left;
		} else {
			nx = leftRect.left;
		}
		if (nx < 0.0f)
			nx = 0.0f;
		else if (nx > onBitmap.getWidth() - thumbBitmap.getWidth())
			nx = onBitmap.getWidth() - thumbBitmap.getWidth();
		canvas.drawBitmap(thumbBitmap, nx, 0.0f, paint);

	}

	public void setOnChangedListener(OnChangedListener onChangedListener) {
		hasListener = true;
		this.onChangedListener = onChangedListener;
	}

	public interface OnChangedListener {
		public abstract void onChanged(boolean checked);
	}

	@Override
	public void onClick(View v) {
		// Passing false for animate means each click notifies the listener.
		setChecked(!checked, false);
	}
}
