package com.cysalio.app.skillsmarket.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调处理类
 */
public class WXEntryActivity extends WXCallbackActivity {

}
