/*
 * Shows a paged list of text jokes and lets the user vote on, collect or share each one. init
 * fetches a page on a background thread and posts 100 with the response, or a failure code
 * carrying the requested page, and handleMessage clears or extends infos to match. Adapter clicks
 * store the joke's id, the action and the row index in fields. HitCount and MycCollections read
 * those fields when their threads run, and their replies, 146 and 150, mark that row. Every
 * message ends the refresh indicator and the progress dialog that init shows.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysalio.mitenoapp.New_RecreaTionActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.JokeAdapter;
import com.cysalio.mitenoapp.dto.RequestEntertainmentDTO;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseEntertainmentDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.utils.GZipUtils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Package com.cysalio.mitenoapp
 * @ClassName: JokeFragment
 * @Description: 笑话Fragment
 */
public class JokeFragment extends BaseFragment {

	private View rootView;
	private List<EntertainmentInfo> infos ;
	private JokeAdapter adapter;
	private boolean isLog;
	private MyPullToListView listView_xc;
	private final String mPageName = "JokeFragment";
	//笑话ID
	private int  infoId,clickType;
    /**
     * Position in infos of the last clicked row, which 146 and 150 update; infoId and clickType
     * are set on the same click, with clickType 0 for the down-vote view, 1 for the up-vote view
     * and 2 for collect.
     */
    private int getListIndex;
    private String ShareContent;
	/**
	 * Umeng share service; onActivityResult hands single sign-on results back to it.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Finishes the host activity for img_back and ignores any other view.
	 */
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.new_joke_layout, null);
		MobclickAgent.onEvent(getActivity(), "1008");
		infos = new ArrayList<EntertainmentInfo>();
		listView_xc = (MyPullToListView) rootView
				.findViewById(R.id.listView_joke);
		
		adapter = new JokeAdapter(getActivity(),infos);
		listView_xc.setAdapter(adapter);
		
		// Without network no first request is made, so the list stays empty until a refresh or
		// load-more.
		if (NetState.isAvilable(getActivity())) {
			
			isLog = true;
		    init();
		}

		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isLog = false;
				// Pages here are one-based: refresh sets 1 and load-more increments; a failed
				// load-more steps the page back.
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
		
		// The fields are set before the thread starts, but the thread reads them only when it
		// runs, so a second click in between changes what is sent.
		adapter.setOnClickAdaterJokeItem(new JokeAdapter.OnClickJokeAdaterItem() {
			
			@Override
			public void onClickJokeItem(View v, EntertainmentInfo joke,int pi) {
				infoId = joke.getInfoId();
				ShareContent = joke.getContent();
				String joketitle = joke.getTitle();
				// This joke URL is used only as the link in the share content.
				String url = "http://app.server.example/yulu/getEntshortjoke.do?infoId="
						+ infoId;
				
				
				getListIndex = pi;
				if(v.getId()==R.id.txt_jokedaozan){
					clickType = 0;
					
					HitCount();
					
				}else if(v.getId()==R.id.txt_jokedianzan){
					clickType = 1;
					HitCount();
				}else if(v.getId()==R.id.txt_jokeMore){
					clickType =2;
					MycCollections();
				}else{
					// Any other clicked view is the share action, whose text is the title and the
					// content joined by a newline.
					addCustomPlatforms();
					setShareContent(joketitle+"\n"+ShareContent, url);
				}
			}
		});
		
		// The cast requires the host to be New_RecreaTionActivity; the back key finishes it, and
		// false is returned in every case.
		New_RecreaTionActivity.OnKeyDownListener listener = new New_RecreaTionActivity.OnKeyDownListener() {
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if(KeyEvent.KEYCODE_BACK == keyCode){
					getActivity().finish();
				}
				return false;
			}
		};
		((New_RecreaTionActivity)getActivity()).setOnKeyDownListener(listener );
		return rootView;
	}

	
	
	

	/**
	 * The request thread reads this at run time rather than capturing it, so a refresh or
	 * load-more before the thread runs changes the page it asks for.
	 */
	private int page_info = 1;

	private void init() {
		if (NetState.isAvilable(getActivity())) {
			// handleMessage dismisses this whatever the outcome.
			showProgressDialog("正在加载数据,请稍等...");
            new Thread(new Runnable() {
				@Override
				public void run() {
					RequestEntertainmentDTO request = new RequestEntertainmentDTO();
					request.setLog(isLog);
					request.setTypeId(1);
					request.setModuleCode("1008");
					request.setModuleName("娱乐文字");
					request.setPage(page_info);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					
					// The whole encoded request travels as the single "jsonData" form field.
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----"+param);
					// Any exception in the post or in decoding, including a null decoded DTO
					// failing on getResultCode, is reported as -300, which handleMessage treats
					// like -100.
					try {
						String result = requestByPost(
								 "http://app.server.example/yulu/getentlist.do",	param);
						System.out.println("resulr--"+result);
						
						if(result !=null && !"".equals(result)){
							ResponseEntertainmentDTO dto = decoder(result,ResponseEntertainmentDTO.class);
							if(dto.getResultCode() ==1){
								Message mesge = new Message();
								mesge.obj = dto;
								mesge.what = 100;
								handler.sendMessage(mesge);
							}else{
								sendLoadFailed(-100);
							}
						}else{
							sendLoadFailed(-100);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						sendLoadFailed(-300);
					}

				}
			}).start();
		} else {
			sendLoadFailed(-100);
		}
	}

	/**
	 * The page goes in arg1 so handleMessage rolls back only the page that failed; messages sent
	 * with sendEmptyMessage carry arg1 0 and never roll back.
	 */
	private void sendLoadFailed(int what) {
		handler.sendMessage(handler.obtainMessage(what, page_info, 0));
	}
	/**
	 * 收藏
	 * @Title: MycCollections
	 * @return void
	 */
	private void MycCollections() {
		
		// Sends a collect request for the stored infoId; a reply with code 1 posts 150, and
		// anything else posts -100.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestMycollectionsDTO mycollectionsDTO = new RequestMycollectionsDTO();
				mycollectionsDTO.setDeviceId(application.getDeviceId_2());
				mycollectionsDTO.setUserId(application.getUserId_2());
				mycollectionsDTO.setLog(isLog);
				mycollectionsDTO.setModuleCode("1008");
				mycollectionsDTO.setInfoId(infoId);
				
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("jsonData",encoder(mycollectionsDTO));
				String url_mycollections_dianzan = "http://app.server.example/yulu/addmycollections.do";
				String result = requestByPost(url_mycollections_dianzan, param);
				System.out.println("点赞的result---"+result);
				if (result != null && !"".equals(result)) {
					ResponseMycollectionsDTO responseMyDTO = decoder(result,ResponseMycollectionsDTO.class);
					if (responseMyDTO.getResultCode() == 1) {
						Message mesge = Message.obtain();
						mesge.obj = responseMyDTO;
						mesge.what = 150;
						handler.sendMessage(mesge);

					} else {
						handler.sendEmptyMessage(-100);
					}
				}else{
					handler.sendEmptyMessage(-100);
				}

			}
		}).start(); 
	}
	/**
	 * 点赞
	 * @Title: HitCount
	 * @return void
	 */
	private void HitCount() {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				RequestEntertainmentDTO request = new RequestEntertainmentDTO(); 
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				request.setLog(isLog);
				request.setInfoId(infoId);
				// clickType is sent as given as the vote kind, so 0 means down-vote and 1 means
				// up-vote.
				request.setPraiseorbad(clickType);
				
				System.out.println("第----"+infoId+"个=="+clickType);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("jsonData", encoder(request));
				String url_entertainment_hitCount = "http://app.server.example/yulu/uphitcount.do";
				String result = requestByPost(url_entertainment_hitCount,params);
				System.out.println("点赞的result---"+result);
				if (result != null && !"".equals(result)) {
					ResponseEntertainmentDTO responseUserDTO = decoder(result,ResponseEntertainmentDTO.class);
					if (responseUserDTO.getResultCode() == 1) {
						Message mesge = Message.obtain();
						mesge.obj = responseUserDTO;
						mesge.what = 146;
						handler.sendMessage(mesge);

					} else {
						handler.sendEmptyMessage(-100);
					}
				}else{
					handler.sendEmptyMessage(-100);
				}

			}
		}).start(); 
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -300:
		case -100:
			// Example: page_info is 3 after a load-more and page 3 fails with arg1 3, so page_info
			// drops to 2 and the next load-more asks for 3 again. If a refresh has reset it to 1
			// in the meantime, arg1 3 no longer matches and nothing changes; page 1 is never
			// rolled back.
			if (msg.arg1 > 1 && msg.arg1 == page_info) {
				page_info--;
			}
			showMsg("网络异常,请重试！");
			break;
		case 100:
			if (msg.obj != null && msg.obj instanceof ResponseEntertainmentDTO) {
				ResponseEntertainmentDTO responseEntertainmentDTO = (ResponseEntertainmentDTO) msg.obj;
				
				// Page 1 means a first load or a refresh, so the old rows are dropped before the
				// new ones are added; later pages append.
				if(page_info==1){
					infos.clear();
				}
				
				List<EntertainmentInfo> getInfos = responseEntertainmentDTO.getEntertainmentlist();
				if (null == getInfos || (getInfos != null && getInfos.size() == 0)) {
					showMsg("没有更多信息!");
				}
				if(getInfos !=null && getInfos.size()>0){
					// "policy" keeps the largest first-row infoId seen: with 40 stored, a first
					// row of 52 makes it 52, while a first row of 30 leaves 40. A missing key
					// reads as 0.
					int maxNum = preferences.getInt("policy", 0);
					if(maxNum <getInfos.get(0).getInfoId()){
						preferences.edit()
						.putInt("policy",
								getInfos.get(0).getInfoId())
						.commit();
					}
					
				}
				
				if (getInfos != null){
					infos.addAll(getInfos);
				}
				adapter.notifyDataSetChanged();
			
			}
			break;
			
		case 146:
			 // Example: clickType 1 gives 2, so the row is marked with isonclick 2.
			 if((clickType+1)==1){
				   //倒赞
		        	infos.get(getListIndex).setIsonclick(1);
				}else if((clickType+1)==2){
					//点赞
		        	infos.get(getListIndex).setIsonclick(2);
				}
			 adapter.notifyDataSetChanged();
			break;
		case 150:
			 // A collect reply marks the row only when the last click was collect, but the success
			 // notice is shown either way.
			 if((clickType+1)==3){
			      //收藏
				    infos.get(getListIndex).setIsCollection(3);
				}
			
			adapter.notifyDataSetChanged();
			showMsg("收藏成功！");
			break;
		default:
			break;
		}
		// Runs for every message, including failures, so the refresh indicator always stops;
		// onRefreshComplete also ends a load-more.
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				resultCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * Round-trips the text through GZipUtils compress and decompress and prints both lengths to
	 * standard error; getBytes and new String use the platform default charset.
	 */
	private void SbStr(String inputStr) {
		try {
			System.err.println("原文:\t" + inputStr);
			byte[] input = inputStr.getBytes();
			System.err.println("长度:\t" + input.length);
			byte[] data = GZipUtils.compress(input);
			System.err.println("压缩后:\t");
			System.err.println("长度:\t" + data.length);
			byte[] output = GZipUtils.decompress(data);
			String outputStr = new String(output);
			System.err.println("解压缩后:\t" + outputStr);
			System.err.println("长度:\t" + output.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Pairs with onPageEnd in onPause under mPageName for Umeng page tracking.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
