/*
 * Collects the applicant's work and study experience text. The host hands in an existing
 * YouthStartupApply through the setter, which copies its stored experience into the input box.
 * getYouthStartupApply later checks that the box is not empty, then writes the text both into the
 * shared static YouthCentralActivity.youthDoWorkApply (when it exists) and into the held object.
 * The view must already be created when the setter runs, and the setter must have supplied an
 * object before the getter is used.
 */
package com.cysalio.mitenoapp.declare.qncy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.YouthStartupApply;

/**
 * 青年创业 --- > 经验首页
 */

public class YouthDoworksExperienFragment extends Fragment implements View.OnClickListener {

    private EditText txtExpe; // 输入申请人相关信息框
    private YouthStartupApply youthStartupApply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_youthdoworks_exper, container, false);
        initPageContent(view);

        return view;
    }

    //获取相关信息
    public YouthStartupApply getYouthStartupApply() {

        // Trimmed, so input made only of spaces counts as empty.
        String experience = txtExpe.getText().toString().trim();

        if (TextUtils.isEmpty(experience)) {
            txtExpe.requestFocus();
            setTextError(txtExpe,"不能为空！");
            // A null result tells the caller that validation failed; the field already shows the
            // error and has focus.
            return null;
        }

        // The shared static record is updated only when it exists; the held object is updated
        // either way.
        if (YouthCentralActivity.youthDoWorkApply != null) {
            YouthCentralActivity.youthDoWorkApply.setWorkAchieve(experience);
        }

        youthStartupApply.setWorkAchieve(experience);

        return youthStartupApply;
    }

    public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
        this.youthStartupApply = youthStartupApply;
        setYouthStartupApplyData();
    }

    private void setYouthStartupApplyData() {
        try {

            // An empty or null stored value leaves the box as it is instead of clearing it.
            if (!TextUtils.isEmpty(youthStartupApply.getWorkAchieve())) {
                txtExpe.setText(youthStartupApply.getWorkAchieve());
            }

        } catch (Exception e) {
            // Any exception while filling the box, for example when the view has not been created
            // yet, is reported as a short toast rather than thrown.
            Toast.makeText(getActivity(), "学习工作赋值异常", Toast.LENGTH_SHORT).show();
        }
    }

    private void initPageContent(View view) {

        txtExpe = (EditText) view.findViewById(R.id.youthdowkExpe_txt);
    }

    /**
     * Shows the message as a red error on the field via an HTML font tag and moves focus to it.
     */
    private void setTextError(TextView textView, String msg) {
        textView.requestFocus();
        CharSequence error = Html.fromHtml("<font color='red'>" + msg + "</font>");
        textView.setError(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }
}
