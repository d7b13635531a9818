/*
 * Shows a list of UserGoods as rows with the goods name, its use count and an action button whose
 * background depends on which card keyword appears in the goods name. Rows are recycled through a
 * Holder kept in the view tag. Taps on the action button go to the MallItemClickNextWangDo set by
 * setClickItemDo, or show a short toast if none is set.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.UserGoods;

import java.util.List;

public class MallUselogAdapter extends BaseAdapter {

	private List<UserGoods> list;
	private LayoutInflater inflater;
	private MallItemClickNextWangDo clickItemDo;
	private Context context;

	public MallItemClickNextWangDo getClickItemDo() {
		return clickItemDo;
	}

	public void setClickItemDo(MallItemClickNextWangDo clickItemDo) {
		this.clickItemDo = clickItemDo;
	}

	public MallUselogAdapter(Context context, List<UserGoods> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, since its size is read directly.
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
	public View getView(final int pos, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_malluselog_list_item,
					null);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.malluselog_itemsp);
			holder.txt_date = (TextView) convertView
					.findViewById(R.id.malluselog_itemsj);
			holder.txt_state = (TextView) convertView
					.findViewById(R.id.malluselog_itemCZ);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		UserGoods userGoods = list.get(pos);
		int useCount = userGoods.getUseCount();
		// The use count fills txt_date and also picks the card button background below.
		holder.txt_date.setText(useCount + "");

		String goodsName = userGoods.getGoodsName();
		// The name colour is set on every bind so a recycled row always starts black.
		holder.txt_name.setTextColor(convertView.getResources().getColor(
				R.color.black));
		if (!TextUtils.isEmpty(goodsName)) {
			holder.txt_name.setText(Html.fromHtml(goodsName));
		} else {
			// An empty name shows "...." but goodsName gets a fixed fallback so the keyword checks
			// below never see null; that fallback holds neither card keyword, so such rows reach
			// the last branch.
			goodsName = "雨露计划";
			holder.txt_name.setText("....");
		}

		holder.txt_state.setText("操作");
		// Keywords are checked in order: a name with the first keyword gets the view background,
		// one with the second gets the use background when useCount is above 0 (for example 2) and
		// the used background at 0.
		if (goodsName.indexOf("充值卡") >= 0) {
			setTextViewBgDrw(holder.txt_state, R.drawable.malllog_view);
		} else if (goodsName.indexOf("补签卡") != -1) {
			if (useCount > 0) {
				setTextViewBgDrw(holder.txt_state, R.drawable.malllog_use);
			} else {
				setTextViewBgDrw(holder.txt_state, R.drawable.malllog_used);
			}
		} else {
			setTextViewBgDrw(holder.txt_state, R.drawable.malllog_used);
			// Only this branch sets "----"; card items get the row layout's text back above.
			holder.txt_state.setText("----");
		}

		holder.txt_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickItemDo != null) {
					clickItemDo.onItemClickNextWantdo(v, pos);
				} else {
					Toast.makeText(context, "点击错误", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	private Drawable resDrawable(int id) {
		return context.getResources().getDrawable(id);
	}

	/**
	 * Resolves the drawable through the context's resources and sets it as the view's background.
	 */
	private void setTextViewBgDrw(TextView txt, int bgdrawable) {
		txt.setBackgroundDrawable(resDrawable(bgdrawable));
	}

	class Holder {
		private TextView txt_name;
		private TextView txt_date;
		private TextView txt_state;
	}

	public interface MallItemClickNextWangDo {
		void onItemClickNextWantdo(View view, int position);
	}
}
