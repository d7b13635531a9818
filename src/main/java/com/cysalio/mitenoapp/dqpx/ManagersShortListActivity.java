/*
 * Shows a region's short-term training applications in a list and opens a read-only detail screen
 * when one is tapped. The region comes from a CountApply intent extra or, without one, from the
 * application's region code. requestData posts the region, device and user to the server on a
 * worker thread and sends the outcome back through handler as a message code. handleMessage then
 * fills the shared list and the training-category holder and refreshes the adapter. The same
 * holder object is passed to the detail screen with the tapped item, so its categories exist only
 * after a successful load.
 */
package com.cysalio.mitenoapp.dqpx;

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
import com.cysalio.mitenoapp.entity.TrainApply;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagersShortListActivity extends BaseActivity {

	/**
	 * Adapter bound to list; list is filled in place, so notifyDataSetChanged is enough to redraw.
	 */
	private ManagersShortListAdapter adapter;
	private List<TrainApply> list;
	/**
	 * Status text inside the empty view; it shows loading, offline and error states while list has
	 * no rows.
	 */
	private TextView emptyTxt;
	private String regionId;
	/**
	 * Created once in onCreate and kept; a successful load only replaces its inner category list,
	 * so a tap before data arrives passes a holder whose list is null.
	 */
	private TrainTcWhole listTrainCati;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_rainvillage_layout);
		titleBar();
		Bundle bundle = getIntent().getExtras();
		// getExtras is dereferenced directly, so this screen expects to be started with some
		// extras bundle even when the region extra is absent.
		CountApply regi = (CountApply) bundle.getSerializable("mr_reginid");
		if (regi != null) {
			regionId = regi.getRegionId();
			// When no region extra was passed, the fallback region is used and no caption is
			// shown.
			showMsg(regi.getCaption());
		} else {
			regionId = application.getRegionCode();
		}
		ListView listView = (ListView) findViewById(R.id.listView_mmv);
		list = new ArrayList<TrainApply>();
		listTrainCati = new TrainTcWhole();
		adapter = new ManagersShortListAdapter(this, list);
		listView.setAdapter(adapter);

		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// A request is sent only when online; otherwise the empty view keeps the offline text and
		// nothing is loaded.
		if (NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
			requestData();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The layout's empty-state view is shown by the ListView whenever the adapter has no rows.
		listView.setEmptyView(view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TrainApply applys = (TrainApply) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(ManagersShortListActivity.this,
						ManagersShortVillageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mrform_funds", applys);
				
				if (listTrainCati != null) {
					// The detail screen reads this extra and copies its category list to fill the
					// type spinner.
					bundle.putSerializable("mrform_funds2", listTrainCati);
				}else {
					showMsg("培训类别为空");
				}
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	private void titleBar() {
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText("短期培训");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManagersShortListActivity.this.finish();
			}
		});
	}

	/**
	 * Checks the network again and sends nothing when offline. It shows a progress dialog that
	 * handleMessage dismisses for every message.
	 */
	private void requestData() {
		if (!NetState.isAvilable(this)) {
		} else {
			showProgress("加载中....");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestCountapplyDTO request = new RequestCountapplyDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);
					HashMap<String, String> param = new HashMap<String, String>();
					// The whole request object is encoded into the single form field jsonData.
					param.put("jsonData", encoder(request));

					// 短期培训申请查询
					String result = requestByPost("http://app.example/yulu/countTrainApply.do",
							param);
					System.out.println("短期培训----" + (result != null));
					ResponseCountapplyDTO response = (ResponseCountapplyDTO) parserJson(result,
							ResponseCountapplyDTO.class);
					// A missing or unparsable response, or any resultCode other than 1, is
					// reported as code -1.
					if (response == null
							|| response.getResultCode() != 1) {
						handler.sendEmptyMessage(-1);
					} else {
						Message mesge = Message.obtain();
						// Even with resultCode 1, a non-null server message is treated as a
						// failure (code 45) and only that text is forwarded. Only a response
						// without a message is delivered as data (code 44).
						if (response.getMessage() != null) {
							mesge.obj = response.getMessage();
							mesge.what = 45;
						} else {
							mesge.obj = response;
							mesge.what = 44;
						}

						// Results go back through handler, so views are changed only in
						// handleMessage and never from the worker thread.
						handler.sendMessage(mesge);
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
			break;
		case 45:
			// 服务器返回失败代码
			emptyTxt.setText("网络错误，加载失败");
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
			} else {

				showMsg("未知错误!" + "请重试");
			}
			break;
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseCountapplyDTO) {
				ResponseCountapplyDTO resoponse = (ResponseCountapplyDTO) msg.obj;
				list.clear();
				// Replaces the rows rather than appending, so reloading the screen does not
				// duplicate entries.
				list.addAll(resoponse.getTaList());
				if (listTrainCati != null) {
					listTrainCati.setListCati(resoponse.getTclist());
				}

				if (list.size() == 0) {
					emptyTxt.setText("暂无数据");
				} else {
					emptyTxt.setText("暂无数据");
				}
				adapter.notifyDataSetChanged();

			}
			break;
		}
		// Runs after every message, including unknown codes, so the progress dialog never stays
		// open after a reply.
		dissmissProgress();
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
