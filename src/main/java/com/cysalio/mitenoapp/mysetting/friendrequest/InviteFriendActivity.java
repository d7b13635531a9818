/*
 * Shows the user's invite QR code and how many friends they have invited, and links to the invite
 * rules and rewards screens. The data is fetched on a background thread by posting the device and
 * user ids, and the reply reaches the UI thread through the handler. There, handleMessage fills
 * the count and the code image, and it stores the invited users in a static list that the rewards
 * screen reads later.
 */
package com.cysalio.mitenoapp.mysetting.friendrequest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestInviteFrendDTO;
import com.cysalio.mitenoapp.dto.ResponseInviteFrendDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.List;

//邀请好友：我的邀请二维码、已邀请的好友，进入邀请规则和我的奖励
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The rules screen posts to this same endpoint and reads a different field of the same reply.
	 */
	static final String URL = "http://api.service.example/yulu/getInviteFriends.do";

	/** 已邀请的好友，我的奖励页据此组装奖励列表 */
	public static List<SysUser> list_inviteUser;

	/**
	 * Filled from the reply's image URL once the request succeeds.
	 */
	private ImageView img_code;
	private TextView txt_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend);
		((TextView) findViewById(R.id.txt_title)).setText("邀请好友");
		findViewById(R.id.img_back).setOnClickListener(this);
		img_code = (ImageView) findViewById(R.id.img_invite_code);
		txt_count = (TextView) findViewById(R.id.txt_invite_count);
		findViewById(R.id.txt_invite_rule).setOnClickListener(this);
		findViewById(R.id.txt_invite_reward).setOnClickListener(this);
		// With no network, no request is made and no message is shown, so the count keeps its
		// layout text.
		if (NetState.isAvilable(this)) {
			request();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_invite_rule:
			startActivity(new Intent(this, InviteRuleActivity.class));
			break;
		case R.id.txt_invite_reward:
			startActivity(new Intent(this, InviteRewardActivity.class));
			break;
		}
	}

	private void request() {
		// The HTTP call blocks, so it runs off the UI thread; results are handed back only through
		// the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestInviteFrendDTO request = new RequestInviteFrendDTO();
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				ResponseInviteFrendDTO response = parserJson(requestByPost(URL, encoder(request)),
						ResponseInviteFrendDTO.class);
				// A null (unparseable) reply and a result code other than 1 are treated the same
				// way, as a failure.
				if (response != null && response.getResultCode() == 1) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = response;
					// what = 1 marks success and carries the whole reply object; -1 marks failure.
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == 1) {
			ResponseInviteFrendDTO response = (ResponseInviteFrendDTO) msg.obj;
			// This static list is replaced on every successful load and may become null when the
			// reply has no user list.
			list_inviteUser = response.getSysUserList();
			// A missing list counts as 0, so the text reads "已邀请好友：0人" instead of failing.
			int count = list_inviteUser == null ? 0 : list_inviteUser.size();
			txt_count.setText("已邀请好友：" + count + "人");
			// With no URL, the code image keeps whatever the layout shows.
			if (response.getUrl() != null) {
				setCacheImage(img_code, response.getUrl());
			}
		} else {
			showMsg("网络异常，请重试！");
		}
	}
}
