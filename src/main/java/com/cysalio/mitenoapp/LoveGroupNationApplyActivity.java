/*
 * Shows a paged, pull-to-refresh list of help posts fetched from a server, with a menu for opening
 * a publish screen or a search dialog that filters by item type and name. Each request runs on a
 * background thread, posts its outcome through handler as a Message code, and handleMessage turns
 * that code into list updates or error toasts. The load paths share page_info, isSearch,
 * searchItId, farmername and isLog. These decide which page is asked for and whether the last
 * search filter is reused. A search first builds its dialog and then requests the item types that
 * fill its spinner.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.adapter.LoveGroupAdapter;
import com.cysalio.mitenoapp.aixinbang.dto.RequestItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ItemsType;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyAlertDialog.OnNagativeClick;
import com.cysalio.mitenoapp.widget.MyAlertDialog.OnPositiveClick;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.cysalio.mitenoapp.widget.MyPullToListView.OnLoadMoreListener;
import com.cysalio.mitenoapp.widget.MyPullToListView.OnRefreshListener;
import com.cysalio.mitenoapp.widget.QryConditionDialog;
import com.cysalio.mitenoapp.widget.QryConditionDialog.ClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoveGroupNationApplyActivity extends BaseActivity {
	private TextView txt_title;
	private ImageView img_back;
	private MyPullToListView list_loveguoup;
	private LoveGroupAdapter adapter;
	private ImageView emptylist_img;

	private List<PublishHelp> classifyInfos;
	/**
	 * Sent with every list request; true only for the load started from onCreate, false for loads
	 * started by load-more or refresh.
	 */
	private boolean isLog;
	/**
	 * 1-based page number; load-more increments it before requesting, refresh and a new search
	 * reset it to 1.
	 */
	private int page_info = 1;// 第几页
	private int page_size = 10;
	private TextView emptyTxt;

	private List<HashMap<String, String>> menudata;
	private MyMenuPopuWindow menu;
	/**
	 * Item types backing the search spinner; index i matches spinner position i because both lists
	 * are filled in the same order.
	 */
	private List<ItemsType> list;
	private List<String> list_str;
	private Spinner txt_personalType;
	/**
	 * Type id of the spinner's current selection, updated on every selection event.
	 */
	private Integer itId;
	/**
	 * Copy of itId taken when a search is confirmed, so load-more repeats that filter even if the
	 * spinner changes later.
	 */
	private Integer searchItId;
	/**
	 * True while results are a search; load-more reads it to choose between the filtered and
	 * unfiltered request.
	 */
	private boolean isSearch;
	private String farmername;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_nation2_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(" 我要");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		ImageView img_more = (ImageView) findViewById(R.id.img_more);
		img_more.setVisibility(View.VISIBLE);
		img_more.setOnClickListener(listener);
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		emptylist_img = (ImageView) findViewById(R.id.emptylist_img);

		initMenu();

		// The first page is requested only when the network is available; without it the list
		// stays empty until a refresh.
		if (NetState.isAvilable(this)) {
			isLog = true;
			init(0, "", false);
		}
		classifyInfos = new ArrayList<PublishHelp>();
		list_loveguoup = (MyPullToListView) findViewById(R.id.list_loveguoupnation2);
		adapter = new LoveGroupAdapter(this, classifyInfos);
		list_loveguoup.setAdapter(adapter);
		list_loveguoup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen with a relative URL carrying the post id, e.g. phId 42
				// gives "findPHById.action?phId=42".
				PublishHelp love = (PublishHelp) parent.getItemAtPosition(position);
				if (love == null || "".equals(love)) {
					return;
				}
				int loveId = love.getPhId();
				if (!"".equals(loveId)) {
					Intent intent = new Intent();
					intent.setClass(LoveGroupNationApplyActivity.this, LoveGroup_NationalYaoActivity.class);
					Bundle bundle = new Bundle();
					String url="findPHById.action?phId=" + loveId;
					bundle.putString("url", url);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		list_loveguoup.setEmptyView(view);

		// 上拉加载更多
		list_loveguoup.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more advances the page and keeps the current mode: a search repeats
				// searchItId and farmername, otherwise the unfiltered list is extended.
				isLog = false;
				if (!NetState.isAvilable(LoveGroupNationApplyActivity.this)) {
					list_loveguoup.onRefreshComplete();
					return;
				}
				page_info = page_info + 1;
				if (isSearch) {
					init(searchItId, farmername, true);
				} else {
					init(0, "", false);
				}
			}

		});

		// 下拉刷新
		list_loveguoup.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				isLog = false;
				// Refresh always returns to page 1 of the unfiltered list and drops any active
				// search.
				page_info = 1;
				isSearch = false;
				init(0, "", false);
			}
		});

	}

	public OnItemClickListener item_listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PublishHelp love = (PublishHelp) parent.getItemAtPosition(position);
			// Shows an error message when the tapped row holds no post.
			if (love == null || "".equals(love)) {

				showMsg("网络错误，请联系管理员！");
				return;
			}

			int loveId = love.getPhId();
			if ("null".equals(loveId) || "".equals(loveId)) {
				showMsg("网络错误，请联系管理员！");
			}
		}
		
	};

	// 查询方法
	private void init(final Integer itId, final String farmername, final Boolean Isboole) {
		// itId 0 with an empty name is the unfiltered query; Isboole picks the reply code, 230 for
		// a search and 200 for a plain list.
		if (NetState.isAvilable(LoveGroupNationApplyActivity.this)) {
			showProgress();
			new Thread(new Runnable() {

				@Override
				public void run() {

					String url = "http://server.example/axb_app/findPublishHelp.action";
					System.out.println("itId---" + String.valueOf(itId) + "=farmername=" + farmername);
					RequestPublishHelpDTO request = new RequestPublishHelpDTO();
					request.setLog(isLog);
					request.setPage(page_info);
					request.setPageSize(page_size);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					// The name filter is set only when non-empty, while the type id is always
					// sent, 0 for unfiltered loads.
					PublishHelp love = new PublishHelp();
					if (farmername != null && !"".equals(farmername)) {
						love.setItemsName(farmername);
					}
					love.setItId(itId);
					request.setPublishHelp(love);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					String result;

					try {
						result = requestByPost(url, param);
						System.out.println("aaaresult---" + result);
						// An empty or null body is reported as -100, the same code as a missing
						// network.
						if (result == null || "".equals(result)) {
							handler.sendEmptyMessage(-100);
						} else {
							if (Isboole) {
								ResponsePublishHelpDTO responseUserDTO = decoder(result,
										ResponsePublishHelpDTO.class);
								Message mess = new Message();
								mess.obj = responseUserDTO;
								mess.what = 230;
								handler.sendMessage(mess);
							} else {
								ResponsePublishHelpDTO responseUserDTO = decoder(result,
										ResponsePublishHelpDTO.class);
								Message mess = new Message();
								mess.obj = responseUserDTO;
								mess.what = 200;
								handler.sendMessage(mess);
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
						handler.sendEmptyMessage(-300);
					}
				}
			}).start();
		} else {
			// Posting -100 without a network still reaches handleMessage, which ends the refresh
			// animation and hides the progress.
			handler.sendEmptyMessage(-100);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -300:
			Toast.makeText(LoveGroupNationApplyActivity.this, "网络异常,请重试！", Toast.LENGTH_LONG).show();
			break;
		case -100:
			showMsg("网络异常,请重试！");
			break;

		// Plain-list page: page 1 replaces the rows, later pages are appended to them.
		case 200:
			if (msg.obj == null || !(msg.obj instanceof ResponsePublishHelpDTO)) {
				break;
			}
			ResponsePublishHelpDTO responseClassifyInfoDTO = (ResponsePublishHelpDTO) msg.obj;
			if (page_info == 1) {
				classifyInfos.clear();
			}
			List<PublishHelp> infos = responseClassifyInfoDTO.getPublishHelpList();

			// An empty page only changes the empty-view text; rows already shown are kept.
			if (null == infos || (infos != null && infos.size() == 0)) {
				emptyTxt.setText("没有更多信息!");
			}

			if (infos != null && infos.size() > 0) {
				// Stores the first returned post's phId under "policy" when it exceeds the saved
				// value, so the preference only grows.
				int maxNum = preferences.getInt("policy", 0);
				if (maxNum < infos.get(0).getPhId()) {
					preferences.edit().putInt("policy", infos.get(0).getPhId()).commit();
				}
			}

			if (infos != null)
				classifyInfos.addAll(infos);
			int infoSize = classifyInfos.size();
			adapter.notifyDataSetChanged();
			break;
		case 201:
			if (msg.obj == null || !(msg.obj instanceof ResponseItemsTypeDTO)) {
				break;
			}
			// Rebuilt on every type reply; position 0 is the synthetic "全部" entry with id 0, the
			// same value the unfiltered loads send.
			list = new ArrayList<ItemsType>();
			list_str = new ArrayList<String>();
			ItemsType donateLove = new ItemsType();
			donateLove.setItId(0);
			donateLove.setItName("全部");
			list.add(donateLove);
			ResponseItemsTypeDTO dto = (ResponseItemsTypeDTO) msg.obj;

			if (dto.getItList() != null) {
				list.addAll(dto.getItList());
				for (int i = 0; i < list.size(); i++) {
					ItemsType loveid = list.get(i);
					System.out.println("loveid--" + loveid.toString());
					// 获取当前对象的ID
					int a = loveid.getItId();
					// 获得显示文本
					String b = loveid.getItName();
					// 添加到字符串数组中
					list_str.add(b);
				}

				ArrayAdapter<String> adapterS = new ArrayAdapter<String>(this, R.layout.spinner_text, list_str);
				// txt_personalType is only created by showSearchDialog(), which the search menu calls
				// before it starts the type request.
				txt_personalType.setAdapter(adapterS);
				break;
			} else {
				showMsg("网络异常！");
			}
			break;

		// Search page: handled like 200, except an empty first page triggers logOut and the saved
		// "policy" value is compared with getItId.
		case 230:
			if (msg.obj == null || !(msg.obj instanceof ResponsePublishHelpDTO)) {
				break;
			}
			ResponsePublishHelpDTO responseClassifyInfoDTO1 = (ResponsePublishHelpDTO) msg.obj;
			if (page_info == 1) {
				classifyInfos.clear();
			}
			List<PublishHelp> infos1 = responseClassifyInfoDTO1.getPublishHelpList();

			// Only page 1 triggers logOut, so an empty later page of a search just leaves the rows
			// already loaded.
			if (page_info == 1 && (null == infos1 || (infos1 != null && infos1.size() == 0))) {
				logOut();
			}

			if (infos1 != null && infos1.size() > 0) {
				int maxNum = preferences.getInt("policy", 0);
				if (maxNum < infos1.get(0).getItId()) {
					preferences.edit().putInt("policy", infos1.get(0).getItId()).commit();
				}
			}

			if (infos1 != null)
				classifyInfos.addAll(infos1);
			int infoSize1 = classifyInfos.size();
			adapter.notifyDataSetChanged();
			break;
		case 555:
			showMsg("没有数据");
			break;
		default:
			break;
		}
		// Runs after every code, including errors and unknown codes, so each request ends the pull
		// animation and the progress indicator.
		list_loveguoup.onRefreshComplete();
		dissmissProgress();
	}

	// 创建菜单
	private void initMenu() {
		// The codes here are the strings menuListener compares against, so both must change
		// together.
		menudata = new ArrayList<HashMap<String, String>>();
		String[] codes = new String[] { "wofabu", "seach" };
		String[] names = new String[] { "我要发布", "搜索" };
		for (int i = 0; i < codes.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", codes[i]);
			map.put("name", names[i]);
			menudata.add(map);
		}

		menu = new MyMenuPopuWindow(this, menudata);
		menu.setMenuItemClickListener(menuListener);
	}

	/**
	 * 搜索弹出的dialog
	 */
	private void showSearchDialog() {
		// A new dialog and spinner are built on every search; txt_personalType is replaced and the
		// type reply fills the newest one.
		inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.lovegroup_seache, null);

		final EditText txt_query = (EditText) contentView.findViewById(R.id.txt_query);
		txt_personalType = (Spinner) contentView.findViewById(R.id.txt_leixing);
		txt_personalType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list directly because case 201 builds list and list_str in the
				// same order.
				itId = list.get(position).getItId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		QryConditionDialog dialog = new QryConditionDialog(this, contentView);

		dialog.setClickListener(new ClickListener() {

			@Override
			public void onOKClick(View view) {
				farmername = txt_query.getText().toString();
				// The filter is copied into fields before the request so later load-more calls
				// send the same type and name.
				searchItId = itId;
				isSearch = true;
				page_info = 1;
				init(itId, farmername, true);

			}

			@Override
			public void onCancelClick(View view) {

			}
		});

		dialog.show();
	}

	/**
	 * 加载物品类型
	 */
	private void initDataItemsType() {
		// Replies 555 for an empty body, 201 with the decoded types on success, and -300 on any
		// exception.
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://server.example/axb_app/findItemsType.action";
					RequestItemsTypeDTO pageDto = new RequestItemsTypeDTO();
					pageDto.setDeviceId(application.getDeviceId_2());
					pageDto.setUserId(application.getUserId_2());
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(pageDto));

					String query = requestByPost(url, params);
					System.out.println("query111----" + query);

					if (query == null || "".equals(query)) {
						handler.sendEmptyMessage(555);
					} else {
						ResponseItemsTypeDTO publishLoveDTO = decoder(query, ResponseItemsTypeDTO.class);

						Message mess = new Message();
						mess.obj = publishLoveDTO;
						mess.what = 201;
						handler.sendMessage(mess);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();

	}

	/**
	 * 子菜单点击监听
	 */
	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {

		@Override
		public void OnMenuItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			// The menu row carries its code in a separate text view, which decides the action
			// instead of the visible name.
			TextView txtCode = (TextView) view.findViewById(R.id.menuCode);
			String code = txtCode.getText().toString();

			if ("wofabu".equals(code)) {
				Intent intent = new Intent(LoveGroupNationApplyActivity.this, LoveGroupReleaseActivity.class);
				startActivity(intent);
			} else if ("seach".equals(code)) {
				// The dialog is built before the type request starts so the spinner exists when
				// the 201 reply sets its adapter.
				showSearchDialog();
				initDataItemsType();

			}
		}
	};

	/**
	 * 按钮点击事件监听
	 */
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			case R.id.img_more:
				menu.showMenuWindow(v);
				break;
			}
		}
	};

	/**
	 * 无搜索结果时提示并重新加载
	 */
	private void logOut() {

		// Leaves search mode first, so the reload from either button and any later load-more use
		// the unfiltered list; page_info is already 1 from the search.
		isSearch = false;
		MyAlertDialog dialog = new MyAlertDialog(this);

		// 设置内容
		dialog.setMessage("没有符合条件的搜索结果，请查看其它!");

		// 设置"取消"按钮的响应事件
		dialog.setOnNagativeClick(new OnNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				// Both buttons dismiss the dialog and reload the unfiltered list, so closing it
				// the other way gives the same result.
				LoveGroupNationApplyActivity.this.init(0, "", false);
			}
		});

		// 设置"确定"按钮的响应事件
		dialog.setOnPositiveClick(new OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				LoveGroupNationApplyActivity.this.init(0, "", false);
			}
		});

		dialog.showAlertDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume is paired with the MobclickAgent.onPause call below for session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
