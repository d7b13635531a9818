/*
 * Shows a pageable list of messages published from this account inside VillageChiefActivity.
 * loadMessages sends a paged request on a worker thread, and the result comes back to
 * handleMessage through the base fragment's handler, keyed by the what codes 46, -100 and -101.
 * The pull-to-refresh and load-more callbacks set page_info, isLoadMore and isLog before each
 * load, and the worker thread reads them. They decide which page is asked for and whether the
 * shown list is replaced or extended. Tapping an item reports a count for that message and opens
 * PublishActivity with it.
 */
package com.cysalio.mitenoapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.GSSXPubMessageAdapter;
import com.cysalio.mitenoapp.dto.RequestCountStateDTO;
import com.cysalio.mitenoapp.dto.RequestMessageDTO;
import com.cysalio.mitenoapp.dto.ResponseMessageDTO;
import com.cysalio.mitenoapp.entity.Message;
import com.cysalio.mitenoapp.village.PublishActivity;
import com.cysalio.mitenoapp.village.VillageChiefActivity;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.List;

public class GSSXPublishedFragment extends BaseFragment{
    private View rootView;
    private MyPullToListView listView;
    private GSSXPubMessageAdapter adapter;
    /**
     * Backing list shared with the adapter. handleMessage changes it in place and then notifies
     * the adapter, so it must never be swapped for a new list object.
     */
    private List<Message> messages;
    private ImageView mBtnBack;
    private TextView txt_title;
    /**
     * Zero-based page number sent as pageNumber. Refresh resets it to 0 and each load-more adds 1,
     * so after two load-mores the next request asks for page 2.
     */
    private int page_info = 0;
    /**
     * True only after a load-more callback. It makes handleMessage append the reply instead of
     * clearing the list first.
     */
    private boolean isLoadMore = false;
    /**
     * Sent as the request's log flag. It is true only for the first load from onCreateView and
     * false for every refresh or load-more.
     */
    private boolean isLog;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.published_layout, null);
        messages = new ArrayList<>();
        listView = (MyPullToListView) rootView.findViewById(R.id.message_list);
        // The adapter wraps the same messages list, so later changes to that list are what it
        // displays.
        adapter = new GSSXPubMessageAdapter(getActivity(), messages);
        isLog = true;
        this.initSetViews();
        return rootView;
    }
    private void initSetViews(){
        txt_title = (TextView) rootView.findViewById(R.id.txt_title);
        txt_title.setText("已发信息");
        mBtnBack = (ImageView) rootView.findViewById(R.id.img_back);
        // The cast means this fragment only works inside VillageChiefActivity; any other host
        // throws ClassCastException here. Registering downListener routes the activity's key
        // presses to this fragment.
        final VillageChiefActivity activity = (VillageChiefActivity) getActivity();
        activity.setOnKeyDownListener(downListener);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        // The first load starts here with page 0, replace mode and isLog still true.
        this.loadMessages();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(item_listener);
        listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        isLog = false;
                        // Back to the first page in replace mode, so the reply overwrites whatever
                        // pages were loaded before.
                        GSSXPublishedFragment.this.page_info = 0;
                        GSSXPublishedFragment.this.isLoadMore = false;
                        GSSXPublishedFragment.this.loadMessages();
                    }
                });
        listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                isLog = false;
                // The page is advanced before the load starts, so the worker thread reads the new
                // value when it builds the request.
                GSSXPublishedFragment.this.page_info += 1;
                GSSXPublishedFragment.this.isLoadMore = true;
                GSSXPublishedFragment.this.loadMessages();
            }
        });
    }

    /**
     * listView的点击事件
     */
    public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {// list中item的点击事件
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                long l) {
            // The item is read once from the adapter view for the count report and again from
            // listView for the intent. Both lookups use the same position.
            Message temp_map = (Message) adapterView.getItemAtPosition(i);
            String id = temp_map.getId();
            // The count report runs on its own thread and its reply is ignored, so it never delays
            // opening the message.
            StatCountNum(id, "http://app.example/yulu/changeMsgCount.do");

            Message Inform = (Message) listView.getItemAtPosition(i);
            Intent intent = new Intent();
            intent.setClass(getActivity(), PublishActivity.class);
            Bundle bundle = new Bundle();
            // PublishActivity gets both the id and the whole Message. putSerializable requires
            // Message to be Serializable.
            bundle.putString("MessageId", Inform.getId());
            bundle.putSerializable("jsonData", Inform);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    // 获取已发布消息列表
    private void loadMessages() {

        // The network call runs off the UI thread. page_info and isLog are read when run()
        // executes, not when loadMessages is called.
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestMessageDTO requestDTO = new RequestMessageDTO();
                requestDTO.setLog(isLog);
                requestDTO.setModuleCode("1004");
                requestDTO.setModuleName("村长发布");
                requestDTO.setDeviceId(application.getDeviceId_2());
                requestDTO.setUserId(application.getUserId_2());
                requestDTO.setRegionId(application.getRegionCode());
                requestDTO.setPageNumber(page_info);
                // A null or empty reply is reported as -101 without any decoding.
                String data = requestByPost("http://app.example/yulu/msgformange.do", encoder(requestDTO));
                System.out.println("省市县query---" + data);
                if (data != null && !"".equals(data)) {
                    ResponseMessageDTO messageDTO = null;
                    try {
                        messageDTO = decoder(data,ResponseMessageDTO.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A decode exception leaves messageDTO null. That case, and any result code
                    // other than 1, is reported as -100.
                    if (messageDTO != null && messageDTO.getResultCode() == 1) {
                        android.os.Message message = new android.os.Message();
                        message.obj = messageDTO;
                        message.what = 46;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                } else {
                    handler.sendEmptyMessage(-101);
                }
            }
        }).start();

    }

    @Override
    protected void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 46:
                // The instanceof check already rejects null. When it fails, the adapter is still
                // notified without any list change.
                if (msg.obj != null && msg.obj instanceof ResponseMessageDTO) {
                    ResponseMessageDTO dto = (ResponseMessageDTO) msg.obj;
                    List<Message> list = dto.getMessages();
                    if (list != null && list.size() > 0) {
                        // Keeps the time of the first returned message under the preferences key
                        // "published", but only when it is newer. For example, stored 1000 and
                        // first item 1500 stores 1500, while first item 900 leaves 1000, so the
                        // value never moves backwards.
                        long publishedLastTime = preferences.getLong("published", 0);
                        if (publishedLastTime < list.get(0).getTime().getTime()) {
                            preferences.edit().putLong("published", list.get(0).getTime().getTime()).commit();
                        }
                    }
                    if (isLoadMore) {
                        // On load-more, an empty or null page shows a notice and breaks before
                        // notifyDataSetChanged. The dialog and refresh indicator are still closed
                        // after the switch.
                        if (list == null || list.size() == 0) {
                            showMsg("没有更多信息!");
                            break;
                        } else {
                            this.messages.addAll(list);
                        }
                    } else {
                        // Refresh or first load replaces the whole list. A null list leaves it
                        // empty with a notice, while an empty non-null list clears it silently.
                        this.messages.clear();
                        if (list != null) {
                            this.messages.addAll(list);
                        } else {
                            showMsg("没有信息!");
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case -100:
                showMsg("数据拉取失败,请重试!");
                break;
            case -101:
                showMsg("暂无数据,请稍候重试!");
                break;
            case 100:
                showMsg("ok");
                break;
        }
        // Runs for every code, so the progress dialog and the pull-to-refresh indicator close
        // whether the load succeeded or failed.
        this.dissmissProgressDialog();
        listView.onRefreshComplete();
        super.handleMessage(msg);
    }

    // 统计数量方法
    public void StatCountNum(final String id, final String url) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestCountStateDTO countStateDTO = new RequestCountStateDTO();
                    countStateDTO.setMessageNum(id);
                    countStateDTO.setDeviceId(application.getDeviceId_2());
                    countStateDTO.setUserId(application.getUserId_2());

                    requestByPost(url, encoder(countStateDTO));
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Finishes the host activity on the back key. It returns false for every key, back included.
     */
    private VillageChiefActivity.OnKeyDownListener downListener = new VillageChiefActivity.OnKeyDownListener() {

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                GSSXPublishedFragment.this.getActivity().finish();
            }
            return false;
        }
    };

}
