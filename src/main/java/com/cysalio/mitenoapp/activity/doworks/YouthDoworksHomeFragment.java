/*
 * Manages two contact entries, each a name, a phone number and a relation chosen from a spinner.
 * Views are bound in onCreateView, so both setYouthStartupApply and getYouthStartupApply need the
 * view to exist first. setYouthStartupApply fills the fields from an apply object.
 * getYouthStartupApply checks the phone numbers, then copies the entered values into the static
 * YouthCentralActivity.youthDoWorkApply object and returns the held object unchanged. Both
 * relation spinners show the entries of the asset youth_hzgx.xml.
 */
package com.cysalio.mitenoapp.activity.doworks;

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
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class YouthDoworksHomeFragment extends Fragment
{
	// 联系电话
	private EditText txtPhone;
	// 家庭成员姓名
	private EditText txtName;
	// 联系关系
	private Spinner spinGuanxi;
	// 联系电话2
	private EditText txtPhone2;
	// 家庭成员姓名2
	private EditText txtName2;
	// 联系关系2
	private Spinner spinGuanxi2;

	/**
	 * Object given to setYouthStartupApply and returned by the getter; edits made in the form are
	 * written to YouthCentralActivity.youthDoWorkApply, not to this object.
	 */
	private YouthStartupApply youthStartupApply;

	public YouthDoworksHomeFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View viewHome = inflater.inflate(R.layout.fragment_youthdoworks_home, container, false);
		// 初始化页面内容
		initPageContent(viewHome);
		return viewHome;
	}

	/**
	 * Returns null if a non-empty phone number fails SmsUtils.isMobileNO; otherwise returns the
	 * held object, which is null if the setter was never called.
	 */
	public YouthStartupApply getYouthStartupApply()
	{
		String familyMemberOne = this.txtName.getText().toString().trim();
		String TeleNumOne = txtPhone.getText().toString().trim();
		// The relation code is read from the spinnerCode TextView inside the spinner's currently
		// selected item view, so the spinner must already have an adapter and a rendered
		// selection.
		String RelationIdOne = ((TextView) this.spinGuanxi.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		String name2 = this.txtName2.getText().toString().trim();
		String TeleNum2 = txtPhone2.getText().toString().trim();
		String RelationId2 = ((TextView) this.spinGuanxi2.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();

		// An empty number is accepted; only a number that was typed in is checked. The first
		// failing field gets focus and an inline error.
		if (!TextUtils.isEmpty(TeleNumOne)
				&& (!SmsUtils.isMobileNO(TeleNumOne)))
		{
			this.txtPhone.requestFocus();
			this.txtPhone.setError(Html
					.fromHtml("<font color='red'>联系电话有误！</font>"));
			return null;
		}
		if (!TextUtils.isEmpty(TeleNum2)
				&& (!SmsUtils.isMobileNO(TeleNum2)))
		{
			this.txtPhone2.requestFocus();
			this.txtPhone2.setError(Html
					.fromHtml("<font color='red'>联系电话有误！</font>"));
			return null;
		}
		// The shared object is written only when it exists; with no shared object the method still
		// returns without saving anything.
		if (YouthCentralActivity.youthDoWorkApply != null)
		{
			YouthCentralActivity.youthDoWorkApply
					.setFamilyMemberOne(familyMemberOne);
			YouthCentralActivity.youthDoWorkApply.setTeleNumOne(TeleNumOne);
			YouthCentralActivity.youthDoWorkApply
					.setRelationIdOne(RelationIdOne);
			YouthCentralActivity.youthDoWorkApply
					.setFamilyMemberTwo(name2);
			YouthCentralActivity.youthDoWorkApply.setTeleNumTwo(TeleNum2);
			// Integer.parseInt throws NumberFormatException if the selected code text is not an
			// integer, for example an empty code.
			YouthCentralActivity.youthDoWorkApply.setRelationIdTwo(Integer
					.parseInt(RelationId2));
		}
		return this.youthStartupApply;
	}

	public void setYouthStartupApply(YouthStartupApply youthStartupApply)
	{
		this.youthStartupApply = youthStartupApply;
		this.setYouthStartupApplyData();
	}

	private void setYouthStartupApplyData()
	{
		try
		{
			this.txtName.setText(this.youthStartupApply.getFamilyMemberOne());
			this.txtPhone.setText(this.youthStartupApply.getTeleNumOne());
			// The numeric relation id is turned into text with + "" so it can be compared with the
			// string codes. getPosition returns 0 when nothing matches, so an unknown id selects
			// the first entry.
			this.spinGuanxi.setSelection(this.getPosition(this.spinGuanxi,
					youthStartupApply.getRelationIdOne() + "", true));
			this.txtName2.setText(this.youthStartupApply.getFamilyMemberTwo());
			this.txtPhone2.setText(this.youthStartupApply.getTeleNumTwo());
			this.spinGuanxi2.setSelection(this.getPosition(this.spinGuanxi2,
					youthStartupApply.getRelationIdTwo() + "", true));
		}
		catch (Exception e)
		{
			// Any exception in the block, such as a null apply object or views that are not
			// created yet, ends the restore at that point and shows this toast.
			Toast.makeText(this.getActivity(), "家庭信息赋值异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化内容数据
	 */
	private void initPageContent(View rootView)
	{
		this.txtName = (EditText) rootView
				.findViewById(R.id.youthdowkHome_txtname);
		this.txtPhone = (EditText) rootView
				.findViewById(R.id.youthdowkHome_txtphone);
		this.spinGuanxi = (Spinner) rootView
				.findViewById(R.id.youthdowkHome_spin_GuanXi);

		this.txtName2 = (EditText) rootView
				.findViewById(R.id.youthdowkHome_txtname2);
		this.txtPhone2 = (EditText) rootView
				.findViewById(R.id.youthdowkHome_txtphone2);
		this.spinGuanxi2 = (Spinner) rootView
				.findViewById(R.id.youthdowkHome_spin_GuanXi2);

		// 设置下拉框的本地数据源 显示内容
		this.setSpinnerLocalData();
	}

	/**
	 * Each spinner reads the asset separately and gets its own list and adapter.
	 */
	private void setSpinnerLocalData()
	{
		this.setSpinnerAdapter(this.spinGuanxi,
				"code",
				"name",
				DomHelper.getDocuementFromAssets(getActivity(),
						"youth_hzgx.xml"));

		this.setSpinnerAdapter(this.spinGuanxi2,
				"code",
				"name",
				DomHelper.getDocuementFromAssets(getActivity(),
						"youth_hzgx.xml"));
	}

	/**
	 * 设置下拉框View
	 * 
	 * @param spinnerView
	 *            为Spinner
	 * @param codeName
	 *            元素中作为code的属性名
	 * @param nameName
	 *            元素中作为name的属性名
	 */
	@SuppressWarnings("rawtypes")
	private void setSpinnerAdapter(View spinnerView, String codeName,
			String nameName, Document dataDom)
	{
		// A null view or any view that is not a Spinner is ignored.
		if ((spinnerView == null)
				|| (!(spinnerView instanceof Spinner)))
			return;
		Spinner spinner = (Spinner) spinnerView;
		spinner.setPadding(0, 0, 0, 0);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		if (dataDom != null)
		{
			// Each root/item element becomes one map, with the codeName and nameName attribute
			// values stored under the fixed keys "code" and "name" that getPosition reads. A
			// missing attribute stores null. A null document or no matches gives an empty adapter.
			List nodeList = dataDom.selectNodes("//root/item");
			if (nodeList != null)
				for (Object o : nodeList)
				{
					Element item = (Element) o;
					String code = item.attributeValue(codeName);
					String name = item.attributeValue(nameName);
					Map<String, String> map = new HashMap<String, String>();
					map.put("code", code);
					map.put("name", name);
					list.add(map);
				}
		}
		MySpinnerAdapter adapter = new MySpinnerAdapter(this.getActivity(),
				list);
		spinner.setAdapter(adapter);
	}

	/**
	 * 根据key和分类名称获取指定的位置
	 */
	private int getPosition(Spinner spiner, String key, boolean getCode)
	{
		// Linear search that returns the first item whose code (or name, if getCode is false)
		// equals key. For example, with codes "1","2","3", the key "2" gives 1, while "9" or a
		// null key falls back to 0. The cast expects every adapter item to be a HashMap.
		int position = 0;
		for (int i = 0; i < spiner.getAdapter().getCount(); i++)
		{
			@SuppressWarnings("unchecked")
			HashMap<String, String> item = (HashMap<String, String>) spiner
					.getAdapter().getItem(i);
			String c = getCode ? item.get("code") : item.get("name");
			if ((key != null) && key.equals(c))
			{
				position = i;
				break;
			}
		}
		return position;
	}
}
