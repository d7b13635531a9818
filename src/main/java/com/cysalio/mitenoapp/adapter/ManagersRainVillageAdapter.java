/*
 * Fills the shared applicant row with each ApplicationPerson's student name; the state column is
 * always empty, and a missing name shows the base class's dash placeholder.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;

import com.cysalio.mitenoapp.entity.ApplicationPerson;

import java.util.List;

/**
 * 村级资金审批列表：每行一个申请学生
 */
public class ManagersRainVillageAdapter extends ManagersApplyAdapter<ApplicationPerson> {

	public ManagersRainVillageAdapter(Context cxt, List<ApplicationPerson> list) {
		super(cxt, list);
	}

	@Override
	protected String name(ApplicationPerson item) {
		return item.getStudentName();
	}

	@Override
	protected String state(ApplicationPerson item) {
		return "";
	}
}
