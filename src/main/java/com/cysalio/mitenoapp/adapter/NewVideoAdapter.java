/*
 * Binds a list of EntertainmentInfo items to list rows, one row per list element. getView reuses
 * the Holder cached in a recycled row, or inflates and caches a new one. It then fills the title,
 * author, a placeholder picture and a month-day date produced by setformatDateMonth. It also wires
 * the row's txt_ylspqxsc view to the listener set through setNewYLSPAdapterItem, passing the
 * clicked item and its position.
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
import com.cysalio.mitenoapp.entity.EntertainmentInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 娱乐视频数据适配器
 */
public class NewVideoAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference, not copied, so getCount, getItem and getView read the caller's current
	 * list; it must not be null.
	 */
	private List<EntertainmentInfo> list;

	/**
	 * Called from each row's txt_ylspqxsc click without a null check, so it has to be set before
	 * any such click.
	 */
	private onclickNewYLSPAdapterItem newYLSPAdapterItem;

	public onclickNewYLSPAdapterItem getNewYLSPAdapterItem() {
		return newYLSPAdapterItem;
	}

	public void setNewYLSPAdapterItem(
			onclickNewYLSPAdapterItem newYLSPAdapterItem) {
		this.newYLSPAdapterItem = newYLSPAdapterItem;
	}

	public NewVideoAdapter(Context context, List<EntertainmentInfo> list) {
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
		// The row id is just the position passed in.
		return id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		// Only a fresh row is inflated and searched with findViewById; a recycled row carries its
		// Holder in its tag, so the lookups run once per row view.
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			holder = new Holder();
			view = layoutInflater.inflate(R.layout.new_myvideolist_item, null);
			holder.xc_ap_title = (TextView) view.findViewById(R.id.xc_ap_title);// 娱乐视频标题
			holder.xc_ap_timeNews = (TextView) view.findViewById(R.id.xc_ap_timeNews);// 娱乐视频时间
			holder.txt_fabuzhe = (TextView) view.findViewById(R.id.txt_fabuzhe);
			holder.xc_ap_picture = (ImageView) view
					.findViewById(R.id.xc_ap_picture);
			holder.txt_ylspqxsc = (TextView) view
					.findViewById(R.id.txt_ylspqxsc);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final EntertainmentInfo info = list.get(position);
		String title = info.getTitle();
		Date createDate = info.getPubDate();

		// MMdd always gives four zero-padded digits in the default time zone, e.g. 5 March becomes
		// "0305"; the date must not be null.
		String newDate = "" + new SimpleDateFormat("MMdd").format(createDate);
		newDate = setformatDateMonth(newDate);

		// 绑定数据
		holder.xc_ap_title.setText(title);
		// The size is set on every bind in dip units.
		holder.xc_ap_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		holder.xc_ap_timeNews.setText(newDate);
		holder.txt_fabuzhe.setText(info.getAuthor());
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		// A new listener is set on each bind so a recycled row reports its current item and
		// position, not those of the item it showed before.
		holder.txt_ylspqxsc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newYLSPAdapterItem.onclickNewYLSPItem(v, info, position);
			}
		});
		return view;
	}

	// 将MMdd格式的日期转为“X月X日”
	private String setformatDateMonth(String date) {
		// Drops leading zeros from four MMdd digits by testing the first and third chars, e.g.
		// "0305" gives 3月5日, "1105" gives 11月5日, "0312" gives 3月12日 and "1225" gives 12月25日; input
		// shorter than four chars throws.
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
	 * Caches the row's child views in the row's tag so rebinding a recycled row skips
	 * findViewById.
	 */
	class Holder {
		private TextView xc_ap_title;
		private TextView xc_ap_timeNews;
		private TextView txt_fabuzhe;
		private ImageView xc_ap_picture;
		private TextView txt_ylspqxsc;
	}

	/**
	 * 响应娱乐视频点击服务器数据接口
	 */
	public interface onclickNewYLSPAdapterItem {
		/**
		 * @param view 接口视图标识
		 * @param entertainmentinfo 娱乐视频实体类
		 * @param position 位置
		 */
		void onclickNewYLSPItem(View view,
				EntertainmentInfo entertainmentinfo, int position);

	}

}
