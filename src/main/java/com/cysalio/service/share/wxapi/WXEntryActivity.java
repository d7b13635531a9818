package com.cysalio.service.share.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * description: 微信分享Activity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
