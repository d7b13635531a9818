/*
 * Shows a paged list of help posts fetched from the server, with pull-to-refresh, load-more and a
 * search dialog that filters by item type and a name string. Every fetch goes through init, which
 * posts a JSON request on a background thread and hands the decoded reply to handleMessage through
 * the handler, keyed by a message code. The fields page_info, itId and farmername are shared
 * between the listeners and the request, so refresh, load-more and search each set them before
 * calling init. The search dialog and the item-type request run together, and the type list must
 * arrive before the spinner can be used.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.LoveGroupAdapter;
import com.cysalio.mitenoapp.aixinbang.dto.RequestItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ItemsType;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.cysalio.mitenoapp.widget.QryConditionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoveGroupNationApplyActivity extends BaseActivity {

	private TextView txt_title;// 标题
	private MyMenuPopuWindow menu;
	private List<HashMap<String, String>> menudata;
	private ImageView img_back;
	private MyPullToListView list_loveguoup;
	private TextView emptyTxt;
	private List<PublishHelp> classifyInfos;
	private ImageView emptylist_img;
	private boolean isLog;
	private LoveGroupAdapter adapter;
	/**
	 * One-based page number sent with every request; load-more increments it, while refresh and
	 * search reset it to 1.
	 */
	private int page_info = 1;
	private int page_size = 10;
	private LayoutInflater inflater;
	/**
	 * Spinner labels, kept in the same order as list so that a spinner position is also an index
	 * into list.
	 */
	private List<String> list_str;
	private Spinner txt_personalType;
	/**
	 * Current search filter; a null itId is sent as 0 on load-more, and 0 is the id given to the
	 * catch-all type entry.
	 */
	private Integer itId;
	private String farmername;
	private List<ItemsType> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_nation2_layout);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(" 我要");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		ImageView img_more = (ImageView) findViewById(R.id.img_more);
		img_more.setVisibility(View.VISIBLE);
		img_more.setOnClickListener(listener);

		RelativeLayout emptylist_lay = (RelativeLayout) findViewById(R.id.emptylist_lay);

		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		emptylist_img = (ImageView) findViewById(R.id.emptylist_img);

		initMenu();

		// isLog is true only for this first load; refresh and load-more set it to false before
		// fetching.
		if (NetState.isAvilable(LoveGroupNationApplyActivity.this)) {

			isLog = true;
			init(0, "", false);
		}

		// The adapter and its backing list are created after the first init call, so handleMessage
		// relies on them existing by the time a reply is handled.
		classifyInfos = new ArrayList<PublishHelp>();

		list_loveguoup = (MyPullToListView) findViewById(R.id.list_loveguoupnation2);

		adapter = new LoveGroupAdapter(this, classifyInfos);

		list_loveguoup.setAdapter(adapter);

		list_loveguoup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				PublishHelp m = (PublishHelp) parent
						.getItemAtPosition(position);
				// Only items that carry a post object open the detail screen, which receives a
				// relative action path built from phId under the "url" extra.
				if (m != null && !"".equals(m)) {
					int phId = m.getPhId();
					if (!"".equals(phId)) {
						Intent intent = new Intent();
						intent.setClass(LoveGroupNationApplyActivity.this,
								LoveGroup_NationalYaoActivity.class);
						// 把文章的id传过去
						Bundle b = new Bundle();
						String url = "findPHById.action?phId=" + phId;
						b.putString("url", url);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			}
		});
		list_loveguoup.setEmptyView(emptylist_lay);
		// Load-more keeps the current itId and farmername, so paging continues inside an active
		// search, but it passes false, so its reply is handled as code 200.
		list_loveguoup.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isLog = false;
				page_info++;
				init(itId == null ? 0 : itId, farmername, false);
			}
		});

		// Refresh drops any search filter before reloading page 1.
		list_loveguoup.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isLog = false;
				page_info = 1;
				itId = 0;
				farmername = "";
				init(0, "", false);
			}
		});
	}

	// 获取爱心榜数据
	@SuppressWarnings("unchecked")
	private void init(final Integer itId, final String farmername,
			final Boolean Isboole) {
		// With no network, the load-more increment is undone so the next attempt asks for the same
		// page; for example page_info 4 becomes 3 again.
		if (!NetState.isAvilable(LoveGroupNationApplyActivity.this)) {
			if (page_info > 1) {
				page_info--;
			}
			handler.sendEmptyMessage(-100);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("itId---" + String.valueOf(itId)
						+ "=farmername=" + farmername);
				RequestPublishHelpDTO requestDTO = new RequestPublishHelpDTO();
				requestDTO.setLog(isLog);
				requestDTO.setPage(page_info);
				requestDTO.setPageSize(page_size);
				requestDTO.setDeviceId(application.getDeviceId_2());
				requestDTO.setUserId(application.getUserId_2());
				PublishHelp m = new PublishHelp();

				// An empty or null name is left off the filter, while itId is always set, with 0
				// for no type.
				if (farmername != null && !"".equals(farmername)) {
					m.setItemsName(farmername);
				}
				m.setItId(itId);

				requestDTO.setPublishHelp(m);

				HashMap<String, String> param = new HashMap<String, String>();
				// The whole request object is encoded into a single "jsonData" form field.
				param.put("jsonData", encoder(requestDTO));
				System.out.println("param----" + param);
				String Httpurl = "";
				try {
					// Both branches post to the same action; they differ only in the reply code,
					// 230 for a search and 200 for a plain load, which picks the handling in
					// handleMessage.
					if (Isboole) {
						Httpurl = "http://app.example/axb_app/findPublishHelp.action";
						String result = requestByPost(Httpurl, param);
						System.out.println("aaaresult---" + result);
						if (result != null && !"".equals(result)) {
							ResponsePublishHelpDTO responseDTO = decoder(
									result, ResponsePublishHelpDTO.class);
							Message msg = new Message();
							msg.obj = responseDTO;
							msg.what = 230;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						Httpurl = "http://app.example/axb_app/findPublishHelp.action";
						String result = requestByPost(Httpurl, param);
						System.out.println("aaaresult---" + result);
						if (result != null && !"".equals(result)) {
							ResponsePublishHelpDTO responseDTO = decoder(
									result, ResponsePublishHelpDTO.class);
							Message msg = new Message();
							msg.obj = responseDTO;
							msg.what = 200;
							handler.sendMessage(msg);
						} else {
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

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			if (msg.obj != null && msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO responseDTO = (ResponsePublishHelpDTO) msg.obj;
				// Page 1 replaces the list and later pages append to it.
				if (page_info == 1) {
					classifyInfos.clear();
				}
				List<PublishHelp> list = responseDTO.getPublishHelpList();
				if (list == null || list.size() == 0) {
					emptyTxt.setText("没有更多信息!");
				}
				if (list != null && list.size() > 0) {
					// Stores the id of the first returned item only when it is larger than the
					// stored value, which defaults to 0; for example, stored 40 with a first phId
					// of 57 writes 57, and a first phId of 30 leaves 40.
					if (preferences.getInt("policy", 0) < list
							.get(0).getPhId()) {
						// 保存最新一条的ID
						preferences
								.edit()
								.putInt("policy",
										list.get(0).getPhId()).commit();
					}
				}
				if (list != null) {
					classifyInfos.addAll(list);
				}
				int total = classifyInfos.size();

				adapter.notifyDataSetChanged();
			}

			break;
		case 230:
			if (msg.obj != null && msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO responseDTO = (ResponsePublishHelpDTO) msg.obj;
				// A search reply on page 1 replaces the list; an empty result clears the filter
				// and opens a dialog that reloads the unfiltered list.
				if (page_info == 1) {
					classifyInfos.clear();
				}
				List<PublishHelp> list = responseDTO.getPublishHelpList();
				if (list == null || list.size() == 0) {
					// 自定义提示框
					itId = 0;
					farmername = "";
					logOut();
				}
				if (list != null && list.size() > 0) {
					// Same keep-the-larger rule as above, but compared against the first item's
					// getItId.
					if (preferences.getInt("policy", 0) < list
							.get(0).getItId()) {
						// 保存最新一条的ID
						preferences
								.edit()
								.putInt("policy",
										list.get(0).getItId()).commit();
					}
				}
				if (list != null) {
					classifyInfos.addAll(list);
				}
				int total = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		case -100:
			showMsg("网络异常,请重试！");
			break;
		case -300:
			Toast.makeText(LoveGroupNationApplyActivity.this, "网络异常,请重试！",
					Toast.LENGTH_LONG).show();
			break;

		case 201:
			// Builds the type list with a catch-all entry of id 0 at index 0, followed by the
			// server types, so spinner position 0 always means no type filter.
			if (msg.obj != null && msg.obj instanceof ResponseItemsTypeDTO) {
				list = new ArrayList<ItemsType>();
				list_str = new ArrayList<String>();
				ItemsType t = new ItemsType();
				t.setItId(0);
				t.setItName("全部");
				list.add(t);
				ResponseItemsTypeDTO responseDTO = (ResponseItemsTypeDTO) msg.obj;
				if (responseDTO.getItList() != null) {
					list.addAll(responseDTO.getItList());
					for (int i = 0; i < list.size(); i++) {
						ItemsType tt = list.get(i);
						System.out.println("loveid--" + tt.toString());
						int id = tt.getItId();
						String itName = tt.getItName();
						list_str.add(itName);
					}
					// The spinner gets an adapter only when the server returned a type list;
					// otherwise it stays empty.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this, R.layout.spinner_text, list_str);
					txt_personalType.setAdapter(adapter);
				} else {
					showMsg("网络异常！");
				}
			}
			break;
		case 555:
			showMsg("没有数据");
			break;
		}
		// Runs after every message code, so pull indicators and the progress dialog always end,
		// whatever the result.
		list_loveguoup.onRefreshComplete();
		dissmissProgress();

	}

	/**
	 * The code and name arrays are parallel; the menu listener matches on the code text shown in
	 * each row, so a code changed here must also change there.
	 */
	private void initMenu() {
		String[] menucode = new String[2];
		menucode[0] = "wofabu";
		menucode[1] = "seach";

		String[] menuname = new String[2];
		menuname[0] = "我要发布";
		menuname[1] = "搜索";

		menudata = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < menucode.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", menucode[i]);
			map.put("name", menuname[i]);
			menudata.add(map);
		}
		menu = new MyMenuPopuWindow(LoveGroupNationApplyActivity.this, menudata);
		menu.setMenuItemClickListener(menuListener);
	}

	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {

			// Validates the tapped item and shows an error for a missing post.
			PublishHelp m = (PublishHelp) parent
					.getItemAtPosition(position);
			if (m == null || "".equals(m)) {
				showMsg("网络错误，请联系管理员！");
			} else {
				int phId = m.getPhId();
				if ("null".equals(phId) || !!"".equals(phId)) {
					showMsg("网络错误，请联系管理员！");
				}
			}

		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// img_more opens the popup menu built in initMenu, and img_back closes the screen.
			switch (v.getId()) {
			case R.id.img_more:
				menu.showMenuWindow(v);
				break;

			case R.id.img_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	// 弹出菜单的点击监听事件
	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {
		@Override
		public void OnMenuItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			TextView code = (TextView) view.findViewById(R.id.menuCode);
			String menuCode = code.getText().toString();
			// 我要发布
			if ("wofabu".equals(menuCode)) {
				// The release screen opens only when the account check passes.
				if (AccountManager.getInstance().checkUserInfoOrToComplete(
						LoveGroupNationApplyActivity.this)) {
					Intent intent = new Intent(LoveGroupNationApplyActivity.this,
							LoveGroupReleaseExplainActivity.class);
					startActivity(intent);
				}
			} else if ("seach".equals(menuCode))// 搜索
			{
				// The dialog is shown before the type request returns, so its spinner stays empty
				// until code 201 arrives and fills it.
				showSearchDialog();
				initDataItemsType();
			}
		}
	};

	// 搜索条件弹出框
	private void showSearchDialog() {

		// A new layout and spinner are inflated on every search, and txt_personalType is repointed
		// so the 201 handler fills the spinner that is currently shown.
		inflater = LayoutInflater.from(LoveGroupNationApplyActivity.this);
		View layout = inflater.inflate(R.layout.lovegroup_seache, null);
		final EditText txt_query = (EditText) layout
				.findViewById(R.id.txt_query);
		txt_personalType = (Spinner) layout.findViewById(R.id.txt_leixing);

		txt_personalType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(
							AdapterView<?> parent, View view,
							int position, long id) {
						// Maps the chosen position back to a type id through list, which the 201
						// handler keeps aligned with the spinner labels.
						itId = list.get(position).getItId();
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent) {

					}
				});

		QryConditionDialog dialog = new QryConditionDialog(
				LoveGroupNationApplyActivity.this, layout);
		dialog.setClickListener(new QryConditionDialog.ClickListener() {
			@Override
			public void onOKClick(View view) {
				// OK starts a fresh search from page 1 with the typed name and the selected type,
				// and its reply arrives as code 230.
				farmername = txt_query.getText().toString();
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
	 * Fetches the item-type list on a background thread, sending code 201 with the decoded reply,
	 * or 555 when the reply is empty.
	 */
	private void initDataItemsType() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 去发请求
					RequestItemsTypeDTO requestDTO = new RequestItemsTypeDTO();
					requestDTO.setDeviceId(application.getDeviceId_2());
					requestDTO.setUserId(application.getUserId_2());
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(requestDTO));
					String Httpurl = "http://app.example/axb_app/findItemsType.action";
					String result = requestByPost(Httpurl, param);
					System.out.println("query111----" + result);
					if (result != null && !"".equals(result)) {
						ResponseItemsTypeDTO responseDTO = decoder(result,
								ResponseItemsTypeDTO.class);
						Message msg = new Message();
						msg.obj = responseDTO;
						msg.what = 201;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(555);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Both buttons dismiss the dialog and reload with no filter; page_info is still 1 from the
	 * search, so the reply replaces the list.
	 */
	private void logOut() {
		MyAlertDialog dialog = new MyAlertDialog(
				LoveGroupNationApplyActivity.this);
		dialog.setMessage("没有符合条件的搜索结果，请查看其它!");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				init(0, "", false);

			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				init(0, "", false);
			}
		});
		dialog.showAlertDialog();
	}
}
