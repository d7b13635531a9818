/*
 * Lists each region's caption with its expert count through TextRowAdapter.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;

import com.cysalio.mitenoapp.entity.CountExpert;

import java.util.List;

/**
 * 各地区农技专家人数：地区名与人数
 */
public class ManagesFarmingAdapter extends TextRowAdapter<CountExpert> {

	public ManagesFarmingAdapter(Context context, List<CountExpert> list) {
		super(context, list);
	}

	@Override
	String title(CountExpert item) {
		return text(item.getCaption());
	}

	@Override
	String detail(CountExpert item) {
		// The count is appended directly, so 3 becomes 3人; a null caption in title() becomes empty
		// text.
		return item.getExpertcount() + "人";
	}
}
