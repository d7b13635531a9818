package com.cysalio.mitenoapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Contacts;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

import java.util.List;

/**
 * Contact list showing name and office phone, with the avatar loaded off the UI thread.
 */
public class ChitChatAdapter extends BaseAdapter {
	
	private Context context;
	private List<Contacts> listGroup;

	public ChitChatAdapter(Context context, List<Contacts> listGroup) {
		super();
		this.context = context;
		this.listGroup = listGroup;
	}

	@Override
	public int getCount() {
		
		return listGroup.size();
	}

	@Override
	public Object getItem(int position) {
		
		return listGroup.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoled holed = null;
		if (convertView == null) {
			holed = new viewHoled();
			// Inflating with parent and false keeps the layout params from the row XML without
			// attaching the view.
			convertView = LayoutInflater.from(context).inflate(R.layout.chitchat_item, parent,
					false);
			holed.img_head = (ImageView) convertView
					.findViewById(R.id.chit_head);
			
			holed.name=(TextView)convertView.findViewById(R.id.chit_name);
			holed.phone=(TextView)convertView.findViewById(R.id.chit_phone);
			

			convertView.setTag(holed);
		} else {
			holed = (viewHoled)convertView.getTag();
		}

		final Contacts men = listGroup.get(position);
		
		String str_name=men.getUsername();
		String str_phone=men.getOfficetel();
	
		if(!TextUtils.isEmpty(str_name)){
			holed.name.setText(str_name);
		}else{
			// A single space rather than "", which may keep the row height when the name is
			// missing.
			holed.name.setText(" ");
		}
		if(!TextUtils.isEmpty(str_phone)){
			holed.phone.setText(str_phone);
		}else{
			holed.phone.setText("");
		}
		
		// Final copy so the background thread can reach the holder.
		final viewHoled vieho = holed;
		if (!TextUtils.isEmpty(men.getHeadImage())) {
			// A new thread per bind, with no cancellation; if the view is recycled before the load
			// finishes, it may show another row's avatar.
			new Thread(new Runnable() {
				public void run() {
					
					Bitmap bp;
					try {
						bp = ImageCacheUtil.newInstance(context).getBitmap(
								men.getHeadImage());
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								vieho.img_head.setImageBitmap(bp);
								
							}
						});
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			// The placeholder is set straight away only when the contact has no head image.
			vieho.img_head.setImageResource(R.drawable.logo3);
		}
		return convertView;
	}

	class viewHoled{
		private ImageView img_head;
		private TextView name,phone;
	}
}
