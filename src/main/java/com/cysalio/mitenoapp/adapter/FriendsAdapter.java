/*
 * Backs a friends list from a list of UserInfo: each row is inflated from friend_item, or reused
 * when the list passes one back, and shows the friend's name and the region id of the attached
 * system user.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.UserInfo;

import java.util.List;

/**
 * 好友列表：每行显示好友名字和所在区域
 */
public class FriendsAdapter extends BaseAdapter {
	private Context context;
	private List<UserInfo> friends;

	public FriendsAdapter(Context context, List<UserInfo> friends) {
		this.context = context;
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the root layout params of friend_item are not applied;
			// a reused row keeps its views and only its two texts are rewritten below.
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_item, null);
		}
		// A friend with no system user gets an empty region instead of a NullPointerException, and
		// the text is reset every time so a reused row never keeps an earlier friend's region.
		UserInfo friend = friends.get(position);
		((TextView) convertView.findViewById(R.id.txt_username)).setText(friend.getName());
		((TextView) convertView.findViewById(R.id.txt_content)).setText(
				friend.getSysUser() == null ? "" : friend.getSysUser().getRegionid());
		return convertView;
	}
}
