/*
 * Shows and edits a student's funding application. On creation it loads the applicant's record
 * from the server, fills the form, and locks fields according to the returned audit state and
 * archive-match result. Network calls run on worker threads and post numbered messages to handler,
 * and handleMessage applies them on the UI thread and then always dismisses the progress
 * indicator. The popup menu leads to save(0) for a draft, to confirm() and save(1) for submission,
 * to the audit-progress screen, or to the school-record upload screen, whose result returns
 * through onActivityResult. A cascading address dialog fetches each region level in turn and
 * shares its lists, the chosen names and villageId_str with the form.
 */
package com.cysalio.mitenoapp.declare.money;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.RainMoneyXJActivity;
import com.cysalio.mitenoapp.adapter.SpinnerAdapter_Name;
import com.cysalio.mitenoapp.adapter.SpinnerAdapter_shi;
import com.cysalio.mitenoapp.dto.CityBean;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;
import com.cysalio.mitenoapp.entity.ApplicationPerson;
import com.cysalio.mitenoapp.entity.RegionInfo;
import com.cysalio.mitenoapp.entity.RegisterTable;
import com.cysalio.mitenoapp.file.FileSelectActivity;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.IDCardValidate;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * handleMessage overrides the base activity's message hook, and every worker thread here posts to
 * handler so that all view changes happen on the UI thread inside that method.
 */
public class RainMoneyActivity extends BaseActivity {
	private TextView txt_studentName;
	private TextView txt_studentCardID;
	private Spinner txt_studentSex;
	private EditText txt_yuLuCardNum;
	private EditText txt_bankAccountName;
	private Spinner txt_relationship;
	private EditText txt_hostName;
	private EditText txt_hostCardID;
	private EditText txt_professional;
	private Spinner txt_national;
	private EditText txt_bankNum;
	private EditText txt_schoolLife;
	private EditText txt_schoolDate;
	private EditText edit_bankName;
	private EditText txt_address;
	private EditText txt_contrastResult;
	private EditText txt_school;
	private Spinner txt_schoolType;
	/**
	 * Hidden by setViewValue whenever the host's name and ID fields are locked, so no new host
	 * lookup can replace locked values.
	 */
	private Button btn_ok;  //查询户主身份证号和银行id，关系的按钮
	private ImageView img_xueji;
	private LinearLayout lin_ji;//附件的布局容器
	private TextView txt_moneystate; //审核状态
	/**
	 * Written by an address spinner listener just before requestAddresData starts; values 2 to 5
	 * tell the server, and later handleMessage case 44, which level list to fill.
	 */
	private int gradeType; // 添加地址时所传入的地址类型
	/**
	 * The parent region whose children are requested next; the province listener takes it from
	 * city.xml, and the lower listeners take it from the chosen RegionInfo.
	 */
	private String regionId; // 添加地址时所传入的地址id

	/**
	 * Backing lists for the city, street, township and village spinners. selectAddres creates them
	 * anew each time the dialog opens, and case 44 then refills them in place so the adapters
	 * built on them see the change.
	 */
	private List<RegionInfo> list_2, list_3, list_4, list_5;
	private SpinnerAdapter_shi b_adapte, c_adapte, d_adapte, e_adapte;
	/**
	 * Parallel copy of the province entries read from city.xml; the province listener looks up the
	 * selected name and code in it by spinner position.
	 */
	private List<CityBean> pause_list;
	
	private MyMenuPopuWindow menu;
	private List<HashMap<String, String>> menudata; //弹出菜单的数据
	
	/**
	 * Sent with the initial family-member request together with the module code and name, so that
	 * request is logged.
	 */
	private boolean isLog;  //是否记录日志
	private String appliUserId; //此次申请id
	/**
	 * Only the value timeback changes back navigation: it then closes the screen directly instead
	 * of asking for confirmation.
	 */
	private String time; //判断是否系统跳转到详细页面

	private int auditState = 0; // 详细信息接口中返回的审核状态 根据审核状态 决定是否显示并初始化查询审核进度的菜单
	/**
	 * Filled from the server in case 411. save refuses to run while it is null, and it writes the
	 * form values back into this same object before sending it.
	 */
	private ApplicationPerson applicationPerson;   //用于保存页面的申请人信息

	/**
	 * The five names chosen in the address dialog, joined in this order into txt_address when OK
	 * is pressed; choosing any level clears every level below it.
	 */
	private String a_province="";// 省（直辖市）
	private String b_city="";// 地市（区）
	private String c_street="";// 区县（街道、乡镇)
	private String d_township="";// 乡镇(管委会)
	private String e_village="";// 村
	/**
	 * Gates set by case 44: c_true when the city list arrives, d_true with the street list, e_true
	 * with a non-empty township list. Each gate lets the listener one level further down read its
	 * list, and once set they stay true in this class.
	 */
	private boolean c_true = false;
	private boolean d_true = false;
	private boolean e_true = false;

	/**
	 * Rebuilt on each OK press, so a name left over from an earlier dialog appears only if no
	 * listener cleared it.
	 */
	private StringBuilder stringcityName;
	private AlertDialog.Builder add_addressdlg_builder;
	private AlertDialog add_addressdlg;
	private Spinner add_province_box, add_city_box, add_street_box,
			add_township_box, add_village_box;

	/**
	 * Holds the attachment location, taken from the server's imgUrl or from the imgURl extra of a
	 * returned Intent.
	 */
	private String strImgPath;   //附件的地址
	/**
	 * Set from the server record, the host lookup or the village spinner, and cleared when OK is
	 * pressed with no village chosen; IscheckEdit blocks submission while it is null or empty.
	 */
	private String villageId_str; //家庭住址的村id

	/**
	 * Set when auditState is between 1 and 9; case -500 then reports success instead of showing
	 * the server's message.
	 */
	private boolean isShenhe=false; //是否为修改已提交的申请

	/**
	 * Written from worker threads in downImg and from onActivityResult, and cleared by case 511
	 * when the server has no image.
	 */
	private Bitmap returnBitmap = null;
	/**
	 * Set to 20 before the school-record upload screen starts; onActivityResult shows the returned
	 * image only for that code.
	 */
	private int requestCode;

	/**
	 * Dispatches on the hidden menuCode text of the tapped row, not on its position, because
	 * setViewValue can replace and reorder the menu items.
	 */
	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {//菜单处理

		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView txtCode = (TextView) view.findViewById(R.id.menuCode);
			String code = txtCode.getText().toString();
			// Submission needs IscheckEdit to pass and then an age of 14 to 25 taken from the
			// student ID. getAgeIDCard returns 0 for IDs that are not 18 characters long, so those
			// fail the range check too. In audit states 1 to 9 the row labelled as save also
			// carries this code, so it takes this submit path.
			if ("upload".equals(code)) {//上传(提交申请)
				if(IscheckEdit()){
					int student_age=getAgeIDCard(txt_studentCardID.getText().toString().trim());
					if(student_age<=25 && student_age>=14){
						confirm();
					} else {
						AlertDialog.Builder alert =new AlertDialog.Builder(RainMoneyActivity.this);
						alert.setMessage("年龄超出学生范围，不能进行此操作！");
						alert.setTitle("提示：");
						alert.setNeutralButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alert.show();
					}
				}
				
			} else if ("save".equals(code)) {//保存
				// A draft save skips IscheckEdit, so an incomplete form can still be stored;
				// success comes back as message 500.
				save(0);
			} else if ("query".equals(code)) {//查询审核进度
				Intent intent = new Intent();
				intent.setClass(RainMoneyActivity.this, CheckResultActivity.class);
				startActivity(intent);
			} else if("saveschool".equals(code)){ //上传学籍
				// onActivityResult compares against this stored code before it decodes and shows
				// the returned attachment.
				requestCode = 20;
				Intent intent = new Intent();
				intent.putExtra("AUserID", appliUserId);
				intent.setClass(RainMoneyActivity.this,RainMoneyXJActivity.class);
				startActivityForResult(intent, requestCode);
			}
		}
	};
	
	
	/**
	 * One click handler for the title bar buttons, the host ID search, the attachment picker and
	 * the address dialog's OK and cancel buttons.
	 */
	private View.OnClickListener listener = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.ok_btn_txt://添加地址
				// Levels left empty add nothing to the address. For example, province "A" and city
				// "B" with the lower levels empty give the text "AB".
				txt_address.setText("");	
				stringcityName = new StringBuilder();
				stringcityName.append(a_province).append(b_city).append(c_street).append(d_township).append(e_village);
				// Without a village name the selection is treated as incomplete, so the village ID
				// is dropped and IscheckEdit will then refuse submission.
				if ("".equals(e_village)) {
					villageId_str = null;
				}
				txt_address.setText(stringcityName);
				if (null != add_addressdlg) {
					if (add_addressdlg.isShowing()) {
						add_addressdlg.dismiss();	
					}
				}
				break;
				
			case R.id.cancle_btn_txt:
				if (null != add_addressdlg) {
					if (add_addressdlg.isShowing()) {
						add_addressdlg.dismiss();	
					}
				}
				break;
				
			case R.id.btn_search_idcard:
				String shenfen=txt_hostCardID.getText().toString().trim();
				// This only checks the length (15, 18 or 20 characters); butok then runs the full
				// IDCardValidate check before any request goes out.
				if((shenfen.length()==18 || shenfen.length()==15 || shenfen.length()==20)){
					butok(shenfen);	
				} else {
					showMsg("请输入正确户主身份证号");
				}
				break;
				
			case R.id.stu_fujian://学籍附件事件
				Intent intent1 = new Intent(RainMoneyActivity.this,FileSelectActivity.class);
				// onActivityResult does not test for 1111. Any returned data only overwrites
				// strImgPath, and the image is not shown.
				startActivityForResult(intent1,1111);
				break;

			case R.id.img_back:
				// Same rules as onKeyDown: while the application is an unsubmitted draft, leaving
				// asks for confirmation unless the screen was opened with the timeback marker.
				if (auditState == 0) {
					if ("timeback".equals(time)) {
						finish();
					}else{
						logOut();	
					}
				} else {
					finish();
				}
				break;
				
			case R.id.img_more:
				menu.showMenuWindow(v);
				break;
			
			default:
				break;
			}
	  }
	};
		
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rain_detail_layout);
		// initMenu must run before initPageSearchFamilyMember, because case 411 later clears and
		// refills menudata and refreshes the menu's adapter.
		initMenu();

		getWindow().setSoftInputMode(	
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Reads the extra named notimeback; only the value timeback changes how the back button
		// behaves.
		time = getIntent().getStringExtra("notimeback");// timeback是系统跳转到列表再跳转到详细页面的标识
		

		initTitleBar();    //初始化任务栏
		initPageContent(); //初始化页面的显示（下拉列表和手动输入）

		isLog = true;      
		// Only starts the asynchronous load; the form is filled when message 411 arrives in
		// handleMessage.
		initPageSearchFamilyMember();//加载页面显示信息
	}

	// 加载学籍附件图片信息
	private void initImg(final String userId){

		// Runs only when the network is available. It posts 511 with the response on success, -411
		// on a bad result code and -103 on a null reply; an exception is only printed and posts
		// nothing.
		if(NetState.isAvilable(RainMoneyActivity.this)){
			new Thread(new Runnable() {

					@Override
					public void run() {
						try {
		
							RequestApplicationPersonDTO requestUserDTO = new RequestApplicationPersonDTO();
		
							requestUserDTO.setStudentCode(application.getUser_2().getIdkey());
							requestUserDTO.setDeviceId(application.getDeviceId_2());
							requestUserDTO.setUserId(application.getUserId_2());
							ApplicationPerson applicationPerson = new ApplicationPerson();
							applicationPerson.setUserId(userId);
							requestUserDTO.setAp(applicationPerson);
							System.out.println("imgUSerID---" + userId);
		
							// The request carries the user ID from the loaded record plus the
							// logged-in student's ID number, device ID and user ID.
							String result = requestByPost("http://app.server.example/yulu/getstupic.do",encoder(requestUserDTO));
		
		
							System.out.println("------" + result);
		
							if (result != null) {
								ResponseApplicationPersonDTO responseUserDTO = parserJson(result,ResponseApplicationPersonDTO.class);
								
								if (responseUserDTO != null && responseUserDTO.getResultCode() == 1) {
									Message message = new Message();
									message.what = 511;
									message.obj = responseUserDTO;
									handler.sendMessage(message);
								} else {
									handler.sendEmptyMessage(-411);
								}
							} else {
								handler.sendEmptyMessage(-103);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}							
					}
				}
			).start();
	  }
	}
	
	/**
	 * Binds the title bar and the attachment views; img_xueji and lin_ji must be bound here before
	 * any handler case touches them.
	 */
	private void initTitleBar() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(" 扶贫资金");
		
		txt_moneystate=(TextView)findViewById(R.id.txt_moneystate);
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		ImageView img_more = (ImageView) findViewById(R.id.img_more);
		img_xueji = (ImageView) findViewById(R.id.img_xueji); //学籍附件
		lin_ji = (LinearLayout) findViewById(R.id.lin_ji);
		// The more button stays visible in every state; what it offers depends on menudata, which
		// setViewValue may replace.
		img_more.setVisibility(View.VISIBLE);

		img_more.setOnClickListener(listener);
		img_back.setOnClickListener(listener);
	}
	
	// 页面初始化
	private void initPageContent() {
		
		txt_studentName = (TextView) findViewById(R.id.txt_studentName);
		txt_studentCardID = (TextView) findViewById(R.id.txt_studentCardID);
		txt_studentSex = (Spinner) findViewById(R.id.txt_studentSex);
		txt_national = (Spinner) findViewById(R.id.txt_national);
		edit_bankName = (EditText) findViewById(R.id.EditText_rm_bankName);
		// The bank name is never typed; setViewValue and setViewofHost fill it, and IscheckEdit
		// reads its text.
		edit_bankName.setEnabled(false);
		txt_relationship = (Spinner) findViewById(R.id.txt_relationship);
		txt_hostName = (EditText) findViewById(R.id.txt_hostName);
		txt_hostCardID = (EditText) findViewById(R.id.txt_hostCardID);
		
		btn_ok=(Button)findViewById(R.id.btn_search_idcard);
		btn_ok.setOnClickListener(listener);
		
		txt_yuLuCardNum = (EditText) findViewById(R.id.txt_yuLuCardNum);
		txt_bankNum = (EditText) findViewById(R.id.txt_bankNum);
		txt_bankAccountName = (EditText) findViewById(R.id.txt_bankAccountName);
		
		txt_address = (EditText) findViewById(R.id.txt_address);      //家庭住址
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard so that touching the address field opens the region dialog instead of
		// text entry.
		imm.hideSoftInputFromWindow(txt_address.getWindowToken(), 0); //先隐藏键盘
		txt_contrastResult = (EditText) findViewById(R.id.txt_contrastResult);
		txt_school = (EditText) findViewById(R.id.txt_school);
		
		txt_professional = (EditText) findViewById(R.id.txt_professional);
		txt_schoolType = (Spinner) findViewById(R.id.txt_schoolType);
		txt_schoolLife = (EditText) findViewById(R.id.txt_schoolLife);
		txt_schoolDate = (EditText) findViewById(R.id.txt_schoolDate);

		// Attaches the base activity's date picker to the admission date field with DateType.Date.
		setDateViewNY(txt_schoolDate, DateType.Date);
		
		txt_address.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the dialog only on ACTION_UP, so one tap builds one dialog. Returning
				// false lets the EditText still handle the touch itself.
				if (MotionEvent.ACTION_UP == event.getAction()) {
					selectAddres();
				}
				return false;
			}
		});
		
		
		// Each spinner is filled from an asset XML whose //root/item entries carry code and name
		// attributes. save and IscheckEdit later read the selected row's code, where 99 counts as
		// no selection.
		setSpinnerAdapter(txt_national, "code", "name",DomHelper.getDocuementFromAssets(this, "national.xml"));//查询民族
		setSpinnerAdapter(txt_relationship, "code", "name", DomHelper.getDocuementFromAssets(this, "hzgx.xml"));//和户主关系
		setSpinnerAdapter(txt_schoolType, "code", "name", DomHelper.getDocuementFromAssets(this, "nature.xml"));//学校性质
		setSpinnerAdapter(txt_studentSex, "code", "name", DomHelper.getDocuementFromAssets(this, "sex.xml"));

	}

	/**
	 * 初始化页面，查询家庭成员
	 */
	private void initPageSearchFamilyMember() {
		// Without network nothing is requested and the form stays empty. With network the progress
		// indicator stays up until handleMessage runs for one of 411, -411 or -103.
		if (NetState.isAvilable(RainMoneyActivity.this)) {
			showProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestApplicationPersonDTO requestUserDTO = new RequestApplicationPersonDTO();
						requestUserDTO.setLog(isLog);
						// Module code and name go along with the isLog flag so the server can log
						// the request.
						requestUserDTO.setModuleCode("1002");
						requestUserDTO.setModuleName("雨露资金");
						requestUserDTO.setStudentCode(application.getUser_2()
								.getIdkey());
						requestUserDTO
								.setDeviceId(application.getDeviceId_2());
						requestUserDTO.setUserId(application.getUserId_2());

						String result = requestByPost(
								"http://app.server.example/yulu/searchFamilyMember.do",
								encoder(requestUserDTO));

						System.out.println("------" + result);

						if (result != null) {
							ResponseApplicationPersonDTO responseUserDTO = parserJson(
									result,
									ResponseApplicationPersonDTO.class);
							if (responseUserDTO != null
									&& responseUserDTO.getResultCode() == 1) {
								Message message = new Message();
								message.what = 411;
								message.obj = responseUserDTO;
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(-411);
							}
						} else {
							handler.sendEmptyMessage(-103);
						}

					} catch (Exception e) {
						// Any exception, including a parse failure, is reported to the user the
						// same way as a network error.
						handler.sendEmptyMessage(-103);
					}
				}
			}).start();
		}
	}

	/**
	 * Every worker thread reports here. Whatever the case, the method ends by calling
	 * dissmissProgress, including for requests that never showed progress.
	 */
	@Override
	protected void handleMessage(Message msg) {

		switch (msg.what) {

		case 411: // 查询家庭成员

			if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {

				ResponseApplicationPersonDTO applyDto = (ResponseApplicationPersonDTO) msg.obj;

				// The response's record becomes the shared applicationPerson that save later
				// changes and sends back.
				applicationPerson = applyDto.getAp();

				// Attachment handling runs only for a record with a user ID. A URL already in the
				// response is kept and the attachment area shown; otherwise initImg asks for it
				// separately. setViewValue below hides the area again when auditState is 0.
				if (!"".equals(applicationPerson.getUserId()) && applicationPerson.getUserId() != null) {
					// 如果返回的图片地址是空 就再次调用获取附件图片的接口
					if("".equals(applyDto.getImgUrl()) ||applyDto.getImgUrl()==null){
						initImg(applicationPerson.getUserId());
					}else{
						strImgPath=applyDto.getImgUrl();
						lin_ji.setVisibility(View.VISIBLE);
					}
				}
				//给每个字段赋值
				setViewValue(applicationPerson);
			}
			break;
			
		case -411:
			showMsg("初始化失败,请重试！");
			break;
		case -412:
			showMsg("身份证错误，请重试！");
			break;
		case 412:
			// Host lookup result from butok; only host, bank, village and archive-match fields are
			// overwritten.
			if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
				ResponseApplicationPersonDTO applyP = (ResponseApplicationPersonDTO) msg.obj;
				ApplicationPerson applyPi = applyP.getAp();
				setViewofHost(applyPi);//给每个字段赋值
			}
			break;

		case -103:
			showMsg("网络异常，请重试！");
			break;

		case -104:
			showMsg2("提交失败,请检查网络后再重试！");
			break;

		case -105://保存失败
			showMsg2("保存失败,请检查网络后再重试！");
			break;
			
		case 511://用于学籍附件的显示
			if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
				ResponseApplicationPersonDTO applyDto = (ResponseApplicationPersonDTO) msg.obj;
				// An empty URL only clears returnBitmap. Otherwise the attachment area is shown
				// and the image is loaded into img_xueji through setCacheImage.
				if ("".equals(applyDto.getImgUrl())|| applyDto.getImgUrl() == null) {
					returnBitmap=null;
				} else {
					lin_ji.setVisibility(View.VISIBLE);
					strImgPath=applyDto.getImgUrl();
					setCacheImage(img_xueji, applyDto.getImgUrl());
				}
			}
			break;

		case 500:
			showMsg2("您已成功保存了申请!\n如果信息无误请及时提交申请,确保申请进入审核阶段！");
			break;

		// A successful submission closes the screen right after showing the message.
		case 700:
			showMsg("您已成功提交了申请！");
			finish();
			break;

		case -500:
			// The server accepted the call but did not approve the save. One fixed server text is
			// replaced by the deadline prompt, and an edit to an already submitted application is
			// reported as success.
			if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
				ResponseApplicationPersonDTO dto = (ResponseApplicationPersonDTO) msg.obj;
				if (("注意。").equals(dto.getMessage().toString().trim())) {
					showMsg2("管理员未设置截止日期,未能成功提交！");
				}else{
					if(isShenhe){
						showMsg2("修改成功!");
					} else{
						showMsg2(dto.getMessage());
					}
				}
			}else{
				showMsg("保存失败！");
			}
			break;

		// The gradeType echoed by the server chooses which level list to refill. Lists are cleared
		// and refilled in place so the adapters created in selectAddres see the new items. Each
		// branch also enables the next box and sets the gate that lets the next lower listener
		// read its list.
		case 44:
			// 地址下拉框数据
			if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
				ResponseApplicationPersonDTO resoponse = (ResponseApplicationPersonDTO) msg.obj;
				if (resoponse.getGradeType()==(2)) {
					list_2.clear();
					list_2.addAll(resoponse.getRegionInfoList());
					add_city_box.setEnabled(true);
					c_true = true;
					b_adapte.notifyDataSetChanged();
				} else if(resoponse.getGradeType()==3){
					list_3.clear();
					list_3.addAll(resoponse.getRegionInfoList());
					add_street_box.setEnabled(true);
					d_true = true;
					c_adapte.notifyDataSetChanged();
				}else if(resoponse.getGradeType()==4){
					list_4.clear();
					list_4.addAll(resoponse.getRegionInfoList());
					// The township box and e_true change only when townships exist, so for a
					// street without townships the village level stays disabled.
					if(list_4.size()!=0){
						add_township_box.setEnabled(true);
						e_true=true;
					}
					d_adapte.notifyDataSetChanged();
				} else if(resoponse.getGradeType()==5){
					list_5.clear();
					add_village_box.setEnabled(true);
					list_5.addAll(resoponse.getRegionInfoList());
					e_adapte.notifyDataSetChanged();
				}
			}

			break;

		// The server answered with a message, so the region list is not applied and the message is
		// shown instead.
		case 45:// 出现异常
			if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
				ResponseApplicationPersonDTO resoponse = (ResponseApplicationPersonDTO) msg.obj;
				showMsg(resoponse.getMessage());
			}
			break;

		// Also catches -1 from requestAddresData, so a failed region request shows the generic
		// network prompt.
		default:
			showMsg("网络异常，请稍后再试！");
			break;

		}
		dissmissProgress();
	}

	
	/**
	 * 给申请信息设置值
	 * @param applyInfo
	 */
	private void setViewValue(ApplicationPerson applyInfo) {

		// Tests the field, not the parameter; when called from case 411 both refer to the same
		// object.
		if (applicationPerson == null) {
			return;
		}

		// The student's name, ID number and card number come from the logged-in user, not from the
		// returned record.
		if(application.getUser_2()!=null){
			txt_studentName.setText(application.getUser_2().getUsername());
			txt_studentCardID.setText(application.getUser_2().getIdkey());
			txt_yuLuCardNum.setText(application.getUser_2().getLoginname());
		}
		
		txt_hostCardID.setText(applyInfo.getHostCardID());
		txt_hostName.setText(applyInfo.getHostName());
		// The shown bank name is fixed, and only its spacing depends on whether the stored code is
		// 99.
		if(applyInfo.getBankName().toString().trim().equals("99")){
			edit_bankName.setText("农 村 信 用 社");
		}else
			edit_bankName.setText("农村信用社");
		
		txt_bankNum.setText(applyInfo.getBankNum());
		txt_bankAccountName.setText(applyInfo.getBankAccountName());
		txt_address.setText(applyInfo.getAddress());
		villageId_str=applyInfo.getVillageId();//获取到了村id
		
		txt_studentSex.setSelection(getPosition(txt_studentSex,applyInfo.getStudentSex(), true));

		// A missing nationality falls back to 99, the code that save and IscheckEdit treat as
		// unselected. Otherwise the value is parsed and turned back into text, so "05" becomes "5"
		// before it is matched against the spinner codes; a non-numeric value throws
		// NumberFormatException.
		int minzu = 99;
		if ("".equals(applyInfo.getNational()) || applyInfo.getNational() == null) {
			minzu = 99;
		} else {
			minzu = Integer.parseInt(applyInfo.getNational());
		}

		// getPosition returns index 0 when no code matches, so an unknown code selects the first
		// entry.
		txt_national.setSelection(getPosition(txt_national,""+minzu, true));

		int guaxi = 99;
		if ("".equals(applyInfo.getRelationship()) || applyInfo.getRelationship() == null) {
			guaxi = 99;
		} else {
			guaxi = Integer.parseInt(applyInfo.getRelationship());
		}
		txt_relationship.setSelection(getPosition(txt_relationship,		 "" + guaxi, true));
		txt_school.setText(applyInfo.getSchool());
		txt_professional.setText(applyInfo.getProfessional());
		txt_schoolLife.setText(applyInfo.getSchoolLife());
		txt_schoolType.setSelection(getPosition(txt_schoolType,applyInfo.getSchoolType(), true));
		txt_schoolDate.setText(applyInfo.getAdmissionTime());

		// 初始化证件编号是不可编辑的
		txt_studentCardID.setEnabled(false);

		txt_contrastResult.setEnabled(false);
		// 根据 校验结果判断是那个人在档

		auditState = Integer.parseInt(applicationPerson.getAuditState());
		appliUserId = applicationPerson.getUserId();
		
		// State 0 is an unsaved-for-review draft: it gets the not-submitted label and hides the
		// attachment area shown by case 411.
		if (auditState == 0) {
			lin_ji.setVisibility(View.GONE);
			txt_moneystate.setVisibility(View.VISIBLE);
			txt_moneystate.setText("保存未提交");
		} 
		
		String contrastResult=applyInfo.getContrastResult();
		
		// Result 2 means the student is on file, 1 means the host is on file, and any other value,
		// including null, means neither is.
		if("2".equals(contrastResult)){
			txt_contrastResult.setText("学员在档");
		} else if("1".equals(contrastResult)){
			txt_contrastResult.setText("户主在档");
		} else{
			txt_contrastResult.setText("双不在档");
		}
		
		
		// States 1 to 9 allow edits after submission. The menu becomes audit progress, submit
		// (labelled save) and school-record upload. School fields are locked, and the identity
		// fields are locked according to the archive match.
		if(auditState < 10 && auditState > 0){
			isShenhe=true;
			menudata.clear();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", "query");
			map.put("name", "审核进度");
			menudata.add(map);

			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("code", "upload");
			map2.put("name", "保存");
			menudata.add(map2);
			
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("code", "saveschool");
			map3.put("name", "上传学籍");
			menudata.add(map3);
			
			menu.getPopupMenuAdapter().notifyDataSetChanged();
			
			txt_address.setEnabled(false);			
			txt_yuLuCardNum.setEnabled(false);
			txt_school.setEnabled(false);
			txt_professional.setEnabled(false);
			txt_schoolLife.setEnabled(false);
			txt_schoolType.setEnabled(false);
			txt_schoolDate.setEnabled(false);

			// Student on file: identity and host fields are fixed, the host search button is
			// hidden, and only the bank number and account name stay editable.
			if("2".equals(contrastResult)){
				txt_studentName.setEnabled(false);
				txt_studentSex.setEnabled(false);
				txt_relationship.setEnabled(false);
				txt_national.setEnabled(false);
				txt_hostName.setEnabled(false);
				txt_hostCardID.setEnabled(false);
				btn_ok.setVisibility(View.GONE);
				
				edit_bankName.setEnabled(false);		
				txt_bankNum.setEnabled(true);
				txt_bankAccountName.setEnabled(true);
			}else if("1".equals(contrastResult)){
				// Host on file: host name and ID are locked, while the student's personal choices
				// stay editable.
				txt_studentName.setEnabled(true);
				txt_studentSex.setEnabled(true);
				txt_relationship.setEnabled(true);
				txt_national.setEnabled(true);
				txt_hostName.setEnabled(false);
				txt_hostCardID.setEnabled(false);
				btn_ok.setVisibility(View.GONE);
				
				edit_bankName.setEnabled(false);
				txt_bankNum.setEnabled(true);
				txt_bankAccountName.setEnabled(true);
			}else{
				// Neither on file: host fields are editable again and the host search button stays
				// visible, so a new lookup can refill them.
				txt_studentName.setEnabled(true);
				txt_studentSex.setEnabled(true);
				txt_relationship.setEnabled(true);
				txt_national.setEnabled(true);
				txt_hostName.setEnabled(true);
				txt_hostCardID.setEnabled(true);
				
				edit_bankName.setEnabled(false);		
				txt_bankNum.setEnabled(true);
				txt_bankAccountName.setEnabled(true);
			}
		} else if(auditState >= 10){
			menudata.clear();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", "query");
			map.put("name", "审核进度");
			menudata.add(map);
			menu.getPopupMenuAdapter().notifyDataSetChanged();
	
			
			txt_studentName.setEnabled(false);
			txt_studentSex.setEnabled(false);
			txt_relationship.setEnabled(false);
			txt_national.setEnabled(false);
			txt_hostName.setEnabled(false);
			txt_yuLuCardNum.setEnabled(false);
			txt_hostCardID.setEnabled(false);
			btn_ok.setVisibility(View.GONE);
			txt_address.setEnabled(false);		
		
			edit_bankName.setEnabled(false);
			txt_bankNum.setEnabled(false);
			txt_bankAccountName.setEnabled(false);
			txt_school.setEnabled(false);
			txt_professional.setEnabled(false);
			txt_schoolLife.setEnabled(false);
			txt_schoolType.setEnabled(false);
			txt_schoolDate.setEnabled(false);
		}else {
			
			// auditState 0 or below: the name is always locked, and a match on the student or the
			// host locks further fields. The menu keeps its initial submit and save entries.
			txt_studentName.setEnabled(false);
			
			if("2".equals(contrastResult)){
				txt_studentSex.setEnabled(false);
				txt_national.setEnabled(false);
				txt_relationship.setEnabled(false);
				txt_hostName.setEnabled(false);
				btn_ok.setVisibility(View.GONE);
				txt_address.setEnabled(false);
				txt_hostCardID.setEnabled(false);
				txt_yuLuCardNum.setEnabled(false);
			}else if("1".equals(contrastResult)){
				txt_address.setEnabled(false);
				txt_hostName.setEnabled(false);
				txt_yuLuCardNum.setEnabled(false);
			}
			
		}
	}
	
	
	/**
	 * 设置户主的信息值
	 * @param hostInfo
	 */
	private void setViewofHost(ApplicationPerson hostInfo){
		
		// Host name and address are always replaced, even with an empty value.
		txt_hostName.setText(hostInfo.getHostName());
		txt_address.setText(hostInfo.getAddress());
		
		// Both branches show the same bank; a code other than 99 also shows a notice.
		if(hostInfo.getBankName().equals("99")){
			edit_bankName.setText("农村信用社");
		}else{
			edit_bankName.setText("农村信用社");
			showMsg("银行只能是农村信用社");
		}
			
		// The bank number is overwritten only when the lookup returned one, so a number already
		// typed survives an empty result.
		if(!"".equals(hostInfo.getBankNum()) && hostInfo.getBankNum() != null){
			txt_bankNum.setText(hostInfo.getBankNum());
		}
			
		txt_bankAccountName.setText(hostInfo.getBankAccountName());
			
	  	// Always replaced by the lookup's village ID, which IscheckEdit then needs to be
	  	// non-empty.
	  	villageId_str=hostInfo.getVillageId();
					
	    String fonterast=hostInfo.getContrastResult();
		if("2".equals(fonterast)){
			txt_contrastResult.setText("学员在档");
		} else if("1".equals(fonterast)){
			txt_contrastResult.setText("户主在档");
		} else{
			txt_contrastResult.setText("双不在档");
		}
	}
	

	/**
	 * 保存
	 */
	private void save(final int type) {
		// save needs the record loaded by case 411, because only the fields read from the form are
		// replaced and the rest of the server's record is sent back as it came.
		if (applicationPerson == null) {
			showMsg("初始化失败,请重试！");
			return;
		}
		
		if (NetState.isAvilable(RainMoneyActivity.this)) {
		
		    showProgress();	
			// RegisterTable wraps the same applicationPerson object, so the request carries the
			// record twice.
			final RegisterTable register = new RegisterTable();
			
			String hostName = txt_hostName.getText().toString();
			String studetnName = txt_studentName.getText().toString();
			String yuLuCardNum = txt_yuLuCardNum.getText().toString();
			String hostCardID = txt_hostCardID.getText().toString();
			String bankAccountName = txt_bankAccountName.getText().toString(); 
			String villageId = villageId_str;
			String school = txt_school.getText().toString();
			String contrastResult = txt_contrastResult.getText().toString();
			String professional = txt_professional.getText().toString();
			String schoolLife = txt_schoolLife.getText().toString();
			String schoolDate = txt_schoolDate.getText().toString();
			String backnum = txt_bankNum.getText().toString();

			// Values are read from the spinnerCode view of each spinner's selected row, so every
			// spinner must have a selected view here; code 99 is turned into null below before
			// sending.
			String relationship = ((TextView)this.txt_relationship.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
			// The bank code sent is always "1", whatever the bank name field shows.
			String bankName ="1";
			String studentSex = ((TextView)this.txt_studentSex.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
			String national = ((TextView)this.txt_national.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
			String schoolType = ((TextView)this.txt_schoolType.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
			
			if (relationship.equals("99")) {
				relationship = null;
			}

			if ( bankName.equals("99")) {
				bankName = null;
			}

			if (studentSex.equals("99")) {
				studentSex = null;
			}

			if (national.equals("99")) {
				national = null;
			}

			if (schoolType.equals("99")) {
				schoolType = null;
			}
			
			// A blank student name is sent as an empty string, not null.
			if(!TextUtils.isEmpty(studetnName))
				applicationPerson.setStudentName(studetnName);
			else
				applicationPerson.setStudentName("");
			// villageId_str is sent as it is, so a draft can be saved with a null village.
			applicationPerson.setVillageId(villageId);
			applicationPerson.setHostName(hostName);
			applicationPerson.setYuLuCardNum(yuLuCardNum);
			applicationPerson.setHostCardID(hostCardID);
			applicationPerson.setBankAccountName(bankAccountName);
			applicationPerson.setBankNum(backnum);
			applicationPerson.setSchool(school);
			applicationPerson.setContrastResult(contrastResult);
			applicationPerson.setProfessional(professional);
			applicationPerson.setSchoolLife(schoolLife);

			applicationPerson.setRelationship(relationship);
			applicationPerson.setBankName(bankName);
			applicationPerson.setStudentSex(studentSex);
			applicationPerson.setNational(national);
			applicationPerson.setSchoolType(schoolType);
			applicationPerson.setAdmissionTime(schoolDate);
			applicationPerson.setType(type);  //提交标识

			// The worker reads applicationPerson after every field above is set on the UI thread,
			// and the same object stays shared with the form afterwards.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestApplicationPersonDTO requestUserDTO = new RequestApplicationPersonDTO();
						requestUserDTO.setAp(applicationPerson);
						register.setApplicationPerson(applicationPerson);
					
						requestUserDTO.setRt(register);
			
						requestUserDTO.setDeviceId(application.getDeviceId_2());
						requestUserDTO.setUserId(application.getUserId_2());
						requestUserDTO.setPassWord(application.getPassWord());
			
						String jsonData = encoder(requestUserDTO);
						String url = "http://app.server.example/yulu/savePerson.do";
						String result = requestByPost(url,jsonData);
									
										System.out.println("SAVEresult----"	+ result);
										// An empty body or the literal text null counts as no
										// reply.
										if (result == null || "".equals(result)|| "null".equals(result)) {
											if (type == 1) {
												handler.sendEmptyMessage(-104);
											} else {
												handler.sendEmptyMessage(-105);
											}
										} else {
											ResponseApplicationPersonDTO responseUserDTO = parserJson(result,ResponseApplicationPersonDTO.class);
											// resultCode 1 means the call went through.
											// messageCode 1 means the save was accepted; any other
											// value goes to -500 with the response so its message
											// can be shown. Other result codes are shown as
											// network errors.
											if (responseUserDTO.getResultCode() == 1) {
												if (result != null && responseUserDTO.getMessageCode() == 1) {
													Message message = new Message();
													message.obj = responseUserDTO;
													if (type == 1) {
														message.what = 700;
														handler.sendMessage(message);
													} else {
														message.what = 500;
														handler.sendMessage(message);
													}
												} else {
													Message msg = new Message();
													msg.what = -500;
													msg.obj = responseUserDTO;
													handler.sendMessage(msg);
												}
											} else {
												handler.sendEmptyMessage(-103);
											}
										}
								
							
								} catch (Exception e) {
									handler.sendEmptyMessage(-103);
								}
							}
						}
					).start();
		    }
      }
	
	
	/**
	 * Checks the fields in a fixed order and shows only the first problem. It returns true only if
	 * every text field is non-blank, a village ID is set, and none of bank, sex, nationality,
	 * school type or relationship is on code 99. The bank check compares the displayed bank text
	 * with 99. Example: a filled student name with an empty host name shows the host-name prompt
	 * and returns false.
	 */
	private boolean IscheckEdit(){
		
		String relationship=((TextView)this.txt_relationship.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		String bankName = edit_bankName.getText().toString().trim();
		String studentSex = ((TextView)this.txt_studentSex.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		String national = ((TextView)this.txt_national.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		String schoolType = ((TextView)this.txt_schoolType.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		
		if (!txt_studentName.getText().toString().trim().equals("") && txt_studentName.getText().toString().trim() != null) {
			if (!txt_studentCardID.getText().toString().trim().equals("")) {
				if (!txt_hostName.getText().toString().trim().equals("") && txt_hostName.getText().toString().trim() != null) {
					if(!"".equals(villageId_str) && villageId_str!=null){
					    if (!txt_hostCardID.getText().toString().trim().equals("")) {
							if (!txt_yuLuCardNum.getText().toString().trim().equals("")) {
								if (!txt_bankNum.getText().toString().trim().equals("")) {
									if (!txt_bankAccountName.getText().toString().trim().equals("") && txt_bankAccountName.getText().toString().trim() != null) {
										if (!txt_address.getText().toString().trim().equals("")) {
											if (!txt_school.getText().toString().trim().equals("")) {
												if (!txt_professional.getText().toString().trim().equals("")) {
													if (!txt_schoolLife.getText().toString().trim().equals("")) {
														if (!txt_schoolDate.getText().toString().trim().equals("")) {
														  if(bankName.equals("99") ){
														     showMsg("银行名称不能为空");
														  } else if(studentSex.equals("99")){
														     showMsg("请选择性别");  
														  } else if(national.equals("99")){
													    	 showMsg("民族不能为空");
														  } else if(schoolType.equals("99")){
														     showMsg("学校性质不能为空");
														  }else { 
															  if(!relationship.equals("99")){
																  
																  return true;
															  } else{
																  showMsg("与户主关系不能为空");
															  } }
														 } else {
															showMsg("入学时间不能为空");
														 }
													} else {
														showMsg("学校年限不能为空");
													}
												} else {
													showMsg("就读专业不能为空");
												}
											} else {
												showMsg("就读学校不能为空");
											}
										} else {
											showMsg("家庭住址不能为空");
										}
									} else {
										Toast.makeText(this,"开户姓名不能为空", Toast.LENGTH_SHORT).show();
									}
								} else{ 
									showMsg("银行卡号不能为空");
								}
							} else {
									showMsg("雨露卡号不能为空");
							}
					    } else{ 
							showMsg("户主身份证不能为空");
					    }
					} else{
						showMsg("没有该村信息");
					}
				}  else {
					showMsg("户主姓名不能为空");
				}
			} else {
				showMsg("身份证号不能为空");
			}

	   } else {
			showMsg("本人姓名不能为空");
	   }
		return false;
	}
	
	/**
	 * 匹配下拉框的数据项的位置
	 * @param spinner 要匹配的下拉框
	 * @param value 数据值
	 * @param isCode 数据值是否是code
	 * @return 返回下拉选中项的索引
	 */
	private int getPosition(Spinner spinner,String value,boolean isCode){
		
		int ret = 0;
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			HashMap<String,String> map = (HashMap<String, String>) spinner.getAdapter().getItem(i);
			String v =isCode?map.get("code"):map.get("name");
			if(value!=null && value.equals(v)){
				ret = i;
				break;
			}
		}
		
		return ret;
	}
	
	
	
		/**
		 * 弹出选择地址的窗口
		 */
		@SuppressLint("InflateParams") 
		private void selectAddres() {
			
			if (null != add_addressdlg) {
				if (add_addressdlg.isShowing()) {
					add_addressdlg.dismiss();	
				}	
				add_addressdlg=null;
			}
			
			LayoutInflater factory = LayoutInflater.from(RainMoneyActivity.this);
			add_addressdlg_builder = new AlertDialog.Builder(RainMoneyActivity.this).setCancelable(false);
			add_addressdlg = add_addressdlg_builder.create();
			
			View add_addressdlgView = factory.inflate(R.layout.alertdialog_sel_city,null);
			add_addressdlg.setView(add_addressdlgView);
			add_addressdlg.show();
			Window window = add_addressdlg.getWindow();

			// Content set after show replaces the inflated view, which is why the spinners are
			// looked up through the dialog's window.
			add_addressdlg.setContentView(R.layout.alertdialog_sel_city);
			
			add_province_box = (Spinner) window.findViewById(R.id.add_province_box);
			add_city_box = (Spinner) window.findViewById(R.id.add_city_box);
			add_street_box = (Spinner) window.findViewById(R.id.add_street_box);
			add_township_box = (Spinner) window.findViewById(R.id.add_township_box);
			add_village_box = (Spinner) window.findViewById(R.id.add_village_box);
	
			TextView cancle_btn_txt = (TextView) window.findViewById(R.id.cancle_btn_txt);
			TextView ok_btn_txt = (TextView) window.findViewById(R.id.ok_btn_txt);
			
				
			// Provinces come from the bundled city.xml; only the lower levels are fetched from the
			// server.
			Document domStr = DomHelper.getDocuementFromAssets(this, "city.xml");
			List<CityBean> persons = new ArrayList<CityBean>();
			pause_list = new ArrayList<CityBean>();
			
			if (domStr != null && !"".equals(domStr)) {
				// 获取 dom 中的节点
				persons.clear();
				List<Node> nodes = DomHelper.getNodes(domStr, "//root/item");
				for (Node node : nodes) {
					CityBean bean = new CityBean();
					Element element = (Element) node;
					bean.setName(element.attributeValue("name"));
					bean.setCode(element.attributeValue("code"));
					persons.add(bean);
					// pause_list gets the same beans in the same order as the adapter, so a
					// spinner position indexes both.
					pause_list.add(bean);
				}
			}
			SpinnerAdapter_Name adapter = new SpinnerAdapter_Name(RainMoneyActivity.this, persons);
			add_province_box.setAdapter(adapter);	
			
				list_2 = new ArrayList<RegionInfo>();
				list_3 = new ArrayList<RegionInfo>();
				list_4 = new ArrayList<RegionInfo>();
				list_5 = new ArrayList<RegionInfo>();
				
				b_adapte = new SpinnerAdapter_shi(RainMoneyActivity.this, list_2);
				c_adapte = new SpinnerAdapter_shi(RainMoneyActivity.this, list_3);
				d_adapte = new SpinnerAdapter_shi(RainMoneyActivity.this, list_4);
				e_adapte = new SpinnerAdapter_shi(RainMoneyActivity.this, list_5);
				
				add_city_box.setAdapter(b_adapte);
				add_street_box.setAdapter(c_adapte);
				add_township_box.setAdapter(d_adapte);
				add_village_box.setAdapter(e_adapte);
					
				// Lower boxes stay disabled until case 44 delivers their lists.
				add_city_box.setEnabled(false);
				add_street_box.setEnabled(false);
				add_township_box.setEnabled(false);
				add_village_box.setEnabled(false);
				
				ok_btn_txt.setOnClickListener(listener);
				cancle_btn_txt.setOnClickListener(listener);
				
				// Any province change, including the one a Spinner typically reports for its first
				// item, clears every lower name and list before a new city list is requested.
				add_province_box.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					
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
						
						String name = pause_list.get(position).getName();
						a_province=name;
						String code=pause_list.get(position).getCode();

						// An entry with this code resets the province name to empty and requests
						// nothing.
						if (code.equals("0101010101")) {
							a_province="";
						}else if(code==null || code=="0101010101" || name.equals("请选择省份")){
							showMsg("请重新选择");
						} else{ 	
							// gradeType 2 asks for the cities of the chosen province; the reply
							// arrives in case 44.
							regionId = code;gradeType = 2;
							requestAddresData();
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
			  });
					
				// The city listener has no gate, since the city box is enabled only after list_2
				// arrives. A choice clears the street, township and village levels and requests
				// streets with gradeType 3.
				add_city_box.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
									
			              c_street="";
			              d_township="";
		                  e_village="";

			  			 list_3.clear();
						 list_4.clear();
						 list_5.clear();

						 c_adapte.notifyDataSetChanged();
			             d_adapte.notifyDataSetChanged();
			             e_adapte.notifyDataSetChanged();
			
					     String name = list_2.get(position).getCaption();
					     b_city=name;
					     String b_code=list_2.get(position).getRegionId();
					     if (b_code != null) {
					    	 regionId = b_code;gradeType = 3;
					         requestAddresData();
					     }
				     }
				     @Override
				     public void onNothingSelected(AdapterView<?> parent) {
				     }
			      });

				add_street_box.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						                
                                   e_village="";
               			           d_township="";

						 		   list_4.clear();
								   list_5.clear();
								
								   d_adapte.notifyDataSetChanged();
					               e_adapte.notifyDataSetChanged();
                           
					  // c_true is set when the city list arrives; until then a street selection
					  // only clears the lower levels.
					  if(c_true){ 
			    		    String name = list_3.get(position).getCaption();
			    		    c_street=name;

				    	    String c_code=list_3.get(position).getRegionId();   //地区ID
						    if (c_code != null) {
						    	regionId = c_code;gradeType = 4;
						        requestAddresData();
					        }
					  }
				   }
					@Override
					public void onNothingSelected(AdapterView<?> parent) {


					}
	
			    });

				add_township_box.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				
			               e_village="";

							 list_5.clear();
							
                             e_adapte.notifyDataSetChanged();
                             
					  // d_true is set with the street list; a chosen township requests villages
					  // with gradeType 5.
					  if(d_true){ 		
					       String name = list_4.get(position).getCaption();
	                       d_township=name;

	                       String d_code=list_4.get(position).getRegionId();  //地区ID
	                       if (d_code != null) {
	                    	   regionId = d_code;gradeType = 5;
		                       requestAddresData();
	                       }
	           	   }
                  }
				 @Override
				 public void onNothingSelected(AdapterView<?> parent) {
			
		         }
			 });
				
				add_village_box.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
	
					 // Only the village level sets villageId_str, once e_true shows that a
					 // non-empty township list has arrived.
					 if(e_true){ 
			           String name = list_5.get(position).getCaption();
	                   e_village=name;
	                   villageId_str=list_5.get(position).getRegionId();
					   }
		         }
				 @Override
				 public void onNothingSelected(AdapterView<?> parent) {
				 }
		      });
		}
		
		
		/**
		 * Builds one map per //root/item element. The attribute names come from the parameters,
		 * but the map keys are always code and name, which getPosition and the spinnerCode lookups
		 * rely on. A null document gives an empty adapter, and a view that is not a Spinner is
		 * left unchanged.
		 */
		protected void setSpinnerAdapter(View view, String codeName,String nameName, Document dataDom) {

			if (view != null) {
				if (view instanceof Spinner) {
					Spinner spinner = (Spinner) view;
					spinner.setPadding(0, 0, 0, 0);
					List<Map<String, String>> list = new ArrayList<Map<String, String>>();
					if (dataDom != null) {
						List<?> nodes = dataDom.selectNodes("//root/item");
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
		 * Both callbacks are empty, so attaching this listener would have no effect.
		 */
		class SpinnerXMLSelectedListener implements OnItemSelectedListener {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		}
	
	
		/**
		 * 显示带确定按钮的提示框
		 * @param message 显示的信息
		 */
		private void showMsg2(String message) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		
		

		/**
		 * 提示信息
		 */
		private void confirm() {
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.setMessage("请您认真核实申请表中填写的信息，如果有误，将会影响您的申请结果，是否确认提交？");
			dialog.setOnNagativeClick(new  MyAlertDialog.OnNagativeClick() {

				@Override
				public void OnClick(View v,AlertDialog dialog) {
					dialog.dismiss();
				}
			});
			dialog.setOnPositiveClick(new  MyAlertDialog.OnPositiveClick() {

				@Override
				public void OnClick(View v, AlertDialog dialog) {
					
					dialog.dismiss();
					save(1);  //提交
					
				}
			});
			dialog.showAlertDialog();
		}
		
		
		// 加载省市区等信息
		private void requestAddresData() {
			
			if (NetState.isAvilable(RainMoneyActivity.this)) {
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
						String result = requestByPost("http://app.server.example/yulu/getRegion.do",param);
						ResponseApplicationPersonDTO response = parserJson(result,ResponseApplicationPersonDTO.class);

						if (response != null && response.getResultCode() == 1) {
							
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
							handler.sendEmptyMessage(-1);// 网络异常
						}
					}
				}).start();
			}
		}

	
	
		/**
		 * Requests the host's details only when IDCardValidate returns "success". Otherwise it
		 * marks the field with an error and sends nothing. The worker reads the field text again
		 * rather than using s, and posts 412, -412 or -103; a ParseException from validation is
		 * reported as -103.
		 */
		private void butok(final String s) {
			try {
				if ("success".equals(IDCardValidate.IDCardValidate(s))) {
					
					if (NetState.isAvilable(RainMoneyActivity.this)) {
						showProgress();
						new Thread(new Runnable() {
							@Override
							public void run() {
							
								RequestApplicationPersonDTO requestUserDTO = new RequestApplicationPersonDTO();
									 
							    String hostcard=txt_hostCardID.getText().toString();
								requestUserDTO.setHostCard(hostcard);
									
							 	requestUserDTO.setDeviceId(application.getDeviceId_2());
								requestUserDTO.setUserId(application.getUserId_2());
						
								String result = requestByPost("http://app.server.example/yulu/searchRelationship.do",encoder(requestUserDTO));
								if (result != null && !"".equals(result)) {
									ResponseApplicationPersonDTO responseUserDTO = parserJson(result,ResponseApplicationPersonDTO.class);
									if (responseUserDTO != null&& responseUserDTO.getResultCode() == 1) {
										Message message = new Message();
										message.what = 412;
										message.obj = responseUserDTO;
										handler.sendMessage(message);
									} else {
										handler.sendEmptyMessage(-412);
									}
								} else {
									handler.sendEmptyMessage(-103);
								}
							}
						}).start();
					}
				}else {
					 txt_hostCardID.requestFocus();
					 this.setTextError(txt_hostCardID, "身份证输入有误请验证");
				}
			}catch (ParseException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-103);
			} 
		}
		
		/**
		 * 初始化菜单
		 */
		private void initMenu(){
			menudata = new ArrayList<HashMap<String, String>>();
			String[] codes = new String[] { "upload", "save" };
			String[] names = new String[] { "提  交", "保  存" };
			for (int i = 0; i < codes.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("code", codes[i]);
				map.put("name", names[i]);
				menudata.add(map);
			}
			
			menu = new MyMenuPopuWindow(this, menudata);
			menu.setMenuItemClickListener(menuListener);
		}
		
		
		/**
		 * For an 18-character ID the birth year is read from characters 6 to 9 and the month from
		 * 10 and 11. The age is the plain year difference, less one if the birth month is later
		 * than the current month; for example a birth month of 8 seen in month 3 with a year
		 * difference of 19 gives 18. The day is not considered. Other lengths show a message and
		 * return 0.
		 */
		public int getAgeIDCard(String id){
			Calendar ca = Calendar.getInstance();
			int nowYear = ca.get(Calendar.YEAR);
			int nowMonth = ca.get(Calendar.MONTH)+1;
			int bulider = 0;
			// 通过身份证号获取用户年龄
			if (id.length() == 18) {
				int IDYear = Integer.parseInt(id.substring(6, 10));
				int IDMonth =Integer.parseInt(id.substring(10, 12));
				if (IDMonth - nowMonth > 0) {
					bulider = (nowYear - IDYear) - 1;
				}else {
					bulider = nowYear - IDYear;
				}

			}else {
				showMsg("所填身份证号无法验证，请核对！");
			}
			return bulider;
		}
		
		/**
		 * Back navigation follows the same rules as the title-bar back button. The method returns
		 * true for every key, so every key event is consumed here.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_BACK){
				if(auditState == 0){
					if("timeback".equals(time)){
						finish();
					}else{
						logOut();
					}
				} else {
					finish();
				}
			}
			return true;
		}
		
		/**
		 * Only the positive button closes the screen; the draft stays on the server unsubmitted.
		 */
		private void logOut(){
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.setMessage("确定不提交申请表就退出吗？(不提交是不能进入审核的)");
			dialog.setOnNagativeClick(new  MyAlertDialog.OnNagativeClick() {

				@Override
				public void OnClick(View v,AlertDialog dialog) {
					dialog.dismiss();
				}
			});
			dialog.setOnPositiveClick(new  MyAlertDialog.OnPositiveClick() {

				@Override
				public void OnClick(View v, AlertDialog dialog) {
					
					dialog.dismiss();
					finish();
					
				}
			});
			dialog.showAlertDialog();
		}
		
		
		/**
		 * 下载图片
		 * @param applyDto 服务器返回信息
		 */
		private void downImg(final ResponseApplicationPersonDTO applyDto) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String subname=applyDto.getImgUrl().substring(6); //切割绝对路径
						String cacheFile = FileUtils.APP_Short+subname;
						
						if (!FileUtils.exists(cacheFile)) {
							Httputils.download(applyDto.getImgUrl(),cacheFile);
							returnBitmap = getDeal(cacheFile);

						} else {
							returnBitmap = getDeal(cacheFile);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		
		//对图片进行压缩操作
		private Bitmap getDeal(String strPicPath) throws Exception {
	
			Bitmap bitmap = null;
			Bitmap rBitmap = null;
			FileInputStream fs = null;
			try {
	
				// Decode options ask for a non-dithered, purgeable bitmap and use a 12 KB
				// temporary buffer.
				BitmapFactory.Options bfOptions = new BitmapFactory.Options();
				bfOptions.inDither = false;
				bfOptions.inPurgeable = true;
				bfOptions.inInputShareable = true;
				bfOptions.inTempStorage = new byte[12 * 1024];
				File file = new File(strPicPath);
				if (file != null && file.exists()) {
					fs = new FileInputStream(file);
					if (fs != null) {
						rBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(),null, bfOptions);
					}
	
					if (rBitmap != null) {
						int iheight = 320;
						int iwidth = 480;
						if (rBitmap.getHeight() > 768)
							iheight = 320;
						if (rBitmap.getWidth() > 1024)
							iwidth = 480;
	
						bitmap = reduce(rBitmap,iwidth, iheight, true);
	
						//压缩图片大小
						bitmap=this.compressBmpFromBmp(bitmap);
	
						FileOutputStream fos = new FileOutputStream(FileUtils.APP_Short + "becomeimg.jpg");
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	
						fos.close();
	
					} else {
						return null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The input stream is closed even when decoding or writing fails; an error while
				// closing propagates to the caller.
				if (fs != null) {
					fs.close();
				}
				if (rBitmap != null) {
					if (!rBitmap.isRecycled()) {
					}
				}
			}
			return bitmap;
		}
		
		 /**
		  * Any result that carries data overwrites strImgPath, including results from the
		  * attachment picker, and resultCode is not checked. Only request 20 with a non-empty path
		  * decodes and shows the image, on the UI thread.
		  */
		 @Override
		 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			  
			  if(data != null){
				strImgPath=data.getStringExtra("imgURl");
				
				if(requestCode==20 && !"".equals(strImgPath) && strImgPath!=null){
					lin_ji.setVisibility(View.VISIBLE);
					try {
						Bitmap photo=getDeal(strImgPath);
						returnBitmap=photo;
						img_xueji.setImageBitmap(photo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			  }
		 }

		
		@Override
		public void onResume() {
			super.onResume();
			// Analytics session tracking: onResume and onPause must stay paired so each visit is
			// counted once.
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
