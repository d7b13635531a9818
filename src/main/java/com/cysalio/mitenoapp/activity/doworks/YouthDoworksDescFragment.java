/*
 * Fragment showing a fixed introductory text and an apply button. The text is parsed as HTML and
 * scrolls inside its TextView; pressing the button forwards the click to the FmdescBtn listener
 * the host registered through setFmdescbtnClick, and does nothing if none was set.
 */
package com.cysalio.mitenoapp.activity.doworks;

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

public class YouthDoworksDescFragment extends Fragment implements View.OnClickListener {

	private TextView txt_ts_ljsq;
	private Button btn_Applyimmediately;
	private FmdescBtn fmdescbtnClick;
	private String time;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_youthdoworks_desc, null);
		initPageContent(view);
		return view;
	}

	/**
	 * 初始化页面内容
	 * 
	 * @param view
	 *            页面布局view
	 */
	private void initPageContent(View view) {
		String tt="团中央青年创业";
		time = "123456";
		txt_ts_ljsq=(TextView) view.findViewById(R.id.txt_ts_ljsq);
		btn_Applyimmediately = (Button) view
				.findViewById(R.id.btn_Applyimmediately);
		btn_Applyimmediately.setOnClickListener(this);

		// Html.fromHtml turns markup into styled text, and the scrolling movement method lets long
		// text scroll within the view's height.
		txt_ts_ljsq.setText(Html.fromHtml(tt));
		txt_ts_ljsq.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Applyimmediately:
			if (fmdescbtnClick != null) {
				fmdescbtnClick.onClickFmdescbtn(v);
			}
			break;
		}
	}

	public FmdescBtn getFmdescbtnClick() {
		return fmdescbtnClick;
	}

	public void setFmdescbtnClick(FmdescBtn fmdescbtnClick) {
		this.fmdescbtnClick = fmdescbtnClick;
	}

	/**
	 * Callback the host implements to react to the apply button; it receives the clicked view.
	 */
	public interface FmdescBtn {
		void onClickFmdescbtn(View view);
	}

}
