/*
 * Hosts a three-tab screen in which the container R.id.fragment shows one fragment at a time, plus
 * a search whose results reach a new New_Guidanceragment through the static ExpertiinfoSearch
 * list. The "push" extra picks the starting tab in onCreate. initView and onClick each restyle the
 * three tab labels and replace the container's fragment, and the third tab opens only when
 * AccountManager's check passes. The search dialog passes the typed word to seacher, which posts
 * it from a worker thread and reports back by message code. handleMessage stores the returned list
 * before swapping in a fresh fragment, or opens a dialog when the list is empty.
 */
package com.cysalio.mitenoapp.carve;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.carve.carvefragment.Carve_CourseFragment;
import com.cysalio.mitenoapp.carve.carvefragment.New_Guidanceragment;
import com.cysalio.mitenoapp.carve.carvefragment.New_SYJSfragment;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.QryConditionDialog;

import java.util.HashMap;
import java.util.List;

public class New_CarveActivity extends BaseActivity implements View.OnClickListener {

	private TextView txt_njzd;// 农技指导
	private TextView txt_syjs;// 示园建设
	private TextView txt_qdgl;// 亲戴果林
	private TextView txt_title;// 标题
	private ImageView img_back;// 标题返回图标
	private ImageView img_seahce;// 标题搜索图标
	/**
	 * Reused field; each use starts with beginTransaction, because a committed FragmentTransaction
	 * cannot be committed again.
	 */
	FragmentTransaction transaction = null;// 获取事物管理
	private FragmentManager manager;
	private Fragment f1; // 农技指导
	private Fragment f2; // 示园建设
	private Fragment f3; // 亲戴果林
	/**
	 * Replaced by a new instance on every successful search in handleMessage.
	 */
	private Fragment f4; // 农技指导的搜索结果
	/**
	 * Holds the recognised "push" code, or stays null, which makes initView take its default
	 * branch.
	 */
	private String nayige;
	private String farmername;
	private android.view.LayoutInflater inflater;
	/**
	 * Public static holder for the latest search results; it is written in handleMessage just
	 * before the result fragment is created, and it is set to null when the first or second tab is
	 * chosen or the screen starts on its default branch.
	 */
	public static List<Expertinfo> ExpertiinfoSearch = null;// 存储专家的搜索结果

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.img_search:
				showSearchDialog();
				break;
			case R.id.img_back:
				finish();
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_entrenavigation);

		f1 = new New_Guidanceragment();// 农技指导
		f4 = new New_Guidanceragment();
		f2 = new New_SYJSfragment();// 示园建设
		f3 = new Carve_CourseFragment();// 亲戴果林
		manager = getSupportFragmentManager();
		Bundle bure = getIntent().getExtras();
		// Only "1006", "1016" and "1005" set nayige; a missing extra or any other value leaves it
		// null.
		if (bure != null) {
			String panduan = bure.getString("push");
			if ("1006".equals(panduan)) {
				nayige = "1006";
			} else if ("1016".equals(panduan)) {
				nayige = "1016";
			} else if ("1005".equals(panduan)) {
				nayige = "1005";
			}
		}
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
		img_seahce.setVisibility(View.VISIBLE);
		img_seahce.setOnClickListener(listener);
		txt_njzd.setOnClickListener(this);
		txt_syjs.setOnClickListener(this);
		txt_qdgl.setOnClickListener(this);

		// Each branch applies the same styling that onClick uses: the chosen label is white on a
		// blue drawable, and the other two use the title_bg colour on white drawables.
		if ("1005".equals(nayige)) {
			txt_njzd.setTextColor(Color.WHITE);
			txt_syjs.setTextColor(this.getResources().getColor(R.color.title_bg));
			txt_qdgl.setTextColor(this.getResources().getColor(R.color.title_bg));

			txt_njzd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_left));
			txt_syjs.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
			txt_qdgl.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));

			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, f1);
			transaction.commit();
		} else if ("1016".equals(nayige)) {
			txt_syjs.setTextColor(Color.WHITE);
			txt_njzd.setTextColor(this.getResources().getColor(R.color.title_bg));
			txt_qdgl.setTextColor(this.getResources().getColor(R.color.title_bg));

			txt_syjs.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_center));
			txt_njzd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
			txt_qdgl.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));

			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, f2);
			transaction.commit();
		} else if ("1006".equals(nayige)) {
			// If the account check fails, nothing is committed here, so no tab is highlighted or
			// attached by this method.
			if (AccountManager.getInstance().checkUserInfoOrToComplete(this)) {
				txt_qdgl.setTextColor(Color.WHITE);
				txt_njzd.setTextColor(this.getResources().getColor(R.color.title_bg));
				txt_syjs.setTextColor(this.getResources().getColor(R.color.title_bg));

				txt_njzd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
				txt_syjs.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
				txt_qdgl.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_right));

				transaction = manager.beginTransaction();
				transaction.replace(R.id.fragment, f3);
				transaction.commit();
			}
		} else {

			// Uses replace so a fragment restored into the container after recreation does not
			// stay under the first tab.
			ExpertiinfoSearch = null;
			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment, f1);
			transaction.commit();

		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_all:// 农技指导
			txt_njzd.setTextColor(Color.WHITE);
			txt_syjs.setTextColor(this.getResources()
					.getColor(R.color.title_bg));
			txt_qdgl.setTextColor(this.getResources().getColor(R.color.title_bg));

			txt_njzd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_left));
			txt_syjs.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_centerr));
			txt_qdgl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_right));

			ExpertiinfoSearch = null;
			// The search icon is shown for the first two tabs and hidden for the third.
			img_seahce.setVisibility(View.VISIBLE);
			FragmentTransaction transction3 = manager.beginTransaction();
			transction3.replace(R.id.fragment, f1);// 农技指导
			transction3.commit();
			break;
		case R.id.tab_collect:// 示园建设
			txt_syjs.setTextColor(Color.WHITE);
			txt_njzd.setTextColor(this.getResources()
					.getColor(R.color.title_bg));
			txt_qdgl.setTextColor(this.getResources().getColor(R.color.title_bg));

			txt_syjs.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_center));
			txt_njzd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_left));
			txt_qdgl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_right));
			img_seahce.setVisibility(View.VISIBLE);

			ExpertiinfoSearch = null;
			FragmentTransaction transction1 = manager.beginTransaction();
			transction1.replace(R.id.fragment, f2);
			transction1.commit();
			break;
		case R.id.tab_site:// 亲戴果林
			// The third tab switches only if the account check passes; otherwise the current tab
			// and its styling stay as they are.
			if (AccountManager.getInstance().checkUserInfoOrToComplete(this)) {
				txt_qdgl.setTextColor(Color.WHITE);
				txt_njzd.setTextColor(this.getResources().getColor(
						R.color.title_bg));
				txt_syjs.setTextColor(this.getResources().getColor(
						R.color.title_bg));

				txt_njzd.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tabwhite_left));
				txt_syjs.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tabwhite_centerr));
				txt_qdgl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tabblue_right));
				img_seahce.setVisibility(View.GONE);
				FragmentTransaction transction2 = manager.beginTransaction();
				transction2.replace(R.id.fragment, f3);// 亲戴果林
				transction2.commit();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shows the raw codes through showMsg; for example, request 111 with result 222 displays
		// "1:111-2:222".
		showMsg("1:" + requestCode + "-2:" + resultCode);

		// Request 111 calls setFresh(false) when the result is 222 and setFresh(true) for any
		// other result, in both cases on a newly built Carve_CourseFragment.
		if (requestCode == 111 && resultCode == 222) {
			Carve_CourseFragment cours = new Carve_CourseFragment();
			cours.setFresh(false);
		} else if (requestCode == 111) {
			Carve_CourseFragment cours = new Carve_CourseFragment();
			cours.setFresh(true);
		}
	}

	private void showSearchDialog() {
		inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.qry_farmers1, null);
		final EditText txt_query = (EditText) contentView
				.findViewById(R.id.txt_query);

		QryConditionDialog dialog = new QryConditionDialog(this, contentView);
		dialog.setClickListener(new QryConditionDialog.ClickListener() {
			@Override
			public void onOKClick(View v) {
				// The raw text is sent unchecked, so an empty field searches for an empty word.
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

	private void seacher(final String frString) {

		// Runs off the main thread and wraps the word with the application's device and user ids
		// in a RequestExpertDTO, which is encoded into the single "jsonData" form parameter.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://app.example/yulu/searchword.do";
					RequestExpertDTO dto = new RequestExpertDTO();
					dto.setSearword(frString);
					System.out.println("frString-===" + frString);
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(dto));
					String result = requestByPost(url, params);
					System.out.println("seacherresulr--" + result);

					// Outcomes: a non-empty reply with result code 1 sends 100 carrying the
					// decoded DTO; a null or empty reply sends -100; a non-empty reply with any
					// other code sends nothing; any exception, including a decode failure, sends
					// -300.
					if (result != null && !"".equals(result)) {
						ResponseExpertDTO jo = decoder(
								result, ResponseExpertDTO.class);
						if (jo.getResultCode() == 1) {
							Message msg = new Message();
							msg.obj = jo;
							msg.what = 100;
							handler.sendMessage(msg);
						}

					} else {
						handler.sendEmptyMessage(-100);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		};
		new Thread(runnable).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// -300 and -100 show the same text, so a failed request and an empty reply look the same
		// to the user.
		case -300:
			showMsg("网络异常,请重试！");
			break;
		case -100:
			showMsg("网络异常,请重试！");
			break;
		case 100:// 成功的获取了数据
			// The instanceof check also rejects a null obj, so a 100 message without a
			// ResponseExpertDTO changes nothing.
			if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO jo = (ResponseExpertDTO) msg.obj;
				if (ExpertiinfoSearch != null) {
					ExpertiinfoSearch = null;
				}
				ExpertiinfoSearch = jo.getExinlist();
				// A null or empty result list opens the no-results dialog and keeps the fragment
				// that is currently shown.
				if (ExpertiinfoSearch == null
						|| (ExpertiinfoSearch != null && ExpertiinfoSearch
								.size() == 0)) {
					logOut();
					break;
				}
				// A new instance replaces whatever tab fragment is showing; the tab label styling
				// is left unchanged.
				f4 = new New_Guidanceragment();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.fragment, f4);
				transaction.commit();
			}
			break;
		default:
			break;
		}
	}

	private void logOut() {

		// Both buttons only dismiss the dialog; it changes no state on this screen.
		MyAlertDialog dialog = new MyAlertDialog(New_CarveActivity.this);
		dialog.setMessage("没有符合条件的搜索结果，请查看其它!");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.showAlertDialog();
	}

}
