/*
 * Shows ClassifyInfo items as rows with a title, content, author, a month/day label and a picture.
 * getView formats the publish date as MMdd and hands it to setformatDateMonth. For a row with an
 * image URL it then starts a background thread that loads the bitmap through ImageCacheUtil and
 * posts it back. The ImageView tag holds the URL the row last asked for, which lets a late result
 * be dropped. setDatas and addAll change the list in place, and the caller must notify the adapter
 * afterward.
 */
package com.cysalio.mitenoapp.adapter;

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

public class SHJDAdapter extends BaseAdapter {

	/**
	 * Shared with the caller: setDatas and addAll mutate this same list object.
	 */
	private List<ClassifyInfo> list;
	private Context context;
	private PolicyDao dao;

	public SHJDAdapter(Context context, List<ClassifyInfo> list) {
		this.context = context;
		this.list = list;

		// Used here only to ask whether an item has been read when its row is bound.
		dao = new PolicyDao(context);

	}

	/**
	 * Clears and refills the existing list instead of replacing the reference, so a caller holding
	 * the list also sees the new contents; it does not notify the view.
	 */
	public void setDatas(List<ClassifyInfo> datas) {
		list.clear();
		list.addAll(datas);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int poistion) {
		return list.get(poistion);
	}

	@Override
	public long getItemId(int poistion) {
		return poistion;
	}

	@Override
	public View getView(int poistion, View convertView, ViewGroup arg2) {

		Holder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			convertView = inflater.inflate(R.layout.shjd_item, null);

			holder.xc_ap_content = (TextView) convertView
					.findViewById(R.id.xc_ap_content);
			holder.xc_ap_title = (TextView) convertView
					.findViewById(R.id.xc_ap_title);
			holder.xc_ap_timeNews = (TextView) convertView
					.findViewById(R.id.xc_ap_timeNews);
			holder.xc_ap_picture = (ImageView) convertView
					.findViewById(R.id.xc_ap_picture);
			holder.txt_fabuzhe = (TextView) convertView
					.findViewById(R.id.txt_fabuzhe);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ClassifyInfo info = list.get(poistion);
		String content = info.getContent();
		String title = info.getTitle();
		Date date = info.getPubDate();
		// A new formatter is made on each bind; the four-digit month-day string it yields is the
		// input setformatDateMonth expects.
		SimpleDateFormat formatter = new SimpleDateFormat("MMdd");

		String dateString = formatter.format(date);

		dateString = setformatDateMonth(dateString);

		String fabuzhe = info.getAuthorName();

		if (dao.isRead(info)) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		holder.xc_ap_content.setText(content);
		holder.xc_ap_title.setText(title);
		holder.xc_ap_timeNews.setText(dateString);
		holder.txt_fabuzhe.setText(fabuzhe);
		// The placeholder is set and the tag replaced before any load starts. A recycled row
		// therefore stops showing the old picture, and its older pending load no longer matches
		// the tag.
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		holder.xc_ap_picture.setTag(info.getImageURL());

		// A null or empty URL starts no thread and keeps the placeholder.
		if (info.getImageURL() != null && !"".equals(info.getImageURL())) {

			final Holder itemHolder = holder;
			// The bitmap is fetched off the UI thread and posted back; the context must be an
			// Activity or the cast fails and the stack trace is printed. A row recycled before the
			// load ends ignores this older bitmap, since its tag then holds another URL.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ImageCacheUtil cacheUtil = ImageCacheUtil
								.newInstance(context);
						final Bitmap bitmap = cacheUtil.getBitmap(info
								.getImageURL());
						System.out.println("---" + info.getImageURL());
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (info.getImageURL().equals(
										itemHolder.xc_ap_picture.getTag())) {
									itemHolder.xc_ap_picture
											.setImageBitmap(bitmap);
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
		return convertView;
	}

	class Holder {
		private TextView xc_ap_title, xc_ap_timeNews, xc_ap_content,
				txt_fabuzhe;
		private ImageView xc_ap_picture;

	}

	// Turns an "MMdd" string into a month/day label without leading zeros
	private String setformatDateMonth(String date) {
		// Characters 0 and 2 are the tens digits of the month and the day, and a zero there is
		// dropped. For example "0305" gives 3月5日, "1205" gives 12月5日, "0312" gives 3月12日 and
		// "1225" gives 12月25日.
		String firstString = date.substring(0, 1);
		String thirdString = date.substring(2, 3);
		if (firstString.equals("0") && thirdString.equals("0")) {
			date = date.substring(1, 2)
					+ "月"
					+ date.charAt(3) + "日";
		} else if (!firstString.equals("0") && thirdString.equals("0")) {
			date = date.substring(0, 2)
					+ "月"
					+ date.charAt(3) + "日";
		} else if (firstString.equals("0") && !thirdString.equals("0")) {
			date = date.substring(1, 2)
					+ "月"
					+ date.substring(2, 4) + "日";
		} else {
			date = date.substring(0, 2)
					+ "月"
					+ date.charAt(2)
					+ date.charAt(3) + "日";
		}
		return date;
	}

	/**
	 * Appends without clearing and, like setDatas, does not notify the view.
	 */
	public void addAll(List<ClassifyInfo> datalist) {
		list.addAll(datalist);
	}

}
