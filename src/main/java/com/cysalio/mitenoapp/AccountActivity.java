/*
 * Loads the signed-in user's profile from the server into a form, lets the user edit the personal
 * fields and save them back, and replaces the avatar with an image returned by CropActivity. Each
 * network step runs on its own thread and builds a RequestUserDTO from the application's device id
 * and user id, then posts it and sends a numeric code through handler. handleMessage maps each
 * code to a toast or a view update, and it always closes the progress indicator. The avatar path
 * the server returns is kept in preferences under "imgPath", and the image URLs are rebuilt from
 * it.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.imagecache.ImageFileCache;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.IDCardGetsex;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * <修改个人帐户信息>
 */
public class AccountActivity extends BaseActivity {
	private TextView txt_title;
	private ImageView img_back, img_save, img_setthead;
	private EditText txt_Account, txt_phone, txt_sex, txt_CatiId, txt_score,
			mail, address, postcode, workplace, introduce,txt_SHHaddr;
	/**
	 * Becomes true after a successful avatar upload; setViewValue prints it.
	 */
	private boolean IsNewimage = false;
	/**
	 * Filled by IscheckEdit with the trimmed name field, as a side effect of validation.
	 */
	private String userName = "";
	private EditText txt_userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newaccount_detail_layout);
		// Keeps the keyboard closed when the form opens, even though many fields are editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_setthead = (ImageView) findViewById(R.id.img_setthead);
		img_back.setOnClickListener(listener);
		img_setthead = (ImageView) findViewById(R.id.img_setthead);
		img_setthead.setOnClickListener(listener);
		txt_Account = (EditText) findViewById(R.id.txt_Account);
		// Account, phone, ID number, score and sex are shown but cannot be edited here.
		txt_Account.setEnabled(false);
		txt_userName = (EditText) findViewById(R.id.txt_userName);
		txt_phone = (EditText) findViewById(R.id.txt_accontPhone);
		txt_phone.setEnabled(false);
		txt_CatiId = (EditText) findViewById(R.id.txt_CatiId);
		txt_CatiId.setEnabled(false);
		txt_score = (EditText) findViewById(R.id.txt_score);
		txt_score.setEnabled(false);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我的账户");
		img_save = (ImageView) findViewById(R.id.img_save);
		img_save.setVisibility(View.VISIBLE);
		img_save.setOnClickListener(listener);
		txt_sex = (EditText) findViewById(R.id.txt_accountsex);
		txt_sex.setEnabled(false);
		mail = (EditText) findViewById(R.id.txt_accountmail);
		address = (EditText) findViewById(R.id.txt_accountaddr);
		txt_SHHaddr = (EditText) findViewById(R.id.txt_SHHaddr);
		postcode = (EditText) findViewById(R.id.txt_accountPostCode);
		workplace = (EditText) findViewById(R.id.tex_account_workp);
		introduce = (EditText) findViewById(R.id.txt_account_introduce);
		// Without a network connection the form stays empty and no progress indicator is shown.
		if (NetState.isAvilable(this)) {
			initPage();
		} 

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger("---" + requestCode + "---" + resultCode);
		// Request code 100 matches the startActivityForResult call made from the avatar view. Only
		// result code 101 is treated as carrying an image to upload.
		if (requestCode == 100 && resultCode == 101) {
			showProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The cropped picture arrives as a Bitmap extra under "img". It is written
						// as a JPEG at quality 100 to raindew/img.jpg on external storage, and
						// that file is then uploaded as the "img" part of changeHead.do along with
						// the encoded user request.
						Intent intent = data;
						Bitmap bitmap = (Bitmap) intent.getExtras()
								.getParcelable("img");
						// Bitmap对象保存图片文件到SDCard中
						FileUtils.mkDir("" + FileUtils.SDCARD_PATH + "/raindew/");
						FileOutputStream fos = new FileOutputStream(""
								+ FileUtils.SDCARD_PATH + "/raindew/img.jpg");
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						File file = new File("" + FileUtils.SDCARD_PATH
								+ "/raindew/img.jpg");
						RequestUserDTO requestUserDTO = new RequestUserDTO();
						requestUserDTO
								.setDeviceId(application.getDeviceId_2());
						requestUserDTO.setUserId(application.getUserId_2());
						requestUserDTO.setUser(application.getUser_2());
						InputStream in = Httputils.uploadFile(
								"http://app.example/yulu/changeHead.do", "img", file, "image/jpeg",
								encoder(requestUserDTO));
						byte[] bs = FileUtils.stream2bytes(in);
						if (bs != null) {
							String result = new String(bs, "UTF-8");
							if (result != null && !"".equals(result)) {
								ResponseUserDTO dto = decoder(result,
										ResponseUserDTO.class);
								// On success the server path is stored under "imgPath". The bitmap
								// is cached under the same URL that case 100 of handleMessage
								// rebuilds from that preference.
								if (dto.getResultCode() == 1) {
									preferences
											.edit()
											.putString("imgPath", dto.getPath())
											.commit();
									ImageFileCache imageFileCache = new ImageFileCache();
									imageFileCache.saveBitmap(bitmap,
											"http://app.example/yulu/" + dto.getPath());
									handler.sendEmptyMessage(100);
									return;
								}
							}
						}
						// Reached when the body is null or empty, or when its result code is not
						// 1.
						handler.sendEmptyMessage(-100);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			if (msg.obj != null && msg.obj instanceof ResponseUserDTO) {
				try {
					setViewValue((ResponseUserDTO) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 100:
			setCacheImage(img_setthead, "http://app.example/yulu/"
					+ preferences.getString("imgPath", "img_01.jpg"));
			showMsg("修改头像成功！");
			IsNewimage = true;
			break;
		case -4:
			showMsg("网络异常，请重试！");
			break;
		case -5:
			showMsg("数据保存失败,请重试！");
			break;
		case 5:
			showMsg("信息保存成功！");
			break;
		// Any code not listed above, including -100 and -1 from the avatar upload, is reported as
		// a failed avatar change.
		default:
			showMsg("修改头像失败！");
			break;
		}
		dissmissProgress();
	}

	private void setViewValue(ResponseUserDTO userDTO) {
		try {
			if (userDTO != null) {
				txt_Account.setText(userDTO.getUser().getLoginname());
				// The phone field also shows the login name.
				txt_phone.setText(userDTO.getUser().getLoginname());
				txt_CatiId.setText(userDTO.getUser().getIdkey());
				txt_score.setText(userDTO.getUser().getScore() + "");
				txt_userName.setText(userDTO.getUser().getUsername());
				System.out.println(IsNewimage);
				String headImgUrl = userDTO.getUser().getHeadimage();
				String defImage = preferences.getString("imgPath",
						"default.png");
				// A non-empty head image from the server is used first. Otherwise the stored
				// "imgPath" is looked up under the image folder, falling back to default.png; for
				// example, imgPath "a.jpg" gives .../yulu/image/a.jpg.
				if (!"".equals(headImgUrl) && headImgUrl != null) {
					setCacheImage(img_setthead, "http://app.example/yulu/"
							+ headImgUrl);
				} else {
					setCacheImage(img_setthead, "http://app.example/yulu/image/"+ preferences.getString("imgPath","default.png"));
				}
				String sex = userDTO.getUser().getSex();
				// Sex code "1" means male and "2" means female. Any other value, including null,
				// is derived from the ID number by IDCardGetsex.
				if ("1".equals(sex)) {
					txt_sex.setText("男");
				} else if ("2".equals(sex)) {
					txt_sex.setText("女");
				} else {
					txt_sex.setText(IDCardGetsex.getSex(userDTO.getUser()
							.getIdkey()));
				}
				mail.setText(userDTO.getUser().getEmail());
				address.setText(userDTO.getUser().getUnitaddr());
				txt_SHHaddr.setText(userDTO.getUser().getAddress());
				postcode.setText(userDTO.getUser().getPostcode());
				workplace.setText(userDTO.getUser().getUnitdes());
				introduce.setText(userDTO.getUser().getInfodes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPage() {
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestUserDTO requestUserDTO = new RequestUserDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					requestUserDTO.setUser(application.getUser_2());
					String result = requestByPost("http://app.example/yulu/infos.do",
							encoder(requestUserDTO));
					ResponseUserDTO responseUserDTO = parserJson(result,
							ResponseUserDTO.class);
					if (responseUserDTO != null
							&& responseUserDTO.getResultCode() == 1) {
						Message message = new Message();
						message.what = 4;
						// The server's head image is saved under "Headimage" before the response
						// is passed to handleMessage as code 4.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("Headimage", responseUserDTO.getUser()
								.getHeadimage());
						editor.commit();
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

	private void savaWanshan() {
		// Without a network connection nothing is sent and no message is shown.
		if (NetState.isAvilable(this)) {
			showProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Only the editable fields plus sex are sent, in a new SysUser rather than
						// the application's stored user.
						SysUser sysUser = new SysUser();
						String sexText = txt_sex.getText().toString().trim();
						// Reverses the mapping in setViewValue: "男" becomes "1", "女" becomes "2",
						// and any other text, such as an empty field, is sent unchanged.
						sysUser.setSex("男".equals(sexText) ? "1"
								: "女".equals(sexText) ? "2" : sexText);
						sysUser.setEmail(mail.getText().toString());
						sysUser.setUnitaddr(address.getText().toString());
						sysUser.setAddress(txt_SHHaddr.getText().toString());
						sysUser.setPostcode(postcode.getText().toString());
						sysUser.setUnitdes(workplace.getText().toString());
						sysUser.setInfodes(introduce.getText().toString());
						sysUser.setUsername(txt_userName.getText().toString()
								.trim());
						RequestUserDTO requestUserDTO = new RequestUserDTO();
						requestUserDTO
								.setDeviceId(application.getDeviceId_2());
						requestUserDTO.setUserId(application.getUserId_2());
						requestUserDTO.setUser(sysUser);
						String result = requestByPost("http://app.example/yulu/changeUser.do",
								encoder(requestUserDTO));
						ResponseUserDTO responseUserDTO = parserJson(result,
								ResponseUserDTO.class);
						if (responseUserDTO != null
								&& responseUserDTO.getResultCode() == 1) {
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

	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_setthead:
				Intent intent = new Intent();
				intent.setClass(AccountActivity.this, CropActivity.class);
				// Request code 100 is the value onActivityResult checks for.
				startActivityForResult(intent, 100);
				break;
			case R.id.img_save:
				// Validation marks the bad field itself; the toast adds a general hint.
				if (IscheckEdit()) {
					savaWanshan();
				} else {
					showMsg("请检查信息是否完整！");
				}
				break;
			case R.id.img_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private boolean IscheckEdit() {
		// Checks run in order and only the first failing field gets an error, so a bad postcode
		// hides a missing name until the postcode is fixed.
		boolean flag = false;
		String PostCode = postcode.getText().toString().trim();
		String sex = txt_sex.getText().toString().trim();
		userName = txt_userName.getText().toString().trim();
		// An empty postcode is allowed. A non-empty one must be exactly 6 characters, so "1000"
		// fails and "100000" passes.
		if (PostCode != null && PostCode.length() > 0 && PostCode.length() != 6) {
			setTextError(postcode, "邮编有误");
		} else if (sex != null && sex.length() > 0 && !"男".equals(sex)
				&& !"女".equals(sex)) {
			setTextError(txt_sex, "性别有误");
		}else if ( "".equals(userName) || userName == null) {
			setTextError(txt_userName, "姓名不能为空");
		} else {
			flag = true;
		}
		return flag;
	}
	public static boolean isEmail(String strEmail) {
		String strPattern = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	@Override
	public void setTextError(TextView targetTextView, String errorMsg) {
		// Focuses the field first so the error shows on it. The message is wrapped in red font
		// markup.
		targetTextView.requestFocus();
		targetTextView.setError(Html.fromHtml("<font color='red'>" + errorMsg
				+ "</font>"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so analytics counts the time this screen is in
		// the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
