/*
 * Shows a paged, searchable list of courses fetched from the server and opens a detail screen for
 * a tapped course. The initial load, pull-to-refresh and the search icon all request page 0 with
 * isLoadMore false, while load-more increments pageIndex and sets isLoadMore. loadData runs the
 * request on a two-thread pool and reports back through the handler with code 100, -100 or -101.
 * handleMessage then either appends to or replaces courseInfos. pageIndex and isLoadMore are
 * fields that the background task reads when it runs, so their values at that moment decide the
 * request.
 */
package com.cysalio.mitenoapp.carve.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.CourseManagerAdapter;
import com.cysalio.mitenoapp.dto.RequestCourseInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseInfoDTO;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.query.CourseQuery;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CourseManagerActivity extends BaseActivity {
	private List<CourseInfo> courseInfos;
	private ImageView img_back, img_search;
	private MyPullToListView listview;
	private CourseManagerAdapter adapter;
	private TextView edt_search, emptyTxt;
	/**
	 * Zero-based page number sent to the server; load-more raises it by one, and refresh or search
	 * resets it to 0.
	 */
	private int pageIndex = 0;
	private ExecutorService service = Executors.newFixedThreadPool(2);
	/**
	 * Tells handleMessage whether a successful response is appended (true) or replaces the current
	 * list (false).
	 */
	private boolean isLoadMore = false;
	private TextView txt_title;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.course_manager_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("课程管理");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		edt_search = (TextView) findViewById(R.id.txt_popupwindow_info);
		edt_search.setHint("输入课程名称...");
		img_search = (ImageView) findViewById(R.id.img_popupwindow_search);
		img_search.setOnClickListener(listener);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		RelativeLayout emptyLayout = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// Only picks the placeholder text for the empty view; loadData checks connectivity again
		// before requesting.
		if(NetState.isAvilable(this)){
			emptyTxt.setText("加载中...");
		}else{
			emptyTxt.setText("没有有效的网络连接！");
		}
		listview = (MyPullToListView) findViewById(R.id.list_course);
		courseInfos = new ArrayList<CourseInfo>();
		adapter = new CourseManagerAdapter(this, courseInfos);
		listview.setAdapter(adapter);
		listview.setEmptyView(emptyLayout);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// position is offset by the list's header row
				CourseInfo c = courseInfos.get(arg2 - 1);
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("cm_couse", c);
				intent.setClass(CourseManagerActivity.this,
						CourseMCourseActivity.class);
				intent.putExtras(b);
				startActivity(intent);

			}
		});

		listview.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isLoadMore = false;
				pageIndex = 0;
				loadData();
			}
		});
		listview.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isLoadMore = true;
				pageIndex++;
				loadData();
			}
		});
		// First load uses the same state as a refresh: page 0, replace mode.
		loadData();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Search starts again from the first page, and the task in loadData reads the filter
			// text from edt_search.
			if (v.getId() == R.id.img_popupwindow_search) {
				isLoadMore = false;
				pageIndex = 0;
				loadData();
			} else if (v.getId() == R.id.img_back) {
				finish();
			}
		}
	};

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// 100 carries the decoded response; -100 means the reply did not decode or its result code
		// was not 1; -101 means no network or no reply body.
		case 100:
			if (msg.obj instanceof ResponseCourseInfoDTO) {
				ResponseCourseInfoDTO courseInfoDTO = (ResponseCourseInfoDTO) msg.obj;
				if (isLoadMore) {
					courseInfos.addAll(courseInfoDTO.getCourseInfos());
				} else {
					courseInfos.clear();
					courseInfos.addAll(courseInfoDTO.getCourseInfos());
				}
				adapter.notifyDataSetChanged();
				emptyTxt.setText("");
			}
			break;
		case -100:
			showMsg("网络异常加载失败！");
			emptyTxt.setText("网络异常");
			break;
		case -101:
			showMsg("网络异常数据拉取失败！");
			emptyTxt.setText("网络异常");
			break;
		}
		// Runs for every message code, so the pull-to-refresh indicator always stops, even after a
		// failure.
		dissmissProgress();
		listview.onRefreshComplete();
	}

	private void loadData() {
		if(!NetState.isAvilable(CourseManagerActivity.this)){
			// Undoes the increment from onLoadMore (for example page 2 back to 1), so the next
			// load-more asks for the same page instead of skipping it.
			if (isLoadMore && pageIndex > 0) {
				pageIndex--;
			}
			// Goes through the handler rather than showing the error directly, so handleMessage
			// also ends the refresh indicator.
			handler.sendEmptyMessage(-101);
			return ;
		}
		service.execute(new Runnable() {

			@Override
			public void run() {

				RequestCourseInfoDTO rcs = new RequestCourseInfoDTO();
				CourseQuery cq = new CourseQuery();
				cq.setRegionId(application.getRegionCode());
				// Read when the pooled task executes, not when it was submitted.
				cq.setPageIndex(pageIndex);
				String name = edt_search.getText().toString();
				// An empty search box sends a null title instead of an empty string.
				cq.setTitle("".equals(name) || name == null ? null : name);
				cq.setPageSize(15);
				rcs.setCourseQuery(cq);
				rcs.setDeviceId(application.getDeviceId_2());
				rcs.setUserId(application.getUserId_2());
				String data = requestByPost(
						"http://app.service.example/yulu/getCourses.do",
						encoder(rcs));
				if (data != null) {
					ResponseCourseInfoDTO rcw = decoder(
							data, ResponseCourseInfoDTO.class);
					// Only result code 1 counts as success; a null decode or any other code is
					// reported as -100.
					if (rcw != null && rcw.getResultCode() == 1) {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = rcw;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					handler.sendEmptyMessage(-101);
				}
			}
		});
	}
}
