/*
 * Read-only detail screen for one ApplicationPerson, passed under "mrform_funds". onCreate binds
 * the views and disables the school and bank fields. It then fills four spinners from XML assets
 * through setSpinnerAdapter, and only after that calls setViewValue. setViewValue copies the
 * record into the views and selects spinner items by code through setSpinnerIteamSelected, which
 * scans each spinner's adapter. Because that scan reads the adapter, the adapters must exist
 * before setViewValue runs. setViewValue finally disables the remaining inputs, so nothing on the
 * screen can be edited.
 */
package com.cysalio.mitenoapp.declare.money.moneymanagers;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.ApplicationPerson;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * @description 查看页面
 */
public class ManagersRainFormActivity extends BaseActivity {

	private TextView txt_title;
	private ImageView img_back;
	private TextView txt_studentName;
	private TextView txt_studentCardID;
	// 学生资料
	private Spinner txt_studentSex;
	private Spinner txt_national;
	// 奖学金申请
	private EditText edit_bankName;
	private EditText txt_bankNum;
	private EditText txt_bankAccountName;
	private EditText txt_address;
	private Spinner txt_relationship;
	private EditText txt_hostName;
	private EditText txt_hostCardID;
	private EditText txt_yuLuCardNum;

	// 学校情况
	private EditText txt_school;
	private EditText txt_professional;
	private EditText txt_schoolLife;
	private Spinner txt_schoolType;
	private TextView txt_schoolDate;
	private EditText txt_contrastResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden, since every input ends up disabled and the screen is
		// only for viewing.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软键盘被隐藏
		this.setContentView(R.layout.rain_detail_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(" 雨露申请");
		img_back = (ImageView) findViewById(R.id.img_back);

		// student
		txt_studentName = (TextView) findViewById(R.id.txt_studentName);
		txt_studentCardID = (TextView) findViewById(R.id.txt_studentCardID);
		txt_studentSex = (Spinner) findViewById(R.id.txt_studentSex);
		txt_national = (Spinner) findViewById(R.id.txt_national);
		// jxj
		edit_bankName = (EditText) findViewById(R.id.EditText_rm_bankName);
		edit_bankName.setEnabled(false);
		txt_relationship = (Spinner) findViewById(R.id.txt_relationship);
		txt_hostName = (EditText) findViewById(R.id.txt_hostName);
		txt_hostCardID = (EditText) findViewById(R.id.txt_hostCardID);
		txt_yuLuCardNum = (EditText) findViewById(R.id.txt_yuLuCardNum);
		txt_bankNum = (EditText) findViewById(R.id.txt_bankNum);
		txt_bankNum.setEnabled(false);
		txt_bankAccountName = (EditText) findViewById(R.id.txt_bankAccountName);
		txt_bankAccountName.setEnabled(false);
		txt_address = (EditText) findViewById(R.id.txt_address);
		txt_contrastResult = (EditText) findViewById(R.id.txt_contrastResult);
		// 学校
		txt_school = (EditText) findViewById(R.id.txt_school);
		txt_school.setEnabled(false);
		txt_professional = (EditText) findViewById(R.id.txt_professional);
		txt_professional.setEnabled(false);
		txt_schoolType = (Spinner) findViewById(R.id.txt_schoolType);
		txt_schoolType.setEnabled(false);
		txt_schoolLife = (EditText) findViewById(R.id.txt_schoolLife);
		txt_schoolLife.setEnabled(false);
		txt_schoolDate = (TextView) findViewById(R.id.txt_schoolDate);
		txt_schoolDate.setEnabled(false);

		// The shared listener acts only on img_back. Clicks from any other id fall to its default
		// branch and are ignored.
		img_back.setOnClickListener(listener);
		// spinner
		this.setSpinnerAdapter(txt_national, "code", "name", DomHelper.getDocuementFromAssets(this, "national.xml"));
		this.setSpinnerAdapter(txt_relationship, "code", "name", DomHelper.getDocuementFromAssets(this, "hzgx.xml"));
		this.setSpinnerAdapter(txt_schoolType, "code", "name", DomHelper.getDocuementFromAssets(this, "nature.xml"));
		this.setSpinnerAdapter(txt_studentSex, "code", "name", DomHelper.getDocuementFromAssets(this, "sex.xml"));
		// A null record leaves every view unfilled and still editable, because the disabling
		// happens inside setViewValue.
		setViewValue((ApplicationPerson) this.getIntent().getExtras().getSerializable("mrform_funds"));
	}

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

	/***
	 * 查看页面数据展示
	 * 
	 * @param rmf
	 */
	private void setViewValue(ApplicationPerson rmf) {
		if (rmf == null) {
			return;
		}
		// student
		txt_studentName.setText(rmf.getStudentName());
		txt_studentCardID.setText(rmf.getStudentCardID());

		txt_hostCardID.setText(rmf.getHostCardID());
		txt_hostName.setText(rmf.getHostName());
		txt_yuLuCardNum.setText(rmf.getStudentTel());

		// getBankName must not be null, since toString() is called on it.
		if (rmf.getBankName().toString().trim().equals("99")) {
			edit_bankName.setText("农村信用社");
		} else {
			edit_bankName.setText("农村信用社");
		}
		txt_bankNum.setText(rmf.getBankNum());
		txt_bankAccountName.setText(rmf.getBankAccountName());

		StringBuffer sb1 = new StringBuffer();
		// Joins the address parts with no separator. Province, city, county and town must be
		// non-null because toString() is called on each. A null village is appended as the text
		// "null" by StringBuffer.
		sb1.append(rmf.getProvince().toString()).append(rmf.getCity().toString()).append(rmf.getCounty().toString()).append(rmf.getTown().toString())
				.append(rmf.getVillage());

		txt_address.setText(sb1.toString());

		this.setSpinnerIteamSelected(txt_studentSex, rmf.getStudentSex(), true);
		// A blank or null nationality code is mapped to 99 before the lookup. Otherwise parseInt
		// normalizes the code, so "01" becomes 1 and is matched against "1". A non-numeric value
		// throws NumberFormatException.
		int res = 0;
		if (("").equals(rmf.getNational()) || (rmf.getNational() == null)) {
			res = 99;
		} else {
			res = Integer.parseInt(rmf.getNational());
		}
		this.setSpinnerIteamSelected(txt_national, res + "", true);

		// res is reused for the relationship code, with the same blank-to-99 and parseInt rules.
		if (("").equals(rmf.getRelationship()) || (rmf.getRelationship() == null)) {
			res = 99;
		} else {
			res = Integer.parseInt(rmf.getRelationship());
		}
		this.setSpinnerIteamSelected(txt_relationship, res + "", true);

		// 学校信息
		txt_school.setText(rmf.getSchool());
		txt_professional.setText(rmf.getProfessional());
		txt_schoolLife.setText(rmf.getSchoolLife());
		// School type is matched exactly as stored, without the parseInt step applied to
		// nationality and relationship.
		this.setSpinnerIteamSelected(txt_schoolType, rmf.getSchoolType(), true);
		txt_schoolDate.setText(rmf.getAdmissionTime());

		// Disabling these after filling makes the whole form read-only; the school and bank fields
		// were already disabled in onCreate.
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
		// 智能核对结果显示
		String contrastResultTemp = rmf.getContrastResult();

		// Maps the check-result code to a label. "2" and "1" each have their own text, and null or
		// any other value falls through to the last label.
		if ("2".equals(contrastResultTemp)) {
			txt_contrastResult.setText("学员在档");
		} else if ("1".equals(contrastResultTemp)) {
			txt_contrastResult.setText("户主在档");
		} else {
			txt_contrastResult.setText("双不在档");
		}

	}

	/***
	 * 设置Spiner 默认选择项
	 * 
	 * @param sp
	 * @param val
	 * @param isCode
	 */
	private void setSpinnerIteamSelected(Spinner sp, String val, boolean isCode) {
		// Scans the adapter linearly. Each item must be a HashMap with "code" and "name" keys, as
		// setSpinnerAdapter builds them, and isCode picks which key to compare against val.
		int cnt = 0, count = sp.getAdapter().getCount();
		while (cnt < count) {
			HashMap<String, String> map = (HashMap<String, String>) sp.getAdapter().getItem(cnt);
			String code = isCode ? map.get("code") : map.get("name");
			// A null val never matches, so the loop runs to the end and the fallback below
			// applies.
			if (null != val && val.equals(code)) {
				sp.setSelection(cnt);
				break;
			}
			cnt++;
		}
		// cnt reaches count only when no item matched. For example, val "7" against codes
		// "1","2","3" leaves cnt at 3 and selects position 0. An empty adapter also ends here.
		if (cnt == count) {
			sp.setSelection(0);// 未找到时选第一项
		}
	}

	/**
	 * Builds a spinner's items from every root/item element of the document. It reads the
	 * codeFieldName and nameFieldName attributes into maps stored under "code" and "name". A null
	 * or non-Spinner view is ignored. A null document, or one with no items, produces an empty
	 * adapter. A missing attribute stores null under its key.
	 */
	protected void setSpinnerAdapter(View v, String codeFieldName, String nameFieldName, Document docu) {
		if (null != v && v instanceof Spinner) {
			Spinner spinner = (Spinner) v;
			spinner.setPadding(0, 0, 0, 0);
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			if (null != docu) {
				// selectNodes returns untyped nodes, and the double cast treats them as Elements,
				// so the path must match only elements.
				List<Element> list = (List<Element>) (List<?>) docu.selectNodes("//root/item");
				if (null != list && !list.isEmpty()) {
					Map<String, String> item = null;
					String code = null;
					String name = null;
					for (Element element : list) {
						code = element.attributeValue(codeFieldName);
						name = element.attributeValue(nameFieldName);
						item = new HashMap<String, String>();
						item.put("code", code);
						item.put("name", name);
						data.add(item);
					}
				}
			}
			// A new adapter is set on every call, so calling this again replaces the previous
			// items rather than adding to them.
			spinner.setAdapter(new MySpinnerAdapter(this, data));
		}
	}

}
