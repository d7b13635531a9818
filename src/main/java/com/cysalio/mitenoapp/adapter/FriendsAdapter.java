package com.cysalio.mitenoapp.adapter;

import android.content.Context;

import com.cysalio.mitenoapp.entity.UserInfo;

import java.util.List;

/**
 * 好友列表：名字
 */
public class FriendsAdapter extends TextRowAdapter<UserInfo> {

	public FriendsAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	@Override
	String title(UserInfo item) {
		return text(item.getName());
	}

	@Override
	String detail(UserInfo item) {
		return "";
	}
}
