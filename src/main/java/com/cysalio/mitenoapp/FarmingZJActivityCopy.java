/*
 * Shows a grouped, expandable list of experts, either for the category passed in by the previous
 * screen or as the result of a name search, and opens a detail screen when an expert is tapped.
 * onCreate or a click calls one of two request methods. Each posts to the server on a background
 * thread and reports back only through handler message codes. handleMessage then refills the
 * shared ecatiList in place, refreshes the adapter, updates the empty-view text and closes the
 * progress dialog. The search popup is built only on demand, and building it is what sets the text
 * box field that the search button reads.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.adapter.ExpertExpandListAdapter;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.ClassifyType;
import com.cysalio.mitenoapp.entity.Expertcati;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FarmingZJActivityCopy extends BaseActivity {

	private ExpandableListView list_content_data;

	private ImageView img_back, img_search;// 返回按钮
	private TextView txt_title;// 标题栏

	private ExpertExpandListAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so handleMessage clears and refills it
	 * rather than replacing it, then calls notifyDataSetChanged.
	 */
	private List<Expertcati> ecatiList;

	private ClassifyType classifyType;// 分类类型
	/**
	 * Read by the background search thread. It stays empty until the user submits from the popup,
	 * so the search started from onCreate for type 407 sends an empty name.
	 */
	private String SEARCH_NAME = "";// 用于搜索专家信息

	private PopupWindow mPopupWindow;// 弹出窗口
	private EditText txt_zj_name;// 搜索文本框

	private TextView emptyTxt;

	/** 上个页面任务传送过来的数据 */
	private Bundle dataBundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farmingzj);

		list_content_data = (ExpandableListView) findViewById(R.id.list_content_data);

		ecatiList = new ArrayList<Expertcati>();
		adapter = new ExpertExpandListAdapter(this, ecatiList);
		adapter.setOnMyClickListener(new ExpertExpandListAdapter.OnMyClickListener() {

			@Override
			public void OnClick(View view, SysUser user) {
				// Builds the chat identity for the detail screen: the portrait is the server base
				// URL plus the head image path, and the UserInfo is encoded and passed as the
				// "userInfo" string extra, which the detail screen parses back.
				Intent intent = new Intent();
				intent.setClass(FarmingZJActivityCopy.this, FarmingZJinfoActivity.class);
				intent.putExtra("userId", user.getUserid());
				UserInfo userInfo = new UserInfo();
				userInfo.setName(user.getUsername());
				userInfo.setUserId(user.getUserid() + "");
				userInfo.setPortraitUri("http://app.example/api/" + user.getHeadimage());
				userInfo.setSysUser(user);
				intent.putExtra("userId", user.getUserid());
				intent.putExtra("userInfo", encoder(userInfo));
				startActivity(intent);
			}

		});

		list_content_data.setGroupIndicator(null);
		list_content_data.setAdapter(adapter);
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		emptyTxt.setText("正在加载中...");
		list_content_data.setEmptyView(view);
		// At this point the adapter's list is still empty; groups that arrive later are expanded
		// at index 0 in handleMessage instead.
		int count = list_content_data.getCount();
		if (count > 0) {
			list_content_data.expandGroup(1);// 默认第二个展开
		}

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.VISIBLE);
		img_search.setOnClickListener(listener);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setOnClickListener(listener);

		dataBundle = this.getIntent().getExtras();// 接收从上个页面传值过来的数据
		// Without extras no request is made; message -1 only logs and closes the progress dialog.
		if (dataBundle != null) {
			classifyType = (ClassifyType) dataBundle.getSerializable("classify");
			txt_title.setText(classifyType.getTypeName() + "专家");
			// Type id 407 selects the name search instead of the category list; both branches then
			// call connectRongClound.
			if (classifyType.getTypeId() == 407) {// 搜索专家
				RequestSeachExpertcatiData();
				connectRongClound();
			} else {
				RequestExpertcatiData();
				connectRongClound();// 连接融云
			}
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	/** 监听控件事件 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			case R.id.img_search:
				// Either branch of getPopupWindowInstance leaves mPopupWindow non-null, so
				// showAsDropDown can run right after it.
				getPopupWindowInstance();
				mPopupWindow.showAsDropDown(v);
				break;

			case R.id.img_popupwindow_search:
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				// txt_zj_name is set only by initPopuptWindow; this button lives inside that
				// popup, so the field exists whenever this case runs.
				SEARCH_NAME = txt_zj_name.getText().toString();
				RequestSeachExpertcatiData();
				break;
			case R.id.txt_title:
				if (classifyType != null) {
					// Tapping the title reloads the category list, which returns from search
					// results to the category view.
					RequestExpertcatiData();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 44: // 加载专家数据
			if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO responseExpert = (ResponseExpertDTO) msg.obj;
				ecatiList.clear();
				ecatiList.addAll(responseExpert.getEcatiList());
				adapter.notifyDataSetChanged();
				// Opens the first group after a refill so that its experts are visible without a
				// tap.
				list_content_data.expandGroup(0);
			}
			break;
		case -100:
			emptyTxt.setText("网络异常！请稍后重试！");
			Toast.makeText(this, "网络异常,请重试！", Toast.LENGTH_LONG).show();
			break;
		case 404:
			emptyTxt.setText("抱歉！没有该专家！");
			break;
		case 111: // 搜索农业专家
			// Search results replace the category title with the generic experts title.
			txt_title.setText("农业专家");
			if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO responseExpert = (ResponseExpertDTO) msg.obj;
				ecatiList.clear();
				ecatiList.addAll(responseExpert.getEcatiList());
				adapter.notifyDataSetChanged();
				list_content_data.expandGroup(0);
			}
			break;

		case 103:
			if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO responseExpert = (ResponseExpertDTO) msg.obj;
				String mess = responseExpert.getMessage();
				showMsg(mess + "!");
				emptyTxt.setText(" " + mess + " ");
			}
			break;
		case -1:
			logger("融云注册专家信息失败");
			break;
		case 200:
			logger("融云注册专家信息成功稍后可发信息");
			break;
		case -200:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			break;
		case 403:
			// For code 403, obj is the plain message string set by RequestExpertcatiData, not a
			// DTO.
			showMsg(msg.obj.toString() + "");
			emptyTxt.setText(" " + msg.obj.toString() + " ");
			break;

		default:
			showMsg("加载完！");
			break;
		}
		dissmissProgress();
	}

	/**
	 * 获取专家数据附带分类ID号
	 */
	private void RequestExpertcatiData() {
		// When the network is unavailable nothing is shown or sent, so the empty view keeps the
		// loading text.
		if (NetState.isAvilable(this)) {
			showProgress();
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestClassifyInfoDTO request = new RequestClassifyInfoDTO();
					request.setTypeId(classifyType.getTypeId());

					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());

					// Posts the category id, device id and user id as the encoded request body.
					String result = requestByPost("http://app.example/api/searchExperts.do", encoder(request));
					// An empty or null reply is reported as not found (404), which also dismisses
					// the progress dialog.
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(404);
						return;
					}
					ResponseExpertDTO responseUserDTO = parserJson(result, ResponseExpertDTO.class);

					// A non-null server message takes priority over resultCode and becomes code
					// 403 carrying only the text. Only a reply without a message and with
					// resultCode 1 loads the list (44); anything else, including a null parse
					// result, is -100.
					if (responseUserDTO != null && responseUserDTO.getMessage() != null) {
						Message mesge = Message.obtain();
						mesge.obj = responseUserDTO.getMessage();
						mesge.what = 403;
						handler.sendMessage(mesge);
					} else {
						if (responseUserDTO != null && responseUserDTO.getResultCode() == 1) {
							Message mesge = Message.obtain();
							mesge.obj = responseUserDTO;
							mesge.what = 44;
							handler.sendMessage(mesge);
						} else {
							handler.sendEmptyMessage(-100);
						}
					}

				}
			}).start();
		}
	}

	/**
	 * 搜索专家页面
	 */
	private void RequestSeachExpertcatiData() {
		if (NetState.isAvilable(this)) {
			try {
				showProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestExpertDTO request = new RequestExpertDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setName(SEARCH_NAME);
					String result = null;
					// Unlike the category request, the encoded JSON is sent as a "jsonData" form
					// parameter.
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					result = requestByPost("http://app.example/api/searchExpert.do", param);
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(404);
						return;
					}
					ResponseExpertDTO responseUserDTO = parserJson(result, ResponseExpertDTO.class);
					// Here resultCode is checked first. With resultCode 1, a message gives 103
					// (toast and empty text) and no message gives 111 (list); any other reply
					// gives -100.
					if (responseUserDTO != null && responseUserDTO.getResultCode() == 1) {
						if (responseUserDTO.getMessage() != null) {
							Message mesge = Message.obtain();
							mesge.obj = responseUserDTO;
							mesge.what = 103;
							handler.sendMessage(mesge);

						} else {
							Message mesge = Message.obtain();
							mesge.obj = responseUserDTO;
							mesge.what = 111;
							handler.sendMessage(mesge);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				}
			}).start();
		}
	}

	/** 显示或关闭popupWindow */
	private void getPopupWindowInstance() {
		// Acts as a toggle: a visible popup is closed; otherwise a new one is built.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	/** 获取触摸 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			// Clearing the field means the next search tap builds a fresh popup, together with a
			// fresh txt_zj_name.
			mPopupWindow = null;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 弹出窗口
	 */
	private PopupWindow initPopuptWindow() {
		// Inflated again on every call, so text typed into an earlier popup is not kept.
		View popupWindow = LayoutInflater.from(this).inflate(R.layout.farming_popuwindow_item, null);
		ImageView btn_zj_info = (ImageView) popupWindow.findViewById(R.id.img_popupwindow_search);
		txt_zj_name = (EditText) popupWindow.findViewById(R.id.txt_popupwindow_info);
		txt_zj_name.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				// Returning false leaves the long click unconsumed, so the text box's default
				// long-press handling still runs after the popup closes.
				return false;
			}
		});
		btn_zj_info.setOnClickListener(listener);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Log.i("TT", screenWidth + "宽度//高度" + screenHeight);

		// The popup spans the full screen width, and its height wraps the content.
		mPopupWindow = new PopupWindow(popupWindow, screenWidth, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(R.drawable.loginColor));
		// Being focusable lets the text box take keyboard input, and outside touches close the
		// popup.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.AppTheme);
		return mPopupWindow;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}
}
