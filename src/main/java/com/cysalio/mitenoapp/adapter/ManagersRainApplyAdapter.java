/*
 * Fills list rows for YuluFunds records, showing a caption, an applicant count, an end time and a
 * status message. getView splits the 12-character region code into segments and uses which
 * segments are zero to pick a level. Province and city rows hide the time and status sections.
 * County, town and village rows each map the end time, applicant count and numeric state to their
 * own messages. Every end-time test compares against one Date taken when the adapter is built, and
 * any exception while binding is printed, leaving the row as filled so far.
 */
package com.cysalio.mitenoapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.YuluFunds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ManagersRainApplyAdapter extends BaseAdapter {
	private Context context;
	private SimpleDateFormat format;
	/**
	 * Captured once in the constructor, and every deadline comparison in getView uses this
	 * instant, so a long-lived adapter keeps judging deadlines against its creation time.
	 */
	private Date nowTime;
	/**
	 * Held by reference, so getCount and getView read the caller's list as it stands at each call.
	 */
	private List<YuluFunds> list;
	private LayoutInflater inflater;

	@SuppressLint("SimpleDateFormat")
	public ManagersRainApplyAdapter(Context context, List<YuluFunds> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
		nowTime = new Date();
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids shift when items are inserted or
		// removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled through the Holder tag, so every branch must set each view it uses;
		// sections hidden for some levels are made visible again before each row is filled.
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.managers_rcorners_item, null);
			// 受灾乡镇
			holder.txt1 = (TextView) convertView.findViewById(R.id.txt_mitem2_1);
			// 截止时间
			holder.txt2 = (TextView) convertView.findViewById(R.id.txt_mitem2_2);
			// 申请人数
			holder.txt3 = (TextView) convertView.findViewById(R.id.txt_mitem2_3);
			// 审核状态
			holder.txt4 = (TextView) convertView.findViewById(R.id.txt_mitem2_4);
			
			holder.statelayout = (LinearLayout) convertView.findViewById(R.id.mitem2layout);
			holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.mitemlayout1);
			holder.line2 = convertView.findViewById(R.id.mitem2line);
			holder.line1 = convertView.findViewById(R.id.mitemline1);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.timeLayout.setVisibility(View.VISIBLE);
		holder.statelayout.setVisibility(View.VISIBLE);
		holder.line1.setVisibility(View.VISIBLE);
		holder.line2.setVisibility(View.VISIBLE);
		final YuluFunds decInfo = list.get(position);
		try {
			if (decInfo.getCaption() != null) {
				// A null caption shows dashes instead; txt1 is overwritten again further down for
				// regions without a code.
				holder.txt1.setText(" " + decInfo.getCaption());
			} else {
				holder.txt1.setText("-----");
			}
			int countPerson = decInfo.getCountPerson();
			holder.txt3.setText(" " + countPerson + "人");
			Date endTime = decInfo.getEndTime();
			String regionId = decInfo.getRegionId();
			// A missing or empty region code skips the level logic: the caption is wrapped in a
			// not-numbered notice, time and status show dashes, and the row returns early with all
			// sections visible.
			if (null == regionId || "".equals(regionId)) {
				// 未编号的地区
				holder.txt1.setText("--" + decInfo.getCaption() + "该区未编号--");
				holder.txt2.setText(" ------");
				holder.txt4.setText(" ------");
				return convertView;
			} else {

				// Splits the code into 2/2/2/3/3 character segments, e.g. 530102001000 gives 53,
				// 01, 02, 001, 000 and is handled as a town row. A code shorter than 12 characters
				// makes substring throw, and the catch below absorbs it before txt2 and txt4 are
				// set.
				String subProvince = regionId.substring(0, 2);
				String subCity = regionId.substring(2, 4);
				String subCounty = regionId.substring(4, 6);
				String subTown = regionId.substring(6, 9);
				String subVillage = regionId.substring(9, 12);

				// Province set with city 00: both sections and both divider lines are hidden, and
				// txt2 and txt4 are left unset.
				if (!subProvince.equals("00") && "00".equals(subCity)) {
					holder.timeLayout.setVisibility(View.GONE);
					holder.statelayout.setVisibility(View.GONE);
					holder.line1.setVisibility(View.GONE);
					holder.line2.setVisibility(View.GONE);
				} else if ((!"00".equals(subCity)) && "00".equals(subCounty)) {
					holder.timeLayout.setVisibility(View.GONE);
					holder.statelayout.setVisibility(View.GONE);
					holder.line1.setVisibility(View.GONE);
					holder.line2.setVisibility(View.GONE);
				} else if ((!"00".equals(subCounty)) && "000".equals(subTown)) {
					// 县级
					if (!"".equals(endTime) && null != endTime) {
						holder.txt2.setText(" " + format.format(endTime));
						// 审批状态
						String stateString = decInfo.getState();
						// 状态
						if ("".equals(stateString) || null == stateString
								|| 0 == decInfo.getCountPerson()) {
							// With no state or no applicants, a future deadline reads as still
							// collecting, and a passed deadline with zero applicants reads as
							// nobody applied. Anything else, such as a passed deadline with 3
							// applicants but no state, or an end time equal to nowTime, reads as
							// info not uploaded.
							if (endTime.getTime() > nowTime.getTime()) {
								holder.txt4.setText(" 正在申请中，请耐心等待!");
							} else if (endTime.getTime() < nowTime.getTime()
									&& 0 == decInfo.getCountPerson()) {
								// 申请时间已结束
								holder.txt4.setText(" 申请时间结束，没有申请！");
							} else {
								holder.txt4.setText(" 未上传信息.");
							}
						} else {
							// A non-numeric state makes parseInt throw; it is caught at the end
							// and txt4 is not set for this bind.
							int state = Integer.parseInt(stateString);
							// State 1 gets its own message only after the deadline; while the
							// deadline is ahead it falls to the final else and reads as still
							// applying. At county level, states 3, 4, 9 and 10 ask the user to
							// act, and the others ask them to wait.
							if (endTime.getTime() < nowTime.getTime() && state == 1) {
								holder.txt4.setText("乡级贫困资格初审，请耐心等待！");
							} else {
								if (state == 2) {
									holder.txt4.setText("乡级贫困资格初审，请耐心等待！");
								} else if (state == 3) {
									holder.txt4.setText("县级贫困资格审核，请操作！");
								} else if (state == 5 || state == 6) {
									holder.txt4.setText("正在申请中.. ");
								} else if (state == 4) {
									holder.txt4.setText("县级学籍审核，请操作！");

								} else if (state == 7) {
									holder.txt4.setText("乡级公示初审，请耐心等待！");
								} else if (state == 8) {
									holder.txt4.setText("乡级公示初审，请耐心等待！");
								} else if (state == 9) {
									holder.txt4.setText("县级公示审核，请操作！");
								} else if (state == 10) {
									holder.txt4.setText("资金划拨,请操作！");
								} else if (state == 11) {
									holder.txt4.setText("本期资金已划拨,流程结束。");
								} else {
									holder.txt4.setText("正在申请中，请耐心等待!");
								}
							}
						}
					} else {
						holder.txt2.setText(" ---未设置---");
						holder.txt4.setText(" -----------");
					}

					// 乡级
				} else if ((!"000".equals(subTown))
						&& "000".equals(subVillage)) {
					// Town rows (town set, village 000) use the same decision shape with their own
					// wording: here only states 2 and 8 ask the user to act.
					if (!"".equals(endTime) && null != endTime) {
						holder.txt2.setText(" " + format.format(decInfo.getEndTime()));
						// 审批状态
						String stateString = decInfo.getState();
						// 状态
						if ("".equals(stateString) || null == stateString
								|| 0 == decInfo.getCountPerson()) {
							if (endTime.getTime() > nowTime.getTime()) {
								holder.txt4.setText(" 正在申请中，请耐心等待!");
							} else if (endTime.getTime() < nowTime.getTime()
									&& 0 == decInfo.getCountPerson()) {
								// 申请时间已结束
								holder.txt4.setText(" 申请时间结束，没有申请！");
							} else {
								holder.txt4.setText(" 未上传信息.");
							}
						} else {
							int state = Integer.parseInt(stateString);
							if (endTime.getTime() < nowTime.getTime() && state == 1) {
								holder.txt4.setText("村级贫困资格上报，请耐心等待!");
							} else {
								if (state == 2) {
									holder.txt4.setText("乡级贫困资格初审，请操作！");
								} else if (state == 3) {
									holder.txt4.setText("县级贫困资格审核，请耐心等待!");
								} else if (state == 4) {
									holder.txt4.setText("县级学籍审核，请耐心等待!");
								} else if (state == 5 || state == 6) {
									holder.txt4.setText("正在申请中.. ");
								} else if (state == 7) {
									holder.txt4.setText("村级公示上报，请耐心等待！");
								} else if (state == 8) {
									holder.txt4.setText("乡级公示初审，请操作！");
								} else if (state == 9) {
									holder.txt4.setText("县级公示审核，请耐心等待！");
								} else if (state == 10) {
									holder.txt4.setText("耐心等待资金划拨确认！");
								} else if (state == 11) {
									holder.txt4.setText("本期资金已划拨,流程结束。");
								} else {
									holder.txt4.setText("正在申请中，请耐心等待!");
								}
							}
						}
					} else {

						holder.txt2.setText(" ---未设置---");
						holder.txt4.setText(" -----------");
					}

				} else if ((!"000".equals(subVillage))
						&& (!"000".equals(subTown))) {
					// 村级
					if (!"".equals(endTime) && null != endTime) {
						// Village rows (town and village both set) ask the user to act for state 1
						// after the deadline and for state 7. With no end time, the status reads
						// info not uploaded rather than dashes.
						holder.txt2.setText(" " + format.format(decInfo.getEndTime()));
						// 审批状态
						String stateString = decInfo.getState();
						// 状态
						if ("".equals(stateString) || null == stateString
								|| 0 == decInfo.getCountPerson()) {
							if (endTime.getTime() > nowTime.getTime()) {
								holder.txt4.setText(" 正在申请中，请耐心等待!");
							} else if (endTime.getTime() < nowTime.getTime()
									&& 0 == decInfo.getCountPerson()) {
								// 申请时间已结束
								holder.txt4.setText(" 申请时间结束，没有申请！");
							} else {
								holder.txt4.setText(" 未上传信息。");
							}
						} else {
							int state = Integer.parseInt(stateString);
							if (endTime.getTime() < nowTime.getTime() && state == 1) {
								holder.txt4.setText("村级贫困资格上报，请操作！");
							} else {
								if (state == 2) {
									holder.txt4.setText("乡级贫困资格初审，请耐心等待！");
								} else if (state == 3) {
									holder.txt4.setText("县级贫困资格审核，请耐心等待！");
								} else if (state == 4) {
									holder.txt4.setText("县级学籍审核，请耐心等待！");
								} else if (state == 5 || state == 6) {
									holder.txt4.setText("正在申请中.. ");
								} else if (state == 7) {
									holder.txt4.setText("村级公示上报，请操作！");
								} else if (state == 8) {
									holder.txt4.setText("乡级公示初审，请耐心等待！");
								} else if (state == 9) {
									holder.txt4.setText("县级公示审核，请耐心等待！");
								} else if (state == 10) {
									holder.txt4.setText("耐心等待资金划拨确认！");
								} else if (state == 11) {
									holder.txt4.setText("本期资金已划拨,流程结束。");
								} else {
									holder.txt4.setText("正在申请中，请耐心等待!");
								}
							}
						}
					} else {
						holder.txt2.setText(" ---未设置---");
						holder.txt4.setText(" 未上传信息.");
					}

				} else {
					// Reached only when the first nine characters are all zero, since any non-zero
					// segment before that matches an earlier branch.
					holder.txt1.setText("--" + decInfo.getCaption() + "该区未编号--");
					holder.txt2.setText(" ---未设置---");
					holder.txt4.setText("   ------");
				}

			}
		} catch (Exception e) {
			// A short region code, a non-numeric state or a null list entry is only printed here,
			// and the row is still returned with whatever was set before the throw.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row view cache kept in the inflated view's tag so that recycled rows skip findViewById.
	 */
	class Holder {
		private TextView txt1, txt2, txt3, txt4;
		private LinearLayout statelayout, timeLayout;
		private View line1, line2;
	}

}
