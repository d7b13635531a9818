package com.cysalio.mitenoapp.declare.qncy.managers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.YouthStartupApply;

import java.util.List;

/**
 * 青年创业申请人列表：每行一个申请人
 */
public class ManagersYouthListAdapter extends BaseAdapter {
	private List<YouthStartupApply> list;
	private LayoutInflater mInflater;

	public ManagersYouthListAdapter(Context cxt, List<YouthStartupApply> list) {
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
			convertView = mInflater.inflate(R.layout.managers_apply_item, parent, false);
		}
		YouthStartupApply m = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_apply_name)).setText(m.getUserName() == null ? "-----" : m.getUserName());
		((TextView) convertView.findViewById(R.id.txt_apply_state)).setText("");
		return convertView;
	}
}
