/*
 * Drives a form for signing another person into a training course. The user enters a name, ID card
 * number and phone number, picks a five-level address through chained spinners, and supplies a
 * located address. The province list comes from the bundled city.xml asset. Each lower level is
 * fetched by requestAddresData on a worker thread, which posts the reply back as a message that
 * handleMessage uses to refill the next spinner's list. The selection listeners share regionId and
 * gradeType with that request and clear every deeper level before each new request. On the sign
 * button, judgeEditTextData must pass before qiandao posts the course log, and a successful reply
 * finishes the activity.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cysalio.mitenoapp.adapter.SpinnerAdapter_Name;
import com.cysalio.mitenoapp.adapter.SpinnerAdapter_shi;
import com.cysalio.mitenoapp.dto.CityBean;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.entity.RegionInfo;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.IDCardValidate;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 代签到Activity
 */
public class CourseAgencyDActivity extends BaseActivity {

	// ---tittle
	private ImageView img_back;
	private TextView txt_title;
	private EditText txt_adrr;

	private EditText textView_name;
	private EditText textView_card;
	private EditText textView_phone;
	private ImageView img_locate;
	private Spinner spi_province;
	private Spinner spi_city;
	private Spinner spi_street;
	private Spinner spi_township;
	private Spinner spi_village;
	private Bundle bundle;

	/**
	 * Captions of the chosen address levels, from province down to village. An empty string means
	 * that level is not chosen, and they are concatenated without separators into str_address
	 * during validation.
	 */
	private String a_province = "";
	private String b_city = "";
	private String c_street = "";
	private String d_township = "";
	private String e_village = "";
	/**
	 * Written only by judgeEditTextData and read later by qiandao, so the family address sent is
	 * the one captured at validation time.
	 */
	private String str_address;

	private Button button_dao;

	/**
	 * Parameters for the next requestAddresData call: the parent region's code and the level to
	 * fetch, from 2 (city) to 5 (village). A listener writes them just before starting the
	 * request, and the worker thread reads these fields when it runs.
	 */
	private String regionId;
	private int gradeType;

	/**
	 * Holds the same CityBean objects as the province adapter's list, in the same order, so the
	 * province listener can map a spinner position straight to its bean.
	 */
	private List<CityBean> pause_list;
	/**
	 * Backing lists for the city, street, township and village spinners. They are always cleared
	 * and refilled in place, then the matching adapter is notified; they are never replaced.
	 */
	private List<RegionInfo> list_2;
	private List<RegionInfo> list_3;
	private List<RegionInfo> list_4;
	private List<RegionInfo> list_5;

	private SpinnerAdapter_shi b_adapte;
	private SpinnerAdapter_shi c_adapte;
	private SpinnerAdapter_shi d_adapte;
	private SpinnerAdapter_shi e_adapte;

	/**
	 * Gates for the street, township and village listeners. c_true is set on a grade-2 reply,
	 * d_true on a grade-3 reply, and e_true on a non-empty grade-4 reply; this class only ever
	 * sets them to true.
	 */
	private boolean c_true = false;
	private boolean d_true = false;
	private boolean e_true = false;

	private LocationClient locationClient;// 定位类;

	/**
	 * Binds the views and fills the province spinner from the asset. It attaches empty adapters to
	 * the four lower spinners and leaves those spinners disabled until data arrives. It then wires
	 * the cascading listeners and starts a first location request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_agency_daolayout);
		bundle = this.getIntent().getExtras();
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);

		txt_adrr = (EditText) findViewById(R.id.txt_adrr);

		img_back.setOnClickListener(onclick);
		txt_title.setText("培训代签到");

		textView_name = (EditText) findViewById(R.id.txt_agencysign_inname);
		textView_card = (EditText) findViewById(R.id.txt_agencysign_incard);
		textView_phone = (EditText) findViewById(R.id.txt_agencysign_inphone);

		img_locate = (ImageView) findViewById(R.id.img_locate);
		img_locate.setOnClickListener(onclick);

		spi_province = (Spinner) findViewById(R.id.spinner1);
		spi_city = (Spinner) findViewById(R.id.spinner2);
		spi_street = (Spinner) findViewById(R.id.spinner3);
		spi_township = (Spinner) findViewById(R.id.spinner4);
		spi_village = (Spinner) findViewById(R.id.spinner5);
		button_dao = (Button) findViewById(R.id.btn_agencydao);
		button_dao.setOnClickListener(onclick);

		Document domStr = DomHelper.getDocuementFromAssets(this, "city.xml");

		List<CityBean> persons = new ArrayList<CityBean>();
		pause_list = new ArrayList<CityBean>();
		// Without the asset document the province list stays empty, so the province spinner has
		// nothing to select and no region request starts.
		if (domStr != null && !"".equals(domStr)) {
			persons.clear();
			List<Node> nodes = DomHelper.getNodes(domStr, "//root/item");
			for (Node node : nodes) {
				CityBean bean = new CityBean();
				Element element = (Element) node;
				bean.setName(element.attributeValue("name"));
				bean.setCode(element.attributeValue("code"));
				persons.add(bean);
				pause_list.add(bean);
			}
		}
		SpinnerAdapter_Name adapter = new SpinnerAdapter_Name(this, persons);
		spi_province.setAdapter(adapter);

		list_2 = new ArrayList<RegionInfo>();
		list_3 = new ArrayList<RegionInfo>();
		list_4 = new ArrayList<RegionInfo>();
		list_5 = new ArrayList<RegionInfo>();

		b_adapte = new SpinnerAdapter_shi(this, list_2);
		c_adapte = new SpinnerAdapter_shi(this, list_3);
		d_adapte = new SpinnerAdapter_shi(this, list_4);
		e_adapte = new SpinnerAdapter_shi(this, list_5);
		spi_city.setAdapter(b_adapte);
		spi_street.setAdapter(c_adapte);
		spi_township.setAdapter(d_adapte);
		spi_village.setAdapter(e_adapte);

		spi_city.setEnabled(false);
		spi_street.setEnabled(false);
		spi_township.setEnabled(false);
		spi_village.setEnabled(false);

		spi_province
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					// Picking a province discards every lower level before asking the server for
					// its cities. For example, selecting a bean with code X sets regionId to X and
					// gradeType to 2; the grade-2 reply then fills list_2 and enables the city
					// spinner.
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						b_city = "";
						c_street = "";
						d_township = "";
						e_village = "";
						list_2.clear();
						list_3.clear();
						list_4.clear();
						list_5.clear();
						b_adapte.notifyDataSetChanged();
						c_adapte.notifyDataSetChanged();
						d_adapte.notifyDataSetChanged();
						e_adapte.notifyDataSetChanged();

						String name = pause_list.get(position).getName();
						a_province = name;
						String code = pause_list.get(position).getCode();
						// A province code equal to this literal only produces a prompt and starts
						// no request.
						if (code.equals("0101010101")) {
							showMsg("请点击列表选择省份");
						} else {
							if (code != null && code != "0101010101"
									&& !name.equals("请选择省份")) {

								regionId = code;
								gradeType = 2;
								requestAddresData();
							} else {
								showMsg("请重新选择");
							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		spi_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Same pattern one level down: it clears street, township and village, then requests
			// grade 3 for the chosen city's region id. A null id leaves the lower levels empty.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				c_street = "";
				d_township = "";
				e_village = "";
				list_3.clear();
				list_4.clear();
				list_5.clear();
				c_adapte.notifyDataSetChanged();
				d_adapte.notifyDataSetChanged();
				e_adapte.notifyDataSetChanged();

				String name = list_2.get(position).getCaption();
				b_city = name;
				String b_code = list_2.get(position).getRegionId();

				if (b_code != null) {

					regionId = b_code;
					gradeType = 3;
					requestAddresData();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spi_street.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Requests grade 4 for the chosen street. The lower lists are cleared even while
			// c_true is still false, so the deeper spinners stay empty until a street is actually
			// picked.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				e_village = "";
				d_township = "";
				list_4.clear();
				list_5.clear();
				d_adapte.notifyDataSetChanged();
				e_adapte.notifyDataSetChanged();
				if (c_true) {
					String name = list_3.get(position).getCaption();
					c_street = name;
					String c_code = list_3.get(position).getRegionId();
					if (c_code != null) {
						regionId = c_code;
						gradeType = 4;
						requestAddresData();
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Requests grade 5 for the chosen township once d_true is set. The village caption is
		// reset first so that an earlier village cannot reach validation.
		spi_township.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				e_village = "";
				list_5.clear();
				e_adapte.notifyDataSetChanged();
				if (d_true) {
					String name = list_4.get(position).getCaption();
					d_township = name;
					String d_code = list_4.get(position).getRegionId();
					if (d_code != null) {
						regionId = d_code;
						gradeType = 5;
						requestAddresData();
					}

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spi_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The village is the last level: selecting one only records its caption and starts
				// no request.
				if (e_true) {

					String name = list_5.get(position).getCaption();
					e_village = name;

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		location();
	}

	/**
	 * Routes taps from the sign button, the locate icon and the back icon. Any exception from
	 * validation or from starting the sign-in is printed and otherwise ignored, so the screen
	 * stays open.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_agencydao:
				try {
					if (!judgeEditTextData())
						qiandao();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.img_locate:
				location();
				break;
			case R.id.img_back:
				finish();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Returns true when a check fails and false only when all checks pass. The checks run in the
	 * order written, and only the first failing one shows its message or field error. It also
	 * rebuilds str_address, which qiandao then sends.
	 */
	private boolean judgeEditTextData() throws Exception {
		boolean str = true;
		String phone_str = textView_phone.getText().toString().trim();
		String catiId_str = textView_card.getText().toString().trim();
		String locaad = txt_adrr.getText().toString().trim();
		str_address = a_province + b_city + c_street + d_township + e_village;

		if (!SmsUtils.isMobileNO(phone_str)) {
			textView_phone.requestFocus();
			setTextError(textView_phone, "请核对手机号码!");
		} else if (!"success".equals(IDCardValidate.IDCardValidate(catiId_str))) {
			textView_card.requestFocus();
			setTextError(textView_card, "身份证号有误请验证!");
		} else if (textView_name.getText().toString().trim().equals("")) {
			showMsg("姓名不能为空");
		} else if (catiId_str.equals("")) {
			showMsg("身份证号不能为空！");
		} else if (phone_str.equals("")) {
			showMsg("手机号不能为空！");
		} else if ("".equals(str_address) || "".equals(e_village)
				|| e_village == null) {
			showMsg("没有所在村地址,不能进行代签到！");
		} else if ("".equals(b_city) || b_city == null) {
			showMsg("请选择地址！");
		} else if (locaad == null || "".equals(locaad)) {
			showMsg("请定位所在地址");
		} else
			str = false;
		return str;

	}

	/**
	 * Sends regionId, gradeType and the stored device and user ids as one encoded jsonData field,
	 * then passes the parsed reply to handleMessage. When the network check fails nothing happens
	 * and no progress indicator is shown.
	 */
	private void requestAddresData() {
		if (NetState.isAvilable(this)) {

			showProgress();
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestApplicationPersonDTO request = new RequestApplicationPersonDTO();
					request.setRegionId(regionId);
					request.setGradeType(gradeType);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					String result = requestByPost(
							"http://mobile-api.example/yulu/getRegion.do", param);
					ResponseApplicationPersonDTO response = parserJson(result,
							ResponseApplicationPersonDTO.class);
					// A result code of 1 with no message carries region data (what 44). With a
					// message, the reply is shown as a notice (45). A null parse or any other code
					// becomes -1, the generic network error.
					if (response != null
							&& response.getResultCode() == 1) {
						if (response.getMessage() == null) {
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

	/**
	 * Handles the messages posted by the two worker threads. The progress indicator is dismissed
	 * first for every message, including errors.
	 */
	@Override
	protected void handleMessage(Message msg) {
		dissmissProgress();
		switch (msg.what) {
		case 44:
			if (msg.obj != null
					&& msg.obj instanceof ResponseApplicationPersonDTO) {
				ResponseApplicationPersonDTO resoponse = (ResponseApplicationPersonDTO) msg.obj;

				// The reply's own grade type decides which list it refills, so each reply lands in
				// the spinner for the level it was requested for.
				if (resoponse.getGradeType() == 2) {
					list_2.clear();
					list_2.addAll(resoponse.getRegionInfoList());
					spi_city.setEnabled(true);
					c_true = true;
					b_adapte.notifyDataSetChanged();
				} else if (resoponse.getGradeType() == 3) {
					list_3.clear();
					list_3.addAll(resoponse.getRegionInfoList());
					spi_street.setEnabled(true);
					d_true = true;
					c_adapte.notifyDataSetChanged();
				} else if (resoponse.getGradeType() == 4) {
					list_4.clear();
					list_4.addAll(resoponse.getRegionInfoList());
					// The township spinner and e_true stay off when a street has no townships.
					if (list_4.size() != 0) {
						spi_township.setEnabled(true);
						e_true = true;
					}
					d_adapte.notifyDataSetChanged();
				} else if (resoponse.getGradeType() == 5) {
					list_5.clear();
					spi_village.setEnabled(true);
					list_5.addAll(resoponse.getRegionInfoList());
					e_adapte.notifyDataSetChanged();
				}

			}
			break;
		// 服务器返回提示信息
		case 45:
			if (msg.obj != null
					&& msg.obj instanceof ResponseApplicationPersonDTO) {
				ResponseApplicationPersonDTO resoponse = (ResponseApplicationPersonDTO) msg.obj;
				showMsg(resoponse.getMessage());
			}
			break;
		// A sign-in reply that reaches here shows the server message and closes the screen.
		case 100:
			if (msg.obj != null && msg.obj instanceof ResponseCourseLogDTO) {
				ResponseCourseLogDTO resoponse = (ResponseCourseLogDTO) msg.obj;
				showMsg(resoponse.getMessage() + "！！");
				finish();
			}
			break;
		// Covers -1 and any unknown code.
		default:
			showMsg("网络异常，请稍后再试！");
			break;
		}

	}

	/**
	 * Builds the course log from the form fields, the logged-in user's login name and user name,
	 * and the course id passed in the starting intent under courseNoB. isSelf and the evaluation
	 * flags are all sent as 0.
	 */
	private void qiandao() {
		if (NetState.isAvilable(this)) {
			showProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					CourseLog courselog = new CourseLog();
					courselog.setReAddress(txt_adrr.getText().toString());
					courselog.setFamilyAddr(str_address);
					courselog.setiDKey(textView_card.getText().toString()
							.trim());
					courselog.setReName(textView_name.getText().toString()
							.trim());
					courselog.setRePhone(textView_phone.getText().toString()
							.trim());
					courselog.setSignPhone(application.getLoginName());
					courselog.setSignName(application.getUserName());
					courselog.setCourseId(bundle.getString("courseNoB"));
					courselog.setIsSelf(0);
					// Converts the current time to whole seconds by integer division; for example,
					// 5000 ms becomes 5.
					courselog.setReDate(new Date().getTime() / 1000);
					courselog.setIsEvaluate(0);
					courselog.setIsUse(0);
					courselog.setIsSatisfaction(0);
					courselog.setIsGrasp(0);
					RequestCourseLogDTO request = new RequestCourseLogDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setCourseLog(courselog);;
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					String result = requestByPost("http://mobile-api.example/yulu/courseSign.do",
							param);
					ResponseCourseLogDTO response = parserJson(result,
							ResponseCourseLogDTO.class);
					// Unlike the region request, any result code other than 0 counts as success
					// here.
					if (response != null
							&& response.getResultCode() != 0) {
						Message mesge = Message.obtain();
						mesge.obj = response;
						mesge.what = 100;
						handler.sendMessage(mesge);
					} else {
						handler.sendEmptyMessage(-1);
					}

				}
			}).start();
		}
	}

	/**
	 * Stops any earlier client before creating a new one, so repeated taps on the locate icon
	 * leave only one client running. Address details are requested so that network fixes carry a
	 * street address.
	 */
	private void location() {
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(getApplicationContext());
		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setOpenGps(true);
		locationClientOption.setIsNeedAddress(true);
		locationClientOption.setAddrType("all");
		locationClient.setLocOption(locationClientOption);
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					StringBuilder sb = new StringBuilder();
					sb.append("\nlatitude : ");// 纬度
					sb.append(location.getLatitude());
					sb.append("\nlontitude : ");// 经度
					sb.append(location.getLongitude());
					// Only network fixes write the address into txt_adrr; GPS fixes are just
					// logged. The field can therefore stay empty, and validation then asks the
					// user to locate.
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						sb.append("\nspeed : ");
						sb.append(location.getSpeed());
						sb.append("\nsatellite : ");
						sb.append(location.getSatelliteNumber());
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						sb.append("\n地址 : ");
						sb.append(location.getAddrStr());
						txt_adrr.setText(location.getAddrStr());
					}
					logger(sb.toString());
				}
			}
		});
		locationClient.start();
		locationClient.requestLocation();
	}

	/**
	 * Reports page resume to the Umeng analytics agent, paired with the pause report in onPause
	 * below.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Stops the client last started by location() before the activity is torn down.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}

}
