/*
 * Collects the startup-project part of a youth startup application: a startup field chosen in a
 * spinner, an address picked from a region dialog plus a typed detail line, and a required
 * description. setYouthStartupApply fills the views from an existing record, so it has to run
 * after onCreateView has bound them. getYouthStartupApply checks the inputs in order and stops at
 * the first failure with a message and a null result. When every check passes, it writes the
 * values into the held record and also into the shared static
 * YouthCentralActivity.youthDoWorkApply when that is non-null. The region id from the dialog is
 * kept in a field between these calls.
 */
package com.cysalio.mitenoapp.declare.qncy;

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

public class YouthDoworksProjectFragment extends Fragment{
	/**
	 * Must be set through setYouthStartupApply before getYouthStartupApply is called, because the
	 * getter writes into it without a null check.
	 */
	private YouthStartupApply youthStartupApply;
	private Spinner spinWType;
	private EditText txtAdr; //详细创业地址
	private TextView txtSAdr;//创业地址
	private EditText txtDesc;
	
	/**
	 * Filled by the address dialog (city code if present, else county code) or loaded from the
	 * record; a non-empty address is rejected while this is empty.
	 */
	private String regionIdXian;//工作地址区县Id
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_youthdoworks_project, container, false);
        initPageContent(rootView);
		return rootView;
	}
	
	public YouthStartupApply getYouthStartupApply() {
		// Takes the code from the spinnerCode view of the selected row; codes "0" (the placeholder
		// row) and "99" count as no selection below.
		String strStartWork = ((TextView)spinWType.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		String strAdr = txtSAdr.getText().toString().trim();
		String strAdrDetail = txtAdr.getText().toString().trim();
		String strDesc = txtDesc.getText().toString().trim();
		
		// Example: choosing 种植 gives "1", which is parsed and stored as 1; the placeholder gives
		// "0", which shows the required-field toast and returns null.
		if(!TextUtils.isEmpty(strStartWork) && !"99".equals(strStartWork) && !"0".equals(strStartWork)){
			if(YouthCentralActivity.youthDoWorkApply != null){
				YouthCentralActivity.youthDoWorkApply.setStartupProjectId(Integer.parseInt(strStartWork));
			}
			youthStartupApply.setStartupProjectId(Integer.parseInt(strStartWork));
		}else{
			Toast.makeText(getActivity(), "创业领域为必填项!", Toast.LENGTH_LONG).show();
			return null;
		}
		
		//创业地址赋值
		if(TextUtils.isEmpty(strAdrDetail) && TextUtils.isEmpty(strAdr)){
			if(YouthCentralActivity.youthDoWorkApply != null){
				YouthCentralActivity.youthDoWorkApply.setStartupAddress("");
				YouthCentralActivity.youthDoWorkApply.setWorkRegionId("");
			}
			youthStartupApply.setStartupAddress("");
		}else{
			if(!TextUtils.isEmpty(regionIdXian)){
				if(TextUtils.isEmpty(strAdr))
					strAdr = "";
				// Stored as "<dialog address>,<detail>", for example "A" and "B" become "A,B", and
				// an empty dialog address gives ",B"; setYouthStartupApplyData splits on the first
				// comma to restore both fields.
				strAdr = strAdr+","+strAdrDetail;
				if(YouthCentralActivity.youthDoWorkApply != null){
					YouthCentralActivity.youthDoWorkApply.setStartupAddress(strAdr);
					YouthCentralActivity.youthDoWorkApply.setWorkRegionId(regionIdXian);
				}
				youthStartupApply.setStartupAddress(strAdr);
				youthStartupApply.setWorkRegionId(regionIdXian);
			}else{
				// Reached when address text exists but no region id was set; the detail text being
				// empty or not only decides which message appears.
				if(TextUtils.isEmpty(strAdrDetail)){
					Toast.makeText(getActivity(), "请点击选择创业地址！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "创业地址获取失败,请重选创业地址！", Toast.LENGTH_SHORT).show();
				}
				return null;
			}
		}

		// Unlike the checks above, a missing description is shown as an inline error on its field
		// rather than a toast.
		if(TextUtils.isEmpty(strDesc)){
			setTextError(txtDesc, "此项为必填项！");
			return null;
		}else{
			if(YouthCentralActivity.youthDoWorkApply != null){
				YouthCentralActivity.youthDoWorkApply.setStartupContent(strDesc);
			}
			youthStartupApply.setStartupContent(strDesc);
		}
		
		return youthStartupApply;
	}

	public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
		this.youthStartupApply = youthStartupApply;
		setYouthStartupApplyData();
	}
	/**
	 * Restores the views from the held record; any exception, such as views not yet bound, becomes
	 * a toast.
	 */
	private void setYouthStartupApplyData() {
		try {
			//传递过来区县ID
			regionIdXian = youthStartupApply.getWorkRegionId();
			int posi; 
			// Matches the project id as a string against the adapter codes; an id with no match
			// selects position 0, the placeholder.
			posi = getPosition(spinWType, youthStartupApply.getStartupProjectId()+"", true); 
			
			spinWType.setSelection(posi);
			if(!TextUtils.isEmpty(youthStartupApply.getStartupAddress())){
				// Limit 2 keeps commas inside the detail part, so "A,B,C" shows "A" and "B,C".
				String[] sAdr = youthStartupApply.getStartupAddress().split(",", 2);
					txtSAdr.setText(sAdr[0]);
					if(sAdr.length>1)
						txtAdr.setText(sAdr[1]);
			}
			txtDesc.setText(youthStartupApply.getStartupContent());

		} catch (Exception e) {
			Toast.makeText(getActivity(), "创业项目赋值异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Binds the views, hides the soft keyboard, wires the address dialog and fills the spinner
	 * from the built-in list.
	 */
	private void initPageContent(View view){
		spinWType = (Spinner) view.findViewById(R.id.youthdowkProj_spin_wType);
		txtAdr = (EditText)view.findViewById(R.id.youthdowkProj_txt_adr);
		txtSAdr = (TextView) view.findViewById(R.id.youthdowkProj_txt_sAdr);
		//软键盘默认不自动弹出
		InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.hideSoftInputFromWindow(txtSAdr.getWindowToken(),0);
		//创业地址选择取值
		txtSAdr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialogAddress alertDialogAddress = new AlertDialogAddress(getActivity(),1);
				alertDialogAddress.showAlertDialog(3, false);
				
				alertDialogAddress.setButtonNagativeClick(new AlertDialogAddress.OnButtonNagativeClick() {
					@Override
					public void OnClick(View view, AlertDialog dialog) {
						dialog.dismiss();
					}
				});
				
				alertDialogAddress.setButtonPositiveClick(new AlertDialogAddress.OnButtonPositiveClick() {
					@Override
					public void OnClick(View view, AlertDialog dialog, String address, 
							String codeSheng, String codeShi, String codeXian) {
						// The city code is preferred; the county code is used only when the city
						// code is empty.
						if(TextUtils.isEmpty(codeShi))
							regionIdXian = codeXian;									
						else
							regionIdXian = codeShi;
						if(TextUtils.isEmpty(address))
							txtSAdr.setText("");
						else
							txtSAdr.setText(address);
						dialog.dismiss();
					}
				});
			}
		});
		
		txtDesc = (EditText) view.findViewById(R.id.youthdowkProj_txt_desc);
		setSpinnerLocalData(0);	
	}
	
	//错误提示
	private void setTextError(TextView txtView, String strErr){
		txtView.requestFocus();
		String text = "<font color='red'>" + strErr + "</font>";
		txtView.setError(Html.fromHtml(text));
	}
	
	/**
	 * Value 1 loads items from the asset qyxm.xml through DomHelper; any other value uses the
	 * hard-coded list.
	 */
	private void setSpinnerLocalData(int spinnerData){
		if(spinnerData == 1 ){
			setSpinnerAdapter(spinWType, "code", "name", DomHelper.getDocuementFromAssets(getActivity(),"qyxm.xml"));
		}else{
			setSpinnerLocalData(spinWType, listDataWorkType());
		}
	}

	private void setSpinnerLocalData(View v, List<Map<String, String>> data) {
		if (v != null && v instanceof Spinner) {
			final Spinner tmpSpinner = (Spinner) v;
			tmpSpinner.setPadding(0, 0, 0, 0);
			tmpSpinner.setAdapter(new MySpinnerAdapter(getActivity(), data));
		}
	}
	
	/**
	 * Builds seven code/name rows; the two arrays are read by the same index, so they must stay
	 * the same length.
	 */
	private List<Map<String, String>> listDataWorkType() {
		String[] nodeCode = { "0", "1", "2", "19", "20", "21", "22" };
		String[] nodeName = { "请选择", "种植", "养殖", "农产品加工", "农业综合开发", "农业社会化服务", "其他领域" };
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < nodeName.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", nodeCode[i]);
			map.put("name", nodeName[i]);
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Makes one row per root/item element, reading the attributes named by code and text into the
	 * keys "code" and "name"; a null document leaves the spinner with an empty adapter.
	 */
	private void setSpinnerAdapter(View v, String code, String text, Document e) {
		if (v != null && v instanceof Spinner) {
			Spinner tmpSpinner = (Spinner) v;
			tmpSpinner.setPadding(0, 0, 0, 0);
			List<Map<String, String>> nodes = new ArrayList<Map<String, String>>();
			if (e!=null) {
				List<?> nodeList = e.selectNodes("//root/item");
				if (nodeList != null) {
					for (Element nodeElement : (List<Element>) nodeList) {
						String nodeCode = nodeElement.attributeValue(code);
						String nodeName = nodeElement.attributeValue(text);
						Map<String, String> map = new HashMap<String, String>();
						map.put("code", nodeCode);
						map.put("name", nodeName);
						nodes.add(map);
					}
				}
			}
			tmpSpinner.setAdapter(new MySpinnerAdapter(getActivity(), nodes));
		}
	}

	
	/**
	 * Scans in order and returns the first index whose code, or name when isCode is false, equals
	 * s; a null s or no match gives 0. Items are cast to HashMap, which both loaders build.
	 */
	private int getPosition(Spinner spinner, String s, boolean isCode){
		for(int i=0; i<spinner.getAdapter().getCount(); i++){
			HashMap<String,String> item = (HashMap<String, String>) spinner.getAdapter().getItem(i);
			String code = null;
			if(isCode)
				code = item.get("code");
			else
				code = item.get("name");
			if(s != null && s.equals(code)){
				
				return i;
			}
		}
		return 0;
	}
	
	
}
