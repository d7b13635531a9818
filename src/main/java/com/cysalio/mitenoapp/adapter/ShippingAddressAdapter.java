/*
 * Lists UserAddress entries as rows with a name, phone and address, marking the default address
 * with a colored tag. Row views are inflated once and reused through a Holder on the view tag.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.UserAddress;

import java.util.List;

public class ShippingAddressAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference; edits made by the caller appear once the adapter is notified.
	 */
	private List<UserAddress> list;

	private LayoutInflater inflater;

	public ShippingAddressAdapter(Context context, List<UserAddress> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);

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
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.shpping_item_layout, null);
			holder.txt_shname = (TextView) convertView
					.findViewById(R.id.txt_shname);
			holder.txt_shphone = (TextView) convertView
					.findViewById(R.id.txt_shphone);
			holder.txt_shaddress = (TextView) convertView
					.findViewById(R.id.txt_shaddress);
			holder.img_shdelete = (ImageView) convertView
					.findViewById(R.id.img_shdelete);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		UserAddress info = list.get(position);
		// Concatenating with "" turns a null name or phone into the text "null" instead of
		// failing.
		holder.txt_shname.setText(info.getUserName() + "");
		holder.txt_shphone.setText(info.getPhoneNum() + "");
		// Only an isDefault value of 1 adds the prefix. It is built as HTML so that Html.fromHtml
		// can color just the tag, and the address follows it in the same string.
		if (info.getIsDefault() == 1) {
			holder.txt_shaddress
					.setText(Html
							.fromHtml("<font color='#ec5d51'>[默认]</font>"
									+ info.getAddress()));
		} else {
			holder.txt_shaddress.setText(info.getAddress() + "");
		}

		return convertView;
	}

	class Holder {
		TextView txt_shname, txt_shphone, txt_shaddress;

		ImageView img_shdelete;
	}
}
