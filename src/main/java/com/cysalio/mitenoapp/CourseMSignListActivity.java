/*
 * Lists the people who signed in for one course and opens the detail screen for a tapped row.
 * onCreate reads courseId from the intent, and initOncreate wraps it in a CourseLog. initpager
 * posts that CourseLog on a worker thread, and the reply comes back as message 511 to
 * handleMessage. The handler refills courseLogs and builds a fresh CourseMSignListAdapter. The
 * search button reuses whatever adapter the list holds to filter by the typed name, and a tapped
 * row's CourseLog is passed on under "courselog".
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.CourseMSignListAdapter;
import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**课程派单签到列表
 * @ClassName: CourseMSignListActivity
 *
 */
public class CourseMSignListActivity extends BaseActivity {
	/**
	 * Query template that carries only the course id; it is built in initOncreate and read by the
	 * worker thread.
	 */
	private CourseLog courseLog;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled on each 511 reply.
	 */
	private List<CourseLog> courseLogs;
	/**
	 * Comes from the "courseId" extra; a missing key gives null, which initOncreate rejects before
	 * any request.
	 */
	private String coursId = "";//课程id
	
	private ListView listView;//签到人列表
	private TextView emptyTxt;//无资料
	private EditText txtsearch_name;
	private ImageView img_popupwindow_info;
	 
	private CourseMSignListAdapter adapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_msign_list_layout);
        //关闭输入法
     	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	Intent inten = getIntent();
    	// Precondition: the intent must carry extras, because getExtras() is used without a check.
    	coursId = inten.getExtras().getString("courseId");
        initOncreate();
    }
	/**
	 * 获取布局元素，加载数据
	 * 
	 */
	private void initOncreate() {
		((TextView) findViewById(R.id.txt_title)).setText("签到人详情");
		ImageView iback = (ImageView) findViewById(R.id.img_back);
		iback.setOnClickListener(listener);
		
		courseLogs = new ArrayList<CourseLog>();
		listView = (ListView) findViewById(R.id.listview_cilist);
		//搜索模糊查询姓名
		searchViewTop();
		//无资料
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// The network is checked here and again inside initpager. The loading text is shown
		// whenever the device is online, even when the course id check fails.
		if (NetState.isAvilable(this)) {
			if(!"".equals(coursId)&&coursId!=null){
				courseLog=new CourseLog();
				courseLog.setCourseId(coursId);
				initpager();
			}else{
				showMsg("课程信息错误,请重试！");
			}
			emptyTxt.setText("加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The empty view shows while no adapter is set or the adapter has no rows.
		listView.setEmptyView(view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//获取此条目数据
				CourseLog signdetail=(CourseLog) parent.getItemAtPosition(position); 
				Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The detail screen reads the record back under this same key.
                bundle.putSerializable("courselog", signdetail);
                intent.putExtras(bundle);
                intent.setClass(CourseMSignListActivity.this, CourseMSignDetailActivity.class);
                startActivity(intent);
			}
		});
		
	}
	

	
	/**
	 * 请求本课程的签到人列表
	 */
	private void initpager() {
		if (NetState.isAvilable(this)) {
			showProgress("信息处理中请稍后...");
			new Thread(new Runnable() {
				public void run() {
					RequestCourseLogDTO requestDTO = new RequestCourseLogDTO();
					requestDTO.setDeviceId(application.getDeviceId_2());
					requestDTO.setUserId(application.getUserId_2());
					requestDTO.setCourseLog(courseLog);
					String result = requestByPost("http://server.example/yulu/getSignUsers.do",
							encoder(requestDTO));
					// Prints the raw reply to standard output.
					System.out.println("result----" + result);
					// A null or empty reply, a failed decode, or a resultCode other than 1 is
					// reported as -511.
					if (result != null && !"".equals(result)) {
						ResponseCourseLogDTO responseCourseInfoDTO = decoder(
								result,ResponseCourseLogDTO.class);
						if (responseCourseInfoDTO != null
								&& responseCourseInfoDTO.getResultCode() == 1) {
							Message message = new Message();
							message.what = 511;
							message.obj = responseCourseInfoDTO;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(-511);
						}
					} else {
						handler.sendEmptyMessage(-511);
					}

				}
			}).start();
		}
	}
	
	/*
	 * 消息处理
	 */
	@Override
	protected void handleMessage(Message msg) {
		//关闭提示
		dissmissProgress();
		//处理消息
		switch (msg.what) {
		// Shows "no information" both as a message and as the empty-view text.
		case -511:// 无数据
			showMsg("暂无信息");
			emptyTxt.setText("暂无信息");
			break;
		case 511:// 接收返回数据
			if (msg.obj instanceof ResponseCourseLogDTO) {
				ResponseCourseLogDTO courselogDTO = (ResponseCourseLogDTO) msg.obj;
				// The list is cleared before adding, so repeated replies do not pile up duplicate
				// rows.
				courseLogs .clear();
				courseLogs.addAll(courselogDTO.getCourseLogs());
				// A new adapter is built on every reply, with the same filter type, maximum and
				// sorting as the search button. The empty filter string lists every row.
				adapter = new CourseMSignListAdapter(CourseMSignListActivity.this, courseLogs);
				adapter.setFilterType(2);
				adapter.getFilter().filter("");
				adapter.setMax(-1);
				adapter.setNeedSort(true);
				listView.setAdapter(adapter);
				// Replaces the loading text; it is seen only if the adapter yields no rows.
				emptyTxt.setText("暂无信息");
			}
			break;
		default:
			// Any other message code just asks the user to retry.
			showMsg("请重试");
			break;
		}
	}
//---------设置顶部搜索框------------
	public void searchViewTop(){
		txtsearch_name=(EditText) findViewById(R.id.txt_popupwindow_info);
		txtsearch_name.setHint("输入查询姓名...");
		img_popupwindow_info=(ImageView) findViewById(R.id.img_popupwindow_search);
		img_popupwindow_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获得按键字
				String myEdtStr=txtsearch_name.getText().toString();
				System.out.println("myEdtStr-->"+myEdtStr);
				// The adapter is read from the ListView; it stays null until the first 511 reply,
				// so a search before loading does nothing.
				CourseMSignListAdapter adapter=(CourseMSignListAdapter) listView.getAdapter();
				// 列表尚未加载
				if (adapter == null) {
					return;
				}
				adapter.setFilterType(2);
				// The filter type is set before filtering, in the same order handleMessage uses.
				adapter.getFilter().filter(myEdtStr);
				adapter.setMax(-1);
				adapter.setNeedSort(true);
				// Both notifications run after the new filter, maximum and sort settings are
				// applied.
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_back) {
				finish();
			}

		}
	};
	// 友盟页面统计
	@Override
	public void onResume() {
		super.onResume();
		// Reports the page to Umeng analytics; it pairs with the onPause call.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
