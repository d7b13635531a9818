/*
 * Shows one agricultural expert's information entries in a list, newest first, and opens a web
 * page for a tapped entry. onCreate reads the expert's userId from the launching intent's extras.
 * requestZJinfoExpert then posts the device id, the app user id and that expert id from a worker
 * thread. A successful reply reaches handleMessage as message 44, which refills the list that the
 * adapter wraps from the reply's SysUser. A failed reply arrives as -1 and only clears the
 * progress indicator. A tap counts the entry through StatCount and passes it to
 * FarmingWebNewsActivity.
 */
package com.cysalio.mitenoapp.carve.science;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ListExpertNewsAdapter;
import com.cysalio.mitenoapp.business.FarmingBusi;
import com.cysalio.mitenoapp.carve.FarmingWebNewsActivity;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FarmingZJinfoListActivity extends BaseActivity {

	private List<Expertinfo> list;
	private ImageView img_back;
	private TextView txt_title;

	private MyPullToListView listView;
	private ListExpertNewsAdapter adapter;

	private int userId;// 获取用户ID
	private SysUser sysUser;
	private TextView txt_listEmpty;

	/**
	 * Only the back button has a real action; the title also uses this listener, so tapping it
	 * falls into the default case and shows the error message.
	 */
	private final View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			default:
				showMsg("操作出错,请重试！");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_detail_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("农业专家信息");
		txt_title.setOnClickListener(listener);

		
		// Runs before the request starts because the worker thread reads userId when it builds the
		// request.
		getRequestDataUseID();
		// 获取详细信息
		requestZJinfoExpert();

		list = new ArrayList<Expertinfo>();
		listView = (MyPullToListView) findViewById(R.id.listView_zcxc);

		// The adapter wraps the same list object that handleMessage clears and refills, so
		// notifyDataSetChanged is enough to show new data; assigning a new list instance would
		// detach it from the adapter.
		adapter = new ListExpertNewsAdapter(this, list);

		listView.setAdapter(adapter);

		txt_listEmpty = (TextView) findViewById(R.id.emplis_cente);
		txt_listEmpty.setTextSize(19);
		txt_listEmpty.setTextColor(this.getResources()
				.getColor(R.color.gray_1));
		// Shown while the list has no rows; handleMessage changes its text when the reply carries
		// no entries.
		listView.setEmptyView(txt_listEmpty);


		listView.setRefreshable(false);
		// 分页就设置为true；
		listView.setIsLoadMoreAble(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 不分页时的ListView设置监听

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							// The tapped Expertinfo is counted through StatCount with its num,
							// then handed to FarmingWebNewsActivity as a Serializable extra under
							// "WebNewsExpert"; any exception on this path is printed and
							// swallowed.
							Expertinfo expert = (Expertinfo) parent
									.getItemAtPosition(position);
							Intent in = new Intent();
                                        FarmingBusi farmingBusi = new FarmingBusi(FarmingZJinfoListActivity.this);

                                        farmingBusi
                                                .StatCount(
                                                        expert
                                                                .getNum(),
                                                        "http://app.server.example/yulu/changeExpertCount.do");
								in.setClass(FarmingZJinfoListActivity.this,
										FarmingWebNewsActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("WebNewsExpert", expert);
								in.putExtras(bundle);
								System.out.println("bundle----"
										+ bundle.toString()+"----"+expert.toString());
								startActivity(in);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 获取各子页面的数据用userId
	private void getRequestDataUseID() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a missing userId and an explicit 0
		// are treated alike: the user is asked to pick an expert again, and userId keeps its
		// default 0, which is still sent in the request.
		if (bundle.getInt("userId") == 0) {
			showMsg("请重新选择专家！");
		} else {
			userId = bundle.getInt("userId");
		}
	}



	/**
	 * 农业专家信息
	 */
	public void requestZJinfoExpert() {
		// With no network the method returns before showing progress, so no message is sent and
		// the list stays on its empty view.
		if (!NetState.isAvilable(FarmingZJinfoListActivity.this)) {
			return;
		}
		showProgress();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// 构造请求数据
				RequestExpertDTO queryNews = new RequestExpertDTO();
				queryNews.setDeviceId(application.getDeviceId_2());
				queryNews.setUserId(application.getUserId_2());
				queryNews.setExpertUserId(userId);
				HashMap<String, String> reqData = new HashMap<String, String>();
				String jsonData = encoder(queryNews);
				reqData.put("jsonData", jsonData);

				// 请求数据
				String serverUrl = "http://app.server.example/yulu/getExpertInfo.do";
				String result = requestByPost(serverUrl, reqData);
				System.out.println("result---" + result);
				ResponseExpertDTO recentNewsDTO = parserJson(result,
						ResponseExpertDTO.class);

				// A null parse result or any resultCode other than 1 is reported as -1;
				// handleMessage has no case for it, so it only dismisses the progress indicator.
				if (null == recentNewsDTO || recentNewsDTO.getResultCode() != 1) {
					handler.sendEmptyMessage(-1);
					return;
				}

				Message msg = Message.obtain();
				msg.obj = recentNewsDTO;
				// 44 is the success code that handleMessage switches on; the parsed DTO travels in
				// obj.
				msg.what = 44;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {

		switch (msg.what) {
		case 44:
			try {
				if (null != msg.obj && msg.obj instanceof ResponseExpertDTO) {
					// If the reply has no SysUser, the next line throws a NullPointerException,
					// which the catch below prints, leaving the list as it was.
					sysUser = ((ResponseExpertDTO) msg.obj).getSysUser();
					List<Expertinfo> mList = sysUser.getEinfoList();
					if (null != mList) {
						list.clear();
						list.addAll(mList);
						// 按创建时间倒序排列
						Collections.sort(list, new Comparator<Expertinfo>(){

							@Override
							public int compare(Expertinfo lhs, Expertinfo rhs) {
								
	                              if(lhs.getCreateDate().before(rhs.getCreateDate()))
	                                            return 1;
	                                        else
	                                            return -1;
							}
							
						});
						adapter.notifyDataSetChanged();

					} else {
						// A null entry list leaves any earlier rows in place and only sets the
						// empty view's text, which shows while the list has no rows.
						showMsg("暂无信息");
						txt_listEmpty.setText("暂无信息");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		// Runs after every message, including the -1 failure, so the progress shown by
		// requestZJinfoExpert is cleared for both outcomes.
		dissmissProgress();
	}
}
