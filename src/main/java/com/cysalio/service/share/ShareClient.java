/*
 * Wraps the UMeng social share SDK behind one shared instance that reads platform app IDs and keys
 * from the application's manifest meta-data, hands them to PlatformConfig and turns share requests
 * into a ShareAction. init is the only place credentials reach PlatformConfig, and the host
 * activity forwards its onActivityResult through this class so the SDK can finish its callbacks.
 * The four public share overloads each wrap an image in a UMImage and delegate to the private
 * share. That method maps the local SHARE_PLATFORM to the SDK's SHARE_MEDIA, builds the action,
 * and either opens a platform chooser or shares directly. Results reach the caller's
 * IShareListener with the SDK platform mapped back to SHARE_PLATFORM.
 */
package com.cysalio.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

import java.io.File;

/**
 * description: 分享客户端
 */
public class ShareClient {
    /**
     * Created when the class loads; with the private constructor, getInstance always returns this
     * same object.
     */
    private static ShareClient ourInstance = new ShareClient();
    /**
     * Platforms shown, in this order, in the chooser that opens only when the caller passes
     * SHARE_PLATFORM.ALL; direct shares never read it.
     */
    private final SHARE_MEDIA[] displaylist = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    /**
     * Maps the SDK platform reported in a callback back to the local enum. Any SDK value other
     * than these five becomes UNKNOW, and ALL is never produced here.
     */
    private SHARE_PLATFORM generateLocalSharePlatform(SHARE_MEDIA share_media) {
        switch (share_media) {
            case QQ:
                return SHARE_PLATFORM.QQ;
            case QZONE:
                return SHARE_PLATFORM.QZONE;
            case WEIXIN:
                return SHARE_PLATFORM.WEIXIN;
            case WEIXIN_CIRCLE:
                return SHARE_PLATFORM.WEIXIN_CIRCLE;
            case SINA:
                return SHARE_PLATFORM.SINA;
            default:
                return SHARE_PLATFORM.UNKNOW;
        }
    }

    public static ShareClient getInstance() {
        return ourInstance;
    }

    private ShareClient() {
    }

    /**
     * Returns "0" when the key is null or empty, the package lookup fails, there is no meta-data
     * bundle, or the value is missing or empty. Bundle.getString yields null for an entry the
     * manifest stores as a number rather than a String, so such an entry also gives "0".
     */
    private String getMetaDataApplicationString(Context context, String key) {
        if (key == null || key.length() <= 0) {
            return "0";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo.metaData) {
                String value = applicationInfo.metaData.getString(key);
                if (null != value && 0 < value.length()) {
                    // replace removes every occurrence of the prefix, not only a leading one. For
                    // example, a stored "value_123" is returned as "123".
                    return value.replace("value_", "");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed; control falls through to the "0" default.
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Missing manifest entries arrive here as "0", never null, so PlatformConfig always receives
     * non-null strings. Only the three IDs are logged, not the keys.
     */
    public void init(Context context) {
        String wxID = getMetaDataApplicationString(context, "SHARE_WX_APP_ID");
        String wxKEY = getMetaDataApplicationString(context, "SHARE_WX_APP_KEY");
        String qqID = getMetaDataApplicationString(context, "SHARE_QQ_APP_ID");
        String qqKEY = getMetaDataApplicationString(context, "SHARE_QQ_APP_KEY");
        String sinaID = getMetaDataApplicationString(context, "SHARE_SINA_APP_ID");
        String sinaKEY = getMetaDataApplicationString(context, "SHARE_SINA_APP_KEY");
        Log.d("Share", "Weixin About id=" + wxID);
        Log.d("Share", "QQ About id=" + qqID);
        Log.d("Share", "Sina About id=" + sinaID);

        PlatformConfig.setWeixin(wxID, wxKEY);
        PlatformConfig.setSinaWeibo(sinaID, sinaKEY);
        PlatformConfig.setQQZone(qqID, qqKEY);
    }

    /**
     * The SDK delivers share results from activities it started through this call, so without it
     * the listener callbacks for those flows do not fire.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // 完成 Umeng 回调
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 显示分享
     * @param activity 分享操作的activity
     * @param title 分享的标题
     * @param content 分享的内容
     * @param url 分享的连接地址
     * @param imgResId 图片的资源id
     * @param shareListener 分享的结果回调
     * @param share_platform 分享的平台，设置为{@link SHARE_PLATFORM#ALL}则打开显示列表
     */
    public void share(Activity activity, String title, String content, String url, int imgResId, final IShareListener shareListener,
                      SHARE_PLATFORM share_platform) {
        // The resource is decoded into a Bitmap before wrapping, and the request is tagged
        // LOCAL_IMAGE.
        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), imgResId));
        share(activity, title, content, url, SHARE_MEDIA_TYPE.LOCAL_IMAGE, image, shareListener, share_platform);
    }

    /**
     * 显示分享
     * @param activity 分享操作的activity
     * @param title 分享的标题
     * @param content 分享的内容
     * @param url 分享的连接地址
     * @param bitmap 分享的图片的bitmap对象
     * @param shareListener 分享的结果回调
     * @param share_platform 分享的平台，设置为{@link SHARE_PLATFORM#ALL}则打开显示列表
     */
    public void share(Activity activity, String title, String content, String url, Bitmap bitmap, final IShareListener shareListener,
                      SHARE_PLATFORM share_platform) {
        UMImage image = new UMImage(activity, bitmap);
        share(activity, title, content, url, SHARE_MEDIA_TYPE.LOCAL_IMAGE, image, shareListener, share_platform);
    }

    /**
     * 显示分享
     * @param activity 分享操作的activity
     * @param title 分享的标题
     * @param content 分享的内容
     * @param url 分享的连接地址
     * @param imgFile 分享的图片文件对象
     * @param shareListener 分享的结果回调
     * @param share_platform 分享的平台，设置为{@link SHARE_PLATFORM#ALL}则打开显示列表
     */
    public void share(Activity activity, String title, String content, String url, File imgFile, final IShareListener shareListener,
                      SHARE_PLATFORM share_platform) {
        // The whole file is decoded into memory from its absolute path; BitmapFactory.decodeFile
        // returns null when the file cannot be decoded.
        UMImage image = new UMImage(activity, BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
        share(activity, title, content, url, SHARE_MEDIA_TYPE.LOCAL_IMAGE, image, shareListener, share_platform);
    }

    /**
     * 显示分享
     * @param activity 分享操作的activity
     * @param title 分享的标题
     * @param content 分享的内容
     * @param url 分享的连接地址
     * @param imgUrl 分享的图片的url
     * @param shareListener 分享的结果回调
     * @param share_platform 分享的平台，设置为{@link SHARE_PLATFORM#ALL}则打开显示列表
     */
    public void share(Activity activity, String title, String content, String url, String imgUrl, final IShareListener shareListener,
                      SHARE_PLATFORM share_platform) {
        // Only the URL string is wrapped, with nothing loaded here. NETWORK_IMAGE and LOCAL_IMAGE
        // take the same branch in the private share, so the tag does not change how the action is
        // built.
        UMImage image = new UMImage(activity, imgUrl);
        share(activity, title, content, url, SHARE_MEDIA_TYPE.NETWORK_IMAGE, image, shareListener, share_platform);
    }

    /**
     * Each public overload ends here, so listener adaptation, platform mapping and dispatch all
     * happen in this one place.
     */
    private void share(Activity activity, String title, String content, String url, SHARE_MEDIA_TYPE type, BaseMediaObject object,
                       final IShareListener shareListener, final SHARE_PLATFORM platform) {
        // Adapts SDK callbacks to the caller's listener. shareListener may be null; each callback
        // checks for null and then simply drops the event.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (shareListener != null) {
                    shareListener.onResult(generateLocalSharePlatform(share_media));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                share_media.toString();
                if (shareListener != null) {
                    shareListener.onError(generateLocalSharePlatform(share_media), throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (shareListener != null) {
                    shareListener.onCancel(generateLocalSharePlatform(share_media));
                }
            }};

        // Always assigns share_media. ALL sets the QQ placeholder plus showList, and that path
        // never reads share_media. UNKNOW falls to the default: passing UNKNOW gives share_media
        // QQ with showList false, so it shares straight to QQ.
        SHARE_MEDIA share_media;
        boolean showList = false;
        switch (platform) {
            case QQ:
                share_media = SHARE_MEDIA.QQ;
                break;
            case QZONE:
                share_media = SHARE_MEDIA.QZONE;
                break;
            case WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case SINA:
                share_media = SHARE_MEDIA.SINA;
                break;
            case ALL:
                share_media = SHARE_MEDIA.QQ;
                showList = true;
                break;
            default:
                share_media = SHARE_MEDIA.QQ;
                break;
        }

        // The media object is cast to the class matching type, so a mismatched pair, such as VIDEO
        // with a UMImage, throws ClassCastException. The same listener is set both for the chooser
        // list and as the direct callback.
        ShareAction shareAction;
        switch (type) {
            case LOCAL_IMAGE:
            case NETWORK_IMAGE:
                shareAction = new ShareAction(activity)
                        .withText(content)
                        .withTitle(title)
                        .withTargetUrl(url)
                        .withMedia((UMImage)object)
                        .setListenerList(umShareListener)
                        .setCallback(umShareListener);
                break;
            case MUSIC_WITH_IMAGE:
                shareAction = new ShareAction(activity)
                        .withText(content)
                        .withTitle(title)
                        .withTargetUrl(url)
                        .withMedia((UMusic) object)
                        .setListenerList(umShareListener)
                        .setCallback(umShareListener);
                break;
            case VIDEO:
                shareAction = new ShareAction(activity)
                        .withText(content)
                        .withTitle(title)
                        .withTargetUrl(url)
                        .withMedia((UMVideo) object)
                        .setListenerList(umShareListener)
                        .setCallback(umShareListener);
                break;
            // No media is attached here; only text, title and target URL are sent.
            default:
                shareAction = new ShareAction(activity)
                        .withText(content)
                        .withTitle(title)
                        .withTargetUrl(url)
                        .setListenerList(umShareListener)
                        .setCallback(umShareListener);
                break;
        }

        // The chooser offers only the platforms in displaylist; otherwise the mapped platform is
        // set and the share starts at once.
        if (showList) {
            shareAction.setDisplayList(displaylist);
            shareAction.open();
        } else {
            shareAction.setPlatform(share_media);
            shareAction.share();
        }
    }
}
