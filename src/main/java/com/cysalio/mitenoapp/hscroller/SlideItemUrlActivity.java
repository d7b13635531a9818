package com.cysalio.mitenoapp.hscroller;

import com.cysalio.mitenoapp.MainWebViewActivity;

/**
 * 轮播图/问卷链接页面：与 MainWebViewActivity 相同，显示传入的 "Url"
 */
public class SlideItemUrlActivity extends MainWebViewActivity {
}
