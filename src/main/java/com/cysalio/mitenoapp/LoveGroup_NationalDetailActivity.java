/*
 * Shows a detail page in a WebView, loaded from a relative "url" extra joined to the server base.
 * The other extras are passed on to either the report screen or the apply screen. JavaScript is
 * on, cached copies are preferred, links stay inside the same WebView, and a progress indicator
 * covers each page load. initTitleBar must run before the settings code, because it binds webView.
 * Going back first deletes the app's cache files.
 */
package com.cysalio.mitenoapp;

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

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class LoveGroup_NationalDetailActivity extends BaseActivity implements android.view.View.OnClickListener{
	private ImageView back;
	private Bundle bundle;
	private String url = "";
	private WebView webView;
	private Button but_jubao, but_shengqing;
	/**
	 * Extras read in onCreate and forwarded unchanged by onClick; the int ones default to 0 when
	 * absent.
	 */
	private String loveNO, idName, Name, idNameId, idItemDesc, ItemsName, contributorId;
	private int idLoveStatus, itID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_detail_publish);
		// 设置标题
		initTitleBar();	
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// A missing "url" extra appends the text "null" to the base.
		url = "http://ai.host.example/axb_app/" + (String) bundle.getString("url");
		loveNO = bundle.getString("LoveNo");
		idName = bundle.getString("idName");
		Name = bundle.getString("Name");
		contributorId = bundle.getString("contributorId");
		idNameId = bundle.getString("idNameId");
		idItemDesc = bundle.getString("idItemDesc");
		ItemsName = bundle.getString("ItemsName");
		idLoveStatus = bundle.getInt("idLoveStatus");
		itID = bundle.getInt("itID");
		System.out.println("url------"+url);
		// webView is already bound here because initTitleBar ran earlier in onCreate.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); 
		webView.setWebViewClient(new WebViewClient() {         
			@Override           
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to a browser.
				view.loadUrl(url);             
				return true;             
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showProgress();
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				dissmissProgress();
				super.onPageFinished(view, url);
			}
		}); 
		// Serves a cached copy even if stale; the network is used only when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl(url.toString());           
	}

	@Override
	protected void handleMessage(Message msg) {
		// Only code -300 is acted on: it shows the no-data message and hides the page.
		if(msg.what==-300){
			showMsg("暂无数据");
			webView.setVisibility(View.GONE);
		}
	}
	
	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText("爱心帮");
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
	 * Walks dir recursively and deletes every file or folder whose last-modified time is earlier
	 * than numDays, used as an epoch-millisecond cutoff, counting successful deletes. Children are
	 * cleared before their folder is tested, so a folder emptied this way can then be deleted. An
	 * exception ends that folder's loop and the partial count is returned.
	 */
	private int clearCacheFolder(File dir,long numDays) {    
        int deletedFiles = 0;         
        if (dir!= null && dir.isDirectory()) {         
            try {           
                for (File child:dir.listFiles()) {    
                   // 递归清理子目录
                    if (child.isDirectory()) {      
                        deletedFiles += clearCacheFolder(child, numDays);    
                     }
                   
                    if (child.lastModified() < numDays) {      
                    	if (child.delete()) {      
                            deletedFiles++;      
                        }      
                    }      
                }   
                 
            } catch(Exception e) {      
                e.printStackTrace();      
            }      
        }    
        return deletedFiles;    
    }

	@Override
	public void onClick(View v) {
		Intent intent=null;
		Bundle bundle=null;
		switch (v.getId()) {
		// The report screen gets exactly the three extras it reads; finishing here means going
		// back from it skips this page.
		case R.id.but_jubao:
			intent = new Intent(this, LoveGroupReportActivity.class);
			bundle = new Bundle();
			bundle.putString("idName", idName);
			bundle.putString("idNameId", idNameId);
			bundle.putString("LoveNo", loveNO);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		case R.id.but_shengqing:
			intent = new Intent(this, LoveGroupSQQGActivity.class);
			bundle = new Bundle();
			bundle.putString("loveId", loveNO);
			bundle.putString("idItemDesc", idItemDesc);
			bundle.putInt("idLoveStatus",idLoveStatus);
			bundle.putInt("itID",itID);
			bundle.putString("ItemsName",ItemsName);
			bundle.putString("contributorId",contributorId);
			bundle.putString("Name",Name);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		case R.id.img_back:
			// Using the current time as the cutoff deletes nearly everything under the app cache
			// folder before closing.
			clearCacheFolder(this.getCacheDir(),System.currentTimeMillis());
			finish();
		default:
			break;
		}
	}
	
	public void onResume() {  
	    super.onResume();  
	    MobclickAgent.onResume(this); 
	}  
	  
	public void onPause() {  
	    super.onPause();  
	    MobclickAgent.onPause(this);  
	} 
}
