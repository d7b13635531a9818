/*
 * Feeds a list view with rows for Message items in the policy_item2 layout, using a Holder stored
 * in the view's tag. Each row shows the title, the user name behind a label, a short month/day
 * date from setformatDateMonth, and an icon picked by message type. No images are fetched, so
 * binding stays on the UI thread.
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

public class PubMessageAdapter extends BaseAdapter {

	private Context context;
	private List<Message> list;

	public PubMessageAdapter(Context context,  List<Message> list) {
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
	public View getView(int position, View convertview, ViewGroup parent) {
		Holder holder = null;
		if(convertview == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			// Inflated once per new row; later binds reuse the views found here.
			convertview = inflater.inflate(R.layout.policy_item2, null);
			holder.xc_ap_content = (TextView) convertview.findViewById(R.id.xc_ap_content);
			holder.xc_ap_title = (TextView) convertview.findViewById(R.id.xc_ap_title);
			holder.xc_ap_timeNews = (TextView) convertview.findViewById(R.id.xc_ap_timeNews);
			holder.xc_ap_picture = (ImageView) convertview.findViewById(R.id.xc_ap_picture);
			holder.xc_ap_timeTi = (TextView) convertview.findViewById(R.id.xc_ap_timeTi);
			convertview.setTag(holder);
		}else{
			holder = (Holder) convertview.getTag();
		}
		final Message info = list.get(position);
		 int regionid = info.getRegionId();
		String title = info.getTitle();
		Date date = info.getTime();
		SimpleDateFormat simpleDateFormatM = new SimpleDateFormat("MMdd");
		// The MMdd pattern yields the four digits setformatDateMonth indexes into.
		String strM = "" + simpleDateFormatM.format(date);
		
		String Mdata = setformatDateMonth(strM);
		
		// The user name is shown behind a fixed label with two leading spaces.
		holder.xc_ap_content.setText("  村长:" + info.getUserName());
		holder.xc_ap_title.setText(title);
		holder.xc_ap_timeNews.setText(Mdata);
		// Appending an empty string gives a non-empty string for any type value, so the inner
		// checks choose the icon: 1, 2 and 3 each map to their own drawable, and any other value
		// gets logo3.
		if(!TextUtils.isEmpty(info.getMtype()+"")){
				if(info.getMtype()==1)
				{
					holder.xc_ap_picture.setImageResource(R.drawable.villagewenzi);
				}else if(info.getMtype()==2){
					holder.xc_ap_picture.setImageResource(R.drawable.villageyuyin);
				}else if(info.getMtype()==3){
					holder.xc_ap_picture.setImageResource(R.drawable.villagetupian);
				}else{
					holder.xc_ap_picture.setImageResource(R.drawable.logo3);
				}
		
		}else{
			holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		}
		return convertview;
	}

	/**
	 * Caches the row's child views.
	 */
	class Holder {
		private TextView xc_ap_title;
		private TextView xc_ap_content;
		private ImageView xc_ap_picture;
		private TextView xc_ap_timeNews;
		private TextView xc_ap_timeTi;

	}

	/**
	 * Drops leading zeros from an MMdd string: "0607" gives "6月7日", "1203" gives "12月3日", "0418"
	 * gives "4月18日" and "1030" gives "10月30日".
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

}
