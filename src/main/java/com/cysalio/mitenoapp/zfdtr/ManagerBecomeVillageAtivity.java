/*
 * Shows one leader application as a read-only form. onCreate binds the views and fills six
 * spinners from XML asset lists. It then disables every input and copies the Berichapply record
 * from the intent into the views. setValue relies on the spinner adapters already being set:
 * getPosition scans those adapters to turn stored codes into positions. The back button finishes
 * the activity. Umeng session tracking is started in onResume and ended in onPause.
 */
package com.cysalio.mitenoapp.zfdtr;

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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class ManagerBecomeVillageAtivity extends BaseActivity {

	private TextView txt_title, txt_sflb,txt_personalstate;
	private LinearLayout li_img_become;
	private ImageView img_back;
	private Spinner txt_RichSex, txt_RichPolitics, txt_RichStandard,
			rbt_RichWork, txt_RichWorkProject, rbt_RichWorkMoneyyou;
	private EditText txt_RichName, txt_RichCardID, txt_RichAge, txt_RichPlace,
			txt_RichAddress, txt_RichPhone, txt_RichQQ, txt_RichWeixin,
			txt_RichWorkAdd, txt_RichWorkScale, txt_RichWorkMoneyMany,
			txt_RichWorkTpScale, txt_RichWorkTpWay, txt_RichWorkReferral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_becomerichdetail_layout);
		// 始终隐藏软键盘
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("致富带头人");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		li_img_become = (LinearLayout) findViewById(R.id.li_img_become);
		// The apply-button area is hidden because this screen only displays an existing record.
		li_img_become.setVisibility(View.GONE);
		txt_RichName = (EditText) findViewById(R.id.txt_RichName);
		txt_RichCardID = (EditText) findViewById(R.id.txt_RichCardID);
		txt_RichPhone = (EditText) findViewById(R.id.txt_RichPhone);
		txt_RichAge = (EditText) findViewById(R.id.txt_RichAge);
		txt_RichPlace = (EditText) findViewById(R.id.txt_RichPlace);
		txt_RichAddress = (EditText) findViewById(R.id.txt_RichAddress);
		txt_RichQQ = (EditText) findViewById(R.id.txt_RichQQ);
		txt_RichWeixin = (EditText) findViewById(R.id.txt_RichWeixin);
		txt_sflb = (TextView) findViewById(R.id.txt_sflb);
		txt_personalstate=(TextView)findViewById(R.id.txt_personalstate);

		txt_RichSex = (Spinner) findViewById(R.id.txt_RichSex);
		txt_RichPolitics = (Spinner) findViewById(R.id.txt_RichPolitics);
		txt_RichStandard = (Spinner) findViewById(R.id.txt_RichStandard);
		rbt_RichWork = (Spinner) findViewById(R.id.rbt_RichWork);
		rbt_RichWorkMoneyyou = (Spinner) findViewById(R.id.rbt_RichWorkMoneyyou);
		// Each spinner needs its adapter before setValue runs, or getPosition finds no items. Both
		// yes/no spinners share the okandon.xml list.
		setSpinnerAdapter(txt_RichSex, "code", "name",
				DomHelper.getDocuementFromAssets(this, "sex.xml"));
		setSpinnerAdapter(txt_RichPolitics, "code", "name",
				DomHelper.getDocuementFromAssets(this, "zzmm.xml"));
		setSpinnerAdapter(txt_RichStandard, "code", "name",
				DomHelper.getDocuementFromAssets(this, "whcd.xml"));
		setSpinnerAdapter(rbt_RichWork, "code", "name",
				DomHelper.getDocuementFromAssets(this, "okandon.xml"));
		setSpinnerAdapter(rbt_RichWorkMoneyyou, "code", "name",
				DomHelper.getDocuementFromAssets(this, "okandon.xml"));

		txt_RichWorkProject = (Spinner) findViewById(R.id.txt_RichWorkProject);
		setSpinnerAdapter(txt_RichWorkProject, "code", "name",
				DomHelper.getDocuementFromAssets(this, "qyxm.xml"));
		txt_RichWorkAdd = (EditText) findViewById(R.id.txt_RichWorkAdd);
		txt_RichWorkScale = (EditText) findViewById(R.id.txt_RichWorkScale);
		txt_RichWorkMoneyMany = (EditText) findViewById(R.id.txt_RichWorkMoneyMany);
		txt_RichWorkTpScale = (EditText) findViewById(R.id.txt_RichWorkTpScale);
		txt_RichWorkTpWay = (EditText) findViewById(R.id.txt_RichWorkTpWay);
		txt_RichWorkReferral = (EditText) findViewById(R.id.txt_RichWorkReferral);

		// 非编辑
		IsEditor();

		// The activity expects the launching intent to carry this extra. A null record skips
		// setValue's body and leaves the form empty.
		Berichapply mby = (Berichapply) getIntent().getExtras()
				.getSerializable("mrform_funds");
		System.out.println("接收青年创业的值---" + mby);

		setValue(mby);

	}

	// 设置值
	private void setValue(Berichapply yfunds) {
		if (yfunds != null) {
			// Status codes 0 to 4 each map to their own label. Any other value falls back to the
			// same label as 0.
			if (yfunds.getState() == 0) {
				txt_personalstate.setText("未提交");
			} else if(yfunds.getState() == 1){
				txt_personalstate.setText("审核中");
			}else if(yfunds.getState() ==2){
				txt_personalstate.setText("已通过");
			}else if(yfunds.getState() ==3){
				txt_personalstate.setText("未通过");
			}else if(yfunds.getState() ==4){
				txt_personalstate.setText("已归档");
			}else{
				txt_personalstate.setText("未提交");
			}
			txt_RichName.setText(yfunds.getUserName());
			// Sex 1 and 2 look up the entry whose code attribute equals the given text. Any other
			// value leaves the spinner untouched. A missing match selects entry 0.
			if (yfunds.getSex() == 1) {
				txt_RichSex.setSelection(getPosition(txt_RichSex, "男", true));
			} else if (yfunds.getSex() == 2) {
				txt_RichSex.setSelection(getPosition(txt_RichSex, "女", true));
			}
			// An age of 0 is treated as unknown, so the age is derived from the ID number instead.
			// That can also show a message and display 0.
			if(yfunds.getAge()==0){
				txt_RichAge.setText(getAgeIDCard(yfunds.getIDKey())+"");
			}else{
				txt_RichAge.setText(yfunds.getAge() + "");
			}

			// Appending "" turns the id into a string so it can be compared with the entries' code
			// attributes. An unmatched id selects the first entry.
			if (!"".equals(yfunds.getPoliId())) {
				txt_RichPolitics.setSelection(getPosition(txt_RichPolitics,
						yfunds.getPoliId() + "", true));
			}
			if (!"".equals(yfunds.getDegreeId())) {
				txt_RichStandard.setSelection(getPosition(txt_RichStandard,
						yfunds.getDegreeId() + "", true));

			}
			txt_RichCardID.setText(yfunds.getIDKey());
			txt_RichPlace.setText(yfunds.getNativePlace());
			txt_RichAddress.setText(yfunds.getHomeAddress());
			txt_RichPhone.setText(yfunds.getPhoneNum());
			txt_RichQQ.setText(yfunds.getQQ());
			txt_RichWeixin.setText(yfunds.getWeixin());

			if (!"".equals(yfunds.getHaveNoStartup())) {
				rbt_RichWork.setSelection(getPosition(rbt_RichWork,
						yfunds.getHaveNoStartup() + "", true));
			}
			if (!"".equals(yfunds.getStartupProjectId())) {
				txt_RichWorkProject.setSelection(getPosition(
						txt_RichWorkProject, yfunds.getStartupProjectId() + "",
						true));
			}
			txt_RichWorkAdd.setText(yfunds.getStartupAddress());
			txt_RichWorkScale.setText(yfunds.getStartupScale());

			if (!"".equals(yfunds.getHaveNoLoanIntention())) {
				rbt_RichWorkMoneyyou.setSelection(getPosition(
						rbt_RichWorkMoneyyou, yfunds.getHaveNoLoanIntention()
								+ "", true));
			}
			// A null loan amount is shown as "0". Otherwise its toString text is shown.
			if (yfunds.getLoanAmount() == null
					&& !"".equals(yfunds.getLoanAmount())) {
				txt_RichWorkMoneyMany.setText("0");
			} else {
				txt_RichWorkMoneyMany.setText(yfunds.getLoanAmount()
						.toString());
			}
			if(yfunds.getPoorNum()==0){
				txt_RichWorkTpScale.setText("0");
			}else{
				txt_RichWorkTpScale.setText(yfunds.getPoorNum() + "");
			}
			txt_RichWorkTpWay.setText(yfunds.getMethod());
			txt_RichWorkReferral.setText(yfunds.getStartupProAnalysis());

			// A null value fails the second test, so split is only reached with a non-null string.
			if(!"".equals(yfunds.getIdentityCatiId()) &&  yfunds.getIdentityCatiId()!= null){
				String str = "";
				// The stored value is a comma-separated list of 1-based indexes into R.array.sflb.
				// For example, "1,3" reads array entries 0 and 2 and joins their labels with
				// commas. A non-numeric part throws NumberFormatException, and an index beyond the
				// array length throws ArrayIndexOutOfBoundsException.
				String[] sflb = yfunds.getIdentityCatiId().split(",");
				for (int i = 0; i < sflb.length; i++) {
					String str_2 = sflb[i];
					int strIn = Integer.parseInt(str_2);
					int st_2 = strIn - 1;
					str = str + getResources().getStringArray(R.array.sflb)[st_2]
							+ ",";

				}
				// Drops the trailing comma added after the last label.
				String Str2 = str.substring(0, str.lastIndexOf(','));
				txt_sflb.setText(Str2);
			}
			
		}
	}

	/**
	 * Only the back image is registered with this listener, so any other id is ignored.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			}

		}
	};

	/**
	 * Makes the form view-only by disabling the text fields and spinners; the identity-category
	 * label is disabled as well.
	 */
	private void IsEditor() {
		txt_RichName.setEnabled(false);
		txt_RichCardID.setEnabled(false);
		txt_RichAge.setEnabled(false);
		txt_RichPlace.setEnabled(false);
		txt_RichAddress.setEnabled(false);
		txt_RichAddress.setEnabled(false);
		txt_RichWorkProject.setEnabled(false);
		txt_RichWorkAdd.setEnabled(false);
		txt_RichWorkScale.setEnabled(false);
		txt_RichWorkTpScale.setEnabled(false);
		txt_RichWorkTpWay.setEnabled(false);
		txt_RichWorkReferral.setEnabled(false);

		// 类型为Spinner
		txt_RichSex.setEnabled(false);
		txt_RichPolitics.setEnabled(false);
		txt_RichStandard.setEnabled(false);
		rbt_RichWork.setEnabled(false);
		rbt_RichWorkMoneyyou.setEnabled(false);

		txt_RichWorkMoneyMany.setEnabled(false);

		txt_sflb.setEnabled(false);
		txt_RichPhone.setEnabled(false);
		txt_RichQQ.setEnabled(false);
		txt_RichWeixin.setEnabled(false);

	}

	/**
	 * 设置Spinner的适配器
	 * 
	 * @param view
	 * @param codeName
	 * @param nameName
	 * @param dataDom
	 */
	protected void setSpinnerAdapter(View view, String codeName,
			String nameName, Document dataDom) {
		// A null view or a non-Spinner view is ignored without error.
		if ((view != null) && (view instanceof Spinner)) {
			Spinner spinner = (Spinner) view;
			spinner.setPadding(0, 0, 0, 0);

			List<Map<String, String>> list = new ArrayList<Map<String, String>>();

			// A null document still installs an adapter, but with an empty list.
			if (dataDom != null) {
				// Reads every item element under root. Whatever attribute names are passed in, the
				// values are stored under the fixed keys "code" and "name", which getPosition
				// relies on.
				List<?> itemList = dataDom.selectNodes("//root/item");
				if (itemList != null) {
					Element item = null;
					Iterator<?> itemIt = itemList.iterator();
					while (itemIt.hasNext()) {
						item = (Element) itemIt.next();
						String code = item.attributeValue(codeName);
						String name = item.attributeValue(nameName);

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
	}

	/**
	 * Linear scan that returns the first index whose code, or name when isCode is false, equals
	 * text. It returns 0 when text is null or nothing matches, so unmatched values select the
	 * first entry. The cast assumes the adapter's items are the HashMaps built by
	 * setSpinnerAdapter.
	 */
	private int getPosition(Spinner spinner, String text, boolean isCode) {
		int selected = 0;
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) spinner
					.getAdapter().getItem(i);
			String id = "";
			if (isCode) {
				id = map.get("code");
			} else {
				id = map.get("name");
			}
			if ((text != null) && text.equals(id)) {
				selected = i;
				break;
			}
		}

		return selected;
	}

	/**
	 * 根据身份证计算年龄
	 * 
	 * @param IDNum
	 * @return age 返回年龄
	 */
	public int getAgeIDCard(String IDNum) {
		// Stays 0 whenever the ID cannot be parsed by length, and that 0 is what setValue
		// displays.
		int age = 0;
		 // 获取当前时间
		 Calendar cal = Calendar.getInstance();
		 // 获取当前年月日
		 int currentYear = cal.get(Calendar.YEAR);
		 int currentMonth = cal.get(Calendar.MONTH) + 1;
		// 根据身份证提取出生年月并计算年龄
		 if (IDNum.length() == 18) { // 二代身份证
		 int birthYear = Integer.parseInt(IDNum.substring(6, 10));
		 int birthMonth = Integer.parseInt(IDNum.substring(10, 12));
		 // Birth month 5 with current month 3 subtracts one extra year because the birthday has
		 // not yet come. Equal months count as already passed, since the day is ignored.
		 if (birthMonth - currentMonth > 0) {
		 age = currentYear - birthYear - 1;
		 } else {
		 age = currentYear - birthYear;
		 }
		 }else{
		 showMsg("身份证号有误，暂无法获得年龄，请手动输入");
		 }
		return age;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so Umeng records a session for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
