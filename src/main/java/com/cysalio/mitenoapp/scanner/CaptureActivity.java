/*
 * Decodes a QR or other barcode from a single camera frame and returns the text to the caller
 * under "result". This happens entirely in onCreate, with no layout, and the screen finishes right
 * away. When there is no frame or no code is found, RESULT_CANCELED is set.
 */
package com.cysalio.mitenoapp.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import standin.device.Camera;

/**
 * 二维码扫描：从相机取一帧并解码，结果以 "result" 返回给调用者；没有识别出二维码时返回取消
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame is taken and decoded synchronously on the UI thread before the screen
		// finishes.
		String result = decode(Camera.takeFrame());
		if (result != null) {
			Intent data = new Intent();
			data.putExtra("result", result);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * A null frame counts as "nothing found", the same as a failed decode.
	 */
	static String decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		// One ARGB int per pixel; a 640×480 frame needs 307,200 entries.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			// ZXing pipeline: the ARGB pixels go to a luminance source, HybridBinarizer turns that
			// into black and white with local thresholds, and MultiFormatReader tries the known
			// barcode formats.
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			return new MultiFormatReader().decode(bitmap).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
