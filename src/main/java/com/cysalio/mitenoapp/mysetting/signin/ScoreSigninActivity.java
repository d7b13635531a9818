/*
 * Shows a one-month check-in calendar where the user checks in for today or uses make-up cards to
 * fill missed days. The constructor splits today's date into year, month and day and works out the
 * length of this month and the previous one. onCreate builds the grid from the cached user and the
 * "isSign" preference, then starts background requests for the score log and, unless a mall use
 * record was passed in, the card counts. Each request runs on its own thread and posts a Message
 * whose what code handleMessage dispatches. bq_bqksign, isSign_today and the card counters are
 * shared between the click handlers and those replies.
 */
package com.cysalio.mitenoapp.mysetting.signin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ScoreSigninAdapter;
import com.cysalio.mitenoapp.dto.RequestCheckinDTO;
import com.cysalio.mitenoapp.dto.RequestScorelogDTO;
import com.cysalio.mitenoapp.dto.RequestUserGoodsDTO;
import com.cysalio.mitenoapp.dto.ResponseCheckinDTO;
import com.cysalio.mitenoapp.dto.ResponseScorelogDTO;
import com.cysalio.mitenoapp.dto.ResponseUserGoodsDTO;
import com.cysalio.mitenoapp.entity.Scorelog;
import com.cysalio.mitenoapp.entity.SignCalendar;
import com.cysalio.mitenoapp.entity.UserGoods;
import com.cysalio.mitenoapp.mysetting.SettingActivity_New;
import com.cysalio.mitenoapp.mysetting.mall.MallScoreActivity;
import com.cysalio.mitenoapp.utils.CalendarYearUtil;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.ScoreMallGridView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScoreSigninActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_sign;
	/**
	 * Filled from the score log reply. addSignData removes entries from it as it matches them to
	 * days, so its contents change after each rebuild.
	 */
	private List<Scorelog> list_scorelog;
	/**
	 * Index 0 is always the previous-month cell and index i is day i of the current month, so a
	 * current-month position equals its day number.
	 */
	private List<SignCalendar> list_calendar; // 日历天数
	private ScoreSigninAdapter adapter = null;
	private ScoreMallGridView gridView = null;
	/**
	 * Days left in the month that can still be signed: today is counted only while it is not yet
	 * signed.
	 */
	private int signdays_keqian;
	private String birthday; // 生日
	private int year_c = 0; // 当前 年
	private int month_c = 0; // 当前 月
	private int day_c = 0; // 当前日
	private int daysCount; // 本月的天数
	private int daysCountBeforMonth; // 上月的天数
	/**
	 * Stays -1 unless the cached sign date falls in the current year and month.
	 */
	private int userSignDay = -1; // 上次签到
	private String currentDate = ""; // 当前时间
	/**
	 * Calendar index that the pending check-in or make-up applies to; the 200 and 401 replies mark
	 * the cell at this index, and -1 means no make-up cell is pending.
	 */
	private int bq_bqksign = -1; // 当前补签
	private int bqk_3timeCount; // 补签卡使用次数
	private int bqk_1timeCount; // 补签卡使用次数
	private boolean isSign_today = false; // 是否签到？
	private boolean isFromMallUselog = false; // 是否从商城使用记录进入 false:否
	private String bqk_name; // 补签卡名称
	/**
	 * Remaining uses of the 3-use card, or of the single card passed in from the mall use log.
	 */
	private int bqk_countTime; // 补签次数

	private int lian_signdays = 0; // 默认连续签到天
	private Date date = new Date();
	/**
	 * Set in initPageContent, not in the constructor. It parses the cached sign date and also
	 * builds the make-up date strings.
	 */
	private SimpleDateFormat simpleys;
	private TextView txt_lian;
	private TextView txt_keqi;

	@SuppressLint("SimpleDateFormat")
	public ScoreSigninActivity() {
		// Unpadded month and day (3 rather than 03) let split("-") yield plain integers. This
		// local hides the field, so the field stays null until initPageContent.
		SimpleDateFormat simpleys = new SimpleDateFormat("yyyy-M-d");
		currentDate = simpleys.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		System.err.println(year_c + "-" + month_c + "-" + day_c);
		// 获取本月天数，上个月度的天数
		CalendarYearUtil yearUtil = new CalendarYearUtil();
		boolean isLeapyear = yearUtil.isLeapYear(year_c);
		// daysCountBeforMonth later gives the day shown in the previous-month cell at index 0.
		daysCount = yearUtil.getDaysOfMonth(isLeapyear, month_c);
		daysCountBeforMonth = yearUtil.getDaysOfMonth(isLeapyear,
				beforMonth(month_c));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_signin);
		initTitleBar();
		initPageContent(); // 初始化数据
		// With extras the screen was opened from the mall use log. The card name and count come
		// from the passed UserGoods and the card-list request is skipped, so bqk_1timeCount stays
		// 0.
		Bundle f_bundle = this.getIntent().getExtras();
		if (f_bundle != null) {
			UserGoods useGood = (UserGoods) f_bundle
					.getSerializable("mallUselog");
			bqk_name = useGood.getGoodsName();
			if (bqk_name.indexOf("3") != -1) { // 3次补签卡
				bqk_countTime = (useGood.getUseCount());
			} else { // 其他补签卡
				bqk_countTime = (useGood.getUseCount());
			}
			request_signData(); // 签到数据
			isFromMallUselog = true;
		} else {
			request_bqkDatai(); // 补签卡数据
			request_signData(); // 签到数据
		}
	}

	private void initTitleBar() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("签到");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_btn_sign: // 签到
			// Today's cell index equals day_c because index 0 holds the previous-month cell. The
			// button is disabled at once to stop repeat taps, and a -4 reply enables it again.
			bq_bqksign = day_c;
			request_checkin();
			btn_sign.setEnabled(false);
			MobclickAgent.onEvent(this, "1056");
			break;
		case R.id.img_back:
			// Back always returns to the settings screen explicitly and finishes this one, the
			// same as onBackPressed.
			startActivity(new Intent(this, SettingActivity_New.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SettingActivity_New.class));
		finish();
	}

	private int beforMonth(int month) {
		// Wraps January back to 12; for example 1 gives 12 and 5 gives 4.
		return month == 1 ? 12 : month - 1;
	}

	// 初始化数据
	@SuppressLint("SimpleDateFormat")
	private void initPageContent() {
		// Zero-padded pattern, so substring(0,4) is the year, (5,7) the month and (8,10) the day.
		// Everything from index 10 on is the "T" and time part.
		simpleys = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		txt_lian = (TextView) findViewById(R.id.sign_txt_lian);
		txt_keqi = (TextView) findViewById(R.id.sign_txt_keqian);
		btn_sign = (Button) findViewById(R.id.sign_btn_sign);

		// 获取数据
		if (application.getUser_2() != null) {
			birthday = "" + application.getUser_2().getCreatetime();
			if (application.getUser_2().getSignQuan() != null) {
				lian_signdays = application.getUser_2().getSignQuan();
			} else {
				lian_signdays = 0;
			}

			try { // 上次签到时间
				if (application.getUser_2().getSignDate() != null) {
					Date date = simpleys.parse(application.getUser_2()
							.getSignDate().toString());
					if (date != null) {
						String signStr = simpleys.format(date);
						// Only a sign date in the current year and month sets userSignDay.
						if (Integer.parseInt(signStr.substring(0, 4)) == year_c
								&& Integer.parseInt(signStr.substring(5, 7)) == month_c)
							userSignDay = Integer.parseInt(signStr
									.substring(8, 10));
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A cached 0 with a sign today shows 1. A cached 1 with a sign today or yesterday
			// stays 1. Any other cached 1 drops to 0. Cached values above 1 pass through
			// unchanged.
			if (lian_signdays == 1 && userSignDay == day_c) { // 显示连续
																// 连续1天
				lian_signdays = 1;
			} else if (lian_signdays == 0 && userSignDay == day_c) {
				lian_signdays = 1;
			} else if (lian_signdays == 0 && (userSignDay + 1) == day_c) {
				lian_signdays = 0;
			} else if (lian_signdays == 1 && (userSignDay + 1) == day_c) {
				lian_signdays = 1;
			} else if (lian_signdays == 1 && ((userSignDay + 1 != day_c)
					|| (userSignDay != day_c))) {
				lian_signdays = 0;
			}
			txt_lian.setText(new StringBuilder(String.valueOf(lian_signdays))
					.append("天").toString());
		}

		// A missing preference counts as signed because the default is true. A cached sign day
		// equal to today also counts as signed.
		isSign_today = preferences.getBoolean("isSign", true);
		if (isSign_today || (day_c == userSignDay)) { // 已签到
			btn_sign.setBackgroundResource(R.drawable.bgsign_btn_gray);
			btn_sign.setText("今日已签到");
			btn_sign.setOnClickListener(null);
			// On day 10 of a 30-day month this shows 20 once signed and 21 otherwise.
			signdays_keqian = daysCount - day_c;
			txt_keqi.setText(new StringBuilder(
					String.valueOf(signdays_keqian)).append("天").toString());
			isSign_today = true;
		} else {
			btn_sign.setOnClickListener(this);
			btn_sign.setBackgroundResource(R.drawable.bgsign_btn_blue);
			signdays_keqian = daysCount - day_c + 1;
			txt_keqi.setText(new StringBuilder(
					String.valueOf(signdays_keqian)).append("天").toString());
			isSign_today = false;
		}
		list_scorelog = new ArrayList<Scorelog>();
		list_calendar = new ArrayList<SignCalendar>();
		// 添加生日截取
		String birth = "";
		// A length over 9 leaves room for a year-month-day prefix. The marker, the day text
		// followed by "000", is built only when the creation date is in the current month;
		// otherwise the adapter gets an empty string.
		if (birthday != null && birthday.length() > 9) {
			int birthdayY = Integer.parseInt(birthday.split("-")[0]);
			int birthdayM = Integer.parseInt(birthday.split("-")[1]);
			if (birthdayY == year_c && birthdayM == month_c)
				birth = birthday.split("-")[2] + "" + "000";
		}

		adapter = new ScoreSigninAdapter(this, birth, month_c, day_c,
				list_calendar);
		gridView = (ScoreMallGridView) findViewById(R.id.sign_gridview_date);
		gridView.setFocusable(false);
		gridView.setAdapter(adapter);
		adapter.setItemClicksign(new ScoreSigninAdapter.signItemOnClickSelect() {
			@Override
			public void signItemClick(int position, int dayTime) {
				MobclickAgent.onEvent(ScoreSigninActivity.this, "1056");
				SignCalendar signc = list_calendar.get(position);
				bq_bqksign = position;
				// The previous-month cell builds a make-up date for that month's last day, using
				// the prior year in January. It goes straight to the confirm dialog without
				// checking card counts.
				if (signc.isBeforeMonth() && position == 0) { // 上个月
					// The tail from index 10 keeps the "T" and time part, which showAlertDialogBq
					// splits on.
					String a = simpleys.format(date);
					int beforeMonth = ScoreSigninActivity.this.month_c == 1 ? ScoreSigninActivity.this.year_c - 1
							: ScoreSigninActivity.this.year_c;
					String buDayTime = beforeMonth
							+ "-"
							+ beforMonth(ScoreSigninActivity.this.month_c)
							+ "-" + signc.getDayTime() + a.substring(10);
					showAlertDialogBq(buDayTime);

				} else {

					boolean sign = signc.isSign();
					// An unsigned cell whose day equals the adapter's dayTime is treated as a
					// check-in. The request is sent at most once, because isSign_today is set
					// straight after.
					if (!sign && dayTime == list_calendar.get(position).getDayTime()) {
						if (!isSign_today) {
							request_checkin();
							isSign_today = true;
						}
						btn_sign.setEnabled(false);
					} else {
						// A cell earlier than dayTime becomes a make-up. Its date string keeps the
						// first 8 characters (year-month-) of the current time, inserts the cell's
						// unpadded day and keeps the time tail; day 5 becomes prefix + "5" + "T…".
						if (dayTime > list_calendar.get(position).getDayTime()) {// 补签
							if (date == null)

								date = new Date();
							String a = simpleys.format(date);
							String buDayTime = a.substring(0, 8)
									+ list_calendar.get(position).getDayTime()
									+ a.substring(10);
							if (!TextUtils.isEmpty(buDayTime)) {
								// The mall path checks only the passed card's count. Otherwise a
								// nonzero 1-use or 3-use count is enough to show the confirm
								// dialog.
								if (isFromMallUselog) { // 来自商城使用记录
									if (bqk_countTime == 0) {
										showAlertDialogBqnul(); // 没补签卡
									} else {
										showAlertDialogBq(buDayTime); // 补签提示
									}
								} else {
									if (bqk_1timeCount == 0
											&& bqk_countTime == 0) { // 无补签卡
										showAlertDialogBqnul();
									} else { // 有补签卡
										showAlertDialogBq(buDayTime); // 补签提示
									}
								}
							} else {
								showMsg("补签：时间格式错误" + buDayTime.toString());
							}
						} else {
							showMsg(position + "" + dayTime);// 不能签到
						}
					}
				}
			}
		});

		addDataCalendar();// 添加日历
	}

	// 签到
	private void request_checkin() {
		// With no network nothing is sent and no message is posted.
		if (NetState.isAvilable(this)) {
			super.showProgress("正在签到,请耐心等待..");
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestCheckinDTO requestDTO = new RequestCheckinDTO();
					requestDTO.setDeviceId(application.getDeviceId_2());
					requestDTO.setUserId(application.getUserId_2());
					String a = simpleys.format(new Date());
					try {
						requestDTO.setDate(a);
						String result = requestByPost(
								"http://api.example/yulu/checkin.do",
								encoder(requestDTO));
						ResponseCheckinDTO responseDTO = parserJson(result,
								ResponseCheckinDTO.class);
						// A 200 result code posts 200 with the DTO and any other code posts 4 with
						// the DTO. A null parse or any exception posts -4.
						if (responseDTO != null) {
							if (responseDTO.getResultCode() == 200) { // 签到成功
								Message msg = new Message();
								msg.what = 200;
								msg.obj = responseDTO;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 4;
								msg.obj = responseDTO;
								handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(-4);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(-4);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	// 补签
	private void request_Buqian(final String signDate) {
		// Posts the given signDate unchanged. Replies are 401 when resultCode is 1, 104 with the
		// server message for other codes, and 105 for an empty body, a null parse or an exception.
		if (NetState.isAvilable(this)) {
			super.showProgress("信息加载中，请耐心等待...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestUserGoodsDTO requestDto = new RequestUserGoodsDTO();
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());
					requestDto.setSignDate(signDate);
					requestDto.setScoreType(7);
					try {
						String result = requestByPost(
								"http://api.example/yulu/updateReCount.do",
								encoder(requestDto));
						if (result != null && !"".equals(result)) {
							ResponseUserGoodsDTO resultDto = parserJson(result,
									ResponseUserGoodsDTO.class);
							if (resultDto != null
									&& resultDto.getResultCode() == 1) {
								Message msg = new Message();
								msg.what = 401;
								msg.obj = resultDto;
								handler.sendMessage(msg);
							} else if (resultDto != null) {
								Message msg = new Message();
								msg.what = 104;
								msg.obj = resultDto.getMessage();
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(105);
							}
						} else {
							handler.sendEmptyMessage(105);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(105);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	// 获取补签卡
	private void request_bqkDatai() {
		// No progress dialog is shown here. A parsed reply with a code other than 1 posts nothing,
		// so the counts keep their defaults of 0.
		if (NetState.isAvilable(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestUserGoodsDTO requestDto = new RequestUserGoodsDTO();
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());
					try {
						String result = requestByPost(
								"http://api.example/yulu/findGoodsByUserId.do",
								encoder(requestDto));
						if (result != null && !"".equals(result)) {
							ResponseUserGoodsDTO resultDto = parserJson(result,
									ResponseUserGoodsDTO.class);
							if (resultDto != null
									&& resultDto.getResultCode() == 1) {
								Message msg = new Message();
								msg.what = 101;
								msg.obj = resultDto;
								handler.sendMessage(msg);
							} else if (resultDto == null) {
								handler.sendEmptyMessage(105);
							}
						} else {
							handler.sendEmptyMessage(105);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(105);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	// 获取签到数据
	private void request_signData() {
		// Same reply pattern as request_Buqian, but success posts 301 with the score log DTO.
		if (NetState.isAvilable(this)) {
			super.showProgress("信息加载中，请耐心等待...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestScorelogDTO requestDto = new RequestScorelogDTO();
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());
					try {
						String result = requestByPost(
								"http://api.example/yulu/findScoreLogList.do",
								encoder(requestDto));
						if (result != null && !"".equals(result)) {
							ResponseScorelogDTO resultDto = parserJson(result,
									ResponseScorelogDTO.class);
							if (resultDto != null
									&& resultDto.getResultCode() == 1) {
								Message msg = new Message();
								msg.what = 301;
								msg.obj = resultDto;
								handler.sendMessage(msg);
							} else if (resultDto != null) {
								Message msg = new Message();
								msg.what = 104;
								msg.obj = resultDto.getMessage();
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(105);
							}
						} else {
							handler.sendEmptyMessage(105);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(105);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Goods are matched by substring of their name, and if several match the last one wins. The
	 * 3-use count is also copied into bqk_countTime, which the dialogs and the 401 decrement use.
	 */
	private void useBqkInfo(List<UserGoods> list) {
		for (int i = 0; i < list.size(); i++) { // 初始化次数
			String name = list.get(i).getGoodsName();
			if (name.indexOf("1次补签卡") >= 0) { // 1次补签卡
				bqk_1timeCount = list.get(i).getUseCount();
			} else if (name.indexOf("3次补签卡") != -1) { // 3次补签卡
				bqk_3timeCount = list.get(i).getUseCount();
				bqk_countTime = bqk_3timeCount;
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -4: // 签到失败
			// Re-enabling the button lets the user retry after a failed check-in.
			btn_sign.setEnabled(true);
			showMsg("签到失败！");
			break;
		case 104:
			if (msg.obj != null) {
				super.showMsg("" + msg.obj.toString());
			} else {
				super.showMsg("网络原因，数据获取失败");
			}
			break;
		case 4: // 签到返回非成功结果
			ResponseCheckinDTO rd = (ResponseCheckinDTO) msg.obj;
			if (rd != null) {
				int resultCode = rd.getResultCode();
				showAlertDialog(resultCode + ":" + rd.getMessage());
			} else {
				showMsg("网络异常.数据格式错误");
			}
			break;
		case 200: // 签到成功 更新数据
			isSign_today = true;
			// Persisting "isSign" makes later openings show today as signed. The remaining-days
			// text shows signdays_keqian - 1 without changing the field itself.
			preferences.edit().putBoolean("isSign", true).commit();
			btn_sign.setEnabled(false);
			btn_sign.setBackgroundResource(R.drawable.bgsign_btn_gray);
			btn_sign.setText("今日已签到");
			list_calendar.get(bq_bqksign).setSign(true);
			adapter.notifyDataSetChanged();
			txt_keqi.setText(new StringBuilder(String
					.valueOf(signdays_keqian - 1)).append("天").toString());
			ResponseCheckinDTO respCheck = (ResponseCheckinDTO) msg.obj;
			// The streak goes up and the application's user is replaced only when the reply
			// carries the updated user.
			if (respCheck != null
					&& respCheck.getSysUser_jifenhou() != null) {
				application.setUser(respCheck.getSysUser_jifenhou());
				lian_signdays = lian_signdays + 1;
				txt_lian.setText(new StringBuilder(String
						.valueOf(lian_signdays)).append("天").toString());
				super.showMsg("签到积分成功" + respCheck.getMessage());
			} else {
				super.showMsg("签到积分成功返回数据异常！");
			}
			break;
		case 210:
			super.showMsg("签到失败!积分service报错");
			break;
		case 301: // 签到服务器返回数据处理
			if (msg.obj instanceof ResponseScorelogDTO) { // 刷新页面
				ResponseScorelogDTO rdto = (ResponseScorelogDTO) msg.obj;
				// A non-empty list replaces list_scorelog and rebuilds the whole calendar. An
				// empty list shows the server message in a dialog instead.
				if (rdto != null && rdto.getScorelogList() != null
						&& rdto.getScorelogList().size() > 0) { // 接口成功
					list_scorelog.clear();
					list_scorelog.addAll(rdto.getScorelogList());
					addSignData(); // 签到数据
				} else if (rdto != null) {
					showAlertDialog(rdto.getMessage());
				} else {
					super.showMsg("数据格式错误");
				}
			} else {
				super.showMsg("数据格式错误");
			}
			break;
		case 101: // 补签卡数据返回
			if (msg.obj instanceof ResponseUserGoodsDTO) { // 刷新页面
				ResponseUserGoodsDTO rdto = (ResponseUserGoodsDTO) msg.obj;
				if (rdto != null && rdto.getList() != null
						&& rdto.getList().size() > 0) { // 接口成功
					List<UserGoods> list_bqkp = rdto.getList();
					useBqkInfo(list_bqkp);
				} else if (rdto != null) {
					super.showMsg("" + rdto.getMessage());
				} else {
					super.showMsg("数据格式错误，请联系我");
				}
			} else {
				super.showMsg("数据格式错误，请联系我");
			}
			break;
		case 401: // 补签服务器返回数据处理
			if (msg.obj instanceof ResponseUserGoodsDTO) // 刷新页面
			{
				ResponseUserGoodsDTO rdto = (ResponseUserGoodsDTO) msg.obj;

				// Marks the pending cell as made up. The 1-use card is spent first and otherwise
				// the shared count; 1-use 2 and 3-use 3 become 1 and 3.
				if (bq_bqksign != -1) { // 当前补签
					list_calendar.get(bq_bqksign).setBuqian(true);
					adapter.notifyDataSetChanged();
				}

				if (bqk_1timeCount > 0) {
					bqk_1timeCount = bqk_1timeCount - 1;
				} else {
					bqk_countTime = bqk_countTime - 1;
				}

				showAlertDialog(rdto.getMessage() + " ");
			} else {
				super.showMsg("数据格式错误，请联系我");
			}
			break;
		case 500:
			super.showMsg("签到失败!接口出现错误");
			break;
		default:
			// Also handles 105 and any other unlisted code.
			super.showMsg("网络错误，暂时无法获取");
			break;
		}
		super.dissmissProgress();
	}

	// 添加签到日历
	private void addDataCalendar() {
		// Placeholder grid shown before server data arrives: the previous month's last day at
		// index 0, then days 1..daysCount, with today pre-marked if already signed.
		SignCalendar beforeDay = new SignCalendar();
		beforeDay.setBeforeMonth(true);
		beforeDay.setSign(false);
		beforeDay.setDayTime(daysCountBeforMonth);
		list_calendar.add(beforeDay);

		for (int i = 1; i <= daysCount; i++) {
			SignCalendar oneDay = new SignCalendar();
			oneDay.setSignDate(i);
			if (day_c == i && isSign_today) {
				oneDay.setSign(true);
			} else {
				oneDay.setSign(false);
			}
			oneDay.setDayTime(i);
			list_calendar.add(oneDay);
		}

		adapter.notifyDataSetChanged();
	}

	// 服务器端添加签到数据
	private void addSignData() {
		// Rebuilds the calendar from scratch. Each getSignDate must split on "-" into at least
		// three parts whose second and third parse as integers, otherwise NumberFormatException
		// escapes.
		list_calendar.clear();
		// 连续签到天数计算
		int a = list_scorelog.size();
		if (a < 0) { // 计算连续签到天数
			txt_lian.setText(lianxuanDaysNum(a) + "天");
		}
		SignCalendar beforeDay = new SignCalendar();
		for (int k = 0; k < list_scorelog.size(); k++) { // 上个月的日期
			String sign = list_scorelog.get(k).getSignDate();
			int sign_mon = Integer.parseInt(sign.split("-")[1]);
			int sign_day = Integer.parseInt(sign.split("-")[2]);

			// When the previous month's length is 0, it is taken from the first entry's day
			// instead.
			if (daysCountBeforMonth == 0) {
				daysCountBeforMonth = sign_day;
			}
			// An entry on the previous month's last day marks the index 0 cell and is removed from
			// the log.
			if (beforMonth(month_c) == sign_mon
					&& sign_day == daysCountBeforMonth) {
				beforeDay.setSign(true);
				list_scorelog.remove(k);
				System.err.println("---+++" + sign_mon);
			}
		}
		beforeDay.setBeforeMonth(true);
		beforeDay.setDayTime(daysCountBeforMonth);
		list_calendar.add(beforeDay);

		for (int i = 1; i <= daysCount; i++) { // 这个月的日子
			SignCalendar oneDay = new SignCalendar();
			// Only the day number is compared here, not the month. The first match marks the cell
			// and is removed unless it is the last entry, and setting j to the size ends the
			// search for that day.
			for (int j = 0; j < list_scorelog.size(); j++) {
				int sign_day = Integer.parseInt(list_scorelog.get(j)
						.getSignDate().split("-")[2]);
				if (sign_day == i) {
					oneDay.setSignDate(i);
					oneDay.setSign(true);
					if (j + 1 != list_scorelog.size()) {
						list_scorelog.remove(j);
					}
					j = list_scorelog.size();
				}
			}
			oneDay.setDayTime(i);
			list_calendar.add(oneDay);
		}
		adapter.notifyDataSetChanged();
	}

	// 计算连续签到天数
	private int lianxuanDaysNum(int a) {
		int t = day_c - 1;
		int lian = 0;
		for (int k = a - 1; k >= 0; k--) {
			int sign_day = Integer.parseInt(list_scorelog.get(k).getSignDate()
					.split("-")[2]);
			if (t != sign_day) { // 不是连续的
				return lian;
			} else {
				lian++;
				if (day_c == k) {
					isSign_today = true;
				}
			}
		}
		return 0;
	}

	/**
	 * Both buttons only dismiss, so this is a plain message box.
	 */
	private void showAlertDialog(String stInfo) {
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage(stInfo);
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.showAlertDialog();
	}

	// 补签提示框
	private void showAlertDialogBq(final String stInfo) {
		MyAlertDialog dialog = new MyAlertDialog(this);
		// stInfo must look like year-month-dayT…; the displayed text takes the month from the
		// second part and the day from before "T".
		String a1 = stInfo.split("-")[1];
		String a3 = stInfo.split("-")[2].split("T")[0];
		String dayTime = a1 + "月" + a3 + "日";
		String msg; // 显示提示词
		if (isFromMallUselog) {
			msg = "是否补签：" + dayTime + "\n" + bqk_name + "可使用次数"
					+ bqk_countTime + "次";
		} else {
			msg = "是否补签：" + dayTime + "\n" + "1次补签卡可使用次数"
					+ bqk_1timeCount + "次" + "\n" + "3次补签卡可用" + bqk_countTime
					+ "次";
		}
		dialog.setMessage(msg);
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				// The counts shown in this dialog change only when the 401 reply arrives, not when
				// the user confirms.
				request_Buqian(stInfo); // 请求补签接口
				dialog.dismiss();
			}
		});
		dialog.showAlertDialog();
	}

	// 没有补签卡提示
	private void showAlertDialogBqnul() {
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("没用可用补签卡,是否去积分商城兑换？");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});

		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				// Confirming leaves for the score mall screen and finishes this one.
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(ScoreSigninActivity.this,
						MallScoreActivity.class);
				startActivity(intent);
				finish();
			}
		});
		dialog.showAlertDialog();
	}

	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();
		// Seven columns, one per weekday, 46 px wide by default and 69 px on a 480x800 display.
		gridView.setNumColumns(7);
		gridView.setColumnWidth(46);

		if (Width == 480 && Height == 800) {
			gridView.setColumnWidth(69);
		}

		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setLayoutParams(params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent session tracking needs onResume and onPause to be called in pairs, as here
		// and in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
