/*
 * Hosts a WebView page for reservoir resettlement training and applications, and bridges it to
 * native code through a JavaScript interface. The page calls the interface to pick or photograph
 * images, show sample images, toggle the history button, cache form data per user and submit an
 * application. A submission compresses the chosen images on a worker thread, uploads them with the
 * encoded request, and posts a result code to handleMessage, which reports back to the page
 * through web_method_uploadDataok. The page also sets the IsClose and SuccessGoback flags, and
 * these decide what the back key and back button do.
 */
package com.cysalio.mitenoapp.declare.waterku;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestResettleApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseResettleApplyDTO;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.jalveRo.lib.ChooseImg.ImageCompressUtil;
import com.jalveRo.lib.ChooseImg.ImgChooseInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 水库移民
 *
 */
public class WaterActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult switches on, together with the literal 100 for a single
	 * chosen photo.
	 */
	public static final int PICK_FROM_FILE = 3;//相册
	private static final int TAKE_PICTURE = 1;//相机
	private Button img_linkHistorys;
	private ImageView img_back;
	private TextView txt_title;
	private WebView dataWebView;
	private ProgressDialog progressbar;
	View viewlayout;
    /**
     * Written only from the page through native_method_goBack; null until the page calls it, and
     * reset to "0" after one back press is handed to the page.
     */
    private String IsClose;//拍照返回是否弹出确定窗口
	/**
	 * Written only through native_method_jsSuccessGoback; "2" makes the next back press call
	 * web_method_HistorysgoBack, after which it is reset to "0".
	 */
	private String SuccessGoback;//申报成功返回
	/**
	 * Set on every upload call; an upload runs only when it is true, and a "success" reply clears
	 * the local cache only when it is still true.
	 */
	private boolean IsSuccess;//申报成功返回判断
	/**
	 * Set from the page and passed unchanged to the history activity when the history button is
	 * clicked.
	 */
	private String HistoryUrl;//显示的历史数据的连接

	/**
	 * 显示H5活动的头部
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewlayout = getLayoutInflater().inflate(R.layout.water_detail_layout,
				null);
		setContentView(viewlayout);

		// A single progress dialog is reused for every page load; onProgressChanged shows it below
		// 100 percent and dismisses it at 100.
		progressbar = new ProgressDialog(WaterActivity.this);
		WindowManager.LayoutParams lp = progressbar.getWindow().getAttributes();
		lp.alpha = 0.7f;
		lp.dimAmount = 0.8f;
		progressbar.getWindow().setAttributes(lp);

		// The start URL comes from the "Linkurl" extra; without it, a bundled asset page is loaded
		// instead.
		Intent intent = getIntent();
		String activityUrl= intent.getStringExtra("Linkurl");

		initView();// 初始化页面控件
		
		WebSettings webSettings = dataWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 允许使用js

		webSettings.setDomStorageEnabled(true);// 可以使用localStorage
		webSettings.setAllowFileAccess(true);// 可以读取文件缓存
		webSettings.setLoadWithOverviewMode(true);// 以宽度为模板将内容展开
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setNeedInitialFocus(false);
		webSettings.setSupportMultipleWindows(true);// 多窗口
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存模式

		// 设置webChromeClient
		dataWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// 设置进度
				super.onProgressChanged(view, progress);
				if (progress == 100) {
					if (progressbar != null) {
						if (progressbar.isShowing())
							progressbar.dismiss();
					}
				} else {
					progressbar.setMessage("正在处理，请耐心等待...");
					progressbar.show();
				}
				super.onProgressChanged(view, progress);
			}
		});

		// 复写shouldOverrideUrlLoading()方法，让加载页面交给WebView处理。
		final String startHost = TextUtils.isEmpty(activityUrl) ? null : Uri.parse(activityUrl).getHost();
		// Navigation is limited to the start URL's host: a link to another host, or any link when
		// there is no start URL, is refused by returning true, so the WebView never loads it.
		dataWebView.setWebViewClient(new WebViewClient() {

			@Override
			// 让加载页面交给WebView处理
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Hosts are compared ignoring case, so "Example.org" and "example.org" count as
				// the same host.
				if (startHost == null || !startHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
					return true;
				}
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// Consuming every long press suppresses the WebView's default long-press behaviour, such
		// as text selection.
		dataWebView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// The page reaches the native methods under this global object name, so renaming it breaks
		// the page's calls.
		dataWebView.addJavascriptInterface(new JsInterface(),
				"cysalio_raindew_jsInterfaceObj");

		if (!TextUtils.isEmpty(activityUrl)) {
			dataWebView.loadUrl(activityUrl);
		} else {
			dataWebView.loadUrl("file:///android_asset/webview404.html");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed here so its window is not left attached after the activity is
		// gone.
		progressbar.dismiss();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("水库移民培训");
		dataWebView = (WebView) findViewById(R.id.web_water);
		img_back.setOnClickListener(listener);
        img_linkHistorys = (Button) findViewById(R.id.img_linkHistorys);
		img_linkHistorys.setOnClickListener(listener);
	}

	private Handler mHandler = new Handler();
	
	/**
	 * Receives the codes posted by the upload thread: 200 carries the decoded response, 550 means
	 * a network or server failure, and -110 means missing images. Each outcome except -110 is
	 * reported to the page as a quoted string argument.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){		
			case 200://请求操作成功
				if(msg.obj != null && msg.obj instanceof ResponseResettleApplyDTO){
					String message = ((ResponseResettleApplyDTO)msg.obj).getMessage();
					if(!TextUtils.isEmpty(message)){//判断是否申报成功
						
						// Only "success" together with IsSuccess deletes the per-user cache file;
						// any other non-empty message is passed to the page unchanged.
						if(message.equals("success") && IsSuccess){//申报成功就去删除本地的数据
							dataWebView.loadUrl("javascript:web_method_uploadDataok('"+message+"')");
							//删除本地的数据
							String FilePath=Environment.getExternalStorageDirectory() + "/raindew/data/JS/"+application.getUserId_2()+"WaterCache.txt";
							// The path is built from the same user id and file-name suffix that
							// the save and load methods use, so this removes the form cache for
							// the current user.
							ImgChooseInfo.getInstance().remove(FilePath);
						}else{
							dataWebView.loadUrl("javascript:web_method_uploadDataok('"+message+"')");
						}
					}else{
						message ="error";
						dataWebView.loadUrl("javascript:web_method_uploadDataok('"+message+"')");
					}
				}else{
					String message ="error";
					dataWebView.loadUrl("javascript:web_method_uploadDataok('"+message+"')");
				}				
				break;	
			// The page receives "-1" for a failure, separate from the "error" sent when a 200
			// reply has no usable message.
			case 550://请求操作失败
				showMsg("网络异常,请重试！");
				String message ="-1";
				dataWebView.loadUrl("javascript:web_method_uploadDataok('"+message+"')");
				break;				
			case -110://图片选择错误
					showMsg("图片错误，请重新选择图片上传！");	
				break;			
		}
	}
	
	/**
	 * WebView calls these methods on its own background thread, not the UI thread, so any method
	 * that touches views or the WebView moves that work onto the UI thread first.
	 */
	private class JsInterface {
		/**
		 * 与Js交联的方法,选择拍照和相册
		 * 
		 * @param num
		 * @param retios
		 */
		@JavascriptInterface
		public void native_method_ChoosePic(final int num, String retios) {
			// Only the string "1" offers both camera and gallery; any other value, including null,
			// goes to the single-photo chooser.
			if ("1".equals(retios)) {
				// 显示选择相册和拍照
				ImgChooseInfo.getInstance().native_method_CameraAndPhoto(
						WaterActivity.this, num, retios);
			} else {// 显示拍照 1张照片
				ImgChooseInfo.getInstance().native_method_CameraAndPhotoOne(
						WaterActivity.this, num, retios);
			}

		}

		@JavascriptInterface
		public void native_method_ShowImgSample(String Imgample) {
			Intent intent = new Intent(WaterActivity.this,
					LookSampleImgActivity.class);
			intent.putExtra("Imgample", Imgample);
			startActivity(intent);
		}
		
		//显示移民培训，返回，申报记录
		@JavascriptInterface
		public void native_method_IsShowTitleMenu(final boolean Isshow,final String HUrl) {
			// The visibility change has to run on the UI thread because this method is invoked on
			// the JavaScript thread.
			WaterActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HistoryUrl=HUrl;
					if (Isshow) {
						img_linkHistorys.setVisibility(View.VISIBLE);
					} else {
						img_linkHistorys.setVisibility(View.GONE);
					}
				}
			});
		}
		
		//异步网络上传图片
		@JavascriptInterface
		public void native_method_UpLoadImg(final String DataId,final String ImagePath0,final String imgPath,boolean Issuccess) {
			// The flag is stored before the network check, so handleMessage sees this call's value
			// even when no upload starts.
			IsSuccess=Issuccess;
			System.out.println("IsSuccess0---"+IsSuccess);
			System.out.println("户口上传图片的路径----"+ImagePath0);
			System.out.println("证书保存图片的路径1----"+imgPath);
			// With no network, the call returns silently and the page is never notified.
			if (!NetState.isAvilable(WaterActivity.this)) {
				return;
			}
			// When Issuccess is false, nothing is uploaded and no message is posted.
			if(IsSuccess){
			    new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							RequestResettleApplyDTO dto = new RequestResettleApplyDTO();	
							dto.setRegionId(application.getRegionId());
							dto.setDeviceId(application.getDeviceId_2());
							dto.setUserId(application.getUserId_2());
							dto.setApplyId(DataId);
							Map<String,File> map=new HashMap<String,File>();
							
							if (!TextUtils.isEmpty(ImagePath0)) {
								// ImagePath0 must list at least three comma-separated paths; with
								// fewer, split[1] or split[2] throws, and the catch block reports
								// 550.
								String[] split = ImagePath0.split(",");
								// 3张户口图片
								Bitmap pic0=new ImageCompressUtil().execImageComprss(new File(split[0]), ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_LOW);
								ImgChooseInfo.getInstance().saveBitmapFile(pic0, "HK_img0.JPEG");
								Bitmap pic1=new ImageCompressUtil().execImageComprss(new File(split[1]), ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_LOW);
								ImgChooseInfo.getInstance().saveBitmapFile(pic1, "HK_img1.JPEG");
								Bitmap pic2=new ImageCompressUtil().execImageComprss(new File(split[2]), ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_LOW);
								ImgChooseInfo.getInstance().saveBitmapFile(pic2, "HK_img2.JPEG");
								
								// The compressed copies are read back from the fixed Photo_LJ
								// folder under their saved names, and each file is added to the
								// upload map only if it exists, keyed by that name.
								String filepath0=Environment.getExternalStorageDirectory() + "/Photo_LJ/HK_img0.JPEG";
								String filepath1=Environment.getExternalStorageDirectory() + "/Photo_LJ/HK_img1.JPEG";
								String filepath2=Environment.getExternalStorageDirectory() + "/Photo_LJ/HK_img2.JPEG";
								
								if (!TextUtils.isEmpty(filepath0)) {
									// 上传picFile 文件
									File file=new File(filepath0);
									if(file.exists()){
										map.put("HK_img0.JPEG",file);
									}
								}
								if (!TextUtils.isEmpty(filepath1)) {
									// 上传picFile 文件
									File file=new File(filepath1);
									if(file.exists()){
										map.put("HK_img1.JPEG",file);
									}
								}
								if (!TextUtils.isEmpty(filepath2)) {
									// 上传picFile 文件
									File file=new File(filepath2);
									if(file.exists()){
										map.put("HK_img2.JPEG",file);
									}
								}							
								//证书图片
								if(!TextUtils.isEmpty(imgPath)){
									//压缩图片再次保存
									System.out.println("证书保存图片的路径2----"+imgPath);
									// The certificate image is compressed at medium quality, while
									// the household images use low quality.
									File ShiptureFile=new File(imgPath);
									Bitmap ShiptureFile_2=new ImageCompressUtil().execImageComprss(ShiptureFile, ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_MIDDLE);
									ImgChooseInfo.getInstance().saveBitmapFile(ShiptureFile_2, "ZS_imgview.jpg");
									String CodeImgPicPath=Environment.getExternalStorageDirectory() + "/Photo_LJ/ZS_imgview.jpg";
									Log.d("数据", "run: "+CodeImgPicPath);
									if(!TextUtils.isEmpty(CodeImgPicPath)){
										File file=new File(CodeImgPicPath);
										if(file.exists()){
											map.put("ZS_imgview.jpg",file);
										}
									}
								}else{
									// An empty certificate path stops the upload before any
									// request is made and asks the page to choose the image again.
									Message msg = handler.obtainMessage();
									msg.what = -110;
									handler.sendMessage(msg);
									return;
								}
								
								// The request DTO carries region, device and user ids from the
								// application together with the page's apply id. It is encoded and
								// sent with every file in the map as a single multipart upload.
								System.out.println("数组--"+map.size()+"--Date--"+encoderDate(dto)+"--"+map.toString());
								//开始请求网络
								   byte[] data = FileUtils.stream2bytes(Httputils.uploadFileMoreFile("http://app.example/yulu/androUpfile.do",map, "image/jpeg", encoder(dto)));//保存数据
								   // A null body, an empty or "null" reply, or a resultCode other
								   // than 1 is reported as 550. Only resultCode 1 forwards the
								   // decoded DTO with code 200.
								   if (data != null) {
									   String result = new String(data, "UTF-8");
									   System.out.println("数据保存的反馈---"+result);
										   if (result != null && !"".equals(result) && !"null".equals(result)) {
											   
											   ResponseResettleApplyDTO sDTO = decoder(result,ResponseResettleApplyDTO.class);
											   if (sDTO.getResultCode() == 1) {
												   Message msg = new Message();
												   msg.obj = sDTO;
												   msg.what = 200;
												   handler.sendMessage(msg);
											   } else {
												   handler.sendEmptyMessage(550);
											   }
										   } else {
											   handler.sendEmptyMessage(550);
										   }
									} else {
										handler.sendEmptyMessage(550);
									}
							}else{
								// An empty ImagePath0 is treated like a missing certificate image
								// and posts -110.
								Message msg = handler.obtainMessage();
								msg.what = -110;
								handler.sendMessage(msg);
								return;
							}
						} catch (Exception e) {
							// Any exception in the thread, including a failed decode or upload, is
							// reported to the page as 550.
							e.printStackTrace();
							handler.sendEmptyMessage(550);
						}
					}
				}).start();
			}
		}
		
		//用于保存数据的缓存
		@JavascriptInterface
        public void native_method_SaveCacheData(String data){
        	// The cache is stored under a file name prefixed with the user id, so each user keeps
        	// a separate draft; a failed write is only printed.
        	try {//会写本地缓存
        		ImgChooseInfo.getInstance().saveData(application.getUserId_2()+"WaterCache.txt", data);			
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		//获取上一次在本地的数据
		 @JavascriptInterface
		    public void native_method_IsPullData() {
		    	// Posting to the WebView moves the loadUrl call onto the UI thread, which WebView
		    	// requires.
		    	dataWebView.post(new Runnable() {
					@Override
					public void run() {
						try {
							 String cacheData=ImgChooseInfo.getInstance().loadData(application.getUserId_2()+"WaterCache.txt");
						   	 // The page receives the literal 'anull' when no draft exists, and the
						   	 // cached text otherwise. The text is placed inside single quotes in
						   	 // the script.
						   	 if(!TextUtils.isEmpty(cacheData)){
						   		dataWebView.loadUrl("javascript:web_method_other('"+cacheData+"')");
					    	 }else{
					    		 dataWebView.loadUrl("javascript:web_method_other('anull')");
					    	 }
						   	System.out.println("打印本地的文件信息----"+cacheData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		
		 @JavascriptInterface
		public void native_method_goBack(String isgoback) {
			 // The page passes "1" when the next back press should be handled by its own dialog.
			 IsClose=isgoback;
			 System.out.println("2222--"+IsClose);
		}
		
		 @JavascriptInterface
		public void native_method_jsSuccessGoback(String isgoback) {
			 // The page passes "2" after a successful application, so the next back press returns
			 // to its history view.
			 SuccessGoback=isgoback;
			 System.out.println("1111--"+SuccessGoback);
		}
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result is handed to ImgChooseInfo together with the WebView, which delivers the
		// chosen image to the page. A cancelled or failed camera result is only printed.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:// 单张照片选择返回
			ImgChooseInfo.getInstance().native_method_JSPhotoDataPicURL(
					dataWebView);
			break;
		case TAKE_PICTURE:// 拍照
			if (resultCode == RESULT_OK) {// 拍照成功
				System.out.println("拍照成功");
				ImgChooseInfo.getInstance().native_method_JSCameraDataPicURL(
						dataWebView, data);
			} else if (resultCode == RESULT_CANCELED) {
				System.out.println("点击返回按钮");
			} else {
				System.out.println("拍照失败");
			}
			break;
		case PICK_FROM_FILE:// 相册数组选择
			ImgChooseInfo.getInstance().native_mothod_JSzsImgURL(
					WaterActivity.this, dataWebView, data);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) { // onNewIntent回调函数由系统调用
		super.onNewIntent(intent);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 退出的Alert弹出框
	 */
	private void Back_Alert() {
		// Confirming closes the activity; cancelling only dismisses the dialog.
		MyAlertDialog alerBox = new MyAlertDialog(WaterActivity.this);
		alerBox.setMessage("确定要退出吗？");
		alerBox.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View view, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alerBox.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View view, AlertDialog dialog) {
				dialog.dismiss();
				finish();// 销毁此activity
			}
		});
		alerBox.showAlertDialog();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("-------"+IsClose+"-------"+SuccessGoback);
			// The activity finishes directly only while both flags are null or empty. Example:
			// IsClose "1" calls web_method_goBack1 and becomes "0"; on the next press, IsClose "0"
			// is neither empty nor "1", and SuccessGoback null is not "2", so the exit dialog
			// appears.
			if(TextUtils.isEmpty(IsClose)&&!!TextUtils.isEmpty(SuccessGoback)){//就直接退出
				finish();
			}else{
				// IsClose is checked before SuccessGoback, so when both are set, the page's own
				// dialog wins.
				if("1".equals(IsClose)){//普通弹出框判断
					dataWebView.loadUrl("javascript:web_method_goBack1()");
					IsClose="0";
				}else if("2".equals(SuccessGoback)){//申报成功判断
					dataWebView.loadUrl("javascript:web_method_HistorysgoBack()");
					SuccessGoback="0";
				}else{
					Back_Alert();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent ;
			switch (v.getId()) {
			case R.id.img_back: //判断是否弹出对话框
			   System.out.println("-----"+IsClose+"-----"+SuccessGoback);
				// Uses the same decision as onKeyDown, so the title-bar back button and the
				// hardware back key behave alike; a change to one has to be made in both.
				if(TextUtils.isEmpty(IsClose)&&!!TextUtils.isEmpty(SuccessGoback)){//就直接退出
					finish();
				}else{
					if("1".equals(IsClose)){//普通弹出框判断
						dataWebView.loadUrl("javascript:web_method_goBack1()");
						IsClose="0";
					}else if("2".equals(SuccessGoback)){//申报成功判断
						dataWebView.loadUrl("javascript:web_method_HistorysgoBack()");
						SuccessGoback="0";
					}else{
						Back_Alert();
					}
				}
				break;			
			case R.id.img_linkHistorys:
			    // HistoryUrl may still be null here if the page never called
			    // native_method_IsShowTitleMenu.
			    intent = new Intent(WaterActivity.this, LookWateHistorysActivity.class);
				intent.putExtra("LinkHistorys",HistoryUrl);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

}
