/*
 * Shows the signed-in user's "mine" page, loads their profile and score from the server, lets them
 * replace their avatar and log out, and routes taps to many other screens. `onCreate` binds every
 * clickable view to the one shared `listener`, then starts `initPage` when the network is up.
 * Worker threads (`initPage`, the upload in `onActivityResult`, and `userSignin`) do network work
 * off the UI thread and only post a `what` code on `handler`. `handleMessage` turns that code into
 * view updates or a toast, and it always closes the progress indicator that the worker's caller
 * opened.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.imagecache.ImageFileCache;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SettingActivity_New extends BaseActivity {

	/**
	 * Bottom tab bar entries: one returns to the home screen, the other opens the community tab.
	 */
	private  LinearLayout main16_layout_shouye,main16_layout_shequ;

    private LinearLayout lin_settxx,lin_settwdsc,lin_setthyyq,lin_settjfsc,lin_settwddh,lin_settxxjy ;
    private RelativeLayout rel_Newxxsz,rel_Newxgmm,rel_Newghsjh,rel_Newgywm,rel_Newwdxx,rel_Neshdz ;


	private Button btn_logout, but_qiandao;
	private TextView but_gdjf;

	private TextView txt_Account, txt_jifenshu, txt_title;

	private ImageView img_back, img_touxiang;
	/**
	 * Set to true once an avatar upload has succeeded and the new image is shown.
	 */
	private boolean IsNewimage = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sett_detail_layout_new);
		// Keeps the soft keyboard from appearing when the page opens, because the page has no text
		// entry.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		txt_Account = (TextView) findViewById(R.id.txt_NewAccount);
     	txt_jifenshu = (TextView) findViewById(R.id.txt_Newjifenshu);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我的");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_touxiang = (ImageView) findViewById(R.id.img_touxiang);
		img_back.setOnClickListener(listener);

        lin_settxx = (LinearLayout) findViewById(R.id.lin_settxx);
        lin_settwdsc = (LinearLayout) findViewById(R.id.lin_settwdsc);
        lin_setthyyq = (LinearLayout) findViewById(R.id.lin_setthyyq);
        lin_settjfsc = (LinearLayout) findViewById(R.id.lin_settjfsc);
        lin_settwddh = (LinearLayout) findViewById(R.id.lin_settwddh);
        // The field `lin_settxxjy` is bound to view id `lin_settxtjy`, and the click switch
        // matches on that id, not on the field name.
        lin_settxxjy = (LinearLayout) findViewById(R.id.lin_settxtjy);
        lin_settxx.setOnClickListener(listener);
        lin_settwdsc.setOnClickListener(listener);
        lin_setthyyq.setOnClickListener(listener);
        lin_settjfsc.setOnClickListener(listener);
        lin_settwddh.setOnClickListener(listener);
        lin_settxxjy.setOnClickListener(listener);
		// The avatar view is looked up a second time and gets the shared listener, so tapping it
		// opens the crop screen.
		img_touxiang = (ImageView) findViewById(R.id.img_touxiang);
		img_touxiang.setOnClickListener(listener);

		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(listener);
		but_qiandao = (Button) findViewById(R.id.but_qiandao);
		but_qiandao.setOnClickListener(listener);
		but_gdjf = (TextView) findViewById(R.id.but_gdjf);
		but_gdjf.setOnClickListener(listener);

		rel_Newwdxx = (RelativeLayout) findViewById(R.id.rel_Newwdxx);
		rel_Newwdxx.setOnClickListener(listener);
		rel_Neshdz = (RelativeLayout) findViewById(R.id.rel_Neshdz);
		rel_Neshdz.setOnClickListener(listener);

		rel_Newxxsz = (RelativeLayout) findViewById(R.id.rel_Newxxsz);
		rel_Newxxsz.setOnClickListener(listener);
		rel_Newxgmm = (RelativeLayout) findViewById(R.id.rel_Newxgmm);
		rel_Newxgmm.setOnClickListener(listener);
		rel_Newghsjh = (RelativeLayout) findViewById(R.id.rel_Newghsjh);
		rel_Newghsjh.setOnClickListener(listener);
		rel_Newgywm = (RelativeLayout) findViewById(R.id.rel_Newgywm);
		rel_Newgywm.setOnClickListener(listener);


		main16_layout_shouye = (LinearLayout) findViewById(R.id.main16_layout_shouye);
		main16_layout_shequ = (LinearLayout) findViewById(R.id.main16_layout_shequ);
		main16_layout_shouye.setOnClickListener(listener);
		main16_layout_shequ.setOnClickListener(listener);


		// Without a network the profile request is never made, so the account name, score and
		// avatar keep their layout defaults.
		if (NetState.isAvilable(this)) {
			initPage();
		}
	}

	/**
	 * Fetches the profile on a background thread and reports back through `handler`: code 4 with
	 * the DTO as `obj` on success, or -4 on a non-1 result code, an unparsable reply or any
	 * exception.
	 */
	private void initPage() {
		showProgress();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RequestUserDTO user = new RequestUserDTO();
					user.setDeviceId(application.getDeviceId_2());
					user.setUserId(application.getUserId_2());
					user.setUser(application.getUser_2());
					String json = requestByPost("http://app.example/yulu/infos.do",
							encoder(user));
					ResponseUserDTO userDTO = parserJson(json,
							ResponseUserDTO.class);
					// Only result code 1 counts as success; a null DTO (for example from an empty
					// reply) falls through to -4.
					if (userDTO != null && userDTO.getResultCode() == 1) {
						Message message = new Message();
						message.what = 4;
						SharedPreferences.Editor editor = preferences.edit();
						String imgheda = userDTO.getUser().getHeadimage();
						System.out.println("imgheda=====---" + imgheda);
						// A missing or empty head image is stored as the relative path
						// "image/default.png", so the "Headimage" preference is never left empty
						// after a successful load.
						if (!TextUtils.isEmpty(imgheda)) {
							editor.putString("Headimage",
									userDTO.getUser().getHeadimage());
						} else {
							editor.putString("Headimage", "image/default.png");
						}
						// The preference is committed before the message is posted, so it is
						// written by the time the UI thread handles code 4.
						editor.commit();
						message.obj = userDTO;
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(-4);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-4);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		logger("---" + requestCode + "---" + resultCode);
		// Request code 100 pairs with the `startActivityForResult` call for the crop screen; only
		// result code 101 starts an upload, and any other result, such as a cancelled crop, does
		// nothing.
		if (requestCode == 100 && resultCode == 101) {
			showProgress();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The cropped image arrives as a `Bitmap` parcelable under the "img"
						// extra, not as a file.
						Bitmap bitmap = data.getExtras().getParcelable("img");
                        // 写入图片文件
                        FileUtils.mkDir(FileUtils.SDCARD_PATH + "/raindew/");
                        // Each upload overwrites the same JPEG (quality 100) in the "raindew"
                        // folder, and that file is then sent as the multipart part named "img".
                        FileOutputStream fos = new FileOutputStream(FileUtils.SDCARD_PATH + "/raindew/img.jpg");
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        // 发送文件到服务器
						File uploadFile = new File(FileUtils.SDCARD_PATH + "/raindew/img.jpg");
						RequestUserDTO user = new RequestUserDTO();
						user.setDeviceId(application.getDeviceId_2());
						user.setUserId(application.getUserId_2());
						user.setUser(application.getUser_2());
						InputStream in = Httputils.uploadFile(
								"http://app.example/yulu/changeHead.do", "img", uploadFile
										, "image/jpeg", encoder(user));
						// The whole response stream is read into memory before it is decoded as
						// UTF-8 JSON.
						byte[] byteArr = FileUtils.stream2bytes(in);
						// A null response body counts as a network failure (-4), like an empty
						// body.
						if (byteArr != null) {
							String json = new String(byteArr, "UTF-8");
							if (json == null || "".equals(json)) {
								handler.sendEmptyMessage(-4);
								return;
							}
							ResponseUserDTO userDTO = decoder(json,
									ResponseUserDTO.class);
							// On success the server-relative path is saved as "imgPath", and the
							// bitmap is cached under the same base URL plus path that case 100
							// builds, so the new avatar can be shown without downloading it again.
							if (userDTO.getResultCode() == 1) {
								preferences
										.edit()
										.putString("imgPath",
												userDTO.getPath()).commit();
                                new ImageFileCache().saveBitmap(bitmap,
                                        "http://app.example/yulu/" + userDTO.getPath());
								handler.sendEmptyMessage(100);
							} else {
								handler.sendEmptyMessage(-100);
							}
						} else {
							handler.sendEmptyMessage(-4);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception, such as missing extras or a failed file write, posts -1;
						// `handleMessage` has no case for -1, so the only effect is closing the
						// progress indicator.
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();

		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -100:
			showMsg("修改头像失败！");
			break;
		case -14:
			showMsg("签到失败！");
			// A failed sign-in sets `MyApplication.onceSign` to true, and a successful one (case
			// 14) sets it to false.
			MyApplication.onceSign = true;
			break;
		case -5:
			showMsg("数据保存失败,请重试！");
			break;
		case -4:
			showMsg("网络异常，请重试！");
			break;
		case 4:
			if (msg.obj != null && msg.obj instanceof ResponseUserDTO) {
				try {
					setViewValue((ResponseUserDTO) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 5:
			showMsg("信息保存成功！");
			break;
		case 14:
			preferences.edit().putBoolean("isSign", true);
			MyApplication.onceSign = false;
			showMsg("签到成功，经验值增加10分！");
			break;
		case 100:
			setCacheImage(img_touxiang, "http://app.example/yulu/"
					+ preferences.getString("imgPath", "img_01.jpg"));
			showMsg("修改头像成功！");
			IsNewimage = true;
			break;
		default:
			break;
		}
		// Runs for every code, including unknown ones such as -1, so each `showProgress` made by a
		// worker's caller is matched here.
		dissmissProgress();
	}

	/**
	 * Fills in the account name, the score and the avatar from a successful profile response. Any
	 * exception, for example a null user object, is caught and printed, and the views it had not
	 * reached are left as they were.
	 */
	private void setViewValue(ResponseUserDTO userDTO) {
		if (userDTO != null) {
			try {
				txt_Account.setText(userDTO.getUser().getUsername());
				int a = userDTO.getUser().getSumScore();
				int b = userDTO.getUser().getSurplusScore();
				// The shown score is the total minus the remaining score, with two leading spaces;
				// for example a total of 120 and a remainder of 30 shows "  90".
				txt_jifenshu.setText("  " + (a - b));
				String headImgUrl = userDTO.getUser().getHeadimage();
				String imgPath = preferences.getString("imgPath",
						"default.png");
				// A non-empty head image path from the server wins. Otherwise the saved "imgPath"
				// is used under the "image/" folder, with "default.png" when none is saved. The
				// empty-string check is safe on null because it calls `equals` on the literal.
				if (!"".equals(headImgUrl) && null != headImgUrl) {
					setCacheImage(img_touxiang, "http://app.example/yulu/"
							+ headImgUrl);
				} else {
					setCacheImage(img_touxiang, "http://app.example/yulu/image/"
							+ imgPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks for confirmation first; cancelling only dismisses the dialog.
	 */
	private void logOut() {
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("确定要注销账户吗？");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				SharedPreferences sp = getSharedPreferences("userInfo",
						MODE_PRIVATE);
				// Wipes all of "userInfo" so no saved login survives the logout.
				sp.edit().clear().commit();
				// The chat connection is closed only when it is marked connected and the network
				// is available; the flag is reset only in that case.
				if (MyApplication.IsConnectRongClound && NetState.isAvilable(SettingActivity_New.this)) {
					RongIM.getInstance().disconnect();
					MyApplication.IsConnectRongClound = false;
				}
				TaskServiceAlarm.stopAlarmManager(SettingActivity_New.this);
				Intent intent = new Intent(SettingActivity_New.this,
						LoginActivity.class);
				// The login screen is started before `exitApplication` and the analytics
				// process-kill call run, so the user lands on login as the app's own screens
				// close.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				application.exitApplication();
				MobclickAgent.onKillProcess(SettingActivity_New.this);
			}
		});
		dialog.showAlertDialog();
	}

	/**
	 * One listener serves every clickable view and dispatches on the view id. The home, community,
	 * sign-in, score-mall and exchange-log targets also `finish()` this screen, while the others
	 * leave it on the back stack.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main16_layout_shouye:
				MobclickAgent.onEvent(SettingActivity_New.this, "1054");
				startActivity(new Intent(SettingActivity_New.this,
						MainActivity1603.class));
				finish();
				break;
			case R.id.main16_layout_shequ:
				MobclickAgent.onEvent(SettingActivity_New.this, "1037");
				Bundle bundle = new Bundle();
				// The "switchType" extra tells the target activity to open on the community tab
				// rather than its default.
				bundle.putString("switchType", "shequ");
				startActivity(new Intent(SettingActivity_New.this,
						MainActivity1603Other.class).putExtras(bundle));
				finish();
				break;
			case R.id.btn_logout:
				logOut();
				break;
			case R.id.img_touxiang:
				Intent intent = new Intent();
				intent.setClass(SettingActivity_New.this, CropActivity.class);
				// Request code 100 must match the check in `onActivityResult`, or the cropped
				// image is ignored.
				startActivityForResult(intent, 100);
				break;
			case R.id.but_qiandao:
				startActivity(new Intent(SettingActivity_New.this, ScoreSigninActivity.class));
				finish();
				break;
			case R.id.but_gdjf:
				startActivity(new Intent(SettingActivity_New.this,InviteRuleActivity.class));
				break;
			case R.id.lin_settxx:
				Intent intentxx = new Intent(SettingActivity_New.this, New_SettPushActivity.class);
				startActivity(intentxx);
				break;
			case R.id.lin_settwdsc:
				Intent intentcollection = new Intent(SettingActivity_New.this, New_SettCollectionActivity.class);
				startActivity(intentcollection);
				break;
			case R.id.lin_setthyyq:
				startActivity(new Intent(SettingActivity_New.this,InviteFriendActivity.class));
				break;
			case R.id.lin_settjfsc:
				startActivity(new Intent(SettingActivity_New.this,MallScoreActivity.class));
				finish();
				break;
			case R.id.lin_settwddh:
				startActivity(new Intent(SettingActivity_New.this,MallUselogActvity.class));
				finish();
				break;
			case R.id.lin_settxtjy:
				Intent intent_item6 = new Intent();
				intent_item6.setClass(SettingActivity_New.this, YJFKActivity.class);
				startActivity(intent_item6);
				break;

			case R.id.rel_Newwdxx:
				Intent intent_item1= new Intent();
				intent_item1.setClass(SettingActivity_New.this, AccountActivity.class);
				startActivity(intent_item1);
				break;
			case R.id.rel_Neshdz:
				Intent intenw = new Intent(SettingActivity_New.this, ShippingAddressActivity.class);
				startActivity(intenw);
				break;

			case R.id.rel_Newxxsz:
				Intent intent_item2 = new Intent();
				intent_item2 = new Intent(SettingActivity_New.this,RemindActivity.class);
				startActivity(intent_item2);
				break;
			case R.id.rel_Newxgmm:
				Intent intent_item3= new Intent();
				intent_item3.setClass(SettingActivity_New.this, ChangePasswordActivity.class);
				startActivity(intent_item3);
				break;
			case R.id.rel_Newghsjh:
				Intent intent_item4 = new Intent();
				intent_item4.setClass(SettingActivity_New.this, ChangePhoneActivity.class);
				startActivity(intent_item4);
				break;

			case R.id.rel_Newgywm:
				Intent intent_item7= new Intent();
				intent_item7.setClass(SettingActivity_New.this, AboutActivity.class);
				startActivity(intent_item7);
				break;

			case R.id.img_back:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Posts 14 when the sign-in reply has result code 1, and -14 for a null DTO or any other code.
	 */
	private void userSignin() {
		showProgress();
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestUserDTO user = new RequestUserDTO();
				user.setUser(application.getUser_2());
				user.setDeviceId(application.getDeviceId_2());
				user.setUserId(application.getUserId_2());
				String json = requestByPost("http://app.example/yulu/sign.do",
						encoder(user));
				ResponseUserDTO userDTO = parserJson(json, ResponseUserDTO.class);
				if (null != userDTO && userDTO.getResultCode() == 1) {
					handler.sendEmptyMessage(14);
				} else {
					handler.sendEmptyMessage(-14);
				}
			}
		}).start();
	}

	/**
	 * Reports the page start to the analytics SDK; it is paired with `onPause` so that each visit
	 * is timed.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
