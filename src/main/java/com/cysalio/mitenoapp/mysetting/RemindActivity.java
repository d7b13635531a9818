/*
 * Lets the user switch three reminder settings on and off. Each setting is bound to a toggle and
 * stored as a boolean preference under IsSendMessage, IsSendMessage2 or IsSendMessage3. onCreate
 * loads each stored value into its toggle, and one shared listener writes the changed toggle back
 * to its own key and shows a toast.
 */
package com.cysalio.mitenoapp.mysetting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.FlatToggleButton;

/**
 * 推送消息管理
 * 
 */
public class RemindActivity extends BaseActivity {
	private TextView txt_title;
	private ImageView img_back;// 左侧返回显示键
	// 是否开启消息推送
	private FlatToggleButton slipswitch_MSL;
	private FlatToggleButton main_voice;
	private FlatToggleButton main_vibration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_detail_layout);
		NetState.isAvilable(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("消息设置");
		// A key that has never been written reads as false, so all three toggles start off on
		// first use.
		boolean switchres = preferences.getBoolean("IsSendMessage", false);
		boolean switchres2 = preferences.getBoolean("IsSendMessage2", false);
		boolean switchres3 = preferences.getBoolean("IsSendMessage3", false);
		slipswitch_MSL = (FlatToggleButton) findViewById(R.id.main_myslipswitch);
		// The stored state is applied before the listener is attached. Restoring it therefore does
		// not rewrite the preference or show a toast, and the same order is kept for the other two
		// toggles.
		slipswitch_MSL.setChecked(switchres);
		slipswitch_MSL.setOnCheckedChangeListener(checkedChangeListener);
		
		main_voice = (FlatToggleButton) findViewById(R.id.main_voice);
		main_voice.setChecked(switchres2);
		main_voice.setOnCheckedChangeListener(checkedChangeListener);
		
		
		main_vibration = (FlatToggleButton) findViewById(R.id.main_vibration);
		main_vibration.setChecked(switchres3);
		main_vibration.setOnCheckedChangeListener(checkedChangeListener);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * 开关选择修改事件
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			SharedPreferences.Editor editor = preferences.edit();
			switch (buttonView.getId()) {
			case R.id.main_myslipswitch:
				editor.putBoolean("IsSendMessage", isChecked);
				// commit writes synchronously, so the new value is stored before the toast appears
				// and before another screen reads it.
				editor.commit();
				if (isChecked) {
					// All three toggles show the same on and off messages, so the toast does not
					// say which setting changed.
					Toast.makeText(RemindActivity.this, "提醒已经开启",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RemindActivity.this, "提醒已经关闭",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.main_voice:
				editor.putBoolean("IsSendMessage2", isChecked);
				editor.commit();
				if (isChecked) {
					Toast.makeText(RemindActivity.this, "提醒已经开启",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RemindActivity.this, "提醒已经关闭",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.main_vibration:
				editor.putBoolean("IsSendMessage3", isChecked);
				editor.commit();
				if (isChecked) {
					Toast.makeText(RemindActivity.this, "提醒已经开启",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RemindActivity.this, "提醒已经关闭",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
