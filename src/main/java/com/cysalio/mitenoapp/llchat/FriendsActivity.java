/*
 * Shows details of one contact passed in as JSON in the "dataJson" extra, and offers chat and call
 * actions. onCreate decodes the JSON into a UserInfo, fills the name, region, phone and sex
 * fields, loads the head image, and keeps the mobile number in mobilePhoneZJ. The click listener
 * uses that state: sms starts a RongIM private chat with the user, and call dials mobilePhoneZJ.
 */
package com.cysalio.mitenoapp.llchat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.utils.CallPhoneUtils;
import com.cysalio.mitenoapp.utils.IDCardGetsex;

import io.rong.imkit.RongIM;

/**
 * 通讯录详细信息
 */
public class FriendsActivity extends BaseActivity {
    private ImageView img_back, img_head;
    private TextView txt_name, txt_sex, txt_call, txt_sms;
    private TextView txt_title;
    private EditText txt_region, txt_Phone;
    private CallPhoneUtils callphonUti;
    private UserInfo userInfo;
    /**
     * Number used by the call button. It is set only when a user with a sysUser was decoded, and
     * otherwise stays null.
     */
    private String mobilePhoneZJ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailed_detail_layout);
        callphonUti = new CallPhoneUtils();
        txt_call = (TextView) findViewById(R.id.txt_call);
        txt_sms = (TextView) findViewById(R.id.txt_sms);
        txt_sex = (TextView) findViewById(R.id.txt_FAsex);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_region = (EditText) findViewById(R.id.txt_region);
        txt_Phone = (EditText) findViewById(R.id.txt_FAPhone);
        txt_sms.setOnClickListener(clickListener);
        txt_call.setOnClickListener(clickListener);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("详细信息");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_head = (ImageView) findViewById(R.id.img_head);
        img_back.setOnClickListener(clickListener);
        Bundle extras = getIntent().getExtras();
        String mUserInfo = extras.getString("dataJson");
        // A missing or empty dataJson leaves every field blank and userInfo null.
        if (mUserInfo != null && !"".equals(mUserInfo)) {
            try {
                // Any exception while decoding or filling, such as a null sysUser, is caught and
                // logged, and fields set before it keep their values.
                userInfo = decoder(mUserInfo, UserInfo.class);
                setCacheImage(img_head, "http://app.server.example/yulu/" + userInfo.getSysUser().getHeadimage());
                txt_name.setText(userInfo.getSysUser().getUsername());
                txt_region.setText(userInfo.getSysUser().getRegionid());
                // Sex code "1" shows male and "2" female; any other value is derived from the ID
                // number by IDCardGetsex.
                if ("1".equals(userInfo.getSysUser().getSex())) {
                    txt_sex.setText("男");
                } else if ("2".equals(userInfo.getSysUser().getSex())) {
                    txt_sex.setText("女");
                } else {
                    txt_sex.setText(IDCardGetsex.getSex(userInfo.getSysUser().getIdkey()));
                }
                // The phone field shows the login name, while the call button uses the separate
                // mobile id.
                txt_Phone.setText(userInfo.getSysUser().getLoginname());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (userInfo != null && userInfo.getSysUser() != null) {
            mobilePhoneZJ = userInfo.getSysUser().getMobileid();
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_sms:
                    try {
                        if (RongIM.getInstance() != null) {
                            // The chat uses UserInfo's own id and name, not those of sysUser.
                            // Failures, including a null userInfo, are caught and shown as a
                            // toast.
                            RongIM.getInstance().startPrivateChat(FriendsActivity.this, userInfo.getUserId(), userInfo.getName());
                        }
                    } catch (Exception e) {
                        showMsg("暂时不能聊天，请稍后..");
                        e.printStackTrace();
                    }

                    break;
                case R.id.txt_call:
                    showMsg("呼叫: " + mobilePhoneZJ);
                    // mobilePhoneZJ is passed as is, so it can be null when decoding failed.
                    callphonUti.call(getApplicationContext(), mobilePhoneZJ);
                    break;
                case R.id.img_back:
                    finish();
                    break;
            }
        }
    };
}
