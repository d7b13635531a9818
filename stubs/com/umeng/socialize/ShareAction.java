// Stand-in for the Umeng share SDK's share builder: a share goes nowhere and reports success on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private UMShareListener callback;
    private UMShareListener[] listeners = new UMShareListener[0];
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];

    public ShareAction(Activity activity) {
    }

    /**
     * Text, title, link and media are all dropped here, while Umeng sends them with the share.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    /** Shares to the platform set with setPlatform. */
    public void share() {
        // Reports success without contacting any platform, while Umeng reports the platform's real
        // outcome, which may be an error or a cancel.
        report(platform);
    }

    /** Opens the platform board; with no board to pick from, the first listed platform is taken. */
    public void open() {
        report(displayList.length > 0 ? displayList[0] : platform);
    }

    private void report(final SHARE_MEDIA target) {
        final UMShareListener listener = callback != null ? callback
                : listeners.length > 0 ? listeners[0] : null;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(target);
            }
        });
    }
}
