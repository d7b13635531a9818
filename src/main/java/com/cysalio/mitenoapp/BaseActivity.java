/*
 * Base class for the app's screens. onCreate sets up the state every other helper relies on: the
 * application object, the "userInfo" preferences (also published through the static prefe), a
 * progress dialog, and a Handler that passes messages to handleMessage only while the activity is
 * not finishing. The network helpers post form data and turn the UTF-8 response into objects with
 * Gson. connectRongClound chains a server token request with the RongIM connect and reports the
 * outcome through handler codes 200, -200 and -1. The remaining helpers cover dates, bitmaps,
 * content Uris, MD5, image caching, sharing and analytics. onResume and onPause report each screen
 * to MobclickAgent.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cysalio.mitenoapp.dto.RequestTokenDTO;
import com.cysalio.mitenoapp.dto.ResponseTokenDTO;
import com.cysalio.mitenoapp.utils.BaiduLocationUtil;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.service.share.IShareListener;
import com.cysalio.service.share.SHARE_PLATFORM;
import com.cysalio.service.share.ShareClient;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有页面的基类：共享数据、消息处理、进度框、网络请求与 JSON 转换、图片处理、分享、统计
 */
public abstract class BaseActivity extends FragmentActivity {

	/** 日期选择的类型：年月日或年月 */
	public enum DateType {
		/**
		 * setDateView reads Date as year-month only and any other value, DateTime, as
		 * year-month-day.
		 */
		DateTime, Date
	}

	/**
	 * @des 共享数据（当前登录用户），文件 "userInfo"
	 */
	protected SharedPreferences preferences;
	/**
	 * Holds the preferences of whichever BaseActivity was created last, because each onCreate
	 * overwrites it. It is null until the first BaseActivity is created.
	 */
	public static SharedPreferences prefe;

	protected MyApplication application;
	protected Handler handler;
	/**
	 * Null until onCreate runs; showProgress and dissmissProgress both allow for that.
	 */
	private ProgressDialog progressDialog;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		// Opens the same preferences file that MyApplication reads, so both see the same login
		// data.
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		prefe = preferences;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		// The Handler is created on the main thread, so messages sent from worker threads, such as
		// the connect callbacks, are handled on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages that arrive after finish() are dropped, so subclasses never handle them
				// for a closing screen.
				if (!isFinishing()) {
					BaseActivity.this.handleMessage(msg);
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call, so each visible span of this screen is reported.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * @param msg 子类有特定的处理转发信息,否则只关闭进度框
	 */
	protected void handleMessage(Message msg) {
		// A subclass that overrides this without calling super leaves the progress dialog showing.
		dissmissProgress();
	}

	protected void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showProgress() {
		showProgress("加载中...");
	}

	protected void showProgress(String message) {
		// Returns early when the dialog is already showing, so repeated calls do not stack, and
		// when the activity is finishing, so no window opens for a closing screen.
		if (progressDialog == null || progressDialog.isShowing() || isFinishing()) {
			return;
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	protected void dissmissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void logger(String errorMessage) {
		Log.i("TT", errorMessage);
	}

	/**
	 * Returns the response body decoded as UTF-8. It returns null when the stream yields no bytes
	 * or any step throws; errors are only printed.
	 */
	protected String requestByPost(String url, Map<String, ?> jsonData) {
		String result = null;
		try {
			// Values must already be Strings: the map is cast, not converted.
			InputStream is = Httputils.post(url, (Map<String, String>) jsonData);
			byte[] responseByte = FileUtils.stream2bytes(is);
			if (responseByte != null) {
				result = new String(responseByte, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected String requestByPost(String url, String jsonData) {
		HashMap<String, String> param = new HashMap<String, String>();
		// Sends the JSON text as the single form field "jsonData".
		param.put("jsonData", jsonData);
		return requestByPost(url, param);
	}

	private static GsonBuilder gsonBuilder() {
		GsonBuilder gson = new GsonBuilder();
		// The pattern has no zone, so dates are read and written in the device's default time
		// zone. decoder and encoderDate use this builder; encoder does not.
		gson.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return gson;
	}

	protected <T> T decoder(String json, Class<T> clazz) {
		// Null or empty text returns null without calling Gson. Malformed JSON still throws to the
		// caller.
		if (json != null && !"".equals(json)) {
			return gsonBuilder().create().fromJson(json, clazz);
		}
		return null;
	}

	protected <T> T decoder(InputStream is, Class<T> clazz) {
		if (is != null) {
			// InputStreamReader without a charset uses the platform default. The stream is not
			// closed here.
			return gsonBuilder().create().fromJson(new InputStreamReader(is), clazz);
		}
		return null;
	}

	protected <T> String encoder(T data) {
		// Uses plain Gson, so Date fields get Gson's default format. Objects with dates that the
		// server reads go through encoderDate.
		return new Gson().toJson(data);
	}

	/**
	 * 带日期字段的对象转 JSON，日期格式与服务器一致
	 */
	protected <T> String encoderDate(T data) {
		return gsonBuilder().create().toJson(data);
	}

	protected <T> T parserJson(String json, Class<T> clazz) {
		try {
			// Logs the raw response before parsing, even when it is null.
			logger("----" + json);
			if (json != null && !"".equals(json)) {
				return decoder(json, clazz);
			}
		} catch (Exception e) {
			// Unlike decoder, parse errors are caught here and turn into null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 点击输入框弹出日期选择，选中后填入 yyyy-MM-dd（年月为 yyyy-MM）
	 */
	protected void setDateView(final EditText editText, final DateType type) {
		// Not focusable, so a tap opens the picker instead of the keyboard.
		editText.setFocusable(false);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker always opens on today's date, not on the text already in the field.
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(BaseActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						if (type == DateType.Date) {
							// DatePicker months count from 0, so month 0 is written as 01.
							editText.setText(String.format("%04d-%02d", year, month + 1));
						} else {
							editText.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
						}
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	/**
	 * Behaves exactly like setDateView with the same arguments.
	 */
	protected void setDateViewNY(EditText editText, DateType type) {
		setDateView(editText, type);
	}

	/**
	 * yyyy-MM-dd 文本转日期，无法解析时为 null
	 */
	protected Date strToDate(String str) {
		try {
			// Parses only the leading yyyy-MM-dd and ignores trailing text such as a time part.
			// Lenient parsing rolls a month 13 into the next year. A null str throws
			// NullPointerException, which this code does not catch.
			return new SimpleDateFormat("yyyy-MM-dd").parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	protected String getTime() {
		// Formatted in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public void setTextError(TextView view, String errorMsg) {
		view.setError(errorMsg);
		view.requestFocus();
	}

	/**
	 * 质量压缩到 100KB 以内
	 */
	protected Bitmap compressBmpFromBmp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Lowers JPEG quality in steps of 10 from 100 until the output is at most 100 KB or
		// quality reaches 10. Outputs of 250 KB at 100, 150 KB at 90 and 95 KB at 80 stop at
		// quality 80. Because the division truncates, anything under 101 KB passes.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * 缩放到给定宽高；isAdjust 为 true 时保持宽高比
	 */
	protected Bitmap reduce(Bitmap bitmap, int width, int height, boolean isAdjust) {
		// The bitmap is returned unchanged only when both sides are under the limits. Once either
		// side reaches its limit, both axes are scaled, and this can enlarge one of them.
		if (bitmap.getWidth() < width && bitmap.getHeight() < height) {
			return bitmap;
		}
		float sx = (float) width / bitmap.getWidth();
		float sy = (float) height / bitmap.getHeight();
		// Scaling 1000x100 into 800x600 gives sx 0.8 and sy 6. With isAdjust both become 0.8,
		// giving 800x80; without it the result is 800x600, with the height stretched six times.
		if (isAdjust) {
			sx = sy = Math.min(sx, sy);
		}
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 相册返回的 Uri 转文件路径
	 */
	protected String getPath(Uri uri) {
		// A file: Uri already carries the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = {MediaStore.Images.Media.DATA};
		// Other Uris are queried for the MediaStore DATA column. A null cursor falls back to the
		// Uri's own path, and an empty result gives null.
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.moveToFirst() ? cursor.getString(index) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 短期培训照片的保存文件名
	 */
	protected String Short_picSaveName() {
		// The name has second precision, so two calls within the same second produce the same
		// name.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
	}

	protected String BigMD5(String text) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Signum 1 keeps the number positive. BigInteger drops leading zeros, so the loop pads
			// the result back to 32 hex digits: a digest starting with byte 0x0A gives 31 digits
			// and gains one "0".
			String hex = new BigInteger(1, md5.digest(text.getBytes("UTF-8"))).toString(16);
			while (hex.length() < 32) {
				hex = "0" + hex;
			}
			return hex.toUpperCase();
		} catch (Exception e) {
			// Any failure, including a null text, gives null.
			return null;
		}
	}

	/**
	 * 后台下载网络图片（缓存到文件）后显示
	 */
	protected void setCacheImage(final ImageView imageView, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The cache file is named from the url's hashCode in hex, so the same url
					// reuses one file.
					File file = new File(getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
					// Only a missing file is downloaded; an existing file is never refreshed.
					if (!file.exists()) {
						Httputils.download(url, file);
					}
					final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					if (bitmap != null) {
						// Decoding runs on the worker thread. Only setImageBitmap is posted to the
						// UI thread, the only thread allowed to touch views.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void startBaiduLocation() {
		BaiduLocationUtil.getInstance(this).start();
	}

	/**
	 * 连接融云：先向服务器请求 Token，再用 Token 调用 RongIM.connect。
	 * 已连接过时直接发送 200 消息。
	 */
	public void connectRongClound() {
		// This is a static flag shared by all screens. After one successful connect, later calls
		// skip the network and report 200 at once.
		if (MyApplication.IsConnectRongClound) {
			logger("融云连接过...");
			handler.sendEmptyMessage(200);
			return;
		}
		showMsg("正在连接，请稍等...");
		// The token request runs off the main thread, because Android forbids network calls there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestTokenDTO tokenDTO = new RequestTokenDTO();
					tokenDTO.setAppKey("YOUR_RONG_APP_KEY");
					tokenDTO.setAppSecret("YOUR_RONG_APP_SECRET");
					// User id, name, device id and portrait path come from MyApplication, which
					// reads them from the "userInfo" preferences.
					tokenDTO.setUserId(application.getUserId_2());
					tokenDTO.setName(application.getLoginName());
					tokenDTO.setDeviceId(application.getDeviceId_2());
					tokenDTO.setPortraitUri("http://app.example/app/" + application.getHeadimage());
					String responseJson = requestByPost("http://app.example/app/rongtoken.do", encoder(tokenDTO));
					ResponseTokenDTO resToken = parserJson(responseJson, ResponseTokenDTO.class);
					// Connects only when resultCode is 1 and a token object is present. Otherwise
					// it sends -200, the same code as a rejected token.
					if (resToken != null && resToken.getResultCode() == 1 && resToken.getToken() != null) {
						RongIM.connect(resToken.getToken().getToken(), new RongIMClient.ConnectCallback() {
							@Override
							public void onTokenIncorrect() {
								handler.sendEmptyMessage(-200);
							}

							@Override
							public void onSuccess(String userid) {
								// The flag is set before the 200 message, so the handler already
								// sees the connected state.
								MyApplication.IsConnectRongClound = true;
								handler.sendEmptyMessage(200);
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {
								handler.sendEmptyMessage(-1);
								logger("此处处理登录失败---" + errorCode.getMessage());
							}
						});
					} else {
						handler.sendEmptyMessage(-200);
					}
				} catch (Exception e) {
					// Any exception in the request or the parsing ends as -1, the same code as a
					// connect error.
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * @param content 分享内容
	 * @param thumb   分享链接
	 */
	public void setShareContent(String content, String thumb) {
		// Uses the app name as the title. thumb goes in the argument position where
		// setWebViewShareContent passes its url, and the image position gets a fixed logo.
		ShareClient.getInstance().share(this, getResources().getString(R.string.app_name), content, thumb,
				"http://app.example/WebFpbAppSite/UpLoadFile/Logo/logo.png", shareListener(), SHARE_PLATFORM.ALL);
	}

	public void setWebViewShareContent(String title, String content, String url, String imgUrl) {
		ShareClient.getInstance().share(this, title, content, url, imgUrl, shareListener(), SHARE_PLATFORM.ALL);
	}

	/**
	 * A new listener is built for each share; every outcome only shows a short toast.
	 */
	private IShareListener shareListener() {
		return new IShareListener() {
			@Override
			public void onResult(SHARE_PLATFORM platform) {
				Toast.makeText(BaseActivity.this, "分享成功!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_PLATFORM platform, Throwable throwable) {
				Toast.makeText(BaseActivity.this, "分享失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_PLATFORM platform) {
				Toast.makeText(BaseActivity.this, "取消分享!", Toast.LENGTH_SHORT).show();
			}
		};
	}

	protected void umengEvent(String event) {
		MobclickAgent.onEvent(this, event);
	}

	protected void onUMKillApp() {
		// Tells MobclickAgent the process is ending; the caller decides when to call this.
		MobclickAgent.onKillProcess(this);
	}
}
