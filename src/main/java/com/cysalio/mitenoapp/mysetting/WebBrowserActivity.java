/*
 * Shows a server page in a WebView and lets the page trigger attachment downloads, while a button
 * adds the item to the user's collections. onCreate builds the address from the "url" extra and
 * turns the "typeId" extra into a module code. It then enables JavaScript and registers
 * JsInvokeJavaInterface. A page call to downLoadFile moves to the UI thread and asks for
 * confirmation. down then streams the reply into FileUtils.APP_DOWNS on a worker thread and posts
 * 100 or -100. The collect button runs MycCollections, which posts 150 or -200. handleMessage
 * reacts to these codes and opens FileListActivity after a finished download.
 */
package com.cysalio.mitenoapp.mysetting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.carve.FileListActivity;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class WebBrowserActivity extends BaseActivity {

	private WebView webView;
	private RelativeLayout view;
	private Bundle dataBundle;
	private ImageView img_back;
	private TextView emptyTxt;
	private TextView txt_title;
	private String url = "";
	private Button img_shoucang;
	/**
	 * infoid and typeId come from the launching intent and are sent only by MycCollections.
	 */
	private int infoid;
	private int typeId;

	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		application = (MyApplication) getApplication();
		webView = (WebView) findViewById(R.id.webView1);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_shoucang = (Button) findViewById(R.id.img_shoucang);
		img_shoucang.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(listener);
		img_shoucang.setOnClickListener(listener);
		dataBundle = this.getIntent().getExtras();
		url = "http://api.sample.example/yulu/"
				+ dataBundle.getString("url");
		System.out.println("url-----" + url);
		String title = dataBundle.getString("title");
		// When opened with title "我的收藏" the collect button is hidden.
		if (title.equals("我的收藏")) {
			img_shoucang.setVisibility(View.GONE);
		}
		infoid = dataBundle.getInt("infoid");
		// Extra typeId 1 maps to 1010 and 2 maps to 1011. Any other value maps to 1012, including
		// an absent extra, for which getInt returns 0.
		if (dataBundle.getInt("typeId") == 1) {
			typeId = 1010;
		} else if (dataBundle.getInt("typeId") == 2) {
			typeId = 1011;
		} else {
			typeId = 1012;
		}
		System.out.println("typeId----" + typeId);
		txt_title.setText(title);
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		// Page scripts reach the bridge under this name; only methods marked @JavascriptInterface
		// are callable from JavaScript.
		webView.addJavascriptInterface(new JsInvokeJavaInterface(), "cysalio_raindew_jsInterfaceObj");
		// The page loads after the bridge is registered, so its scripts can use it from the first
		// load.
		webView.loadUrl(url);
	}

	/**
	 * Bridge object handed to the page. downLoadFile is its only annotated method, so
	 * confirmDownload is reachable only through it.
	 */
	class JsInvokeJavaInterface {
		/** Called by the page's attachment link on the bridge thread; the dialog is shown on the UI thread. */
		@JavascriptInterface
		public void downLoadFile(final String fileUrl, final String fileName) {
			runOnUiThread(new Runnable() {
				public void run() {
					confirmDownload(fileUrl, fileName);
				}
			});
		}

		void confirmDownload(final String fileUrl, final String fileName) {
			MyAlertDialog myAlertDialog = new MyAlertDialog(
					WebBrowserActivity.this);
			myAlertDialog.setMessage("确定要下载文档吗？");
			myAlertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
				@Override
				public void OnClick(View v, AlertDialog alertDialog) {
					alertDialog.dismiss();
				}
			});

			myAlertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

				@Override
				public void OnClick(View v, AlertDialog alertDialog) {

					// Without storage the dialog stays open and nothing is downloaded.
					if (!FileUtils.hasSDCard()) {
						showMsg("抱歉,没有存储卡,不能进行下载!");
					} else {
						try {
							File file = new File(FileUtils.APP_DOWNS + fileName);
							// A file already present skips the download and jumps straight to the
							// file list. An exception from this check is only printed, and the
							// download proceeds.
							if (file.exists()) {
								showMsg("该文件已经下载过了，不用在下载了！");
								alertDialog.dismiss();
								Intent intent = new Intent(
										WebBrowserActivity.this,
										FileListActivity.class);
								startActivity(intent);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The progress shown here is closed only in the 100 branch of
						// handleMessage.
						showProgress("正在下载数据，请稍后...");
						new Thread(new Runnable() {
							@Override
							public void run() {
								HashMap<String, String> params = new HashMap<String, String>();
								// The server receives fileUrl as "filePath". fileName only chooses
								// the local file name, and down checks it before use.
								params.put("filePath", fileUrl);
								down(fileUrl, params, fileName);
							}
						}).start();
						alertDialog.dismiss();
					}
				}
			});
			myAlertDialog.showAlertDialog();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_back) {
				finish();
			} else if (v.getId() == R.id.img_shoucang) {
				MycCollections();
			}
		}
	};

	private void MycCollections() {
		new Thread(new Runnable() {
			public void run() {
				RequestMycollectionsDTO my = new RequestMycollectionsDTO();
				my.setDeviceId(application.getDeviceId_2());
				my.setUserId(application.getUserId_2());
				// Sent as text, e.g. "1010".
				my.setModuleCode(typeId + "");
				my.setInfoId(infoid);
				String url = "http://api.sample.example/yulu/addmycollections.do";
				HashMap<String, String> params = new HashMap<String, String>();
				// The encoded DTO travels as the form field "jsonData".
				params.put("jsonData", encoder(my));
				String result = requestByPost(url, params);
				System.out.println("点赞的result---" + result);
				if (result != null && !"".equals(result)) {
					ResponseMycollectionsDTO responseMyDTO = decoder(result,
							ResponseMycollectionsDTO.class);
					// Any resultCode other than 1 posts -200, and a null or empty reply does the
					// same.
					if (responseMyDTO.getResultCode() == 1) {
						Message mesge = Message.obtain();
						mesge.obj = responseMyDTO;
						mesge.what = 150;
						handler.sendMessage(mesge);
					} else {
						handler.sendEmptyMessage(-200);
					}
				} else {
					handler.sendEmptyMessage(-200);
				}
			}
		}).start();

	}

	/**
	 * 下载
	 */
	private void down(String fileUrl, HashMap<String, String> params,
			String fileName) {
		try {
			// The name is checked before the directory is created or the request is sent, so a
			// rejected name never reaches the network and ends in -100.
			if (!isInDownloadDir(fileName)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			FileUtils.mkDir(FileUtils.APP_DOWNS);
			InputStream in = Httputils.post(
					"http://api.sample.example/yulu/downloadFile.do", params);
			// A null stream from Httputils.post is treated as failure and posts -100.
			if (in == null) {
				throw new IOException("Download refused: " + fileUrl);
			}
			File file = FileUtils.newFile(FileUtils.APP_DOWNS + fileName);
			FileOutputStream out = new FileOutputStream(file);
			int len = 0;
			// Copies in 10 KB chunks until read returns -1; 100 is posted only after the output is
			// closed.
			byte[] b = new byte[10 * 1024];
			while ((len = in.read(b)) != -1) {
				out.write(b, 0, len);
				out.flush();
			}
			out.close();
			handler.sendEmptyMessage(100);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-100);
		}
	}

	/**
	 * Resolves both paths canonically, which collapses "." and "..", and requires the target to
	 * start with the base plus a separator. "doc.pdf" passes, while "../doc.pdf" resolves outside
	 * the base and fails. The added separator stops a sibling directory whose name merely begins
	 * with the base from passing. A null or empty name returns false.
	 */
	private static boolean isInDownloadDir(String fileName) throws IOException {
		if (fileName == null || fileName.length() == 0) {
			return false;
		}
		String base = new File(FileUtils.APP_DOWNS).getCanonicalPath();
		String target = new File(FileUtils.APP_DOWNS + fileName)
				.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * Only the codes posted by this screen are handled here; anything else is left to the
	 * superclass call above.
	 */
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 100) {
			showMsg("下载完成...");
			Intent intent = new Intent(WebBrowserActivity.this,
					FileListActivity.class);
			startActivity(intent);
			dissmissProgress();
		} else if (msg.what == -100) {
			showMsg("下载失败,请重试！");
		} else if (msg.what == -300) {
			// -300 swaps the WebView for the lin_a layout.
			webView.setVisibility(View.GONE);
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_a);
			linearLayout.setVisibility(View.VISIBLE);
		} else if (msg.what == 150) {
			showMsg("收藏成功！");
			// After a successful add the button is hidden so the item is not collected twice from
			// this screen.
			img_shoucang.setVisibility(View.GONE);
		} else if (msg.what == -200) {
			showMsg("网络异常,请重试！");
		}
	}

	private void showMsg2(String msg) {
		// Shows a message whose confirm button dismisses the dialog and closes the screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
