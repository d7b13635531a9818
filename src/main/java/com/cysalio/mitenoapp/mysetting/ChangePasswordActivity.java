/*
 * Changes the password in two stages. First checkEdit validates the three fields on the main
 * thread. Then a worker posts the old and new passwords, the device, the user id and a user object
 * to change.do. On success the new password is saved in preferences and code 100 sends the user to
 * the login screen. A failed result sends -100 carrying the server's error text.
 */
package com.cysalio.mitenoapp.mysetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.loginregin.LoginActivity;

public class ChangePasswordActivity extends BaseActivity {

    private TextView txt_title;// 标题
    private EditText txt_Phone;
    private EditText txt_oldPassword;
    private EditText txt_newPassword;
    private EditText txt_okPass;
    private Button btn_Confirm;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_detail_layout);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("修改密码");
        txt_Phone = (EditText) findViewById(R.id.txt_Phone);
        txt_oldPassword = (EditText) findViewById(R.id.txt_oldPass);
        txt_newPassword = (EditText) findViewById(R.id.txt_newPass);
        txt_okPass = (EditText) findViewById(R.id.txt_okPass);
        btn_Confirm = (Button) findViewById(R.id.btn_Confirm);
        btn_Confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation runs before any thread starts; a false result has already shown its
                // own message.
                if (!checkEdit()) {
                    return;
                }
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        RequestUserDTO dto = new RequestUserDTO();
                        dto.setDeviceId(application.getDeviceId_2());
                        dto.setUserId(application.getUserId_2());
                        // When the application holds no user object, one is built from the stored
                        // account name, user name and password, so the request still carries them.
                        SysUser sysUser = application.getUser_2();
                        if (sysUser == null) {
                            sysUser = new SysUser();
                            sysUser.setLoginname(application.getAccountName());
                            sysUser.setUsername(application.getUserName());
                            sysUser.setPassword(application.getPassWord());
                        }
                        dto.setUser(sysUser);
                        // checkEdit compares trimmed text, but the raw text is what gets sent here
                        // and stored below.
                        dto.setNewPassword(txt_newPassword.getText()
                                .toString());
                        dto.setOldPassword(txt_oldPassword.getText()
                                .toString());
                        String request = encoder(dto);
                        String result = requestByPost(
                                "http://app.example/app/change.do", request);
                        // A null or empty reply sends no message, so the screen stays as it is.
                        if (result != null && !"".equals(result)) {
                            ResponseUserDTO responseUserDTO = decoder(result,
                                    ResponseUserDTO.class);
                            if (responseUserDTO != null
                                    && responseUserDTO.getResultCode() == 1) {
                                SharedPreferences.Editor editor = preferences.edit();
                                // The new password is written under both "passWord" and "PASSWORD"
                                // in one commit.
                                editor.putString(
                                        "passWord",
                                        txt_newPassword.getText()
                                                .toString());
                                editor.putString("PASSWORD",
                                        txt_newPassword.getText()
                                                .toString());
                                editor.commit();
                                handler.sendEmptyMessage(100);
                            } else {
                                Message msg = new Message();
                                // The error may be null when decoding gave nothing; the failure
                                // toast then shows "null" after the reason prefix.
                                msg.obj = responseUserDTO != null ? responseUserDTO.getError() : null;
                                msg.what = -100;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }).start();
            }
        });
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        // Progress is dismissed before dispatch, for every code.
        dissmissProgress();
        switch (msg.what) {
            case 100:
                showMsg("密码修改成功！");
                // After success the user goes to LoginActivity and this screen closes.
                startActivity(new Intent(ChangePasswordActivity.this,
                        LoginActivity.class));
                finish();
                break;
            case -100:
                showMsg("密码修改失败,原因：" + msg.obj);
                break;
        }
    }

    /**
     * Checks in this order: old password, new password and confirmation must be non-blank after
     * trimming, then new must equal confirmation. The first failure shows its message and returns
     * false. For example, "abc " and "abc" count as equal because both are trimmed.
     */
    private boolean checkEdit() {
        if (txt_oldPassword.getText().toString().trim().equals("")) {
            showMsg("旧密码不能为空");
        } else if (txt_newPassword.getText().toString().trim().equals("")) {
            showMsg("密码不能为空");
        } else if (txt_okPass.getText().toString().trim().equals("")) {
            showMsg("确认密码不能为空");
        } else if (!txt_newPassword.getText().toString().trim()
                .equals(txt_okPass.getText().toString().trim())) {
            showMsg("两次密码输入不一致");
        } else {
            return true;
        }
        return false;
    }

}
