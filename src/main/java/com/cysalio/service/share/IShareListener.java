/*
 * Callbacks for the outcome of a share: success, failure with its cause, or cancellation, each
 * naming the platform.
 */
package com.cysalio.service.share;

/**
 * description: 分享结果回调
 */
public interface IShareListener {

    void onResult(SHARE_PLATFORM platform);

    void onError(SHARE_PLATFORM platform, Throwable throwable);

    void onCancel(SHARE_PLATFORM platform);
}
