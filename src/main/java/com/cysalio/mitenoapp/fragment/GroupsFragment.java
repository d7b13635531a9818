/*
 * Lists the chat groups the current user belongs to and opens a RongIM group conversation when one
 * is tapped. loadData first connects to RongIM, then fetches the groups on a worker thread into
 * t_groups and passes that list to handleMessage under code 100. handleMessage copies the list
 * into the adapter's groups, registers them by id with the application, syncs them with RongIM and
 * joins each one. Failures arrive as code -1, which only closes the progress dialog.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.GroupListAdapter;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.Groupcati;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupsFragment extends BaseFragment {
    private View rootView;
    private ListView lv_group;
    /**
     * Adapter's backing list. Only handleMessage changes it, by clearing and refilling it before
     * notifying.
     */
    private ArrayList<Group> groups;
    /**
     * Filled by the worker thread and passed as the message object. handleMessage copies its
     * contents into groups instead of sharing the list with the adapter.
     */
    private ArrayList<Group> t_groups;
    private GroupListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.groups_layout, null);
        this.initPage();
        return rootView;
    }

    private void initPage() {
        lv_group = (ListView) rootView.findViewById(R.id.lv_group);
        groups = new ArrayList<Group>();
        t_groups = new ArrayList<Group>();
        adapter = new GroupListAdapter(getActivity(), groups);
        lv_group.setAdapter(adapter);
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Group youGroup = (Group) parent.getItemAtPosition(position);
                Uri uri = Uri.parse("rong://" + getActivity().getPackageName()).buildUpon()
                        .appendPath("conversation").appendPath(String.valueOf(Conversation.ConversationType.GROUP))
                        .appendQueryParameter("targetId", youGroup.getId())
                        .appendQueryParameter("title", youGroup.getName()).build();
                startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        });
        this.loadData();
    }

    private void loadData() {
        try {
            // A connection failure is only printed, and the group request still runs afterwards.
            this.connectRongClound();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Cleared before each fetch so a repeated load does not keep groups from an
                    // earlier reply.
                    t_groups.clear();
                    RequestUserDTO requestUserDTO = new RequestUserDTO();
                    requestUserDTO.setDeviceId(application.getDeviceId_2());
                    requestUserDTO.setUserId(application.getUserId_2());
                    String data = requestByPost("http://app.example/yulu/getGroupUserByUserId.do", encoder(requestUserDTO));
                    // Any exception in the request or parsing is caught below and sent as -1, the
                    // same as a result code other than 1.
                    ResponseUserDTO userDTO = parserJson(data, ResponseUserDTO.class);
                    if (userDTO != null && userDTO.getResultCode() == 1) {
                        List<Groupcati> list = userDTO.getList();
                        if (list != null) {
                            for (Groupcati gc : list) {
                                // Each Groupcati becomes a Group with its id and name and a null
                                // third argument.
                                t_groups.add(new Group(gc.getId(), gc.getName(), null));
                            }
                        }
                        // A result code of 1 with a null list still sends 100 with an empty list,
                        // which clears the shown groups.
                        Message message = new Message();
                        message.what = 100;
                        message.obj = t_groups;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleMessage(Message msg) {
        // Only code 100 is handled here. For -1 or any other code, only the dialog is closed.
        switch (msg.what) {
            case 100:
                if (msg.obj != null) {
                    this.groups.clear();
                    ArrayList<Group> grouList = (ArrayList<Group>) msg.obj;
                    this.groups.addAll(grouList);
                    adapter.notifyDataSetChanged();
                    // The map is keyed by group id, so when ids repeat the last group with that id
                    // wins.
                    HashMap<String, Group> allGroup = new HashMap<String, Group>();
                    for (Group g : grouList) {
                        allGroup.put(g.getId(), g);
                    }
                    application.setGroupInfoProvider(allGroup);

                    try {
                        // The sync and each join sit in separate try blocks so one failure does
                        // not stop the rest. Their results are only logged.
                        RongIM.getInstance().syncGroup(grouList, new RongIMClient.OperationCallback() {

                            @Override
                            public void onSuccess() {
                                logger("syncGroup----onSuccess");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode arg0) {
                                logger("syncGroup----onError--" + arg0.getMessage()+"---"+arg0.getValue());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Joins every returned group one by one, with the group's id and name.
                    for (Group g : grouList) {
                        try {
                            RongIM.getInstance().joinGroup(g.getId(), g.getName(), new RongIMClient.OperationCallback() {

                                @Override
                                public void onSuccess() {
                                    logger("joinGroup----onSuccess");
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode arg0) {
                                    logger("joinGroup----onError--" + arg0.getValue()+"---"+arg0.getMessage());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
        // Runs for every code, so the progress dialog closes on success and on failure.
        this.dissmissProgressDialog();
    }
}
