/*
 * Shows a paged, searchable list of experts loaded from the server, and opens a detail screen for
 * the expert the user taps. onCreate wires up the list, its load-more and refresh callbacks, and
 * the back and search buttons. Each of these ends in initDataSeachExpertcati, which builds a
 * request from the shared fields page_n, SEARCH_NAME, isLog, zj and regionid. It posts that
 * request on a new thread and reports back through handler with a numeric what code. handleMessage
 * turns those codes into list updates or status text, then calls dissmissProgress and
 * onRefreshComplete after every code.
 */
package com.cysalio.mitenoapp.carve.science;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ExpertListAdapter;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	农业专家
 */
public class FarmingZJActivity extends BaseActivity {

	private ImageView img_back, img_search;
	private TextView txt_title;
	private TextView emptyTxt;
	private MyPullToListView listExpert;
	private List<SysUser> list_expert;
	private ExpertListAdapter adapter;
	private EditText txt_zj_name;
	private PopupWindow mPopupWindow; // 弹出布局
	/**
	 * Name filter. Null or empty means no filter. It is set from the popup text, cleared on
	 * refresh and kept across load-more.
	 */
	private String SEARCH_NAME = null;
	/**
	 * Page number, starting at 1. It is reset to 1 for the first load, a refresh or a new search,
	 * raised by load-more, and stepped back when there is no network.
	 */
	private int page_n = 1  ;
	/**
	 * Sent with every request. It is true only for the load started in onCreate and false for
	 * load-more, refresh and search.
	 */
	private boolean isLog;
	/** 点击专家查看此专家的种植区域下的专家 **/
	private String	regionid ;
	/**
	 * When this equals "zj", the request uses regionid instead of the logged-in user's region
	 * code.
	 */
	private String zj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farmingzj);
		
		// getExtras() may be null if the activity is started without extras. Both "regionid" and
		// "zjgq" are optional.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			regionid = bundle.getString("regionid");
			zj  = bundle.getString("zjgq");
		}
		listExpert = (MyPullToListView) findViewById(R.id.listView_expert);
		
		list_expert = new ArrayList<SysUser>();
		adapter = new ExpertListAdapter(this, list_expert);
		listExpert.setAdapter(adapter);
		
		adapter.setOnExpListClickListener(new ExpertListAdapter.OnExpListClickListener() {
			@Override
			public void OnClick(View v, SysUser expert) {
				Intent intent = new Intent();
				intent.setClass(FarmingZJActivity.this, FarmingZJinfoActivity.class);

				intent.putExtra("userId", expert.getUserid());
				UserInfo usetInfo = new UserInfo();
				usetInfo.setName(expert.getUsername());
				usetInfo.setUserId(expert.getUserid() + "");
				// The portrait URI is the server's app path with the expert's head image name
				// appended.
				usetInfo.setPortraitUri("http://app.server.example/app/" + expert.getHeadimage());
				usetInfo.setSysUser(expert);
				intent.putExtra("userId", expert.getUserid());
				// The user info travels as a string made by the same encoder that builds the
				// request's jsonData.
				intent.putExtra("userInfo", encoder(usetInfo));
				Bundle bundle = new Bundle();
				bundle.putSerializable("ExpertSysUser", expert);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		
		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.VISIBLE);
		img_search.setOnClickListener(listener);
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("农业专家");

		RelativeLayout emptyLay = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// With no network, no request is made and only the empty-view text tells the user why.
		if (NetState.isAvilable(FarmingZJActivity.this)) {
			isLog = true;
			page_n = 1 ;
			initDataSeachExpertcati();
			// 注册专家信息
			connectRongClound();
			emptyTxt.setText("正在加载中...");
		}else {
			emptyTxt.setText("没有有效的网络连接！");
		}

		listExpert.setEmptyView(emptyLay);
		listExpert.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				isLog = false;
				page_n ++ ;
				// Loading more keeps the current search name, so later pages follow the same filter.
				// Refreshing drops the search name.
				initDataSeachExpertcati();
			}
		});
		
		listExpert.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isLog = false;
				page_n = 1 ;
				SEARCH_NAME = null ;
				initDataSeachExpertcati();
			}
		});
	}

	/**
	 * Shared by the back icon, the search icon and the popup's search button, which
	 * initPopuptWindow attaches here.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_search:
				isLog = false;
				getPopupWindowInstance();
				mPopupWindow.showAsDropDown(v);
				break;

			case R.id.img_back:
				finish();
				break;

			case R.id.img_popupwindow_search:
				isLog = false;
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				// txt_zj_name exists only once the popup has been built. Trimming makes
				// whitespace-only input count as empty, so "  " becomes "" and shows the message
				// instead of searching.
				SEARCH_NAME = txt_zj_name.getText().toString().trim();
				if (SEARCH_NAME != null && !"".equals(SEARCH_NAME)) {
					page_n = 1 ;
					initDataSeachExpertcati();
				}else{
					showMsg("查询条件不能为空！");
				}
				break;
			}
		}
	};

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -100: // 网络异常
			emptyTxt.setText("网络异常！请稍后重试！");
			showMsg("网络异常！请稍后重试！");
			break;
		case -200:
			showMsg("网络异常,请重试！");
			break;
		case 104:// 条件查询
			showMsg("" + msg.obj.toString());
			emptyTxt.setText(" " + msg.obj.toString() + " ");
			break;
		case 103: // 暂无专家信息
			emptyTxt.setText("暂无专家信息！");
			break;
		case 144: // 第一页专家列表
			txt_title.setText("农业专家");
			if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO rse = (ResponseExpertDTO) msg.obj;
				// A first page replaces the list contents. If the user list is null, the list is
				// left empty.
				list_expert.clear();
				if (rse.getUserList() != null) {
					list_expert.addAll(rse.getUserList());
				}
				adapter.notifyDataSetChanged();
				emptyTxt.setText("暂无！");
			}
			break;
		case 45: // 获取专家，在Adapter接口的列表里加入
			// Appends a later page. A null user list leaves the list unchanged, but the empty text
			// is still updated.
			if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO rse = (ResponseExpertDTO) msg.obj;
				if (rse.getUserList() != null) {
					list_expert.addAll(rse.getUserList());
					adapter.notifyDataSetChanged();
				}
				emptyTxt.setText("暂无！");
			}
			break;

		case 44: // 获取专家列表
			if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO rse = (ResponseExpertDTO) msg.obj;
				list_expert.clear();
				if (rse.getUserList() != null) {
					list_expert.addAll(rse.getUserList());
					adapter.notifyDataSetChanged();
				}
				emptyTxt.setText("暂无！");
			}
			break;
		case 404: // 返回结果为空
			emptyTxt.setText("暂无专家信息！");
			break;
		case 200: // 融云注册专家信息成功后可发送信息
			logger("融云注册专家信息成功稍后可发信息");
			break;

		case -1: // 融云注册专家信息失败
			logger("融云注册专家信息失败");
			break;

		default:
			showMsg("暂无信息！");
			break;
		}
		// Runs after every code, errors included, so the progress indicator and the
		// pull-to-refresh state always end.
		dissmissProgress();
		listExpert.onRefreshComplete();
	}

	// 获得农业专家
	private void initDataSeachExpertcati() {
		// With no network this posts -100, so a refresh in progress is completed by handleMessage.
		if (!NetState.isAvilable(FarmingZJActivity.this)) {
			// Undoes the load-more increment so the next attempt asks for the same page again. For
			// example, if page 3 fails, page_n drops back to 2 and the next load-more requests 3.
			if (page_n > 1) {
				page_n--;
			}
			handler.sendEmptyMessage(-100);
			return;
		}
		showProgress();
		// 创建子线程
		new Thread(new Runnable() {
			@Override
			public void run() {

				RequestExpertDTO sed = new RequestExpertDTO();
				sed.setLog(isLog);
				sed.setModuleCode("1005");
				sed.setModuleName("农技指导");
				sed.setDeviceId(application.getDeviceId_2());
				sed.setUserId(application.getUserId_2());		
				// The region given by the caller is used only when it was started with zjgq =
				// "zj". Otherwise the logged-in user's region code is sent.
				if("zj".equals(zj)){					//用户只有从点击专家信息获取到就执行
					sed.setRegionId(regionid);					
				}else{										//否则使用当前登录用户的区域
				sed.setRegionId(application.getRegionCode());
				}
				// Null and empty are both sent as "", which requests the unfiltered list.
				if ("".equals(SEARCH_NAME) || SEARCH_NAME == null) {
					sed.setName("");
				} else {
					sed.setName(SEARCH_NAME);
				}

				sed.setPage(page_n);
				// 参数存放形式
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("jsonData", encoder(sed));
				// 接受到的服务端返回的json数据
				String urlDatas_Expert = requestByPost("http://app.server.example/app/searchExpert.do", map);
				// 判断接受到的json信息是否为Null
				if (urlDatas_Expert != null && !"".equals(urlDatas_Expert)) {
					// 将json数据解析为实体类
					ResponseExpertDTO rese = parserJson(urlDatas_Expert, ResponseExpertDTO.class);
					// 判断解析实体是否为null
					if (rese != null && rese.getResultCode() == 1) { // 解析得到的实体
																		// 不等于null
						if (rese.getMessage() != null) { // 解析到的实体的Message不为null

							Message message = Message.obtain();
							message.obj = rese.getMessage();
							if(SEARCH_NAME != null && !"".equals(SEARCH_NAME)){
							message.what = 104;
							}else{
								message.what =103;
							}
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.obj = rese;
							// page_n is read when the response arrives, and it decides between
							// replacing the list (144) and appending to it (45).
							if(page_n == 1){
								message.what = 144 ;
							}else{
								message.what = 45;
							}
							
							handler.sendMessage(message);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					// A null or empty response body posts 404.
					handler.sendEmptyMessage(404);
				}
			}
		}).start();

	}

	private void getPopupWindowInstance() {
		// Toggles the popup: a visible popup is dismissed, otherwise a new one is built and stored
		// in mPopupWindow.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	// 触摸屏幕时关闭弹出框
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			// Clearing the reference makes the next search tap build a fresh popup.
			mPopupWindow.dismiss();
			mPopupWindow = null;

		}
		return super.onTouchEvent(event);
	}

	@SuppressLint("InflateParams")
	private PopupWindow initPopuptWindow() {

		// Inflated with no parent. Its size comes from the PopupWindow constructor below.
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.farming_popuwindow_item, null, false);

		ImageView btn2 = (ImageView) popupWindow_view.findViewById(R.id.img_popupwindow_search);
		txt_zj_name = (EditText) popupWindow_view.findViewById(R.id.txt_popupwindow_info);
		txt_zj_name.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press on the input closes the popup. Returning false leaves the default
				// long-press handling to run.
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		btn2.setOnClickListener(listener);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		// 创建PopupWindow对象
		mPopupWindow = new PopupWindow(popupWindow_view, mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg)));
		// Works together with the background drawable so that touches outside the popup dismiss
		// it. Making it focusable lets the EditText take input and lets Back dismiss it.
		mPopupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		mPopupWindow.setFocusable(true);
		// 设置显示隐藏动画
		mPopupWindow.setAnimationStyle(R.style.AppTheme);
		return mPopupWindow;
	}

}
