/*
 * Lists training courses page by page in a pull-to-refresh list and opens a course's details when
 * one is tapped. initpager builds a paged query from the current page_info and isLog fields and
 * sends it on a background thread. The outcome comes back as code 511 with the response, or as
 * -511 when there is no network, the reply is empty or the result code is not 1. handleMessage
 * either replaces or appends rows depending on isLoadMore, and steps page_info back after a failed
 * load-more. Refresh resets to page 0, load-more advances one page, and onResume reloads page 0
 * each time the screen returns.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.CourseAdapter;
import com.cysalio.mitenoapp.dto.RequestCourseInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseInfoDTO;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.query.CourseQuery;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程培训
 */
public class CourseActivity extends BaseActivity {
	private ImageView img_more;
	private ImageView img_back;
	private TextView txt_title;
	private List<CourseInfo> infos;
	private MyPullToListView listView;
	private CourseAdapter adapter;
	/**
	 * Copied into each request; set true before the first load in onCreate and cleared by refresh
	 * and load-more, while onResume leaves it as it is.
	 */
	private boolean isLog;
	/**
	 * Page index sent with each request; reset to 0 by refresh and resume and incremented before
	 * each load-more.
	 */
	private int page_info = 0;
	/**
	 * Tells handleMessage whether to append the reply to infos or to replace it.
	 */
	private boolean isLoadMore = false;
	private TextView txt_Courtitle;
	private TextView txt_cour_Content;
	private TextView txt_cour_State;

	// 签到按钮
	private Button btn_SignA;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_back) {
				finish();
			} else if (v.getId() == R.id.img_more) {
				showCourseManaPopuWindow(v);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		img_more = (ImageView) findViewById(R.id.img_more);
		// The manage menu is made visible and clickable only for roles other than 7, 8, 4 and 5.
		if (application.getRole() != 7 && application.getRole() != 8
				&& application.getRole() != 4 && application.getRole() != 5) {
			img_more.setOnClickListener(listener);
			img_more.setVisibility(View.VISIBLE);
		}
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_Courtitle = (TextView) findViewById(R.id.txt_Courtitle);
		txt_cour_Content = (TextView) findViewById(R.id.txt_cour_Content);
		txt_cour_State = (TextView) findViewById(R.id.txt_cour_State);
		txt_title = (TextView) findViewById(R.id.txt_title);

		btn_SignA = (Button) findViewById(R.id.btn_SignA);

		btn_SignA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CourseActivity.this, ZXingMActivity.class);
				startActivity(intent);
			}
		});

		txt_title.setText("课程培训");
		listView = (MyPullToListView) findViewById(R.id.list_Course);
		infos = new ArrayList<CourseInfo>();
		adapter = new CourseAdapter(CourseActivity.this, infos);
		isLog = true;
		// This first load goes out with isLog true; onResume, which follows onCreate, then
		// requests page 0 again.
		initpager();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from the first page and makes the reply replace the list.
				page_info = 0;
				isLoadMore = false;
				isLog = false;
				initpager();
			}
		});
		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; if the request fails, handleMessage
				// steps it back.
				page_info++;
				isLoadMore = true;
				isLog = false;
				initpager();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟来计算用户使用基本功能界面的时长
		MobclickAgent.onResume(this);
		// Each return to the screen reloads page 0 and replaces the list, so rows added by earlier
		// load-more calls are dropped.
		page_info = 0;
		isLoadMore = false;
		initpager();
	}

	/**
	 * listview里item点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CourseInfo info = (CourseInfo) listView.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.setClass(CourseActivity.this, CourseInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("jsonData", info);
			// The state is sent both inside the serialized CourseInfo and as its own extra,
			// together with course set to true.
			bundle.putInt("state", info.getState());
			bundle.putBoolean("course", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	private void initpager() {
		// With no network nothing is requested and a failure message is posted, the same as for a
		// failed request.
		if (NetState.isAvilable(CourseActivity.this)) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					RequestCourseInfoDTO e = new RequestCourseInfoDTO();
					e.setDeviceId(application.getDeviceId_2());
					e.setUserId(application.getUserId_2());
					// The fields are read when the worker thread runs, so the values set just
					// before initpager are the ones sent.
					e.setLog(isLog);
					e.setModuleCode("1006");
					e.setModuleName("培训管理");
					CourseQuery ceQuery =new CourseQuery();
					ceQuery.setPageIndex(page_info);
					// Each page holds ten courses.
					ceQuery.setPageSize(10);
					ceQuery.setRegionId(application.getRegionCode());
					ceQuery.setRePhone(application.getLoginName());
					e.setCourseQuery(ceQuery);

					String methodName = "getCourseInfos.do";
					String actionUrl = "http://app.service.example/yulu/" + methodName;
					String result = requestByPost(actionUrl,
							encoder(e));
					System.out.println("result----"+result);
					// A null or empty reply is reported as -511 without decoding.
					if (result != null && !"".equals(result)) {
						ResponseCourseInfoDTO info = decoder(result,
								ResponseCourseInfoDTO.class);
						if (info != null && info.getResultCode() == 1) {
							Message m = new Message();
							m.what = 511;
							m.obj = info;
							handler.sendMessage(m);
						} else {
							handler.sendEmptyMessage(-511);
						}
					} else {
						handler.sendEmptyMessage(-511);
					}
				}
			});
			thread.start();
		} else {
			handler.sendEmptyMessage(-511);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 511:
			if (msg.obj != null && msg.obj instanceof ResponseCourseInfoDTO) {
				ResponseCourseInfoDTO info = (ResponseCourseInfoDTO) msg.obj;
				List<CourseInfo> infoList = info.getCourseInfos();
				// A null list and an empty list both show the no-more message, but only a non-null
				// list changes infos; an empty list on a refresh clears the rows.
				if (infoList == null
						|| (infoList != null && infoList.size() == 0)) {
					showMsg("没有更多信息!");
				}
				if (infoList != null) {
					if (!isLoadMore) {
						infos.clear();
						infos.addAll(infoList);
					} else {
						infos.addAll(infoList);
					}
					adapter.notifyDataSetChanged();
				}
				// Both completion calls run whatever gesture started the load, so the refresh and
				// load-more indicators are reset together.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
			}
			break;
		case -511:
			// Undoes the increment from onLoadMore so the next load-more asks for the same page
			// again; for example, a failed request for page 3 leaves page_info at 2. The page_info
			// > 0 check keeps it from going below 0.
			if (isLoadMore && page_info > 0) {
				page_info--;
			}
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
			showMsg("网络异常，请稍后再试");
			break;
		default:
			// Any other code only shows a message; the list and paging state stay unchanged.
			showMsg("网络异常，请稍后再试！");
			break;
		}
		dissmissProgress();
	}
	/**右上角管理下拉菜单*/
	private void showCourseManaPopuWindow(View v){
		List<HashMap<String,String>> menudata = new ArrayList<HashMap<String,String>>();
		// menucode and menuname are parallel arrays: index i of each makes one menu row, and the
		// click handler matches on the code text shown in that row's menuCode view.
		String[] menucode = new String[] {"manager"};
		String[] menuname= new String[] {"管理查询"};
		for (int i = 0; i < menucode.length; i++) {
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("code", menucode[i]);
			map.put("name", menuname[i]);
			
			menudata.add(map);
		}
		MyMenuPopuWindow menu=new MyMenuPopuWindow(CourseActivity.this, menudata);
		menu.setMenuItemClickListener(new MyMenuPopuWindow.OnMenuItemClickListener() {

			@Override
			public void OnMenuItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView txtCode = (TextView) view.findViewById(R.id.menuCode);
				String code= txtCode.getText().toString();
				if("manager".equals(code)){
					Intent intent =new Intent(CourseActivity.this,CourseManagerActivity.class);
					startActivity(intent);
				}
			}
			
		});
		menu.showMenuWindow(v);
	}
	// 友盟来计算用户使用基本功能界面的时长
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
