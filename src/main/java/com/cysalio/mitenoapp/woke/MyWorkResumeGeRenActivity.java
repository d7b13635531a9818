/*
 * Edits the personal-info part of a résumé. onCreate fills the shared form from the "geren" extra
 * and hides the job-intention fields, and four spinners list code/name pairs read from asset XML
 * files. Saving checks the name, the ID number and the phone in that order, builds a
 * PersonalResume and posts it from a background thread. That thread only sends 100 or -100 to the
 * handler, and handleMessage shows the outcome, returning result 201 on success. The two region
 * dialogs write their choice straight into the native-place and home-address fields.
 */
package com.cysalio.mitenoapp.woke;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestPerResumeDTO;
import com.cysalio.mitenoapp.dto.ResponsePerResumeDTO;
import com.cysalio.mitenoapp.entity.PersonalResume;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.IDCardValidate;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;
import com.cysalio.mitenoapp.wordadd.LocationSelectorDialogBuilder;
import com.cysalio.mitenoapp.wordadd.LocationSelectorDialogBuilder2;

import org.dom4j.Element;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的简历-个人信息的修改：由 LookWorkMyResumeActivity 带着 "geren"（整份简历）打开，
 * 用创建简历的同一张表单，保存（updatePresume.do）后以 201 返回。
 */
public class MyWorkResumeGeRenActivity extends BaseActivity implements
		LocationSelectorDialogBuilder.OnSaveLocationLister,
		LocationSelectorDialogBuilder2.OnSaveLocationLister2 {
	private EditText txt_WorkName, txt_WorkCardNum, txt_WorkCardID;
	private TextView txt_WorkResiding, txt_WorkLiving;
	/**
	 * Spinners for sex, ethnicity, degree and the isTattoo value (txt_Workwybd); every item is a
	 * Map with "code" and "name" keys.
	 */
	private Spinner txt_WorkSex, spin_WorkNational, spin_WorkSchoolType, txt_Workwybd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workresume_detail_layout);
		((TextView) findViewById(R.id.txt_title)).setText("个人信息");
		findViewById(R.id.img_back).setOnClickListener(listener);
		findViewById(R.id.btn_ResumeSave).setOnClickListener(listener);
		findViewById(R.id.lin_Residing).setOnClickListener(listener);
		findViewById(R.id.lin_WorkLiving).setOnClickListener(listener);
		// 求职意向另有一页（MyWorkResumeQiuZhiActivity）
		findViewById(R.id.spin_Workgzzt).setVisibility(View.GONE);
		findViewById(R.id.spin_Workgzlx).setVisibility(View.GONE);
		findViewById(R.id.lin_Workgzdd).setVisibility(View.GONE);
		txt_WorkName = (EditText) findViewById(R.id.txt_WorkName);
		txt_WorkCardNum = (EditText) findViewById(R.id.txt_WorkCardNum);
		txt_WorkCardID = (EditText) findViewById(R.id.txt_WorkCardID);
		txt_WorkResiding = (TextView) findViewById(R.id.txt_WorkResiding);
		txt_WorkLiving = (TextView) findViewById(R.id.txt_WorkLiving);
		// Each spinner must be built before the select() calls below, which search its adapter.
		txt_WorkSex = spinner(R.id.txt_WorkSex, "sex.xml");
		spin_WorkNational = spinner(R.id.spin_WorkNational, "workmin.xml");
		spin_WorkSchoolType = spinner(R.id.spin_WorkSchoolType, "workxl.xml");
		txt_Workwybd = spinner(R.id.txt_Workwybd, "youandwu.xml");

		// The extra must be a ResponsePerResumeDTO; its perres part supplies the current values.
		PersonalResume geren = ((ResponsePerResumeDTO) getIntent().getExtras().getSerializable("geren")).getPerres();
		txt_WorkName.setText(geren.getUserName());
		txt_WorkCardNum.setText(geren.getPhoneNum());
		txt_WorkCardID.setText(geren.getIdkey());
		txt_WorkResiding.setText(geren.getNativePlace());
		txt_WorkLiving.setText(geren.getHomeAddress());
		// The sex spinner is matched on code: sex 1 selects the item coded "男", 2 the one coded
		// "女", and any other value the one coded "99".
		select(txt_WorkSex, "code", geren.getSex() == 1 ? "男" : geren.getSex() == 2 ? "女" : "99");
		// Ethnicity is matched by name; degree and the tattoo flag are matched by their number as
		// text, so degreeId 4 selects code "4".
		select(spin_WorkNational, "name", geren.getNationalName());
		select(spin_WorkSchoolType, "code", String.valueOf(geren.getDegreeId()));
		select(txt_Workwybd, "code", String.valueOf(geren.getIsTattoo()));
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			// The native-place dialog answers through onSaveLocation and the home-address dialog
			// through onSaveLocation2, so each one fills its own field.
			case R.id.lin_Residing:
				LocationSelectorDialogBuilder residing = LocationSelectorDialogBuilder.getInstance(MyWorkResumeGeRenActivity.this);
				residing.setOnSaveLocationLister(MyWorkResumeGeRenActivity.this);
				residing.show();
				break;
			case R.id.lin_WorkLiving:
				LocationSelectorDialogBuilder2 living = LocationSelectorDialogBuilder2.getInstance(MyWorkResumeGeRenActivity.this);
				living.setOnSaveLocationLister2(MyWorkResumeGeRenActivity.this);
				living.show();
				break;
			case R.id.btn_ResumeSave:
				try {
					save();
				} catch (ParseException e) {
					showMsg("身份证号有误");
				}
				break;
			}
		}
	};

	private void save() throws ParseException {
		String name = txt_WorkName.getText().toString().trim();
		String idkey = txt_WorkCardID.getText().toString().trim();
		String phone = txt_WorkCardNum.getText().toString().trim();
		// Checks run in order and only the first failure is shown; if the network check fails,
		// nothing is sent.
		if (TextUtils.isEmpty(name)) {
			showMsg("姓名不能为空");
		} else if (!"success".equals(IDCardValidate.IDCardValidate(idkey))) {
			showMsg("身份证号有误");
		} else if (!SmsUtils.isMobileNO(phone)) {
			showMsg("手机号有误请验证!");
		} else if (NetState.isAvilable(this)) {
			final PersonalResume resume = new PersonalResume();
			resume.setUserName(name);
			resume.setIdkey(idkey);
			// The birthday comes from characters 6–13 of the ID number: if they are 19900215, it
			// becomes 1990年02月15日. This relies on the number having passed the check above.
			resume.setBirthday(idkey.substring(6, 10) + "年" + idkey.substring(10, 12) + "月" + idkey.substring(12, 14) + "日");
			resume.setPhoneNum(phone);
			resume.setNativePlace(txt_WorkResiding.getText().toString().trim());
			resume.setHomeAddress(txt_WorkLiving.getText().toString().trim());
			// Reverses the mapping used in onCreate: code 男 saves 1, 女 saves 2, and any other code
			// saves 0.
			resume.setSex("男".equals(selected(txt_WorkSex, "code")) ? 1 : "女".equals(selected(txt_WorkSex, "code")) ? 2 : 0);
			resume.setNationalName(selected(spin_WorkNational, "name"));
			resume.setDegreeId(Integer.valueOf(selected(spin_WorkSchoolType, "code")));
			resume.setIsTattoo(Integer.valueOf(selected(txt_Workwybd, "code")));
			// The form is read above on the UI thread; only the network call runs here, and it
			// reports back only through handler messages.
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestPerResumeDTO request = new RequestPerResumeDTO();
					// Both suserId and userId are filled from getUserId_2().
					request.setSuserId(application.getUserId_2());
					request.setUserId(application.getUserId_2());
					request.setDeviceId(application.getDeviceId_2());
					request.setPersonalResume(resume);
					String result = requestByPost("http://app.example/yulu/updatePresume.do", encoder(request));
					ResponsePerResumeDTO reply = TextUtils.isEmpty(result) ? null
							: decoder(result, ResponsePerResumeDTO.class);
					// 100 only when the reply decodes to resultCode 1; an empty reply, a null
					// decode or any other code gives -100.
					handler.sendEmptyMessage(reply != null && reply.getResultCode() == 1 ? 100 : -100);
				}
			}).start();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 201 is the result code the opening page receives on success; on failure the page stays
		// open so the user can retry.
		if (msg.what == 100) {
			showMsg("保存成功！");
			setResult(201, new Intent());
			finish();
		} else if (msg.what == -100) {
			showMsg("保存失败,请重试！");
		}
		dissmissProgress();
	}

	@Override
	public void onSaveLocation(String location, String locationId, String locationName) {
		// Only the display text is kept; the region code and name are dropped.
		txt_WorkResiding.setText(location);
	}

	@Override
	public void onSaveLocation2(String location, String locationId, String locationName) {
		txt_WorkLiving.setText(location);
	}

	/**
	 * Maps every //root/item element of the asset to a {code, name} map; when the document is
	 * null, the spinner is left empty.
	 */
	private Spinner spinner(int id, String asset) {
		Spinner spinner = (Spinner) findViewById(id);
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		org.dom4j.Document doc = DomHelper.getDocuementFromAssets(this, asset);
		if (doc != null) {
			for (Object o : doc.selectNodes("//root/item")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("code", ((Element) o).attributeValue("code"));
				map.put("name", ((Element) o).attributeValue("name"));
				items.add(map);
			}
		}
		spinner.setAdapter(new MySpinnerAdapter(this, items));
		return spinner;
	}

	/**
	 * The loop does not stop at the first match, so the last matching item wins; with no match or
	 * a null value, the selection stays unchanged.
	 */
	private void select(Spinner spinner, String key, String value) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (value != null && value.equals(((Map<?, ?>) spinner.getAdapter().getItem(i)).get(key))) {
				spinner.setSelection(i);
			}
		}
	}

	/**
	 * Reads the key from the selected item's map, which has the same shape that spinner() builds.
	 */
	private String selected(Spinner spinner, String key) {
		return (String) ((Map<?, ?>) spinner.getSelectedItem()).get(key);
	}
}
