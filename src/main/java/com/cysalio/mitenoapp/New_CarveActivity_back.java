/*
 * Hosts a three-tab screen whose content area switches between two guidance fragments and one
 * course fragment, with a keyword search posted to a server. onCreate reads an optional push code,
 * and initView uses it to choose the starting tab. Tab clicks, that starting tab and search
 * results all go through replace, which swaps the fragment in R.id.fragment and picks a slide
 * direction by comparing the new tab index with the last one shown. The search runs on a worker
 * thread, and handleMessage turns its outcome into a new fragment or an error toast.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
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

import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.fragment.Carve_CourseFragment;
import com.cysalio.mitenoapp.fragment.New_Guidanceragment;
import com.cysalio.mitenoapp.widget.QryConditionDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class New_CarveActivity_back extends BaseActivity implements
		View.OnClickListener {
	// push code that selects the initial tab: 1005, 1016 or 1006
	private String nayige;
	private TextView txt_title;
	private ImageView img_back;
	private ImageView img_seahce;// 搜索
	private TextView tab_all;// 全部 收藏 视频

	private TextView tab_collect;
	private TextView tab_site;
	private List<Fragment> fragmentArry;
	private FragmentManager manager;
	private FragmentTransaction transaction;

	private LayoutInflater inflater;
	/**
	 * Set only when the search dialog's OK button is pressed, then read by the worker thread in
	 * seacher.
	 */
	private String farmername;// 用于查找的用户名

	/**
	 * Public static holder for the most recent search result list, overwritten on each successful
	 * search.
	 */
	public static List<Expertinfo> ExpertiinfoSearch;
	/**
	 * Tab index of the fragment last put on screen by replace; it starts at 0, matching the
	 * default first tab.
	 */
	private int oldTabIndex = 0;
	private int newTabIndex = 0;

	private Carve_CourseFragment cours;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_entrenavigation);

		Bundle bundle = getIntent().getExtras();
		// A bundle without a push code, or with any other value, leaves nayige null, so initView
		// falls to its default branch.
		if (bundle != null) {
			String push = bundle.getString("push");
			if ("1006".equals(push)) {
				nayige = "1006";
			} else if ("1016".equals(push)) {
				nayige = "1016";
			} else if ("1005".equals(push)) {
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
		img_seahce = (ImageView) findViewById(R.id.img_search);
		img_seahce.setVisibility(View.VISIBLE);
		img_seahce.setOnClickListener(listener);
		tab_all = (TextView) findViewById(R.id.tab_all);
		tab_collect = (TextView) findViewById(R.id.tab_collect);
		tab_site = (TextView) findViewById(R.id.tab_site);
		tab_all.setOnClickListener(this);
		tab_collect.setOnClickListener(this);
		tab_site.setOnClickListener(this);

		// Order matters: positions 0, 1 and 2 match the tab indexes used by changeTabState and
		// onClick. Positions 0 and 1 are separate instances, told apart only by the typeId
		// argument (1 or 2) that replace gives them.
		fragmentArry = new ArrayList<Fragment>();

		fragmentArry.add(new New_Guidanceragment());
		fragmentArry.add(new New_Guidanceragment());

		cours = new Carve_CourseFragment();
		fragmentArry.add(cours);

		if ("1006".equals(nayige)) {
			tab_site.setTextColor(Color.WHITE);
			tab_all.setTextColor(getResources().getColor(R.color.title_bg));
			tab_collect.setTextColor(getResources().getColor(R.color.title_bg));
			tab_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_left));

			tab_collect.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_centerr));
			tab_site.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_right));
			replace(R.id.fragment, cours, 2);
		} else if ("1016".equals(nayige)) {
			tab_collect.setTextColor(Color.WHITE);
			tab_all.setTextColor(getResources().getColor(R.color.title_bg));
			tab_site.setTextColor(getResources().getColor(R.color.title_bg));

			tab_collect.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_center));
			tab_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_left));
			tab_site.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_right));
			replace(R.id.fragment, fragmentArry.get(1), 1, 2);
		} else if ("1005".equals(nayige)) {
			tab_all.setTextColor(Color.WHITE);
			tab_collect.setTextColor(getResources().getColor(R.color.title_bg));
			tab_site.setTextColor(getResources().getColor(R.color.title_bg));
			tab_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_left));
			tab_collect.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_centerr));
			tab_site.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_right));
			replace(R.id.fragment, fragmentArry.get(0), 0, 1);
		} else if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
			manager = getSupportFragmentManager();
			transaction = manager.beginTransaction();

			Fragment fragment = fragmentArry.get(0);
			Bundle bundle = new Bundle();
			bundle.putInt("typeId", 1);
			fragment.setArguments(bundle);
			transaction.add(R.id.fragment, fragment);
			transaction.commit();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_back) {
				finish();
			} else if (v.getId() == R.id.img_search) {
				// 搜索
				showSearchDialog();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches do the same thing, so any result for request 111 marks the course fragment
		// for refresh, whatever the resultCode.
		if (requestCode == 111 && resultCode == 222) {
			// 刷新列表页
			cours.setFresh(true);
		} else if (requestCode == 111) {
			cours.setFresh(true);
		}

	}

	/**
	 * Swaps in fragment at tab position index and gives it a typeId argument unless typeId is -11.
	 * A fragment that is already added is skipped entirely, so tapping the current tab does
	 * nothing. Example: going from tab 0 to tab 2 slides the new fragment in from the right; going
	 * back to 0, or staying at 0 as after a search, uses the left-enter animation.
	 */
	private void replace(int contentId, Fragment fragment, int index, int typeId) {
		if (!fragment.isAdded()) {
			changeTabState(index);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			if (typeId != -11) {
				Bundle bundle = new Bundle();
				bundle.putInt("typeId", typeId);
				fragment.setArguments(bundle);
			}
			if (newTabIndex > oldTabIndex) {
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_slide_right_enter,
						R.anim.fragment_slide_left_exit);
			} else {
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_slide_left_enter,
						R.anim.fragment_slide_right_exit);
			}
			// commitAllowingStateLoss does not throw if the activity's state was already saved,
			// which matters because this overload also runs from handleMessage after a background
			// request.
			fragmentTransaction.replace(contentId, fragment).commitAllowingStateLoss();
			// Recorded only after a real swap, so a skipped call leaves the slide direction of the
			// next swap unchanged.
			oldTabIndex = newTabIndex;
		}
	}

	/**
	 * Same swap as the four-argument form but sets no arguments, and commits with commit, which
	 * throws if the state was already saved. It is used only for the course fragment.
	 */
	private void replace(int contentId, Fragment fragment, int index) {
		if (!fragment.isAdded()) {
			changeTabState(index);
			System.out.println("newIndex:" + newTabIndex + ",oldIndex:"
					+ oldTabIndex);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			if (newTabIndex > oldTabIndex) {
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_slide_right_enter,
						R.anim.fragment_slide_left_exit);
			} else {
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_slide_left_enter,
						R.anim.fragment_slide_right_exit);
			}
			fragmentTransaction.replace(contentId, fragment).commit();
			oldTabIndex = newTabIndex;
		}

	}

	// 点击 切换状态
	private void changeTabState(int index) {
		// replace reads newTabIndex right after this call to choose the animation, so this
		// assignment must come first. Only the text colours change here; callers set the
		// backgrounds.
		newTabIndex = index;
		switch (index) {
		case 0:
			// 全部
			tab_all.setTextColor(Color.WHITE);
			tab_collect.setTextColor(getResources().getColor(R.color.title_bg));
			tab_site.setTextColor(getResources().getColor(R.color.title_bg));
			break;
		case 1:
			// 收藏
			tab_all.setTextColor(getResources().getColor(R.color.title_bg));
			tab_collect.setTextColor(Color.WHITE);
			tab_site.setTextColor(getResources().getColor(R.color.title_bg));
			break;
		case 2:
			// 视频
			tab_all.setTextColor(getResources().getColor(R.color.title_bg));
			tab_collect.setTextColor(getResources().getColor(R.color.title_bg));
			tab_site.setTextColor(Color.WHITE);
			break;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_all:
			// 点击全部
			tab_all.setTextColor(Color.WHITE);
			tab_collect.setTextColor(getResources().getColor(R.color.title_bg));
			tab_site.setTextColor(getResources().getColor(R.color.title_bg));

			tab_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_left));
			tab_collect.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_centerr));
			tab_site.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_right));
			// The background drawables are set here rather than in changeTabState, so they change
			// even when replace skips an already shown fragment.
			replace(R.id.fragment, fragmentArry.get(0), 0, 1);
			break;
		case R.id.tab_collect:
			// 点击收藏

			tab_collect.setTextColor(Color.WHITE);
			tab_all.setTextColor(getResources().getColor(R.color.title_bg));
			tab_site.setTextColor(getResources().getColor(R.color.title_bg));

			tab_collect.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_center));
			tab_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_left));
			tab_site.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_right));
			// The second guidance fragment receives typeId 2, which distinguishes it from the
			// first one's typeId 1.
			replace(R.id.fragment, fragmentArry.get(1), 1, 2);

			break;
		case R.id.tab_site:
			// 点击视频
			tab_site.setTextColor(Color.WHITE);
			tab_all.setTextColor(getResources().getColor(R.color.title_bg));
			tab_collect.setTextColor(getResources().getColor(R.color.title_bg));

			tab_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_left));
			tab_collect.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabwhite_centerr));
			tab_site.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tabblue_right));

			// The course fragment gets no typeId argument, so it keeps whatever arguments it was
			// created with.
			replace(R.id.fragment, fragmentArry.get(2), 2);

			break;

		}

	}

	private void showSearchDialog() {
		inflater = LayoutInflater.from(this);
		// The dialog view is inflated with a null parent, so the search field is looked up on this
		// new view rather than on the activity layout.
		View contentView = inflater.inflate(R.layout.qry_farmers1, null);
		final EditText txt_query = (EditText) contentView
				.findViewById(R.id.txt_query);
		QryConditionDialog dialog = new QryConditionDialog(this, contentView);
		dialog.setClickListener(new QryConditionDialog.ClickListener() {

			@Override
			public void onOKClick(View view) {
				farmername = txt_query.getText().toString();
				// The text is read on the main thread into farmername before the worker thread
				// starts; an empty string is still sent as the search word.
				seacher();
			}

			@Override
			public void onCancelClick(View view) {

			}
		});
		dialog.show();

	}

	/**
	 * 查询专家
	 */
	private void seacher() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestExpertDTO request = new RequestExpertDTO();
				request.setSearword(farmername);
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());

				HashMap<String, String> param = new HashMap<String, String>();
				// encoder serialises the request object, and it is sent as the single jsonData
				// form field.
				param.put("jsonData", encoder(request));
				try {
					String result = requestByPost(
							"http://app.example/yulu/searchword.do", param);
					System.out.println("seacherresulr--" + result);
					// A null or empty response sends -100. A response whose resultCode is not 1
					// sends no message, so the screen stays unchanged.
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
					// Any failure during the request or decoding, including a null dto, sends
					// -300.
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();

	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (msg.obj == null) {

			} else if (msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO responseExpertDTO = (ResponseExpertDTO) msg.obj;
				// The list is stored in the static field before the new fragment is created, so it
				// is already set when that fragment appears.
				ExpertiinfoSearch = responseExpertDTO.getExinlist();
				// A freshly created fragment is never added, so this swap always happens. It
				// highlights tab 0 and passes typeId 0, which differs from the 1 and 2 used by the
				// tabs.
				replace(R.id.fragment, new New_Guidanceragment(), 0, 0);
			}
			break;
		case -300:
			showMsg("网络异常,请重试！");
			break;
		case -100:
			showMsg("网络异常,请重试！");
			break;

		default:
			break;
		}

	}

	public void onResume() {
		super.onResume();
		// The analytics onResume and onPause calls are paired across the activity lifecycle so
		// each visible period is recorded.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
