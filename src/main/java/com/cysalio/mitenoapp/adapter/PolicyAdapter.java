/*
 * Feeds a list view with rows for ClassifyInfo items in the policy_item layout. A row shows the
 * content as plain text, the title, a short month/day date from setformatDateMonth, the author and
 * an optional two-character caption badge. Its image loads on a background thread through
 * ImageCacheUtil and is applied only while the ImageView tag still matches. PolicyDao is asked for
 * each row's read state. setDatas replaces the list contents and addAll appends to them; neither
 * calls notifyDataSetChanged, so the caller must call it afterwards.
 */
package com.cysalio.mitenoapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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

public class PolicyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself; setDatas and addAll change it in place, so the caller's reference
	 * sees those changes.
	 */
	private List<ClassifyInfo>  list ;
	
	private PolicyDao dao;

	public PolicyAdapter(Context context,  List<ClassifyInfo> list) {
		super();
		this.context = context;
		this.list = list;
		// One PolicyDao per adapter answers the read-state query for every row it binds.
		dao = new PolicyDao(context);
	}

	
	/**
	 * Clears the list and then copies into the same list object. Passing the adapter's own list
	 * empties it, because the clear runs before addAll reads it.
	 */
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
		return position;
	}

	
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		Holder holder = null;
		if(convertview == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			convertview = inflater.inflate(R.layout.policy_item, null);
			holder.xc_ap_content = (TextView) convertview.findViewById(R.id.xc_ap_content);
			holder.xc_ap_title = (TextView) convertview.findViewById(R.id.xc_ap_title);
			holder.xc_ap_timeNews = (TextView) convertview.findViewById(R.id.xc_ap_timeNews);
			holder.xc_ap_picture = (ImageView) convertview.findViewById(R.id.xc_ap_picture);
			holder.newslist_item_sheng = (TextView)convertview.findViewById(R.id.newslist_item_sheng);
			holder.txt_fabuzhe = (TextView)convertview.findViewById(R.id.txt_fabuzhe);
			convertview.setTag(holder);
		}else{
			holder = (Holder) convertview.getTag();
		}
		
		
		final ClassifyInfo info = list.get(position);
		String content = info.getContent();
		String title = info.getTitle();
		Date pubDate = info.getPubDate();
		// The MMdd pattern gives the four digits setformatDateMonth expects.
		SimpleDateFormat simpleDateFormatM = new SimpleDateFormat("MMdd");
		String strM = "" + simpleDateFormatM.format(pubDate);

		String Mdata = setformatDateMonth(strM);

		String fabuzhe = info.getAuthorName();
		// Visibility is set in both branches so a recycled row does not keep the previous item's
		// badge.
		if (!TextUtils.isEmpty(info.getCaption())) {
			// Takes up to the first two characters of the caption.
			String caption = info.getCaption().substring(0, Math.min(2, info.getCaption().length()));
			holder.newslist_item_sheng.setText(caption);
			holder.newslist_item_sheng.setVisibility(View.VISIBLE);
		}else{
			holder.newslist_item_sheng.setVisibility(View.GONE);
		}

		// 根据是否已读设置布局
		boolean isRead = this.dao.isRead(info);
		if (isRead) {
			convertview.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			convertview.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		// The content is set as plain text here, unlike the HTML rendering in the notice adapter.
		holder.xc_ap_content.setText(content);
		holder.xc_ap_title.setText(title);
		holder.xc_ap_timeNews.setText(Mdata);
		holder.txt_fabuzhe.setText(fabuzhe);
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		// The tag is set even when the URL is null or empty. This clears any path left by a
		// recycled row, so an older fetch fails the match below.
		holder.xc_ap_picture.setTag(info.getImageURL());
		if (info.getImageURL() != null && !"".equals(info.getImageURL())) {
			final Holder finalHolder = holder;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ImageCacheUtil  fetcher = ImageCacheUtil.newInstance(context);
						
						final Bitmap bitmap = fetcher.getBitmap(info.getImageURL());

			
						System.out.println("---"+ info.getImageURL());

						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Applies the bitmap only if the row has not since been rebound to
								// another URL.
								if (info.getImageURL().equals(finalHolder.xc_ap_picture.getTag())) {
									finalHolder.xc_ap_picture.setImageBitmap(bitmap);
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
		return convertview;
	
	
	
	
	}

	/**
	 * Caches the row's child views, including the caption badge.
	 */
	class Holder {
		private TextView xc_ap_title;
		private TextView xc_ap_content;
		private TextView txt_fabuzhe;
		private ImageView xc_ap_picture;
		private TextView xc_ap_timeNews;
		private TextView newslist_item_sheng;

	}

	/**
	 * Shortens an MMdd string the same way as elsewhere: "0908" becomes "9月8日", "1009" becomes
	 * "10月9日", "0120" becomes "1月20日" and "1125" becomes "11月25日". Input shorter than four
	 * characters throws.
	 */
	private String setformatDateMonth(String news) {
		// 月
		String Monthdata = "";
		String t = news.substring(0, 1);
		String q = news.substring(2, 3);

		if (t.equals("0") && q.equals("0")) // 都是0
		{
			String month = news.substring(1, 2);
			String dayhh = news.substring(3, 4);
			Monthdata = month + "月" + dayhh + "日";
		} else if (!t.equals("0") && q.equals("0")) // 10月以后且日期为个位数
		{
			String monthss = news.substring(0, 2);
			String dayhh2 = news.substring(3, 4);
			Monthdata = monthss + "月" + dayhh2 + "日";
		} else if (t.equals("0") && !q.equals("0")) {

			String monthsss = news.substring(1, 2);
			String dayhh4 = news.substring(2, 3);
			String dayhh5 = news.substring(3, 4);
			Monthdata = monthsss + "月" + dayhh4 + dayhh5 + "日";
		} else {
			Monthdata = news.substring(0, 2) + "月" + news.charAt(2)
					+ news.charAt(3) + "日";
		}
		return Monthdata;
	}
	
	/**
	 * Appends without refreshing the view; call notifyDataSetChanged afterwards to show the new
	 * rows.
	 */
	public void addAll(List<ClassifyInfo> li){
		
		this.list.addAll(li);
	}
	
	
	

}
