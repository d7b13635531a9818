/*
 * Shows one youth startup application as a read-only form. onCreate builds the widgets and their
 * spinner choices, disables every input, then reads the YouthStartupApply passed under the extra
 * key "mrform_funds" and copies its fields into the views. Spinner choices come either from XML
 * documents returned by DomHelper or from small in-code lists; both become maps with "code" and
 * "name" keys, which getPosition scans to turn a stored id into a spinner position. Order matters:
 * adapters must be installed before setValue selects anything.
 */
package com.cysalio.mitenoapp.activity.doworks;

import android.os.Bundle;
import android.view.View;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class ManagersYouthVillageAtivity extends BaseActivity {

	private TextView txt_title;
	private ImageView img_back;
	/**
	 * Text inputs grouped by prefix: Info for the applicant, Home for two family contacts, Work
	 * for job details, Expe for the work-achievement text and Proj for the project description;
	 * IsEditor disables all of them.
	 */
	private EditText youthdowkInfo_txtname, youthdowkInfo_txt_cardno, youthdowkInfo_txt_phone, youthdowkInfo_txt_email,
	youthdowkInfo_txt_schol, youthdowkInfo_txt_major, youthdowkHome_txtname, youthdowkHome_txtphone, youthdowkHome_txtname2,
	youthdowkHome_txtphone2, youthdowkWork_txtcom, youthdowkWork_txtwork, youthdowkWork_txtadr,youthdowkWork_txtpost,youthdowkExpe_txt,
	youthdowkProj_txt_desc;
	/**
	 * Plain TextViews for household, home address and startup address; setValue fills them and
	 * IsEditor disables them like the inputs.
	 */
	private TextView youthdowkInfo_txt_hujis, youthdowkInfo_txtzhus, youthdowkProj_txt_sAdr ;
	/**
	 * Each spinner gets its adapter in initID; setValue then picks a position either by using an
	 * id directly as an index or by looking the id up through getPosition.
	 */
	private Spinner youthdowkInfo_spinSex, youthdowkInfo_spi_national, youthdowkInfo_spi_cardtype, youthdowkInfo_spi_zhmm,
					youthdowkInfo_spi_zhicheng, youthdowkInfo_spi_junren, youthdowkInfo_spi_xueli, youthdowkHome_spin_GuanXi,
					youthdowkHome_spin_GuanXi2,youthdowkProj_spin_wType;
	
	/**
	 * Only the back image is wired to this listener, and a click on it closes the activity.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back://返回
				finish();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manageryouthvillage_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//避免呼出软键盘
		// initID must run first, because IsEditor and setValue use the fields it assigns, and
		// setValue also needs the adapters it installs.
		initID();
		IsEditor();
		Bundle extras = getIntent().getExtras();
		// The caller must put a Serializable YouthStartupApply under "mrform_funds"; it is the
		// only data source for this screen.
		YouthStartupApply youthStartupApply2 = (YouthStartupApply) extras.getSerializable("mrform_funds");
		System.out.println("接收青年创业----"+ youthStartupApply2.toString());
		setValue(youthStartupApply2);
	}

	private void initID() {

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("青年创业");
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		
		// 个人信息	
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
		//项目信息
		youthdowkProj_txt_sAdr = (TextView) findViewById(R.id.youthdowkProj_txt_sAdr);
		youthdowkProj_txt_desc = (EditText) findViewById(R.id.youthdowkProj_txt_desc);
		youthdowkProj_spin_wType = (Spinner) findViewById(R.id.youthdowkProj_spin_wType);
	
		
		// Each XML-backed spinner reads the "code" and "name" attributes of its items; the same
		// asset backs both contact-relation spinners, so their lists are identical.
		setSpinnerAdapter(youthdowkInfo_spinSex, "code", "name",DomHelper.getDocuementFromAssets(this, "sex.xml"));
		setSpinnerAdapter(youthdowkInfo_spi_national, "code", "name",DomHelper.getDocuementFromAssets(this, "national.xml"));
	
		// Card type uses a fixed three-entry list whose codes "0" to "2" equal their positions,
		// which setValue relies on when it selects by the raw id.
		setSpinnerLocalData(youthdowkInfo_spi_cardtype, listDataCardtype()); // 证件类型
		setSpinnerAdapter(youthdowkInfo_spi_zhmm, "code", "name",DomHelper.getDocuementFromAssets(this, "zzmm_poliid.xml"));

		setSpinnerLocalData(youthdowkInfo_spi_zhicheng, listDatazhiCheng()); // 职称
		setSpinnerAdapter(youthdowkInfo_spi_junren, "code", "name",DomHelper.getDocuementFromAssets(this, "youth_yesno.xml"));
		setSpinnerAdapter(youthdowkInfo_spi_xueli, "code", "name",DomHelper.getDocuementFromAssets(this, "youth_whcd.xml"));

		setSpinnerAdapter(youthdowkHome_spin_GuanXi, "code", "name",DomHelper.getDocuementFromAssets(this, "youth_hzgx.xml"));
		setSpinnerAdapter(youthdowkHome_spin_GuanXi2, "code", "name",DomHelper.getDocuementFromAssets(this, "youth_hzgx.xml"));
		
		setSpinnerLocalData(youthdowkProj_spin_wType, listDataWorkType()); //工作类型
	}

	
	/**
	 * Disables every field so the screen only displays the application; nothing in this class
	 * reads values back from the views.
	 */
	private void IsEditor(){ //设置编辑框不可编辑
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
		youthdowkHome_txtname.setEnabled(false);			
		youthdowkHome_txtphone.setEnabled(false);				
		youthdowkHome_txtname2.setEnabled(false);			
		youthdowkHome_spin_GuanXi.setEnabled(false);								 		
		youthdowkHome_spin_GuanXi2.setEnabled(false);					 			
		youthdowkHome_txtphone2.setEnabled(false);										
		youthdowkWork_txtcom.setEnabled(false);			
		youthdowkWork_txtwork.setEnabled(false);					
		youthdowkWork_txtadr.setEnabled(false);						 		
		youthdowkWork_txtpost.setEnabled(false);					
		youthdowkExpe_txt.setEnabled(false);			
		youthdowkProj_txt_sAdr.setEnabled(false);				 		
		youthdowkProj_txt_desc.setEnabled(false);					 			
		youthdowkProj_spin_wType.setEnabled(false);
		
	}

	/**
	 * Codes jump from 2 to 19, so position and code differ after the third entry; setValue
	 * therefore finds this spinner's position by code, for example id 20 maps to position 4.
	 */
	private List<Map<String, String>> listDataWorkType() {
		String codes[] = {"0", "1", "2", "19", "20", "21","22"};
		String names[] = {"请选择", "种植", "养殖","农产品加工","农业综合开发","农业社会化服务","其他领域"};
		List<Map<String, String>> valueList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < names.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", codes[i]);
			map.put("name", names[i]);
			valueList.add(map);
		}
		return valueList;
	}
	
	/**
	 * The array holds display names despite its name; each entry's code is its index as a string,
	 * so "无" gets "0" and "技术员级" gets "5", which lets setValue select by the raw title id.
	 */
	private List<Map<String, String>> listDatazhiCheng() {
		String[] codes = { "无", "正高级", "副高级", "中级", "助理级", "技术员级" };
		List<Map<String, String>> valueList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < codes.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", "" + i);
			map.put("name", codes[i]);
			valueList.add(map);
		}
		return valueList;
	}
	
	/**
	 * A fresh map is created for each entry because the list keeps references to them; refilling
	 * one map would leave three references to the last entry.
	 */
	private List<Map<String, String>> listDataCardtype() {
		List<Map<String, String>> valueList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", "0");
		map.put("name", "请选择");
		valueList.add(map);
		map = new HashMap<String, String>();
		map.put("code", "1");
		map.put("name", "居民身份证");
		valueList.add(map);
		map = new HashMap<String, String>();
		map.put("code", "2");
		map.put("name", "残疾证");
		valueList.add(map);
		return valueList;
	}
	
	/**
	 * Spinner selections here use three strategies: explicit branching for sex and veteran status,
	 * the raw id as a position where list codes equal positions, and getPosition for lists whose
	 * codes may not.
	 */
	private void setValue(YouthStartupApply youthStartupApply){
		youthdowkInfo_txtname.setText(youthStartupApply.getUserName());
		
		// Sex values 1 and 2 select the same-numbered positions; any other value falls back to
		// position 0.
		if(youthStartupApply.getSex() == 2){ 
			youthdowkInfo_spinSex.setSelection(2);	//性别
		}else if(youthStartupApply.getSex() == 1){
			youthdowkInfo_spinSex.setSelection(1);	
		}else {
			youthdowkInfo_spinSex.setSelection(0);	
		}
		
		// Ids are turned into strings because adapter entries store codes as strings; for example
		// nationalId 3 becomes "3" before the lookup.
		String nationalstr = youthStartupApply.getNationalId()+"";
		youthdowkInfo_spi_national.setSelection(getPosition(youthdowkInfo_spi_national, nationalstr, true));
		
		youthdowkInfo_txt_hujis.setText(youthStartupApply.getNativePlace()); // 户籍
		youthdowkInfo_txtzhus.setText(youthStartupApply.getHomeAddress());	 //住址
		
		// Card type and professional title ids are used directly as positions, which matches the
		// entry only while the local lists keep code equal to index.
		youthdowkInfo_spi_cardtype.setSelection(youthStartupApply.getiDKeyCati());	
		youthdowkInfo_txt_cardno.setText(youthStartupApply.getiDKey()); // 证件号码
		youthdowkInfo_txt_phone.setText(youthStartupApply.getPhoneNum());	 //电话
		youthdowkInfo_txt_email.setText(youthStartupApply.getEmail());	 //邮箱
		
		youthdowkInfo_spi_zhmm.setSelection(getPosition(youthdowkInfo_spi_zhmm, ""+youthStartupApply.getPoliId(), true)); // 政治面貌
		youthdowkInfo_spi_zhicheng.setSelection(youthStartupApply.getProTitleId());
		
		// The veteran flag maps in reverse: 0 selects position 2, 1 selects position 1, and any
		// other value selects position 0.
		if(youthStartupApply.getIsVeteran() == 0){ 
			youthdowkInfo_spi_junren.setSelection(2);	//是否退伍军人
		}else if(youthStartupApply.getIsVeteran() == 1){
			youthdowkInfo_spi_junren.setSelection(1);	
		}else {
			youthdowkInfo_spi_junren.setSelection(0);	
		}
		
		youthdowkInfo_txt_schol.setText(youthStartupApply.getGraduatedUiversity());
		youthdowkInfo_txt_major.setText(youthStartupApply.getMajor());
		// Degree id is also used as a position, so the entry selected is the one at that index in
		// the XML order, whatever its code attribute says.
		youthdowkInfo_spi_xueli.setSelection(youthStartupApply.getDegreeId());
		
		youthdowkHome_txtname.setText(youthStartupApply.getFamilyMemberOne());// 第一联系人
		youthdowkHome_txtphone.setText(youthStartupApply.getTeleNumOne());
		youthdowkHome_spin_GuanXi.setSelection(getPosition(youthdowkHome_spin_GuanXi, ""+youthStartupApply.getRelationIdOne(), true));
		
		youthdowkHome_txtname2.setText(youthStartupApply.getFamilyMemberTwo());//第二联系人
		youthdowkHome_txtphone2.setText(youthStartupApply.getTeleNumTwo());
		youthdowkHome_spin_GuanXi2.setSelection(getPosition(youthdowkHome_spin_GuanXi2, ""+youthStartupApply.getRelationIdTwo(), true));
		
		youthdowkWork_txtcom.setText(youthStartupApply.getWorkUnit());	//工作单位
		youthdowkWork_txtwork.setText(youthStartupApply.getJob());
		youthdowkWork_txtadr.setText(youthStartupApply.getWorkAddress());
		youthdowkWork_txtpost.setText(youthStartupApply.getPostCode());
		youthdowkExpe_txt.setText(youthStartupApply.getWorkAchieve());
		
		// The startup project id goes through getPosition because the work type codes are not
		// contiguous.
		int id = youthStartupApply.getStartupProjectId();
		int index = getPosition(youthdowkProj_spin_wType, ""+id, true);//创业项目 获取下标
		youthdowkProj_spin_wType.setSelection(index);

		youthdowkProj_txt_sAdr.setText(youthStartupApply.getStartupAddress()); //创业地址
		youthdowkProj_txt_desc.setText(youthStartupApply.getStartupContent()); //项目简介
		
	}

	/**
	 * Spinner自定义适配器
	 */
	protected void setSpinnerAdapter(View spinnerView, String codeName,
			String nameName, Document dataDom) {
		// Null or non-Spinner views are ignored. The attribute names are configurable, but values
		// are always stored under the fixed keys "code" and "name" that getPosition reads; a null
		// document or no matching nodes yields an empty adapter.
		if (spinnerView != null && spinnerView instanceof Spinner) {
			Spinner spinner = (Spinner) spinnerView;
			spinner.setPadding(0, 0, 0, 0);
			List<Map<String, String>> valueList = new ArrayList<Map<String, String>>();
			if (dataDom != null) {
				Element element = null;
				// Only item elements directly under root are read, and their document order
				// becomes the spinner order.
				List<?> list = dataDom.selectNodes("//root/item");
				if (list != null) {
					for (Object object : list) {
						element = (Element) object;
						String codeValue = element.attributeValue(codeName);
						String nameValue = element.attributeValue(nameName);
						Map<String, String> map = new HashMap<String, String>();
						map.put("code", codeValue);
						map.put("name", nameValue);
						valueList.add(map);
					}
				}
			}
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, valueList);
			spinner.setAdapter(adapter);
		}
	}
	
	/**
	 * Linear scan for the first entry whose code, or name when isCode is false, equals value;
	 * returns 0, the first entry, when nothing matches or value is null. The cast assumes each
	 * adapter item is a HashMap like those built in this class.
	 */
	private int getPosition(Spinner s, String value, boolean isCode) {
		int j = 0;
		for (int i = 0; i < s.getAdapter().getCount(); i++) {
			HashMap<String, String> map = (HashMap<String, String>) s
					.getAdapter().getItem(i);
			String valueCom = null;
			if (isCode) {
				valueCom = map.get("code");
			} else {
				valueCom = map.get("name");
			}
			if (value != null && value.equals(valueCom)) {
				j = i;
				break;
			}
		}
		return j;
	}
	
	/**
	 * Installs an in-code list the same way setSpinnerAdapter installs an XML one, so getPosition
	 * sees the same map shape from both.
	 */
	private void setSpinnerLocalData(View spinnerView,List<Map<String, String>> valueList){//定义spinner 本地数据源
		if (spinnerView != null && spinnerView instanceof Spinner) {
			Spinner spinner = (Spinner) spinnerView;
			spinner.setPadding(0, 0, 0, 0);
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, valueList);
			spinner.setAdapter(adapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics calls are kept in matching onResume and onPause callbacks so each visit
		// to this screen is bracketed.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
