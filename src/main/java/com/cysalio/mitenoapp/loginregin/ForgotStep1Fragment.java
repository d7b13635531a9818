/*
 * First step of password recovery. It validates a mobile number, requests an SMS verification code
 * for it, and passes the number and code to the host through OnFragmentInteractionListener.next.
 * sendSms moves the send button through several states using INetworkStatusCallback. The button is
 * disabled with a progress view while the request runs and is re-enabled when the request ends or
 * fails in any way. After a successful request, a 120-second countdown disables it again. Every UI
 * change from a network callback goes through runOnUiThreadSafely. The host activity must
 * implement the listener, and onAttach enforces this.
 */
package com.cysalio.mitenoapp.loginregin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cysalio.frame.network.NetworkClient;
import com.cysalio.frame.network.component.INetworkStatusCallback;
import com.cysalio.frame.network.component.RequestData;
import com.cysalio.frame.network.component.Responder;
import com.cysalio.frame.network.component.extension.RequestorJson;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestForgotSettingPwdData;
import com.cysalio.mitenoapp.dto.RequestGetSMSData;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.utils.SmsUtils;

import java.util.Map;

/**
 * 忘记密码
 */
public class ForgotStep1Fragment extends BaseFragment implements
        View.OnClickListener {

    // UI对象 start
    private EditText mobileNum;
    private EditText smsCode;
    private Button sendSmsCode;
    private Button nextStep;
    private View fdy_sending_sms;
    // UI对象 end

    private RequestForgotSettingPwdData forgotSettingPwdData = new RequestForgotSettingPwdData();

    /**
     * Set in onAttach and cleared in onDetach, so Next does nothing while the fragment is
     * detached.
     */
    private OnFragmentInteractionListener mListener;

    public ForgotStep1Fragment() {
    }

    public static ForgotStep1Fragment newInstance() {
        return new ForgotStep1Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_step1, container,
                false);

        mobileNum = (EditText) view.findViewById(R.id.fdy_edit_mobile_num);
        smsCode = (EditText) view.findViewById(R.id.fdy_edit_sms_code);
        sendSmsCode = (Button) view.findViewById(R.id.fdy_btn_get_sms_code);
        sendSmsCode.setOnClickListener(this);
        nextStep = (Button) view.findViewById(R.id.fdy_btn_next);
        nextStep.setOnClickListener(this);

        fdy_sending_sms = view.findViewById(R.id.fdy_sending_sms);

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.fdy_btn_get_sms_code:
            if (verification(false)) {
                sendSms();
            }
            break;
        case R.id.fdy_btn_next:
            if (verification(true)) {
                forgotSettingPwdData.login_name = mobileNum.getText()
                        .toString();
                forgotSettingPwdData.security_code = smsCode.getText()
                        .toString();

                if (mListener != null) {
                    mListener.next(forgotSettingPwdData);
                }
            }
            break;
        default:
            break;
        }
    }
    /**
     * Drops the runnable when the fragment has no activity, checking both when posting and again
     * when it runs, because network callbacks can arrive after detach.
     */
    private void runOnUiThreadSafely(final Runnable r) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    r.run();
                }
            }
        });
    }

    /**
     * Called by the host after a failed password reset. It does nothing when the view has not been
     * created.
     */
    public void setNullSmsCode(){
        if (smsCode!=null){
            smsCode.setText("");
        }
    }

    /**
     * 发送验证短信
     */
    private void sendSms() {
        umengEvent("2015");
        NetworkClient.getInstance().httpRequest(getContext(),
                // 网络请求详情
                new RequestorJson("", String.valueOf(0), false, "2002", "忘记密码获取短信验证码") {

                    // 请求资源路径
                    @Override
                    public String initApiPath() {
                        return "newsendvcode.do";
                    }

                    // rdata数据格式类
                    @Override
                    public RequestData initMessage() {
                        // The mobile number is read when the request message is built, after
                        // verification(false) has passed.
                        return new RequestGetSMSData(mobileNum.getText()
                                .toString());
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
                        umengEvent("2016");
                        runOnUiThreadSafely(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(),
                                        "验证短信已发送，请查收", Toast.LENGTH_SHORT)
                                        .show();

                                // Counts down 120000 ms in 1000 ms ticks. For example, with 95400
                                // ms left the button reads "95s".
                                new CountDownTimer(120000, 1000) {
                                    @Override
                                    public void onTick(
                                            long millisUntilFinished) {
                                        // The button is disabled on every tick, so a re-enable
                                        // from the status callbacks is undone within a second
                                        // while the countdown runs.
                                        sendSmsCode.setEnabled(false);
                                        sendSmsCode
                                                .setText((millisUntilFinished / 1000)
                                                        + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        // The button becomes usable again only when the full 120
                                        // seconds have passed.
                                        sendSmsCode.setText("重新获取");
                                        sendSmsCode.setEnabled(true);
                                    }
                                }.start();
                            }
                        });

                    }

                    // 请求错误回调

                    @Override
                    public boolean onRequestError(final String errorCode,
                            final String errorMessage) {
                        umengEvent("2017");
                        return false;
                    }
                }, new INetworkStatusCallback() {
                    @Override
                    public void startRequest(int requestCode, Context context) {
                        runOnUiThreadSafely(new Runnable() {
                            @Override
                            public void run() {
                                // The button text is cleared and the progress view is shown while
                                // the request is in flight, which blocks repeated taps.
                                sendSmsCode.setText("");
                                sendSmsCode.setEnabled(false);
                                fdy_sending_sms.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void fileOperationProgress(Context context, long progress, long total) {

                    }

                    @Override
                    public void errorConnection(Context context, int errorType) {
                        runOnUiThreadSafely(new Runnable() {
                            @Override
                            public void run() {
                                sendSmsCode.setText("重新获取");
                                sendSmsCode.setEnabled(true);
                                fdy_sending_sms.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void endRequest(Context context) {
                        // A finished request restores the button and hides the progress view.
                        // After a success, the countdown then takes the button over.
                        runOnUiThreadSafely(new Runnable() {
                            @Override
                            public void run() {
                                sendSmsCode.setText("重新获取");
                                sendSmsCode.setEnabled(true);
                                fdy_sending_sms.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void errorNetwrok(Context context, String errorCode, final String errorMessage) {
                        // Network errors also show the message supplied by the network client
                        // before restoring the button.
                        runOnUiThreadSafely(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(),
                                        errorMessage, Toast.LENGTH_SHORT)
                                        .show();

                                sendSmsCode.setText("重新获取");
                                sendSmsCode.setEnabled(true);
                                fdy_sending_sms.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void errorProcessRequest(Context context) {
                        runOnUiThreadSafely(new Runnable() {
                            @Override
                            public void run() {
                                sendSmsCode.setText("重新获取");
                                sendSmsCode.setEnabled(true);
                                fdy_sending_sms.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void interruptRequest(Context context) {
                        runOnUiThreadSafely(new Runnable() {
                            @Override
                            public void run() {
                                sendSmsCode.setText("重新获取");
                                sendSmsCode.setEnabled(true);
                                fdy_sending_sms.setVisibility(View.GONE);
                            }
                        });
                    }
                });
    }

    /**
     * 表单验证
     */
    private boolean verification(boolean verSmsCode) {

        // Checks run in order and stop at the first failure: number present, exactly 11
        // characters, SmsUtils.isMobileNO, and then a non-empty SMS code only when verSmsCode is
        // true.
        if (TextUtils.isEmpty(mobileNum.getText().toString())) {
            Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }

        // For example, a 10-digit entry fails here and never reaches the isMobileNO pattern check.
        if (mobileNum.getText().toString().length() != 11) {
            Toast.makeText(getContext(), "请正确输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!SmsUtils.isMobileNO(mobileNum.getText().toString())) {
            Toast.makeText(getContext(), "请正确输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (verSmsCode) {
            if (TextUtils.isEmpty(smsCode.getText().toString())) {
                Toast.makeText(getContext(), "请输入短信验证码",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener causes a RuntimeException as soon as the
        // fragment attaches.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity to receive the entered number and code and move on to step
     * 2.
     */
    public interface OnFragmentInteractionListener {
        public void next(RequestForgotSettingPwdData data);
    }
}
