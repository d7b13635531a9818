/*
 * Shows the user's saved entries of table type 1 as a paged pull-to-refresh list of ClassifyInfo
 * rows, and lets each one be removed. init sends page_info and isLog from a worker thread. The
 * reply returns as code 100, -100 or -300, and handleMessage puts the rows into infos, replacing
 * them on page 1 and appending on later pages. A removal posts the row's mid to the delete
 * endpoint, and its code-150 reply reloads page 1. Tapping a row opens WebBrowserActivity through
 * item_listener, and the empty view links to PolicyActivity.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.New_PolicyAdapter;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.fpzx.PolicyActivity;
import com.cysalio.mitenoapp.mysetting.New_SettCollectionActivity;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏扶贫资讯
 */
public class MyCollecTionFpzxFragment extends BaseFragment {
    /**
     * Page sent with each list request: load-more adds one, while refresh and a successful removal
     * reset it to 1; a reply clears infos only while it is 1.
     */
    private int page_info = 1;
    private New_PolicyAdapter adapter;
    private MyPullToListView listView_xc; //下拉列表的对象
    /**
     * True only for the first load started from onCreateView; refresh and load-more set it false,
     * and MycCollections sends whatever value it holds.
     */
    private boolean isLog;
    /**
     * Handed to the adapter's constructor; handleMessage changes it on the UI thread and then
     * notifies the adapter.
     */
    private List<ClassifyInfo> infos; //政策源list
    private View rootView;
    private int infoId;
    /**
     * Written from the tapped row before MycCollections starts, and read by that thread as the
     * entry to delete; infoId is stored too but is not sent.
     */
    private int mId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.new_wenziment, null);
        infos = new ArrayList<>();
        listView_xc = (MyPullToListView) rootView.findViewById(R.id.listView_newjoke);
        adapter = new New_PolicyAdapter(getActivity(), infos); //设置适配器
        listView_xc.setAdapter(adapter);
        // This is the only item-click listener set here, so row taps go to item_listener.
        listView_xc.setOnItemClickListener(item_listener);
        // Without a network no first request is made, so the empty view shows until the user pulls
        // to refresh.
        if (NetState.isAvilable(getActivity())) {
            isLog = true;
            init();
        }
        /** 上拉加载 */
        listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLog = false;
                // The page advances only when a request can go out; offline, init posts -300 and
                // the same page is asked for on the next try, so page 3 stays 3 offline and
                // becomes 4 online.
                if (NetState.isAvilable(getActivity())) {
                    page_info++;
                }
                init();
            }
        });
        /** 下拉刷新 */
        listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLog = false;
                // Page 1 makes handleMessage clear infos before adding the reply, so a refresh
                // replaces the rows.
                page_info = 1;
                init();
            }
        });
        initEmptyListViewContent(listView_xc);
        adapter.setClickNewPolicyAdapterItem(new New_PolicyAdapter.OnClickNewPolicyAdapterItem() {
            @Override
            public void OnClickNewPolicyItem(View view, ClassifyInfo item, int position) {
                // Any tap the adapter reports stores both ids, but only the cancel-collection view
                // sends the delete.
                infoId = item.getInfoId();
                mId = item.getMid();
                if (view.getId() == R.id.txt_fpzxqxsc) {
                    MycCollections();
                }
            }
        });
        ((New_SettCollectionActivity) (getActivity())).setOnKeyDownListener(new New_SettCollectionActivity.OnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    getActivity().finish();
                }
                return false;
            }
        });
        return rootView;
    }

    //收藏的方法
    private void init() {
        // Posts a network error message and returns, so handleMessage ends the refresh animation.
        if (!NetState.isAvilable(getActivity())) {
            handler.sendEmptyMessage(-300);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read on the worker thread, so page_info and isLog are taken as they are when the
                // thread runs.
                RequestMycollectionsDTO requestDTO = new RequestMycollectionsDTO();
                requestDTO.setLog(isLog);
                requestDTO.setTableid(1);//1是政策2是专家函，代表类型
                requestDTO.setPage(page_info);
                requestDTO.setDeviceId(application.getDeviceId_2());
                requestDTO.setUserId(application.getUserId_2());
                String path = "http://app.server.example/yulu/getcollections.do";
                HashMap<String, String> param = new HashMap<String, String>();
                // The encoded DTO travels as one form field, jsonData.
                param.put("jsonData", encoder(requestDTO));
                System.out.println("param----" + param);
                try {
                    String result = requestByPost(path, param);
                    System.out.println("resulr--" + result);
                    // A null or empty body posts -100; an exception from posting or decoding posts
                    // -300.
                    if (result != null && !"".equals(result)) {
                        ResponseMycollectionsDTO responseDTO = decoder(result,
                                ResponseMycollectionsDTO.class);
                        // A result code other than 1 is reported as -100, so handleMessage still
                        // ends the refresh for that reply.
                        if (responseDTO.getResultCode() == 1) {
                            Message msg = new Message();
                            msg.obj = responseDTO;
                            msg.what = 100;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(-100);
                        }
                    } else {
                        // 服务器数据异常
                        handler.sendEmptyMessage(-100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-300);
                }
            }
        }).start();
    }

    //取消收藏的方法
    private void MycCollections() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestMycollectionsDTO requestDTO = new RequestMycollectionsDTO();
                requestDTO.setDeviceId(application.getDeviceId_2());
                requestDTO.setUserId(application.getUserId_2());
                requestDTO.setLog(isLog);
                // The delete request holds only identity fields, the log flag and mid, with no
                // table id or page.
                requestDTO.setMid(mId);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("jsonData", encoder(requestDTO));
                String path = "http://app.server.example/yulu/delcoll.do";
                String result = requestByPost(path, param);
                System.out.println("点赞的result---" + result);
                if (result != null && !"".equals(result)) {
                    ResponseMycollectionsDTO responseDTO = decoder(result,
                            ResponseMycollectionsDTO.class);
                    // Code 1 posts 150 so the list reloads from page 1; any other code, or an
                    // empty body, posts -100.
                    if (responseDTO.getResultCode() == 1) {
                        Message msg = Message.obtain();
                        msg.obj = responseDTO;
                        msg.what = 150;
                        handler.sendMessage(msg);
                    } else {
                        // 服务器数据异常
                        handler.sendEmptyMessage(-100);
                    }
                } else {
                    // 服务器数据异常
                    handler.sendEmptyMessage(-100);
                }
            }
        }).start();
    }

    //返回按钮的点击事件
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles only img_back, by finishing the host activity; other ids fall through.
            switch (v.getId()) {
                case R.id.img_back:
                    getActivity().finish();
                    break;
            }
        }
    };

    //item的点击事件
    public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {// parent 适配器 view item view 子控件的位置
            // The url is relative and built from infoId: infoId 7 gives
            // getClassifyInfoByInfoId.do?infoId=7, and the same id also goes in as infoid.
            ClassifyInfo item = (ClassifyInfo) listView_xc.getItemAtPosition(position);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebBrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "getClassifyInfoByInfoId.do?infoId=" + item.getInfoId());
            bundle.putInt("infoid", item.getInfoId());
            bundle.putString("title", "我的收藏");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    protected void handleMessage(Message msg) {
        // Handles the codes posted by init and MycCollections; after the switch the pull indicator
        // is reset for every code.
        switch (msg.what) {
            case 100:
                if (msg.obj != null
                        && msg.obj instanceof ResponseMycollectionsDTO) {
                    ResponseMycollectionsDTO response = (ResponseMycollectionsDTO) msg.obj;
                    // Page 1 replaces the rows and later pages append: 20 rows from two pages
                    // become 8 after a refresh reply with 8.
                    if (page_info == 1) {
                        infos.clear();
                    }
                    List<ClassifyInfo> clist = response.getClist();
                    // An empty or missing page still reaches notifyDataSetChanged, so an empty
                    // page-1 reply shows the empty view.
                    if (clist == null || (clist != null && clist.size() == 0)) {
                        showMsg("没有更多信息!");
                    } else {
                        // Stores in preference policy the largest first-row infoId seen: with 15
                        // stored a first infoId of 22 writes 22, while 9 leaves 15.
                        // MyCollecTionCYYDFragment writes the same key from num.
                        if (clist != null
                                && clist.size() > 0
                                && preferences.getInt("policy", 0) < clist.get(
                                0).getInfoId()) {
                            preferences
                                    .edit()
                                    .putInt("policy",
                                            clist.get(0).getInfoId())
                                    .commit();
                        }
                    }
                    if (clist != null)
                        infos.addAll(clist); //填充listView
                    adapter.notifyDataSetChanged();
                }
                break;
            // Reloads from page 1, which clears the list first.
            case 150:
                // The notify below runs before the new reply arrives, so the old rows stay until
                // the 100 reply clears them.
                page_info = 1;
                init();
                adapter.notifyDataSetChanged();
                break;
            case -100:
                showMsg("网络异常,请重试！");
                break;
            case -300:
                showMsg("网络异常,请重试！");
                break;
        }
        // Runs for every code, including ones outside the switch, so each reply ends the pull
        // animation.
        listView_xc.onRefreshComplete();
    }

    //设置当listView为空时显示的视图布局
    private void initEmptyListViewContent(ListView listView) {
        RelativeLayout emptyLayout = (RelativeLayout) rootView
                .findViewById(R.id.emptylist_lay);
        TextView emptylist_txt = (TextView) rootView
                .findViewById(R.id.emptylist_txt);
        TextView emptylist_txtlan = (TextView) rootView
                .findViewById(R.id.emptylist_txtlan);
        TextView emptylist_look = (TextView) rootView
                .findViewById(R.id.emptylist_look);
        emptylist_txt.setText("还没有更多收藏,去");
        emptylist_txtlan.setText("扶贫资讯");
        emptylist_look.setText("看看");
        // The ListView shows this layout instead of rows while the adapter has no items.
        listView.setEmptyView(emptyLayout);
        // Only the middle text is clickable; it opens PolicyActivity with table Policy and its own
        // title.
        emptylist_txtlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(),
                        PolicyActivity.class);
                it.putExtra("table", "Policy");
                it.putExtra("title", "政策宣传");
                getActivity().startActivity(it);
            }
        });
    }
}
