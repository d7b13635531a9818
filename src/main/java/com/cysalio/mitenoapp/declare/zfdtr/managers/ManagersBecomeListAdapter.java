package com.cysalio.mitenoapp.declare.zfdtr.managers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Berichapply;

import java.util.List;

/**
 * 致富带头人申请人列表：申请人和审核状态
 */
public class ManagersBecomeListAdapter extends BaseAdapter {
	private List<Berichapply> list;
	private LayoutInflater mInflater;

	public ManagersBecomeListAdapter(Context cxt, List<Berichapply> list) {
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
		Berichapply m = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_apply_name)).setText(m.getUserName() == null ? "-----" : m.getUserName());
		((TextView) convertView.findViewById(R.id.txt_apply_state)).setText(String.valueOf(m.getState()));
		return convertView;
	}
}
