/*
 * Feeds a list view with rows for Internalnotice items, using the policy_item layout and a Holder
 * stored in the view's tag. Each bind asks SQLiteDataBaseHelper whether the notice has been read
 * and sets the title colour and row background to match. It also renders the content as HTML and
 * shows the full creation date. Images load on a new thread through ImageCacheUtil and are posted
 * back through the Activity context, but are applied only while the ImageView tag still holds the
 * same path.
 */
package com.cysalio.mitenoapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.db.SQLiteDataBaseHelper;
import com.cysalio.mitenoapp.entity.Internalnotice;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoticeInteAdapter extends BaseAdapter {

	private Context context;
	private List<Internalnotice> list;
	private SQLiteDataBaseHelper database; 

	public NoticeInteAdapter(Context context, List<Internalnotice> list) {
		super();
		this.context = context;
		this.list = list;
		// One helper, opened on the database named "db" at version 1, serves every read-state
		// lookup this adapter makes.
		this.database = new SQLiteDataBaseHelper(context, "db", 1);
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

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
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
			holder.txt_fabuzhe = (TextView) convertview.findViewById(R.id.txt_fabuzhe);
			convertview.setTag(holder);
		}else{
			holder = (Holder) convertview.getTag();
		}
		
		final Internalnotice info = list.get(position);
		String content = info.getContent();
		String title = info.getTitle();
		Date endDate = info.getCreateDate();
		// Formats the year, month and day with Chinese markers, keeping the month and day at two
		// digits.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		String strDate = simpleDateFormat.format(endDate);
		String fabuzhe  =info.getUserName();
		// 根据是否已读设置布局
		boolean isRead = this.database.isReadSelect(info);
		// Both branches set the title colour and the background, so a recycled row never carries
		// over the other state.
		if (isRead) {
			holder.xc_ap_title.setTextColor(context.getResources().getColor(R.color.newslist_item_digest_selector));
			convertview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newslist_item_selector));
		} else {
			holder.xc_ap_title.setTextColor(context.getResources().getColor(R.color.newslist_item_title_selector));
			convertview.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		
		
		// Html.fromHtml interprets markup in the content instead of showing the tags as text.
		holder.xc_ap_content.setText(Html.fromHtml(content));
		holder.xc_ap_title.setText(title);
		holder.xc_ap_timeNews.setText(strDate);
		holder.txt_fabuzhe.setText(fabuzhe);
		if (info.getTitleImgPath() != null && !"".equals(info.getTitleImgPath())) {
			final Holder finalHolder = holder;
			// The placeholder and the tag are set before the thread starts, so the check on the UI
			// thread compares against this item's path.
			holder.xc_ap_picture.setImageResource(R.drawable.logo3);
			holder.xc_ap_picture.setTag(info.getTitleImgPath());
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ImageCacheUtil fetcher = ImageCacheUtil.newInstance(context);
						final Bitmap bitmap = fetcher.getBitmap(info.getTitleImgPath());
						System.out.println("---" + info.getTitleImgPath());
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (info.getTitleImgPath().equals(finalHolder.xc_ap_picture.getTag())) {
									finalHolder.xc_ap_picture.setImageBitmap(bitmap);
								}
							}
						});
					} catch (Exception e) {
						// Errors are only logged, and the placeholder stays.
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			// Rows without an image show the placeholder.
			holder.xc_ap_picture.setTag(null);
			holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		}
		return convertview;
	}

	/**
	 * Holds the row's child views for reuse.
	 */
	class Holder {
		private TextView xc_ap_title;
		private TextView xc_ap_content;
		private TextView txt_fabuzhe;
		private ImageView xc_ap_picture;
		private TextView xc_ap_timeNews;
	}

}
