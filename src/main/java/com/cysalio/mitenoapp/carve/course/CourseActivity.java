/*
 * Lists training courses for the current user in a pull-to-refresh list, paging ten rows at a time
 * with a zero-based page_info. initpager() builds a query from page_info, region and login name,
 * then posts it on a worker thread. The worker sends 511 with the decoded response, or -511 on any
 * failure, to handleMessage, which replaces or appends rows according to isLoadMore. Refresh and
 * onResume restart at page 0, while load-more advances the page and rolls it back on failure.
 */
package com.cysalio.mitenoapp.carve.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.CourseAdapter;
import com.cysalio.mitenoapp.carve.ZXingMActivity;
import com.cysalio.mitenoapp.dto.RequestCourseInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseInfoDTO;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.query.CourseQuery;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseActivity extends BaseActivity {
	
	private ImageView img_back, img_more;
	private TextView txt_title,txt_Courtitle,txt_cour_Content,txt_cour_State;
	private List<CourseInfo> infos;
	private MyPullToListView listView;
	private CourseAdapter adapter;
	private boolean isLog;
	/**
	 * Zero-based page index sent as pageIndex; refresh and onResume reset it to 0.
	 */
	private int page_info = 0;
	/**
	 * Chooses whether an arriving page is appended (true) or replaces the rows (false), and
	 * whether a failure rolls page_info back.
	 */
	private boolean isLoadMore = false;
	private Button btn_SignA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		img_more = (ImageView) findViewById(R.id.img_more);
		// Roles 4, 5, 7 and 8 do not get the more button shown or wired here; every other role
		// does.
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
			public void onClick(View view) {
				 Intent intent=new Intent();
				 intent.setClass(CourseActivity.this,ZXingMActivity.class);
			     startActivity(intent);
			}
		});
		 
		txt_title.setText("课程培训");
		listView = (MyPullToListView) findViewById(R.id.list_Course);
		infos = new ArrayList<CourseInfo>();
		adapter = new CourseAdapter(this, infos);
		isLog = true;
		initpager();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			public void onRefresh() {
				page_info = 0;
				isLoadMore = false;
				isLog = false;
				initpager();
			}
		});
		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			public void onLoadMore() {
				page_info += 1;
				isLoadMore = true;
				isLog = false;
				initpager();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the first display sends a second page-0 request. Each
		// return to this screen reloads page 0 and replaces the list.
		page_info = 0;
		isLoadMore = false;
		initpager();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Reads the row from listView rather than parent. The course, its state and
			// course=true go to CourseInfoActivity.
			CourseInfo courseInfo = (CourseInfo) listView.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.setClass(CourseActivity.this, CourseInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("jsonData", courseInfo);
			bundle.putInt("state", courseInfo.getState());
			bundle.putBoolean("course", true);
			intent.putExtras(bundle);
			startActivity(intent); 
		}
	};

	private void initpager() {
		if (!NetState.isAvilable(this)) {
			// Being offline is reported through the same -511 path as a server failure, so a
			// pending load-more is rolled back there.
			handler.sendEmptyMessage(-511);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				RequestCourseInfoDTO dto = new RequestCourseInfoDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setLog(isLog);
				//当前模块
				dto.setModuleCode("1006");
				dto.setModuleName("培训管理");
				CourseQuery courseQuery = new CourseQuery();
				courseQuery.setPageIndex(page_info);
				// Each request asks for page_info with 10 rows, filtered by the user's region code
				// and login name.
				courseQuery.setPageSize(10);
				courseQuery.setRegionId(application.getRegionCode());
				courseQuery.setRePhone(application.getLoginName());
				dto.setCourseQuery(courseQuery);
				String result = requestByPost("http://app.agri-service.example/yulu/getCourseInfos.do",
						encoder(dto));
				System.out.println("result----"+result);
				if (null != result && !"".equals(result)) {
					ResponseCourseInfoDTO infoDTO = decoder(result,
							ResponseCourseInfoDTO.class);
					// A null decode, or any resultCode other than 1, counts as a failure.
					if (infoDTO != null && infoDTO.getResultCode() == 1) {
						Message msg = new Message();
						msg.what = 511;
						msg.obj = infoDTO;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-511);
					}
				} else {
					handler.sendEmptyMessage(-511);
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 511:
			if (null != msg.obj
					&& msg.obj instanceof ResponseCourseInfoDTO) {
				ResponseCourseInfoDTO infoDTO = (ResponseCourseInfoDTO) msg.obj;
				List<CourseInfo> list = infoDTO.getCourseInfos();
				// A missing or empty list still shows the notice. An empty list on refresh also
				// clears the rows, while a null list leaves them untouched.
				if (null == list || (list != null && list.size() == 0)) {
					showMsg("没有更多信息!");
				}
				if (null != list) {
					// Refresh or onResume (isLoadMore false) replaces the rows; load-more appends
					// to them.
					if (!isLoadMore) {
						infos.clear();
						infos.addAll(list);
					} else {
						infos.addAll(list);
					}
					adapter.notifyDataSetChanged();
				}
				// Both indicators are completed on a successful response. The -511 path completes
				// them as well.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
			}
			break;
		case -511:
			// Undoes the load-more step: page 0, then load-more to 1, then a failure brings it
			// back to 0. A refresh failure at page 0 leaves it at 0.
			if (isLoadMore && page_info > 0) {
				page_info--;
			}
			showMsg("网络异常，请稍后再试");
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
			break;
		default:
			showMsg("网络异常，请稍后再试！");
			break;
		}
		// Closes the progress indicator after every message code, success or failure.
		dissmissProgress();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.img_back) {
				finish();
			} else if (v.getId() == R.id.img_more) {
				showCourseManaPopuWindow(v);
			} 
		}
	};

	private void showCourseManaPopuWindow(View v) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// codes and names are parallel arrays and must have equal length; each index becomes one
		// menu entry map with code and name keys.
		String codes[] = {"manager"};
		String names[] = {"管理查询"};
		for (int i=0; i<codes.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", codes[i]);
			map.put("name", names[i]);
			list.add(map);
		}
		MyMenuPopuWindow popuWindow = new MyMenuPopuWindow(this, list);
		popuWindow.setMenuItemClickListener(new MyMenuPopuWindow.OnMenuItemClickListener() {
			public void OnMenuItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The menu item is identified by the code text in its menuCode view, not by its
				// position.
				String code = ((TextView) view.findViewById(R.id.menuCode)).getText().toString();
				if ("manager".equals(code)) {
					startActivity(new Intent(CourseActivity.this, CourseManagerActivity.class));
				}
			}
		});
		popuWindow.showMenuWindow(v);
	}
}
