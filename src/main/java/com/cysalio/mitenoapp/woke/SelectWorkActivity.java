/*
 * Runs a job-seeking screen with a rotating ad banner at the top and three entries: part-time
 * work, full-time work and the user's own resume. Every action does its network request on a new
 * worker thread, turns the reply into a Message code and posts it to handler; handleMessage then
 * switches on that code to open a screen, show a dialog or show a toast, and always ends by
 * closing the progress dialog. The banner runs in a fixed order: inItPage fetches the ad list,
 * code 222 fills adInfos and imageUrls, initialize builds the CycleViewPager, and a tap goes
 * through inItItem, whose reply (code 300) picks a target by ad type, possibly through skip.
 * adInfos, imageUrls, infos, views and ItemUrl are fields shared between those steps.
 */
package com.cysalio.mitenoapp.woke;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.frame.hybrid.WebViewActivity;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupActivity;
import com.cysalio.mitenoapp.baidupush.BaiDuPushMessageReceiver;
import com.cysalio.mitenoapp.book.MainBookActivity;
import com.cysalio.mitenoapp.carve.New_CarveActivity;
import com.cysalio.mitenoapp.declare.qncy.YouthActivity;
import com.cysalio.mitenoapp.declare.zfdtr.BecomeActivity;
import com.cysalio.mitenoapp.dto.RequestAdInfoDTO;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.RequestBerichApplyDTO;
import com.cysalio.mitenoapp.dto.RequestPerResumeDTO;
import com.cysalio.mitenoapp.dto.RequestYouthStartupApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseAdInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseBerichApplyDTO;
import com.cysalio.mitenoapp.dto.ResponsePerResumeDTO;
import com.cysalio.mitenoapp.dto.ResponseYouthStartupApplyDTO;
import com.cysalio.mitenoapp.entity.AdInfo;
import com.cysalio.mitenoapp.entity.Policydateinfo;
import com.cysalio.mitenoapp.entity.TrainPolicy;
import com.cysalio.mitenoapp.fpzx.PolicyActivity;
import com.cysalio.mitenoapp.hscroller.CycleViewPager;
import com.cysalio.mitenoapp.hscroller.SlideItemUrlActivity;
import com.cysalio.mitenoapp.hscroller.SlideItemUrlTypeActivity;
import com.cysalio.mitenoapp.hscroller.ViewFactory;
import com.cysalio.mitenoapp.jrfp.JRFPActivity;
import com.cysalio.mitenoapp.llchat.ChitChatSpinnerActivity;
import com.cysalio.mitenoapp.llchat.InteractActivity;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.cysalio.mitenoapp.mainactivity.MainActivity1603Other;
import com.cysalio.mitenoapp.mysetting.friendrequest.InviteFriendActivity;
import com.cysalio.mitenoapp.mysetting.signin.ScoreSigninActivity;
import com.cysalio.mitenoapp.questionnaire.QuestResearchActivity;
import com.cysalio.mitenoapp.recreationlift.New_RecreaTionActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.village.VillageChiefActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件描述：找工作
 */
public class SelectWorkActivity extends BaseActivity {
    private ImageView img_back;
    private TextView text_title;

    /**
     * Part-time entry, bound to the layout id lin_jian; like the other clickables it is routed to
     * the shared listener.
     */
    private LinearLayout rela_parttimejob;
    /**
     * Full-time entry, bound to lin_quan.
     */
    private LinearLayout rela_fulltimejob;
    /**
     * Resume button; onCreate makes it visible, because its default visibility comes from the
     * layout.
     */
    private Button img_workresume;

    /**
     * Banner fragment, found only in initialize; it stays null until the first ad list reply
     * arrives. setData attaches mAdCycleViewListener only after it has been found.
     */
    private CycleViewPager cycleViewPager;
    /**
     * Ads from the latest code 222 reply. inItItem indexes it by banner position when its worker
     * thread runs, so the list must line up with the banner pages.
     */
    private List<AdInfo> adInfos;
    /**
     * Link of the last tapped ad, taken from the code 300 reply. All five ad-type branches pass it
     * on as the target URL.
     */
    private String ItemUrl;

    /**
     * One image URL per ad, in the same order as adInfos. It is rebuilt on each code 222 reply,
     * just before initialize reads it.
     */
    private String[] imageUrls;
    /**
     * Banner pages, with one extra copy at each end; see initialize. This list and infos only
     * grow: initialize appends to them and nothing in this class clears them.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * Wrappers that carry only an image URL, one per entry of imageUrls. They are handed to the
     * banner together with views.
     */
    private List<AdInfo> infos = new ArrayList<AdInfo>();

    /**
     * Banner tap handler. In cycle mode it subtracts one from the position before logging the
     * click, which matches the extra leading page that initialize puts in front of the real ads:
     * position 1 becomes index 0 of adInfos. When cycling is off, taps do nothing.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(AdInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                position = position - 1;
                inItItem(position);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectwork_detail_layout);
        img_back = (ImageView) findViewById(R.id.img_back);
        text_title = (TextView) findViewById(R.id.txt_title);
        text_title.setText("找工作");

        img_workresume = (Button) findViewById(R.id.img_workresume);
        img_workresume.setVisibility(View.VISIBLE);

        rela_parttimejob = (LinearLayout) findViewById(R.id.lin_jian);
        rela_fulltimejob = (LinearLayout) findViewById(R.id.lin_quan);


        rela_parttimejob.setOnClickListener(listener);
        rela_fulltimejob.setOnClickListener(listener);
        img_workresume.setOnClickListener(listener);
        img_back.setOnClickListener(listener);

        configImageLoader();

        inItPage();

    }

    /**
     * One listener for all four clickables, switching on the view id. Each branch only starts
     * background work; the visible result comes later through handleMessage.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_jian:
                    // A part-time tap records event 1041 and then starts two independent threads.
                    // EJianZhi only reports the visit, while InitJZResume's reply decides what the
                    // user sees; the two threads are not ordered against each other.
                    umengEvent("1041");
                    EJianZhi();
                    InitJZResume();
                    break;
                case R.id.lin_quan:
                    // A full-time tap needs only the resume check; its reply leads to code 602 or
                    // 302.
                    InitQZResume();
                    break;
                case R.id.img_back:
                    finish();
                    break;
                case R.id.img_workresume:
                    // Records event 1046, then checks whether a resume exists; the reply leads to
                    // code 101 or 100.
                    umengEvent("1046");
                    InitIsResume();
                    break;
            }
        }
    };

    /**
     * 初始化数据
     */
    public void inItPage() {
        // The try/catch covers only creating and starting the thread; an exception inside run is
        // not caught here. Results go back as 222 with the DTO when resultCode is 1, as -222 for
        // any other parsed reply, and as -100 for a null or empty body, which reaches the generic
        // failure toast in handleMessage.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestAdInfoDTO requestDto = new RequestAdInfoDTO();
                    // The request carries device id, user id, the log flag, ad location 2 and the
                    // push channel id held by BaiDuPushMessageReceiver.
                    requestDto.setDeviceId(application.getDeviceId_2());
                    requestDto.setUserId(application.getUserId_2());
                    requestDto.setLog(true);
                    requestDto.setAdLocation(2);
                    requestDto.setChannelld(BaiDuPushMessageReceiver.MYchannelId);

                    HashMap<String, String> requestParams = new HashMap<String, String>();
                    // Unlike the resume requests, this one wraps the encoded DTO in a form map
                    // under the key jsonData.
                    requestParams.put("jsonData", encoder(requestDto));

                    String result = requestByPost("http://api.jobportal.example/yulu/getadList.do",
                            requestParams);

                    System.out.println("广告的result----" + result);
                    if (result != null && !"".equals(result)) {
                        ResponseAdInfoDTO dto = decoder(result,
                                ResponseAdInfoDTO.class);
                        if (dto != null && dto.getResultCode() == 1) {
                            Message message = new Message();
                            message.obj = dto;
                            message.what = 222;
                            handler.sendMessage(message);
                        } else {
                            // handleMessage answers -222 by blanking the stored username and
                            // password and opening the login screen.
                            handler.sendEmptyMessage(-222);
                        }
                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void initialize() {
        // Called only from the 222 branch of handleMessage, after imageUrls has been filled from a
        // non-empty ad list.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager()
                .findFragmentById(R.id.woke_fragment);

        // Each URL is wrapped in a fresh AdInfo that holds only the link, so the banner's AdInfo
        // objects are not the ones in adInfos.
        for (int i = 0; i < imageUrls.length; i++) {
            AdInfo adInfo = new AdInfo();
            adInfo.setAdLink(imageUrls[i]);
            infos.add(adInfo);
        }

        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1)
                .getAdLink()));
        // Adds the real pages in order between the two end copies. For ads A, B and C the list
        // becomes C, A, B, C, A, which gives infos.size() + 2 views; infos.get(0) and the
        // last-element lookup need at least one entry.
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory
                    .getImageView(this, infos.get(i).getAdLink()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, infos.get(0).getAdLink()));

        // If the fragment is not in the layout, the lists are still filled but no banner is shown
        // and taps are never wired.
        if (cycleViewPager != null) {
            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(true);

            // Passes the padded views, the unpadded infos and the tap listener together; the
            // existing comment above requires setCycle to be called first.
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            // 设置轮播
            cycleViewPager.setWheel(true);

            // 设置轮播时间
            cycleViewPager.setTime(3000);
            // 设置圆点指示图标组居中显示
            cycleViewPager.setIndicatorCenter();
        }
    }

    /**
     * Logs a tap on the ad at position in adInfos, sending its adId with location 2 on a worker
     * thread. A reply with resultCode 1 is posted as 300 with the DTO; every other outcome is
     * posted as -100. adInfos is read when the thread runs, not when the tap happens.
     */
    private void inItItem(final int position) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestAdInfoDTO requestDto = new RequestAdInfoDTO();
                    requestDto.setDeviceId(application.getDeviceId_2());
                    requestDto.setUserId(application.getUserId_2());
                    requestDto.setAdLocation(2);
                    requestDto.setAdId(adInfos.get(position).getAdId());

                    HashMap<String, String> requestParams = new HashMap<String, String>();
                    requestParams.put("jsonData", encoder(requestDto));

                    // This reply, not the tapped AdInfo, carries the ad type, link, module code
                    // and channel data that the 300 branch uses for navigation.
                    String result = requestByPost("http://api.jobportal.example/yulu/addadinfoLog.do",
                            requestParams);

                    System.out.println("广告日志----" + result);

                    if (result != null && !"".equals(result)) {
                        ResponseAdInfoDTO dto = decoder(result,
                                ResponseAdInfoDTO.class);
                        if (dto != null && dto.getResultCode() == 1) {
                            Message message = new Message();
                            message.obj = dto;
                            message.what = 300;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(-100);
                        }
                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                }

            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configImageLoader() {

        // The nine_banner drawable covers three cases: while an image loads, when its URI is empty
        // and when loading fails. Downloaded images are cached both in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.nine_banner)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.nine_banner)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.nine_banner)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                // 设置下载的图片是否缓存在SD卡中
                .build();
        // Worker threads run two steps below normal priority. Only one size of each image is kept
        // in memory, disc cache files are named by MD5, and the queue is LIFO, so the most
        // recently requested image loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)  //设置图片下载和显示的工作队列排序
                .build();
        // Sets up the global ImageLoader singleton, which every screen in the app shares.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 找工作-我的简历
     */
    private void InitIsResume() {
        // When the network is unavailable the method returns without posting any message, so
        // handleMessage does not run and no toast or dialog appears.
        if (!NetState.isAvilable(this)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestPerResumeDTO requestPerResumeDTO = new RequestPerResumeDTO();
                requestPerResumeDTO.setSuserId(application.getUserId_2());
                requestPerResumeDTO.setUserId(application.getUserId_2());
                requestPerResumeDTO.setDeviceId(application.getDeviceId_2());
                requestPerResumeDTO.setModuleCode("1036");
                requestPerResumeDTO.setModuleName("我的简历");

                // Sends the encoded DTO directly rather than in a jsonData map, and adds module
                // code 1036 with its name so the server can record the visit.
                String content = requestByPost("http://api.jobportal.example/yulu/selPresume.do", encoder(requestPerResumeDTO));
                System.out.println("找工作----" + content);
                if (content != null && !"".equals(content)) {
                    ResponsePerResumeDTO responsePerResumeDTO = decoder(content, ResponsePerResumeDTO.class);
                    // isCresume 1 is posted as 101, which shows the create-resume dialog; 2 is
                    // posted as 100, which opens LookWorkMyResumeActivity. Any other value posts
                    // nothing, and a null or empty body posts -101, the network-error toast.
                    if (responsePerResumeDTO.getIsCresume() == 1) {
                        handler.sendEmptyMessage(101);
                    } else if (responsePerResumeDTO.getIsCresume() == 2) {
                        handler.sendEmptyMessage(100);
                    }
                } else {
                    handler.sendEmptyMessage(-101);
                }
            }
        }).start();
    }

    /**
     * 兼职
     */
    private void InitJZResume() {
        // Uses the same endpoint as InitIsResume but without the module fields. Offline it returns
        // silently.
        if (!NetState.isAvilable(this)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestPerResumeDTO requestPerResumeDTO = new RequestPerResumeDTO();
                requestPerResumeDTO.setSuserId(application.getUserId_2());
                requestPerResumeDTO.setUserId(application.getUserId_2());
                requestPerResumeDTO.setDeviceId(application.getDeviceId_2());

                String content = requestByPost("http://api.jobportal.example/yulu/selPresume.do", encoder(requestPerResumeDTO));
                System.out.println("兼职工作----" + content);
                if (content != null && !"".equals(content)) {
                    ResponsePerResumeDTO responsePerResumeDTO = decoder(content, ResponsePerResumeDTO.class);
                    System.out.println("---" + responsePerResumeDTO.getIsCresume());
                    // isCresume 1 is posted as 102, the part-time create-resume dialog. isCresume
                    // 2 is posted as 202 together with the DTO, whose ejz URL the handler opens in
                    // EJianZhiActivity.
                    if (responsePerResumeDTO.getIsCresume() == 1) {
                        handler.sendEmptyMessage(102);
                    } else if (responsePerResumeDTO.getIsCresume() == 2) {
                        Message message = new Message();
                        message.obj = responsePerResumeDTO;
                        message.what = 202;
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(-101);
                }
            }
        }).start();
    }

    /**
     * 全职
     */
    private void InitQZResume() {
        // Full-time variant of the same check, with the same offline early return.
        if (!NetState.isAvilable(this)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestPerResumeDTO requestPerResumeDTO = new RequestPerResumeDTO();
                requestPerResumeDTO.setSuserId(application.getUserId_2());
                requestPerResumeDTO.setUserId(application.getUserId_2());
                requestPerResumeDTO.setDeviceId(application.getDeviceId_2());

                String content = requestByPost("http://api.jobportal.example/yulu/selPresume.do", encoder(requestPerResumeDTO));
                System.out.println("全职工作----" + content);
                if (content != null && !"".equals(content)) {
                    ResponsePerResumeDTO responsePerResumeDTO = decoder(content, ResponsePerResumeDTO.class);
                    System.out.println("---" + responsePerResumeDTO.getIsCresume());
                    // isCresume 1 is posted as 602, the full-time create-resume dialog; 2 is
                    // posted as 302, which opens MainDamainActivity.
                    if (responsePerResumeDTO.getIsCresume() == 1) {
                        handler.sendEmptyMessage(602);
                    } else if (responsePerResumeDTO.getIsCresume() == 2) {
                        handler.sendEmptyMessage(302);
                    }
                } else {
                    handler.sendEmptyMessage(-101);
                }
            }
        }).start();
    }

    @Override
    protected void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 100) {
            Intent intents = new Intent(SelectWorkActivity.this, LookWorkMyResumeActivity.class);
            startActivity(intents);
        } else if (message.what == 101) {
            MyResumeDialog();
        } else if (message.what == -101) {
            showMsg("网络异常，请重试！");
        } else if (message.what == 102) {
            showMultiChoiceItems();
        } else if (message.what == 602) {
            showMultiChoiceItems602();
        } else if (message.what == 202) {
            // Checks the type before casting, so a 202 message without a resume DTO ends in the
            // network-error toast instead of a ClassCastException.
            if (message.obj != null && message.obj instanceof ResponsePerResumeDTO) {
                ResponsePerResumeDTO responsePerResumeDTO = (ResponsePerResumeDTO) message.obj;
                if (responsePerResumeDTO != null && !"".equals(responsePerResumeDTO)) {
                    Intent intentt = new Intent(SelectWorkActivity.this, EJianZhiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("eJianZ", responsePerResumeDTO.getEjzurl());
                    intentt.putExtras(bundle);
                    startActivity(intentt);
                } else {
                    showMsg("网络异常，请检查！");
                }
            } else {
                showMsg("网络异常，请检查！");
            }
        } else if (message.what == 302) {
            Intent ws = new Intent(SelectWorkActivity.this, MainDamainActivity.class);
            startActivity(ws);
        } else if (message.what == 222) {
            // Replaces adInfos with the new list and rebuilds imageUrls at the same size and
            // order. For an empty or null list nothing is built and the banner stays as it was.
            if (message.obj != null && message.obj instanceof ResponseAdInfoDTO) {
                ResponseAdInfoDTO dto = (ResponseAdInfoDTO) message.obj;
                adInfos = dto.getAdinfolist();
                if (adInfos != null && adInfos.size() > 0) {
                    imageUrls = new String[adInfos.size()];
                    for (int i = 0; i < adInfos.size(); i++) {
                        imageUrls[i] = adInfos.get(i).getAdImage();

                        System.err.println("shuzu:-----" + imageUrls[i]);
                    }
                    // Builds the banner from imageUrls; this is the only call to initialize.
                    initialize();
                }
            }

        } else if (message.what == -222) {
            Intent intent = new Intent(SelectWorkActivity.this,
                    LoginActivity.class);
            // 清空登录数据
            SharedPreferences.Editor editor = prefe.edit();
            // Blanks both saved credentials and writes them with commit, which is synchronous,
            // before opening the login screen. This activity is not finished.
            editor.putString("USERNAME", "");
            editor.putString("PASSWORD", "");
            editor.commit();
            startActivity(intent);

        } else if (message.what == 300) {
            // Dispatches on the ad type in the click-log reply. Type 1 opens the URL page with the
            // user id. Type 2 hands a non-empty module code to skip. Type 3 opens ChinaLLActivity
            // with channel number, key and URL. Type 4 opens only inside the start/end window.
            // Type 5 opens a web view without a title. Other types do nothing.
            if (message.obj != null && message.obj instanceof ResponseAdInfoDTO) {
                ResponseAdInfoDTO obj = (ResponseAdInfoDTO) message.obj;
                ItemUrl = obj.getAdlink();
                int adType = obj.getAdType();
                String moduleCode = obj.getModuleCode();
                if (adType == 1) {
                    Intent intent = new Intent(SelectWorkActivity.this,
                            SlideItemUrlActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Url", ItemUrl);
                    bundle.putInt("Userid", application.getUserId_2());
                    bundle.putString("wen", "tab");
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (adType == 2) {

                    // An empty module code is skipped, because skip would fail in Integer.parseInt
                    // on it.
                    if (!TextUtils.isEmpty(moduleCode)) {
                        skip(SelectWorkActivity.this, moduleCode);
                    }
                } else if (adType == 3) {
                    String ChannelNo = obj.getChannelNo();
                    String SecretKey = obj.getSecretKey();
                    String ChannelUrl = obj.getChannelUrl();
                    Intent intentLiang = new Intent(SelectWorkActivity.this,
                            ChinaLLActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("strNO", ChannelNo);
                    bundle.putString("strKey", SecretKey);
                    bundle.putString("strUrl", ChannelUrl);
                    intentLiang.putExtras(bundle);
                    startActivity(intentLiang);
                } else if (adType == 4) {
                    String startTime = obj.getStartTime();
                    String endTiem = obj.getEndTiem();
                    // StartIsTime shows its own dialog when it returns false, so that branch needs
                    // no further handling here.
                    if (StartIsTime(startTime, endTiem)) {
                        Intent intent = new Intent(SelectWorkActivity.this,
                                SlideItemUrlTypeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("wen", "loginUrl");
                        bundle.putString("Url", ItemUrl);
                        bundle.putString("UrlNumber", obj.getUrlNumber());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (adType == 5) {
                    Intent intent = new Intent(SelectWorkActivity.this,
                            WebViewActivity.class);
                    intent.putExtra("goUrl", ItemUrl);
                    intent.putExtra("enableTitle", false);
                    startActivity(intent);
                }

            } else {
                showMsg("连接失败请重试!");
            }
        } else if (message.what == 112) {
            // The bundle is always attached. If obj is not the expected DTO, MainActivity1603Other
            // opens with no extras instead of failing.
            Bundle bundle = new Bundle();
            if (message.obj != null
                    && message.obj instanceof ResponseApplicationPersonDTO) {
                ResponseApplicationPersonDTO adm = (ResponseApplicationPersonDTO) message.obj;
                String strYuluName = adm.getYuluname();
                String strtitle = adm.getTrainapplyname();
                Log.d("扶贫2------", "run: " + strYuluName + "------" + strtitle);
                bundle.putString("switchType", "资金申报");
                bundle.putString("ZYJYTitle", strYuluName);
                bundle.putString("ShortTitle", strtitle);
            }
            Intent s = new Intent(SelectWorkActivity.this,
                    MainActivity1603Other.class);
            s.putExtras(bundle);
            startActivity(s);
        } else if (message.what == 406) {
            showMsg("未开通");
        } else if (message.what == 407) {
            // 407 and 409 carry a TrainPolicy and open BecomeActivity with an identical intent;
            // policyDesc falls back to an empty string, so the extra is always present.
            String policyDesc = "";
            if (message.obj instanceof TrainPolicy) {
                TrainPolicy trainPolicy = (TrainPolicy) message.obj;
                policyDesc = trainPolicy.getPolicyDesc();
            }
            Intent intent = new Intent(SelectWorkActivity.this,
                    BecomeActivity.class);
            if (policyDesc != null && !"".equals(policyDesc)) {
                intent.putExtra("policyDesc", policyDesc);
            } else {
                intent.putExtra("policyDesc", "");
            }
            startActivity(intent);
        } else if (message.what == 408) {
            showMsg("未开始");
        } else if (message.what == 409) {
            String policyDesc = "";
            if (message.obj instanceof TrainPolicy) {
                TrainPolicy trainPolicy = (TrainPolicy) message.obj;
                policyDesc = trainPolicy.getPolicyDesc();
            }
            Intent intent = new Intent(SelectWorkActivity.this,
                    BecomeActivity.class);
            if (policyDesc != null && !"".equals(policyDesc)) {
                intent.putExtra("policyDesc", policyDesc);
            } else {
                intent.putExtra("policyDesc", "");
            }
            startActivity(intent);
        } else if (message.what == 410) {
            String policyDesc = "";
            if (message.obj instanceof TrainPolicy) {
                TrainPolicy trainPolicy = (TrainPolicy) message.obj;
                policyDesc = trainPolicy.getPolicyDesc();
            }
            Intent intent = new Intent(SelectWorkActivity.this,
                    BecomeActivity.class);
            if (policyDesc != null && !"".equals(policyDesc)) {
                intent.putExtra("policyDesc", policyDesc);
                intent.putExtra("notimeout", "timeout");
            } else {
                intent.putExtra("policyDesc", "");
                intent.putExtra("notimeout", "timeout");
            }
            startActivity(intent);
        } else if (message.what == 506) {
            showMsg("未开通");
        } else if (message.what == 507) {
            // 507 and 509 both open YouthActivity with the Policydateinfo description and
            // notimeout set to "timeout". 506, 508 and 510 only show toasts, even though 510 also
            // carries an object.
            String policyDesc = "";
            if (message.obj instanceof Policydateinfo) {
                Policydateinfo trainPolicy = (Policydateinfo) message.obj;
                policyDesc = trainPolicy.getPolicyDesc();
            }
            Intent intent = new Intent(SelectWorkActivity.this,
                    YouthActivity.class);
            if (policyDesc != null && !"".equals(policyDesc)) {
                intent.putExtra("policyDesc", policyDesc);
                intent.putExtra("notimeout", "timeout");
            } else {
                intent.putExtra("policyDesc", "");
                intent.putExtra("notimeout", "timeout");
            }
            startActivity(intent);
        } else if (message.what == 508) {
            showMsg("未开始");
        } else if (message.what == 509) {
            String policyDesc = "";
            if (message.obj instanceof Policydateinfo) {
                Policydateinfo trainPolicy = (Policydateinfo) message.obj;
                policyDesc = trainPolicy.getPolicyDesc();
            }
            Intent intent = new Intent(SelectWorkActivity.this,
                    YouthActivity.class);
            if (policyDesc != null && !"".equals(policyDesc)) {
                intent.putExtra("policyDesc", policyDesc);
                intent.putExtra("notimeout", "timeout");
            } else {
                intent.putExtra("policyDesc", "");
                intent.putExtra("notimeout", "timeout");
            }
            startActivity(intent);
        } else if (message.what == 510) {
            showMsg("时间已过");
        } else {
            showMsg("连接失败请重试!");
        }
        // 关闭业务流程进度对话框
        dissmissProgress();

    }

    /**
     * 判断是否在有效期内
     */
    private boolean StartIsTime(final String  startTime, final String endTiem) {
        // Compares the result of getTime with the start and end strings lexicographically, so the
        // result is chronological only when all three share one fixed-width, zero-padded format.
        // Checks run in order: before start, after end, start later than end; each shows a dialog
        // and leads to false, and only a time inside the window returns true. A null start or end
        // throws from compareTo.
        if (getTime().compareTo(startTime) < 0) {
            MySmallSeDialog(startTime, endTiem);
        } else if (getTime().compareTo(endTiem) > 0) {
            MyBigSeDialog("活动已经结束啦，下次早点哟！");
        } else if (startTime.compareTo(endTiem) > 0) {
            MyBigSeDialog("时间获取失败，请重试！");
        } else {
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void MySmallSeDialog(final String s, final String d) {
        String st = s.substring(0, 10);
        String ds = d.substring(0, 10);
        AlertDialog alertDialog4 = new AlertDialog.Builder(SelectWorkActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("\n您太着急啦，未到活动时间哟！\n开始时间：" + st + "\n结束时间：" + ds + "\n")
                .setNegativeButton("确  定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog4.show();
        // The button colour is set only after show, because AlertDialog creates its buttons when
        // shown and getButton would return nothing before that.
        alertDialog4.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.title_bg));
    }

    @SuppressLint("NewApi")
    private void MyBigSeDialog(final String s) {
        AlertDialog alertDialog5 = new AlertDialog.Builder(SelectWorkActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("\n" + s + "\n")
                .setNegativeButton("确  定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog5.show();
        // Same late styling as in MySmallSeDialog; the message is padded with blank lines above
        // and below.
        alertDialog5.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.title_bg));
    }

    /**
     * 跳转到不同Activity
     *
     * @param context
     * @param moduleCode
     */

    private void skip(Context context, final String moduleCode) {
        // A non-numeric moduleCode makes Integer.parseInt throw, and this method does not catch
        // it; unknown numbers reach default and do nothing. Cases guarded by
        // checkUserInfoOrToComplete continue only when that check returns true. 1002, 1013 and
        // 1014 lead to the fund-declaration request, while 1007 and 1034 to 1038 open a new
        // instance of this activity.
        int pushouserId_1 = Integer.parseInt(moduleCode);
        Intent intent = new Intent();
        Bundle bundle = null;

        switch (pushouserId_1) {
            case 1001:
                intent.setClass(context, PolicyActivity.class);
                bundle = new Bundle();
                // Code 1001 sends the same push extra as 1010, so both open PolicyActivity the
                // same way.
                bundle.putString("push", "1010");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1002:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    getZJSBSubContent();
                }
                break;
            case 1003:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    umengEvent("1003");
                    // Roles 4 to 8 get the InteractActivity exchange screen, roles 0 to 3 get the
                    // contact picker, and any other role gets a no-permission toast.
                    if (application.getRole() != 4
                            && application.getRole() != 5
                            && application.getRole() != 6
                            && application.getRole() != 7
                            && application.getRole() != 8) {
                        if (application.getRole() == 3
                                || application.getRole() == 0
                                || application.getRole() == 1
                                || application.getRole() == 2) {
                            Intent ws = new Intent(SelectWorkActivity.this,
                                    ChitChatSpinnerActivity.class);
                            ws.putExtra("table", "Interact");
                            ws.putExtra("title", "联系人");
                            startActivity(ws);
                        } else {
                            showMsg("没有该权限！");
                        }
                    } else {
                        Intent ws = new Intent(SelectWorkActivity.this,
                                InteractActivity.class);
                        ws.putExtra("table", "Interact");
                        ws.putExtra("title", "帮扶交流");
                        startActivity(ws);
                    }
                }
                break;
            case 1004:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    umengEvent("1004");
                    // Every role except 6, 9 and 10 may open the village information screen.
                    if (application.getRole() != 9 && application.getRole() != 10 && application.getRole() != 6) {
                        Intent crot = new Intent(SelectWorkActivity.this,
                                VillageChiefActivity.class);
                        crot.putExtra("table", "Groups");
                        crot.putExtra("title", "本村信息");
                        startActivity(crot);
                    } else {
                        showMsg("没有该权限！");
                    }
                }
                break;
            case 1005:
                intent.setClass(context, New_CarveActivity.class);
                bundle = new Bundle();
                bundle.putString("push", "1005");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case 1006:
                intent.setClass(context, New_CarveActivity.class);
                bundle = new Bundle();
                bundle.putString("push", "1006");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1015:
                intent.setClass(context, New_CarveActivity.class);
                bundle = new Bundle();
                // Code 1015 sends push "1005", so it opens the same view as code 1005.
                bundle.putString("push", "1005");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case 1016:
                intent.setClass(context, New_CarveActivity.class);
                bundle = new Bundle();
                bundle.putString("push", "1016");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1007:
                intent.setClass(context, SelectWorkActivity.class);
                context.startActivity(intent);
                break;
            case 1008:
                intent.setClass(context, New_RecreaTionActivity.class);
                bundle = new Bundle();
                bundle.putString("push", "1008");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1009:

                intent.setClass(context, New_RecreaTionActivity.class);
                bundle = new Bundle();
                bundle.putString("push", "1009");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1017:

                intent.setClass(context, New_RecreaTionActivity.class);
                bundle = new Bundle();
                bundle.putString("push", "1017");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1010:
                intent.setClass(context, PolicyActivity.class);
                bundle = new Bundle();
                bundle.putString("push", "1010");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case 1011:
                intent.setClass(context, PolicyActivity.class);
                bundle = new Bundle();
                bundle.putString("push", "1011");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case 1012:
                intent.setClass(context, PolicyActivity.class);
                bundle = new Bundle();
                bundle.putString("push", "1012");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case 1013:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    getZJSBSubContent();
                }
                break;

            case 1014:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    getZJSBSubContent();
                }
                break;

            case 1034:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    umengEvent("1040");
                    Intent ws = new Intent(SelectWorkActivity.this,
                            SelectWorkActivity.class);
                    context.startActivity(ws);
                }
                break;
            case 1035:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    umengEvent("1040");
                    Intent ws = new Intent(SelectWorkActivity.this,
                            SelectWorkActivity.class);
                    context.startActivity(ws);
                }
                break;
            case 1036:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    umengEvent("1040");
                    Intent ws = new Intent(SelectWorkActivity.this,
                            SelectWorkActivity.class);
                    context.startActivity(ws);
                }
                break;
            case 1038:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    umengEvent("1040");
                    Intent ws = new Intent(SelectWorkActivity.this,
                            SelectWorkActivity.class);
                    context.startActivity(ws);
                }
                break;
            case 1018:
                Intent question = new Intent(context, QuestResearchActivity.class);
                context.startActivity(question);
                break;
            case 1019:
                intent.setClass(context, InviteFriendActivity.class);
                context.startActivity(intent);
                break;
            case 1020:
                intent.setClass(context, LoveGroupActivity.class);
                context.startActivity(intent);
                break;

            case 1022:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    umengEvent("1022");
                    becomeRichActivity();
                }
                break;
            case 1023:
                intent.setClass(context, ScoreSigninActivity.class);
                context.startActivity(intent);
                break;
            case 1024:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(SelectWorkActivity.this)) {
                    umengEvent("1024");
                    ResultQncy();
                }
                break;
            case 1029:
                intent.setClass(context, MainBookActivity.class);
                context.startActivity(intent);
                break;
            case 1039:
                intent.setClass(context, JRFPActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the fund-declaration names for the user's region on a worker thread. A reply with
     * resultCode 1 is posted as 112 with the DTO, and any other parsed reply as -101. A null body
     * posts nothing. Offline it returns without a message.
     */
    private void getZJSBSubContent() {
        if (!NetState.isAvilable(this)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestApplicationPersonDTO requestApplicationPersonDTO = new RequestApplicationPersonDTO();
                requestApplicationPersonDTO.setRegionId(application.getRegionId());
                requestApplicationPersonDTO.setDeviceId(application.getDeviceId_2());
                requestApplicationPersonDTO.setUserId(application.getUserId_2());

                String result = requestByPost("http://api.jobportal.example/yulu/mnamebyregion.do", encoder(requestApplicationPersonDTO));
                if (result != null) {
                    ResponseApplicationPersonDTO dto = parserJson(result, ResponseApplicationPersonDTO.class);

                    if (dto != null && dto.getResultCode() == 1) {
                        Message message = new Message();
                        message.obj = dto;
                        message.what = 112;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(-101);
                    }
                }
            }
        }).start();
    }

    /**
     * Fetches the policy window for module 1022. tstate -1, 0, 1 and 2 map to codes 406, 407, 408
     * and 409, and any other value maps to 410; 407, 409 and 410 carry the TrainPolicy from getTp.
     * A failed result code posts -101, and a null body posts nothing.
     */
    public void becomeRichActivity() {
        if (!NetState.isAvilable(this)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBerichApplyDTO requestDto = new RequestBerichApplyDTO();
                requestDto.setDeviceId(application.getDeviceId_2());
                requestDto.setUserId(application.getUserId_2());
                requestDto.setLog(true);
                requestDto.setModuleCode("1022");
                requestDto.setModuleName("致富带头人");
                String result = requestByPost("http://api.jobportal.example/yulu/datesetforBerichapply.do", encoder(requestDto));
                if (result != null) {
                    ResponseBerichApplyDTO dto = parserJson(result, ResponseBerichApplyDTO.class);
                    if (dto != null && dto.getResultCode() == 1) {
                        if (dto.getTstate() == -1) {
                            handler.sendEmptyMessage(406);
                        } else if (dto.getTstate() == 0) {
                            Message message = new Message();
                            message.obj = dto.getTp();
                            message.what = 407;
                            handler.sendMessage(message);
                        } else if (dto.getTstate() == 1) {
                            handler.sendEmptyMessage(408);
                        } else if (dto.getTstate() == 2) {
                            Message message = new Message();
                            message.obj = dto.getTp();
                            message.what = 409;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.obj = dto.getTp();
                            message.what = 410;
                            handler.sendMessage(message);
                        }
                    } else {
                        handler.sendEmptyMessage(-101);
                    }
                }
            }
        }).start();
    }

    //青年创业
    public void ResultQncy() {
        // Same shape as becomeRichActivity for module 1024. ystate -1, 0, 1 and 2 map to 506 to
        // 509 and any other value to 510, with the Policydateinfo attached to 507, 509 and 510.
        if (!NetState.isAvilable(this)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestYouthStartupApplyDTO requestDto = new RequestYouthStartupApplyDTO();
                requestDto.setDeviceId(application.getDeviceId_2());
                requestDto.setUserId(application.getUserId_2());
                requestDto.setLog(true);
                requestDto.setModuleCode("1024");
                requestDto.setModuleName("青年创业");
                String result = requestByPost("http://api.jobportal.example/yulu/getPolicydateinfo.do", encoder(requestDto));
                System.out.println("q青年创业----" + result);
                if (result != null) {
                    ResponseYouthStartupApplyDTO dto = parserJson(result, ResponseYouthStartupApplyDTO.class);
                    if (dto != null && dto.getResultCode() == 1) {
                        if (dto.getYstate() == -1) {
                            handler.sendEmptyMessage(506);
                        } else if (dto.getYstate() == 0) {
                            Message message = new Message();
                            message.obj = dto.getPolicydateinfo();
                            message.what = 507;
                            handler.sendMessage(message);
                        } else if (dto.getYstate() == 1) {
                            handler.sendEmptyMessage(508);
                        } else if (dto.getYstate() == 2) {
                            Message message = new Message();
                            message.obj = dto.getPolicydateinfo();
                            message.what = 509;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.obj = dto.getPolicydateinfo();
                            message.what = 510;
                            handler.sendMessage(message);
                        }
                    } else {
                        handler.sendEmptyMessage(-101);
                    }
                }
            }
        }).start();
    }

    /**
     * Reports a visit to module 1037 with the log flag set. It posts no message, so the part-time
     * screen is driven by InitJZResume, which the click handler starts alongside it.
     */
    private void EJianZhi() {
        if (!NetState.isAvilable(this)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestPerResumeDTO requestPerResumeDTO = new RequestPerResumeDTO();
                requestPerResumeDTO.setDeviceId(application.getDeviceId_2());
                requestPerResumeDTO.setUserId(application.getUserId_2());
                requestPerResumeDTO.setModuleCode("1037");
                requestPerResumeDTO.setLog(true);
                requestPerResumeDTO.setModuleName("E兼职");
                String content = requestByPost("http://api.jobportal.example/yulu/countejob.do", encoder(requestPerResumeDTO));
                if (content != null) {
                    ResponsePerResumeDTO dto = parserJson(content, ResponsePerResumeDTO.class);
                }
            }
        }).start();
    }

    /**
     * Kept in a field so that a repeated 102 replaces the dialog already on screen instead of
     * stacking a second one.
     */
    @SuppressLint("NewApi")
    AlertDialog alertDialog1;

    /**
     * 提示创建简历（兼职）
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showMultiChoiceItems() {

        // Dismisses any copy still showing before building a new one, so repeated part-time taps
        // leave a single dialog. Both buttons record an event (1043 create, 1042 decline), and
        // only the create button opens MyResumeActivity.
        if (alertDialog1!=null&&alertDialog1.isShowing()){
            alertDialog1.dismiss();
        }
        alertDialog1 = new AlertDialog.Builder(SelectWorkActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("\n好薪水不等人 \n快点创建简历吧！    \n")
                .setPositiveButton("创建简历", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        umengEvent("1043");
                        Intent intent = new Intent(SelectWorkActivity.this, MyResumeActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("放弃高薪", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        umengEvent("1042");
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog1.show();
        alertDialog1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.title_bg));//更改按钮样式
        alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.title_bg));//更改按钮样式
    }

    @SuppressLint("NewApi")
    AlertDialog alertDialog2;

    //全职工作
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showMultiChoiceItems602() {

        // Full-time twin of showMultiChoiceItems with its own dialog field and event codes 1045
        // for create and 1044 for decline.
        if (alertDialog2!=null&&alertDialog2.isShowing()){
            alertDialog2.dismiss();
        }
        alertDialog2 = new AlertDialog.Builder(SelectWorkActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("\n好薪水不等人 \n快点创建简历吧！    \n")
                .setPositiveButton("创建简历", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        umengEvent("1045");
                        Intent intent = new Intent(SelectWorkActivity.this, MyResumeActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("放弃高薪", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        umengEvent("1044");
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog2.show();

        alertDialog2.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.title_bg));//更改按钮样式
        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.title_bg));//更改按钮样式
    }

    @SuppressLint("NewApi")
    AlertDialog alertDialog3;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void MyResumeDialog() {
        // Dialog for the resume button after code 101, with events 1048 for create and 1047 for
        // decline. Like the other two dialogs it dismisses its previous instance first and colours
        // both buttons only after show.
        if (alertDialog3!=null&&alertDialog3.isShowing()){
            alertDialog3.dismiss();
        }
        alertDialog3 = new AlertDialog.Builder(SelectWorkActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("\n创建一份简历，\n让高薪职位发现你！\n")
                .setPositiveButton("创建简历", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        umengEvent("1048");
                        Intent intent = new Intent(SelectWorkActivity.this, MyResumeActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("放弃高薪", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        umengEvent("1047");
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog3.show();
        alertDialog3.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.title_bg));//更改按钮样式
        alertDialog3.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.title_bg));//更改按钮样式
    }


}
