/*
 * Shows a paged, pull-to-refresh list of text entries and lets the user vote on, favourite or
 * share each one. List callbacks and item taps start background threads. Each thread POSTs a
 * JSON-encoded request and reports back to the inherited handler with a numeric message code.
 * handleMessage then applies the reply to infos and the adapter. page_info is shared by the
 * callbacks, the worker thread and handleMessage: load-more raises it before the request, and a
 * rejected page request posts its page number so the rise can be undone.
 */
package com.cysalio.mitenoapp.recreationlift.liftfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.JokeAdapter;
import com.cysalio.mitenoapp.dto.RequestEntertainmentDTO;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseEntertainmentDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.recreationlift.New_RecreaTionActivity;
import com.cysalio.mitenoapp.utils.GZipUtils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JokeFragment extends BaseFragment
{
    /*
     * 布局View
     */
    private View              rootView;
    /**
     * Backing list shared with the adapter. handleMessage clears it for page 1 and appends each
     * page's entries, so the adapter is notified after every change.
     */
    private List<EntertainmentInfo> infos;
    private JokeAdapter        adapter;
    /**
     * 1-based page of the latest list request. Refresh resets it to 1 and load-more raises it
     * before the request. A rejected request for the current page above 1 lowers it again.
     */
    private int               page_info = 1;
    private MyPullToListView     listView_xc;
    /**
     * True only for the first load made at view creation with a network. Refresh and load-more set
     * it false, and vote and favourite requests send whatever value it holds when their thread
     * runs.
     */
    private boolean            isLog;
    /**
     * infoId, clickType and getListIndex hold the most recent item click. Each vote or favourite
     * request copies infoId and clickType when it starts and carries them in its reply message.
     */
    private int                infoId;
    private int                clickType;
    private int              getListIndex;
    /**
     * Content of the last tapped item, joined with its title when the item is shared.
     */
    private String             ShareContent;

    private final String        mPageName = "JokeFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.new_joke_layout, null);
        // Reports event code 1008, the same module code the list and favourite requests send.
        umengEvent("1008");
        infos = new ArrayList<EntertainmentInfo>();
        listView_xc = (MyPullToListView) rootView
                .findViewById(R.id.listView_joke);
        adapter = new JokeAdapter(getActivity(), infos);
        listView_xc.setAdapter(adapter);
        
		// The first page is requested only when a network is available. Otherwise the list stays
		// empty until a refresh or load-more calls init.
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
		}
        // page_info is raised before init reads it, so the request asks for the next page. If init
        // finds no network or the server's result code is not 1, the -100 reply carries that page
        // so handleMessage steps back.
        listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isLog=false;
				page_info++;
				init();
			}
		});
        // Resetting to page 1 makes handleMessage clear infos before adding the reply.
        listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isLog=false;
				page_info = 1;
				init();
			}
		});
        // Sorts taps by the id of the tapped view. txt_jokedaozan sends a vote with clickType 0,
        // txt_jokedianzan a vote with clickType 1, and txt_jokeMore a favourite with clickType 2.
        // Any other view shares the item.
        adapter.setOnClickAdaterJokeItem(new JokeAdapter.OnClickJokeAdaterItem()
        {                                                    
            @Override
            public void onClickJokeItem(View view, EntertainmentInfo entertainVideoInfo,
                    int index)
            {
                infoId=entertainVideoInfo.getInfoId();
                ShareContent=entertainVideoInfo.getContent();
                String title=entertainVideoInfo.getTitle();
                // Share link pointing at the tapped item by its infoId.
                String url="http://app.server.example/yulu/getEntshortjoke.do?infoId="+infoId;
                // Index of the tapped item in infos.
                getListIndex=index;
                if(view.getId()==R.id.txt_jokedaozan){
                	clickType=0;
                	HitCount();
                }else if(view.getId()==R.id.txt_jokedianzan){
                	clickType=1;
                	HitCount();
                }else if(view.getId()==R.id.txt_jokeMore){
                	clickType=2;
                	MycCollections();
                }else{
                    // Title and content are joined by a newline, e.g. title "A" and content "B"
                    // give "A\nB".
                    setShareContent(title+"\n"+ShareContent, url);
                }
            }
        });

        ((New_RecreaTionActivity) getActivity())
                .setOnKeyDownListener(downListener);
        return rootView;
    }

    /**
     * Requests page page_info of list type 1, module 1008. page_info and isLog are read on the
     * worker thread when the request is built, not when init is called.
     */
    private void init()
    {
    	// Without a network no thread is started and a -100 message is posted for this call.
    	if (!NetState.isAvilable(getActivity())) {
			Message msg = Message.obtain();
			msg.what = -100;
			// Carries the page that failed, so handleMessage rolls back only if no later request
			// has moved page_info.
			msg.arg1 = page_info;
			handler.sendMessage(msg);
			return;
		}
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                RequestEntertainmentDTO requestEntertainmentDTO = new RequestEntertainmentDTO();
                requestEntertainmentDTO.setLog(isLog);
                requestEntertainmentDTO.setTypeId(1);
                requestEntertainmentDTO.setModuleCode("1008");
                requestEntertainmentDTO.setModuleName("娱乐文字");
                requestEntertainmentDTO.setPage(page_info);
                requestEntertainmentDTO.setDeviceId(application.getDeviceId_2());
                requestEntertainmentDTO.setUserId(application.getUserId_2());
                HashMap<String, String> param = new HashMap<String, String>();
                // The encoded DTO travels as the single form field jsonData.
                param.put("jsonData", encoder(requestEntertainmentDTO));
                System.out.println("param----"+param);
                try
                {
                    String result = requestByPost("http://app.server.example/yulu/getentlist.do", param);
                    System.out.println("resulr--"+result);                               
                    // Only a result code of 1 posts message 100. Any other code posts -100.
                    if (result != null && !"".equals(result))
                    {
                        ResponseEntertainmentDTO responseEntertainmentDTO = decoder(
                                result, ResponseEntertainmentDTO.class);
                        if (responseEntertainmentDTO.getResultCode() == 1)
                        {
                            Message msg = new Message();
                            msg.obj = responseEntertainmentDTO;
                            msg.what = 100;
                            handler.sendMessage(msg);

                        }
                        else
                        {
                            Message msg = Message.obtain();
                            msg.what = -100;
                            msg.arg1 = page_info;
                            handler.sendMessage(msg);
                        }
                    }
                    else
                    {
                        // An empty or null reply posts -100 with arg1 0, so handleMessage leaves
                        // page_info alone.
                        handler.sendEmptyMessage(-100);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Any exception from the request or the decode posts -300, which shows the
                    // retry message without touching page_info.
                    handler.sendEmptyMessage(-300);
                }
            }
        }).start();

    }
    /**
     * 我的收藏
     */
    private void MycCollections() {
        // The thread reads these copies, not the fields, so a tap made while the request runs
        // cannot change the id or type it reports.
        final int id = infoId;
        final int type = clickType;
        new Thread(new Runnable() {
            public void run() {                           
                RequestMycollectionsDTO requestMycollectionsDTO = new RequestMycollectionsDTO();
                requestMycollectionsDTO.setDeviceId(application.getDeviceId_2());
                requestMycollectionsDTO.setUserId(application.getUserId_2());
                requestMycollectionsDTO.setLog(isLog);    
                requestMycollectionsDTO.setModuleCode("1008");                  
                requestMycollectionsDTO.setInfoId(id);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("jsonData", encoder(requestMycollectionsDTO));                
                try {
                String result = requestByPost("http://app.server.example/yulu/addmycollections.do", param);
                System.out.println("点赞的result---"+result);   
                if (result != null && !"".equals(result)) {
                    ResponseMycollectionsDTO responseMycollectionsDTO = decoder(result,
                            ResponseMycollectionsDTO.class);
                    // On success, 150 carries the item id in arg1 and the click type in arg2.
                    // Failures post -100 or -300 with no page number.
                    if (responseMycollectionsDTO.getResultCode() ==1) {
                        Message msg = Message.obtain();                        
                        msg.obj = responseMycollectionsDTO;
                        msg.what = 150;
                        msg.arg1 = id;
                        msg.arg2 = type;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                } else {                    
                    handler.sendEmptyMessage(-100);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-300);
                }
            }
        }).start();
    }
    /**
     * 点赞
     */
    private void HitCount() {
        // The copied type, 0 or 1, is sent to the server as praiseorbad for the copied item id.
        final int id = infoId;
        final int type = clickType;
        new Thread(new Runnable() {
            public void run() {
                RequestEntertainmentDTO requestEntertainmentDTO=new RequestEntertainmentDTO();
                requestEntertainmentDTO.setDeviceId(application.getDeviceId_2());
                requestEntertainmentDTO.setUserId(application.getUserId_2());
                requestEntertainmentDTO.setLog(isLog);
                requestEntertainmentDTO.setInfoId(id);
                requestEntertainmentDTO.setPraiseorbad(type);
                System.out.println("第----"+infoId+"个==" +clickType);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("jsonData", encoder(requestEntertainmentDTO));
                try {
                String result = requestByPost("http://app.server.example/yulu/uphitcount.do", param);
                System.out.println("点赞的result---"+result);
                if (result != null && !"".equals(result)) {
                    ResponseEntertainmentDTO responseEntertainmentDTO= decoder(result,ResponseEntertainmentDTO.class);
                    if (responseEntertainmentDTO.getResultCode() == 1) {
                        Message msg = Message.obtain();
                        msg.obj = responseEntertainmentDTO;
                        // 146 carries the item id in arg1 and the vote type in arg2, for
                        // handleMessage to mark matching rows.
                        msg.what = 146;
                        msg.arg1 = id;
                        msg.arg2 = type;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                } else {
                    handler.sendEmptyMessage(-100);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-300);
                }
            }
        }).start();
    }    

    /**
     * Applies each reply posted by the worker threads. Every path, unknown codes included, ends by
     * stopping the refresh indicator and dismissing the progress dialog.
     */
    @Override
    protected void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case -300:
            showMsg("网络异常,请重试！");
            break;
        case -100:
            // Example: load-more moves page_info from 2 to 3, and a rejected page 3 arrives with
            // arg1 3, so page_info returns to 2. An empty -100 has arg1 0 and changes nothing.
            // Page 1 is never rolled back.
            if (msg.arg1 > 1 && msg.arg1 == page_info) {
                page_info--;
            }
            showMsg("网络异常,请重试！");
            break;
        case 100:
            if (msg.obj != null
                    && msg.obj instanceof ResponseEntertainmentDTO)
            {
                ResponseEntertainmentDTO responseEntertainmentDTO = (ResponseEntertainmentDTO) msg.obj;
                // page_info is read when the reply is handled, so a page-1 reply clears the old
                // rows before the new ones are added.
                if (page_info == 1)
                {
                    infos.clear();
                }
                List<EntertainmentInfo> entertainmentInfos = responseEntertainmentDTO
                        .getEntertainmentlist();
                // A null or empty list only shows the no-more message. Rows already shown stay
                // unless the page was 1.
                if (entertainmentInfos == null||(entertainmentInfos != null&&entertainmentInfos.size()==0))
                {
                    showMsg("没有更多信息!");
                }else if(entertainmentInfos != null&&entertainmentInfos.size()>0){
					// Stores the first entry's infoId under policy when it exceeds the stored
					// value (default 0), so the key holds the largest first id seen. Example:
					// stored 40 with first id 45 gives 45; first id 30 leaves 40. VideoFragment
					// writes the same key the same way.
					int policy = preferences.getInt("policy", 0);
					if (policy < entertainmentInfos.get(0).getInfoId()) {
						preferences.edit()
								.putInt("policy", entertainmentInfos.get(0).getInfoId())
								.commit();
					}

				}
                if (entertainmentInfos != null)
                {
                    infos.addAll(entertainmentInfos);
                }
                

                adapter.notifyDataSetChanged();
            }
            break;
        // Vote confirmed: clickType 0 gives isonclick 1 and clickType 1 gives isonclick 2, applied
        // to the rows whose infoId matches the voted item.
        case 146:
            // Every row with the id is updated, so the same item loaded on two pages shows the
            // vote on both.
            for (EntertainmentInfo info : infos) {
                if (info.getInfoId() != msg.arg1) {
                    continue;
                }
                if ((msg.arg2+1) == 1) {
                    info.setIsonclick(1);
                } else if ((msg.arg2+1) == 2) {
                    info.setIsonclick(2);
                }
            }
            adapter.notifyDataSetChanged();
            break; 
        // Favourite confirmed. isCollection is set to 3 on the rows whose infoId matches the
        // favourited item (clickType 2).
        case 150:
            for (EntertainmentInfo info : infos) {
                if (info.getInfoId() == msg.arg1 && (msg.arg2+1) == 3) {
                    info.setIsCollection(3);
                }
            }
        
            adapter.notifyDataSetChanged();
            // This message shows even when no loaded row has the id, e.g. after a refresh has
            // replaced the list.
            showMsg("收藏成功！");
            break;
        }
        listView_xc.onRefreshComplete();
        dissmissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Click handler: the back image finishes the host activity, and other ids are ignored.
     */
    public View.OnClickListener listener = new View.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View v)
                                             {
                                                 switch (v.getId())
                                                 {
                                                 case R.id.img_back://返回
                                                     getActivity().finish();
                                                     break;                                                
                                                 default:
                                                     break;
                                                 }

                                             }

                                         };
    /**
     * Registered with the host activity in onCreateView. Back finishes the activity, and false is
     * returned for every key, Back included.
     */
    private New_RecreaTionActivity.OnKeyDownListener downListener = new New_RecreaTionActivity.OnKeyDownListener()
                                            {
                                                @Override
                                                public boolean onKeyDown(
                                                        int keycode, KeyEvent event)
                                                {
                                                    if (KeyEvent.KEYCODE_BACK == keycode) {
                                                        getActivity().finish();
                                                    }
                                                    return false;
                                                }
                                            };
    /**
     * Writes the string, its byte length, the gzip-compressed length and the round-tripped text
     * and its length to standard error. Bytes use the platform default charset, and exceptions are
     * printed and swallowed.
     */
    private void SbStr(String pamas) {
        try {
            System.err.println("原文:\t" + pamas);                                  
            byte[] input = pamas.getBytes();                        
            System.err.println("长度:\t" + input.length);                        
            byte[] zipBytes = GZipUtils.compress(input);                        
            System.err.println("压缩后:\t");      
            System.err.println("长度:\t" + zipBytes.length);                        
            byte[] unzipBytes = GZipUtils.decompress(zipBytes);                        
            String output = new String(unzipBytes);                        
            System.err.println("解压缩后:\t" + output);                        
            System.err.println("长度:\t" + unzipBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
