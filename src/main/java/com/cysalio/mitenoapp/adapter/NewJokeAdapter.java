/*
 * Binds EntertainmentInfo items to rows showing a title and content. Clicks on a third text view
 * are forwarded to a caller-supplied callback with the clicked view, the item and its position.
 * The callback lives in a field set through setClickNewJokeAdaterItem. It must be set before any
 * such click, because the click handler calls it without a null check.
 */
package com.cysalio.mitenoapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;

import java.util.List;

public class NewJokeAdapter extends BaseAdapter {
	private Context context;
	private List<EntertainmentInfo> list;
	private OnClickNewJokeAdaterItem clickNewJokeAdaterItem;

	
	public OnClickNewJokeAdaterItem getClickNewJokeAdaterItem() {
		return clickNewJokeAdaterItem;
	}

	public void setClickNewJokeAdaterItem(OnClickNewJokeAdaterItem clickNewJokeAdaterItem) {
		this.clickNewJokeAdaterItem = clickNewJokeAdaterItem;
	}

	public NewJokeAdapter(Context context, List<EntertainmentInfo> list) {
		super();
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			// The inflater is obtained only when a new row is created; recycled rows reuse their
			// cached Holder.
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			convertView = inflater.inflate(R.layout.new_newjoke_item, null);
			// 标题
			holder.txt_joketitle = (TextView) convertView.findViewById(R.id.txt_joketitle);
			// 内容
			holder.txt_jokecontent = (TextView) convertView.findViewById(R.id.txt_jokecontent);
			holder.txt_jokeqxsc = (TextView) convertView.findViewById(R.id.txt_jokeqxsc);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final EntertainmentInfo info = list.get(position);
		final String content = info.getContent();
		final String title =info.getTitle();
		holder.txt_joketitle.setText(title);
		holder.txt_jokecontent.setText(content);
		// A new listener is attached on every bind, so a recycled row reports the item and
		// position it currently shows, not the ones it was created for.
		holder.txt_jokeqxsc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickNewJokeAdaterItem.onClickJokeItem(v, info, position);
			}
		});
		return convertView;
	}

	class Holder {
		private TextView txt_joketitle;// 标题
		private TextView txt_jokecontent; // 内容
		private TextView txt_jokeqxsc;
	}

	/**
	 * 处理点击事件
	 */
	public interface OnClickNewJokeAdaterItem {
		/**
		 * Receives the clicked view, the row's item and its list position.
		 */
		void onClickJokeItem(View view, EntertainmentInfo info, int position);
	}

}
