/*
 * Full-screen host for WebHybridFragment. It reads the target URL and title flag from its intent,
 * builds a fixed set of sample request headers and a bridge object named jsInterface, and shows
 * the fragment in R.id.container. As the fragment's listener, it puts page titles in the action
 * bar, answers custom-path links with a toast, and opens each new-screen link as another instance
 * of itself.
 */
package com.cysalio.frame.hybrid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.cysalio.service.share.ShareClient;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends AppCompatActivity implements WebHybridFragment.OnFragmentInteractionListener {
    private Map<String , String > headers;
    private String url ;
    public static final String INTENT_DATA_TAG_GO_URL = "goUrl";
    public static final String INTENT_DATA_TAG_ENABLE_TITLE= "enableTitle";
    private boolean enableTitle = true;
    private WebHybridFragment webHybridFragment;
    private BaseJavaScriptInterfaceForWebView javaScriptInterfaceForWebView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to ShareClient so the share flow can finish after the platform's
        // screen returns.
        ShareClient.getInstance().onActivityResult(this , requestCode ,resultCode,data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The launching intent must carry extras; goUrl is the page to load and enableTitle
        // defaults to true.
        url = getIntent().getExtras().getString(INTENT_DATA_TAG_GO_URL);
        enableTitle = getIntent().getExtras().getBoolean(INTENT_DATA_TAG_ENABLE_TITLE ,true);
        // Fixed sample headers sent with every page load and returned to page scripts by
        // native_method_get_headers.
        headers = new HashMap<String, String>();
        headers.put("header1" , "value1");
        headers.put("header2" , "value2");
        headers.put("header3" , "value3");
        // The base class is abstract, so an empty anonymous subclass is used; pages reach it as
        // window.jsInterface.
        javaScriptInterfaceForWebView = new BaseJavaScriptInterfaceForWebView(this , "jsInterface") {
        };
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container , webHybridFragment = WebHybridFragment.newInstance(url ,headers,javaScriptInterfaceForWebView)).commitAllowingStateLoss();
    }

    @Override
    public void onFragmentAction(int moudleId, Object object) {
    }

    @Override
    public void onWebAction(String module ,String action , int moudleId, String uri, int transitionType, String jsonData) {
        Toast.makeText(this,"自定义URL事件" , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceiverPageTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onStartNewUrl(boolean enableTitle,String uri) {
        // Each new-screen link opens a fresh copy of this activity, which receives the URL and
        // title flag through the same extras read in onCreate.
        Intent intent = new Intent(this , WebViewActivity.class);
        intent.putExtra(INTENT_DATA_TAG_GO_URL , uri);
        intent.putExtra(INTENT_DATA_TAG_ENABLE_TITLE , enableTitle);
        startActivity(intent);
    }
}
