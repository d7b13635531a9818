/*
 * Lists UserGoods records as rows with a purchase date, a goods name, a score cost and an icon
 * chosen by keywords in the name. The list is typed List<?>, but getView casts each element to
 * UserGoods, so every element must be one.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.UserGoods;
import com.cysalio.mitenoapp.utils.DataFormatUtils;

import java.util.List;

public class ScoreDetailAdapter extends BaseAdapter {
	private Context context;

	private List<?> list;

	public ScoreDetailAdapter(Context context, List<?> list) {
		this.list = list;

		this.context = context;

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
		ViewHolder holder;

		// Views are found once per inflated row and kept in a ViewHolder on the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_scoreuse_item, null);

			holder.txt_date = (TextView) convertView
					.findViewById(R.id.itemScoreuse_date);
			holder.img_icon = (ImageView) convertView
					.findViewById(R.id.itemScoreuse_icon);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.itemScoreuse_name);
			holder.txt_score = (TextView) convertView
					.findViewById(R.id.itemScoreuse_score);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserGoods info = (UserGoods) list.get(position);
		// A null or empty buy date shows a dotted placeholder; otherwise the date is formatted by
		// DataFormatUtils.setformatDateHelp.
		if (info.getBuyDate() != null && !"".equals(info.getBuyDate())) {
			String dateStr = DataFormatUtils.setformatDateHelp(info
					.getBuyDate());
			holder.txt_date.setText(dateStr);
		} else {
			holder.txt_date.setText("....");
		}
		String name = info.getGoodsName();
		// An empty name shows a placeholder, and a fixed fallback name is kept only for the icon
		// choice below. That fallback contains neither keyword, so the default logo is used.
		if (TextUtils.isEmpty(name)) {
			holder.txt_name.setText("....");
			name = "雨露百事通";
		} else {
			// Html.fromHtml renders any markup in the goods name instead of showing it as literal
			// text.
			holder.txt_name.setText(Html.fromHtml(name));
		}
		if (!TextUtils.isEmpty(info.getFeeScore() + "")) {
			holder.txt_score.setText("花费积分 " + info.getFeeScore());
		} else {
			holder.txt_score.setText("花费积分--");
		}
		
		 // The keywords are checked in order: a recharge-card name gets the phone icon, then a
		 // make-up-card name gets the calendar icon, and any other name gets the logo.
		 if (name.indexOf("充值卡") >= 0 ) {
			holder.img_icon.setImageResource(R.drawable.score_phone);
		} else if (name.indexOf("补签卡") != -1) {
			holder.img_icon.setImageResource(R.drawable.score_calender);
		} else {
			holder.img_icon.setImageResource(R.drawable.logo3);
		}

		return convertView;
	}

	private int resColor(int id) {
		return context.getResources().getColor(id);
	}

	class ViewHolder {

		private ImageView img_icon;

		private TextView txt_date;

		private TextView txt_name;

		private TextView txt_score;

	}
}
