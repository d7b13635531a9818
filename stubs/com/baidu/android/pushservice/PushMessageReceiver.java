// Stand-in for the Baidu push SDK's receiver base: no push server, it only turns broadcasts into its callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** A bind result: extras error_code (int), app_id, user_id, channel_id, request_id. */
    public static final String ACTION_BIND = "com.baidu.android.pushservice.action.RECEIVE";
    /** A pass-through message: extras message, custom_content. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** A tapped notification: extras title, description, custom_content. */
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only bind, message and notification-click broadcasts reach a callback here, so this stub
        // never calls onUnbind, the tag callbacks or onNotificationArrived. The Baidu SDK delivers
        // those results too.
        if (ACTION_BIND.equals(action)) {
            onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("app_id"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
                    intent.getStringExtra("request_id"));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"),
                    intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
        }
    }

    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
    }

    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    public void onMessage(Context context, String message, String customContent) {
    }

    public void onNotificationClicked(Context context, String title, String description, String customContent) {
    }

    public void onNotificationArrived(Context context, String title, String description, String customContent) {
    }
}
