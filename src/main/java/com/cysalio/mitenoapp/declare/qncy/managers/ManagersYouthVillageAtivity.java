/*
 * Shows a youth startup application as a read-only form. The screen binds its input views and
 * fills each spinner with code/name option maps, taken from XML assets or from lists built in
 * code. It then disables every input and copies the fields of a YouthStartupApply from the
 * launching intent into those views. Spinner choices are restored in one of two ways: a stored id
 * is used directly as a list position, or the adapter is searched for the entry whose code equals
 * the id. Every option map uses the keys code and name, so getPosition can search any spinner the
 * same way. The back image closes the screen.
 */
package com.cysalio.mitenoapp.declare.qncy.managers;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.YouthStartupApply;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class ManagersYouthVillageAtivity extends BaseActivity {

	private TextView txt_title;
	private ImageView img_back;

	private EditText youthdowkInfo_txtname, youthdowkInfo_txt_cardno,
			youthdowkInfo_txt_phone, youthdowkInfo_txt_email;
	private Spinner youthdowkInfo_spinSex, youthdowkInfo_spi_national,
			youthdowkInfo_spi_cardtype, youthdowkInfo_spi_zhmm,
			youthdowkInfo_spi_zhicheng, youthdowkInfo_spi_junren,
			youthdowkInfo_spi_xueli;
	private TextView youthdowkInfo_txt_hujis, youthdowkInfo_txtzhus;
	private EditText youthdowkInfo_txt_schol, youthdowkInfo_txt_major;

	/**
	 * Two family members, each with a name, a phone number and a relationship spinner.
	 */
	private EditText youthdowkHome_txtname, youthdowkHome_txtphone,
			youthdowkHome_txtname2, youthdowkHome_txtphone2;
	private Spinner youthdowkHome_spin_GuanXi, youthdowkHome_spin_GuanXi2;

	private EditText youthdowkWork_txtcom, youthdowkWork_txtwork,
			youthdowkWork_txtadr, youthdowkWork_txtpost;
	private EditText youthdowkExpe_txt;

	private TextView youthdowkProj_txt_sAdr;
	private EditText youthdowkProj_txt_desc;
	private Spinner youthdowkProj_spin_wType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manageryouthvillage_layout);

		// Keeps the soft keyboard from appearing on entry; IsEditor below disables every input
		// anyway.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// initID must run first. IsEditor dereferences the view fields it assigns, and setValue's
		// getPosition searches the adapters it installs. Calling either earlier would meet null
		// fields or spinners with no adapter.
		initID();
		
		IsEditor();
		// The launching intent must carry extras holding a YouthStartupApply under the key
		// mrform_funds; the cast and the calls on form below depend on both being present.
		Bundle str = getIntent().getExtras();
		
		YouthStartupApply form = (YouthStartupApply)str.getSerializable("mrform_funds");

		// Prints the received form's toString to standard output, which Android routes to logcat.
		System.out.println("接收青年创业----" + form.toString());
		
		setValue(form);

	}

	private void initID() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("青年创业");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		// 基本信息
		youthdowkInfo_txtname = (EditText) findViewById(R.id.youthdowkInfo_txtname);
		youthdowkInfo_txt_cardno = (EditText) findViewById(R.id.youthdowkInfo_txt_cardno);
		youthdowkInfo_txt_phone = (EditText) findViewById(R.id.youthdowkInfo_txt_phone);
		youthdowkInfo_txt_email = (EditText) findViewById(R.id.youthdowkInfo_txt_email);

		youthdowkInfo_spinSex = (Spinner) findViewById(R.id.youthdowkInfo_spinSex);
		youthdowkInfo_spi_national = (Spinner) findViewById(R.id.youthdowkInfo_spi_national);
		youthdowkInfo_spi_cardtype = (Spinner) findViewById(R.id.youthdowkInfo_spi_cardtype);
		youthdowkInfo_spi_zhmm = (Spinner) findViewById(R.id.youthdowkInfo_spi_zhmm);
		youthdowkInfo_spi_zhicheng = (Spinner) findViewById(R.id.youthdowkInfo_spi_zhicheng);
		youthdowkInfo_spi_junren = (Spinner) findViewById(R.id.youthdowkInfo_spi_junren);
		youthdowkInfo_txt_hujis = (TextView) findViewById(R.id.youthdowkInfo_txt_hujis);
		youthdowkInfo_txtzhus = (TextView) findViewById(R.id.youthdowkInfo_txtzhus);
		youthdowkInfo_txt_schol = (EditText) findViewById(R.id.youthdowkInfo_txt_schol);
		youthdowkInfo_txt_major = (EditText) findViewById(R.id.youthdowkInfo_txt_major);
		youthdowkInfo_spi_xueli = (Spinner) findViewById(R.id.youthdowkInfo_spi_xueli);

		// 家庭信息
		youthdowkHome_txtname = (EditText) findViewById(R.id.youthdowkHome_txtname);
		youthdowkHome_txtphone = (EditText) findViewById(R.id.youthdowkHome_txtphone);

		youthdowkHome_txtname2 = (EditText) findViewById(R.id.youthdowkHome_txtname2);
		youthdowkHome_spin_GuanXi = (Spinner) findViewById(R.id.youthdowkHome_spin_GuanXi);
		youthdowkHome_spin_GuanXi2 = (Spinner) findViewById(R.id.youthdowkHome_spin_GuanXi2);
		youthdowkHome_txtphone2 = (EditText) findViewById(R.id.youthdowkHome_txtphone2);

		// 工作信息
		youthdowkWork_txtcom = (EditText) findViewById(R.id.youthdowkWork_txtcom);
		youthdowkWork_txtwork = (EditText) findViewById(R.id.youthdowkWork_txtwork);
		youthdowkWork_txtadr = (EditText) findViewById(R.id.youthdowkWork_txtadr);
		youthdowkWork_txtpost = (EditText) findViewById(R.id.youthdowkWork_txtpost);
		youthdowkExpe_txt = (EditText) findViewById(R.id.youthdowkExpe_txt);

		// 创业项目
		youthdowkProj_txt_sAdr = (TextView) findViewById(R.id.youthdowkProj_txt_sAdr);
		youthdowkProj_txt_desc = (EditText) findViewById(R.id.youthdowkProj_txt_desc);
		youthdowkProj_spin_wType = (Spinner) findViewById(R.id.youthdowkProj_spin_wType);

		// XML-backed spinners read each item's code and name attributes. The two relationship
		// spinners each load youth_hzgx.xml separately and get their own adapter.
		setSpinnerAdapter(youthdowkInfo_spinSex, "code", "name",
				DomHelper.getDocuementFromAssets(this, "sex.xml"));
		setSpinnerAdapter(youthdowkInfo_spi_national, "code", "name",
				DomHelper.getDocuementFromAssets(this, "national.xml"));
		setSpinnerLocalData(youthdowkInfo_spi_cardtype, listDataCardtype());
		setSpinnerAdapter(youthdowkInfo_spi_zhmm, "code", "name",
				DomHelper.getDocuementFromAssets(this, "zzmm_poliid.xml"));
		setSpinnerLocalData(youthdowkInfo_spi_zhicheng, listDatazhiCheng());
		setSpinnerAdapter(youthdowkInfo_spi_junren, "code", "name",
				DomHelper.getDocuementFromAssets(this, "youth_yesno.xml"));
		setSpinnerAdapter(youthdowkInfo_spi_xueli, "code", "name",
				DomHelper.getDocuementFromAssets(this, "youth_whcd.xml"));

		setSpinnerAdapter(youthdowkHome_spin_GuanXi, "code", "name",
				DomHelper.getDocuementFromAssets(this, "youth_hzgx.xml"));
		setSpinnerAdapter(youthdowkHome_spin_GuanXi2, "code", "name",
				DomHelper.getDocuementFromAssets(this, "youth_hzgx.xml"));

		setSpinnerLocalData(youthdowkProj_spin_wType, listDataWorkType());
	}

	/**
	 * 设置用户不可编辑
	 */
	private void IsEditor() {
		// Disables every view bound in initID so the form is display-only. These fields are null
		// until initID has run.
		youthdowkInfo_txtname.setEnabled(false);
		youthdowkInfo_txt_cardno.setEnabled(false);
		youthdowkInfo_txt_phone.setEnabled(false);
		youthdowkInfo_txt_email.setEnabled(false);

		youthdowkInfo_spinSex.setEnabled(false);
		youthdowkInfo_spi_national.setEnabled(false);
		youthdowkInfo_spi_cardtype.setEnabled(false);
		youthdowkInfo_spi_zhmm.setEnabled(false);
		youthdowkInfo_spi_zhicheng.setEnabled(false);
		youthdowkInfo_spi_junren.setEnabled(false);
		youthdowkInfo_txt_hujis.setEnabled(false);
		youthdowkInfo_txtzhus.setEnabled(false);
		youthdowkInfo_txt_schol.setEnabled(false);
		youthdowkInfo_txt_major.setEnabled(false);
		youthdowkInfo_spi_xueli.setEnabled(false);

		// 家庭信息
		youthdowkHome_txtname.setEnabled(false);
		youthdowkHome_txtphone.setEnabled(false);

		youthdowkHome_txtname2.setEnabled(false);
		youthdowkHome_spin_GuanXi.setEnabled(false);
		youthdowkHome_spin_GuanXi2.setEnabled(false);
		youthdowkHome_txtphone2.setEnabled(false);

		// 工作信息
		youthdowkWork_txtcom.setEnabled(false);
		youthdowkWork_txtwork.setEnabled(false);
		youthdowkWork_txtadr.setEnabled(false);
		youthdowkWork_txtpost.setEnabled(false);
		youthdowkExpe_txt.setEnabled(false);

		// 创业项目
		youthdowkProj_txt_sAdr.setEnabled(false);
		youthdowkProj_txt_desc.setEnabled(false);
		youthdowkProj_spin_wType.setEnabled(false);
	}

	/**
	 * Fuction说明：工作类型
	 * 
	 */
	private List<Map<String, String>> listDataWorkType() {

		// code and name are parallel arrays: entry i pairs code[i] with name[i], so both must keep
		// the same length (seven). Codes jump from 2 to 19, so a code is not a position. Code 19
		// sits at position 3, which is why setValue finds this spinner's selection with
		// getPosition.
		String code[] = { "0", "1", "2", "19", "20", "21", "22" };
		String name[] = { "请选择", "种植", "养殖", "农产品加工", "农业综合开发", "农业社会化服务",
				"其他领域" };

		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();

		for (int i = 0; i < name.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", code[i]);
			map.put("name", name[i]);
			listData.add(map);
		}

		return listData;
	}
	
	/**
	 * Fuction说明：职称
	 * 
	 */
	private List<Map<String, String>> listDatazhiCheng() {
		// Each code is its index as a string (0 to 5), so position equals code. setValue relies on
		// this by passing getProTitleId straight to setSelection; for example, 3 selects 中级.
		String[] name = { "无", "正高级", "副高级", "中级", "助理级", "技术员级" };

		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();

		for (int i = 0; i < name.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", ""+i);
			map.put("name", name[i]);
			listData.add(map);
		}
		return listData;
	}
	
	/**

	 * Fuction说明：证件类型

	 * 
	 */
	private List<Map<String, String>> listDataCardtype() {

		// Codes 0, 1 and 2 are added in that order, so each entry's position equals its code. This
		// lets setValue select by getiDKeyCati directly; position 0 is the 请选择 placeholder.
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", "0");
			map.put("name", "请选择");
			listData.add(map);
			
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("code", "1");
			map1.put("name", "居民身份证");
			listData.add(map1);
			
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("code", "2");
			map2.put("name", "残疾证");
			listData.add(map2);
		return listData;
	}
	
	private void setValue(YouthStartupApply form) {

		youthdowkInfo_txtname.setText(form.getUserName());
		// Sex 1 and 2 select positions 1 and 2, and any other value selects position 0. These
		// positions index the items of sex.xml in file order.
		if(form.getSex() == 2) {
			youthdowkInfo_spinSex.setSelection(2);
		} else if(form.getSex() == 1) {
			youthdowkInfo_spinSex.setSelection(1);
		} else {
			youthdowkInfo_spinSex.setSelection(0);
		}
		
		
		// Concatenating with an empty string turns the id into text, so it can be compared with
		// the code strings held in the adapter maps. getPosition returns 0 when no code matches.
		String nationalid = "" + form.getNationalId();
		// 符合条件代码
		int position1 = getPosition(youthdowkInfo_spi_national, nationalid,
				true);
		youthdowkInfo_spi_national.setSelection(position1);
		
		youthdowkInfo_txt_hujis.setText(form.getNativePlace());
		youthdowkInfo_txtzhus.setText(form.getHomeAddress());
		// The stored card type is used as a position, which lines up because listDataCardtype
		// gives each entry a code equal to its position.
		youthdowkInfo_spi_cardtype.setSelection(form.getiDKeyCati());
		youthdowkInfo_txt_cardno.setText(form.getiDKey());
		youthdowkInfo_txt_phone.setText(form.getPhoneNum());
		youthdowkInfo_txt_email.setText(form.getEmail());
		
		String poliidstr = "" + form.getPoliId();
		// 符合条件代码
		int position2 = getPosition(youthdowkInfo_spi_zhmm, poliidstr,
				true);
		youthdowkInfo_spi_zhmm.setSelection(position2);
		
		
		// The title id is used as a position; ids 0 to 5 select the entry whose code is the same
		// number.
		youthdowkInfo_spi_zhicheng.setSelection(form.getProTitleId());
		
		// The veteran flag maps inverted: 0 selects position 2 and 1 selects position 1, and any
		// other value selects position 0. These positions index youth_yesno.xml items in file
		// order.
		if(form.getIsVeteran() == 0) {
			youthdowkInfo_spi_junren.setSelection(2);
		} else if(form.getIsVeteran() == 1) {
			youthdowkInfo_spi_junren.setSelection(1);
		} else {
			youthdowkInfo_spi_junren.setSelection(0);
		}
		
		youthdowkInfo_txt_schol.setText(form.getGraduatedUiversity());
		youthdowkInfo_txt_major.setText(form.getMajor());
		// The degree id is taken as a position in youth_whcd.xml's item order rather than matched
		// against codes.
		youthdowkInfo_spi_xueli.setSelection(form.getDegreeId());
		
		// 家庭信息
		youthdowkHome_txtname.setText(form.getFamilyMemberOne());
		youthdowkHome_txtphone.setText(form.getTeleNumOne());
		
		// Relationship ids are matched by code, since the XML item order need not follow the
		// codes.
		String familyone = "" + form.getRelationIdOne();
		// 符合条件代码
		int position4 = getPosition(youthdowkHome_spin_GuanXi, familyone,
				true);
		youthdowkHome_spin_GuanXi.setSelection(position4);
		
		youthdowkHome_txtname2.setText(form.getFamilyMemberTwo());
		youthdowkHome_txtphone2.setText(form.getTeleNumTwo());
		
		String familytwo = "" + form.getRelationIdTwo();
		// 符合条件代码
		int position5 = getPosition(youthdowkHome_spin_GuanXi2, familytwo,
				true);
		youthdowkHome_spin_GuanXi2.setSelection(position5);
		
		// 工作信息
		youthdowkWork_txtcom.setText(form.getWorkUnit());
		youthdowkWork_txtwork.setText(form.getJob());
		youthdowkWork_txtadr.setText(form.getWorkAddress());
		youthdowkWork_txtpost.setText(form.getPostCode());
		youthdowkExpe_txt.setText(form.getWorkAchieve());

		
		// Work type codes are sparse, so the id is matched by code. Id 20 yields position 4
		// (农业综合开发), and an unknown id yields 0, the 请选择 entry.
		String workid = "" + form.getStartupProjectId();
		// 符合条件代码
		int position6 = getPosition(youthdowkProj_spin_wType, workid,
				true);
		youthdowkProj_spin_wType.setSelection(position6);
		
		
		youthdowkProj_txt_sAdr.setText(form.getStartupAddress());
		youthdowkProj_txt_desc.setText(form.getStartupContent());

	}
	
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// In the code shown, img_back is the only view given this listener; clicking it
			// finishes the activity.
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载Spinner下拉列表项
	 * 
	 * @param spinner_id
	 * @param codeName
	 * @param nameName
	 * @param document
	 */
	protected void setSpinnerAdapter(View spinner_id, String codeName,
			String nameName, Document document) {
		// A null view or one that is not a Spinner is ignored and keeps whatever adapter it had.
		if (spinner_id != null && spinner_id instanceof Spinner) {
			Spinner spinner = (Spinner) spinner_id;
			spinner.setPadding(0, 0, 0, 0);

			List<Map<String, String>> listData = new ArrayList<Map<String, String>>();

			if (document != null) {

				// Each item element under a root element, found anywhere in the document, becomes
				// one option. The attributes named by codeName and nameName are stored under the
				// fixed keys code and name. An item missing an attribute stores null for it.
				List nodeList = document.selectNodes("//root/item");
				if (nodeList != null) {

					for (Element element : (List<Element>) nodeList) {
						String code = element.attributeValue(codeName);
						String name = element.attributeValue(nameName);
						Map<String, String> map = new HashMap<String, String>();
						map.put("code", code);
						map.put("name", name);

						listData.add(map);
					}

				}

			}

			// A null document, or one without items, still gets an adapter with an empty list, so
			// getPosition later finds nothing and returns 0.
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, listData);
			spinner.setAdapter(adapter);
		}
	}
	
	/**
	 * 获取某个指定数据在列表里的位置
	 * 
	 * @param spinner
	 *            下拉列表
	 * @param data
	 *            具体数据值
	 * @param isCode
	 *            字段名（true：代码，false：名字）
	 * @return 匹配项的位置，未找到时为0
	 */
	private int getPosition(Spinner spinner, String data, boolean isCode) {
		// Starts at 0 so that an unmatched value, null data or an empty adapter all select the
		// first entry.
		int positon = 0;
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// The cast expects the adapter to return the maps built by setSpinnerAdapter or
			// setSpinnerLocalData, all of which are HashMaps.
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) spinner
					.getAdapter().getItem(i);
			String str = "";
			if (isCode) {
				str = map.get("code");
			} else {
				str = map.get("name");
			}
			// Stops at the first match, so with duplicate codes the earlier position wins. For
			// example, data 19 on the work-type spinner matches at i = 3.
			if (data != null && data.equals(str)) {
				positon = i;
				break;
			}
		}
		return positon;
	}
	
	/**
	 * Attaches a prebuilt code/name list as given, with the same null and type check as
	 * setSpinnerAdapter.
	 */
	private void setSpinnerLocalData(View spinner_id,
			List<Map<String, String>> listData) {
		if (spinner_id != null && spinner_id instanceof Spinner) {
			Spinner spinner = (Spinner) spinner_id;
			spinner.setPadding(0, 0, 0, 0);

			MySpinnerAdapter adapter = new MySpinnerAdapter(this, listData);
			spinner.setAdapter(adapter);
		}
	}
}
