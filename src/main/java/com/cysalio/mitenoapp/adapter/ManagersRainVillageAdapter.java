package com.cysalio.mitenoapp.adapter;

import android.content.Context;

import com.cysalio.mitenoapp.entity.ApplicationPerson;

import java.util.List;

/**
 * 本村雨露计划申请：学生姓名与学校
 */
public class ManagersRainVillageAdapter extends TextRowAdapter<ApplicationPerson> {

	public ManagersRainVillageAdapter(Context context, List<ApplicationPerson> list) {
		super(context, list);
	}

	@Override
	String title(ApplicationPerson item) {
		return text(item.getStudentName());
	}

	@Override
	String detail(ApplicationPerson item) {
		return text(item.getSchool());
	}
}
