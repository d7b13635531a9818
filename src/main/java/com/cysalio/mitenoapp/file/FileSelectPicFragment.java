/*
 * Inflates the picture-selection layout without attaching it to container, passes the root view to
 * initPageContent, and returns it.
 */
package com.cysalio.mitenoapp.file;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;

public class FileSelectPicFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_file_selectpic, container,
				false);
		initPageContent(view);
		return view;
	}

	/**
	 * 初始化页面控件内容、控件事件
	 */
	private void initPageContent(View view) {
		
	}

	private void setTextError(TextView et, String msg) {
		// Focus moves to the field before the error is set, and the message text is wrapped in red
		// font markup parsed by Html.fromHtml.
		et.requestFocus();
		et.setError(Html.fromHtml("<font color='red'>" + msg + "</font>"));
	}

}
