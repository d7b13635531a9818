/*
 * Shows one submitted 致富带头人 application as a read-only form for managers. onCreate binds every
 * widget and fills each Spinner from an XML asset through setSpinnerAdapter. It then disables all
 * inputs through IsEditor and copies the Berichapply passed under "mrform_funds" into the widgets
 * with setValue. setValue depends on the adapters already being set, because getPosition scans
 * each Spinner's adapter to turn a stored code into a selection index. When the age is missing,
 * getAgeIDCard derives it from the identity card number.
 */
package com.cysalio.mitenoapp.declare.zfdtr.managers;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Berichapply;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 创业富民项目--致富带头人项目
 * 
 */
public class ManagerBecomeVillageAtivity extends BaseActivity {

	private TextView txt_title;
	private ImageView img_back;
	private LinearLayout li_img_become;
	private TextView txt_personalstate;//显示个人的申请状态
	private EditText txt_RichName;//带头人名字
	private EditText txt_RichCardID;//带头人身份证号码
	private EditText txt_RichAge;//年龄
	private EditText txt_RichPlace;//籍贯
	private EditText txt_RichAddress;//家庭住址
	private TextView txt_sflb;//身份类别

	private EditText txt_RichWorkAdd;//实施范围
	private EditText txt_RichWorkScale;//实施规模
	private EditText txt_RichWorkMoneyMany;//贷款金额
	private EditText txt_RichWorkTpScale;//带动贫困户数
	private EditText txt_RichWorkTpWay;//带动方式
	private EditText txt_RichWorkReferral;//项目简介
	private EditText txt_RichPhone;//手机号码
	private EditText txt_RichQQ;//QQ号码
	private EditText txt_RichWeixin;//微信号码
	private Spinner txt_RichSex;//性别
	private Spinner txt_RichPolitics;//政治面貌
	private Spinner txt_RichStandard;//文化程度
	private Spinner rbt_RichWork;//创业项目
	private Spinner rbt_RichWorkMoneyyou;//是否有贷款意向

	private Spinner txt_RichWorkProject;//企业项目
	/**
	 * 响应单击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_becomerichdetail_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		txt_title=(TextView)findViewById(R.id.txt_title);//设置title

		txt_title.setText("致富带头人");//标题
		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		// The applicant's own status and apply section is hidden here because managers only view
		// the record.
		li_img_become=(LinearLayout)findViewById(R.id.li_img_become);//申请信息确实问题不显示
		li_img_become.setVisibility(LinearLayout.GONE);
		/**
		 * 初始化个人信息控件
		 */
		txt_RichName=(EditText)findViewById(R.id.txt_RichName);
		txt_RichCardID=(EditText)findViewById(R.id.txt_RichCardID);
		txt_RichPhone=(EditText)findViewById(R.id.txt_RichPhone);
		txt_RichAge=(EditText)findViewById(R.id.txt_RichAge);
		txt_RichPlace=(EditText)findViewById(R.id.txt_RichPlace);
		txt_RichAddress=(EditText)findViewById(R.id.txt_RichAddress);
		txt_RichQQ=(EditText)findViewById(R.id.txt_RichQQ);
		txt_RichWeixin=(EditText)findViewById(R.id.txt_RichWeixin);
		txt_sflb=(TextView)findViewById(R.id.txt_sflb);
		txt_personalstate=(TextView)findViewById(R.id.txt_personalstate);

		txt_RichSex=(Spinner)findViewById(R.id.txt_RichSex);//性别
		txt_RichPolitics=(Spinner)findViewById(R.id.txt_RichPolitics);//政治面貌
		txt_RichStandard=(Spinner)findViewById(R.id.txt_RichStandard);//文化程度
		rbt_RichWork=(Spinner)findViewById(R.id.rbt_RichWork);//创业项目
		rbt_RichWorkMoneyyou=(Spinner)findViewById(R.id.rbt_RichWorkMoneyyou);//是否有贷款意向

		// Each asset is expected to hold item elements under root whose code and name attributes
		// become the Spinner rows. okandon.xml feeds two Spinners.
		setSpinnerAdapter(txt_RichSex, "code", "name", DomHelper.getDocuementFromAssets(ManagerBecomeVillageAtivity.this, "sex.xml"));
		setSpinnerAdapter(txt_RichPolitics, "code", "name", DomHelper.getDocuementFromAssets(ManagerBecomeVillageAtivity.this, "zzmm.xml"));
		setSpinnerAdapter(txt_RichStandard, "code", "name", DomHelper.getDocuementFromAssets(ManagerBecomeVillageAtivity.this, "whcd.xml"));
		setSpinnerAdapter(rbt_RichWork, "code", "name", DomHelper.getDocuementFromAssets(ManagerBecomeVillageAtivity.this, "okandon.xml"));
		setSpinnerAdapter(rbt_RichWorkMoneyyou, "code", "name", DomHelper.getDocuementFromAssets(ManagerBecomeVillageAtivity.this, "okandon.xml"));
		//适用企业项目
		txt_RichWorkProject=(Spinner)findViewById(R.id.txt_RichWorkProject);
		setSpinnerAdapter(txt_RichWorkProject,"code","name",
				DomHelper.getDocuementFromAssets(ManagerBecomeVillageAtivity.this, "qyxm.xml"));
		/**
		 * 初始化机构部分信息
		 */
		txt_RichWorkAdd=(EditText)findViewById(R.id.txt_RichWorkAdd);//实施范围
		txt_RichWorkScale=(EditText)findViewById(R.id.txt_RichWorkScale);//实施规模
		txt_RichWorkMoneyMany=(EditText)findViewById(R.id.txt_RichWorkMoneyMany);//贷款金额
		txt_RichWorkTpScale=(EditText)findViewById(R.id.txt_RichWorkTpScale);//带动贫困户数
		txt_RichWorkTpWay=(EditText)findViewById(R.id.txt_RichWorkTpWay);//带动方式
		txt_RichWorkReferral=(EditText)findViewById(R.id.txt_RichWorkReferral);//项目简介
		// Disabling happens once, before the values are filled in; setSelection and setText still
		// work on disabled widgets.
		IsEditor();
		Bundle b = this.getIntent().getExtras();
		Berichapply mrform_funds = (Berichapply) b.getSerializable("mrform_funds");
		System.out.println("接收青年创业的值---"+mrform_funds);
		// The Berichapply must have been put into the extras as a Serializable by the starting
		// screen; a null value leaves the form empty.
		setValue(mrform_funds);
	}
	/**
	 * 把值设置给相应的控件
	 * @param mrform_funds
	 */
	private void setValue(Berichapply mrform_funds) {
		// A null record leaves every widget at its default: an empty EditText, or the first
		// Spinner row.
		if(mrform_funds==null){
			return;
		}else{
            //把审核的状态赋值
			if(mrform_funds.getState()==0){
				// State codes map 0 to 未提交, 1 to 审核中, 2 to 已通过, 3 to 未通过 and 4 to 已归档; any other
				// value also shows 未提交.
				txt_personalstate.setText("未提交" );
			}else if(mrform_funds.getState()==1){
				txt_personalstate.setText("审核中" );
			}else if(mrform_funds.getState()==2){
				txt_personalstate.setText("已通过" );
			}else if(mrform_funds.getState()==3){
				txt_personalstate.setText("未通过" );
			}else if(mrform_funds.getState()==4){
				txt_personalstate.setText("已归档" );
			}else{
				txt_personalstate.setText("未提交" );
			}

			//把个人信息赋值
			txt_RichName.setText(mrform_funds.getUserName());//创业人姓名
			// getPosition is called with isKey true, so "男" or "女" is compared with each row's
			// code attribute. Without a match the Spinner goes to row 0, and any sex value other
			// than 1 or 2 leaves the selection untouched.
			if(mrform_funds.getSex()==1){
				txt_RichSex.setSelection(getPosition(txt_RichSex,"男",true));//性别
			}else if(mrform_funds.getSex()==2){
				txt_RichSex.setSelection(getPosition(txt_RichSex,"女",true));//性别
			}

			// An age of 0 is treated as not recorded, so the age is derived from the 18-character
			// ID number. If the ID number has a different length, the derived value is 0 and a
			// prompt is shown.
			if(mrform_funds.getAge()==0){
				int selfAge=getAgeIDCard(mrform_funds.getIDKey());
				txt_RichAge.setText(""+selfAge);//年龄
			}else{
				txt_RichAge.setText(""+mrform_funds.getAge()+"");//年龄
			}

			if(!"".equals(mrform_funds.getPoliId())){
				// The stored id is turned into a string and looked up among the Spinner codes. An
				// unknown code selects row 0 rather than failing.
				txt_RichPolitics.setSelection(getPosition(txt_RichPolitics, ""+mrform_funds.getPoliId(), true));//政治面貌
			}
			if(!"".equals(mrform_funds.getDegreeId())){
				txt_RichStandard.setSelection(getPosition(txt_RichStandard, ""+mrform_funds.getDegreeId()+"", true));//文化程度
			}
			txt_RichCardID.setText(mrform_funds.getIDKey());//身份证号码
			txt_RichPlace.setText(mrform_funds.getNativePlace());//籍贯
			txt_RichAddress.setText(mrform_funds.getHomeAddress());//家庭住址
			txt_RichPhone.setText(mrform_funds.getPhoneNum());//手机号码
			txt_RichQQ.setText(mrform_funds.getQQ());//QQ号码
			txt_RichWeixin.setText(mrform_funds.getWeixin());//微信号码
			if(!"".equals(mrform_funds.getHaveNoStartup())){
				rbt_RichWork.setSelection(getPosition(rbt_RichWork, ""+mrform_funds.getHaveNoStartup()+"", true));//创业项目
			}

			if(!"".equals(mrform_funds.getStartupProjectId())){
				txt_RichWorkProject.setSelection(getPosition(txt_RichWorkProject, ""+mrform_funds.getStartupProjectId(), true));//适用企业项目
			}
			txt_RichWorkAdd.setText(mrform_funds.getStartupAddress());//实施范围
			txt_RichWorkScale.setText(mrform_funds.getStartupScale());//实施规模
			if(!"".equals(mrform_funds.getHaveNoLoanIntention())){
				rbt_RichWorkMoneyyou.setSelection(getPosition(rbt_RichWorkMoneyyou, ""+mrform_funds.getHaveNoLoanIntention()+"", true));//是否有贷款意向
			}
			if (mrform_funds.getLoanAmount() == null&&!"".equals(mrform_funds.getLoanAmount())) {
				txt_RichWorkMoneyMany.setText("0");
			}else{
				txt_RichWorkMoneyMany.setText(mrform_funds.getLoanAmount().toString());//贷款金额
			}
			if(mrform_funds.getPoorNum()==0){
				txt_RichWorkTpScale.setText("0");//带动贫困户数
			}else{
				txt_RichWorkTpScale.setText(mrform_funds.getPoorNum()+"");//带动贫困户数
			}
			txt_RichWorkTpWay.setText(mrform_funds.getMethod());//带动方式
			txt_RichWorkReferral.setText(mrform_funds.getStartupProAnalysis());//项目简介
			// The identity categories arrive as comma-separated 1-based numbers. Each number
			// indexes R.array.sflb after subtracting one, and the labels are joined with commas.
			if(!"".equals(mrform_funds.getIdentityCatiId())&&mrform_funds.getIdentityCatiId()!=null){
				String[] sflbs = mrform_funds.getIdentityCatiId().split(",");
				String sflb="";//身份类别
				for (int i = 0; i < sflbs.length; i++) {
					// For example, "1,3" reads array entries 0 and 2. A value of 0 or a number
					// larger than the array makes the index invalid, and a non-numeric part makes
					// parseInt throw.
					int tipconfirm = Integer.parseInt(sflbs[i])-1;
					sflb+=getResources().getStringArray(R.array.sflb)[tipconfirm]+",";
				}
				// Every label was appended with a trailing comma, so cutting at the last comma
				// removes only that final one: "A,B," becomes "A,B".
				sflb=sflb.substring(0,sflb.lastIndexOf(","));
				txt_sflb.setText(sflb);
			}
			}

		}


	/**
	 * 只读
	 * 所有控件都设为不可编辑
	 */
	private void IsEditor() {
		// Every input, Spinner and the category TextView is disabled so the manager cannot change
		// the shown application.
		txt_RichName.setEnabled(false);//带头人名字
		txt_RichCardID.setEnabled(false);//带头人身份证号码
		txt_RichAge.setEnabled(false);//年龄
		txt_RichPlace.setEnabled(false);//籍贯
		txt_RichAddress.setEnabled(false);//家庭住址
		txt_RichAddress.setEnabled(false);//家庭住址
		txt_RichWorkProject.setEnabled(false);//适用企业项目
		txt_RichWorkAdd.setEnabled(false);//实施范围
		txt_RichWorkScale.setEnabled(false);//实施规模
		txt_RichWorkTpScale.setEnabled(false);//带动贫困户数
		txt_RichWorkTpWay.setEnabled(false);//带动方式
		txt_RichWorkReferral.setEnabled(false);//项目简介
		txt_RichSex.setEnabled(false);//性别
		txt_RichPolitics.setEnabled(false);//政治面貌
		txt_RichStandard.setEnabled(false);//文化程度
		rbt_RichWork.setEnabled(false);//创业项目
		rbt_RichWorkMoneyyou.setEnabled(false);//是否有贷款意向
		txt_RichWorkMoneyMany.setEnabled(false);//贷款金额
		txt_sflb.setEnabled(false);//身份类别，默认都为选中不能改变
		txt_RichPhone.setEnabled(false);//手机号码
		txt_RichQQ.setEnabled(false);//QQ号码
		txt_RichWeixin.setEnabled(false);//微信号码
	}

	/**
	 * 赋值
	 * 
	 * @param spinner
	 * @param keyid
	 * @param valueid
	 * @param doc
	 */
	protected void setSpinnerAdapter(View spinner, String keyid, String valueid,
			Document doc) {
		// Views that are null or are not a Spinner are ignored without any error.
		if (spinner != null && spinner instanceof Spinner) {
			Spinner spin = (Spinner) spinner;
			spin.setPadding(0, 0, 0, 0);
			List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
			if (doc != null) {
				// The XPath takes every item element directly under a root element anywhere in the
				// document. A null document or a null result gives an adapter with no rows.
				List<?> items = doc.selectNodes("//root/item");

				if (items != null) {
					for (Object object : items) {
						Element node = (Element) object;
						String key = node.attributeValue(keyid);// 获取该节点的关键字属性
						String value = node.attributeValue(valueid);// 获取该节点的值属性
						Map<String, String> map = new HashMap<String, String>();
						// Whatever attribute names keyid and valueid give, the values are always
						// stored under the fixed keys "code" and "name", which getPosition reads
						// later.
						map.put("code", key);
						map.put("name", value);
						datas.add(map);
					}
				}
			}
			// A new adapter is set on every call, replacing any earlier rows.
			spin.setAdapter(new MySpinnerAdapter(ManagerBecomeVillageAtivity.this, datas));
		}
	}

	/**
	 * 得到属性值在spinner中的位置
	 * 
	 * @param spinner
	 * @param text
	 *            name或code
	 * @param isKey
	 *            ture时是code
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private int getPosition(Spinner spinner, String text, boolean isKey) {
		// Rows are scanned in order and the first row whose code, or name when isKey is false,
		// equals text wins. Duplicate codes therefore resolve to the earliest row.
		int size = spinner.getAdapter().getCount();
		for (int i = 0; i < size; i++) {
			// Each item is cast to a HashMap, which matches the maps built in setSpinnerAdapter.
			HashMap<String, String> map = (HashMap<String, String>) spinner
					.getAdapter().getItem(i);
			String val = isKey ? map.get("code") : map.get("name");
			if (text != null && text.equals(val)) {
				return i;
			}
		}
		// A null text, an empty adapter or no match all give 0, so the caller's setSelection picks
		// the first row.
		return 0;
	}

	/**
	 * 根据身份证的号码算出当前身份证持有者的年龄
	 *
	 * @return
	 */
	public int getAgeIDCard(String IDStr) {
		Calendar cal = Calendar.getInstance();
		int yearNow = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to compare it with the 1–12 month written
		// in the ID number.
		int monthNow = cal.get(Calendar.MONTH) + 1;

		int yearBirth;
		int monthBirth;
		int age = 0;
		// 判断号码的长度
		// 只处理18位
		if (IDStr.length() == 18) {
			// In an 18-character ID number, characters 6–9 hold the birth year and characters
			// 10–11 hold the birth month. Non-digits there make parseInt throw.
			yearBirth = Integer.parseInt(IDStr.substring(6, 10));
			monthBirth = Integer.parseInt(IDStr.substring(10, 12));
			// 当前年份与出生年份相减，初步计算年龄
			age = yearNow - yearBirth;
			// 当前月份与生日月份相减，如果月份小于零则减一，如果大于等于零则不减
			int monthMinus = monthNow - monthBirth;
			// The day of birth is never read. For example, current month 3 minus birth month 8
			// gives -5, so one year is taken off. During the birth month itself, monthMinus is 0
			// and the full year already counts.
			if (monthMinus < 0) {
				age = age - 1;
			}

		}else {
			// When the length is not 18, age stays 0 and that 0 is returned and displayed after
			// the prompt.
			showMsg("身份证号有误，暂无法获得年龄，请手动输入");
		}
		return age;
	}
}
