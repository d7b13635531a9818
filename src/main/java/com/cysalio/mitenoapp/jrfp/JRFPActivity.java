/*
 * Shows a paged list of financial-assistance information items for a chosen region, with
 * pull-to-refresh, load-more, keyword search and a city picker. Startup loads a name-to-code
 * region map from an XML asset, picks a default region code and fires the first request.
 * requestNet and requestSeach each post a JSON-encoded request on a background thread and report
 * the outcome to handleMessage through the handler as a message code. handleMessage fills or
 * clears the shared classifyInfos list behind the adapter and ends every refresh. The fields
 * page_info, isSeach, isLog, areaCode and seachWord are shared state that decide which endpoint
 * and page each later refresh or load-more asks for.
 */
package com.cysalio.mitenoapp.jrfp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.dto.RequestClassifyFinaDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyFinaDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.jrfp.adapter.JRFPAdapter;
import com.cysalio.mitenoapp.jrfp.utils.AreaCodeUtil;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.cysalio.mitenoapp.widget.MyPullToListView.OnLoadMoreListener;
import com.cysalio.mitenoapp.widget.MyPullToListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JRFPActivity extends BaseActivity implements OnClickListener {

	private ImageView mIvBack;
	/**
	 * Request code for the city picker, matched again in onActivityResult.
	 */
	private static final int REQUESCODE_SECECT = 100;
	private final String mPageName = "JRFPActivity";

	private TextView mTvTitle, mTvEmpty, mTvCity;
	private EditText mEtSeach;
	private ImageButton mIbClear;
	private Button mBtSeach;
	private RelativeLayout mRlEmpty;
	private MyPullToListView mListView;
	private JRFPAdapter mAdapter;
	/**
	 * areaCode is the region code sent with every request; seachWord is the trimmed search text,
	 * read again from the field on each click.
	 */
	private String areaCode, seachWord;
	/**
	 * Backing list owned by the adapter; it is changed only in handleMessage, followed by
	 * notifyDataSetChanged.
	 */
	private List<ClassifyInfo> classifyInfos;
	/**
	 * 1-based page number sent with each request. Refresh, search and city change set it to 1, and
	 * load-more increments it.
	 */
	private int page_info = 1;
	/**
	 * isSeach picks the search endpoint over the plain listing for refresh and load-more. isLog is
	 * true only for the first load from setData.
	 */
	private boolean isSeach, isLog;
	/**
	 * Region name to code map read from the selectcitycode.xml asset; it may be null or empty, in
	 * which case areaCode stays null.
	 */
	private Map<String, String> areaMap;
	private PolicyDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jrfp);
		initview();
		setData();
	}

	private void initview() {
		mTvTitle = (TextView) findViewById(R.id.txt_title);
		mTvTitle.setText("金融扶贫");

		mEtSeach = (EditText) findViewById(R.id.et_jrfp_av_seach);
		mIvBack = (ImageView) findViewById(R.id.img_back);
		mTvCity = (TextView) findViewById(R.id.txt_fpzx_selectcity);
		mTvCity.setVisibility(View.VISIBLE);
		mTvCity.setEnabled(true);
		mIbClear = (ImageButton) findViewById(R.id.ib_jrfp_av_clear);
		mIbClear.setVisibility(View.GONE);
		mBtSeach = (Button) findViewById(R.id.btn_jrfp_av_sousuo);
		// The search button starts hidden and disabled; the text watcher shows it once text is
		// typed.
		mBtSeach.setVisibility(View.GONE);
		mBtSeach.setEnabled(false);

		mListView = (MyPullToListView) findViewById(R.id.listView_expert);
		mRlEmpty = (RelativeLayout) findViewById(R.id.emptylist_lay);
		mTvEmpty = (TextView) findViewById(R.id.emptylist_txt);

	}

	private void setData() {
		dao = new PolicyDao(this);
		areaMap = AreaCodeUtil
				.getCityAndAreaCode(
						"name",
						"code",
						DomHelper.getDocuementFromAssets(this,
								"selectcitycode.xml"));
		if (areaMap != null && areaMap.size() > 0) {
			// The default region code is looked up by its full name. The label set below uses a
			// shortened form of that name.
			areaCode = areaMap.get("内蒙古自治区");
			Log.d("code", "onActivityResult: " + areaCode);

		}
		mTvCity.setText("内蒙");
		classifyInfos = new ArrayList<ClassifyInfo>();
		mAdapter = new JRFPAdapter(JRFPActivity.this, classifyInfos);
		mListView.setAdapter(mAdapter);

		// The first request is made only with a network, and it is the only one sent with isLog
		// true. The empty-view text tells the user which case applies.
		if (NetState.isAvilable(JRFPActivity.this)) {
			isLog = true;
			requestNet(areaCode);
			mTvEmpty.setText("资讯加载中...");
		} else {
			mTvEmpty.setText("没有有效的网络连接！");
		}
		mListView.setEmptyView(mRlEmpty);
		mIvBack.setClickable(true);
		mIvBack.setEnabled(true);
		mIvBack.setOnClickListener(this);
		mTvCity.setOnClickListener(this);
		mIbClear.setOnClickListener(this);
		mBtSeach.setOnClickListener(this);
		// 上拉加载更多
		mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
			public void onLoadMore() {
				// Do the work to load more items at the end of list
				isLog = false;
				// The page is incremented before the request. If the network is down, the request
				// method undoes this, so page 3 goes to 4 and back to 3.
				page_info++;
				if (isSeach) {
					requestSeach(areaCode, seachWord);
				} else {
					requestNet(areaCode);
				}

			}
		});

		// 下拉刷新View
		mListView.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				// Do work to refresh the list here.
				isLog = false;
				// Refresh restarts at page 1, so handleMessage clears the list before adding the
				// new results.
				page_info = 1;
				if (isSeach) {
					requestSeach(areaCode, seachWord);
				} else {
					requestNet(areaCode);
				}

			}
		});

		mEtSeach.addTextChangedListener(new TextWatcher() {

			// setAlpha needs API 11, hence the TargetApi annotation.
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text hides the clear button and shows the search button disabled at half
				// opacity. It does not hide it, so once the button has appeared it stays visible.
				if (TextUtils.isEmpty(s)) {
					mIbClear.setVisibility(View.INVISIBLE);
					mBtSeach.setEnabled(false);
					mBtSeach.setAlpha(0.5f);
				} else {
					mBtSeach.setVisibility(View.VISIBLE);
					mIbClear.setVisibility(View.VISIBLE);
					mBtSeach.setAlpha(1f);
					mBtSeach.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ClassifyInfo info = (ClassifyInfo) mListView
						.getItemAtPosition(position);
				// The tapped item is recorded through the DAO, and the list is redrawn before the
				// detail screen opens.
				dao.add(info);
				mAdapter.notifyDataSetChanged();

				Intent intent = new Intent();
				intent.setClass(JRFPActivity.this, WebBrowserActivity.class);
				Bundle mBundle = new Bundle();
				// WebBrowserActivity receives a relative URL built from the item id, along with
				// the same typeId 8 used in the list requests.
				mBundle.putString("url", "getcfinfoByid.do?infoId="
						+ info.getInfoId());
				mBundle.putInt("infoid", info.getInfoId());
				mBundle.putInt("typeId", 8);
				mBundle.putString("title", "金融扶贫");
				intent.putExtras(mBundle);
				JRFPActivity.this.startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// The search word is read and trimmed on every click before the switch, so a search
			// uses the text as it is at the moment of the tap.
			seachWord = mEtSeach.getText().toString().trim();
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.txt_fpzx_selectcity:
				Intent intent = new Intent(JRFPActivity.this,
						JRFPSelectCityMainActivity.class);
				startActivityForResult(intent, REQUESCODE_SECECT);
				break;
			case R.id.ib_jrfp_av_clear:
				if (!TextUtils.isEmpty(seachWord)) {
					mEtSeach.setText("");
				}
				break;
			case R.id.btn_jrfp_av_sousuo:
				// Starting a search switches later refresh and load-more calls to the search
				// endpoint, starting again from page 1.
				isSeach = true;
				page_info = 1;
				hintKbTwo();
				requestSeach(areaCode, seachWord);
				break;
			}

		}

	}

	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active and a focused view with a
		// window token exists.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESCODE_SECECT:
			// The picker signals a chosen city with result code 122 and the extras areaCode and
			// area. Any other result leaves the current region unchanged.
			if (resultCode == 122) {
				String code = data.getStringExtra("areaCode");
				String area = data.getStringExtra("area");
				Log.d("code", "onActivityResult: " + code + "------" + area);
				if (area != null && !"".equals(area) && code != null
						&& !"".equals(code)) {
					// The label keeps the first three characters for this one province name and
					// the first two for every other name.
					if ("黑龙江省".equals(area)) {
						area = area.substring(0, 3);
					} else {
						area = area.substring(0, 2);
					}
					mTvCity.setText(area);

					// Changing the city leaves search mode, clears the search text and reloads
					// page 1 of the plain listing for the new code.
					isSeach = false;
					page_info = 1;
					mEtSeach.setText("");
					mBtSeach.setVisibility(View.INVISIBLE);
					areaCode = code;
					requestNet(areaCode);
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void handleMessage(Message message) {
		// Codes sent by the request threads are -300 for an exception, -100 for a network failure
		// or a result code other than 1, 44 for a loaded first page and 47 for a later page. 46
		// means the listing has no data, and 48 means a search has no results. Any other code
		// shows a generic message.
		switch (message.what) {
		case -300: // 请求异常
			Toast.makeText(this, "网络异常,请重试！", Toast.LENGTH_LONG).show();
			break;
		case -100: // 网络异常
			mTvEmpty.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			break;
		case 44: // 第一页加载成功
			if (message.obj != null
					&& message.obj instanceof ResponseClassifyFinaDTO) {

				ResponseClassifyFinaDTO dto = (ResponseClassifyFinaDTO) message.obj;
				// Page 1 replaces the list contents and later pages append, because the new items
				// are added after this clear.
				if (page_info == 1) {
					classifyInfos.clear();
				}
				List<ClassifyInfo> mlist = dto.getClassifyInfoList();
				if (mlist != null && mlist.size() > 0) {
					// The preference "policy" only grows: it keeps the largest first-item id seen
					// so far. A stored 120 with a first id of 125 becomes 125, while a first id of
					// 110 leaves it at 120.
					int policyinfoid = preferences.getInt("policy", 0);
					if (policyinfoid < mlist.get(0).getInfoId()) {
						preferences
								.edit()
								.putInt("policy", mlist.get(0).getInfoId())
								.commit();
					}
				}
				if (mlist != null) {
					classifyInfos.addAll(mlist);
				}
				// This text shows only when the list is still empty after the update, because it
				// is the empty view's label.
				mTvEmpty.setText("暂无信息！");
				classifyInfos.size();
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 45: // 无数据
			showMsg("暂无信息！");
			mTvEmpty.setText("暂无信息！");
			break;
		case 46: // 当前地区无数据
			// On page 1, no data means the region has none. On later pages it only means there are
			// no more items.
			if (page_info == 1) {
				showMsg("当前地区无" + "金融资讯");
				mTvEmpty.setText("当前地区无" + "金融资讯");
			} else {
				showMsg("暂无更多信息!");
				mTvEmpty.setText("暂无更多信息！");
			}
			break;
		case 47: // 加载更多成功
			if (message.obj != null
					&& message.obj instanceof ResponseClassifyFinaDTO) {

				ResponseClassifyFinaDTO dto = (ResponseClassifyFinaDTO) message.obj;
				if (page_info == 1) {
					classifyInfos.clear();
				}
				List<ClassifyInfo> mlist = dto.getClassifyInfoList();
				if (mlist != null && mlist.size() > 0) {
					int policyinfoid = preferences.getInt("policy", 0);
					if (policyinfoid < mlist.get(0).getInfoId()) {
						preferences
								.edit()
								.putInt("policy", mlist.get(0).getInfoId())
								.commit();
					}
				}
				classifyInfos.addAll(mlist);
				classifyInfos.size();
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 48: // 搜索无结果
			if (page_info == 1) {
				classifyInfos.clear();
				mAdapter.notifyDataSetChanged();
				showMsg("未找到,不如换个关键词试试");
				mTvEmpty.setText("未找到,不如换个关键词试试");
			} else {
				showMsg("暂无更多信息");
				mTvEmpty.setText("暂无更多信息！");

			}
			break;

		default:
			mTvEmpty.setText("暂无信息,请稍后再试！");
			break;
		}
		// Reached after every message code, so the pull-to-refresh or load-more indicator always
		// stops.
		mListView.onRefreshComplete();
	};

	private void requestNet(final String areaCode) {
		// 如果网络状态无效
		if (!NetState.isAvilable(JRFPActivity.this)) {
			if (page_info > 1) {
				page_info--;
			}
			handler.sendEmptyMessage(-100);
			return;
		}

		// The request is built and sent off the UI thread. The results go back to the UI only
		// through handler messages, and handleMessage alone touches the views.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final RequestClassifyFinaDTO request = new RequestClassifyFinaDTO();
				request.setLog(isLog);
				request.setTypeId(8);
				request.setModuleCode("1039");
				request.setModuleName("金融扶贫");
				request.setRegionCode(areaCode);
				request.setPage(page_info);
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				final Map<String, String> param = new HashMap<String, String>();
				String jsonData = encoder(request);
				param.put("jsonData", jsonData);
				System.out.println("金融扶贫---" + param);
				try {
					String result = requestByPost(
							"http://app.example/service/getClassfinalist.do", param);
					System.out.println("金融扶贫---" + result);
					// A null or empty response sends no message at all.
					if (result != null && !"".equals(result)) {
						Message msg = Message.obtain();
						ResponseClassifyFinaDTO dto = decoder(result,
								ResponseClassifyFinaDTO.class);
						// A result code of 1 with a null list, or with a non-null message, is
						// reported as the no-data case. Only a list with no message counts as
						// success, and page_info decides whether it is reported as 44 or 47.
						if (dto.getResultCode() == 1) { // 网络加载成功
							if (dto.getClassifyInfoList() == null) { // 无数据
								handler.sendEmptyMessage(46);
							} else if (dto.getMessage() != null) { // 网络加载无数据
								msg.obj = dto;
								msg.what = 46;
								handler.sendMessage(msg);
							} else { // 网络加载成功
								msg.obj = dto;
								if (page_info == 1) {
									msg.what = 44;
								} else {
									msg.what = 47;
								}
								handler.sendMessage(msg);
							}
						} else { // 网络异常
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
	 * Mirrors requestNet but adds the search word, uses the search endpoint and reports no results
	 * as 48 instead of 46.
	 */
	private void requestSeach(final String areaCode, final String seachWord) {
		// 如果网络状态无效
		if (!NetState.isAvilable(JRFPActivity.this)) {
			if (page_info > 1) {
				page_info--;
			}
			handler.sendEmptyMessage(-100);
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				final RequestClassifyFinaDTO request = new RequestClassifyFinaDTO();
				request.setLog(isLog);
				request.setTypeId(8);
				request.setSeachWord(seachWord);
				request.setModuleCode("1039");
				request.setModuleName("金融扶贫");
				request.setPage(page_info);
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				request.setRegionCode(areaCode);
				final Map<String, String> param = new HashMap<String, String>();
				String jsonData = encoder(request);
				param.put("jsonData", jsonData);
				System.out.println("金融扶贫---" + param);
				try {
					String result = requestByPost("http://app.example/service/searchcflist.do",
							param);
					System.out.println("金融扶贫---" + result);
					if (result != null && !"".equals(result)) {
						Message msg = Message.obtain();
						ResponseClassifyFinaDTO dto = decoder(result,
								ResponseClassifyFinaDTO.class);
						if (dto.getResultCode() == 1) { // 网络加载成功
							// Search with no data uses 48, which on page 1 clears the list so old
							// results from a previous search or listing do not remain.
							if (dto.getClassifyInfoList() == null) { // 无数据
								handler.sendEmptyMessage(48);
							} else if (dto.getMessage() != null) { // 网络加载无数据
								msg.obj = dto;
								msg.what = 48;
								handler.sendMessage(msg);
							} else { // 网络加载成功
								msg.obj = dto;
								if (page_info == 1) {
									msg.what = 44;
								} else {
									msg.what = 47;
								}
								handler.sendMessage(msg);
							}
						} else { // 网络异常
							handler.sendEmptyMessage(-100);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();
	};
}
