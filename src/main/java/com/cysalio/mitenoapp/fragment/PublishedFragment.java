/*
 * Shows the messages this user has published as a paged, pull-to-refresh list. loadMessages posts
 * a request on a background thread and hands the result to handleMessage through the handler as a
 * numeric code. handleMessage, on the UI thread, then updates the shared messages list, the
 * adapter, the empty view and the newest-time preference. Refresh resets the page to 0 and
 * replaces the list, while load-more advances the page and appends. Tapping a row sends a
 * click-count request and opens PublishActivity with that message.
 */
package com.cysalio.mitenoapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.PublishActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.VillageChiefActivity;
import com.cysalio.mitenoapp.adapter.PubMessageAdapter;
import com.cysalio.mitenoapp.dto.RequestCountStateDTO;
import com.cysalio.mitenoapp.dto.RequestMessageDTO;
import com.cysalio.mitenoapp.dto.ResponseMessageDTO;
import com.cysalio.mitenoapp.entity.Message;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @note<b> 已发信息 </b>
 */
public class PublishedFragment extends BaseFragment {
	/**
	 * Sent as the request's log flag. It is true only for the first load from onCreateView;
	 * refresh and load-more set it to false.
	 */
	private boolean isLog;
	private View rootView;
	private TextView txt_title;
	private ImageView mBtnBack;
	private MyPullToListView listView;
	private List<Message> messages;
	private PubMessageAdapter adapter;
	private TextView emptyTxt;
	private ImageView emptylist_img;
	/**
	 * Zero-based page number read by the worker thread when it builds the request. Refresh sets it
	 * to 0 and load-more adds one.
	 */
	private int page_info = 0;
	/**
	 * Tells case 46 of handleMessage whether to append the page (true) or replace the whole list
	 * (false).
	 */
	private boolean isLoadMore = false;

	@SuppressLint("InflateParams") @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.published_layout, null);
		// The adapter holds this same list, so handleMessage changes it in place and then calls
		// notifyDataSetChanged.
		messages = new ArrayList<Message>();
		listView = (MyPullToListView) rootView.findViewById(R.id.message_list);
		adapter = new PubMessageAdapter(getActivity(), messages);
		isLog = true;
		initSetViews();
		return rootView;
	}

	private void initSetViews() {
		txt_title = (TextView) rootView.findViewById(R.id.txt_title);
		txt_title.setText("已发信息");
		RelativeLayout view = (RelativeLayout) rootView.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootView.findViewById(R.id.emptylist_txt);
		emptylist_img = (ImageView) rootView.findViewById(R.id.emptylist_img);
		mBtnBack = (ImageView) rootView.findViewById(R.id.img_back);
		((VillageChiefActivity) getActivity()).setOnKeyDownListener(downListener);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				getActivity().finish();
			}
		});

		// When offline no request is made and no progress dialog is shown; the empty view only
		// gets the network text.
		if (NetState.isAvilable(getActivity())) {
			loadMessages();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listView.setEmptyView(view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(item_listener);
		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override public void onRefresh() {
				isLog = false;
				page_info = 0;
				isLoadMore = false;
				loadMessages();
			}
		});
		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override public void onLoadMore() {
				isLog = false;
				page_info++;
				isLoadMore = true;
				loadMessages();
			}
		});
	}

	/**
	 * Shows the dialog on the calling thread, then the worker reads isLog, page_info and
	 * application state when it runs. Each path ends in exactly one handler message, so
	 * handleMessage always gets to dismiss the dialog.
	 */
	private void loadMessages() {
		showProgressDialog("正在加载数据,请稍等...");
		new Thread(new Runnable() {
			@Override public void run() {
				RequestMessageDTO requestMessageDTO = new RequestMessageDTO();
				requestMessageDTO.setLog(isLog);
				requestMessageDTO.setModuleCode("1004");
				requestMessageDTO.setModuleName("村长发布");
				requestMessageDTO.setDeviceId(application.getDeviceId_2());
				requestMessageDTO.setUserId(application.getUserId_2());
				requestMessageDTO.setRegionId(application.getRegionCode());
				requestMessageDTO.setPageNumber(page_info);
				String query = requestByPost("http://server.example/yulu/getMsg.do", encoder(requestMessageDTO));
				System.out.println("query---" + query);
				if (query != null && !"".equals(query)) {
					ResponseMessageDTO responseMessageDTO = decoder(query, ResponseMessageDTO.class);
					// A result code other than 1 posts -100; a null or empty response body posts
					// -101.
					if (responseMessageDTO.getResultCode() == 1) {
						// An empty message list with code "1", "2" or "3" maps to 310, 320 or 330.
						// Each of those only changes the empty-view picture and text. Any other
						// code only ends the loading state.
						if (responseMessageDTO.getMessages().size() == 0) {
							if ("1".equals(responseMessageDTO.getMessage())) {
								android.os.Message mesge = new android.os.Message();
								mesge.obj = responseMessageDTO;
								mesge.what = 310;
								handler.sendMessage(mesge);
							} else if ("2".equals(responseMessageDTO.getMessage())) {
								android.os.Message mesge = new android.os.Message();
								mesge.obj = responseMessageDTO;
								mesge.what = 320;
								handler.sendMessage(mesge);
							} else if ("3".equals(responseMessageDTO.getMessage())) {
								android.os.Message mesge = new android.os.Message();
								mesge.obj = responseMessageDTO;
								mesge.what = 330;
								handler.sendMessage(mesge);
							} else {
								handler.sendEmptyMessage(0);
							}
						} else {
							android.os.Message mesge = new android.os.Message();
							mesge.obj = responseMessageDTO;
							mesge.what = 46;
							handler.sendMessage(mesge);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					handler.sendEmptyMessage(-101);
				}
			}
		}).start();
	}

	/**
	 * Runs on the UI thread for every code the worker posts. After the switch, it always dismisses
	 * the dialog and ends the pull indicator, whatever the code.
	 */
	@Override protected void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case -101:
			showMsg("暂无数据,请稍候重试!");
			break;
		case -100:
			showMsg("数据拉取失败,请重试!");
			break;
		case 100:
			showMsg("ok");
			break;
		case 46:
			if (null != msg.obj && msg.obj instanceof ResponseMessageDTO) {
				ResponseMessageDTO messageDTO = (ResponseMessageDTO) msg.obj;
				List<Message> infos = messageDTO.getMessages();
				if (null != infos && infos.size() > 0) {
					// The "published" preference keeps the largest millisecond time seen at the
					// head of a page. For example, a stored 1000 and a first item at 2000 store
					// 2000, while 500 leaves it unchanged.
					long maxtime = preferences.getLong("published", 0);
					if (maxtime < infos.get(0).getTime().getTime())
						preferences.edit().putLong("published", infos.get(0).getTime().getTime()).commit();
				}
				// An empty load-more page shows a notice and leaves the switch before
				// notifyDataSetChanged, so the rows already shown stay as they are.
				if (isLoadMore) {
					if (messageDTO.getMessages().size() == 0) {
						showMsg("没有更多信息!");
						break;
					}
					messages.addAll(infos);
				} else {
					// Refresh or first load replaces the list instead of appending to it.
					messages.clear();
					if (infos != null)
						messages.addAll(infos);
					else
						showMsg("没有信息!");
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case 310:
			emptylist_img.setImageResource(R.drawable.villagesleep);
			emptyTxt.setText("春眠不觉晓，村长睡着了（liao）！");
			break;
		case 320:
			emptylist_img.setImageResource(R.drawable.villageno);
			emptyTxt.setText("村长大人，你在哪里~人民需要你!");
			break;
		case 330:
			emptylist_img.setImageResource(R.drawable.villageno);
			emptyTxt.setText("村长大人，你在哪里~人民需要你!");
		default:
			break;
		}
		dissmissProgressDialog();
		listView.onRefreshComplete();
		super.handleMessage(msg);
	}

	/**
	 * 统计消息点击次数
	 */
	public void StatCountNum(final String id, final String url) {
		try {
			new Thread(new Runnable() {
				@Override public void run() {
					RequestCountStateDTO requestCountStateDTO = new RequestCountStateDTO();
					requestCountStateDTO.setMessageNum(id);
					requestCountStateDTO.setDeviceId(application.getDeviceId_2());
					requestCountStateDTO.setUserId(application.getUserId_2());
					requestByPost(url, encoder(requestCountStateDTO));
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back finishes the host activity. Returning false for every key reports the event as not
	 * consumed.
	 */
	private VillageChiefActivity.OnKeyDownListener downListener = new VillageChiefActivity.OnKeyDownListener() {
		@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				getActivity().finish();
				break;
			}
			return false;
		}
	};
	/**
	 *<b>Item Click Listener</b>
	 */
	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Message msgInfo = (Message) parent.getItemAtPosition(position);
			StatCountNum(msgInfo.getId(), "http://server.example/yulu/changeMsgCount.do");
			Message messageInfo = (Message) listView.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.setClass(getActivity(), PublishActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("MessageId", messageInfo.getId());
			// putSerializable takes a Serializable, so Message must implement it to be passed
			// whole to PublishActivity.
			bundle.putSerializable("jsonData", messageInfo);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
}
