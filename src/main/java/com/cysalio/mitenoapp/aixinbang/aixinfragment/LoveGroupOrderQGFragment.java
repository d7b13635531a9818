/*
 * Lists the current user's help applications page by page, with pull-to-refresh, load-more, item
 * navigation and deletion. Network calls run on plain threads. Each builds a RequestApplyHelpDTO,
 * posts it as the jsonData parameter and reports back through handler codes: 100 means the list
 * loaded, 150 means a delete succeeded, and -100, -200, -300 and -500 mean failures. handleMessage
 * turns these codes into list changes or messages. The adapter renders infos directly, so
 * handleMessage changes infos and then notifies the adapter. Deletion takes two steps: a row's
 * remove button records miid and opens a confirm dialog, and only the positive button sends the
 * delete.
 */
package com.cysalio.mitenoapp.aixinbang.aixinfragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.LoveGroupWXDAdapter;
import com.cysalio.mitenoapp.adapter.LoveGroupWXDAdapter.OnClickWQDAdaterItem;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupISelectRoadActivity;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupOrdernoActivity;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupOrdernoActivity.OnKeyDownListener;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroup_RoadDetailActivity;
import com.cysalio.mitenoapp.aixinbang.dto.RequestApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ApplyHelp;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyAlertDialog.OnNagativeClick;
import com.cysalio.mitenoapp.widget.MyAlertDialog.OnPositiveClick;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.cysalio.mitenoapp.widget.MyPullToListView.OnLoadMoreListener;
import com.cysalio.mitenoapp.widget.MyPullToListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 爱心帮我的订单
 */
public class LoveGroupOrderQGFragment extends BaseFragment {

	private View rootView;
	private MyPullToListView listView_xc;
	private List<ApplyHelp> infos;
	private LoveGroupWXDAdapter adapter;
	/**
	 * This flag is true only for the first load from onCreateView. Refresh and load-more clear it
	 * before requesting, and it is sent as the DTO's log flag.
	 */
	private boolean isLog;
	private TextView emptyTxt;
	/**
	 * Page numbers are 1-based. Page 1 replaces the list and later pages append to it.
	 */
	private int page_info = 1;
	private int page_size = 10;
	/**
	 * Holds the ahId of the last row whose remove button was tapped. MyOraderQG reads it after the
	 * dialog is confirmed.
	 */
	private int miid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.lovegroup_orderqiang_layout, null);
		infos = new ArrayList<ApplyHelp>();
		listView_xc = (MyPullToListView) rootView
				.findViewById(R.id.listView_qiang);
		adapter = new LoveGroupWXDAdapter(getActivity(), infos);
		listView_xc.setAdapter(adapter);
		RelativeLayout rela = (RelativeLayout) rootView
				.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootView.findViewById(R.id.emptylist_txt);

		// With no network the first load is skipped and the empty view stays visible until the
		// user refreshes.
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
		}
		listView_xc.setEmptyView(rela);
		listView_xc.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isLog = false;
				// The page number is advanced before the request. If init finds no network it
				// steps back, so going from 2 to 3 while offline returns to 2 and the same page is
				// retried next time.
				page_info++;
				init();
			}
		});
		listView_xc.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				isLog = false;
				page_info = 1;
				init();
			}
		});
		listView_xc.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ApplyHelp object = (ApplyHelp) parent
						.getItemAtPosition(position);
				if (object != null && !"".equals(object)) {
					if (object.getLoveStatus() != null
							&& !"".equals(object.getLoveStatus())) {
						
						// Status 1 leads to LoveGroupISelectRoadActivity and finishes the host
						// activity. Every other status opens the read-only detail page.
						if(object.getLoveStatus()==1){
							Intent intent = new Intent(getActivity(),LoveGroupISelectRoadActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("ahId", object.getAhId());
							bundle.putString("LoveNo", object.getLoveNo());
							bundle.putInt("loveType", object.getLoveType());
							bundle.putString("contributorId", object.getContributorId());
							intent.putExtras(bundle);
							startActivity(intent);
							getActivity().finish();
						}else{
						Intent in = new Intent(getActivity(),
								LoveGroup_RoadDetailActivity.class);
						Bundle bun = new Bundle();
						bun.putInt("LoveId", object.getAhId());
						bun.putInt("LovaStatus", object.getLoveStatus());
						// Marking the launch as "ApplyHelp" makes the detail page use
						// lovegroup_detail_road and the applicant status captions.
						bun.putString("Help", "ApplyHelp");
						bun.putString("url", "toMyselfDlById.action?ahId="
								+ object.getAhId());
						in.putExtras(bun);
						startActivity(in);}
					}else {
						showMsg("网络错误，请联系管理员！");
					}

				} else {
					showMsg("网络错误，请联系管理员！");
				}
			}
		});

		// Only the remove button acts. miid is set first so that the confirmed delete targets this
		// row.
		adapter.setAdaterItem(new OnClickWQDAdaterItem() {
			@Override
			public void onClickWQDItem(View v, ApplyHelp object, int position) {
				miid = object.getAhId();
				if (v.getId() == R.id.img_itemDonateLove_remove) {
					logOut();
				}
			}
		});
		((LoveGroupOrdernoActivity) getActivity())
				.setOnKeyDownListener(downListener);
		return rootView;
	}

	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				getActivity().finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The back key finishes the host activity. Returning false still lets the host treat the key
	 * as not consumed.
	 */
	private OnKeyDownListener downListener = new OnKeyDownListener() {

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {// 用户点击的是返回键
				getActivity().finish();
			}
			return false;
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void init() {
		// Offline requests report -100 at once so that handleMessage still stops the refresh
		// animation.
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
				String url = "http://portal.example/axb_app/findMyApplyHelp.action";
				RequestApplyHelpDTO dto = new RequestApplyHelpDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setLog(isLog);
				dto.setPage(page_info);
				dto.setPageSize(page_size);
				ApplyHelp help = new ApplyHelp();
				// The query asks for valid records whose recipient is the current user.
				help.setIsValid(1);
				help.setRecipientId(application.getUserId_2());

				dto.setApplyHelp(help);

				Map<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(dto));
				System.out.println("param----" + param);
				try {
					String result = requestByPost(url, param);
					System.out.println("result--" + result);
					if (null != result && !"".equals(result)) {
						ResponseApplyHelpDTO resonbody = decoder(
								result, ResponseApplyHelpDTO.class);
						// Only resultCode 1 counts as success. An empty body or any other code
						// becomes -100, and an exception becomes -300.
						if (resonbody.getResultCode() == 1) {
							Message msg = new Message();
							msg.obj = resonbody;
							msg.what = 100;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();
	}

	private void MyOraderQG() {
		// Unlike init, an offline delete returns without posting any message, so the user sees no
		// feedback.
		if (!NetState.isAvilable(getActivity()))
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://portal.example/axb_app/deleteAppleHelp.action";
				RequestApplyHelpDTO dto = new RequestApplyHelpDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setLog(isLog);
				ApplyHelp help = new ApplyHelp();
				help.setAhId(miid);
				dto.setApplyHelp(help);

				Map<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(dto));
				System.out.println("param----" + param);
				try {
					String result = requestByPost(url, param);
					System.out.println("result--" + result);
					if (null != result && !"".equals(result)) {
						ResponseApplyHelpDTO resonbody = decoder(
								result, ResponseApplyHelpDTO.class);
						// When the server refuses, its response is attached to the -500 message so
						// that handleMessage can show the server's own message.
						if (resonbody.getResultCode() == 1) {
							Message msg = new Message();
							msg.obj = resonbody;
							msg.what = 150;
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = -500;
							msg.obj = resonbody;
							handler.sendMessage(msg);
						}
					} else {
						handler.sendEmptyMessage(-200);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -500:
			if (null != msg.obj && msg.obj instanceof ResponseApplyHelpDTO) {
				ResponseApplyHelpDTO body = (ResponseApplyHelpDTO) msg.obj;
				showMsg(body.getMessage());
			} else {
				showMsg("刪除失败！");
			}
			break;
		case -300:
			showMsg("网络异常,请重试！");
			break;
		case -200:
			showMsg("刪除失败,请重试！");
			break;
		case -100:
			showMsg("网络异常,请重试！");
			break;
		case 100:
			if (null != msg.obj && msg.obj instanceof ResponseApplyHelpDTO) {
				ResponseApplyHelpDTO body = (ResponseApplyHelpDTO) msg.obj;
				// Clearing only on page 1 lets a refresh replace the list while load-more appends.
				// The check uses page_info as it is when the reply arrives.
				if (page_info == 1) {
					infos.clear();
				}
				List<ApplyHelp> list = body.getApplyHelpList();
				if (list == null || (list != null && list.size() == 0)) {
					emptyTxt.setText("没有更多信息!");
				}
				if (list != null && list.size() > 0) {
					// Stores the first row's ahId under "policy" when it is larger than the saved
					// value. For example, if 5 is saved and the first ahId is 9, then 9 is stored.
					// Later rows are not compared.
					int max = preferences.getInt("policy", 0);
					if (max < list.get(0).getAhId()) {
						preferences
								.edit()
								.putInt("policy", list.get(0).getAhId())
								.commit();
					}
				}
				if (null != list)
					infos.addAll(list);
				adapter.notifyDataSetChanged();
			}
			break;
		case 150:
			showMsg("取消成功");
			// After a successful delete the list is reloaded from page 1, so the removed row
			// disappears once the reload returns.
			page_info = 1;
			init();
			adapter.notifyDataSetChanged();
			break;
		default:
			// Any code without its own case replaces the empty-view text.
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;
		}
		// Every message, including failures, ends the pull or load animation and dismisses the
		// progress dialog.
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

	/**
	 * Asks for confirmation before deleting. Cancel only closes the dialog, and confirm closes it
	 * and starts MyOraderQG with the current miid.
	 */
	private void logOut() {
		MyAlertDialog dialog = new MyAlertDialog(getActivity());
		dialog.setMessage("确定要删除此条数据吗？");
		dialog.setOnNagativeClick(new OnNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				MyOraderQG();

			}
		});
		dialog.showAlertDialog();
	}
}
