/*
 * Feeds a grid of image tiles for composing a post, one tile per InsertImgItemData. Each item's
 * itemType sets the tile's look: 0 and 1 are add-photo tiles, and 2 and 3 show a compressed
 * preview of the item's local file with a delete icon. The tile size comes from the screen width
 * and a 10dp margin, both cached in fields on the first getView. A tap on delete passes the item
 * to the registered OnImageDelListerer, and the adapter itself leaves the list unchanged.
 */
package com.cysalio.mitenoapp._1017.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp._1017.data.InsertImgItemData;
import com.jalveRo.lib.ChooseImg.ImageCompressUtil;

import java.util.ArrayList;
import java.util.List;

public class InsertImageAdapter extends BaseAdapter {

	private Context context;
	private List<InsertImgItemData> insertImgItemDatas = new ArrayList<InsertImgItemData>();
	private OnImageDelListerer onImageDelListerer;
	private int screenWidth = 0;
	private int offsetWidth = 0;

	public InsertImageAdapter(Context context,
			List<InsertImgItemData> insertImgItemDatas) {
		this.context = context;
		// Keeps the caller's list by reference, so changes the caller makes show up once the
		// caller calls notifyDataSetChanged.
		this.insertImgItemDatas = insertImgItemDatas;
	}

	public List<InsertImgItemData> getInsertImgItemDatas() {
		return insertImgItemDatas;
	}

	/**
	 * Only swaps the reference and does not notify, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setInsertImgItemDatas(List<InsertImgItemData> insertImgItemDatas) {
		this.insertImgItemDatas = insertImgItemDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row while the list is null.
		return insertImgItemDatas != null ? insertImgItemDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return insertImgItemDatas != null ? insertImgItemDatas.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.publish_1017_adapter_item_insert_img_layout, null);
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.p1017aiiil_image);// 图片
		TextView titleView = (TextView) convertView
				.findViewById(R.id.p1017aiiil_title);// 底层标题信息，如：添加图片或已经添加过的图片
		ImageView delView = (ImageView) convertView
				.findViewById(R.id.p1017aiiil_del);// 删除图标

		// Measured once per adapter instance and reused for every later row.
		if (screenWidth == 0) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			screenWidth = wm.getDefaultDisplay().getWidth();// 屏幕宽度
		}
		if (offsetWidth == 0) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Converts 10dp to pixels and rounds to nearest, so a density of 2.0 gives (int)(20 +
			// 0.5) = 20.
			offsetWidth = (int) (10 * scale + 0.5f);//10dp
		}
		// Each tile is a square a quarter of the screen wide minus the margin, so a 1080 px screen
		// at density 2.0 gives 1080 / 4 - 20 = 250 px.
		imageView.getLayoutParams().width = screenWidth / 4 - offsetWidth;
		imageView.getLayoutParams().height = screenWidth / 4 - offsetWidth;
		
		switch (insertImgItemDatas.get(position).itemType) {
		case 0:// 本地照片添加项
			imageView.setImageResource(R.drawable.photo);
			titleView.setVisibility(View.VISIBLE);
			delView.setVisibility(View.GONE);
			titleView.setTextColor(Color.GRAY);
			break;
		case 1:// 相机拍照添加项
			imageView.setImageResource(R.drawable.photo);
			titleView.setVisibility(View.INVISIBLE);
			delView.setVisibility(View.GONE);
			break;
		case 2://本地添加的照片
			// The file is decoded again at the lowest compression quality each time the row is
			// bound, and this adapter does not cache it.
			Bitmap localBitmap = new ImageCompressUtil().execImageComprss(
					insertImgItemDatas.get(position).localImgFile,
					ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_VERYLOW);
			imageView.setImageBitmap(localBitmap);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			titleView.setVisibility(View.VISIBLE);
			titleView.setTextColor(Color.WHITE);
			delView.setVisibility(View.VISIBLE);
			break;
		case 3://相机拍摄的照片
			Bitmap cameraBitmap = new ImageCompressUtil().execImageComprss(
					insertImgItemDatas.get(position).localImgFile,
					ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_VERYLOW);
			imageView.setImageBitmap(cameraBitmap);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			titleView.setVisibility(View.INVISIBLE);			
			delView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		// The click looks up the item by the captured position when the tap happens, so that
		// position must still be inside the list then.
		delView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onImageDelListerer!=null){
					onImageDelListerer.onImageDel(insertImgItemDatas.get(position));
				}
			}
		});

		return convertView;
	}

	public void setOnImageDelListerer(OnImageDelListerer onImageDelListerer) {
		this.onImageDelListerer = onImageDelListerer;
	}

	/**
	 * Notified with the tapped item, and the implementer decides whether to remove it and refresh
	 * the adapter.
	 */
	public static interface OnImageDelListerer {
		void onImageDel(InsertImgItemData item);
	}
}
