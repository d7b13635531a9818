/*
 * Loads the user's contacts from the server on a background thread, groups them by role under
 * title rows and shows them in a pull-to-refresh list. loadFriends fills list_fri from the worker
 * thread and reports through handler codes. On code 100, handleMessage turns list_fri into
 * UserInfo rows via getFriends, which also stores an IM library user list on the application and
 * writes it to friend.json on another thread. Refresh reloads everything, while load-more only
 * ends its animation because all contacts arrive in one response. Tapping a row that is not a
 * title passes that row, encoded as JSON under dataJson, to FriendsActivity.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.FriendsSegAdapter;
import com.cysalio.mitenoapp.dto.RequestFriendsDTO;
import com.cysalio.mitenoapp.dto.ResponseFriendsDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.llchat.FriendsActivity;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示好友列表
 * 
 */
public class FriendsFragment extends BaseFragment {
	/**
	 * Grouped users, title rows included; the loading thread writes it, handleMessage reads it,
	 * and each load clears it first.
	 */
	private ArrayList<SysUser> list_fri;
	private View rootView;
	private FriendsSegAdapter friendListAdapter;
	private MyPullToListView listView;
	private TextView emptyTxt;
	/**
	 * Row list given to the adapter; it is refilled in place on every successful load.
	 */
	private List<UserInfo> dataList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.friend_list, null);
		
		initView();
		// The first load starts at once, and the empty view shows the loading text until rows
		// arrive.
		loadFriends();
		return rootView;
	}

	private void initView() {
		strictMode();
		list_fri = new ArrayList<SysUser>();
		dataList = new ArrayList<UserInfo>();
		listView = (MyPullToListView) rootView.findViewById(R.id.friend_list);
		RelativeLayout emptyView = (RelativeLayout) rootView
				.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) emptyView.findViewById(R.id.emptylist_txt);
		emptyTxt.setText("请稍后\n正努力加载中...");
		listView.setEmptyView(emptyView);
		friendListAdapter = new FriendsSegAdapter(getActivity(), dataList);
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
				// There is no paging here, so load-more only stops the footer animation.
				listView.onLoadMoreComplete();

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击好友列表item触发的事件
				UserInfo userInfo = (UserInfo) listView
						.getItemAtPosition(position);
				// Title rows are group headers and do not open a contact.
				if (userInfo.isTitle())
					return;
				Intent intent = new Intent(getActivity(), FriendsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("dataJson", encoder(userInfo));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		((TextView) rootView.findViewById(R.id.txt_title)).setText("通讯录列表");

	}

	// 加载好友
	private void loadFriends() {
		// Clears list_fri on the calling thread, then fetches on a new one. A resultCode of 1 with
		// a user list and an empty list_fri builds the groups and sends 100. The same code without
		// those conditions sends 550. Another code sends -100, an empty reply 555 and an exception
		// 550.
		list_fri.clear();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RequestFriendsDTO requestFriendsDTO = new RequestFriendsDTO();
					requestFriendsDTO.setDeviceId(application.getDeviceId_2());
					requestFriendsDTO.setUserId(application.getUserId_2());
					requestFriendsDTO
							.setRegionCode(application.getRegionCode());
					requestFriendsDTO.setUser(application.getUser_2());
					// The encoded DTO itself is passed to requestByPost here, not a map with a
					// jsonData key.
					String result = requestByPost(
							"http://server.example/yulu/getfriends.do",
							encoder(requestFriendsDTO));
					System.out.println("query--" + result);
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(555);
					} else {
						ResponseFriendsDTO responseFriendsDTO = decoder(result,
								ResponseFriendsDTO.class);
						if (responseFriendsDTO.getResultCode() == 1) {
							// 获取成功
							if (responseFriendsDTO.getUsers() != null
									&& list_fri.size() == 0) {

								// Groups are built only into an empty list_fri, so overlapping
								// loads do not both append. Roles 3 to 7 are visited in order,
								// giving a header and members for 3, 4, 5 and 7; role 6 returns
								// null and is skipped.
								for (int i = 3; i < 8; i++) {
									List<SysUser> users_game = getGroupUsers(
											responseFriendsDTO.getUsers(), i);
									if (users_game != null) {
										list_fri.addAll(users_game);
									}
								}
								handler.sendEmptyMessage(100);
							} else {
								logger("" + list_fri.size());
								handler.sendEmptyMessage(550);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(550);
				}
			}

		}).start();
	}

	/**
	 * Returns a title row followed by every user whose role id equals roleid_, in server order; a
	 * role with no members still gets its header. Users with role 8 are changed to 7 in place on
	 * the first pass, so they appear in the role 7 group.
	 */
	private List<SysUser> getGroupUsers(List<SysUser> users, int roleid_) {
		if (roleid_ == 6)
			return null;
		List<SysUser> users_group = new ArrayList<SysUser>();
		SysUser titleUser = new SysUser();
		if (roleid_ == 3) {
			titleUser.setUsername("县级机构");
			titleUser.setTitle(true);
		} else if (roleid_ == 4) {
			titleUser.setUsername("乡级机构");
			titleUser.setTitle(true);
		} else if (roleid_ == 5) {
			titleUser.setUsername("村长账户");
			titleUser.setTitle(true);
		} else if (roleid_ == 7) {
			titleUser.setUsername("村员信息");
			titleUser.setTitle(true);
		}
		users_group.add(titleUser);
		for (SysUser u : users) {
			if (u.getRoleid() == 8) {
				u.setRoleid(7);
			}
			if (u.getRoleid() == roleid_) {
				users_group.add(u);
			}
		}
		return users_group;
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		// dataList is refilled with rows from getFriends; getFriends returns null only for a null
		// argument, and list_fri is always created in initView.
		case 100:
			// 成功刷新整个列表
			dataList.clear();
			dataList.addAll(getFriends(list_fri));
			friendListAdapter.notifyDataSetChanged();
			listView.invalidate();
			break;
		case -100:
			showMsg("没有拉取到好友信息！");
			break;
		case 550:
			showMsg("网络异常！请检查网络连接！！");
			break;
		case 555:
			showMsg("网络异常！请检查网络连接！");
			break;
		default:
			showMsg("default:网络异常！");
			break;
		}
		// Every code, failures included, closes the progress dialog and both list animations.
		dissmissProgressDialog();
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	/**
	 * Builds one UserInfo row per SysUser, title rows included, with the portrait path made by
	 * appending the head image name to the server base URL. In the same pass it builds a matching
	 * IM library UserInfo list. It stores that list on the application and saves it as JSON to
	 * friend.json in APP_DATA on a separate thread; an IOException there is only printed.
	 */
	public List<UserInfo> getFriends(ArrayList<SysUser> users) {
		if (users == null) {
			return null;
		}
		List<UserInfo> dataList = new ArrayList<UserInfo>();
		UserInfo info;
		List<io.rong.imlib.model.UserInfo> ls = new ArrayList<io.rong.imlib.model.UserInfo>();
		for (SysUser user : users) {
			info = new UserInfo();
			info.setUserId(String.valueOf(user.getUserid()));
			info.setName(user.getUsername());
			info.setPortraitUri("http://server.example/yulu/" + user.getHeadimage());
			String uri = "http://server.example/yulu/" + user.getHeadimage();
			System.out.println("----" + uri);
			info.setSysUser(user);
			info.setTitle(user.isTitle());
			dataList.add(info);
			Uri uri_pic = Uri.parse(uri);
			io.rong.imlib.model.UserInfo info2 = new io.rong.imlib.model.UserInfo(
					user.getUserid() + "", user.getUsername(), uri_pic);
			System.out.println("info2====" + info2);
			ls.add(info2);

		}
		application.setFriends(ls);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					FileUtils.saveFile(FileUtils.APP_DATA + "friend.json",
							encoder(ls));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		return dataList;

	}

	/**
	 * Sets a StrictMode policy on the calling thread, the one running onCreateView, that logs disk
	 * reads, disk writes and network use. It also sets a VM policy that logs leaked SQLite objects
	 * and then ends the process.
	 */
	private void strictMode() {
		// 开启线程检测策略
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectNetwork()
						.penaltyLog() // 则就是在系统的 log 里面给你记录下来，你要去看 log
						.build()); // 构造处理机制并且返回
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
	}
}
