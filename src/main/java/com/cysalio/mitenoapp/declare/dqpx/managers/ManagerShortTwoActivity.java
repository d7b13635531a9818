/*
 * This is the same region-count screen as ManagerShortActivity, shown for the next level down. It
 * reads the tapped row under "mr_reginid", loads counts for that region on a worker thread and
 * shows them through ManagerShortNumAdapter. Tapping a row whose code ends in "000" opens
 * ManagerShortActivity again, so the two classes alternate on the back stack as the user drills
 * down. Each level is a new instance, and the back image finishes it. Other codes open
 * ManagersShortListActivity. Results travel from the worker thread to handleMessage as codes 44,
 * 45 and -1, and only handleMessage changes the shared list.
 */
package com.cysalio.mitenoapp.declare.dqpx.managers;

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

public class ManagerShortTwoActivity extends BaseActivity{
	private ListView listView;
	private List<CountApply> list;
	/**
	 * The adapter holds the same list object, so rows refilled in handleMessage appear after
	 * notifyDataSetChanged.
	 */
	private ManagerShortNumAdapter adapter;
	// 查询参数
	private String regionId="";
	private TextView emptyTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.short_manager_number);
		titleBar();
		initView();
		// Must run before initData, because the request started there sends regionId.
		getArgs();
		initData();
	}
	@SuppressWarnings("unchecked")
	private void initView() {
		listView = (ListView) findViewById(R.id.lV_shortNumber);
	}
	private void getArgs() {
		Bundle bundle = getIntent().getExtras();
		// Without a passed row, the application's region code is used, so opening this screen
		// directly starts at that region.
		CountApply function = (CountApply) bundle
				.getSerializable("mr_reginid");
		if (function != null) {
			this.regionId = function.getRegionId();
			
			showMsg("进入:"+function.getCaption());
		} else {
			this.regionId =application.getRegionCode();
		}
	}
	@SuppressWarnings("unchecked")
	private void initData() {

		list = new ArrayList<CountApply>();
		adapter = new ManagerShortNumAdapter(this, list);
		listView.setAdapter(adapter);
		// 设置listview空布局
		RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// When offline, no request is sent and the empty view keeps the no-connection text.
		if (NetState.isAvilable(ManagerShortTwoActivity.this)) {
			emptyTxt.setText("加载中...");
			requestData();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listView.setEmptyView(emptyView);

		/* 设置列表单击响应事件 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 得到选中项绑定的数据
				CountApply CountApply = (CountApply) parent.getItemAtPosition(position);
				// A row with zero applicants only shows a toast and opens nothing.
				if (CountApply.getCountPerson()==0) {
					showMsg("该地区没有申请");
				} else {
					Intent intent = new Intent();
					String rid = CountApply.getRegionId();
					// Example: "110101000000" has "000" at indices 9 to 11 and goes back to
					// ManagerShortActivity for the next level. "110101000123", a null code, or a
					// code shorter than 12 characters opens the applicant list.
					boolean flag = rid != null && rid.length() >= 12 && rid.substring(9, 12).equals("000");
					if (!flag) {
						intent.setClass(ManagerShortTwoActivity.this,ManagersShortListActivity.class);
					} else {
						intent.setClass(ManagerShortTwoActivity.this,ManagerShortActivity.class);
						
					}
				
				Bundle bundle = new Bundle();
				// The target screen reads this key to set its own regionId.
				bundle.putSerializable("mr_reginid", CountApply);
				intent.putExtras(bundle);
				startActivity(intent);
			  }
			}
		});
	}
	// 抬头
	private void titleBar() {
		TextView titlename = (TextView) this.findViewById(R.id.txt_title);
		titlename.setText("短期培训");
		ImageView back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 销毁当前视图
				ManagerShortTwoActivity.this.finish();
			}

		});
	}
	  /**
     * 请求后台刷新数据
     */
    private void requestData() {
        if (!NetState.isAvilable(ManagerShortTwoActivity.this)) {
            return;
        }
        // The network call and JSON parsing happen off the main thread. Only a Message leaves this
        // thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
            	
            	RequestCountapplyDTO request = new RequestCountapplyDTO();
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				request.setRegionId(regionId);
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("jsonData", encoder(request));

                String jsonStr = requestByPost("http://app.example/yulu/countTrainApply.do", params);
                System.out.println("---"+jsonStr);
                ResponseCountapplyDTO result =
                		parserJson(jsonStr, ResponseCountapplyDTO.class);
                // Null or non-1 results become -1. A success that carries a message becomes 45,
                // and only a message-free success delivers the DTO as 44.
                if (result == null || result.getResultCode()!=1) {
                    handler.sendEmptyMessage(-1);
                } else {
                    Message message = Message.obtain();
                    if (result.getMessage()!=null) {
                        message.obj = result.getMessage();
                        message.what = 45;
                    } else {
                        message.obj = result;
                        message.what = 44;
                    }
                    handler.sendMessage(message);
                }
            }
        });
        thread.start();
    }
	@Override
	@SuppressWarnings("unchecked")
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		 switch (msg.what) {
         case 44: // 请求成功时回调
             if (msg.obj == null) {
                 break;
             }
             if (msg.obj instanceof ResponseCountapplyDTO) {
            	 ResponseCountapplyDTO result = (ResponseCountapplyDTO) msg.obj;
            	 // Clearing first replaces the rows rather than appending to them.
            	 list.clear();
            	 List<CountApply> m = result.getCountApplyList();
            	 list.addAll(m);
                 // Only visible when the refilled list is empty, since the empty view shows just
                 // in that case.
                 emptyTxt.setText("暂无数据");
                 adapter.notifyDataSetChanged();
             }
             break;
         case -1: // 请求失败（网络失败）
        	 emptyTxt.setText("网络错误，加载失败");
        	 showMsg("数据加载失败");
             break;
         case 45: // 服务端返回提示信息
        	 // A server message still puts the failure text into the empty view, then toasts the
        	 // message itself.
        	 emptyTxt.setText("网络错误，加载失败");
             if (msg.obj != null) {
            	 showMsg(msg.obj.toString());
             } else {
            	 showMsg("未知错误!请重试");
             }
             break;
     }
     // Runs after every message, including ones this switch does not handle.
     dissmissProgress();
 }


}
