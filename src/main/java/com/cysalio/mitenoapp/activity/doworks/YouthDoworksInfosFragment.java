/*
 * Shows and checks the personal-information page of an application form. onCreateView inflates the
 * layout, and initPageContent binds the widgets and fills every spinner from asset XML files or
 * fixed lists. setYouthStartupApply keeps a YouthStartupApply and copies its values into the
 * widgets. getYouthStartupApply later validates the widgets in a fixed order and writes accepted
 * values back into that same object, so it must be called afterwards. Each accepted value is also
 * copied into the static YouthCentralActivity.youthDoWorkApply when that is non-null. onClick
 * opens an address dialog whose confirm callback sets the region ids and the address texts that
 * validation needs.
 */
package com.cysalio.mitenoapp.activity.doworks;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.YouthStartupApply;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.IDCardValidate;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.Element;

public class YouthDoworksInfosFragment extends Fragment implements
		View.OnClickListener {

	private EditText txtname;// 姓名
	private Spinner spinSex;// 性别
	private Spinner spinNational;// 民族
	private EditText txthuji;// 户籍详细地址
	private EditText txtZhuzhi;// 现住址详细地址
	private TextView txthujis, txtZhuzhis;// 户籍地址按钮，现住址按钮
	private Spinner spinCardtype;// 证件类型
	private EditText txtCardno;// 证件号
	private EditText txtPhone;// 本人电话
	private EditText txtEmail;// 邮箱
	private Spinner spinZhmm;// 政治面貌
	private Spinner spinZhiCheng;// 职称
	private Spinner spinJunRen;// 退伍军人
	private EditText txtSchol;// 毕业学校
	private EditText txtMajor;// 所学专业
	private Spinner spinXueLi;// 学历

	/**
	 * Set by the address dialog's confirm callback or by setYouthDoWorkInfoData.
	 * getYouthStartupApply rejects the form while either id is empty, even when both address texts
	 * are filled in.
	 */
	private String regionIdXianHuji;// 区县户籍
	private String regionIdXianZhu;// 区县现住址

	/**
	 * Assigned only through setYouthStartupApply; getYouthStartupApply mutates and returns this
	 * same instance rather than a new one.
	 */
	private YouthStartupApply youthStartupApply;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_youthdoworks_infos,
				container, false);
		// Every widget field stays null until this runs, so setYouthStartupApply and
		// getYouthStartupApply both need the view to be created first.
		initPageContent(view);
		return view;
	}

	// 获取实例
	public YouthStartupApply getYouthStartupApply() {

		String userName = txtname.getText().toString().trim(); // 姓名

		// Spinner values are taken from the spinnerCode TextView inside the currently selected row
		// view, not from the adapter item.
		String Sex = ((TextView) spinSex.getSelectedView().findViewById(
				R.id.spinnerCode)).getText().toString(); // 性别

		String nationalId = ((TextView) spinNational.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString(); // 民族

		String nativePlace = txthuji.getText().toString().trim(); // 户籍地址 街道
		String nativePlaces = txthujis.getText().toString().trim(); // 户籍地址行政村

		String homeAddress = txtZhuzhi.getText().toString().trim(); // 现住地址 街道
		String homeAddresss = txtZhuzhis.getText().toString().trim();// 现住地址行政村

		String idKeyCati = ((TextView) spinCardtype.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString(); // 证件类型

		String idKey = txtCardno.getText().toString().trim(); // 证件号码
		String phoneNum = txtPhone.getText().toString().trim(); // 本人联系电话
		String email = txtEmail.getText().toString().trim(); // 邮箱
		String PoliId = ((TextView) spinZhmm.getSelectedView().findViewById(
				R.id.spinnerCode)).getText().toString(); // 政治面貌
		String ProTitleId = ((TextView) spinZhiCheng.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString(); // 职称
		String IsVeteran = ((TextView) spinJunRen.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString(); // 是否退伍军人
		String GraduatedUiversity = txtSchol.getText().toString().trim(); // 毕业院校
		String Major = txtMajor.getText().toString().trim(); // 专业
		String DegreeId = ((TextView) spinXueLi.getSelectedView().findViewById(
				R.id.spinnerCode)).getText().toString(); // 学历

		// Checks run top to bottom, and the first failure shows a message and returns null. Fields
		// accepted before that point have already been written into both objects, so a null result
		// can still leave them partly updated.
		if (TextUtils.isEmpty(userName)) {
			setTextError(txtname, "此项为必填项！");
			return null;
		} else {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setUserName(userName);
			}
			youthStartupApply.setUserName(userName);
		}

		// "男" maps to 1 and "女" to 2. "99" is rejected. Any other value leaves the stored sex as
		// it was.
		if ("男".equals(Sex)) {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setSex(1);
			}
			youthStartupApply.setSex(1);
		} else if ("女".equals(Sex)) {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setSex(2);
			}
			youthStartupApply.setSex(2);
		} else if ((Sex).equals("99")) {
			Toast.makeText(getActivity(), "性别为必填项", Toast.LENGTH_SHORT).show();
			return null;
		}

		// "99" and empty mean no choice; any other value must parse as an integer or parseInt
		// throws.
		if (TextUtils.isEmpty(nationalId) || "99".equals(nationalId)) {
			Toast.makeText(getActivity(), "民族为必填项", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setNationalId(Integer
						.parseInt(nationalId));
			}
			youthStartupApply.setNationalId(Integer.parseInt(nationalId));
		}

		// An address needs three things: the typed detail, the text picked in the dialog and a
		// region id. They are stored as picked plus comma plus typed; for example, picked "A镇B村"
		// and typed "5号" give "A镇B村,5号". setYouthDoWorkInfoData later splits that value on the
		// comma.
		if (TextUtils.isEmpty(nativePlace)) {
			Toast.makeText(getActivity(), "请填写户籍地址！", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else if (TextUtils.isEmpty(nativePlaces)) {
			Toast.makeText(getActivity(), "请点击选择户籍地址！", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else if (TextUtils.isEmpty(regionIdXianHuji)) {
			Toast.makeText(getActivity(), "户籍地址获取失败,请重选户籍地址！",
					Toast.LENGTH_SHORT).show();
			return null;
		} else {
			String naPlace = nativePlaces + "," + nativePlace;
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setNativePlace(naPlace);
				YouthCentralActivity.youthDoWorkApply
						.setNativeRegionId(regionIdXianHuji);
			}
			youthStartupApply.setNativePlace(naPlace);
			youthStartupApply.setNativeRegionId(regionIdXianHuji);
		}

		if (TextUtils.isEmpty(homeAddress)) {
			Toast.makeText(getActivity(), "请填写居住地址！", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else if (TextUtils.isEmpty(homeAddresss)) {
			Toast.makeText(getActivity(), "请点击选择居住地址！", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else if (TextUtils.isEmpty(regionIdXianZhu)) {
			Toast.makeText(getActivity(), "居住地址获取失败,请重选居住地址！",
					Toast.LENGTH_SHORT).show();
			return null;
		} else {
			String homeAdr = homeAddresss + "," + homeAddress;
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setHomeAddress(homeAdr);
				YouthCentralActivity.youthDoWorkApply
						.setHomeRegionId(regionIdXianZhu);
			}
			youthStartupApply.setHomeAddress(homeAdr);
			youthStartupApply.setHomeRegionId(regionIdXianZhu);
		}

		// Code "0" is the "请选择" row that listDataCardtype puts first.
		if ("0".equals(idKeyCati)) {
			Toast.makeText(getActivity(), "证件类型为必填项!", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setiDKeyCati(Integer
						.parseInt(idKeyCati));
			}
			youthStartupApply.setiDKeyCati(Integer.parseInt(idKeyCati));
		}

		if (TextUtils.isEmpty(idKey)) {
			setTextError(txtCardno, "此项为必填项！");
			return null;
		} else {

			// An exception thrown by the validator leaves str empty, so it counts as a failed
			// check.
			String str = "";
			try {
				str = IDCardValidate.IDCardValidate(idKey);
			} catch (Exception ex) {

			}

			if (!"success".equals(str)) {
				setTextError(txtCardno, "证件号码验证失败！");
				return null;
			} else {
				// The age check runs only after the validator has returned "success". Ages 14
				// through 45 inclusive pass.
				int ageSize = getAgeIDNoCard(idKey);
				if (ageSize > 45 || ageSize < 14) {
					setTextError(txtCardno, "证件号码不符合要求年龄");
					return null;
				} else {
					if (YouthCentralActivity.youthDoWorkApply != null) {
						YouthCentralActivity.youthDoWorkApply.setiDKey(idKey);
					}
					youthStartupApply.setiDKey(idKey);
				}

			}
		}

		if (TextUtils.isEmpty(phoneNum)) {
			setTextError(txtPhone, "此项为必填项！");
			return null;
		} else if (!SmsUtils.isMobileNO(phoneNum)) {
			setTextError(txtPhone, "本人联系电话有误！");
			return null;
		} else {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setPhoneNum(phoneNum);
			}
			youthStartupApply.setPhoneNum(phoneNum);
		}

		// //邮箱非必填
		if (!TextUtils.isEmpty(email)) {
			Pattern p = Pattern
					.compile("^([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)*@([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$");
			Matcher m = p.matcher(email);
			boolean isEmal = m.matches();

			if (!isEmal) {
				txtEmail.requestFocus();
				setTextError(txtEmail, "邮件格式错误！");
				return null;
			} else {
				if (YouthCentralActivity.youthDoWorkApply != null) {
					YouthCentralActivity.youthDoWorkApply.setEmail(email);
				}
				youthStartupApply.setEmail(email);
			}
		}

		// "99" means no choice and leaves the stored value alone; any other code must parse as an
		// integer.
		if (!(PoliId).equals("99")) {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setPoliId(Integer
						.parseInt(PoliId));
			}
			youthStartupApply.setPoliId(Integer.parseInt(PoliId));
		}

		// //职称非必填
		if (!"无".equals(ProTitleId)) {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setProTitleId(Integer
						.parseInt(ProTitleId));
			}
			youthStartupApply.setProTitleId(Integer.parseInt(ProTitleId));
		}

		if ("99".equals(IsVeteran)) {
			Toast.makeText(getActivity(), "退伍军人为必填项！", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setIsVeteran(Integer
						.parseInt(IsVeteran));
			}
			youthStartupApply.setIsVeteran(Integer.parseInt(IsVeteran));
		}

		if (TextUtils.isEmpty(GraduatedUiversity)) {
			setTextError(txtSchol, "此项为必填项！");
			return null;
		} else {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply
						.setGraduatedUiversity(GraduatedUiversity);
			}
			youthStartupApply.setGraduatedUiversity(GraduatedUiversity);
		}

		// //专业非必填
		if (!TextUtils.isEmpty(Major)) {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setMajor(Major);
			}
			youthStartupApply.setMajor(Major);
		}

		// "99" leaves the stored degree untouched, so education is optional here.
		if (!"99".equals(DegreeId)) {
			if (YouthCentralActivity.youthDoWorkApply != null) {
				YouthCentralActivity.youthDoWorkApply.setDegreeId(Integer
						.parseInt(DegreeId));
			}
			youthStartupApply.setDegreeId(Integer.parseInt(DegreeId));
		}

		return youthStartupApply;

	}

	/**
	 * 赋值
	 * 
	 * @param youthStartupApply
	 */
	public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
		// The reference is kept rather than copied, and the widgets are filled at once, so the
		// view must already exist.
		this.youthStartupApply = youthStartupApply;
		setYouthDoWorkInfoData();
	}

	/**
	 * 赋值
	 */
	private void setYouthDoWorkInfoData() {
		// An exception anywhere below shows one toast and stops filling the remaining widgets,
		// leaving the earlier ones set.
		try {
			regionIdXianHuji = youthStartupApply.getNativeRegionId();// 户籍行政区县
			regionIdXianZhu = youthStartupApply.getHomeRegionId();// 居住行政区县
			txtname.setText(youthStartupApply.getUserName());
			// Sex is mapped to a spinner position, not looked up by code: 2 selects row 2, 1
			// selects row 1, and anything else selects row 0.
			if (youthStartupApply.getSex() == 2) {
				spinSex.setSelection(2);
			} else if (youthStartupApply.getSex() == 1) {
				spinSex.setSelection(1);
			} else {
				spinSex.setSelection(0);
			}

			// //民族为空处理默认为汉族
			String nationalstr = youthStartupApply.getNationalId() + "";
			// String concatenation turns a null id into "null". That value, 0 and 99 all fall back
			// to looking up code "1".
			if ("99".equals(nationalstr) || "0".equals(nationalstr)
					|| "null".equals(nationalstr)) {
				spinNational.setSelection(getPosition(spinNational, "1", true));
			} else {
				spinNational.setSelection(getPosition(spinNational,
						nationalstr, true));
			}

			// //户籍地址
			if (!TextUtils.isEmpty(youthStartupApply.getNativePlace())) {
				// The first part goes to the picked-address text and the second, if present, to
				// the typed field. A home address is restored only when it has at least two parts.
				String[] arrayNativep = youthStartupApply.getNativePlace()
						.split(",");
				txthujis.setText(arrayNativep[0]);
				if (arrayNativep.length > 1) {
					txthuji.setText(arrayNativep[1]);
				}
			}

			// 居住地址
			if (!TextUtils.isEmpty(youthStartupApply.getHomeAddress())) {
				String[] arrayHAdr = youthStartupApply.getHomeAddress().split(
						",");
				if (arrayHAdr.length > 1) {
					txtZhuzhis.setText(arrayHAdr[0]);
					txtZhuzhi.setText(arrayHAdr[1]);
				}
			}
			// The stored id is used as a position. This matches listDataCardtype, where each code
			// equals its index.
			spinCardtype.setSelection(youthStartupApply.getiDKeyCati());// 证件类型

			txtCardno.setText(youthStartupApply.getiDKey());
			txtPhone.setText(youthStartupApply.getPhoneNum());
			txtEmail.setText(youthStartupApply.getEmail());
			// Looked up by code. An id that is absent from the list selects row 0, because
			// getPosition defaults to 0.
			spinZhmm.setSelection(getPosition(spinZhmm,
					youthStartupApply.getPoliId() + "", true));
			// In listDatazhiCheng each code equals its index, so the title id can serve as the
			// position.
			spinZhiCheng.setSelection(youthStartupApply.getProTitleId());
			// Veteran 0 selects row 2 and 1 selects row 1; any other value selects row 0.
			if (youthStartupApply.getIsVeteran() == 0) {
				spinJunRen.setSelection(2);
			} else if (youthStartupApply.getIsVeteran() == 1) {
				spinJunRen.setSelection(1);
			} else {
				spinJunRen.setSelection(0);
			}
			txtSchol.setText(youthStartupApply.getGraduatedUiversity());
			txtMajor.setText(youthStartupApply.getMajor());
			spinXueLi.setSelection(youthStartupApply.getDegreeId());
		} catch (Exception e) {
			Toast.makeText(getActivity(), "信息赋值异常", Toast.LENGTH_SHORT).show();
		}
	}

	private void initPageContent(View view) {
		txtname = (EditText) view.findViewById(R.id.youthdowkInfo_txtname);
		spinSex = (Spinner) view.findViewById(R.id.youthdowkInfo_spinSex);
		spinNational = (Spinner) view
				.findViewById(R.id.youthdowkInfo_spi_national);
		txthuji = (EditText) view.findViewById(R.id.youthdowkInfo_txthuji);
		txtZhuzhi = (EditText) view.findViewById(R.id.youthdowkInfo_txtzhu);
		txthujis = (TextView) view.findViewById(R.id.youthdowkInfo_txt_hujis);
		txtZhuzhis = (TextView) view.findViewById(R.id.youthdowkInfo_txtzhus);
		// Both address texts share this fragment's onClick, which tells them apart by view id.
		txthujis.setOnClickListener(this);
		txtZhuzhis.setOnClickListener(this);

		spinCardtype = (Spinner) view
				.findViewById(R.id.youthdowkInfo_spi_cardtype);
		txtCardno = (EditText) view.findViewById(R.id.youthdowkInfo_txt_cardno);
		txtPhone = (EditText) view.findViewById(R.id.youthdowkInfo_txt_phone);
		txtEmail = (EditText) view.findViewById(R.id.youthdowkInfo_txt_email);
		spinZhmm = (Spinner) view.findViewById(R.id.youthdowkInfo_spi_zhmm);
		spinZhiCheng = (Spinner) view
				.findViewById(R.id.youthdowkInfo_spi_zhicheng);
		spinJunRen = (Spinner) view.findViewById(R.id.youthdowkInfo_spi_junren);
		txtSchol = (EditText) view.findViewById(R.id.youthdowkInfo_txt_schol);
		txtMajor = (EditText) view.findViewById(R.id.youthdowkInfo_txt_major);
		spinXueLi = (Spinner) view.findViewById(R.id.youthdowkInfo_spi_xueli);

		// Runs after every spinner is bound, because the fill methods use the spinner fields.
		setSpinnerLocalData();

	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click. Cancel only dismisses it, and the confirm handler
		// is chosen by which address text was tapped.
		AlertDialogAddress adAdress = new AlertDialogAddress(getActivity(), 1);

		adAdress.showAlertDialog(3, false);
		adAdress.setButtonNagativeClick(new AlertDialogAddress.OnButtonNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});

		switch (v.getId()) {
		// 户籍
		case R.id.youthdowkInfo_txt_hujis:
			adAdress.setButtonPositiveClick(new AlertDialogAddress.OnButtonPositiveClick() {

				@Override
				public void OnClick(View v, AlertDialog dialog, String strAdr,
						String village, String regionIdXian, String shi) {
					// The county id is preferred; when it is empty, shi is stored instead. An
					// empty strAdr clears the text, so validation will ask for the address to be
					// picked again.
					if (TextUtils.isEmpty(regionIdXian)) {
						regionIdXianHuji = shi;
					} else {
						regionIdXianHuji = regionIdXian;
					}
					if (TextUtils.isEmpty(strAdr)) {
						txthujis.setText("");
					} else {
						txthujis.setText(strAdr);
					}
					dialog.dismiss();
				}
			});
			break;
		// 现住
		case R.id.youthdowkInfo_txtzhus:
			adAdress.setButtonPositiveClick(new AlertDialogAddress.OnButtonPositiveClick() {

				@Override
				public void OnClick(View v, AlertDialog dialog, String strAdr,
						String village, String regionIdXian, String shi) {
					// Same rules as the household branch, applied to the current-residence id and
					// text.
					if (TextUtils.isEmpty(regionIdXian)) {
						regionIdXianZhu = shi;
					} else {
						regionIdXianZhu = regionIdXian;
					}
					if (TextUtils.isEmpty(strAdr)) {
						txtZhuzhis.setText("");
					} else {
						txtZhuzhis.setText(strAdr);
					}
					dialog.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}

	/**************************************************************** 公共方法 ************************************/
	private void setTextError(TextView targetTextView, String errorMsg) {
		// Focus moves to the field first so that the red error text shows on it.
		targetTextView.requestFocus();
		targetTextView.setError(Html.fromHtml("<font color='red'>" + errorMsg
				+ "</font>"));
	}

	// 初始化赋值获取本地数据源Xml
	private void setSpinnerLocalData() {
		// 1.性别
		Document adacode_city = DomHelper.getDocuementFromAssets(getActivity(),
				"sex.xml");
		// Sex, nationality, political status, veteran and education come from root/item elements
		// in asset files; card type and title use fixed in-code lists.
		setSpinnerAdapter(spinSex, "code", "name", adacode_city);

		// 3民族
		adacode_city = DomHelper.getDocuementFromAssets(getActivity(),
				"national.xml");
		setSpinnerAdapter(spinNational, "code", "name", adacode_city);

		// 4证件类型
		setSpinnerLocalData(spinCardtype, listDataCardtype());

		// 5.政治面貌zzmm
		adacode_city = DomHelper.getDocuementFromAssets(getActivity(),
				"zzmm_poliid.xml");
		setSpinnerAdapter(spinZhmm, "code", "name", adacode_city);

		// 6职称
		setSpinnerLocalData(spinZhiCheng, listDatazhiCheng());

		// 7退伍军人
		adacode_city = DomHelper.getDocuementFromAssets(getActivity(),
				"youth_yesno.xml");
		setSpinnerAdapter(spinJunRen, "code", "name", adacode_city);

		// 8学历
		adacode_city = DomHelper.getDocuementFromAssets(getActivity(),
				"youth_whcd.xml");
		setSpinnerAdapter(spinXueLi, "code", "name", adacode_city);
	}

	private List<Map<String, String>> listDatazhiCheng() {
		// Codes are the indexes as strings; for example, "中级" gets code "3".
		String[] zhichegnArray = { "无", "正高级", "副高级", "中级", "助理级", "技术员级" };
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < zhichegnArray.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", i + "");
			map.put("name", zhichegnArray[i]);
			list.add(map);
		}
		return list;
	}

	private List<Map<String, String>> listDataCardtype() {

		// Three rows with codes 0 to 2. Code 0 is the placeholder that validation rejects.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", "0");
		map.put("name", "请选择");
		list.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("code", "1");
		map1.put("name", "居民身份证");
		list.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("code", "2");
		map2.put("name", "残疾证");
		list.add(map2);
		return list;
	}

	private void setSpinnerLocalData(View view,
			List<Map<String, String>> mapList) {
		// A null or non-Spinner view is ignored without error.
		if (view == null || !(view instanceof Spinner))
			return;
		Spinner spiner = (Spinner) view;
		spiner.setPadding(0, 0, 0, 0);

		MySpinnerAdapter adapter = new MySpinnerAdapter(getActivity(), mapList);

		spiner.setAdapter(adapter);
	}

	private void setSpinnerAdapter(View view, String codeName, String nameName,
			Document dataDom) {
		if (view == null || !(view instanceof Spinner))
			return;
		Spinner spiner = (Spinner) view;
		spiner.setPadding(0, 0, 0, 0);

		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();

		// Each item's codeName and nameName attributes go under the keys "code" and "name". A null
		// document or no matching items gives an empty adapter.
		if (dataDom != null) {
			@SuppressWarnings("unchecked")
			List<Element> items = dataDom.selectNodes("//root/item");
			if (items != null) {
				for (Element ele : items) {
					String values = ele.attributeValue(codeName);
					String texts = ele.attributeValue(nameName);

					Map<String, String> map = new HashMap<String, String>();
					map.put("code", values);
					map.put("name", texts);

					mapList.add(map);
				}
			}
		}

		MySpinnerAdapter adapter = new MySpinnerAdapter(getActivity(), mapList);

		spiner.setAdapter(adapter);
	}

	private int getPosition(Spinner spinner, String State, boolean bool) {
		int k = 0;
		// Linear search for the first row whose code (bool true) or name (bool false) equals
		// State. With no match or a null State it returns 0. The cast needs adapter items to be
		// HashMaps, like the maps built in this class.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) spinner
					.getAdapter().getItem(i);
			String values;
			if (bool) {
				values = map.get("code");
			} else {
				values = map.get("name");
			}
			if (State != null && State.equals(values)) {
				k = i;
				break;
			}
		}
		return k;
	}

	private int getAgeIDNoCard(String idstr) {

		// The age comes from the ID: year from characters 6–9 and month from 10–11, with the day
		// ignored. If the birth month is later than the current month, one year is subtracted, so
		// the birth month itself counts as birthday passed. For example, with a birth year thirty
		// years ago, birth month 9 and current month 6, the result is 29.
		Calendar ca = Calendar.getInstance();
		// 当前年份
		int nowYear = ca.get(Calendar.YEAR);
		// 当前月份
		int nowMonth = ca.get(Calendar.MONTH) + 1;
		// 获取年
		int IDYear = Integer.parseInt(idstr.substring(6, 10));

		// 获取月份
		int IDMonth = Integer.parseInt(idstr.substring(10, 12));
		if ((IDMonth - nowMonth) > 0) {
			return (nowYear - IDYear - 1);
		} else {
			return (nowYear - IDYear);
		}
	}
}
