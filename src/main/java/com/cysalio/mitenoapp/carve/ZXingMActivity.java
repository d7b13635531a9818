/*
 * Runs a course sign-in screen: it launches a QR scanner, fetches the scanned course from the
 * server and fills the detail views, locates the device for an address, and posts a sign-in record
 * when the user presses the button. Network calls run on background threads and report back
 * through handleMessage using codes 100 (course loaded), 301 (sign-in answered) and -100
 * (failure). Sign-in depends on shared state set elsewhere: locate_addr comes from the location
 * callback, and the c_ fields are read back from the views that the course fetch filled in.
 */
package com.cysalio.mitenoapp.carve;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.carve.course.CourseInfoActivity;
import com.cysalio.mitenoapp.dto.RequestCourseDTO;
import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.scanner.CaptureActivity;
import com.cysalio.mitenoapp.utils.GPSisOpen;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZXingMActivity extends BaseActivity{
	private ImageView img_back,img_locate;
	private TextView txt_title,txt_adrr;
	private Button btn_sign;
	/**
	 * The c_ strings are filled only by isNullValues from the on-screen text. signIn and the "sign
	 * for someone else" dialog read them afterwards, so they hold values only after a sign-in
	 * attempt has passed validation.
	 */
	private String locate_addr,c_No,c_Title,c_Date,c_endDate,c_Mteam,c_Hold,c_Content;
	private TextView txt_c_No,txt_c_title,txt_c_date,txt_course_enddate,txt_c_Mteam,txt_c_hold,txt_c_address,txt_c_content;
	private CourseLog courseLog;
	private LocationClient locationClient;
	private static final int SCANNIN_GREQUEST_CODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxingm_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("确认签到");
		txt_c_No = (TextView) findViewById(R.id.txt_courseNo);
		txt_c_title = (TextView) findViewById(R.id.txt_courseTitle);
		txt_c_date = (TextView) findViewById(R.id.txt_course_date);
		txt_course_enddate = (TextView) findViewById(R.id.txt_course_enddate);
		txt_c_Mteam = (TextView) findViewById(R.id.course_txtMainTeam);
		txt_c_hold = (TextView) findViewById(R.id.course_txtholdteam);
		txt_c_address = (TextView) findViewById(R.id.course_txtaddress);
		txt_c_content = (TextView) findViewById(R.id.course_txtContent);
		txt_adrr = (TextView) findViewById(R.id.txt_adrr);
		img_locate = (ImageView) findViewById(R.id.img_locate);
		img_locate.setOnClickListener(listener);
		btn_sign = (Button) findViewById(R.id.btn_sign);
		btn_sign.setOnClickListener(listener);
		// Location starts before the scanner opens, so an address may already be known when the
		// scan result returns.
		location();
		initpage();
		courseLog = new CourseLog();
	}
	
	//打开扫描界面
	private void initpage() {
		Intent intent = new Intent();  
		intent.setClass(ZXingMActivity.this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	//签到
	private void CourseSign() {
		// A null or empty address means no GPS or network fix has produced one yet. The user is
		// asked to relocate and the GPS state is checked instead of signing in.
		if ("".equals(locate_addr) || locate_addr == null) {
			showMsg("请重新定位");
			GPSisOpen.isOPenGPS(ZXingMActivity.this);
		}else if (isNullValues()) {
			signIn();
		}
	}
	
	//联网签到
	private void signIn() {
		// With no network the method returns without starting the request thread.
		if(!NetState.isAvilable(ZXingMActivity.this)) {
			return;
		}
		// The request runs off the UI thread. Its outcome comes back only as handler messages, and
		// the views are updated in handleMessage.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestCourseLogDTO requestDTO = new RequestCourseLogDTO();
				requestDTO.setDeviceId(application.getDeviceId_2());
				requestDTO.setUserId(application.getUserId_2());
				// c_No was set by isNullValues just before this, so the record carries the course
				// number shown on screen.
				courseLog.setCourseId(c_No);
				courseLog.setRePhone(application.getLoginName());
				courseLog.setReName(application.getUserName());
				courseLog.setiDKey(application.getIdkey() + "");
				courseLog.setIsSelf(1);// 本人
				courseLog.setSignName(application.getUserName());
				courseLog.setSignPhone(application.getLoginName());
				courseLog.setReAddress(locate_addr);
				// The time is sent in whole seconds, for example 5250 ms becomes 5.
				courseLog.setReDate(new Date().getTime() / 1000);
				courseLog.setIsEvaluate(0);

				requestDTO.setCourseLog(courseLog);

				String json = encoder(requestDTO);
				String result = requestByPost("http://app.example/api/courseSign.do", json);// 发送请求
				if (null != result && !"".equals(result)) {
					ResponseCourseLogDTO responseEventListDTO = parserJson(result, ResponseCourseLogDTO.class);
					// A non-zero result code, including the code-2 case handled later, goes to the
					// handler with its DTO so the server message can be shown. A zero code or an
					// empty response is reported as a network error.
					if (responseEventListDTO.getResultCode() != 0) {
						Message message = Message.obtain();
						message.obj = responseEventListDTO;
						message.what = 301;
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}
	
	/** 处理扫描结果 */
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {  
		super.onActivityResult(requestCode, resultCode, intent);  
		switch (requestCode) {  
			case SCANNIN_GREQUEST_CODE:  
				if (resultCode == RESULT_OK) {  
					Bundle bundle = intent.getExtras();  
					String strResult = bundle.getString("result");// 扫描结果
					if (strResult != null) {
						String[] str = strResult.split(";");
						String courseNo = str[0];
						// A valid code has exactly two parts and does not start with the
						// separator. "C01;x" gives ["C01","x"] and fetches course C01. ";x" fails
						// because indexOf is 0. "C01;" splits to ["C01"] because trailing empty
						// parts are dropped, so its length of 1 fails.
						if (strResult.indexOf(";") > 0 && str.length == 2) {
							getCourseInfo(courseNo);
						}else {
							showMsg("二维码异常,请重新扫描！");
						}
					} else {
						// A null result or a cancelled scan closes this screen, since it has
						// nothing to show without a scanned course.
						finish();
						showMsg("请重新扫描！");
					}
				} else {  
					finish();
					showMsg("请重新扫描");
				}  
				break;  
			default:
				break;
		}  
	}

	/**
	 * 获取课程信息
	 */
	private void getCourseInfo(final String courseId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestCourseDTO requestCourseDTO = new RequestCourseDTO();
				requestCourseDTO.setDeviceId(application.getDeviceId_2());
				requestCourseDTO.setUserId(application.getUserId_2());
				requestCourseDTO.setCourseId(courseId);
				String json = encoder(requestCourseDTO);
				String result = requestByPost("http://app.example/api/getCourseById.do", json);
				ResponseCourseDTO responseCourseDTO = parserJson(result, ResponseCourseDTO.class);
				// Only result code 1 counts as success for the course lookup. A null parse result
				// is treated like any other failure and becomes -100.
				if (null != responseCourseDTO && responseCourseDTO.getResultCode() == 1) {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = responseCourseDTO;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}
	
	@SuppressLint("SimpleDateFormat") @Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every -100 shows the same network-error text, whether the request failed or the server
		// refused.
		if (msg.what == -100) {
			showMsg("网络异常,请重试！");
		} else {
			SimpleDateFormat sdf = null;
			switch (msg.what) {
				case 100:
					if (msg.obj != null && msg.obj instanceof ResponseCourseDTO) {
						ResponseCourseDTO responseCourseDTO = (ResponseCourseDTO) msg.obj;
						CourseInfo courseInfo = responseCourseDTO.getCourseInfo();
						if (courseInfo != null) {
							txt_c_No.setText(courseInfo.getCourseId());
							txt_c_title.setText(courseInfo.getTitle());

							sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
							// Server dates are in seconds. Multiplying by 1000L makes the product
							// a long before it becomes milliseconds, so large second values do not
							// overflow an int.
							String da = sdf.format(new Date(courseInfo.getStartDate() * 1000L));
							String db = sdf.format(new Date(courseInfo.getEndDate() * 1000L));
							txt_c_date.setText(da);
							txt_course_enddate.setText(db);
							txt_c_Mteam.setText(courseInfo.getRegionName());
							txt_c_hold.setText(courseInfo.getSponsorUnit());
							txt_c_address.setText(courseInfo.getTrainAddr());
							String content = "";
							if(courseInfo != null && courseInfo.getContent() !=null) {
								content = courseInfo.getContent();
							}
							// Content is rendered as HTML. A null body becomes an empty string
							// first, so fromHtml always gets a non-null argument.
							txt_c_content.setText(Html.fromHtml(content));
						}
					}
					break;
				case 301:
					if (msg.obj != null && msg.obj instanceof ResponseCourseLogDTO) {
						ResponseCourseLogDTO responseCourseLogDTO = (ResponseCourseLogDTO) msg.obj;
						String message = responseCourseLogDTO.getMessage();
						showMsg(""+message);
						// Result code 2 means the server's message should be followed by an offer
						// to sign in on behalf of someone else. Other non-zero codes only show the
						// message.
						if(responseCourseLogDTO.getResultCode() == 2) {
							SingnCourse(message);// 确认是否为给他人签到
						}
					}
					break;
				default:
					break;
			}
		}
		// The progress indicator is dismissed for every message, including failures and unknown
		// codes.
		dissmissProgress();
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_locate:
					location();
					break;
				case R.id.img_back:
					finish();
					break;
				case R.id.btn_sign:
					CourseSign();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Builds the confirm dialog for code 2. Declining returns result code 222 to the caller and
	 * closes the screen. Accepting opens CourseInfoActivity with the validated course fields, the
	 * located address and two true flags, then closes this screen.
	 */
	private void SingnCourse(String message) {
		MyAlertDialog dialog = new MyAlertDialog(ZXingMActivity.this);  
		dialog.setMessage(message+ " 是否帮助别人签到？");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View view,AlertDialog alert) {
				alert.dismiss();
				Intent intent = new Intent();
				setResult(222, intent);
				finish();
			}
		});
		
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View view, AlertDialog alert) {
				Intent intent = new Intent();
				intent.setClass(ZXingMActivity.this, CourseInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("courseNo", c_No);
				bundle.putString("courseTitle", c_Title);
				bundle.putString("dateA", c_Date);
				bundle.putString("dateB", c_endDate);
				bundle.putString("addr", locate_addr);
				bundle.putString("Mteam", c_Mteam);
				bundle.putString("hold", c_Hold);
				bundle.putString("content", c_Content);
				bundle.putBoolean("qiandao", true);
				bundle.putBoolean("zxing", true);
				intent.putExtras(bundle);
				startActivity(intent);
				alert.dismiss();
				finish();
			}
		});
		dialog.showAlertDialog();
	}
	
	/**定位*/
	private void location() {
		// The previous client is stopped before a new one replaces it, so repeated taps on the
		// locate icon do not leave older clients running.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		// Address output is requested so that getAddrStr can yield a street address for the
		// sign-in record.
		option.setAddrType("all");
		locationClient.setLocOption(option);
		
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location!=null) {
					StringBuilder sb = new StringBuilder();
					sb.append("\nlatitude : ");
					sb.append(location.getLatitude());
					sb.append("\nlontitude : ");
					sb.append(location.getLongitude());
					//gps定位
					if(location.getLocType() == BDLocation.TypeGpsLocation){
						sb.append("\nspeed : ");
						sb.append(location.getSpeed());
						sb.append("\nsatellite : ");
						sb.append(location.getSatelliteNumber());
					}
					// The address is taken only from GPS or network fixes. Other location types
					// are just logged and leave locate_addr unchanged.
					if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation){
						sb.append("\n地址 : ");
						locate_addr = location.getAddrStr();
						sb.append(locate_addr);
						txt_adrr.setText(locate_addr);
					}
					logger(sb.toString());
				}
			}
		});
		
		locationClient.start();
		locationClient.requestLocation();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped here so location updates do not keep arriving after the screen is
		// destroyed.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Returns true only when every course view holds non-blank text, meaning a course lookup has
	 * succeeded and filled the screen. As a side effect it copies that text into the c_ fields
	 * used by signIn and the confirm dialog. On the first empty field it shows a rescan prompt and
	 * returns false.
	 */
	private boolean isNullValues() {
		boolean flag = false;
		c_No = txt_c_No.getText().toString().trim();
		c_Title = txt_c_title.getText().toString().trim();
		c_Date = txt_c_date.getText().toString().trim();
		c_endDate = txt_course_enddate.getText().toString().trim();
		c_Mteam = txt_c_Mteam.getText().toString().trim();
		c_Hold = txt_c_hold.getText().toString().trim();
		c_Content = txt_c_content.getText().toString().trim();
		if (c_No == null || "".equals(c_No)) {
			showMsg("不能签到,请重新扫描");
		}else if ("".equals(c_Title) || c_Title == null) {
			showMsg("不能签到,请重新扫描");
		}else if ("".equals(c_Date) || c_Date == null) {
			showMsg("不能签到,请重新扫描");
		}else if ("".equals(c_endDate) || c_endDate == null) {
			showMsg("不能签到,请重新扫描");
		}else if ("".equals(c_Mteam) || c_Mteam == null) {
			showMsg("不能签到,请重新扫描");
		}else if ("".equals(c_Hold) || c_Hold == null) {
			showMsg("不能签到,请重新扫描");
		}else if ("".equals(c_Content) || c_Content == null) {
			showMsg("不能签到,请重新扫描");
		}else if ("".equals(c_Title) || c_Title == null) {
			showMsg("不能签到,请重新扫描");
		}else {
			flag = true;
		}
		return flag;
	}
}
