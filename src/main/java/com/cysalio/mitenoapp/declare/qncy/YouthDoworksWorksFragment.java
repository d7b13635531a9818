/*
 * Holds the work-details step: company, job, work address and postcode in four text fields.
 * setYouthStartupApply fills the fields from a record. getYouthStartupApply copies the trimmed
 * text only into the shared static YouthCentralActivity.youthDoWorkApply, when it is non-null, and
 * returns the held record unchanged. None of the fields is required.
 */
package com.cysalio.mitenoapp.declare.qncy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.YouthStartupApply;

public class YouthDoworksWorksFragment extends Fragment{
	private YouthStartupApply youthStartupApply;
	private EditText txtComp;
	private EditText txtWork;
	private EditText txtAdre;
	private EditText txtPost;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_youthdoworks_works, container, false);
        initPageContent(rootView);
		return rootView;
	}
	
	/**
	 * No validation: empty fields are stored as empty strings, and nothing is written when the
	 * shared record is null.
	 */
	public YouthStartupApply getYouthStartupApply() {
		String strComp = txtComp.getText().toString().trim();
		String strWork = txtWork.getText().toString().trim();
		String strAdre = txtAdre.getText().toString().trim();
		String strPost = txtPost.getText().toString().trim();
		if(YouthCentralActivity.youthDoWorkApply != null){
			YouthCentralActivity.youthDoWorkApply.setWorkUnit(strComp);
			YouthCentralActivity.youthDoWorkApply.setJob(strWork);
			YouthCentralActivity.youthDoWorkApply.setWorkAddress(strAdre);
			YouthCentralActivity.youthDoWorkApply.setPostCode(strPost);
		}
		
		return youthStartupApply;
	}

	public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
		this.youthStartupApply = youthStartupApply;
		setYouthStartupApplyData();
	}
	private void setYouthStartupApplyData() {
		// Any exception, for example a call made before the fields are bound, becomes a toast
		// instead of a crash.
		try {
			txtComp.setText(youthStartupApply.getWorkUnit());
			txtWork.setText(youthStartupApply.getJob());
			txtAdre.setText(youthStartupApply.getWorkAddress());
			txtPost.setText(youthStartupApply.getPostCode());
		} catch (Exception e) {
			Toast.makeText(getActivity(), "工作情况赋值异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initPageContent(View view){
		txtComp = (EditText) view.findViewById(R.id.youthdowkWork_txtcom);
		txtWork = (EditText) view.findViewById(R.id.youthdowkWork_txtwork);
		txtAdre = (EditText) view.findViewById(R.id.youthdowkWork_txtadr);
		txtPost = (EditText) view.findViewById(R.id.youthdowkWork_txtpost);
		
	}
	
}
