/*
 * Hosts a web page in a WebView inside a support Fragment and turns links with the custom scheme
 * into app actions. The page URL and optional request headers travel in the fragment arguments:
 * onCreate reads them, and onCreateView configures the WebView, wires up the JavaScript bridge
 * object passed to the constructor and loads the page. Every navigation goes through
 * shouldOverrideUrlLoading. It posts to the main-thread Handler, tries interceptURLExec first, and
 * then calls openHere, which either keeps same-origin pages in this view or sends them to the
 * system browser. Parsed query values live in paramentsMap, which interceptURLExec, getParament
 * and generateGoUrl share. The host activity must implement OnFragmentInteractionListener, which
 * receives page titles and module actions.
 */
package com.cysalio.frame.hybrid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebHybridFragment<T extends BaseJavaScriptInterfaceForWebView> extends Fragment {
    public static final String URL_PARAMENT_ACTION = "action";
    public static final String URL_PARAMENT_DATA = "data";
    public static final String URL_PARAMENT_ENABLE_TITLE = "enable_title";
    public static final String URL_PARAMENT_URL = "url";
    public static final String URL_PARAMENT_TRANSITION_TYPE = "transition_type";

    /**
     * A link is intercepted only when the text before "://" equals this scheme exactly; its host
     * must then equal INTERCEPT_HOST for any action to run.
     */
    public static final String INTERCEPT_PROTOCOL = "cysalio";
    public static final String INTERCEPT_HOST = "FPBRaindew";
    /**
     * Path that selects the generic handling inside interceptURLExec; any other non-empty path is
     * forwarded to the listener as a module and sub-module.
     */
    private static final String INTERCEPT_MODEL = "/general";//通用URL拦截
    /**
     * ARG_URL holds the start page, which openHere also uses as its origin reference; ARG_HANDLERS
     * holds the request header map.
     */
    public static final String ARG_URL = "urlPath";
    public static final String ARG_HANDLERS = "webHandlers";
    private String mUrl;
    private OnFragmentInteractionListener mListener;
    private T scriptInterface ;
    private Map<String , String > extraHeaders;
    private WebView webView;
    private View loadingPanel , errorPanel;
    private TextView loadingText;
    /**
     * Set by onProgressChanged (true only at 100%) and read by the posted onPageFinished task to
     * decide whether to hide the loading and error panels.
     */
    private boolean isLoadSuccess = false;
    private Handler handler;
    /**
     * Query values of the last intercepted link, rebuilt on each interception; null until the
     * first one.
     */
    private Map<String,String> paramentsMap   ;

    @SuppressLint("ValidFragment")
    public WebHybridFragment(T scriptInterface){
         this.scriptInterface = scriptInterface;
    }
    /**
     * 生成要跳转的URL地址
     * @param goUrl
     * @return
     */
    private String generateGoUrl(String goUrl){
        // The "?" is appended unconditionally and each kept pair is prefixed with "&", so goUrl G
        // with remaining params k=v gives "G?&k=v", and an empty map gives "G?". Values are
        // written as stored, already URL-decoded, in HashMap iteration order.
        StringBuffer urlStr = new StringBuffer(goUrl).append("?");
        if (paramentsMap != null && paramentsMap.size() > 0){
            Set<String> keySet = paramentsMap.keySet();
            for (String key:keySet){
                // url, action and transition_type only steer routing, so they are left out;
                // enable_title and data, if present, are passed on.
                if (key.equals(URL_PARAMENT_URL) || key.equals(URL_PARAMENT_ACTION) || key.equals(URL_PARAMENT_TRANSITION_TYPE )){
                    continue;
                }
                urlStr.append("&").append(key).append("=").append(paramentsMap.get(key));
            }
        }
        return urlStr.toString();
    }
    /**
     * 将参数分割放到MAP中
     * @param paraments
     */
    private void generateParaments(String paraments){
        //解析URL参数
        paramentsMap = new HashMap<>();
        // Only pieces with exactly one "=" are kept: "a=1&b=x%20y&c&d=1=2" yields a=1 and b="x y",
        // while "c" and "d=1=2" are dropped. An empty query gives an empty map, and a repeated key
        // keeps its last value.
        String[] kvs = paraments.split("&");
        for (String str:kvs){
            String[] kv = str.split("=");
            if (kv != null && kv.length == 2){
                try {
                    // Values are decoded as UTF-8; keys are stored as they appear.
                    paramentsMap.put(kv[0] , URLDecoder.decode(kv[1] , "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns "" when the map is null or empty, the key is missing, or its value is empty, so
     * callers never get null.
     */
    public String getParament(String key){
        String param = "";
        if (paramentsMap != null && paramentsMap.size() > 0){
            param = paramentsMap.get(key);
            if (!TextUtils.isEmpty(param)){
                return param;
            }
        }
        return "";
    }
    private Map<String,String> getHeaders(){
        return  extraHeaders;
    }
    /**
     * Returns true for every link using the custom scheme, even when the host differs, the path is
     * empty or a number fails to parse; the caller then does not load it. Any other link returns
     * false and is left to the caller.
     */
    private boolean interceptURLExec(WebView view , String url){
        boolean isHandled = false;
        String target = new String(url);
        Log.d(getClass().getSimpleName(),"url:" + target);
        String protocol = null;
        if (!TextUtils.isEmpty(target) && url.indexOf("://") >= 0){
            protocol = url.substring(0 , url.indexOf("://"));
            if (INTERCEPT_PROTOCOL.equals(protocol)){
                isHandled = true;
                Log.d(getClass().getSimpleName(),"protocol:" + protocol);
                target = target.replace(INTERCEPT_PROTOCOL + "://" , "http://");
                Log.d(getClass().getSimpleName(),"url last:" + target);
                try {
                    URL targetUrl = new URL(target);
                    String host = targetUrl.getHost();
                    if (INTERCEPT_HOST.equals(host)){
                        Log.d(getClass().getSimpleName(),"host:" + host);
                        String models = targetUrl.getPath();
                        Log.d(getClass().getSimpleName(),"models:" + models);
                        String paraments = targetUrl.getQuery();
                        Log.d(getClass().getSimpleName(),"paraments:" + paraments);
                        this.generateParaments(paraments == null ? "" : paraments);
                        // action and transition_type are required integers: if either is missing,
                        // getParament returns "" and Integer.valueOf throws NumberFormatException,
                        // which is caught below, so nothing happens.
                        int moudleId = Integer.valueOf(getParament(URL_PARAMENT_ACTION));
                        String goUrl = getParament(URL_PARAMENT_URL);
                        int transitionType = Integer.valueOf(getParament(URL_PARAMENT_TRANSITION_TYPE));
                        boolean enableTitle = false;
                        // enable_title becomes true when it is absent or equals 0, and false for
                        // any other integer; a non-integer value ends the call through the
                        // NumberFormatException catch.
                        if (TextUtils.isEmpty(getParament(URL_PARAMENT_ENABLE_TITLE))){
                            enableTitle = true;
                        }else{
                            if ( Integer.valueOf(getParament(URL_PARAMENT_ENABLE_TITLE)) == 0){
                                enableTitle = true;
                            }
                        }
                        String jsonData = getParament(URL_PARAMENT_DATA);
                        if (TextUtils.isEmpty(models)){
                            return isHandled;
                        }
                        if (!TextUtils.isEmpty(models) && !INTERCEPT_MODEL.equals(models)){ //非通用拦截
                            if (mListener != null){
                                // For path "/shop/detail/x" this gives module "shop" and subModel
                                // "detail"; extra segments are ignored, and "/shop" leaves
                                // subModel null.
                                String[] modelsSplit = (models.startsWith("/") ? models.substring(1) : models).split("/");
                                String module = null;
                                String subModel = null;
                                if (modelsSplit != null && modelsSplit.length > 0){
                                    module = modelsSplit[0];
                                    if (modelsSplit.length > 1){
                                        subModel = modelsSplit[1];
                                    }
                                }
                                mListener.onWebAction(module, subModel, moudleId , goUrl, transitionType, jsonData);
                            }
                        }else{
                            // Generic path: actions 0 and 2 do nothing, and any other action is
                            // routed by transition_type below.
                            switch (moudleId){
                                case 0:
                                    break;
                                case 2:
                                    break;
                                default:
                                    switch (transitionType){
                                        case 0:
                                            // openHere runs only after the null check passes; when
                                            // it returns false it has already opened goUrl in an
                                            // external activity.
                                            if (view != null && openHere(goUrl)){
                                                view.loadUrl(generateGoUrl(goUrl) , getHeaders());
                                            }
                                            break;
                                        case 1:
                                            // With no listener, openHere is not called, so nothing
                                            // is opened at all.
                                            if (mListener != null && openHere(goUrl)){
                                                mListener.onStartNewUrl(enableTitle,generateGoUrl(goUrl));
                                            }
                                            break;
                                        default:
                                            if (view != null && openHere(goUrl)){
                                                view.loadUrl(generateGoUrl(goUrl) , getHeaders());
                                            }
                                            break;
                                    }

                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return isHandled;
    }
    /**
     * 与首页同源的地址带着 JS 接口和请求头在本页打开；其他站点交给系统浏览器
     * @param url
     * @return 是否在本页打开
     */
    private boolean openHere(String url){
        // Same origin means equal scheme and equal encoded authority (user info, host and port),
        // compared as exact strings. Relies on the ARG_URL argument set by newInstance.
        Uri start = Uri.parse(getArguments().getString(ARG_URL));
        Uri target = Uri.parse(url);
        if (TextUtils.equals(start.getScheme(), target.getScheme())
                && TextUtils.equals(start.getEncodedAuthority(), target.getEncodedAuthority())){
            return true;
        }
        // Any other origin is sent as an ACTION_VIEW intent; if no activity can handle it,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, target));
        return false;
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment WebHybridFragment.
     */
    public static WebHybridFragment newInstance(String url) {
        // Each overload delegates to the four-argument one, with null for whatever is not given.
        return newInstance(url,null,null);
    }
    public static WebHybridFragment newInstance(String url , BaseJavaScriptInterfaceForWebView i) {
        return newInstance(url,null,i);
    }
    public static WebHybridFragment newInstance(String url ,Map<String,String> headers)  {
        return newInstance(url,headers,null);
    }
    public static WebHybridFragment newInstance(String url ,Map<String,String> headers,BaseJavaScriptInterfaceForWebView i)  {
        // The URL and headers go into the argument Bundle so they are restored with the fragment;
        // the bridge object goes through the constructor and is not part of the arguments.
        WebHybridFragment fragment = new WebHybridFragment(i);
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        // The header map is cast to Serializable: null passes, while a map class that is not
        // Serializable makes the cast throw ClassCastException.
        args.putSerializable(ARG_HANDLERS,(Serializable) headers);
        fragment.setArguments(args);
        return fragment;
    }

    public void setHeaders(Map<String,String> headers){
        // Stores the caller's map reference itself; later loads and the bridge read it through
        // getHeaders.
        this.extraHeaders = headers == null ? null : headers;
    }
    public WebHybridFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails immediately with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebViewClient uses this main-looper Handler to defer work until the current callback
        // returns.
        handler = new Handler(getContext().getMainLooper());
        Map<String , String > headers = null;
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
            // Unchecked cast of whatever newInstance stored under ARG_HANDLERS.
            headers = (Map<String , String >)getArguments().getSerializable(ARG_HANDLERS);
        }
        setHeaders(headers);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_hybrid, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        // JavaScript must be on for page scripts and for the bridge object added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        // One directory under the app files dir backs both the WebSQL database and the application
        // cache.
        String cacheDirPath = getContext().getFilesDir().getAbsolutePath() + "/wapCache";
        Log.d(getClass().getSimpleName(),"cacheDirPath=" + cacheDirPath);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        //设置数据缓存路径
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        // Geolocation permission data is kept in a separate private app directory.
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
        //设置定位的数据库路径
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.setWebChromeClient(new WebChromeClient() {

            // Asks the user with a non-cancelable dialog and passes the answer to the callback;
            // the false third argument means the choice is not retained, so the prompt returns on
            // later requests.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                //询问用户是否授权
                new AlertDialog.Builder(getContext())
                        .setMessage("是否允许 " + origin + " 获取位置?")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // Shows the percentage in loadingText; reaching 100 hides both panels and marks the
            // load as successful, and anything lower resets the flag.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (loadingText != null){
                    loadingText.setText("加载中,请稍后("+newProgress+"%)");
                }
                if (newProgress >= 100){
                    isLoadSuccess = true;
                    loadingPanel.setVisibility(View.GONE);
                    errorPanel.setVisibility(View.GONE);
                    loadingText.setText("加载中,请稍后");
                }else{
                    isLoadSuccess = false;
                }
            }

            // Forwards every page title to the host activity while it is attached.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(mListener != null){
                    mListener.onReceiverPageTitle(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Posting defers the check until after this callback; the panels hide only if
                // progress had reached 100.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoadSuccess){
                            loadingPanel.setVisibility(View.GONE);
                            errorPanel.setVisibility(View.GONE);
                            loadingText.setText("加载中,请稍后");
                        }
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // Always returns true, so the WebView never follows a link itself and the posted task
            // decides. A custom-scheme link goes to interceptURLExec and an off-origin link is
            // opened externally by openHere. Only a same-origin link becomes mUrl and is loaded
            // here with the headers while the loading panel shows.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!interceptURLExec(webView,url) && openHere(url)){
                            mUrl = url;
                            loadingText.setText("加载中,请稍后");
                            loadingPanel.setVisibility(View.VISIBLE);
                            errorPanel.setVisibility(View.GONE);
                            webView.loadUrl(mUrl,getHeaders());
                        }
                    }
                });
                return true;
            }
        });
        // Loads the start page with the extra headers; the bridge object then gets this WebView
        // and header map and is exposed to page scripts under the name returned by getWindowsObje.
        webView.loadUrl(mUrl,getHeaders());
        scriptInterface.setWebView(webView);
        scriptInterface.setHeader(getHeaders());
        webView.addJavascriptInterface(scriptInterface , scriptInterface.getWindowsObje());
        loadingPanel = view.findViewById(R.id.loading_panel);
        errorPanel = view.findViewById(R.id.error_panel);
        errorPanel.setVisibility(View.GONE);
        loadingText = (TextView) view.findViewById(R.id.loading_text);
        // Tapping the error panel reloads mUrl, which is either the start page or the last
        // same-origin page loaded through shouldOverrideUrlLoading.
        errorPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(mUrl,getHeaders());
            }
        });
        return view;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public static interface OnFragmentInteractionListener {
        /**
         * onWebAction receives module and action from the intercepted link path plus its action,
         * url, transition_type and data values. onStartNewUrl receives a built URL for
         * transition_type 1, and onFragmentAction is not called from this class.
         */
        void onFragmentAction(int moudleId, Object object);
        void onWebAction(String module , String action , int moudleId, String uri, int transitionType, String jsonData);
        void onReceiverPageTitle(String title);
        void onStartNewUrl(boolean enableTitle, String uri);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that interceptions and title updates after detach skip the listener.
        mListener = null;
    }

}
