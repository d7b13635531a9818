/*
 * Shows the current user's apply-help records in a pull-to-refresh list, pages them from a server
 * and lets the user delete one after a confirmation. onCreateView builds the list and adapter and
 * starts the first load through init; refresh, load-more and item clicks either call init again or
 * open other activities. init and MyOraderQG post encoded requests on background threads and
 * report back to handler with integer codes. handleMessage turns those codes into list updates or
 * messages, then always stops the refresh and dismisses the progress dialog. The fields page_info,
 * isLog and miid are written on the UI thread and read by the worker threads.
 */
package com.cysalio.mitenoapp.fragment;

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

import com.cysalio.mitenoapp.LoveGroupISelectRoadActivity;
import com.cysalio.mitenoapp.LoveGroupOrdernoActivity;
import com.cysalio.mitenoapp.LoveGroup_RoadDetailActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.LoveGroupWXDAdapter;
import com.cysalio.mitenoapp.aixinbang.dto.RequestApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ApplyHelp;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoveGroupOrderQGFragment extends BaseFragment{

	private View rootView;
	/**
	 * One-based page number: refresh resets it to 1, load-more adds 1, and an offline init takes
	 * the increment back, never going below 1.
	 */
	private int page_info=1;
	private int page_size = 10;
	private LoveGroupWXDAdapter adapter;
	/**
	 * Backing list shared with the adapter; handleMessage appends each page to it and clears it
	 * only when page 1 arrives.
	 */
	private List<ApplyHelp> infos;
	private MyPullToListView listView_xc;
	/**
	 * True only for the first load in onCreateView; refresh and load-more set it false before
	 * calling init, and it is sent as the request's log flag.
	 */
	private boolean isLog;
	private TextView emptyTxt;
	/**
	 * ahId of the item whose adapter button was last clicked; MyOraderQG reads it when the delete
	 * is confirmed.
	 */
	private int miid;
	
	public View.OnClickListener listener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back://返回键
				LoveGroupOrderQGFragment.this.getActivity().finish();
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
		rootView = (View) inflater.inflate(R.layout.lovegroup_orderqiang_layout, null);
		infos=new ArrayList<ApplyHelp>();
		listView_xc = (MyPullToListView) rootView.findViewById(R.id.listView_qiang);
		adapter = new LoveGroupWXDAdapter(getActivity(),infos);
		listView_xc.setAdapter(adapter);
		//部件列表为空时，默认显示
		RelativeLayout view = (RelativeLayout) rootView.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootView.findViewById(R.id.emptylist_txt);
		// With no network the first load is skipped, so the list starts empty and shows the empty
		// view.
		if(NetState.isAvilable(getActivity())){
			isLog = true;
			init();
		}
		listView_xc.setEmptyView(view);
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				isLog = false;
				// Example: after page 1 has loaded, load-more asks for page 2; if the device is
				// offline, init moves it back to 1.
				page_info = page_info +1;
				init();
			}
		});
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				isLog = false;
				page_info =1;
				init();
			}
		});
		listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ApplyHelp detail = (ApplyHelp) parent.getItemAtPosition(position);
				if(null != detail && !"".equals(detail)){
					if(null != detail.getLoveStatus() 
							&& !"".equals(detail.getLoveStatus())){
						// Status 1 opens road selection and finishes the host activity; any other
						// status opens the detail page with a url built from the id, e.g. ahId 42
						// gives "toMyselfDlById.action?ahId=42".
						if(detail.getLoveStatus() == 1){//待承接跳转
							Intent intent = new Intent(LoveGroupOrderQGFragment.this.getActivity(),LoveGroupISelectRoadActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("ahId", detail.getAhId());
							bundle.putString("LoveNo", detail.getLoveNo());
							bundle.putInt("loveType", detail.getLoveType());
							bundle.putString("contributorId", detail.getContributorId());
							intent.putExtras(bundle);
							startActivity(intent);
							LoveGroupOrderQGFragment.this.getActivity().finish();
						}else{
							Intent intent = new Intent(LoveGroupOrderQGFragment.this.getActivity(),LoveGroup_RoadDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("LoveId", detail.getAhId());
							bundle.putInt("LovaStatus", detail.getLoveStatus());
							bundle.putString("Help", "ApplyHelp");
							bundle.putString("url", "toMyselfDlById.action?ahId="+detail.getAhId());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}else{
						showMsg("网络错误，请联系管理员！");
					}
				}else{
					showMsg("网络错误，请联系管理员！");
				}
			}
		});
		
		
		adapter.setAdaterItem(new LoveGroupWXDAdapter.OnClickWQDAdaterItem() {
			
			@Override
			public void onClickWQDItem(View v, ApplyHelp applyHelp, int idd) {
				// Set before the view id is checked, so any click routed through the adapter item
				// updates the id used for deletion.
				miid = applyHelp.getAhId();
				switch (v.getId()) {
				case R.id.img_itemDonateLove_remove:
					logOut();
					break;

				default:
					break;
				}
			}
		});
		((LoveGroupOrdernoActivity)getActivity()).setOnKeyDownListener(downListener);
		return rootView;
	}

	
	private LoveGroupOrdernoActivity.OnKeyDownListener downListener =new LoveGroupOrdernoActivity.OnKeyDownListener() {
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(KeyEvent.KEYCODE_BACK == keyCode){
				LoveGroupOrderQGFragment.this.getActivity().finish();
			}
			// Returns false whether or not it finished the activity.
			return false;
		}
	};


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	//待领取请求数据
	private void init(){
		if(NetState.isAvilable(getActivity())){
			showProgressDialog("正在处理，请耐心等待...");
			// The network call runs off the UI thread; results go back only as messages to
			// handler, which handleMessage then reads.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestApplyHelpDTO request = new RequestApplyHelpDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					// isLog and page_info are read when the thread runs, not when init is called.
					request.setLog(isLog);
					request.setPage(page_info);
					request.setPageSize(page_size);
					ApplyHelp ahp = new ApplyHelp();
					// Filters to valid records whose recipient is the current user.
					ahp.setIsValid(1);
					ahp.setRecipientId(application.getUserId_2());
					request.setApplyHelp(ahp);
					HashMap<String, String> param = new HashMap<String,String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost("http://api.lovegroup.example/axb_app/findMyApplyHelp.action", param);
						System.out.println("result--"+ result);
						if(null != result && !"".equals(result)){
							ResponseApplyHelpDTO responseDto = decoder(result, ResponseApplyHelpDTO.class);
							// Code 100 carries the DTO; a non-1 result code or an empty body sends
							// -100, and any exception, including a failed decode, sends -300.
							if(responseDto.getResultCode() == 1){
								Message mesge = new Message();
								mesge.obj = responseDto;
								mesge.what = 100;
								handler.sendMessage(mesge);
							}else{
								handler.sendEmptyMessage(-100);
							}
							
						}else{
							handler.sendEmptyMessage(-100);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-300);
					}
				
					
				}
			}).start();
		}else{
			// Offline: undo the load-more increment so that a retry asks for the same page; -100
			// is still sent so that handleMessage stops the refresh spinner.
			if(page_info > 1){
				page_info = page_info - 1;
			}
			handler.sendEmptyMessage(-100);
		}
	}
	
	
	//删除数据
	
	private void MyOraderQG() {
		// Offline: no request, no progress dialog and no message are sent.
		if(NetState.isAvilable(getActivity())){
			showProgressDialog("正在处理，请耐心等待...");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestApplyHelpDTO request = new RequestApplyHelpDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setLog(isLog);
					ApplyHelp ahp = new ApplyHelp();
					// Only the id is set, so the server identifies the record by miid alone.
					ahp.setAhId(miid);
					request.setApplyHelp(ahp);
					HashMap<String, String> param = new HashMap<String,String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost("http://api.lovegroup.example/axb_app/deleteAppleHelp.action", param);
						System.out.println("result--"+ result);
						if(null != result && !"".equals(result)){
							ResponseApplyHelpDTO responseDto = decoder(result, ResponseApplyHelpDTO.class);
							// 150 on success; -500 with the DTO so that the server's message can
							// be shown; -200 for an empty body; -300 on an exception.
							if(responseDto.getResultCode() == 1){
								Message mesge = new Message();
								mesge.obj = responseDto;
								mesge.what = 150;
								handler.sendMessage(mesge);
							}else{
								
								Message msg = new Message();
								msg.what = -500;
								msg.obj = responseDto;
								handler.sendMessage(msg);
							}
							
						}else{
							handler.sendEmptyMessage(-200);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-300);
					}
				
					
				}
			}).start();
		}
	}
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		
		case -100://待领取的网络异常提示
			showMsg("网络异常,请重试！");
			break;
		case -200://删除失败
			showMsg("刪除失败,请重试！");
		    break;
		case 100://待领取数据
			if(null != msg.obj && msg.obj instanceof ResponseApplyHelpDTO){
				ResponseApplyHelpDTO responseDto = (ResponseApplyHelpDTO) msg.obj;
				// Page 1 replaces the list contents; later pages are appended.
				if(page_info == 1){
					infos.clear();
				}
				List<ApplyHelp> getInfos = responseDto.getApplyHelpList();
				// A null or empty page shows the "no more" text in the empty view and keeps any
				// items already loaded.
				if(getInfos == null || (getInfos != null && getInfos.size() == 0)){
					emptyTxt.setText("没有更多信息!");
				}
			
				if(getInfos != null && getInfos.size() > 0){
					// Keeps the largest first-item ahId under "policy": if 5 is stored and the
					// first item is 8, it writes 8; if 9 is stored, 9 stays.
					int maxNum = preferences.getInt("policy", 0);//没有值时返回0
					if(maxNum < getInfos.get(0).getAhId()){
						preferences.edit().putInt("policy", getInfos.get(0).getAhId()).commit();
					}
				}
				if(getInfos != null){
					infos.addAll(getInfos);
				}
			
				adapter.notifyDataSetChanged();
			}
			
			break;
			
		// After a delete, page 1 is reloaded; the notify here runs before that reload returns, and
		// the list updates again when code 100 arrives.
		case 150:
			showMsg("取消成功");
			page_info = 1;
			init();
			adapter.notifyDataSetChanged();
			break;
		
		case -500:
			if(null != msg.obj && msg.obj instanceof ResponseApplyHelpDTO){
				ResponseApplyHelpDTO responseDto = (ResponseApplyHelpDTO) msg.obj;
				showMsg(responseDto.getMessage());
			}else{
				showMsg("刪除失败！");
			}
			break;
		case -300:
			showMsg("网络异常,请重试！");
			break;
		// Any other code, including unexpected ones, only changes the empty-view text.
		default:
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;
		}
		//停止刷新
		listView_xc.onRefreshComplete();
		//销毁等待框
		dissmissProgressDialog();
	}
	
	//询问框
		private void logOut() {
			// Confirmation dialog: the negative button only dismisses it, and the positive button
			// dismisses it and starts the delete of miid.
			MyAlertDialog dialog = new MyAlertDialog(getActivity());
			dialog.setMessage("确定要删除此条数据吗？");
			dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
				
				@Override
				public void OnClick(View v, AlertDialog dialog) {
					dialog.dismiss();
				}
			});
			
			dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
				
				@Override
				public void OnClick(View v, AlertDialog dialog) {
					dialog.dismiss();
					MyOraderQG();//取消申请
				}
			});
			dialog.showAlertDialog();
		}

}
