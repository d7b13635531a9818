/*
 * Shows the current user's published help requests as a paged pull-to-refresh list, and lets the
 * user open an item or delete one. onCreateView builds the list and wires refresh, load-more, item
 * clicks and the adapter's remove button. Each of these goes through init or, after a confirm
 * dialog, MyOraderQG, and both post their request on a new thread. Replies come back as message
 * codes to handleMessage, which fills the shared infos list, shows messages and ends the refresh
 * state. page_info, isLog and miid are the shared state those threads read when they run.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.LoveGroupWYDAdapter;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupIYaoRoadActivity;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupOrdernoActivity;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroup_RoadDetailActivity;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoveGroupOrderYAOGFragment extends BaseFragment {

	private View rootView;

	/**
	 * Backing list shared with the adapter; handleMessage clears it or adds to it, then tells the
	 * adapter to redraw.
	 */
	private List<PublishHelp> infos;
	
	private LoveGroupWYDAdapter adapter;
	private TextView emptyTxt;

	private MyPullToListView listView_xc;
	/**
	 * Page to request next; starts at 1, raised by load-more, and reset to 1 by refresh and after
	 * a delete.
	 */
	private int page_info = 1;
	private int page_size = 10;

	/**
	 * Sent as the request's log flag: true only for the first load made in onCreateView, false for
	 * refresh and load-more.
	 */
	private boolean isLog;

	/**
	 * phId of the item whose adapter button was last tapped; MyOraderQG reads it when the delete
	 * thread runs.
	 */
	private int miid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.lovegroup_orderqiang_layout, null);
		
		infos = new ArrayList<PublishHelp>();
		listView_xc = (MyPullToListView) rootView.findViewById(R.id.listView_qiang);
		
		adapter = new LoveGroupWYDAdapter(getActivity(), infos);
		listView_xc.setAdapter(adapter);

		// 显示空view
		RelativeLayout rl_empty = (RelativeLayout) rootView.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootView.findViewById(R.id.emptylist_txt);

		// Without network no first request is made, so the list starts empty and shows the empty
		// view.
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
		}
		listView_xc.setEmptyView(rl_empty);
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isLog = false;
				// Because page_info is now above 1, handleMessage appends this reply instead of
				// replacing the list.
				page_info += 1;
				init();

			}
		});
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isLog = false;
				// Going back to page 1 makes handleMessage clear infos before adding the reply.
				page_info = 1;
				init();
			}
		});
		
		// 给listview设置item点击事件
		listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				PublishHelp publishHelp = (PublishHelp) parent.getItemAtPosition(position);
				if(publishHelp==null||"".equals(publishHelp)){
					return;
				}

				// Items with no love status open the detail screen. The inner check matches the
				// outer one, so here publish and publishStatus both take the apply status.
				if("".equals(publishHelp.getLoveStatus()) ||publishHelp.getLoveStatus()==null){
					Intent intent = new Intent(getActivity(), LoveGroup_RoadDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("LoveId", publishHelp.getPhId());
					// 查看去路详情
					bundle.putString("Help", "PublishHelp");
					if(publishHelp.getLoveStatus()==null||"".equals(publishHelp.getLoveStatus())){
					bundle.putInt("publish",publishHelp.getApplyStatus());
					bundle.putInt("publishStatus",publishHelp.getApplyStatus());
				}else{
					bundle.putInt("publishStatus", publishHelp.getLoveStatus());
					bundle.putInt("ahId", publishHelp.getPhId());
					bundle.putString("LoveNo", publishHelp.getLoveNo());
					bundle.putString("contributorId", publishHelp.getContributorId());
				}

					// The url is a relative action path carrying the item's phId; for example,
					// phId 12 gives findMyselfPhById.action?phId=12.
					bundle.putString("url", "findMyselfPhById.action?phId="+publishHelp.getPhId());
					intent.putExtras(bundle);
					startActivity(intent);
					return;
				}
				// Status 1 opens the tracking screen and also finishes the host activity; any
				// other status opens the detail screen and keeps this one open.
				if(publishHelp.getLoveStatus()==1){
					// 跳转到同步跟踪
					Intent intent = new Intent(getActivity(), LoveGroupIYaoRoadActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("ahId", publishHelp.getPhId());
					bundle.putString("LoveNo", publishHelp.getLoveNo());
					bundle.putString("contributorId", 	publishHelp.getContributorId());
					bundle.putInt("lovetype", 	publishHelp.getLoveType());
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().finish();
				}else{
					Intent intent = new Intent(getActivity(), LoveGroup_RoadDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("LoveId", publishHelp.getPhId());
					// 查看去路详情
					bundle.putString("Help", "PublishHelp");
					if(publishHelp.getLoveStatus()==null||"".equals(publishHelp.getLoveStatus())){
						bundle.putInt("publish",publishHelp.getApplyStatus());
						bundle.putInt("publishStatus",publishHelp.getApplyStatus());
					}else{
						bundle.putInt("publishStatus", publishHelp.getLoveStatus());
						bundle.putInt("ahId", publishHelp.getPhId());
						bundle.putString("LoveNo", publishHelp.getLoveNo());
						bundle.putString("contributorId", publishHelp.getContributorId());
					}

					bundle.putString("url", "findMyselfPhById.action?phId="+publishHelp.getPhId());
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		// 给list添加适配器点击事件
		adapter.setAdaterItem(new LoveGroupWYDAdapter.OnClickWYDAdaterItem() {

			@Override
			public void onClickWYDItem(View view, PublishHelp publishHelp, int position) {
				// The id is stored for every tapped view, but only the remove image leads on to
				// the delete dialog.
				miid = publishHelp.getPhId();
				if (view.getId() == R.id.img_itemDonateLove_remove) {
					logOut();
				}
			}
		});

		// 添加返回键监听
		((LoveGroupOrdernoActivity) getActivity()).setOnKeyDownListener(downListener);
		return rootView;
	}

	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.img_back:
				getActivity().finish();
				break;

			default:
				break;
			}
		}
	};
	private LoveGroupOrdernoActivity.OnKeyDownListener downListener = new LoveGroupOrdernoActivity.OnKeyDownListener() {

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				getActivity().finish();
			}
			// Returns false for every key, so the event is never reported as consumed here.
			return false;
		}
	};

	//初始化
	private void init() {
		// When offline, undo the increment a load-more made, for example page 3 back to 2, so the
		// next try asks for the same page. The guard keeps the page at 1 or above. The failure is
		// then reported as -100.
		if (!NetState.isAvilable(getActivity())) {
			if (page_info > 1) {
				page_info--;
			}
			handler.sendEmptyMessage(-100);
			return;
		}
		String url = "http://axb.example/axb_app/findMyPublishHelp.action";
		// The request runs on a new thread and reads isLog and page_info when it runs, not when
		// init was called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestPublishHelpDTO requestDTO = new RequestPublishHelpDTO();
				requestDTO.setDeviceId(application.getDeviceId_2());
				requestDTO.setUserId(application.getUserId_2());
				requestDTO.setLog(isLog);
				requestDTO.setPage(page_info);
				requestDTO.setPageSize(page_size);
				// The filter asks for valid help entries whose recipient is the current user.
				PublishHelp publishHelp  = new PublishHelp();
				publishHelp.setIsValid(1);
				publishHelp.setRecipientId(application.getUserId_2());


				requestDTO.setPublishHelp(publishHelp);

				HashMap<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(requestDTO));
				System.out.println("param----"+param);

				try {
					String result = requestByPost(url, param);
					System.out.println("result--"+result);
					// An empty reply and a result code other than 1 both map to -100, the same
					// code used when offline.
					if(result ==null || "".equals(result)){
						handler.sendEmptyMessage(-100);
						return;
					}
					
					ResponsePublishHelpDTO responsePublishHelpDTO = decoder(result, ResponsePublishHelpDTO.class);
					if (responsePublishHelpDTO.getResultCode() == 1) {
						Message msg = new Message();
						msg.obj = responsePublishHelpDTO;
						msg.what = 100;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-100);
				}} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();

	}
	// 删除选中的求助信息
	private void MyOraderQG() {
		// When offline the delete returns without posting any message.
		if (!NetState.isAvilable(getActivity())) {
			return;
		}
		String url = "http://axb.example/axb_app/deletePublishHelp.action";
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestPublishHelpDTO requestDTO = new RequestPublishHelpDTO();
				requestDTO.setDeviceId(application.getDeviceId_2());
				requestDTO.setUserId(application.getUserId_2());
				requestDTO.setLog(isLog);

				PublishHelp publishHelp  = new PublishHelp();
				publishHelp.setPhId(miid);
				requestDTO.setPublishHelp(publishHelp);

				HashMap<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(requestDTO));
				System.out.println("param----"+param);

				try {
					String result = requestByPost(url, param);
					System.out.println("result--"+result);
					if(result ==null || "".equals(result)){
						handler.sendEmptyMessage(-200);
						return;
					}

					ResponsePublishHelpDTO responsePublishHelpDTO = decoder(result, ResponsePublishHelpDTO.class);
					// Result code 1 means the item was deleted (150); any other code is reported
					// as not allowed (250), with the reply attached.
					if (responsePublishHelpDTO.getResultCode() == 1) {
						Message msg = new Message();
						msg.obj = responsePublishHelpDTO;
						msg.what = 150;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.obj = responsePublishHelpDTO;
						msg.what = 250;
						handler.sendMessage(msg);
					}} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();

	}
	@Override
	protected void handleMessage(Message msg) {

		switch (msg.what) {
			case -100:// 查询结果为空
				showMsg("网络异常,请重试！");
				break;
			case -200:// 删除结果为空
				showMsg("刪除失败,请重试！");
				break;
			case -300:// 请求异常
				showMsg("网络异常,请重试！");
				break;
			case 100:// 查询最新
				// Only a ResponsePublishHelpDTO payload is used; anything else skips straight to
				// the common ending after the switch.
				if (msg.obj != null && msg.obj instanceof ResponsePublishHelpDTO) {

				ResponsePublishHelpDTO responsePublishHelpDTO = (ResponsePublishHelpDTO) msg.obj;
				// Page 1 replaces the list; later pages append to it.
				if (page_info == 1) {
					infos.clear();
				}

				List<PublishHelp> listParents = responsePublishHelpDTO.getPublishHelpList();

				// A null or empty page sets the empty text but keeps whatever infos already holds.
				if (listParents == null || (listParents != null && listParents.size() == 0)) {
					emptyTxt.setText("没有更多信息!");
				}
				if (listParents != null && listParents.size() > 0) {
					// Keeps the largest first-item phId seen so far under "policy". For example,
					// if 40 is stored and the first item is 57, then 57 is written; if 60 is
					// stored, it stays 60.
					if (preferences.getInt("policy", 0) < listParents.get(0).getPhId()) {
						preferences.edit().putInt("policy", listParents.get(0).getPhId())
								.commit();
					}
				}
				if (listParents != null) {
					infos.addAll(listParents);
				}
				adapter.notifyDataSetChanged();
			}
				break;
			case 150:// 取消操作
				showMsg("取消成功");
				// After a delete, reload from page 1 so the removed item leaves the list. The
				// notify call redraws the old data until that reply arrives.
				page_info = 1;
				init();
				adapter.notifyDataSetChanged();
				break;
			case 250:// 不能取消
				showMsg("不允许取消");
				break;
			// Codes not handled above only change the empty text.
			default:
				emptyTxt.setText("暂无信息,请稍后再试！");
				break;
		}
		// Every message ends the refresh or load-more state and closes the progress dialog,
		// whether it reports success or failure.
		listView_xc.onRefreshComplete();
        dissmissProgressDialog();
	}

	private void logOut() {

		MyAlertDialog progressDialog = new MyAlertDialog(getActivity());
		progressDialog.setMessage("确定要删除此条数据吗？");
		progressDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

			@Override
			public void OnClick(View view, AlertDialog dialog) {

				dialog.dismiss();
			}
		});
		// Only the confirm button starts the delete, using the miid stored at the tap; cancel just
		// closes the dialog.
		progressDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

			@Override
			public void OnClick(View view, AlertDialog dialog) {

				dialog.dismiss();
				MyOraderQG();

			}
		});
		progressDialog.showAlertDialog();
	}

}
