/*
 * Shows the chat area. onCreate attaches a conversation list fragment with per-type aggregation
 * flags and hides or shows the message and friends buttons by role. When the network is up, it
 * also starts loading the friends list. loadFriends either fetches friends on a worker thread and
 * posts code 100 with the reply, or posts a bare 100 when friend.json already exists.
 * handleMessage then converts any received users, stores them in the application and the file, and
 * calls connectRongClound. The two buttons swap in a conversation list or a friends fragment
 * through TransferTools.
 */
package com.cysalio.mitenoapp.llchat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestFriendsDTO;
import com.cysalio.mitenoapp.dto.ResponseFriendsDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.FriendsFragment;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.TransferTools;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InteractActivity extends BaseActivity {
	private Fragment mConversationList;
	private View.OnClickListener listener;
	private TextView txt_title;
	private ImageView img_back;
	private Button btn_message;
	private Button btn_friends;
	/**
	 * initConversationList returns this fragment when it is non-null instead of building a new
	 * list fragment.
	 */
	private Fragment mConversationFragment = null;
	/**
	 * Sent as the log flag of the friends request; onCreate sets it to true just before
	 * loadFriends runs.
	 */
	private boolean isLog;

	public InteractActivity() {
		// Built in the constructor, before any view exists; onClick reads txt_title only at click
		// time, after onCreate has assigned it.
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.img_back:
					InteractActivity.this.finish();
					break;
				case R.id.btn_message:
					try {
						 // Each press builds a new fragment and sets the matching title before the
						 // page transfer.
						 txt_title.setText("最近消息记录");
						ConversationListDynamicFragment conversationListDynamicFragment = new ConversationListDynamicFragment();
						TransferTools.transferToPage(InteractActivity.this,
								conversationListDynamicFragment,
								AnimationType.PUSHUP, false, null);

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case R.id.btn_friends:
				    txt_title.setText("好友列表");
					TransferTools.transferToPage(InteractActivity.this,
							new FriendsFragment(), AnimationType.PUSHUP, false,
							null);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainchat_layout);
		mConversationList = initConversationList();
		
		btn_message = (Button) findViewById(R.id.btn_message);
		btn_message.setOnClickListener(listener);

		btn_friends = (Button) findViewById(R.id.btn_friends);
		btn_friends.setOnClickListener(listener);
		// 角色为 6、0、1、2、3 时隐藏按钮
		if (application.getRole() == 6 || application.getRole() == 0
				|| application.getRole() == 1 || application.getRole() == 2
				|| application.getRole() == 3) {
			btn_friends.setVisibility(View.GONE);
			btn_message.setVisibility(View.GONE);
		} else {
			// Any role outside 6, 0, 1, 2 and 3, for example 4 or 5, gets both buttons.
			btn_friends.setVisibility(View.VISIBLE);
			btn_message.setVisibility(View.VISIBLE);
		}
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("最近消息记录");
		// 返回
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		// 判断网络是否可用
		if (NetState.isAvilable(InteractActivity.this)) {
			try {
				// Set before loadFriends so the worker thread puts true into the request.
				isLog = true;
				// 加载好友列表
				loadFriends();
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	@Override
	protected void handleMessage(Message msg) {
		// Codes 100 and -100 come from loadFriends; 200, -1 and -200 are not posted in this class.
		// Every code, handled or not, ends with dissmissProgress.
		switch (msg.what) {
		case 200:
			 txt_title.setText("最近消息记录");
				try {
					NetState.isAvilable(InteractActivity.this);
					TransferTools.transferToPage(this, new ConversationListDynamicFragment(),
							AnimationType.PUSHUP, false, null);

			   } catch (Exception e) {
				   e.printStackTrace();
			   }			break;
		case 100:

			try {
				// A bare 100, posted when friend.json exists, carries no object, so conversion is
				// skipped and only the connection step runs. The instanceof test also rejects
				// null.
				if (msg.obj != null && msg.obj instanceof ResponseFriendsDTO) {
					ResponseFriendsDTO friendsDTO = (ResponseFriendsDTO) msg.obj;
					getFriends(new ArrayList<SysUser>(friendsDTO.getUsers()));
				}
				showMsg("初始化数据...");
			    connectRongClound();	
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case -1:
			showMsg("与融云服务器连接失败了，请重试！ ");
			break;
		case -100:
			showMsg("网络故障信息加载失败");
			break;
		case -200:
			showMsg("网络故障，未连接聊天");
			break;
		default:
			break;
		}
		dissmissProgress();
	}

	/**
	 * 加载好友列表
	 */
	private void loadFriends() {

		// The friend.json file written by getFriends decides the path. If it is absent, friends
		// are fetched from the server; if present, 100 is posted at once with no data.
		if (!FileUtils.exists(FileUtils.APP_DATA + "friend.json")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestFriendsDTO friendsDTO = new RequestFriendsDTO();
						friendsDTO.setLog(isLog);
						// Module code and name are fixed values in every request; the device,
						// user, region and user object come from the application.
						friendsDTO.setModuleCode("1003");
						friendsDTO.setModuleName("帮扶互助");
						friendsDTO.setDeviceId(application.getDeviceId_2());
						friendsDTO.setUserId(application.getUserId_2());
						friendsDTO.setRegionCode(application.getRegionCode());
						friendsDTO.setUser(application.getUser_2());
						String url = "http://app.server.example/yulu/getfriends.do";
						String result = requestByPost(url, encoder(friendsDTO));
						// A null or empty response reports -100.
						if (result != null && !"".equals(result)) {
							ResponseFriendsDTO friendsDTO2 = decoder(result,
									ResponseFriendsDTO.class);
							// Only resultCode 1 counts as success, and any other code posts -100
							// like an empty reply. An exception in this thread is printed and
							// posts nothing.
							if (friendsDTO2.getResultCode() == 1) {
								Message msg = new Message();
								msg.obj = friendsDTO2;
								msg.what = 100;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(-100);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();

		} else {
			handler.sendEmptyMessage(100);
		}
	}

	/**
	 * Builds two lists from the same users. App UserInfo entries get the server prefix plus
	 * headimage as portrait, and io.rong UserInfo entries get the raw headimage as a Uri. Only the
	 * second list goes to the application and to friend.json; the first is returned. Null input
	 * returns null and touches neither.
	 */
	private List<UserInfo> getFriends(ArrayList<SysUser> mFriends) {
		if (mFriends == null) {
			return null;
		}

		final List<UserInfo> friends = new ArrayList<UserInfo>();
		final List<io.rong.imlib.model.UserInfo> friendsList = new ArrayList<io.rong.imlib.model.UserInfo>();
		for (SysUser user : mFriends) {
			UserInfo info = new UserInfo();
			info.setUserId(String.valueOf(user.getUserid()));
			info.setName(user.getUsername());
			info.setPortraitUri("http://app.server.example/yulu/" + user.getHeadimage());
			info.setSysUser(user);
			friends.add(info);
			final Uri headimage = Uri.parse(user.getHeadimage());
			io.rong.imlib.model.UserInfo friend = new io.rong.imlib.model.UserInfo(
					String.valueOf(user.getUserid()), user.getUsername(),
					headimage);

			friendsList.add(friend);
		}
	    application.setFriends(friendsList);

		// 保存好友信息
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Written on a worker thread; once this file exists, later loadFriends calls
					// skip the network fetch.
					FileUtils.saveFile(
							FileUtils.APP_DATA + "friend.json",
							encoder(friendsList));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}).start();

		return friends;
	}

	/**
	 * 初始化会话列表
	 */
	private Fragment initConversationList() {
		if (mConversationFragment == null) {
			ConversationListFragment listFragment = ConversationListFragment
					.getInstance();
			// The Uri uses the app's package as authority and conversationList as path, with one
			// boolean query parameter per conversation type.
			Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
					.buildUpon().appendPath("conversationList")
					.appendQueryParameter(Conversation.ConversationType.PRIVATE
							.getName(), "false")// 设置私聊会话非聚合显示
					.appendQueryParameter(Conversation.ConversationType.GROUP
							.getName(), "true")// 设置群组会话聚合显示
					.appendQueryParameter(Conversation.ConversationType.DISCUSSION
							.getName(), "false")// 设置讨论组会话非聚合显示
					.appendQueryParameter(Conversation.ConversationType.SYSTEM
							.getName(), "false")// 设置系统会话非聚合显示
					.build();
			listFragment.setUri(uri);
			return listFragment;
		} else {
			return mConversationFragment;
		}
	}


}
