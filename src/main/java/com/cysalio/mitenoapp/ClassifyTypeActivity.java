/*
 * Shows a grid of agricultural technique categories loaded from a remote service, and opens a
 * detail screen for the tapped one. initView wires the views, binds the adapter to an empty list
 * and then calls getExperts. getExperts sends the request on a background thread and posts code
 * 100 with the response, or -100 when the reply is absent or unsuccessful. handleMessage refills
 * that same list in place so the adapter shows the new rows, and every outcome ends by dismissing
 * the progress shown before the request.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.ClassifyTypeAdapter;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.entity.ClassifyType;
import com.cysalio.mitenoapp.carve.ScienceActivity;
import com.cysalio.mitenoapp.carve.science.FarmingZJActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 农业技术分类
 */
public class ClassifyTypeActivity extends BaseActivity {
	private ImageView img_user;
	private ImageView img_back;
	private TextView txt_title;
	private ClassifyTypeAdapter adapter = null;
	/**
	 * Backing data of the adapter; it is only cleared and refilled in place, never replaced, so
	 * the adapter keeps seeing the current rows.
	 */
	private List<ClassifyType> list = null;
	private GridView gv;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_user:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(ClassifyTypeActivity.this,
						FarmingZJActivity.class);
				// The user icon bypasses the grid and opens the farming screen with a category
				// built here by hand, not one taken from the server list.
				ClassifyType cl = new ClassifyType();
				cl.setTypeName("农业");
				cl.setTypeId(407);
				bundle.putSerializable("classify", cl);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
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
		setContentView(R.layout.classifytype_layout);
		initView();
	}

	private void initView() {
		img_user = (ImageView) findViewById(R.id.img_user);
		img_user.setVisibility(View.VISIBLE);
		img_user.setOnClickListener(listener);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("农业技术分类");

		gv = (GridView) findViewById(R.id.gv_expert);
		list = new ArrayList<ClassifyType>();
		adapter = new ClassifyTypeAdapter(ClassifyTypeActivity.this, list);
		gv.setAdapter(adapter);
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition reads through the grid's adapter, so this cast relies on the
				// adapter returning the ClassifyType items of list.
				ClassifyType ct = (ClassifyType) gv.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(ClassifyTypeActivity.this,
						ScienceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("classify", ct);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Called last so the adapter and the item listener are already in place when the response
		// is handled.
		getExperts();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// 获取分类信息成功
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				// Clearing before addAll replaces the previous result, so repeated loads do not
				// duplicate categories.
				list.clear();
				list.addAll(((ResponseClassifyInfoDTO) msg.obj).getcTypeList());
				adapter.notifyDataSetChanged();
				gv.invalidate();
			}
			break;
		case -100:
			// 分类信息获取异常
			showMsg("网络异常,请重试!");
			break;
		default:
			break;
		}
		// Runs for every code, including -1 from a thrown exception, which falls to default and
		// only closes the progress without a message.
		dissmissProgress();
	}

	// 获取分类列表信息
	private void getExperts() {
		showProgress();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestClassifyInfoDTO parameter = new RequestClassifyInfoDTO();
					parameter.setTypeId(3);
					parameter.setDeviceId(application.getDeviceId_2());
					parameter.setUserId(application.getUserId_2());
					String methodName = "getClassifyTypeByPCode.do";
					String actionUrl = "http://app.service.example/yulu/" + methodName;
					// An exception from the request or from parsing is caught below and posted as
					// -1, not -100.
					String result = requestByPost(actionUrl, encoder(parameter));
					ResponseClassifyInfoDTO info = parserJson(result,
							ResponseClassifyInfoDTO.class);
					// 判断是否有信息返回
					if (info != null && info.getResultCode() == 1) {
						Message m = new Message();
						m.what = 100;
						m.obj = info;
						handler.sendMessage(m);
					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
					logger("-1:==:" + e);
				}
			}
		});
		thread.start();
	}

	// 友盟统计页面使用时长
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
