/*
 * Adapts Berichapply records to ManagersApplyAdapter: each row's name comes from getUserName, and
 * its state is getState turned into text with String.valueOf.
 */
package com.cysalio.mitenoapp.declare.zfdtr.managers;

import android.content.Context;

import com.cysalio.mitenoapp.adapter.ManagersApplyAdapter;
import com.cysalio.mitenoapp.entity.Berichapply;

import java.util.List;

/**
 * 致富带头人申请人列表：申请人和审核状态
 */
public class ManagersBecomeListAdapter extends ManagersApplyAdapter<Berichapply> {

	public ManagersBecomeListAdapter(Context cxt, List<Berichapply> list) {
		super(cxt, list);
	}

	@Override
	protected String name(Berichapply item) {
		return item.getUserName();
	}

	@Override
	protected String state(Berichapply item) {
		return String.valueOf(item.getState());
	}
}
