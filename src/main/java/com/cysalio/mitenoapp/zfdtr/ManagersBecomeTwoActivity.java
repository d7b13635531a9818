/*
 * Lists per-region application counts (CountApply) for one region and lets the user drill down.
 * The region comes from the intent's "mr_reginid" extra or the application's region code. It is
 * posted in the same request as ManagersBecomeListActivity, but this screen reads
 * getCountApplyList from the reply. Results pass from the background thread through handler codes
 * -1, 44 and 45 to handleMessage, which refills the adapter's list. Tapping a row with a nonzero
 * count reopens a screen keyed by that row's CountApply, so the drill-down can repeat level by
 * level.
 */
package com.cysalio.mitenoapp.zfdtr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestCountapplyDTO;
import com.cysalio.mitenoapp.dto.ResponseCountapplyDTO;
import com.cysalio.mitenoapp.entity.CountApply;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description: 致富带头人的二级菜单
 * @ClassName: ManagersBecomeTwoActivity
 */
public class ManagersBecomeTwoActivity extends BaseActivity{
	private ListView listView;                                  //页面得listView
	private ManagersBecomeNumberAdapter adapter;                      //适配器
	/**
	 * Shared with the adapter, so it is always updated in place and never reassigned.
	 */
	private List<CountApply> list;                              //数据
	private TextView emptyTxt;                                  //提示得内容
	/**
	 * The empty default is always overwritten in onCreate before requestData reads it on the
	 * worker thread.
	 */
	private String regionId="";                                      //地区Id 
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.become_manager_number);
		titleBar();
		listView=(ListView) findViewById(R.id.lV_becomeNumber);
		// Same extra key this activity writes in onItemClick, so a row's CountApply becomes the
		// next screen's region.
		CountApply regi=(CountApply) getIntent().getExtras().getSerializable("mr_reginid");
		if(regi!=null){
			regionId=regi.getRegionId();
			String caption=regi.getCaption();
			showMsg("进入:"+caption);
		}else{
			regionId=application.getRegionCode();
		}
		list=new ArrayList<CountApply>();
		adapter=new ManagersBecomeNumberAdapter(this, list);           //listView展示
		listView.setAdapter(adapter);
		
		RelativeLayout view=(RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt=(TextView) findViewById(R.id.emptylist_txt);
		if(NetState.isAvilable(this)){
			emptyTxt.setText("加载中...");
			requestData();
		}else{
			emptyTxt.setText("没有有效的网络连接！");
		}		
		listView.setEmptyView(view);						
		/**
		 * 列表item点击事件
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CountApply yFunds=(CountApply) parent.getItemAtPosition(position);
				// Rows with a zero count only show a toast and never navigate.
				if(yFunds.getCountPerson()==0){
					showMsg("该地区没有申请");
				}else{
					Intent intent=new Intent();
					// Takes the characters at indices 9 to 11 of the region id; for "123456789000"
					// that is "000", which opens ManagersBecomeActivity, while "123456789012"
					// gives "012" and opens ManagersBecomeListActivity.
					String regin_5=yFunds.getRegionId().toString().substring(9, 12);
					if(!"000".equals(regin_5)){
						intent.setClass(ManagersBecomeTwoActivity.this, ManagersBecomeListActivity.class);	
					}else{
						intent.setClass(ManagersBecomeTwoActivity.this, ManagersBecomeActivity.class);
					}
					Bundle bundle=new Bundle();
					// Both target screens read this key, and ManagersBecomeListActivity uses its
					// region id and caption.
					bundle.putSerializable("mr_reginid", yFunds);
					intent.putExtras(bundle);
					startActivity(intent);					
				}							
			}
		});
	}
	
	/**
	 * 页面得标题
	 */
	private void titleBar(){
		TextView titleTxt=(TextView) findViewById(R.id.txt_title);
		titleTxt.setText("致富带头人");
		ImageView img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();								
			}
		});
	}
	
	/**
	 * 数据加载
	 */
	private void requestData(){
		if (NetState.isAvilable(this)) {
			showProgress("加载中....");
			new Thread(new Runnable() {		
				@Override
				public void run() {
					RequestCountapplyDTO request=new RequestCountapplyDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);
					HashMap<String, String> param=new HashMap<String, String>();
					param.put("jsonData",encoder(request));
					// Same endpoint and request shape as ManagersBecomeListActivity; only the list
					// read from the reply differs.
					String result =requestByPost("http://app.example/yulu/countBerichApply.do", param);
					System.out.println("---"+result);
					ResponseCountapplyDTO response=(ResponseCountapplyDTO) parserJson(result,ResponseCountapplyDTO.class);
					// A null parse result or any resultCode other than 1 becomes -1. A success
					// carrying a message becomes 45, and a success without a message sends the
					// response as 44.
					if(response!=null&&response.getResultCode()==1){	
						Message mesge=Message.obtain();
						if(response.getMessage()!=null){
							mesge.obj=response.getMessage();
							mesge.what=45;
						}else{
							mesge.obj=response;
							mesge.what=44;
						}
						handler.sendMessage(mesge);
					}else{
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		}
		
		
	}
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -1:
			emptyTxt.setText("网络错误，加载失败");
			// Unlike ManagersBecomeListActivity, a failure here also shows a toast besides the
			// empty-view text.
			showMsg("数据加载失败");
			break;
		case 44:
			if(msg.obj!=null&&msg.obj instanceof ResponseCountapplyDTO){
				ResponseCountapplyDTO resoponse=(ResponseCountapplyDTO) msg.obj;
				// Clear before addAll so a repeated response replaces the rows rather than
				// duplicating them.
				list.clear();
				list.addAll(resoponse.getCountApplyList());
				emptyTxt.setText("暂无数据");
				adapter.notifyDataSetChanged();
			}
			break;
		case 45:
			emptyTxt.setText("网络错误，加载失败");
			
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
			} else {
				showMsg("未知错误!请重试");
			}
			break;
		}
		// Closes the progress dialog after every message code, including unrecognised ones.
		dissmissProgress();
		
		
	}
	@Override
	public void onResume() {
		// Umeng interaction tracking, matched by the call in onPause.
		super.onResume();
		//友盟统计交互次数
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计交互次数
		MobclickAgent.onPause(this);
	}

}
