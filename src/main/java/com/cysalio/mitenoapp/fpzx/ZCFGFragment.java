/*
 * Shows a paged, pull-to-refresh list of ClassifyInfo items fetched from a server, and opens a
 * tapped item in WebBrowserActivity. onCreateView wires the list, adapter and listeners, and calls
 * init for the first page when the network is available. Load-more and pull-to-refresh change
 * page_info and call init again. init posts the request on a background thread and turns the reply
 * into a message code sent through the inherited handler. handleMessage then clears or extends
 * classifyInfos, updates the empty-view text and the stored "policy" id, and in every case ends
 * the refresh and dismisses the progress dialog.
 */
package com.cysalio.mitenoapp.fpzx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.PolicyAdapter;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeInteActivity;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扶贫资讯列表 fragment
 */
public class ZCFGFragment extends BaseFragment {

    private View rootview;
    /**
     * True only for the first request, which onCreateView starts. Load-more and refresh clear it
     * before calling init, and the worker thread copies it into the request's log flag.
     */
    private boolean isLog;
    private static final String ARG_POSITION = "position";

    private TextView emptyTxt;
    /**
     * The adapter is built from this list. handleMessage fills it and then calls
     * notifyDataSetChanged, so rows appear only after that call.
     */
    private List<ClassifyInfo> classifyInfos;
    private MyPullToListView listView_xc;
    private PolicyAdapter adapter;
    private PolicyDao dao;
    /**
     * 1-based page number sent with each request. handleMessage reads it again when a message is
     * handled, and the list is cleared only if the value is still 1 at that moment.
     */
    private int page_info = 1;
    /**
     * Name passed to the page start and end tracking calls in onResume and onPause.
     */
    private final String mPageName = "ZCFGFragment";
    /**
     * Stores position under ARG_POSITION in the arguments bundle, so it survives the fragment
     * being recreated by the framework.
     */
    public static ZCFGFragment newInstance(int position) {
        ZCFGFragment f = new ZCFGFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        System.out.println("position----" + position);
        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.new_policyfrag_layout, null);


        img_back = (ImageView) rootview.findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);
        txt_title = (TextView) rootview.findViewById(R.id.txt_title);
        txt_title.setText("扶贫资讯");
        // Must be created before the adapter on the next lines, which is constructed from it.
        classifyInfos = new ArrayList<ClassifyInfo>();
        listView_xc = (MyPullToListView) rootview.findViewById(R.id.listView_zcxc);
        adapter = new PolicyAdapter(getActivity(), classifyInfos);
        dao = new PolicyDao(getActivity());

        //umeng的统计
        umengEvent("1010");
        listView_xc.setAdapter(adapter);
        listView_xc.setOnItemClickListener(item_listener);

        RelativeLayout emptylist_lay = (RelativeLayout) rootview.findViewById(R.id.emptylist_lay);
        emptyTxt = (TextView) rootview.findViewById(R.id.emptylist_txt);
        //判断网络、扶贫政策初始化
        if (NetState.isAvilable(getActivity())) {
            isLog = true;
            init();
            // init only starts a thread and returns, so this loading text stays until
            // handleMessage replaces it. If the request fails with code -300, the text is not
            // changed.
            emptyTxt.setText("资讯加载中...");
        } else {
            emptyTxt.setText("没有有效的网络连接！");
        }
        // Whenever the adapter has no rows, the list shows emptylist_lay, so emptyTxt is what the
        // user sees until items arrive.
        listView_xc.setEmptyView(emptylist_lay);
        listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // page_info is raised only when the network is available, since init() returns
                // at once otherwise.
                isLog = false;
                if (NetState.isAvilable(getActivity())) {
                    page_info++;
                }
                init();
            }
        });
        listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isLog = false;
                // Resetting to page 1 makes a successful reply arrive as code 44. handleMessage
                // then clears classifyInfos before adding rows, so the list is replaced rather
                // than extended.
                page_info = 1;
                init();
            }
        });
        return rootview;
    }


    private ImageView img_back;
    private TextView txt_title;
    /*******************
     * 标题栏的监听器
     * img_back 返回键
     *
     *************************/
    public View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Back finishes the whole host activity rather than only leaving this fragment. The
            // notice id opens NoticeInteActivity.
            switch (v.getId()) {
                case R.id.img_back:
                    ZCFGFragment.this.getActivity().finish();
                    break;
                case R.id.img_titlenotice:
                    startActivity(new Intent(getActivity(), NoticeInteActivity.class));
                    break;
                default:
                    break;
            }
        }
    };
    public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped item is recorded through the DAO and the adapter is redrawn before the
            // detail screen opens.
            ClassifyInfo classifyInfo = (ClassifyInfo) listView_xc.getItemAtPosition(position);
            dao.add(classifyInfo);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebBrowserActivity.class);
            Bundle bundle = new Bundle();
            // The url is a relative path carrying the item id; for infoId 37 it is
            // "getClassifyInfoByInfoId.do?infoId=37". The id is also passed separately as
            // "infoid", together with typeId 1.
            bundle.putString("url", "getClassifyInfoByInfoId.do?infoId=" + classifyInfo.getInfoId());
            bundle.putInt("infoid", classifyInfo.getInfoId());
            bundle.putInt("typeId", 1);
            bundle.putString("title", "扶贫资讯");
            intent.putExtras(bundle);
            startActivity(intent);

        }
    };
    //网络请求的方式。获取扶贫咨询的数据
    private void init() {
        // Without a network, init reports code -300 straight away, so handleMessage still ends the
        // pull-to-refresh animation.
        if (!NetState.isAvilable(getActivity())) {
            handler.sendEmptyMessage(-300);
            return;
        }
        // Network calls are not allowed on the Android main thread, so the request runs here.
        // isLog and page_info are read when the thread runs, not when init was called.
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestClassifyInfoDTO classifyInfoDTO = new RequestClassifyInfoDTO();
                classifyInfoDTO.setLog(isLog);
                classifyInfoDTO.setTypeId(1);
                classifyInfoDTO.setModuleCode("1010");
                classifyInfoDTO.setModuleName("政策法规");
                classifyInfoDTO.setPage(page_info);
                classifyInfoDTO.setDeviceId(application.getDeviceId_2());
                classifyInfoDTO.setUserId(application.getUserId_2());
                classifyInfoDTO.setRegionCode(application.getRegionCode());
                // The DTO is serialised and sent as the single form field "jsonData".
                String jsonString = encoder(classifyInfoDTO);

                Map<String, String> param = new HashMap<String, String>();
                param.put("jsonData", jsonString);
                System.out.println("param11----" + param);

                // 请求服务器
                String result = null;
                try {
                    // Any exception from the post, the decoding or the DTO getters is caught below
                    // and ends in code -300.
                    result = requestByPost("http://app.example/api/getExinfooen.do", param);
                    System.out.println("扶贫咨询的result11---" + result);
                    if (result == null || "".equals(result)) {
                        handler.sendEmptyMessage(-100);
                    } else {
                        ResponseClassifyInfoDTO responseClassifyInfoDTO = decoder(
                                result, ResponseClassifyInfoDTO.class);
                        // Only resultCode 1 counts as success; any other code sends -100. On
                        // success, a null list or a non-null message sends 46. Otherwise the DTO
                        // is sent as 44 for page 1 or 47 for later pages.
                        if (responseClassifyInfoDTO.getResultCode() == 1) {
                            if (responseClassifyInfoDTO.getClassifyInfoList() == null) {
                                handler.sendEmptyMessage(46);
                            } else {
                                if (responseClassifyInfoDTO.getMessage() == null) {
                                    Message msg_suc = Message.obtain();
                                    msg_suc.obj = responseClassifyInfoDTO;
                                    if (page_info == 1) {
                                        msg_suc.what = 44;
                                    } else {
                                        msg_suc.what = 47;
                                    }
                                    handler.sendMessage(msg_suc);
                                } else {
                                    Message msg_suc = Message.obtain();
                                    msg_suc.obj = responseClassifyInfoDTO;
                                    msg_suc.what = 46;
                                    handler.sendMessage(msg_suc);
                                }

                            }
                        } else {
                            handler.sendEmptyMessage(-100);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-300);
                }
            }
        }).start();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Every case falls through to the two calls after the switch, so each request, successful
        // or not, ends the refresh state and the progress dialog.
        switch (msg.what) {
            case 44:

                if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
                    ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
                    if (page_info == 1) {
                        classifyInfos.clear();
                    }
                    List<ClassifyInfo> newInfos = responseClassifyInfoDTO
                            .getClassifyInfoList();

                    if (newInfos != null && newInfos.size() > 0) {
                        // Keeps the largest first-row id seen under "policy". Example: stored 120
                        // and first row 125 gives 125; a first row of 118 leaves 120. Only index 0
                        // is compared.
                        if (preferences.getInt("policy", 0) < newInfos.get(0).getInfoId().intValue()) {
                            preferences.edit().putInt("policy", newInfos.get(0).getInfoId()).commit();
                        }
                    }
                    if (newInfos != null)
                        classifyInfos.addAll(newInfos);
                    // This text is visible only while the list is empty, so it shows when page 1
                    // came back with no rows.
                    emptyTxt.setText("暂无信息！");
                    int number11 = classifyInfos.size();

                    adapter.notifyDataSetChanged();
                }

                break;
            case 45:
                showMsg("暂无信息！");
                emptyTxt.setText("暂无信息！");
                break;
            case -100:
                emptyTxt.setText("网络异常,请重试！");
                showMsg("网络异常,请重试！");
                break;
            // Only a toast is shown here; emptyTxt keeps whatever text it had before.
            case -300:
                Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_LONG)
                        .show();
                break;
            // page_info is not lowered here, so a further load-more asks for the page after the
            // one that returned nothing.
            case 46:
                showMsg("暂无更多信息");
                emptyTxt.setText("暂无更多信息！");
                break;
            // The worker sends 47 only after checking that getClassifyInfoList is non-null, and
            // addAll below depends on that.
            case 47:

                if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
                    ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
                    if (page_info == 1) {
                        classifyInfos.clear();
                    }
                    List<ClassifyInfo> newInfos = responseClassifyInfoDTO
                            .getClassifyInfoList();

                    if (newInfos != null && newInfos.size() > 0) {
                        if (preferences.getInt("policy", 0) < newInfos.get(0).getInfoId().intValue()) {
                            preferences.edit().putInt("policy", newInfos.get(0).getInfoId()).commit();
                        }
                    }
                    classifyInfos.addAll(newInfos);
                    int number11 = classifyInfos.size();

                    adapter.notifyDataSetChanged();
                }
                break;
            // Reached by any code not listed above, including codes this class never sends.
            default:
                emptyTxt.setText("暂无信息,请稍后再试！");
                break;
        }
        listView_xc.onRefreshComplete();
        dissmissProgressDialog();
    }

    @Override
    public void onResume() {
        // Each onResume call is paired with the end call in onPause under the same page name.
        super.onResume();
        onUMPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        onUMPageEnd(mPageName);
    }
}
