/*
 * Collects a user's name and ID-card number, and sometimes a household-registration region, then
 * submits them to complete the profile of the logged-in account. The complete button works in two
 * phases. The first tap validates the form and asks the server, on a background thread, whether
 * the ID card is already on record, and keeps the answer in isCheckUserInCard and
 * needInputAddress. Later taps skip that check and submit directly. When a region is required, the
 * address field is revealed; tapping it opens AddressSelectActivity, and onActivityResult fills
 * regionCode and regionAddress. completeUserDetailInfo sends the profile, caches the returned
 * login data in AccountManager and shared preferences, and closes the screen.
 */
package com.cysalio.mitenoapp.loginregin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysalio.frame.network.NetworkClient;
import com.cysalio.frame.network.component.RequestData;
import com.cysalio.frame.network.component.Responder;
import com.cysalio.frame.network.component.extension.RequestorJson;
import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestCompleteUserInfoData;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserLoginData;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.IDCardValidate;

import java.text.ParseException;
import java.util.Map;

/**
 * 补全用户信息
 */
public class CompleteUserInfoActivity extends BaseActivity implements
        View.OnClickListener {

    // UI对象 start
    private EditText nameEdit;
    private EditText idCardNumEdit;
    /**
     * Declared as a TextView but used as a clickable field: tapping it opens the address picker,
     * and its text shows the picked region's address.
     */
    private TextView addressEdit;
    private Button completeBtn;

    private ImageView img_back;
    private TextView txt_title;
    // UI对象 end

    private Dialog loadingDialog;

    /**
     * Both stay null until the address picker returns RESULT_OK; verification(true) fails while
     * either is empty.
     */
    private String regionCode;
    private String regionAddress;

    /**
     * Matched in onActivityResult so that only the address picker's result updates the region
     * fields.
     */
    public static final int REQUEST_CODE_COMPLETE_SELECT_ADDRESS = 1001;

    /**
     * Becomes true only after the first server check returns resultCode 1, so every later tap goes
     * straight to completeUserDetailInfo.
     */
    private boolean isCheckUserInCard = false;
    /**
     * Holds the server's isCreateCard answer: true submits without a region, false reveals the
     * address field and makes verification require a region.
     */
    private boolean needInputAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.complete_user_info_layout);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("完善信息");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.cuil_edit_name);
        idCardNumEdit = (EditText) findViewById(R.id.cuil_edit_id_card_num);
        addressEdit = (TextView) findViewById(R.id.cuil_edit_address);
        addressEdit.setOnClickListener(this);
        // Hidden at start; it becomes visible when the server check returns isCreateCard false, or
        // when the submit fails with error code 1111.
        addressEdit.setVisibility(View.GONE);

        completeBtn = (Button) findViewById(R.id.cuil_btn_complete);
        completeBtn.setOnClickListener(this);

        // Built once and reused. It is shown before the background check and dismissed on the UI
        // thread after every outcome of that check.
        loadingDialog = createLoadingDialog(this, "正在加载，请稍后！");
    }

    /**
     * 全局事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cuil_edit_address:
                Intent intent = new Intent(this, AddressSelectActivity.class);
                this.startActivityForResult(intent,
                        REQUEST_CODE_COMPLETE_SELECT_ADDRESS);
                break;
            case R.id.cuil_btn_complete:
                // First tap: validate the form and ask the server whether the card is on record
                // before submitting anything.
                if(!isCheckUserInCard){
                    // No region is demanded yet, because the server has not said whether one is
                    // needed.
                    if (verification(false)) {
                        loadingDialog.show();
                        // The blocking POST runs off the UI thread, so every view change below is
                        // posted back with runOnUiThread.
                        new Thread(new Runnable() {
                                @Override public void run() {
                                RequestUserDTO requestDto = new RequestUserDTO();
                                requestDto.setDeviceId(
                                application.getDeviceId_2());
                                requestDto.setUserId(AccountManager.getInstance()
                                .getCurrLoginUserInfo(CompleteUserInfoActivity.this).getUser().getUserid());
                                SysUser user = new SysUser();
                                // Only the ID-card number is placed in the user object for this
                                // check, together with the device id and the current user id.
                                user.setIdkey(idCardNumEdit.getText().toString());
                                requestDto.setUser(user);
                                String result = requestByPost("http://app.service.example/yulu/isCreate.do",encoder(requestDto));
                                // Parsing is attempted only for a non-empty, non-null response;
                                // anything else ends in the failure toast.
                                if(!"".equals(result)&&result!=null){
                                    ResponseUserDTO responseDto = parserJson(result,ResponseUserDTO.class);
                                    // Any resultCode other than 1, or a body that cannot be
                                    // parsed, shows the failure toast and leaves isCheckUserInCard
                                    // false, so the next tap repeats the check.
                                    if(responseDto!=null&&responseDto.getResultCode()==1){
                                        Log.d("CompleteUserInfo","业务正常");
                                        needInputAddress = responseDto.isCreateCard();
                                        if(needInputAddress){
                                            Log.d("CompleteUserInfo","用户在档");
                                            // Card on record: submit at once without asking for a
                                            // region.
                                            completeUserDetailInfo(false);
                                        }else{
                                            Log.d("CompleteUserInfo","用户不在档");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Card not on record: show the address field so the
                                                    // user can pick a region before tapping complete
                                                    // again.
                                                    addressEdit.setVisibility(View.VISIBLE);
                                                    Toast.makeText(CompleteUserInfoActivity.this, "请填写户籍地址", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                        // Set only on this success branch; it is assigned after
                                        // the address decision above.
                                        isCheckUserInCard=true;
                                    }else{
                                        Log.d("CompleteUserInfo","业务异常");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(CompleteUserInfoActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }else{
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CompleteUserInfoActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                // Posted after every branch, so the loading dialog closes whether
                                // the check succeeded or failed.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                    }
                                });
                                }
                        }).start();
                    }
                }else {
                    // Later taps: a region is required exactly when the stored check answer was
                    // false.
                    if(needInputAddress){
                        completeUserDetailInfo(false);
                    }else{
                        completeUserDetailInfo(true);
                    }
                }

                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * inputAddress tells verification whether a picked region is required. The request is sent
     * only when the form passes; otherwise verification has already shown its toast.
     */
    private void completeUserDetailInfo(final boolean inputAddress){
        if (verification(inputAddress)) {
            NetworkClient.getInstance()
                    .httpRequest(
                            CompleteUserInfoActivity.this,
                            // 网络请求详情
                            new RequestorJson(
                                    "",
                                    String.valueOf(AccountManager
                                            .getInstance()
                                            .getCurrLoginUserInfo(
                                                    CompleteUserInfoActivity.this)
                                            .getUser().getUserid()), true) {

                                // 请求资源路径
                                @Override
                                public String initApiPath() {
                                    return "perfectinfo.do";
                                }

                                // rdata数据格式类
                                @Override
                                public RequestData initMessage() {
                                    // The fields are read when the message is built. regionCode is
                                    // still null if no address was picked, and the address text is
                                    // whatever the field currently shows.
                                    return new RequestCompleteUserInfoData(
                                            nameEdit.getText().toString(),
                                            idCardNumEdit.getText().toString(),
                                            regionCode,
                                            addressEdit.getText().toString());
                                }

                                @Override
                                public Map<String, String> initHeaderMap() {
                                    return null;
                                }

                            },
                            // 请求回调接口
                            new Responder() {

                                // 请求成功回调

                                @Override
                                public void onRequestResult(String returnValue) {
                                    // Parses the success body with Gson; a null result takes the
                                    // failure branch below.
                                    final ResponseUserLoginData resultData = new Gson()
                                            .fromJson(returnValue,
                                                    ResponseUserLoginData.class);
                                    if (resultData != null && resultData.getUser() != null) {
                                        System.out.println("-----" + resultData.toJson() + "-----" + resultData.getUser().getRegionid());
                                    }
                                    if (resultData != null) {
                                        resultData
                                                .setIs_perfect(resultData.is_perfect());
                                        // Copies the login name and password from the currently
                                        // cached login info, so the record re-cached next keeps
                                        // the credentials of the current login.
                                        resultData.setLoginName(AccountManager
                                                .getInstance()
                                                .getCurrLoginUserInfo(
                                                        CompleteUserInfoActivity.this)
                                                .getLoginName());
                                        resultData.setLoginPwd(AccountManager
                                                .getInstance()
                                                .getCurrLoginUserInfo(
                                                        CompleteUserInfoActivity.this)
                                                .getLoginPwd());
                                        // Replaces the cached login info for this account with the
                                        // updated server data.
                                        AccountManager.getInstance()
                                                .cacheCurrLoginUserInfo(
                                                        CompleteUserInfoActivity.this,
                                                        resultData);
                                        application.setUser(resultData.getUser());
                                        // preferences comes from BaseActivity; every key below is
                                        // written in one editor and saved in a single commit.
                                        SharedPreferences.Editor editor = preferences
                                                .edit();
                                        editor.putBoolean("is_perfect",
                                                resultData.is_perfect());
                                        editor.putBoolean(
                                                "isSign",
                                                resultData.isSign());
                                        // User-specific keys are written only when the response
                                        // contains a user; otherwise their earlier values stay in
                                        // preferences.
                                        if (resultData.getUser() != null) {
                                            editor.putString("UserName",
                                                    resultData.getUser()
                                                            .getLoginname());
                                            editor.putInt("userId", resultData.getUser()
                                                    .getUserid());
                                            editor.putString("idkey",
                                                    resultData.getUser().getIdkey());
                                            editor.putString("passWord",
                                                    resultData.getUser().getPassword());
                                            editor.putString("Headimage",
                                                    resultData.getUser()
                                                            .getHeadimage());
                                            // The region id is stored under both "regionCode" and
                                            // "RegionId".
                                            editor.putString("regionCode",
                                                    resultData.getUser().getRegionid());
                                            editor.putInt("role", resultData.getUser().getRoleid());
                                            editor.putString("userName", resultData.getUser().getUsername());
                                            editor.putString("RegionId",resultData.getUser().getRegionid());
                                            editor.putString("Lovesex",resultData.getUser().getSex());
                                            editor.putString("LoveMobileid",resultData.getUser().getMobileid());
                                            editor.putString("Loveadd",resultData.getUser().getUnitaddr());
                                        }
                                        editor.putBoolean("IsForst", true);
                                        // When the response carries no module type, "2" is stored
                                        // instead.
                                        if (!TextUtils.isEmpty(resultData
                                                .getModuletype())) {
                                            editor.putString("moduleType",
                                                    resultData.getModuletype());
                                        } else {
                                            editor.putString("moduleType", "2");
                                        }
                                        // commit writes synchronously, so the preferences are
                                        // saved before finish closes the screen.
                                        editor.commit();

                                        finish();

                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(CompleteUserInfoActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                }

                                // 请求错误回调

                                @Override
                                public boolean onRequestError(final String errorCode,
                                                              final String errorMessage) {
                                    // Only error code 1111 changes the screen: it reveals the
                                    // address field and shows the server's message. Other codes
                                    // produce nothing here.
                                    if (errorCode != null) {
                                        CompleteUserInfoActivity.this
                                                .runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(errorCode.equals("1111")){
                                                            addressEdit.setVisibility(View.VISIBLE);
                                                            Toast.makeText(
                                                                    CompleteUserInfoActivity.this,
                                                                    errorMessage,
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                    }
                                    return false;
                                }
                            });
        }
    }

    /**
     * 表单验证
     */
    private boolean verification(boolean isInputAddress) {

        // Checks run in order and stop at the first failure, each with its own toast: name,
        // ID-card number present, ID-card format, then the region when isInputAddress is true.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(idCardNumEdit.getText().toString())) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // IDCardValidate returns "success" for an accepted number, and any other string counts as
        // invalid. A ParseException is only printed, and validation continues as if the number
        // were valid.
        try {
            // 对身份证号码做校验
            if (!"success".equals(IDCardValidate.IDCardValidate(idCardNumEdit
                    .getText().toString()))) {
                Toast.makeText(this, "请正确输入身份证号", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For example, verification(true) with a valid name and ID card but no picked address
        // fails with the household-address toast.
        if(isInputAddress){
            if (TextUtils.isEmpty(regionCode)
                    || TextUtils.isEmpty(regionAddress)) {
                Toast.makeText(this, "请输入户籍地址", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a modal dialog that neither an outside touch nor the back key can close; only a call
     * to dismiss removes it.
     */
    private Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog_defalut, null);// 得到加载view
        TextView tipTextView = (TextView) v.findViewById(R.id.text);// 提示文字
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context,
                R.style.loading_dialog_for_network);// 创建自定义样式dialog
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog
                .setContentView(v, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        return loadingDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the previous region values
        // unchanged.
        if (requestCode == REQUEST_CODE_COMPLETE_SELECT_ADDRESS
                && resultCode == RESULT_OK) {
            // The picker returns the code under "RegionCode" and the display text under
            // "RegionAddress"; the text is also shown in the address field.
            regionCode = data.getStringExtra("RegionCode");
            regionAddress = data.getStringExtra("RegionAddress");
            addressEdit.setText(regionAddress);
        }

    }
}
