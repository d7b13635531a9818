/*
 * Holds app-wide constants: the service base address, timing intervals in milliseconds, a
 * broadcast filter action, load result codes, build flags and service credentials.
 */
package com.cysalio.mitenoapp.utils;

/**
 * @ClassName: LoveConstant
 * @Description: 常量类
 */
public class LoveConstant {
    /**
     * 基础接口地址
     */
    public static final String BASE_URL = "http://service.example/app/";

    /**
     * 5 * 1000 = 5000 ms, that is five seconds.
     */
    public final static int LOGINSTATE_INTERVAL = 5 * 1000;// 单位毫秒

    public final static String LogState_filter = "com.cysalio.mitenoapp.loginStateFilter";

    public static final String DOANDACTION = ".action";

    public static final String FILEANDIMG = "file";

    /**
     * Paired result codes: 100 for a finished load and -100 for a failed one.
     */
    public static final int LOAD_COMPLETE = 100;
    public static final int LOAD_FAILD = -100;

    public static final boolean DEBUG = true;

    public static final boolean RELEASE = false;

    public static final String AppKey = "APP_KEY_PLACEHOLDER";
    public static final String AppSecret = "APP_SECRET_PLACEHOLDER";

    /**
     * 毫秒为单位
     */
    public static final long Sleep_TenMinute = 60 * 1000;

    /**
     * 间隔时间
     */
    public static final int INTERVAL = 60 * 1000;
    /**
     * 服务邮箱地址
     */
    public static final String SERVICE_EMAIL = "输入邮箱地址";
}
