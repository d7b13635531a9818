/*
 * Shows application counts per region (CountApply rows) for one region and lets the user drill
 * down by tapping a row. The region comes from a CountApply passed under "mr_reginid", or from the
 * application's region code. requestData fetches counts on a background thread and sends the
 * result to handler, and handleMessage refills the shared adapter list. A tapped row with a
 * nonzero count is passed, under the same "mr_reginid" key, to either ManagersBecomeListActivity
 * or ManagersBecomeActivity, depending on its region id.
 */
package com.cysalio.mitenoapp.declare.zfdtr.managers;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagersBecomeTwoActivity extends BaseActivity {
	
	private ListView listView;
	private List<CountApply> list;
	private ManagersBecomeNumberAdapter adapter;
	/**
	 * Replaced in onCreate before requestData runs, so the request never sends this initial empty
	 * value.
	 */
	private String regionId = "";
	private TextView emptyTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.become_manager_number);
		
		titleBar();
		
		/*listView*/
		listView = (ListView) this.findViewById(R.id.lV_becomeNumber);
		
		// The intent must carry extras; a missing CountApply falls back to the application's
		// region code below.
		final CountApply countApply = (CountApply) this.getIntent().getExtras().getSerializable("mr_reginid");
		/*判断公示名单点击进入大还是小的*/
		if (countApply != null) {
			regionId = countApply.getRegionId(); // 厅县
			showMsg("进入:"+countApply.getCaption());
		} else {
			regionId = application.getRegionCode();
		}
		
		list = new ArrayList<CountApply>();	
		adapter = new ManagersBecomeNumberAdapter(this, list);
		listView.setAdapter(adapter);
		
		RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// Loading starts only when a network is available; otherwise the empty view keeps the
		// offline text.
		if(NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
			requestData();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listView.setEmptyView(emptyView);
				
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CountApply countApply2 = (CountApply) parent.getItemAtPosition(position);
			/** 判断申请人数，大于零才进入下一步，否则不允许进入下一步 */
			if (countApply2.getCountPerson() == 0) {
				showMsg("该地区没有申请");
			} else {
				Intent intent = new Intent();
				// Takes the characters at indices 9 to 11 of the region id, so the id must have at
				// least 12 characters. For example, if those three characters are "000", the row
				// opens ManagersBecomeActivity; any other value, such as "012", opens
				// ManagersBecomeListActivity.
				String countyCode2 = countApply2.getRegionId().toString().substring(9, 12);
				/*判断是选到哪里*/
				if (!"000".equals(countyCode2)) {
					intent.setClass(ManagersBecomeTwoActivity.this, ManagersBecomeListActivity.class);
				} else {
					intent.setClass(ManagersBecomeTwoActivity.this, ManagersBecomeActivity.class);
				}
				
				Bundle bundl = new Bundle();
				// The key matches the one read in onCreate here and in ManagersBecomeListActivity,
				// so the tapped region becomes the next screen's region.
				bundl.putSerializable("mr_reginid", countApply2);
				intent.putExtras(bundl);
				startActivity(intent);
			}
				
			}
		});	
		
	}
	/**
	 * 自带标题
	 */
	private void titleBar(){
		TextView txt_title=(TextView)findViewById(R.id.txt_title);
		txt_title.setText("致富带头人");
		ImageView img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * 请求网络获取数据数据
	 */
	private void requestData() {
		if(!NetState.isAvilable(this))
			return;
		// The request runs on a separate thread and reaches the UI only through handler messages.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				RequestCountapplyDTO requestDto = new RequestCountapplyDTO();
				requestDto.setDeviceId(application.getDeviceId_2());
				requestDto.setUserId(application.getUserId_2());
				requestDto.setRegionId(regionId);
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("jsonData", encoder(requestDto));
				String response = requestByPost("http://app.server.example/yulu/countBerichApply.do", params);
				System.out.println("---" + response);
				// The raw response goes straight to parserJson; a null result or any result code
				// other than 1 is reported as -1.
				ResponseCountapplyDTO bericApplyDto = parserJson(response, ResponseCountapplyDTO.class);
				
				if(null == bericApplyDto || bericApplyDto.getResultCode() != 1) {
					handler.sendEmptyMessage(-1);
					return;
				}
				
				Message msg = Message.obtain();
				// A non-null server message takes precedence and is sent as 0x2D; only without one
				// is the DTO sent as 0x2C.
				if(null != bericApplyDto.getMessage()) {
					msg.obj = bericApplyDto.getMessage();
					msg.what = 0x2D;
				} else {
					msg.obj = bericApplyDto;
					msg.what = 0x2C;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		// A failed load sets the empty-view text and also shows a toast.
		case -1:
			emptyTxt.setText("网络错误，加载失败");
			showMsg("数据加载失败");
			break;
		case 0x2C:
			if(null != msg.obj && msg.obj instanceof ResponseCountapplyDTO){
				ResponseCountapplyDTO bericApplyDto = (ResponseCountapplyDTO) msg.obj;
				// The list is refilled in place because the adapter holds this same list;
				// notifyDataSetChanged then redraws the rows.
				list.clear();
				list.addAll(bericApplyDto.getCountApplyList());
				emptyTxt.setText("暂无数据");
				adapter.notifyDataSetChanged();
			}
			break;
		case 0x2D:
			emptyTxt.setText("网络错误，加载失败");
			if(null != msg.obj) {
				showMsg(msg.obj.toString());
			} else {
				showMsg("未知错误!请重试");
			}
			break;
		}
		// Called after every message code, so the progress indicator is closed on both success and
		// error paths.
		dissmissProgress();
	}

}
