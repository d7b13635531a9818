/*
 * Shows one training application as a form that cannot be edited. The tapped TrainApply and a
 * TrainTcWhole category holder arrive as intent extras. Sex and nation spinners are filled from
 * asset XML files through setSpinnerAdapter. The type spinner is built from the category list in
 * list order. setValue copies the application into the fields and maps stored codes to spinner
 * positions with getPosition and getTypePosition. onCreate must build the spinner adapters and
 * copy the categories before setValue runs, because the position lookups read them.
 */
package com.cysalio.mitenoapp.dqpx;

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
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class ManagersShortVillageActivity extends BaseActivity {
	private EditText txt_personalphone;// 联系电话
	private EditText txt_personalName;// 姓名
	private EditText txt_personaliscard;// 一卡通
	private EditText txt_personalcertiCode;// 证书编号
	private EditText txt_personalCardID;// 身份证
	private EditText txt_personalbankName;// 开户银行
	private EditText txt_personalNum;// 银行卡号
	private EditText txt_personalAccountName;// 开户姓名
	private EditText txt_personalRegistration;// 户籍
	private EditText txt_personalSchool;// 文化程度
	private EditText txt_personalStartTime;// 培训开始时间
	private EditText txt_personalEndTime;// 培训结束时间
	private EditText txt_personalTime;// 证书颁发时间
	private Spinner txt_personalSex;// 性别
	private Spinner txt_personalnational;// 民族
	private Spinner txt_personalType;// 类型
	private TextView txt_personalstate;// 办理状态
	private LinearLayout lin_img;
	/**
	 * Categories copied from the passed holder; its order is the order of the type spinner's
	 * entries, which getTypePosition relies on.
	 */
	private List<TrainCati> trainCatiList;
    /**培训类型Id*/
    private int personalTypeId=0;
	/**
	 * Category names shown in the type spinner, one per trainCatiList entry at the same index.
	 */
	private List<String> aStringList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tshort_layout);

		// Keeps the soft keyboard closed on entry, since every field is disabled anyway.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		lin_img = (LinearLayout) findViewById(R.id.lin_img);
		lin_img.setVisibility(View.GONE);
		txt_personalphone = (EditText) findViewById(R.id.txt_personalphone);
		txt_personalName = (EditText) findViewById(R.id.txt_personalName);
		txt_personaliscard = (EditText) findViewById(R.id.txt_personaliscard);
		txt_personalcertiCode = (EditText) findViewById(R.id.txt_personalcertiCode);
		txt_personalCardID = (EditText) findViewById(R.id.txt_personalCardID);
		txt_personalbankName = (EditText) findViewById(R.id.txt_personalbankName);
		txt_personalNum = (EditText) findViewById(R.id.txt_personalNum);
		txt_personalAccountName = (EditText) findViewById(R.id.txt_personalAccountName);
		txt_personalRegistration = (EditText) findViewById(R.id.txt_personalRegistration);
		txt_personalSchool = (EditText) findViewById(R.id.txt_personalSchool);
		txt_personalStartTime = (EditText) findViewById(R.id.txt_personalStartTime);
		txt_personalEndTime = (EditText) findViewById(R.id.txt_personalEndTime);
		txt_personalTime = (EditText) findViewById(R.id.txt_personalTime);
		txt_personalSex = (Spinner) findViewById(R.id.txt_personalSex);
		txt_personalnational = (Spinner) findViewById(R.id.txt_personalnational);
		txt_personalType = (Spinner) findViewById(R.id.txt_personalType);
		txt_personalstate = (TextView) findViewById(R.id.txt_personalstate);
		setDateView(txt_personalStartTime, DateType.DateTime);
		setDateView(txt_personalEndTime, DateType.DateTime);
		setDateView(txt_personalTime, DateType.DateTime);

		setSpinnerAdapter(txt_personalSex, "code", "name",
				DomHelper.getDocuementFromAssets(this, "sex.xml"));

		setSpinnerAdapter(txt_personalnational, "code", "name",
				DomHelper.getDocuementFromAssets(this, "national.xml"));

		trainCatiList = new ArrayList<TrainCati>();

		titleBar();
		// Disables all inputs, so the fields, date pickers and spinners only display values.
		IsEditor();

		Bundle bundle = getIntent().getExtras();
		TrainApply trainApply = (TrainApply) bundle
				.getSerializable("mrform_funds");
		TrainTcWhole listTrainCati = (TrainTcWhole) bundle.getSerializable("mrform_funds2");
		System.out.println("接收短期培训的值---" + trainApply);
		aStringList = new ArrayList<String>();
		// Copies the category list from the passed holder; setValue reads trainCatiList afterwards
		// to build the type spinner.
		trainCatiList.addAll(listTrainCati.getListCati());
		setValue(trainApply);
	}

	private void setValue(TrainApply trainApply) {
		// With a null application every field stays blank and the type spinner gets no adapter.
		if (trainApply != null) {
			txt_personalName.setText(trainApply.getUserName());
			txt_personalCardID.setText(trainApply.getIDKey());
			txt_personalbankName.setText(trainApply.getBank());
			txt_personalNum.setText(trainApply.getBandNum());
			txt_personalphone.setText(trainApply.getPhoneNum());
			txt_personaliscard.setText(trainApply.getIsCard() + "");
			txt_personalcertiCode.setText(trainApply.getCertiCode());
			txt_personalAccountName.setText(trainApply.getBankUName());
			txt_personalRegistration.setText(trainApply.getHomeAddress());
			txt_personalSchool.setText(trainApply.getSchool());
			txt_personalStartTime.setText(ConverToString(trainApply
					.getStartDate()));
			txt_personalEndTime.setText(ConverToString(trainApply.getEndDate()));
			txt_personalTime.setText(ConverToString(trainApply
					.getGiveCertiDate()));
			trainApply.getState();
			// States 0 to 4 each have a label. Any other value falls back to the same label as
			// state 0.
			if (trainApply.getState() == 0) {
				txt_personalstate.setText("未提交");
			}else if (trainApply.getState() == 1) {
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
			if (trainApply.getSex() == 1) {
				txt_personalSex.setSelection(getPosition(txt_personalSex, "男",
						true));
			} else if (trainApply.getSex() == 2) {
				txt_personalSex.setSelection(getPosition(txt_personalSex, "女",
						true));
			}
			// Defaults to 99 when the nation is null or empty. getPosition returns 0 when no item
			// has that code, so an unmatched nation selects the first entry. A non-numeric nation
			// would make parseInt throw.
			int minzu = 99;
			if (!"".equals(trainApply.getNation())
					&& trainApply.getNation() != null) {
				minzu = Integer.parseInt(trainApply.getNation());
			}
			txt_personalnational.setSelection(getPosition(txt_personalnational,
					minzu + "", true));
			
			// Appends one name per category. Calling setValue twice would duplicate the entries,
			// because aStringList is never cleared.
			for (int i = 0; i < trainCatiList.size(); i++) {
				TrainCati catiItem=trainCatiList.get(i);
				String c=catiItem.getCati();
				aStringList.add(c);
			}
			
			ArrayAdapter<String> adapterS = new ArrayAdapter<String>(ManagersShortVillageActivity.this, R.layout.short_pxlbitem, aStringList);
			txt_personalType.setAdapter(adapterS);
			// The stored value is a category id, not a spinner index; getTypePosition turns it
			// into the index of the matching category.
			personalTypeId=trainApply.getTrainCati();
			txt_personalType.setSelection(getTypePosition(txt_personalType,
			          	personalTypeId, true));
			
		}
	}

	private void titleBar() {
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText("短期培训");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManagersShortVillageActivity.this.finish();
			}
		});
	}

	private void IsEditor() {
		txt_personaliscard.setEnabled(false);
		txt_personalcertiCode.setEnabled(false);
		txt_personalphone.setEnabled(false);
		txt_personalName.setEnabled(false);
		txt_personalCardID.setEnabled(false);
		txt_personalbankName.setEnabled(false);
		txt_personalNum.setEnabled(false);
		txt_personalAccountName.setEnabled(false);
		txt_personalRegistration.setEnabled(false);
		txt_personalSchool.setEnabled(false);
		txt_personalStartTime.setEnabled(false);
		txt_personalEndTime.setEnabled(false);
		txt_personalTime.setEnabled(false);
		txt_personalnational.setEnabled(false);
		txt_personalType.setEnabled(false);
		txt_personalSex.setEnabled(false);
	}

	/**
	 * Turns every //root/item element into a map whose "code" and "name" keys hold the element's
	 * attributes named codeName and nameName. A missing attribute gives a null value. A view that
	 * is not a Spinner is ignored. A null document or no matching nodes still installs an adapter,
	 * just an empty one.
	 */
	protected void setSpinnerAdapter(View view, String codeName, String nameName, Document dataDom) {
		if (view == null || !(view instanceof Spinner)) {
			return;
		}
		Spinner spinner = (Spinner) view;
		spinner.setPadding(0, 0, 0, 0);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (dataDom != null) {
			@SuppressWarnings("unchecked")
			List<Element> nodes = dataDom.selectNodes("//root/item");
			if (nodes != null) {
				String code;
				String name;
				for (Element element : nodes) {
					code = element.attributeValue(codeName);
					name = element.attributeValue(nameName);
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
	 * Linear scan of the spinner's map items, comparing value with each item's "code" (isCode
	 * true) or "name". Returns the first matching index, or 0 when value is null or nothing
	 * matches. For example, items with codes "01", "02", "03" and value "02" return 1. Items must
	 * be HashMaps, as built by setSpinnerAdapter.
	 */
	private int getPosition(Spinner spinner, String value, boolean isCode) {
		int i = 0;
		String v = "";
		HashMap<String, String> map;
		for (i = 0; i < spinner.getAdapter().getCount(); i++) {
			map = (HashMap<String, String>) spinner.getAdapter().getItem(i);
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

	@SuppressLint("SimpleDateFormat")
	public static String ConverToString(Date date) {
		SimpleDateFormat df = null;
		String returnValue = "";
		if (date != null) {
			df = new SimpleDateFormat("yyyy-MM-dd");
			returnValue = df.format(date);
		}
		return returnValue;
	}
	/**
	 * Finds the first category whose id equals typeId and returns its index. Because the spinner
	 * entries were added in trainCatiList order, that index is also the spinner position. For
	 * example, ids 7, 9, 12 and typeId 9 give 1. An unknown id gives 0.
	 */
	private int getTypePosition(Spinner spinner, int typeId, boolean isCate) {
		for(int i=0;i<trainCatiList.size();i++){
			int spnnerId=trainCatiList.get(i).getId();
			
			if(spnnerId==typeId){
				return i;
			}
		}
		return 0;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
