/*
 * Lists Contacts with name, office phone and head image. Head images are fetched off the UI thread
 * on a static pool shared by all instances, through ImageCacheUtil, and applied back on the UI
 * thread through the Activity's runOnUiThread. The ImageView's tag holds the URL the row currently
 * shows, so a late result for a row that has since been recycled is dropped. The context must be
 * an Activity for that hand-back to work.
 */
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChitChatAdapter extends BaseAdapter {
	
	private Context context;
	private List<Contacts> listGroup;
	// Unbounded queue: a fast scroll never gets a load refused.
	private static final ExecutorService headLoader = Executors.newFixedThreadPool(3);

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
			// Inflating against the parent without attaching gives the row the parent's layout
			// params.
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
			holed.name.setText(" ");
		}
		if(!TextUtils.isEmpty(str_phone)){
			holed.phone.setText(str_phone);
		}else{
			holed.phone.setText("");
		}
		
		final viewHoled vieho = holed;
		// The tag is set before the empty check, so even a contact without an image replaces the
		// old URL and blocks a pending load for the previous contact.
		vieho.img_head.setTag(men.getHeadImage());
		if (!TextUtils.isEmpty(men.getHeadImage())) {
			// Loads run on a shared pool; a result is applied only if the view is still bound
			// to the same image.
			vieho.img_head.setImageResource(R.drawable.logo3);
			headLoader.execute(new Runnable() {
				public void run() {
					
					Bitmap bp;
					try {
						bp = ImageCacheUtil.newInstance(context).getBitmap(
								men.getHeadImage());
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								// For example, if the row was rebound to contact B while A's image
								// was loading, the tag now holds B's URL and A's bitmap is thrown
								// away.
								if (men.getHeadImage().equals(vieho.img_head.getTag())) {
									vieho.img_head.setImageBitmap(bp);
								}
								
							}
						});
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			});
		} else {
			// The placeholder stays when the contact has no head image.
			vieho.img_head.setImageResource(R.drawable.logo3);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views and is stored as the view tag.
	 */
	class viewHoled{
		private ImageView img_head;
		private TextView name,phone;
	}
}
