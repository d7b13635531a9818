/*
 * Hosts a web form in a WebView and bridges it to native code through a JavaScript interface,
 * loading the page from the URL passed in the launching intent. The page calls JsInterface to pick
 * images, show a sample picture, toggle the history button, cache a draft, and submit. Submission
 * runs on a background thread that compresses the chosen images, uploads them with the request
 * fields, and reports a result code that handleMessage turns into a web_method_uploadDataok call
 * back into the page. Back presses read flags the page has set (IsClose, SuccessGoback) to decide
 * whether to hand navigation to the page, ask for confirmation, or finish at once.
 */
package com.cysalio.mitenoapp.declare.waterkuafter;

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
import com.cysalio.mitenoapp.declare.waterku.LookSampleImgActivity;
import com.cysalio.mitenoapp.declare.waterku.LookWateHistorysActivity;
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

/**
 * 水库移民(两后生)
 */
public class AfterWaterActivity extends BaseActivity {

    /**
     * Request code for the custom album picker; onActivityResult matches on it to route the
     * returned intent to ImgChooseInfo.
     */
    public static final int PICK_FROM_FILE = 3;
    /**
     * Request code for the camera; only a RESULT_OK result under this code is forwarded to the
     * page.
     */
    private static final int TAKE_PICTURE = 1;
    private WebView dataWebView;
    private ImageView img_back;
    private TextView txt_title;
    private Button img_linkHistorys;
    private Handler mHandler = new Handler();//主线程Handler
    private ProgressDialog progressbar;
    View viewlayout;
    /**
     * Set by the page through native_method_goBack; "1" makes the next back press call
     * web_method_goBack1 instead of leaving the screen.
     */
    private String IsClose;
    /**
     * Set by the page through native_method_jsSuccessGoback; "2" makes the next back press call
     * web_method_HistorysgoBack.
     */
    private String SuccessGoback;//返回历史信息、
    /**
     * History page URL supplied by the page; it stays null until native_method_IsShowTitleMenu
     * runs, and is passed on unchecked when the history button is tapped.
     */
    private String HistoryUrl;
    /**
     * Written from the JavaScript thread when an upload is requested and read later in
     * handleMessage, so the cached draft is removed only for a submission the page flagged as
     * successful.
     */
    private boolean IsSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewlayout = getLayoutInflater().inflate(R.layout.waterafter_detail_layout, null);
        setContentView(viewlayout);
        // One dialog instance is reused for every load; it is made semi-transparent and dims the
        // window behind it while the page reports progress.
        progressbar = new ProgressDialog(this);
        WindowManager.LayoutParams params = progressbar.getWindow().getAttributes();
        params.alpha = 0.7f;
        params.dimAmount = 0.8f;
        progressbar.getWindow().setAttributes(params);
        // May be null or empty; both the allowed-host check and the initial load below treat that
        // case separately.
        String url = getIntent().getStringExtra("AfterLinkurl");
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("水库移民(两后生)");
        dataWebView = (WebView) findViewById(R.id.web_waterafter);
        img_back.setOnClickListener(listener);
        img_linkHistorys = (Button) findViewById(R.id.img_linkHistorys);
        img_linkHistorys.setOnClickListener(listener);
        WebSettings webSettings = dataWebView.getSettings();
        // JavaScript and DOM storage are required because the form logic and the native bridge
        // both run as page script; caching is disabled so each visit fetches the current form.
        webSettings.setJavaScriptEnabled(true);//设置是否支持Js
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        dataWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress below 100 re-shows the dialog, so it appears on every new load and
                // is dismissed only when the page reports completion.
                if (newProgress == 100) {
                    if (progressbar != null && progressbar.isShowing()) {
                        progressbar.dismiss();
                    }

                } else {
                    progressbar.setMessage("正在处理，请耐心等待...");
                    progressbar.show();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Captured once from the starting URL; navigation is limited to this host, and with no
        // start URL it is null, which blocks every link.
        final String startHost = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        dataWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following the link. For example, starting
                // on host A, a link to host B is blocked, while a link to host A in different
                // letter case passes because of equalsIgnoreCase.
                if (startHost == null || !startHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    return true;
                }
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Consuming the long click suppresses the WebView's default long-press handling, such as
        // text selection.
        dataWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The page reaches the bridge methods through this global name, so it must match what the
        // page script calls.
        dataWebView.addJavascriptInterface(new JsInterface(), "cysalio_raindew_jsInterfaceObj");

        if (!TextUtils.isEmpty(url)) {
            dataWebView.loadUrl(url);
        } else {
            // Without a start URL a bundled error page is shown; that page's host is null, so any
            // link it contains is blocked.
            dataWebView.loadUrl("file:///android_asset/webview404.html");
        }

    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 550:
                showMsg("网络异常,请重试！");
                // The page is told about the failure with '-1' so it can leave its waiting state.
                dataWebView.loadUrl("javascript:web_method_uploadDataok('-1')");
                break;
            case -110:
                // Only a toast is shown here; the page gets no web_method_uploadDataok call for
                // this code.
                showMsg("图片错误，请重新选择图片上传！");
                break;
            case 200:
                if (msg.obj != null && msg.obj instanceof ResponseResettleApplyDTO) {
                    ResponseResettleApplyDTO mResponseResettleApplyDTO = (ResponseResettleApplyDTO) msg.obj;
                    String message = mResponseResettleApplyDTO.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        // The draft is cleared only when the server message is exactly "success"
                        // and the page flagged the submission as successful; any other message is
                        // still passed to the page but keeps the draft.
                        if (message.equals("success") && IsSuccess) {
                            dataWebView.loadUrl("javascript:web_method_uploadDataok('" + message + "')");
                            // The file name repeats the per-user name used by
                            // native_method_SaveCacheData and native_method_IsPullData, so it must
                            // change together with them.
                            String cacheurl = Environment.getExternalStorageDirectory() + "/raindew/data/JS/" + application.getUserId_2() + "WaterCacheAfter.txt";

                            ImgChooseInfo.getInstance().remove(cacheurl);
                        } else {
                            dataWebView.loadUrl("javascript:web_method_uploadDataok('" + message + "')");
                        }
                    } else {
                        dataWebView.loadUrl("javascript:web_method_uploadDataok('error')");
                    }
                } else {
                    // A 200 message without a ResponseResettleApplyDTO, or with an empty message,
                    // is reported to the page as 'error'.
                    dataWebView.loadUrl("javascript:web_method_uploadDataok('error')");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE://拍照传回的数据
                if (resultCode == RESULT_OK) {//拍照
                    System.out.println("拍照成功");
                    //处理回调的数据,并显示在JS中
                    ImgChooseInfo.getInstance().native_method_JSCameraDataPicURL(dataWebView, data);
                } else if (resultCode == RESULT_CANCELED) {//点击返回按钮
                    System.out.println("点击返回按钮");
                } else {//拍照失败
                    System.out.println("拍照失败");
                }
                break;
            case 100://系统相册
                // Forwarded whatever the result code is and without the returned intent, so a
                // cancelled pick still reaches ImgChooseInfo.
                ImgChooseInfo.getInstance().native_method_JSPhotoDataPicURL(dataWebView);
                break;
            case PICK_FROM_FILE://自定义相册
                // This branch passes the activity, the WebView and the returned intent, again
                // without checking the result code.
                ImgChooseInfo.getInstance().native_mothod_JSzsImgURL(this, dataWebView, data);
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Its methods are invoked by page script on a WebView background thread, not the main thread,
     * which is why those touching views hop to the UI thread first.
     */
    private class JsInterface {
        @JavascriptInterface
        public void native_method_ChoosePic(int clickdataId, String ShowType) {
            // ShowType "1" asks for the full camera-plus-album chooser; any other value, including
            // null, takes the single-control path. clickdataId is passed through so the result can
            // be matched to the page control.
            if ("1".equals(ShowType)) {//显示所有拍照上传选择
                ImgChooseInfo.getInstance().native_method_CameraAndPhoto(AfterWaterActivity.this, clickdataId, ShowType);
            } else {//单个控件上传或者直接上传
                ImgChooseInfo.getInstance().native_method_CameraAndPhotoOne(AfterWaterActivity.this, clickdataId, ShowType);
            }
        }

        @JavascriptInterface
        public void native_method_ShowImgSample(String image) {
            Intent intent = new Intent(AfterWaterActivity.this, LookSampleImgActivity.class);
            intent.putExtra("Imgample", image);
            startActivity(intent);
        }

        @JavascriptInterface
        public void native_method_IsShowTitleMenu(final boolean Isshow, final String HUrl) {
            // Views may only be changed on the main thread, so the visibility change and the URL
            // assignment are posted there together.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HistoryUrl = HUrl;
                    if (Isshow) {
                        img_linkHistorys.setVisibility(View.VISIBLE);
                    } else {
                        img_linkHistorys.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void native_method_UpLoadImg(final String DataId, final String codeimgPath, final String zsimgPath, boolean success) {
            // Stored before the network check, so a failed check still changes the value
            // handleMessage will later see.
            IsSuccess = success;
            System.out.println("IsSuccess0---" + IsSuccess);
            System.out.println("户口上传图片的路径----" + codeimgPath);
            System.out.println("证书保存图片的路径1----" + zsimgPath);
            // With no network the call returns silently; no message is sent and the page receives
            // no callback.
            if (!NetState.isAvilable(AfterWaterActivity.this)) {
                return;
            }
            // A false flag ends the call here, so the page controls whether anything is uploaded
            // at all.
            if (IsSuccess) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Request fields come from application-wide values plus the page's
                            // DataId, then go out as the encoded form part of the upload.
                            RequestResettleApplyDTO mRequestResettleApplyDTO = new RequestResettleApplyDTO();
                            mRequestResettleApplyDTO.setRegionId(application.getRegionId());
                            mRequestResettleApplyDTO.setDeviceId(application.getDeviceId_2());
                            mRequestResettleApplyDTO.setUserId(application.getUserId_2());
                            mRequestResettleApplyDTO.setApplyId(DataId);
                            HashMap<String, File> fileMap = new HashMap<String, File>();
                            if (!TextUtils.isEmpty(codeimgPath)) {
                                // Needs at least three comma-separated paths. For
                                // "a.jpg,b.jpg,c.jpg" they become HK_img0, HK_img1 and HK_img2;
                                // extra entries are ignored, and fewer than three throw an index
                                // exception that the catch below turns into message 550.
                                String imgurl[] = codeimgPath.split(",");
                                Bitmap b_code = new ImageCompressUtil().execImageComprss(new File(imgurl[0]), ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_LOW);
                                ImgChooseInfo.getInstance().saveBitmapFile(b_code, "HK_img0.JPEG");
                                Bitmap b_d = new ImageCompressUtil().execImageComprss(new File(imgurl[1]), ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_LOW);
                                ImgChooseInfo.getInstance().saveBitmapFile(b_d, "HK_img1.JPEG");
                                Bitmap b_other = new ImageCompressUtil().execImageComprss(new File(imgurl[2]), ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_LOW);
                                ImgChooseInfo.getInstance().saveBitmapFile(b_other, "HK_img2.JPEG");
                                // The compressed copies are read back from the Photo_LJ folder
                                // under external storage; a file missing there is left out of
                                // fileMap without any error.
                                String code_urlpath = Environment.getExternalStorageDirectory() + "/Photo_LJ/HK_img0.JPEG";
                                String d_urlpath = Environment.getExternalStorageDirectory() + "/Photo_LJ/HK_img1.JPEG";
                                String other_urlpath = Environment.getExternalStorageDirectory() + "/Photo_LJ/HK_img2.JPEG";
                                if (!TextUtils.isEmpty(code_urlpath)) {
                                    File fcode = new File(code_urlpath);
                                    if (fcode.exists()) {
                                        fileMap.put("HK_img0.JPEG", fcode);
                                    }
                                }
                                if (!TextUtils.isEmpty(d_urlpath)) {
                                    File fd = new File(d_urlpath);
                                    if (fd.exists()) {
                                        fileMap.put("HK_img1.JPEG", fd);
                                    }
                                }
                                if (!TextUtils.isEmpty(other_urlpath)) {
                                    File f_other = new File(other_urlpath);
                                    if (f_other.exists()) {
                                        fileMap.put("HK_img2.JPEG", f_other);
                                    }
                                }
                            } else {
                                // An empty image list aborts before any compression or upload and
                                // only shows the image-error toast.
                                handler.sendEmptyMessage(-110);
                                return;
                            }
                            // The certificate image is required too, but this check runs after the
                            // three household images have already been compressed and saved.
                            if (TextUtils.isEmpty(zsimgPath)) {
                                handler.sendEmptyMessage(-110);
                                return;
                            }
                            System.out.println("证书保存图片的路径2----" + zsimgPath);
                            System.out.println("证书保存图片的路径2----" + zsimgPath);
                            File f_zs = new File(zsimgPath);

                            // The certificate is compressed at middle quality, while the household
                            // images use low quality.
                            Bitmap b_zs = new ImageCompressUtil().execImageComprss(f_zs, ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_MIDDLE);
                            ImgChooseInfo.getInstance().saveBitmapFile(b_zs, "ZS_imgview.jpg");
                            String zs_urlpath = Environment.getExternalStorageDirectory() + "/Photo_LJ/ZS_imgview.jpg";
                            Log.d("数据", "run: " + zs_urlpath);
                            if (!TextUtils.isEmpty(zs_urlpath)) {
                                File fzs = new File(zs_urlpath);
                                if (fzs.exists()) {
                                    fileMap.put("ZS_imgview.jpg", fzs);
                                }
                            }
                            System.out.println("数组--" + fileMap.size() + "--Date--" + encoderDate(mRequestResettleApplyDTO) + "--" + fileMap.toString());

                            // All files in fileMap and the encoded request go out in one request;
                            // the response stream is read fully into bytes before decoding.
                            byte[] bt = FileUtils.stream2bytes(Httputils.uploadFileMoreFile("http://app.upload-server.example/yulu/saveTwopics.do", fileMap, "image/jpeg", encoder(mRequestResettleApplyDTO)));
                            if (bt != null) {
                                String jsonStringObj = new String(bt, "UTF-8");
                                System.out.println("数据保存的反馈---" + jsonStringObj);
                                // An empty body or the literal text "null" counts as failure, as
                                // does a null byte array.
                                if (jsonStringObj != null && !"".equals(jsonStringObj)
                                        && !"null".equals(jsonStringObj)) {
                                    ResponseResettleApplyDTO data = decoder(jsonStringObj,
                                            ResponseResettleApplyDTO.class);
                                    // Only resultCode 1 reaches the page as 200 with the response
                                    // object; any other code becomes 550, so the server's own
                                    // message for that case is never shown.
                                    if (data.getResultCode() == 1) {
                                        Message msg = new Message();
                                        msg.obj = data;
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
                        } catch (Exception e) {
                            // Any exception during compression, upload or decoding ends as 550, so
                            // the page always gets '-1' for these failures.
                            e.printStackTrace();
                            handler.sendEmptyMessage(550);
                        }
                    }
                }).start();
            }
        }

        @JavascriptInterface
        public void native_method_SaveCacheData(String saveDate) {
            try {
                // The draft is stored under a per-user file name so users on the same device keep
                // separate drafts; a failed save is only printed and the page is not told.
                ImgChooseInfo.getInstance().saveData(application.getUserId_2() + "WaterCacheAfter.txt", saveDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void native_method_IsPullData() {
            // loadUrl must run on the WebView's thread, so the read and the callback are posted
            // there instead of running on the bridge thread.
            dataWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String data = ImgChooseInfo.getInstance().loadData(application.getUserId_2() + "WaterCacheAfter.txt");
                        if (!TextUtils.isEmpty(data)) {
                            // The cached text is inserted between single quotes in the script;
                            // 'anull' tells the page there is no cached draft.
                            dataWebView.loadUrl("javascript:web_method_other('" + data + "')");
                        } else {
                            dataWebView.loadUrl("javascript:web_method_other('anull')");
                        }
                        System.out.println("打印本地的文件信息----" + data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void native_method_goBack(String IsClose) {
            // Qualified with the outer class because the parameter has the same name as the field.
            AfterWaterActivity.this.IsClose = IsClose;
        }

        @JavascriptInterface
        public void native_method_jsSuccessGoback(String IsSuccessGoback) {
            SuccessGoback = IsSuccessGoback;
            System.out.println("1111--" + SuccessGoback);
        }
    }

    /**
     * 按钮点击监听
     */
    private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shares its decision logic with onKeyDown, so both back paths behave alike and must
            // be changed together.
            switch (v.getId()) {
                case R.id.img_back:
                    // With neither flag ever set the screen closes at once without asking.
                    if (TextUtils.isEmpty(IsClose) && TextUtils.isEmpty(SuccessGoback)) {
                        finish();
                    } else {
                        // IsClose is checked first and reset to "0" after use. For example, with
                        // IsClose "1" and SuccessGoback unset, the first press calls
                        // web_method_goBack1; on the second press "0" is not empty yet matches
                        // neither branch, so the confirmation dialog appears.
                        if ("1".equals(IsClose)) {
                            dataWebView.loadUrl("javascript:web_method_goBack1()");
                            IsClose = "0";
                        } else if ("2".equals(SuccessGoback)) {
                            dataWebView.loadUrl("javascript:web_method_HistorysgoBack()");
                            SuccessGoback = "0";

                        } else {
                            Back_Alert();
                        }
                    }
                    break;
                case R.id.img_linkHistorys:
                    Intent intent = new Intent(AfterWaterActivity.this, LookWateHistorysActivity.class);
                    // If the page never supplied a history URL this extra is null.
                    intent.putExtra("LinkHistorys", HistoryUrl);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(IsClose) && TextUtils.isEmpty(SuccessGoback)) {
                finish();
            } else {
                if ("1".equals(IsClose)) {
                    dataWebView.loadUrl("javascript:web_method_goBack1()");
                    IsClose = "0";
                } else if ("2".equals(SuccessGoback)) {
                    dataWebView.loadUrl("javascript:web_method_HistorysgoBack()");
                    SuccessGoback = "0";

                } else {
                    Back_Alert();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 返回提示
     *
     */
    private void Back_Alert() {
        MyAlertDialog mMyAlertDialog = new MyAlertDialog(AfterWaterActivity.this);
        mMyAlertDialog.setMessage("确定要退出吗？");

        mMyAlertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
            @Override
            public void OnClick(View v, AlertDialog mAlertDialog) {
                mAlertDialog.dismiss();
            }
        });
        mMyAlertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
            @Override
            public void OnClick(View v, AlertDialog mAlertDialog) {
                mAlertDialog.dismiss();
                finish();
            }
        });
        mMyAlertDialog.showAlertDialog();
    }
}
