/*
 * Binds Pushinfo items to rows showing the push title, the push date as month and day, and a fixed
 * sender label, with no click handling. getView reuses cached Holders, formats the date through
 * MMdd and setformatDateMonth, and returns the row.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Pushinfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 数据适配器
 */
public class New_SettPushListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Stored by reference and read on each getCount, getItem and getView.
	 */
	private List<Pushinfo> list;

	public New_SettPushListAdapter(Context context, List<Pushinfo> list) {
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
		// The id is the position.
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// Only a missing row is inflated; a recycled one returns its Holder from the tag.
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			holder = new Holder();
			view = layoutInflater.inflate(R.layout.new_settpushlist_item, null);
			holder.xc_ap_title = (TextView) view.findViewById(R.id.txt_pushtitle);// 推送标题
			holder.xc_ap_content = (TextView) view.findViewById(R.id.txt_pushcontent);
			holder.xc_ap_timeNews = (TextView) view.findViewById(R.id.txt_pushtimeNews);// 推送时间
			holder.txt_fabuzhe = (TextView) view.findViewById(R.id.txt_pushfabuzhe);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		Pushinfo push = list.get(position);
		String title = push.getPushTitle(); // 推送标题

		// Must be non-null, since it is formatted below without a check.
		Date createDate = push.getPushDate();
		push.getPushRoleId();

		// Four digits in the default time zone, e.g. 8 July becomes "0708", which the method turns
		// into 7月8日.
		String newDate = "" + new SimpleDateFormat("MMdd").format(createDate);
		newDate = setformatDateMonth(newDate);

		// 绑定数据
		holder.xc_ap_content.setText(title);
		holder.xc_ap_title.setText(title);
		// Set in dip units on every bind.
		holder.xc_ap_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		holder.xc_ap_timeNews.setText(newDate);
		// The same sender label is shown for every row, whatever the item holds.
		holder.txt_fabuzhe.setText("管理者");

		return view;
	}

	/**
	 * 将MMdd格式的日期转为“X月X日”
	 */
	private String setformatDateMonth(String date) {
		// Tests the first and third chars to drop leading zeros, e.g. "1203" gives 12月3日 and
		// "0615" gives 6月15日; input needs four chars.
		String dateZero1 = date.substring(0, 1);// 第一个字母
		String dateZero2 = date.substring(2, 3);// 第三个字母
		if (dateZero1.equals("0") && dateZero2.equals("0")) {
			return date.substring(1, 2) + "月" + date.charAt(3) + "日";

		} else if (!dateZero1.equals("0") && dateZero2.equals("0")) {

			return date.substring(0, 2) + "月" + date.charAt(3) + "日";

		} else if (dateZero1.equals("0") && !dateZero2.equals("0")) {

			return date.substring(1, 2) + "月" + date.substring(2, 4) + "日";

		} else {
			return date.substring(0, 2) + "月" + date.charAt(2) + date.charAt(3)
					+ "日";
		}

	}

	/**
	 * Caches one row's four text views in its tag for reuse.
	 */
	class Holder {
		private TextView xc_ap_title; // 推送标题
		private TextView xc_ap_content; // 推送内容
		private TextView xc_ap_timeNews; // 推送时间
		private TextView txt_fabuzhe; // 推送者，管理员
	}
}
