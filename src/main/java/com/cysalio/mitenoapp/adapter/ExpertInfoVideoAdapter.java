/*
 * Lists expert courseware rows through TextRowAdapter, with the item's content as the title and
 * its author on the right; either field that is null shows as empty text.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;

import com.cysalio.mitenoapp.entity.Expertinfo;

import java.util.List;

/**
 * 专家课件：标题为内容，右边为作者
 */
public class ExpertInfoVideoAdapter extends TextRowAdapter<Expertinfo> {

	public ExpertInfoVideoAdapter(Context context, List<Expertinfo> list) {
		super(context, list);
	}

	@Override
	String title(Expertinfo item) {
		return text(item.getContent());
	}

	@Override
	String detail(Expertinfo item) {
		return text(item.getAuthor());
	}
}
