/*
 * Shows the course-training list in a pull-to-refresh list view, fetching pages of ten from the
 * server on a background thread. initpager builds the request and reports back through handler
 * with 511 and the response, or with -511 on any failure. handleMessage then replaces or extends
 * infos, which the adapter shares, or rolls the page back. page_info and isLoadMore are set by the
 * refresh, load-more and onResume paths before each call, and handleMessage reads them when the
 * reply arrives. A management menu is offered only to some roles, and tapping a row or the scan
 * button opens other activities.
 */
package com.cysalio.mitenoapp.carve.carvefragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.carve.course.CourseInfoActivity;
import com.cysalio.mitenoapp.carve.course.CourseManagerActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.carve.ZXingMActivity;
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
 * @Package com.cysalio.mitenoapp
 * @ClassName: Carve_CourseFragment
 * @Description: 课程培训
 */
public class Carve_CourseFragment extends BaseFragment {

	private View rootView;
	private ImageView img_back;// 返回
	private TextView txt_title, txt_Courtitle, txt_cour_Content, txt_cour_State;
	private Button btn_SignA;// 扫码签到
	private CourseAdapter adapter;
	/**
	 * Same list instance the adapter was built with; handleMessage changes it in place and then
	 * notifies the adapter, so it must not be reassigned.
	 */
	private List<CourseInfo> infos;
	// 标识:判断发出的是否为数据统计的数据
	private boolean isLog;
	/**
	 * Zero-based page index sent as the query's pageIndex; refresh and onResume reset it to 0 and
	 * load-more adds one.
	 */
	private int page_info = 0;// 页数
	private boolean isLoadMore = false;// 判断是否为加载更多
	private ImageView img_more;
	private MyPullToListView listView;
	private boolean fresh;
	/**
	 * Passed to the Umeng page start in onResume and page end in onPause so the two calls pair up.
	 */
	private final String mPageName = "Carve_CourseFragment";

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.tab03, null);
		img_back = (ImageView) rootView.findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		img_more = (ImageView) rootView.findViewById(R.id.img_more);// 课程管理
		// For roles 7, 8, 4 and 5 the manage button is neither given a listener nor made visible
		// here; any other role value gets both.
		if (application.getRole() != 7
				&& application.getRole() != 8
				&& application.getRole() != 4
				&& application.getRole() != 5) {// 根据身份验证是否显示
			img_more.setOnClickListener(listener);
			img_more.setVisibility(View.VISIBLE);
		}

		txt_title = (TextView) rootView.findViewById(R.id.txt_title);
		txt_Courtitle = (TextView) rootView.findViewById(R.id.txt_Courtitle);
		txt_cour_Content = (TextView) rootView
				.findViewById(R.id.txt_cour_Content);
		txt_cour_State = (TextView) rootView.findViewById(R.id.txt_cour_State);
		txt_title = (TextView) rootView.findViewById(R.id.txt_title);
		btn_SignA = (Button) rootView.findViewById(R.id.btn_SignA);
		btn_SignA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(getActivity(), ZXingMActivity.class);
				startActivity(intent);
			}
		});
		txt_title.setText("课程培训");

		listView = (MyPullToListView) rootView.findViewById(R.id.list_Course);

		infos = new ArrayList<CourseInfo>();
		adapter = new CourseAdapter(getActivity(), infos);

		MobclickAgent.onEvent(getActivity(), "1006");

		// The first load sends isLog true; refresh and load-more set it false, and onResume reuses
		// whatever value the field last held.
		isLog = true;
		initpager(isLog, page_info);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// Pull-to-refresh reloads page 0, and because isLoadMore is false, handleMessage replaces
		// the list instead of appending.
		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page_info = 0;// 从第一页再次开始
				isLoadMore = false;// 视为不是加载更多
				isLog = false;
				initpager(isLog, page_info);
			}
		});

		// Example: after pages 0 and 1 have loaded, page_info is 1; pulling up requests page 2,
		// and its rows are appended after the first twenty.
		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page advances before the request and is rolled back in handleMessage if the
				// request fails.
				page_info = page_info + 1;
				isLoadMore = true;// 加载更多，增加页码，准备拉取新的一页数据
				isLog = false;
				initpager(isLog, page_info);
			}
		});

		return rootView;
	}

	/**
	 * 执行popuwindow显示
	 * 
	 * @param v
	 */
	@SuppressWarnings("unchecked")
    private void showCourseManaPopuWindow(View v) {
        // Each menu row is a map with a "code" and a display "name" taken from the same index of
        // the two arrays, so the arrays must keep the same length and order.
        List<HashMap<String, String>> menudata = new ArrayList<HashMap<String, String>>();
        String[] codes = new String[] { "manager"};
        String[] names = new String[] { "管理查询" };
        for (int i = 0; i < codes.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("code", codes[i]);
            map.put("name", names[i]);
            menudata.add(map);
        }
        MyMenuPopuWindow mw = new MyMenuPopuWindow(getActivity(), menudata);
        mw.setMenuItemClickListener(new MyMenuPopuWindow.OnMenuItemClickListener() {
            @Override
            public void OnMenuItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The chosen action is read back from the row's menuCode text, so only a row whose
                // code is "manager" opens course management; other codes do nothing.
                TextView txt_code = (TextView) view.findViewById(R.id.menuCode);
                String code = txt_code.getText().toString();
                if ("manager".equals(code)) {// 课程管理
                	Intent intent = new Intent();
                	intent.setClass(getActivity(), CourseManagerActivity.class);
                	startActivity(intent);
                }

            }
        });

        mw.showMenuWindow(v);
    }
	@Override
	public void onResume() {
		super.onResume();
		// Returning to the fragment reloads from the first page and replaces the list rather than
		// appending to it.
		page_info = 0;// 从第一页再次开始
		isLoadMore = false;// 视为不是加载更多
		initpager(isLog, page_info);
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	/**
	 * @Title: initpager
	 * @Description: 获取数据
	 * @param isLog
	 * @param page_info
	 * @return void
	 */
	private void initpager(final boolean isLog, final int page_info) {
		// With no network the failure message is posted at once and no thread is started, so
		// handleMessage still ends the refresh and load-more indicators.
		if (!NetState.isAvilable(getActivity())) {
			handler.sendEmptyMessage(-511);
			return;
		}
		// The parameters are final copies that shadow the fields, so the request uses the page and
		// log flag from the time of the call even if the fields change before the thread runs.
		new Thread(new Runnable() {
			public void run() {
				RequestCourseInfoDTO dto = new RequestCourseInfoDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setLog(isLog);
				dto.setModuleCode("1006");// 课程培训模块代号
				dto.setModuleName("培训管理");
				CourseQuery query = new CourseQuery();
				query.setPageIndex(page_info);
				query.setPageSize(10);
				query.setRegionId(application.getRegionCode());
				query.setRePhone(application.getLoginName());
				dto.setCourseQuery(query);
				String url_course = "http://app.server.example/yulu/getCourseInfos.do";
				String result = requestByPost(url_course, encoder(dto));
				System.out.println("result----" + result);
				// An empty or null reply, a reply that decodes to null and a result code other
				// than 1 all end as the same -511 message.
				if (result != null && !"".equals(result)) {
					ResponseCourseInfoDTO dto_receiver = decoder(
							result, ResponseCourseInfoDTO.class);
					if (dto_receiver != null
							&& dto_receiver.getResultCode() == 1) {
						Message message = new Message();
						message.what = 511;
						message.obj = dto_receiver;
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(-511);
					}
				}else{
					handler.sendEmptyMessage(-511);
				}
			}
		}).start();

	}

	/**
	 * @Title: handleMessage
	 * @Description: 处理获取的数据
	 * @param msg
	 * @return void
	 */
	@Override
	protected void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		// Failure leaves the list as it was, returns a load-more page index to the last loaded
		// page and ends the refresh and load-more indicators.
		case -511:// 获取数据失败
			showMsg("网络异常，请稍后再试");
			if (isLoadMore && page_info > 0) {
				page_info = page_info - 1;
			}
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
			break;
		case 511:// 获取数据成功
			// A 511 message that does not carry a ResponseCourseInfoDTO changes nothing, and the
			// indicators are not stopped in that case.
			if (msg.obj != null && msg.obj instanceof ResponseCourseInfoDTO) {
				ResponseCourseInfoDTO responseCourseInfoDTO = (ResponseCourseInfoDTO) msg.obj;
				List<CourseInfo> infos = responseCourseInfoDTO
						.getCourseInfos();
				// Example: a load-more that returns an empty list shows the notice, appends
				// nothing and keeps page_info advanced, while a refresh that returns an empty list
				// clears infos; a null list leaves infos untouched.
				if (null == infos || (infos != null && infos.size() == 0)) {
					showMsg("没有更多信息!");
				}
				if (infos != null) {
					if (!isLoadMore) {
						this.infos.clear();
						this.infos.addAll(infos);
					} else {
						this.infos.addAll(infos);
					}
					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
			}

			break;

		default:
			showMsg("网络异常，请稍后再试！");
			break;
		}
		dissmissProgressDialog();
	}

	/**
	 * Shared by the back and manage buttons: back finishes the host activity, and manage opens the
	 * popup anchored on the tapped view.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_back) {
				getActivity().finish();
			} else if (v.getId() == R.id.img_more) {
				// 弹出popuwindow操作
				showCourseManaPopuWindow(v);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The tapped row's CourseInfo is passed whole as a Serializable under "jsonData", and
			// its state is also passed separately as an int.
			CourseInfo info = (CourseInfo) listView.getItemAtPosition(arg2);
			Intent intent = new Intent();
			intent.setClass(getActivity(), CourseInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("jsonData", info);
			bundle.putInt("state", info.getState());
			// 标记为课程详情
			bundle.putBoolean("course", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	};

	public boolean isFresh() {
		return fresh;
	}

	public void setFresh(boolean fresh) {
		// Reloads page 0 without the log flag before storing the flag; page_info and isLoadMore
		// are not reset, so handleMessage treats the reply according to the last refresh or
		// load-more.
		initpager(false, 0);
		this.fresh = fresh;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
