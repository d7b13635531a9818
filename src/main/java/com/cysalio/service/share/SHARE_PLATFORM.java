package com.cysalio.service.share;

/**
 * description: 分享媒介平台
 */
public enum SHARE_PLATFORM {
    /**
     * 未知
     */
    UNKNOW,
    /**
     * QQ
     */
    QQ,
    /**
     * QQ平台下的QQ空间
     */
    QZONE,
    /**
     * 微信
     */
    WEIXIN,
    /**
     * 微信平台下的朋友圈
     */
    WEIXIN_CIRCLE,
    /**
     * 新浪
     */
    SINA,
    /**
     * 显示所有平台列表
     */
    ALL
}
