/*
 * Shows a one-based, paged list of classified items (type 2) fetched from the server, with
 * pull-to-refresh and load-more. init builds the request on a worker thread and posts a code to
 * handleMessage: 44 for page 1, 47 for later pages, 46 for nothing more, and -100 or -300 on
 * failure. Failures step page_info back so the next load-more asks for the same page again.
 * Tapping a row stores the item through PolicyDao and opens WebBrowserActivity on the item's
 * relative URL. Page analytics start in onResume and end in onPause.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.NoticeInteActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.WebBrowserActivity;
import com.cysalio.mitenoapp.adapter.SHJDAdapter;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @note<b> 社会焦点</b>
 */
public class SHJDFragment extends BaseFragment {

	private View rootview;
	private MyPullToListView listView_xc;
	private List<ClassifyInfo>	classifyInfos;
	private SHJDAdapter adapter;
	private PolicyDao dao;
	private TextView emptyTxt;
	private static final String ARG_POSITION = "position";
	private ImageView img_back;
	private TextView txt_title;
	/**
	 * One-based page number. Refresh resets it to 1, load-more adds one, and failure codes take
	 * one back while it is above 1.
	 */
	private int page_info=1;//请求的页数
	private boolean isLog;
	private final String mPageName = "SHJDFragment";
	/**
	 * The framework re-creates fragments through a public no-argument constructor, so arguments go
	 * through newInstance's Bundle instead.
	 */
	public SHJDFragment(){
		
	}

	public static SHJDFragment newInstance(int position) {
		SHJDFragment f = new SHJDFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		System.out.println("position----" + position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.new_shfrag_layout, null);
		img_back = (ImageView) rootview.findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) rootview.findViewById(R.id.txt_title);
		txt_title.setText("扶贫资讯");
		classifyInfos = new ArrayList<ClassifyInfo>();
		listView_xc = (MyPullToListView) rootview.findViewById(R.id.listView_zcxc);
		adapter = new SHJDAdapter(getActivity(), classifyInfos);
		dao=new PolicyDao(getActivity());
		MobclickAgent.onEvent(getActivity(), "1011");
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		RelativeLayout view=(RelativeLayout) rootview.findViewById(R.id.emptylist_lay);
		emptyTxt=(TextView) rootview.findViewById(R.id.emptylist_txt);

		// The worker's reply is handled later on this same thread's queue, so the "loading" text
		// set just after init is shown until handleMessage replaces it.
		if(NetState.isAvilable(getActivity())){
			isLog=true;
			init();
			emptyTxt.setText("资讯加载中...");
		}else{
			emptyTxt.setText("没有有效的网络连接！");
		}
		listView_xc.setEmptyView(view);
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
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

		return rootview;
	}

	/*
	 * init classifyInfos
	 */
	private void init(){
		// When offline, init only sends the network error message, so handleMessage still
		// completes the pull indicator.
		if (NetState.isAvilable(getActivity())) {
			showProgressDialog("正在加载数据,请稍等...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestClassifyInfoDTO request = new RequestClassifyInfoDTO();
					request.setLog(isLog);// 请求日志
					request.setTypeId(2);
					request.setModuleCode("1011");
					request.setModuleName("社会焦点");
					request.setPage(page_info);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionCode(application.getRegionCode());
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param2----" + param);
					try {
						String result = requestByPost("http://server.example/yulu/getClassifyInfoById.do", param);
						System.out.println("扶贫咨询的result2---" + result);
						if (result != null &&!"".equals(result)) {
							ResponseClassifyInfoDTO responseUserDTO = decoder(result, ResponseClassifyInfoDTO.class);
							// A null list posts a bare 46. A non-null message also posts 46,
							// ignoring the list. Otherwise page 1 posts 44 and any later page
							// posts 47; for example, page 3 succeeding gives 47 and is appended.
							if(responseUserDTO.getResultCode() == 1){	
								if(responseUserDTO.getClassifyInfoList() == null){
									handler.sendEmptyMessage(46);
								}else{
									if(responseUserDTO.getMessage() != null){
										Message mesge = Message.obtain();
										mesge.obj = responseUserDTO;
										mesge.what = 46;
										handler.sendMessage(mesge);
									}else{
										Message mesge = Message.obtain();
										mesge.obj = responseUserDTO;
										if(page_info == 1){
											mesge.what = 44;
										}else{
											mesge.what = 47;
										}
										handler.sendMessage(mesge);
									}
								}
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
		} else {
			handler.sendEmptyMessage(-100);
		}
	}
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -300:
			Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_LONG).show();
			// For example, if loading page 3 fails, page_info drops to 2 and the next load-more
			// requests 3 again. Page 1 is never lowered.
			if(page_info > 1){
				page_info--;
			}
			break;
		case -100:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			if(page_info > 1){
				page_info--;
			}
			break;
		case 44:
			if(msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO){
				ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;	
				// Clearing on page 1 makes refresh replace the list instead of adding to it.
				if(page_info == 1){
					classifyInfos.clear();
				}
				List<ClassifyInfo> infos = responseClassifyInfoDTO.getClassifyInfoList();
				if(infos != null && infos.size() >0){
					// The "policy" preference keeps the largest infoId seen at the head of a page.
					// It is written only when the new id is greater.
					int maxNum = preferences.getInt("policy", 0);
					if(maxNum < infos.get(0).getInfoId()){
						preferences.edit().putInt("policy", infos.get(0).getInfoId()).commit();
					}
				}
				if(null != infos) {
					classifyInfos.addAll(infos);
				}
				// This text appears only while the list is empty, because the empty view is shown
				// only then.
				emptyTxt.setText("暂无信息！");
				classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		case 45:
			showMsg("暂无信息！");
			emptyTxt.setText("暂无信息！");
			break;
		case 46:
			showMsg("暂无更多信息");
			emptyTxt.setText("暂无更多信息！");
			break;
		case 47:
			if(msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO){
				ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;	
				if(page_info == 1){
					classifyInfos.clear();
				}
				List<ClassifyInfo> infos = responseClassifyInfoDTO.getClassifyInfoList();
				if(infos != null && infos.size() >0){
					int maxNum = preferences.getInt("policy", 0);
					if(maxNum < infos.get(0).getInfoId()){
						preferences.edit().putInt("policy", infos.get(0).getInfoId()).commit();
					}
				}	
				// A page after the first is appended to the rows already shown.
				classifyInfos.addAll(infos);
				classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;
		}
		// Runs after every code, including unknown ones, so the pull indicator and the dialog
		// always end together.
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

	/**
	 * Used by img_back, where tapping finishes the host activity.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				getActivity().finish();
				break;
			case R.id.img_titlenotice:
				startActivity(new Intent(getActivity(), NoticeInteActivity.class));

			default:
				break;
			}
		}
	};

	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			ClassifyInfo info = (ClassifyInfo) listView_xc
					.getItemAtPosition(position);
			// Records the tapped item through the dao, then redraws the list rows before the
			// detail screen opens.
			dao.add(info);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserActivity.class);
			Bundle bundle = new Bundle();
			// Builds a relative path with the id as a query; for example, infoId 57 gives
			// "getClassifyInfoByInfoId.do?infoId=57".
			bundle.putString("url", "getClassifyInfoByInfoId.do?infoId="
					+ info.getInfoId());
			bundle.putInt("infoid", info.getInfoId());
			bundle.putInt("typeId", 2);
			bundle.putString("title", "新鲜事");
			intent.putExtras(bundle);
			startActivity(intent);

		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period is counted under mPageName.
		MobclickAgent.onPageStart(mPageName); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
