/*
 * Screen for recent group messages that starts a RongCloud connection through the inherited
 * connectRongClound and reacts to its outcome in handleMessage. Code 200 shows the RongIM
 * conversation list and -1 shows a connection-failure toast. Two buttons switch the content
 * between that conversation list and GroupsFragment, changing the title to match.
 */
package com.cysalio.mitenoapp.llchat;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.GroupsFragment;
import com.cysalio.mitenoapp.utils.TransferTools;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 最近组消息记录
 */
public class GroupActivity extends BaseActivity {
    private Button btn_message, btn_Groups;
    private ImageView img_back;
    private TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_layout);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("最近组消息记录");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);
        btn_message = (Button) findViewById(R.id.btn_message);
        btn_message.setOnClickListener(listener);
        btn_Groups = (Button) findViewById(R.id.btn_Groups);
        btn_Groups.setOnClickListener(listener);
        // The toast is shown before connecting. Exceptions from the connect call are only logged,
        // so the screen stays open with no content.
        try {
            showMsg("初始化数据...");
            connectRongClound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                txt_title.setText("最近消息记录");
                // Same page switch the message button does, using the PUSHUP animation.
                TransferTools.transferToPage(GroupActivity.this, new ConversationListFragment(),
                        AnimationType.PUSHUP, false, null);
                break;
            case -1:
                showMsg("与融云服务器连接失败了，请重试！ ");
                break;
        }
        // Runs for every message code, including ones with no case above.
        dissmissProgress();
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.btn_message:
                    try {
                        txt_title.setText("最近消息记录");
                        ConversationListFragment listFragment = new ConversationListFragment();
                        TransferTools.transferToPage(GroupActivity.this, listFragment,
                                AnimationType.PUSHUP, false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_Groups:
                    // The title is changed before the fragment swap, matching the list being
                    // shown.
                    txt_title.setText("组列表");
                    GroupsFragment groupsFragment = new GroupsFragment();
                    TransferTools.transferToPage(GroupActivity.this, groupsFragment,
                            AnimationType.PUSHUP, false, null);
                    break;
            }
        }
    };
}
