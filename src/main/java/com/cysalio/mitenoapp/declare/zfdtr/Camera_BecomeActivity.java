/*
 * Lets the user take a photo with the camera app or pick an image from the gallery, then closes
 * and hands the chosen file's path back to the caller. A tap in onClick starts one of the two
 * requests. onActivityResult turns the answer into a path, and back packs that path into the
 * result intent and finishes. The photo file is created in onClick and kept in a field, so the
 * camera's answer can be matched to it only while the same instance is alive.
 */
package com.cysalio.mitenoapp.declare.zfdtr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.cysalio.mitenoapp.R;

import java.io.File;

/**
 * 选择照片：拍照或从相册选取，把图片路径以 "isSelect"/"picUrl" 返回给调用者（"isSelect" 为 "0" 表示取消）
 */
public class Camera_BecomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that let onActivityResult tell a camera answer from a gallery answer.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	/**
	 * Output file for the camera. It is reassigned on every take-photo tap and checked for
	 * existence once the camera returns.
	 */
	private File photoFile;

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
			// Uses the external cache when there is one and the internal cache otherwise; the
			// millisecond timestamp gives each shot a distinct name.
			photoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
					"become_" + System.currentTimeMillis() + ".jpg");
			Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// getUriForFile throws if no provider with this authority is declared for the file's
			// directory.
			take.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
			startActivityForResult(take, TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, PICK_PHOTO);
			break;
		// The cancel button lands here and returns with no path.
		default:
			back(null);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// A result other than RESULT_OK, a missing photo file or an empty pick reply all leave
		// path null, which back reports as a cancel.
		if (resultCode == RESULT_OK) {
			if (requestCode == TAKE_PHOTO && photoFile != null && photoFile.exists()) {
				path = photoFile.getAbsolutePath();
			} else if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
				path = pathOf(data.getData());
			}
		}
		back(path);
	}

	private String pathOf(Uri uri) {
		// A file: URI already holds the path. Other URIs are looked up in their DATA column, and a
		// null cursor or an empty result gives null.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private void back(String path) {
		Intent intent = new Intent();
		// A found path p gives isSelect "1", picUrl p and RESULT_OK; no path gives "0", a null
		// picUrl and RESULT_CANCELED.
		intent.putExtra("isSelect", path == null ? "0" : "1");
		intent.putExtra("picUrl", path);
		setResult(path == null ? RESULT_CANCELED : RESULT_OK, intent);
		finish();
	}
}
