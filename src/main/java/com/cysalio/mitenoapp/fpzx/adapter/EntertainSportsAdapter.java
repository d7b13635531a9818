/*
 * Turns a list of ClassifyInfo items into list rows of title, content, author, a short month-day
 * date and an image. getView binds each row through a cached Holder, formats the publish date with
 * the pattern MMdd and rewrites it as month and day text with setformatDateMonth. It loads images
 * on one background thread per row and sets the bitmap on the UI thread only while the row's tag
 * still equals that URL. The list is the caller's instance; setDatas and addAll edit it in place
 * and do not notify, so callers follow them with notifyDataSetChanged.
 */
package com.cysalio.mitenoapp.fpzx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 娱乐体育部落
 * 
 */
public class EntertainSportsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared with the caller, so edits made here and edits made by the caller are the same edits.
	 */
	private List<ClassifyInfo> list;
	private PolicyDao dao;

	public EntertainSportsAdapter(Context context, List<ClassifyInfo> list) {
		this.context = context;
		this.list = list;
		dao = new PolicyDao(context);
	}

	/**
	 * 更新数据集方法
	 * 
	 * @param _list
	 */
	public void setDatas(List<ClassifyInfo> _list) {
		// Replaces all items; passing this adapter's own list empties it, because clear runs
		// before addAll.
		list.clear();
		list.addAll(_list);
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
	public long getItemId(int position) {

		// The id equals the position, so it does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		// Rows are inflated once and then recycled, with their child views kept in a Holder tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			convertView = inflater.inflate(R.layout.ylqandtybp_item, null);
			holder.xc_ap_content = (TextView) convertView
					.findViewById(R.id.xc_ap_content);
			holder.xc_ap_title = (TextView) convertView.findViewById(R.id.xc_ap_title);
			holder.xc_ap_timeNews = (TextView) convertView
					.findViewById(R.id.xc_ap_timeNews);
			holder.xc_ap_picture = (ImageView) convertView
					.findViewById(R.id.xc_ap_picture);
			holder.txt_fabuzhe = (TextView) convertView.findViewById(R.id.txt_fabuzhe);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ClassifyInfo info = list.get(position);
		String content = info.getContent();
		String title = info.getTitle();
		Date pubDate = info.getPubDate();
		// The date is first reduced to a four-digit month-day string; 9 November becomes "1109".
		SimpleDateFormat formatter = new SimpleDateFormat("MMdd");
		String sendAt = formatter.format(pubDate);
		String timeNews = setformatDateMonth(sendAt);
		String writer = info.getAuthorName();
		if (dao.isRead(info)){
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}else{
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		holder.xc_ap_content.setText(content);
		holder.xc_ap_title.setText(title);
		holder.xc_ap_timeNews.setText(timeNews);
		holder.txt_fabuzhe.setText(writer);
		// The placeholder is set first so a recycled row never shows an older bitmap, and the URL
		// tag marks which image the row is waiting for.
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		holder.xc_ap_picture.setTag(info.getImageURL());

		if (info.getImageURL() == null || "".equals(info.getImageURL())) {
			holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		} else {
			final Holder holderForImage = holder;
			// A background thread per row with an image; the bitmap is only set if the row still
			// shows the same image URL when it finishes.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ImageCacheUtil imageCacheUtil = ImageCacheUtil
								.newInstance(context);
						// Runs off the UI thread; delivering the result casts context to Activity,
						// so this adapter must be built with an Activity whenever items carry
						// images.
						final Bitmap bitmap = imageCacheUtil.getBitmap(info
								.getImageURL());
						System.out.println("---" + info.getImageURL());
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The check skips the bitmap if scrolling rebound this row to a
								// different URL before the load finished.
								if (info.getImageURL().equals(
										holderForImage.xc_ap_picture.getTag())) {
									holderForImage.xc_ap_picture
											.setImageBitmap(bitmap);
								}
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		return convertView;
	}

	/**
	 * 把资讯发布的时间改为几月几日
	 */
	private String setformatDateMonth(String timeNews) {

		// Builds month and day without leading zeros from a four-character MMdd string, such as
		// "0105" to 1月5日, "1005" to 10月5日, "0125" to 1月25日 and "1025" to 10月25日. Fewer than four
		// characters makes substring throw.
		String StrData = "";
		String str1 = timeNews.substring(0, 1);
		String str2 = timeNews.substring(2, 3);

		if (str1.equals("0") && str2.equals("0")) {

			StrData = timeNews.substring(1, 2) + "月" + timeNews.charAt(3) + "日";

		} else if (!str1.equals("0") && str2.equals("0")) {

			StrData = timeNews.substring(0, 2) + "月" + timeNews.charAt(3) + "日";

		} else if (str1.equals("0") && !str2.equals("0")) {

			StrData = timeNews.substring(1, 2) + "月"
					+ timeNews.substring(2, 4) + "日";

		} else {
			StrData = timeNews.substring(0, 2) + "月" + timeNews.charAt(2)
					+ timeNews.charAt(3) + "日";
		}
		return StrData;
	}

	/**
	 * holder 高速图片刷新
	 * 
	 */
	class Holder {
		/**
		 * Holds one row's views so getView can fill them without searching the layout again.
		 */
		private TextView xc_ap_content, xc_ap_title, xc_ap_timeNews,txt_fabuzhe;
		private ImageView xc_ap_picture;
	}

	/*
	 * 增加list集合的方法
	 */
	public void addAll(List<ClassifyInfo> addlist) {

		// Adds to the end; the list view updates only after notifyDataSetChanged.
		list.addAll(addlist);
	}
}
