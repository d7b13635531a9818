/*
 * Declares the calls between native code and the page: two entry points the page invokes with ids
 * and JSON, and the callback native code uses to return a result.
 */
package com.cysalio.frame.hybrid;

import android.webkit.JavascriptInterface;

/**
 * <pre>
 *     desc   : JAVA与WEBVIEW相互调接口
 * </pre>
 */
public interface IJavaScriptInterfaceForWebView {

    /**
     * 1、WEB执行用户操作事件通知
     * @param callbackMoudleId 动作ID用于回调
     * @param jsonData 动作数据JSON
     */
    @JavascriptInterface
    void native_method_call_native_modules(int callbackMoudleId, int moduleId,String jsonData);
    /**
     * 2、WEB执行用户操作事件通知回调接口
     * @param callbackMoudleId ID用于回调
     * @param jsonData 动作数据
     */
    @JavascriptInterface
    void native_method_call_web_modules(String jsonData , int callbackMoudleId , int moduleId , String moduleName);
    /**
     * Hands jsonData back to the page for the callback id the page supplied. The base
     * implementation evaluates the page's global web_method_call_back function.
     */
    @JavascriptInterface
    void web_method_call_back(int callbackMoudlid, String jsonData);

}
