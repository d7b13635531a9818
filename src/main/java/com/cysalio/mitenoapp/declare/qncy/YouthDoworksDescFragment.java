/*
 * Shows the descriptive page of the youth startup application: it inflates its layout, fills the
 * hint text and makes it scrollable, and passes clicks on the "apply now" button to whatever
 * FmdescBtn callback the host has registered; with no callback set, those clicks do nothing.
 */
package com.cysalio.mitenoapp.declare.qncy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;

/**
 * 青年创业 --- > 描述页面
 */

public class YouthDoworksDescFragment extends Fragment implements View.OnClickListener {

    private FmdescBtn fmdescbtnClick;    //点击Fragment上的按钮监听事件

    private String time;
    private TextView txt_ts_ljsq;        //提示信息
    private Button btn_Applyimmediately; //立即申请按钮

    /**
     * Callback the host implements to react to the apply button; it receives the clicked button
     * view.
     */
    public interface FmdescBtn {

        void onClickFmdescbtn(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_youthdoworks_desc, null);
        initPageContent(view);

        return view;
    }

    private void initPageContent(View view) {

        time = "123456";
        txt_ts_ljsq = (TextView) view.findViewById(R.id.txt_ts_ljsq);
        btn_Applyimmediately = (Button) view.findViewById(R.id.btn_Applyimmediately);

        btn_Applyimmediately.setOnClickListener(this);

        txt_ts_ljsq.setText(Html.fromHtml("团中央青年创业"));
        // Lets the hint text scroll inside the TextView when it is taller than the view.
        txt_ts_ljsq.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Applyimmediately:
                if (fmdescbtnClick != null) { //不为空才执行下面的事件
                    fmdescbtnClick.onClickFmdescbtn(v);
                }
                break;
            default:
                break;
        }
    }

    public FmdescBtn getFmdescbtnClick() {
        return fmdescbtnClick;
    }

    /**
     * The field is read only when a click happens, so the callback can be set before or after the
     * view is created.
     */
    public void setFmdescbtnClick(FmdescBtn fmdescbtnClick) {
        this.fmdescbtnClick = fmdescbtnClick;
    }
}
