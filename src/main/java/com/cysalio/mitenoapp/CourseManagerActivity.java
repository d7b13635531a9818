/*
 * Shows a pageable list of courses for the user's region, fetched from a server and filtered by
 * the search box text. Every fetch goes through loadData, which builds the request on a worker
 * thread and posts the outcome to the handler. handleMessage then appends to or replaces
 * courseInfos, the list shared with the adapter, and resets the progress dialog and the
 * pull-to-refresh state. The first load, refresh and search set isLoadMore false and pageIndex 0.
 * Load-more sets isLoadMore true and advances pageIndex before calling loadData.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.CourseManagerAdapter;
import com.cysalio.mitenoapp.dto.RequestCourseInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseInfoDTO;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.query.CourseQuery;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CourseManagerActivity extends BaseActivity {
	private MyPullToListView listview;
	private ImageView img_search;
	private ImageView img_back;
	private TextView edt_search;
	private TextView txt_title;

	/**
	 * Only load-more increments this, and refresh or search reset it to 0; loadData steps it back
	 * when the network is down.
	 */
	private int pageIndex = 0; // 页码
	private List<CourseInfo> courseInfos;
	private CourseManagerAdapter adapter;
	private TextView emptyTxt;

	/**
	 * Requests run here so the network call and decoding stay off the UI thread; results come back
	 * only through the handler.
	 */
	private ExecutorService service = Executors.newFixedThreadPool(2);
	// 默认从首页开始
	private boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// The empty view's text is chosen once here from connectivity; handleMessage later clears
		// it or replaces it with an error text.
		if (NetState.isAvilable(this))
			emptyTxt.setText("加载中...");
		else
			emptyTxt.setText("没有有效的网络连接！");

		// 获取ListView对象
		listview = (MyPullToListView) findViewById(R.id.list_course);

		// 创建数据源
		courseInfos = new ArrayList<CourseInfo>();

		adapter = new CourseManagerAdapter(this, courseInfos);
		listview.setAdapter(adapter);
		listview.setEmptyView(view);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取课程信息
				CourseInfo couse = courseInfos.get(position - 1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The whole CourseInfo is passed as a Serializable extra under key cm_couse for
				// CourseMCourseActivity to read.
				bundle.putSerializable("cm_couse", couse);
				intent.setClass(CourseManagerActivity.this,
						CourseMCourseActivity.class);
				intent.putExtras(bundle);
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
				// 加载更多
				isLoadMore = true;
				// The page advances before the request; if the network is down, loadData steps it
				// back so the next attempt asks for the same page.
				pageIndex++;
				loadData();
			}
		});
		loadData();
	}

	// 接受工作线程，更新UI
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// Only a decoded response with result code 1 is sent with what 100, as built in
			// loadData.
			if (msg.obj instanceof ResponseCourseInfoDTO) {
				ResponseCourseInfoDTO courseInfoDTO = (ResponseCourseInfoDTO) msg.obj;
				if (isLoadMore) {// 加载更多
					courseInfos.addAll(courseInfoDTO.getCourseInfos());
				} else {
					// 清空数据源
					courseInfos.clear();
					// 全量覆盖
					courseInfos.addAll(courseInfoDTO.getCourseInfos());
				}
				adapter.notifyDataSetChanged();// 更新适配器
				// Clearing the text leaves the empty view blank when the server returns no
				// courses.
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

		default:
			break;
		}
		// Runs for every message, including errors and unknown codes, so each load ends with the
		// progress dialog closed and the refresh header reset.
		dissmissProgress();
		listview.onRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_popupwindow_search) {
				// A search restarts from page 0 and replaces the list, using the current search
				// box text.
				isLoadMore = false;
				pageIndex = 0;
				loadData();
			} else if (v.getId() == R.id.img_back) {
				CourseManagerActivity.this.finish();
			}
		}
	};

	private void loadData() {
		if (NetState.isAvilable(CourseManagerActivity.this)) {
			this.showProgress("正在加载数据，请耐心等待...");
			service.execute(new Runnable() {// 放入线程池中异步请求和解析数据
						@Override
						public void run() {

							// 封装一个查询条件
							RequestCourseInfoDTO courseInfoDTO = new RequestCourseInfoDTO();
							CourseQuery courseQuery = new CourseQuery();
							courseQuery.setRegionId(application.getRegionCode());
							courseQuery.setPageIndex(pageIndex);
							String title = edt_search.getText().toString();
							// An empty search box is sent as a null title instead of an empty
							// string.
							if ("".equals(title) || title == null) {
								title = null;
							}
							courseQuery.setTitle(title);
							// Each request asks for 15 courses.
							courseQuery.setPageSize(15);
							courseInfoDTO.setCourseQuery(courseQuery);
							courseInfoDTO.setDeviceId(application
									.getDeviceId_2());
							courseInfoDTO.setUserId(application.getUserId_2());

							String result = requestByPost("http://app.courses.example/yulu/getCourses.do",
									encoder(courseInfoDTO));

							if (result != null) {
								ResponseCourseInfoDTO responseCourseInfoDTO = decoder(
										result, ResponseCourseInfoDTO.class);
								// A null decode or any result code other than 1 is reported as
								// -100; a null response body is reported as -101.
								if (responseCourseInfoDTO != null
										&& responseCourseInfoDTO.getResultCode() == 1) {// 数据拉取正常，更新UI
									Message message = new Message();
									message.what = 100;
									message.obj = responseCourseInfoDTO;
									handler.sendMessage(message);
								} else
									// 数据出现异常
									handler.sendEmptyMessage(-100);
							} else
								// 网络异常
								handler.sendEmptyMessage(-101);
						}
					});
		} else {
			// Offline, undo the load-more page step so pageIndex still names the last page shown,
			// then report -101 through the same handler path.
			if (isLoadMore && pageIndex > 0) {
				pageIndex--;
			}
			handler.sendEmptyMessage(-101);
		}
	}

}
