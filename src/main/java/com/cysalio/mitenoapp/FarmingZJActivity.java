/*
 * Shows a paged list of experts loaded from a remote search service, with pull-to-refresh,
 * load-more and a name search typed into a drop-down popup. Every load goes through
 * initDataSeachExpertcati, which reads the shared fields page_n, SEARCH_NAME, isLog, zj and
 * regionid on a background thread and posts the outcome as a Message. handleMessage turns those
 * message codes into changes to list_expert, the adapter and the empty-view text. Callers must set
 * page_n and SEARCH_NAME before starting a load, because the thread reads them only when it runs.
 * Tapping an expert opens a detail activity with that expert passed as extras.
 */
package com.cysalio.mitenoapp;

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

import com.cysalio.mitenoapp.adapter.ExpertListAdapter;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FarmingZJActivity extends BaseActivity {
	private ExpertListAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so handleMessage changes it in place and
	 * then notifies the adapter rather than replacing it.
	 */
	private List<SysUser> list_expert;
	private PopupWindow mPopupWindow;
	private MyPullToListView listExpert;
	private TextView txt_title;
	private ImageView img_back;
	private ImageView img_search;
	private EditText txt_zj_name;// 搜索专家
	private String regionid = null;// 乡镇id
	/**
	 * regionid is sent only when this extra equals "zj". Any other value, or none, sends the
	 * application's region code instead.
	 */
	private String zj;
	private TextView emptyTxt;// 空列表，提示语
	/**
	 * Null or "" means there is no name filter. It also decides whether a server message is
	 * reported as 103 or as 104.
	 */
	private String SEARCH_NAME = null;// 搜索条件
	/**
	 * Page 1 replaces the list (message 144); higher pages append to it (message 45).
	 */
	private int page_n = 1;// 页码
	/**
	 * This is true only for the first load in onCreate. Refresh, load-more and search all set it
	 * to false before requesting.
	 */
	private boolean isLog;// 请求的log标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farmingzj);
		// The launching intent may carry no extras; getExtras() then returns null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			regionid = bundle.getString("regionid");
			zj = bundle.getString("zjgq");
		}
		listExpert = (MyPullToListView) findViewById(R.id.listView_expert);
		list_expert = new ArrayList<SysUser>();
		adapter = new ExpertListAdapter(FarmingZJActivity.this, list_expert);
		listExpert.setAdapter(adapter);
		// The detail screen receives the id, an encoded UserInfo whose portrait URL is built from
		// the head image path, and the SysUser itself under "ExpertSysUser".
		adapter.setOnExpListClickListener(new ExpertListAdapter.OnExpListClickListener() {
			@Override
			public void OnClick(View view, SysUser user) {
				Intent intent = new Intent();
				intent.setClass(FarmingZJActivity.this,
						FarmingZJinfoActivity.class);
				intent.putExtra("userId", user.getUserid());
				UserInfo userInfo = new UserInfo();
				userInfo.setName(user.getUsername());
				userInfo.setUserId(user.getUserid() + "");
				userInfo.setPortraitUri("http://app.farming.example/app/" + user.getHeadimage());
				userInfo.setSysUser(user);
				intent.putExtra("userId", user.getUserid());
				intent.putExtra("userInfo", encoder(userInfo));
				Bundle bundle = new Bundle();
				bundle.putSerializable("ExpertSysUser", user);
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
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		if (NetState.isAvilable(this)) {
			// 加载专家列表并连接融云
			isLog = true;
			// When offline, no request is made and the empty view shows the no-network text
			// instead.
			page_n = 1;
			initDataSeachExpertcati();
			connectRongClound();
			emptyTxt.setText("正在加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listExpert.setEmptyView(view);
		// 为ListView添加底部加载更多事件
		listExpert.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// 加载更多数据
				isLog = false;
				// Load-more keeps the search name, so later pages follow the same search.
				page_n++;
				// For example, if pages 1 and 2 are already shown, this requests page 3, and its
				// users are appended through message 45.
				initDataSeachExpertcati();
			}
		});
		// 为ListView添加顶部刷新事件
		listExpert.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			public void onRefresh() {
				// 刷新数据
				isLog = false;
				page_n = 1;
				// Clearing the search makes a refresh reload the unfiltered list from page 1.
				SEARCH_NAME = null;
				initDataSeachExpertcati();
			}
		});

	}

	@Override
	protected void handleMessage(Message msg) {
		// Codes sent by initDataSeachExpertcati are 144 (first page), 45 (later page), 103 and 104
		// (server message text), -100 (failed or unparsed response, or offline) and 404 (empty
		// response body).
		switch (msg.what) {
		case -1:// 专家注册融云失败
			logger("融云注册专家信息失败");
			break;
		case 200:
			logger("融云注册专家信息成功稍后可发信息");

			break;
		case -100:
			emptyTxt.setText("网络异常！请稍后重试！");
			showMsg("网络异常！请稍后重试！");
			break;
		case -200:
			showMsg("网络异常,请重试！");
			break;
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO responseExpert = (ResponseExpertDTO) msg.obj;
				list_expert.clear();
				if (responseExpert.getUserList() != null) {
					list_expert.addAll(responseExpert.getUserList());
					adapter.notifyDataSetChanged();
				}
				emptyTxt.setText("暂无！");
			}
			break;
		case 45:// 上拉加载更多
			if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO responseExpert = (ResponseExpertDTO) msg.obj;
				if (responseExpert.getUserList() != null) {
					list_expert.addAll(responseExpert.getUserList());
					adapter.notifyDataSetChanged();
				}
				emptyTxt.setText("暂无！");
			}
			break;
		case 104:// 搜索返回的提示信息
			// Here obj is the message string taken from the server response.
			showMsg("" + msg.obj.toString());
			emptyTxt.setText(" " + msg.obj.toString() + " ");
			break;
		case 103:
			emptyTxt.setText("暂无专家信息！");
			break;
		case 404:
			emptyTxt.setText("暂无专家信息！");
			break;
		case 144:// 首次以及查询专家
			txt_title.setText("农业专家");
			if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO responseExpert = (ResponseExpertDTO) msg.obj;
				list_expert.clear();
				if (responseExpert.getUserList() != null) {
					list_expert.addAll(responseExpert.getUserList());
				}
				// The adapter is notified even when the user list is null, so the cleared list
				// shows the empty view.
				adapter.notifyDataSetChanged();
				emptyTxt.setText("暂无！");
			}
			break;
		default:
			showMsg("暂无信息！");
			break;
		}
		// Every code, errors included, hides the progress indicator and ends the pull-to-refresh
		// state.
		dissmissProgress();
		listExpert.onRefreshComplete();
	}

	/**
	 * 搜索专家
	 */
	private void initDataSeachExpertcati() {
		if (NetState.isAvilable(this)) {
			showProgress();
			new Thread(new Runnable() {
				public void run() {
					RequestExpertDTO request = new RequestExpertDTO();
					request.setLog(isLog);
					request.setModuleCode("1005");// 模组编码
					request.setModuleName("农技指导");
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					if ("zj".equals(zj)) {
						request.setRegionId(regionid);
					} else {
						request.setRegionId(application.getRegionCode());
					}
					// A missing search name is sent as an empty name rather than omitted.
					if ("".equals(SEARCH_NAME)
							|| SEARCH_NAME == null) {
						request.setName("");

					} else {
						request.setName(SEARCH_NAME);
					}
					request.setPage(page_n);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					String result = requestByPost(
							"http://app.farming.example/app/searchExpert.do",
							param);
					// A null or empty body becomes 404. A body that fails to parse, or whose
					// result code is not 1, becomes -100.
					if (result != null && !"".equals(result)) {
						ResponseExpertDTO responseUserDTO = parserJson(result,
								ResponseExpertDTO.class);
						if (responseUserDTO != null
								&& responseUserDTO.getResultCode() == 1) {
							// A non-null server message is treated as having no list to show. It
							// becomes 103 without a search name and 104 with one, for example 104
							// after searching a name that finds no one.
							if (responseUserDTO.getMessage() != null) {
								Message mesge = Message.obtain();
								mesge.obj = responseUserDTO.getMessage();
								if (SEARCH_NAME == null
										|| "".equals(SEARCH_NAME)) {
									mesge.what = 103;
								} else {
									mesge.what = 104;
								}
								handler.sendMessage(mesge);
							} else {
								Message mesge = Message.obtain();
								mesge.obj = responseUserDTO;
								// page_n is read again here, after the network call, to choose
								// between replacing the list and appending to it.
								if (page_n == 1) {
									mesge.what = 144;
								} else {
									mesge.what = 45;
								}
								handler.sendMessage(mesge);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(404);
					}
				}
			}).start();
		} else {
			// Undoes the load-more increment when offline. A failed request for page 3 leaves
			// page_n at 2, so the next load-more asks for page 3 again.
			if (page_n > 1) {
				page_n--;
			}
			handler.sendEmptyMessage(-100);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// 返回上一页
				finish();
				break;
			case R.id.img_search:// 搜索
				isLog = false;
				getPopupWindowInstance();
				mPopupWindow.showAsDropDown(v);
				break;
			case R.id.img_popupwindow_search:// 搜索专家
				isLog = false;
				if (null != mPopupWindow) {
					mPopupWindow.dismiss();
				}
				// txt_zj_name is assigned in initPopuptWindow. This button exists only inside that
				// popup, so the field is set by the time it is read.
				SEARCH_NAME = txt_zj_name.getText().toString().trim();
				if (SEARCH_NAME == null || "".equals(SEARCH_NAME)) {
					showMsg("查询条件不能为空！");
				} else {
					page_n = 1;
					initDataSeachExpertcati();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Toggles the popup: a showing popup is dismissed, otherwise a new popup is built. The caller
	 * then calls showAsDropDown on mPopupWindow.
	 */
	private void getPopupWindowInstance() {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dropping the reference after dismissing means the next tap on the search icon builds a
		// fresh popup.
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		return super.onTouchEvent(event);
	}

	@SuppressLint("InflateParams")
	private PopupWindow initPopuptWindow() {
		View popupWindow = LayoutInflater.from(this).inflate(
				R.layout.farming_popuwindow_item, null);
		ImageView btn_zj_info = (ImageView) popupWindow
				.findViewById(R.id.img_popupwindow_search);
		txt_zj_name = (EditText) popupWindow
				.findViewById(R.id.txt_popupwindow_info);
		// A long press closes the popup. Returning false lets the EditText's default long-click
		// handling still run.
		txt_zj_name.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});
		btn_zj_info.setOnClickListener(listener);
		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// The popup spans the full screen width in pixels. Making it focusable lets the EditText
		// inside it receive keyboard input.
		mPopupWindow = new PopupWindow(popupWindow, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置popupWindow的背景
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(
				R.drawable.loginColor));
		// 点击外部可关闭
		mPopupWindow.setOutsideTouchable(true);
		// 设置获取焦点
		mPopupWindow.setFocusable(true);
		// 设置popupWindow的动画效果
		mPopupWindow.setAnimationStyle(R.style.AppTheme);
		return mPopupWindow;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards the resume and pause lifecycle events to the analytics agent in matching pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
