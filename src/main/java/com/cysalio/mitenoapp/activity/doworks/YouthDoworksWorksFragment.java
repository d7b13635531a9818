/*
 * Holds four free-text work fields: employer, job, work address and postcode. setYouthStartupApply
 * fills them from an apply object. getYouthStartupApply copies the trimmed text into
 * YouthCentralActivity.youthDoWorkApply without any checks and returns the held object unchanged.
 * Views are bound in onCreateView, which must run before either call.
 */
package com.cysalio.mitenoapp.activity.doworks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.YouthStartupApply;

public class YouthDoworksWorksFragment extends Fragment
{
	private EditText txtComp;
	private EditText txtWork;
	private EditText txtAdre;
	private EditText txtPost;

	private YouthStartupApply youthStartupApply;

	public YouthDoworksWorksFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View viewHome = inflater.inflate(R.layout.fragment_youthdoworks_works, container, false);
		// 初始化页面内容
		initPageContent(viewHome);
		return viewHome;
	}

	/**
	 * Never fails validation, so it returns null only if no apply object was set. Empty fields are
	 * stored as empty strings in the shared object.
	 */
	public YouthStartupApply getYouthStartupApply()
	{
		String WorkUnit = this.txtComp.getText().toString().trim();
		String job = this.txtWork.getText().toString().trim();
		String workAddress = this.txtAdre.getText().toString().trim();
		String postCode = this.txtPost.getText().toString().trim();
		if (YouthCentralActivity.youthDoWorkApply != null)
		{
			YouthCentralActivity.youthDoWorkApply.setWorkUnit(WorkUnit);
			YouthCentralActivity.youthDoWorkApply.setJob(job);
			YouthCentralActivity.youthDoWorkApply
					.setWorkAddress(workAddress);
			YouthCentralActivity.youthDoWorkApply.setPostCode(postCode);
		}
		return this.youthStartupApply;
	}

	public void setYouthStartupApply(YouthStartupApply youthStartupApply)
	{
		this.youthStartupApply = youthStartupApply;
		this.setYouthStartupApplyData();
	}

	/**
	 * An exception, such as a null apply object or views that do not exist yet, stops filling at
	 * that point and shows a toast.
	 */
	private void setYouthStartupApplyData()
	{
		try
		{
			this.txtComp.setText(this.youthStartupApply.getWorkUnit());
			this.txtWork.setText(this.youthStartupApply.getJob());
			this.txtAdre.setText(this.youthStartupApply.getWorkAddress());
			this.txtPost.setText(this.youthStartupApply.getPostCode());
		}
		catch (Exception e)
		{
			Toast.makeText(this.getActivity(), "工作情况赋值异常", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 初始化内容数据
	 */
	private void initPageContent(View rootView)
	{
		this.txtComp = (EditText) rootView
				.findViewById(R.id.youthdowkWork_txtcom);
		this.txtWork = (EditText) rootView
				.findViewById(R.id.youthdowkWork_txtwork);
		this.txtAdre = (EditText) rootView
				.findViewById(R.id.youthdowkWork_txtadr);
		this.txtPost = (EditText) rootView
				.findViewById(R.id.youthdowkWork_txtpost);
	}
}
