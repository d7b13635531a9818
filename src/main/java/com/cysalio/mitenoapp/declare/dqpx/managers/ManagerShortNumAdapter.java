/*
 * Binds region-count rows to a recycled item layout showing the caption, the applicant count and
 * start/end times. getView splits the region code into 2-2-2-3-3 character segments. Depending on
 * which segments are zero, it either hides the time rows or fills them with dates formatted as
 * yyyy-MM-dd HH:mm:ss. The list is the caller's own instance, so after notifyDataSetChanged the
 * adapter shows whatever the activity has put into it.
 */
package com.cysalio.mitenoapp.declare.dqpx.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.CountApply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ManagerShortNumAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This is the owning activity's list, not a copy; its size and items are read live on every
	 * call.
	 */
	private List<CountApply> list;
	private LayoutInflater mInflater;
	private Date nowTime;
	private SimpleDateFormat format;

	@SuppressLint("SimpleDateFormat")
	public ManagerShortNumAdapter(Context cxt, List<CountApply> list) {
		this.context = cxt;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.nowTime=new Date();
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
		// The row position serves as the id, so ids do not stay fixed when the list is refilled.
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are looked up once per newly inflated row. Recycled rows get their Holder
		// back from the tag instead of calling findViewById again.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.short_managersnumber_item, null);

			holder.txt1 = (TextView) convertView
					.findViewById(R.id.txt_short_qu);
			holder.txt2 = (TextView) convertView
					.findViewById(R.id.txt_short_ren);
			holder.txt4 = (TextView) convertView
					.findViewById(R.id.txt_short_start);
			holder.txt5 = (TextView) convertView
					.findViewById(R.id.txt_short_end);
			holder.lin_short_ren =(LinearLayout) convertView
					.findViewById(R.id.lin_short_ren);
			holder.lin_short_start =(LinearLayout) convertView
					.findViewById(R.id.lin_short_start);
			holder.lin_short_end =(LinearLayout) convertView
					.findViewById(R.id.lin_short_end);
			holder.line1 = convertView.findViewById(R.id.shortline1);
			holder.line2 = convertView.findViewById(R.id.shortline2);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
	
		CountApply m = list.get(position);	
		try {
			if (m.getCaption()!=null) {
				holder.txt1.setText(" "+m.getCaption());
			} else {
				holder.txt1.setText("-----");
			}
			int count= m.getCountPerson();
				holder.txt2.setText(" "+count+"人");
			Date startTime=m.getStartTime();
			Date EndTime=m.getEndTime();
			String regionId=m.getRegionId();
			// A non-empty code shorter than 12 characters makes substring throw. The catch below
			// absorbs that, leaving the caption and count that were already set.
			if (regionId!=null&&!"".equals(regionId)) {
				String t1 =regionId.substring(0, 2);
				String t2 =regionId.substring(2, 4);
				String t3 = regionId.substring(4, 6);
				String t4= regionId.substring(6, 9);
				String t5 = regionId.substring(9, 12);
				// Visibility is reset first because a recycled row may still have its time rows
				// hidden from an earlier province, city or county row.
				holder.lin_short_start.setVisibility(View.VISIBLE);
				holder.lin_short_end.setVisibility(View.VISIBLE);
				holder.line1.setVisibility(View.VISIBLE);
				holder.line2.setVisibility(View.VISIBLE);
				// Example: "110000000000" gives t1 "11" and t2 "00", so the time rows are hidden.
				// "110101001000" fails the first three tests and matches the fourth, because t4
				// "001" is non-zero and t5 is "000", so its dates are shown.
				if (!t1.equals("00")&&"00".equals(t2)) {//省
					holder.lin_short_start.setVisibility(View.GONE);
					holder.lin_short_end.setVisibility(View.GONE);
					holder.line1.setVisibility(View.GONE);
					holder.line2.setVisibility(View.GONE);
				} else if (!"00".equals(t2)&&"00".equals(t3)) {//市
					holder.lin_short_start.setVisibility(View.GONE);
					holder.lin_short_end.setVisibility(View.GONE);
					holder.line1.setVisibility(View.GONE);
					holder.line2.setVisibility(View.GONE);
				}else if (!"00".equals(t3)&&"000".equals(t4)) {//县
					holder.lin_short_start.setVisibility(View.GONE);
					holder.lin_short_end.setVisibility(View.GONE);
					holder.line1.setVisibility(View.GONE);
					holder.line2.setVisibility(View.GONE);
				} else if (!"000".equals(t4)&&"000".equals(t5)) {//乡
					// A null start or end time makes format throw. The catch below absorbs it, and
					// the time fields keep their earlier text.
					holder.txt4.setText(" "+format.format(startTime));
					holder.txt5.setText(" "+format.format(EndTime));
				}else if (!"000".equals(t5)&&!"000".equals(t4)) {//村
					holder.txt4.setText(" "+format.format(startTime));
					holder.txt5.setText(" "+format.format(EndTime));
				}else{
					// Reached only when the first nine characters are all zero, for example
					// "000000000000" or "000000000001".
					holder.txt1.setText("--"+m.getCaption()+"该区未编号--");
					holder.txt2.setText(" ---未设置---");
					holder.txt4.setText("   ------");
					holder.txt5.setText("   ------");
				}
			} else {
					holder.txt1.setText("--"+m.getCaption()+"该区未编号--");
					holder.txt2.setText(" ------");
					holder.txt4.setText(" ------");
					holder.txt5.setText(" ------");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Caches one row's child views and is stored in that row's tag.
	 */
	class Holder {
		private TextView txt1;
		private TextView txt2;
		private TextView txt4;
		private TextView txt5;
		private LinearLayout lin_short_ren;
		private LinearLayout lin_short_start;
		private LinearLayout lin_short_end;
		private View line1;
		private View line2;
	}
	
	
}
