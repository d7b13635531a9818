/*
 * Bridges a WebView page to native Android features. The host registers an instance with
 * addJavascriptInterface under the name from getWindowsObje, so page scripts can close the
 * activity, read the request headers as JSON, open an image viewer or start a share. Results go
 * back to the page through web_method_call_back, which runs a JavaScript function inside the page.
 * The host must call setWebView and setHeader before the page uses the bridge. Until then,
 * callbacks are dropped and the headers read as an empty object.
 */
package com.cysalio.frame.hybrid;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysalio.service.share.IShareListener;
import com.cysalio.service.share.SHARE_PLATFORM;
import com.cysalio.service.share.ShareClient;
import com.cysalio.uikit.photoviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : webView接口基础实现
 * </pre>
 */
public abstract class BaseJavaScriptInterfaceForWebView implements IJavaScriptInterfaceForWebView {
    /**
     * Activity the bridge acts on: it is finished, hosts the image viewer, runs the share on its
     * UI thread and shows the toasts.
     */
    private Activity activity;
    /**
     * Set through setHeader; while null, native_method_get_headers answers "{}".
     */
    private Map<String , String > extraHeaders;
    /**
     * Target of web_method_call_back; while null, callbacks to the page are skipped without error.
     */
    private WebView  webView;
    /**
     * Global JavaScript name under which the host registers this object; the constructor argument
     * always replaces this default.
     */
    private String windowsObje = "jsInterface";

    public BaseJavaScriptInterfaceForWebView(Activity activity, String windowsObje) {
        this.activity = activity;
        this.windowsObje = windowsObje;
    }

    public String getWindowsObje() {
        return windowsObje;
    }

    @Override
    public void native_method_call_native_modules(int action, int moduleId, String jsonData) {

    }

    @Override
    public void native_method_call_web_modules(String jsonData, int action, int moduleId, String moduleName) {

    }

    @JavascriptInterface
    public void native_method_finish(){
        if (activity != null){
            activity.finish();
        }
    }
    @JavascriptInterface
    public String native_method_get_headers(){
        if (extraHeaders == null){
            return "{}";
        }
        Gson gson = new Gson();
        // Gson writes the map as a flat JSON object, e.g. {"header1":"value1"}.
        return gson.toJson(extraHeaders);
    }
    @JavascriptInterface
    public void native_method_show_images(final int curIndex, final String jsonData){
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            int index = jsonObj.getInt("curr_index");
            JSONArray jsonArr = jsonObj.getJSONArray("imgs");
            // An empty imgs array shows nothing.
            if (jsonArr != null && jsonArr.length()> 0){
                List<String> images = new ArrayList<>();
                for (int i = 0 ;i < jsonArr.length();i++){
                    images.add(jsonArr.getString(i));
                }
                ImageViewer.setAndShowImages(activity , index , images);
            }
        } catch (JSONException e) {
            // A missing key or malformed JSON ends up here: the error is logged and no viewer
            // opens.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void native_method_share(final int callbackMoudleId, final String title, final String content ,final String url , final String imgUrl , final int platform){
        // Bridge methods are invoked off the main thread, so the share is started from the
        // activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SHARE_PLATFORM selectedPlatform = null;
                // Page codes map as 0 QQ, 1 QZONE, 2 WEIXIN, 3 WEIXIN_CIRCLE, 4 SINA; any other
                // code falls back to QQ.
                switch (platform){
                    case 0:
                        selectedPlatform = SHARE_PLATFORM.QQ;
                        break;
                    case 1:
                        selectedPlatform = SHARE_PLATFORM.QZONE;
                        break;
                    case 2:
                        selectedPlatform = SHARE_PLATFORM.WEIXIN;
                        break;
                    case 3:
                        selectedPlatform = SHARE_PLATFORM.WEIXIN_CIRCLE;
                        break;
                    case 4:
                        selectedPlatform = SHARE_PLATFORM.SINA;
                        break;
                    default:
                        selectedPlatform = SHARE_PLATFORM.QQ ;
                }
                ShareClient.getInstance().share(activity, title, content,url, imgUrl, new IShareListener() {
                    @Override
                    public void onResult(SHARE_PLATFORM sharedPlatform) {
                        // Replies "status,platform", where status is 1 for success, 0 for failure
                        // and 2 for cancel. The platform is the raw code the page sent, not the
                        // mapped one, so code 9 shares to QQ and reports "1,9".
                        web_method_call_back(callbackMoudleId , 1 + "," + platform );
                        // The toast is posted to the UI thread whichever thread delivers the share
                        // result.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "分享成功!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_PLATFORM sharedPlatform, Throwable t) {
                        web_method_call_back(callbackMoudleId , 0 + "," + platform );
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "分享失败!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_PLATFORM sharedPlatform) {
                        web_method_call_back(callbackMoudleId , 2 + "," + platform );
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "取消分享!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }, selectedPlatform);
            }
        });
    }
    public void setHeader(Map<String ,String > headers){
        this.extraHeaders = headers;
    }
    public void setWebView(WebView webView){
        this.webView = webView;
    }
    @Override
    public void web_method_call_back(final int callbackMoudleId, final String jsonData) {
        if (webView != null){
            // 转义后放入JS单引号字符串
            final String escapedData = jsonData == null ? null : jsonData.replace("\\", "\\\\").replace("'", "\\'");
            // loadUrl must run on the UI thread; posting lets bridge threads and share listeners
            // call this method.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs the page's global function, e.g. web_method_call_back(3,'1,2') for a
                    // successful share of code 2 with callback id 3.
                    webView.loadUrl("javascript:web_method_call_back("+callbackMoudleId + ",'"+escapedData+"')");
                }
            });
        }
    }
}
