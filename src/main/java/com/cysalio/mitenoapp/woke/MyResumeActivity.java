/*
 * Runs the screen where a job seeker creates a resume. It prefills name, phone and ID number from
 * `application`, fills six spinners from XML assets, and lets three location dialogs write into
 * text fields. On save, `Isnull` checks every field in a fixed order; `ResumeSave` then reads the
 * same views again, builds a `PersonalResume` and posts it on a worker thread. That thread reports
 * back through message 100 or -100 to `handleMessage` on the UI thread. `auditState` records a
 * successful save and decides whether Back closes the screen directly or first shows a dialog
 * urging the user to stay.
 */
package com.cysalio.mitenoapp.woke;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cysalio.mitenoapp.wordadd.LocationSelectorDialogBuilder3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 创建简历
 */
public class MyResumeActivity extends BaseActivity implements
		LocationSelectorDialogBuilder.OnSaveLocationLister,
		LocationSelectorDialogBuilder2.OnSaveLocationLister2,
		LocationSelectorDialogBuilder3.OnSaveLocationLister3 {
	private ImageView img_back;
	private TextView text_title;
	private EditText txt_WorkName, txt_WorkCardNum, txt_WorkCardID;
	private TextView txt_WorkDateBirth;
	/**
	 * `txt_WorkSex` and `txt_Workwybd` are Spinners despite their prefix, and they are read
	 * through the selected row's spinnerCode view, just like the other four.
	 */
	private Spinner spin_WorkNational, spin_WorkSchoolType, spin_Workgzlx,
			spin_Workgzzt, txt_WorkSex, txt_Workwybd;
	/**
	 * Each LinearLayout row opens a location dialog, and that dialog's callback writes into the
	 * matching TextView below. Those TextViews are what gets validated and sent.
	 */
	private LinearLayout lin_Residing, lin_WorkLiving, lin_Workgzdd;
	private TextView txt_WorkResiding, txt_WorkLiving, txt_Workgzdd;
	private Button btn_ResumeSave;
	/**
	 * The three dialog builders are created on the first tap of their row and then reused, so any
	 * state inside a builder carries over between taps.
	 */
	private LocationSelectorDialogBuilder locationBuilder;
	private LocationSelectorDialogBuilder2 locationBuilder2;
	private LocationSelectorDialogBuilder3 locationBuilder3;
	/**
	 * Year, month and day are cut from the ID number; they are only used to build the birth date
	 * text.
	 */
	private String WorkDateBirthNia, WorkDateBirthYue, WorkDateBirthRi;
	/**
	 * Starts at the int default of 0, so Back shows the stay dialog until a save succeeds; only
	 * `handleMessage` changes it.
	 */
	private int auditState;// 0表示创建失败，1--成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workresume_detail_layout);
		initModule();

	}

	private void initModule() {
		img_back = (ImageView) findViewById(R.id.img_back);
		text_title = (TextView) findViewById(R.id.txt_title);
		text_title.setText("创建简历");
		img_back.setOnClickListener(listener);
		txt_WorkName = (EditText) findViewById(R.id.txt_WorkName);
		txt_WorkCardNum = (EditText) findViewById(R.id.txt_WorkCardNum);

		// Name, phone and ID come from `application`, so the user only has to edit them if they
		// differ.
		txt_WorkName.setText(application.getUserName());
		txt_WorkCardNum.setText(application.getLoginName());

		txt_WorkDateBirth = (TextView) findViewById(R.id.txt_WorkDateBirth);

		txt_WorkCardID = (EditText) findViewById(R.id.txt_WorkCardID);
		txt_WorkCardID.setText(application.getIdkey());

		// Requires a stored ID key of at least 14 characters. For example, if characters 6 to 13
		// are "19900101", the text becomes "1990年01月01日".
		if (!TextUtils.isEmpty(application.getIdkey())) {
			WorkDateBirthNia = application.getIdkey().substring(6, 10);
			WorkDateBirthYue = application.getIdkey().substring(10, 12);
			WorkDateBirthRi = application.getIdkey().substring(12, 14);
			txt_WorkDateBirth.setText(WorkDateBirthNia + "年"
					+ WorkDateBirthYue + "月" + WorkDateBirthRi + "日");
		}

		spin_WorkNational = (Spinner) findViewById(R.id.spin_WorkNational);
		spin_WorkSchoolType = (Spinner) findViewById(R.id.spin_WorkSchoolType);
		spin_Workgzlx = (Spinner) findViewById(R.id.spin_Workgzlx);
		spin_Workgzzt = (Spinner) findViewById(R.id.spin_Workgzzt);
		txt_WorkSex = (Spinner) findViewById(R.id.txt_WorkSex);
		txt_Workwybd = (Spinner) findViewById(R.id.txt_Workwybd);
		lin_Residing = (LinearLayout) findViewById(R.id.lin_Residing);
		lin_WorkLiving = (LinearLayout) findViewById(R.id.lin_WorkLiving);
		lin_Workgzdd = (LinearLayout) findViewById(R.id.lin_Workgzdd);
		txt_WorkResiding = (TextView) findViewById(R.id.txt_WorkResiding);

		txt_WorkLiving = (TextView) findViewById(R.id.txt_WorkLiving);
		txt_Workgzdd = (TextView) findViewById(R.id.txt_Workgzdd);
		btn_ResumeSave = (Button) findViewById(R.id.btn_ResumeSave);
		btn_ResumeSave.setOnClickListener(listener);

		lin_Residing.setOnClickListener(listener);
		lin_WorkLiving.setOnClickListener(listener);
		lin_Workgzdd.setOnClickListener(listener);

		// Every spinner gets the "code" and "name" attributes of each item in its asset file, kept
		// in file order.
		setSpinnerAdapter(spin_WorkNational, "code", "name",
				DomHelper.getDocuementFromAssets(this, "workmin.xml"));
		setSpinnerAdapter(spin_WorkSchoolType, "code", "name",
				DomHelper.getDocuementFromAssets(this, "workxl.xml"));
		setSpinnerAdapter(spin_Workgzlx, "code", "name",
				DomHelper.getDocuementFromAssets(this, "workgqwgzlx.xml"));
		setSpinnerAdapter(spin_Workgzzt, "code", "name",
				DomHelper.getDocuementFromAssets(this, "workgzzt.xml"));
		setSpinnerAdapter(txt_WorkSex, "code", "name",
				DomHelper.getDocuementFromAssets(this, "sex.xml"));
		setSpinnerAdapter(txt_Workwybd, "code", "name",
				DomHelper.getDocuementFromAssets(this, "youandwu.xml"));

		// The watcher is added after the ID was set, so the prefill above never triggers it; that
		// is why the birth date is derived separately just before.
		txt_WorkCardID.addTextChangedListener(watcher);

	}

	// 创建简历-------------------------
	private void ResumeSave() {
		// Returns without sending anything when there is no network; the form stays as it is.
		if (!NetState.isAvilable(this)) {
			return;
		}
		// Values are read from the views again rather than passed on from `Isnull`, so this relies
		// on nothing changing between the two calls in the same click.
		final String Workname = txt_WorkName.getText().toString().trim();
		final String WorkSex = ((TextView) txt_WorkSex.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		// Nation is sent as the displayed name (spinnerName), while the other spinners send their
		// codes.
		final String WorkNationalMm = ((TextView) spin_WorkNational
				.getSelectedView().findViewById(R.id.spinnerName)).getText()
				.toString();
		final String WorkSchoolType = ((TextView) spin_WorkSchoolType
				.getSelectedView().findViewById(R.id.spinnerCode)).getText()
				.toString();
		final String Workwybd = ((TextView) txt_Workwybd.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		final String Workzjhm = txt_WorkCardID.getText().toString().trim();
		final String WorkDateBirth = txt_WorkDateBirth.getText().toString()
				.trim();
		final String WorkCardNumber = txt_WorkCardNum.getText().toString()
				.trim();
		final String WorkResiding = txt_WorkResiding.getText().toString()
				.trim();
		final String WorkLiving = txt_WorkLiving.getText().toString().trim();
		final String Workgzzt = ((TextView) spin_Workgzzt.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		final String Workgzlx = ((TextView) spin_Workgzlx.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		final String Workjobdd = (txt_Workgzdd.getText().toString().trim());

		final PersonalResume resume = new PersonalResume();
		resume.setUserName(Workname);

		// Maps the sex spinner's code to 1 or 2; any other code leaves sex unset on the resume.
		if ("男".equals(WorkSex))
			resume.setSex(1);
		else if ("女".equals(WorkSex))
			resume.setSex(2);

		resume.setNationalName(WorkNationalMm);
		// `Integer.valueOf` throws `NumberFormatException` on a non-numeric code; this propagates
		// to the catch in `onClick`, so no request is sent.
		resume.setDegreeId(Integer.valueOf(WorkSchoolType));
		resume.setIsTattoo(Integer.valueOf(Workwybd));
		resume.setIdkey(Workzjhm);

		// The birthday is sent in the displayed 年/月/日 form, or empty if the watcher cleared it.
		resume.setBirthday(WorkDateBirth);

		resume.setPhoneNum(WorkCardNumber);
		resume.setNativePlace(WorkResiding);
		resume.setHomeAddress(WorkLiving);

		resume.setApplyJobSateId(Integer.valueOf(Workgzzt));
		resume.setJobTypeId(Integer.valueOf(Workgzlx));
		resume.setExpectWorkPlace(Workjobdd);

		// The POST runs off the UI thread; the thread only sends handler messages, and all UI work
		// happens in `handleMessage`.
		new Thread(new Runnable() {
			public void run() {
				RequestPerResumeDTO requestPerResumeDTO = new RequestPerResumeDTO();
				requestPerResumeDTO.setSuserId(application.getUserId_2());
				requestPerResumeDTO.setUserId(application.getUserId_2());
				requestPerResumeDTO.setDeviceId(application.getDeviceId_2());
				requestPerResumeDTO.setModuleCode("1036");

				requestPerResumeDTO.setPersonalResume(resume);

				System.out.println("requestPerResumeDTO---"
						+ requestPerResumeDTO.toString());
				final String result = requestByPost(
						"http://api.example/yulu/savePresume.do",
						encoder(requestPerResumeDTO));
				System.out.println("简历创建result---" + result);
				// A null or empty body, a body that decodes to null, or a `resultCode` other than
				// 1 all end up as message -100.
				if (result != null && !"".equals(result)) {
					ResponsePerResumeDTO responsePer = decoder(
							result, ResponsePerResumeDTO.class);
					if (responsePer != null && responsePer.getResultCode() == 1) {
						handler.sendEmptyMessage(100);
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					handler.sendEmptyMessage(-100);
				}

			}

		}).start();

	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message codes other than these only reach super and `dissmissProgress`.
		switch (msg.what) {
		case 100:
			showMsg("创建成功！");
			SuccessResume();
			// Set after the success dialog is shown; from now on Back finishes without the stay
			// dialog.
			auditState = 1;
			break;
		case -100:
			showMsg("创建失败,请重试！");
			auditState = 0;
			break;
		}

		dissmissProgress();
	}

	// -----判断各信息是否为空--------------
	private boolean Isnull() throws Exception {
		final String Workname = txt_WorkName.getText().toString().trim();
		final String WorkSex = ((TextView) txt_WorkSex.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		final String WorkNationalmm = ((TextView) spin_WorkNational
				.getSelectedView().findViewById(R.id.spinnerCode)).getText()
				.toString();
		final String WorkSchoolType = ((TextView) spin_WorkSchoolType
				.getSelectedView().findViewById(R.id.spinnerCode)).getText()
				.toString();
		final String Workwybd = ((TextView) txt_Workwybd.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		final String Workzjhm = txt_WorkCardID.getText().toString().trim();
		final String WorkCardNumber = txt_WorkCardNum.getText().toString()
				.trim();
		final String WorkResiding = txt_WorkResiding.getText().toString()
				.trim();
		final String WorkLiving = txt_WorkLiving.getText().toString().trim();
		final String Workgzzt = ((TextView) spin_Workgzzt.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		final String Workgzlx = ((TextView) spin_Workgzlx.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		final String Workjobdd = txt_Workgzdd.getText().toString().trim();

		if (TextUtils.isEmpty(Workname)) {
			showMsg("姓名不能为空");
		} else if (WorkSex.equals("99")) {
			showMsg("性别不能为空");
		} else if (WorkNationalmm.equals("99")) {
			showMsg("民族不能为空");
		} else if (WorkSchoolType.equals("99")) {
			showMsg("学历不能为空");
		} else if (Workwybd.equals("99")) {
			showMsg("纹身或烟疤不能为空");
		} else if (TextUtils.isEmpty(Workzjhm)) {
			showMsg("身份证号不能为空");
		} else if (!"success".equals(IDCardValidate.IDCardValidate(Workzjhm))) {
			showMsg("身份证号有误");
		} else if (TextUtils.isEmpty(WorkCardNumber)) {
			showMsg("手机号不能为空");
		} else if (!SmsUtils.isMobileNO(WorkCardNumber)) {
			showMsg("手机号有误请验证!");
		} else if (TextUtils.isEmpty(WorkResiding)) {
			showMsg("户口所在地不能为空");
		} else if (TextUtils.isEmpty(WorkLiving)) {
			showMsg("现居住地不能为空");
		} else if (Workgzzt.equals("99")) {
			showMsg("求职状态不能为空");
		} else if (Workgzlx.equals("99")) {
			showMsg("期望工作类型不能为空");
		} else if (TextUtils.isEmpty(Workjobdd)) {
			showMsg("期望工作地点不能为空");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * One listener serves the back icon, the three location rows and the save button, and
	 * dispatches on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				System.out.println("返回状态的值--" + auditState);
				// Same rule as `onKeyDown`, so the back icon and the Back key behave alike.
				if (auditState == 1) {
					finish();
				} else {
					MyResumeDialog();
				}

				break;

			case R.id.lin_Residing:
				if (locationBuilder == null) {
					locationBuilder = LocationSelectorDialogBuilder
							.getInstance(MyResumeActivity.this);
					locationBuilder
							.setOnSaveLocationLister(MyResumeActivity.this);
				}
				locationBuilder.show();
				break;
			case R.id.lin_WorkLiving:
				if (locationBuilder2 == null) {
					locationBuilder2 = LocationSelectorDialogBuilder2
							.getInstance(MyResumeActivity.this);
					locationBuilder2
							.setOnSaveLocationLister2(MyResumeActivity.this);
				}
				locationBuilder2.show();
				break;
			case R.id.lin_Workgzdd:
				if (locationBuilder3 == null) {
					locationBuilder3 = LocationSelectorDialogBuilder3
							.getInstance(MyResumeActivity.this);
					locationBuilder3
							.setOnSaveLocationLister3(MyResumeActivity.this);
				}
				locationBuilder3.show();
				break;
			case R.id.btn_ResumeSave:
				// The event is recorded before validation, so every tap counts, including ones
				// rejected by `Isnull`.
				umengEvent("1053");
				try {
					if (Isnull()) {
						ResumeSave();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}

		}
	};
	/**
	 * `onTextChanged` stores the latest text in temp, and `afterTextChanged` checks its length to
	 * decide whether to derive a birth date.
	 */
	private TextWatcher watcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// 输入满18位身份证号时，从中取出生日期
			if (temp.length() == 18) {

				// Only an 18-character ID fills the date. For example, characters 6 to 13 of
				// "19900101" give "1990年01月01日".
				WorkDateBirthNia = txt_WorkCardID.getText().toString().trim()
						.substring(6, 10);
				WorkDateBirthYue = txt_WorkCardID.getText().toString().trim()
						.substring(10, 12);
				WorkDateBirthRi = txt_WorkCardID.getText().toString().trim()
						.substring(12, 14);
				txt_WorkDateBirth.setText(WorkDateBirthNia + "年"
						+ WorkDateBirthYue + "月" + WorkDateBirthRi + "日");
			} else {
				// Any other length clears the birth date, so a partly typed ID leaves it empty.
				txt_WorkDateBirth.setText("");
			}
		}
	};

	/**
	 * Only the display string is kept; `locationId` and `locationName` are dropped, as in the
	 * other two callbacks.
	 */
	@Override
	public void onSaveLocation(String location, String locationId,
			String locationName) {

		txt_WorkResiding.setText(location);
	}

	@Override
	public void onSaveLocation2(String location, String locationId,
			String locationName) {
		System.out.println("---2---" + location + "--" + locationId + "---"
				+ locationName);
		txt_WorkLiving.setText(location);
	}

	@Override
	public void onSaveLocation3(String location, String locationId,
			String locationName) {
		System.out.println("---3---" + location + "--" + locationId + "---"
				+ locationName);
		txt_Workgzdd.setText(location);
	}

	// 下拉框数据
	protected void setSpinnerAdapter(View v, String code, String name,
			Document docs) {
		// A null or non-Spinner view is ignored. A null document or no matching nodes gives an
		// empty adapter.
		if (v != null && v instanceof Spinner) {
			Spinner spinner = (Spinner) v;
			spinner.setPadding(0, 0, 0, 0);
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			if (docs != null) {
				// Only item elements under a root element are read. An item without the requested
				// attribute puts null into the map.
				List<?> nodes = docs.selectNodes("//root/item");
				if (nodes != null) {
					for (Object o : nodes) {
						Element e = (Element) o;
						String code_ = e.attributeValue(code);
						String name_ = e.attributeValue(name);
						Map<String, String> map = new HashMap<String, String>();
						// The map keys are always "code" and "name", whatever attribute names were
						// passed, so the adapter always sees the same keys.
						map.put("code", code_);
						map.put("name", name_);
						items.add(map);
					}
				}
			}

			MySpinnerAdapter adapter = new MySpinnerAdapter(this, items);

			spinner.setAdapter(adapter);
		}
	}

	@SuppressLint("NewApi")
	private void MyResumeDialog() {
		// "创建简历" dismisses and keeps the user on the form; "放弃高薪" finishes the activity.
		final AlertDialog dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT)
				.setMessage("\n月薪8000+的工作都在这了，\n就差一份您的简历！\n")
				.setPositiveButton("创建简历", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						umengEvent("1050");
						dialog.dismiss();

					}
				}).setNegativeButton("放弃高薪", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						umengEvent("1049");
						finish();
					}
				}).create();
		dialog.show();
		// `getButton` returns the buttons only once the dialog is shown, so the colours are
		// applied after `show()`.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
				getResources().getColor(R.color.title_bg));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				getResources().getColor(R.color.title_bg));

	}

	@SuppressLint("NewApi")
	private void SuccessResume() {
		// Shown after a successful save. The positive button opens `LookWorkMyResumeActivity` and
		// finishes this screen; the negative button only finishes.
		final AlertDialog dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT)
				.setMessage("\n创建简历成功！火速查看高薪职位！\n")
				.setPositiveButton("月薪+500", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						umengEvent("1051");
						dialog.dismiss();
						Intent iTiao1 = new Intent(MyResumeActivity.this,
								LookWorkMyResumeActivity.class);

						startActivity(iTiao1);
						finish();
						btn_ResumeSave.setVisibility(View.GONE);
					}
				}).setNegativeButton("去看职位", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						umengEvent("1052");
						finish();
					}
				}).create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
				getResources().getColor(R.color.title_bg));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				getResources().getColor(R.color.title_bg));
	}

	/**
	 * 重写返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("返回状态的值---" + auditState);
		// Back is consumed by returning true, so the default finish never runs; other keys go to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (auditState == 1) {
				finish();
			} else {
				MyResumeDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
