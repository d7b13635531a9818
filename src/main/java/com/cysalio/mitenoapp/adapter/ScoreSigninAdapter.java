/*
 * Renders a sign-in calendar grid of SignCalendar cells for a given month and day. Each cell's
 * look depends on whether it belongs to the previous month, how its day compares with today, and
 * its sign and buqian flags. When birthday is non-empty, its first two digits set a day below
 * which past days of this month cannot be acted on, and previous-month cells become inert.
 * Actionable cells get a click listener through viewOnClick, which reports the position and
 * today's day to the registered signItemOnClickSelect.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.SignCalendar;

import java.util.List;

public class ScoreSigninAdapter extends BaseAdapter {
	private Context context;

	private List<SignCalendar> list_calendar;

	/**
	 * May be null or empty. When it is not, its first two characters must be digits, because
	 * getView parses them with Integer.parseInt.
	 */
	private String birthday;

	/**
	 * month is compared against 1 to wrap the previous month to 12; today is compared with each
	 * cell's day to pick its state.
	 */
	private int month, today;

	/**
	 * Optional; while it is null, taps on actionable cells do nothing.
	 */
	private signItemOnClickSelect itemClicksign;

	public signItemOnClickSelect getItemClicksign() {
		return itemClicksign;
	}

	public void setItemClicksign(signItemOnClickSelect itemClicksign) {
		this.itemClicksign = itemClicksign;
	}

	public ScoreSigninAdapter(Context context, String birthday, int month,
			int day, List<SignCalendar> list_calendar) {
		this.context = context;
		this.birthday = birthday;
		this.month = month;
		this.today = day;
		this.list_calendar = list_calendar;
	}

	@Override
	public int getCount() {
		return list_calendar.size();
	}

	@Override
	public Object getItem(int position) {
		return list_calendar.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sign_gridview_item, null);
			holder.txt_date = (TextView) convertView
					.findViewById(R.id.signitem_txt1);
			holder.txt_state = (TextView) convertView
					.findViewById(R.id.signitem_txt2);
			holder.img_q = (ImageView) convertView
					.findViewById(R.id.signitem_img1);
			holder.line_r = convertView.findViewById(R.id.signitem_line1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignCalendar signCal = list_calendar.get(position);

		final int posi = position;
		// Two near-parallel branches follow. They differ only for previous-month cells and for
		// past days before the birthday day, so a change to the shared states must be made in
		// both.
		if (!TextUtils.isEmpty(birthday)) {
			// For example, a birthday string starting with "12" gives a bir of 12. With today set
			// to 20, past days 1 to 11 render as grey, inert sign-in text, while days 12 to 19 get
			// their signed or make-up state.
			int bir = Integer.parseInt(birthday.substring(0, 2));

			if (signCal.isBeforeMonth()) {
				// The previous month's number wraps from January to 12, and the initial assignment
				// is always overwritten.
				int months = this.month;
				if (this.month==1) {
					months=12;
				} else {
					months=this.month-1;
				}
				holder.txt_date.setText(months + "月"+signCal.getDayTime()+"日");
				viewSetBgclor(holder.txt_date, R.color.sign_date_gray);
				holder.img_q.setVisibility(View.GONE);
				holder.txt_state.setVisibility(View.VISIBLE);
				holder.txt_state.setText("签到");
				viewSetBgclor(holder.txt_state, R.color.sign_date_gray);

				// Listeners are cleared on each inert state because a recycled cell may still hold
				// one from an earlier position.
				holder.txt_state.setOnClickListener(null);
			} else {
				holder.txt_date.setText(this.month + "月"
						+ signCal.getDayTime() + "日");

				// Today's cell gets a blue date. If it is unsigned, the sign-in text is clickable
				// on a blue background; if it is signed, the signed image shows instead.
				if (this.today == signCal.getDayTime()) {

					viewSetBgclor(holder.txt_date, R.color.malluselog_itemblue);

					if (signCal.isSign()) {
						holder.img_q.setVisibility(View.VISIBLE);
						holder.txt_state.setVisibility(View.GONE);
						holder.img_q.setOnClickListener(null);
						viewSetBgdraw(holder.img_q, R.drawable.sign_yiqiandao);
						holder.txt_state.setOnClickListener(null);
					} else {
						holder.img_q.setVisibility(View.GONE);
						holder.txt_state.setVisibility(View.VISIBLE);
						holder.txt_state.setText("签到");
						viewOnClick(holder.txt_state, posi, today);
						viewSetBgclor(holder.txt_state,
								R.color.sign_yibuqian_blue);
					}
				} else if (this.today > signCal.getDayTime()) {
					viewSetBgclor(holder.txt_date, R.color.sign_date_gray);
					if (bir>signCal.getDayTime()) {
						holder.img_q.setVisibility(View.GONE);
						holder.txt_state.setVisibility(View.VISIBLE);
						holder.txt_state.setText("签到");
						viewSetBgclor(holder.txt_state, R.color.sign_date_gray);
						holder.txt_state.setOnClickListener(null);
					} else {
						if (signCal.isSign()) {
							holder.img_q.setVisibility(View.VISIBLE);
							holder.img_q.setOnClickListener(null);
							viewSetBgdraw(holder.img_q, R.drawable.sign_yiqiandao);
							holder.txt_state.setVisibility(View.GONE);
						} else {
							holder.img_q.setVisibility(View.VISIBLE);
	
							holder.txt_state.setVisibility(View.GONE);
							if (signCal.isBuqian()) {
								viewSetBgdraw(holder.img_q, R.drawable.sign_yibuqian);
								holder.img_q.setOnClickListener(null);
							} else {
								viewSetBgdraw(holder.img_q, R.drawable.sign_buqian);
								viewOnClick(holder.img_q, posi, today);
							}
						}
					}
				} else {
					viewSetBgclor(holder.txt_date, R.color.sign_date_gray);

					holder.img_q.setVisibility(View.GONE);
					holder.txt_state.setVisibility(View.VISIBLE);
					holder.txt_state.setOnClickListener(null);
					holder.txt_state.setText("签到");
					viewSetBgclor(holder.txt_state, R.color.sign_date_gray);
				}

			}
		} else {
			// Without a birthday, previous-month cells get the same signed, made-up or clickable
			// make-up states as past days of this month.
			if (signCal.isBeforeMonth()) {
				int months = this.month;
				if (this.month==1) {
					months=12;
				} else {
					months=this.month-1;
				}
				holder.txt_date.setText(months + "月"+signCal.getDayTime()+"日");
				viewSetBgclor(holder.txt_date, R.color.sign_date_gray);

				if (signCal.isSign()) {
					holder.img_q.setVisibility(View.VISIBLE);
					holder.img_q.setOnClickListener(null);
					viewSetBgdraw(holder.img_q, R.drawable.sign_yiqiandao);
					holder.txt_state.setVisibility(View.GONE);
				} else {
					holder.img_q.setVisibility(View.VISIBLE);

					holder.txt_state.setVisibility(View.GONE);
					if (signCal.isBuqian()) {
						viewSetBgdraw(holder.img_q, R.drawable.sign_yibuqian);
						holder.img_q.setOnClickListener(null);
					} else {
						viewSetBgdraw(holder.img_q, R.drawable.sign_buqian);
						viewOnClick(holder.img_q, posi, today);
					}
				}
			} else {
				holder.txt_date.setText(this.month + "月"
						+ signCal.getDayTime() + "日");

				if (this.today == signCal.getDayTime()) {

					viewSetBgclor(holder.txt_date, R.color.malluselog_itemblue);

					if (signCal.isSign()) {
						holder.img_q.setVisibility(View.VISIBLE);
						holder.txt_state.setVisibility(View.GONE);
						holder.img_q.setOnClickListener(null);
						viewSetBgdraw(holder.img_q, R.drawable.sign_yiqiandao);
						holder.txt_state.setOnClickListener(null);
					} else {
						holder.img_q.setVisibility(View.GONE);
						holder.txt_state.setVisibility(View.VISIBLE);
						holder.txt_state.setText("签到");
						viewOnClick(holder.txt_state, posi, today);
						viewSetBgclor(holder.txt_state,
								R.color.sign_yibuqian_blue);
					}
				} else if (this.today > signCal.getDayTime()) {
					viewSetBgclor(holder.txt_date, R.color.sign_date_gray);
					if (signCal.isSign()) {
						holder.img_q.setVisibility(View.VISIBLE);
						viewSetBgdraw(holder.img_q, R.drawable.sign_yiqiandao);
						holder.img_q.setOnClickListener(null);
						holder.txt_state.setVisibility(View.GONE);
					} else {
						holder.img_q.setVisibility(View.VISIBLE);

						holder.txt_state.setVisibility(View.GONE);
						if (signCal.isBuqian()) {
							viewSetBgdraw(holder.img_q, R.drawable.sign_yibuqian);
							holder.img_q.setOnClickListener(null);
						} else {
							viewSetBgdraw(holder.img_q, R.drawable.sign_buqian);
							viewOnClick(holder.img_q, posi, today);
						}
					}
				} else {
					viewSetBgclor(holder.txt_date, R.color.sign_date_gray);

					holder.img_q.setVisibility(View.GONE);
					holder.txt_state.setVisibility(View.VISIBLE);
					holder.txt_state.setOnClickListener(null);
					holder.txt_state.setText("签到");
					viewSetBgclor(holder.txt_state, R.color.sign_date_gray);
				}

			}
		}
		// Hides the right divider on every fifth cell, at positions 4, 9, 14 and so on.
		if ((position + 1) % 5 == 0) {
			holder.line_r.setVisibility(View.GONE);
		} else {
			holder.line_r.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private int resColor(int id) {
		return context.getResources().getColor(id);
	}

	/**
	 * Sets a plain background color from a resource id, not a drawable.
	 */
	private void viewSetBgclor(TextView view, int id) {

		view.setBackgroundColor(resColor(id));

	}

	private void viewSetBgdraw(ImageView view, int id) {

		view.setBackgroundResource(id);

	}

	/**
	 * The listener captures the position and day at bind time. Every call site passes today, so
	 * signItemClick receives today's day rather than the cell's day.
	 */
	private void viewOnClick(View view, final int posi, final int day) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClicksign != null) {
					itemClicksign.signItemClick(posi,day);
				}
			}
		});
	}

	class ViewHolder {
		ImageView img_q;

		TextView txt_date;

		TextView txt_state;

		View line_r;
	}
	
	/**
	 * Callback for taps on actionable cells: position is the grid position, and dayTime is the day
	 * that was passed to viewOnClick.
	 */
	public interface signItemOnClickSelect {
		public void signItemClick(int position,int dayTime);
	}
}
