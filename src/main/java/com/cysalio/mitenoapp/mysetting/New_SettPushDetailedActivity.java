/*
 * Shows one push message passed in through the launching intent's extras under "pushinfo". It
 * fills the title, content, time and a fixed author label. The push date is first formatted as
 * MMdd, then rewritten by setformatDateMonth into a Chinese month-day string without leading
 * zeros.
 */
package com.cysalio.mitenoapp.mysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Pushinfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息详细界面
 */
public class New_SettPushDetailedActivity extends BaseActivity {

	private TextView txt_title;// 标题
	private ImageView img_back;// 左侧返回显示键
	private Pushinfo info;

	private TextView txt_pushtitle;// ，标题
	private TextView txt_pushzuozhe;// ，作者
	private TextView txt_pushtime;// ，时间
	private TextView txt_pushcontent;// ，内容

	Bundle dataBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_settpushdetailed_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("详细消息");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		txt_pushtitle = (TextView) findViewById(R.id.txt_pushtitle);
		txt_pushzuozhe = (TextView) findViewById(R.id.txt_pushzuozhe);
		txt_pushtime = (TextView) findViewById(R.id.txt_pushtime);
		txt_pushcontent = (TextView) findViewById(R.id.txt_pushcontent);
		
		// The intent must carry extras with a Pushinfo under "pushinfo" whose push date is set. If
		// the extras, the entry or the date is missing, onCreate throws here.
		dataBundle = getIntent().getExtras();
		info = (Pushinfo) dataBundle.getSerializable("pushinfo");
		String title = info.getPushTitle();
		String content = info.getPushTitle();

		Date date = info.getPushDate();
		// Only month and day are kept; the year and the time of day are not shown.
		String timeo = "" + new SimpleDateFormat("MMdd").format(date);
		String time = setformatDateMonth(timeo);
		txt_pushtitle.setText(title);
		txt_pushcontent.setText(content);
		txt_pushtime.setText(time);
		// The author label is always this fixed text, whatever the message holds.
		txt_pushzuozhe.setText("管理者");

	}

	/**
	 * 返回操作处理事件
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.img_back:
				finish();
				break;
			}
		}
	};

	/**
	 * 将 MMdd 格式转为“X月X日”，去掉月和日的前导零
	 */
	private String setformatDateMonth(String source) {
		String data = "";
		// The source must have at least four characters, as MMdd does. data1 is the month's first
		// digit and data2 the day's first digit, and a leading zero in either is skipped. For
		// example, 0305 gives 3月5日, 1205 gives 12月5日, 0312 gives 3月12日 and 1225 gives 12月25日.
		String data1 = source.substring(0, 1);
		String data2 = source.substring(2, 3);
		if (data1.equals("0") && data2.equals("0")) {
			data = source.substring(1, 2) + "月" + source.charAt(3) + "日";
		} else if (!data1.equals("0") && data2.equals("0")) {
			data = source.substring(0, 2) + "月" + source.charAt(3) + "日";
		} else if (data1.equals("0") && !data2.equals("0")) {
			data = source.substring(1, 2) + "月" + source.substring(2, 4) + "日";
		} else {
			data = source.substring(0, 2) + "月" + source.charAt(2)
					+ source.charAt(3) + "日";
		}
		return data;
	}
}
