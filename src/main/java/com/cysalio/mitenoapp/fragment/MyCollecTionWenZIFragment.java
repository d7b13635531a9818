/*
 * Shows the user's saved text collection entries in a pull-to-refresh list and lets the user
 * remove one. init fetches a page on a worker thread and reports back through handler with a
 * numeric code that handleMessage switches on. page_info is the shared page cursor: refresh resets
 * it to 1, load-more advances it, and a reply for page 1 replaces infos while later pages are
 * appended. A successful removal in MycCollections triggers a reload from page 1.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.NewJokeAdapter;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.mysetting.New_SettCollectionActivity;
import com.cysalio.mitenoapp.recreationlift.New_RecreaTionActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCollecTionWenZIFragment extends BaseFragment {
private NewJokeAdapter adapter;
private MyPullToListView listView_xc;
private List<EntertainmentInfo> infos;
private View rootView;
private int page_info=1;//请求数据的页码
/**
 * Set from the item whose control was last tapped; MycCollections sends it as the entry to delete,
 * so it must be assigned before that call.
 */
private int mId;
private int infoId;
/**
 * Sent as the log flag in both requests; it is true only for the first load from onCreateView,
 * because refresh and load-more set it to false.
 */
private boolean isLog;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
		rootView=inflater.inflate(R.layout.new_joke_layout, null);
		infos=new ArrayList<EntertainmentInfo>();	
		listView_xc = (MyPullToListView) rootView.findViewById(R.id.listView_joke);				
		adapter=new NewJokeAdapter(getActivity(), infos);
		listView_xc.setAdapter(adapter);
		// The first page is requested only when a connection is available; otherwise the list
		// starts empty and shows the empty view.
		if (NetState.isAvilable(getActivity())) {
			this.isLog=true;
			init();
		}
			initEmptyListViewContent(listView_xc);			
		
		// 上拉加载更多
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isLog=false;
				if (NetState.isAvilable(getActivity())) {
					// The page advances only when online, because offline init just posts -300.
					// Example: after page 2 has loaded, an offline swipe leaves page_info at 2,
					// and the next online swipe asks for page 3.
					page_info+=1;
				}
				init();
			}
		});

		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isLog=false;
				// Resetting to 1 makes handleMessage clear infos before adding the reply, so
				// refresh replaces the list instead of appending to it.
				page_info=1;
				init();
			}
		});

		adapter.setClickNewJokeAdaterItem(new NewJokeAdapter.OnClickNewJokeAdaterItem() {
			@Override
			public void onClickJokeItem(View v, EntertainmentInfo info, int pos) {
				infoId = info.getInfoId();
				mId=info.getMid();
                if (v.getId() == R.id.txt_jokeqxsc) {
                	MycCollections();                    
                }
			}
		});
		((New_SettCollectionActivity) getActivity()).setOnKeyDownListener(new New_SettCollectionActivity.OnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    getActivity().finish();
                }
                return false;
            }
        });
		return rootView;
}
public View.OnClickListener listener=new View.OnClickListener() {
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
	 * Requests page page_info on a new thread. It posts 100 with the decoded DTO on resultCode 1,
	 * -100 on an empty reply or any other resultCode, and -300 when offline or when the request or
	 * decoding throws.
	 */
	private void init() {
		if (!NetState.isAvilable(getActivity())) {
			handler.sendEmptyMessage(-300);
			return;
		}
		
		new Thread(new Runnable() {
			public void run() {
				RequestMycollectionsDTO requestDto = new RequestMycollectionsDTO();
				requestDto.setLog(isLog);
				requestDto.setTypeid(1);
				requestDto.setModuleCode("1008");
				requestDto.setModuleName("娱乐文字");
				requestDto.setTableid(3);
				requestDto.setPage(page_info);
				requestDto.setDeviceId(application.getDeviceId_2());
                requestDto.setUserId(application.getUserId_2());
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("jsonData", encoder(requestDto));
				try {
					String result=requestByPost("http://api.example/yulu/getcollections.do", map);
					System.out.println("resulr--"+result);
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(-100);
					} else {
						ResponseMycollectionsDTO dto=decoder(result, ResponseMycollectionsDTO.class);
						if (dto.getResultCode()==1) {
							Message m=new Message();
							m.obj=dto;
							m.what=100;
							handler.sendMessage(m);
						}else {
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
	
	/**
	 * 取消收藏
	 */
	private void MycCollections(){
		// Deletes the entry identified by mId on a new thread. It posts 150 on resultCode 1, -200
		// on any other resultCode and -100 on an empty reply; unlike init, it does not check
		// connectivity first.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				RequestMycollectionsDTO requestDto = new RequestMycollectionsDTO();
				requestDto.setDeviceId(application.getDeviceId_2());
				requestDto.setUserId(application.getUserId_2());
				requestDto.setLog(isLog);
				requestDto.setMid(mId);
				requestDto.setModuleCode("1008");
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("jsonData", encoder(requestDto));
				String result=requestByPost("http://api.example/yulu/delcoll.do", map);
				System.out.println("文字的取消收藏result---"+result);
				 if (result == null || "".equals(result)) {
              	   handler.sendEmptyMessage(-100);
                  } else {
                	  ResponseMycollectionsDTO dto=decoder(result,ResponseMycollectionsDTO.class);
				    if (dto.getResultCode()==1) {
				    	Message msg=Message.obtain();
				    	msg.obj=dto;
				    	msg.what=150;
				    	handler.sendMessage(msg);
				    	
					}else {
						 handler.sendEmptyMessage(-200);
					}
			
				}
			}
		}).start();
		
	}
	
	@Override
	protected void handleMessage(Message msg) {
		// Whatever the code, the refresh indicator and the progress dialog are closed after the
		// switch.
		switch (msg.what) {
		case 150:
			// After a delete, the whole list is reloaded from page 1. The notify here runs before
			// that reload replies, so the removed row stays visible until case 100 replaces infos.
			page_info=1;
			init();
			adapter.notifyDataSetChanged();
			break;
		case -100:		
           showMsg("网络异常,请重试！");
			break;
		case -200:
           showMsg("取消失败,请重试！");
			break;
		case -300:
           showMsg("网络异常,请重试！");
			break;	
			
		case 100:
			if(msg.obj!=null && msg.obj instanceof ResponseMycollectionsDTO){
				ResponseMycollectionsDTO dto=(ResponseMycollectionsDTO) msg.obj;
				if(page_info==1){
					infos.clear();
				}
				List<EntertainmentInfo> result=dto.getEntlist();
				if(result==null || result.size()==0){
					showMsg("没有更多信息!");
				}else{
					// Keeps the largest first-item infoId seen under the policy key: with 5
					// stored, a first item of 9 writes 9, while a first item of 3 leaves 5.
					if(null!=result && result.size()>0 && preferences.getInt("policy", 0)<result.get(0).getInfoId()){
						preferences.edit().putInt("policy", result.get(0).getInfoId()).commit();
					}
				}
								
				// An empty page still reaches notifyDataSetChanged, so a cleared page 1 shows the
				// empty view.
				if(result!=null){
					infos.addAll(result);
				}
				adapter.notifyDataSetChanged();
			}
			
			break;
		default:
			break;
		}
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}
/***
 *  亲~当前无内容显示！
 * @param listview
 */
private void initEmptyListViewContent(ListView listview){
	// Fills in the empty view's texts and registers it with the list, so it appears whenever infos
	// is empty; tapping the middle text opens New_RecreaTionActivity.
	RelativeLayout emptyLay=(RelativeLayout) rootView.findViewById(R.id.emptylist_lay);
	TextView txt=(TextView) rootView.findViewById(R.id.emptylist_txt);
	TextView txtlan=(TextView) rootView.findViewById(R.id.emptylist_txtlan);
	TextView look=(TextView) rootView.findViewById(R.id.emptylist_look);
	txt.setText("还没有更多收藏,去");
	txtlan.setText("娱乐生活");
	look.setText("看看");
	listview.setEmptyView(emptyLay);
	txtlan.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(getActivity(),New_RecreaTionActivity.class);
			startActivity(intent);
			
		}
	});
	
}
}
