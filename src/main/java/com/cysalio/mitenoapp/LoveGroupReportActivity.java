/*
 * Lets the user pick a report type and submit a report about an item identified by the idName,
 * idNameId and LoveNo intent extras. onCreate starts a background fetch of report types, and its
 * decoded response reaches handleMessage as code 200, which fills list_Report and builds a radio
 * group whose choice sets reportName and reportId. The confirm button turns reportId into id and
 * asks for confirmation. A positive answer runs the save request on another thread, and its
 * response comes back as code 400. Every background request calls showProgress first and relies on
 * handleMessage to dismiss it.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysalio.mitenoapp.aixinbang.dto.RequestReportDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestReportTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseReportDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseReportTypeDTO;
import com.cysalio.mitenoapp.aixinbang.entity.Report;
import com.cysalio.mitenoapp.aixinbang.entity.ReportType;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoveGroupReportActivity extends BaseActivity {

	/**
	 * Report types from the server, appended by handleMessage case 200 and read by index when
	 * building the choice views.
	 */
	private List<ReportType> list_Report;

	private EditText edt_desc;
	private Button but_queren, but_quxiao;
	private LayoutInflater inflater;

	private Bundle bundle;
	String LoveNo, idName, idNameId;
	private StringBuilder sb;
	/**
	 * Numeric report type id, parsed from reportId in the confirm click before the dialog opens,
	 * and later read by the save thread.
	 */
	private int id;
	private LinearLayout layout_report;
	private String reportName = "";
	/**
	 * Tag of the checked radio button; it stays empty until the user picks a type, and while empty
	 * the confirm button only shows a prompt.
	 */
	private String reportId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_report_detail);
		// Keeps the soft keyboard closed when the screen opens, even though it contains a text
		// field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText("举报");
		ImageView back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(listener);

		list_Report = new ArrayList<ReportType>();
		layout_report = (LinearLayout) findViewById(R.id.reportLayout_content);

		but_queren = (Button) findViewById(R.id.but_queren);
		but_queren.setOnClickListener(listener);
		but_quxiao = (Button) findViewById(R.id.but_quxiao);
		but_quxiao.setOnClickListener(listener);
		edt_desc = (EditText) findViewById(R.id.edt_report_oth);
		Intent intent = getIntent();
		// getExtras returns null when the intent carries no extras, so the activity must be
		// started with a bundle holding these three keys or the next line throws.
		bundle = intent.getExtras();
		idName = bundle.getString("idName");
		idNameId = bundle.getString("idNameId");
		LoveNo = bundle.getString("LoveNo");
		initData_reportType_find();
	}


	/**
	 * Fetches report types off the main thread and posts the result to the handler: what 200 with
	 * the decoded DTO, 555 for a null or empty body, 550 for any exception.
	 */
	private void initData_reportType_find() {
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://ai.host.example/axb_app/findReportType.action";
					RequestReportTypeDTO requestDTO = new RequestReportTypeDTO();

					requestDTO.setDeviceId(application.getDeviceId_2());
					requestDTO.setUserId((application.getUserId_2()));

					HashMap<String, String> params = new HashMap<String, String>();
					// The whole request DTO is encoded into the single form field jsonData.
					params.put("jsonData", encoder(requestDTO));
					System.err.println("param----" + params);
					String result = requestByPost(url, params);
					System.out.println("---" + result);
					if (result != null && !"".equals(result)) {

						ResponseReportTypeDTO responseUserDTO = decoder(result,
								ResponseReportTypeDTO.class);
						Message mess = new Message();
						mess.obj = responseUserDTO;
						mess.what = 200;
						handler.sendMessage(mess);

					} else {

						handler.sendEmptyMessage(555);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(550);
				}
			}
		}).start();
	}

	/**
	 * Posts the chosen type and description, then reports back through the handler as 400, 555 or
	 * 550, following the same pattern as the type fetch.
	 */
	private void request_report_save() {
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The description is read on the worker thread when the request starts, so it
					// is the text present at the moment the dialog was confirmed.
					String str = edt_desc.getText().toString().trim();
					String url = "http://ai.host.example/axb_app/saveReport.action";

					RequestReportDTO requestDTO = new RequestReportDTO();

					requestDTO.setDeviceId(application.getDeviceId_2());
					requestDTO.setUserId((application.getUserId_2()));
					Report report = new Report();

					// id was set in the confirm click, so it matches the radio choice that passed
					// the empty check.
					report.setRtId(id);
					report.setReportedId(idNameId);
					report.setReportedContentId(LoveNo);
					report.setReportRemark(str);
					report.setReportedName(idName);
					report.setReporterId(application.getUserId_2() + "");
					report.setReportedName(application.getUserName());
					requestDTO.setReport(report);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(requestDTO));
					String result = requestByPost(url, params);
					System.out.println("++++" + result);
					if (result != null && !"".equals(result)) {
						ResponseReportDTO responseUserDTO = decoder(result,
								ResponseReportDTO.class);
						Message mess = new Message();
						mess.obj = responseUserDTO;
						mess.what = 400;
						handler.sendMessage(mess);

					} else {
						handler.sendEmptyMessage(555);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(550);
				}
			}
		}).start();
	}

	/**
	 * 初始化举报选项（复选框）
	 */
	@SuppressLint("InflateParams")
	private void initPageReport() {
		sb = new StringBuilder();
		View itemView = inflater.inflate(R.layout.report_item_cb,
				layout_report, false);

		for (int i = 0; i < list_Report.size(); i++) {
			final ReportType reportInfo = list_Report.get(i);
			CheckBox cheb = (CheckBox) itemView
					.findViewById(R.id.checkBox_report);
			cheb.setVisibility(View.VISIBLE);
			cheb.setText("" + reportInfo.getRtName());
			cheb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// Checking a box appends that type's id to sb. Unchecking removes every
						// occurrence of the id's text from sb and clears reportName. The
						// description field then mirrors sb.
						sb.append("" + reportInfo.getRtId());
						reportName = reportInfo.getRtName();
					} else {
						String a = sb.toString().replaceAll(
								"" + reportInfo.getRtId(), "");
						sb.delete(0, sb.length());
						sb.append(a);
						reportName = "";
					}
					edt_desc.setText("" + sb.toString());
				}
			});
			layout_report.addView(itemView);
		}
	}

	/**
	 * 初始化举报选项（单选框，最多11项）
	 */
	@SuppressLint("InflateParams")
	private void initPageReport2() {
		// inflater is assigned here and initPageReport depends on it.
		inflater = LayoutInflater.from(this);
		View root = inflater.inflate(R.layout.report_item_cb, layout_report,
				false);
		RadioGroup radioGroup = (RadioGroup) root
				.findViewById(R.id.radioGrp_report);
		radioGroup.setVisibility(View.VISIBLE);

		// Each index maps to a fixed button from rbtn0 to rbtn10, and the break stops at index 11.
		// With 14 types, for example, only the first 11 are shown.
		for (int i = 0; i < list_Report.size(); i++) {
			ReportType reportInfo = list_Report.get(i);
			RadioButton raBtn;

			if (i == 0) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn0);
				raBtn.setText(" " + reportInfo.getRtName());
			} else if (i == 1) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn1);
			} else if (i == 2) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn2);
			} else if (i == 3) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn3);
			} else if (i == 4) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn4);
			} else if (i == 5) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn5);
			} else if (i == 6) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn6);
			} else if (i == 7) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn7);
			} else if (i == 8) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn8);
			} else if (i == 9) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn9);
			} else if (i == 10) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn10);
			} else {
				break;
			}
			raBtn.setText("" + reportInfo.getRtName());
			// The tag holds the type id as a string, and the group listener copies it into
			// reportId.
			raBtn.setTag("" + reportInfo.getRtId());
			raBtn.setVisibility(View.VISIBLE);
		}
		radioGroup.setId(1);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Runs on every selection change, so both fields always describe the latest
					// checked button.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						reportName = getCheckedRadioValue(group);
						reportId = "" + group.findViewById(checkedId)
								.getTag();
					}

				});
		layout_report.addView(root);
	}

	/**
	 * Returns the text of the checked button, or "0" when findViewById finds no button for the
	 * checked id.
	 */
	private String getCheckedRadioValue(RadioGroup rg) {
		String checkedValue = "0";

		int chkId = rg.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) rg.findViewById(chkId);
		if (rb != null) {
			checkedValue = rb.getText().toString();
		}

		return checkedValue;

	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			// The instanceof check guards the cast. A null report type list leaves list_Report
			// unchanged and shows a message instead of building buttons.
			if (msg.obj instanceof ResponseReportTypeDTO) {
				ResponseReportTypeDTO rD = (ResponseReportTypeDTO) msg.obj;

				if (rD.getReportTypeList() != null) {
					list_Report.addAll(rD.getReportTypeList());
					initPageReport2();
				} else {
					super.showMsg("未添加数据！");
				}
			} else {
				showMsg("类型错误");
			}
			break;
		case 400:
			// Only result code 1 counts as success and closes the screen. Any other code shows the
			// server's message and keeps the form open so the user can retry.
			if (((ResponseReportDTO) msg.obj).getResultCode() != 1) {
				showMsg(((ResponseReportDTO) msg.obj).getMessage());
				break;
			}
			showMsg("举报成功！");
			finish();
			break;
		case 550:
			showMsg("举报异常");
			break;
		case 555:
			showMsg("无举报");
			break;
		}
		// Runs after every case, including unknown codes, so the progress shown before each
		// request is always dismissed.
		dissmissProgress();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_queren:
				// A non-empty tag is parsed into id before confirmation; an empty one shows the
				// prompt and sends nothing.
				String rtId = reportId;
				if (!TextUtils.isEmpty(rtId)) {
					id = Integer.parseInt(rtId);
					logOut();
				} else if (TextUtils.isEmpty(rtId)) {
					showMsg("请选择举报选项");
				}
				break;

			case R.id.but_quxiao:

				finish();
				break;
			case R.id.img_back:
				finish();
				break;
			}
		}
	};

	/**
	 * Shows a confirmation dialog. The negative button only dismisses it, while the positive
	 * button dismisses it and then starts the save request.
	 */
	private void logOut() {
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("确定要提交吗？");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				request_report_save();
			}
		});
		dialog.showAlertDialog();
	}

	/**
	 * Each resume is reported to the analytics agent and paired with the matching pause call
	 * below, so it can time the user's session on this screen.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
