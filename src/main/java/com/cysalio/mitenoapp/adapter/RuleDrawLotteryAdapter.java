/*
 * Binds a list of LotteryPrizes to list rows, each showing a time and a prize text. Rows are
 * recycled through a Holder stored as the view tag, so each bind must overwrite both text views.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.LotteryPrizes;

import java.util.List;

public class RuleDrawLotteryAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * Held by reference and not copied; getCount and getView read it live, so the caller's changes
	 * show once the adapter is notified.
	 */
	private List<LotteryPrizes> list;

	private LayoutInflater inflater;

	public RuleDrawLotteryAdapter(Context context, List<LotteryPrizes> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context=context;

	}

	@Override
	public int getCount() {
		return list.size();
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
		Holder holder;
		
		// The first use of a row inflates the layout and caches its two text views in a Holder;
		// later uses read the Holder back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.ruleitem_drawlott_list_item,
					null);
			holder.txt_date = (TextView) convertView
					.findViewById(R.id.rule_drawTime);
			holder.rule_drawjp=(TextView) convertView.findViewById(R.id.rule_drawjp);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		LotteryPrizes info = list.get(position);
		// An empty or null value sets blank text instead of skipping the call, since a recycled
		// row would otherwise keep the previous item's text.
		if (!TextUtils.isEmpty(info.getGettime())) {
			holder.txt_date.setText(info.getGettime());
		}
		else {
			holder.txt_date.setText("");
		}
		if(!TextUtils.isEmpty(info.getPrizes())){
			holder.rule_drawjp.setText(info.getPrizes());
		} else {
			holder.rule_drawjp.setText("");
		}
		

		return convertView;
	}

	class Holder {
		private TextView txt_date,rule_drawjp;
	}
}
