/*
 * Lists UserGoods as read-only rows of carrier name, card id and card password, recycling rows
 * through a Holder kept in the view tag.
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
import com.cysalio.mitenoapp.entity.UserGoods;

import java.util.List;

public class MallUseloglookAdapter extends BaseAdapter {

	private List<UserGoods> list;
	private LayoutInflater inflater;

	public MallUseloglookAdapter(Context context, List<UserGoods> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.item_malluselog_listlook_item, parent, false);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.malluselog_lookitem1);
			holder.txt_acount = (TextView) convertView
					.findViewById(R.id.malluselog_lookitem2);
			holder.txt_world = (TextView) convertView
					.findViewById(R.id.malluselog_lookitem3);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		UserGoods userGoods = list.get(pos);
		String carrName = userGoods.getCarrName();
		String cardId = userGoods.getCardId();
		String cardPassword = userGoods.getCardPassword();

		// An empty or null carrier name falls back to a fixed caption.
		if (!TextUtils.isEmpty(carrName)) {
			holder.txt_name.setText(carrName);
		} else {
			holder.txt_name.setText("雨露计划");
		}

		// Id and password are shown only as a pair: if either is null or empty, both fields show
		// "----".
		if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(cardPassword)) {
			holder.txt_acount.setText("----");
			holder.txt_world.setText("----");
		} else {
			holder.txt_acount.setText(cardId + "");
			holder.txt_world.setText(cardPassword + "");
		}
		return convertView;
	}

	class Holder {
		private TextView txt_name;
		private TextView txt_acount;
		private TextView txt_world;
	}
}
