/*
 * Shows the chat screen. On open it makes sure a friend list exists, either from a saved file or
 * by posting a request to the server on a worker thread. The outcome comes back to handleMessage
 * as a message code. Code 100 turns the server's users into friend entries, keeps them on the
 * application, writes them to a file and starts the chat connection. Code 200 opens the
 * conversation list. The two buttons swap the page shown under the title, and the back image
 * closes the screen.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestFriendsDTO;
import com.cysalio.mitenoapp.dto.ResponseFriendsDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.FriendsFragment;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.TransferTools;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @类说明 聊天主界面
 */
public class InteractActivity extends BaseActivity {
    private TextView txt_title;

    private Button btn_message;

    private Button btn_friends;

    private ImageView img_back;

    /**
     * Set to true just before loadFriends runs and read by its worker thread as the request's log
     * flag; with no network it stays false and no loading is started.
     */
    private boolean isLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainchat_layout);
        btn_message = (Button) findViewById(R.id.btn_message);
        btn_message.setOnClickListener(listener);
        btn_friends = (Button) findViewById(R.id.btn_friends);
        btn_friends.setOnClickListener(listener);
        // Roles 0, 1, 2, 3 and 6 hide both switch buttons, so those users see only the title and
        // back image; any other role value shows them.
        if (application.getRole() == 6 || application.getRole() == 0
                || application.getRole() == 1 || application.getRole() == 2
                || application.getRole() == 3) {
            btn_friends.setVisibility(View.GONE);
            btn_message.setVisibility(View.GONE);
        } else {
            btn_friends.setVisibility(View.VISIBLE);
            btn_message.setVisibility(View.VISIBLE);
        }
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("最近消息记录");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);
        // Without a network nothing is loaded and no message is sent, so the chat connection is
        // never started from this screen.
        if (NetState.isAvilable(this)) {
            try {
                isLog = true;
                loadFriends();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void handleMessage(Message msg) {
        // Codes 100 and -100 come from loadFriends; -1, 200 and -200 arrive through the same
        // handler. An unmatched code only reaches the progress dismissal below.
        switch (msg.what) {
            case -1:
                showMsg("与融云服务器连接失败了，请重试！ ");
                break;
            case 100: // 获取融云token
                try {
                    // When the friend file already exists, loadFriends sends an empty 100, so obj
                    // is null. In that case the list is not rebuilt and only the connection step
                    // runs.
                    if (msg.obj != null && msg.obj instanceof ResponseFriendsDTO) {
                        ResponseFriendsDTO responseDto = (ResponseFriendsDTO) msg.obj;
                        ArrayList<SysUser> users = new ArrayList<SysUser>(responseDto.getUsers());
                        getFriends(users);
                    }
                    showMsg("初始化数据...");
                    connectRongClound();
                    // Leaving here skips the outer break, which is reached only when the
                    // conversion or connection throws.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -100:
                showMsg("网络故障信息加载失败");
                break;
            case 200:
                txt_title.setText("最近消息记录");
                try {
                    NetState.isAvilable(InteractActivity.this);
                    ConversationListFragment fragment = new ConversationListFragment();
                    TransferTools.transferToPage(InteractActivity.this, fragment,
                            AnimationType.PUSHUP, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -200:
                showMsg("网络故障，未连接聊天");
                break;
        }
        // Runs for every code, including unmatched ones, closing the dialog that loadFriends may
        // have opened.
        dissmissProgress();
    }

    /**
     * Shared by both buttons and the back image. Each button sets the title and then replaces the
     * page with a newly created fragment, so pressing the same button twice builds a fresh
     * fragment.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_message:
                    try {
                        txt_title.setText("最近消息记录");
                        ConversationListFragment fragment = new ConversationListFragment();
                        TransferTools.transferToPage(InteractActivity.this, fragment,
                                AnimationType.PUSHUP, false, null);
                        // 跳转到融云消息列表界面
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_friends:
                    txt_title.setText("好友列表");
                    TransferTools.transferToPage(InteractActivity.this, new FriendsFragment(),
                            AnimationType.PUSHUP, false, null);
                    break;
                case R.id.img_back:
                    finish();
                    break;
            }

        }
    };

    /**
     * 获取好友列表 先判断本地是否有缓存 有缓存直接发送加载完成消息 没有就从服务器加载
     */
    private void loadFriends() {
        // 加载好友列表
        String friend = FileUtils.APP_DATA + "friend.json";
        // The file is written by getFriends after a successful load, so the server is asked only
        // while the file is missing.
        if (FileUtils.exists(friend)) {
            handler.sendEmptyMessage(100);
        } else {
            showProgress("正在同步好友信息...");
            // The request runs off the main thread, and its outcome returns only as a handler
            // message; no views are touched here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RequestFriendsDTO friendsRequest = new RequestFriendsDTO();
                        friendsRequest.setLog(isLog);
                        friendsRequest.setModuleCode("1003");
                        friendsRequest.setModuleName("帮扶互助");
                        friendsRequest.setDeviceId(application.getDeviceId_2());
                        friendsRequest.setUserId(application.getUserId_2());
                        friendsRequest.setRegionCode(application.getRegionCode());
                        friendsRequest.setUser(application.getUser_2());
                        // 请求服务器获取好友列表
                        String requestResult = requestByPost(
                                "http://app.example/yulu/getfriends.do",
                                encoder(friendsRequest));

                        // A null or empty reply is treated the same as a server error and reported
                        // as -100.
                        if (requestResult != null && !"".equals(requestResult)) {
                            ResponseFriendsDTO responseFriendsDTO = decoder(requestResult,
                                    ResponseFriendsDTO.class);
                            // Only result code 1 counts as success. Any other value, and any
                            // exception while encoding, posting or decoding, ends as -100.
                            if (responseFriendsDTO.getResultCode() == 1) {
                                // 解析好友保存本地，handler发送加载完成信息
                                Message message = new Message();
                                message.obj = responseFriendsDTO;
                                message.what = 100;
                                handler.sendMessage(message);
                            } else {
                                // 加载服务器故障
                                handler.sendEmptyMessage(-100);
                            }
                        } else {
                            handler.sendEmptyMessage(-100);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        handler.sendEmptyMessage(-100);
                    }
                }
            }).start();
        }
    }

    /**
     * Builds two parallel lists from the same users. App entries get a full portrait address and
     * the SysUser attached, while chat-library entries carry the raw head image value. For users
     * with ids 7 and 9, both lists get two entries with ids "7" and "9", made by string
     * concatenation. A null list returns null and changes nothing.
     */
    private List<UserInfo> getFriends(ArrayList<SysUser> users) {
        if (users != null) {
            final List<UserInfo> friends = new ArrayList<UserInfo>();
            final ArrayList<RongIMClient.UserInfo> friends1 = new ArrayList<RongIMClient.UserInfo>();
            for (SysUser user : users) {
                UserInfo userinfo = new UserInfo();
                userinfo.setUserId(user.getUserid() + "");
                userinfo.setName(user.getUsername());
                userinfo.setPortraitUri("http://app.example/yulu/"
                        + user.getHeadimage());
                userinfo.setSysUser(user);
                friends.add(userinfo);

                RongIMClient.UserInfo userinfo1 = new RongIMClient.UserInfo(user.getUserid() + "",
                        user.getUsername(), user.getHeadimage());
                friends1.add(userinfo1);
            }
            // Only the chat-library list is kept on the application and written to the file; the
            // returned list is not stored here.
            application.setFriends(friends1);
            // 保存存好友列表
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failed write only prints the error, so the file stays missing and the
                        // next open loads from the server again.
                        String file = FileUtils.APP_DATA + "friend.json";
                        FileUtils.saveFile(file, encoder(friends1));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }).start();
            return friends;
        }
        return null;
    }

    // 友盟数据统计
    @Override
    public void onResume() {
        // Each resume and pause is reported to the analytics agent after the base class call,
        // keeping the two calls paired for this screen.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
