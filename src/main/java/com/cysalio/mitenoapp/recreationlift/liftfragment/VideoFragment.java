/*
 * Shows a paged, pull-to-refresh list of video entries and opens a tapped entry in a web activity.
 * Each list request runs on a new thread that POSTs the JSON-encoded request and posts a coded
 * message to the inherited handler. handleMessage then replaces or extends infos and refreshes the
 * adapter. init takes the page and log flag as arguments, so the thread uses the values of the
 * call. handleMessage still reads the page_info field to decide whether to clear the list.
 */
package com.cysalio.mitenoapp.recreationlift.liftfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.New_VideoListAdapter;
import com.cysalio.mitenoapp.carve.CYYDWebActivity;
import com.cysalio.mitenoapp.dto.RequestEntertainmentDTO;
import com.cysalio.mitenoapp.dto.ResponseEntertainmentDTO;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.recreationlift.New_RecreaTionActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFragment extends BaseFragment
{
    /*
     * 布局View
     */
    private View              rootView;
    /**
     * Backing list shared with the adapter; cleared for page 1 and appended to for later pages.
     */
    private List<EntertainmentInfo> infos;
    private New_VideoListAdapter         adapter;
    /**
     * 1-based page of the latest request, reset by refresh and setFresh and raised by load-more.
     * Failed requests leave it unchanged.
     */
    private int               page_info = 1;
    private MyPullToListView    listView_xc;
    /**
     * Set only by setFresh and returned by isFresh.
     */
    private boolean            fresh;
    /**
     * True for the first load at creation; refresh and load-more clear it.
     */
    private boolean            isLog;

    private final String        mPageName = "VideoFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.new_video_layout, null);
        // Reports event code 1009, the same module code the list request sends.
        umengEvent("1009");
        infos = new ArrayList<EntertainmentInfo>();
        listView_xc = (MyPullToListView) rootView
                .findViewById(R.id.listView_video);
        adapter = new New_VideoListAdapter(getActivity(), infos);
        listView_xc.setAdapter(adapter);
        
        // The first load is skipped without a network; init itself does not check the network
        // here.
        if (NetState.isAvilable(getActivity())) {
        	isLog = true;
			init(isLog, page_info);
		}
        // page_info is raised and then passed by value, so the thread asks for the new page even
        // if the field changes again.
        listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isLog=false;
				page_info++;
				init(isLog, page_info);
				
			}
		});
        listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isLog=false;
				page_info = 1;
				init(isLog, page_info);
			}
		});
        
        // Opens the tapped entry in CYYDWebActivity with a relative url built from infoId, the
        // entry itself and its counts. It starts through the host activity with request code 112,
        // so the result reaches the host activity's onActivityResult.
        listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				EntertainmentInfo entertainmentInfo = (EntertainmentInfo) parent
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), CYYDWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", "getEntertainment.do?infoId="+entertainmentInfo.getInfoId());
				bundle.putSerializable("WebNewsExpert", entertainmentInfo);
				bundle.putString("Newtitle", "娱乐生活");
				bundle.putInt("infoId", entertainmentInfo.getInfoId());
				// Key haoping gets getPraiseHit() and chaping gets getHit().
				bundle.putInt("haoping", entertainmentInfo.getPraiseHit());
				bundle.putInt("chaping", entertainmentInfo.getHit());
				bundle.putString("content", entertainmentInfo.getContent());
				intent.putExtras(bundle);
				getActivity().startActivityForResult(intent,
						112);
			}
		});
        ((New_RecreaTionActivity) getActivity())
                .setOnKeyDownListener(downListener);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches one page of list type 2, module 1009. The parameters shadow the fields of the same
     * names, so the request uses the values passed in.
     */
    private void init(final boolean isLog, final int page_info)
    {
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                RequestEntertainmentDTO requestEntertainmentDTO = new RequestEntertainmentDTO();
                requestEntertainmentDTO.setDeviceId(application.getDeviceId_2());
                requestEntertainmentDTO.setUserId(application.getUserId_2());
                requestEntertainmentDTO.setLog(isLog);
                requestEntertainmentDTO.setTypeId(2);
                requestEntertainmentDTO.setModuleCode("1009");
                requestEntertainmentDTO.setModuleName("娱乐视频");
                requestEntertainmentDTO.setPage(page_info);
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("jsonData", encoder(requestEntertainmentDTO));
                System.out.println("param----"+param);
                try
                {
                    String result = requestByPost("http://app.server.example/yulu/getentlist.do", param);
                    System.out.println("result--"+result);                               
                    if (result != null && !"".equals(result))
                    {
                        ResponseEntertainmentDTO responseEntertainmentDTO = decoder(
                                result, ResponseEntertainmentDTO.class);
                        // Only a result code of 1 posts message 100. Any other code posts -100.
                        if (responseEntertainmentDTO.getResultCode() == 1)
                        {
                            Message msg = new Message();
                            msg.obj = responseEntertainmentDTO;
                            msg.what = 100;
                            handler.sendMessage(msg);
                            
                        }
                        else
                        {
                            // This -100 carries no page number, and handleMessage here does not
                            // change page_info for any failure.
                            handler.sendEmptyMessage(-100);
                        }
                    }
                    else
                    {
                        handler.sendEmptyMessage(-100);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-300);
                }
            }
        }).start();

    }

    @Override
    protected void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case -300:
            showMsg("网络异常,请重试！");
            break;
        case -100:
            showMsg("网络异常,请重试！");
            break;
        case 100:
            if (msg.obj != null
                    && msg.obj instanceof ResponseEntertainmentDTO)
            {
                ResponseEntertainmentDTO responseEntertainmentDTO = (ResponseEntertainmentDTO) msg.obj;
                // The field, not the request's page, decides the clearing: a reply arriving after
                // page_info was reset to 1 clears the list first.
                if (page_info == 1)
                {
                    infos.clear();
                }
                List<EntertainmentInfo> entertainmentInfos = responseEntertainmentDTO
                        .getEntertainmentlist();
                if (entertainmentInfos == null||(entertainmentInfos != null&&entertainmentInfos.size()==0))
                {
                    showMsg("没有更多信息!");
                }else if(entertainmentInfos != null&&entertainmentInfos.size()>0){
					// Same policy rule as the text list: the key keeps the larger of its stored
					// value and the first entry's infoId.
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
        }
        // Each handled message ends the refresh indicator and dismisses the progress dialog.
        listView_xc.onRefreshComplete();
        dissmissProgressDialog();
    }

   
    public boolean isFresh()
    {
        return fresh;
    }

    /**
     * Always requests page 1 with isLog false, whatever value is passed. The page_info field is
     * reset to 1, so the list is replaced.
     */
    public void setFresh(boolean fresh)
    {
        page_info = 1;
        init(false, 1);
        // fresh is stored after the request has been started; isFresh returns it.
        this.fresh = fresh;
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
     * returned for every key.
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
}
