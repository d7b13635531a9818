/*
 * Shows the regions that have farming experts and opens an expert screen for the region the user
 * taps. onCreate builds the views through initOncreate, which starts initpager. initpager sends
 * the request on a worker thread and hands the decoded reply to handleMessage through the handler,
 * using code 511 for success and -511 for anything else. handleMessage then refills the shared
 * list field and attaches a fresh adapter. A tap reads that row's CountExpert back from the list
 * view.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.ManagesFarmingAdapter;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.CountExpert;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ManagersFarmingActivity extends BaseActivity {

	
	/**
	 * Shared click listener: only the back image is wired to it, and a click on it closes the
	 * screen.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.img_back){
				ManagersFarmingActivity.this.finish();
			}
		}
	};
	private ListView listView;
	private List<CountExpert> list;
	private ManagesFarmingAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manfarming_detail_layout);
		initOncreate();
		
		// Attached after initOncreate, so listView has already been found; rows exist only once
		// handleMessage sets an adapter.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				CountExpert countExpert = (CountExpert) listView.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(ManagersFarmingActivity.this, FarmingZJActivity.class);
				Bundle bundle = new Bundle();
				// The next screen receives the row's region id, plus the fixed value "zj" under
				// the key "zjgq".
				bundle.putString("regionid", countExpert.getRegionId());
				bundle.putString("zjgq", "zj");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void initOncreate(){
		
		((TextView)findViewById(R.id.txt_title)).setText("农技指导");
		ImageView iback = (ImageView) findViewById(R.id.img_back);
		iback.setOnClickListener(listener);
		// Must exist before any reply arrives, because handleMessage clears and refills it.
		list = new ArrayList<CountExpert>();
		listView = (ListView) findViewById(R.id.list_faming);
		initpager();
	}
	private void initpager(){
		// When offline, nothing is requested and no progress is shown, so the list stays empty
		// without any message.
		if (NetState.isAvilable(this)) {
			showProgress("信息处理中请稍后...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					
					RequestExpertDTO requestExpertDTO = new RequestExpertDTO();
					requestExpertDTO.setDeviceId(application.getDeviceId_2());
					requestExpertDTO.setUserId(application.getUserId_2());
					final String url = "http://app.agri-platform.example/yulu/countExpert.do";
					String result = requestByPost(url, encoder(requestExpertDTO));
					
					System.out.println("result----" + result);
					// A null or empty body, a body that decodes to null, and a result code other
					// than 1 all end in the same -511 code.
					if(result != null && !"".equals(result)){
						ResponseExpertDTO responseExpertDTO = decoder(result,ResponseExpertDTO.class);
						if(responseExpertDTO != null && responseExpertDTO.getResultCode() == 1){
							Message message = new Message();
							message.what = 511;
							message.obj = responseExpertDTO;
							handler.sendMessage(message);
						}else{
							handler.sendEmptyMessage(-511);
						}
					}else{
						handler.sendEmptyMessage(-511);
					}
					
					
				}
			}).start();
		}
		
	}
	
	@Override
	protected void handleMessage(Message msg) {
		// Dismissed before the switch, so the progress opened by initpager closes for every code.
		dissmissProgress();
		switch (msg.what) {
		case 511:
			if(msg.obj instanceof ResponseExpertDTO){
				ResponseExpertDTO responseExpertDTO = (ResponseExpertDTO) msg.obj;
				list.clear();
				List<CountExpert> list1 = responseExpertDTO.getExpertlist();
				
				
				// Rows whose expert count is zero are dropped: counts 3, 0 and 5 give two rows. A
				// null expert list leaves the list empty but still sets an adapter.
				for (int i = 0; list1 != null && i < list1.size(); i++) {
					CountExpert countExpert = list1.get(i);
					if(countExpert.getExpertcount() != 0){
						list.add(list1.get(i));
					}
				}
				// A new adapter is built on every successful reply rather than notifying the old
				// one.
				adapter = new ManagesFarmingAdapter(this, list);
				listView.setAdapter(adapter);
			}
			break;
			
		case -511:
			showMsg("暂无信息");
			break;
		default:
			showMsg("请重试");
			break;
		}
	}
	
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
