package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.ApplicationPerson;

import java.util.List;

/**
 * 村级资金审批列表：每行一个申请学生
 */
public class ManagersRainVillageAdapter extends BaseAdapter {
	private List<ApplicationPerson> list;
	private LayoutInflater mInflater;

	public ManagersRainVillageAdapter(Context cxt, List<ApplicationPerson> list) {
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
		ApplicationPerson m = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_apply_name)).setText(m.getStudentName() == null ? "-----" : m.getStudentName());
		((TextView) convertView.findViewById(R.id.txt_apply_state)).setText("");
		return convertView;
	}
}
