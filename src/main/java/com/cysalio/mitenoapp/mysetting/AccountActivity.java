/*
 * Shows the signed-in user's profile and lets them edit it and replace the avatar. onCreate binds
 * the views and, if the network is up, initPage fetches the profile on a worker thread, which
 * posts message 4 so that handleMessage passes the reply to setViewValue. Tapping the avatar opens
 * CropActivity; its bitmap comes back to onActivityResult, which saves it as a JPEG, uploads it
 * and posts 100, -100 or -1. The save button runs IscheckEdit and then savaWanshan, which posts
 * the edited fields and reports 5 or -5. Worker threads never touch views: every UI update goes
 * through handler message codes.
 */
package com.cysalio.mitenoapp.mysetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.imagecache.ImageFileCache;
import com.cysalio.mitenoapp.mysetting.changeimg.CropActivity;
import com.cysalio.mitenoapp.utils.AESHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.IDCardGetsex;
import com.cysalio.mitenoapp.utils.NetState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * preferences, application, handler, showMsg and dissmissProgress are not declared here, so they
 * come from BaseActivity; preferences holds imgPath and Headimage between the upload, the profile
 * load and the display.
 */
public class AccountActivity extends BaseActivity {
	private ImageView img_back, img_save;
	private ImageView img_setthead;
	private TextView txt_title;
	private EditText txt_Account, txt_userName, txt_phone,
			txt_CatiId, txt_score, txt_sex, mail, address, txt_SHHaddr,
			postcode, workplace, introduce;
	/**
	 * Set to true only in handleMessage case 100, after an avatar upload succeeds.
	 */
	private boolean IsNewimage = false;
	/**
	 * Filled by IscheckEdit with the trimmed name each time the save button is checked.
	 */
	private String userName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newaccount_detail_layout);
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_setthead = (ImageView) findViewById(R.id.img_setthead);
		img_back.setOnClickListener(listener);
		img_setthead = (ImageView) findViewById(R.id.img_setthead);
		img_setthead.setOnClickListener(listener);
		txt_Account = (EditText) findViewById(R.id.txt_Account);
		// Account, phone, ID card, score and sex are display-only; the user cannot type into them,
		// so they only change through setViewValue.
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

		// With no network nothing is requested and no message is posted, so the fields stay empty.
		if (NetState.isAvilable(this)) {
			initPage();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger("---" + requestCode + "---" + resultCode);
		// 100 is the request code sent from the avatar click; only result code 101 is handled, and
		// it must carry a Parcelable bitmap under "img".
		if (requestCode == 100 && resultCode == 101) {
			// Copied into a final local so the anonymous Runnable can capture it.
			final Intent intent = data;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Bitmap map = (Bitmap) intent.getExtras().getParcelable(
								"img");
						// Every upload reuses the same file name, so the previous cropped image is
						// overwritten.
						FileUtils.mkDir(FileUtils.SDCARD_PATH + "/raindew/");
						FileOutputStream fos = new FileOutputStream(
								FileUtils.SDCARD_PATH + "/raindew/" + "img.jpg");
						map.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						File file = new File(FileUtils.SDCARD_PATH
								+ "/raindew/" + "img.jpg");
						RequestUserDTO dto = new RequestUserDTO();
						dto.setDeviceId(application.getDeviceId_2());
						dto.setUserId(application.getUserId_2());
						dto.setUser(application.getUser_2());
						// Sends a multipart request: the file goes in field "img" as image/jpeg,
						// along with the encoded DTO that names the device and user.
						InputStream in = Httputils.uploadFile(
								"http://app.server.example/yulu/changeHead.do",
								"img", file, "image/jpeg", encoder(dto));
						byte[] arr = FileUtils.stream2bytes(in);
						if (arr != null) {
							String json = new String(arr, "UTF-8");
							// An empty reply body counts as failure and falls through to -100.
							if (json != null && !"".equals(json)) {
								ResponseUserDTO responseUserDTO = decoder(json,
										ResponseUserDTO.class);
								// On result code 1, the returned relative path is stored as
								// imgPath. The bitmap is cached under the same full URL that case
								// 100 later builds from imgPath.
								if (responseUserDTO.getResultCode() == 1) {
									preferences
											.edit()
											.putString("imgPath",
													responseUserDTO.getPath())
											.commit();
									ImageFileCache cache = new ImageFileCache();
									cache.saveBitmap(
											map,
											"http://app.server.example/yulu/"
													+ responseUserDTO.getPath());
									handler.sendEmptyMessage(100);
									return;
								}
							}
						}
						// Any failed or empty reply sends -100 and any exception sends -1;
						// handleMessage has no case for either, so both reach its default branch.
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
		// Codes: 4 fills the fields after a load, -4 means the load failed, 5/-5 are the save
		// result, and 100 means the avatar changed; anything else shows the avatar failure text.
		switch (msg.what) {
		case 5:
			showMsg("信息保存成功！");
			break;
		case -5:
			showMsg("数据保存失败,请重试！");
			break;
		case -4:
			showMsg("网络异常，请重试！");
			break;
		case 100:
			// If no path has been stored, it falls back to img_01.jpg.
			setCacheImage(img_setthead, "http://app.server.example/yulu/"
					+ preferences.getString("imgPath", "img_01.jpg"));
			showMsg("修改头像成功！");
			IsNewimage = true;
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
		default:
			showMsg("修改头像失败！");
			break;
		}
		// Runs after every message code, including 4, so any progress display ends once a worker
		// reports.
		dissmissProgress();
	}

	/**
	 * 赋值
	 * 
	 * @param responseUserDTO
	 */
	private void setViewValue(ResponseUserDTO responseUserDTO) {
		// Each field is set from the user or cleared to "", so a reload never leaves old text.
		// Because one try wraps every step, an exception in any getter leaves the later fields as
		// they were.
		try {
			if (responseUserDTO != null) {
				if (!TextUtils.isEmpty(responseUserDTO.getUser().getLoginname())) {
					txt_Account.setText(responseUserDTO.getUser()
							.getLoginname());
				} else {
					txt_Account.setText("");
				}
				if (!TextUtils.isEmpty(responseUserDTO.getUser().getLoginname())) {
					txt_phone.setText(responseUserDTO.getUser().getLoginname());
				} else {
					txt_phone.setText("");
				}

				if (!TextUtils.isEmpty(responseUserDTO.getUser().getIdkey())) {
					txt_CatiId.setText(responseUserDTO.getUser().getIdkey());
				} else {
					txt_CatiId.setText("");
				}

				if (!TextUtils
						.isEmpty(responseUserDTO.getUser().getScore() + "")) {
					txt_score.setText(responseUserDTO.getUser().getScore() + "");
				} else {
					txt_score.setText("");
				}

				if (!TextUtils.isEmpty(responseUserDTO.getUser().getUsername())) {
					txt_userName.setText(responseUserDTO.getUser()
							.getUsername());
				} else {
					txt_userName.setText("");
				}

				String imgs = responseUserDTO.getUser().getHeadimage();
				String tempimg = preferences.getString("imgPath", "default.png");
				// A non-empty server headimage is used as the path after the base URL; otherwise
				// it uses "image/" plus the stored imgPath, which defaults to default.png.
				if (!"".equals(imgs) && imgs != null) {
					setCacheImage(img_setthead, "http://app.server.example/yulu/" + imgs);
				} else {
					setCacheImage(img_setthead, "http://app.server.example/yulu/"
							+ "image/"
							+ preferences.getString("imgPath", "default.png"));
				}

				String sex = responseUserDTO.getUser().getSex();
				// Sex codes: "1" shows 男 and "2" shows 女. Any other value is derived from the ID
				// card number by IDCardGetsex, or left blank when there is no ID.
				if ("1".equals(sex)) {
					txt_sex.setText("男");
				} else if ("2".equals(sex)) {
					txt_sex.setText("女");
				} else {
					if(!TextUtils.isEmpty(responseUserDTO.getUser().getIdkey())){
						txt_sex.setText(IDCardGetsex.getSex(responseUserDTO.getUser().getIdkey()));						
					}else {
						txt_sex.setText("");						
					}
				}

				if (!TextUtils.isEmpty(responseUserDTO.getUser().getEmail())) {
					mail.setText(responseUserDTO.getUser().getEmail());
				} else {
					mail.setText("");
				}

				if (!TextUtils.isEmpty(responseUserDTO.getUser().getUnitaddr())) {
					address.setText(responseUserDTO.getUser().getUnitaddr());
				} else {
					address.setText("");
				}
				if (!TextUtils.isEmpty(responseUserDTO.getUser().getAddress())) {
					txt_SHHaddr.setText(responseUserDTO.getUser().getAddress());
				} else {
					txt_SHHaddr.setText("");
				}

				if (!TextUtils.isEmpty(responseUserDTO.getUser().getPostcode())) {
					postcode.setText(responseUserDTO.getUser().getPostcode());
				} else {
					postcode.setText("");
				}

				if (!TextUtils.isEmpty(responseUserDTO.getUser().getUnitdes())) {
					workplace.setText(responseUserDTO.getUser().getUnitdes());
				} else {
					workplace.setText("");
				}

				if (!TextUtils.isEmpty(responseUserDTO.getUser().getInfodes())) {
					introduce.setText(responseUserDTO.getUser().getInfodes());
				} else {
					introduce.setText("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载用户信息数据
	 */
	private void initPage() {
		// Unlike the other requests, this DTO also carries the password and the AES-encrypted
		// login name. On success the head image path is saved as Headimage and the whole DTO goes
		// to the handler as message 4; a null reply, any other result code or an exception sends
		// -4.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestUserDTO dto = new RequestUserDTO();
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());
					dto.setUser(application.getUser_2());
					dto.setPassword(application.getPassWord());
					dto.setLoginname(AESHelper.encrypt(application.getLoginName()));
					String result = requestByPost(
							"http://app.server.example/yulu/infos.do",
							encoder(dto));
					System.out.println("初始化个人信息---" + result);
					ResponseUserDTO responseUserDTO = parserJson(result,
							ResponseUserDTO.class);
					Message message = null;
					if (responseUserDTO != null
							&& responseUserDTO.getResultCode() == 1) {
						message = new Message();
						message.what = 4;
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

	/**
	 * 修改并保存个人信息
	 */
	private void savaWanshan() {
		// Without network it returns with no message, so handleMessage and dissmissProgress are
		// not called for this tap.
		if (!NetState.isAvilable(this)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 修改用户信息
					SysUser sysUser = new SysUser();
					String sex = txt_sex.getText().toString().trim();
					// The reverse of setViewValue's mapping: 男 becomes "1", 女 becomes "2", and any
					// other text, such as "", is sent unchanged.
					sysUser.setSex("男".equals(sex) ? "1" : "女".equals(sex) ? "2" : sex);
					sysUser.setEmail(mail.getText().toString());
					sysUser.setUnitaddr(address.getText().toString());
					sysUser.setAddress(txt_SHHaddr.getText().toString());
					sysUser.setPostcode(postcode.getText().toString());
					sysUser.setUnitdes(workplace.getText().toString());
					sysUser.setInfodes(introduce.getText().toString());
					sysUser.setUsername(txt_userName.getText().toString()
							.trim());
					// Only the editable fields are put in SysUser; account, phone, ID card and
					// score are not sent.
					RequestUserDTO dto = new RequestUserDTO();
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());
					dto.setUser(sysUser);
					String result = requestByPost(
							"http://app.server.example/yulu/"
									+ "changeUser.do",
							encoder(dto));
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
					handler.sendEmptyMessage(-5);// 错误代码
				}
			}
		}).start();
	}

	/**
	 * 本地验证信息
	 */
	private boolean IscheckEdit() {
		// Checks run in order and stop at the first failure, which marks that field. A postcode
		// may be empty or exactly 6 characters long (for example "10001" fails with 5). Sex must
		// be empty, 男 or 女, and the name must not be empty after trimming.
		String Code = postcode.getText().toString().trim();
		String Sex = txt_sex.getText().toString().trim();
		userName = txt_userName.getText().toString().trim();

		if (Code != null && Code.length() > 0 && Code.length() != 6) {
			setTextError(postcode, "邮编有误");
			return false;
		}
		if (Sex != null && Sex.length() > 0 && !"男".equals(Sex)
				&& !"女".equals(Sex)) {
			setTextError(txt_sex, "性别有误");
			return false;
		}
		if ("".equals(userName) || userName == null) {
			setTextError(txt_userName, "姓名不能为空");
			return false;
		}
		return true;
	}

	/**
	 * One listener serves the back, avatar and save views, switching on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.img_setthead:
				intent = new Intent();
				intent.setClass(AccountActivity.this, CropActivity.class);
				// The request code 100 must match the check in onActivityResult, or the cropped
				// image is ignored.
				startActivityForResult(intent, 100);
				break;
			case R.id.img_save:
				if (IscheckEdit()) {
					savaWanshan();
				} else {
					// This toast is in addition to the field error that IscheckEdit has already
					// set.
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

	/**
	 * 正则表达式：验证邮箱
	 * 
	 * @param str
	 *            待验证的字符串
	 * @return 如果是符合邮箱格式的字符串,返回 <b>true </b>,否则为 <b>false </b>
	 */
	public static boolean isEmail(String str) {
		String regex = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		return Pattern.compile(regex).matcher(str).matches();
	}

	@Override
	public void setTextError(TextView view, String errorMsg) {
		// The field takes focus first so its error popup appears on it; the message is wrapped in
		// red HTML font.
		view.requestFocus();
		view.setError(Html.fromHtml("<font color='red'>" + errorMsg
				+ "</font>"));
	}

}
