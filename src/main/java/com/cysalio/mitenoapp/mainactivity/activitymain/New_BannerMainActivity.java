/*
 * Runs the home screen. On create it fetches the homepage messages. Every network call runs on its
 * own Thread and reports back through a Message whose what code handleMessage switches on: 1 for
 * messages, 2 for the module check, 3 for the subsidy, and negative codes for failure. Valid
 * messages are split into banner images and a rotating text line. A grid tap asks the server
 * whether the module is open, then routes through skip by module code, opens a web page, or shows
 * the server's text.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.MainWebViewActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupActivity;
import com.cysalio.mitenoapp.book.MainBookActivity;
import com.cysalio.mitenoapp.carve.New_CarveActivity;
import com.cysalio.mitenoapp.fpzx.PolicyActivity;
import com.cysalio.mitenoapp.jrfp.JRFPActivity;
import com.cysalio.mitenoapp.llchat.ChitChatSpinnerActivity;
import com.cysalio.mitenoapp.llchat.InteractActivity;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.mitenoapp.mainactivity.MainActivity1603Other;
import com.cysalio.mitenoapp.mainactivity.activitymain.activitylaba.Homepage_msg;
import com.cysalio.mitenoapp.mainactivity.activitymain.activitylaba.ResponseHomepagemsgDTO;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.Banner;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.Transformer;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.listener.OnBannerListener;
import com.cysalio.mitenoapp.mainactivity.dto.RequestModuleCDTO;
import com.cysalio.mitenoapp.mainactivity.dto.ResponseModuleCDTO;
import com.cysalio.mitenoapp.mysetting.SettingActivity_New;
import com.cysalio.mitenoapp.mysetting.friendrequest.InviteFriendActivity;
import com.cysalio.mitenoapp.mysetting.signin.ScoreSigninActivity;
import com.cysalio.mitenoapp.questionnaire.QuestManagerResearchActivity;
import com.cysalio.mitenoapp.questionnaire.QuestResearchActivity;
import com.cysalio.mitenoapp.recreationlift.New_RecreaTionActivity;
import com.cysalio.mitenoapp.sanweb.MainTDBookActivity;
import com.cysalio.mitenoapp.utils.service.TaskServiceAlarm;
import com.cysalio.mitenoapp.village.VillageChiefActivity;
import com.cysalio.mitenoapp.woke.FuPinGoodWorkActivity;
import com.cysalio.mitenoapp.woke.SelectWorkActivity;
import com.cysalio.mitenoapp.dto.ReqestBaseDTO;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页：轮播图、滚动消息（喇叭）、功能模块入口，底部栏 首页 / 社区 / 我的
 */
public class New_BannerMainActivity extends BaseActivity {

	/** 消息中 positionid 为 1 的是轮播图 */
	private static final int POSITION_BANNER = 1;

	private Banner banner;
	private TextView txtLaba;
	/**
	 * Both lists are refilled by showMessages. Banner clicks and laba ticks index into them, so
	 * their order must match the images and indexes built from them.
	 */
	private final List<Homepage_msg> bannerMsgs = new ArrayList<Homepage_msg>();
	private final List<Homepage_msg> labaMsgs = new ArrayList<Homepage_msg>();
	/**
	 * Parallel to R.array.home_module_names: grid position i opens moduleCodes[i], so both arrays
	 * need the same length and order.
	 */
	private String[] moduleCodes;
	/**
	 * Subscription of the laba rotation timer, kept so it can be replaced on reload and disposed
	 * in onDestroy.
	 */
	private Disposable labaDisposable;
	/**
	 * Read once in onCreate, so a later role change is not seen until the activity is recreated.
	 */
	private int role;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_banner_main_layout);
		role = application.getRole();
		banner = (Banner) findViewById(R.id.main_banner);
		txtLaba = (TextView) findViewById(R.id.main_laba);
		// The laba line opens whichever message showLaba last stored in its tag.
		txtLaba.setOnClickListener(listener);

		moduleCodes = getResources().getStringArray(R.array.home_module_codes);
		GridView grid = (GridView) findViewById(R.id.main_module_grid);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.home_module_names)));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checkModule(moduleCodes[position]);
			}
		});

		((LinearLayout) findViewById(R.id.main16_layout_shequ)).setOnClickListener(listener);
		((LinearLayout) findViewById(R.id.main16_layout_wode)).setOnClickListener(listener);

		TaskServiceAlarm.createManager(this);
		loadMessages();
	}

	@Override
	protected void onDestroy() {
		if (labaDisposable != null) {
			// Stops the interval so it no longer delivers ticks to a destroyed activity.
			labaDisposable.dispose();
		}
		super.onDestroy();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_laba:
				Object tag = v.getTag();
				// The tag is empty until the first laba message is shown, so early taps do
				// nothing.
				if (tag instanceof Homepage_msg) {
					openMessage((Homepage_msg) tag);
				}
				break;
			case R.id.main16_layout_shequ:// 社区
				Bundle bundle = new Bundle();
				bundle.putString("switchType", "shequ");
				startActivity(new Intent(New_BannerMainActivity.this, MainActivity1603Other.class).putExtras(bundle));
				break;
			case R.id.main16_layout_wode:// 我的
				startActivity(new Intent(New_BannerMainActivity.this, SettingActivity_New.class));
				break;
			}
		}
	};

	/**
	 * 首页消息：轮播图和滚动消息
	 */
	private void loadMessages() {
		// Each request shows the progress indicator, and handleMessage dismisses it on every
		// reply, success or failure.
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ReqestBaseDTO request = new ReqestBaseDTO();
				request.setUserId(application.getUserId_2());
				request.setDeviceId(application.getDeviceId_2());
				String result = requestByPost("http://app.example/yulu/getHomepagemsg.do", encoder(request));
				ResponseHomepagemsgDTO dto = parserJson(result, ResponseHomepagemsgDTO.class);
				Message message = new Message();
				// Anything but a parsed response with resultCode 1, including a failed request,
				// becomes what = -1.
				if (dto != null && dto.getResultCode() == 1) {
					message.what = 1;
					message.obj = dto;
				} else {
					message.what = -1;
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 进入模块前询问服务器该模块是否开放
	 */
	private void checkModule(final String moduleid) {
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestModuleCDTO request = new RequestModuleCDTO();
				request.setUserId(application.getUserId_2());
				request.setDeviceId(application.getDeviceId_2());
				request.setLoginName(application.getLoginName());
				request.setRegionId(application.getRegionId());
				request.setModuleid(moduleid);
				String result = requestByPost("http://app.example/yulu/getModuleC.do", encoder(request));
				ResponseModuleCDTO dto = parserJson(result, ResponseModuleCDTO.class);
				Message message = new Message();
				// Same pattern as the message load, with its own codes 2 and -2.
				if (dto != null && dto.getResultCode() == 1) {
					message.what = 2;
					message.obj = dto;
				} else {
					message.what = -2;
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 补助申请：先取本地区资金申报子模块的名称，再打开
	 */
	private void openSubsidy() {
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestApplicationPersonDTO request = new RequestApplicationPersonDTO();
				request.setRegionId(application.getRegionId());
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				String result = requestByPost("http://app.fupin.example/yulu/mnamebyregion.do", encoder(request));
				ResponseApplicationPersonDTO person = parserJson(result, ResponseApplicationPersonDTO.class);
				Message message = new Message();
				// Failure reuses -1, so it shows the same network error as a failed message load.
				if (person != null && person.getResultCode() == 1) {
					message.what = 3;
					message.obj = person;
				} else {
					message.what = -1;
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		dissmissProgress();
		switch (msg.what) {
		case 3:
			ResponseApplicationPersonDTO person = (ResponseApplicationPersonDTO) msg.obj;
			Bundle bundle = new Bundle();
			bundle.putString("switchType", "资金申报");
			bundle.putString("ZYJYTitle", person.getYuluname());
			bundle.putString("ShortTitle", person.getTrainapplyname());
			startActivity(new Intent(this, MainActivity1603Other.class).putExtras(bundle));
			break;
		case 1:
			showMessages(((ResponseHomepagemsgDTO) msg.obj).getMainmessagelist());
			break;
		case 2:
			ResponseModuleCDTO module = (ResponseModuleCDTO) msg.obj;
			// Order of choice: a module with isGoToModular 1 opens in the app by its code;
			// otherwise a non-empty videoUrl opens in the web view; otherwise the server's message
			// is shown, or a fixed notice when that message is null.
			if (module.getIsGoToModular() != null && module.getIsGoToModular() == 1) {
				skip(module.getModulecode());
			} else if (module.getVideoUrl() != null && module.getVideoUrl().length() > 0) {
				openUrl(module.getVideoUrl());
			} else {
				showMsg(module.getMessage() != null ? module.getMessage() : "该模块暂未开放");
			}
			break;
		case -1:
		case -2:
			showMsg("网络异常,请重试!");
			break;
		}
	}

	private void showMessages(List<Homepage_msg> messages) {
		bannerMsgs.clear();
		labaMsgs.clear();
		if (messages != null) {
			for (Homepage_msg msg : messages) {
				// Only messages with isvalid 1 are used. positionid 1 goes to the banner and every
				// other value goes to the laba line.
				if (msg.getIsvalid() != 1) {
					continue;
				}
				if (msg.getPositionid() == POSITION_BANNER) {
					bannerMsgs.add(msg);
				} else {
					labaMsgs.add(msg);
				}
			}
		}
		if (!bannerMsgs.isEmpty()) {
			List<String> images = new ArrayList<String>();
			for (Homepage_msg msg : bannerMsgs) {
				// Each message's mescontrol is the banner image source, in list order, so banner
				// position i is bannerMsgs[i].
				images.add(msg.getMescontrol());
			}
			banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
			banner.setImageLoader(new GlideImageLoader());
			banner.setImages(images);
			banner.setBannerAnimation(Transformer.DepthPage);
			banner.isAutoPlay(true);
			banner.setDelayTime(2500);
			banner.setIndicatorGravity(Banner.RIGHT);
			banner.setOnBannerListener(new OnBannerListener() {
				@Override
				public void OnBannerClick(int position) {
					openMessage(bannerMsgs.get(position));
				}
			});
			// The banner is configured and started only when there is at least one banner message;
			// otherwise it keeps its earlier state.
			banner.start();
		}
		if (!labaMsgs.isEmpty()) {
			// The first message shows at once, and the timer takes over three seconds later.
			showLaba(0);
			if (labaDisposable != null) {
				// A reload replaces the running timer instead of adding a second one.
				labaDisposable.dispose();
			}
			// interval emits on RxJava's computation scheduler, hence observeOn the main thread
			// before the TextView is touched. The map step receives labaMsgs.size() as it stands
			// now, a fixed count for this subscription.
			labaDisposable = Observable.interval(3, 3, TimeUnit.SECONDS)
					.filter(new BannerLongPredicate(this))
					.map(new BannerLongFunction(labaMsgs.size(), this))
					.filter(new BannerIntegerPredicate())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Object>() {
						@Override
						public void accept(Object index) {
							showLaba((Integer) index);
						}
					});
		}
	}

	private void showLaba(int index) {
		Homepage_msg msg = labaMsgs.get(index);
		txtLaba.setText(msg.getMesdata());
		txtLaba.setTag(msg);
	}

	/** 滚动只在有多条消息且页面未关闭时进行 */
	boolean _lambda$_com_cysalio_mitenoapp_mainactivity_activitymain_New_BannerMainActivity_lambda$1(Long tick) {
		// A single message stays put. Ticks after finish() are dropped, although the interval
		// keeps running until it is disposed.
		return labaMsgs.size() > 1 && !isFinishing();
	}

	/** 第 tick 次滚动显示的消息序号 */
	Object _lambda$_com_cysalio_mitenoapp_mainactivity_activitymain_New_BannerMainActivity_lambda$2(long size, Long tick) {
		// Offset by one because message 0 is shown before the first tick: with 3 messages, ticks
		// 0, 1, 2, 3 give 1, 2, 0, 1.
		return (int) ((tick + 1) % size);
	}

	static boolean _lambda$_com_cysalio_mitenoapp_mainactivity_activitymain_New_BannerMainActivity_lambda$3(Integer index) {
		// Passes only non-negative indexes on to showLaba.
		return index >= 0;
	}

	/**
	 * 轮播图（图片外链）和带链接的消息在网页中打开，其余提示消息内容
	 */
	private void openMessage(Homepage_msg msg) {
		String url = msg.getMescontrol();
		// Banner messages count as links only when getMestype() is 6. Other messages count as
		// links when mescontrol starts with "http", which also matches "https". Anything that is
		// not a link shows mesdata as a notice.
		boolean isLink = msg.getPositionid() == POSITION_BANNER ? msg.getMestype() == 6
				: url != null && url.startsWith("http");
		if (isLink) {
			openUrl(url);
		} else {
			showMsg(msg.getMesdata());
		}
	}

	private void openUrl(String url) {
		Intent intent = new Intent(this, MainWebViewActivity.class);
		Bundle extra = new Bundle();
		extra.putString("Url", url);
		extra.putInt("Userid", application.getUserId_2());
		extra.putString("wen", "tab");
		intent.putExtras(extra);
		startActivity(intent);
	}

	/**
	 * 按模块编号打开模块
	 */
	private void skip(String code) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The code must be a decimal number, since Integer.parseInt throws on null or other text.
		// Codes not listed fall to default and do nothing.
		switch (Integer.parseInt(code)) {
		case 1001:
		case 1010:
		case 1011:
		case 1012:
			// These grouped codes pass the tapped code on as the "push" extra, so the target
			// receives which entry of the group was chosen.
			intent.setClass(this, PolicyActivity.class);
			bundle.putString("push", code);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1002:
		case 1013:
		case 1014:
			// Entries guarded by AccountManager.checkUserInfoOrToComplete open only when that
			// check returns true.
			if (AccountManager.getInstance().checkUserInfoOrToComplete(this)) {
				openSubsidy();
			}
			break;
		case 1003:// 联系人
			if (AccountManager.getInstance().checkUserInfoOrToComplete(this)) {
				// Roles 4 to 8 get InteractActivity titled 帮扶交流; every other role gets
				// ChitChatSpinnerActivity titled 联系人.
				Intent chat = new Intent(this, role >= 4 && role <= 8 ? InteractActivity.class : ChitChatSpinnerActivity.class);
				chat.putExtra("table", "Interact");
				chat.putExtra("title", role >= 4 && role <= 8 ? "帮扶交流" : "联系人");
				startActivity(chat);
			}
			break;
		case 1004:// 本村信息
			if (AccountManager.getInstance().checkUserInfoOrToComplete(this)) {
				// Roles 6, 9 and 10 are refused with a notice. Role 6 is in the 4–8 range above,
				// so it can open chat but not village info.
				if (role == 9 || role == 10 || role == 6) {
					showMsg("没有该权限！");
				} else {
					Intent village = new Intent(this, VillageChiefActivity.class);
					village.putExtra("table", "Groups");
					village.putExtra("title", "本村信息");
					startActivity(village);
				}
			}
			break;
		case 1005:
		case 1006:
		case 1015:
		case 1016:
			intent.setClass(this, New_CarveActivity.class);
			bundle.putString("push", code);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1008:
		case 1009:
		case 1017:
			intent.setClass(this, New_RecreaTionActivity.class);
			bundle.putString("push", code);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1018:// 调查问卷；管理角色（0–3）看填写统计
			startActivity(new Intent(this, role >= 0 && role <= 3 ? QuestManagerResearchActivity.class : QuestResearchActivity.class));
			break;
		case 1019:// 好友邀请
			startActivity(new Intent(this, InviteFriendActivity.class));
			break;
		case 1020:// 爱心帮
			startActivity(new Intent(this, LoveGroupActivity.class));
			break;
		case 1023:// 积分签到
			startActivity(new Intent(this, ScoreSigninActivity.class));
			break;
		case 1029:
			startActivity(new Intent(this, MainBookActivity.class));
			break;
		case 1034:
		case 1035:
		case 1036:
		case 1038:
			if (AccountManager.getInstance().checkUserInfoOrToComplete(this)) {
				startActivity(new Intent(this, SelectWorkActivity.class));
			}
			break;
		case 1039:
			startActivity(new Intent(this, JRFPActivity.class));
			break;
		case 1042:// 塔读文学
			startActivity(new Intent(this, MainTDBookActivity.class));
			break;
		case 1043:// 好工作
			startActivity(new Intent(this, FuPinGoodWorkActivity.class));
			break;
		default:
			break;
		}
	}
}
