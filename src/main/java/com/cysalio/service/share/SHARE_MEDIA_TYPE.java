package com.cysalio.service.share;

/**
 * description: 分享
 */
public enum SHARE_MEDIA_TYPE {
    /**
     * 本地图片
     */
    LOCAL_IMAGE,

    /**
     * 网络图片
     */
    NETWORK_IMAGE,

    /**
     * 带缩略图的音乐
     */
    MUSIC_WITH_IMAGE,

    /**
     * 视频
     */
    VIDEO,
}
