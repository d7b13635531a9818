/*
 * Shows a paged, pull-to-refresh list of ClassifyInfo items fetched by POST with type id 2 and
 * module code 1011. onCreateView builds the views, sets the listeners and, when a network is up,
 * starts the first load. init runs the request on a new thread and turns the reply into a numeric
 * code sent through handler. handleMessage switches on those same codes, fills or clears
 * classifyInfos, redraws the adapter and always ends the list's refresh state. page_info and isLog
 * are shared: the listeners write them and the worker thread reads them when it builds the
 * request.
 */
package com.cysalio.mitenoapp.fpzx;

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

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.SHJDAdapter;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeInteActivity;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社会焦点
 *
 */
public class SHJDFragment extends BaseFragment {
	private View rootview;
	private List<ClassifyInfo> classifyInfos;
	private SHJDAdapter adapter;
	private TextView emptyTxt;
	private PolicyDao dao;
	//请求第page_info页的数据
	private int page_info = 1;
	private MyPullToListView listView_xc;
	private TextView txt_title;
	private ImageView img_back;
	/**
	 * True only for the first load started from onCreateView; refresh and load-more set it to
	 * false before calling init, and it reaches the server through setLog.
	 */
	private boolean isLog; 
	
	private static final String ARG_POSITION = "position";

	/**
	 * 页面统计key值
	 */
	private final String mPageName = "SHJDFragment";

	/**
	 * The position only goes into the arguments bundle under ARG_POSITION.
	 */
	public static SHJDFragment newInstance(int position) {
		SHJDFragment fragment = new SHJDFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		System.out.println("position----"+position);
		fragment.setArguments(args);
		return fragment;
	}

	public SHJDFragment() {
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
		dao = new PolicyDao(getActivity());
		
		// The event id is the same code the request sends as its module code.
		umengEvent("1011");
		
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		RelativeLayout related = (RelativeLayout) rootview.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView)rootview.findViewById(R.id.emptylist_txt);
		//网络请求
		if(NetState.isAvilable(getActivity())){
			isLog = true;
			init();
			emptyTxt.setText("资讯加载中...");
		}else{
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The empty layout shows while the adapter has no items; its text is set above and again
		// by handleMessage.
		listView_xc.setEmptyView(related);
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				
				// page_info is raised even when offline; init then sends -100, and that case
				// lowers it again when it is above 1, so a failed page 2 goes back to 1.
				isLog = false;
				page_info++;
				init();
			}
		});
		
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes a good reply code 44, and handleMessage then clears
				// the old items before adding the new ones.
				isLog = false;
				page_info = 1;
				init();
			}
		});
		return rootview;
	}
	
	
	
	/**
	 * When there is no network it only sends the network error message, so handleMessage
	 * still tells the list its refresh is complete.
	 */
	private void init() {
		//判断网络连接
		if(!NetState.isAvilable(getActivity())) {
			handler.sendEmptyMessage(-100);
			return;
		}
		// The worker reads page_info and isLog when it runs, not when init is called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestClassifyInfoDTO request = new RequestClassifyInfoDTO();
				request.setLog(isLog);
				request.setTypeId(2);
				request.setModuleCode("1011");
				request.setModuleName("社会焦点");
				request.setPage(page_info);
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				request.setRegionCode(application.getRegionCode());
				Map<String, String> param2 = new HashMap<String, String>();
				// The whole request travels as one encoded string in the form field jsonData.
				param2.put("jsonData", encoder(request));
				System.out.println("param2----"+param2);
				try {
					String result2 = requestByPost("http://app.example/yulu/getClassifyInfoById.do", param2);
					System.out.println("扶贫咨询的result2---"+result2);
					// An empty or null reply is reported as -100, like a failed result code.
					if (result2 != null && !"".equals(result2)) {
						ResponseClassifyInfoDTO decoder = decoder(result2, ResponseClassifyInfoDTO.class);
						// Only result code 1 counts as success; any other code is sent as -100.
						if (decoder.getResultCode() == 1) {
							// A null list gives code 46 with no object, and a non-null message
							// also gives 46, so that list is not shown; otherwise page 1 gives 44
							// and later pages give 47.
							if (decoder.getClassifyInfoList() == null) {
								handler.sendEmptyMessage(46);
							} else if (decoder.getMessage() != null) {
								Message msg = Message.obtain();
								msg.obj = decoder;
								msg.what = 46;
								handler.sendMessage(msg);
							} else {
								Message msg = Message.obtain();
								msg.obj = decoder;
								if (page_info == 1) {
									msg.what = 44;
								} else {
									msg.what = 47;
								}
								handler.sendMessage(msg);
							}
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

	/**
	 * onCreateView attaches this only to img_back, which finishes the host activity; the other
	 * case opens NoticeInteActivity.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_back:
					getActivity().finish();
					break;
				case R.id.img_titlenotice:
					startActivity(new Intent(getActivity(),
							NoticeInteActivity.class));
					break;
				default:
					break;
			}
		}
	};
	
	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Saves the tapped item through dao.add and redraws the list, then opens
			// WebBrowserActivity with a relative url whose query carries the item's infoId, plus
			// that id, type id 2 and the title.
			final ClassifyInfo info = (ClassifyInfo) listView_xc.getItemAtPosition(position);
			// 添加该条信息到历史记录
			dao.add(info);
			adapter.notifyDataSetChanged();
			
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserActivity.class);
			Bundle bd = new Bundle();
			bd.putString("url","getClassifyInfoByInfoId.do"+"?infoId="+info.getInfoId());
			bd.putInt("infoid", info.getInfoId());
			bd.putInt("typeId", 2);
			bd.putString("title", "扶贫资讯");
			intent.putExtras(bd);
			startActivity(intent);
		}
	};
	
	/**
	 * After the switch it always calls onRefreshComplete and dismisses the progress dialog, so the
	 * pull and load-more states end whatever code arrived.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 44: {// 加载完成刷新
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO decoder = (ResponseClassifyInfoDTO) msg.obj;
				if(page_info==1)
					classifyInfos.clear();
				
				List<ClassifyInfo> infos = decoder.getClassifyInfoList();
				//保存第一个item的id(刷新时作比较)
				if (infos!=null && infos.size()>0&& preferences.getInt("policy", 0) < infos.get(0).getInfoId()) {
					preferences.edit().putInt("policy", infos.get(0).getInfoId()).commit();
				}
				if(infos!=null)
					classifyInfos.addAll(infos);
				// Set after adding, so the empty view reads no-information if the page came back
				// with no items.
				emptyTxt.setText("暂无信息！");
				int size = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}

		}
			break;
		case 45: {
			showMsg("暂无信息！");
			emptyTxt.setText("暂无信息！");
		}
			break;
		case 46: {
			showMsg("暂无更多信息");
			emptyTxt.setText("暂无更多信息！");
		}
			break;
		case 47: {// 加载更多
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO decoder = (ResponseClassifyInfoDTO) msg.obj;
				// Code 47 is sent only when page_info was not 1, so this clear runs only if a
				// refresh reset page_info before the message was handled.
				if(page_info==1)
					classifyInfos.clear();
				List<ClassifyInfo> infos = decoder.getClassifyInfoList();
				//保存第一个item的id(刷新时作比较)
				if (infos!=null && infos.size()>0 && preferences.getInt("policy", 0) < infos.get(0).getInfoId()) {
					preferences.edit().putInt("policy", infos.get(0).getInfoId()).commit();
					}
				classifyInfos.addAll(infos);
				int size = classifyInfos.size();
				adapter.notifyDataSetChanged();
				}

		}
			break;
		case -100:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			// Lowering page_info lets the next load-more ask for the same page: a failed page 3
			// goes back to 2, and the next load-more requests 3 again.
			if(page_info > 1){
				page_info--;
			}
			break;
		case -300:
			// Only a toast here; the empty view keeps its previous text.
			Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_LONG).show();
			if(page_info > 1){
				page_info--;
			}
			break;
		default:
			// Any code not listed above lands here.
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;

		}
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}
		
	/**
	 * onResume and onPause bracket the page statistics with the same mPageName.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		onUMPageStart(mPageName);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		onUMPageEnd(mPageName);
	}
}
