/*
 * Shows a non-cancelable dialog of up to five linked spinners for picking a region. Provinces come
 * from the bundled city.xml asset, and each lower level is fetched from a server by POST. Picking
 * an item clears every lower level, records the pick, and calls requestAddresData with that
 * regionId and the next gradeType. A background thread sends the request and posts the parsed
 * reply to handler, which fills the list for the reply's grade and enables that spinner. The
 * confirm buttons join the chosen names and pass them, with the village, county and city ids, to
 * the positive callback.
 */
package com.cysalio.mitenoapp.declare.qncy;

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

/**
 * 选择地址的时候弹出框
 */
public class AlertDialogAddress {
	/**
	 * Optional callbacks; a click with no callback set does nothing.
	 */
	private OnButtonPositiveClick buttonPositiveClick;
	private OnButtonNagativeClick buttonNagativeClick;
	/**
	 * Sent as userId in every region request.
	 */
	private int userId;
	// 声明context对象,dialog
	private Context mContext;
	/**
	 * Rebuilt on each showAlertDialog call; this is the instance handed to both callbacks.
	 */
	private AlertDialog add_addressdlg;
	private AlertDialog.Builder add_addressdlg_builder;

	// Spinner下拉框,并设置其adapte适配器
	private Spinner spinProvince, spinCity, spinStreet, spinTownship, spinVillage;
	/**
	 * Adapters for levels two to five; d_adapte and e_adapte are only created when the type is not
	 * 3.
	 */
	private SpinnerAdapter_shi b_adapte, c_adapte, d_adapte, e_adapte;

	/** 声明5级联动集合 **/
	private List<CityBean> listA;
	/**
	 * The handler clears and refills these lists in place, so each adapter keeps reading the same
	 * list object it was built with.
	 */
	private List<RegionInfo> listB, listC, listD, listE;
	private StringBuilder stringcityName;

	// 定义选中城市中各级别的currentid或currentName
	private String a_province = "", b_city = "", c_street = "", d_township = "", e_village = "",villageId_str,regionIdXian,regionIdShi;

	// 请求时携带的数据
	private String regionId;
	/**
	 * Set on the UI thread just before requestAddresData; the request thread reads regionId and
	 * gradeType when it runs, not when it is started.
	 */
	private int gradeType;

	// 控制逻辑变量
	private boolean c_true = false, d_true = false, e_true = false;

	// 进度对话框
	private ProgressDialog progressDialog;
	
	/** 以下控制界面显示变量 */
	private Boolean typeboolean;//是否显示选择完成按钮
	/**
	 * Value 3 is the three-level mode: township and village are hidden and never requested.
	 */
	private int showType;

	/**
	 * The progress dialog is built once here and reused by every request.
	 */
	public AlertDialogAddress(Context context, int userId) {
		super();
		this.mContext = context;
		this.userId = userId;
		initProgressDialog(context);
	}

	/* 设置点击事件 */
	public void setButtonPositiveClick(OnButtonPositiveClick buttonPositiveClick) {
		this.buttonPositiveClick = buttonPositiveClick;
	}

	public void setButtonNagativeClick(OnButtonNagativeClick buttonNagativeClick) {
		this.buttonNagativeClick = buttonNagativeClick;
	}

	/**
	 * getProviceData must run before initAletDialog, because the province adapter is built over
	 * listA there. Because listA is replaced first, repeated calls do not duplicate provinces.
	 */
	public AlertDialog showAlertDialog(int type,Boolean inttype) {
		listA = new ArrayList<CityBean>();
		// 初始化
		showType = type;
		typeboolean=inttype;
		getProviceData();
		initAletDialog(type);
		return add_addressdlg;
	}

	@SuppressLint("InflateParams")
	private void initAletDialog(int type) {

		// A dialog left from an earlier call is dismissed so repeated calls do not stack dialogs.
		if (null != add_addressdlg) {
			if (add_addressdlg.isShowing()) {
				add_addressdlg.dismiss();
			}
			add_addressdlg = null;
		}

		LayoutInflater inflater = LayoutInflater.from(mContext);

		add_addressdlg_builder = new AlertDialog.Builder(mContext).setCancelable(false);
		add_addressdlg = add_addressdlg_builder.create();
		View viewdialog = inflater.inflate(R.layout.alertdialog_sel_city, null);
		add_addressdlg.setView(viewdialog);
		add_addressdlg.show();
		Window window = add_addressdlg.getWindow();
		// setContentView runs after show so this layout replaces the dialog's content; the views
		// below are then looked up in that window.
		add_addressdlg.setContentView(R.layout.alertdialog_sel_city);

		spinProvince = (Spinner) window.findViewById(R.id.add_province_box);
		spinCity = (Spinner) window.findViewById(R.id.add_city_box);
		spinStreet = (Spinner) window.findViewById(R.id.add_street_box);
		spinTownship = (Spinner) window.findViewById(R.id.add_township_box);
		spinVillage = (Spinner) window.findViewById(R.id.add_village_box);

		TextView cancle_btn_txt = (TextView) window.findViewById(R.id.cancle_btn_txt);
		TextView ok_btn_txt = (TextView) window.findViewById(R.id.ok_btn_txt);
		TextView one_ok_btn_txt = (TextView) window.findViewById(R.id.one_ok_btn_txt);

		// 初始化数据
		listB = new ArrayList<RegionInfo>();
		listC = new ArrayList<RegionInfo>();
		// 给Spinner添加适配对象
		SpinnerAdapter_Name a_province_adapte = new SpinnerAdapter_Name(mContext, listA);
		b_adapte = new SpinnerAdapter_shi(mContext, listB);
		c_adapte = new SpinnerAdapter_shi(mContext, listC);

		// 给Spinner设置数据集
		spinProvince.setAdapter(a_province_adapte);
		spinCity.setAdapter(b_adapte);
		spinStreet.setAdapter(c_adapte);
		// Until fresh adapters are bound for a type other than 3, these fields hold the adapters
		// from an earlier call, or null on the first call.
		spinTownship.setAdapter(d_adapte);
		spinVillage.setAdapter(e_adapte);

		// Lower levels stay disabled until the handler fills them with a server reply.
		spinCity.setEnabled(false);
		spinStreet.setEnabled(false);
		spinTownship.setEnabled(false);
		spinVillage.setEnabled(false);

		ok_btn_txt.setOnClickListener(onClicklistener);
		one_ok_btn_txt.setOnClickListener(onClicklistener);
		cancle_btn_txt.setOnClickListener(onClicklistener);

		// 省级
		spinProvince.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		spinCity.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		spinStreet.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		// Only modes other than 3 get township and village lists, adapters and listeners. Later
		// uses of listD and listE are guarded by showType != 3 or reached only through those
		// listeners.
		if(type!=3){	
			listD = new ArrayList<RegionInfo>();
			listE = new ArrayList<RegionInfo>();
			
			d_adapte = new SpinnerAdapter_shi(mContext, listD);
			e_adapte = new SpinnerAdapter_shi(mContext, listE);
			// 适配器在此处才创建，需重新绑定到下拉框
			spinTownship.setAdapter(d_adapte);
			spinVillage.setAdapter(e_adapte);
			spinTownship.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
			spinVillage.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		}
			
		switch (type) {
		case 3:
			// 去掉区县或乡镇的布局显示
			window.findViewById(R.id.add_township_layout).setVisibility(View.GONE);
			window.findViewById(R.id.add_village_layout).setVisibility(View.GONE);
			System.out.println("typeboolean=11=="+typeboolean);
			// When true, the two-button bar is replaced by the single confirm button.
			if(typeboolean){
				System.out.println("typeboolean=22=="+typeboolean);
				window.findViewById(R.id.AlertDialogEnd_Layout).setVisibility(View.GONE);
				window.findViewById(R.id.AlertDialogEnd_one).setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	/**
	 * One instance per spinner; it dispatches on the spinner's view id.
	 */
	class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {

			switch (parentView.getId()) {
				// A new province invalidates everything below it: names, ids and the city, street,
				// township and village lists are all cleared before the new request.
				case R.id.add_province_box:
					b_city = "";
					regionIdShi = null;
					regionIdXian = null;
					villageId_str = null;
					c_street = "";
					d_township = "";
					e_village = "";
					listB.clear();
					listC.clear();
					b_adapte.notifyDataSetChanged();
					c_adapte.notifyDataSetChanged();
					if(showType!=3){					
						listD.clear();
						listE.clear();
						d_adapte.notifyDataSetChanged();
						e_adapte.notifyDataSetChanged();
					}
					String provinceSelect=listA.get(position).getName();
					a_province = listA.get(position).getName();
					String code = listA.get(position).getCode();
					// The entry with code 0101010101 clears the province name and sends no
					// request.
					if(code.equals("0101010101")){
						a_province = "";
						break;
					}
					
					// Example: picking a province with code X sets regionId = X and gradeType = 2.
					// The grade-2 reply fills listB and enables the city spinner.
					if (code != null && code != "0101010101" && !provinceSelect.equals(" 请选择省份")) {
						regionId = code;
						gradeType = 2;
						requestAddresData();
					}
					break;
				// A city pick keeps the province but clears street and below, then requests grade
				// 3 with the city's regionId.
				case R.id.add_city_box:
					c_street = "";
					regionIdXian = null;
					villageId_str = null;
					d_township = "";
					e_village = "";					
					listC.clear();
					c_adapte.notifyDataSetChanged();
					if(showType!=3){					
						listD.clear();
						listE.clear();
						d_adapte.notifyDataSetChanged();
						e_adapte.notifyDataSetChanged();
					}
					String city = listB.get(position).getCaption();
					b_city = city;
					regionIdShi = listB.get(position).getRegionId();
					if (regionIdShi != null) {
						regionId = regionIdShi;
						gradeType = 3;
						requestAddresData();
					}
					break;
				case R.id.add_street_box:
					e_village = "";
					regionIdXian = null;
					villageId_str = null;
					d_township = "";
					if(showType!=3){					
						listD.clear();
						listE.clear();
						d_adapte.notifyDataSetChanged();
						e_adapte.notifyDataSetChanged();
					}
					// c_true is set by the handler once a grade-2 reply has arrived; until then
					// the street selection is not read.
					if (c_true) {
						String street = listC.get(position).getCaption();
						c_street = street;
						regionIdXian = listC.get(position).getRegionId();
						if (regionIdXian != null) {
							regionId = regionIdXian;
							gradeType = 4;
							// In three-level mode the street is the last level, so no grade-4
							// request is sent.
							if(showType!=3)
							requestAddresData();
						}
					}
					break;
				case R.id.add_township_box:
					e_village = "";
					villageId_str = null;

					listE.clear();
					e_adapte.notifyDataSetChanged();
					// d_true is set once a grade-3 reply has arrived.
					if (d_true) {
						String township = listD.get(position).getCaption();
						d_township = township;
						String township_id = listD.get(position).getRegionId();
						if (township_id != null) {
							regionId = township_id;
							gradeType = 5;
							requestAddresData();
						}

					}
					break;
				case R.id.add_village_box:
					// The village is the last level: its name and id are recorded and no request
					// is sent.
					if (e_true) {
						String village = listE.get(position).getCaption();
						e_village = village;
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

	/**
	 * Both confirm buttons build the same result. Example: province "A", city "B", street "C" and
	 * nothing lower gives "ABC", because unselected levels are "". Ids for unselected levels are
	 * null. The dialog is passed to the callback, not dismissed here.
	 */
	private View.OnClickListener onClicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok_btn_txt:
				stringcityName = new StringBuilder();
				stringcityName.append(a_province);
				stringcityName.append(b_city);
				stringcityName.append(c_street);
				stringcityName.append(d_township);
				stringcityName.append(e_village);
				String AddTitle=stringcityName.toString();
				if (buttonPositiveClick != null)
					buttonPositiveClick.OnClick(v, add_addressdlg,AddTitle,villageId_str,regionIdXian,regionIdShi);
				break;

			case R.id.one_ok_btn_txt:
				stringcityName = new StringBuilder();
				stringcityName.append(a_province);
				stringcityName.append(b_city);
				stringcityName.append(c_street);
				stringcityName.append(d_township);
				stringcityName.append(e_village);
				String AddTitle_one=stringcityName.toString();
				if (buttonPositiveClick != null)
					buttonPositiveClick.OnClick(v, add_addressdlg,AddTitle_one,villageId_str,regionIdXian,regionIdShi);
				break;

			case R.id.cancle_btn_txt:
				if (buttonNagativeClick != null)
					buttonNagativeClick.OnClick(v, add_addressdlg);
				break;
			default:
				break;
			}
		}
	};

	// 显示进度框
	private void initProgressDialog(Context context) {
		progressDialog = new ProgressDialog(context);
		WindowManager.LayoutParams l = progressDialog.getWindow().getAttributes();
		// alpha makes the progress window partly transparent, and dimAmount darkens what lies
		// behind it.
		l.alpha = 0.7f;
		l.dimAmount = 0.8f;
		progressDialog.getWindow().setAttributes(l);
		progressDialog.setMessage("正在处理，请耐心等待...");
	}

	/**
	 * Built without a Looper argument, so it binds to the thread that constructs this object,
	 * which must have one. Every message, whatever its code, ends by dismissing the progress
	 * dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		ResponseApplicationPersonDTO er;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(mContext, "-1-1-", Toast.LENGTH_SHORT).show();
				break;
			case 44:// 获得消息
				if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
					er = (ResponseApplicationPersonDTO) msg.obj;
					// The reply's gradeType says which level the list belongs to: 2 city, 3
					// street, 4 township, 5 village.
					int type = er.getGradeType();

					if (type == 2) {

						listB.clear();
						listB.addAll(er.getRegionInfoList());
						spinCity.setEnabled(true);
						c_true = true;
						b_adapte.notifyDataSetChanged();
					} else if (type == 3) {
						listC.clear();
						listC.addAll(er.getRegionInfoList());
						spinStreet.setEnabled(true);
						d_true = true;
						c_adapte.notifyDataSetChanged();
					} else if (type == 4) {

						listD.clear();
						listD.addAll(er.getRegionInfoList());
						// An empty township list leaves that spinner disabled and e_true unset.
						// The village spinner below is enabled even when its list is empty.
						if (listD.size() != 0) {
							spinTownship.setEnabled(true);
							e_true = true;
						}
						d_adapte.notifyDataSetChanged();
					} else if (type == 5) {

						listE.clear();
						spinVillage.setEnabled(true);
						listE.addAll(er.getRegionInfoList());
						e_adapte.notifyDataSetChanged();

					}
				}
				break;

			case 45:
				// Code 45 carries a successful reply that also has a server message, which is only
				// shown as a toast.
				if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
					er = (ResponseApplicationPersonDTO) msg.obj;
					Toast.makeText(mContext, er.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;

			}

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	};

	/**
	 * With no network it returns silently: no progress dialog, no request and no message.
	 * Otherwise it shows the progress dialog, which the handler dismisses.
	 */
	private void requestAddresData() {
		// 如果网络不可用

		if (!NetState.isAvilable(mContext))
			return;
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {

				RequestApplicationPersonDTO sendDto = new RequestApplicationPersonDTO();
				// 请求时携带的数据
				sendDto.setRegionId(regionId);
				sendDto.setGradeType(gradeType);
				sendDto.setDeviceId(getDevId());
				sendDto.setUserId(userId);

				String urladdress = "http://app.example/yulu/getRegion.do";

				HashMap<String, String> reqs = new HashMap<String, String>();
				// The request DTO is sent as JSON in the single form field "jsonData".
				reqs.put("jsonData", encoder(sendDto));
				// 发起请求
				String resultStr = requestByPost(urladdress, reqs);
				// 解析返回的json数据
				ResponseApplicationPersonDTO re = parserJson(resultStr, ResponseApplicationPersonDTO.class);

				// 判断是否请求成功,请求数据成功
				if (re != null && re.getResultCode() == 1) {
					// A reply with resultCode 1 and no message is region data (44). With a message
					// it becomes code 45. A null, unparsable or other-coded reply sends -1.
					if (re.getMessage() == null) {
						Message msg_type = Message.obtain();
						msg_type.obj = re;
						msg_type.what = 44;
						handler.sendMessage(msg_type);

					} else {
						Message msg_mess = Message.obtain();
						msg_mess.obj = re;
						msg_mess.what = 45;
						handler.sendMessage(msg_mess);
					}
				} else {
					handler.sendEmptyMessage(-1);
				}

			}
		}).start();

	}

	/**
	 * 获取省份listA,并给listA设置值
	 */
	private void getProviceData() {
		// Each //root/item element becomes a CityBean from its name and code attributes. If the
		// document is null, listA stays empty.
		Document doc = DomHelper.getDocuementFromAssets(mContext, "city.xml");
		if (doc != null && !"".equals(doc)) {
			List<Node> list_child = DomHelper.getNodes(doc, "//root/item");
			for (Node node : list_child) {
				CityBean cityBeanA = new CityBean();
				Element ele = (Element) node;
				cityBeanA.setName(ele.attributeValue("name"));
				cityBeanA.setCode(ele.attributeValue("code"));
				listA.add(cityBeanA);
			}
		}
	}

	/**
	 * 获取设备IMEI号
	 * 
	 * @return
	 */

	public String getDevId() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 将对象编码为json字符串
	 * 
	 * @param t
	 * @return
	 */
	private <T> String encoder(T t) {
		Gson gson = new Gson();
		return gson.toJson(t);
	}

	/**
	 * 通过post请求数据方法
	 * 
	 * @param path
	 * @param params
	 * @return
	 */

	private String requestByPost(String path, HashMap<String, String> params) {
		// Returns null if the post or read throws, or if no bytes come back. Otherwise the body is
		// decoded as UTF-8.
		String result = null;
		InputStream is;
		try {
			is = Httputils.post(path, params);
			byte[] data = FileUtils.stream2bytes(is);
			if (data != null) {
				result = new String(data, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 传入bean的字节码文件返回bean对象，如果解析失败，则返回null
	 * 
	 * @param json
	 * @param pClass
	 * @return
	 */
	private <T> T parserJson(String json, Class<T> pClass) {
		T t = null;
		try {
			// Null or empty input gives null without parsing. A parse exception is printed and
			// also gives null. The date pattern applies to Date fields in the target class.
			if (json != null && !"".equals(json)) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				t = gson.fromJson(json, pClass);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}

	// 设置接口进行实现
	public interface OnButtonPositiveClick {
		/** 此方法用于在addreess页与得到控件值进行赋值 */
		public void OnClick(View v, AlertDialog dialog,String AddTitle,String villageId_str,String regionIdxian_str,String regionIdShi_str);
	}

	// 取消
	public interface OnButtonNagativeClick {
		public void OnClick(View v, AlertDialog dialog);
	}
}
