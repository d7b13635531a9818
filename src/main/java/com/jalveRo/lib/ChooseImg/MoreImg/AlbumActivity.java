package com.jalveRo.lib.ChooseImg.MoreImg;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Album: lets the user pick pictures with the system picker and puts them into
 * Bimp.tempSelectBitmap for the screen that opened it.
 */
public class AlbumActivity extends Activity {
	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(Intent.createChooser(pick, "选择图片"), PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			if (data.getClipData() != null) {
				for (int i = 0; i < data.getClipData().getItemCount(); i++) {
					add(data.getClipData().getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				add(data.getData());
			}
		}
		setResult(Bimp.tempSelectBitmap.isEmpty() ? RESULT_CANCELED : RESULT_OK);
		finish();
	}

	private void add(Uri uri) {
		String path = pathOf(this, uri);
		if (path != null) {
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			Bimp.tempSelectBitmap.add(item);
		}
	}

	/** The file path behind a file: or content: Uri; null when it has none. */
	static String pathOf(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
