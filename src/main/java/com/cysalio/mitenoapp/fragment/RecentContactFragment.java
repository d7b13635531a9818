/*
 * Loads the user's friends from the server and shows them in a pull-to-refresh list; tapping a row
 * opens that friend's screen. loadFriends clears the shared list, fills it on a worker thread and
 * posts 100 or -100 to handler. handleMessage then maps list into UserInfo rows through getFriends
 * and rebuilds dataList, which the adapter wraps. list is written by the worker and read in
 * handleMessage, so this relies on the message being handled after addAll.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.FriendsAdapter;
import com.cysalio.mitenoapp.dto.RequestFriendsDTO;
import com.cysalio.mitenoapp.dto.ResponseFriendsDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.llchat.FriendsActivity;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.List;

public class RecentContactFragment extends BaseFragment {

    private View rootView;
    private MyPullToListView listView;
    private FriendsAdapter friendListAdapter;
    /**
     * Raw SysUser results written by the loading thread; dataList holds the UserInfo rows the
     * adapter shows.
     */
    private ArrayList<SysUser> list;
    private List<UserInfo> dataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.friend_list, null);
        initView();
        loadFriends();
        return rootView;
    }

    private void initView() {
        strictMode();
        list = new ArrayList<>();
        dataList = new ArrayList<>();
        listView = (MyPullToListView) rootView.findViewById(R.id.friend_list);
        friendListAdapter = new FriendsAdapter(getActivity(), dataList);
        listView.setAdapter(friendListAdapter);
        listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFriends();
            }
        });
        listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // There is no paging: load-more only closes its indicator, so refresh is the only
                // way to fetch.
                listView.onLoadMoreComplete();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is passed to FriendsActivity as encoded JSON under the dataJson
                // extra.
                final UserInfo friend = (UserInfo) listView.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), FriendsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("dataJson", encoder(friend));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void loadFriends() {
        // Cleared on the calling thread before the worker adds the new users, so a refresh does
        // not duplicate entries.
        list.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestFriendsDTO requestDto = new RequestFriendsDTO();
                    requestDto.setDeviceId(application.getDeviceId_2());
                    requestDto.setUserId(application.getUserId_2());
                    requestDto.setUser(application.getUser_2());
                    String response = requestByPost("http://api.example/yulu/getfriends.do", encoder(requestDto));
                    if (response != null && !"".equals(response)) {
                        logger(response);
                        ResponseFriendsDTO responseDto = decoder(response, ResponseFriendsDTO.class);
                        // A resultCode other than 1, an empty reply and a thrown exception all
                        // post -100.
                        if (responseDto.getResultCode() == 1) {
                            list.addAll(responseDto.getUsers());
                            handler.sendEmptyMessage(100);
                        } else {
                            handler.sendEmptyMessage(-100);
                        }
                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-100);
                }
            }
        }).start();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // dataList is rebuilt, not appended to, matching the full reload in loadFriends.
                dataList.clear();
                dataList.addAll(getFriends(list));
                friendListAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                listView.invalidate();
                break;
            case -100:
                // Only the refresh indicator is closed here; the progress dialog is dismissed for
                // both codes after the switch.
                showMsg("没有拉取到好友信息！");
                listView.onRefreshComplete();
                break;
        }
        dissmissProgressDialog();
    }

    public List<UserInfo> getFriends(ArrayList<SysUser> list) {
        // Returns null for a null list; otherwise it returns one UserInfo per user, with the
        // numeric user id turned into a String, for example 42 becomes "42".
        if (list == null) {
            return null;
        }

        List<UserInfo> dataList = new ArrayList<>();

        for (SysUser user : list) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(String.valueOf(user.getUserid()));
            userInfo.setName(user.getUsername());
            userInfo.setPortraitUri(user.getHeadimage());
            dataList.add(userInfo);
        }

        return dataList;
    }

    /**
     * The thread policy applies to the thread that calls this and only logs disk and network
     * access. The VM policy logs leaked SQLite objects and then ends the process through
     * penaltyDeath.
     */
    private void strictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                .detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                .build());
    }

}
