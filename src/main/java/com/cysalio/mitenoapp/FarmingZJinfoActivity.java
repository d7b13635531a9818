/*
 * Shows one expert's profile taken from the launching intent and offers three actions: opening the
 * expert's message list, dialling the phone number, or starting a RongIM private chat. onCreate
 * reads the extras first and finishes at once if no SysUser arrived, so initView and addDataUI can
 * rely on sysUser. addDataUI must run after initView because it writes into the views that
 * initView looks up. The chat uses the separate UserInfo parsed from a JSON string extra.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.utils.CallPhoneUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

public class FarmingZJinfoActivity extends BaseActivity {

	private ImageView img_back, img_header;// 返回按钮,专家图像
	private TextView txt_title, txt_name, txt_sex, txt_phone, txt_adr, txt_about;// 标题栏,专家名字,专家简介
	private Button btn_class, btn_call, btn_sms;// 专家留言 拨号 发信息
	private CallPhoneUtils callphonUti;// 拨打电话
	/**
	 * Copied from sysUser in addDataUI and may be null; it is passed as is to CallPhoneUtils.
	 */
	private String callphonNum;// 拨打电话号码

	private SysUser sysUser;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_layout);
		// 接受从专家页面传输的数据
		getIntentData();
		if (sysUser == null) {
			finish();
			return;
		}
		// 初始化控件
		initView();
		// 加载数据
		addDataUI();
	}

	/** 初始化数据 */
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the key is missing; this only warns and does not stop loading.
		if (bundle.getInt("userId") == 0) {
			showMsg("请重新选择专家！");
		}
		// A null expert from the "ExpertSysUser" extra makes onCreate finish right after this
		// method returns.
		this.sysUser = (SysUser) bundle.getSerializable("ExpertSysUser");
		if (sysUser == null) {
			showMsg("没有选择成功！");
		}
		// 融云聊天用的用户信息
		userInfo = parserJson(bundle.getString("userInfo"), UserInfo.class);
		if (userInfo == null) {
			showMsg("融云注册失败！");
		}

	}

	/** 初始化控件 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("农业专家详情");

		img_header = (ImageView) findViewById(R.id.zjinfo_headimage);
		txt_name = (TextView) findViewById(R.id.zjinfo_username);
		txt_sex = (TextView) findViewById(R.id.txt_zj_sex);
		txt_phone = (TextView) findViewById(R.id.txt_zj_phone);
		txt_adr = (TextView) findViewById(R.id.txt_zj_address);
		txt_about = (TextView) findViewById(R.id.txt_zj_about);

		btn_class = (Button) findViewById(R.id.btn_expertClass);
		btn_class.setOnClickListener(listener);

		btn_call = (Button) findViewById(R.id.btn_call);
		btn_call.setOnClickListener(listener);

		btn_sms = (Button) findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(listener);

		callphonUti = new CallPhoneUtils();
	}

	/** 设置显示数据 */
	private void addDataUI() {
		// 名字
		String name = sysUser.getUsername();
		if (name == null) {
			name = "";
		}
		txt_name.setText("姓名:" + name);
		String sexs = "";
		// Sex code "1" shows 男 and "2" shows 女; any other value, including null, leaves the field
		// blank.
		if ("1".equals(sysUser.getSex())) {// 判断性别
			sexs = "男";
		} else if ("2".equals(sysUser.getSex())) {
			sexs = "女";
		}

		// 电话
		String callnum = sysUser.getMobileid();
		if (callnum == null) {
			callnum = "暂无！";
		}

		// 判断是否为空,如果为空显示灰色
		int txt_color = this.getResources().getColor(R.color.gray);
		// 地区
		String diqu = sysUser.getUnitaddr();
		if (diqu == null) {
			diqu = "暂无！";
			txt_adr.setTextColor(txt_color);// 地区
		}
		// 简介
		String jianjie = sysUser.getInfodes();
		if (jianjie == null) {
			jianjie = "暂无！";
			txt_about.setTextColor(txt_color);// 简介
		}

		/** 显示数据 */
		txt_sex.setText("性别:" + sexs);
		txt_phone.setText("电话:" + callnum);
		txt_adr.setText(diqu);
		txt_about.setText(jianjie);

		// 显示专家头像
		setCacheImage(img_header, "http://app.example/api/" + sysUser.getHeadimage());
		// 保存专家电话号码
		callphonNum = sysUser.getMobileid();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.img_back:
				finish();
				break;

			case R.id.btn_expertClass:// 专家留言
				Intent intent = new Intent();
				intent.setClass(FarmingZJinfoActivity.this, FarmingZJinfoListActivity.class);
				Bundle bundle = new Bundle();
				// Passes the expert under the key "ExpertSysuser" along with the int "userId"
				// extra.
				bundle.putSerializable("ExpertSysuser", sysUser);
				intent.putExtras(bundle);
				intent.putExtra("userId", sysUser.getUserid());
				startActivity(intent);
				break;
			case R.id.btn_call:// 拨打电话
				callphonUti.call(getApplicationContext(), callphonNum);
				break;
			case R.id.btn_sms:// 融云发信息
				RongyuChat();
				break;

			default:
				showMsg("操作出错,请重试！");
				break;
			}
		}
	};

	/**
	 * 融云跳入专家聊天页面
	 */
	private void RongyuChat() {
		try {
			// Any exception, including one caused by a null userInfo, is caught and reported with
			// a toast instead of closing the screen.
			RongIM.getInstance().startPrivateChat(this, userInfo.getUserId(), userInfo.getName());
		} catch (Exception e) {
			showMsg("暂时不能发信息..");
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

}
