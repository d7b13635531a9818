package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestIntnoticeDTO;
import com.cysalio.mitenoapp.dto.ResponseIntnoticeDTO;
import com.cysalio.mitenoapp.fpzx.SHJDFragment;
import com.cysalio.mitenoapp.fpzx.ZCFGFragment;
import com.cysalio.mitenoapp.fpzx.ZZSFFragment;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.RoundPointView;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeInteActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class New_PolicyActivity extends BaseActivity implements View.OnClickListener{
	private Fragment zcfgFragment;
	private Fragment shjdFragment;
	private Fragment zzsfFragment;
	private TextView txt_title;
	private ImageView img_back;
	private FragmentManager manager;
	FragmentTransaction transaction =null;
	private RoundPointView roundPoint;
	private TextView txt_zcfg;
	private TextView txt_shjd;
	private TextView tab_zzsf;
	private String nayige;
	private boolean isLog;
	protected String noticeCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_policy_layout);
		zcfgFragment=new ZCFGFragment();
		shjdFragment=new SHJDFragment();
		zzsfFragment=new ZZSFFragment();
		manager = getSupportFragmentManager();
		
		
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			String push =  bundle.getString("push");
			if("1010".equals(push)){
				nayige="1010";
			}else if("1011".equals(push)){
				nayige="1011";
			}else if("1012".equals(push)){
				nayige="1012";
			}
	       
		}
		
		initView();

	
		int roleId = application.getRole();
		switch (roleId) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			RelativeLayout rl_bulletin = (RelativeLayout) findViewById(R.id.title_bulletin);
			rl_bulletin.setVisibility(View.VISIBLE);

			// 公告
			ImageView bulletinI = (ImageView) findViewById(R.id.img_titlenotice);

			bulletinI.setOnClickListener(listener);

			// 小红点
			roundPoint = (RoundPointView) findViewById(R.id.notice_num);
			isLog = true;
			requestPolicyGetIntnotices();

		}
		
		
		
	}
	
	/**
	 * 初始化相关数据
	 */
	@SuppressLint("NewApi")
	private void  initView(){
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("新鲜事");
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		
		txt_zcfg=(TextView) findViewById(R.id.txt_zcfg);
		txt_shjd=(TextView) findViewById(R.id.txt_shjd);
		tab_zzsf=(TextView) findViewById(R.id.tab_zzsf);
		
		txt_zcfg.setOnClickListener(this);
		txt_shjd.setOnClickListener(this);
		tab_zzsf.setOnClickListener(this);
		
		if("1010".equals(nayige)){
			txt_zcfg.setTextColor(Color.WHITE);
			txt_shjd.setTextColor(getResources().getColor(R.color.title_bg));
			tab_zzsf.setTextColor(getResources().getColor(R.color.title_bg));
			txt_zcfg.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_left));
			txt_shjd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
			tab_zzsf.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
			 transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, zcfgFragment);
			transaction.commitAllowingStateLoss();
		}else if("1011".equals(nayige)){
			txt_shjd.setTextColor(Color.WHITE);
			txt_zcfg.setTextColor(getResources().getColor(R.color.title_bg));
			tab_zzsf.setTextColor(getResources().getColor(R.color.title_bg));
			txt_shjd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_center));
			txt_zcfg.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
			tab_zzsf.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
			 transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, shjdFragment);
			 transaction.commit();
		}else if("1012".equals(nayige)){
			tab_zzsf.setTextColor(Color.WHITE);
			txt_zcfg.setTextColor(getResources().getColor(R.color.title_bg));
			txt_shjd.setTextColor(getResources().getColor(R.color.title_bg));
			txt_zcfg.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
			txt_shjd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
			tab_zzsf.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_right));
			 transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, zzsfFragment);
			transaction.commit();
		}else{
			 transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, zcfgFragment);
			transaction.commit();
		}
		
		
	}
	
	

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		FragmentTransaction transaction;

		switch (v.getId()) {
		case R.id.txt_zcfg:

			txt_zcfg.setTextColor(Color.WHITE);
			txt_shjd.setTextColor(getResources().getColor(R.color.title_bg));
			tab_zzsf.setTextColor(getResources().getColor(R.color.title_bg));
			txt_zcfg.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_left));
			txt_shjd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
			tab_zzsf.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, zcfgFragment);
			transaction.commit();
			break;
		case R.id.txt_shjd:

			txt_shjd.setTextColor(Color.WHITE);
			txt_zcfg.setTextColor(getResources().getColor(R.color.title_bg));
			tab_zzsf.setTextColor(getResources().getColor(R.color.title_bg));
			txt_shjd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_center));
			txt_zcfg.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
			tab_zzsf.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, shjdFragment);
			transaction.commit();
			break;
		case R.id.tab_zzsf:

			tab_zzsf.setTextColor(Color.WHITE);
			txt_zcfg.setTextColor(getResources().getColor(R.color.title_bg));
			txt_shjd.setTextColor(getResources().getColor(R.color.title_bg));
			txt_zcfg.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
			txt_shjd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
			tab_zzsf.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_right));
			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, zzsfFragment);
			transaction.commit();
			break;
		default:
			break;
		}
	}
	
	protected void requestPolicyGetIntnotices() {
		if (NetState.isAvilable(this)) {
			new  Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestIntnoticeDTO intnotice = new RequestIntnoticeDTO();
					intnotice.setLog(isLog);
					intnotice.setModuleCode("");
					intnotice.setModuleName("内部交流");
					intnotice.setDeviceId(application.getDeviceId_2());
					intnotice.setUserId(application.getUserId_2());
					intnotice.setRegionId(application.getRegionCode());
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(intnotice));
					System.out.println("param----" + param);
					try {
						String result = requestByPost("http://app.example/yulu/noticeUnlogNum.do", param);
						if (result != null && !"".equals(result)) {
							ResponseIntnoticeDTO dto = decoder(result,ResponseIntnoticeDTO.class);
							if (dto.getResultCode() == 1) {
								Message mesge = Message.obtain();
								mesge.obj = dto;
								mesge.what = 201;
								handler.sendMessage(mesge);
							} else {
								handler.sendEmptyMessage(501);
							}
						} else {
							handler.sendEmptyMessage(501);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(501);
					}
					
				}
			}).start();
 		}
	}
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==201){
			if (msg.obj != null && msg.obj instanceof ResponseIntnoticeDTO) {
				ResponseIntnoticeDTO dto = (ResponseIntnoticeDTO) msg.obj;
				noticeCount = dto.getMessage();
				bulletinBoard();
			}
		}else {
			showMsg("网络错误！管理员公告请求失败");
		}
	}
	private void bulletinBoard() {
		// 判断小红点的情况
		if (!"0".equals(noticeCount)) {
			roundPoint.setRoundPointViewListener(new RoundPointView.OnRoundPointViewListener() {

				@Override
				public void onFlagDismiss(RoundPointView view) {

				}
			});
			roundPoint.setText("" + noticeCount);
		} else {
			roundPoint.setVisibility(View.GONE);
		}

	}
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_titlenotice:// 公告
			
					// 进入就将小红点恢复成初始状态
					roundPoint.resetAfterDismiss();
					startActivity(new Intent(New_PolicyActivity.this,NoticeInteActivity.class));
				
				break;
			default:
				break;
			}
		}
	};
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
