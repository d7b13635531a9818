/*
 * Feeds a list of CourseInfo records into a list view, one row per course, showing the title, the
 * region, the sponsor unit and a coloured status badge. getView inflates course_manager_item only
 * when no recycled row is offered and keeps the row's text views in a Holder stored as the view
 * tag, then refills them from the list on every call. The list is kept by reference, so changes
 * made by the caller appear after the adapter is refreshed.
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
import com.cysalio.mitenoapp.entity.CourseInfo;

import java.util.List;

/**
 * 课程管理适配器
 */
public class CourseManagerAdapter extends BaseAdapter {
	private Context context;
	private List<CourseInfo> list;
	private LayoutInflater inflater;

	public CourseManagerAdapter(Context context, List<CourseInfo> list) {
		this.context = context;
		this.list = list;
		// Built once here so each new row reuses the same inflater.
		inflater = LayoutInflater.from(this.context);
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
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View view, ViewGroup paramViewGroup) {
		Holder holder;
		// Only a null recycled view gets a fresh layout and Holder; a reused view must carry the
		// Holder tag set below.
		if (view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.course_manager_item, null);
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			holder.txt_startdate = (TextView) view
					.findViewById(R.id.txt_startDate);
			holder.txt_state = (TextView) view.findViewById(R.id.txt_state);
			holder.txt_hold = (TextView) view.findViewById(R.id.txt_sponsorUnit);// 承办方
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// 加载数据
		CourseInfo info = list.get(position);
		// A null or empty title falls back to the placeholder text.
		if (!"".equals(info.getTitle()) && info.getTitle() != null) {
			holder.txt_title.setText(info.getTitle());
		} else {
			holder.txt_title.setText("......");
		}
		// This view shows the region name under the host label.
		holder.txt_startdate.setText("主办:" + info.getRegionName());

		holder.txt_hold.setText("承办:" + info.getSponsorUnit());// 承办方

		// State -1 shows a red running badge and -2 a gray not-started badge; every other value,
		// including 0, is shown as ended.
		if (info.getState() == -1) {
			holder.txt_state.setText("进行中");
			holder.txt_state.setBackgroundColor(context.getResources().getColor(
					R.color.red2));

		} else if (info.getState() == -2) {
			holder.txt_state.setText("未开始");
			holder.txt_state.setBackgroundColor(context.getResources().getColor(
					R.color.gray));

		} else {
			holder.txt_state.setText("已结束");
			holder.txt_state.setBackgroundColor(context.getResources().getColor(
					R.color.gray));
		}
		return view;
	}

	class Holder {
		private TextView txt_title;
		private TextView txt_startdate, txt_state, txt_hold;// 承办方
	}
}
