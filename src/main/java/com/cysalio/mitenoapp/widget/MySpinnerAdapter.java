package com.cysalio.mitenoapp.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;

import java.util.List;
import java.util.Map;

/**
 * 下拉框适配器：每项是 code/name 的 Map，显示 name；行内隐藏的 spinnerCode 保存 code，
 * 调用者从选中行的 R.id.spinnerCode / R.id.spinnerName 读取
 */
public class MySpinnerAdapter extends BaseAdapter {

	private Context context;
	private List<? extends Map<String, String>> list;

	public MySpinnerAdapter(Context context, List<? extends Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newRow(context, R.id.spinnerCode, R.id.spinnerName);
		}
		Map<String, String> item = list.get(position);
		((TextView) convertView.findViewById(R.id.spinnerCode)).setText(item.get("code"));
		((TextView) convertView.findViewById(R.id.spinnerName)).setText(item.get("name"));
		return convertView;
	}

	/**
	 * 一行：隐藏的代码文本 codeId 和显示的名称文本 nameId
	 */
	public static View newRow(Context context, int codeId, int nameId) {
		LinearLayout row = new LinearLayout(context);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		TextView code = new TextView(context);
		code.setId(codeId);
		code.setVisibility(View.GONE);
		TextView name = new TextView(context);
		name.setId(nameId);
		row.addView(code);
		row.addView(name);
		return row;
	}
}
