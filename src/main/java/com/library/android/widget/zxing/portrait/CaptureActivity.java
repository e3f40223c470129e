/*
 * Portrait code scanner. onCreate sets a TRY_HARDER hint and shows a SurfaceView, and
 * surfaceCreated opens the camera with this activity as preview callback. Each frame goes through
 * decode until one yields text, which is returned as the result. The camera is released on pause
 * or when the surface goes, whichever comes first.
 */
package com.library.android.widget.zxing.portrait;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.library.android.widget.log.LogUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * 竖屏二维码扫描：相机预览帧交给zxing解码，解出后以"QRCodeResult"返回结果
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	public static final String EXTRA_RESULT = "QRCodeResult";

	private static final String TAG = "CaptureActivity";

	private final MultiFormatReader reader = new MultiFormatReader();
	private Camera camera;
	/**
	 * Frames keep arriving until finish takes effect, so this flag makes only the first decoded
	 * text count.
	 */
	private boolean decoded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
		SurfaceView surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		setContentView(surfaceView);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// Camera.open() returns null when there is no back-facing camera.
			if (camera == null) {
				finishWithoutResult();
				return;
			}
			// 竖屏显示，预览画面需旋转90度
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			LogUtils.logException(TAG, e);
			finishWithoutResult();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			decoded = true;
			Intent intent = new Intent();
			intent.putExtra(EXTRA_RESULT, text);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 解码一帧NV21预览数据；竖屏时先旋转90度，解不出返回null
	 */
	protected String decode(byte[] data, int width, int height) {
		// Only the first width*height bytes, the luminance plane of the NV21 frame, are used.
		// Pixel (x, y) moves to row x, column height-1-y: with width 4 and height 2, (0,0) lands
		// at index 1 and (3,0) at index 7, which is a clockwise turn.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[y * width + x];
			}
		}
		// Width and height swap places to match the rotated buffer.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Reset runs after success or failure, so no state carries into the next frame; a
			// ReaderException just means no code was found.
			reader.reset();
		}
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	private void releaseCamera() {
		if (camera != null) {
			// Clearing the callback first stops frames arriving after release. The null check
			// makes the second call, from onPause or surfaceDestroyed, harmless.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void finishWithoutResult() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
