/*
 * Loads the application records of one region from a server and lists them; tapping a record opens
 * ManagersRainFormActivity with that record. The region comes from the YuluFunds passed as
 * "mr_reginid", or from the application's region code when that extra is absent. onCreate starts
 * requestData when a network is available. requestData POSTs on a background thread and posts a
 * message coded -1, 44 or 45. handleMessage then either refills the list that the adapter shares
 * or shows an error.
 */
package com.cysalio.mitenoapp.declare.money.moneymanagers;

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
import com.cysalio.mitenoapp.adapter.ManagersRainVillageAdapter;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.ApplicationPerson;
import com.cysalio.mitenoapp.entity.YuluFunds;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagersRainVillageActivity extends BaseActivity{
	private ManagersRainVillageAdapter adapter;
	private List<ApplicationPerson> list;
	private TextView emptyTxt;
	private String regionId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_rainvillage_layout);
		titleBar();
		Bundle befBunlde = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras is used without a null check;
		// only a missing "mr_reginid" entry falls through to the else branch.
		YuluFunds funds = (YuluFunds) befBunlde.getSerializable("mr_reginid");
		if (funds != null) {
			regionId = funds.getRegionId();
			showMsg(funds.getCaption());
		}else {
			regionId = application.getRegionCode();
		}
		
		ListView listView = (ListView) findViewById(R.id.listView_mmv);
		list = new ArrayList<ApplicationPerson>();
		// The adapter wraps this same list object, so later updates must change it in place and
		// then call notifyDataSetChanged.
		adapter = new ManagersRainVillageAdapter(this, list);
		listView.setAdapter(adapter);
		
		RelativeLayout emptylist_lay = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt =(TextView) findViewById(R.id.emptylist_txt); 
		// Without a network no request is made at all, so the empty view keeps the offline text.
		if (NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
			requestData();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The empty layout shows whenever the list has no rows, so emptyTxt is what the user sees
		// while loading and after a failure.
		listView.setEmptyView(emptylist_lay);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ApplicationPerson field= (ApplicationPerson) parent.getItemAtPosition(position);	
				Intent intent =new Intent();
				intent.setClass(ManagersRainVillageActivity.this,ManagersRainFormActivity.class);
				Bundle bd=new Bundle();
				// The tapped ApplicationPerson is handed to the form under the key "mrform_funds".
				bd.putSerializable("mrform_funds", field);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 顶部标题栏部分
	 */
	private void titleBar() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("扶贫资金");// 标题
		
		ImageView imgBack = (ImageView) findViewById(R.id.img_back);// 返回
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 拉取数据
	 */
	private void requestData(){
		// Repeats the connectivity check, so a call made without a network returns before any
		// thread starts.
		if(!NetState.isAvilable(this)){
			return;
		}
		
		// The request and the parsing run off the main thread; views are touched only in
		// handleMessage.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				RequestYuluFundsDTO dto = new RequestYuluFundsDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setRegionId(regionId);
				HashMap<String,String> params = new HashMap<String, String>();
				params.put("jsonData", encoder(dto));
				String result =ManagersRainVillageActivity. this.requestByPost("http://api.example/yulu/yulufund.do", params);
				ResponseYuluFundsDTO responseDTO = parserJson(result, ResponseYuluFundsDTO.class);
				// Only result code 1 counts as a reply; a failed parse or any other code is sent
				// as -1. Within code 1, a non-null message means an error (45), otherwise the
				// whole DTO goes as 44.
				if(responseDTO != null&& responseDTO.getResultCode() == 1) {
					Message msg = Message.obtain();
					if (responseDTO.getMessage() != null) {//返回错误
						msg.obj =responseDTO.getMessage();
						msg.what = 45;
					}else{//返回正确的结果
						msg.obj =responseDTO;
						msg.what =44;
					}
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -1:
			emptyTxt .setText("网络错误，加载失败");
			break;
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseYuluFundsDTO) {
				ResponseYuluFundsDTO request = (ResponseYuluFundsDTO) msg.obj;
				list.clear();
				// Clearing and refilling keeps the adapter's reference; a reply of 3 records
				// replaces whatever was shown with 3 rows.
				list.addAll(request.getApplicationsList());
				if (list.size() == 0) {
					emptyTxt .setText("暂无数据");
				}else {
					emptyTxt .setText("暂无数据");
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 45:
			emptyTxt .setText("网络错误，加载失败");
			if (msg .obj !=null) {
				showMsg(msg.obj.toString());
			} else {
				showMsg("未知错误!请重试");
			}
			break;
		}
		// Runs after every message, including codes no case matches.
		dissmissProgress();
	}

}
