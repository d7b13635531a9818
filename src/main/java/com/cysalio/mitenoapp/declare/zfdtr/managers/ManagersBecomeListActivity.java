/*
 * Shows the applications for one region as a list, loaded from the server on a background thread.
 * onCreate picks the region from a CountApply passed under "mr_reginid", or from the application's
 * region code if none is passed. requestData posts the request and sends the outcome to handler
 * under a message code, and handleMessage uses that code to refill the list or show an error. The
 * list is shared with the adapter, so results are copied into it in place. Tapping a row opens
 * ManagerBecomeVillageAtivity with that Berichapply.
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
import com.cysalio.mitenoapp.entity.Berichapply;
import com.cysalio.mitenoapp.entity.CountApply;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagersBecomeListActivity extends BaseActivity {
	/**
	 * The same instance is given to the adapter, so handleMessage clears and refills it rather
	 * than assigning a new list.
	 */
	private List<Berichapply> list;
	private ManagersBecomeListAdapter adapter;
	private TextView emptyTxt;
	/**
	 * Set in onCreate before requestData starts, because the worker thread reads it when it builds
	 * the request.
	 */
	private String regionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_rainvillage_layout);
		titleBar();
		
		// The starting intent must carry extras, but the CountApply itself is optional; a null
		// value falls through to the application's region code.
		final CountApply countApply = (CountApply) this.getIntent().getExtras().getSerializable("mr_reginid");
		/*判断公示名单点击进入大还是小的*/
		if (countApply != null) {
			regionId = countApply.getRegionId(); // 厅县
			showMsg(countApply.getCaption());
		} else {
			regionId = application.getRegionCode();
		}
		
		/**
		 * 村界的listView
		 */
		ListView percent_ListView=(ListView)findViewById(R.id.listView_mmv);
		list = new ArrayList<Berichapply>();	
		adapter = new ManagersBecomeListAdapter(this, list);
		percent_ListView.setAdapter(adapter);
		
		RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// The request starts only when a network is available; otherwise nothing loads and the
		// empty view keeps the offline text.
		if(NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
			requestData();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The empty view shows while the list has no rows, so emptyTxt is what the user sees while
		// loading, after a failure, or when no data comes back.
		percent_ListView.setEmptyView(emptyView);
				
		//条目点击，把所选申请传给详情页
		percent_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's Berichapply comes from the adapter and is passed on under the key
				// "mrform_funds".
				Berichapply bericha = (Berichapply) parent.getItemAtPosition(position);
				Intent intent=new Intent();
				intent.setClass(ManagersBecomeListActivity.this, ManagerBecomeVillageAtivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("mrform_funds", bericha);
				intent.putExtras(bundle);	
				startActivity(intent);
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
	 *向服务器发送请求，拉去数据，进行数据别
	 */
	private void requestData() {
		if(!NetState.isAvilable(this))
			return;
		// The network call runs off the UI thread, so this thread never touches views and reports
		// back only through handler messages.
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
				System.out.println("致富帶頭人----" + response);
				// A null or empty response is sent as code -1, so handleMessage shows the
				// load-failure text.
				if(null == response || "".equals(response)) {
					handler.sendEmptyMessage(-1);
					return;
				}
				ResponseCountapplyDTO bericApplyDto = parserJson(response, ResponseCountapplyDTO.class);
				
				// Only result code 1 counts as success; an unparsed response or any other code is
				// also sent as -1.
				if(null == bericApplyDto || bericApplyDto.getResultCode() != 1) {
					handler.sendEmptyMessage(-1);
					return;
				}
				
				Message msg = Message.obtain();
				// A non-null server message wins over the data: it is sent as code 0x2D with the
				// text, and the DTO is sent as 0x2C only when the message is null.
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
		case 0x2C:
			// The type check guards the cast, so a 0x2C message without a ResponseCountapplyDTO
			// leaves the list unchanged.
			if(null != msg.obj && msg.obj instanceof ResponseCountapplyDTO){
				ResponseCountapplyDTO bericApplyDto = (ResponseCountapplyDTO) msg.obj;
				// Clear, then addAll, then notify, so the adapter sees the new rows in the same
				// list object.
				list.clear();
				list.addAll(bericApplyDto.getBaList());
				if(list.size() == 0) emptyTxt.setText("暂无数据");
				else emptyTxt.setText("暂无数据");
				adapter.notifyDataSetChanged();
			}
			break;
		case -1:
			emptyTxt.setText("网络错误，加载失败");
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
		// Runs after every code, including unknown ones, so the progress indicator is dismissed on
		// both success and failure.
		dissmissProgress();
	}

}
