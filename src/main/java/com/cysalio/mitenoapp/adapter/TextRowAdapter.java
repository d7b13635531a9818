/*
 * Shared base for the simple two-column lists: subclasses supply the title and detail strings, and
 * getView builds each row in code as a horizontal LinearLayout with a weighted title and a
 * wrap-content detail, reusing the row when the list passes one back.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器的共同部分：每行左边一段标题、右边一段说明，getItem 返回该行的数据
 */
abstract class TextRowAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	TextRowAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/** 行的标题 */
	abstract String title(T item);

	/** 行右边的说明 */
	abstract String detail(T item);

	@Override
	public int getCount() {
		// A null list counts as empty, while getItem and getView still index it directly, so they
		// rely on being called only for positions below this count.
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
		// The cast expects a reused view to be a row built by this method.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			// 10dp of padding converted to pixels, so a density of 2.0 gives 20px on each side.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			// Zero width with weight 1 lets the title take all the space the detail does not use,
			// which pushes the detail to the right edge.
			row.addView(new TextView(context), new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new TextView(context));
		}
		T item = list.get(position);
		((TextView) row.getChildAt(0)).setText(title(item));
		((TextView) row.getChildAt(1)).setText(detail(item));
		return row;
	}

	/**
	 * Turns null into an empty string so rows never show the word null; any other value goes
	 * through String.valueOf.
	 */
	static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
