/*
 * Feeds a spinner from a list of CityBean, showing each entry's code and name side by side; a
 * Holder kept in the view tag means findViewById runs only when a view is first inflated.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.CityBean;

import java.util.List;

/**
 * 省份下拉列表（assets/city.xml 的 code、name）
 */
public class SpinnerAdapter_Name extends BaseAdapter {

	private Context mContext;
	private List<CityBean> cityList;

	public SpinnerAdapter_Name(Context mContext, List<CityBean> cityList) {
		super();
		this.mContext = mContext;
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		// Only a freshly inflated view gets a Holder, so any view handed back must have come from
		// this method; getDropDownView is not overridden, so BaseAdapter uses this same view for
		// the drop-down list.
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(R.layout.spinner_item, null);
			holder.txt_code = (TextView) view.findViewById(R.id.spinner_textView1);
			holder.txt_name = (TextView) view.findViewById(R.id.spinner_textView2);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Both texts are rewritten on every call, since a reused view still holds the previous
		// entry's values.
		holder.txt_code.setText(cityList.get(position).getCode());
		holder.txt_name.setText(cityList.get(position).getName());
		return view;
	}

	class Holder {
		TextView txt_name;
		TextView txt_code;
	}
}
