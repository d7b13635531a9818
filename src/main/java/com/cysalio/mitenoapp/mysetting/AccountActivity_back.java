/*
 * Shows the signed-in user's account screen in one of two modes, chosen by the "xinxiwanshan"
 * intent extra. "minezhanghu" is a read-only account view that also lets the user replace the
 * avatar, and "wanshan" is an editable profile form with a save button. Both modes load the user
 * from infos.do on a background thread through initPage. Every worker thread reports back through
 * handler message codes, and handleMessage turns those codes into view updates or toasts.
 * accSetKey is set once in onCreate and read again in handleMessage to pick which set of views to
 * fill.
 */
package com.cysalio.mitenoapp.mysetting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.imagecache.ImageFileCache;
import com.cysalio.mitenoapp.mysetting.changeimg.CropActivity;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;

import java.io.File;
import java.io.FileOutputStream;

// 我的账户
public class AccountActivity_back extends BaseActivity {

    /**
     * Each mode binds only its own group: txt1, txt2, txtunitde, txtpost, txtinfo and txtemail are
     * looked up only in the form mode, and txt_Account through txt_addr only in the account mode,
     * so the other group stays null.
     */
    private TextView txt_title, txtinfo, txtemail, txtunitde, txt_Account,
            txt_userName, txt_phone, txt_email, txt_CatiId, txt_score,
            txt_addr, txtpost, txt1, txt2;
    private LinearLayout layout_1, layout_2;
    private ImageView img_back, img_setthead, img_save;
    /**
     * Mode key taken from the intent; it is compared again when the load result arrives, so it
     * must keep the same value for the activity's lifetime.
     */
    private String accSetKey;
    /**
     * Created only in onCreateWanshan; the save click writes the form values into it before
     * savaWanshan sends it.
     */
    private SysUser sysUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accSetKey = null;
        setContentView(R.layout.account_detail_layout);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_setthead = (ImageView) findViewById(R.id.img_setthead);

        img_back.setOnClickListener(listener);
        // The avatar URL is built from the "imgPath" preference, falling back to img_01.jpg when
        // no upload has been stored; handleMessage rebuilds the same URL after a successful
        // upload.
        setCacheImage(img_setthead, "http://app.example/app/" + preferences.getString("imgPath",
                "img_01.jpg"));
        txt_title = (TextView) findViewById(R.id.txt_title);
        layout_1 = (LinearLayout) findViewById(R.id.layout_zhanghu);
        layout_2 = (LinearLayout) findViewById(R.id.layout_wanshanxinxi);

        // getExtras() is read without a null check, so this activity must always be started with
        // the "xinxiwanshan" extra; a null key would also fail the equals call below.
        accSetKey = getIntent().getExtras().getString("xinxiwanshan");

        // Only the account mode makes the avatar clickable; in the form mode tapping it does
        // nothing.
        if (accSetKey.equals("minezhanghu")) {
            img_setthead = (ImageView) findViewById(R.id.img_setthead);
            img_setthead.setOnClickListener(listener);
            onCreateMineZhanghu();
        } else if (accSetKey.equals("wanshan")) {
            layout_1.setVisibility(View.GONE);
            layout_2.setVisibility(View.VISIBLE);
            onCreateWanshan();
        } else {
            // Any other key shows a reconnect message and closes the screen before a load starts.
            showMsg("请重新连接！");
            finish();
        }
    }

    // 我的账户
    private void onCreateMineZhanghu() {
        txt_Account = (TextView) findViewById(R.id.txt_Account);
        txt_userName = (TextView) findViewById(R.id.txt_userName);
        txt_phone = (TextView) findViewById(R.id.txt_accontPhone);
        txt_email = (TextView) findViewById(R.id.txt_accountmail);
        txt_CatiId = (TextView) findViewById(R.id.txt_CatiId);
        txt_score = (TextView) findViewById(R.id.txt_score);
        txt_addr = (TextView) findViewById(R.id.txt_accountaddr);

        // The labels are disabled so this mode only displays data; the values arrive later through
        // setViewValue.
        txt_Account.setEnabled(false);
        txt_userName.setEnabled(false);
        txt_phone.setEnabled(false);
        txt_email.setEnabled(false);
        txt_CatiId.setEnabled(false);
        txt_score.setEnabled(false);
        txt_addr.setEnabled(false);

        txt_title.setText("我的账户");
        // initPage starts only after the views are bound, because its result is applied to these
        // fields on the main thread.
        initPage();
    }

    // 个人信息完善
    private void onCreateWanshan() {
        txt_title.setText("");
        // The save icon is shown and wired only in the form mode, so the img_save branch of the
        // listener can rely on sysUser and the form fields being set.
        img_save = (ImageView) findViewById(R.id.img_save);
        img_save.setVisibility(View.VISIBLE);
        img_save.setOnClickListener(listener);
        txt_title.setText("完善账户");

        txt1 = (TextView) findViewById(R.id.txt_OfficeTel);
        txt2 = (TextView) findViewById(R.id.txt_account_mail);
        txtunitde = (TextView) findViewById(R.id.txt_UnitAddr);
        txtpost = (TextView) findViewById(R.id.txt_PostCode);
        txtinfo = (TextView) findViewById(R.id.txt_UnitDes);
        txtemail = (TextView) findViewById(R.id.txt_InfoDes);
        // A fresh SysUser holds only the fields copied from the form at save time; the loaded user
        // object is not kept.
        sysUser = new SysUser();
        initPage();
    }

    /**
     * One shared click handler for back, save and avatar, dispatching on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.img_save:
                    // Copies the six form fields into sysUser. txtinfo feeds unitdes and txtemail
                    // feeds infodes, the same pairing setWanshanViewValue uses to fill them.
                    sysUser.setOfficetel(txt1.getText().toString());
                    sysUser.setEmail(txt2.getText().toString());
                    sysUser.setUnitaddr(txtunitde.getText()
                            .toString());
                    sysUser.setPostcode(txtpost.getText().toString());
                    sysUser.setUnitdes(txtinfo.getText().toString());
                    sysUser.setInfodes(txtemail.getText().toString());
                    savaWanshan();
                    break;
                case R.id.img_setthead:
                    Intent intent = new Intent();
                    intent.setClass(AccountActivity_back.this, CropActivity.class);
                    // Request code 100 is matched in onActivityResult together with result code
                    // 101.
                    startActivityForResult(intent, 100);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger("---" + requestCode + "---" + resultCode);
        // Only the 100/101 pair starts an upload; any other result is just logged.
        if (requestCode == 100 && resultCode == 101) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The cropped bitmap is written to a fixed img.jpg, replacing any earlier
                        // one, because the upload helper takes a File.
                        String pathPre = FileUtils.SDCARD_PATH + "/raindew/";
                        final Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("img");
                        FileUtils.mkDir(pathPre);
                        FileOutputStream fileOutputStream = new FileOutputStream(
                                pathPre + "img.jpg");
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        File file = new File(pathPre + "img.jpg");

                        RequestUserDTO userDTO = new RequestUserDTO();
                        userDTO.setDeviceId(application.getDeviceId_2());
                        userDTO.setUserId(application.getUserId_2());
                        userDTO.setUser(application.getUser_2());

                        // The file is sent as part "img" together with the encoded user DTO; a
                        // null response leads to the -100 path below.
                        byte[] bytes = FileUtils.stream2bytes(Httputils.uploadFile(
                                "http://app.example/app/changeHead.do", "img", file, "image/jpeg",
                                encoder(userDTO)));
                        if (bytes != null) {
                            String json = new String(bytes, "UTF-8");
                            logger("上传头像" + json);
                            if (json != null && !"".equals(json)) {
                                ResponseUserDTO userDTO2 = decoder(json,
                                        ResponseUserDTO.class);
                                // On success the server's path replaces "imgPath", and the bitmap
                                // is cached under the full URL so setCacheImage in handleMessage
                                // can find it without a download.
                                if (userDTO2.getResultCode() == 1) {
                                    preferences
                                            .edit()
                                            .putString("imgPath",
                                                    userDTO2.getPath()).commit();
                                    new ImageFileCache().saveBitmap(bitmap, "http://app.example/app/"
                                            + userDTO2.getPath());
                                    handler.sendEmptyMessage(100);
                                    // The return skips the failure message; every other route
                                    // through the try ends at -100.
                                    return;
                                }
                            }
                        }
                        handler.sendEmptyMessage(-100);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception reports -1, including a missing "img" extra or a failed
                        // file write. handleMessage has no case for -1, so its default branch
                        // shows the avatar failure message.
                        handler.sendEmptyMessage(-1);
                    }
                }
            }).start();
        }
    }

    // ------------------------------------------------消息处理----------------------------
    @Override
    protected void handleMessage(Message msg) {
        // Codes: -4 load failed, -5 save failed, 4 user loaded, 5 saved, 100 avatar updated. Any
        // other code, such as -100 or -1 from the upload, falls to the avatar failure message.
        switch (msg.what) {
            case -4:
                showMsg("网络异常，请重试！");
                break;
            case -5:
                showMsg("数据保存失败,请重试！");
                break;
            case 4:
                // The instanceof check also rejects a null obj, so an empty code-4 message changes
                // nothing.
                if (msg.obj != null && msg.obj instanceof ResponseUserDTO) {
                    // The mode key from onCreate picks which view group receives the loaded user.
                    if (accSetKey.equals("minezhanghu")) {
                        setViewValue((ResponseUserDTO) msg.obj);
                    } else if (accSetKey.equals("wanshan")) {
                        setWanshanViewValue((ResponseUserDTO) msg.obj);
                    } else {
                        showMsg("请重新连接！");
                        finish();
                    }
                }
                break;
            case 5:
                showMsg("信息保存成功！");
                break;
            case 100:
                setCacheImage(img_setthead, "http://app.example/app/" + preferences.getString("imgPath", "img_01.jpg"));
                showMsg("修改头像成功！");
                break;
            default:
                showMsg("修改头像失败！");
                break;
        }
        // Progress is dismissed after every message, whatever its code.
        dissmissProgress();
    }

    // -------------------------------------------私有方法---------------------------
    // 将服务器获取信息赋值给有关当前页面的控件
    private void setViewValue(ResponseUserDTO userDTO) {

        ((TextView) findViewById(R.id.txt_Account)).setText(userDTO.getUser()
                .getLoginname());
        ((TextView) findViewById(R.id.txt_accontPhone)).setText(userDTO
                .getUser().getMobileid());
        ((TextView) findViewById(R.id.txt_accountmail)).setText(userDTO
                .getUser().getEmail());
        ((TextView) findViewById(R.id.txt_CatiId)).setText(userDTO.getUser()
                .getIdkey());
        ((TextView) findViewById(R.id.txt_score)).setText(userDTO.getUser()
                .getScore() + "");
        // txt_addr is the field bound in onCreateMineZhanghu; the other labels are looked up again
        // by id, which returns the same views.
        txt_addr.setText(userDTO.getUser().getUnitaddr());
        ((TextView) findViewById(R.id.txt_userName)).setText(userDTO.getUser()
                .getUsername());
    }

    // 网络请求获取账户信息
    private void initPage() {
        // Loads the current user from infos.do off the main thread. A null or non-1 result and any
        // exception all map to -4. On success the DTO is passed as msg.obj under code 4.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestUserDTO requestDTO = new RequestUserDTO();
                    requestDTO.setDeviceId(application.getDeviceId_2());
                    requestDTO.setUserId(application.getUserId_2());
                    requestDTO.setUser(application.getUser_2());

                    String json = requestByPost(
                            "http://app.example/app/infos.do", encoder(requestDTO));
                    ResponseUserDTO dto = parserJson(json, ResponseUserDTO.class);
                    if (dto == null || dto.getResultCode() != 1) {
                        handler.sendEmptyMessage(-4);
                    } else {
                        Message msg = new Message();
                        msg.obj = dto;
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-4);
                }
            }
        }).start();
    }

    /**
     * Fills the form from the loaded user, so saving sends back the loaded value for any field the
     * user did not edit.
     */
    private void setWanshanViewValue(ResponseUserDTO userDTO) {

        txt1.setText(userDTO.getUser().getOfficetel());
        txt2.setText(userDTO.getUser().getEmail());
        txtunitde.setText(userDTO.getUser().getUnitaddr());
        txtpost.setText(userDTO.getUser().getPostcode());
        txtinfo.setText(userDTO.getUser().getUnitdes());
        txtemail.setText(userDTO.getUser().getInfodes());
    }

    /**
     * Posts sysUser rather than the application's cached user to changeUser.do. Result code 1
     * reports 5; anything else, including an exception, reports -5.
     */
    private void savaWanshan() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestUserDTO requestDTO = new RequestUserDTO();
                    requestDTO.setDeviceId(application.getDeviceId_2());
                    requestDTO.setUserId(application.getUserId_2());
                    requestDTO.setUser(sysUser);
                    String json = requestByPost(
                            "http://app.example/app/changeUser.do", encoder(requestDTO));
                    ResponseUserDTO dto = parserJson(json, ResponseUserDTO.class);
                    if (dto == null || dto.getResultCode() != 1) {
                        handler.sendEmptyMessage(-5);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-5);
                }
            }
        }).start();
    }

}
