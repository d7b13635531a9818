/*
 * Shows an item's detail page in a WebView, loading a relative path from the extras against the
 * service base address with JavaScript on and cached content preferred over the network. The other
 * extras are kept in fields and only forwarded: the report button hands the reported name, id and
 * item number to LoveGroupReportActivity, and the apply button, once AccountManager's check
 * passes, hands the item fields to LoveGroupSQQGActivity. Both buttons close this page after
 * starting the next one, and the back arrow deletes cached files before closing.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.loginregin.AccountManager;

import java.io.File;

/**
 * 详情页
 */

public class LoveGroup_NationalDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button but_jubao, but_shengqing;
    private String url = "";
    /**
     * Copied from the extras in onCreate and later forwarded unchanged to the report or apply
     * screens.
     */
    private String loveNO, idItemDesc, ItemsName, idName, contributorId, Name, idNameId;
    private int idLoveStatus, itID;
    private Bundle bundle;
    private WebView webView;// 详情WebView
    private ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lovegroup_detail_publish);
        // initTitleBar also binds webView, so it must run before the WebView is configured below.
        initTitleBar();

        bundle = getIntent().getExtras();
        // The extra is a path appended to the base address; if the key is absent, string
        // concatenation appends the text null.
        url = "http://service.example/axb_app/" + bundle.getString("url");
        loveNO = bundle.getString("LoveNo"); // 项目编号
        idName = bundle.getString("idName");
        Name = bundle.getString("Name");
        contributorId = bundle.getString("contributorId");
        idNameId = bundle.getString("idNameId"); // 用户Id 或是贡献荣誉则为捐赠Id
        idItemDesc = bundle.getString("idItemDesc");
        ItemsName = bundle.getString("ItemsName"); // 受助人名字
        // getInt returns 0 for an absent key, so both ints default to 0.
        idLoveStatus = bundle.getInt("idLoveStatus"); // 项目状态
        itID = bundle.getInt("itID");

        System.out.println("url------" + url);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Progress shows at each page start and hides at each finish, including pages
                // reached through the link override above.
                showProgress();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dissmissProgress();
                super.onPageFinished(view, url);
            }
        });

        // Cached copies are used whenever they exist, even if stale; the network is used only when
        // nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.loadUrl(url);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only code -300 is handled: it shows the no-data message and hides the WebView;
        // super.handleMessage is not called.
        if (msg.what == -300) {
            super.showMsg("暂无数据");
            webView.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        TextView textView = (TextView) findViewById(R.id.txt_title);
        textView.setText("爱心帮");
        back = (ImageView) findViewById(R.id.img_back);
        but_jubao = (Button) findViewById(R.id.but_jubao);
        but_shengqing = (Button) findViewById(R.id.but_shengqing);
        but_jubao.setOnClickListener(this);
        but_shengqing.setOnClickListener(this);
        back.setOnClickListener(this);
        application = (MyApplication) getApplication();
        webView = (WebView) findViewById(R.id.love_webNatail);
    }

    /**
     * Walks the folder recursively, deleting every file or folder whose last-modified time is
     * below numDays, read as a millisecond timestamp, and counts successful deletions; children
     * are visited first so emptied folders can then be deleted. Any exception, such as a null from
     * listFiles, ends the walk of that folder and the count so far is returned.
     */
    private int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deletedFiles;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Passing the current time as the cutoff removes every cache entry last modified
                // before now.
                clearCacheFolder(getCacheDir(), System.currentTimeMillis());
                finish();
                break;

            case R.id.but_jubao:
                Intent intent2 = new Intent(this, LoveGroupReportActivity.class);
                Bundle bundReport = new Bundle();
                bundReport.putString("idName", idName);
                bundReport.putString("idNameId", idNameId);
                bundReport.putString("LoveNo", loveNO);
                intent2.putExtras(bundReport);
                startActivity(intent2);
                // Finishing right after starting the report screen means going back from it does
                // not return here.
                finish();
                break;

            case R.id.but_shengqing:
                // The apply screen opens only when the account check returns true; otherwise this
                // page stays open.
                if (AccountManager.getInstance().checkUserInfoOrToComplete(LoveGroup_NationalDetailActivity.this)) {
                    Intent intent3 = new Intent(this, LoveGroupSQQGActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("loveId", loveNO);
                    bundle3.putString("idItemDesc", idItemDesc);
                    bundle3.putInt("idLoveStatus", idLoveStatus);
                    bundle3.putInt("itID", itID);
                    bundle3.putString("ItemsName", ItemsName);
                    bundle3.putString("contributorId", contributorId);
                    bundle3.putString("Name", Name);
                    intent3.putExtras(bundle3);
                    startActivity(intent3);
                    finish();
                }
                break;
        }

    }
}
