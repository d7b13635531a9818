/*
 * Binds each ClassifyInfo to one policy_item row. The list is held by reference, not copied, so
 * the caller's later changes show once the adapter is notified.
 */
package com.cysalio.mitenoapp.jrfp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.ClassifyInfo;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows of JRFPActivity's financial listing: title, summary, publisher and date of each ClassifyInfo.
 */
public class JRFPAdapter extends BaseAdapter {

	private Context context;
	private List<ClassifyInfo> list;

	public JRFPAdapter(Context context, List<ClassifyInfo> list) {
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set on each call; otherwise a reused row
		// would keep the previous item's text.
		if (convertView == null) {
			// Inflated without a parent, so the item layout's root layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.policy_item, null);
		}
		// The date is shown as month-day, so 5 March appears as "03-05". A null date leaves the
		// field empty.
		ClassifyInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.xc_ap_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.xc_ap_content)).setText(info.getContent());
		((TextView) convertView.findViewById(R.id.txt_fabuzhe)).setText(info.getAuthorName());
		((TextView) convertView.findViewById(R.id.xc_ap_timeNews)).setText(
				info.getPubDate() == null ? "" : new SimpleDateFormat("MM-dd").format(info.getPubDate()));
		// Hidden on every call, including on recycled rows.
		convertView.findViewById(R.id.newslist_item_sheng).setVisibility(View.GONE);
		return convertView;
	}
}
