/*
 * Binds ClassifyInfo policy items to rows with a title, an HTML summary and a picture loaded in
 * the background. A PolicyDao built from the context decides, for each item, whether the row is
 * drawn in the read or the unread style. Clicks on a row's txt_fpzxqxsc view go to the
 * OnClickNewPolicyAdapterItem set with setClickNewPolicyAdapterItem. For pictures, getView shows a
 * placeholder and tags the ImageView with the URL. A worker thread then fetches the bitmap through
 * ImageCacheUtil and posts it with runOnUiThread, so the context must be an Activity.
 */
package com.cysalio.mitenoapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

import java.util.List;

/**
 * 政策补贴数据适配器
 */
public class New_PolicyAdapter extends BaseAdapter {

	private Context context;

	private List<ClassifyInfo> list;
	
	/**
	 * Asked through isRead on every bind to choose the row style.
	 */
	private PolicyDao dao;

	/**
	 * Called from row clicks without a null check, so it must be set before one happens.
	 */
	private OnClickNewPolicyAdapterItem clickNewPolicyAdapterItem;

	public OnClickNewPolicyAdapterItem getClickNewPolicyAdapterItem() {
		return clickNewPolicyAdapterItem;
	}

	public void setClickNewPolicyAdapterItem(
			OnClickNewPolicyAdapterItem clickNewPolicyAdapterItem) {
		this.clickNewPolicyAdapterItem = clickNewPolicyAdapterItem;
	}

	public New_PolicyAdapter(Context context, List<ClassifyInfo> list) {
		this.context = context;
		this.list = list;
		// One dao is made per adapter from the same context used for inflating and resources.
		dao = new PolicyDao(context);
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
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		// Inflation and view lookups happen only for a new row; a recycled one reuses its tagged
		// Holder.
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			holder = new Holder();
			view = layoutInflater.inflate(R.layout.new_policy_item, null);
			holder.xc_ap_content = (TextView) view
					.findViewById(R.id.xc_ap_content);// 政策补贴内容
			holder.xc_ap_title = (TextView) view.findViewById(R.id.xc_ap_title);
			holder.txt_fpzxqxsc = (TextView) view
					.findViewById(R.id.txt_fpzxqxsc);
			holder.xc_ap_picture = (ImageView) view
					.findViewById(R.id.xc_ap_picture);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final ClassifyInfo info = list.get(position);
		String content = info.getContent();
		String title = info.getTitle();
		// Replaced on each bind so a recycled row reports its current item and position.
		holder.txt_fpzxqxsc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickNewPolicyAdapterItem.OnClickNewPolicyItem(v, info,
						position);
			}
		});
		// Read items get the digest colour and the selector background, unread ones get the title
		// colour and a white background. Both branches set both properties, so a recycled row
		// never keeps the previous item's style.
		if (dao.isRead(info)) {
			holder.xc_ap_title.setTextColor(context.getResources().getColor(R.color.newslist_item_digest_selector));
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newslist_item_selector));
		}else{
			holder.xc_ap_title.setTextColor(context.getResources().getColor(R.color.newslist_item_title_selector));
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		// 绑定数据
		if (!TextUtils.isEmpty(content)) {
			holder.xc_ap_content.setText(Html.fromHtml(content));
		} else {
			holder.xc_ap_content.setText("暂无简介");
		}
		holder.xc_ap_title.setText(title);
		// The placeholder goes in first and the tag names the URL this row now expects, so a
		// recycled row shows no stale picture.
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		holder.xc_ap_picture.setTag(info.getImageURL());

		// A null or empty URL starts no thread and keeps the placeholder.
		if (info.getImageURL() != null && !"".equals(info.getImageURL())) {
			final Holder viewHolder = holder;
			// One thread is started per bind; the bitmap is only shown while the row still shows
			// this item's URL.
			new Thread(new Runnable() {
				public void run() {
					final Bitmap bitmap;
					try {
						// On the worker thread, any exception from the fetch or the Activity cast
						// is printed and the placeholder remains.
						bitmap = ImageCacheUtil.newInstance(context)
								.getBitmap(info.getImageURL());
						System.out.println("---" + info.getImageURL());
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								if (info.getImageURL().equals(viewHolder.xc_ap_picture.getTag())) {
									viewHolder.xc_ap_picture.setImageBitmap(bitmap);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		}
		return view;
	}

	class Holder {
		private TextView xc_ap_content;
		private TextView xc_ap_title;
		private TextView txt_fpzxqxsc;
		private ImageView xc_ap_picture;
	}

	/**
	 * 响应政策补贴点击服务器数据接口
	 */
	public interface OnClickNewPolicyAdapterItem {
		/**
		 * @param view 接口视图标识
		 * @param info 政策补贴实体类
		 * @param position 位置
		 */
		void OnClickNewPolicyItem(View view, ClassifyInfo info, int position);

	}

}
