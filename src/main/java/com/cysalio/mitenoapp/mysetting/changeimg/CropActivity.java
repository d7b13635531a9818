/*
 * Picks an avatar image from the gallery, decodes it at a reduced sample size, crops it to a
 * centered square and scales it to a fixed side. The picker is launched as soon as the screen is
 * created, and its result is handled in onActivityResult, which always ends the screen. A success
 * returns the Bitmap to the caller; any failure or cancel shows a message instead.
 */
package com.cysalio.mitenoapp.mysetting.changeimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.utils.pictrue.ZoomPictrue;

import java.io.InputStream;

/**
 * 选择头像：从相册取一张图片，裁成居中的正方形并缩到头像大小，
 * 以 resultCode 101、extra "img"（Bitmap）交还给调用者（requestCode 100）。
 */
public class CropActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches against, so results from other requests are
	 * ignored.
	 */
	private static final int PICK = 1;
	/**
	 * Side of the returned square in pixels, and also the target handed to the sample-size
	 * calculation.
	 */
	private static final int SIZE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(Intent.createChooser(pick, "选择头像"), PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap img = null;
		// A cancelled pick, a null intent or a missing content Uri all skip decoding and leave img
		// null.
		if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// First pass: with inJustDecodeBounds set, only the width and height are read into
				// opts and no pixels are allocated.
				opts.inJustDecodeBounds = true;
				try (InputStream in = getContentResolver().openInputStream(data.getData())) {
					BitmapFactory.decodeStream(in, null, opts);
				}
				// The sample size is worked out from the measured bounds against the 200-pixel
				// target, so a large photo is decoded already downsized.
				opts.inSampleSize = ZoomPictrue.sampleSize(opts, SIZE, SIZE);
				opts.inJustDecodeBounds = false;
				// The first stream has already been read and closed, so the Uri is opened again
				// for the real decode.
				try (InputStream in = getContentResolver().openInputStream(data.getData())) {
					img = crop(BitmapFactory.decodeStream(in, null, opts));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (img != null) {
			// A result is set only on success; on the failure path the caller gets the default
			// RESULT_CANCELED.
			setResult(101, new Intent().putExtra("img", img));
		} else {
			// This also runs when the user backs out of the picker, since that leaves img null as
			// well.
			showMsg("未能读取图片");
		}
		finish();
	}

	/**
	 * A null bitmap from a failed decode is passed through as null.
	 */
	private static Bitmap crop(Bitmap src) {
		if (src == null) {
			return null;
		}
		int side = Math.min(src.getWidth(), src.getHeight());
		// The square is centered along the longer side: a 300×500 image gives side 300 and origin
		// (0, 100).
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
	}
}
