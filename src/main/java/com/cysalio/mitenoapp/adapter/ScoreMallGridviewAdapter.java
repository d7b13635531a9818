/*
 * Feeds a grid of GoodsMallItem cells, each showing a name whose color reflects the item's
 * selected value. dataList is public and may be null, in which case getCount reports zero and the
 * grid shows no cells.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.GoodsMallItem;

import java.util.List;

public class ScoreMallGridviewAdapter extends BaseAdapter {
	private Context context;

	public List<GoodsMallItem> dataList;

	public ScoreMallGridviewAdapter(Context context, List<GoodsMallItem> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public GoodsMallItem getItem(int position) {
		// Returns null for a null or empty list; with a non-empty list, an out-of-range position
		// still throws from List.get.
		if (dataList == null || dataList.size() == 0) {
			return null;
		}
		return dataList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mallscore_grideview_item, null);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.mallScoreGitem_txt);
			holder.img_icon = (ImageView) convertView
					.findViewById(R.id.mallScoreGitem_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsMallItem info = getItem(position);
		// A null or empty name shows "--", so a recycled cell never keeps an older name.
		if (!TextUtils.isEmpty(info.getName())) {
			holder.txt_name.setText(info.getName());
		} else {
			holder.txt_name.setText("--");
		}

		// A selected value of 2 uses the resource blue, 1 uses red and any other value uses black.
		// The color is set on every bind so that a recycled cell does not carry the previous
		// item's color.
		if (info.getSelected() == 2) {
			holder.txt_name.setTextColor(resColor(R.color.malluselog_itemblue1));
		}else if(info.getSelected() == 1){
			holder.txt_name.setTextColor(Color.RED);
		} else {
			holder.txt_name.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	private int resColor(int id) {
		return context.getResources().getColor(id);
	}

	class ViewHolder {
		TextView txt_name;

		ImageView img_icon;
	}
}
