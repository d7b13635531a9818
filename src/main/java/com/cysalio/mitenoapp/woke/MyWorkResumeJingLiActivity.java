/*
 * Shows a form for one work or internship entry of a resume, lets the user pick start and end
 * months, validates the input and posts it to the server on a background thread. onCreate fills
 * the salary spinner from an XML asset. When the extras carry lookeJY equal to 2, it prefills the
 * form from them, so the save is sent as an update with the entry id. The save button runs Isnull,
 * which checks the required fields and the date order through DateCompare; SaveJingLi then builds
 * the request, and the result returns as message 100 or -100 to handleMessage. auditState records
 * whether a save succeeded and decides whether leaving asks for confirmation.
 */
package com.cysalio.mitenoapp.woke;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.cysalio.mitenoapp.entity.Perworkexperience;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.DatePickerDialog;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/***
 * @Description: 我的简历-工作/实习经历
 * 
 */
public class MyWorkResumeJingLiActivity extends BaseActivity {

	private ImageView img_back;
	private Button btn_jingliSave;
	private TextView text_title;
	private Bundle bundle;

	private EditText txt_JingliSchool;
	private EditText txt_JingliZWName;
	TextView txt_JingliStartDate;
	TextView txt_JingliEndDate;
	private EditText txt_JingliGZMS;
	private Spinner txt_JingliXZDY;
	/**
	 * Resume id from the extras, sent as the resume id of the entry.
	 */
	private int jlId;
	/**
	 * Mode from the extras; 2 means the form is prefilled and saved with saveorupdate 2 and the
	 * work id, and any other value saves with 1.
	 */
	private int lookeJY;
	/**
	 * Id of the existing entry, sent as the work id only when lookeJY is 2.
	 */
	private int eduID;

	private String gsstartDate;
	private String gsenddate;
	private String gsName;
	private String gsPosition;
	private String gsDescription;
	private int gssalaryId;

	/**
	 * startMonth and endMonth are scratch fields written by DateCompare and DateCompareYue on each
	 * call; they keep their old value when a date string has neither 7 nor 8 characters.
	 */
	@SuppressLint("SimpleDateFormat")
	String startMonth;
	@SuppressLint("SimpleDateFormat")
	String endMonth;

	// 是否已保存0未保存,1已保存
	private int auditState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workjingli_detail_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		text_title = (TextView) findViewById(R.id.txt_title);
		text_title.setText("工作/实习经历");
		btn_jingliSave = (Button) findViewById(R.id.btn_jingliSave);
		img_back.setOnClickListener(listener);
		btn_jingliSave.setOnClickListener(listener);

		txt_JingliSchool = (EditText) findViewById(R.id.txt_JingliSchool);
		txt_JingliZWName = (EditText) findViewById(R.id.txt_JingliZWName);

		txt_JingliStartDate = (TextView) findViewById(R.id.txt_JingliStartDate);
		txt_JingliEndDate = (TextView) findViewById(R.id.txt_JingliEndDate);

		txt_JingliStartDate.setOnClickListener(listener);
		txt_JingliEndDate.setOnClickListener(listener);

		txt_JingliGZMS = (EditText) findViewById(R.id.txt_JingliGZMS);
		txt_JingliXZDY = (Spinner) findViewById(R.id.txt_JingliXZDY);

		// The attribute names only choose what is read from each item; the adapter rows always
		// store the values under the keys code and name, which getPosition relies on.
		setSpinnerAdapter(txt_JingliXZDY, "code", "name",
				DomHelper.getDocuementFromAssets(this, "workgxzdy.xml"));

		bundle = this.getIntent().getExtras();
		jlId = bundle.getInt("JLID");
		lookeJY = bundle.getInt("lookeJY");
		eduID = bundle.getInt("eduID");
		// Extras carry prefill values only in mode 2; otherwise the form starts empty and the
		// spinner starts at its first row.
		if (lookeJY == 2) {
			// 第二种
			gsName = bundle.getString("gsName");
			gsPosition = bundle.getString("gsPosition");
			gsstartDate = bundle.getString("gsstartDate");
			gsenddate = bundle.getString("gsenddate");
			gsDescription = bundle.getString("gsDescription");
			gssalaryId = bundle.getInt("gssalaryId");
			setvi();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:

				// Same rule as the hardware back key: leave directly after a successful save,
				// otherwise ask.
				if (auditState == 1) {
					finish();
				} else {
					MyResumeDialog();
				}
				break;
			case R.id.txt_JingliStartDate:

				// The picker opens on today's date; its month is zero based, so March arrives as 2
				// and is shown as 2020年3月. The day is discarded, and this exact text is what
				// DateCompare later parses.
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						MyWorkResumeJingLiActivity.this, 0,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// 修改日历控件的年，月，日
								// 这里的年，月，日分别为设置DatePickerDialog控件的监听方法的参数
								// 即点击确定按钮返回的日期值
								String text = String.format("%d年%d月", year,

								monthOfYear + 1);
								txt_JingliStartDate.setText(text); // 显示返回的日期

							}

						}, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH));

				datePickerDialog.show(); // 显示DatePickerDialog组件

				break;
			case R.id.txt_JingliEndDate:

				Calendar calendar2 = Calendar.getInstance();
				DatePickerDialog datePickerDialog2 = new DatePickerDialog(
						MyWorkResumeJingLiActivity.this, 0,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// 修改日历控件的年，月，日
								// 这里的年，月，日分别为设置DatePickerDialog控件的监听方法的参数
								// 即点击确定按钮返回的日期值
								String text = String.format("%d年%d月", year,

								monthOfYear + 1);
								txt_JingliEndDate.setText(text); // 显示返回的日期

							}

						}, calendar2.get(Calendar.YEAR), calendar2
								.get(Calendar.MONTH), calendar2
								.get(Calendar.DAY_OF_MONTH));

				datePickerDialog2.show(); // 显示DatePickerDialog组件

				break;
			case R.id.btn_jingliSave: // 保存
				try {
					// Validation and save run inside one try, so a NumberFormatException from a
					// date DateCompare cannot parse, or from a non-numeric salary code, is only
					// printed and nothing is sent.
					boolean isTrue = Isnull();
					if (isTrue) {
						if (lookeJY == 2) {
							SaveJingLi(2);
						} else {

							SaveJingLi(1);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			}

		}

	};

	/***
	 * 
	 * 保存工作经历 并返回
	 * */
	private void SaveJingLi(final int saveorupdate) {

		// Without a network the method returns before building the request, so no message reaches
		// handleMessage.
		if (!NetState.isAvilable(MyWorkResumeJingLiActivity.this)) {
			return;
		}
		Perworkexperience model = new Perworkexperience();
		String gsgs = txt_JingliSchool.getText().toString().trim();
		String zwmc = txt_JingliZWName.getText().toString().trim();
		// The salary code is read from the text view of the selected spinner row rather than from
		// the adapter data, and it must parse as an int.
		TextView Xzdx = (TextView) txt_JingliXZDY.getSelectedView()
				.findViewById(R.id.spinnerCode);
		String xzdxv = Xzdx.getText().toString();

		String kssj = txt_JingliStartDate.getText().toString().trim();
		String jssj = txt_JingliEndDate.getText().toString().trim();
		String gzms = txt_JingliGZMS.getText().toString().trim();

		model.setCompanyName(gsgs);
		model.setPosition(zwmc);
		model.setSalaryId(Integer.valueOf(xzdxv));
		model.setStartDate(kssj);
		model.setEndDate(jssj);
		model.setWorkDescription(gzms);
		model.setResumId(jlId);
		if (lookeJY == 2) {
			model.setWorkId(eduID);
		}

		// The model is held in a final local so the anonymous Runnable can capture it.
		final Perworkexperience perworkexperience = model;

		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestPerResumeDTO requestModel = new RequestPerResumeDTO();
				requestModel.setSuserId(application.getUserId_2());

				requestModel.setUserId(application.getUserId_2());
				requestModel.setDeviceId(application.getDeviceId_2());
				requestModel.setSaveorupdate(saveorupdate);
				requestModel.setPerworkexperience(perworkexperience);
				// The blocking POST runs off the main thread, and its outcome is reported only
				// through the 100 and -100 messages to handler.
				String receviMessage = requestByPost(
						"http://app.server.example/yulu/saveWorkexper.do",
						encoder(requestModel));

				System.out.println("工作经历的保存---" + receviMessage);

				// An empty reply, a reply that does not decode, or a result code other than 1 all
				// count as failure and send -100.
				if (receviMessage == null || "".equals(receviMessage)) {
					handler.sendEmptyMessage(-100);
				} else {
					ResponsePerResumeDTO data = decoder(receviMessage,
							ResponsePerResumeDTO.class);
					if (data != null && data.getResultCode() == 1) {
						handler.sendEmptyMessage(100);
					} else {
						handler.sendEmptyMessage(-100);
					}
				}

			}
		}).start();

	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// On 100 the entry is marked saved, RESULT_OK goes back to the caller and the activity
		// closes; on -100 the form stays open with auditState 0, so leaving still asks. The
		// progress indicator is dismissed for every message, unknown codes included.
		switch (msg.what) {
		case 100:
			showMsg("保存成功！");
			auditState = 1;
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case -100:
			showMsg("保存失败,请重试！");
			auditState = 0;
			break;
		default:
			break;
		}
		dissmissProgress();
	}

	/**
	 * 
	 * 
	 * 加载第二种数据形式
	 */
	private void setvi() {
		this.txt_JingliSchool.setText(gsName);
		this.txt_JingliZWName.setText(gsPosition);
		this.txt_JingliStartDate.setText(gsstartDate);
		this.txt_JingliEndDate.setText(gsenddate);
		this.txt_JingliGZMS.setText(gsDescription);
		// A string built from an int is never empty, so the selection is always applied;
		// getPosition returns 0 when no row has this code.
		if (!TextUtils.isEmpty("" + gssalaryId)) {
			txt_JingliXZDY.setSelection(getPosition(txt_JingliXZDY, ""
					+ gssalaryId, true));
		}
	}

	/**
	 * 是否为空 保存信息
	 * 
	 * @throws Exception
	 * */
	private boolean Isnull() throws Exception {
		String gsgs = txt_JingliSchool.getText().toString().trim();
		String zwmc = txt_JingliZWName.getText().toString().trim();
		String ksrq = txt_JingliStartDate.getText().toString().trim();
		String jsrq = txt_JingliEndDate.getText().toString().trim();
		TextView Xzdx = (TextView) txt_JingliXZDY.getSelectedView()
				.findViewById(R.id.spinnerCode);
		String xzdxv = Xzdx.getText().toString();

		// Checks run in order and stop at the first failure with its own message; the salary code
		// 99 is treated as no choice made.
		if (TextUtils.isEmpty(gsgs)) {
			showMsg("公司名称不能为空");

			return false;
		} else if (TextUtils.isEmpty(zwmc)) {
			showMsg("职位名称不能为空");
			return false;
		} else if (xzdxv.equals("99")) {
			showMsg("请选择薪资待遇");
			return false;
		} else if (TextUtils.isEmpty(ksrq)) {
			showMsg("开始时间不能为空");
			return false;
		} else if (TextUtils.isEmpty(jsrq)) {
			showMsg("结束不能为空");
			return false;
		} else {

			// Reached only when both dates are non-empty, so DateCompare can take their first four
			// characters.
			boolean isTrue = DateCompare(ksrq, jsrq);

			if (isTrue) {
				return true;
			} else {
				showMsg("开始时间不能大于结束时间");
				return false;
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		System.out.println("返回状态的值---" + auditState);

		// Every key returns true, so the activity consumes all key events; only back has an effect
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (auditState == 1) {
				finish();
			} else {
				MyResumeDialog();
			}

		}

		return true;

	}

	@SuppressLint("NewApi")
	private void MyResumeDialog() {

		// The positive button, labelled 取消, only closes the dialog; the negative one, 确定, closes
		// the activity without saving.
		AlertDialog dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT).setMessage("\n修改的信息尚未保存，\n确定离开吗？\n")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {

						finish();
					}
				}).create();
		dialog.show();
		// Buttons are recolored after show(), because AlertDialog creates them only once it is
		// shown, and getButton returns null before that.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
				getResources().getColor(R.color.title_bg));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
				getResources().getColor(R.color.title_bg));
	}

	protected void setSpinnerAdapter(View view,
			String codeAttribute, String nameAttribute, Document document) {

		// A null or non-Spinner view is left untouched, with no adapter set.
		if ((view == null) || (!(view instanceof Spinner))) {
			return;

		}

		Spinner spinner = (Spinner) view;

		spinner.setPadding(0, 0, 0, 0);

		ArrayList list = new ArrayList();

		// A null document or no matching //root/item nodes gives an adapter with no rows.
		if (document != null) {

			List<?> nodes = document
					.selectNodes("//root/item");

			if (nodes != null) {

				Iterator iterator = nodes.iterator();

				while (true) {

					if (!iterator.hasNext()) {
						break;

					}

					Element element = (Element) iterator.next();

					String code = element.attributeValue(codeAttribute);
					String name = element.attributeValue(nameAttribute);

					// A missing attribute is stored as null.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("code", code);
					map.put("name", name);

					list.add(map);

				}

			}

		}

		MySpinnerAdapter adapter = new MySpinnerAdapter(this,
				list);

		spinner.setAdapter(adapter);

	}

	private int getPosition(Spinner Speid, String gs, boolean isCodeOrName) {

		// Linear scan over the adapter rows, which must be the HashMaps built by setSpinnerAdapter
		// or the cast fails. The first match wins, and 0 is returned both for no match and for a
		// null gs.
		for (int i = 0; i < Speid.getAdapter().getCount(); i++) {

			HashMap<String, String> data = (HashMap<String, String>) (Speid
					.getAdapter().getItem(i));

			String value = null;
			if (isCodeOrName) {
				value = data.get("code");
			} else {
				value = data.get("name");
			}
			if (gs != null && gs.equals(value)) {
				return i;
			}
		}
		return 0;
	}

	/***
	 * 
	 * 简历结束时间不能早于开始时间
	 * 
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean DateCompare(String a, final String b) throws Exception {

		// Both strings must start with a four-digit year, as written by the date pickers. A later
		// start year returns false, a later end year returns true, and equal years fall through to
		// the months.
		String a78 = a.substring(0, 4);
		String b78 = b.substring(0, 4);
		int A78 = Integer.valueOf(a78);
		int B78 = Integer.valueOf(b78);
		if (B78 - A78 < 1 && (B78 - A78 != 0)) {
			return false;
		} else {

			if ((B78 - A78) == 0) {

				// The month starts at index 5, after 年: 2020年3月 has 7 characters and gives 3,
				// while 2020年11月 has 8 and gives 11. Other lengths leave the field as set by an
				// earlier call, or null, which makes Integer.valueOf throw.
				if (a.length() == 7) {
					startMonth = a.substring(5, 6);
				} else if (a.length() == 8) {
					startMonth = a.substring(5, 7);
				}

				if (b.length() == 7) {
					endMonth = b.substring(5, 6);
				} else if (b.length() == 8) {
					endMonth = b.substring(5, 7);
				}

				System.out.println("a78--" + startMonth + "-b78--" + endMonth);
				int a2 = Integer.valueOf(startMonth);
				int b2 = Integer.valueOf(endMonth);

				// Equal months pass; for example, a start of 2020年11月 and an end of 2020年3月 give 3
				// - 11 = -8, so the result is false.
				if (b2 - a2 < 1 && (b2 - a2 != 0)) {
					return false;
				} else {

					return true;
				}
			} else {
				return true;
			}

		}

	}

	/****
	 * 
	 * 只比较月份：开始月份大于或等于结束月份时返回 true
	 * 
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean DateCompareYue(String a, final String b) throws Exception {
		// Parses months the same way as DateCompare and ignores years: 2020年3月 against 2021年11月
		// gives 3 - 11 = -8 and returns false, while equal months return true.
		boolean isTrue = true;

		if (a.length() == 7) {
			startMonth = a.substring(5, 6);
		} else if (a.length() == 8) {
			startMonth = a.substring(5, 7);
		}

		if (b.length() == 7) {
			endMonth = b.substring(5, 6);
		} else if (b.length() == 8) {
			endMonth = b.substring(5, 7);
		}

		System.out.println("a78--" + startMonth + "-b78--" + endMonth);
		int a0 = Integer.valueOf(startMonth);
		int b0 = Integer.valueOf(endMonth);

		if (a0 - b0 < 1 && (a0 - b0 != 0)) {
			isTrue = false;
		} else {

			isTrue = true;
		}

		return isTrue;
	}

}
