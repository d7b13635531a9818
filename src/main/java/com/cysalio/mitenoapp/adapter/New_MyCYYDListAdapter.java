/*
 * Binds Expertinfo items as rows showing the post code as the title, the author, a placeholder
 * picture and the creation date as month and day. getView reuses cached Holders and formats the
 * date through MMdd and setformatDateMonth. It routes clicks on each row's txt_cyydqxsc view to
 * the OnClickNewCYYDAdapterItem set with setClickNewCYYDAdapterItem, passing the item and its
 * position.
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
 * 数据适配器
 */
public class New_MyCYYDListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Stored by reference and read directly by getCount, getItem and getView.
	 */
	private List<Expertinfo> list;

	/**
	 * Invoked from row clicks without a null check, so it must be set before the first click.
	 */
	private OnClickNewCYYDAdapterItem clickNewCYYDAdapterItem;

	public OnClickNewCYYDAdapterItem getClickNewCYYDAdapterItem() {
		return clickNewCYYDAdapterItem;
	}

	public void setClickNewCYYDAdapterItem(
			OnClickNewCYYDAdapterItem clickNewCYYDAdapterItem) {
		this.clickNewCYYDAdapterItem = clickNewCYYDAdapterItem;
	}

	public New_MyCYYDListAdapter(Context context, List<Expertinfo> list) {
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
		// The id is the position itself.
		return id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		// Only a missing row is inflated; a recycled row brings its Holder through getTag.
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			holder = new Holder();
			view = layoutInflater.inflate(R.layout.new_myguidabcelist_item, null);
			holder.xc_ap_title = (TextView) view.findViewById(R.id.xc_ap_title);// 咨询标题
			holder.xc_ap_timeNews = (TextView) view.findViewById(R.id.xc_ap_timeNews);// 咨询时间
			holder.txt_fabuzhe = (TextView) view.findViewById(R.id.txt_fabuzhe);
			holder.xc_ap_picture = (ImageView) view
					.findViewById(R.id.xc_ap_picture);
			holder.txt_cyydqxsc = (TextView) view
					.findViewById(R.id.txt_cyydqxsc);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final Expertinfo info = list.get(position);
		String title = info.getPostCode(); // 推送标题

		// The creation date drives the displayed day and must be non-null for the formatting
		// below.
		Date createDate = info.getCreateDate();

		// Gives four digits in the default time zone, e.g. 20 January becomes "0120".
		String newDate = "" + new SimpleDateFormat("MMdd").format(createDate);
		newDate = setformatDateMonth(newDate);

		// 绑定数据
		holder.xc_ap_title.setText(title);
		holder.xc_ap_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		holder.xc_ap_timeNews.setText(newDate);
		holder.txt_fabuzhe.setText(info.getAuthor());
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		// A fresh listener on every bind keeps a recycled row from reporting the item it showed
		// before.
		holder.txt_cyydqxsc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickNewCYYDAdapterItem.OnClickNewCYYDItem(v, info, position);
			}
		});
		return view;
	}

	// 将MMdd格式的日期转为“X月X日”
	private String setformatDateMonth(String date) {
		// The first and third digits select the branch, e.g. "0120" has first "0" and third "2",
		// so it takes the third branch and gives 1月20日; "1001" takes the second branch and gives
		// 10月1日.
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
	 * Caches one row's views in its tag so rebinding skips the lookups.
	 */
	class Holder {
		private TextView xc_ap_title;
		private TextView xc_ap_timeNews;
		private TextView txt_fabuzhe;
		private ImageView xc_ap_picture;
		private TextView txt_cyydqxsc;
	}

	/**
	 * 响应农机指导点击服务器数据接口
	 */
	public interface OnClickNewCYYDAdapterItem {
		/**
		 * @param view 接口视图标识
		 * @param expertinfo 农机指导实体类
		 * @param position 位置
		 */
		void OnClickNewCYYDItem(View view, Expertinfo expertinfo, int position);

	}

}
