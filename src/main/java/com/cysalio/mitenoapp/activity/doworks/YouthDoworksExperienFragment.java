/*
 * Fragment holding one edit field for the applicant's study and work experience. The host hands in
 * a YouthStartupApply through setYouthStartupApply, which prefills the field, and later calls
 * getYouthStartupApply to validate the text and write it back. Empty input is rejected with an
 * inline error and a null result.
 */
package com.cysalio.mitenoapp.activity.doworks;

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

public class YouthDoworksExperienFragment extends Fragment implements View.OnClickListener {
	private EditText txtExpe;
	private YouthStartupApply youthStartupApply;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_youthdoworks_exper, container, false);
		initPageContent(view);
		return view;
	}
	
	/**
	 * Returns null when the trimmed text is empty; otherwise stores it on the shared
	 * YouthCentralActivity.youthDoWorkApply when that exists and on the object given to
	 * setYouthStartupApply, which must have been called first, and returns that object.
	 */
	public YouthStartupApply getYouthStartupApply() {
		YouthStartupApply _youthStartupApply = null;
		String workAchieve = txtExpe.getText().toString().trim();// 学习工作阅历
		if (TextUtils.isEmpty(workAchieve)) {
			txtExpe.requestFocus();
			setTextError(txtExpe, "不能为空！");
		} else {
			if(YouthCentralActivity.youthDoWorkApply!=null){
				YouthCentralActivity.youthDoWorkApply.setWorkAchieve(workAchieve);	
			}
			youthStartupApply.setWorkAchieve(workAchieve);
			_youthStartupApply = youthStartupApply;
		}
		return _youthStartupApply;
	}
	
	public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
		this.youthStartupApply = youthStartupApply;
		setYouthStartupApplyData();
	}
	
	
	/**
	 * Leaves the field untouched when the stored text is empty; any exception, for example from a
	 * null object, is reported with a toast instead of propagating.
	 */
	private void setYouthStartupApplyData() {
		try {
			
			if(!TextUtils.isEmpty(youthStartupApply.getWorkAchieve())){
				txtExpe.setText(youthStartupApply.getWorkAchieve());
			}
			
		} catch (Exception e) {
			Toast.makeText(getActivity(), "学习工作赋值异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void initPageContent(View view){
		txtExpe = (EditText) view.findViewById(R.id.youthdowkExpe_txt);	
		
		}
	
	/**
	 * Wraps the message in a red font tag before parsing it as HTML, so the error text shows in
	 * red.
	 */
	private void setTextError(TextView targetTextView, String errorMsg) {
		targetTextView.requestFocus();
		targetTextView.setError(Html
				.fromHtml("<font color='red'>" + errorMsg + "</font>"));
	}
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
