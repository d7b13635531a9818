/*
 * Shows each training application's user name and state in the shared applicant row.
 */
package com.cysalio.mitenoapp.declare.dqpx.managers;

import android.content.Context;

import com.cysalio.mitenoapp.adapter.ManagersApplyAdapter;
import com.cysalio.mitenoapp.entity.TrainApply;

import java.util.List;

/**
 * 短期培训申请人列表：申请人和审核状态
 */
public class ManagersShortListAdapter extends ManagersApplyAdapter<TrainApply> {

	public ManagersShortListAdapter(Context cxt, List<TrainApply> list) {
		super(cxt, list);
	}

	@Override
	protected String name(TrainApply item) {
		return item.getUserName();
	}

	@Override
	protected String state(TrainApply item) {
		// Whatever getState returns is shown in its plain text form, so a state of 1 shows as 1.
		return String.valueOf(item.getState());
	}
}
