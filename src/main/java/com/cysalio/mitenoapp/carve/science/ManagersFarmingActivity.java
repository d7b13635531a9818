/*
 * Lists the regions that have at least one agricultural expert and opens the expert list for a
 * tapped region. onCreate builds the views through initOncreate, whose initpager call fetches
 * per-region expert counts on a worker thread. The thread reports 511 with the parsed reply, or
 * -511 on failure. handleMessage then builds a fresh adapter from the filtered counts. A tap
 * passes the region's id to FarmingZJActivity, with "zj" under the key "zjgq".
 */
package com.cysalio.mitenoapp.carve.science;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ManagesFarmingAdapter;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.CountExpert;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.List;

public class ManagersFarmingActivity extends BaseActivity {

	private ListView listView;
	private List<CountExpert> list;
	private ManagesFarmingAdapter adapter;
	/**
	 * Only the back button is registered with this listener; clicks from any other id do nothing.
	 */
	private final View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.manfarming_detail_layout);
		initOncreate();
		// Until a 511 reply arrives the list has no adapter, so nothing can be tapped before the
		// counts are loaded.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CountExpert countExpert = (CountExpert) listView.getItemAtPosition(position);
				Intent in =new Intent();
				in.setClass(ManagersFarmingActivity.this, FarmingZJActivity.class);
				Bundle bundle =new Bundle();
				bundle.putString("regionid", countExpert.getRegionId());
				bundle.putString("zjgq", "zj");
				in.putExtras(bundle);
				ManagersFarmingActivity.this.startActivity(in);
			}
		});
	}

	private void initOncreate() {
		((TextView) findViewById(R.id.txt_title)).setText("农技指导");
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(listener);
		// Created before initpager starts the request, since handleMessage clears and refills this
		// list.
		list = new ArrayList<CountExpert>();
		listView = (ListView) findViewById(R.id.list_faming);
		initpager();
	}

	/**
	 * 获取各地区专家统计
	 */
	private void initpager() {
		// Without a network the method returns before showing progress, so no adapter is set and
		// the list stays blank.
		if (!NetState.isAvilable(ManagersFarmingActivity.this)) {
			return;
		}

		showProgress("信息处理中请稍后...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				// 构造请求数据
				RequestExpertDTO queryNews = new RequestExpertDTO();
				queryNews.setDeviceId(application.getDeviceId_2());
				queryNews.setUserId(application.getUserId_2());

				// 请求数据
				String serverUrl = "http://app.server.example/yulu/countExpert.do";
				String result = requestByPost(serverUrl,
						encoder(queryNews));
				System.out.println("result----" + result);
				// A null or empty reply is reported the same way as a failed parse, through -511.
				if (result == null || "".equals(result)) {
					handler.sendEmptyMessage(-511);
					return;
				}
				ResponseExpertDTO nearRepairDTO = decoder(
						result, ResponseExpertDTO.class);
				// Only resultCode 1 counts as success; any other code also becomes -511, which is
				// shown as "暂无信息".
				if (null == nearRepairDTO || nearRepairDTO.getResultCode() != 1) {
					handler.sendEmptyMessage(-511);
					return;
				}
				Message msg = new Message();
				msg.what = 511;
				msg.obj = nearRepairDTO;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		// Dismissed first, so the indicator clears for every message code, including failures.
		dissmissProgress();
		switch (msg.what) {
		case 511:

			if (msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO rep = (ResponseExpertDTO) msg.obj;
				list.clear();
				List<CountExpert> countlList = rep.getExpertlist();
				// A null expert list from a successful reply leaves the list empty. Regions with a
				// count of 0 are left out, so a region with no experts cannot be opened.
				for (int i = 0; countlList != null && i < countlList.size(); i++) {
					if (countlList.get(i).getExpertcount() != 0) {
						list.add(countlList.get(i));
					}

				}

				// Each 511 message builds a new adapter over the list instead of notifying an
				// existing one.
				adapter = new ManagesFarmingAdapter(this, list);
				listView.setAdapter(adapter);
			}
			break;
		case -511:
			showMsg("暂无信息");
			break;

		default:
			// Any other message code reaching this handler shows a retry prompt.
			showMsg("请重试");
			break;
		}
	}

}
