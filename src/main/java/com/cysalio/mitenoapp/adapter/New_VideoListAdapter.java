/*
 * Feeds a list view with rows for EntertainmentInfo items, recycling each row through a Holder
 * kept in the view's tag so child lookups happen once per inflated row. getView fills in the
 * title, a short month/day date from setformatDateMonth, the author, and the praise and hit
 * counts, then puts the logo3 placeholder in the image slot. When the item has an image URL, a new
 * background thread fetches the bitmap through ImageCacheUtil and posts it to the UI thread
 * through the context cast to Activity, so the adapter must be built with an Activity context. The
 * URL is stored as the ImageView's tag, and a late bitmap is applied only if the tag still
 * matches.
 */
package com.cysalio.mitenoapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class New_VideoListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's own list, not a copy, so changes the caller makes show up once the list view
	 * refreshes.
	 */
	private List<EntertainmentInfo> list;

	public New_VideoListAdapter(Context context, List<EntertainmentInfo> list) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertview, ViewGroup parent) {
		Holder holder = null;
		if (convertview == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			// Inflating with a null parent means the root layout params from the XML are not
			// applied; the row is kept in the tag below and reused while the list recycles it.
			convertview = inflater.inflate(R.layout.new_videolist_item, null);
			holder.xc_ap_title = (TextView) convertview
					.findViewById(R.id.xc_ap_title);
			holder.xc_ap_timeNews = (TextView) convertview
					.findViewById(R.id.xc_ap_timeNews);
			holder.txt_fabuzhe = (TextView) convertview
					.findViewById(R.id.txt_fabuzhe);
			holder.xc_ap_picture = (ImageView) convertview
					.findViewById(R.id.xc_ap_picture);
			holder.xc_ap_cha = (TextView) convertview
					.findViewById(R.id.xc_ap_cha);
			holder.xc_ap_zan = (TextView) convertview
					.findViewById(R.id.xc_ap_zan);
			convertview.setTag(holder);
		} else {
			holder = (Holder) convertview.getTag();
		}
		// Declared final so the background and UI-thread runnables can capture it.
		final EntertainmentInfo info = list.get(position);
		String title = info.getTitle();
		Date date = info.getPubDate();
		// The MMdd pattern always yields four digits, which is what setformatDateMonth indexes
		// into.
		SimpleDateFormat simpleDateFormatM = new SimpleDateFormat("MMdd");
		String strM = "" + simpleDateFormatM.format(date);
		
		
		String Mdata = setformatDateMonth(strM);
		
		holder.xc_ap_title.setText(title);
		// The 18 dp text size is applied again on every bind, whatever size the layout defines.
		holder.xc_ap_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		holder.xc_ap_timeNews.setText(Mdata); 
		holder.txt_fabuzhe.setText(info.getAuthor());
		// Appending an empty string turns the count into text before it is shown.
		holder.xc_ap_zan.setText(info.getPraiseHit() + "");
		holder.xc_ap_cha.setText(info.getHit() + "");
		// The placeholder is set first so a recycled row does not keep showing the previous item's
		// bitmap while the new one loads.
		holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		holder.xc_ap_picture.setTag(info.getImageURL());
		if (info.getImageURL() != null && !"".equals(info.getImageURL())) {
			final Holder finalHolder = holder;
			// Each bind of a row that has an image starts its own thread, so scrolling back to a
			// row fetches again through ImageCacheUtil.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ImageCacheUtil fetcher = ImageCacheUtil
								.newInstance(context);
						final Bitmap bitmap = fetcher.getBitmap(info
								.getImageURL());
						System.out.println("视频的图片URl---" + info.getImageURL());
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The holder may by now belong to a recycled row, so the bitmap is
								// only set if the row still shows this item's image URL.
								if (info.getImageURL().equals(finalHolder.xc_ap_picture.getTag())) {
									finalHolder.xc_ap_picture
											.setImageBitmap(bitmap);
								}
							}
						});
						
					} catch (Exception e) {
						// A failed fetch or UI post is only logged, and the row keeps the
						// placeholder.
						e.printStackTrace();
					}
				}
			}).start();
		} else {

			holder.xc_ap_picture.setImageResource(R.drawable.logo3);
		}
		return convertview;
	}
	
	/**
	 * Strips leading zeros from a four-character MMdd string and adds the 月 and 日 markers. t is
	 * the first month digit and q the first day digit: "0305" gives "3月5日", "1105" gives "11月5日",
	 * "0315" gives "3月15日" and "1215" gives "12月15日". Input shorter than four characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private String setformatDateMonth(String news) {
		// 月
		String Monthdata = "";
		String t = news.substring(0, 1);
		String q = news.substring(2, 3);

		if (t.equals("0") && q.equals("0")) // 都是0
		{
			String month = news.substring(1, 2);
			String dayhh = news.substring(3, 4);
			Monthdata = month + "月" + dayhh + "日";
		} else if (!t.equals("0") && q.equals("0")) // 10月以后且日期为个位数
		{
			String monthss = news.substring(0, 2);
			String dayhh2 = news.substring(3, 4);
			Monthdata = monthss + "月" + dayhh2 + "日";
		} else if (t.equals("0") && !q.equals("0")) {

			String monthsss = news.substring(1, 2);
			String dayhh4 = news.substring(2, 3);
			String dayhh5 = news.substring(3, 4);
			Monthdata = monthsss + "月" + dayhh4 + dayhh5 + "日";
		} else {
			Monthdata = news.substring(0, 2) + "月" + news.charAt(2)
					+ news.charAt(3) + "日";
		}
		return Monthdata;
	}	

	/**
	 * Caches the row's child views; the fields are filled once when the row is inflated and reused
	 * on every later bind.
	 */
	class Holder {
		private TextView xc_ap_title;
		private TextView xc_ap_content;
		private TextView txt_fabuzhe;
		private ImageView xc_ap_picture;
		private TextView xc_ap_timeNews;
		private TextView xc_ap_zan;
		private TextView xc_ap_cha;
	}

}
