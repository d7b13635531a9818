/*
 * Shows the device's media-store images, newest first, in a four-column grid under a finish
 * button, all built in code. Each tap toggles an image in the local selection, capped so that the
 * new picks plus those already in Bimp.tempSelectBitmap stay within Bimp.max. Pressing finish
 * appends the picks to Bimp.tempSelectBitmap and returns RESULT_OK without result data, so the
 * caller reads the shared list. The button label and the green frames are refreshed after every
 * accepted tap.
 */
package com.jalveRo.lib.ChooseImg.MoreImg;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出本机图片，点选（再点取消）最多 Bimp.max 张，“完成”后放入 Bimp.tempSelectBitmap 并返回 RESULT_OK
 */
public class AlbumActivity extends Activity {

	/**
	 * Every listed image in grid order. It is filled once by loadImages, and both the adapter and
	 * the click listener index it by grid position.
	 */
	private final List<ImageItem> images = new ArrayList<ImageItem>();
	/**
	 * Picks made on this visit. They reach Bimp.tempSelectBitmap only through the finish button;
	 * leaving any other way drops them.
	 */
	private final List<ImageItem> selected = new ArrayList<ImageItem>();
	private Button finish;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadImages();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		finish = new Button(this);
		root.addView(finish, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		// A height of 0 with weight 1 gives the grid all the height left under the button.
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(AlbumActivity.this) : (ImageView) convertView;
				// A quarter of the grid's width makes the cells square. Before the grid has been
				// measured its width is 0, and the cell falls back to wrapping its content.
				int size = parent.getWidth() / 4;
				image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
						size > 0 ? size : GridView.LayoutParams.WRAP_CONTENT));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageItem item = images.get(position);
				image.setImageBitmap(item.getBitmap());
				// An 8-pixel padding over a green background shows as a green frame around a
				// selected picture.
				int padding = selected.contains(item) ? 8 : 0;
				image.setPadding(padding, padding, padding, padding);
				image.setBackgroundColor(selected.contains(item) ? Color.GREEN : Color.TRANSPARENT);
				return image;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = images.get(position);
				// Images picked on an earlier visit are matched by path and ignore taps, so here
				// they can be neither picked twice nor dropped.
				for (ImageItem chosen : Bimp.tempSelectBitmap) {
					if (item.getImagePath().equals(chosen.getImagePath())) {
						return; // 已在之前选中的图片里
					}
				}
				if (selected.contains(item)) {
					selected.remove(item);
				} else if (Bimp.tempSelectBitmap.size() + selected.size() >= Bimp.max) {
					Toast.makeText(AlbumActivity.this, "最多选择" + Bimp.max + "张图片", Toast.LENGTH_SHORT).show();
					return;
				} else {
					selected.add(item);
				}
				updateFinish();
				adapter.notifyDataSetChanged();
			}
		});
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appending rather than replacing keeps the earlier picks ahead of the new ones.
				Bimp.tempSelectBitmap.addAll(selected);
				setResult(RESULT_OK);
				finish();
			}
		});
		updateFinish();
	}

	private void updateFinish() {
		// With 3 earlier picks and 2 new ones out of 9, the label reads 完成(5/9).
		finish.setText("完成(" + (Bimp.tempSelectBitmap.size() + selected.size()) + "/" + Bimp.max + ")");
	}

	/** 媒体库中的图片，新的在前 */
	private void loadImages() {
		// A null cursor leaves the grid empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows without a path, or whose file no longer exists, are skipped.
				if (path != null && new File(path).exists()) {
					ImageItem item = new ImageItem();
					item.setImagePath(path);
					images.add(item);
				}
			}
		} finally {
			cursor.close();
		}
	}
}
