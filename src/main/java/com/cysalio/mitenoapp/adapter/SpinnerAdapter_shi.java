/*
 * Feeds an adapter view such as a spinner from a list of RegionInfo rows, each drawn as a two-text
 * item showing the region id and its caption. The constructor keeps the list it is given, and the
 * position doubles as the item id.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.RegionInfo;

import java.util.List;

public class SpinnerAdapter_shi extends BaseAdapter{
	
	private Context mContext;
	private List<RegionInfo> regionInfoList;
	

	public SpinnerAdapter_shi(Context mContext, List<RegionInfo> regionInfoList) {
		super();
		this.mContext = mContext;
		this.regionInfoList = regionInfoList;
	}

	@Override
	public int getCount() {
		return regionInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return regionInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(R.layout.spinner_item, null);
			holder.txt_code=(TextView) view.findViewById(R.id.spinner_textView1);
			holder.txt_name=(TextView) view.findViewById(R.id.spinner_textView2);
			view.setTag(holder);
		}else {
			holder = (Holder) view.getTag();
		}
		
		 holder.txt_code.setText(regionInfoList.get(position).getRegionId());
		 holder.txt_name.setText(regionInfoList.get(position).getCaption());
		return view;
	}

	class Holder {
		 TextView txt_name;
		 TextView txt_code;
	    }

}
