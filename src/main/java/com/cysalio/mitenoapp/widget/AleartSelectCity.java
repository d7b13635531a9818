/*
 * Shows a dialog with cascading province, city, county, township and village spinners and reports
 * the chosen address to a caller's callback. showAlertDialog loads provinces from the city.xml
 * asset, builds the dialog and wires the spinners. Each selection clears the levels below it and
 * calls requestAddresData, which posts the parent region code and grade on a background thread.
 * The reply reaches handler on the UI thread, which fills the next level's list and enables its
 * spinner. The chosen names and ids live in shared fields that the OK buttons join into one
 * address; when showType is 3 the chain stops at county.
 */
package com.cysalio.mitenoapp.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.SpinnerAdapter_Name;
import com.cysalio.mitenoapp.adapter.SpinnerAdapter_shi;
import com.cysalio.mitenoapp.dto.CityBean;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;
import com.cysalio.mitenoapp.entity.RegionInfo;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class AleartSelectCity {
	/**
	 * Called by either OK button with the joined address, the village id and the county id; either
	 * id is null when that level has not been chosen.
	 */
	private OnButtonPositiveClick2 buttonPositiveClick;
	private OnButtonNagativeClick buttonNagativeClick;
	// 地址弹窗
	private AlertDialog add_addressdlg;
	private AlertDialog.Builder add_addressdlg_builder;
	private ProgressDialog progressDialog;
	// 省、市、县、乡、村下拉框
	private Spinner spinProvince;
	private Spinner spinCity;
	private Spinner spinStreet;
	private Spinner spinTownship;
	private Spinner spinVillage;
	/**
	 * b_adapte to e_adapte wrap listB to listE; d_adapte and e_adapte are created only when
	 * showType is not 3.
	 */
	private SpinnerAdapter_shi b_adapte;
	private SpinnerAdapter_shi c_adapte;
	private SpinnerAdapter_shi d_adapte;
	private SpinnerAdapter_shi e_adapte;
	/**
	 * Province rows read from city.xml; position i of the province spinner is index i here, which
	 * the selection listener relies on.
	 */
	private List<CityBean> listA;
	/**
	 * Within one dialog these lists are cleared and refilled in place rather than replaced,
	 * because their adapters hold the same instances.
	 */
	private List<RegionInfo> listB;
	private List<RegionInfo> listC;
	private List<RegionInfo> listD;
	private List<RegionInfo> listE;
	private Context mContext;
	// 最终联合城市名
	private StringBuilder stringcityName;
	/**
	 * Name chosen at each level; an empty string keeps an unchosen level out of the joined
	 * address.
	 */
	private String a_province = "";
	private String b_city = "";
	private String c_street = "";
	private String d_township = "";
	private String e_village = "";
	/**
	 * 标示用户登陆的ID
	 */
	private int userId;
	/**
	 * 标示城市code
	 */
	private String regionId;
	/**
	 * 标示城市等级
	 */
	private int gradeType;
	private boolean c_true = false;
	private boolean d_true = false;
	private boolean e_true = false;
	
	/**
	 * showType and typeboolean are kept from showAlertDialog because the listener and sinnerDate
	 * read them later; villageId_str and regionIdXian are the village and county region ids handed
	 * to the OK callback.
	 */
	private int showType;
	private String villageId_str;
	private String regionIdXian;
	private Boolean typeboolean;
	
	public interface OnButtonPositiveClick2 {
		public void OnClick(View v, AlertDialog dialog, String cityAddress,
				String villageId, String regionIdXian);
	}

	public interface OnButtonNagativeClick {
		public void OnClick(View v, AlertDialog dialog);
	}

	public void setButtonPositiveClick2(
			OnButtonPositiveClick2 buttonPositiveClick) {
		this.buttonPositiveClick = buttonPositiveClick;
	}

	public void setButtonNagativeClick(
			OnButtonNagativeClick buttonNagativeClick) {
		this.buttonNagativeClick = buttonNagativeClick;
	}

	/**
	 * The progress dialog is built once here and reused by every request.
	 */
	public AleartSelectCity(Context mContext, int userId) {
		super();
		this.mContext = mContext;
		this.userId = userId;
		initProgressDialog(mContext);
	}
	/**
	 *  
	 * @param showType 为3时隐藏乡、村下拉框
	 * @param typeboolean 为true且showType为3时只显示单个确定按钮
	 * @return 地址弹窗
	 */
	public AlertDialog showAlertDialog(int showType,Boolean typeboolean) {
		// listA is replaced before getProviceData runs, so a second call does not append a second
		// copy of the provinces.
		listA = new ArrayList<CityBean>();
		this.showType = showType;
		this.typeboolean = typeboolean;
		getProviceData();
		initAletDialog(showType);
		return add_addressdlg;
	}

	@SuppressLint("InflateParams")
	private void initAletDialog(int showType) {
		// A dialog left from an earlier call is dismissed and dropped, so only one is on screen.
		if (add_addressdlg != null) {
			if (add_addressdlg.isShowing()) {
				add_addressdlg.dismiss();
			}
			add_addressdlg = null;
		}
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		// With setCancelable(false) the back key does not close the dialog; closing is left to the
		// callbacks, which receive it.
		add_addressdlg_builder = new AlertDialog.Builder(mContext)
				.setCancelable(false);
		add_addressdlg = add_addressdlg_builder.create();
		View htmlview = mLayoutInflater
				.inflate(R.layout.chit_spinner_layout, null);
		add_addressdlg.setView(htmlview);
		// The dialog is shown before getWindow and setContentView, and every view below is looked
		// up in the window after its content is set to the layout.
		add_addressdlg.show();
		Window window = add_addressdlg.getWindow();
		add_addressdlg.setContentView(R.layout.chit_spinner_layout);
		spinProvince = (Spinner) window.findViewById(R.id.add_province_box);
		spinCity = (Spinner) window.findViewById(R.id.add_city_box);
		spinStreet = (Spinner) window.findViewById(R.id.add_street_box);
		spinTownship = (Spinner) window.findViewById(R.id.add_township_box);
		spinVillage = (Spinner) window.findViewById(R.id.add_village_box);

		TextView deleteButtonText = (TextView) window
				.findViewById(R.id.cancle_btn_txt);
		TextView positiveButtonText = (TextView) window
				.findViewById(R.id.ok_btn_txt);
		TextView one_positiveButtonText = (TextView) window
				.findViewById(R.id.one_ok_btn_txt);
		// Fresh lists for each dialog; the adapters created next wrap these same instances.
		listB = new ArrayList<RegionInfo>();
		listC = new ArrayList<RegionInfo>();

		SpinnerAdapter_Name a_adapte = new SpinnerAdapter_Name(mContext, listA);
		b_adapte = new SpinnerAdapter_shi(mContext, listB);
		c_adapte = new SpinnerAdapter_shi(mContext, listC);
		if (showType != 3) {
			// 乡、村列表需在sinnerDate之前创建
			listD = new ArrayList<RegionInfo>();
			listE = new ArrayList<RegionInfo>();
			d_adapte = new SpinnerAdapter_shi(mContext, listD);
			e_adapte = new SpinnerAdapter_shi(mContext, listE);
		}
		// sinnerDate runs only after the adapters exist, because it clears the lists and notifies
		// those adapters.
		sinnerDate();

		// This replaces the temporary adapter that sinnerDate put on the province spinner with one
		// over listA, so spinner positions now index listA.
		spinProvince.setAdapter(a_adapte);
		spinCity.setAdapter(b_adapte);
		spinStreet.setAdapter(c_adapte);
		spinTownship.setAdapter(d_adapte);
		spinVillage.setAdapter(e_adapte);
		// Lower levels stay disabled until handler receives their list.
		spinCity.setEnabled(false);
		spinStreet.setEnabled(false);
		spinTownship.setEnabled(false);
		spinVillage.setEnabled(false);
		positiveButtonText.setOnClickListener(onClicklistener); // 确定
		one_positiveButtonText.setOnClickListener(onClicklistener); // 确定
		deleteButtonText.setOnClickListener(onClicklistener); // 取消
		// 选中一级后加载下一级
		spinProvince.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		spinCity.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		spinStreet.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		spinTownship.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		spinVillage.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		if (showType ==3 ) {//添加和修改灾情地址是3 ，当在平台添加城市的时候是2
			window.findViewById(R.id.add_township_layout).setVisibility(View.GONE);
			window.findViewById(R.id.add_village_layout).setVisibility(View.GONE);
			// typeboolean is unboxed here, so it must not be null when showType is 3.
			if (typeboolean) {
				window.findViewById(R.id.AlertDialogEnd_Layout).setVisibility(View.GONE);
				window.findViewById(R.id.AlertDialogEnd_one).setVisibility(View.VISIBLE);
			}
		}
	}

	// 清空下级列表，加载省份并请求所选省份的市
	private void sinnerDate() {

		b_city = "";
		c_street = "";
		d_township = "";
		e_village = "";
		listB.clear();
		listC.clear();
		b_adapte.notifyDataSetChanged();
		c_adapte.notifyDataSetChanged();
		// The township and village lists are touched only when showType is not 3, since
		// initAletDialog creates them only then.
		if (showType != 3) {
			listD.clear();
			listE.clear();
			d_adapte.notifyDataSetChanged();
			e_adapte.notifyDataSetChanged();
		}
		// A temporary adapter of code/name maps from city.xml is set so that the default selected
		// row's code can be read here.
		setSpinnerAdapter(spinProvince, "code", "name", DomHelper
				.getDocuementFromAssets(mContext, "city.xml"));
		// The selected row is read from the adapter: the spinner has laid out no row view yet.
		Map<String, String> selected = (Map<String, String>) spinProvince.getSelectedItem();
		a_province = selected.get("name");
		String code = selected.get("code");
		// Code 0101010101 blanks the province name and sends no request; any other code whose name
		// is not 请选择省份 asks for grade 2, the cities of that province.
		if (code.equals("0101010101")) {
			a_province = "";
		} else if (code != null && code != "0101010101"
				&& !a_province.equals("请选择省份")) {
			regionId = code;
			gradeType = 2;
			requestAddresData();
		}

	}

	private void initProgressDialog(Context context) {
		// The dialog window is drawn at 0.7 alpha and dims what lies behind it by 0.8.
		progressDialog = new ProgressDialog(context);
		WindowManager.LayoutParams attributes = progressDialog.getWindow()
				.getAttributes();
		attributes.alpha = 0.7f;
		attributes.dimAmount = 0.8f; // 黑暗度
		progressDialog.getWindow().setAttributes(attributes);
		progressDialog.setMessage("正在处理，请耐心等待...");
	}

	private void requestAddresData() {
		// With no network the method returns without a message, so the next spinner receives no
		// rows.
		if (!NetState.isAvilable(mContext)) {
			return;
		}
		// The progress dialog stays up until handler deals with the reply and dismisses it.
		if (null != progressDialog && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// regionId, gradeType and userId are read from the shared fields when the thread
				// runs.
				RequestApplicationPersonDTO aDTO = new RequestApplicationPersonDTO();
				aDTO.setRegionId(regionId);
				aDTO.setGradeType(gradeType);
				aDTO.setDeviceId(getDevId());
				aDTO.setUserId(userId);
				HashMap<String, String> params = new HashMap<String, String>();
				// The DTO is sent as JSON in a single form field named jsonData.
				params.put("jsonData", encoder(aDTO));
				String jsonSting = requestByPost(
						"http://app.example/yulu/getRegion.do", params);
				ResponseApplicationPersonDTO aapDTO = parserJson(jsonSting,
						ResponseApplicationPersonDTO.class);
				// A result code of 1 with no message goes out as 44 (fill a list), a result code
				// of 1 with a message as 45 (show the message), and a null reply, a failed request
				// or any other code as -1.
				if (aapDTO != null && aapDTO.getResultCode() == 1) {
					if (null == aapDTO.getMessage()) {
						Message msg = Message.obtain();
						msg.obj = aapDTO;
						msg.what = 44;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.obj = aapDTO;
						msg.what = 45;
						handler.sendMessage(msg);
					}

				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	// 将city.xml中的省放入数组中
	private void getProviceData() {
		Document module = DomHelper
				.getDocuementFromAssets(mContext, "city.xml");
		if (module != null && !"".equals(module)) {
			// Each //root/item element becomes one CityBean built from its name and code
			// attributes, in document order.
			List<Node> nodes = DomHelper.getNodes(module, "//root/item");
			for (Node node : nodes) {
				CityBean aCityBean = new CityBean();
				Element ele = (Element) node;
				aCityBean.setName(ele.attributeValue("name"));
				aCityBean.setCode(ele.attributeValue("code"));
				listA.add(aCityBean);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 44:
				if (null != msg.obj
						&& msg.obj instanceof ResponseApplicationPersonDTO) {
					ResponseApplicationPersonDTO resInfo = (ResponseApplicationPersonDTO) msg.obj;
					// Each grade fills one level (2 city, 3 county, 4 township, 5 village) and
					// enables that spinner. The c_true, d_true and e_true flags are set as the
					// city, county and township lists arrive; the listener reads a county,
					// township or village row only after that.
					if (resInfo.getGradeType() == 2) {
						// 市
						listB.clear();
						// Refilled in place because b_adapte holds this same list.
						listB.addAll(resInfo.getRegionInfoList());
						spinCity.setEnabled(true);
						c_true = true;
						b_adapte.notifyDataSetChanged();
					} else if (resInfo.getGradeType() == 3) {
						// 县
						listC.clear();
						listC.addAll(resInfo.getRegionInfoList());
						spinStreet.setEnabled(true);
						d_true = true;
						c_adapte.notifyDataSetChanged();
					} else if (resInfo.getGradeType() == 4) {
						// 乡
						listD.clear();
						listD.addAll(resInfo.getRegionInfoList());
						// An empty township list leaves the township spinner disabled and e_true
						// unset, so no village row is read.
						if (listD.size() != 0) {
							spinTownship.setEnabled(true);
							e_true = true;
						}
						d_adapte.notifyDataSetChanged();
					} else if (resInfo.getGradeType() == 5) {
						// 村
						listE.clear();
						spinVillage.setEnabled(true);
						listE.addAll(resInfo.getRegionInfoList());
						e_adapte.notifyDataSetChanged();
					}
				}
				break;
			case 45:
				// 没有发现数据
				if (null != msg.obj
						&& msg.obj instanceof ResponseApplicationPersonDTO) {
					ResponseApplicationPersonDTO resInfo = (ResponseApplicationPersonDTO) msg.obj;
					Toast.makeText(mContext, resInfo.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				Toast.makeText(mContext, "-1-1-", Toast.LENGTH_SHORT).show();
			}
			// Every message, failures included, closes the progress dialog.
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};
	// 选中省、市、县、乡、村：记下名称，清空下级，并请求下一级列表
	class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
			// The case is chosen by the spinner's view id. Each case resets the names and ids of
			// its own level and those below before reading the new row, so no choice below the
			// changed level is kept.
			switch (parentView.getId()) {
			case R.id.add_province_box:
				b_city = "";
				c_street = "";
				d_township = "";
				e_village = "";
				regionIdXian = null;
				villageId_str = null;
				listB.clear();
				listC.clear();
				b_adapte.notifyDataSetChanged();
				c_adapte.notifyDataSetChanged();
				if (showType != 3) {
					listD.clear();
					listE.clear();
					d_adapte.notifyDataSetChanged();
					e_adapte.notifyDataSetChanged();
				}
				// Example: position 0 reads the first item of city.xml, because the province
				// spinner's adapter wraps listA.
				a_province = listA.get(position).getName();
				String code = listA.get(position).getCode();
				if (code.equals("0101010101")) {
					a_province = "";
				} else {
					regionId = code;
					gradeType = 2;
					requestAddresData();
				}
				break;
			case R.id.add_city_box:
				c_street = "";
				d_township = "";
				e_village = "";
				regionIdXian = null;
				villageId_str = null;
				listC.clear();
				c_adapte.notifyDataSetChanged();
				if (showType != 3) {
					listD.clear();
					listE.clear();
					d_adapte.notifyDataSetChanged();
					e_adapte.notifyDataSetChanged();
				}
				// A row with a null region id still sets the city name but requests no counties.
				b_city = listB.get(position).getCaption();
				if (listB.get(position).getRegionId() != null) {
					regionId = listB.get(position).getRegionId();
					gradeType = 3;
					requestAddresData();
				}
				break;
			case R.id.add_street_box:
				d_township = "";
				e_village = "";
				regionIdXian = null;
				villageId_str = null;
				if (showType != 3) {
					listD.clear();
					listE.clear();
					d_adapte.notifyDataSetChanged();
					e_adapte.notifyDataSetChanged();
				}
				if (c_true) {
					// regionIdXian is kept even when showType is 3, because it is the county id
					// passed to the OK callback.
					c_street = listC.get(position).getCaption();
					regionIdXian = listC.get(position).getRegionId();
					// 类型3时县是最后一级，不再请求乡
					if (regionIdXian != null && showType != 3) {
						regionId = regionIdXian;
						gradeType = 4;
						requestAddresData();
					}
				}
				break;
			case R.id.add_township_box:
				e_village = "";
				villageId_str = null;
				listE.clear();
				e_adapte.notifyDataSetChanged();
				if (d_true) {
					d_township = listD.get(position).getCaption();
					if (listD.get(position).getRegionId() != null) {
						regionId = listD.get(position).getRegionId();
						gradeType = 5;
						requestAddresData();
					}
				}
				break;
			case R.id.add_village_box:
				if (e_true) {
					// Picking a village only records its name and id; it is the last level, so no
					// request is sent.
					e_village = listE.get(position).getCaption();
					villageId_str = listE.get(position).getRegionId();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	private View.OnClickListener onClicklistener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok_btn_txt:
				// The names are joined with no separator; for example, province A, city B, county
				// C and an empty township and village give ABC.
				stringcityName = new StringBuilder();
				stringcityName.append(a_province).append(b_city)
				.append(c_street).append(d_township).append(e_village);
				
				String cityAddress = stringcityName.toString();
				// This class does not dismiss the dialog; the callback receives it and can close
				// it.
				if (buttonPositiveClick != null) {
						buttonPositiveClick.OnClick(v, add_addressdlg,
								cityAddress, villageId_str, regionIdXian);
				}
				break;

			case R.id.cancle_btn_txt:
				if (buttonNagativeClick != null) {
					buttonNagativeClick.OnClick(v, add_addressdlg);
				}
				break;
			case R.id.one_ok_btn_txt:
				// The single OK button, shown when showType is 3 and typeboolean is true, builds
				// the same address as the two-button OK.
				stringcityName = new StringBuilder();
				stringcityName.append(a_province).append(b_city)
				.append(c_street).append(d_township).append(e_village);
				String one_cityAddress = stringcityName.toString();
				if (buttonPositiveClick != null) {
					buttonPositiveClick.OnClick(v, add_addressdlg,
						one_cityAddress, villageId_str, regionIdXian);
					}
				break;
			default:
				break;
			}
		}
	};

	public String getDevId() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id from TelephonyManager is sent with every region request.
		return tm.getDeviceId();
	}

	/**
	 * 对对象的json编码
	 * 
	 * @param object
	 * @return
	 */
	private <T> String encoder(T object) {
		String jsonString = "";
		Gson gson = new Gson();
		jsonString = gson.toJson(object);
		return jsonString;
	}

	/**
	 * post方式提交http请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	private String requestByPost(String url, HashMap<String, String> params) {
		try {
			// Any exception, or a null byte array, yields null; parserJson turns that into null
			// and requestAddresData into message -1.
			InputStream inputStream = Httputils.post(url, params);
			byte[] bytes = FileUtils.stream2bytes(inputStream);
			return bytes != null ? new String(bytes, "UTF-8") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 对json字符生成对象
	 * 
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	private <T> T parserJson(String jsonString, Class<T> clazz) {
		T tt = null;
		try {
			// Null or empty input and any parse error all return null; Date fields are read with
			// the pattern yyyy-MM-dd'T'HH:mm:ss.
			if (jsonString != null && !"".equals(jsonString)) {
				Gson gson = new GsonBuilder().setDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss").create();
				tt = gson.fromJson(jsonString, clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tt;
	}

	protected void setSpinnerAdapter(View v, String codeXPath,
			String valueXPath, Document doc) {
		// codeXPath and valueXPath are used as attribute names on each //root/item, and every item
		// becomes a map with the keys code and name that sinnerDate reads back. A null document
		// gives an empty adapter, and a view that is not a Spinner is left untouched.
		if (v != null && v instanceof Spinner) {
			Spinner spin = (Spinner) v;
			spin.setPadding(0, 0, 0, 0);
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			if (doc != null) {
				List<Element> items = doc.selectNodes("//root/item");
				if (items != null) {
					for (Element item : items) {
						String key = item.attributeValue(codeXPath);
						String value = item.attributeValue(valueXPath);

						Map<String, String> map = new HashMap<String, String>();
						map.put("code", key);
						map.put("name", value);
						data.add(map);
					}
				}
			}
			MySpinnerAdapter adapter = new MySpinnerAdapter(mContext, data);
			spin.setAdapter(adapter);
		}
	}

	@SuppressWarnings("unused")
	private int getPosition(Spinner spin, String value, boolean isKey) {
		int position = 0;
		for (int k = 0; k < spin.getAdapter().getCount(); k++) {
			HashMap<String, String> curValue = ((HashMap<String, String>) spin.getAdapter().getItem(k));
			String v = "";
			if (isKey) {
				v = curValue.get("code");
			} else {
				v = curValue.get("name");
			}

			if (value != null && value.equals(v)) {
				position = k;
				break;
			}
		}
		return position;
	}

}
