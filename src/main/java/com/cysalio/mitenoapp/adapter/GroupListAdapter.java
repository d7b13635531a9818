package com.cysalio.mitenoapp.adapter;

import android.content.Context;

import java.util.List;

import io.rong.imlib.model.Group;

/**
 * 群组列表：群名
 */
public class GroupListAdapter extends TextRowAdapter<Group> {

	public GroupListAdapter(Context context, List<Group> list) {
		super(context, list);
	}

	@Override
	String title(Group item) {
		return text(item.getName());
	}

	@Override
	String detail(Group item) {
		return "";
	}
}
