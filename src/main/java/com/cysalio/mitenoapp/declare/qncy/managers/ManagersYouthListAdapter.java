/*
 * Adapts YouthStartupApply records to ManagersApplyAdapter by taking each row's name from
 * getUserName; the state hook always returns an empty string, so this adapter never supplies a
 * state value.
 */
package com.cysalio.mitenoapp.declare.qncy.managers;

import android.content.Context;

import com.cysalio.mitenoapp.adapter.ManagersApplyAdapter;
import com.cysalio.mitenoapp.entity.YouthStartupApply;

import java.util.List;

/**
 * 青年创业申请人列表：每行一个申请人
 */
public class ManagersYouthListAdapter extends ManagersApplyAdapter<YouthStartupApply> {

	public ManagersYouthListAdapter(Context cxt, List<YouthStartupApply> list) {
		super(cxt, list);
	}

	@Override
	protected String name(YouthStartupApply item) {
		return item.getUserName();
	}

	@Override
	protected String state(YouthStartupApply item) {
		return "";
	}
}
