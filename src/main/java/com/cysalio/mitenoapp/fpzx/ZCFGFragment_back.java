/*
 * Shows a paged, pull-to-refresh list of ClassifyInfo items fetched from a server, and opens a
 * tapped item in WebBrowserActivity. onCreateView builds the list and adapter and starts the first
 * request when a network is present. Load-more raises page_info, refresh resets it to 1, and both
 * call init. init posts the request on a worker thread and sends the outcome as a message code
 * through the inherited handler. handleMessage replaces or extends classifyInfos and always
 * finishes the refresh and dismisses the progress dialog.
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
public class ZCFGFragment_back extends BaseFragment {

    private View rootview;
    /**
     * Set true only for the request made from onCreateView. Load-more and refresh set it false,
     * and init copies it into the request's log flag.
     */
    private boolean isLog;

    private TextView emptyTxt;
    /**
     * The list the adapter is constructed from. handleMessage changes it and then notifies the
     * adapter.
     */
    private List<ClassifyInfo> classifyInfos;
    private MyPullToListView listView_xc;
    private PolicyAdapter adapter;
    private PolicyDao dao;
    /**
     * Page number starting at 1. Refresh sets it back to 1, load-more adds one, and handleMessage
     * checks it when deciding whether to clear the list.
     */
    private int page_info = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.new_policyfrag_layout, null);


        img_back = (ImageView) rootview.findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);
        txt_title = (TextView) rootview.findViewById(R.id.txt_title);
        txt_title.setText("扶贫资讯");
        // Created before the adapter, which is built from it two lines later.
        classifyInfos = new ArrayList<ClassifyInfo>();
        listView_xc = (MyPullToListView) rootview.findViewById(R.id.listView_zcxc);
        adapter = new PolicyAdapter(getActivity(), classifyInfos);
        dao = new PolicyDao(getActivity());

        listView_xc.setAdapter(adapter);
        listView_xc.setOnItemClickListener(item_listener);

        RelativeLayout emptylist_lay = (RelativeLayout) rootview.findViewById(R.id.emptylist_lay);
        emptyTxt = (TextView) rootview.findViewById(R.id.emptylist_txt);
        //判断网络、扶贫政策初始化
        if (NetState.isAvilable(getActivity())) {
            isLog = true;
            init();
            // This is set after init returns; the request itself is still running on its own
            // thread.
            emptyTxt.setText("资讯加载中...");
        } else {
            emptyTxt.setText("没有有效的网络连接！");
        }
        // Makes emptylist_lay appear while the adapter has no rows, which is why handleMessage
        // updates emptyTxt.
        listView_xc.setEmptyView(emptylist_lay);
        listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                isLog = false;
                // The counter goes up only when the network is available, since init() returns early otherwise.
                if (NetState.isAvilable(getActivity())) {
                    // Example: page_info 3 becomes 4, and a successful reply comes back as code 47
                    // and is appended.
                    page_info++;
                }
                init();
            }
        });
        listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isLog = false;
                // Back on page 1, a successful reply is handled as code 44, which clears the list
                // first.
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
            switch (v.getId()) {
                case R.id.img_back:
                    // Finishes the host activity as a whole.
                    ZCFGFragment_back.this.getActivity().finish();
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
            // Records the tapped item through the DAO and redraws the list before opening its
            // detail page.
            ClassifyInfo classifyInfo = (ClassifyInfo) listView_xc.getItemAtPosition(position);
            dao.add(classifyInfo);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebBrowserActivity.class);
            Bundle bundle = new Bundle();
            // A relative path with the id appended; infoId 12 gives
            // "getClassifyInfoByInfoId.do?infoId=12".
            bundle.putString("url","getClassifyInfoByInfoId.do?infoId="
                            + classifyInfo.getInfoId());
            bundle.putInt("infoid", classifyInfo.getInfoId());
            bundle.putInt("typeId", 1);
            bundle.putString("title", "扶贫资讯");
            intent.putExtras(bundle);
            startActivity(intent);

        }
    };
    //网络请求的方式。获取扶贫咨询的数据
    private void init() {
        // Sending -300 instead of only returning lets handleMessage stop the refresh indicator.
        if (!NetState.isAvilable(getActivity())) {
            handler.sendEmptyMessage(-300);
            return;
        }
        // Runs off the main thread because Android forbids network access there. isLog and
        // page_info are read when run starts.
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
                // The encoded DTO travels as the "jsonData" form parameter.
                String jsonString = encoder(classifyInfoDTO);

                Map<String, String> param = new HashMap<String, String>();
                param.put("jsonData", jsonString);
                System.out.println("param----" + param);

                // 请求服务器
                String result = null;
                try {
                    // Failures from here on, including decoding or a null decoded object, are
                    // caught and reported as -300.
                    result = requestByPost("http://app.example/api/getClassifyInfoById.do", param);
                    System.out.println("扶贫咨询的result---" + result);
                    // A null or empty body is reported as -100, the same as a non-success
                    // resultCode.
                    if (result == null || "".equals(result)) {
                        handler.sendEmptyMessage(-100);
                    } else {
                        ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) decoder(
                                result, ResponseClassifyInfoDTO.class);
                        // Only resultCode 1 is success. A null list, or a non-null message with a
                        // list, sends 46; otherwise 44 is sent for page 1 and 47 for later pages.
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
        // After any case, the refresh is completed and the progress dialog dismissed below the
        // switch.
        switch (msg.what) {
            case 44:

                if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
                    ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
                    if (page_info == 1) {
                        classifyInfos.clear();
                    }
                    List<ClassifyInfo> newInfos = responseClassifyInfoDTO
                            .getClassifyInfoList();

                    // Saves the first row's id under "policy" if it exceeds the stored value.
                    // Example: stored 0 and first id 40 saves 40.
                    if (newInfos != null && newInfos.size() > 0) {
                        if (preferences.getInt("policy", 0) < newInfos.get(0).getInfoId().intValue()) {
                            preferences.edit().putInt("policy", newInfos.get(0).getInfoId()).commit();
                        }
                    }
                    if (newInfos != null)
                        classifyInfos.addAll(newInfos);
                    // Seen only if the list is still empty after adding, that is, when page 1 had
                    // no rows.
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
            // Shows a toast only; the empty-view text is left as it was.
            case -300:
                Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_LONG)
                        .show();
                break;
            // page_info is left at the page that returned no rows.
            case 46:
                showMsg("暂无更多信息");
                emptyTxt.setText("暂无更多信息！");
                break;
            // addAll here relies on the worker having checked that the list is non-null before
            // sending 47.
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
            // Any other message code only changes the empty-view text.
            default:
                emptyTxt.setText("暂无信息,请稍后再试！");
                break;
        }
        listView_xc.onRefreshComplete();
        dissmissProgressDialog();
    }
}
