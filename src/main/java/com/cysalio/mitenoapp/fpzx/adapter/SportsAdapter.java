/*
 * Adapts a list of ClassifyInfo entries for a ListView, each row showing content, title, author, a
 * publication date as month and day, and a picture. getView reuses rows via a Holder stored as the
 * view tag and fills the text fields at once. It then fetches the picture on a new thread through
 * ImageCacheUtil and applies it on the UI thread if the row is still bound to that entry. setDatas
 * and addAll modify the list given to the constructor rather than a copy, and neither notifies the
 * adapter.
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

public class SportsAdapter extends BaseAdapter {
	private Context context;
	private List<ClassifyInfo> list;

	private PolicyDao dao;
	public SportsAdapter(Context context, List<ClassifyInfo> list) {
		this.context = context;
		this.list = list;

		this.dao = new PolicyDao(context);
	}

	public void setDatas(List<ClassifyInfo> list) {
		this.list.clear();
		this.list.addAll(list);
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
		// Position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Only a fresh view needs inflating and findViewById; the Holder tagged onto it lets
		// reused views skip both.
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			convertView = inflater.inflate(R.layout.ylqandtybp_item, null);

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

		final ClassifyInfo info = list.get(position);
		String content = info.getContent();
		String title = info.getTitle();
		
		Date date = info.getPubDate();
		// MMdd yields a four-digit string like 1108, the input setformatDateMonth expects.
		String formatDate = new SimpleDateFormat("MMdd")
				.format(date);
		
		formatDate = setformatDateMonth(formatDate);
		String authorName = info.getAuthorName();
		
		if (dao.isRead(info)) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}

		holder.xc_ap_content.setText(content);
		holder.xc_ap_title.setText(title);
		holder.xc_ap_timeNews.setText(formatDate);
		holder.txt_fabuzhe.setText(authorName);
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		// Resetting the picture and tagging the row with this entry's URL before the thread starts
		// is what lets the UI callback detect a reused row.
		holder.xc_ap_picture.setTag(info.getImageURL());
		if (info.getImageURL() != null && !"".equals(info.getImageURL())) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Runs on the worker thread; the Activity cast below also sits in the try,
						// so a non-Activity context only prints a stack trace.
						final Bitmap bitmap = ImageCacheUtil.newInstance(
								context).getBitmap(info.getImageURL());
						System.out.println("---" + info.getImageURL());
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (info.getImageURL().equals(holder.xc_ap_picture.getTag())) {
									holder.xc_ap_picture.setImageBitmap(bitmap);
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

	/**
	 * Chooses one of four layouts by whether month or day starts with 0: 0108 gives 1月8日, 1008
	 * gives 10月8日, 0118 gives 1月18日, 1018 gives 10月18日.
	 */
	private String setformatDateMonth(String formatDate) {
		String yue = formatDate.substring(0, 1);
		String ri = formatDate.substring(2, 3);
		String text ="";
		if(yue.equals("0")&&ri.equals("0")){
			text = formatDate.substring(1, 2)+"月"+formatDate.charAt(3)+"日";
		}else if(!yue.equals("0")&&ri.equals("0")){
			text = formatDate.substring(0, 2)+"月"+formatDate.charAt(3)+"日";
		}else if(yue.equals("0")&&!ri.equals("0")){
			text = formatDate.substring(1, 2)+"月"+formatDate.substring(2, 4)+"日";
		}else {
			text = formatDate.substring(0, 2)+"月"+formatDate.charAt(2)+formatDate.charAt(3)+"日";
		}
		return text;
	}

	class Holder {
		private ImageView xc_ap_picture;
		private TextView xc_ap_content;
		private TextView xc_ap_title;
		private TextView xc_ap_timeNews;
		private TextView txt_fabuzhe;
	}

	public void addAll(List<ClassifyInfo> list) {
		// Appends to the shared list; unlike setDatas, it keeps existing entries.
		this.list.addAll(list);
	}
}
