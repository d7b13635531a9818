/*
 * Shows per-region counts of youth startup applications and lets the user drill down from them.
 * onCreate takes the region id from the CountApply extra under "mr_reginid", or the application's
 * region code when that extra is null, binds an empty list to the adapter, and calls requestData
 * when a network is present. requestData sends the region query on a background thread and posts
 * what code 44, 45 or -1, which are the cases handleMessage handles to fill the list, set the
 * empty-view text and show toasts. Tapping a row opens either the next count level or the
 * application list for that row's region.
 */
package com.cysalio.mitenoapp.activity.doworks;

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

public class ManagersYouthActivity extends BaseActivity {

	/**
	 * Region code sent as the query condition; onCreate sets it before requestData starts the
	 * thread that reads it.
	 */
	private String regionId="";
	private ListView listView;
	/**
	 * Rows behind the adapter; handleMessage refills this same instance instead of assigning a new
	 * list.
	 */
	private List<CountApply> list;
	private ManagersYouthNumberAdapter adapter;
	/**
	 * Text inside the empty-list layout, switched between the loading, no-connection, no-data and
	 * failure texts as the state changes.
	 */
	private TextView emptyTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.become_manager_number);
		titleBar();
		listView = (ListView)findViewById(R.id.lV_becomeNumber);
		CountApply regi=(CountApply) getIntent().getExtras().getSerializable("mr_reginid");
		if(regi!=null){
			regionId=regi.getRegionId();
			String caption1=regi.getCaption();
			showMsg("进入:"+caption1);
		}else{
			regionId = application.getRegionCode();
		}
		list=new ArrayList<CountApply>();
		adapter=new ManagersYouthNumberAdapter(ManagersYouthActivity.this, list);
		listView.setAdapter(adapter);
		RelativeLayout view = (RelativeLayout)findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView)findViewById(R.id.emptylist_txt);
		// With no network, no request is made and the empty view only shows the no-connection
		// text.
		if(NetState.isAvilable(ManagersYouthActivity.this)){
			emptyTxt.setText("加载中...");
			requestData();
		}else{
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The ListView shows this layout whenever the adapter is empty, so emptyTxt is what the
		// user sees before data arrives and after an empty load.
		listView.setEmptyView(view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				CountApply yFunds=(CountApply) parent.getItemAtPosition(position);
				// Rows with zero applicants only show a toast and open nothing.
				if(yFunds.getCountPerson()==0){
					showMsg("该地区没有申请");
				}else{
					Intent intent = new Intent();
					// 区域编码第10-12位为"000"时进入下一级统计，否则进入申请列表
					String regin_5=yFunds.getRegionId().toString().substring(9, 12);
					// substring(9, 12) reads the characters at indices 9 to 11, so region ids need
					// at least 12 characters. For example, "110101001000" gives "000" and opens
					// the next count level, while "110101001002" gives "002" and opens the
					// application list.
					if(!"000".equals(regin_5)){
						intent.setClass(ManagersYouthActivity.this, ManagersYouthListActivity.class);
					}else{
						intent.setClass(ManagersYouthActivity.this, ManagersYouthTwoActivity.class);
					}
					Bundle bundle =new Bundle();
					// The row goes out under the same "mr_reginid" key that onCreate reads, so the
					// next screen queries that row's region.
					bundle.putSerializable("mr_reginid",yFunds);	
					intent.putExtras(bundle);
					ManagersYouthActivity.this.startActivity(intent);
				}
			}
		});
	}
	/**
	 * 获得标题栏元素
	 */
	private void titleBar(){
		((TextView)findViewById(R.id.txt_title)).setText("青年创业");
		ImageView img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManagersYouthActivity.this.finish();
			}
		});
	}
	private void requestData() {
		// Checked again because this method shows a progress dialog; with no network, nothing is
		// shown and nothing is sent.
		if (NetState.isAvilable(ManagersYouthActivity.this)) {
			showProgress("加载中....");
			// The POST runs off the main thread and reports back only through Message objects, so
			// the views are updated in handleMessage, not here.
			new Thread(new Runnable() {

				public void run() {
					RequestCountapplyDTO request = new RequestCountapplyDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					// 查询条件:区域编码
					request.setRegionId(regionId);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					String result=requestByPost("http://api.example/yulu/countYouthApplys.do",param);
					System.out.println("---" + result);
					ResponseCountapplyDTO response = (ResponseCountapplyDTO) parserJson(result,ResponseCountapplyDTO.class);
					// A resultCode of 1 with a message is treated as a reported problem (45) and
					// carries the text. Without a message it is success (44) and carries the whole
					// response. A null response or any other code sends -1.
					if (response != null && response
							.getResultCode() == 1) {
						Message mesge = Message.obtain();
						if (null != response.getMessage()) {// 提示用户的信息
							mesge.obj = response.getMessage();
							mesge.what = 45;
						} else {
							mesge.obj = response;
							mesge.what = 44;
						}
						handler.sendMessage(mesge);
					}
					// 网络请求失败
					else {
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
		case 44:// 获取数据成功时
			if (msg.obj != null && msg.obj instanceof ResponseCountapplyDTO) {
				ResponseCountapplyDTO resoponse=(ResponseCountapplyDTO) msg.obj;
				// Replaces the previous rows rather than appending, so a repeated response does
				// not duplicate entries.
				list.clear();
				list.addAll(resoponse.getCountApplyList());
				// Set on success so that, if the returned list is empty, the empty view shows the
				// no-data text instead of the loading text.
				emptyTxt.setText("暂无数据");
				adapter.notifyDataSetChanged();
			}

			break;
		case 45:// 获取数据失败
			emptyTxt.setText("网络错误，加载失败");
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
			} else {
				showMsg("未知错误!请重试");
			}
			break;
		case -1:// 获取数据失败
		emptyTxt.setText("网络错误，加载失败");
		showMsg("数据加载失败");
			break;
		default:
			break;
		}
		// Runs after every case, including unknown codes, so the dialog opened in requestData is
		// dismissed once any message is handled.
		dissmissProgress();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the MobclickAgent.onPause call below so the screen's session is tracked.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
