/*
 * Shows the user's saved entries of table type 2 as a paged pull-to-refresh list of Expertinfo
 * rows, and lets each one be removed from the saved set. init builds a request from page_info and
 * isLog and posts it on a worker thread. Its reply comes back as message code 100, -100 or -300,
 * and handleMessage merges it into infos, the list given to the adapter. Refresh resets page_info
 * to 1 and load-more advances it, and a page-1 reply replaces the rows instead of appending.
 * Removing an entry sends its mid to the delete endpoint, and a code-150 reply reloads from page
 * 1; tapping a row opens FarmingWebNewsActivity with the entry.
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
import com.cysalio.mitenoapp.adapter.New_MyCYYDListAdapter;
import com.cysalio.mitenoapp.business.FarmingBusi;
import com.cysalio.mitenoapp.carve.FarmingWebNewsActivity;
import com.cysalio.mitenoapp.carve.New_CarveActivity;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.mysetting.New_SettCollectionActivity;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏创业园地
 */
public class MyCollecTionCYYDFragment extends BaseFragment {
    /**
     * Page number sent with each list request. It starts at 1, load-more raises it by one, and
     * refresh or a successful removal puts it back to 1; handleMessage clears infos only while it
     * is 1.
     */
    private int page_info = 1;
    private New_MyCYYDListAdapter adapter;
    private MyPullToListView listView_xc; //下拉列表的对象
    /**
     * Sent as the request's log flag: true for the first load from onCreateView, false once the
     * user refreshes or loads more, and reused as it stands by MycCollections.
     */
    private boolean isLog;
    /**
     * Handed to the adapter's constructor; handleMessage clears or extends it on the UI thread and
     * then notifies the adapter.
     */
    private List<Expertinfo> infos; //专家源list
    private View rootView;
    private int infoId;
    /**
     * Set from the tapped row just before MycCollections starts its thread, which sends it as the
     * entry to delete; infoId is stored alongside it but the delete request carries only mId.
     */
    private int mId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.new_mycyyd_all, null);
        infos = new ArrayList<>();
        listView_xc = (MyPullToListView) rootView.findViewById(R.id.listView_cyyd);
        adapter = new New_MyCYYDListAdapter(getActivity(), infos); //设置适配器
        listView_xc.setAdapter(adapter);
        // A ListView keeps a single item-click listener, so the one set further down in this
        // method takes this one's place.
        listView_xc.setOnItemClickListener(item_listener);
        // The first load runs only with a network; offline nothing is requested and the empty view
        // stays until the user pulls to refresh.
        if (NetState.isAvilable(getActivity())) {
            isLog = true;
            init();
        }
        initEmptyListViewContent(listView_xc);
        /** 上拉加载 */
        listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLog = false;
                // The page only advances when a request can go out. Offline, init posts -300 and
                // the number stays, so the next try asks for the same page: on page 2 offline it
                // stays 2, online it becomes 3.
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
                // With the page back at 1, handleMessage clears infos before adding the reply, so
                // the rows are replaced rather than appended.
                page_info = 1;
                init();
            }
        });
        listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows hold Expertinfo objects; num is both sent to the count endpoint and passed
                // on as infoId, and the praise and hit counts go to the detail screen as haoping
                // and chaping.
                Expertinfo e = (Expertinfo) parent.getItemAtPosition(position);
                Intent it = new Intent();
                FarmingBusi busi = new FarmingBusi(getActivity());
                busi.StatCount(e.getNum(), "http://app.server.example/yulu/changeExpertCount.do");
                it.setClass(getActivity(), FarmingWebNewsActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("WebNewsExpert", e);
                b.putString("Newtitle", "我的收藏");
                b.putInt("infoId", e.getNum());
                b.putInt("haoping", e.getPraiseHit());
                b.putInt("chaping", e.getHit());
                b.putString("buxianshi", "不显示");
                it.putExtras(b);
                startActivity(it);
            }
        });
        adapter.setClickNewCYYDAdapterItem(new New_MyCYYDListAdapter.OnClickNewCYYDAdapterItem() {
            @Override
            public void OnClickNewCYYDItem(View view, Expertinfo item, int position) {
                // Both ids are stored for any tap the adapter reports, but only the
                // cancel-collection view starts the delete.
                infoId = item.getNum();
                mId = item.getMid();
                if (view.getId() == R.id.txt_cyydqxsc) {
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
                // Built on the worker thread, so it reads page_info and isLog as they stand when
                // the thread runs.
                RequestMycollectionsDTO requestDTO = new RequestMycollectionsDTO();
                requestDTO.setLog(isLog);
                requestDTO.setTableid(2);//1是政策2是专家函，代表类型
                requestDTO.setPage(page_info);
                requestDTO.setDeviceId(application.getDeviceId_2());
                requestDTO.setUserId(application.getUserId_2());
                String path = "http://app.server.example/yulu/getcollections.do";
                HashMap<String, String> param = new HashMap<String, String>();
                // The whole DTO is encoded into one form field named jsonData and posted to the
                // collections endpoint.
                param.put("jsonData", encoder(requestDTO));
                System.out.println("param----" + param);
                try {
                    String result = requestByPost(path, param);
                    System.out.println("resulr--" + result);
                    // A null or empty body counts as a server error and posts -100; an exception
                    // from the post or from decoding posts -300 instead.
                    if (result != null && !"".equals(result)) {
                        ResponseMycollectionsDTO responseDTO = decoder(result,
                                ResponseMycollectionsDTO.class);
                        // Any result code other than 1 is reported as -100, so the refresh
                        // indicator is still reset for that reply.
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
                // Only the identity fields, the log flag and mid are set; the delete request
                // carries no table id or page.
                RequestMycollectionsDTO requestDTO = new RequestMycollectionsDTO();
                requestDTO.setDeviceId(application.getDeviceId_2());
                requestDTO.setUserId(application.getUserId_2());
                requestDTO.setLog(isLog);
                requestDTO.setMid(mId);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("jsonData", encoder(requestDTO));
                String path = "http://app.server.example/yulu/delcoll.do";
                String result = requestByPost(path, param);
                System.out.println("取消result---" + result);
                if (result != null && !"".equals(result)) {
                    ResponseMycollectionsDTO responseDTO = decoder(result,
                            ResponseMycollectionsDTO.class);
                    // Code 1 becomes message 150, which makes handleMessage reload from page 1;
                    // any other code, or an empty body, posts -100.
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
            // Only img_back is handled, by finishing the host activity; other view ids fall
            // through.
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
            // Reads the row as ClassifyInfo and opens WebBrowserActivity with a relative url built
            // from its infoId, for example infoId 12 gives getClassifyInfoByInfoId.do?infoId=12.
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
        // Handles the codes posted by init and MycCollections; whatever the code, the refresh
        // indicator and progress dialog are reset after the switch.
        switch (msg.what) {
            case 100:
                if (msg.obj != null
                        && msg.obj instanceof ResponseMycollectionsDTO) {
                    ResponseMycollectionsDTO response = (ResponseMycollectionsDTO) msg.obj;
                    // A page-1 reply replaces the rows and later pages append: after pages 1 and 2
                    // show 20 rows, a refresh reply of 10 rows leaves 10.
                    if (page_info == 1) {
                        infos.clear();
                    }
                    List<Expertinfo> elist = response.getExlist();
                    // An empty or missing page still reaches notifyDataSetChanged, so an empty
                    // page-1 reply leaves no rows and brings up the empty view.
                    if (elist == null || (elist != null && elist.size() == 0)) {
                        showMsg("没有更多信息!");
                    } else {
                        // Keeps in preference policy the largest first-row num seen: with 40
                        // stored and a first num of 57 it writes 57, while a first num of 30
                        // leaves 40. MyCollecTionFpzxFragment writes the same key from infoId.
                        if (elist != null && elist.size() > 0
                                && preferences.getInt("policy", 0) < elist.get(0).getNum()) {
                            preferences
                                    .edit()
                                    .putInt("policy",
                                            elist.get(0).getNum())
                                    .commit();
                        }
                    }
                    if (elist != null) {
                        infos.addAll(elist); //填充listView
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // Reloads from page 1, so the list is cleared and replaced with the first page.
            case 150:
                // notifyDataSetChanged below runs before the new request returns, so the old rows
                // stay until the 100 reply clears them.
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
        // Reached for every code, including ones outside the switch, so each reply ends the pull
        // animation.
        listView_xc.onRefreshComplete();
        dissmissProgressDialog();
    }

    //设置当listView为空时显示的视图布局
    private void initEmptyListViewContent(ListView listView) {
        // setEmptyView makes the ListView show this layout in place of rows while the adapter
        // reports no items.
        RelativeLayout emptyLayout = (RelativeLayout) rootView
                .findViewById(R.id.emptylist_lay);
        TextView emptylist_txt = (TextView) rootView
                .findViewById(R.id.emptylist_txt);
        TextView emptylist_txtlan = (TextView) rootView
                .findViewById(R.id.emptylist_txtlan);
        TextView emptylist_look = (TextView) rootView
                .findViewById(R.id.emptylist_look);
        emptylist_txt.setText("还没有更多收藏,去");
        emptylist_txtlan.setText("创业园地");
        emptylist_look.setText("看看");
        listView.setEmptyView(emptyLayout);
        // Only the middle text is clickable; it opens New_CarveActivity with table ClassifyType
        // and its own title.
        emptylist_txtlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(),
                        New_CarveActivity.class);
                it.putExtra("table", "ClassifyType");
                it.putExtra("title", "创业园地");
                getActivity().startActivity(it);
            }
        });
    }
}
