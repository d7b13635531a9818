/*
 * Binds Message items to rows that show the title, the caption, a month-and-day date and an icon
 * chosen by message type. getView recycles rows through a Holder tag and formats the message time
 * as "MMdd". setformatDateMonth then turns those four digits into month and day text without
 * leading zeros.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息列表适配器
 *
 */
public class GSSXPubMessageAdapter extends BaseAdapter {
	private Context context;
	private List<Message> list;

	public GSSXPubMessageAdapter(Context context, List<Message> list) {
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
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			view = inflater.inflate(R.layout.policy_itemgssx, null);
			holder.xc_ap_content = (TextView) view
					.findViewById(R.id.xc_ap_content);
			holder.xc_ap_title = (TextView) view
					.findViewById(R.id.xc_ap_title);
			holder.xc_ap_timeNews = (TextView) view
					.findViewById(R.id.xc_ap_timeNews);
			holder.xc_ap_picture = (ImageView) view
					.findViewById(R.id.xc_ap_picture);
			holder.xc_ap_timeTi = (TextView) view
					.findViewById(R.id.xc_ap_timeTi);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		Message message = list.get(position);

		message.getRegionId();
		String title = message.getTitle();
		Date timeString = message.getTime();
		// A new formatter on each bind; getTime must not return null or format throws.
		SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
		String time = sdf.format(timeString);
		String setformatDateMonth = setformatDateMonth(time);

		// The caption gets one leading space.
		holder.xc_ap_content.setText(" " + message.getCaption());
		holder.xc_ap_title.setText(title);
		holder.xc_ap_timeNews.setText(setformatDateMonth);

		if (!TextUtils.isEmpty("" + message.getMtype())) {
			// Types 1, 2 and 3 each pick their own drawable, and any other type falls back to
			// logo3.
			if (message.getMtype() == 1) {
				holder.xc_ap_picture
						.setImageResource(R.drawable.villagewenzi);
			} else if (message.getMtype() == 2) {
				holder.xc_ap_picture
						.setImageResource(R.drawable.villageyuyin);
			} else if (message.getMtype() == 3) {
				holder.xc_ap_picture
						.setImageResource(R.drawable.villagetupian);
			} else {
				holder.xc_ap_picture.setImageResource(R.drawable.logo3);
			}
		} else {
			holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		}
		return view;
	}

	class Holder {
		private TextView xc_ap_content;
		private TextView xc_ap_title;
		private TextView xc_ap_timeNews;
		private ImageView xc_ap_picture;
		private TextView xc_ap_timeTi;
	}

	/**
	 * Expects exactly four digits in MMdd form. month_0 is the first month digit and day_0 the
	 * first day digit, and each zero is dropped from the output.
	 */
	private String setformatDateMonth(String dateTime) {
		// 具体的下标是从0开始的
		String month_0 = dateTime.substring(0, 1);
		String day_0 = dateTime.substring(2, 3);
		if (month_0.equals("0") && day_0.equals("0")) // 01,02,03
		{

			// Both leading zeros dropped: "0305" becomes "3月5日".
			return dateTime.substring(1, 2) + "月"
					+ dateTime.charAt(3) + "日";
		} else if (!month_0.equals("0") && day_0.equals("0")) // 11,12
		{

			// Only the day's zero dropped: "1205" becomes "12月5日".
			return dateTime.substring(0, 2) + "月"
					+ dateTime.charAt(3) + "日";
		} else if (month_0.equals("0") && !day_0.equals("0"))// 10,20,30
		{
			// Only the month's zero dropped: "0315" becomes "3月15日".
			return dateTime.substring(1, 2) + "月"
					+ dateTime.substring(2, 4) + "日";
		} else {
			// No zeros to drop: "1225" becomes "12月25日".
			return dateTime.substring(0, 2) + "月"
					+ dateTime.charAt(2) + dateTime.charAt(3) + "日";
		}
	}

}
