/*
 * Binds a list of PublishHelp records to list rows, filling each row with a formatted publish
 * time, item name, description, love number and a status label. getView reuses row views through a
 * ViewHolder kept in the view's tag, and sets every field on each bind so recycled rows show no
 * stale text. The remove icon on each row reports taps to the OnClickWYDAdaterItem set through
 * setAdaterItem, passing the row's item and position.
 */
package com.cysalio.mitenoapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.utils.DateTools;

import java.util.List;

public class LoveGroupWYDAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PublishHelp> list;
	private OnClickWYDAdaterItem adaterItem;

	public OnClickWYDAdaterItem getAdaterItem() {
		return adaterItem;
	}

	public void setAdaterItem(OnClickWYDAdaterItem adaterItem) {
		this.adaterItem = adaterItem;
	}

	public LoveGroupWYDAdapter(Context context, List<PublishHelp> list) {

		this.inflater = LayoutInflater.from(context);
		this.list = list;

	}

	@Override
	public int getCount() {

		// A null list counts as zero rows, so the list view asks getView for no rows in that case.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {

		return list.get(i);
	}

	@Override
	public long getItemId(int i) {

		// Row ids are just positions, so an item's id shifts when items before it are added or
		// removed.
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated and its child views looked up once; a recycled row takes the same
		// holder back from its tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lovewydlist_item, null);

			holder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_itemDonateLove_time);
			holder.txt_loveNo = (TextView) convertView
					.findViewById(R.id.txt_itemDonateLove_loveNo);// 爱心编号
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_itemDonateLove_name);
			holder.txt_desc = (TextView) convertView
					.findViewById(R.id.txt_itemDonateLove_desc);
			holder.img_remove = (ImageView) convertView
					.findViewById(R.id.img_itemDonateLove_remove);
			holder.img_type = (TextView) convertView
					.findViewById(R.id.img_itemDonateLove_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PublishHelp item = list.get(position);

		// 发布时间
		if (item.getPublishTime() != null && !"".equals(item.getPublishTime())) {
			// Formatting is left to DateTools; a null or empty publish time shows "--" instead.
			String dateTime = DateTools.setformatDateHelp(item.getPublishTime());
			holder.txt_time.setText(dateTime + "");
		} else {
			holder.txt_time.setText("--");
		}

		// 名称
		if ("".equals(item.getItemsName()) || item.getItemsName() == null) {
			// Name, description and love number each treat null, empty and the literal text "null"
			// alike and show an empty field.
			holder.txt_name.setText("");
		} else {
			if ("null".equals(item.getItemsName())) {
				holder.txt_name.setText("");
			} else {
				holder.txt_name.setText(item.getItemsName() + "");
			}
		}
		// 说明
		if ("".equals(item.getReadme()) || item.getReadme() == null) {
			holder.txt_desc.setText("");
		} else {
			if ("null".equals(item.getReadme())) {
				holder.txt_desc.setText("");
			} else {
				holder.txt_desc.setText(item.getReadme() + "");
			}
		}

		// 爱心编号
		if ("".equals(item.getLoveNo()) || item.getLoveNo() == null) {
			holder.txt_loveNo.setText("");
		} else {
			if ("null".equals(item.getLoveNo())) {
				holder.txt_loveNo.setText("");
			} else {
				holder.txt_loveNo.setText(item.getLoveNo());
			}
		}

		// 状态
		holder.img_type.setVisibility(View.VISIBLE);
		// A present loveStatus picks the label from codes 0 to 4, and only code 0 shows the remove
		// icon; for example a status of 1 sets its own label and hides the icon.
		if (item.getLoveStatus() != null && !"".equals(item.getLoveStatus())) {
			if (item.getLoveStatus() == 0) {
				holder.img_type.setText("爱心待认领");
				holder.img_remove.setVisibility(View.VISIBLE);
			} else if (item.getLoveStatus() == 1) {
				holder.img_type.setText("爱心在路上");
				holder.img_remove.setVisibility(View.GONE);
			} else if (item.getLoveStatus() == 2) {
				holder.img_type.setText("爱心已收到");
				holder.img_remove.setVisibility(View.GONE);
			} else if (item.getLoveStatus() == 3) {
				holder.img_type.setText("爱心已回收");
				holder.img_remove.setVisibility(View.GONE);
			} else if (item.getLoveStatus() == 4) {
				holder.img_type.setText("爱心待发送");
				holder.img_remove.setVisibility(View.GONE);
			} else {
				// An unknown status hides the label; the reset above the status check restores its
				// visibility on reuse.
				holder.img_type.setVisibility(View.GONE);
			}
		} else {
			// Without a loveStatus, an applyStatus of 0 gives the same label as loveStatus 0; any
			// other or missing applyStatus hides the label.
			if (item.getApplyStatus() != null && !"".equals(item.getApplyStatus())) {
				if (item.getApplyStatus() == 0) {
					holder.img_type.setText("爱心待认领");
				} else {
					holder.img_type.setVisibility(View.GONE);
				}
			} else {
				holder.img_type.setVisibility(View.GONE);
			}
		}

		// A new listener is made on each bind so it captures this row's item and position rather
		// than those of the view's earlier use.
		holder.img_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				adaterItem.onClickWYDItem(v, item, position);

			}

		});
		return convertView;
	}

	/**
	 * Caches a row's child views; img_type holds the status label as a TextView.
	 */
	class ViewHolder {

		TextView txt_time, txt_name, txt_desc, txt_loveNo;
		ImageView img_remove;
		TextView img_type;

	}

	/**
	 * Receives taps on a row's remove icon together with the row's item and its position in the
	 * list.
	 */
	public interface OnClickWYDAdaterItem {
		public void onClickWYDItem(View v, PublishHelp item, int position);

	}
}
