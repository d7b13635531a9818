/*
 * Binds Expertinfo items to rows that show the post code as the title, plus a picture fetched off
 * the UI thread. getView reuses cached Holders, resets the picture to a placeholder and tags the
 * ImageView with the item's image URL. When that URL is present, it starts a thread that gets the
 * bitmap through ImageCacheUtil and hands it back with runOnUiThread. Because of that call, the
 * context must be an Activity.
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
 * 农机指导图片数据适配器
 */
public class New_GuidabceListAdapter extends BaseAdapter {

	private Context context;

	private List<Expertinfo> list;

	/**
	 * Stores the list by reference; getCount and getView read it on each call.
	 */
	public New_GuidabceListAdapter(Context context, List<Expertinfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated and its views cached in the tag; a recycled row reuses the cached
		// Holder.
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			holder = new Holder();
			view = layoutInflater.inflate(R.layout.new_guidabcelist_item, null);
			holder.xc_ap_title = (TextView) view.findViewById(R.id.xc_ap_title);// 咨询标题
			holder.xc_ap_picture = (ImageView) view
					.findViewById(R.id.xc_ap_picture);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final Expertinfo info = list.get(position);
		String title = info.getPostCode(); // 推送标题

		// 绑定数据
		holder.xc_ap_title.setText(title);
		holder.xc_ap_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// The placeholder is set before any load starts, so a recycled row does not keep the
		// previous item's picture while the new one arrives.
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		// The tag records which URL this row now expects; the UI-thread check below compares
		// against it.
		holder.xc_ap_picture.setTag(info.getImageUrl());
		
		// A null or empty URL starts no thread and leaves the placeholder.
		if (info.getImageUrl() != null && !"".equals(info.getImageUrl())) {
			final Holder viewHolder = holder;
			new Thread(new Runnable() {
				public void run() {
					final Bitmap bitmap;
					try {
						// Runs on the worker thread; if the fetch or the Activity cast throws, the
						// trace is printed and the placeholder stays.
						bitmap = ImageCacheUtil.newInstance(context)
								.getBitmap(info.getImageUrl());
						System.out
								.println("-农机指导图片URl--" + info.getImageUrl());
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								// If the row was recycled before the load finished, the bitmap
								// is only shown when the view still shows this item's URL.
								if (info.getImageUrl().equals(viewHolder.xc_ap_picture.getTag())) {
									viewHolder.xc_ap_picture.setImageBitmap(bitmap);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		}
		return view;
	}

	/**
	 * 将MMdd格式的日期转为“X月X日”
	 */
	private String setformatDateMonth(String date)
	{
		 // Converts four MMdd digits to month and day with leading zeros dropped, chosen by the
		 // first and third chars, e.g. "0907" gives 9月7日 and "1030" gives 10月30日; it needs at
		 // least four chars.
		 String dateZero1=date.substring(0,1);//第一个字母
		 String dateZero2=date.substring(2,3);//第三个字母
		 if(dateZero1.equals("0")&&dateZero2.equals("0"))
		 {
			 return date.substring(1, 2)+"月"+date.charAt(3)+"日";
			 
		 }else if(!dateZero1.equals("0")&&dateZero2.equals("0")){
			 
			 return date.substring(0, 2)+"月"+date.charAt(3)+"日";
			 
		 }else if(dateZero1.equals("0")&&!dateZero2.equals("0")){
			 
			 return date.substring(1, 2)+"月"+date.substring(2,4)+"日";
			 
		 }else {
			 return date.substring(0, 2)+"月"+date.charAt(2)+date.charAt(3)+"日";
		 }
		 
	}

	/**
	 * Holds the title and picture views of one row, stored in that row's tag.
	 */
	class Holder {
		private TextView xc_ap_title;
		private ImageView xc_ap_picture;
	}
}
