/*
 * Shows one applicant's aid application as a read-only detail form. The applicant comes from the
 * "mrform_funds" intent extra. onCreate binds the views and disables several of them. It then
 * fills four spinners from XML assets through setSpinnerAdapter, and only after that calls
 * setViewValue. setViewValue copies the applicant's fields into the views and picks each spinner
 * entry by matching codes through getPosition, so the adapters must exist before it runs. The back
 * image closes the screen, and onResume/onPause report the session to MobclickAgent.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.entity.ApplicationPerson;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 雨露资金-管理者-上报资金&雨露计划-详情-界面
 *
 */
public class ManagersRainFormActivity extends BaseActivity {
	private TextView txt_title;
	private ImageView img_back;
	private TextView txt_studentName;
	private TextView txt_studentCardID;
	private Spinner txt_studentSex;
	private Spinner txt_national;
	// 银行名称
	private EditText edit_bankName;
	private Spinner txt_relationship;

	private EditText txt_hostName;
	private EditText txt_hostCardID;
	private EditText txt_yuLuCardNum;

	// 卡号
	private EditText txt_bankNum;
	// 银行户名
	private EditText txt_bankAccountName;
	private EditText txt_address;
	// 对比结果
	private EditText txt_contrastResult;

	// 学校名称
	private EditText txt_school;
	private EditText txt_professional;
	private Spinner txt_schoolType;
	private EditText txt_schoolLife;
	private EditText txt_schoolDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The soft keyboard stays hidden on open; the form is view-only once setViewValue
		// finishes.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.rain_detail_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(" 雨露申请");
		img_back = (ImageView) findViewById(R.id.img_back);

		txt_studentName = (TextView) findViewById(R.id.txt_studentName);// 学员姓名
		txt_studentCardID = (TextView) findViewById(R.id.txt_studentCardID);// 学员身份证号
		txt_studentSex = (Spinner) findViewById(R.id.txt_studentSex);// 学员性别
		txt_national = (Spinner) findViewById(R.id.txt_national);// 民族
		edit_bankName = (EditText) findViewById(R.id.EditText_rm_bankName);// 银行名称
		edit_bankName.setEnabled(false);
		txt_relationship = (Spinner) findViewById(R.id.txt_relationship);// 户主关系

		txt_hostName = (EditText) findViewById(R.id.txt_hostName);// 户主姓名
		txt_hostCardID = (EditText) findViewById(R.id.txt_hostCardID);
		txt_yuLuCardNum = (EditText) findViewById(R.id.txt_yuLuCardNum);// 雨露卡预留手机号

		txt_bankNum = (EditText) findViewById(R.id.txt_bankNum);// 卡号
		txt_bankNum.setEnabled(false);
		txt_bankAccountName = (EditText) findViewById(R.id.txt_bankAccountName);// 银行户名
		txt_bankAccountName.setEnabled(false);
		txt_address = (EditText) findViewById(R.id.txt_address);// 家庭地址
		txt_contrastResult = (EditText) findViewById(R.id.txt_contrastResult);// 通过学校对比结果

		txt_school = (EditText) findViewById(R.id.txt_school);// 学校名称
		txt_school.setEnabled(false);
		txt_professional = (EditText) findViewById(R.id.txt_professional);// 专业班级及年级
		txt_professional.setEnabled(false);
		txt_schoolType = (Spinner) findViewById(R.id.txt_schoolType);// 学校办学类型
		txt_schoolType.setEnabled(false);
		txt_schoolLife = (EditText) findViewById(R.id.txt_schoolLife);// 学制几年
		txt_schoolLife.setEnabled(false);
		txt_schoolDate = (EditText) findViewById(R.id.txt_schoolDate);// 入学时间
		txt_schoolDate.setEnabled(false);

		img_back.setOnClickListener(listener);
		// 添加适配器
		setSpinnerAdapter(txt_national, "code", "name", DomHelper.getDocuementFromAssets(this, "national.xml"));
		setSpinnerAdapter(txt_relationship, "code", "name", DomHelper.getDocuementFromAssets(this, "hzgx.xml"));
		setSpinnerAdapter(txt_schoolType, "code", "name", DomHelper.getDocuementFromAssets(this, "nature.xml"));
		setSpinnerAdapter(txt_studentSex, "code", "name", DomHelper.getDocuementFromAssets(this, "sex.xml"));

		// 获得从上个界面传递过来的对象,并将其属性显示在界面上
		ApplicationPerson userForm = (ApplicationPerson) getIntent().getExtras().getSerializable("mrform_funds");

		setViewValue(userForm);
	}

	/**
	 * 将对象中的属性显示在界面上,并设置可编辑false,并将其对应的值的id显示到对应的下拉列表中
	 *
	 * @param applyForm
	 */
	private void setViewValue(ApplicationPerson applyForm) {
		if (applyForm == null) {
			return;
		}
		// 初始化界面
		txt_studentName.setText(applyForm.getStudentName());
		txt_studentCardID.setText(applyForm.getStudentCardID());
		txt_hostCardID.setText(applyForm.getHostCardID());
		txt_hostName.setText(applyForm.getHostName());
		txt_yuLuCardNum.setText(applyForm.getStudentTel());// 雨露卡手机号
		if (applyForm.getBankName().toString().trim().equals("99")) {
			edit_bankName.setText("农村信用社");
		} else {
			edit_bankName.setText("农村信用社");
		}
		txt_bankNum.setText(applyForm.getBankNum());// 银行卡号
		txt_bankAccountName.setText(applyForm.getBankAccountName());
		// The parts are joined with no separator, so province "A", city "B", county "C", town "D"
		// and village "E" give "ABCDE". The first four are dereferenced with toString, so they
		// must be non-null.
		String address = applyForm.getProvince().toString() + applyForm.getCity().toString()
				+ applyForm.getCounty().toString() + applyForm.getTown().toString() + applyForm.getVillage();
		txt_address.setText(address);// 家庭地址

		// Sex is matched as the raw string. When no code matches, getPosition returns 0 and the
		// first entry is shown.
		txt_studentSex.setSelection(getPosition(txt_studentSex, applyForm.getStudentSex(), true));
		// An empty or null national code defaults to 99. Otherwise it is parsed and turned back
		// into text, so "07" becomes "7" before matching the spinner codes. A non-numeric value
		// throws NumberFormatException.
		int minzu = 99;
		if (!"".equals(applyForm.getNational()) && applyForm.getNational() != null) {
			minzu = Integer.parseInt(applyForm.getNational());
		}
		txt_national.setSelection(getPosition(txt_national, "" + minzu, true));
		// Same default-and-normalise steps as the national code, applied to the household
		// relationship code.
		int guaxi = 99;
		if (!"".equals(applyForm.getRelationship()) && applyForm.getRelationship() != null) {
			guaxi = Integer.parseInt(applyForm.getRelationship());
		}
		txt_relationship.setSelection(getPosition(txt_relationship, "" + guaxi, true));
		txt_school.setText(applyForm.getSchool());
		txt_professional.setText(applyForm.getProfessional());
		txt_schoolLife.setText(applyForm.getSchoolLife());
		// School type is matched as the raw string, with no parsing.
		txt_schoolType.setSelection(getPosition(txt_schoolType,
				applyForm.getSchoolType(),
				true));
		txt_schoolDate.setText(applyForm.getAdmissionTime());

		// The remaining fields become read-only only after their values are set.
		txt_address.setEnabled(false);

		txt_studentCardID.setEnabled(false);
		txt_hostName.setEnabled(false);
		txt_hostCardID.setEnabled(false);
		txt_yuLuCardNum.setEnabled(false);
		txt_contrastResult.setEnabled(false);
		txt_studentSex.setEnabled(false);
		txt_national.setEnabled(false);
		txt_relationship.setEnabled(false);
		txt_studentName.setEnabled(false);

		// 对比学校对比结果
		String fonterast = applyForm.getContrastResult();
		if ("2".equals(fonterast)) {
			txt_contrastResult.setText("学员在档");
		} else if ("1".equals(fonterast)) {
			txt_contrastResult.setText("户主在档");
		} else {
			txt_contrastResult.setText("双不在档");
		}
	}

	/**
	 * 获得下拉列表值对应的位置
	 *
	 * @param spinner
	 * @param value
	 * @param isCode
	 * @return
	 */
	private int getPosition(Spinner spinner, String value, boolean isCode) {
		// Scans the adapter items, which setSpinnerAdapter built as maps with "code" and "name"
		// keys; isCode picks the key to compare. With codes ["1","2"] and value "2" it returns 1.
		// With value null or "9" it returns 0.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			HashMap<String, String> map = (HashMap<String, String>) spinner.getAdapter().getItem(i);
			String v;
			if (isCode) {
				v = map.get("code");
			} else {
				v = map.get("name");
			}
			if (value != null && value.equals(v)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Reads every root/item element, taking the attributes named by codeName and nameName, but
	 * always stores them under "code" and "name" so getPosition can find them. A null or
	 * non-Spinner view is skipped with no adapter. A null document still sets an empty adapter.
	 */
	protected void setSpinnerAdapter(View view, String codeName, String nameName, org.dom4j.Document dataDom) {
		if (view == null || !(view instanceof Spinner)) {
			return;
		}

		Spinner spinner = (Spinner) view;
		spinner.setPadding(0, 0, 0, 0);

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (dataDom != null) {
			// 选择节点
			List<?> nodes = dataDom.selectNodes("//root/item");
			if (nodes != null) {
				for (Object obj : nodes) {
					org.dom4j.Element el = (org.dom4j.Element) obj;

					String code = el.attributeValue(codeName);

					String name = el.attributeValue(nameName);

					Map<String, String> map = new HashMap<String, String>();
					map.put("code", code);
					map.put("name", name);
					list.add(map);
				}
			}
		}
		MySpinnerAdapter adapter = new MySpinnerAdapter(this, list);
		spinner.setAdapter(adapter);
	}

	/**
	 * 标题栏返回事件响应
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session; onPause below ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
