/*
 * Subclass of the SDK's Weibo share callback activity; its onCreate only calls through and adds no
 * behavior.
 */
package com.cysalio.service.share;

import android.os.Bundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * description: 微博分享Activity
 */
public class WBShareActivity extends WBShareCallBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
