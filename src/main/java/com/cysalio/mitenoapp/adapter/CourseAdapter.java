/*
 * Binds each CourseInfo to a row with its title, HTML-rendered content and a state label, reusing
 * views through a Holder on the view tag. States map as follows: -1 in progress (进行中), -2 not
 * started (未开始), 0 awaiting evaluation (待评价), and any other value ended (已结束).
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.CourseInfo;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

	private List<CourseInfo> list;
	private Context context;
	private LayoutInflater inflater;

	public CourseAdapter(Context context, List<CourseInfo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// Assumes a non-null list, because this count has no null check.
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
		Holder vo = null;
		if (convertView == null) {
			vo = new Holder();
			convertView = inflater.inflate(R.layout.course_item, null);
			vo.txt_Courtitle = (TextView) convertView
					.findViewById(R.id.txt_Courtitle);
			vo.txt_cour_Content = (TextView) convertView
					.findViewById(R.id.txt_cour_Content);
			vo.txt_cour_State = (TextView) convertView
					.findViewById(R.id.txt_cour_State);
			convertView.setTag(vo);
		} else {
			vo = (Holder) convertView.getTag();
		}
		CourseInfo ci = list.get(position);

		// Concatenating with "" makes a null title show as the text "null" instead of throwing.
		vo.txt_Courtitle.setText("" + ci.getTitle());

		if (ci.getContent() != null) {
			// Content is treated as HTML markup, and a null content shows "....".
			vo.txt_cour_Content.setText(Html.fromHtml(ci.getContent()));
		} else {
			vo.txt_cour_Content.setText("....");
		}
		// Any state other than -1, -2 or 0 falls to 已结束, so 1 or 5 both show as ended.
		if (ci.getState() == -1) {
			vo.txt_cour_State.setText("进行中");
		} else if (ci.getState() == -2) {
			vo.txt_cour_State.setText("未开始");
		} else if (ci.getState() == 0) {
			vo.txt_cour_State.setText("待评价");
		} else {
			vo.txt_cour_State.setText("已结束");
		}

		return convertView;
	}

	class Holder {
		private TextView txt_Courtitle, txt_cour_Content, txt_cour_State;
	}
}
