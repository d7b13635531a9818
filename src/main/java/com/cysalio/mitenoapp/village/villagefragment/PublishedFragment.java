/*
 * Shows a paged list of published messages for module "1004". A background thread POSTs the page
 * number and region, then posts the decoded result to the handler. handleMessage replaces the list
 * on a first load or refresh and appends on load-more, and a server message can switch the empty
 * view's picture and text. Tapping an item reports a view count on its own thread and opens
 * PublishActivity with that message. The host must be a VillageChiefActivity, because the fragment
 * casts to it to register its back-key listener.
 */
package com.cysalio.mitenoapp.village.villagefragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.PubMessageAdapter;
import com.cysalio.mitenoapp.dto.RequestCountStateDTO;
import com.cysalio.mitenoapp.dto.RequestMessageDTO;
import com.cysalio.mitenoapp.dto.ResponseMessageDTO;
import com.cysalio.mitenoapp.entity.Message;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.village.PublishActivity;
import com.cysalio.mitenoapp.village.VillageChiefActivity;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.List;

public class PublishedFragment extends BaseFragment {
    private MyPullToListView listView;
    private PubMessageAdapter adapter;
    private TextView emptyTxt, txt_title;
    private View rootView;
    private List<Message> messages;
    private ImageView mBtnBack, emptylist_img;
    /**
     * Page sent to the server: 0 on the first load and on refresh, increased by one on each
     * load-more.
     */
    private int page_info = 0;
    /**
     * isLoadMore decides append versus replace in handleMessage. isLog is sent with the request
     * and is true only for the first load from onCreateView.
     */
    private boolean isLoadMore = false, isLog = false;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.published_layout, null);
        messages = new ArrayList<Message>();
        listView = (MyPullToListView) rootView.findViewById(R.id.message_list);
        // The adapter shares the messages list, so handleMessage only edits that list and then
        // notifies.
        adapter = new PubMessageAdapter(getActivity(), messages);
        isLog = true;
        initSetViews();
        return rootView;
    }

    private void initSetViews() {

        txt_title = (TextView) rootView.findViewById(R.id.txt_title);
        txt_title.setText("已发信息");
        RelativeLayout emptylist = (RelativeLayout) rootView
                .findViewById(R.id.emptylist_lay);
        emptyTxt = (TextView) rootView.findViewById(R.id.emptylist_txt);
        emptylist_img = (ImageView) rootView.findViewById(R.id.emptylist_img);
        mBtnBack = (ImageView) rootView.findViewById(R.id.img_back);
        ((VillageChiefActivity) getActivity())
                .setOnKeyDownListener(downListener);
        // Both this button and the back key, through the listener registered just above on the
        // host, finish the whole activity.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Without a network no request is made and only the empty-view text changes; a
        // pull-to-refresh later still tries loading.
        if (NetState.isAvilable(getActivity())) {
            loadMessages();
        } else {
            emptyTxt.setText("没有有效的网络连接！");
        }

        listView.setEmptyView(emptylist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(item_listener);
        listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 and replaces the list contents.
                isLog = false;
                page_info = 0;
                isLoadMore = false;
                loadMessages();
            }
        });
        listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the next page and appends to the list.
                isLog = false;
                page_info++;
                isLoadMore = true;
                loadMessages();
            }
        });

    }

    /**
     * 加载信息
     */
    private void loadMessages() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                RequestMessageDTO dto = new RequestMessageDTO();
                // The fields are read when the thread runs, so they carry the values set just
                // before loadMessages was called.
                dto.setLog(isLog);
                dto.setModuleCode("1004");
                dto.setModuleName("村长发布");
                dto.setDeviceId(application.getDeviceId_2());
                dto.setUserId(application.getUserId_2());
                dto.setRegionId(application.getRegionCode());
                dto.setPageNumber(page_info);
                json = requestByPost("http://app.service.example/yulu/getMsg.do",
                        encoder(dto)
                );
                System.out.println("query---" + json);
                if (json != null && !"".equals(json)) {
                    ResponseMessageDTO responseDto = decoder(
                            json, ResponseMessageDTO.class);
                    // Result code 1 is success; any other code posts -100, and a null or empty
                    // response posts -101.
                    if (responseDto.getResultCode() == 1) {
                        // An empty page with result code 1 is posted as 46 unless the server's
                        // message string "1", "2" or "3" picks the empty-list picture and text.
                        if (responseDto.getMessages().size() == 0) {
                            if ("1".equals(responseDto.getMessage())) {
                                android.os.Message msg = new android.os.Message();
                                msg.obj = responseDto;
                                msg.what = 310;
                                handler.sendMessage(msg);
                            } else if ("2".equals(responseDto.getMessage())) {
                                android.os.Message msg = new android.os.Message();
                                msg.obj = responseDto;
                                msg.what = 320;
                                handler.sendMessage(msg);
                            } else if ("3".equals(responseDto.getMessage())) {
                                android.os.Message msg = new android.os.Message();
                                msg.obj = responseDto;
                                msg.what = 330;
                                handler.sendMessage(msg);
                            } else {
                                android.os.Message msg = new android.os.Message();
                                msg.obj = responseDto;
                                msg.what = 46;
                                handler.sendMessage(msg);
                            }
                        } else {
                            android.os.Message msg = new android.os.Message();
                            msg.obj = responseDto;
                            msg.what = 46;
                            handler.sendMessage(msg);

                        }

                    } else {
                        handler.sendEmptyMessage(-100);
                    }

                } else {
                    // -101 marks a null or empty response body, distinct from the -100 server
                    // failure.
                    handler.sendEmptyMessage(-101);
                }
            }
        }).start();
    }

    @Override
    protected void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 46:
                if (msg.obj != null && msg.obj instanceof ResponseMessageDTO) {
                    ResponseMessageDTO messagesDto = (ResponseMessageDTO) msg.obj;
                    List<Message> msgs = messagesDto.getMessages();
                    if (msgs != null && msgs.size() > 0) {
                        // Only the first item's time is compared. If 1000 is stored and that item
                        // has time 1500, then 1500 is saved; if it has 1200, nothing changes.
                        if (preferences.getLong("published", 0L) < msgs.get(0)
                                .getTime().getTime()) {
                            preferences
                                    .edit()
                                    .putLong("published",
                                            msgs.get(0).getTime().getTime())
                                    .commit();
                        }
                    }
                    // On load-more an empty page shows a toast, and break skips
                    // notifyDataSetChanged, though the code after the switch still runs.
                    if (isLoadMore) {
                        if (messagesDto.getMessages().size() != 0) {
                            messages.addAll(msgs);
                        } else {
                            showMsg("没有更多信息!");
                            break;
                        }
                    } else {
                        // A first load or refresh clears the list; a null list leaves it empty and
                        // shows a toast.
                        messages.clear();
                        if (msgs != null) {
                            messages.addAll(msgs);
                        } else {
                            showMsg("没有信息!");
                        }

                    }

                }

                adapter.notifyDataSetChanged();
                break;
            case 100:
                showMsg("ok");
                break;
            case 310:
                // Cases 310, 320 and 330 only change the empty view's picture and text; messages
                // is left as it is.
                emptylist_img.setImageResource(R.drawable.villagesleep);
                emptyTxt.setText("春眠不觉晓，村长睡着了（liao）！");
                break;
            case 320:
                emptylist_img.setImageResource(R.drawable.villageno);
                emptyTxt.setText("村长大人，你在哪里~人民需要你!");
                break;
            case 330:
                emptylist_img.setImageResource(R.drawable.villageno);
                emptyTxt.setText("村长大人，你在哪里~人民需要你!");
                break;
            case -101:
                showMsg("暂无数据,请稍候重试!");
                break;
            case -100:
                showMsg("数据拉取失败,请重试!");
                break;
        }
        // Runs for every message, so the progress dialog and the refresh or load-more state always
        // end.
        dissmissProgressDialog();
        listView.onRefreshComplete();

        super.handleMessage(msg);
    }

    public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The view count is reported fire-and-forget; its response is ignored.
            Message m = (Message) parent.getItemAtPosition(position);
            StatCountNum(m.getId(),
                    "http://app.service.example/yulu/changeMsgCount.do");

            Message messageInfo = (Message) listView
                    .getItemAtPosition(position);
            Intent intent = new Intent();
            intent.setClass(getActivity(), PublishActivity.class);
            Bundle bundle = new Bundle();
            // Supplies both extras PublishActivity reads: the id used for the request and the
            // serialized message used for its title and cache name.
            bundle.putString("MessageId", messageInfo.getId());
            bundle.putSerializable("jsonData", messageInfo);
            intent.putExtras(bundle);
            startActivity(intent);

        }

    };

    /**
     * 更改浏览量（MessageId）
     */
    public void StatCountNum(final String id, final String urldat) {
        // The try covers only thread creation; exceptions thrown inside run are not caught here.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestCountStateDTO dto = new RequestCountStateDTO();
                    dto.setMessageNum(id);
                    dto.setDeviceId(application.getDeviceId_2());
                    dto.setUserId(application.getUserId_2());
                    requestByPost(
                            urldat,
                            encoder(dto)
                    );

                }
            }).start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    //这里是关于onKeyDown的逻辑的处理
    private VillageChiefActivity.OnKeyDownListener downListener = new VillageChiefActivity.OnKeyDownListener() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key finishes the host activity; the false return has no effect, since the
            // host ignores it.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                getActivity().finish();
            }
            return false;
        }

    };

}
