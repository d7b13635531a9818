/*
 * Adds or edits one education entry of a résumé. The "lookeJY" extra chooses the mode: 2 means
 * edit, with the old values and eduID in the extras, and anything else adds a new entry to résumé
 * JLID. Saving checks the fields, then sends the entry from a background thread. The handler
 * closes the page with RESULT_OK once the server reports resultCode 1.
 */
package com.cysalio.mitenoapp.woke;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestPerResumeDTO;
import com.cysalio.mitenoapp.dto.ResponsePerResumeDTO;
import com.cysalio.mitenoapp.entity.PerEduExperience;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.DatePickerDialog;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import org.dom4j.Document;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的简历-教育背景的添加（lookeJY 1）与修改（lookeJY 2，带 eduID 和原值 scName/scStartDate/scEndFate/scProfess/scEdu），
 * 保存后以 RESULT_OK 返回 EditJiaoYuActivity。
 */
public class MyWorkResumeJiaoyuActivity extends BaseActivity {
	private EditText txt_JiaoyuSchool, txt_JiaoyuZhuanye;
	private TextView txt_JiaoyuStartDate, txt_JiaoyuEndDate;
	private Spinner spin_JiaoyuXueli;
	/**
	 * jlId is the résumé the entry belongs to; eduID is used only in edit mode.
	 */
	private int jlId, eduID, lookeJY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workjiaoyu_detail_layout);
		((TextView) findViewById(R.id.txt_title)).setText("教育背景");
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_JiaoyuSchool = (EditText) findViewById(R.id.txt_JiaoyuSchool);
		txt_JiaoyuZhuanye = (EditText) findViewById(R.id.txt_JiaoyuZhuanye);
		txt_JiaoyuStartDate = (TextView) findViewById(R.id.txt_JiaoyuStartDate);
		txt_JiaoyuEndDate = (TextView) findViewById(R.id.txt_JiaoyuEndDate);
		spin_JiaoyuXueli = (Spinner) findViewById(R.id.spin_JiaoyuXueli);
		// Degrees come from workxl.xml as code/name pairs; a null document leaves the spinner
		// empty.
		setSpinnerAdapter(spin_JiaoyuXueli, DomHelper.getDocuementFromAssets(this, "workxl.xml"));
		pickMonthOnClick(txt_JiaoyuStartDate);
		pickMonthOnClick(txt_JiaoyuEndDate);

		Bundle bundle = getIntent().getExtras();
		jlId = bundle.getInt("JLID");
		lookeJY = bundle.getInt("lookeJY");
		eduID = bundle.getInt("eduID");
		// Only edit mode fills the form; the end date arrives under the key "scEndFate".
		if (lookeJY == 2) {
			txt_JiaoyuSchool.setText(bundle.getString("scName"));
			txt_JiaoyuStartDate.setText(bundle.getString("scStartDate"));
			txt_JiaoyuEndDate.setText(bundle.getString("scEndFate"));
			txt_JiaoyuZhuanye.setText(bundle.getString("scProfess"));
			// scEdu is an int, so it is turned into text to match the item codes; the last
			// matching item ends up selected.
			String degree = String.valueOf(bundle.getInt("scEdu"));
			for (int i = 0; i < spin_JiaoyuXueli.getAdapter().getCount(); i++) {
				if (degree.equals(((Map<?, ?>) spin_JiaoyuXueli.getAdapter().getItem(i)).get("code"))) {
					spin_JiaoyuXueli.setSelection(i);
				}
			}
		}
		((Button) findViewById(R.id.btn_jiaoyuSave)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Each date field opens a picker that starts at today and keeps only the year and month.
	 */
	private void pickMonthOnClick(final TextView view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(MyWorkResumeJiaoyuActivity.this, 0, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, so picking March 2015 writes 2015年3月.
						view.setText(String.format("%d年%d月", year, monthOfYear + 1));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	private void save() {
		String school = txt_JiaoyuSchool.getText().toString().trim();
		String start = txt_JiaoyuStartDate.getText().toString().trim();
		String end = txt_JiaoyuEndDate.getText().toString().trim();
		String professional = txt_JiaoyuZhuanye.getText().toString().trim();
		// The degree code is read from the spinnerCode view inside the selected row, not from the
		// adapter's map.
		String degree = ((TextView) spin_JiaoyuXueli.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		// Only the first failing check is shown to the user.
		if (TextUtils.isEmpty(school)) {
			showMsg("学校名称不能为空");
		} else if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
			showMsg("入学和毕业时间不能为空");
		} else if (TextUtils.isEmpty(professional)) {
			showMsg("专业名称不能为空");
		} else if ("99".equals(degree)) {
			showMsg("请选择学历");
		} else if (NetState.isAvilable(this)) {
			final PerEduExperience edu = new PerEduExperience();
			edu.setResumId(jlId);
			// An add sends eduId 0 with saveorupdate 1; an edit sends the stored eduID with
			// saveorupdate 2.
			edu.setEduId(lookeJY == 2 ? eduID : 0);
			edu.setSchoolName(school);
			edu.setEntranceDate(start);
			edu.setGraduation(end);
			edu.setProfessional(professional);
			edu.setEduDegreeId(Integer.valueOf(degree));
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestPerResumeDTO request = new RequestPerResumeDTO();
					request.setSuserId(application.getUserId_2());
					request.setUserId(application.getUserId_2());
					request.setDeviceId(application.getDeviceId_2());
					request.setSaveorupdate(lookeJY == 2 ? 2 : 1);
					request.setPerEduExperience(edu);
					String result = requestByPost("http://app.server.example/yulu/saveEduexper.do", encoder(request));
					ResponsePerResumeDTO reply = TextUtils.isEmpty(result) ? null
							: decoder(result, ResponsePerResumeDTO.class);
					// 100 only for a non-empty reply that decodes with resultCode 1; anything else
					// gives -100.
					handler.sendEmptyMessage(reply != null && reply.getResultCode() == 1 ? 100 : -100);
				}
			}).start();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 100) {
			showMsg("保存成功！");
			// RESULT_OK is set only on success; on failure the page stays open so the user can
			// retry.
			setResult(RESULT_OK);
			finish();
		} else if (msg.what == -100) {
			showMsg("保存失败,请重试！");
		}
		dissmissProgress();
	}

	/**
	 * Uses the same //root/item to {code, name} mapping as the personal-info form.
	 */
	private void setSpinnerAdapter(Spinner spinner, Document doc) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		if (doc != null) {
			for (Object o : doc.selectNodes("//root/item")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("code", ((Element) o).attributeValue("code"));
				map.put("name", ((Element) o).attributeValue("name"));
				items.add(map);
			}
		}
		spinner.setAdapter(new MySpinnerAdapter(this, items));
	}
}
