/*
 * Shows one expert's profile taken from intent extras and offers four actions: go back, open
 * FarmingZJinfoListActivity, phone the expert, or start a RongIM private chat. onCreate reads the
 * extras first; if no expert SysUser arrived, it finishes before binding any data, because
 * addDataUI reads sysUser. addDataUI fills the fields, using placeholders for missing values, and
 * keeps the raw phone number for the call button.
 */
package com.cysalio.mitenoapp.carve.science;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.utils.CallPhoneUtils;

import io.rong.imkit.RongIM;

/**
 * 专家详情界面
 */

public class FarmingZJinfoActivity extends BaseActivity{

    private TextView txt_title;//标题
    private ImageView img_back;//返回键

    private ImageView img_header;
    private TextView txt_name;
    private TextView txt_sex;
    private TextView txt_phone;
    private TextView txt_adr;
    private TextView txt_about;
    private Button btn_class;
    private Button btn_call;
    private Button btn_sms;

    /**
     * Expert profile from the "ExpertSysUser" extra; null makes onCreate finish the screen.
     */
    private SysUser sysUser;
    /**
     * Raw mobile number from sysUser, possibly null; unlike the displayed text, it never holds the
     * placeholder.
     */
    private String callphonNum;
    /**
     * Chat identity parsed from the "userInfo" extra string; RongyuChat reads its id and name.
     */
    private UserInfo userInfo;

    private CallPhoneUtils callphonUti;

    @Override
    protected void onCreate(Bundle savedInstanceStatr) {
        super.onCreate(savedInstanceStatr);
        setContentView(R.layout.expert_layout);
        getIntentData();
        // Returns right after finish, so initView and addDataUI never run without an expert.
        if(sysUser==null){
            finish();
            return;
        }
        initView();
        addDataUI();
    }
    /**
     * Reads the expert id, the expert SysUser under "ExpertSysUser" and the chat UserInfo. Missing
     * values only raise a message; a missing expert SysUser also closes the screen in onCreate.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt yields 0 when the key is absent, so 0 is treated as no expert chosen; the
        // value is not used further.
        int userid=bundle.getInt("userId");
        if(userid==0){
            showMsg("请重新选择专家！");
        }
        sysUser = (SysUser) bundle.getSerializable("ExpertSysUser");
        if(sysUser==null){
            showMsg("没有选择成功！");
        }
        userInfo = parserJson(bundle.getString("userInfo"), UserInfo.class);

        if(userInfo==null){
            showMsg("融云注册失败！");
        }
    }

    private void initView() {
        img_back=(ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);
        txt_title=(TextView) findViewById(R.id.txt_title);
        txt_title.setText("农业专家详情");
        img_header=(ImageView) findViewById(R.id.zjinfo_headimage);
        txt_name=(TextView) findViewById(R.id.zjinfo_username);
        txt_sex=(TextView) findViewById(R.id.txt_zj_sex);
        txt_phone=(TextView) findViewById(R.id.txt_zj_phone);
        txt_adr=(TextView) findViewById(R.id.txt_zj_address);
        txt_about=(TextView) findViewById(R.id.txt_zj_about);
        btn_class=(Button) findViewById(R.id.btn_expertClass);
        btn_class.setOnClickListener(listener);
        btn_call=(Button) findViewById(R.id.btn_call);
        btn_call.setOnClickListener(listener);
        btn_sms=(Button) findViewById(R.id.btn_sms);
        btn_sms.setOnClickListener(listener);

        callphonUti=new CallPhoneUtils();
    }

    private void addDataUI() {
        String infoName = sysUser.getUsername();
        if(infoName==null){
            infoName="";
        }

        txt_name.setText("姓名:"+infoName);

        String infoSex = "";
        // Sex code "1" shows 男 and "2" shows 女; null or any other code leaves the label empty.
        if("1".equals(sysUser.getSex())){
            infoSex="男";
        }else if("2".equals(sysUser.getSex())){
            infoSex="女";
        }

        String infoPhone = sysUser.getMobileid();
        if(infoPhone==null){
            infoPhone="暂无！";
        }

        String infoCity = sysUser.getUnitaddr();
        // Gray marks a placeholder: the address and description turn gray only when their value is
        // missing.
        int color = getResources().getColor(R.color.gray);
        if(infoCity == null) {
            infoCity="暂无！";
            txt_adr.setTextColor(color);
        }
        String infoAbout = sysUser.getInfodes();
        if(infoAbout == null) {
            infoAbout = "暂无！";
            txt_about.setTextColor(color);
        }

        txt_sex.setText("性别:"+infoSex);
        txt_phone.setText("电话:"+infoPhone);
        txt_adr.setText(infoCity);
        txt_about.setText(infoAbout);
        // The head image URL is the server base plus the stored path, the same form the list
        // screen uses for chat portraits.
        setCacheImage(img_header,"http://server.example/app/"+sysUser.getHeadimage());

        callphonNum=sysUser.getMobileid();
    }

    private View.OnClickListener listener = new View.OnClickListener (){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_back:
                    finish();
                    break;

                case R.id.btn_expertClass:
                    Intent intent = new Intent();
                    intent.setClass(FarmingZJinfoActivity.this, FarmingZJinfoListActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the expert under the key "ExpertSysuser", together with the user id.
                    bundle.putSerializable("ExpertSysuser",sysUser);
                    intent.putExtras(bundle);
                    intent.putExtra("userId", sysUser.getUserid());

                    startActivity(intent);

                    break;

                case R.id.btn_call:
                    // Uses the raw mobile number saved by addDataUI, not the text shown in
                    // txt_phone.
                    callphonUti.call(getApplicationContext(), callphonNum);
                    break;

                case R.id.btn_sms:

                    RongyuChat();
                    break;

                default:
                    // Any other clicked view id shows an error message.
                    showMsg("操作出错,请重试！");
                    break;
            }
        }
    };

    private void RongyuChat() {
        // Any exception while starting the chat, including one caused by userInfo being null after
        // a failed parse, is caught and reported with a short message.
        try {
            RongIM.getInstance().startPrivateChat(
                    FarmingZJinfoActivity.this,userInfo.getUserId(),
                    userInfo.getName());
        } catch (Exception e) {

            showMsg("暂时不能发信息..");
            e.printStackTrace();
        }
    }
}
