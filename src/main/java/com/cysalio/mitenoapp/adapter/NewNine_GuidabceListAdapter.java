/*
 * Binds Expertinfo items to rows with a title and a picture. Each bind first shows a default logo.
 * When the item has an image URL, it fetches the bitmap through ImageCacheUtil on a new background
 * thread and posts it back to the UI thread. There, the URL stored in the ImageView's tag decides
 * whether the row still wants that bitmap. The context must be an Activity for the post-back to
 * work.
 */
package com.cysalio.mitenoapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

import java.util.List;

/**
 * 农机指导列表的适配器
 * 
 */
public class NewNine_GuidabceListAdapter extends BaseAdapter {
	private Context context;

	private List<Expertinfo> list;

	public NewNine_GuidabceListAdapter(Context context, List<Expertinfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.new_guidabcelist_item, null);
			// 标题
			holder.xc_ap_title = (TextView) convertView.findViewById(R.id.xc_ap_title);
			// 图片
			holder.xc_ap_picture = (ImageView) convertView.findViewById(R.id.xc_ap_picture);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final Expertinfo info = list.get(position);// 数据对象
		final String content = info.getPostCode();
		// The row title text comes from getPostCode.
		final String title = info.getPostCode();// 标题

		String time = String.valueOf(info.getCreateDate());// 时间

		holder.xc_ap_title.setText(title);
		holder.xc_ap_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// The default logo is set before loading so a recycled row does not keep the previous
		// item's picture. The tag is then replaced with this item's URL, possibly null, so loads
		// started for earlier items fail the equality check when they finish.
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		holder.xc_ap_picture.setTag(info.getImageUrl());
		
		if (info.getImageUrl() != null && !"".equals(info.getImageUrl())) {
			final Holder itemHolder = holder;
			final String imageUrl = info.getImageUrl();
			// Each bind starts its own thread; the late bitmap is only applied if the row still
			// shows the same image URL.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// 调用缓存
						final Bitmap bitmap = ImageCacheUtil.newInstance(context).getBitmap(info.getImageUrl());
						System.out.println("-农机指导图片URl--" + info.getImageUrl());
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (imageUrl.equals(itemHolder.xc_ap_picture.getTag())) {
									itemHolder.xc_ap_picture.setImageBitmap(bitmap);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			holder.xc_ap_picture.setImageResource(R.drawable.logo3);//没有图片的时候显示默认图标
		}

		return convertView;
	}

	/**
	 * MMdd 格式的日期转成 **月**日 格式，形如0809 0930
	 */
	private String setformatDateMonth(String time) {
		// Expects at least four characters in MMdd form and drops leading zeros from month and
		// day: 0809 gives 8月9日, 0930 gives 9月30日, 1205 gives 12月5日 and 1125 gives 11月25日.
		String tim2 = time.substring(0, 1);
		String tim3 = time.substring(2, 3);
		if (tim2.equals("0") && tim3.equals("0")) {
			return time.substring(1, 2) + "月" + time.charAt(3) + "日";
		} else if (!tim2.equals("0") && tim3.equals("0")) {
			return time.substring(0, 2) + "月" + time.charAt(3) + "日";
		} else if (tim2.equals("0") && !tim3.equals("0")) {
			return time.substring(1, 2) + "月" + time.substring(2, 4) + "日";
		} else {
			return time.substring(0, 2) + "月" + time.charAt(2) + time.charAt(3)
					+ "日";
		}
	}

	// 标题、图片
	class Holder {
		private TextView xc_ap_title;// 标题
		private ImageView xc_ap_picture;// 图片
	}

}
