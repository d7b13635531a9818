/*
 * Shows one row per subordinate region with its applicant count, using the
 * short_managersnumber_item layout with its start and end fields hidden.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.CountApply;

import java.util.List;

/**
 * 申请统计：每个下级地区的申请人数
 */
public class ManagersNumberAdapter extends BaseAdapter {
	private List<CountApply> list;
	private LayoutInflater mInflater;

	public ManagersNumberAdapter(Context cxt, List<CountApply> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(cxt);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.short_managersnumber_item, parent, false);
		}
		// A null caption shows dashes; otherwise caption and count each get a leading space, so a
		// count of 12 shows as " 12人".
		CountApply m = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_short_qu)).setText(m.getCaption() == null ? "-----" : " " + m.getCaption());
		((TextView) convertView.findViewById(R.id.txt_short_ren)).setText(" " + m.getCountPerson() + "人");
		// These two fields are not used by this list and are hidden on every bind, not only when
		// the row is first inflated, so reused rows stay the same.
		convertView.findViewById(R.id.txt_short_start).setVisibility(View.GONE);
		convertView.findViewById(R.id.txt_short_end).setVisibility(View.GONE);
		return convertView;
	}
}
