/*
 * Shows one short-term training application as a read-only form. onCreate binds the views, sets up
 * three date fields, fills the sex and nation spinners from asset XML files and disables every
 * input. It then reads two serialized extras: the TrainApply record and a TrainTcWhole holding the
 * category list. setValue copies the record into the views, turns the state code into a label, and
 * picks spinner items by code or category id. The category list must be copied into trainCatiList,
 * and aStringList created, before setValue runs, because the category adapter and getTypePosition
 * both read them.
 */
package com.cysalio.mitenoapp.declare.dqpx.managers;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.TrainApply;
import com.cysalio.mitenoapp.entity.TrainCati;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class ManagersShortVillageActivity extends BaseActivity {
	private EditText txt_personalphone, txt_personalName, txt_personaliscard,
			txt_personalcertiCode, txt_personalCardID, txt_personalbankName,
			txt_personalNum, txt_personalAccountName, txt_personalRegistration,
			txt_personalSchool, txt_personalStartTime, txt_personalEndTime,
			txt_personalTime;
	private TextView txt_personalstate;
	private Spinner txt_personalSex, txt_personalnational, txt_personalType;
	/**
	 * Category labels in the same order as trainCatiList, so an index into trainCatiList is also
	 * the matching position in the category spinner.
	 */
	private List<String> aStringList;
	/**
	 * Category id taken from the application record, used only to find the category spinner's
	 * selected position.
	 */
	private int personalTypeId = 0;
	private List<TrainCati> trainCatiList;// 短期类别
	private LinearLayout lin_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tshort_layout);
		// Keeps the soft keyboard closed on entry, since every field is disabled later in
		// IsEditor.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 图片隐藏
		lin_img = (LinearLayout) findViewById(R.id.lin_img);
		lin_img.setVisibility(View.GONE);
		// 手机号
		txt_personalphone = (EditText) findViewById(R.id.txt_personalphone);
		// 个人姓名
		txt_personalName = (EditText) findViewById(R.id.txt_personalName);
		// 是否有卡
		txt_personaliscard = (EditText) findViewById(R.id.txt_personaliscard);
		// 注册号
		txt_personalcertiCode = (EditText) findViewById(R.id.txt_personalcertiCode);
		// 身份证号
		txt_personalCardID = (EditText) findViewById(R.id.txt_personalCardID);
		// 开户银行
		txt_personalbankName = (EditText) findViewById(R.id.txt_personalbankName);
		// 卡号
		txt_personalNum = (EditText) findViewById(R.id.txt_personalNum);
		// 账户名称
		txt_personalAccountName = (EditText) findViewById(R.id.txt_personalAccountName);
		// 户籍
		txt_personalRegistration = (EditText) findViewById(R.id.txt_personalRegistration);

		// 毕业学校
		txt_personalSchool = (EditText) findViewById(R.id.txt_personalSchool);

		// 开始时间
		txt_personalStartTime = (EditText) findViewById(R.id.txt_personalStartTime);

		// 结束时间
		txt_personalEndTime = (EditText) findViewById(R.id.txt_personalEndTime);

		// 颁证时间
		txt_personalTime = (EditText) findViewById(R.id.txt_personalTime);

		// 性别
		txt_personalSex = (Spinner) findViewById(R.id.txt_personalSex);
		// 民族
		txt_personalnational = (Spinner) findViewById(R.id.txt_personalnational);
		// 类别
		txt_personalType = (Spinner) findViewById(R.id.txt_personalType);
		// 状态
		txt_personalstate = (TextView) findViewById(R.id.txt_personalstate);
		setDateView(txt_personalStartTime, DateType.DateTime);
		setDateView(txt_personalEndTime, DateType.DateTime);
		setDateView(txt_personalTime, DateType.DateTime);
		// 性别
		setSpinnerAdapter(txt_personalSex, "code", "name",
				DomHelper.getDocuementFromAssets(this, "sex.xml"));

		// 民族
		setSpinnerAdapter(txt_personalnational, "code", "name",
				DomHelper.getDocuementFromAssets(this, "national.xml"));

		// 类别
		trainCatiList = new ArrayList<TrainCati>();

		// 导航条
		titleBar();

		// 是否能够编辑
		IsEditor();
		// 接收申请数据
		Bundle bundle = getIntent().getExtras();
		// The application record may be absent; setValue returns early on null and leaves the form
		// empty.
		TrainApply trainApply = (TrainApply) bundle
				.getSerializable("mrform_funds");

		// 接受短期培训
		TrainTcWhole trainTcWhole = (TrainTcWhole) bundle
				.getSerializable("mrform_funds2");

		System.out.println("接收短期培训的值---" + trainApply);
		aStringList = new ArrayList<String>();
		// Must run before setValue, which builds the category adapter from trainCatiList and
		// searches it for the selected id.
		trainCatiList.addAll(trainTcWhole.getListCati());

		// 设置详细申请信息值
		setValue(trainApply);
	}

	/**
	 * 给对象赋值
	 */
	private void setValue(TrainApply trainApply) {
		// With no record, no field is filled and the category spinner gets no adapter at all.
		if (trainApply == null) {
			return;
		}
		// 姓名
		txt_personalName.setText(trainApply.getUserName());
		// 身份证号码
		txt_personalCardID.setText(trainApply.getIDKey());
		// 银行
		txt_personalbankName.setText(trainApply.getBank());
		// 卡号
		txt_personalNum.setText(trainApply.getBandNum());
		// 电话
		txt_personalphone.setText(trainApply.getPhoneNum());
		// 是否有卡
		txt_personaliscard.setText(trainApply.getIsCard() + "");
		// 注册号
		txt_personalcertiCode.setText(trainApply.getCertiCode());
		// 账户名称
		txt_personalAccountName.setText(trainApply.getBankUName());
		// 户籍
		txt_personalRegistration.setText(trainApply.getHomeAddress());
		// 毕业学校
		txt_personalSchool.setText(trainApply.getSchool());
		// 开始时间
		txt_personalStartTime
				.setText(ConverToString(trainApply.getStartDate()));
		// 结束时间

		txt_personalEndTime.setText(ConverToString(trainApply.getEndDate()));
		// 颁证时间
		txt_personalTime.setText(ConverToString(trainApply.getGiveCertiDate()));
		// 0未提交 1审核中 2已通过 3未通过 4已归档
		trainApply.getState();
		// The state codes are 0 to 4; any other value falls through to the same label as 0.
		if (trainApply.getState() == 0) {
			txt_personalstate.setText("未提交");
		} else if (trainApply.getState() == 1) {
			txt_personalstate.setText("审核中");
		} else if (trainApply.getState() == 2) {
			txt_personalstate.setText("已通过");
		} else if (trainApply.getState() == 3) {
			txt_personalstate.setText("未通过");
		} else if (trainApply.getState() == 4) {
			txt_personalstate.setText("已归档");
		} else {
			txt_personalstate.setText("未提交");
		}

		// 性别
		if (trainApply.getSex() == 1) {
			// getPosition compares against each item's "code" entry; if nothing matches it returns
			// 0, so the first item is shown. A sex value other than 1 or 2 leaves the spinner's
			// selection unchanged.
			txt_personalSex.setSelection(getPosition(txt_personalSex, "男", true));
		} else if (trainApply.getSex() == 2) {
			txt_personalSex.setSelection(getPosition(txt_personalSex, "女", true));
		}

		// 民族
		int nationValue = "".equals(trainApply.getNation()) ? 99 : (trainApply
				.getNation() == null ? 99 : Integer.parseInt(trainApply
				.getNation()));
		txt_personalnational.setSelection(getPosition(txt_personalnational, ""
				+ nationValue, true));
		// Appends one label per category in list order, keeping aStringList index-aligned with
		// trainCatiList.
		for (int i = 0; i < trainCatiList.size(); i++) {
			String catiValue = trainCatiList.get(i).getCati();
			aStringList.add(catiValue);
		}

		// 类别
		ArrayAdapter<String> catiAdapter = new ArrayAdapter<String>(this,
				R.layout.short_pxlbitem, aStringList);
		txt_personalType.setAdapter(catiAdapter);
		personalTypeId = trainApply.getTrainCati();
		// The returned index comes from trainCatiList, which lines up with the adapter because
		// aStringList was filled in the same order; an unknown id selects position 0.
		txt_personalType.setSelection(getTypePosition(txt_personalType,
				personalTypeId, true));

	}

	/**
	 * 导航条
	 */
	private void titleBar() {
		// 标题
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("短期培训");
		// 返回
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		// The back arrow simply closes this screen; nothing needs saving because the form is
		// read-only.
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ManagersShortVillageActivity.this.finish();
			}
		});

	}

	/**
	 * 禁止编辑各项信息
	 */
	private void IsEditor() {
		// 禁止编辑
		txt_personalphone.setEnabled(false);
		txt_personalName.setEnabled(false);
		txt_personaliscard.setEnabled(false);
		txt_personalcertiCode.setEnabled(false);
		txt_personalCardID.setEnabled(false);
		txt_personalbankName.setEnabled(false);
		txt_personalNum.setEnabled(false);
		txt_personalAccountName.setEnabled(false);
		txt_personalRegistration.setEnabled(false);
		txt_personalSchool.setEnabled(false);

		// 禁止编辑
		txt_personalStartTime.setEnabled(false);

		// 禁止编辑
		txt_personalEndTime.setEnabled(false);

		// 禁止编辑
		txt_personalTime.setEnabled(false);

		// 民族
		txt_personalnational.setEnabled(false);

		// 类别
		txt_personalType.setEnabled(false);

		// 性别
		txt_personalSex.setEnabled(false);

	}

	/** 用 XML 中的 item 节点填充下拉列表 */
	protected void setSpinnerAdapter(View v, String codeAttr, String nameAttr,
			Document doc) {
		// A null view or one that is not a Spinner is ignored. A null document still installs an
		// adapter, but with no items.
		if (v != null && v instanceof Spinner) {
			Spinner spinner = (Spinner) v;
			spinner.setPadding(0, 0, 0, 0);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (doc != null) {
				// Selects every item element under the root element; the code and name attributes
				// are read from each one.
				List<Element> elementList = doc.selectNodes("//root/item");
				if (elementList != null) {
					for (Element el : elementList) {
						String code = el.attributeValue(codeAttr);
						String name = el.attributeValue(nameAttr);
						Map<String, String> map = new HashMap<String, String>();
						// The maps always use the keys "code" and "name", whatever attribute names
						// were passed in, because getPosition reads those fixed keys.
						map.put("code", code);
						map.put("name", name);
						list.add(map);
					}
				}
			}
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, list);
			spinner.setAdapter(adapter);
		}
	}

	/**
	 * 按 code 或 name 查找下拉列表中的位置，找不到时返回 0
	 * 
	 * @param isCode
	 */
	private int getPosition(Spinner sp, String txt, boolean isCode) {
		// Scans items in order and returns the first match. It casts each adapter item to a
		// HashMap, which is the type of map setSpinnerAdapter puts into the list.
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			HashMap<String, String> map = (HashMap<String, String>) sp
					.getAdapter().getItem(i);
			String value = isCode ? map.get("code") : map.get("name");
			if (txt != null && txt.equals(value)) {
				return i;
			}
		}

		// Also reached when txt is null, so an unmatched value selects the first item.
		return 0;
	}

	/**
	 * Date 转String
	 * 
	 * @param data
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String ConverToString(Date data) {
		// A null date yields an empty string, leaving the field blank.
		String str = "";
		if (data != null) {
			// Formats as four-digit year, two-digit month and two-digit day, separated by hyphens;
			// the time of day is dropped.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			str = sdf.format(data);
		}

		return str;
	}

	/**
	 * 设置第一次下拉列表默认值
	 */
	private int getTypePosition(Spinner sp, int txt, boolean isId) {
		// Searches trainCatiList rather than the spinner's adapter, so the result is correct only
		// while both keep the same order and length.
		for (int i = 0; i < trainCatiList.size(); i++) {
			if (trainCatiList.get(i).getId() == txt) {
				return i;
			}

		}
		// No category with that id: the first category is selected.
		return 0;
	}

}
