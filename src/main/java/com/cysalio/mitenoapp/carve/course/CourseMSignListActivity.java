/*
 * Lists everyone who signed in to one course, lets the user filter the list by name, and opens a
 * detail screen for a tapped entry. onCreate reads the course id from the intent, and initOncreate
 * wires the views and starts initpager. initpager posts the request on a worker thread and reports
 * back through handler as message 511 or -511. handleMessage builds a new CourseMSignListAdapter
 * over courseLogs, and the search button later reuses that adapter through listView.getAdapter().
 */
package com.cysalio.mitenoapp.carve.course;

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

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.CourseMSignListAdapter;
import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 课程签到人员详情列表 <br>
 */
public class CourseMSignListActivity extends BaseActivity {

    private ListView listView; // 签到人列表
    /**
     * Owned by the activity and handed to each new adapter; every successful load refills it in
     * place.
     */
    private List<CourseLog> courseLogs; // 签到数据
    private TextView emptyTxt; // 提示信息
    private CourseMSignListAdapter adapter;
    private CourseLog courseLog;
    private String coursId = ""; // 课程id
    private ImageView img_popupwindow_info; // 搜索
    private EditText txtsearch_name; // 输入框

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_msign_list_layout);
        // 设置输入法弹出的默认状态为隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // getExtras() must be non-null; a missing courseId key yields null, which the check in
        // initOncreate catches.
        coursId = getIntent().getExtras().getString("courseId");
        initOncreate();

    }

    private void initOncreate() {
        TextView mTitle = (TextView) findViewById(R.id.txt_title);
        mTitle.setText("签到人详情");

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);

        courseLogs = new ArrayList<CourseLog>();
        listView = (ListView) findViewById(R.id.listview_cilist);
        searchViewTop();

        RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.emptylist_lay);
        emptyTxt = (TextView) findViewById(R.id.emptylist_txt);

        if (NetState.isAvilable(this)) {
            // "".equals is tried first and is false for null, so the null check still runs; either
            // case shows a message and sends no request.
            if ("".equals(coursId) || coursId == null) {
                showMsg("课程信息错误,请重试！");
            } else {
                // Holds only the course id, which becomes the query that initpager sends.
                courseLog = new CourseLog();
                courseLog.setCourseId(coursId);
                initpager();
            }
            // Shown through the empty view until handleMessage replaces it with 暂无信息.
            emptyTxt.setText("加载中...");
        } else {
            emptyTxt.setText("没有有效的网络连接！");
        }

        // The empty view appears while no adapter is set or it has no rows, which is how the
        // loading and no-network texts become visible.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon,
                                    long id) {
                // 打开选中签到人的详情
                CourseLog info = (CourseLog) parent.getItemAtPosition(positon);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The key must match the one CourseMSignDetailActivity reads in its onCreate.
                bundle.putSerializable("courselog", info);
                intent.putExtras(bundle);
                intent.setClass(CourseMSignListActivity.this, CourseMSignDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initpager() {
        if (!NetState.isAvilable(this)) {

            return;
        }

        new Thread(new Runnable() {
            public void run() {
                RequestCourseLogDTO requestCourseLogDTO = new RequestCourseLogDTO();
                requestCourseLogDTO.setDeviceId(application.getDeviceId_2());
                requestCourseLogDTO.setUserId(application.getUserId_2());
                // Reads the courseLog field from the worker thread, so it must be assigned before
                // initpager is called, as initOncreate does.
                requestCourseLogDTO.setCourseLog(courseLog);

                // 联网获取返回数据
                String result = requestByPost("http://app.server.example/yulu/getSignUsers.do",
                        encoder(requestCourseLogDTO));

                System.out.println("result----" + result);
                // A null or empty response goes straight to -511.
                if ((result != null) && (!"".equals(result))) {
                    ResponseCourseLogDTO res_CourseLogDTO = decoder(
                            result, ResponseCourseLogDTO.class);

                    // A null decoded object and any resultCode other than 1 share the -511 path.
                    if (res_CourseLogDTO != null
                            && res_CourseLogDTO.getResultCode() == 1) {
                        Message message = new Message();
                        message.what = 511;
                        message.obj = res_CourseLogDTO;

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

    @Override
    protected void handleMessage(Message msg) {
        // Runs before the switch, so the progress indicator is hidden on success, failure and
        // unknown codes alike.
        dissmissProgress();

        switch (msg.what) {

            case 511:
                if (msg.obj instanceof ResponseCourseLogDTO) {
                    ResponseCourseLogDTO res_CourseLogDTO = (ResponseCourseLogDTO) msg.obj;
                    // Clearing first makes a reload replace the rows instead of appending to them.
                    courseLogs.clear();
                    courseLogs.addAll(res_CourseLogDTO.getCourseLogs());
                    // A fresh adapter is built per load, with an empty filter and the same
                    // settings the search button applies, so the list starts unfiltered.
                    adapter = new CourseMSignListAdapter(
                            CourseMSignListActivity.this, courseLogs);
                    adapter.setFilterType(CourseMSignListAdapter.FILTER_BODY);
                    adapter.getFilter().filter("");
                    adapter.setMax(CourseMSignListAdapter.ALL);
                    adapter.setNeedSort(true);

                    listView.setAdapter(adapter);

                    // Set after the adapter is attached, so this text appears only if the loaded
                    // list is empty.
                    emptyTxt.setText("暂无信息");
                }

                break;

            // The list keeps whatever it showed before; only the message and empty text change.
            case -511:
                showMsg("暂无信息");
                emptyTxt.setText("暂无信息");
                break;

            default:
                showMsg("请重试");
                break;
        }

    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Called from initOncreate, before any adapter exists, which is why the click handler checks
     * for null.
     */
    public void searchViewTop() {
        txtsearch_name = (EditText) findViewById(R.id.txt_popupwindow_info);
        txtsearch_name.setHint("输入查询姓名...");
        img_popupwindow_info = (ImageView) findViewById(R.id.img_popupwindow_search);
        img_popupwindow_info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String myEdtStr = txtsearch_name.getText().toString();
                System.out.println("myEdtStr-->" + myEdtStr);
                CourseMSignListAdapter simpleAdapter = (CourseMSignListAdapter) listView
                        .getAdapter();
                // 列表尚未加载时无可过滤的数据
                if (simpleAdapter == null) {
                    return;
                }
                // The filter settings repeat those from handleMessage, so a search behaves like
                // the initial load apart from the typed text.
                simpleAdapter.setFilterType(CourseMSignListAdapter.FILTER_BODY);
                simpleAdapter.getFilter().filter(myEdtStr);
                simpleAdapter.setMax(CourseMSignListAdapter.ALL);
                simpleAdapter.setNeedSort(true);

                // Notifies the list after the filter is applied so it redraws with the filtered
                // rows.
                simpleAdapter.notifyDataSetChanged();
                simpleAdapter.notifyDataSetInvalidated();
            }

        });
    }

}
