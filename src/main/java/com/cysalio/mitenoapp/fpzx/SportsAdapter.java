/*
 * Adapts a list of ClassifyInfo items into ylqandtybp_item rows showing content, title, author and
 * a formatted publish date. The Holder kept in each row's tag avoids repeated view lookups when
 * rows are recycled. Images come from ImageCacheUtil on a background thread and are applied on the
 * UI thread only while the ImageView's URL tag matches the loaded URL. The backing list belongs to
 * the caller and is changed in place by setDatas and addAll, and refreshing the widget is left to
 * the caller.
 */
package com.cysalio.mitenoapp.fpzx;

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
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 体育的适配器
 */
public class SportsAdapter extends BaseAdapter {
	/**
	 * Must be an Activity so the background image thread can call runOnUiThread.
	 */
	private Context context;
	/**
	 * Not copied, so setDatas and addAll write into the list the caller passed in.
	 */
	private List<ClassifyInfo> list;
	private PolicyDao dao;
	
	public SportsAdapter(Context context, List<ClassifyInfo> list) {
		super();
		this.context = context;
		this.list = list;
		dao = new PolicyDao(context);
	}

	/**
	 * Clears first and then adds, so calling it with the adapter's own list would empty it.
	 */
	public void setDatas(List<ClassifyInfo> mDatas) {
		this.list.clear();
		this.list.addAll(mDatas);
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
		// Returns the position, so an item's id changes when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup arg2) {
		final Holder holder;
		// A row is inflated and its views cached only when no recycled row is supplied.
		if (null == conView) {

			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			conView = inflater.inflate(R.layout.ylqandtybp_item, null);
			holder.xc_ap_content = (TextView) conView
					.findViewById(R.id.xc_ap_content);
			holder.xc_ap_title = (TextView) conView
					.findViewById(R.id.xc_ap_title);
			holder.xc_ap_timeNews = (TextView) conView
					.findViewById(R.id.xc_ap_timeNews);
			holder.xc_ap_picture = (ImageView) conView
					.findViewById(R.id.xc_ap_picture);
			holder.txt_fabuzhe = (TextView) conView
					.findViewById(R.id.txt_fabuzhe);
			conView.setTag(holder);
		} else {
			holder = (Holder) conView.getTag();
		}
			final ClassifyInfo info = list.get(position);
			String content = info.getContent();
			String title = info.getTitle();
			Date timeNew = info.getPubDate();
			// 格式化日期
			SimpleDateFormat formatMonth = new SimpleDateFormat("MMdd");
			String nowDateMonth = formatMonth.format(timeNew);
			String xcTime = setformatDateMonth(nowDateMonth);
			String fabuzhe = info.getAuthorName();
			if (dao.isRead(info)) {

				conView.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				conView.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			holder.xc_ap_content.setText(content);
			holder.xc_ap_title.setText(title);
			holder.xc_ap_timeNews.setText(xcTime);
			holder.txt_fabuzhe.setText(fabuzhe);
			// Placeholder plus URL tag on every bind, so a recycled row never keeps the old
			// picture.
			holder.xc_ap_picture.setImageResource(R.drawable.logo3);
			holder.xc_ap_picture.setTag(info.getImageURL());
			// 加载图片
			if (info.getImageURL() == null || "".equals(info.getImageURL())) {
				holder.xc_ap_picture.setImageResource(R.drawable.logo3);
			} else {
				// Every bind of a row with an image URL starts a new download thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// The Activity cast that follows fails for other contexts, and that
							// failure is caught below.
							final Bitmap bitmap = ImageCacheUtil.newInstance(
									context).getBitmap(info.getImageURL());
							System.out.println("---" + info.getImageURL());
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// The tag comparison discards a bitmap whose row now belongs
									// to another item.
									if (info.getImageURL().equals(holder.xc_ap_picture.getTag())) {
										holder.xc_ap_picture.setImageBitmap(bitmap);
									}

								}
							});
						} catch (Exception e) {
							// Failures are printed only, and the row keeps the placeholder.
							e.printStackTrace();
						}
					}
				}).start();
			}

		return conView;
	}

	class Holder {
		private TextView xc_ap_content;
		private TextView xc_ap_title;
		private TextView xc_ap_timeNews;
		private ImageView xc_ap_picture;
		private TextView txt_fabuzhe;
	}

	/**
	 * Drops the leading zero of month and of day: "0601" gives 6月1日, "1109" gives 11月9日, and
	 * "0130" gives 1月30日.
	 */
	private String setformatDateMonth(String date) {
		String pre0 = date.substring(0, 1);
		String pre1 = date.substring(2, 3);

		if (pre0.equals("0") && pre1.equals("0")) {
			return date.substring(1, 2) + "月" + date.charAt(3) + "日";
		} else if (!pre0.equals("0") && pre1.equals("0")) {
			return date.substring(0, 2) + "月" + date.charAt(3) + "日";

		} else if (pre0.equals("0") && !pre1.equals("0")) {
			return date.substring(1, 2) + "月" + date.substring(2, 4) + "日";

		} else {

			return date.substring(0, 2) + "月" + date.charAt(2) + date.charAt(3)
					+ "日";
		}
	}

	/**
	 * 添加新的数据
	 * 
	 * @param mDatas
	 */
	public void addAll(List<ClassifyInfo> mDatas) {
		// Adds the new items after the existing ones, without clearing them.
		list.addAll(mDatas);
	}

}
