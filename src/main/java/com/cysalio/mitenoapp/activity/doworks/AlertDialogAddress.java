/*
 * Shows a cascading address picker dialog with up to five levels. The province list comes from an
 * XML asset; each lower level is fetched from a server by region id and grade type on a background
 * thread. The result is handed to a Handler, which fills the next list and enables its spinner.
 * Picking an item at any level clears the names, ids and lists of every level below it, so stale
 * ids are never reported. Callers construct the object, set the callbacks, then call
 * showAlertDialog. The OK buttons pass the joined names and the collected ids to the positive
 * callback.
 */
package com.cysalio.mitenoapp.activity.doworks;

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

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/***
 * 地址选择
 *
 */

public class AlertDialogAddress {
	private Context mContext;
	private AlertDialog add_addressdlg;
	private AlertDialog.Builder add_addressdlg_builder;
	/**
	 * Spinners ordered from top to bottom level; each level's selection listener requests data for
	 * the next level down.
	 */
	private Spinner spinProvince, spinCity, spinStreet, spinTownship,spinVillage;
	private SpinnerAdapter_shi b_adapte, c_adapte, d_adapte,e_adapte;
	/**
	 * Province entries parsed from the XML asset; the province adapter is built over this same
	 * list, so positions map straight into it.
	 */
	private List<CityBean> listA;
	/**
	 * Lists that the Handler clears and refills in place, so the adapters built over them only
	 * need notifyDataSetChanged.
	 */
	private List<RegionInfo>listB,listC,listD,listE;
	/**
	 * Set when the matching level's data arrives and never cleared; the street, township and
	 * village listeners only read their lists once their flag is set.
	 */
	private boolean c_true = false, d_true = false,e_true=false;
	private int showType;
	private Boolean typeboolean;
	private ProgressDialog progressDialog;
	/**
	 * Display names per level; a level that is reset to "" adds nothing to the joined address.
	 */
	private String a_province = "", b_city = "", c_street = "", d_township = "",e_village="";
	/**
	 * regionId and gradeType below are shared with the request thread, which reads them when it
	 * builds the request body.
	 */
	private String regionId,regionIdXian,regionIdShi,villageId_str;
	private int userId;
	private int gradeType;
	private StringBuilder stringcityName;
	private OnButtonPositiveClick buttonPositiveClick;
	private OnButtonNagativeClick buttonNagativeClick;

	/**
	 * Creates the progress dialog up front; the picker dialog itself is built only by
	 * showAlertDialog.
	 */
	public AlertDialogAddress(Context context,int uId) {
		mContext = context;
		userId=uId;
		this.initProgressDialog(context);
	}

	/**
	 * msg is the joined level names; the three strings that follow are the village id,
	 * regionIdXian and regionIdShi, and any of them is null if that level was never chosen.
	 */
	public interface OnButtonPositiveClick {
		public void OnClick(View v, AlertDialog data, String msg,String village_str,String regionidxian_str,String regionidshi_str);
	}
	
	public interface OnButtonNagativeClick {
		public void OnClick(View v, AlertDialog dialog);
	}
	
	public void setButtonPositiveClick(OnButtonPositiveClick onPositiveClick) {
		this.buttonPositiveClick = onPositiveClick;
	}

	public void setButtonNagativeClick(OnButtonNagativeClick onNagativeClick) {
		this.buttonNagativeClick = onNagativeClick;
	}

	/**
	 * listA is recreated and filled from the asset before initAletDialog binds it to an adapter;
	 * reversing these two calls would bind the old list.
	 */
	public AlertDialog showAlertDialog(int type,Boolean boole) {
		listA=new ArrayList<CityBean>();
		showType=type;
		typeboolean=boole;
		getProviceData();// 获取数据
		initAletDialog(type);
		return add_addressdlg;
	}

	@SuppressLint("InflateParams")
	private void initAletDialog(int alertType) {
		// Dismisses and drops any earlier dialog, so repeated calls never stack dialogs.
		if (add_addressdlg != null) {
			if (add_addressdlg.isShowing())
				add_addressdlg.dismiss();
			add_addressdlg = null;
		}
		LayoutInflater factory = LayoutInflater.from(mContext);
		add_addressdlg_builder = new AlertDialog.Builder(mContext).setCancelable(false);
		
		add_addressdlg = add_addressdlg_builder.create();
		View add_addressdlgView = factory.inflate(R.layout.alertdialog_sel_city, null);
		add_addressdlg.setView(add_addressdlgView);
		// The dialog is shown first and its content is then replaced with the layout, so the views
		// below are looked up through the window, not through the inflated view.
		add_addressdlg.show();

		Window window = add_addressdlg.getWindow();
		// 设置显示内容
		add_addressdlg.setContentView(R.layout.alertdialog_sel_city);

		// 初始化控件
		spinProvince = (Spinner) window.findViewById(R.id.add_province_box);
		spinCity = (Spinner) window.findViewById(R.id.add_city_box);
		spinStreet = (Spinner) window.findViewById(R.id.add_street_box);
		spinTownship = (Spinner) window.findViewById(R.id.add_township_box);
		spinVillage=(Spinner) window.findViewById(R.id.add_village_box);
		
		TextView cancle_btn_txt = (TextView) window.findViewById(R.id.cancle_btn_txt);
		TextView ok_btn_txt = (TextView) window.findViewById(R.id.ok_btn_txt);
		TextView one_ok_btn_txt = (TextView) window.findViewById(R.id.one_ok_btn_txt);

		// Fresh city and street lists on every show; the Handler writes into whatever instances
		// these fields hold.
		listB=new ArrayList<RegionInfo>();
		listC=new ArrayList<RegionInfo>();

		SpinnerAdapter_Name a_adapte_pro = new SpinnerAdapter_Name(mContext, listA);
		b_adapte=new SpinnerAdapter_shi(mContext, listB);
		c_adapte=new SpinnerAdapter_shi(mContext, listC);
		
		spinProvince.setAdapter(a_adapte_pro);
		spinCity.setAdapter(b_adapte);
		spinStreet.setAdapter(c_adapte);
		spinTownship.setAdapter(d_adapte);
		spinVillage.setAdapter(e_adapte);

		// Lower levels stay disabled until the Handler receives data for them.
		spinCity.setEnabled(false);
		spinStreet.setEnabled(false);
		spinTownship.setEnabled(false);
		spinVillage.setEnabled(false);
		
		
		// 都设置监听
		ok_btn_txt.setOnClickListener(onClicklistener);
		one_ok_btn_txt.setOnClickListener(onClicklistener);
		cancle_btn_txt.setOnClickListener(onClicklistener);

		// One listener class serves every spinner and switches on the spinner's id.
		spinProvince.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		spinCity.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		spinStreet.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		// For type 3 the township and village rows are hidden; when typeboolean is also true, the
		// two-button footer is replaced by the single-button footer.
		if (alertType == 3) {// 选择市
			window.findViewById(R.id.add_township_layout).setVisibility(View.GONE);
			window.findViewById(R.id.add_village_layout).setVisibility(View.GONE);
			System.out.println("typeboolean=11=="+typeboolean);
			if (typeboolean) {
				System.out.println("typeboolean=22=="+typeboolean);
				window.findViewById(R.id.AlertDialogEnd_Layout).setVisibility(View.GONE);
				window.findViewById(R.id.AlertDialogEnd_one).setVisibility(View.VISIBLE);
			}
		} else {
			// Township and village lists, adapters and listeners exist only for types other than
			// 3, which is why other paths check showType != 3 before touching listD or listE.
			listD=new ArrayList<RegionInfo>();
			listE=new ArrayList<RegionInfo>();
			d_adapte=new SpinnerAdapter_shi(mContext, listD);
			e_adapte=new SpinnerAdapter_shi(mContext, listE);
			// 适配器在此处才创建，需要重新绑定
			spinTownship.setAdapter(d_adapte);
			spinVillage.setAdapter(e_adapte);
			spinTownship.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
			spinVillage.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		}
	}

	
	// 所在地listener
	private View.OnClickListener onClicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Neither branch dismisses the dialog; each callback receives it and decides.
			switch (v.getId()) {
			case R.id.cancle_btn_txt:// 取消按钮
				if (buttonNagativeClick != null) {
					buttonNagativeClick.OnClick(v, add_addressdlg);
				}
				break;
			case R.id.ok_btn_txt:// 确定按钮
				// The names are joined with no separator, e.g. "A" + "B" + "" + "" + "" gives "AB"
				// when only two levels were picked.
				stringcityName = new StringBuilder();
				stringcityName.append(a_province).append(b_city)
						.append(c_street).append(d_township).append(e_village);
				String addressString = stringcityName.toString();
				if (buttonPositiveClick != null) {
					buttonPositiveClick.OnClick(v, add_addressdlg,
							addressString,villageId_str,regionIdXian,regionIdShi);
				}
				break;
			// Behaves the same as the OK button, for the single-button footer shown in type 3.
			case R.id.one_ok_btn_txt:// 选择市 确定按钮
				stringcityName = new StringBuilder();
				stringcityName.append(a_province).append(b_city)
						.append(c_street).append(d_township).append(e_village);
				String addressStr = stringcityName.toString();
				if (buttonPositiveClick != null) {
					buttonPositiveClick.OnClick(v, add_addressdlg, addressStr,villageId_str,regionIdXian,regionIdShi);
				}
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 44 carries region data; the response's grade type picks the list, e.g. grade 3 fills
			// listC, enables the street spinner and sets d_true, which the township listener
			// needs.
			case 44:
				if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
					ResponseApplicationPersonDTO resoponse = (ResponseApplicationPersonDTO) msg.obj;
					if (resoponse.getGradeType() == 2) {
						listB.clear();
						listB.addAll(resoponse.getRegionInfoList());
						spinCity.setEnabled(true);
						c_true = true;
						b_adapte.notifyDataSetChanged();
					} else if (resoponse.getGradeType() == 3) {
						listC.clear();
						listC.addAll(resoponse.getRegionInfoList());
						spinStreet.setEnabled(true);
						d_true = true;
						c_adapte.notifyDataSetChanged();
					} else if (resoponse.getGradeType() == 4) {
						listD.clear();
						listD.addAll(resoponse.getRegionInfoList());
						// The township spinner and village reads are enabled only when at least
						// one township came back.
						if (listD.size() != 0) {
							spinTownship.setEnabled(true);
							e_true=true;
						}
						d_adapte.notifyDataSetChanged();
					} else if (resoponse.getGradeType() == 5) {
						listE.clear();
						spinVillage.setEnabled(true);
						listE.addAll(resoponse.getRegionInfoList());
						e_adapte.notifyDataSetChanged();
					}
				}
				break;
			// 45 means resultCode 1 with a non-null message, which is shown as a toast.
			case 45:
				if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
					ResponseApplicationPersonDTO resoponse = (ResponseApplicationPersonDTO) msg.obj;
					Toast.makeText(mContext, resoponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
				
			// -1 covers a failed request, an unparsable body or a resultCode other than 1.
			case -1:
				Toast.makeText(mContext, "-1-1-", Toast.LENGTH_SHORT).show();
				break;
			}
			// The progress dialog is dismissed after every message, whatever its what value.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		};
	};

	// 获取imei
	public String getDevId() {
		// Device id from TelephonyManager, sent with every region request.
		String devId;
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		devId = tm.getDeviceId();
		return devId;
	}

	// 转json
	private <T> String encoder(T obj) {
		Gson gson_encoder = null;
		gson_encoder = new Gson();
		String json = gson_encoder.toJson(obj);
		return json;
	}

	// 请求数据
	private String requestByPost(String path, HashMap<String, String> map) {
		// Returns the response body decoded as UTF-8, or null when the stream yields no bytes or
		// any step throws.
		String value = null;
		InputStream is = null;
		byte[] data = null;
		try {
			is = Httputils.post(path, map);
			data = FileUtils.stream2bytes(is);
			if (data != null) {
				value = new String(data, "UTF-8");
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// json转实体类
	private <T> T parserJson(String jsonData, Class<T> classOfT) {
		// Null or empty input returns null without parsing; a null result later becomes the -1
		// message.
		try {
			if (jsonData != null && !"".equals(jsonData)) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				return gson.fromJson(jsonData, classOfT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each branch first resets every level below the spinner that changed, then records the new
	 * pick and requests the next level.
	 */
	class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String code, name, d_code;
			switch (parent.getId()) {
			// Clearing city, street, township and village ids here keeps a city id from an earlier
			// province out of the positive callback.
			case R.id.add_province_box:
				b_city = "";
				regionIdShi=null;
				regionIdXian=null;
				villageId_str=null;
				c_street = "";
				d_township = "";
				e_village="";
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
				name = listA.get(position).getName();
				a_province = name;
				code = listA.get(position).getCode();
				// Code "0101010101" blanks the province name and sends no request; a fixed escaped
				// label in name also sends none.
				if (code.equals("0101010101")) {
					a_province = "";
				}else if (code != null && code != "0101010101" && !name.equals(" \u8bf7\u9009\u62e9\u7701\u4efd")) {
					// Province picks request grade 2, whose response fills listB.
					regionId = code;
					gradeType = 2;
					requestAddresData();// 调接口请求数据
				}
				break;
			case R.id.add_city_box:
				c_street = "";
				regionIdXian=null;
				villageId_str=null;
				d_township = "";
				e_village="";
				listC.clear();
				c_adapte.notifyDataSetChanged();
				if (showType != 3) {
					listD.clear();
					listE.clear();
					d_adapte.notifyDataSetChanged();
					e_adapte.notifyDataSetChanged();
				}
				name = listB.get(position).getCaption();
				b_city = name;
				// A null region id records the name but requests nothing, so the street level
				// stays empty.
				regionIdShi=listB.get(position).getRegionId();
				if (regionIdShi!=null) {
					regionId=regionIdShi;
					gradeType=3;
					requestAddresData();// 调接口请求数据
				}
				break;
			case R.id.add_street_box:
				e_village="";
				regionIdXian=null;
				villageId_str=null;
				d_township = "";
				if (showType != 3) {
					listD.clear();
					listE.clear();
					d_adapte.notifyDataSetChanged();
					e_adapte.notifyDataSetChanged();
				}
				// c_true guards reading listC before any city data has arrived.
				if (c_true) {
					name = listC.get(position).getCaption();
					c_street = name;
					regionIdXian=listC.get(position).getRegionId();
					if (regionIdXian!=null) {
						regionId=regionIdXian;
						gradeType=4;
						// In type 3 the street is the last visible level, so no township request
						// is made.
						if (showType != 3) {
							requestAddresData();// 调接口请求数据
						}
					}
				}
				break;
			case R.id.add_township_box:
				e_village="";
				villageId_str=null;
				listE.clear();
				e_adapte.notifyDataSetChanged();
				// Township picks request grade 5, the village level.
				if (d_true) {
					name = listD.get(position).getCaption();
					d_township = name;
					d_code = listD.get(position).getRegionId();
					if (d_code != null) {
						regionId = d_code;
						gradeType = 5;
						requestAddresData();
					}
				}
				break;
			// Village is the last level: it only records the name and id and sends no request.
			case R.id.add_village_box:
				if (e_true) {
					name = listE.get(position).getCaption();
					e_village = name;
					villageId_str=listE.get(position).getRegionId();
				}
				break;
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	// 初始化进度条
	private void initProgressDialog(Context context) {
		// The progress window is set to 0.7 opacity with a 0.8 dim behind it.
		progressDialog = new ProgressDialog(context);
		// 获取同样内容的对象
		WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
		// 设置对话框的透明度
		lp.alpha = 0.7f;
		// 设置黑暗度
		lp.dimAmount = 0.8f;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.setMessage("\u6b63\u5728\u5904\u7406\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85...");
	}

	// 请求数据
	private void requestAddresData() {
		// With no network nothing happens: no request, no progress dialog and no message, so the
		// next spinner stays disabled.
		if (NetState.isAvilable(mContext)) {
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			// The network call and JSON parsing run off the UI thread; only Messages return to it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestApplicationPersonDTO requestpersondto = new RequestApplicationPersonDTO();

					// 请求数据部分
					requestpersondto.setRegionId(regionId);
					requestpersondto.setGradeType(gradeType);
					requestpersondto.setDeviceId(getDevId());
					requestpersondto.setUserId(userId);

					HashMap<String, String> param = new HashMap<String, String>();
					// The whole request DTO travels as JSON in a single form field, jsonData.
					param.put("jsonData", encoder(requestpersondto));

					String result = requestByPost("http://server.example/yulu/getRegion.do", param);

					ResponseApplicationPersonDTO respersondto = parserJson(result,ResponseApplicationPersonDTO.class);
					// Success needs both a parsed response and resultCode 1; a null message then
					// means data (44), while a non-null message means a server-side notice (45).
					if (respersondto != null && respersondto.getResultCode() == 1) {// 请求成功
						if (respersondto.getMessage() == null) {// 返回数据
							Message mesge = Message.obtain();
							mesge.obj = respersondto;
							mesge.what = 44;
							handler.sendMessage(mesge);
							
						} else { // 返回错误
							Message mesge = Message.obtain();
							mesge.obj = respersondto;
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

	// 获取省级数据(xml获取方式) ***********************************************************
	private void getProviceData() {
		// Each //root/item element in the asset becomes a CityBean from its name and code
		// attributes; if no document is returned, listA stays empty.
		Document domStr = DomHelper.getDocuementFromAssets(mContext, "city.xml");

		if (null != domStr && !"".equals(domStr)) {
			List<Node> nodes = DomHelper.getNodes(domStr, "//root/item");
			for (Node node : nodes) {
				CityBean cityBean = new CityBean();
				Element elem = (Element) node;
				cityBean.setName(elem.attributeValue("name"));
				cityBean.setCode(elem.attributeValue("code"));
				listA.add(cityBean);
			}
		}
	}

}
