/*
 * Lists push messages page by page in a pull-to-refresh list. Each page is fetched on a background
 * thread, and the result is handled in handleMessage. The shared state is page_info (the page
 * being requested), isLog, and the infos list that the adapter displays. A refresh resets to page
 * 1 and replaces the list, while load-more moves to the next page and appends. The highest push id
 * seen is kept in preferences under "policy".
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.New_SettPushListAdapter;
import com.cysalio.mitenoapp.dto.RequestPushMessageDTO;
import com.cysalio.mitenoapp.dto.ResponsePushMessageDTO;
import com.cysalio.mitenoapp.entity.Pushinfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class New_SettPushActivity extends BaseActivity
{
	private TextView			txt_title;
	private ImageView			img_back;

	private MyPullToListView	listView_xc;

	/**
	 * This 1-based page number is written by the list callbacks and read by both the request
	 * thread and handleMessage.
	 */
	private int					page_info	= 1;
	private New_SettPushListAdapter	adapter;
	private List<Pushinfo>		infos;
	/**
	 * It is true only for the first load made from onCreate; every later refresh or load-more
	 * request sends false.
	 */
	private boolean				isLog;
	// 监听事件
	public View.OnClickListener	listener	= new View.OnClickListener ()
											{
												@Override
												public void onClick (View v) {
													switch (v.getId ()) {
													case R.id.img_back:
														finish ();
														break;
													}
												}
											};

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.new_settpush_layout);

		txt_title = (TextView) findViewById (R.id.txt_title);
		txt_title.setText ("消息");
		img_back = (ImageView) findViewById (R.id.img_back);
		img_back.setOnClickListener (listener);

		infos = new ArrayList<> ();
		listView_xc = (MyPullToListView) findViewById (R.id.listView_push);
		adapter = new New_SettPushListAdapter (this, infos);
		listView_xc.setAdapter (adapter);

		/** 判断是否有网络 */
		if (NetState.isAvilable (this)) {
			isLog = true;
			init ();
		}
		/** 设置listView滑动事件 */
		listView_xc.setOnLoadMoreListener (new MyPullToListView.OnLoadMoreListener ()
		{
			@Override
			public void onLoadMore () {
				isLog = false;
				page_info++;
				init ();
			}
		});

		listView_xc.setOnRefreshListener (new MyPullToListView.OnRefreshListener ()
		{
			@Override
			public void onRefresh () {
				isLog = false;
				page_info = 1;
				init ();
			}
		});
	}

	/**
	 * Results reach handleMessage as what codes: 100 carries the decoded DTO, -100 means an empty
	 * reply or a resultCode other than 1, and -300 means any exception.
	 */
	private void init () {
		if (NetState.isAvilable (this)) {
			new Thread (new Runnable ()
			{
				@Override
				public void run () {
					RequestPushMessageDTO request = new RequestPushMessageDTO ();
					request.setLog (isLog);
					request.setPageNo (page_info);
					request.setDeviceId (application.getDeviceId_2 ());
					request.setUserId (application.getUserId_2 ());

					HashMap<String, String> param = new HashMap<String, String> ();
					param.put ("jsonData", encoder (request));
					System.out.println ("param----" + param);
					try {
						String result = requestByPost ("http://app.example/api/findPushMessages.do", param);
						System.out.println ("findPushMessagesresulr--" + result);
						if (result != null && !"".equals (result)) {
							// A null dto would throw on getResultCode, so it would end in the
							// catch and send -300.
							ResponsePushMessageDTO dto = decoder (
									result, ResponsePushMessageDTO.class);
							// A response with any resultCode other than 1 is reported as an error,
							// so the refresh indicator is still completed for that request.
							if (dto.getResultCode () == 1) {
								Message mesge = new Message ();
								mesge.obj = dto;
								mesge.what = 100;
								handler.sendMessage (mesge);
							}
							else {
								handler.sendEmptyMessage (-100);
							}
						}
						else {
							handler.sendEmptyMessage (-100);
						}
					}
					catch (Exception e) {
						e.printStackTrace ();
						handler.sendEmptyMessage (-300);
					}
				}
			}).start ();
		}
		else {
			// This undoes the load-more increment so the same page is retried next time. For
			// example, load-more takes page 3 to 4, and going offline brings it back to 3. Page 1
			// stays 1.
			if (page_info > 1) {
				page_info--;
			}
			handler.sendEmptyMessage (-100);
		}
	}

	@Override
	protected void handleMessage (Message msg) {
		switch (msg.what) {
		case -300:
			showMsg ("网络异常,请重试！");
			break;
		case -100:
			showMsg ("网络异常,请重试！");
			break;
		case 100:
			if (msg.obj != null && (msg.obj instanceof ResponsePushMessageDTO)) {
				ResponsePushMessageDTO ResponsePushMessageDTO = (ResponsePushMessageDTO) msg.obj;
				// Page 1 means a first load or a refresh, so the old items are replaced; later
				// pages are appended.
				if (page_info == 1) {
					infos.clear ();
				}
				List<Pushinfo> getInfos = ResponsePushMessageDTO.getPushMessages ();
				if (getInfos != null && getInfos.size () > 0) {
					// Only the first item of each page is compared. With 40 stored, a first id of
					// 57 stores 57, while a first id of 30 leaves 40.
					int maxNum = preferences.getInt ("policy", 0);
					if (maxNum < getInfos.get (0).getPushInfoId ()) {
						preferences.edit ().putInt ("policy", getInfos.get (0).getPushInfoId ()).commit ();
					}
				}
				if (getInfos != null) {
					infos.addAll (getInfos);
				}
				adapter.notifyDataSetChanged ();
			}
			break;

		}
		// This runs after every message, errors included, so the pull indicator always stops.
		listView_xc.onRefreshComplete ();
	}

	@Override
	public void onResume () {
		super.onResume ();
		MobclickAgent.onResume (this);
	}

	@Override
	public void onPause () {
		super.onPause ();
		MobclickAgent.onPause (this);
	}
}
