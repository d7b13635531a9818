/*
 * Shows one push message passed in by the launching Intent. onCreate binds the header and four
 * text views, then reads a serialized Pushinfo from the extras under "pushinfo". It fills the
 * title, the body, a fixed publisher label and a date, where the date is first formatted to MMdd
 * and then turned into a month/day label by setformatDateMonth. The back icon finishes the
 * activity, and onResume/onPause report the screen to MobclickAgent.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.entity.Pushinfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设置看板详细消息界面
 */
public class New_SettPushDetailedActivity extends BaseActivity {
	private ImageView img_back; //返回键
	private TextView txt_title; //中间头部
	private TextView txt_pushcontent; //文本内容
	private TextView txt_pushzuozhe; //发布人
	private TextView txt_pushtime; //发布时间
	private TextView txt_pushtitle;//标题
	Bundle dataBundle;
	private Pushinfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_settpushdetailed_layout);
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText("详细消息");
		img_back = (ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_pushtitle = (TextView)findViewById(R.id.txt_pushtitle);
		txt_pushzuozhe = (TextView)findViewById(R.id.txt_pushzuozhe);
		txt_pushtime=(TextView)findViewById(R.id.txt_pushtime);
		txt_pushcontent=(TextView)findViewById(R.id.txt_pushcontent);
		dataBundle = this.getIntent().getExtras();     
	    // The extras must hold a Serializable Pushinfo under "pushinfo"; if there are no extras,
	    // or no such entry, the calls below throw NullPointerException.
	    info =(Pushinfo)dataBundle.getSerializable("pushinfo");   
		String pushtitle=info.getPushTitle();//标题
		String pushcontent=info.getPushTitle();//内容
		Date timeNew=info.getPushDate();
		// MMdd always yields four digits, such as "0305" for 5 March, which the fixed indices in
		// setformatDateMonth rely on.
		String orderManageDate = new SimpleDateFormat("MMdd").format(timeNew);
		String xcTime=setformatDateMonth(""+orderManageDate);
		txt_pushtitle.setText(pushtitle);
		txt_pushcontent.setText(pushcontent);//内容
		txt_pushtime.setText(xcTime);//时间
		txt_pushzuozhe.setText("管理者");//发布人
	}
	/**
	 * 把MMdd格式的日期转成“X月X日”，去掉月和日的前导0
	 */
	private String setformatDateMonth(String date) {
		// m0 is the tens digit of the month and d0 the tens digit of the day, and each is dropped
		// when it is 0. Examples: "0305" gives 3月5日, "1205" gives 12月5日, "0315" gives 3月15日 and
		// "1231" gives 12月31日. A string shorter than four characters throws
		// StringIndexOutOfBoundsException.
		String m0 = date.substring(0, 1);
		String d0 = date.substring(2, 3);
		if (m0.equals("0") && d0.equals("0")) {
			return date.substring(1, 2) + "月" + date.charAt(3)+ "日";
		} else if (!m0.equals("0") && d0.equals("0")) {
			return date.substring(0, 2) + "月" + date.charAt(3)
					+ "日";
		} else if (m0.equals("0") && !d0.equals("0")) {
			return date.substring(1, 2) + "月" + date.substring(2, 4)
					+ "日";
		} else
			return date.substring(0, 2) + "月" + date.charAt(2)
					+ date.charAt(3) + "日";
	}
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only img_back is registered with this listener, so every other id falls through to
			// default.
			switch(v.getId()){
			case R.id.img_back:
				New_SettPushDetailedActivity.this.finish();
				break;
				default:
					break;
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called as a pair, so the time on this screen is
		// counted from resume to pause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
