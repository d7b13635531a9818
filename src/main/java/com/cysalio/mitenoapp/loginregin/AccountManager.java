/*
 * Keeps the logged-in user's session in one eagerly created instance. login posts the credentials,
 * parses the reply with Gson and hands it to cacheCurrLoginUserInfo, which stores it both in
 * memory and in the AccountCache disk cache. getCurrLoginUserInfo returns the memory copy and
 * reloads it from that cache when the field is empty. exitCurrLoginUser clears both copies.
 * checkUserInfoOrToComplete builds on that lookup to send screens to login or profile completion.
 */
package com.cysalio.mitenoapp.loginregin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.cysalio.frame.network.NetworkClient;
import com.cysalio.frame.network.component.RequestData;
import com.cysalio.frame.network.component.Responder;
import com.cysalio.frame.network.component.extension.NetworkStatusCallbackDefault;
import com.cysalio.frame.network.component.extension.NetworkStatusCallbackNULL;
import com.cysalio.frame.network.component.extension.RequestorJson;
import com.cysalio.frame.network.utils.ACache;
import com.cysalio.mitenoapp.dto.RequestUserLoginData;
import com.cysalio.mitenoapp.dto.ResponseUserLoginData;
import com.cysalio.mitenoapp.utils.AESHelper;
import com.cysalio.mitenoapp.utils.BaiduLocationUtil;

import java.util.Map;

public class AccountManager {

    /**
     * In-memory copy of the cached login reply; it is null before login or a cache load, and again
     * after logout.
     */
    private ResponseUserLoginData responseUserLoginData;// 用户登录信息

    private static AccountManager ourInstance = new AccountManager();

    public static AccountManager getInstance() {
        return ourInstance;
    }

    private AccountManager() {
    }


    /**
     * 检查用户信息是否完整.
     * 调用此方法后根据返回值决定是否继续操作
     */
    public boolean checkUserInfoOrToComplete(Activity requestActivity) {
        ResponseUserLoginData mCurrUserInfo = getCurrLoginUserInfo(requestActivity);
        Log.d("AccountManager", "检查用户信息");
        // Missing login data, or data without a user, finishes the calling activity before opening
        // login, and returns false.
        if (mCurrUserInfo != null) {
            if (mCurrUserInfo.getUser() == null) {
                Log.d("AccountManager", "当前用户未登录");
                requestActivity.finish();
                requestActivity.startActivity(new Intent(requestActivity,
                        LoginActivity.class));
                return false;
            }
            // Only roles 7 and 8 need is_perfect. If it is unset, the completion screen opens
            // while the caller stays alive. Any other role falls through to true.
            if (mCurrUserInfo.getUser().getRoleid() == 7 || mCurrUserInfo.getUser().getRoleid() == 8) {
                if (mCurrUserInfo.is_perfect()) {
                    Log.d("AccountManager", "当前用户已完善信息");
                    return true;
                } else {
                    Log.d("AccountManager", "当前用户未完善信息");
                    requestActivity.startActivity(new Intent(requestActivity,
                            CompleteUserInfoActivity.class));
                    return false;
                }
            }
        } else {
            Log.d("AccountManager", "当前用户未登录");
            requestActivity.finish();
            requestActivity.startActivity(new Intent(requestActivity,
                    LoginActivity.class));
            return false;
        }
        return true;
    }


    /**
     * Login callback: faild is called on request errors and on an unparseable reply, and success
     * is called after the reply has been cached.
     */
    interface OnUserLoginListener {
        public void success(ResponseUserLoginData responseUserLoginData);

        public void faild();
    }

    public void login(final Context context, final String loginName, final String loginPwd,
                      final boolean enableEvent, final OnUserLoginListener onUserLoginListener) {
        // The request carries the current latitude and longitude from the location helper, and
        // initHeaderMap returns null for the header map.
        NetworkClient.getInstance().httpRequest(context, new RequestorJson(BaiduLocationUtil.getInstance(context).getLatLon(), "0", false) {
                    @Override
                    public String initApiPath() {
                        return "newlogin.do";
                    }

                    @Override
                    public Map<String, String> initHeaderMap() {
                        return null;
                    }

                    @Override
                    public RequestData initMessage() {
                        return new RequestUserLoginData(loginName, loginPwd);
                    }
                },
                new Responder() {
                    @Override
                    public boolean onRequestError(String msg, String tag) {
                        if (onUserLoginListener != null) {
                            onUserLoginListener.faild();
                        }
                        // Listeners hear of the failure first. The returned value is the inverse
                        // of enableEvent, the same flag that picks the default or the null
                        // network-status callback below.
                        return !enableEvent;
                    }

                    @Override
                    public void onRequestResult(String result) {
                        // Gson yields null for an empty body, which is reported as a failure. The
                        // stored login name is AESHelper.decrypt of the given name, so callers
                        // pass it in encrypted form, while the password is stored exactly as
                        // given.
                        ResponseUserLoginData resultData = new Gson().fromJson(result, ResponseUserLoginData.class);
                        if (resultData != null) {
                            resultData.setLoginName(AESHelper.decrypt(loginName));
                            resultData.setLoginPwd(loginPwd);
                            // Caching happens before the listener runs, so a listener calling
                            // getCurrLoginUserInfo already sees the new data.
                            cacheCurrLoginUserInfo(context, resultData);
                            // 回传用户信息
                            if (onUserLoginListener != null) {
                                onUserLoginListener.success(resultData);
                            }
                        } else {
                            // 回传失败信号
                            if (onUserLoginListener != null) {
                                onUserLoginListener.faild();
                            }
                        }
                    }
                }, enableEvent ? new NetworkStatusCallbackDefault() : new NetworkStatusCallbackNULL());
    }


    /**
     * 设置用户信息.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void cacheCurrLoginUserInfo(Context context, ResponseUserLoginData loginUserInfo) {
        // The memory field and the cache hold the same object. The user's login name is decrypted
        // in place before writing, so the object passed in is changed.
        this.responseUserLoginData = loginUserInfo;
        loginUserInfo.getUser().setLoginname(AESHelper.decrypt(loginUserInfo.getUser().getLoginname()));//解密登录ID
        // 放入缓存
        ACache.get(context, "AccountCache").put("currLoginUserInfo", loginUserInfo);
        Log.d("AccountManager", "用户信息存储成功");
    }

    /**
     * 退出当前登录用户
     */
    public void exitCurrLoginUser(Context context) {
        // Both the cache entry and the memory copy are cleared, so the next lookup returns null
        // and checkUserInfoOrToComplete sends the user to login.
        ACache.get(context, "AccountCache").remove("currLoginUserInfo");
        responseUserLoginData = null;
        Log.d("AccountManager", "用户信息清理成功");
    }


    /**
     * 获取当前登录用户信息
     */
    public ResponseUserLoginData getCurrLoginUserInfo(Context context) {
        // The cache is read only while the field is null. After one hit the field is reused, so
        // cache changes made outside cacheCurrLoginUserInfo or exitCurrLoginUser are not seen.
        if (responseUserLoginData == null) {
            Object value = ACache.get(context, "AccountCache").getAsObject("currLoginUserInfo");
            if (value != null) {
                responseUserLoginData = (ResponseUserLoginData) value;
            }
        }
        Log.d("AccountManager", "获取用户信息");
        return responseUserLoginData;
    }

}
