/*
 * Shows three on/off switches, for message reminders, sound and vibration, each mirrored in a
 * boolean preference. onCreate loads the keys IsSendMessage, IsSendMessage2 and IsSendMessage3
 * into the switches, with false when a key is absent. One shared listener then writes any change
 * back and confirms it with a toast.
 */
package com.cysalio.mitenoapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.FlatToggleButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息设置
 * 
 */
public class RemindActivity extends BaseActivity {
	private TextView txt_title;
	private ImageView img_back;
	private FlatToggleButton slipswitch_MSL;
	private FlatToggleButton main_voice;// 声音设置
	private FlatToggleButton main_vibration;// 震动设置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_detail_layout);
		NetState.isAvilable(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("消息设置");
		// 声音，震动提醒
		final boolean myslipswitch = preferences
				.getBoolean("IsSendMessage", false);
		final boolean voice = preferences.getBoolean("IsSendMessage2", false);
		final boolean vibration = preferences
				.getBoolean("IsSendMessage3", false);

		slipswitch_MSL = (FlatToggleButton) findViewById(R.id.main_myslipswitch);
		// setChecked runs before the listener is attached, so loading the stored state neither
		// rewrites the preference nor shows a toast.
		slipswitch_MSL.setChecked(myslipswitch);
		slipswitch_MSL.setOnCheckedChangeListener(checkedChangeListener);
		main_voice = (FlatToggleButton) findViewById(R.id.main_voice);
		main_voice.setChecked(voice);
		main_voice.setOnCheckedChangeListener(checkedChangeListener);
		main_vibration = (FlatToggleButton) findViewById(R.id.main_vibration);
		main_vibration.setChecked(vibration);
		main_vibration.setOnCheckedChangeListener(checkedChangeListener);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	// 设置消息提醒
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		// Picks the preference key from the button's id. The field initialiser builds this
		// listener when the activity is constructed, so it already exists when onCreate attaches
		// it.
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isSwitchOn) {
			SharedPreferences.Editor editor = preferences.edit();// 容器的编辑
			switch (buttonView.getId()) {
			case R.id.main_myslipswitch:
				editor.putBoolean("IsSendMessage", isSwitchOn);
				// commit writes synchronously before the toast, so the stored value matches the
				// switch by the time the message appears.
				editor.commit();
				if (isSwitchOn) {
					Toast.makeText(RemindActivity.this, "提醒已经开启",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RemindActivity.this, "提醒已经关闭",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.main_voice:
				editor.putBoolean("IsSendMessage2", isSwitchOn);
				editor.commit();
				if (isSwitchOn) {
					Toast.makeText(RemindActivity.this, "提醒已经开启",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RemindActivity.this, "提醒已经关闭",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.main_vibration:
				editor.putBoolean("IsSendMessage3", isSwitchOn);
				editor.commit();
				if (isSwitchOn) {
					Toast.makeText(RemindActivity.this, "提醒已经开启",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RemindActivity.this, "提醒已经关闭",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
