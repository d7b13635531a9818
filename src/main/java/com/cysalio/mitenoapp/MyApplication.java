/*
 * Application object created before any screen. It starts the network client and sharing, installs
 * RongIM providers that look up friends and groups in memory, and tracks every live activity so
 * exitApplication can finish them all. Login details are read on every call from the "userInfo"
 * preferences that BaseActivity also opens. The current SysUser is cached in memory and reloaded
 * from AccountManager when absent. The static flags IsConnectRongClound and onceSign are shared by
 * all screens for the life of the process.
 */
package com.cysalio.mitenoapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cysalio.frame.network.NetworkClient;
import com.cysalio.frame.network.NetworkConfig;
import com.cysalio.frame.network.utils.RuntimeUtils;
import com.cysalio.mitenoapp.dto.ResponseUserLoginData;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.service.share.ShareClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用：保存当前登录用户（登录时写入 SharedPreferences "userInfo"），记录打开的页面以便整体退出
 */
public class MyApplication extends Application {

	/** 是否已连接融云 */
	public static boolean IsConnectRongClound = false;
	/** 本次启动还可签到一次：签到成功后为 false，失败后回到 true */
	public static boolean onceSign = true;

	/**
	 * Remaining points, recomputed by setUser. The field is public, so any code can also overwrite
	 * it directly.
	 */
	public int user_shengyuScore;

	private SysUser user;
	private BaseFragment currentFragment;
	/**
	 * setFriends replaces this field. The provider reads the field on each lookup, so it sees the
	 * new list at once.
	 */
	private List<UserInfo> friends = new ArrayList<UserInfo>();
	/**
	 * setGroupInfoProvider replaces this map. The group provider reads the field on each lookup.
	 */
	private HashMap<String, Group> groups = new HashMap<String, Group>();
	/**
	 * Filled and emptied by the lifecycle callbacks registered in onCreate.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		NetworkClient.getInstance().init(this, new NetworkConfig("http://app.example/yulu/"));
		ShareClient.getInstance().init(this);
		// 融云显示会话时按 id 查好友和群组（好友、群组列表加载后由 setFriends / setGroupInfoProvider 更新）
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			public UserInfo getUserInfo(String userId) {
				// A linear scan by user id; an unknown id gives null.
				for (UserInfo friend : friends) {
					if (friend.getUserId().equals(userId)) {
						return friend;
					}
				}
				return null;
			}
		}, true);
		RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
			public Group getGroupInfo(String groupId) {
				return groups.get(groupId);
			}
		}, true);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	private SharedPreferences userInfo() {
		return getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * 关闭所有打开的页面
	 */
	public void exitApplication() {
		// Loops over a copy, so removals made by onActivityDestroyed cannot disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	public void setUser(SysUser user) {
		this.user = user;
		if (user != null && user.getSumScore() != null) {//当前剩余积分：总积分减去已用积分
			// A sumScore of 120 with a surplusScore of 30 gives 90, and a null surplusScore counts
			// as 0. A null user or null sumScore leaves the previous value in place.
			user_shengyuScore = user.getSumScore() - (user.getSurplusScore() == null ? 0 : user.getSurplusScore());
		}
	}

	public SysUser getUser_2() {
		// Reloads only when nothing is cached. If AccountManager has no saved login, null is
		// returned and the next call tries again.
		if (user == null) {
			ResponseUserLoginData data = AccountManager.getInstance().getCurrLoginUserInfo(this);
			if (data != null) {
				setUser(data.getUser());
			}
		}
		return user;
	}

	public Integer getUserId_2() {
		// Gives 0 when no user id has been stored.
		return userInfo().getInt("userId", 0);
	}

	public String getDeviceId_2() {
		return RuntimeUtils.getDeviceId(this);
	}

	public String getLoginName() {
		// Preference keys are case-sensitive, so "UserName", "USERNAME" and "userName" here are
		// three separate entries.
		return userInfo().getString("UserName", "");
	}

	public String getAccountName() {
		return userInfo().getString("USERNAME", "");
	}

	public String getUserName() {
		return userInfo().getString("userName", "");
	}

	public String getPassWord() {
		return userInfo().getString("passWord", "");
	}

	public String getIdkey() {
		return userInfo().getString("idkey", "");
	}

	public String getHeadimage() {
		return userInfo().getString("Headimage", "");
	}

	public String getRegionCode() {
		return userInfo().getString("regionCode", "");
	}

	public String getRegionId() {
		return userInfo().getString("RegionId", "");
	}

	public int getRole() {
		// Gives -1 when no role has been stored.
		return userInfo().getInt("role", -1);
	}

	public String getLovesex() {
		return userInfo().getString("Lovesex", "");
	}

	public String getLoveMobileid() {
		return userInfo().getString("LoveMobileid", "");
	}

	public String getLoveadd() {
		return userInfo().getString("Loveadd", "");
	}

	public boolean isSign() {
		// Gives false until a sign-in flag has been saved.
		return userInfo().getBoolean("isSign", false);
	}

	/**
	 * 短期培训申请的状态：1 已提交（走网络），0 已保存（走缓存）
	 */
	public int getShortType() {
		// An unset value reads 0, the same as the saved state.
		return userInfo().getInt("ShortType", 0);
	}

	public int getUser_shengyuScore() {
		return user_shengyuScore;
	}

	public void setUser_shengyuScore(int user_shengyuScore) {
		this.user_shengyuScore = user_shengyuScore;
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	public void setFriends(List<UserInfo> friends) {
		// The list is kept, not copied, so later changes to the caller's list show in RongIM
		// lookups.
		this.friends = friends;
	}

	public void setGroupInfoProvider(HashMap<String, Group> groups) {
		// The map is kept as given, so groups added to it later are found by the group provider.
		this.groups = groups;
	}
}
