/*
 * Lets the user pick a photo of a school-enrolment proof, shrinks it into a JPEG on disk and
 * uploads it with the user's ids. Tapping the image opens Camera_BecomeActivity for a result.
 * onActivityResult loads the chosen picture through getDeal, which writes rainmoney.jpg under
 * FileUtils.APP_Short and keeps the bitmap in returnBitmap. The save icon asks for confirmation in
 * logOut. save then uploads on a worker thread and reports 100 or -100 through handler.
 * handleMessage hands picPath back to the caller on success, and the screen closes after either
 * outcome.
 */
package com.cysalio.mitenoapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.declare.zfdtr.Camera_BecomeActivity;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;
import com.cysalio.mitenoapp.entity.ApplicationPerson;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 学籍证明上传图片
 */
public class RainMoneyXJActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件响应
	/**
	 * Request code passed to startActivityForResult when the picker opens; onActivityResult loads
	 * a file path only when the returning request carries this code.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	/**
	 * Results with this request code are read as an inline bitmap from the "data" extra instead of
	 * a file path.
	 */
	public static final int CROP_FROM_CAMERA = 4;

	/**
	 * Set once a picture is loaded; save attaches the rainmoney.jpg file only when this is
	 * non-null, so this field gates the upload but is not itself sent.
	 */
	private Bitmap returnBitmap = null;
	/**
	 * Path of the picked picture, returned to the caller in the imgURl extra on success; back
	 * navigation clears it.
	 */
	private String picPath = null;
	private ImageView img_back;
	private TextView txt_title;
	private ImageView img_rain, img_save;
	/**
	 * Id from the AUserID intent extra, set on the uploaded ApplicationPerson; it is separate from
	 * the application's own user id sent on the DTO.
	 */
	private String AuserId;
	/**
	 * Result code given to setResult after a successful upload; inside onActivityResult the
	 * parameter of the same name hides this field.
	 */
	private int resultCode = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rainxj_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("上传学籍证明");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_save = (ImageView) findViewById(R.id.img_save);
		img_rain = (ImageView) findViewById(R.id.img_rain);
		Intent inte = getIntent();
		// getStringExtra returns null when the caller passed no AUserID, and save uses the value
		// as it is.
		AuserId = inte.getStringExtra("AUserID");
		img_save.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		img_save.setOnClickListener(this);
		img_rain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_save:
			logOut();
			break;
		case R.id.img_rain:
			Intent intent = new Intent(RainMoneyXJActivity.this,
					Camera_BecomeActivity.class);
			// The picker's answer comes back in onActivityResult with request code
			// TO_SELECT_PHOTO.
			startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		case R.id.img_back:
			picPath = null;
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求接口
	 */
	private void save() {
		// With no network nothing happens: no progress dialog and no message.
		if (NetState.isAvilable(this)) {
			showProgress();
			new Thread(new Runnable() {
				public void run() {
					try {
						RequestApplicationPersonDTO applicationPersonDTO = new RequestApplicationPersonDTO();
						ApplicationPerson applicationPerson = new ApplicationPerson();
						// application
						applicationPersonDTO.setRegionId(application
								.getRegionId());
						applicationPersonDTO.setDeviceId(application
								.getDeviceId_2());
						applicationPersonDTO.setUserId(application
								.getUserId_2());
						applicationPerson.setUserId(AuserId);
						System.out.println("AuserId---"+AuserId);
						applicationPersonDTO.setAp(applicationPerson);
						// img
						File file = null;
						// The upload sends the file that getDeal wrote, not returnBitmap itself;
						// when no picture was loaded, file stays null and is passed to uploadFile
						// that way.
						if (returnBitmap != null) {
							file = new File(FileUtils.APP_Short
									+ "rainmoney.jpg");
						}
						// Sends the image part named "img" as image/jpeg together with the encoded
						// DTO, blocking this worker thread until the response stream returns.
						InputStream response = Httputils.uploadFile(
								"http://app.example/yulu/upstuPic.do", "img", file,
								"image/jpeg", encoder(applicationPersonDTO));
						byte[] bytes = FileUtils.stream2bytes(response);
						System.out.println("学籍的---"+ encoderDate(applicationPersonDTO));
						if (bytes != null) {
							String result = new String(bytes, "UTF-8");
							System.out.println("result--" + result);
							if (!"".equals(result) && result != null) {
								ResponseApplicationPersonDTO dto = decoder(
										result,
										ResponseApplicationPersonDTO.class);
								Message mesge = new Message();
								// Only resultCode 1 counts as success; a null decode, any other
								// code, a null body or an exception all end as -100.
								if (dto != null && dto.getResultCode() == 1) {
									mesge.obj = dto;
									mesge.what = 100;
									handler.sendMessage(mesge);
								} else {
									handler.sendEmptyMessage(-100);
								}
							} else {
								handler.sendEmptyMessage(-100);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-100);
					}
				};
			}).start();
		}
	}

	/**
	 * Handles the outcome posted by save: 100 returns picPath in imgURl with resultCode 20 and
	 * finishes, while -100 shows a network error and also finishes. The progress dialog shown by
	 * save is dismissed in both cases.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			showMsg("保存成功");
			Intent mIntent = new Intent();
			mIntent.putExtra("imgURl", picPath);
			// 设置结果，并进行传送
			this.setResult(resultCode, mIntent);
			finish();
			break;
		case -100:
			showMsg("网络异常，请重试！");
			finish();
			break;
		default:
			break;
		}
		dissmissProgress();
	}

	/**
	 * Two paths: CROP_FROM_CAMERA reads a bitmap from the "data" extra, and any other request
	 * reads isSelect and picUrl. When isSelect is null or "0", picPath is cleared; otherwise a
	 * picture loads only for RESULT_OK on TO_SELECT_PHOTO.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode---" + resultCode + "---requestCode--"
				+ requestCode);
		if (data != null) {
			if (requestCode == CROP_FROM_CAMERA) {// 从相机取，裁剪
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					returnBitmap = extras.getParcelable("data");
					img_rain.setImageBitmap(photo);
				}
			} else {
				Bundle bundle = data.getExtras();
				String isSelect = bundle.getString("isSelect");
				if (isSelect == null || "0".equals(isSelect)) {
					picPath = null;
				} else {
					if (resultCode == Activity.RESULT_OK
							&& requestCode == TO_SELECT_PHOTO) {
						img_rain.setImageBitmap(null);
						String picurl = bundle.getString("picUrl");
						// Either branch ends with picPath set to picUrl and the file decoded
						// through getDeal; a failure there is only printed, leaving the view blank
						// after the clear above.
						if (picurl == null || "".equals(picurl)
								|| !"1".equals(isSelect)) {
							picPath = bundle.getString("picUrl");
							System.out.println("picPath111---" + picPath);
							picPath = picurl;
							// 压缩图片
							try {
								Bitmap photo = getDeal(picPath);
								returnBitmap = photo;
								img_rain.setImageBitmap(photo);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							picPath = picurl;
							// 压缩图片
							try {
								Bitmap photo = getDeal(picPath);
								returnBitmap = photo;
								img_rain.setImageBitmap(photo);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

		}
	}

	/**
	 * 压缩文件图片
	 * 
	 * @param strPicPath
	 * @return
	 * @throws Exception
	 */
	private Bitmap getDeal(String strPicPath) throws Exception {
		// Decodes the file at strPicPath, scales it via reduce with width 480 and height 320,
		// passes the result through compressBmpFromBmp and writes it as rainmoney.jpg at JPEG
		// quality 100. It returns that bitmap, or null when the file is missing, cannot be decoded
		// or a step throws, because exceptions inside are caught and printed.
		Bitmap bitmap = null;
		Bitmap rBitmap = null;
		FileInputStream f = null;
		try {
			BitmapFactory.Options bfOptions = new BitmapFactory.Options();
			bfOptions.inDither = false;
			bfOptions.inPurgeable = true;
			bfOptions.inInputShareable = true;
			bfOptions.inTempStorage = new byte[12 * 1024];
			File file = new File(strPicPath);
			if (file != null && file.exists()) {
				f = new FileInputStream(file);
				if (f != null)
					rBitmap = BitmapFactory.decodeFileDescriptor(f.getFD(),
							null, bfOptions);
				if (rBitmap != null) {
					// 创建缩略图变量
					int iheight = 320;
					int iwidth = 480;
					if (rBitmap.getHeight() > 768) {
						iheight = 320;
					}
					if (rBitmap.getWidth() > 1024) {
						iwidth = 480;
					}
					bitmap = reduce(rBitmap, iwidth, iheight, true);
					bitmap = compressBmpFromBmp(bitmap);
					// mkDir runs before the output file opens, because FileOutputStream throws
					// when the parent directory does not exist.
					FileUtils.mkDir(FileUtils.APP_Short);
					FileOutputStream fos = new FileOutputStream(
							FileUtils.APP_Short + "rainmoney.jpg");
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The input stream is closed on every path; if close itself throws, the exception
			// reaches onActivityResult, which catches it.
			if (f != null) {
				f.close();
			}

			if (rBitmap != null && !rBitmap.isRecycled()) {

			}
		}
		return bitmap;
	}

	/**
	 * 确认保存学籍
	 */
	private void logOut() {
		// Only the positive button calls save; the negative one just dismisses. The prompt warns
		// that the record cannot be changed after saving.
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("确定要保存学籍吗？（保存后不能修改）");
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
				save();
			}
		});
		dialog.showAlertDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed because the method returns true for all key codes; back also
		// clears picPath and finishes without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			picPath = null;
			finish();
		}
		return true;
	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can time the session spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
