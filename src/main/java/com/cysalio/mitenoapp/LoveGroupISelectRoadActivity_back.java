/*
 * Shows one aid request's details and its courier tracking number, alongside a web page for
 * looking up parcels. onCreate reads ahId, LoveNo and contributorId from the launching intent. It
 * then starts up to two background POST requests: one fetches the aid record by ahId and one
 * fetches the logistics record by LoveNo. Each worker thread posts a Message to the shared
 * handler, and handleMessage fills the text views on the UI thread. The OgisticsNo field is shared
 * by both replies, so the tracking line ends up right whichever reply arrives first.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.aixinbang.dto.RequestApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestOgisticsInfoDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseOgisticsInfoDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ApplyHelp;
import com.cysalio.mitenoapp.aixinbang.entity.OgisticsInfo;
import com.cysalio.mitenoapp.utils.DateTools;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Also lets the user go back to the order list or move on to a thank-you screen, passing along the
 * same identifiers.
 */
public class LoveGroupISelectRoadActivity_back extends BaseActivity {
    private TextView txt_title, txt_loveroad_time, txt_loveroad_no, txt_loveroad_wupin, txt_loveroad_phone, txt_loveroad_danhao,
            txt_loveroad_shxx, txt_loveroad_doc, txt_loveroad_fhxx;
    /**
     * Written only when the logistics reply (what = 400) arrives. It stays null until then, and
     * setValue reads it.
     */
    private String OgisticsNo;
    private WebView webView;
    private Bundle bundle;
    /**
     * Bundle.getInt gives 0 when the extra is absent, so a missing id is sent to the server as
     * ahId 0.
     */
    private int ahId;
    private String LoveNo,contributorId;
    private Button btn_qsbgx;
    private ImageView img_back;//返回按钮

    /**
     * Views must be bound before RoadSelect and initdanhao start, because their replies write into
     * these fields.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lovewxdroad_detail_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_loveroad_time = (TextView) findViewById(R.id.txt_loveroad_time);
        txt_loveroad_no = (TextView) findViewById(R.id.txt_loveroad_no);
        txt_loveroad_phone = (TextView) findViewById(R.id.txt_loveroad_phone);
        txt_loveroad_wupin = (TextView) findViewById(R.id.txt_loveroad_wupin);
        txt_loveroad_danhao = (TextView) findViewById(R.id.txt_loveroad_danhao);
        txt_loveroad_doc = (TextView) findViewById(R.id.txt_loveroad_doc);
        txt_loveroad_shxx = (TextView) findViewById(R.id.txt_loveroad_shxx);
        txt_loveroad_fhxx = (TextView) findViewById(R.id.txt_loveroad_fhxx);
        txt_loveroad_fhxx = (TextView) findViewById(R.id.txt_loveroad_fhxx);
        btn_qsbgx = (Button) findViewById(R.id.img_qsbgn);
        // The thank-you button is forced visible, so the layout's own visibility setting for it
        // has no effect here.
        btn_qsbgx.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(listener);
        btn_qsbgx.setOnClickListener(listener);
        txt_title.setText("诺益帮");
        Intent intent = getIntent();
        bundle = intent.getExtras();
        LoveNo = bundle.getString("LoveNo");
        contributorId= bundle.getString("contributorId");
        ahId = bundle.getInt("ahId");
        RoadSelect();
        init();
        System.out.println("LoveNo---"+LoveNo);
        // A LoveNo that is empty or absent skips the logistics lookup, so the tracking line is
        // left as setValue sets it.
        if ("".equals(LoveNo)||LoveNo==null)
        {

        }
        else {
            initdanhao(LoveNo);
        }

    }

    /**
     * Loads the aid record for ahId off the UI thread. Without a network connection nothing is
     * sent and no progress indicator appears.
     */
    private void RoadSelect() {
        if (NetState.isAvilable(this)) {
            // The indicator shown here is hidden in handleMessage after any reply, success or
            // failure.
            showProgress();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        RequestApplyHelpDTO request = new RequestApplyHelpDTO();
                        request.setDeviceId(application.getDeviceId_2());
                        request.setUserId(application.getUserId_2());
                        ApplyHelp help = new ApplyHelp();
                        help.setAhId(ahId);
                        request.setApplyHelp(help);
                        HashMap<String, String> param = new HashMap<>();
                        // The whole request DTO is serialized into a single form field named
                        // jsonData.
                        param.put("jsonData", encoder(request));
                        System.out.println("param----" + param);
                        String result = requestByPost("http://app.example/axb_app/findApplyHelpById.action", param);
                        System.out.println("result--" + result);

                        // Null, empty, a result code other than 1, and any exception all send the
                        // same -100 message, so the user sees one generic network error.
                        if (result != null && !"".equals(result)) {
                            ResponseApplyHelpDTO dto = decoder(result, ResponseApplyHelpDTO.class);
                            if (dto.getResultCode() == 1) {
                                Message mesge = new Message();
                                mesge.obj = dto;
                                mesge.what = 100;
                                handler.sendMessage(mesge);
                            } else {
                                handler.sendEmptyMessage(-100);
                            }

                        } else {
                            handler.sendEmptyMessage(-100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-100);
                    }
                }
            }).start();

        }
    }

    /**
     * Runs on the UI thread. It dispatches on what: 100 is the aid record, 400 is the logistics
     * record and -100 is a failure.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -100:
                showMsg("网络异常请尝试！");
                break;
            // The instanceof check guards the cast, so a 100 message carrying some other object
            // only dismisses the progress indicator.
            case 100:
                if (msg.obj != null && msg.obj instanceof ResponseApplyHelpDTO) {
                    ResponseApplyHelpDTO helpDTO = (ResponseApplyHelpDTO) msg.obj;
                    setValue(helpDTO.getApplyHelp());
                }

                break;

            // Stores the tracking number in OgisticsNo before showing it. If the aid reply comes
            // later, setValue reads the stored value instead of blanking the line.
            case 400:
                if (msg.obj != null && msg.obj instanceof ResponseOgisticsInfoDTO) {
                    ResponseOgisticsInfoDTO reInfoDTO = (ResponseOgisticsInfoDTO) msg.obj;
                    System.out.println("reInfoDTO===" + reInfoDTO.toString());
                    if (reInfoDTO != null) {
                        OgisticsNo = reInfoDTO.getOgisticsInfo().getOgisticsNo();
                        System.out.println("OgisticsNo---" + OgisticsNo);
                        if (OgisticsNo != null && !"".equals(OgisticsNo)) {
                            txt_loveroad_danhao.setText("快递号： " + OgisticsNo);
                        }

                    }
                }
                break;
            default:
                break;
        }

        // Reached for every message code, including 400 replies from initdanhao, which never
        // showed the indicator.
        dissmissProgress();
    }

    /**
     * Both buttons finish this screen after starting the next one, so it does not stay on the back
     * stack.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back://返回按钮
                    // Back opens the order list as a new screen rather than returning to whatever
                    // screen launched this one.
                    Intent intent2 = new Intent(LoveGroupISelectRoadActivity_back.this,LoveGroupOrdernoActivity.class);
                    startActivity(intent2);
                    LoveGroupISelectRoadActivity_back.this.finish();
                    break;
                case    R.id.img_qsbgn:
                    Intent intent = new Intent(LoveGroupISelectRoadActivity_back.this, LoveGroupQSThanksActivity.class);
                    Bundle bundle = new Bundle();
                    // The id goes out under the key helplove, not ahId, while LoveNo and
                    // contributorId keep their incoming keys.
                    bundle.putInt("helplove", ahId);
                    bundle.putString("LoveNo",LoveNo);
                    bundle.putString("contributorId",contributorId);
                    System.out.println("=="+"contributorId==="+contributorId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    LoveGroupISelectRoadActivity_back.this.finish();
                    break;
            }
        }
    };

    /**
     * 初始化webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // JavaScript is enabled for the tracking page, which is loaded once when the screen is
        // created and does not depend on any reply.
        webView = (WebView) findViewById(R.id.web_baiduweb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("http://m.kuaidi100.com/index_all.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL in the same view keeps followed links
                // inside this WebView instead of handing them to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Fills the detail views from the aid record on the UI thread. Only the time, love number,
     * mobile, item name and address are shown.
     */
    private void setValue(ApplyHelp help) {
        String time = DateTools.setformatDateHelp(help.getApplyTime());
        txt_loveroad_time.setText(time);
        txt_loveroad_no.setText("爱心单号： " + help.getLoveNo());
        // Order example: if the 400 reply has already stored a number such as 123, the line shows
        // it. If this reply arrives first, the line is blanked, and the later 400 message writes
        // it.
        if ("".equals(OgisticsNo) || OgisticsNo == null) {
            txt_loveroad_danhao.setText("");
        } else {
            txt_loveroad_danhao.setText("快递号： " + OgisticsNo);
        }
        txt_loveroad_phone.setText("手机号： " + help.getMobile());
        txt_loveroad_wupin.setText(help.getItemsName());
        txt_loveroad_shxx.setText(help.getAddress());

    }

    /**
     * Looks up the logistics record for a love number on a worker thread. It posts what = 400 only
     * when the server's result code is 1.
     */
    private void initdanhao(final String loveHelpNo){
        if (NetState.isAvilable(this)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    RequestOgisticsInfoDTO request = new RequestOgisticsInfoDTO();
                    request.setDeviceId(application.getDeviceId_2());
                    request.setUserId(application.getUserId_2());
                    OgisticsInfo o = new OgisticsInfo();
                    o.setLoveNo(loveHelpNo);
                    request.setOgisticsInfo(o);
                    HashMap<String, String> param = new HashMap<>();
                    param.put("jsonData", encoder(request));
                    System.out.println("param----" + param);
                    String result;
                    try {
                        // Unlike RoadSelect, the request is built outside the try, so only the
                        // POST and decoding are covered by the -100 fallback.
                        result = requestByPost("http://app.example/axb_app/findOgisTicsInfo.action", param);
                        System.out.println("result--" + result);
                        if (result != null && !"".equals(result)) {
                            ResponseOgisticsInfoDTO dto = decoder(result, ResponseOgisticsInfoDTO.class);
                            // A result code other than 1 posts no message, so the screen stays as
                            // it is and shows no error.
                            if (dto.getResultCode() == 1) {
                                Message mesge = new Message();
                                mesge.obj = dto;
                                mesge.what = 400;
                                handler.sendMessage(mesge);
                            }
                        } else {
                            handler.sendEmptyMessage(-100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-100);
                    }

                }
            }).start();
        }

    }

    /**
     * Session tracking via MobclickAgent is paired here and in onPause on every resume and pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * onPause mirrors onResume, so each MobclickAgent.onResume call gets a matching onPause.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
