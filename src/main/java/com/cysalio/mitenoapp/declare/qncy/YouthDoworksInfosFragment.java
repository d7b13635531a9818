/*
 * Shows and checks the personal-details page of a youth application. onCreateView binds the inputs
 * and fills the spinners from XML assets and fixed lists. setYouthStartupApply copies a
 * YouthStartupApply record into the inputs. getYouthStartupApply reads them back, validates them
 * in page order and writes each accepted value into that record, and also into
 * YouthCentralActivity.youthDoWorkApply when that static object exists. The two region ids are
 * shared state: they come from the loaded record or from the address dialog that onClick opens,
 * and the validator will not finish without them. Views exist only after onCreateView, and
 * getYouthStartupApply needs setYouthStartupApply to have supplied a record first, because it
 * writes into that field.
 */
package com.cysalio.mitenoapp.declare.qncy;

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

/**
 * Acts as click listener only for the two address labels that initPageContent registers.
 */
public class YouthDoworksInfosFragment extends Fragment implements
		View.OnClickListener {
	private EditText txtname, txthuji, txtZhuzhi, txtCardno, txtPhone;
	private EditText txtEmail,txtSchol,txtMajor;
	private TextView txthujis, txtZhuzhis;
	/**
	 * Each spinner row carries its code in a TextView with id spinnerCode, which
	 * getYouthStartupApply reads instead of the label.
	 */
	private Spinner spinSex, spinNational, spinCardtype, spinZhmm, spinZhiCheng,
	spinJunRen, spinXueLi;
	/**
	 * County-level region ids for the registered and the home address; set from the loaded record
	 * or by the address dialog, and required non-empty by getYouthStartupApply.
	 */
	private String regionIdXianHuji, regionIdXianZhu;
	/**
	 * Record that getYouthStartupApply fills in place; it is the same reference given to
	 * setYouthStartupApply.
	 */
	private YouthStartupApply youthStartupApply;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View contentView = inflater.inflate(
				R.layout.fragment_youthdoworks_infos, container, false);
		initPageContent(contentView);
		return contentView;
	}

	/**
	 * description：得到view中的值
	 * 
	 * @return
	 */
	public YouthStartupApply getYouthStartupApply() {
		// All values are read first; spinner values are codes, not labels. Checks then run in page
		// order and stop at the first failure with null, so fields accepted before that point are
		// already written to both objects.
		String uname = txtname.getText().toString().trim();
		String strSex = ((TextView) spinSex.getSelectedView().findViewById(
				R.id.spinnerCode)).getText().toString();
		String strNational = ((TextView) spinNational.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		String hujiAddress = txthuji.getText().toString().trim();
		String hujiSite = txthujis.getText().toString().trim();
		String homeAddress = txtZhuzhi.getText().toString().trim();
		String homeSite = txtZhuzhis.getText().toString().trim();
		String cardTypeId = ((TextView) spinCardtype.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		String cardNo = txtCardno.getText().toString().trim();
		String phoneNum = txtPhone.getText().toString().trim();
		String email = txtEmail.getText().toString().trim();
		String zzmm = ((TextView) spinZhmm.getSelectedView().findViewById(
				R.id.spinnerCode)).getText().toString();
		String zhiCheng = ((TextView) spinZhiCheng.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		String junRen = ((TextView) spinJunRen.getSelectedView().findViewById(
				R.id.spinnerCode)).getText().toString();
		String school = txtSchol.getText().toString().trim();
		String major = txtMajor.getText().toString().trim();
		String xueLi = ((TextView) spinXueLi.getSelectedView().findViewById(
				R.id.spinnerCode)).getText().toString();
		// 用户名
		if (TextUtils.isEmpty(uname)) {
			setTextError(txtname, "此项为必填项！");
			return null;
		} else {
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply.setUserName(uname);
			}
			youthStartupApply.setUserName(uname);
		}
		// 性别
		if ("男".equals(strSex)) {
			// Sex codes map to 1 and 2, and code 99 is refused; any other code leaves the stored
			// sex as it was.
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply.setSex(1);
			}
			youthStartupApply.setSex(1);
		} else if ("女".equals(strSex)) {
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply.setSex(2);
			}
			youthStartupApply.setSex(2);
		} else if (strSex.equals("99")) {
			Toast.makeText(getActivity(), "性别为必填项", Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		// 民族
		if (TextUtils.isEmpty(strNational) || "99".equals(strNational)) {
			Toast.makeText(getActivity(), "民族为必填项", Toast.LENGTH_SHORT).show();
			return null;
		}
		// The nationality code is parsed only after the check above has ruled out empty and 99.
		if (YouthCentralActivity.youthDoWorkApply!=null) {
			YouthCentralActivity.youthDoWorkApply.setNationalId(Integer
				.parseInt(strNational));
		}
		youthStartupApply.setNationalId(Integer.parseInt(strNational));
		// 户籍信息
		if (TextUtils.isEmpty(hujiAddress)) {
			// Three checks in order: the typed address, the picked region label, and the region
			// id, which can be missing when a loaded record carried a label but no id.
			Toast.makeText(getActivity(), "请填写户籍地址！", Toast.LENGTH_SHORT).show();
			return null;
		} else if (TextUtils.isEmpty(hujiSite)) {
			Toast.makeText(getActivity(), "请点击选择户籍地址！", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else if (TextUtils.isEmpty(regionIdXianHuji)) {
			Toast.makeText(getActivity(), "户籍地址获取失败,请重选户籍地址！",
					Toast.LENGTH_SHORT).show();
			return null;
		} else {
			// The place is stored as "picked region,typed address". setYouthDoWorkInfoData splits
			// on the first comma to restore it, so a comma typed into the address stays in the
			// address on reload.
			String nativePlace = hujiSite + "," + hujiAddress;
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply.setNativePlace(nativePlace);
				YouthCentralActivity.youthDoWorkApply
						.setNativeRegionId(regionIdXianHuji);
			}
			youthStartupApply.setNativePlace(nativePlace);
			youthStartupApply.setNativeRegionId(regionIdXianHuji);
		}
		// 住址信息
		if (TextUtils.isEmpty(homeAddress)) {
			Toast.makeText(getActivity(), "请填写居住地址！", Toast.LENGTH_SHORT).show();
			return null;
		} else if (TextUtils.isEmpty(homeSite)) {
			Toast.makeText(getActivity(), "请点击选择居住地址！", Toast.LENGTH_SHORT)
					.show();
			return null;
		} else if (TextUtils.isEmpty(regionIdXianZhu)) {
			Toast.makeText(getActivity(), "居住地址获取失败,请重选居住地址！",
					Toast.LENGTH_SHORT).show();
			return null;
		} else {
			// Same region,address layout as the registered place, read back by splitting once on
			// the first comma.
			String homePlace = homeSite + "," + homeAddress;
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply.setHomeAddress(homePlace);
				YouthCentralActivity.youthDoWorkApply.setHomeRegionId(regionIdXianZhu);
			}
			youthStartupApply.setHomeAddress(homePlace);
			youthStartupApply.setHomeRegionId(regionIdXianZhu);
		}
		// 证件信息
		if ("0".equals(cardTypeId)) {
			// Code 0 is the placeholder row from listDataCardtype.
			Toast.makeText(getActivity(), "证件类型为必填项!", Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		if (YouthCentralActivity.youthDoWorkApply!=null) {
			YouthCentralActivity.youthDoWorkApply.setiDKeyCati(Integer
				.parseInt(cardTypeId));
		}
		youthStartupApply.setiDKeyCati(Integer.parseInt(cardTypeId));
		// 证件号码
		if (TextUtils.isEmpty(cardNo)) {
			setTextError(txtCardno, "此项为必填项！");
			return null;
		} else {
			// IDCardValidate signals acceptance with the string success; a thrown exception
			// becomes an empty result, so the finally block rejects it the same way.
			String cardResult = "";
			try {
				cardResult = IDCardValidate.IDCardValidate(cardNo);
			} catch (Exception e) {
				cardResult = "";
			} finally {
				if (!"success".equals(cardResult)) {
					setTextError(txtCardno, "证件号码验证失败！");
					return null;
				}
			}
			// Runs only after validation succeeded; the age from the number's birth year and month
			// must lie between 14 and 45 inclusive.
			int ageId = getAgeIDNoCard(cardNo);
			if (ageId > 45 || ageId < 14) {
				setTextError(txtCardno, "证件号码不符合要求年龄");
				return null;
			}
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply.setiDKey(cardNo);
			}
			youthStartupApply.setiDKey(cardNo);
		}

		// Phone is required and must pass SmsUtils.isMobileNO before it is stored.
		if (TextUtils.isEmpty(phoneNum)) {
			setTextError(txtPhone, "此项为必填项！");
			return null;
		} else {
			// 电话号码
			if (!SmsUtils.isMobileNO(phoneNum)) {
				setTextError(txtPhone, "本人联系电话有误！");
				return null;
			} else {
				if (YouthCentralActivity.youthDoWorkApply!=null) {
					YouthCentralActivity.youthDoWorkApply.setPhoneNum(phoneNum);
				}
			youthStartupApply.setPhoneNum(phoneNum);
			}
		}
		// 邮箱校验
		if (!TextUtils.isEmpty(email)) {
			Pattern regex = Pattern
					.compile("^(?:[-_]?[a-zA-Z0-9]++)*@(?:[-_]?[a-zA-Z0-9]++)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$");
			Matcher matcher = regex.matcher(email);
			if (!matcher.matches()) {
				txtEmail.requestFocus();
				setTextError(txtEmail, "邮件格式错误！");
				return null;
			} else {
				if (YouthCentralActivity.youthDoWorkApply!=null) {
					YouthCentralActivity.youthDoWorkApply.setEmail(email);
				}
				youthStartupApply.setEmail(email);
			}
		}

		// 政治面貌
		if (!zzmm.equals("99")) {
			// Political status 99 means not chosen and is skipped, leaving the stored value
			// unchanged.
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply
					.setPoliId(Integer.parseInt(zzmm));
			}
			youthStartupApply.setPoliId(Integer.parseInt(zzmm));
		}
		// 职务职称
		if (!"无".equals(zhiCheng)) {
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply.setProTitleId(Integer
				.parseInt(zhiCheng));
			}
			youthStartupApply.setProTitleId(Integer.parseInt(zhiCheng));
		}
		// 退伍军人
		if ("99".equals(junRen)) {
			Toast.makeText(getActivity(), "退伍军人为必填项！", Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		// Parsed only after 99 was refused above.
		if (YouthCentralActivity.youthDoWorkApply!=null) {
			YouthCentralActivity.youthDoWorkApply.setIsVeteran(Integer.parseInt(junRen));
		}
		youthStartupApply.setIsVeteran(Integer.parseInt(junRen));
		// 毕业院校
		if (TextUtils.isEmpty(school)) {
			setTextError(txtSchol, "此项为必填项！");
			return null;
		} else {
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply.setGraduatedUiversity(school);
			}
			youthStartupApply.setGraduatedUiversity(school);
		}
		// 所学专业
		if (!TextUtils.isEmpty(major)) {
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply.setMajor(major);
			}
			youthStartupApply.setMajor(major);
		}
		// 学历
		if (!"99".equals(xueLi)) {
			// Degree 99 means not chosen and is skipped like political status.
			if (YouthCentralActivity.youthDoWorkApply!=null) {
				YouthCentralActivity.youthDoWorkApply.setDegreeId(Integer.parseInt(xueLi));
			}
			youthStartupApply.setDegreeId(Integer.parseInt(xueLi));
		}
		// Returns the same instance that setYouthStartupApply stored.
		return youthStartupApply;
	}

	/**
	 * description：给view赋值
	 * 
	 * @param youthStartupApply
	 */
	public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
		// Stores the reference itself and immediately pushes its values into the views, so
		// onCreateView must already have run.
		this.youthStartupApply = youthStartupApply;
		setYouthDoWorkInfoData();
	}

	// 青年创业信息页信息赋值
	private void setYouthDoWorkInfoData() {
		// Any exception here is caught and reported with one toast; fields after the failing one
		// keep their previous content.
		try {
			// Restoring the ids lets a reloaded record pass the region checks without reopening
			// the dialog.
			regionIdXianHuji = youthStartupApply.getNativeRegionId();
			regionIdXianZhu = youthStartupApply.getHomeRegionId();
			txtname.setText(youthStartupApply.getUserName());
			// Sex is selected by position: 1 and 2 go to positions 1 and 2, anything else to
			// position 0.
			if (youthStartupApply.getSex() == 2) {
				spinSex.setSelection(2);
			} else if (youthStartupApply.getSex() == 1) {
				spinSex.setSelection(1);
			} else {
				spinSex.setSelection(0);
			}

			// The int id becomes a string to look up by code; 99 or 0 fall back to code 1, and
			// getPosition gives 0 when nothing matches.
			String naCode = "" + youthStartupApply.getNationalId();
			if (!"99".equals(naCode) && !"0".equals(naCode)
					&& !"null".equals(naCode)) {
				spinNational.setSelection(getPosition(spinNational, naCode,
						true));
			} else {
				spinNational.setSelection(getPosition(spinNational, "1", true));
			}

			if (!TextUtils.isEmpty(youthStartupApply.getNativePlace())) {
				String nativeP = youthStartupApply.getNativePlace();
				// With no comma the whole text goes to the picked-region label and the typed
				// address is left as it was.
				String[] nativePlaces = nativeP.split(",", 2);
				txthujis.setText(nativePlaces[0]);
				if (nativePlaces.length > 1) {
					txthuji.setText(nativePlaces[1]);
				}
			}

			if (!TextUtils.isEmpty(youthStartupApply.getHomeAddress())) {
				String homeAddr = youthStartupApply.getHomeAddress();
				String[] homePlaces = homeAddr.split(",", 2);
				// Unlike the registered place, the home fields are filled only when a comma is
				// present.
				if (homePlaces.length > 1) {
					txtZhuzhis.setText(homePlaces[0]);
					txtZhuzhi.setText(homePlaces[1]);
				}
			}
			// Card type and title ids are used directly as positions, which matches because
			// listDataCardtype and listDatazhiCheng number codes from 0 in list order.
			spinCardtype.setSelection(youthStartupApply.getiDKeyCati());
			txtCardno.setText(youthStartupApply.getiDKey());
			txtPhone.setText(youthStartupApply.getPhoneNum());
			txtEmail.setText(youthStartupApply.getEmail());

			// Political status is looked up by code, so its asset order does not matter.
			spinZhmm.setSelection(getPosition(spinZhmm, ""
					+ youthStartupApply.getPoliId(), true));
			spinZhiCheng.setSelection(youthStartupApply.getProTitleId());
			// Veteran flag 1 maps to position 1 and 0 to position 2; other values select position
			// 0.
			if (youthStartupApply.getIsVeteran() == 0) {
				spinJunRen.setSelection(2);
			} else if (youthStartupApply.getIsVeteran() == 1) {
				spinJunRen.setSelection(1);
			} else {
				spinJunRen.setSelection(0);
			}

			txtSchol.setText(youthStartupApply.getGraduatedUiversity());
			txtMajor.setText(youthStartupApply.getMajor());

			// The degree id is used directly as a position in the youth_whcd.xml list.
			spinXueLi.setSelection(youthStartupApply.getDegreeId());
		} catch (Exception e) {
			Toast.makeText(
					getActivity(),
					"信息赋值异常", Toast.LENGTH_SHORT).show();
		}
	}

	// 初始化界面内容
	private void initPageContent(View contentView) {
		// Every input field stays null until this binding runs.
		txtname = (EditText) contentView.findViewById(R.id.youthdowkInfo_txtname);
		spinSex = (Spinner) contentView.findViewById(R.id.youthdowkInfo_spinSex);

		spinNational = (Spinner) contentView
				.findViewById(R.id.youthdowkInfo_spi_national);
		txthuji = (EditText) contentView.findViewById(R.id.youthdowkInfo_txthuji);
		txtZhuzhi = (EditText) contentView.findViewById(R.id.youthdowkInfo_txtzhu);
		txthujis = (TextView) contentView.findViewById(R.id.youthdowkInfo_txt_hujis);
		txtZhuzhis = (TextView) contentView
				.findViewById(R.id.youthdowkInfo_txtzhus);

		// Both labels share onClick, which tells them apart by view id.
		txthujis.setOnClickListener(this);
		txtZhuzhis.setOnClickListener(this);

		spinCardtype = (Spinner) contentView
				.findViewById(R.id.youthdowkInfo_spi_cardtype);
		txtCardno = (EditText) contentView.findViewById(R.id.youthdowkInfo_txt_cardno);
		txtPhone = (EditText) contentView.findViewById(R.id.youthdowkInfo_txt_phone);
		txtEmail = (EditText) contentView.findViewById(R.id.youthdowkInfo_txt_email);

		spinZhmm = (Spinner) contentView.findViewById(R.id.youthdowkInfo_spi_zhmm);
		spinZhiCheng = (Spinner) contentView
				.findViewById(R.id.youthdowkInfo_spi_zhicheng);
		spinJunRen = (Spinner) contentView
				.findViewById(R.id.youthdowkInfo_spi_junren);

		txtSchol = (EditText) contentView.findViewById(R.id.youthdowkInfo_txt_schol);
		txtMajor = (EditText) contentView.findViewById(R.id.youthdowkInfo_txt_major);
		spinXueLi = (Spinner) contentView.findViewById(R.id.youthdowkInfo_spi_xueli);

		// Filled after binding because the adapters are set on the bound views.
		setSpinnerLocalData();
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on each click; its cancel button only dismisses, and the confirm
		// handler is attached per field below.
		AlertDialogAddress build = new AlertDialogAddress(getActivity(), 1);
		build.showAlertDialog(3, false);
		build.setButtonNagativeClick(new AlertDialogAddress.OnButtonNagativeClick() {
			@Override
			public void OnClick(View arg0, AlertDialog alertdialog) {
				alertdialog.dismiss();
			}
		});
		switch (v.getId()) {
		case R.id.youthdowkInfo_txt_hujis:
			build.setButtonPositiveClick(new AlertDialogAddress.OnButtonPositiveClick() {
				@Override
				public void OnClick(View arg0, AlertDialog arg1,
						String realValueStr, String villageCode,
						String regionId, String regionTempId) {
					// An empty regionId falls back to regionTempId, so the stored id may be the
					// temporary one.
					if (TextUtils.isEmpty(regionId)) {
						regionIdXianHuji = regionTempId;
					} else {
						regionIdXianHuji = regionId;
					}
					if (TextUtils.isEmpty(realValueStr)) {
						txthujis.setText("");
					} else {
						txthujis.setText(realValueStr);
					}
					arg1.dismiss();
				}
			});
			break;

		case R.id.youthdowkInfo_txtzhus:
			build.setButtonPositiveClick(new AlertDialogAddress.OnButtonPositiveClick() {
				@Override
				public void OnClick(View arg0, AlertDialog arg1,
						String realValueStr, String villageCode,
						String regionId, String regionTempId) {
					// Same as the registered-address handler but writes the home id and label.
					if (TextUtils.isEmpty(regionId)) {
						regionIdXianZhu = regionTempId;
					} else {
						regionIdXianZhu = regionId;
					}
					if (TextUtils.isEmpty(realValueStr)) {
						txtZhuzhis.setText("");
					} else {
						txtZhuzhis.setText(realValueStr);
					}
					arg1.dismiss();
				}
			});
			break;
		}
	}

	// 输入框提示错误
	private void setTextError(TextView textView, String error) {
		// Focus goes first so the error popup shows on this field; the message is wrapped in a red
		// font tag and turned into styled text by Html.fromHtml.
		textView.requestFocus();
		textView.setError(Html.fromHtml("<font color='red'>" + error
				+ "</font>"));
	}

	// 数据来源于本地
	private void setSpinnerLocalData() {
		// Sex, nationality, political status, veteran and degree lists come from XML assets; card
		// type and title lists are built in code.
		setSpinnerAdapter(spinSex, "code", "name",
				DomHelper.getDocuementFromAssets(getActivity(), "sex.xml"));
		setSpinnerAdapter(spinNational, "code", "name",
				DomHelper.getDocuementFromAssets(getActivity(), "national.xml"));

		List<Map<String, String>> pfjzkList = listDataCardtype();
		setSpinnerLocalData(spinCardtype, pfjzkList);

		setSpinnerAdapter(spinZhmm, "code", "name",
				DomHelper.getDocuementFromAssets(getActivity(), "zzmm_poliid.xml"));

		List<Map<String, String>> zhicheng = listDatazhiCheng();
		setSpinnerLocalData(spinZhiCheng, zhicheng);
		setSpinnerAdapter(spinJunRen, "code", "name",
				DomHelper.getDocuementFromAssets(getActivity(), "youth_yesno.xml"));
		setSpinnerAdapter(spinXueLi, "code", "name",
				DomHelper.getDocuementFromAssets(getActivity(), "youth_whcd.xml"));
	}

	// 职务职称
	private List<Map<String, String>> listDatazhiCheng() {
		// Each title's code is its index, for example 中级 gets code 2, which is why
		// setYouthDoWorkInfoData can select a title by id.
		String[] zhicheng = new String[] { "无", "正高级", "副高级", "中级", "助理级",
				"技术员级" };
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		for (int i = 0; i < zhicheng.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("code", i + "");
			item.put("name", zhicheng[i]);
			datas.add(item);
		}
		return datas;
	}

	private List<Map<String, String>> listDataCardtype() {
		// Codes 0 to 2 equal the list positions; code 0 is the placeholder that validation
		// rejects.
		List<Map<String, String>> zjDatas = new ArrayList<Map<String, String>>();
		Map<String, String> item = new HashMap<String, String>();
		item.put("code", "0");
		item.put("name", "请选择");
		zjDatas.add(item);
		item = new HashMap<String, String>();
		item.put("code", "1");
		item.put("name", "居民身份证");
		zjDatas.add(item);
		item = new HashMap<String, String>();
		item.put("code", "2");
		item.put("name", "残疾证");
		zjDatas.add(item);
		return zjDatas;
	}

	// 初始化本地数据
	private void setSpinnerLocalData(View view,
			List<Map<String, String>> datas) {
		// Null views and views that are not Spinners are ignored without error.
		if (view == null) {
			return;
		}
		if (!(view instanceof Spinner)) {
			return;
		}

		Spinner spinner = (Spinner) view;
		spinner.setPadding(0, 0, 0, 0);
		MySpinnerAdapter adapter = new MySpinnerAdapter(getActivity(), datas);
		spinner.setAdapter(adapter);
	}

	// 初始化Spinner数据并设置适配器
	private void setSpinnerAdapter(View view, String strCode, String strName,
			Document document) {
		if (view == null) {
			return;
		}
		if (!(view instanceof Spinner)) {
			return;
		}

		Spinner spinner = (Spinner) view;
		spinner.setPadding(0, 0, 0, 0);
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		if (document != null) {
			// Each root/item element becomes a map whose code and name come from the attributes
			// named by strCode and strName; a null document or no matches leaves the spinner with
			// an empty adapter.
			List<?> nodes = document.selectNodes("//root/item");
			if (nodes != null) {
				for (Object obj : nodes) {
					Element element = (Element) obj;
					String code = element.attributeValue(strCode);
					String name = element.attributeValue(strName);
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("code", code);
					item.put("name", name);
					datas.add(item);
				}
			}
		}
		MySpinnerAdapter adapter = new MySpinnerAdapter(getActivity(), datas);
		spinner.setAdapter(adapter);
	}

	// 获取默认选中项的position
	private int getPosition(Spinner spinner, String code, boolean isCode) {
		HashMap<String, String> item = null;
		String temp = "";
		// Linear scan comparing codes, or names when isCode is false; the first match wins and no
		// match returns 0. A null code never matches. Items are cast to HashMap, which both list
		// builders here create.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			item = (HashMap<String, String>) spinner.getAdapter().getItem(i);
			temp = isCode ? item.get("code") : item.get("name");
			if (code == null) {
				continue;
			} else if (code.equals(temp)) {
				return i;
			}
		}
		return 0;
	}

	// 根据身份证号计算年龄
	private int getAgeIDNoCard(String iDNo) {
		// Counts only year and month: the birth year is characters 6 to 9 and the month characters
		// 10 to 11. In month 5 of year N, a number holding month 8 of year N-34 gives 33 because
		// the birth month is still ahead; in or after the birth month the full difference is
		// returned.
		Calendar calendar = Calendar.getInstance();
		int ageId = 0;
		int nowYear = calendar.get(Calendar.YEAR);
		int tempMonth = calendar.get(Calendar.MONTH) + 1;
		int birthYear = Integer.parseInt(iDNo.substring(6, 10));
		int birthMonth = Integer.parseInt(iDNo.substring(10, 12));
		if (birthMonth - tempMonth > 0) {
			ageId = nowYear - birthYear - 1;
		} else {
			ageId = nowYear - birthYear;
		}
		return ageId;
	}
}
