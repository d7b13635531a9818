/*
 * Base for the manager-side applicant lists: subclasses say how to read a name and a state from
 * their entity, and getView writes both into a managers_apply_item row, reusing rows the list
 * hands back.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;

import java.util.List;

/**
 * 管理员查看的申请人列表：每行申请人和审核状态
 */
public abstract class ManagersApplyAdapter<T> extends BaseAdapter {
	private List<T> list;
	private LayoutInflater mInflater;

	public ManagersApplyAdapter(Context cxt, List<T> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(cxt);
	}

	/** 申请人姓名 */
	protected abstract String name(T item);

	/** 审核状态，没有时为空 */
	protected abstract String state(T item);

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
			// Inflated against the parent without attaching it, so the row gets its layout params
			// from the parent.
			convertView = mInflater.inflate(R.layout.managers_apply_item, parent, false);
		}
		// A null name shows the dash placeholder instead; name() is evaluated twice for each row,
		// once for the check and once for the text.
		T m = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_apply_name)).setText(name(m) == null ? "-----" : name(m));
		((TextView) convertView.findViewById(R.id.txt_apply_state)).setText(state(m));
		return convertView;
	}
}
