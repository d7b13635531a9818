/*
 * Shows a list of Expertinfo entries in policy_item rows, reusing rows through a Holder kept as
 * the view tag. Each row takes its title from postCode and its date from createDate. The date is
 * first formatted as MMdd, then setformatDateMonth rewrites it into a month-and-day label without
 * leading zeros. The content line is cleared and a fixed logo image is set on every row.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Expertinfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 专家新闻资讯页面资讯列表的适配器
 */

public class ListExpertNewsAdapter extends BaseAdapter {

	private Context context;
	private List<Expertinfo> list;

	public ListExpertNewsAdapter(Context context, List<Expertinfo> list) {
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

	@Override
	public View getView(int postithis, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			LayoutInflater inlater = LayoutInflater.from(context);
			holder = new Holder();
			view = inlater.inflate(R.layout.policy_item, null);
			holder.xc_ap_content = (TextView) view.findViewById(R.id.xc_ap_content);//新闻内容描述
			holder.xc_ap_title = (TextView) view.findViewById(R.id.xc_ap_title);//新闻标题
			holder.xc_ap_timeNews = (TextView) view.findViewById(R.id.xc_ap_timeNews);//新闻时间
			holder.xc_ap_picture = (ImageView) view.findViewById(R.id.xc_ap_picture);//新闻图片标志
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		Expertinfo dto = list.get(postithis);
		dto.getUserName();
		String postCode = dto.getPostCode();
		Date createDate = dto.getCreateDate();
		
		// Month and day are taken in the device's default time zone, and a new formatter is built
		// for every row.
		SimpleDateFormat simple = new SimpleDateFormat("MMdd");
		String format = simple.format(createDate);
		
		// Example: a createDate on 5 March gives "0305", which becomes 3月5日.
		String date = setformatDateMonth(""+format);
		
		// Cleared on every bind so a recycled row shows no stale text.
		holder.xc_ap_content.setText("");
		holder.xc_ap_title.setText(postCode);
		holder.xc_ap_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		holder.xc_ap_timeNews.setText(date);
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		return view;
	}
	
	// 把"MMdd"格式转换成"M月d日"，去掉前导零
	private String setformatDateMonth(String date) {
		// date1 is the tens digit of the month and date2 the tens digit of the day, and each zero
		// is dropped: 0305 gives 3月5日, 1205 gives 12月5日, 0315 gives 3月15日, 1225 gives 12月25日.
		// Input shorter than four characters throws StringIndexOutOfBoundsException.
		String date1 = date.substring(0, 1);
		String date2 = date.substring(2, 3);
		if (date1.equals("0") && (date2.equals("0"))) {

			return date.substring(1, 2) + "月" + date.charAt(3) + "日";
		} else if (!date1.equals("0") && (date2.equals("0"))) {
			return date.substring(0, 2) + "月" + date.charAt(3) + "日";
		} else if (date1.equals("0") && !(date2.equals("0"))) {
			return date.substring(1, 2) + "月" + date.substring(2, 4) + "日";
		} else {
			return date.substring(0, 2) + "月" + date.charAt(2) + date.charAt(3)
					+ "日";
		}
	}
	
	class Holder {
		private TextView xc_ap_content;//新闻内容描述
		private TextView xc_ap_title;//新闻标题
		private TextView xc_ap_timeNews;//新闻时间
		private ImageView xc_ap_picture;//新闻图片标志
	}

}
