/*
 * Adds nothing to ManagersNumberAdapter; it only fixes the list type to CountApply and passes the
 * context and list to the parent constructor.
 */
package com.cysalio.mitenoapp.declare.zfdtr.managers;

import android.content.Context;

import com.cysalio.mitenoapp.adapter.ManagersNumberAdapter;
import com.cysalio.mitenoapp.entity.CountApply;

import java.util.List;

/**
 * 致富带头人统计：每个下级地区的申请人数
 */
public class ManagersBecomeNumberAdapter extends ManagersNumberAdapter {

	public ManagersBecomeNumberAdapter(Context cxt, List<CountApply> list) {
		super(cxt, list);
	}
}
