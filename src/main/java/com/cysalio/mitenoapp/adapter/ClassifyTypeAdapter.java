/*
 * Shows each news category as one row holding only its type name, through TextRowAdapter; a null
 * name becomes an empty title and the right-hand detail always stays empty.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;

import com.cysalio.mitenoapp.entity.ClassifyType;

import java.util.List;

/**
 * 资讯分类：分类名
 */
public class ClassifyTypeAdapter extends TextRowAdapter<ClassifyType> {

	public ClassifyTypeAdapter(Context context, List<ClassifyType> list) {
		super(context, list);
	}

	@Override
	String title(ClassifyType item) {
		return text(item.getTypeName());
	}

	@Override
	String detail(ClassifyType item) {
		return "";
	}
}
