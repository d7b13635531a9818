/*
 * Shows a paged, pull-to-refresh list of donation records fetched from the server, with a search
 * dialog that filters by item type and name keyword. Each request runs on a new thread, posts a
 * JSON-encoded request DTO, and sends the decoded reply back as a Message whose code handleMessage
 * switches on: 200 for list pages, 230 for search replies, 201 for item types, 550 on an exception
 * and 555 on an empty reply. The fields page_info, itId, farmername and isLog are shared state:
 * listeners change them before a request, and the request thread reads them when it runs. Tapping
 * a row opens the detail screen with that row's fields.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.LoveDonateAdapter;
import com.cysalio.mitenoapp.aixinbang.dto.RequestDonateLoveDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseDonateLoveDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.entity.DonateLove;
import com.cysalio.mitenoapp.aixinbang.entity.ItemsType;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.cysalio.mitenoapp.widget.QryConditionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全国爱心活动
 */
public class LoveGroupNationalActivity extends BaseActivity {

	// 搜索
	private TextView txt_title;
	private ImageView img_seahce;
	/**
	 * Sent as the request's log flag. It is true only for the first load in onCreate, and every
	 * refresh and load-more sets it false.
	 */
	private boolean isLog;
	private String farmername;
	private MyPullToListView listView;
	private ImageView img_back;
	private List<DonateLove> list_quan;
	private List<ItemsType> list;
	private List<String> list_str;
	private LoveDonateAdapter adapter;

	// 布局
	private LayoutInflater inflater;
	private Spinner txt_personalType;

	/**
	 * Item-type id chosen in the spinner. It is null until something sets it, which is why
	 * load-more maps null to 0, the id of the added "all" entry.
	 */
	private Integer itId;
	/**
	 * 1-based page number. A reply for page 1 replaces the list, and any later page appends to it.
	 */
	private int page_info = 1;// 第N页
	private int page_size = 10;// pageSize

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroupone_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initPageContent();
		// Without a network connection no first request is made, and the list stays empty until
		// the user pulls to refresh.
		if (NetState.isAvilable(LoveGroupNationalActivity.this)) {
			isLog = true;
			initData_publishLove_findToApp(0, "", false);
		}

	}

	/**
	 * 初始化页面内容
	 */
	private void initPageContent() {
		img_seahce = (ImageView) findViewById(R.id.img_search);
		img_seahce.setVisibility(View.VISIBLE);
		img_seahce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built first so that txt_personalType points at its spinner before
				// the item-type reply (code 201) fills it.
				showSearchDialog();
				initDataItemsType();
			}
		});
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我选");
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (MyPullToListView) findViewById(R.id.list_loveguoup);

		list_quan = new ArrayList<DonateLove>();

		adapter = new LoveDonateAdapter(LoveGroupNationalActivity.this, list_quan);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DonateLove donateLove = (DonateLove) parent.getItemAtPosition(position);

				if (donateLove == null || "".equals(donateLove)) {
					showMsg("网络错误，请检查网络！");
					return;
				}

				int dlId = donateLove.getDlId();

				if ("".equals(dlId))
					return;

				Intent intent = new Intent();
				intent.setClass(LoveGroupNationalActivity.this, LoveGroup_NationalDetailActivity.class);
				Bundle bundle = new Bundle();

				bundle.putInt("LoveId", dlId);
				bundle.putString("LoveNo", donateLove.getLoveNo());
				bundle.putString("idName", donateLove.getRealName());
				bundle.putString("idNameId", donateLove.getContributorId());
				bundle.putString("idItemDesc", donateLove.getItemsDesc());
				bundle.putInt("idLoveStatus", donateLove.getLoveStatus());
				bundle.putString("ItemsName", donateLove.getItemsName());
				bundle.putInt("itID", donateLove.getItId());
				bundle.putString("Name", donateLove.getItName());
				bundle.putString("contributorId", donateLove.getContributorId());
				bundle.putString("url", "toDonateLoveById.action?dlId=" + dlId);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isLog = false;
				// Asks for the next page with the current filter. From page 1, a load-more asks
				// for page 2, and its rows are appended under the first ten.
				page_info++;
				initData_publishLove_findToApp(itId == null ? 0 : itId, farmername, false);
			}
		});
		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh drops any search filter and reloads page 1 of the full list.
				isLog = false;
				page_info = 1;
				itId = 0;
				farmername = "";
				initData_publishLove_findToApp(0, "", false);
			}
		});

	}

	/**
	 * 爱心集团(国)
	 * 
	 * @param itId 物品类别，0 为全部
	 * @param farmername 物品名称关键字
	 * @param Isboole 是否为搜索请求
	 */
	private void initData_publishLove_findToApp(final Integer itId, final String farmername, final Boolean Isboole) {
		// The network call runs off the UI thread. page_info and isLog are read when run()
		// executes, not when this method is called.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RequestDonateLoveDTO dto = new RequestDonateLoveDTO();
					dto.setPage(page_info);
					dto.setPageSize(page_size);
					dto.setLog(isLog);
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());

					DonateLove donateLove = new DonateLove();
					donateLove.setItId(itId);
					// A null or empty keyword leaves itemsName unset, so the request carries no
					// name filter.
					if (farmername != null && !"".equals(farmername))
						donateLove.setItemsName(farmername);

					dto.setDonateLove(donateLove);

					System.out.println("1111----" + itId + "---" + farmername);

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("jsonData", encoder(dto));
					String query = requestByPost("http://app.example/axb_app/findToCircle.action", params);
					System.out.println("query--" + query);
					// A null or empty reply is reported as code 555. Any exception, including a
					// decode failure, is reported as 550.
					if (query != null && !"".equals(query)) {
						ResponseDonateLoveDTO rdd = null;
						Message message = null;
						// Isboole only picks the reply code: 230 for a search and 200 otherwise.
						// This lets handleMessage treat an empty search result differently from an
						// empty page.
						if (Isboole) {
							rdd = decoder(query, ResponseDonateLoveDTO.class);
							message = new Message();
							message.obj = rdd;
							message.what = 230;
							handler.sendMessage(message);

						} else {
							rdd = decoder(query, ResponseDonateLoveDTO.class);
							message = new Message();
							message.obj = rdd;
							message.what = 200;
							handler.sendMessage(message);
						}
					} else {
						handler.sendEmptyMessage(555);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(550);
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			if (msg.obj != null && msg.obj instanceof ResponseDonateLoveDTO) {

				ResponseDonateLoveDTO myResponseResultDTO = (ResponseDonateLoveDTO) msg.obj;
				// Page 1 replaces the list, and later pages append.
				if (page_info == 1) {
					list_quan.clear();
				}
				List<DonateLove> data = myResponseResultDTO.getDllist();
				if (data == null || (data != null && data.size() == 0)) {
					showMsg("没有符合条件的结果!");
				} else {
					if (data != null && data.size() > 0) {
						// Keeps the "policy" preference at the largest first-row dlId seen. With
						// 40 stored, a first row with dlId 57 writes 57, while a first row with
						// dlId 30 leaves 40.
						if (preferences.getInt("policy", 0) < data.get(0).getDlId())
							preferences.edit().putInt("policy", data.get(0).getDlId()).commit();
					}
				}
				if (data != null)
					list_quan.addAll(data);
				int size = list_quan.size();
				adapter.notifyDataSetChanged();
			}
			break;
		// Same as 200, except that an empty search result clears the filter and opens the logOut
		// prompt instead of a toast.
		case 230:
			if (msg.obj != null && msg.obj instanceof ResponseDonateLoveDTO) {

				ResponseDonateLoveDTO myResponseResultDTO = (ResponseDonateLoveDTO) msg.obj;
				if (page_info == 1) {
					list_quan.clear();
				}
				List<DonateLove> data = myResponseResultDTO.getDllist();
				if (data == null || (data != null && data.size() == 0)) {
					itId = 0;
					farmername = "";
					logOut();
				} else {
					if (data != null && data.size() > 0) {
						if (preferences.getInt("policy", 0) < data.get(0).getDlId())
							preferences.edit().putInt("policy", data.get(0).getDlId()).commit();
					}
				}
				if (data != null)
					list_quan.addAll(data);
				int size = list_quan.size();
				adapter.notifyDataSetChanged();
			}
			break;
		case 201:
			if (msg.obj != null && msg.obj instanceof ResponseItemsTypeDTO) {
				// The list is rebuilt on every reply with an "all" entry of id 0 at position 0.
				// Spinner positions therefore line up with indices in both list and list_str.
				list = new ArrayList<ItemsType>();
				list_str = new ArrayList<String>();
				ItemsType it = new ItemsType();
				it.setItId(0);
				it.setItName("全部");
				list.add(it);
				ResponseItemsTypeDTO responseItemsTypeDTO = (ResponseItemsTypeDTO) msg.obj;
				if (responseItemsTypeDTO.getItList() != null) {
					list.addAll(responseItemsTypeDTO.getItList());
					for (int i = 0, len = list.size(); i < len; i++) {
						ItemsType itemsType2 = list.get(i);
						System.out.println("loveid--" + itemsType2.toString());
						int itId = itemsType2.getItId();
						String itName = itemsType2.getItName();
						list_str.add(itName);
					}
					ArrayAdapter<String> aa = new ArrayAdapter(this, android.R.layout.simple_list_item_1, list_str);
					txt_personalType.setAdapter(aa);
					// This break skips the error toast. Reaching the toast means the reply had no
					// type list.
					break;
				}
				showMsg("网络异常！");
			}
			break;
		case 550:
			showMsg("网络异常,请重试！");
			break;
		case 555:
			showMsg("没有数据");
			break;
		}
		// Runs after every message code, so the progress indicator and the pull-to-refresh state
		// end on success and failure alike.
		dissmissProgress();
		listView.onRefreshComplete();
	}

	/**
	 * 搜索布局
	 */
	private void showSearchDialog() {
		inflater = LayoutInflater.from(LoveGroupNationalActivity.this);
		// A fresh view is inflated for each dialog, and txt_personalType is replaced with its
		// spinner.
		View mView = inflater.inflate(R.layout.lovegroup_seache, null);
		final EditText txt_query = (EditText) mView.findViewById(R.id.txt_query);
		txt_personalType = (Spinner) mView.findViewById(R.id.txt_leixing);
		txt_personalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list, which matches the spinner's entries because case 201
				// fills both in the same order.
				itId = list.get(position).getItId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		QryConditionDialog qcd = new QryConditionDialog(LoveGroupNationalActivity.this, mView);
		qcd.setClickListener(new QryConditionDialog.ClickListener() {

			@Override
			public void onOKClick(View v) {
				farmername = txt_query.getText().toString();
				// A search starts again from the first page, so the old rows are cleared when its
				// reply arrives.
				page_info = 1;
				// Sent as a search, so the reply arrives as code 230.
				initData_publishLove_findToApp(itId, farmername, true);
			}

			@Override
			public void onCancelClick(View v) {

			}
		});
		qcd.show();
	}

	/**
	 * 获取爱心的分类
	 */
	private void initDataItemsType() {
		// Fetches the item-type list for the search spinner. The reply arrives as code 201.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RequestItemsTypeDTO dto = new RequestItemsTypeDTO();
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("jsonData", encoder(dto));
					String query = requestByPost("http://app.example/axb_app/findItemsType.action", params);
					System.out.println("query111----" + query);
					if (query != null && !"".equals(query)) {
						ResponseItemsTypeDTO rclass = decoder(query, ResponseItemsTypeDTO.class);
						Message message = new Message();
						message.obj = rclass;
						message.what = 201;
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(555);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(550);
				}
			}
		}).start();
	}

	/**
	 * 搜索无结果时提示，并重新加载全部列表
	 */
	private void logOut() {
		// Both buttons do the same thing: they close the prompt and reload the unfiltered list at
		// the current page_info.
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("没有符合条件的搜索结果，请查看其它!");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
				initData_publishLove_findToApp(0, "", false);
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
				initData_publishLove_findToApp(0, "", false);
			}
		});
		dialog.showAlertDialog();
	}

}
