/*
 * Lists UserInfo entries, some marked as section titles and the rest as friends, choosing
 * friendsseg_layout for titles and friend_item for ordinary rows. Both kinds show the wrapped
 * SysUser's avatar, username and login name. getView inflates a fresh view on every call and
 * ignores convertView, so the two layouts never get mixed up by recycling. Avatars load on a
 * background thread through setImageView and are set on the UI thread, which needs an Activity
 * context.
 */
package com.cysalio.mitenoapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

import java.util.List;

/**
 * 好友分组适配器
 * 
 */
public class FriendsSegAdapter extends BaseAdapter {
	private List<UserInfo> list = null;
	private Context context = null;
	private LayoutInflater inflater = null;

	public FriendsSegAdapter(Context context, List<UserInfo> list) {
		super();
		this.list = list;
		this.context = context;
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
		UserInfo info = list.get(position);
		View view = null;
		// A new Holder on every call, since no row is ever reused.
		Holder holder = new Holder();
		// 分组标题和普通项使用不同的布局
		if (info.isTitle()) {
			view = inflater.inflate(R.layout.friendsseg_layout, null);
			//利用holder对UI加载
			holder.img=((ImageView) view.findViewById(R.id.img_header));
			holder.txt_username=((TextView) view.findViewById(R.id.txt_username));
			holder.txt_content=((TextView) view.findViewById(R.id.txt_content));
			view.setTag(holder);
		} else {
			view = inflater.inflate(R.layout.friend_item, null);
			holder.img=((ImageView) view.findViewById(R.id.img_header));
			holder.txt_username=((TextView) view.findViewById(R.id.txt_username));
			holder.txt_content=((TextView) view.findViewById(R.id.txt_content));
			view.setTag(holder);
		}
		//从list中获取数据
		if(info.getSysUser().getHeadimage()!=null){
			String url = "http://app.example/yulu/"+info.getSysUser().getHeadimage();
			setImageView(holder.img, url);
		}
		holder.txt_username.setText(info.getSysUser().getUsername());
		holder.txt_content.setText(info.getSysUser().getLoginname());
		return view;
	}
	/**
	 * 设置图片
	 * @param img
	 * @param url
	 */
	private void setImageView(final ImageView img,final String url){
		  new Thread(new Runnable() {
		    public void run() {
		       final Bitmap bitmap = ImageCacheUtil.newInstance(context).getBitmap(url);
		       ((Activity) context).runOnUiThread(new Runnable() {
		        public void run() {
		       	 img.setImageBitmap(bitmap);
		         }	
		      });
		    }
		  }).start();
		}

	class Holder {
		TextView txt_username;
		TextView txt_content;
		ImageView img;
	}
}
