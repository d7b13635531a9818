/*
 * Lets the user either capture a frame from Camera or pick a gallery image, then returns to the
 * caller with one result shape built by back: a file Uri as data plus the isSelect and picUrl
 * extras. A capture finishes at once; a pick goes through onActivityResult, which turns the
 * returned Uri into a file path. A cancel, a failure or a missing path all end in the same
 * cancelled result.
 */
package com.cysalio.mitenoapp.aixinbang.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.cysalio.mitenoapp.R;

import java.io.File;
import java.io.FileOutputStream;

import standin.device.Camera;

/**
 * 爱心帮选择照片：拍照或从相册选取；返回图片的 Uri（data），并以 "isSelect"/"picUrl" 返回路径（"isSelect" 为 "0" 表示取消）
 */
public class Camera_ReleaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for the gallery pick; onActivityResult keeps a result only when it carries this
	 * code.
	 */
	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_become_layout);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// Capture runs synchronously, so the result is sent at once; a null path from
			// takePhoto is sent as a cancel.
			back(takePhoto());
			break;
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PHOTO);
			break;
		default:
			// The cancel button, and any other view, returns the cancelled result with a null
			// picUrl.
			back(null);
			break;
		}
	}

	/** 拍一张照片存为 jpg，返回其路径；相机前无画面时返回 null */
	private String takePhoto() {
		Bitmap frame = Camera.takeFrame();
		if (frame == null) {
			return null;
		}
		// Uses the external cache when it is available and falls back to the internal cache when
		// it is not.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		// A millisecond timestamp in the name keeps photos taken at different moments from
		// overwriting each other.
		File photo = new File(dir, "love_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// JPEG at quality 90; any error while writing is logged and reported as no photo.
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return photo.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// All four checks must hold; a cancelled picker, another request code or an empty result
		// leads to back(null).
		if (resultCode == RESULT_OK && requestCode == PICK_PHOTO && data != null && data.getData() != null) {
			path = pathOf(data.getData());
		}
		back(path);
	}

	private String pathOf(Uri uri) {
		// file Uris already hold the path; other Uris are looked up in the MediaStore DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read and an empty cursor gives null; finally closes the cursor
			// on every path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private void back(String path) {
		Intent intent = new Intent();
		if (path != null) {
			intent.setData(Uri.fromFile(new File(path)));
		}
		// isSelect is "1" with a path and "0" without, so callers can tell the outcome from the
		// extras alone; picUrl is put even when null.
		intent.putExtra("isSelect", path == null ? "0" : "1");
		intent.putExtra("picUrl", path);
		setResult(path == null ? RESULT_CANCELED : RESULT_OK, intent);
		finish();
	}
}
