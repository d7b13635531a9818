/*
 * Shows a paged, pull-to-refresh list of expert entries of type 1 and opens a web detail screen
 * for a tapped entry. onCreateView either shows entries already held in
 * New_CarveActivity.ExpertiinfoSearch or starts the first request. Refresh and load-more change
 * page_info and isLog and then call init again. init posts on a worker thread and hands the
 * outcome to handleMessage through the inherited handler as a what code: 100 for success, -100 for
 * an empty reply or bad result code, -300 for an exception. Only handleMessage and onCreateView
 * change infos.
 */
package com.cysalio.mitenoapp.carve.carvefragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cysalio.mitenoapp.carve.CYYDWebActivity;
import com.cysalio.mitenoapp.carve.New_CarveActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.adapter.NewNine_GuidabceListAdapter;
import com.cysalio.mitenoapp.business.FarmingBusi;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class New_Guidanceragment extends BaseFragment {

    private MyPullToListView listView_xc;
    private View rootView;
    /**
     * Page 1 replaces its contents and every later page appends to it.
     */
    private List<Expertinfo> infos;
    private NewNine_GuidabceListAdapter adapter;
    public static New_Guidanceragment tag = null;
    /**
     * A 1-based page number, sent with each request. Load-more raises it before the request, and
     * an offline attempt lowers it back: 3 becomes 4 and then returns to 3, so the next scroll
     * asks for page 4 again.
     */
    private int page_info = 1;
    /**
     * Sent as the request's log flag. It is true only for the automatic first load in onCreateView
     * and false for every refresh or load-more.
     */
    private boolean isLog;
    private List<Expertinfo> infoSearch = null;
    private final String mPageName = "New_Guidanceragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.new_guifragment_all, null);
        // A non-empty list already held by the activity is shown as is, and no request is made.
        // Otherwise the list starts empty and page 1 is requested.
        infoSearch = New_CarveActivity.ExpertiinfoSearch;
        // Must run before the branch below, because it creates infos and adapter.
        initLayout();
        if (infoSearch != null && infoSearch.size() > 0) {
            infos.addAll(infoSearch);
            adapter.notifyDataSetChanged();
            infoSearch = null;
        } else {
            infos.clear();
            isLog = true;
            init();
        }
        return rootView;
    }

    private void initLayout() {
        // Created before the adapter so the adapter is bound to this list, which is then filled in
        // place.
        infos = new ArrayList<>();
        listView_xc = (MyPullToListView) rootView
                .findViewById(R.id.listView_njzd);
        adapter = new NewNine_GuidabceListAdapter(getActivity(), infos);
        listView_xc.setAdapter(adapter);
        // Logs an analytics event with the same module code that init sends, once per view
        // creation.
        MobclickAgent.onEvent(getActivity(), "1005");
        listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                isLog = false;
                ++page_info;
                init();
            }
        });
        listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isLog = false;
                // Resetting to 1 makes handleMessage clear the old rows before adding the reply.
                page_info = 1;
                init();
            }
        });
        listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Expertinfo e = (Expertinfo) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                FarmingBusi busi = new FarmingBusi(getActivity());
                busi.StatCount(e.getNum(), "http://app.agri-service.example/portal/changeExpertCount.do");
                intent.setClass(getActivity(), CYYDWebActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen gets a relative page path keyed by the entry's num, the entry
                // itself, the title, and the entry's praise and hit counts under "haoping" and
                // "chaping".
                bundle.putString("url", "getexinfo.do?num=" + e.getNum());
                bundle.putSerializable("WebNewsExpert", e);
                bundle.putString("Newtitle", "农技指导");
                bundle.putInt("infoId", e.getNum());
                bundle.putInt("haoping", e.getPraiseHit());
                bundle.putInt("chaping", e.getHit());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void init() {
        // When offline, no dialog or request starts and a load-more page is rolled back. The pull
        // state is closed here directly, because no message reaches handleMessage.
        if (NetState.isAvilable(getActivity())) {
            showProgressDialog("正在处理，请耐心等待...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestExpertDTO request = new RequestExpertDTO();
                    // isLog and page_info are read when the worker runs, not when init is called.
                    request.setLog(isLog);
                    request.setTypeId(1);// 技术指导
                    request.setPage(page_info);
                    request.setModuleCode("1005");
                    request.setModuleName("农技指导");
                    request.setDeviceId(application.getDeviceId_2());
                    request.setUserId(application.getUserId_2());
                    // 设置请求参数
                    HashMap<String, String> param = new HashMap<String, String>();
                    // The whole DTO travels as one encoded form field named jsonData.
                    param.put("jsonData", encoder(request));
                    System.out.println("param----" + param);
                    try {
                        String result = requestByPost(
                                "http://app.agri-service.example/portal/getExpertInfo.do",
                                param);
                        System.out.println("resulr--" + result);
                        if (result != null && !"".equals(result)) {
                            ResponseExpertDTO dto = decoder(result, ResponseExpertDTO.class);
                            // Only result code 1 carries data. Any other code, like an empty
                            // reply, becomes -100 and shows the retry message.
                            if (dto.getResultCode() == 1) {
                                Message mesge = new Message();
                                mesge.obj = dto;
                                mesge.what = 100;
                                handler.sendMessage(mesge);
                            } else {
                                handler.sendEmptyMessage(-100);
                            }
                        } else {
                            handler.sendEmptyMessage(-100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in posting or decoding ends here as -300, including a null
                        // dto, which throws on getResultCode.
                        handler.sendEmptyMessage(-300);
                    }
                }
            }).start();
        } else {
            if (page_info > 1) {
                page_info--;
            }
            listView_xc.onRefreshComplete();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case -300:
                showMsg("网络异常,请重试！");
                break;
            case -100:
                showMsg("网络异常,请重试！");
                break;
            case 100:
                ResponseExpertDTO responseExpertDTO;
                if (null != msg.obj
                        && msg.obj instanceof ResponseExpertDTO) {
                    responseExpertDTO = (ResponseExpertDTO) msg.obj;
                    if (page_info == 1) {
                        infos.clear();
                    }
                    List<Expertinfo> getInfos = responseExpertDTO
                            .getExinlist();
                    if (getInfos != null && getInfos.size() > 0) {
                        // "policy" keeps the largest userId seen on the first entry of a non-empty
                        // page. For example, if 40 is stored, a first entry with 52 stores 52,
                        // while 30 leaves 40.
                        int maxNum = preferences.getInt("policy", 0);
                        if (maxNum < getInfos.get(0).getUserId()) {
                            preferences.edit()
                                    .putInt("policy", getInfos.get(0).getUserId())
                                    .commit();
                        }
                    }
                    // A null list adds nothing, but the adapter is still notified, so a cleared
                    // page 1 shows as empty.
                    if (getInfos != null)
                        infos.addAll(getInfos);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // Runs for every code, so the pull state and the progress dialog close after each round.
        listView_xc.onRefreshComplete();
        dissmissProgressDialog();
    }

    /**
     * Finishes the host activity on a click of img_back and ignores other ids.
     */
    public View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under mPageName.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
