/*
 * Shows a paged list of entertainment text entries in a pull-to-refresh list and lets the user
 * up-vote or down-vote an entry. onCreateView wires the list, adapter and listeners. init requests
 * a page on a background thread and HitCount sends a vote; both report back only through handler
 * messages with what codes 100, 146, -100 and -300. handleMessage then changes the shared infos
 * list and ends the refresh animation. The fields page_info, isLog, infoId, clickType and
 * getListIndex are set before a request thread starts and are read by that thread or by the later
 * reply.
 */
package com.cysalio.mitenoapp.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.JokeAdapter;
import com.cysalio.mitenoapp.dto.RequestEntertainmentDTO;
import com.cysalio.mitenoapp.dto.ResponseEntertainmentDTO;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.recreationlift.New_RecreaTionActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 娱乐文字列表的fragment
 *
 */
public class CollectionListFragment extends BaseFragment {
	private View rootView;
	private List<EntertainmentInfo> infos;
	private JokeAdapter adapter;
	private MyPullToListView listView_xc;

	/**
	 * Page number sent with the next list request; it starts at 1, is reset to 1 on refresh and
	 * raised on load-more, and handleMessage clears infos when a page reply arrives while it is 1.
	 */
	private int page_info = 1;
	/**
	 * Sent as the log flag of both requests; it is true only for the first load at creation and
	 * false after any refresh or load-more.
	 */
	private boolean isLog;
	/**
	 * 0 for a down-vote and 1 for an up-vote, set before HitCount starts and read again when its
	 * reply arrives.
	 */
	private int clickType;
	/**
	 * Adapter position of the clicked item, used to find the entry in infos when the vote reply
	 * comes back.
	 */
	private int getListIndex;
	private int infoId;

	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// 返回
				getActivity().finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.new_joke_layout, null);

		// infos is handed to the adapter here and afterwards only changed in place with clear and
		// addAll before notifyDataSetChanged, never replaced.
		infos = new ArrayList<EntertainmentInfo>();
		listView_xc = (MyPullToListView) rootView
				.findViewById(R.id.listView_joke);
		adapter = new JokeAdapter(getActivity(), infos);
		listView_xc.setAdapter(adapter);
		// The first page is fetched only when the network is available at creation; otherwise the
		// list stays empty until the user pulls to refresh.
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
		}
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more asks for the next page; if init finds no network it takes the
				// increment back, so a load-more from page 3 while offline goes to 4 and back to
				// 3.
				isLog = false;
				page_info++;
				init();

			}
		});
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isLog = false;
				page_info = 1;
				init();
			}
		});
		adapter.setOnClickAdaterJokeItem(new JokeAdapter.OnClickJokeAdaterItem() {
			@Override
			public void onClickJokeItem(View view, EntertainmentInfo entertainmentInfo,
					int index) {
				// The item id and position are kept in fields because the request thread and the
				// later reply read them, so a second click before the reply replaces them.
				infoId = entertainmentInfo.getInfoId();
				getListIndex = index;
				if (view.getId() == R.id.txt_jokedaozan) {
					// 踩
					clickType = 0;
					HitCount();
				} else if (view.getId() == R.id.txt_jokedianzan) {
					// 顶
					clickType = 1;
					HitCount();
				} else if (view.getId() == R.id.txt_jokeMore) {
					// 收藏
					showMsg("收藏");
				} else {
					// 分享
					showMsg("分享");
				}
			}
		});
		((New_RecreaTionActivity) getActivity())
				.setOnKeyDownListener(downListener);
		return rootView;
	}

	/**
	 * Requests the page in page_info. Without network it steps page_info back, never below 1, and
	 * sends -100. Otherwise a thread posts the encoded request under the key jsonData and sends
	 * 100 with the decoded response when resultCode is 1. It sends -100 for an empty reply or
	 * another result code, and -300 if anything throws, including decoding.
	 */
	private void init() {
		if (!NetState.isAvilable(getActivity())) {
			if (page_info > 1) {
				page_info--;
			}
			handler.sendEmptyMessage(-100);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestEntertainmentDTO dto = new RequestEntertainmentDTO();

				// The fields are read inside the thread, so the request carries their values at
				// the time the thread runs.
				dto.setLog(isLog);
				dto.setTypeId(1);
				dto.setModuleCode("1008");
				dto.setModuleName("娱乐文字");
				dto.setPage(page_info);
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(dto));
				String url = "http://server.example/yulu/getentlist.do";
				System.out.println("param----" + param);
				try {
					String result = requestByPost(url, param);
					System.out.println("resulr--" + result);
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(-100);
					} else {
						ResponseEntertainmentDTO responseEntertainmentDTO = decoder(
								result, ResponseEntertainmentDTO.class);
						if (responseEntertainmentDTO.getResultCode() == 1) {
							Message msg = new Message();
							msg.obj = responseEntertainmentDTO;
							msg.what = 100;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-100);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}

			}
		}).start();
	}

	// 点赞、点踩
	private void HitCount() {
		// Sends a vote for infoId with clickType as praiseorbad. A resultCode of 1 sends 146,
		// another code sends -100 and an exception sends -300. A null or empty reply sends no
		// message, so handleMessage does not run for that vote.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestEntertainmentDTO dto = new RequestEntertainmentDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setLog(isLog);
				dto.setInfoId(infoId);
				dto.setPraiseorbad(clickType);// 0踩 1顶
				System.out.println("第----" + infoId + "个==" + clickType);
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(dto));
				String url = "http://server.example/yulu/uphitcount.do";
				try {
				String result = requestByPost(url, param);
				System.out.println("点赞的result---" + result);
				if (result != null && !"".equals(result)) {
					ResponseEntertainmentDTO responseEntertainmentDTO = decoder(
							result, ResponseEntertainmentDTO.class);
					if (responseEntertainmentDTO.getResultCode() == 1) {
						// 成功
						Message msg = Message.obtain();
						msg.obj = responseEntertainmentDTO;
						msg.what = 146;
						handler.sendMessage(msg);
					} else {
						// 失败
						handler.sendEmptyMessage(-100);
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();

	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case -100:
			showMsg("网络异常,请重试！");
			break;
		case -300:
			showMsg("网络异常,请重试！");
			break;
		// A page arrived: on page 1 the old entries are cleared first, and later pages are
		// appended to what is already shown.
		case 100:
			if (message.obj == null
					|| !(message.obj instanceof ResponseEntertainmentDTO)) {
				break;
			}
			ResponseEntertainmentDTO response = (ResponseEntertainmentDTO) message.obj;
			if (page_info == 1) {
				infos.clear();
			}
			List<EntertainmentInfo> entertainmentlist = response
					.getEntertainmentlist();
			// An empty or missing list only shows a notice; page_info is not stepped back, so the
			// next load-more asks for the page after it.
			if (entertainmentlist == null
					|| (entertainmentlist != null && entertainmentlist.size() == 0)) {
				showMsg("没有更多信息!");
			}
			if (entertainmentlist != null && entertainmentlist.size() > 0) {
				// Keeps under the preference key policy the largest first infoId seen so far; with
				// 40 stored, a page starting with 52 writes 52, while one starting with 30 leaves
				// 40.
				if (preferences.getInt("policy", 0) < entertainmentlist.get(0)
						.getInfoId())
					preferences.edit()
							.putInt("policy", entertainmentlist.get(0).getInfoId())
							.commit();
			}
			if (entertainmentlist != null)
				infos.addAll(entertainmentlist);
			adapter.notifyDataSetChanged();
			break;
		// Vote accepted: the entry at getListIndex gets isonclick 1 for a down-vote (clickType 0)
		// and 2 for an up-vote (clickType 1).
		case 146:
			EntertainmentInfo info = infos.get(getListIndex);
			if ((clickType + 1) == 1) {
				info.setIsonclick(1);
			} else if ((clickType + 1) == 2) {
				info.setIsonclick(2);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// Runs for every message code, so the pull-to-refresh header and any progress dialog close
		// after success and failure alike.
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

	/**
	 * Registered with the activity in onCreateView; the back key finishes the activity, and the
	 * method returns false for every key.
	 */
	private New_RecreaTionActivity.OnKeyDownListener downListener = new New_RecreaTionActivity.OnKeyDownListener() {

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				getActivity().finish();
			}
			return false;
		}
	};
}
