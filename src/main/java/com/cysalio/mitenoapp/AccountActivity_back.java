/*
 * Shows the signed-in user's account in one of two modes, chosen by the "xinxiwanshan" intent
 * extra: a read-only account view ("minezhanghu") or an editable form ("wanshan") with a save
 * button. Each network call starts showProgress and then runs on a new background thread. That
 * thread reports back only by posting a numeric code to handler. On the UI side, handleMessage
 * turns each code into view updates or messages and then always dismisses progress. The avatar URL
 * is the server base plus the "imgPath" preference, which is replaced after a cropped image from
 * CropActivity is uploaded.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.imagecache.ImageFileCache;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AccountActivity_back extends BaseActivity {

	private LinearLayout layout_1;
	private LinearLayout layout_2;

	private TextView txt_Account;
	private TextView txt_userName;
	private TextView txt_phone;
	private TextView txt_email;
	private TextView txt_CatiId;
	private TextView txt_score;
	private TextView txt_addr;

	private TextView txt_title;

	// 完善信息
	private ImageView img_save;
	private TextView txt1;
	private TextView txt2;
	private TextView txtunitde;
	private TextView txtpost;
	private TextView txtinfo;
	private TextView txtemail;

	/**
	 * Created only in edit mode. The save click copies the six form fields into it before
	 * savaWanshan sends it, so it holds only those values and nothing from the loaded user.
	 */
	private SysUser sysUser;

	private ImageView img_setthead;
	private ImageView img_back;

	/**
	 * Set once in onCreate from the intent extra and read again in handleMessage to choose which
	 * form receives the loaded user; any other value finishes the activity.
	 */
	private String accSetKey = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account_detail_layout);
		img_back = (ImageView)this.findViewById(R.id.img_back);
		img_setthead = (ImageView)this.findViewById(R.id.img_setthead);
		img_back.setOnClickListener(listener);
		// The avatar is set before the mode check, so both modes show it; "img_01.jpg" is used
		// when no path has been saved yet.
		setCacheImage(img_setthead,"http://app.server.example/app/"+preferences.getString("imgPath", "img_01.jpg"));
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		layout_1 = (LinearLayout) this.findViewById(R.id.layout_zhanghu);
		layout_2 = (LinearLayout) this.findViewById(R.id.layout_wanshanxinxi);
		accSetKey = this.getIntent().getExtras().getString("xinxiwanshan");
		// Both known branches end in initPage, so both modes fetch the same user record and differ
		// only in how handleMessage displays it.
		if (accSetKey.equals("minezhanghu")) {
			img_setthead = (ImageView)this.findViewById(R.id.img_setthead);
			// Only account mode makes the avatar clickable to start a crop.
			img_setthead.setOnClickListener(listener);
			onCreateMineZhanghu();
		} else if (accSetKey.equals("wanshan")) {
			// Edit mode hides the account panel and shows the form panel; account mode leaves the
			// layout's own visibility as it is.
			layout_1.setVisibility(View.GONE);
			layout_2.setVisibility(View.VISIBLE);
			onCreateWanshan();
		} else {
			showMsg("请重新连接！");
			this.finish();
		}
	}

	/**
	 * 我的账户
	 */
	private void onCreateMineZhanghu() {
		txt_Account = (TextView) this.findViewById(R.id.txt_Account);
		txt_userName = (TextView) this.findViewById(R.id.txt_userName);
		txt_phone = (TextView) this.findViewById(R.id.txt_accontPhone);
		txt_email = (TextView) this.findViewById(R.id.txt_accountmail);
		txt_CatiId = (TextView) this.findViewById(R.id.txt_CatiId);
		txt_score = (TextView) this.findViewById(R.id.txt_score);
		txt_addr = (TextView) this.findViewById(R.id.txt_accountaddr);

		// The fields are disabled, so account mode only displays data.
		txt_Account.setEnabled(false);
		txt_userName.setEnabled(false);
		txt_phone.setEnabled(false);
		txt_email.setEnabled(false);
		txt_CatiId.setEnabled(false);
		txt_score.setEnabled(false);
		txt_addr.setEnabled(false);

		txt_title.setText("我的账户");
		initPage();
	}

	/**
	 * 完善信息
	 */
	private void onCreateWanshan() {
		txt_title.setText("");
		img_save = (ImageView) this.findViewById(R.id.img_save);
		img_save.setVisibility(View.VISIBLE);
		img_save.setOnClickListener(listener);
		txt_title.setText("完善账户");
		txt1 = (TextView) this.findViewById(R.id.txt_OfficeTel);
		txt2 = (TextView) this.findViewById(R.id.txt_account_mail);
		txtunitde = (TextView) this.findViewById(R.id.txt_UnitAddr);
		txtpost = (TextView) this.findViewById(R.id.txt_PostCode);
		txtinfo = (TextView) this.findViewById(R.id.txt_UnitDes);
		txtemail = (TextView) this.findViewById(R.id.txt_InfoDes);
		sysUser = new SysUser();
		initPage();
	}

	/**
	 * One listener is shared by the back, avatar and save buttons and dispatches on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_setthead:// 上传头像
				Intent intent = new Intent();
				intent.setClass(AccountActivity_back.this, CropActivity.class);
				// Request code 100 is checked in onActivityResult together with result code 101.
				startActivityForResult(intent, 100);
				break;
			case R.id.img_save:// 保存
				// txtemail feeds setInfodes, not setEmail. setWanshanViewValue uses the same
				// pairing in reverse, so change both together.
				sysUser.setOfficetel(txt1.getText().toString());
				sysUser.setEmail(txt2.getText().toString());
				sysUser.setUnitaddr(txtunitde.getText().toString());
				sysUser.setPostcode(txtpost.getText().toString());
				sysUser.setUnitdes(txtinfo.getText().toString());
				sysUser.setInfodes(txtemail.getText().toString());
				savaWanshan();
				break;
			case R.id.img_back:
				AccountActivity_back.this.finish();
				break;
			default:
				break;
			}
		}
	};

	// 裁剪后的结果通过onActivityResult()获取
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		logger("---" + requestCode + "---" + resultCode);
		// Only request 100 with result 101 does anything; a cancelled crop or any other result is
		// ignored and no progress is shown.
		if (requestCode == 100 && resultCode == 101) {
			showProgress();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The cropped Bitmap arrives as the "img" parcelable. It is saved as a
						// quality-100 JPEG to one fixed file under raindew, which each upload
						// overwrites, and that file is sent as multipart field "img".
						Bitmap bitmap = (Bitmap) data.getExtras()
								.getParcelable("img");
						FileUtils.mkDir(FileUtils.SDCARD_PATH + "/raindew/");
						FileOutputStream fos = new FileOutputStream(
								FileUtils.SDCARD_PATH + "/raindew/img.jpg");
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						File file = new File(FileUtils.SDCARD_PATH
								+ "/raindew/img.jpg");
						RequestUserDTO requestUserDTO = new RequestUserDTO();
						requestUserDTO.setDeviceId(application.getDeviceId_2());
						requestUserDTO.setUserId(application.getUserId_2());
						requestUserDTO.setUser(application.getUser_2());
						InputStream in = Httputils
								.uploadFile("http://app.server.example/app/changeHead.do",
										"img", file, "image/jpeg",
										encoder(requestUserDTO));
						// A null or empty reply, or a result code other than 1, falls through to
						// -100.
						byte[] bs = FileUtils.stream2bytes(in);
						if (bs != null) {
							String result = new String(bs, "UTF-8");
							logger("上传头像" + result);
							if (result != null && !"".equals(result)) {
								ResponseUserDTO dto = decoder(result,
										ResponseUserDTO.class);
								if (dto.getResultCode() == 1) {
									// The new server path is stored before the bitmap is cached
									// under the new URL, so case 100 in handleMessage rebuilds
									// exactly that URL from the preference.
									preferences.edit()
											.putString("imgPath", dto.getPath())
											.commit();
									new ImageFileCache().saveBitmap(bitmap,
											"http://app.server.example/app/" + dto.getPath());// 头像换成最新
									handler.sendEmptyMessage(100);
									// Returning here skips the -100 failure message below.
									return;
								}
							}
						}

						handler.sendEmptyMessage(-100);
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception, including a missing "img" extra or a failed write,
						// reports -1.
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Codes -5 and 5 belong to saving, -4 and 4 to loading, and 100 to a successful upload.
		// -100, -1 and any unknown code fall to default, which reports that the avatar change
		// failed.
		switch (msg.what) {
		case -5:// 数据保存失败
			showMsg("数据保存失败,请重试！");
			break;
		case -4:
			showMsg("网络异常，请重试！");
			break;
		case 4:// 加载用户信息
			// The instanceof test already rejects null, so the explicit null check adds nothing.
			if (msg.obj != null && msg.obj instanceof ResponseUserDTO) {
				if (this.accSetKey.equals("minezhanghu")) {
					setViewValue((ResponseUserDTO) msg.obj);
				} else if (this.accSetKey.equals("wanshan")) {
					setWanshanViewValue((ResponseUserDTO) msg.obj);
				} else {
					showMsg("请重新连接！");
					finish();
				}

			}
			break;
		case 5:// 数据保存成功
			showMsg("信息保存成功！");
			break;

		case 100:// 头像上传成功
			 setCacheImage(img_setthead,"http://app.server.example/app/"+preferences.getString("imgPath",
			 "img_01.jpg"));
			 showMsg("修改头像成功！");
			break;
		default:
			showMsg("修改头像失败！");
			break;
		}
		// This runs after every case, so each background task's reply clears the progress started
		// for it.
		dissmissProgress();
	}

	/**
	 * 设置账户信息界面显示
	 * 
	 * @param userDTO
	 */
	private void setViewValue(ResponseUserDTO userDTO) {
		// The views are looked up again instead of using the fields, except txt_addr. That one
		// relies on onCreateMineZhanghu having assigned it, which holds because this method runs
		// only in account mode.
		TextView txt_Account = (TextView) findViewById(R.id.txt_Account);
		txt_Account.setText(userDTO.getUser().getLoginname());
		TextView txt_phone = (TextView) findViewById(R.id.txt_accontPhone);
		txt_phone.setText(userDTO.getUser().getMobileid());
		TextView txt_email = (TextView) findViewById(R.id.txt_accountmail);
		txt_email.setText(userDTO.getUser().getEmail());
		TextView txt_CatiId = (TextView) findViewById(R.id.txt_CatiId);
		txt_CatiId.setText(userDTO.getUser().getIdkey());
		TextView txt_score = (TextView) findViewById(R.id.txt_score);
		// Appending "" turns the score into text before setText.
		txt_score.setText(userDTO.getUser().getScore() + "");
		txt_addr.setText(userDTO.getUser().getUnitaddr());
		TextView txt_userName = (TextView) findViewById(R.id.txt_userName);
		txt_userName.setText(userDTO.getUser().getUsername());
	}

	/**
	 * 加载信息
	 */
	private void initPage() {
		// The parsed reply is posted as what 4 with the DTO attached. A null parse, a code other
		// than 1, or any exception posts -4 instead.
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestUserDTO requestUserDTO = new RequestUserDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					requestUserDTO.setUser(application.getUser_2());
					String result = requestByPost(
							"http://app.server.example/app/infos.do",
							encoder(requestUserDTO));
					ResponseUserDTO responseUserDTO = parserJson(result,
							ResponseUserDTO.class);
					if (responseUserDTO != null
							&& responseUserDTO.getResultCode() == 1) {
						Message message = new Message();
						message.what = 4;
						message.obj = responseUserDTO;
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

	/**
	 * 设置完善信息页面的显示
	 */
	private void setWanshanViewValue(ResponseUserDTO userDTO) {
		// This fills the form so that saving unchanged fields sends back the values the server
		// returned.
		txt1.setText(userDTO.getUser().getOfficetel());
		txt2.setText(userDTO.getUser().getEmail());
		txtunitde.setText(userDTO.getUser().getUnitaddr());
		txtpost.setText(userDTO.getUser().getPostcode());
		txtinfo.setText(userDTO.getUser().getUnitdes());
		txtemail.setText(userDTO.getUser().getInfodes());

	}

	/**
	 * 保存完善信息
	 */
	private void savaWanshan() {
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestUserDTO requestUserDTO = new RequestUserDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					// The user sent here is the form-built sysUser, while the device and user ids
					// still come from application.
					requestUserDTO.setUser(sysUser);
					String result = requestByPost(
							"http://app.server.example/app/changeUser.do",
							encoder(requestUserDTO));
					ResponseUserDTO responseUserDTO = parserJson(result,
							ResponseUserDTO.class);
					if (responseUserDTO != null
							&& responseUserDTO.getResultCode() == 1) {
						// 5 reports success; a null or failed reply and any exception all report
						// -5.
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(-5);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-5);
				}
			}
		}).start();

	}
	/**
	 * 统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session resumes here and pauses in onPause, so keep the two calls paired.
		MobclickAgent.onResume(this);
	}

	/**
	 * 统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
