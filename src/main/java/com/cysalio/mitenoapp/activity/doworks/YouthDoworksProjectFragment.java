/*
 * Edits the startup project part of the application: a required category, an optional address made
 * of a region picked in a dialog plus a typed detail address, and a required description. Tapping
 * the region text opens AlertDialogAddress, whose confirm callback stores the region text and
 * regionIdXian. getYouthStartupApply validates the fields in order and writes the values into both
 * YouthCentralActivity.youthDoWorkApply and the held apply object. setYouthStartupApplyData
 * restores the form by splitting the stored address at commas. Views are bound in onCreateView,
 * which must run before either accessor.
 */
package com.cysalio.mitenoapp.activity.doworks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class YouthDoworksProjectFragment extends Fragment
{
	// 创业项目类别
	private Spinner spinWType;
	// 创业项目 详细地址
	private EditText txtAdr;
	// 创业项目 所选区域地址
	private TextView txtSAdr;
	// 创业策划简介
	private EditText txtDesc;

	/**
	 * 县级区域ID
	 */
	private String regionIdXian;

	private YouthStartupApply youthStartupApply;

	public YouthDoworksProjectFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View viewHome = inflater.inflate(R.layout.fragment_youthdoworks_project, container, false);
		// 初始化页面内容
		initPageContent(viewHome);
		return viewHome;
	}

	/**
	 * Stops with null at the first failed check, in this order: category, address, description.
	 * Values written before a later check fails stay written; for example, the project id is
	 * already stored when an empty description then returns null.
	 */
	public YouthStartupApply getYouthStartupApply()
	{
		String StartupProjectId = ((TextView) this.spinWType.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		String StartupSadr = this.txtSAdr.getText().toString().trim();
		String StartupAddress = this.txtAdr.getText().toString().trim();
		String StartupContent = this.txtDesc.getText().toString().trim();

		// 创业项目的类别
		if (TextUtils.isEmpty(StartupProjectId)
				|| "99".equals(StartupProjectId)
				|| "0".equals(StartupProjectId))
		{
			Toast.makeText(this.getActivity(), "创业领域为必填项!", Toast.LENGTH_LONG)
					.show();
			return null;
		}
		if (YouthCentralActivity.youthDoWorkApply != null)
			YouthCentralActivity.youthDoWorkApply
					.setStartupProjectId(Integer.parseInt(StartupProjectId));
		// The held object is written without a null check, so setYouthStartupApply must be called
		// before this method.
		this.youthStartupApply
				.setStartupProjectId(Integer.parseInt(StartupProjectId));

		// 创业地址与县级区域ID：均未填写时置空
		if (TextUtils.isEmpty(StartupAddress) && TextUtils.isEmpty(StartupSadr))
		{
			if (YouthCentralActivity.youthDoWorkApply != null)
			{
				YouthCentralActivity.youthDoWorkApply.setStartupAddress("");
				YouthCentralActivity.youthDoWorkApply.setWorkRegionId("");
				this.youthStartupApply.setStartupAddress("");
			}
		}
		else
		{
			// Some address text exists but no region id does. With no detail address, the toast
			// asks the user to tap and pick an address; otherwise it asks them to pick the address
			// again.
			if (TextUtils.isEmpty(regionIdXian))
			{
				if (TextUtils.isEmpty(StartupAddress))
					Toast.makeText(this.getActivity(), "请点击选择创业地址！", Toast.LENGTH_SHORT)
							.show();
				else
					Toast.makeText(this.getActivity(), "创业地址获取失败,请重选创业地址！",
							Toast.LENGTH_SHORT)
							.show();
				return null;
			}
			if (TextUtils.isEmpty(StartupSadr)) StartupSadr = "";
			// Stored as "region,detail". For example, region "A" and detail "No. 5" give "A,No.
			// 5"; a detail address with no region text gives ",No. 5".
			String staAddress = StartupSadr + "," + StartupAddress;
			if (YouthCentralActivity.youthDoWorkApply != null)
			{
				YouthCentralActivity.youthDoWorkApply
						.setStartupAddress(staAddress);
				YouthCentralActivity.youthDoWorkApply
						.setWorkRegionId(regionIdXian);
				this.youthStartupApply.setStartupAddress(staAddress);
			}
		}
		// The description is required, and the error is shown on the field itself through
		// setTextError.
		if (TextUtils.isEmpty(StartupContent))
		{
			setTextError(this.txtDesc, "此项为必填项！");
			return null;
		}
		if (YouthCentralActivity.youthDoWorkApply != null)
			YouthCentralActivity.youthDoWorkApply
					.setStartupContent(StartupContent);
		this.youthStartupApply.setStartupContent(StartupContent);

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
			// Restoring regionIdXian lets a reloaded address pass the region check in
			// getYouthStartupApply without reopening the dialog.
			this.regionIdXian = youthStartupApply.getWorkRegionId();
			this.spinWType.setSelection(this.getPosition(this.spinWType,
					youthStartupApply.getStartupProjectId() + "", true));
			if (!TextUtils.isEmpty(youthStartupApply.getStartupAddress()))
			{
				// Splitting "A,B" puts "A" in the region text and "B" in the detail field. Text
				// after a second comma is not shown, and ",B" leaves the region text empty.
				String[] startUpAddress = youthStartupApply.getStartupAddress()
						.split(",");
				this.txtSAdr.setText(startUpAddress[0]);
				if (startUpAddress.length > 1)
				{
					this.txtAdr.setText(startUpAddress[1]);
				}
			}
			this.txtDesc.setText(this.youthStartupApply.getStartupContent());
		}
		catch (Exception e)
		{
			Toast.makeText(this.getActivity(), "创业项目赋值异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化内容数据
	 */
	private void initPageContent(View rootView)
	{
		this.spinWType = (Spinner) rootView
				.findViewById(R.id.youthdowkProj_spin_wType);
		this.txtAdr = (EditText) rootView
				.findViewById(R.id.youthdowkProj_txt_adr);
		this.txtSAdr = (TextView) rootView
				.findViewById(R.id.youthdowkProj_txt_sAdr);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.txtSAdr.getWindowToken(), 0);
		// Tapping the region text opens the address dialog instead of allowing typing. Cancel only
		// closes the dialog, leaving the earlier region and text as they were.
		this.txtSAdr.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				AlertDialogAddress adAdress = new AlertDialogAddress(
						getActivity(), 1);
				adAdress.showAlertDialog(3, false);
				// 点击取消事件
				adAdress.setButtonNagativeClick(new AlertDialogAddress.OnButtonNagativeClick()
				{
					@Override
					public void OnClick(View view, AlertDialog alertDialog)
					{
						alertDialog.dismiss();
					}
				});
				// 点击确定事件
				adAdress.setButtonPositiveClick(new AlertDialogAddress.OnButtonPositiveClick()
				{
					@Override
					public void OnClick(View view, AlertDialog alertDialog, String strAdr, String streetId, String regionId, String shi)
					{
						// When the dialog returns an empty regionId, the shi value is stored as
						// the region id instead.
						if (TextUtils.isEmpty(regionId))
							regionIdXian = shi;
						else
							regionIdXian = regionId;
						if (TextUtils.isEmpty(strAdr))
						{
							txtSAdr.setText("");
						}
						else
						{
							txtSAdr.setText(strAdr);
						}
						alertDialog.dismiss();
					}
				});
			}
		});
		this.txtDesc = (EditText) rootView
				.findViewById(R.id.youthdowkProj_txt_desc);
		// 设置下拉框的本地数据源 显示内容
		this.setSpinnerLocalData(0);
	}

	/**
	 * Moves focus to the field and shows the message as a red inline error.
	 */
	private void setTextError(TextView targetTextView, String errorMsg)
	{
		targetTextView.requestFocus();
		targetTextView.setError(Html.fromHtml("<font color='red'>" + errorMsg
				+ "</font>"));
	}

	/**
	 * 设置下拉框
	 */
	private void setSpinnerLocalData(int typeIndex)
	{
		// Index 1 loads the category list from the asset qyxm.xml. Any other value, including the
		// 0 passed from initPageContent, uses the built-in listDataWorkType list.
		if (typeIndex == 1)
			setSpinnerAdapter(this.spinWType,
					"code",
					"name",
					DomHelper.getDocuementFromAssets(getActivity(),
							"qyxm.xml"));
		else
			setSpinnerLocalData(this.spinWType, listDataWorkType());
	}

	/**
	 * 从本地数据设置下拉框
	 */
	private void setSpinnerLocalData(View spin,
			List<Map<String, String>> dataList)
	{
		if ((spin == null)
				|| (!(spin instanceof Spinner)))
			return;
		Spinner spinner = (Spinner) spin;
		spinner.setPadding(0, 0, 0, 0);
		MySpinnerAdapter adapter = new MySpinnerAdapter(getActivity(),
				dataList);
		spinner.setAdapter(adapter);
	}

	/**
	 * 获取创业项目的类别
	 */
	private List<Map<String, String>> listDataWorkType()
	{
		// Codes and labels are parallel arrays matched by index, seven each. The loop runs over
		// the label array's length, so both arrays must stay the same size.
		String[] wTypeCodeArray = new String[]
		{
				"0",
				"1",
				"2",
				"19",
				"20",
				"21",
				"22"
		};
		String[] wTypeArray = new String[]
		{
				"请选择",
				"种植",
				"养殖",
				"农产品加工",
				"农业综合开发",
				"农业社会化服务",
				"其他领域"
		};
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < wTypeArray.length; i++)
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", wTypeCodeArray[i]);
			map.put("name", wTypeArray[i]);
			list.add(map);
		}
		return list;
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
		// Used only when setSpinnerLocalData is called with index 1. Each root/item element
		// becomes a map under the fixed keys "code" and "name"; a null document gives an empty
		// adapter.
		if ((spinnerView == null)
				|| (!(spinnerView instanceof Spinner)))
			return;
		Spinner spinner = (Spinner) spinnerView;
		spinner.setPadding(0, 0, 0, 0);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		if (dataDom != null)
		{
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
		// Returns the index of the first item whose code (or name) equals key, and 0 when nothing
		// matches or key is null. For example, a stored project id of 19 gives key "19", which
		// selects index 3 in the built-in list.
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
