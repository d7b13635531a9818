/*
 * Lists chat groups from the Rong IM library by name, reusing the friend_item row layout; each
 * position indexes straight into the groups list and also serves as the item id.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;

import java.util.ArrayList;

import io.rong.imlib.model.Group;

/**
 * 聊天组列表：每行显示组名
 */
public class GroupListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Group> groups;

	public GroupListAdapter(Context context, ArrayList<Group> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Same row layout as the friends list; the second text is cleared below on every call
			// so a reused row never shows leftover content there.
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_item, null);
		}
		((TextView) convertView.findViewById(R.id.txt_username)).setText(groups.get(position).getName());
		((TextView) convertView.findViewById(R.id.txt_content)).setText("");
		return convertView;
	}
}
