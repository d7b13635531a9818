/*
 * Shows a three-tab screen whose tabs swap fragments in and out of the R.id.fragment container,
 * with the tab chosen at start from the launching intent's "push" extra. A search dialog sends the
 * typed word to a server on a worker thread, and the reply comes back as a Message to
 * handleMessage on the inherited handler. A hit list is stored in the public static
 * ExpertiinfoSearch field and a fresh guidance fragment is swapped in. No hits opens a dialog.
 * Each tab switch, start-up and search result reuses the shared transaction field, which always
 * holds the most recently begun transaction.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.fragment.Carve_CourseFragment;
import com.cysalio.mitenoapp.fragment.New_Guidanceragment;
import com.cysalio.mitenoapp.fragment.New_SYJSfragment;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyAlertDialog.OnNagativeClick;
import com.cysalio.mitenoapp.widget.MyAlertDialog.OnPositiveClick;
import com.cysalio.mitenoapp.widget.QryConditionDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class New_CarveActivity extends BaseActivity implements OnClickListener {
	private TextView txt_title, txt_njzd, txt_syjs, txt_qdgl;
	private ImageView img_back, img_seahce;
	/**
	 * f1 and f4 are separate instances of the guidance fragment, f2 and f3 back the other two
	 * tabs, and f4 is replaced with a new instance on every successful search.
	 */
	private Fragment f1, f2, f3, f4;

	/**
	 * nayige keeps the recognised push code that initView uses to pick the first tab, and
	 * farmername keeps the last query typed into the search dialog.
	 */
	private String nayige, farmername;

	/**
	 * Public and static, so this search result list is shared across every instance of the screen
	 * and stays set until a tab click or the default start-up path clears it.
	 */
	public static List<Expertinfo> ExpertiinfoSearch;

	private FragmentManager manager;

	// 获取布局填充器
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_entrenavigation);
		f1 = new New_Guidanceragment();
		f4 = new New_Guidanceragment();
		f2 = new New_SYJSfragment();
		f3 = new Carve_CourseFragment();

		// 实例化fragmentMAnager
		manager = getSupportFragmentManager();
		// Only the three codes below are kept; any other push value, or no extras, leaves nayige
		// null and falls to the default branch in initView.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String push = bundle.getString("push");
			if ("1006".equals(push)) {
				nayige = "1006";
			} else if ("1016".equals(push)) {
				nayige = "1016";
			} else if ("1005".equals(push)) {
				// 农技指导
				nayige = "1005";
			}
		}
		// initView must run after nayige is set, because it reads it to choose which tab and
		// fragment to show first.
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("创业园地");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		txt_njzd = (TextView) findViewById(R.id.tab_all);
		txt_syjs = (TextView) findViewById(R.id.tab_collect);
		txt_qdgl = (TextView) findViewById(R.id.tab_site);

		img_seahce = (ImageView) findViewById(R.id.img_search);
		img_seahce.setVisibility(android.view.View.VISIBLE);
		img_seahce.setOnClickListener(listener);

		txt_njzd.setOnClickListener(this);
		txt_syjs.setOnClickListener(this);
		txt_qdgl.setOnClickListener(this);
		// Each branch repeats the styling done by the matching onClick case, so a change to one
		// tab's look must be made in both places; for example push "1016" highlights the centre
		// tab and shows f2.
		if ("1005".equals(nayige)) {
			txt_njzd.setTextColor(Color.WHITE);
			txt_syjs.setTextColor(getResources().getColor(R.color.title_bg));
			txt_qdgl.setTextColor(getResources().getColor(R.color.title_bg));

			txt_njzd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_left));
			txt_syjs.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_centerr));
			txt_qdgl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_right));

			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, f1);
			transaction.commit();
		} else if ("1016".equals(nayige)) {
			txt_syjs.setTextColor(Color.WHITE);
			txt_njzd.setTextColor(getResources().getColor(R.color.title_bg));
			txt_qdgl.setTextColor(getResources().getColor(R.color.title_bg));

			txt_syjs.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_center));
			txt_njzd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_left));
			txt_qdgl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_right));

			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, f2);
			transaction.commit();
		} else if ("1006".equals(nayige)) {
			txt_qdgl.setTextColor(Color.WHITE);
			txt_njzd.setTextColor(getResources().getColor(R.color.title_bg));
			txt_syjs.setTextColor(getResources().getColor(R.color.title_bg));

			txt_njzd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_left));
			txt_syjs.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_centerr));
			txt_qdgl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_right));

			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, f3);
			transaction.commit();

		} else {
			// With no recognised push value the default tab is shown. Any earlier search result is
			// cleared first, because the guidance fragment may read the shared static list, and a
			// stale list would show old hits. replace is used so a recreated screen does not
			// stack a second fragment.
			ExpertiinfoSearch = null;
			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, f1);
			transaction.commit();
		}

	}

	/**
	 * Handles the title bar only: the search icon opens the query dialog and the back icon closes
	 * this screen; the three tabs go to the activity's own onClick instead.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_search:
				showSearchDialog();
				break;
			case R.id.img_back:
				New_CarveActivity.this.finish();
				break;

			default:
				break;
			}

		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		// The selected tab gets white text and a blue background, and the other two get title_bg
		// text and white backgrounds; the left and centre tabs clear the stored search list and
		// show the search icon.
		switch (v.getId()) {
		case R.id.tab_all:
			txt_njzd.setTextColor(Color.WHITE);
			txt_syjs.setTextColor(getResources().getColor(R.color.title_bg));
			txt_qdgl.setTextColor(getResources().getColor(R.color.title_bg));

			txt_njzd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_left));
			txt_syjs.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_centerr));
			txt_qdgl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_right));
			ExpertiinfoSearch = null;
			img_seahce.setVisibility(android.view.View.VISIBLE);
			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, f1);
			transaction.commit();

			break;
		case R.id.tab_collect:
			txt_syjs.setTextColor(Color.WHITE);
			txt_njzd.setTextColor(getResources().getColor(R.color.title_bg));
			txt_qdgl.setTextColor(getResources().getColor(R.color.title_bg));

			txt_syjs.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_center));
			txt_njzd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_left));
			txt_qdgl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_right));
			img_seahce.setVisibility(android.view.View.VISIBLE);
			ExpertiinfoSearch = null;
			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, f2);
			transaction.commit();
			break;
		// Unlike the other two tabs, this one hides the search icon and leaves ExpertiinfoSearch
		// as it was.
		case R.id.tab_site:
			txt_qdgl.setTextColor(Color.WHITE);
			txt_njzd.setTextColor(getResources().getColor(R.color.title_bg));
			txt_syjs.setTextColor(getResources().getColor(R.color.title_bg));

			txt_njzd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_left));
			txt_syjs.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_centerr));
			txt_qdgl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_right));
			img_seahce.setVisibility(android.view.View.GONE);
			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, f3);
			transaction.commit();
			break;
		default:
			break;
		}

	}

	/**
	 * 开启碎片运用
	 */
	FragmentTransaction transaction = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		showMsg("1:" + requestCode + "-2:" + resultCode);
		// Only request code 111 is acted on: result code 222 passes false to setFresh, and any
		// other result for 111 passes true. Other request codes only show the two codes in the
		// message.
		if (requestCode == 111 && resultCode == 222) {
			new Carve_CourseFragment().setFresh(false);
		} else if (requestCode == 111) {
			new Carve_CourseFragment().setFresh(true);
		}
	}

	// -----------添加搜索框---------------------------------------------------------------------------
	private void showSearchDialog() {
		// The dialog's view is inflated fresh on each call, so the query box always starts with
		// the layout's initial text.
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.qry_farmers1, null);
		final EditText txt_query = (EditText) view
				.findViewById(R.id.txt_query);

		QryConditionDialog dialog = new QryConditionDialog(this, view);
		dialog.setClickListener(new QryConditionDialog.ClickListener() {

			@Override
			public void onOKClick(View v) {
				// The query is sent as typed, with no trimming, so an empty box still starts a
				// request with an empty search word.
				farmername = txt_query.getText().toString();
				System.out.println("farmername---" + farmername);
				seacher(farmername);
			}

			@Override
			public void onCancelClick(View v) {
			}

		});
		dialog.show();
	}

	/**
	 * 查询网络请求
	 */
	private void seacher(final String frString) {
		// The network call runs on a new thread so the UI thread is not blocked; results go back
		// only through handler messages, never by touching views here.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RequestExpertDTO request = new RequestExpertDTO();
					request.setSearword(frString);
					System.out.println("frString-===" + frString);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());

					HashMap<String, String> param = new HashMap<String, String>();
					// The whole request object goes to the server as one form field named
					// jsonData, holding the encoded request.
					param.put("jsonData", encoder(request));

					String url = "http://app.example/yulu/searchword.do";
					String result = requestByPost(url, param);
					System.out.println("seacherresulr--" + result);
					// A null or empty body counts as a network failure (-100). A non-empty body
					// whose result code is not 1 sends no message at all, so the screen simply
					// stays as it is.
					if (null != result && !"".equals(result)) {
						ResponseExpertDTO dto = decoder(result,
								ResponseExpertDTO.class);
						if (dto.getResultCode() == 1) {
							Message mesge = new Message();
							mesge.obj = dto;
							mesge.what = 100;
							handler.sendMessage(mesge);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a decode failure, is reported as -300, which
					// handleMessage shows with the same text as -100.
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();
	}

	// -----------添加搜索框---------------------------------------------------------------------------

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// These values must match the what codes sent from seacher: 100 with the response DTO,
		// -100 for an empty reply, -300 for an exception.
		final int FAIL = -100;
		final int EX = -300;
		final int SUCCESS = 100;
		switch (msg.what) {
		case FAIL:// 网络错误
			showMsg("网络异常,请重试！");
			break;
		case EX:
			showMsg("网络异常,请重试！");
			break;
		case SUCCESS:
			if (!(null == msg.obj)) {
				// 验证
				if (msg.obj instanceof ResponseExpertDTO) {
					ResponseExpertDTO responseExpertDTO = (ResponseExpertDTO) msg.obj;
					if (ExpertiinfoSearch != null) {
						ExpertiinfoSearch = null;
					}
					// The list is stored in the static field before the new fragment is committed,
					// so the list is already in place when that fragment is added.
					ExpertiinfoSearch = responseExpertDTO.getExinlist();
					if (ExpertiinfoSearch != null) {
						// On this path the list is non-null, so the test passes only when it has
						// items. For example, three hits put a new guidance fragment in the
						// container, while zero hits, like a null list, fall through to the
						// no-results dialog.
						if (ExpertiinfoSearch == null
								|| ExpertiinfoSearch.size() != 0) {
							// 返回符合条件的信息
							f4 = new New_Guidanceragment();
							transaction = manager.beginTransaction();
							transaction.replace(R.id.fragment, f4);
							transaction.commit();

						} else {
							logOut();
						}
					} else {
						logOut();
					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Shows a no-results notice; both buttons only dismiss the dialog, leaving the current
	 * fragment and the stored list untouched.
	 */
	private void logOut() {
		MyAlertDialog myAlertDialog = new MyAlertDialog(this);
		myAlertDialog.setMessage("没有符合条件的搜索结果，请查看其它!");
		myAlertDialog.setOnNagativeClick(new OnNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
			}
		});
		myAlertDialog.setOnPositiveClick(new OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();

			}
		});
		myAlertDialog.showAlertDialog();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The pause and resume calls to the analytics agent are paired so each visit to this
		// screen is tracked as one session.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
