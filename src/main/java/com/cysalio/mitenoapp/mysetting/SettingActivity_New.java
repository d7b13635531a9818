/*
 * Builds the personal account screen, which shows the user's name, score and avatar and opens the
 * other account screens. All clickable rows, buttons and bottom-bar tabs share one click listener
 * that switches on the view id. Network work runs on plain background threads that never touch
 * views. Those threads post numeric codes through handler, and handleMessage turns each code into
 * a view update or a toast. The avatar round trip runs in a fixed order: CropActivity returns a
 * bitmap, it is written to a JPEG, uploaded, its server path is stored in preferences, and code
 * 100 redraws the image. Logging out clears stored user info, disconnects the IM session and
 * returns to the login screen.
 */
package com.cysalio.mitenoapp.mysetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.frame.network.utils.ACache;
import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.YJFKActivity;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.imagecache.ImageFileCache;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.cysalio.mitenoapp.mainactivity.MainActivity1603Other;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.mysetting.aboutus.AboutActivity;
import com.cysalio.mitenoapp.mysetting.changeimg.CropActivity;
import com.cysalio.mitenoapp.mysetting.friendrequest.InviteFriendActivity;
import com.cysalio.mitenoapp.mysetting.friendrequest.InviteRuleActivity;
import com.cysalio.mitenoapp.mysetting.mall.MallScoreActivity;
import com.cysalio.mitenoapp.mysetting.mall.MallUselogActvity;
import com.cysalio.mitenoapp.mysetting.shippingadd.ShippingAddressActivity;
import com.cysalio.mitenoapp.mysetting.signin.ScoreSigninActivity;
import com.cysalio.mitenoapp.utils.AESHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.service.TaskServiceAlarm;
import com.cysalio.mitenoapp.widget.MyAlertDialog;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SettingActivity_New extends BaseActivity {

    private TextView txt_title;
    private ImageView img_back;
    private RelativeLayout rel_Newwdxx;
    private RelativeLayout rel_Neshdz;
    private RelativeLayout rel_Neyqhy;
    private RelativeLayout rel_Newxxsz;
    private RelativeLayout rel_Newxgmm;
    private RelativeLayout rel_Newghsjh;
    private RelativeLayout rel_Newgywm;
    private TextView txt_Account;
    private TextView txt_jifenshu;
    private Button btn_logout;
    private ImageView img_touxiang;
    /**
     * Becomes true once an avatar upload has succeeded and code 100 has been handled.
     */
    private boolean IsNewimage = false;
    private Button but_qiandao;
    private TextView but_gdjf;
    private LinearLayout lin_settxx;
    private LinearLayout lin_settwdsc;
    private LinearLayout lin_setthyyq;
    private LinearLayout lin_settjfsc;
    private LinearLayout lin_settwddh;
    private LinearLayout lin_settxxjy;
    private LinearLayout main16_layout_shouye;//底部状态栏首页
    private LinearLayout main16_layout_shequ;//底部状态栏社区
    /**
     * User id read back from the sign-in cache in onResume; it is compared with the current user
     * before the cached score is shown.
     */
    private int signUser;
    private String sign_todayDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sett_detail_layout_new);
        // Keeps the soft keyboard closed when the screen opens, even though the layout may hold
        // focusable views.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        txt_Account = (TextView) findViewById(R.id.txt_NewAccount);
        txt_jifenshu = (TextView) findViewById(R.id.txt_Newjifenshu);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("我的");
        img_back = (ImageView) findViewById(R.id.img_back);

        img_touxiang = (ImageView) findViewById(R.id.img_touxiang);
        // Every clickable view below is registered with the same listener, so adding a row means
        // adding both a registration here and a case in its switch.
        img_back.setOnClickListener(listener);
        //消息接收，我的收藏，好友邀请，积分商城，我的兑换，系统建议
        lin_settxx = (LinearLayout) findViewById(R.id.lin_settxx);
        lin_settwdsc = (LinearLayout) findViewById(R.id.lin_settwdsc);
        lin_setthyyq = (LinearLayout) findViewById(R.id.lin_setthyyq);
        lin_settjfsc = (LinearLayout) findViewById(R.id.lin_settjfsc);
        lin_settwddh = (LinearLayout) findViewById(R.id.lin_settwddh);
        lin_settxxjy = (LinearLayout) findViewById(R.id.lin_settxtjy);
        lin_settxx.setOnClickListener(listener);
        lin_settwdsc.setOnClickListener(listener);
        lin_setthyyq.setOnClickListener(listener);
        lin_settjfsc.setOnClickListener(listener);
        lin_settwddh.setOnClickListener(listener);
        lin_settxxjy.setOnClickListener(listener);

        img_touxiang = (ImageView) findViewById(R.id.img_touxiang);
        img_touxiang.setOnClickListener(listener);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(listener);
        but_qiandao = (Button) findViewById(R.id.but_qiandao);
        but_qiandao.setOnClickListener(listener);
        but_gdjf = (TextView) findViewById(R.id.but_gdjf);
        but_gdjf.setOnClickListener(listener);
        rel_Newwdxx = (RelativeLayout) findViewById(R.id.rel_Newwdxx);
        rel_Newwdxx.setOnClickListener(listener);
        rel_Neshdz = (RelativeLayout) findViewById(R.id.rel_Neshdz);
        rel_Neshdz.setOnClickListener(listener);
        rel_Neyqhy = (RelativeLayout) findViewById(R.id.rel_Neyqhy);
        rel_Neyqhy.setOnClickListener(listener);
        rel_Newxxsz = (RelativeLayout) findViewById(R.id.rel_Newxxsz);
        rel_Newxxsz.setOnClickListener(listener);
        rel_Newxgmm = (RelativeLayout) findViewById(R.id.rel_Newxgmm);
        rel_Newxgmm.setOnClickListener(listener);
        rel_Newghsjh = (RelativeLayout) findViewById(R.id.rel_Newghsjh);
        rel_Newghsjh.setOnClickListener(listener);
        rel_Newgywm = (RelativeLayout) findViewById(R.id.rel_Newgywm);
        rel_Newgywm.setOnClickListener(listener);
        //底部状态栏
        main16_layout_shouye = (LinearLayout) findViewById(R.id.main16_layout_shouye);
        main16_layout_shequ = (LinearLayout) findViewById(R.id.main16_layout_shequ);
        main16_layout_shouye.setOnClickListener(listener);
        main16_layout_shequ.setOnClickListener(listener);

        // Without a network the profile request is never sent, so the name and avatar keep their
        // layout defaults. The score can still be filled from the cache in onResume.
        if (NetState.isAvilable(this)) {
            initPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache name is the current user id followed by a fixed suffix, so each account has
        // its own store. For example, user 42 reads the store named 42SIGNUSER, key SIGNUSER.
        ACache aCache = ACache.get(SettingActivity_New.this, application.getUserId_2() + "SIGNUSER");
        String sign_user = aCache.getAsString("SIGNUSER");
        ACache aCache_moblie = ACache.get(SettingActivity_New.this, application.getUserId_2() + "SIGNSUMSCORE");
        String strSignSumscro = aCache_moblie.getAsString("SIGNSUMSCORE");
        // Both cached strings must be non-empty before anything is shown. If either is missing,
        // the score keeps whatever setViewValue or the layout put there.
        if (!TextUtils.isEmpty(sign_user) && !TextUtils.isEmpty(strSignSumscro)) {
            // The cached user id has to parse as a decimal int.
            signUser = Integer.parseInt(sign_user);
            // getUserId_2 is unboxed with intValue for the comparison. A cached total left by a
            // different account is not displayed.
            if (signUser == application.getUserId_2().intValue()) {
                // onResume runs after onCreate and each time this screen returns to the front,
                // such as after the sign-in screen. The profile response from initPage can still
                // arrive later and replace this text with the computed score.
                txt_jifenshu.setText(strSignSumscro);
                Log.d("qian", "onResume: " + sign_user + "--------" + strSignSumscro);
            }
        }
    }

    /**
     * Fetches the profile on a worker thread. It posts code 4 with the response when resultCode is
     * 1, and code -4 for any other result, a null parse or an exception.
     */
    private void initPage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestUserDTO rs = new RequestUserDTO();
                    rs.setDeviceId(application.getDeviceId_2());
                    rs.setUserId(application.getUserId_2());
                    rs.setUser(application.getUser_2());
                    rs.setPassword(application.getPassWord());
                    // Only the login name is passed through AESHelper.encrypt. The other fields go
                    // into the request as the application returns them, and the whole DTO is then
                    // run through encoder.
                    rs.setLoginname(AESHelper.encrypt(application.getLoginName()));
                    String Reqstr = encoder(rs);
                    String retStr = requestByPost("http://api.example/yulu/infos.do", Reqstr);
                    System.out.println("个人信息刚进来---------" + retStr);
                    ResponseUserDTO responseRegistByEmailDTO = parserJson(retStr, ResponseUserDTO.class);
                    // A null DTO means the response could not be parsed into ResponseUserDTO. It
                    // is treated the same as a failed result and shows the network error toast.
                    if (responseRegistByEmailDTO != null && responseRegistByEmailDTO.getResultCode() == 1) {
                        Message message = new Message();
                        message.what = 4;
                        SharedPreferences.Editor editor = preferences.edit();
                        // If getUser() returns null, the NullPointerException lands in the catch
                        // below and is reported as -4.
                        String imgheda = responseRegistByEmailDTO.getUser().getHeadimage();
                        System.out.println("imgheda---------" + imgheda);
                        // An empty or null head image is stored as image/default.png, so the
                        // Headimage preference is always non-empty after a successful call.
                        if (!TextUtils.isEmpty(imgheda)) {
                            editor.putString("Headimage", responseRegistByEmailDTO
                                    .getUser().getHeadimage());
                        } else {
                            editor.putString("Headimage",
                                    "image/default.png");
                        }
                        // commit writes synchronously on this worker thread, so the preference is
                        // saved before message 4 is sent.
                        editor.commit();
                        // The whole response travels in message.obj. Case 4 checks its type before
                        // casting.
                        message.obj = responseRegistByEmailDTO;
                        handler.sendMessage(message);

                    } else {
                        handler.sendEmptyMessage(-4);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-4);
                }
            }
        }).start();
    }


    /**
     * Dispatches every click by view id. Most cases only start another activity, but a few also
     * finish this one.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    SettingActivity_New.this.finish();
                    break;
                case R.id.rel_Newwdxx:
                    Intent intentwode = new Intent();
                    intentwode.setClass(SettingActivity_New.this, AccountActivity.class);
                    startActivity(intentwode);
                    break;
                case R.id.rel_Neshdz:
                    //收货地址
                    Intent shddressIntent = new Intent(SettingActivity_New.this, ShippingAddressActivity.class);
                    startActivity(shddressIntent);
                    break;
                case R.id.rel_Neyqhy:
                    Intent yaoqing = new Intent(SettingActivity_New.this, InviteFriendActivity.class);
                    startActivity(yaoqing);
                    break;
                case R.id.rel_Newxxsz:
                    Intent intentTx = new Intent();
                    intentTx = new Intent(SettingActivity_New.this, RemindActivity.class);
                    startActivity(intentTx);
                    break;
                case R.id.rel_Newxgmm:
                    Intent intentpass = new Intent();
                    intentpass.setClass(SettingActivity_New.this, ChangePasswordActivity.class);
                    startActivity(intentpass);
                    break;
                case R.id.rel_Newghsjh:
                    Intent intentphone = new Intent();
                    intentphone.setClass(SettingActivity_New.this, ChangePhoneActivity.class);
                    startActivity(intentphone);
                    break;
                case R.id.rel_Newgywm:
                    Intent intentmian = new Intent();
                    intentmian.setClass(SettingActivity_New.this, AboutActivity.class);
                    startActivity(intentmian);
                    break;
                case R.id.img_touxiang:
                    Intent intentchan = new Intent();
                    intentchan.setClass(SettingActivity_New.this, CropActivity.class);
                    // Request code 100 must match the check in onActivityResult. CropActivity is
                    // expected to answer with result code 101.
                    startActivityForResult(intentchan, 100);

                    break;
                case R.id.btn_logout:
                    // Nothing is cleared here. logOut only shows a confirmation dialog, and the
                    // logout steps run from its positive button.
                    logOut();// 退出登录
                    break;
                case R.id.but_qiandao:
                    //签到
                    Intent qiandao = new Intent(SettingActivity_New.this, ScoreSigninActivity.class);
                    startActivity(qiandao);
                    break;
                case R.id.but_gdjf:
                    Intent fenduihuan = new Intent(SettingActivity_New.this, InviteRuleActivity.class);
                    startActivity(fenduihuan);
                    break;
                case R.id.lin_settxx:
//                    启动消息接收界面；
                    Intent xiaoxijeshou = new Intent(SettingActivity_New.this, New_SettPushActivity.class);
                    startActivity(xiaoxijeshou);
                    break;
                case R.id.lin_settwdsc:
//                    启动我的收藏
                    Intent intentShouCang = new Intent(SettingActivity_New.this, New_SettCollectionActivity.class);
                    startActivity(intentShouCang);
                    break;
                case R.id.lin_setthyyq:
//                    启动好友邀请
                    startActivity(new Intent(SettingActivity_New.this, InviteFriendActivity.class));
                    break;
                case R.id.lin_settjfsc:
//                    启动积分商城
                    startActivity(new Intent(SettingActivity_New.this, MallScoreActivity.class));
                    // This screen finishes after starting the mall, so pressing back there does
                    // not return here. The exchange-log case below does the same.
                    finish();
                    break;
                case R.id.lin_settwddh:
//                    启动我的兑换
                    startActivity(new Intent(SettingActivity_New.this, MallUselogActvity.class));
                    finish();
                    break;
                case R.id.lin_settxtjy:
//                    启动系统建议
                    Intent jianyi = new Intent();
                    jianyi.setClass(SettingActivity_New.this, YJFKActivity.class);
                    startActivity(jianyi);
                    break;
                case R.id.main16_layout_shouye://首页
                    // Both tab cases start the target screen and then finish this one. The bottom
                    // bar therefore swaps screens instead of stacking them.
                    umengEvent("1054");
                    Intent main16_startOtherMain = new Intent(SettingActivity_New.this,
                            New_BannerMainActivity.class);
                    startActivity(main16_startOtherMain);
                    SettingActivity_New.this.finish();

                    break;
                case R.id.main16_layout_shequ://社区
                    umengEvent("1037");
                    Bundle bundle_other = new Bundle();
                    // The extra switchType is set to shequ for MainActivity1603Other. Nothing else
                    // is put in the bundle.
                    bundle_other.putString("switchType", "shequ");
                    Intent startOtherMain  = new Intent(SettingActivity_New.this,
                            MainActivity1603Other.class);
                    startOtherMain.putExtras(bundle_other);
                    startActivity(startOtherMain);
                    SettingActivity_New.this.finish();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is copied into a final local so the worker thread below can read it.
        final Intent intent = data;
        logger("---" + requestCode + "---" + resultCode);
        // Only the pair 100 and 101 starts an upload. Any other result, including a cancelled
        // crop, is only logged.
        if (requestCode == 100 && resultCode == 101) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // A null data intent or missing extras throws here. The catch then posts
                        // -1, which handleMessage treats as silent.
                        Bitmap mBitmap = (Bitmap) intent.getExtras().getParcelable(
                                "img");
                        // The folder is created before the stream is opened, because
                        // FileOutputStream does not create parent directories.
                        FileUtils.mkDir(FileUtils.SDCARD_PATH + "/raindew/");

                        // Every upload writes the same file name, so the previous avatar file is
                        // overwritten.
                        FileOutputStream fos = new FileOutputStream(
                                FileUtils.SDCARD_PATH + "/raindew/img.jpg");
                        // JPEG quality 100 keeps the maximum quality the format allows. The size
                        // of the upload depends on the cropped bitmap.
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        File file = new File(FileUtils.SDCARD_PATH
                                + "/raindew/img.jpg");
                        InputStream in = null;
                        RequestUserDTO rs = new RequestUserDTO();
                        rs.setDeviceId(application.getDeviceId_2());
                        rs.setUserId(application.getUserId_2());
                        rs.setUser(application.getUser_2());
                        in = Httputils.uploadFile("http://api.example/yulu/changeHead.do",
                                "img", file, "image/jpeg",
                                encoder(rs));
                        // If the byte array is null, the thread ends without posting any code.
                        byte[] b = FileUtils.stream2bytes(in);
                        if (b != null) {
                            String retStr = new String(b, "UTF-8");
                            if (retStr != null && !"".equals(retStr)) {
                                // This response goes through decoder, while the profile response
                                // in initPage goes through parserJson.
                                ResponseUserDTO entity = decoder(retStr,
                                        ResponseUserDTO.class);
                                if (entity.getResultCode() == 1) {
                                    // The server path is committed before code 100 is sent,
                                    // because case 100 reads imgPath back to build the image
                                    // address.
                                    preferences.edit()
                                            .putString("imgPath", entity.getPath())
                                            .commit();
                                    ImageFileCache imageFileCache = new ImageFileCache();
                                    // The local bitmap is cached under the same prefix-plus-path
                                    // string that case 100 passes to setCacheImage.
                                    imageFileCache.saveBitmap(mBitmap, "http://api.example/yulu/" +
                                            entity.getPath());
                                    handler.sendEmptyMessage(100);
                                } else {
                                    handler.sendEmptyMessage(-100);
                                }
                            } else {
                                handler.sendEmptyMessage(-4);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-1);
                    }
                }
            }).start();

        }

    }

    /**
     * Receives every code posted by the worker threads, and ends each one, including unknown
     * codes, by dismissing the progress indicator.
     */
    @Override
    protected void handleMessage(Message msg) {

        switch (msg.what) {
            case -1:
                // Code -1 comes from a failed avatar upload. It shows nothing, and only the
                // progress dismissal below runs.
                break;
            case -4:
                showMsg("网络异常，请重试！");
                break;
            case -5:
                showMsg("数据保存失败,请重试！");
                break;
            case -100:
                showMsg("修改头像失败！");
                break;
            case 100:
                // If imgPath is missing, img_01.jpg is used as the path.
                setCacheImage(img_touxiang, "http://api.example/yulu/"
                        + preferences.getString("imgPath", "img_01.jpg"));
                showMsg("修改头像成功！");
                IsNewimage = true;
                break;
            case 4:
                // The instanceof check also rejects null, so the separate null test only repeats
                // that guard.
                if (msg.obj != null && msg.obj instanceof ResponseUserDTO) {
                    try {
                        ResponseUserDTO responseRegistByEmailDTO = (ResponseUserDTO) msg.obj;
                        setViewValue(responseRegistByEmailDTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5:
                showMsg("信息保存成功！");

                break;
            case 14:
                // Codes 14 and -14 come from userSignin. Success sets MyApplication.onceSign to
                // false, and failure sets it back to true.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isSign", true);
                MyApplication.onceSign = false;
                showMsg("签到成功，经验值增加10分！");
                break;
            case -14:
                showMsg("签到失败！");
                MyApplication.onceSign = true;
            default:
                break;
        }
        dissmissProgress();
    }

    /**
     * Fills the name, score and avatar from a profile response. Any exception, such as a null
     * user, is printed and leaves the remaining views unchanged.
     */
    private void setViewValue(ResponseUserDTO entity) {
        if (entity != null) {
            try {
                txt_Account.setText(entity.getUser().getUsername());
                //用总积分减去已用积分，得到当前实际积分
                int sumScore = entity.getUser().getSumScore();
                int surplusScore = entity.getUser().getSurplusScore();
                // For example, a sumScore of 500 and a surplusScore of 120 give 380, which is
                // shown as two spaces followed by 380.
                int jifenshu = sumScore - surplusScore;
                txt_jifenshu.setText("  " + jifenshu);
                Log.d("qian", "setViewValue: " + sumScore + "------" + surplusScore);
                String imgPath = entity.getUser().getHeadimage();
                String path = preferences.getString("imgPath", "default.png");
                // The empty-string test runs first, but "".equals(null) is false, so a null path
                // still reaches the null check and falls to the else branch.
                if (!"".equals(imgPath) && imgPath != null) {
                    setCacheImage(img_touxiang, "http://api.example/yulu/"
                            + imgPath);
                } else {
                    // With no head image in the response, the path comes from the stored imgPath,
                    // or default.png. For example, a stored imgPath of a.jpg gives the prefix
                    // followed by image/a.jpg.
                    setCacheImage(img_touxiang, "http://api.example/yulu/"
                            + "image/" + preferences.getString("imgPath", "default.png"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows a confirmation dialog. The negative button only closes it, and all logout work waits
     * for the positive button.
     */
    private void logOut() {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage("确定要注销账户吗？");
        dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
            public void OnClick(View v, AlertDialog dlg) {
                dlg.dismiss();
            }
        });

        dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
            public void OnClick(View v, AlertDialog dlg) {
                dlg.dismiss();
                // Clears every entry in the userInfo preference file, not just the login fields.
                getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
                // The IM session is disconnected only when it is marked connected and the network
                // is up. The flag is then reset, so a later logout skips the disconnect.
                if (MyApplication.IsConnectRongClound && NetState.isAvilable(SettingActivity_New.this)) {
                    RongIM.getInstance().disconnect(); //退出融云服务器
                    MyApplication.IsConnectRongClound = false;
                }
                //        要在注销的时候，取消AlermManager消息推送功能
                TaskServiceAlarm.stopAlarmManager(SettingActivity_New.this);

                Intent intent = new Intent(SettingActivity_New.this, LoginActivity.class);
                //CLEAR_TOP可以清除所有上层Activity
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // These teardown calls run after the login screen has already been started.
                application.exitApplication();
                onUMKillApp();
                AccountManager.getInstance().exitCurrLoginUser(SettingActivity_New.this);
            }
        });
        dialog.showAlertDialog();
    }

    /**
     * Sends a sign-in request with user, device id and user id on a worker thread. It posts 14
     * when resultCode is 1, and -14 for any other result or an unparsed reply.
     */
    private void userSignin() {
        new Thread(new Runnable() {
            public void run() {
                RequestUserDTO rs = new RequestUserDTO();
                rs.setUser(application.getUser_2());
                rs.setDeviceId(application.getDeviceId_2());
                rs.setUserId(application.getUserId_2());

                String retStr = requestByPost("http://api.example/yulu/sign.do",
                        encoder(rs));
                ResponseUserDTO rsDto = parserJson(retStr,
                        ResponseUserDTO.class);
                if (rsDto != null && rsDto.getResultCode() == 1) {
                    handler.sendEmptyMessage(14);
                } else {
                    handler.sendEmptyMessage(-14);
                }
            }
        }).start();
    }
}
