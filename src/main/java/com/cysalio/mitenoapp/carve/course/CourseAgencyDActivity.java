/*
 * Runs a screen where the signed-in user checks another person into a training course, identified
 * by the course number passed in the launch extras. Provinces come from the bundled city.xml
 * asset. Each lower region level (city, street, township, village) is fetched from the server as
 * the level above it is picked, so the five spinners fill strictly top-down. Background threads
 * post results to handleMessage: codes 44 and 45 for region lists, 100 for a sign-in reply and -1
 * for failures. A location client fills the address box. The sign-in request is sent only after
 * judgeEditTextData has passed the phone, ID card, name, village and address checks.
 */
package com.cysalio.mitenoapp.carve.course;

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
import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class CourseAgencyDActivity extends BaseActivity{
	private ImageView img_back,img_locate;
	private TextView txt_title;
	private Button button_dao;
	private EditText textView_name,textView_card,textView_phone;
	private EditText txt_adrr;
	/**
	 * Holds the same CityBean objects as the province adapter's list, in the same order, so the
	 * province listener can index it by the spinner position.
	 */
	private List<CityBean> pause_list;  //省份列表
	private Bundle bundle;
	private Spinner spi_province,spi_city,spi_street,spi_township,spi_village;
	private SpinnerAdapter_shi b_adapte,c_adapte,d_adapte,e_adapte;
	/**
	 * These lists are handed to the adapters below and are only ever cleared and refilled in
	 * place, never reassigned. A new list object would not be seen by the spinner.
	 */
	private List<RegionInfo> list_2,list_3,list_4,list_5;
	/**
	 * The chosen caption at each level, joined in order into str_address at validation time. Each
	 * one is reset to empty whenever a level above it changes.
	 */
	private String a_province="",b_city="",c_street="",d_township="",e_village="";
	/**
	 * regionId and gradeType are written by a selection listener just before requestAddresData
	 * runs, and that request's thread reads them.
	 */
	private String str_address,regionId;
	private int gradeType;
	/**
	 * Gate the street, township and village listeners. c_true is set when the city list (grade 2)
	 * arrives, d_true when the street list (grade 3) arrives, and e_true only when a non-empty
	 * township list (grade 4) arrives.
	 */
	private boolean c_true=false,d_true=false,e_true=false;
	private LocationClient locationClient;//定位  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_agency_daolayout);
		bundle=getIntent().getExtras();
		img_back=(ImageView) findViewById(R.id.img_back);
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_adrr=(EditText) findViewById(R.id.txt_adrr);
		img_back.setOnClickListener(onclick);
		txt_title.setText("培训代签到");

		textView_name=(EditText) findViewById(R.id.txt_agencysign_inname);
		textView_card=(EditText) findViewById(R.id.txt_agencysign_incard);
		textView_phone=(EditText) findViewById(R.id.txt_agencysign_inphone);

		img_locate=(ImageView) findViewById(R.id.img_locate);
		img_locate.setOnClickListener(onclick);

		spi_province=(Spinner) findViewById(R.id.spinner1);
		spi_city=(Spinner) findViewById(R.id.spinner2);
		spi_street=(Spinner) findViewById(R.id.spinner3);
		spi_township=(Spinner) findViewById(R.id.spinner4);
		spi_village=(Spinner) findViewById(R.id.spinner5);

		button_dao=(Button) findViewById(R.id.btn_agencydao);
		button_dao.setOnClickListener(onclick);
		//解析数据
		Document doc = DomHelper.getDocuementFromAssets(this, "city.xml");
		List<CityBean> list=new ArrayList<CityBean>();
		this.pause_list=new ArrayList<CityBean>();
		// If the asset cannot be read, both lists stay empty and the province spinner shows
		// nothing.
		if (doc != null && !doc.equals("")) {
			list.clear();
			List<Node> itemNodes = DomHelper.getNodes(doc, "//root/item");
			for (Node node : itemNodes) {
				CityBean cy=new CityBean();
				Element areaElement = (Element) node;
				String name=areaElement.attributeValue("name");
				String code=areaElement.attributeValue("code");
				cy.setName(name);
				cy.setCode(code);
				list.add(cy);
				pause_list.add(cy);
			}
		}

		//for文添加的省份
		SpinnerAdapter_Name a_adapter=new SpinnerAdapter_Name(CourseAgencyDActivity.this,list);
		spi_province.setAdapter(a_adapter);

		list_2=new ArrayList<RegionInfo>();
		list_3=new ArrayList<RegionInfo>();
		list_4=new ArrayList<RegionInfo>();
		list_5=new ArrayList<RegionInfo>();

		// The four lower spinners start empty and disabled. handleMessage enables each one when
		// its level's data arrives.
		b_adapte=new SpinnerAdapter_shi(CourseAgencyDActivity.this,list_2);
		c_adapte=new SpinnerAdapter_shi(CourseAgencyDActivity.this,list_3);
		d_adapte=new SpinnerAdapter_shi(CourseAgencyDActivity.this,list_4);
		e_adapte=new SpinnerAdapter_shi(CourseAgencyDActivity.this,list_5);

		spi_city.setAdapter(b_adapte);
		spi_street.setAdapter(c_adapte);
		spi_township.setAdapter(d_adapte);
		spi_village.setAdapter(e_adapte);
		spi_city.setEnabled(false);
		spi_street.setEnabled(false);
		spi_township.setEnabled(false);
		spi_village.setEnabled(false);
		//省的监听
		spi_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Picking a province discards every lower selection and list first. This keeps a
				// city from the old province from staying in the joined address.
				b_city="";
				c_street="";
				d_township="";
				e_village="";

				list_2.clear();
				list_3.clear();
				list_4.clear();
				list_5.clear();

				b_adapte.notifyDataSetChanged();
				c_adapte.notifyDataSetChanged();
				d_adapte.notifyDataSetChanged();
				e_adapte.notifyDataSetChanged();

				String province=pause_list.get(position).getName();
				a_province=province;
				String codes=pause_list.get(position).getCode();
				// The entry with this code only produces a prompt and sends no request. Any other
				// province with a real name requests its child level with gradeType 2.
				if(codes.equals("0101010101")){
					showMsg("请点击列表选择省份");
				}else {
					if(codes != null && codes !="0101010101"){
						if(!province.equals("请选择省份")){
							regionId=codes;
							gradeType=2;
							requestAddresData();
						}else{
							showMsg("请重新选择");
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		//市以下的监听事件
		spi_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Same reset-then-fetch pattern one level down: clears street, township and village,
			// then asks for the next level with gradeType 3.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				c_street="";
				d_township="";
				e_village="";

				list_3.clear();
				list_4.clear();
				list_5.clear();

				c_adapte.notifyDataSetChanged();
				d_adapte.notifyDataSetChanged();
				e_adapte.notifyDataSetChanged();

				String city=list_2.get(position).getCaption();
				b_city=city;
				String regions=list_2.get(position).getRegionId();
				if(regions != null){
					regionId=regions;
					gradeType=3;
					requestAddresData();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spi_street.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				e_village="";
				d_township="";
				list_4.clear();
				list_5.clear();
				d_adapte.notifyDataSetChanged();
				e_adapte.notifyDataSetChanged();

				// Reads list_3 only after the city list has loaded, since c_true is set then.
				if(c_true){
					String c_city=list_3.get(position).getCaption();
					c_street=c_city;
					String regions=list_3.get(position).getRegionId();
					if(regions != null){
						regionId=regions;
						gradeType=4;
						requestAddresData();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spi_township.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				e_village="";
				list_5.clear();
				e_adapte.notifyDataSetChanged();
				// Fetches the village level (gradeType 5) only after a township list has arrived,
				// since d_true is set with the street list in handleMessage.
				if(d_true){
					String d_city=list_4.get(position).getCaption();
					d_township=d_city;
					String regions=list_4.get(position).getRegionId();
					if(regions != null){
						regionId=regions;
						gradeType=5;
						requestAddresData();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		//乡、件、村的监听事件
		spi_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The village is the last level, so selecting it only records the caption.
				// validation requires this value to be non-empty.
				if(e_true){
					String e_city=list_5.get(position).getCaption();
					e_village=e_city;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		//百度地图定位
		location();
	}
	/**
	 * Starts a one-shot location request that asks for a street address. Tapping the locate icon
	 * calls this again.
	 */
	private void location(){
		// Stops any earlier client before replacing it, so repeated taps do not leave several
		// clients delivering results into txt_adrr.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(getApplicationContext());  
		LocationClientOption option=new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {  
					StringBuilder sb = new StringBuilder(256);  
					sb.append("\nlatitude : ");  
					sb.append(location.getLatitude());  
					sb.append("\nlontitude : ");  
					sb.append(location.getLongitude());  
					if (location.getLocType() == BDLocation.TypeGpsLocation) {  
						sb.append("\nspeed : ");  
						sb.append(location.getSpeed());  
						sb.append("\nsatellite : ");  
						sb.append(location.getSatelliteNumber());  
					}
					// The address box is filled only for GPS or network fixes. Other fix types are
					// logged without changing the box.
					if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation){  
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
	 * Stops location updates before the activity goes away, so the callback no longer writes into
	 * this screen's views.
	 */
	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
	//点到签到按钮的时候请求网络数据
	private void qiandao(){
		if (!NetState.isAvilable(CourseAgencyDActivity.this)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final CourseLog log=new CourseLog();
				log.setReAddress(txt_adrr.getText().toString());
				log.setFamilyAddr(str_address);
				log.setiDKey(textView_card.getText().toString().trim());
				log.setReName(textView_name.getText().toString().trim());
				log.setRePhone(textView_phone.getText().toString().trim());
				log.setSignPhone(application.getLoginName());
				log.setSignName(application.getUserName());
				// The course id comes from the launch extras under courseNoB. isSelf is 0 because
				// the signer's own login name and user name are recorded apart from the attendee.
				log.setCourseId(bundle.getString("courseNoB"));
				log.setIsSelf(0);
				//得到当前时间
				Date currentTime = new Date();
				long times = currentTime.getTime();
				// Converts milliseconds to whole seconds by integer division, dropping the
				// remainder. For example, 1234567 ms becomes 1234 s.
				times=times/1000;
				//将时间转化为时间戳
				log.setReDate(times);
				log.setIsEvaluate(0);
				log.setIsUse(0);
				log.setIsSatisfaction(0);
				log.setIsGrasp(0);

				RequestCourseLogDTO dto=new RequestCourseLogDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setCourseLog(log);

				Map<String, String> map=new HashMap<String, String>();
				map.put("jsonData", encoder(dto));
				String json=requestByPost("http://app.example/yulu/courseSign.do",map);
				ResponseCourseLogDTO responseDto=parserJson(json, ResponseCourseLogDTO.class);

				// Any non-zero result code counts as a reply to show: handleMessage displays its
				// message and closes the screen. A null reply or result code 0 posts -1 instead.
				if (responseDto != null && responseDto.getResultCode() != 0) {
					Message msg=Message.obtain();
					msg.obj=responseDto;
					msg.what=100;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	private View.OnClickListener onclick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_agencydao:
				try {
					// judgeEditTextData returns true when the input must be rejected, so the
					// request is sent only on false.
					if(judgeEditTextData()){
						return;
					}
					qiandao();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.img_back:
				CourseAgencyDActivity.this.finish();
				break;
			// Re-running location() replaces the client and asks for a fresh fix.
			case R.id.img_locate:
				location();
				break;
			default:
				break;
			}
		}
	};
	//点击签到按钮的时候要判断EditText里面的值
	private boolean judgeEditTextData() throws Exception{
		boolean isJudge=true;
		final String phone=textView_phone.getText().toString().trim();
		final String card=textView_card.getText().toString().trim();
		final String adrr=txt_adrr.getText().toString().trim();
		// Built here on every attempt, so qiandao reads the address as it is at this check.
		str_address=a_province+b_city+c_street+d_township+e_village;
		if (!SmsUtils.isMobileNO(phone)) {
			textView_phone.requestFocus();
			setTextError(textView_phone,
					"请核对手机号码!");
		} else if (!"success".equals(IDCardValidate.IDCardValidate(card))) {
			textView_card.requestFocus();
			setTextError(textView_card,
					"身份证号有误请验证!");
		}else{
			if (textView_name.getText().toString().trim().equals("")) {
				showMsg("姓名不能为空");
				isJudge=true;
			} else if (card.equals("")) {
				showMsg("身份证号不能为空！");
				isJudge=true;
			} else if (phone.equals("")) {
				showMsg("手机号不能为空！");
				isJudge=true;
			} else if ("".equals(str_address) || "".equals(e_village) || e_village == null){
				showMsg("没有所在村地址,不能进行代签到！");
				isJudge=true;
			}else if ("".equals(b_city) || b_city == null){
				showMsg("请选择地址！");
				isJudge=true;
			}else if(adrr == null || "".equals(adrr)){
				showMsg("请定位所在地址");
				isJudge=true;
			}else{
				isJudge=false;
			}
		}
		return isJudge;
	}
	/************************************ 请求网络 ************************************/
	private void requestAddresData() {
		if (!NetState.isAvilable(CourseAgencyDActivity.this)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestApplicationPersonDTO dto=new RequestApplicationPersonDTO();
				dto.setRegionId(regionId);
				dto.setGradeType(gradeType);
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());

				Map<String, String> map=new HashMap<String, String>();
				map.put("jsonData", encoder(dto));
				String json=requestByPost("http://app.example/yulu/getRegion.do",map);
				ResponseApplicationPersonDTO responseDto=parserJson(json, ResponseApplicationPersonDTO.class);

				if (responseDto != null && responseDto.getResultCode() == 1) {
					if (responseDto.getMessage() == null) {
						Message msg = Message.obtain();
						msg.obj = responseDto;
						msg.what = 44;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.obj = responseDto;
						msg.what = 45;
						handler.sendMessage(msg);
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	@Override
	protected void handleMessage(Message msg) {
		// Called for every code, so any open progress indicator is closed whether the request
		// succeeded or not.
		dissmissProgress();
		switch (msg.what) {
		case -1:
			showMsg("网络异常，请稍后再试！");
			break;
			//网络返回的数据进行处理
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
				ResponseApplicationPersonDTO dto=(ResponseApplicationPersonDTO) msg.obj;
				// The reply's gradeType chooses which list to refill. Grade 2 fills the city list,
				// and each higher grade fills the next spinner down.
				if(dto.getGradeType() == 2){
					list_2.clear();
					list_2.addAll(dto.getRegionInfoList());
					spi_city.setEnabled(true);
					c_true=true;
					b_adapte.notifyDataSetChanged();
				}else if(dto.getGradeType() == 3){
					list_3.clear();
					list_3.addAll(dto.getRegionInfoList());
					spi_street.setEnabled(true);
					d_true=true;
					c_adapte.notifyDataSetChanged();
				}else if(dto.getGradeType() == 4){
					list_4.clear();
					list_4.addAll(dto.getRegionInfoList());
					// An empty township list leaves the township spinner disabled and e_true
					// unset, so no village lookup follows.
					if(list_4.size() != 0){
						spi_township.setEnabled(true);
						e_true=true;
					}
					d_adapte.notifyDataSetChanged();
				}else if(dto.getGradeType() == 5){
					list_5.clear();
					spi_village.setEnabled(true);
					list_5.addAll(dto.getRegionInfoList());
					e_adapte.notifyDataSetChanged();
				}
			}
			break;
		case 45:
			if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
				ResponseApplicationPersonDTO responseDto = (ResponseApplicationPersonDTO) msg.obj;
				showMsg(responseDto.getMessage());
			}
			break;
			//代签到返回数据处理
		case 100:
			if (msg.obj != null && msg.obj instanceof ResponseCourseLogDTO) {
				ResponseCourseLogDTO dto = (ResponseCourseLogDTO) msg.obj;
				showMsg(dto.getMessage()+"！！");
				CourseAgencyDActivity.this.finish();
			}
			break;
		// Any other message code gets the same network-error text as -1.
		default:
			showMsg("网络异常，请稍后再试！");
			break;
		}
	}
}
