/*
 * Lists recharge amounts through TextRowAdapter as the amount followed by 元, with no detail text.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;

import com.cysalio.mitenoapp.entity.FeeInfo;

import java.util.List;

/**
 * 话费充值面额
 */
public class FeeAdapter extends TextRowAdapter<FeeInfo> {

	public FeeAdapter(Context context, List<FeeInfo> list) {
		super(context, list);
	}

	@Override
	String title(FeeInfo item) {
		// Unlike the other rows this skips text(), so the amount is concatenated as is; for
		// example 50 shows as 50元.
		return item.getAmount() + "元";
	}

	@Override
	String detail(FeeInfo item) {
		return "";
	}
}
