/*
 * Backs a popup menu list with one row per map in items. Each row shows the map's "name" value in
 * the menuItem text view and holds its "code" value in the menuCode text view. Rows come from
 * MySpinnerAdapter.newRow and are reused when Android passes back a convertView.
 */
package com.cysalio.mitenoapp.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 右上角弹出菜单的列表：每行显示 name，隐藏的 menuCode 保存 code
 */
public class PopupMenuAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> items;

	public PopupMenuAdapter(Context context, List<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list asks getItem and getView for no position.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MySpinnerAdapter.newRow(context, R.id.menuCode, R.id.menuItem);
		}
		// A key missing from the map gives null, which TextView.setText shows as empty text.
		HashMap<String, String> item = items.get(position);
		((TextView) convertView.findViewById(R.id.menuCode)).setText(item.get("code"));
		((TextView) convertView.findViewById(R.id.menuItem)).setText(item.get("name"));
		return convertView;
	}
}
