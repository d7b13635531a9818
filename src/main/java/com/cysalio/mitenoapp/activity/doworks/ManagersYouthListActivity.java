/*
 * Lists the individual youth startup applications for one region. The count screens open it when a
 * tapped row's region id does not have "000" at indices 9 to 11. onCreate reads the region id from
 * the "mr_reginid" CountApply extra, or falls back to the application's region code, binds an
 * empty list to the adapter, and requests data when a network is present. requestData posts to the
 * same endpoint as the count screens on a background thread and signals handleMessage with what
 * code 44, 45 or -1. On success, rows come from getYaList rather than the count list. Tapping a
 * row opens the detail screen for that application.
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
import com.cysalio.mitenoapp.entity.YouthStartupApply;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagersYouthListActivity extends BaseActivity {

	/**
	 * Set in onCreate before requestData starts the thread that reads it.
	 */
	private String regionId;
	private List<YouthStartupApply> list;
	private ManagersYouthListAdapter adapter;
	private TextView emptyTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_rainvillage_layout);
		titleBar();
		CountApply regi=(CountApply) getIntent().getExtras().getSerializable("mr_reginid");
		if(regi!=null){
			regionId=regi.getRegionId();
			// Unlike the count screens, the caption is shown without a prefix.
			showMsg(regi.getCaption());
		}else{
			regionId = application.getRegionCode();
		}
		ListView listView = (ListView)findViewById(R.id.listView_mmv);
		list=new ArrayList<YouthStartupApply>();
		adapter=new ManagersYouthListAdapter(ManagersYouthListActivity.this, list);
		listView.setAdapter(adapter);
		RelativeLayout view = (RelativeLayout)findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView)findViewById(R.id.emptylist_txt);
		// With no network, no request is made and the empty view only shows the no-connection
		// text.
		if(NetState.isAvilable(ManagersYouthListActivity.this)){
			emptyTxt.setText("加载中...");
			requestData();
		}else{
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The ListView shows this layout while the adapter is empty, so emptyTxt is visible until
		// rows arrive.
		listView.setEmptyView(view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				YouthStartupApply applys=(YouthStartupApply) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(ManagersYouthListActivity.this, ManagersYouthVillageAtivity.class);
				Bundle bundle =new Bundle();
				// The detail screen gets the tapped application under "mrform_funds", not the
				// "mr_reginid" key passed between the count screens.
				bundle.putSerializable("mrform_funds", applys);	
				intent.putExtras(bundle);
				ManagersYouthListActivity.this.startActivity(intent);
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
				ManagersYouthListActivity.this.finish();
			}
		});
	}
	private void requestData() {
		// Checked again because this method shows a progress dialog; with no network, nothing is
		// shown or sent.
		if (NetState.isAvilable(ManagersYouthListActivity.this)) {
			showProgress("加载中....");
			// The POST runs off the main thread, and results return only as Message objects for
			// handleMessage to apply to the views.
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
					System.out.println("青年创业----" + result);
					ResponseCountapplyDTO response = (ResponseCountapplyDTO) parserJson(result,ResponseCountapplyDTO.class);
					// A resultCode of 1 with a message becomes 45 carrying the text. Without a
					// message it becomes 44 carrying the response. A null response or any other
					// code sends -1.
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
				// Clears before refilling so a repeated response does not duplicate rows.
				list.clear();
				// Rows are taken from getYaList, whereas the count screens use getCountApplyList
				// from the same response type.
				list.addAll(resoponse.getYaList());
				if(list.size()==0){
					emptyTxt.setText("暂无数据");
				}else{
					emptyTxt.setText("暂无数据");
				}
				// Redraws from the refilled rows; with zero rows, the empty layout stays visible
				// with the no-data text.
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
		// A failed request only changes the empty-view text here; no toast is shown, unlike on the
		// count screens.
		case -1:// 获取数据失败
		emptyTxt.setText("网络错误，加载失败");
			break;
		default:
			break;
		}
		// Runs after every case, including unknown codes, so the progress dialog from requestData
		// is dismissed once any message is handled.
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
