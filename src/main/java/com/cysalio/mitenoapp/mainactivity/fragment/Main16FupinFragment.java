/*
 * Runs the subsidy-application screen: a titled page with six tappable tiles and an ad carousel
 * above them, built in onCreateView. Each tile either opens a screen directly or starts a worker
 * thread that posts a request through requestByPost, parses the reply and maps its state field
 * onto an integer message code sent to handler. handleMessage turns each code into a toast or an
 * Activity launch, then always dismisses the progress dialog. The shared state is role, read once
 * when the view is created; adInfos, filled by the carousel load and indexed by banner clicks; and
 * the two tile titles taken from the fragment arguments and forwarded as extras. Carousel clicks
 * go through a second request whose reply picks a web page, a third-party screen or an internal
 * module by code via skip.
 */
package com.cysalio.mitenoapp.mainactivity.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.MainWebViewActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.frame.hybrid.WebViewActivity;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupActivity;
import com.cysalio.mitenoapp.aixinbang.dto.RequestDonateLoveDTO;
import com.cysalio.mitenoapp.baidupush.BaiDuPushMessageReceiver;
import com.cysalio.mitenoapp.book.MainBookActivity;
import com.cysalio.mitenoapp.carve.New_CarveActivity;
import com.cysalio.mitenoapp.declare.dqpx.ShortActivity;
import com.cysalio.mitenoapp.declare.dqpx.managers.ManagerShortActivity;
import com.cysalio.mitenoapp.declare.money.RainMoneyActivity;
import com.cysalio.mitenoapp.declare.money.ZCSMActivity;
import com.cysalio.mitenoapp.declare.money.moneymanagers.ManagersRainApply1Activity;
import com.cysalio.mitenoapp.declare.money.moneymanagers.ManagersRainVillageActivity;
import com.cysalio.mitenoapp.declare.qncy.YouthActivity;
import com.cysalio.mitenoapp.declare.waterku.WaterActivity;
import com.cysalio.mitenoapp.declare.waterkuafter.AfterWaterActivity;
import com.cysalio.mitenoapp.declare.zfdtr.BecomeActivity;
import com.cysalio.mitenoapp.dto.RequestAdInfoDTO;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.RequestBerichApplyDTO;
import com.cysalio.mitenoapp.dto.RequestReseTwoApplyDTO;
import com.cysalio.mitenoapp.dto.RequestResettleApplyDTO;
import com.cysalio.mitenoapp.dto.RequestTrainApplyDTO;
import com.cysalio.mitenoapp.dto.RequestYouthStartupApplyDTO;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseAdInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseBerichApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseReseTwoApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseResettleApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseTrainApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseYouthStartupApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.AdInfo;
import com.cysalio.mitenoapp.entity.Policydateinfo;
import com.cysalio.mitenoapp.entity.TrainPolicy;
import com.cysalio.mitenoapp.fpzx.PolicyActivity;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.hscroller.SlideItemUrlTypeActivity;
import com.cysalio.mitenoapp.jrfp.JRFPActivity;
import com.cysalio.mitenoapp.llchat.ChitChatSpinnerActivity;
import com.cysalio.mitenoapp.llchat.InteractActivity;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.cysalio.mitenoapp.mainactivity.MainActivity1603Other;
import com.cysalio.mitenoapp.mainactivity.activitymain.GlideImageLoader;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.Banner;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.Transformer;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.listener.OnBannerListener;
import com.cysalio.mitenoapp.mysetting.friendrequest.InviteFriendActivity;
import com.cysalio.mitenoapp.mysetting.signin.ScoreSigninActivity;
import com.cysalio.mitenoapp.questionnaire.QuestManagerResearchActivity;
import com.cysalio.mitenoapp.questionnaire.QuestResearchActivity;
import com.cysalio.mitenoapp.recreationlift.New_RecreaTionActivity;
import com.cysalio.mitenoapp.sanweb.MainTDBookActivity;
import com.cysalio.mitenoapp.utils.DateTools;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.village.VillageChiefActivity;
import com.cysalio.mitenoapp.woke.ChinaLLActivity;
import com.cysalio.mitenoapp.woke.FuPinGoodWorkActivity;
import com.cysalio.mitenoapp.woke.SelectWorkActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 补助申请页面
 */
public class Main16FupinFragment extends BaseFragment {
    /**
     * Assigned only in onCreateView from application.getRole(), before the view is returned, so
     * every tap handler and skip compares against the value read at creation; it is not re-read
     * later on this screen.
     */
    private int role;
    /**
     * Looked up in initPageContent only to be hidden; nothing else in this class shows it again.
     */
    private LinearLayout main16_bottom;
    /**
     * Filled by message 222 with the parent ad list. inItItem reads it by banner position, so the
     * list order must match imageUrls; it stays null until one ad response succeeds.
     */
    private List<AdInfo> adInfos;
    /**
     * Parallel to adInfos: entry i is the image of ad i, which is what lets a banner position
     * double as an adInfos index.
     */
    private String[] imageUrls;
    /**
     * Link of the last ad whose detail reply arrived as message 300; each new click overwrites it
     * before it is used.
     */
    private String ItemUrl;
    private Banner MainOther_banner;
    /**
     * Both come from the fragment arguments and may stay null. They label tiles 1 and 2 and travel
     * as extras to the policy and short-training screens.
     */
    private String ZYJYTitle, shortTitle;

    /**
     * One listener serves the back button and all six tiles, dispatching on view id. It is
     * attached in initPageContent, and each branch either launches a screen at once or starts a
     * worker whose reply comes back through handleMessage.
     */
    private OnMultiClickListener onClickpage = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    // Closes the host Activity rather than popping the fragment, so the whole page
                    // goes away.
                    getActivity().finish();
                    break;
                case R.id.main16other_layout1:
                    // Logs "1002" before the role check and "1013" after whichever branch ran, so
                    // every tap on tile 1 records both events, even when permission is denied.
                    umengEvent("1002");
                    // Roles 7 and 8 may apply. moneyStartTo fetches the policy text and the
                    // already-applied flag, and message 111 then opens the policy statement screen
                    // with both.
                    if (role == 7 || role == 8) {//可以申请

                        moneyStartTo();
                    } else {
                        // Roles 0 to 4 get the approval-progress list and role 5 gets the village
                        // approval screen, both with the same table and title extras. Any other
                        // role, such as 6 or 9, only sees a no-permission toast.
                        if ((role == 0 || role == 1 || role == 2 || role == 3 || role == 4)) {//可以查看审批情况
                            Intent intent = new Intent(
                                    getActivity(),
                                    ManagersRainApply1Activity.class);
                            intent.putExtra("table", "RainMoney");
                            intent.putExtra("title", "资金审批");
                            startActivity(intent);
                        } else if (role == 5) {//可以审批
                            Intent intent = new Intent(
                                    getActivity(),
                                    ManagersRainVillageActivity.class);
                            intent.putExtra("table", "RainMoney");
                            intent.putExtra("title", "资金审批");
                            startActivity(intent);
                        } else {
                            showMsg("没有该权限！");
                        }
                    }
                    umengEvent("1013");
                    break;
                case R.id.main16other_layout2:
                    umengEvent("1014");
                    // Applicants (7, 8) go through permissions, which asks the server whether the
                    // training window is open and replies with one of 100, 110, 120, -110 or -130.
                    // Roles 0 to 5 open the manager statistics directly with no network call.
                    if (role == 7 || role == 8 ) {//可以申请
                        permissions();
                    } else if (role >= 0 && role <= 5) {//管理人员查看培训统计
                        startActivity(new Intent(getActivity(), ManagerShortActivity.class).putExtra("title", "短期培训"));
                    } else {
                        showMsg("没有权限！");
                    }
                    break;
                case R.id.main16other_layout3:
                    //致富带头人
                    umengEvent("1022");
                    // There is no role check here; the server's tstate alone decides between a
                    // toast (406, 408) and BecomeActivity (407, 409, 410).
                    becomeRichActivity();
                    break;
                case R.id.main16other_layout4:
                    //青年创业
                    umengEvent("1024");
                    // Like tile 3, there is no role gate. ResultQncy maps the server's ystate onto
                    // 506 to 510.
                    ResultQncy();
                    break;
                case R.id.main16other_layout5:
                    //水库移民
                    native_method_LookWater();
                    break;
                case R.id.main16other_layout6:
                    //两后生
                    native_method_LookAfter();
                    break;
            }
        }
    };

    /**
     * 重写onCreateView加载布局文件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initPageContent must run before inItPage, because the carousel reply (message 222)
        // configures MainOther_banner, which is found there. role is set before the view is
        // returned, so no tap can see the default 0.
        View FupinView = inflater.inflate(R.layout.fragment_main16other_layout,
                container, false);
        initPageContent(FupinView);
        role = application.getRole();
        inItPage();
        return FupinView;
    }


    /**
     * Wires the title, the carousel and the six tiles. Every tile is forced visible and gets the
     * shared listener. Icons and the texts of tiles 3 to 6 are fixed here; tiles 1 and 2 keep
     * their layout text unless both argument titles exist.
     */
    private void initPageContent(View view) {
        view.findViewById(R.id.img_back).setOnClickListener(onClickpage);
        //标题
        TextView TitleText = (TextView) view.findViewById(R.id.txt_title);
        // Only looked up here. The banner is configured and started later by message 222, so until
        // the ad list arrives it shows nothing.
        MainOther_banner = view.findViewById(R.id.MainOther_banner);//菜单上方的轮播图
        TitleText.setText("补助申请");
        // 第1个子模块
        ImageView imgMain14Item1 = (ImageView) view.findViewById(R.id.main16other_img1);
        LinearLayout llItem1 = (LinearLayout) view.findViewById(R.id.main16other_layout1);
        TextView tvItemText1 = (TextView) view.findViewById(R.id.main16other_txt1);
        // 第2个子模块
        ImageView imgMain14Item2 = (ImageView) view.findViewById(R.id.main16other_img2);
        LinearLayout llItem2 = (LinearLayout) view.findViewById(R.id.main16other_layout2);
        TextView tvItemText2 = (TextView) view.findViewById(R.id.main16other_txt2);
        // 第3个子模块
        ImageView imgMain14Item3 = (ImageView) view.findViewById(R.id.main16other_img3);
        LinearLayout llItem3 = (LinearLayout) view.findViewById(R.id.main16other_layout3);
        TextView tvItemText3 = (TextView) view.findViewById(R.id.main16other_txt3);
        // 第4个子模块
        ImageView imgMain14Item4 = (ImageView) view.findViewById(R.id.main16other_img4);
        LinearLayout llItem4 = (LinearLayout) view.findViewById(R.id.main16other_layout4);
        TextView tvItemText4 = (TextView) view.findViewById(R.id.main16other_txt4);
        // 第5个子模块
        ImageView imgMain14Item5 = (ImageView) view.findViewById(R.id.main16other_img5);
        LinearLayout llItem5 = (LinearLayout) view.findViewById(R.id.main16other_layout5);
        TextView tvItemText5 = (TextView) view.findViewById(R.id.main16other_txt5);
        // 第6个子模块
        ImageView imgMain14Item6 = (ImageView) view.findViewById(R.id.main16other_img6);
        LinearLayout llItem6 = (LinearLayout) view.findViewById(R.id.main16other_layout6);
        TextView tvItemText6 = (TextView) view.findViewById(R.id.main16other_txt6);

        llItem1.setOnClickListener(onClickpage);
        // Each tile is set VISIBLE explicitly, so whatever visibility the layout declares, all six
        // tiles appear for every role; access is checked only on tap.
        llItem1.setVisibility(View.VISIBLE);
        llItem2.setOnClickListener(onClickpage);
        llItem2.setVisibility(View.VISIBLE);
        llItem3.setOnClickListener(onClickpage);
        llItem3.setVisibility(View.VISIBLE);
        llItem4.setOnClickListener(onClickpage);
        llItem4.setVisibility(View.VISIBLE);
        llItem5.setOnClickListener(onClickpage);
        llItem5.setVisibility(View.VISIBLE);
        llItem6.setOnClickListener(onClickpage);
        llItem6.setVisibility(View.VISIBLE);
        //左侧图标样式
        imgMain14Item1.setImageResource(R.drawable.main16o_zhiyejiaoyu2x);

        imgMain14Item2.setImageResource(R.drawable.main16o_duanqipeixun2x);

        imgMain14Item3.setImageResource(R.drawable.main16o_zhifu2x);

        imgMain14Item4.setImageResource(R.drawable.main16o_qingnianchuangye2x);

        imgMain14Item5.setImageResource(R.drawable.main16o_shuiku2x);

        imgMain14Item6.setImageResource(R.drawable.main16o_ershou2x);

        // Arguments are optional. With no Bundle both titles stay null, and tiles 1 and 2 keep
        // their layout text.
        final Bundle bundle1 = getArguments();//从activity传过来的Bundle
        if (bundle1 != null) {
            ZYJYTitle = bundle1.getString("ZYJYTitle");
            shortTitle = bundle1.getString("ShortTitle");
        }
        //左侧文字样式
        if (!TextUtils.isEmpty(ZYJYTitle) && !TextUtils.isEmpty(shortTitle)) {
            tvItemText1.setText(ZYJYTitle);
            tvItemText2.setText(shortTitle);
        }

        tvItemText3.setText("致富带头人");


        tvItemText4.setText("青年创业");

        tvItemText5.setText("水库移民培训");

        tvItemText6.setText("水库移民培训(两后生)");

        main16_bottom = (LinearLayout) view.findViewById(R.id.main16_bottom);
        // The bottom section is always hidden on this screen.
        main16_bottom.setVisibility(View.GONE);
    }

    /**
     * handler回调事件处理
     *
     * @param msg
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void handleMessage(Message msg) {
        // Every worker thread in this class lands here with a code in msg.what, and for some codes
        // a DTO or policy object in msg.obj. A break only leaves the switch, so the progress
        // dialog is dismissed after every case, including unknown codes that fall to the default
        // toast.
        switch (msg.what) {
            // 短期培训未开始
            case 120:

                // Code 120 comes from permissions when tstate is 2. msg.obj should be the
                // TrainPolicy, but any other type or null leaves the description empty rather than
                // failing the cast.
                String ZYJYSub1 = "";
                if (msg.obj instanceof TrainPolicy) {
                    TrainPolicy policies = (TrainPolicy) msg.obj;
                    ZYJYSub1 = policies.getPolicyDesc();
                }
                Intent intent120 = new Intent(getActivity(),
                        ShortActivity.class);
                // Null and empty descriptions both become "", so ShortActivity always receives a
                // String extra under policyDesc.
                if (ZYJYSub1 != null && !"".equals(ZYJYSub1)) {
                    intent120.putExtra("policyDesc", ZYJYSub1);
                } else {
                    intent120.putExtra("policyDesc", "");
                }
                //短期培训动态展示字段
                intent120.putExtra("shortTitle", shortTitle);
                startActivity(intent120);
                break;
            case 110:
                // 110 is tstate 1 from permissions, -110 is tstate -1, and -130 covers any other
                // tstate value. All three only show a toast.
                showMsg("没有在培训时间请等待");
                break;
            case -110:
                showMsg("未到申请时间,请耐心等待");
                break;
            // 短期培训已开始
            case 100:
                // Code 100 is tstate 0 from permissions. It builds the same ShortActivity intent
                // as 120, so for the user tstate 0 and tstate 2 lead to the same screen.
                String ZYJYSub = "";
                if (msg.obj != null && msg.obj instanceof TrainPolicy) {
                    TrainPolicy policy = (TrainPolicy) msg.obj;
                    ZYJYSub = policy.getPolicyDesc();
                }
                Intent intent = new Intent(getActivity(),
                        ShortActivity.class);
                if (ZYJYSub != null && !"".equals(ZYJYSub)) {
                    intent.putExtra("policyDesc", ZYJYSub);
                } else {
                    intent.putExtra("policyDesc", "");
                }
                //短期职业培训动态展示字段
                intent.putExtra("shortTitle", shortTitle);
                startActivity(intent);
                break;
            case -130:
                showMsg("培训时间已过请等待");
                break;
            //进入政策说明界面
            case 111:
                // Code 111 comes only from moneyStartTo. obj is the Policydateinfo and arg1 the
                // server's isapplyed integer, which is forwarded unchanged as isApplyed for
                // ZCSMActivity to branch on.
                String ZYJYSubPolicy = "";
                if (msg.obj instanceof Policydateinfo) {
                    ZYJYSubPolicy = ((Policydateinfo)msg.obj).getPolicyDesc();// 政策信息
                }
                Intent intentPolicy = new Intent(getActivity(), ZCSMActivity.class);
                Log.d("政策11------", "handleMessage: " + ZYJYSubPolicy );
                if (ZYJYSubPolicy != null && !"".equals(ZYJYSubPolicy)) {
                    intentPolicy.putExtra("policyDesc", ZYJYSubPolicy);
                } else {
                    intentPolicy.putExtra("policyDesc", "");
                }
                // arg1 defaults to 0 on a new Message, but moneyStartTo always sets it, so the
                // value here is always the server's.
                intentPolicy.putExtra("isApplyed", msg.arg1);
                intentPolicy.putExtra("ZYJYTitle", ZYJYTitle);
                startActivity(intentPolicy);
                break;
            case 112:
                // Code 112 comes from getZJSBSubContent, reached from skip for module codes 1002,
                // 1013 and 1014. When obj is not the expected DTO, the Bundle stays empty and
                // MainActivity1603Other still starts, only without titles.
                Bundle bundle1 = new Bundle();
                if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
                    ResponseApplicationPersonDTO info = (ResponseApplicationPersonDTO) msg.obj;
                    // These locals shadow the fields; the fragment's own ZYJYTitle and shortTitle
                    // are left unchanged, and the new names go only into the outgoing Bundle.
                    String ZYJYTitle = info.getYuluname();
                    String ShortTitle = info.getTrainapplyname();
                    Log.d("扶贫2------", "run: " + ZYJYTitle+"------"+ShortTitle);
                    bundle1.putString("switchType", "资金申报");
                    bundle1.putString("ZYJYTitle", ZYJYTitle);
                    bundle1.putString("ShortTitle", ShortTitle);
                }
                //跳转到补助申请
                startActivity(new Intent(getActivity(), MainActivity1603Other.class).putExtras(bundle1));
                break;
            // 轮播图
            case 222:
                // Code 222 is the parent ad list from inItPage. The banner is configured and
                // started only for a non-empty list; an empty or null list leaves it untouched.
                if (msg.obj != null && msg.obj instanceof ResponseAdInfoDTO) {
                    adInfos = ((ResponseAdInfoDTO) msg.obj).getAdinfolist();
                    if (adInfos != null && adInfos.size() > 0) {
                        // Copies one image per ad in the same order. For three ads, imageUrls has
                        // length 3 and banner position 2 shows adInfos.get(2)'s image.
                        imageUrls = new String[adInfos.size()];
                        for (int i = 0; i < adInfos.size(); i++) {
                            imageUrls[i] = adInfos.get(i).getAdImage();
                        }
                        // Arrays.asList wraps the array without copying it, and it keeps the index
                        // mapping that OnBannerClick relies on.
                        List images = Arrays.asList(imageUrls);
                        MainOther_banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
                        MainOther_banner.setImageLoader(new GlideImageLoader());
                        MainOther_banner.setImages(images);
                        MainOther_banner.setBannerAnimation(Transformer.DepthPage);
                        MainOther_banner.isAutoPlay(true);
                        // Auto-play waits 2500 ms between slides.
                        MainOther_banner.setDelayTime(2500);
                        MainOther_banner.setIndicatorGravity(Banner.RIGHT);
                        // The position passed to OnBannerClick is used directly as the adInfos
                        // index in inItItem, which is why imageUrls and adInfos must stay aligned.
                        MainOther_banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                umengEvent("1080");
                                inItItem(position);
                            }
                        });
                        MainOther_banner.start();
                    }
                }
                break;
            case 300:
                // Code 300 carries the detail of one clicked ad from inItItem. adType selects the
                // target: 1 opens the in-app web view with the user id, 2 an internal module, 3
                // the channel screen, 4 a time-limited link, 5 and 6 a plain web view, and any
                // other value the in-app web view with only the URL.
                if (msg.obj != null && msg.obj instanceof ResponseAdInfoDTO) {
                    ResponseAdInfoDTO info = (ResponseAdInfoDTO) msg.obj;
                    ItemUrl = info.getAdlink();// 网址
                    int adType = info.getAdType();// 广告类型
                    String adcontent = info.getModuleCode(); // 模块编号
                    if (adType == 1) {
                        umengEvent("1076");
                        Intent intent5 = new Intent(getActivity(),
                                MainWebViewActivity.class);
                        Bundle extra5 = new Bundle();
                        extra5.putString("Url", ItemUrl);
                        // Only type 1 passes Userid and the "tab" marker. The fallback branch
                        // below opens the same Activity with just the URL.
                        extra5.putInt("Userid", application.getUserId_2());
                        extra5.putString("wen", "tab");
                        intent5.putExtras(extra5);
                        startActivity(intent5);
                    } else if (adType == 2) {// 跳内部模块
                        umengEvent("1077");
                        // An empty module code does nothing. A non-empty code must be numeric
                        // text, because skip runs Integer.parseInt on it and would throw on the
                        // main thread otherwise.
                        if (!TextUtils.isEmpty(adcontent)) {
                            skip(getActivity(), adcontent);
                        }
                    } else if (adType == 3) {// 跳第三方应用
                        umengEvent("1078");
                        // Type 3 forwards the channel number, key and URL from the reply as-is
                        // under strNO, strKey and strUrl.
                        String NO = info.getChannelNo();// 渠道号
                        String Key = info.getSecretKey();// 秘钥
                        String Sanurl = info.getChannelUrl();// 链接
                        Intent intent6 = new Intent(getActivity(),
                                ChinaLLActivity.class);
                        Bundle extra6 = new Bundle();
                        extra6.putString("strNO", NO);
                        extra6.putString("strKey", Key);
                        extra6.putString("strUrl", Sanurl);
                        intent6.putExtras(extra6);
                        startActivity(intent6);
                    } else if (adType == 4) {// 带参加密
                        // StartIsTime shows its own dialog and returns false outside the start/end
                        // window, so the screen and its event log only happen inside the window.
                        if (StartIsTime(info.getStartTime(), info.getEndTiem())) {
                            umengEvent("1079");
                            Intent intent10 = new Intent(getActivity(),
                                    SlideItemUrlTypeActivity.class);
                            Bundle extra10 = new Bundle();
                            extra10.putString("wen", "loginUrl");
                            extra10.putString("Url", ItemUrl);
                            extra10.putString("UrlNumber",
                                    info.getUrlNumber());
                            intent10.putExtras(extra10);
                            startActivity(intent10);
                        }
                    } else if (adType == 5) {// 广告网址
                        Intent intent7 = new Intent(getActivity(),
                                WebViewActivity.class);
                        intent7.putExtra("goUrl", ItemUrl);
                        intent7.putExtra("enableTitle", false);
                        startActivity(intent7);
                    } else if (adType == 6) {// 网页
                        Intent intent11 = new Intent(getActivity(),
                                WebViewActivity.class);
                        intent11.putExtra("goUrl", ItemUrl);
                        intent11.putExtra("enableTitle", false);
                        startActivity(intent11);
                    } else {
                        umengEvent("1076");
                        Intent intent8 = new Intent(getActivity(),
                                MainWebViewActivity.class);
                        Bundle extra8 = new Bundle();
                        extra8.putString("Url", ItemUrl);
                        intent8.putExtras(extra8);
                        startActivity(intent8);
                    }
                }
                break;
            // 406 is tstate -1 from becomeRichActivity; it only shows a toast.
            case 406:
                showMsg("未开通");
                break;
            case -103:
                showMsg("网络异常，请重试！");
                break;
            case 407:
                // Code 407 is tstate 0 from becomeRichActivity. It opens BecomeActivity with the
                // policy text, or "" when msg.obj is not a TrainPolicy.
                String strTX = "";
                if (msg.obj instanceof TrainPolicy) {
                    strTX = ((TrainPolicy) msg.obj).getPolicyDesc();
                }
                Intent intent407 = new Intent(getActivity(),
                        BecomeActivity.class);
                if (strTX != null && !"".equals(strTX)) {
                    intent407.putExtra("policyDesc", strTX);
                } else {
                    intent407.putExtra("policyDesc", "");
                }
                startActivity(intent407);
                break;
            // 408 is tstate 1 from becomeRichActivity and shows a toast only.
            case 408:
                showMsg("未开始");
                break;
            case 409:
                // Code 409 (tstate 2) opens the same screen as 407, with no extra besides
                // policyDesc.
                String strTM = "";
                if (msg.obj instanceof TrainPolicy) {
                    strTM = ((TrainPolicy) msg.obj).getPolicyDesc();
                }
                Intent intent409 = new Intent(getActivity(),
                        BecomeActivity.class);
                if (strTM != null && !"".equals(strTM)) {
                    intent409.putExtra("policyDesc", strTM);
                } else {
                    intent409.putExtra("policyDesc", "");
                }
                startActivity(intent409);
                break;
            case 410:
                // Code 410 covers every other tstate. It opens BecomeActivity like 409 but also
                // sets notimeout to "timeout"; both branches set that extra, so only policyDesc
                // depends on the text.
                String strT = "";
                if (msg.obj instanceof TrainPolicy) {
                    strT = ((TrainPolicy) msg.obj).getPolicyDesc();
                }
                Intent intent410 = new Intent(getActivity(),
                        BecomeActivity.class);
                if (strT != null && !"".equals(strT)) {
                    intent410.putExtra("policyDesc", strT);
                    intent410.putExtra("notimeout", "timeout");
                } else {
                    intent410.putExtra("policyDesc", "");
                    intent410.putExtra("notimeout", "timeout");
                }
                startActivity(intent410);
                break;
            // -100 is the shared failure code. The workers send it when the reply does not parse
            // or its resultCode is not 1, and permissions-go also sends it when there is no reply
            // at all.
            case -100:
                showMsg("网络异常请重试!");
                break;
            case -1:
                showMsg("网络异常请重试!");
                break;
            // 510 is the fallback for any ystate other than -1, 0, 1 or 2. The Policydateinfo it
            // carries is not read; only a toast shows.
            case 510:
                showMsg("时间已过");
                break;
            case 509:
                // Code 509 is ystate 2 and 507 below is ystate 0. Both open YouthActivity with the
                // policy text and notimeout set to "timeout" either way, so for the user they
                // differ in nothing.
                String strYM = "";
                if (msg.obj instanceof Policydateinfo) {
                    strYM = ((Policydateinfo) msg.obj).getPolicyDesc();
                }
                Intent intent509 = new Intent(getActivity(),
                        YouthActivity.class);
                if (strYM != null && !"".equals(strYM)) {
                    intent509.putExtra("policyDesc", strYM);
                    intent509.putExtra("notimeout", "timeout");
                } else {
                    intent509.putExtra("policyDesc", "");
                    intent509.putExtra("notimeout", "timeout");
                }
                startActivity(intent509);
                break;
            // 508 is ystate 1 and 506 is ystate -1; both are toast only.
            case 508:
                showMsg("未开始");
                break;
            case 507:
                String strY = "";
                if (msg.obj instanceof Policydateinfo) {
                    strY = ((Policydateinfo) msg.obj).getPolicyDesc();
                }
                Intent intent507 = new Intent(getActivity(),
                        YouthActivity.class);
                if (strY != null && !"".equals(strY)) {
                    intent507.putExtra("policyDesc", strY);
                    intent507.putExtra("notimeout", "timeout");
                } else {
                    intent507.putExtra("policyDesc", "");
                    intent507.putExtra("notimeout", "timeout");
                }
                startActivity(intent507);
                break;
            case 506:
                showMsg("未开通");
                break;

            // These codes come from MoneyGo and permissionsGo. Listing them with empty bodies
            // keeps them out of the default error toast, so the only effect is the dialog
            // dismissal after the switch.
            case -201:
                break;
            case -202:
                break;
            case -203:
                break;
            case 10:

                break;
            case 11:

                break;
            case 12:

                break;
            case -11:
                break;
            case -13:

                break;
            // -222 is sent by inItPage when the ad reply parses but its resultCode is not 1. The
            // stored username and password are blanked with commit, which writes synchronously,
            // before the login screen starts, so that screen cannot read the old credentials.
            case -222:// 退出登录
                Intent intent80 = new Intent(getActivity(), LoginActivity.class);
                SharedPreferences.Editor editor = BaseActivity.prefe.edit();
                editor.putString("USERNAME", "");
                editor.putString("PASSWORD", "");
                editor.commit();
                startActivity(intent80);

                break;

            case -301:
                // -301 and -302 come from MoneyGoto (astate other than 0 or 1, and astate 1). Both
                // open RainMoneyActivity with the same table and title and differ only in
                // notimeback, "timeback" or "timego". -303 is astate 0.
                Intent intent6 = new Intent(getActivity(),
                        RainMoneyActivity.class);
                intent6.putExtra("table", "RainMoney");
                intent6.putExtra("title", "资金审批");
                intent6.putExtra("notimeback", "timeback");
                startActivity(intent6);

                break;
            case -302:
                Intent intent7 = new Intent(getActivity(),
                        RainMoneyActivity.class);
                intent7.putExtra("table", "RainMoney");
                intent7.putExtra("title", "资金审批");
                intent7.putExtra("notimeback", "timego");
                startActivity(intent7);

                break;
            case -303:
                showMsg("申请时间未开始！");
                break;
            case 601:
                // Code 601 is linkresType 1 from native_method_LookWater. If obj is not the
                // resettle DTO the case shows a network-error toast and breaks early, so
                // getLinkdescUrl is never called on null.
                ResponseResettleApplyDTO responseResettleApplyDTO1 = null;
                if (msg.obj instanceof ResponseResettleApplyDTO) {
                    responseResettleApplyDTO1 = (ResponseResettleApplyDTO) msg.obj;
                } else {
                    showMsg("网络故障,请重试！");
                    break;
                }
                Intent intent601 = new Intent(getActivity(), WaterActivity.class);
                intent601.putExtra("Linkurl", responseResettleApplyDTO1.getLinkdescUrl());
                startActivity(intent601);
                break;
            case 602:
                // 602 is linkresType 2 and carries no object, so a fixed no-permission toast is
                // shown.
                showMsg("没有权限");
                break;
            case 603:
                // 603 to 606 (linkresType 3, 4, 5 and anything else) all just show the server's
                // own message text from the DTO.
                ResponseResettleApplyDTO responseResettleApplyDTO2 = null;
                if (msg.obj instanceof ResponseResettleApplyDTO) {
                    responseResettleApplyDTO2 = (ResponseResettleApplyDTO) msg.obj;
                    showMsg(responseResettleApplyDTO2.getMessage());
                } else {
                    showMsg("网络故障,请重试！");
                    break;
                }
                break;
            case 604:
                ResponseResettleApplyDTO responseResettleApplyDTO3 = null;
                if (msg.obj instanceof ResponseResettleApplyDTO) {
                    responseResettleApplyDTO3 = (ResponseResettleApplyDTO) msg.obj;
                    showMsg(responseResettleApplyDTO3.getMessage());
                } else {
                    showMsg("网络故障,请重试！");
                    break;
                }
                break;
            case 605:
                ResponseResettleApplyDTO responseResettleApplyDTO4 = null;
                if (msg.obj instanceof ResponseResettleApplyDTO) {
                    responseResettleApplyDTO4 = (ResponseResettleApplyDTO) msg.obj;
                    showMsg(responseResettleApplyDTO4.getMessage());
                } else {
                    showMsg("网络故障,请重试！");
                    break;
                }
                break;
            case 606:
                ResponseResettleApplyDTO responseResettleApplyDTO5 = null;
                if (msg.obj instanceof ResponseResettleApplyDTO) {
                    responseResettleApplyDTO5 = (ResponseResettleApplyDTO) msg.obj;
                    showMsg(responseResettleApplyDTO5.getMessage());
                } else {
                    showMsg("网络故障,请重试！");
                    break;
                }

                break;


            case 701:
                // Code 701 is linkresType 1 from native_method_LookAfter. It uses the same guard
                // as 601 but a different target screen and the extra key AfterLinkurl.
                ResponseReseTwoApplyDTO responseReseTwoApplyDTO1 = null;
                if (msg.obj instanceof ResponseReseTwoApplyDTO) {
                    responseReseTwoApplyDTO1 = (ResponseReseTwoApplyDTO) msg.obj;
                } else {
                    showMsg("网络故障,请重试！");
                    break;
                }
                Intent intent701 = new Intent(getActivity(), AfterWaterActivity.class);
                intent701.putExtra("AfterLinkurl", responseReseTwoApplyDTO1.getLinkdescUrl());
                startActivity(intent701);
                break;
            case 702:
                // 702 (linkresType 2) and 703 (any other type) only show the server's message.
                ResponseReseTwoApplyDTO responseReseTwoApplyDTO2 = null;
                if (msg.obj instanceof ResponseReseTwoApplyDTO) {
                    responseReseTwoApplyDTO2 = (ResponseReseTwoApplyDTO) msg.obj;
                    showMsg(responseReseTwoApplyDTO2.getMessage());
                } else {
                    showMsg("网络故障,请重试！");
                    break;
                }
                break;
            case 703:
                ResponseReseTwoApplyDTO responseReseTwoApplyDTO3 = null;
                if (msg.obj instanceof ResponseReseTwoApplyDTO) {
                    responseReseTwoApplyDTO3 = (ResponseReseTwoApplyDTO) msg.obj;
                    showMsg(responseReseTwoApplyDTO3.getMessage());
                } else {
                    showMsg("网络故障,请重试！");
                    break;
                }
                break;
            default:
                // Any code not listed, including ones added to a worker without a matching case,
                // falls here and shows a generic retry toast.
                showMsg("连接失败请重试!");
                break;
        }
        // Runs after every case, because each break only leaves the switch; this pairs with
        // whatever progress dialog BaseFragment shows.
        dissmissProgressDialog();
    }


    /**
     * 查询致富带头人申请状态
     */
    public void becomeRichActivity() {
        // With no network the method returns before any thread starts and posts no message, so
        // handleMessage is not reached for this tap.
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        // 耗时操作放在子线程
        new Thread(new Runnable() {
            public void run() {
                RequestBerichApplyDTO request = new RequestBerichApplyDTO();
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                request.setLog(true);
                request.setModuleCode("1022");
                request.setModuleName("致富带头人");
                String result = requestByPost(
                        "http://app.fupin.example/yulu/datesetforBerichapply.do",
                        encoder(request));
                // A null reply posts nothing. A parsed reply with resultCode 1 maps tstate -1, 0,
                // 1 and 2 to 406, 407, 408 and 409, and any other tstate to 410. The policy object
                // rides in msg.obj for the cases that open a screen.
                if (result != null) {
                    ResponseBerichApplyDTO repberichDTO = parserJson(
                            result, ResponseBerichApplyDTO.class);
                    if (repberichDTO != null
                            && repberichDTO.getResultCode() == 1) {
                        if (repberichDTO.getTstate() == -1) {
                            handler.sendEmptyMessage(406);
                        } else if (repberichDTO.getTstate() == 0) {
                            Message msg = new Message();
                            msg.obj = repberichDTO.getTp();
                            msg.what = 407;
                            handler.sendMessage(msg);
                        } else if (repberichDTO.getTstate() == 1) {
                            handler.sendEmptyMessage(408);

                        } else if (repberichDTO.getTstate() == 2) {
                            Message msg = new Message();
                            msg.obj = repberichDTO.getTp();
                            msg.what = 409;
                            handler.sendMessage(msg);

                        } else {
                            Message msg = new Message();
                            msg.obj = repberichDTO.getTp();
                            msg.what = 410;
                            handler.sendMessage(msg);

                        }

                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                }
            }
        }).start();
    }

    /**
     * 查询青年创业申请状态
     */
    public void ResultQncy() {
        // Same no-network early return as the other request methods: nothing is posted.
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        // 耗时操作放在子线程
        new Thread(new Runnable() {
            public void run() {
                RequestYouthStartupApplyDTO request = new RequestYouthStartupApplyDTO();
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                request.setLog(true);
                request.setModuleCode("1024");
                request.setModuleName("青年创业");
                String result = requestByPost("http://app.fupin.example/yulu/getPolicydateinfo.do",
                        encoder(request));
                // A null reply posts nothing. ystate -1, 0, 1 and 2 map to 506, 507, 508 and 509,
                // and any other value to 510; the three object-carrying codes all take
                // getPolicydateinfo().
                if (result != null) {
                    ResponseYouthStartupApplyDTO repyouthDTO = parserJson(
                            result, ResponseYouthStartupApplyDTO.class);
                    if (repyouthDTO != null
                            && repyouthDTO.getResultCode() == 1) {
                        if (repyouthDTO.getYstate() == -1) {
                            handler.sendEmptyMessage(506);
                        } else if (repyouthDTO.getYstate() == 0) {
                            Message msg = new Message();
                            msg.obj = repyouthDTO.getPolicydateinfo();
                            msg.what = 507;
                            handler.sendMessage(msg);
                        } else if (repyouthDTO.getYstate() == 1) {
                            handler.sendEmptyMessage(508);
                        } else if (repyouthDTO.getYstate() == 2) {
                            Message msg = new Message();
                            msg.obj = repyouthDTO.getPolicydateinfo();
                            msg.what = 509;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = repyouthDTO.getPolicydateinfo();
                            msg.what = 510;
                            handler.sendMessage(msg);
                        }
                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                }
            }

        }).start();

    }

    /**
     * @方法名称 MoneyGo()
     * @功能描述 申请开始
     */
    private void MoneyGo() {
        // Region, device and user ids form the request. astate 0, 1 and any other value become
        // -201, -202 and -203, and a failed parse or resultCode becomes -100; a null reply posts
        // nothing.
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestYuluFundsDTO request = new RequestYuluFundsDTO();
                request.setRegionId(application.getRegionId());
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                String result = requestByPost("http://app.fupin.example/yulu/getEndtime.do",
                        encoder(request));
                if (result != null) {
                    ResponseYuluFundsDTO RYuluFundsDTO = parserJson(
                            result, ResponseYuluFundsDTO.class);
                    if (RYuluFundsDTO != null
                            && RYuluFundsDTO.getResultCode() == 1) {
                        if (RYuluFundsDTO.getAstate() == 0)
                            handler.sendEmptyMessage(-201);
                        else if (RYuluFundsDTO.getAstate() == 1)
                            handler.sendEmptyMessage(-202);
                        else
                            handler.sendEmptyMessage(-203);

                    } else
                        handler.sendEmptyMessage(-100);
                }
            }
        }).start();
    }

    /**
     * @方法名称 MoneyGoto()
     * @功能描述 查看申请
     */
    private void MoneyGoto() {
        // Queries the same end-time endpoint as MoneyGo but maps differently: astate 0 to -303
        // (not started yet), 1 to -302 and any other value to -301. The last two open
        // RainMoneyActivity with different notimeback extras.
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestYuluFundsDTO request = new RequestYuluFundsDTO();
                request.setRegionId(application.getRegionId());
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                String result = requestByPost("http://app.fupin.example/yulu/getEndtime.do",
                        encoder(request));
                Log.d("培训", "run: " + result);
                if (result != null) {
                    ResponseYuluFundsDTO RYuluFundsDTO = parserJson(
                            result, ResponseYuluFundsDTO.class);
                    if (RYuluFundsDTO != null
                            && RYuluFundsDTO.getResultCode() == 1) {
                        if (RYuluFundsDTO.getAstate() == 0)
                            handler.sendEmptyMessage(-303);
                        else if (RYuluFundsDTO.getAstate() == 1)
                            handler.sendEmptyMessage(-302);
                        else
                            handler.sendEmptyMessage(-301);

                    } else
                        handler.sendEmptyMessage(-100);
                }
            }
        }).start();
    }

    /**
     * @方法名称 permissionsGo()
     * @功能描述 查询培训申请状态
     */
    public void permissionsGo() {
        // Same request as permissions but with different codes: tstate -1, 0, 1 and 2 become -11,
        // 10, 11 and 12, and anything else -13. Unlike permissions, a null reply also posts -100.
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestTrainApplyDTO request = new RequestTrainApplyDTO();
                request.setRegionId(application.getRegionId());
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                String result = requestByPost("http://app.fupin.example/yulu/dateset.do",
                        encoder(request));
                if (result != null) {
                    // 判断结果
                    ResponseTrainApplyDTO TrainApplyDTO = parserJson(
                            result, ResponseTrainApplyDTO.class);
                    if (TrainApplyDTO != null
                            && TrainApplyDTO.getResultCode() == 1) {
                        if (TrainApplyDTO.getTstate() == -1)
                            handler.sendEmptyMessage(-11);
                        else if (TrainApplyDTO.getTstate() == 0)
                            handler.sendEmptyMessage(10);
                        else if (TrainApplyDTO.getTstate() == 1)
                            handler.sendEmptyMessage(11);
                        else if (TrainApplyDTO.getTstate() == 2)
                            handler.sendEmptyMessage(12);
                        else
                            handler.sendEmptyMessage(-13);

                    } else
                        handler.sendEmptyMessage(-100);
                } else
                    handler.sendEmptyMessage(-100);
            }
        }).start();
    }

    /**
     * @方法名称 moneyStartTo()
     * @功能描述 政策申明界面判断 是否已经申请过  是否在申请时间
     */
    private void moneyStartTo() {
        // Sends the region, the student code from application.getIdkey() and the device and user
        // ids. On success a single message 111 carries both the policy object and the isapplyed
        // flag, so the policy screen gets both in one hop.
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestApplicationPersonDTO request = new RequestApplicationPersonDTO();
                request.setRegionId(application.getRegionId());
                request.setStudentCode(application.getIdkey());
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                String result = requestByPost("http://app.fupin.example/yulu/fpPolicy.do",
                        encoder(request));
                Log.d("政策1------", "run: "+result);
                if (result != null) {
                    ResponseApplicationPersonDTO person = parserJson(
                            result, ResponseApplicationPersonDTO.class);
                    if (person != null
                            && person.getResultCode() == 1) {
                        Message msg = new Message();
                        msg.obj = person.getPolicydateinfo();
                        msg.arg1 = person.getIsapplyed();
                        msg.what = 111;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                }
            }
        }).start();
    }

    /**
     * 是否在短期培训申请时间内
     */
    @SuppressWarnings("deprecation")
    public void permissions() {
        // Same request as permissionsGo. tstate 0 and 2 carry the TrainPolicy in msg.obj (codes
        // 100 and 120); -1 and 1 post bare codes -110 and 110, and any other value -130. A null
        // reply posts nothing.
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestTrainApplyDTO request = new RequestTrainApplyDTO();
                request.setRegionId(application.getRegionId());
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                String result = requestByPost("http://app.fupin.example/yulu/dateset.do",
                        encoder(request));
                Log.d("整------", "run: " + result);
                if (result != null) {
                    // 判断结果
                    ResponseTrainApplyDTO TrainApplyDTO = parserJson(
                            result, ResponseTrainApplyDTO.class);
                    if (TrainApplyDTO != null
                            && TrainApplyDTO.getResultCode() == 1) {
                        if (TrainApplyDTO.getTstate() == -1)
                            handler.sendEmptyMessage(-110);
                        else if (TrainApplyDTO.getTstate() == 0)
                        {
                            Message msg = new Message();
                            msg.obj = TrainApplyDTO.getTp();
                            msg.what = 100;
                            handler.sendMessage(msg);
                        } else if (TrainApplyDTO.getTstate() == 1)
                            handler.sendEmptyMessage(110);
                        else if (TrainApplyDTO.getTstate() == 2) {
                            Message msg = new Message();
                            msg.obj = TrainApplyDTO.getTp();
                            msg.what = 120;
                            handler.sendMessage(msg);
                        } else
                            handler.sendEmptyMessage(-130);

                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                }
            }
        }).start();
    }

    /**
     * 水库移民的权限
     */
    private void native_method_LookWater() {
        // Region, device and user ids are sent. On success linkresType 1 to 5 map to 601 to 605
        // and any other type to 606; every code except 602 carries the whole DTO so handleMessage
        // can read its link or message.
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestResettleApplyDTO request = new RequestResettleApplyDTO();
                request.setRegionId(application.getRegionId());
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                String result = requestByPost("http://app.fupin.example/yulu/linkReseApply.do",
                        encoder(request));
                if (result != null) {
                    ResponseResettleApplyDTO ReseDTO = parserJson(
                            result, ResponseResettleApplyDTO.class);
                    // A reply whose resultCode is not 1, and a null reply, post nothing, so no
                    // toast follows.
                    if (ReseDTO != null && ReseDTO.getResultCode() == 1) {
                        if (ReseDTO.getLinkresType() == 1)
                        {
                            Message msg = new Message();
                            msg.obj = ReseDTO;
                            msg.what = 601;
                            handler.sendMessage(msg);
                        } else if (ReseDTO.getLinkresType() == 2)
                            handler.sendEmptyMessage(602);
                        else if (ReseDTO.getLinkresType() == 3)
                        {
                            Message msg = new Message();
                            msg.obj = ReseDTO;
                            msg.what = 603;
                            handler.sendMessage(msg);
                        } else if (ReseDTO.getLinkresType() == 4)
                        {
                            Message msg = new Message();
                            msg.obj = ReseDTO;
                            msg.what = 604;
                            handler.sendMessage(msg);
                        } else if (ReseDTO.getLinkresType() == 5)
                        {
                            Message msg = new Message();
                            msg.obj = ReseDTO;
                            msg.what = 605;
                            handler.sendMessage(msg);
                        } else
                        {
                            Message msg = new Message();
                            msg.obj = ReseDTO;
                            msg.what = 606;
                            handler.sendMessage(msg);
                        }

                    }

                }

            }

        }).start();
    }

    /**
     * 两后生的权限
     */
    private void native_method_LookAfter() {

        // linkresType 1 goes to 701, 2 to 702 and anything else to 703, each carrying the whole
        // DTO. A failed parse or resultCode posts -100, and a null reply posts nothing.
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                RequestReseTwoApplyDTO request = new RequestReseTwoApplyDTO();
                request.setRegionId(application.getRegionId());
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                String result = requestByPost("http://app.fupin.example/yulu/linkentryway.do",
                        encoder(request));
                if (result != null) {
                    // 判断结果
                    ResponseReseTwoApplyDTO twoDTO = parserJson(
                            result, ResponseReseTwoApplyDTO.class);
                    if (twoDTO != null && twoDTO.getResultCode() == 1) {
                        if (twoDTO.getLinkresType() == 1) {
                            Message msg = new Message();
                            msg.obj = twoDTO;
                            msg.what = 701;
                            handler.sendMessage(msg);
                        } else if (twoDTO.getLinkresType() == 2) {
                            Message msg = new Message();
                            msg.obj = twoDTO;
                            msg.what = 702;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = twoDTO;
                            msg.what = 703;
                            handler.sendMessage(msg);
                        }
                    } else
                        handler.sendEmptyMessage(-100);
                }
            }
        }).start();
    }

    /**
     * @中文方法名 inItPage
     * @功能描述 获取父级广告位接口
     */
    public void inItPage() {
        // The try only covers creating and starting the thread. Exceptions thrown inside run()
        // happen on the worker and are not caught here.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestAdInfoDTO request = new RequestAdInfoDTO();
                    request.setDeviceId(application.getDeviceId_2());
                    request.setUserId(application.getUserId_2());
                    request.setLog(true);
                    // Location 2 asks for the parent slot's ad list, which feeds the carousel.
                    // inItItem uses 1 for the single clicked child ad.
                    request.setAdLocation(2);// 2 为父广告位
                    request.setChannelld(BaiDuPushMessageReceiver.MYchannelId);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Unlike the other requests, the encoded body is wrapped in a map under
                    // jsonData, and the reply is read with decoder rather than parserJson.
                    map.put("jsonData", encoder(request));
                    String result = requestByPost(
                            "http://app.fupin.example/yulu/getadList.do", map);
                    // An empty string counts as a network failure (-100) just like null. A parsed
                    // reply that is not successful goes to -222, which logs the user out.
                    if (result != null && !"".equals(result)) {
                        ResponseAdInfoDTO ad = decoder(result, ResponseAdInfoDTO.class);
                        if (ad != null && ad.getResultCode() == 1) {
                            Message msg = new Message();
                            msg.obj = ad;
                            msg.what = 222;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(-222);
                        }
                    } else { // 网络故障
                        handler.sendEmptyMessage(-100);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 返回带参加密进入地址
     *
     * @param index 位置索引
     */
    private void inItItem(final int index) {
        // Called from the banner click with the clicked position. Because adInfos is read on the
        // worker thread, the index must be valid for the list that built the banner.
        try {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestAdInfoDTO request = new RequestAdInfoDTO();
                    request.setDeviceId(application.getDeviceId_2());
                    request.setUserId(application.getUserId_2());
                    // Sends the clicked ad's id with location 1. The reply carries that ad's type,
                    // link and channel fields and is routed as message 300.
                    request.setAdLocation(1);//1为子广告位 2 为父广告位
                    request.setAdId(adInfos.get(index).getAdId());
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("jsonData", encoder(request));
                    String result = requestByPost("http://app.fupin.example/yulu/addadinfoLog.do", map);
                    // Both a null or empty reply and an unsuccessful one post -100, so a failed
                    // click shows only the retry toast.
                    if (result != null && !"".equals(result)) {
                        ResponseAdInfoDTO ad = decoder(result, ResponseAdInfoDTO.class);
                        if (ad != null && ad.getResultCode() == 1) {
                            Message msg = new Message();
                            msg.obj = ad;
                            msg.what = 300;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(-100);
                        }
                    } else { // 网络故障
                        handler.sendEmptyMessage(-100);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 按模块编号跳转不同的界面
     *
     * @param moduleCode 模块编号
     */
    private void skip(Context context, String moduleCode) {
        // Routes a numeric module code to its screen. The intent and bundle are shared and only
        // used by the branches that call setClass. Branches wrapped in checkUserInfoOrToComplete
        // go ahead only when AccountManager confirms the profile; otherwise nothing more happens
        // here.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Integer.parseInt throws NumberFormatException for non-numeric text. Unknown numbers
        // reach default and do nothing.
        switch (Integer.parseInt(moduleCode)) {
            case 1001:
                // 1001 opens PolicyActivity with push "1010", the same extras that case 1010
                // sends.
                intent.setClass(context, PolicyActivity.class);
                bundle.putString("push", "1010");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1002:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    // 1002, 1013 and 1014 all fetch the region's sub-module names, which come back
                    // as message 112 and reopen MainActivity1603Other with them.
                    getZJSBSubContent();
                }
                break;
            case 1003:// 联系人
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    umengEvent("1003");
                    // The stored p5 value is reset to 0 and written with commit before the screen
                    // opens; the role check comes afterwards, so even a denied role clears it.
                    preferences.edit().putInt("p5", 0).commit();
                    // Roles 4 to 8 get InteractActivity titled for mutual help, roles 0 to 3 get
                    // the contact spinner, and everything else, including 9 and 10, gets the
                    // no-permission toast.
                    if (role == 4 || role == 5 || role == 6 || role == 7 || role == 8) {
                        Intent intent4 = new Intent(
                                getActivity(),
                                InteractActivity.class);
                        intent4.putExtra("table", "Interact");
                        intent4.putExtra("title", "帮扶交流");
                        startActivity(intent4);
                    } else if (role == 3 || role == 0 || role == 1 || role == 2) {
                        Intent intent4 = new Intent(
                                getActivity(),
                                ChitChatSpinnerActivity.class);
                        intent4.putExtra("table", "Interact");
                        intent4.putExtra("title", "联系人");
                        startActivity(intent4);
                    } else {
                        showMsg("没有该权限！");
                    }
                }
                break;
            case 1004:// 本村信息
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    umengEvent("1004");
                    // Like 1003, p3 is reset before the role check. Here only roles 6, 9 and 10
                    // are refused, so any role outside those, even one not known here, opens
                    // VillageChiefActivity.
                    preferences.edit().putInt("p3", 0).commit();
                    if (role == 9 || role == 10 || role == 6) {
                        showMsg("没有该权限！");
                    } else {
                        Intent intent2 = new Intent(getActivity(),
                                VillageChiefActivity.class);
                        intent2.putExtra("table", "Groups");
                        intent2.putExtra("title", "本村信息");
                        startActivity(intent2);
                    }
                }
                break;
            case 1005:
                intent.setClass(context, New_CarveActivity.class);
                bundle.putString("push", "1005");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1006:
                intent.setClass(context, New_CarveActivity.class);
                bundle.putString("push", "1006");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1007:
                // 轮播图
                intent.setClass(context, New_BannerMainActivity.class);
                context.startActivity(intent);
                break;
            case 1008:
                intent.setClass(context, New_RecreaTionActivity.class);
                bundle.putString("push", "1008");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1009:
                intent.setClass(context, New_RecreaTionActivity.class);
                bundle.putString("push", "1009");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1010:
                intent.setClass(context, PolicyActivity.class);
                bundle.putString("push", "1010");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1011:
                intent.setClass(context, PolicyActivity.class);
                bundle.putString("push", "1011");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1012:
                intent.setClass(context, PolicyActivity.class);
                bundle.putString("push", "1012");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            // 资金申报
            case 1013:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    getZJSBSubContent();
                }
                break;
            case 1014:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    getZJSBSubContent();
                }
                break;
            case 1015:
                // 1015 reuses push "1005", so the carve screen opens exactly as it does for module
                // 1005.
                intent.setClass(context, New_CarveActivity.class);
                bundle.putString("push", "1005");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1016:
                intent.setClass(context, New_CarveActivity.class);
                bundle.putString("push", "1016");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1017:
                intent.setClass(context, New_RecreaTionActivity.class);
                bundle.putString("push", "1017");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 1018:
                // 调查问卷
                // 管理角色（0–3）看问卷的填写统计
                context.startActivity(new Intent(context, role >= 0 && role <= 3 ? QuestManagerResearchActivity.class : QuestResearchActivity.class));
                break;
            case 1019:
                // 好友邀请
                intent.setClass(context, InviteFriendActivity.class);
                context.startActivity(intent);
                break;
            case 1020:
                // 爱心成员
                intent.setClass(context, LoveGroupActivity.class);
                context.startActivity(intent);
                break;
            case 1022:
                // 致富带头人
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    umengEvent("1022");
                    becomeRichActivity();
                }
                break;
            case 1023:
                // 积分签到
                intent.setClass(context, ScoreSigninActivity.class);
                context.startActivity(intent);
                break;
            case 1024:
                // 青年创业
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    umengEvent("1024");
                    ResultQncy();
                }
                break;
            case 1029:
                intent.setClass(context, MainBookActivity.class);
                context.startActivity(intent);
                break;
            case 1034:
                // 1034, 1035, 1036 and 1038 behave identically: after the profile check they log
                // "1040" and open SelectWorkActivity.
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    umengEvent("1040");
                    context.startActivity(new Intent(getActivity(), SelectWorkActivity.class));
                }
                break;
            case 1035:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    umengEvent("1040");
                    context.startActivity(new Intent(getActivity(), SelectWorkActivity.class));
                }
                break;
            case 1036:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    umengEvent("1040");
                    context.startActivity(new Intent(getActivity(), SelectWorkActivity.class));
                }
                break;
            case 1038:
                if (AccountManager.getInstance().checkUserInfoOrToComplete(getActivity())) {
                    umengEvent("1040");
                    context.startActivity(new Intent(getActivity(), SelectWorkActivity.class));
                }
                break;
            case 1039:
                intent.setClass(context, JRFPActivity.class);
                context.startActivity(intent);
                break;
            case 1042:
                // 塔读文学
                umengEvent("2019");
                // aixinb logs the visit on its own thread and does not hold up the launch on the
                // next line, so the screen opens even when logging fails or there is no network.
                aixinb("1042", "塔读文学");
                Intent intent18All = new Intent(getActivity(), MainTDBookActivity.class);
                startActivity(intent18All);
                break;
            case 1043:
                // 好工作
                umengEvent("2020");
                aixinb("1043", "好工作");
                Intent intent43All = new Intent(getActivity(), FuPinGoodWorkActivity.class);
                startActivity(intent43All);
                break;

            default:
                break;
        }
    }

    /**
     * Posts the module code and name to the server. The reply is parsed but nothing is sent to
     * handler, so there is no UI effect either way, and with no network the call is skipped.
     */
    private void aixinb(final String code, final String name) {
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                RequestDonateLoveDTO request = new RequestDonateLoveDTO();
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                request.setModuleCode(code);
                request.setLog(true);
                request.setModuleName(name);
                String result = requestByPost("http://app.fupin.example/yulu/addaxblog.do",
                        encoder(request));
                if (result != null) {
                    ResponseBerichApplyDTO repberichDTO = parserJson(
                            result, ResponseBerichApplyDTO.class);
                }
            }
        }).start();
    }

    /**
     * 获取资金申报子模块名称
     */
    private void getZJSBSubContent() {
        // Asks the server for the region's sub-module names. Success posts the whole DTO as 112, a
        // failed parse or resultCode posts -100, and a null reply posts nothing.
        if (!NetState.isAvilable(getActivity())) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                RequestApplicationPersonDTO request = new RequestApplicationPersonDTO();
                request.setRegionId(application.getRegionId());
                request.setDeviceId(application.getDeviceId_2());
                request.setUserId(application.getUserId_2());
                String result = requestByPost(
                        "http://app.fupin.example/yulu/mnamebyregion.do",
                        encoder(request));
                if (result != null) {
                    ResponseApplicationPersonDTO person = parserJson(
                            result, ResponseApplicationPersonDTO.class);
                    if (person != null && person.getResultCode() == 1) {
                        Message msg = new Message();
                        msg.obj = person;
                        msg.what = 112;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                }
            }
        }).start();
    }

    /**
     * Compares start and end against DateTools.getTime() as plain strings, so the order is only
     * right when all three share one fixed-width, most-significant-first format ("0930" < "1000"
     * holds, "930" < "1000" does not). Null arguments throw from compareTo. The checks run in
     * order: before start, then after end, then start after end; only a pass through all three
     * returns true.
     */
    private boolean StartIsTime(String string, String string2) {
        boolean ss = false;
        if (DateTools.getTime().compareTo(string) < 0) {// 小于开始时间
            // 弹出提示框
            MySmallSeDialog(string, string2);
        } else if (DateTools.getTime().compareTo(string2) > 0) {// 大于结束时间
            // 弹出提示框
            MyBigSeDialog("活动已经结束啦，下次早点哟！");
        } else if (string.compareTo(string2) > 0) {// 开始时间大于结束时间
            // 弹出提示框
            MyBigSeDialog("时间获取失败，请重试！");
        } else {
            ss = true;
        }
        return ss;
    }

    /*
     * 时间开始时间未到提示
     */
    @SuppressLint("NewApi")
    private void MySmallSeDialog(String string, String string2) {
        // Shows only the first ten characters of each bound, so both strings must be at least ten
        // characters long or substring throws StringIndexOutOfBoundsException.
        String dataStrart = string.substring(0, 10);
        String dataEnd = string2.substring(0, 10);
        // A two-argument Builder with a theme constant; the annotation suppresses the lint check
        // for this constructor.
        AlertDialog meAlertDialog = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(
                        "\n您太着急啦，未到活动时间哟！\n"
                                + "开始时间：" + dataStrart + "\n结束时间："
                                + dataEnd + "\n")
                .setNegativeButton("确  定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create();
        meAlertDialog.show();
        // getButton is called after show(), because the dialog's buttons exist only once it has
        // been shown; before that the lookup returns null.
        Button btn = meAlertDialog
                .getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setTextColor(getResources().getColor(R.color.title_bg));
    }

    /*
     * 时间结束提示
     */
    @SuppressLint("NewApi")
    private void MyBigSeDialog(String string) {
        // Same dialog layout as MySmallSeDialog, but the caller passes the whole message, which is
        // wrapped in blank lines.
        AlertDialog meAlertDialog = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT).setMessage("\n" + string + "\n")
                .setNegativeButton("确  定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create();
        meAlertDialog.show();
        Button btn = meAlertDialog
                .getButton(DialogInterface.BUTTON_NEGATIVE);
        // Styled after show() for the same reason as above; the colour comes from the title_bg
        // resource.
        btn.setTextColor(getResources().getColor(R.color.title_bg));
    }
}
