/*
 * Second step of a password reset: it takes a request object passed in through the fragment
 * arguments, lets the user type a new password twice and sends it to the server. onCreate restores
 * the request from the arguments. onCreateView wires the button, whose click runs verification(),
 * copies the password into the request and posts it with NetworkClient. Outcomes go back to the
 * hosting activity through OnFragmentInteractionListener, which onAttach requires and onDetach
 * clears, so every callback checks mListener for null first. Whatever fields the caller filled in
 * the request are sent along with new_password.
 */
package com.cysalio.mitenoapp.loginregin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cysalio.frame.network.NetworkClient;
import com.cysalio.frame.network.component.RequestData;
import com.cysalio.frame.network.component.Responder;
import com.cysalio.frame.network.component.extension.RequestorJson;
import com.cysalio.frame.network.utils.DialogUtils;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestForgotSettingPwdData;

import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ForgotStep2Fragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ForgotStep2Fragment extends Fragment {
    /**
     * Key under which newInstance stores the request and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Request body for the reset call; new_password is overwritten on every valid click, so a
     * retry after an error sends the newest value.
     */
    private RequestForgotSettingPwdData forgotSettingPwdData;
    private EditText newPasswordEdit;
    private EditText newRePasswordEdit;
    private Button settingButton;


    /**
     * Hosting activity, set in onAttach and cleared in onDetach; network callbacks can arrive
     * after detach, hence the null checks before each use.
     */
    private OnFragmentInteractionListener mListener;

    public ForgotStep2Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ForgotStep2Fragment.
     */
    public static ForgotStep2Fragment newInstance(RequestForgotSettingPwdData data) {
        ForgotStep2Fragment fragment = new ForgotStep2Fragment();
        Bundle args = new Bundle();
        // Passing the request through arguments rather than a field keeps it available when the
        // framework recreates the fragment, since fragment arguments survive recreation.
        args.putSerializable(ARG_PARAM1, data);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            forgotSettingPwdData = (RequestForgotSettingPwdData) getArguments().getSerializable(ARG_PARAM1);
            // If the bundle holds no value under the key, an empty request is used so the click
            // handler still has an object to set new_password on.
            if(forgotSettingPwdData ==null){
                forgotSettingPwdData = new RequestForgotSettingPwdData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forgot_step2, container, false);
        newPasswordEdit = (EditText) view.findViewById(R.id.fdy_edit_password);
        newRePasswordEdit = (EditText) view.findViewById(R.id.fdy_edit_re_password);
        settingButton = (Button) view.findViewById(R.id.fdy_btn_setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check only shows its toast; no request is sent.
                if(verification()){
                    forgotSettingPwdData.new_password = newPasswordEdit.getText().toString();
                    // The anonymous RequestorJson supplies the endpoint path, no header map and
                    // the shared request object as the message body.
                    NetworkClient.getInstance().httpRequest(getContext(), new RequestorJson("","0",false,"","") {
                        @Override
                        public String initApiPath() {
                            return "newforgetpass.do";
                        }

                        @Override
                        public Map<String, String> initHeaderMap() {
                            return null;
                        }

                        @Override
                        public com.cysalio.frame.network.component.RequestData initMessage() {
                            return forgotSettingPwdData;
                        }
                    }, new Responder() {
                        @Override
                        public void onRequestResult(String code) {
                            // Any result that reaches this callback is reported as success,
                            // whatever the code string holds.
                            if(mListener!=null){
                                mListener.settingSuccess();
                            }
                        }

                        @Override
                        public boolean onRequestError(final String code, final String msg) {
                            // Only these two codes get a dialog here and return true; every other
                            // code returns false.
                            if("1008".equals(code) || "1009".equals(code)){
                                final Activity activity = getActivity();
                                // If the fragment is already detached, the error still counts as
                                // handled but nothing is shown.
                                if (activity == null) {
                                    return true;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again because the fragment can detach between
                                        // posting the Runnable and its run.
                                        if (getActivity() == null) {
                                            return;
                                        }

                                        // The server's message becomes the dialog body; confirming
                                        // clears both fields so the user starts over, then tells
                                        // the activity the setting failed.
                                        Dialog dialog = DialogUtils.createConfirmDialog(getContext(), msg, "提示", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                newPasswordEdit.setText("");
                                                newRePasswordEdit.setText("");
                                                if(mListener !=null){
                                                    mListener.settingFailed();
                                                }
                                            }
                                        });
                                        dialog.show();
                                        DialogUtils.settingDialogFullWidth(getContext(),dialog);
                                    }
                                });
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        });

        return view;
    }

    /**
     * 两次输入的密码是否正确
     */
    private boolean verification(){
        // Checks stop at the first failure, so only one toast shows: empty first field, empty
        // second field, then mismatch. Example: "abc" and "abd" pass both empty checks and fail
        // the equality check. Nothing is trimmed, so a password of spaces counts as filled.
        if(TextUtils.isEmpty(newPasswordEdit.getText().toString())){
            Toast.makeText(getContext(),"请输入密码",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(newRePasswordEdit.getText().toString())){
            Toast.makeText(getContext(),"请再次输入密码",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!newPasswordEdit.getText().toString().equals(newRePasswordEdit.getText().toString())){
            Toast.makeText(getContext(),"两次密码输入不一致",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time lets later callbacks rely on the activity implementing the
        // interface.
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
        // Cleared so a pending network callback does not call into an activity that is no longer
        // attached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * settingSuccess follows a successful reset; settingFailed follows dismissal of the error
         * dialog for the two handled codes.
         */
        void settingSuccess();
        void settingFailed();
    }
}
