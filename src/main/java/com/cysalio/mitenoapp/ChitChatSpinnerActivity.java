/*
 * Lets the user pick a province, city and county in three cascading spinners, then opens
 * ChitChatActivity for the deepest level chosen. Provinces come from the chitcity.xml asset.
 * Choosing a province posts gradeType 2 to getRegion.do on a worker thread, and choosing a city
 * posts gradeType 3. The handler loads each reply into listshi or listxian behind a "请选择"
 * placeholder and enables the matching spinner. The selection listeners keep the chosen codes and
 * names in the Str_ fields, and the confirm button joins these into the extras it sends.
 */
package com.cysalio.mitenoapp;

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

import com.cysalio.mitenoapp.adapter.SpinnerAdapter_shi;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;
import com.cysalio.mitenoapp.entity.RegionInfo;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 
 * 类 名 称：ChitChatSpinnerActivity 功 能：内部交流 三级下拉
 */

public class ChitChatSpinnerActivity extends BaseActivity {
	// 省市县区
	private Spinner spin_sheng, spin_shi, spin_xian;
	private List<RegionInfo> listshi, listxian;
	private SpinnerAdapter_shi shi_adapte, xian_adapte;
	private Button btn_logout;
	private String StrReagID;

	// 省级行政编码－－名称
	private String Str_shengCode = "", Str_shengName = "",

	Str_shiCode = "", Str_shiName = "",

	Str_xianCode = "", Str_xianName = "";

	/**
	 * Rebuilt on each button press, these hold the concatenated names and codes of the chosen
	 * levels, province first.
	 */
	private StringBuilder stringcityName, stringcityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chit_spinner_layout);
		initTitleBar();

		listshi = new ArrayList<RegionInfo>();
		listxian = new ArrayList<RegionInfo>();
		shi_adapte = new SpinnerAdapter_shi(ChitChatSpinnerActivity.this,
				listshi);
		xian_adapte = new SpinnerAdapter_shi(ChitChatSpinnerActivity.this,
				listxian);

		spin_sheng = (Spinner) findViewById(R.id.spin_sheng);
		spin_shi = (Spinner) findViewById(R.id.spin_shi);
		spin_xian = (Spinner) findViewById(R.id.spin_xian);
		// City and county stay disabled until the handler has filled their lists from a server
		// reply.
		spin_shi.setEnabled(false);
		spin_xian.setEnabled(false);
		ShengItem();
	}

	private void ShengItem() {
		setSpinnerAdapter(spin_sheng, "code", "name",
				DomHelper.getDocuementFromAssets(this, "chitcity.xml"));

		spin_sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The code is read from the selected row view's spinnerCode text, not from the
				// adapter's data.
				Str_shengCode = ((TextView) spin_sheng.getSelectedView()
						.findViewById(R.id.spinnerCode)).getText().toString();
				StrReagID = Str_shengCode;
				// A new province invalidates the lower levels, so their codes and names are
				// cleared and the county spinner is disabled.
				Str_shiCode = "";
				Str_shiName = "";
				Str_xianCode = "";
				Str_xianName = "";
				spin_xian.setEnabled(false);

				// For "999999999999" no city list is requested and the name stays empty, so the
				// button sends no name or code for the province level.
				if (Str_shengCode.equals("999999999999")) {
					Str_shengName = "";
				} else {
					Str_shengName = ((TextView) spin_sheng.getSelectedView()
							.findViewById(R.id.spinnerName)).getText()
							.toString();
					requestAddresData(2, Str_shengCode);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		spin_shi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					
					// Position indexes listshi directly because the handler put the placeholder at
					// index 0, in the same order the adapter shows.
					if (!TextUtils.equals(Str_shengCode, "999999999999")) {
						
					Str_shiName = listshi.get(position).getCaption();
					Str_shiCode = listshi.get(position).getRegionId();
					StrReagID = Str_shiCode;
					Str_xianCode = "";
					Str_xianName = "";

					// Picking the placeholder sets StrReagID to its empty id but fetches no
					// counties; the button later recomputes StrReagID from the stored fields.
					if (!TextUtils.equals(Str_shiName, "请选择")) {
						requestAddresData(3, Str_shiCode);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		
		
		

		spin_xian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (Str_shiCode != null) {
					Str_xianName = listxian.get(position).getCaption();
					Str_xianCode = listxian.get(position).getRegionId();
					StrReagID = Str_xianCode;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	private void initTitleBar() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("内部交流");

		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		ImageView img_user = (ImageView) findViewById(R.id.img_user);
		img_user.setVisibility(View.VISIBLE);
		img_user.setOnClickListener(listener);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back: // 返回
				ChitChatSpinnerActivity.this.finish();
				break;
			case R.id.img_user:
				startActivity(new Intent(ChitChatSpinnerActivity.this,
						InteractActivity.class));
				break;
			case R.id.btn_logout:

				// Each level is added only if chosen, and StrReagID ends as the code of the
				// deepest one. For example, province P/"11", city C/"1101" and county left on
				// "请选择" give name "PC", code "111101" and StrReagID "1101". For province
				// "999999999999" both strings stay empty, and ChitChatActivity then shows "国家".
				stringcityName = new StringBuilder();
				stringcityCode = new StringBuilder();

				if (!TextUtils.equals(Str_shengCode, "999999999999")) {
					stringcityName.append(Str_shengName);
					stringcityCode.append(Str_shengCode);
					StrReagID = Str_shengCode;
				}

				if (!TextUtils.equals(Str_shiName, "请选择")
						&& !TextUtils.equals(Str_shiName, "")) {
					stringcityName.append(Str_shiName);
					stringcityCode.append(Str_shiCode);
					StrReagID = Str_shiCode;
				}

				if (!TextUtils.equals(Str_xianName, "请选择")
						&& !TextUtils.equals(Str_xianName, "")) {
					stringcityName.append(Str_xianName);
					stringcityCode.append(Str_xianCode);
					StrReagID = Str_xianCode;
				}

				String addressString = stringcityName.toString();
				String addresscode = stringcityCode.toString();
				System.out.println(addressString + "-1---" + addresscode
						+ "-1--" + StrReagID);
				// These three extras keys are the ones ChitChatActivity.onCreate reads.
				Intent in = new Intent(ChitChatSpinnerActivity.this,
						ChitChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("AddressName", addressString);
				bundle.putString("AddressCode", addresscode);
				bundle.putString("StrReagID", StrReagID);
				System.out.println(addressString + "-2---" + addresscode
						+ "-2--" + StrReagID);
				in.putExtras(bundle);
				startActivity(in);
				break;

			}

		}
	};

	/**
	 * 
	 * 根据XML数据填充下拉框
	 */
	protected void setSpinnerAdapter(View view, String codeName,
			String nameName, Document dataDom) {
		// Views that are not Spinners are ignored. A null document or no matching nodes still sets
		// an adapter, just an empty one.
		if (view != null) {
			if (view instanceof Spinner) {
				Spinner spinner = (Spinner) view;
				spinner.setPadding(0, 0, 0, 0);
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				Document document = dataDom;
				if (document != null) {
					// Each //root/item element becomes one row; the attributes named by codeName
					// and nameName are stored under the fixed keys "code" and "name".
					List<?> nodes = document.selectNodes("//root/item");
					if (nodes != null) {
						for (Object obj : nodes) {
							Element element = (Element) obj;
							String code = element.attributeValue(codeName);
							String name = element.attributeValue(nameName);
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
	}

	/**
	 * 2市///3县
	 */

	private void requestAddresData(final int gradeType, final String region) {
		// gradeType 2 asks for the cities of a province and 3 for the counties of a city; the
		// reply's gradeType later decides which list the handler fills. With no network nothing is
		// sent and the lower spinner stays as it was.
		if (NetState.isAvilable(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestApplicationPersonDTO request = new RequestApplicationPersonDTO();
					request.setRegionId(region);
					request.setGradeType(gradeType);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());

					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					String result = requestByPost(
							"http://api.example/yulu/getRegion.do",
							param);
					System.out.println("result___地区---" + result);
					ResponseApplicationPersonDTO response = parserJson(result,
							ResponseApplicationPersonDTO.class);
					// 如果请求成功
					if (response != null && response.getResultCode() == 1) {
						// 请求回来的数据信息是否为空
						if (response.getMessage() == null) {
							// 填充数据请求回来的数据信息是否为空
							Message mesge = Message.obtain();
							mesge.obj = response;
							mesge.what = 44;
							handler.sendMessage(mesge);
						} else {
							Message mesge = Message.obtain();
							mesge.obj = response;
							mesge.what = 45;
							handler.sendMessage(mesge);
						}
					} else {
						handler.sendEmptyMessage(-1);
					}

				}
			}).start();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(ChitChatSpinnerActivity.this, "-1-1-",
						Toast.LENGTH_SHORT).show();
				break;
			case 44:
				if (msg.obj != null
						&& msg.obj instanceof ResponseApplicationPersonDTO) {
					ResponseApplicationPersonDTO resoponse = (ResponseApplicationPersonDTO) msg.obj;
					// The placeholder is inserted at index 0 before the server's regions, so
					// listener positions line up with list indices.
					if (resoponse.getGradeType() == 2) {
						listshi.clear();
						// 加个请选择条目
						RegionInfo aaa = new RegionInfo();
						aaa.setCaption("请选择");
						aaa.setRegionId("");
						aaa.setpRegionId("");
						listshi.add(aaa);

						listshi.addAll(resoponse.getRegionInfoList());
						spin_shi.setAdapter(shi_adapte);
						// The province is checked again here since it can change while the request
						// runs; with "999999999999" the city spinner stays disabled.
						if (!TextUtils.equals(Str_shengCode, "999999999999")) {
							spin_shi.setEnabled(true);
						}
						shi_adapte.notifyDataSetChanged();
					} else if (resoponse.getGradeType() == 3) {
						listxian.clear();
						// 加个请选择条目
						RegionInfo infoshi = new RegionInfo();
						infoshi.setCaption("请选择");
						infoshi.setRegionId("");
						infoshi.setpRegionId("");
						listxian.add(infoshi);

						listxian.addAll(resoponse.getRegionInfoList());
						// The county spinner is enabled only while a real city, not the
						// placeholder, is selected.
						if (!TextUtils.equals(Str_shiName, "请选择")) {
							spin_xian.setEnabled(true);
						}

						spin_xian.setAdapter(xian_adapte);
						xian_adapte.notifyDataSetChanged();

					}

				}
				break;
			case 45:
				if (msg.obj != null
						&& msg.obj instanceof ResponseApplicationPersonDTO) {
					ResponseApplicationPersonDTO resoponse = (ResponseApplicationPersonDTO) msg.obj;
					// Shows the server's message text as it is.
					Toast.makeText(ChitChatSpinnerActivity.this,
							resoponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library records this screen's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
