/*
 * Lets the user pick a region at up to three levels, then opens ChitChatActivity with the chosen
 * names and codes. The first spinner is filled from the chitcity.xml asset. Picking an entry there
 * fetches the second level on a worker thread, and picking a second-level entry fetches the third.
 * Results come back to the UI thread through the handler as what 44 (new list), 45 (server
 * message) or -1 (failure). Selection listeners keep each level's code and name in fields, clear
 * the lower levels, and point StrReagID at the deepest pick, which the button handler later reads.
 */
package com.cysalio.mitenoapp.llchat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.SpinnerAdapter_shi;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;
import com.cysalio.mitenoapp.entity.RegionInfo;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 内部交流三级区域选择
 */
public class ChitChatSpinnerActivity extends BaseActivity {
	/**
	 * The lower two spinners start disabled and are enabled by the handler only after their list
	 * arrives.
	 */
	private Spinner spin_sheng, spin_shi, spin_xian;
	private SpinnerAdapter_shi shi_adapte, xian_adapte;
	/**
	 * Backing lists shared with the adapters. The handler clears and refills them, and the
	 * listeners index them by spinner position, so after each refill position 0 is the placeholder
	 * "请选择" entry with empty ids.
	 */
	private List<RegionInfo> listshi, listxian;
	private Button btn_logout;
	/**
	 * Code of the deepest level picked so far; every selection listener and the button handler
	 * overwrite it.
	 */
	private String StrReagID;

	/**
	 * Level fields start as "" and are reset to "" whenever a higher level changes, which the
	 * button handler treats as not chosen.
	 */
	private String Str_shengCode="",Str_shengName="";
	private String Str_shiCode="",Str_shiName="";
	private String Str_xianCode="",Str_xianName="";
	
	private StringBuilder stringcityName,stringcityCode;

	/**
	 * Receives results posted by requestAddresData's worker thread, so the lists and adapters are
	 * only changed on the UI thread.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent when the response can't be parsed or its resultCode is not 1.
			case -1:
				Toast.makeText(ChitChatSpinnerActivity.this, "-1-1-", Toast.LENGTH_SHORT).show();
				break;
			case 44:
				if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
					
					ResponseApplicationPersonDTO dto = (ResponseApplicationPersonDTO) msg.obj;
					// gradeType selects which level to refill: 2 is the second spinner, 3 the
					// third; any other value is ignored.
					if (dto.getGradeType() == 2) {
						
						listshi.clear();
						RegionInfo item = new RegionInfo();
						item.setCaption("请选择");
						item.setRegionId("");
						item.setpRegionId("");
						listshi.add(item);
						
						listshi.addAll(dto.getRegionInfoList());
						spin_shi.setAdapter(shi_adapte);
						// A late response that arrives after the first spinner moved to
						// 999999999999 still refills the list but leaves the spinner disabled.
						if(!TextUtils.equals(Str_shengCode, "999999999999")){
							spin_shi.setEnabled(true);
						}
						shi_adapte.notifyDataSetChanged();
					} else if (dto.getGradeType() == 3) {
						
						listxian.clear();
						RegionInfo item = new RegionInfo();
						item.setCaption("请选择");
						item.setRegionId("");
						item.setpRegionId("");
						listxian.add(item);
						listxian.addAll(dto.getRegionInfoList());
						// The third spinner is enabled only while a real second-level entry, not
						// the placeholder, is selected.
						if(!TextUtils.equals(Str_shiName, "请选择")){
							spin_xian.setEnabled(true);
						}
						spin_xian.setAdapter(xian_adapte);
						xian_adapte.notifyDataSetChanged();
					}
				}
				break;
			// resultCode 1 with a non-null message: only the message is shown, and no list
			// changes.
			case 45:
				if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
					ResponseApplicationPersonDTO dto = (ResponseApplicationPersonDTO) msg.obj;
					Toast.makeText(ChitChatSpinnerActivity.this, dto.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chit_spinner_layout);
		initTitleBar();
		
		listshi = new ArrayList<RegionInfo>();
		listxian = new ArrayList<RegionInfo>();
		
		shi_adapte = new SpinnerAdapter_shi(ChitChatSpinnerActivity.this, listshi);
		xian_adapte = new SpinnerAdapter_shi(ChitChatSpinnerActivity.this, listxian);
		
		spin_sheng = (Spinner) findViewById(R.id.spin_sheng);
		spin_shi = (Spinner) findViewById(R.id.spin_shi);
		spin_xian = (Spinner) findViewById(R.id.spin_xian);
		// Disabled until the handler fills them, so no listener runs against an empty list.
		spin_shi.setEnabled(false);
		spin_xian.setEnabled(false);
		ShengItem();
	}

	/**
	 * Fills the first spinner from the asset and attaches the listeners that chain the three
	 * levels together.
	 */
	private void ShengItem() {
		
		Document domRoot = DomHelper.getDocuementFromAssets(this, "chitcity.xml");
		setSpinnerAdapter(spin_sheng, "code", "name", domRoot);
		spin_sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The code is read from the selected row's spinnerCode view, not from a data list,
				// so the row layout of MySpinnerAdapter must contain that id.
				Str_shengCode = ((TextView) spin_sheng.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
				StrReagID = Str_shengCode;
				// Changing level 1 clears both lower selections. The second spinner keeps its old
				// list until the new level-2 response replaces it.
				Str_shiCode ="";
				Str_shiName ="";
				Str_xianCode ="";
				Str_xianName = "";
				spin_xian.setEnabled(false);
				// The special code 999999999999 clears the name and sends no request, so the lower
				// levels stay empty.
				if (Str_shengCode.equals("999999999999")) {
					Str_shengName ="";
				} else {
					Str_shengName = ((TextView) spin_sheng.getSelectedView().findViewById(R.id.spinnerName)).getText().toString();
					requestAddresData(2, Str_shengCode);
				}
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spin_shi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Second-level picks are ignored while level 1 holds 999999999999.
				if(!TextUtils.equals(Str_shengCode, "999999999999")){
					Str_shiName = listshi.get(position).getCaption();
					Str_shiCode = listshi.get(position).getRegionId();
					StrReagID = Str_shiCode;
					Str_xianCode ="";
					Str_xianName = "";
					// Picking the placeholder sets name "请选择", code "" and StrReagID "", and sends
					// no request.
					if (!TextUtils.equals(Str_shiName, "请选择")) {
						requestAddresData(3, Str_shiCode);
					}
				}
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spin_xian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Picking the third-level placeholder stores name "请选择" and code "", which the
				// button handler then skips.
				if (Str_shiCode != null) {					
					Str_xianName = listxian.get(position).getCaption();
					Str_xianCode = listxian.get(position).getRegionId();
					StrReagID = Str_xianCode;
				}
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initTitleBar() {
		TextView mTitleView = (TextView) findViewById(R.id.txt_title);
		mTitleView.setText("内部交流");

		ImageView headBack = (ImageView) findViewById(R.id.img_back);
		headBack.setOnClickListener(listener);

		ImageView headTwo = (ImageView) findViewById(R.id.img_user);
		headTwo.setVisibility(View.VISIBLE);
		headTwo.setOnClickListener(listener);

		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(listener);

	}

	/***
	 * 获取地址信息
	 */
	private void requestAddresData(final int gradeType, final String region) {
		// Without a network the call does nothing, and the spinners keep their current lists and
		// states.
		if (!NetState.isAvilable(this)) {
			return;
		}
		// Each call starts its own thread, so responses can arrive out of order; the handler
		// applies whichever comes last.
		new Thread(new Runnable() {

			@Override public void run() {
				RequestApplicationPersonDTO requestDTO = new RequestApplicationPersonDTO();
				requestDTO.setRegionId(region);
				requestDTO.setGradeType(gradeType);
				requestDTO.setDeviceId(application.getDeviceId_2());
				requestDTO.setUserId(application.getUserId_2());
				String url = "http://app.server.example/yulu/getRegion.do";
				Map<String, String> params = new HashMap<String, String>();
				// The request DTO, encoded by the inherited encoder, goes as the single form
				// parameter jsonData.
				params.put("jsonData", encoder(requestDTO));
				String jsonString = requestByPost(url, params);
				System.out.println("result___地区---"+jsonString);
				ResponseApplicationPersonDTO responseDTO = parserJson(jsonString, ResponseApplicationPersonDTO.class);
				// Success is resultCode 1. A null message means list data (44); otherwise the
				// message is shown (45).
				if (responseDTO != null && responseDTO.getResultCode() == 1) {
					if (responseDTO.getMessage() == null) {
						Message msg = Message.obtain();
						msg.obj = responseDTO;
						msg.what = 44;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.obj = responseDTO;
						msg.what = 45;
						handler.sendMessage(msg);
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_logout:
				// Joins the chosen levels' names and codes in order with no separator. Example:
				// level 1 "A"/"11", level 2 "B"/"1101", level 3 placeholder gives name "AB", code
				// "111101" and StrReagID "1101".
				stringcityName = new StringBuilder();
				stringcityCode = new StringBuilder();
				// Level 1 with 999999999999 adds nothing. If nothing else is chosen, StrReagID
				// keeps that code, set by the level-1 listener.
				if(!TextUtils.equals(Str_shengCode, "999999999999")){					
					stringcityName.append(Str_shengName);
					stringcityCode.append(Str_shengCode);
					StrReagID = Str_shengCode;
				}
				// The empty-string check covers the reset done when level 1 changes.
				if(!TextUtils.equals(Str_shiName, "请选择")&&!TextUtils.equals(Str_shiName, "")){
					stringcityName.append(Str_shiName);
					stringcityCode.append(Str_shiCode);
					StrReagID = Str_shiCode;
				}
				// The third level counts only when a real entry is picked, and then StrReagID
				// becomes its code.
				if(!TextUtils.equals(Str_xianName, "请选择")&&!TextUtils.equals(Str_xianName, "")){
					stringcityName.append(Str_xianName);
					stringcityCode.append(Str_xianCode);
					StrReagID = Str_xianCode;
				}
				String AddressName = stringcityName.toString();
				String AddressCode = stringcityCode.toString();
				System.out.println(AddressName+"-1---"+AddressCode+"-1--"+StrReagID);
				
				Intent intent = new Intent(ChitChatSpinnerActivity.this, ChitChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("AddressName", AddressName);
				bundle.putString("AddressCode", AddressCode);
				bundle.putString("StrReagID", StrReagID);
				System.out.println(AddressName+"-2---"+AddressCode+"-2--"+StrReagID);
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.img_back:
				finish();
				break;
			case R.id.img_user:
				startActivity(new Intent(ChitChatSpinnerActivity.this, InteractActivity.class));
				break;
			}
		}
	};

	/**
	 * 数据结构为<b>item</b>标签对象属性:value key为属性名 value为属性对应的值
	 * 
	 * @param codeAttribute
	 *   数据标签对应的code值
	 * @param nameAttribute
	 *   数据标签对应的显示名称值
	 * @param document
	 *   Document值
	 */
	protected void setSpinnerAdapter(View spinner, String codeAttribute, String nameAttribute, Document document) {
		// A null or non-Spinner view returns without setting any adapter.
		if ((spinner == null) || !(spinner instanceof Spinner)) return;
		Spinner mSpinner = (Spinner) spinner;
		mSpinner.setPadding(0, 0, 0, 0);
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		if (document != null) {
			// Each //root/item element becomes a map with keys "code" and "name" taken from the
			// given attributes; a missing attribute gives a null value. A null document yields an
			// empty adapter.
			List<?> nodes = document.selectNodes("//root/item");
			if (nodes != null) {
				for (Element element : (Iterable<Element>) nodes) {
					String code = element.attributeValue(codeAttribute);
					String name = element.attributeValue(nameAttribute);
					Map<String, String> map = new HashMap<String, String>();
					map.put("code", code);
					map.put("name", name);
					dataList.add(map);
				}
			}
		}
		mSpinner.setAdapter(new MySpinnerAdapter(this, dataList));
	}

}
