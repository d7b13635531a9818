/*
 * Hosts four prebuilt fragments in a ViewPager under a tab strip, and for roles 0 to 5 also shows
 * a notice icon with an unread count badge. onCreate fills listFragment, then attaches the
 * adapter, which reads that list by index and takes its tab titles from string resources in the
 * same order. The count request runs on a background thread and reports through handler as code
 * 201 (success) or 501 (failure). handleMessage then either writes the count into roundPoint or
 * hides it. roundPoint and isLog are only set inside the role branch, which is also the only place
 * the notice icon gets its click listener.
 */
package com.cysalio.mitenoapp.fpzx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestIntnoticeDTO;
import com.cysalio.mitenoapp.dto.ResponseIntnoticeDTO;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeInteActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.RoundPointView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolicyActivity extends BaseActivity {

	/**
	 * Position i here must match title i in MyPagerAdapter.catalogs, since getCount uses the title
	 * count (4) while getItem indexes this list.
	 */
	List<Fragment> listFragment = new ArrayList<Fragment>();

	private ViewPager pager;

	private MyPagerAdapter adapter;

	private CategoryTabStrip tabs;
	private ImageView img_back;
	private TextView txt_title;

	protected String noticeCount;
	private boolean isLog;
	private RoundPointView roundPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_detail_layout);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("扶贫资讯");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		// The list must be filled before pager.setAdapter, because the adapter reads this list
		// whenever a page is first needed.
		listFragment.add(ZCFGFragment.newInstance(1));
		listFragment.add(BehindScenesFragment.newInstance(2));
		listFragment.add(SHJDFragment.newInstance(3));
		listFragment.add(SBZSFragment.newInstance(4));

		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		pager = (ViewPager) findViewById(R.id.view_pager);

		adapter = new MyPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);
		tabs.setViewPager(pager);

		// Roles 0 to 5 get the notice bulletin in the title bar
		int role = application.getRole();
		if (role == 0
				|| role == 1
				|| role == 2
				|| role == 3
				|| role == 4
				|| role == 5) {
			RelativeLayout rle = (RelativeLayout) findViewById(R.id.title_bulletin);
			rle.setVisibility(View.VISIBLE);
			ImageView viewById = (ImageView) findViewById(R.id.img_titlenotice);
			viewById.setOnClickListener(listener);
			roundPoint = (RoundPointView) findViewById(R.id.notice_num);

			// Set before the request starts because the background thread reads it when building
			// the DTO.
			isLog = true;
			requestPolicyGetIntnotices();
		}

	}

	/**
	 * With no network this returns without sending any message, so no error toast appears.
	 */
	protected void requestPolicyGetIntnotices() {
		if (!NetState.isAvilable(PolicyActivity.this)) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestIntnoticeDTO dto = new RequestIntnoticeDTO();
				{
					dto.setLog(isLog);
					dto.setModuleCode("");
					dto.setModuleName("内部交流");
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());
					dto.setRegionId(application.getRegionCode());
				}

				Map<String, String> param = new HashMap<String, String>();
				// The whole DTO travels as one encoded form field named jsonData.
				param.put("jsonData", encoder(dto));
				System.out.println("param----" + param);
				try {
					String result = requestByPost("http://service.example/yulu/noticeUnlogNum.do",
							param);
					// A null or empty reply becomes code 501, the same as a failing result code or
					// an exception.
					if (null != result && !"".equals(result)) {
						ResponseIntnoticeDTO responeDto = decoder(result,
								ResponseIntnoticeDTO.class);
						if (responeDto.getResultCode() == 1) {
							Message message = Message.obtain();
							message.obj = responeDto;
							message.what = 201;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(501);
						}
					} else {
						handler.sendEmptyMessage(501);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(501);
				}
			}
		}).start();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_titlenotice:
				// roundPoint is non-null here, because this click is only wired in the same role
				// branch that assigns it.
				roundPoint.resetAfterDismiss();
				Intent noticeIntent = new Intent(PolicyActivity.this,
						NoticeInteActivity.class);
				startActivity(noticeIntent);
				break;
			}

		}
	};

	/**
	 * An inner class, so it reads the activity's listFragment and getString directly; getItem
	 * returns the prebuilt instances rather than creating new ones.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final List<String> catalogs = new ArrayList<String>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			catalogs.add(getString(R.string.category_zcfg));
			catalogs.add(getString(R.string.category_fpyw));
			catalogs.add(getString(R.string.category_shjd));
			catalogs.add(getString(R.string.category_sbzs));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return catalogs.get(position);
		}

		@Override
		public int getCount() {
			return catalogs.size();
		}

		@Override
		public Fragment getItem(int position) {
			return listFragment.get(position);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 201 carries the response DTO; every other code falls to the error toast.
		switch (msg.what) {
		case 201:
			if (msg.obj != null && msg.obj instanceof ResponseIntnoticeDTO) {
				ResponseIntnoticeDTO obj = (ResponseIntnoticeDTO) msg.obj;
				// The unread count arrives as the response's message string.
				noticeCount = obj.getMessage();
				bulletinBoard();
			}
			break;
		default:
			showMsg("网络错误！管理员公告请求失败");
			break;
		}
	}

	private void bulletinBoard() {

		// The exact string "0" hides the badge; any other value, such as "3", is shown as the
		// badge text.
		if (!"0".equals(noticeCount)) {

			roundPoint.setRoundPointViewListener(new RoundPointView.OnRoundPointViewListener() {
				@Override
				public void onFlagDismiss(RoundPointView view) {
				}
			});

			roundPoint.setText(noticeCount + "");
		} else {
			roundPoint.setVisibility(View.GONE);
		}

	}

}
