/*
 * Runs a form screen for one training application. It loads the applicant's record and its photos
 * from a server endpoint or from a cache file kept per login name, fills the form, and lets the
 * user save it (state 0) or submit it (state 1) together with up to three photos in one multipart
 * upload. Loading and uploading run on plain background threads that report back only through
 * handler codes such as 401, 600, 700 and -103, which handleMessage turns into view updates. Photo
 * picks go out to Camera_ShortActivity, and selectImageViewSetBit remembers which of the three
 * slots asked. onActivityResult then compresses the picked file through getDeal and records it for
 * that slot through putSlotBitmap, which feeds the upload list that save reads.
 */
package com.cysalio.mitenoapp.declare.dqpx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestTrainApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseTrainApplyDTO;
import com.cysalio.mitenoapp.entity.TrainApply;
import com.cysalio.mitenoapp.entity.TrainCati;
import com.cysalio.mitenoapp.entity.TrainPlaceFilePath;
import com.cysalio.mitenoapp.photo.Res;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Members used below but not declared here, such as preferences, application, handler, showMsg,
 * parserJson, requestByPost, encoderDate, setDateView, reduce and dissmissProgress, are inherited
 * from BaseActivity.
 */
@SuppressLint("SimpleDateFormat")
public class ShortTermTrainingActivityback extends BaseActivity {
	
	/**
	 * The sex and nation spinners hold code/name maps built by setSpinnerAdapter. save and
	 * IscheckEdit read the spinnerCode text of the selected row, not the visible name.
	 */
	private Spinner txt_personalSex;// 性别
	/**
	 * The category spinner is rebuilt in setValue from the trainCatiList remarks, so each spinner
	 * position equals a trainCatiList index.
	 */
	private Spinner txt_personalType;//培训类别
	private EditText txt_personalphone;// 就训人联系电话
	private EditText txt_personalName;// 就训人姓名
	private EditText txt_personalCardID;// 就训人身份证号
	private EditText txt_personalbankName;// 开户银行
	private EditText txt_personalNum;//银行卡号
	private EditText txt_personalAccountName;// 开户人姓名
	private EditText txt_personalRegistration;// 户籍
	private EditText txt_personalSchool;// 培训学校
	private EditText txt_personalStartTime;//开始时间
	private EditText txt_personalEndTime;//结束时间
	private EditText txt_personalTime;//发证时间
	private Spinner txt_personalnational;//民族
	private EditText txt_personalcertiCode;//证书编号
	private TextView txt_personalstate;//审批状态
	/**
	 * This is free text. save maps only the exact strings 1 and 0 to isCard; any other text leaves
	 * isCard unset on the uploaded record.
	 */
	private EditText txt_personaliscard;//是否领卡
	private TextView txt_title;//标题
	/**** 上部导航条 top_tab ********/
	private ImageView img_back;// 返回
	private ImageView img_save;// 保存
	private ImageView img_short1;//农业实用技术照片1
	private ImageView img_short2;//农业实用技术照片2
	private ImageView img_short3;//农业实用技术照片3
	private ImageView img_more;// 提交
	/**
	 * Read from the isFirstRun preference in onCreate. Initialize clears it on the first online
	 * load, so later launches follow the ShortType rules instead.
	 */
	boolean isFirstRun;
	SharedPreferences.Editor editor;
	private MyMenuPopuWindow menu;
	private List<HashMap<String, String>> menudata;
	// 申请ID
	private int appld;
	/**
	 * Id of the chosen training category, written by the spinner listener and sent by save. The
	 * default 0 matches the id of the placeholder category that is added when the server list is
	 * empty.
	 */
	private int personalTypeId=0;
	/**
	 * Holds the last record received in a 401 message. save builds a fresh TrainApply from the
	 * form fields instead of updating this one.
	 */
	private TrainApply trainApply;
	/**
	 * Categories in spinner order. The list is cleared and refilled on every 401 message, so
	 * repeated loads do not duplicate entries.
	 */
	private List<TrainCati> trainCatiList;
	private List<TrainPlaceFilePath> trainPlaceFilePath;
	/*********** 拍照开始 ***************/
	// 表示上传文件
	protected static final int TO_UPLOAD_FILE = 1;
	// 表示文件上传成功
	protected static final int UPLOAD_FILE_DONE = 2;
	// 选择照片的请求码
	public static final int TO_SELECT_PHOTO = 3;
	// 表示放好的图片路径
	public String picPath = null;
	/**
	 * Add-photo placeholder, decoded once in onCreate. Because it is static, it outlives this
	 * activity instance.
	 */
	public static Bitmap bimap;
	/**
	 * Photos that save sends. putSlotBitmap replaces a slot's previous entry, so the list holds at
	 * most one entry per slot, ordered by the latest pick.
	 */
	public ArrayList<TrainPlaceFilePath> tempSelectBitmap = new ArrayList<TrainPlaceFilePath>();  //存放照片的数组
	/**
	 * Index slot-1 holds the entry currently in tempSelectBitmap for that slot, so the entry can
	 * be found and removed when the slot is replaced.
	 */
	private TrainPlaceFilePath[] slotSelectBitmap = new TrainPlaceFilePath[3];  //每个位置当前选择的照片
	/**
	 * getDeal sets this to the compressed copy it writes, and onActivityResult reads it as the
	 * stored file path. It is reset to null at the end of every onActivityResult.
	 */
	private String picSaveNamePath; // 保存文件的路径   压缩文件
	/**
	 * Which photo slot (1 to 3) launched the picker. It stays 0 until a slot is tapped.
	 */
	private int selectImageViewSetBit = 0;
	public static Bitmap returnBitmap;
	/**
	 * Static per-slot bitmaps. onActivityResult clears the slot's value before a new pick and then
	 * sets it to the bitmap decoded by getDeal.
	 */
	public static Bitmap returnBitmap1;// 接受返回来的图片数据
	public static Bitmap returnBitmap2;// 接受返回来的图片数据
	public static Bitmap returnBitmap3;// 接受返回来的图片数据
	private List<String> aStringList;// 培训类别名称
	/**
	 * Order matters here: isFirstRun and editor must be set before Initialize, which uses both to
	 * choose between network and cache. That load runs on background threads and reaches the views
	 * only through handleMessage.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tshort_layout);
		Res.init(this);
		bimap = BitmapFactory
				.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		// Keeps the soft keyboard closed when the form first opens.
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		isFirstRun = preferences.getBoolean("isFirstRun", true);
		editor = preferences.edit();
		Initialize();
		initMenu();
		txt_title = (TextView) findViewById(R.id.txt_title);
		//根据地区信息显示名称
		String aString=application.getRegionCode();
		String regionCode="";   //地区code
		if(!TextUtils.isEmpty(aString)){
			regionCode=aString.substring(0, 2);
			if(!TextUtils.isEmpty(regionCode)){
				if("15".equals(regionCode)){
					txt_title.setText("实用技术培训");
				}else {
					txt_title.setText("短期培训");
				}
			}
			
		}
		
		// The save icon is hidden. Saving is reached through the img_more menu, which confirms
		// first.
		img_save = (ImageView) findViewById(R.id.img_save);
		img_save.setVisibility(View.GONE);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_short1 = (ImageView) findViewById(R.id.img_short1);
		img_short2 = (ImageView) findViewById(R.id.img_short2);
		img_short3 = (ImageView) findViewById(R.id.img_short3);
		img_short1.setOnClickListener(listener);
		img_short2.setOnClickListener(listener);
		img_short3.setOnClickListener(listener);
		img_back.setOnClickListener(listener);
		img_save.setOnClickListener(listener);
		img_more = (ImageView) findViewById(R.id.img_more);
		img_more.setVisibility(View.VISIBLE);
		img_more.setOnClickListener(listener);
		txt_personalphone = (EditText) findViewById(R.id.txt_personalphone);
		txt_personalName = (EditText) findViewById(R.id.txt_personalName);
		txt_personaliscard = (EditText) findViewById(R.id.txt_personaliscard);
		txt_personalcertiCode = (EditText) findViewById(R.id.txt_personalcertiCode);
		txt_personalCardID = (EditText) findViewById(R.id.txt_personalCardID);
		txt_personalbankName = (EditText) findViewById(R.id.txt_personalbankName);
		txt_personalNum = (EditText) findViewById(R.id.txt_personalNum);
		txt_personalAccountName = (EditText) findViewById(R.id.txt_personalAccountName);
		txt_personalRegistration = (EditText) findViewById(R.id.txt_personalRegistration);
		txt_personalSchool = (EditText) findViewById(R.id.txt_personalSchool);
		txt_personalStartTime = (EditText) findViewById(R.id.txt_personalStartTime);
		txt_personalEndTime = (EditText) findViewById(R.id.txt_personalEndTime);
		txt_personalTime = (EditText) findViewById(R.id.txt_personalTime);
		txt_personalSex = (Spinner) findViewById(R.id.txt_personalSex);
		txt_personalnational = (Spinner) findViewById(R.id.txt_personalnational);
		txt_personalType = (Spinner) findViewById(R.id.txt_personalType);
		txt_personalstate = (TextView) findViewById(R.id.txt_personalstate);
		// These three fields use the BaseActivity date picker. Their text is later parsed by
		// strToDate in save and by DateCompare as yyyy-MM-dd.
		setDateView(txt_personalStartTime, DateType.DateTime);
		setDateView(txt_personalEndTime, DateType.DateTime);
		setDateView(txt_personalTime, DateType.DateTime);
		// Options come from asset XML files. Each root/item element's code and name attributes
		// become one spinner row.
		setSpinnerAdapter(txt_personalSex, "code","name", DomHelper.getDocuementFromAssets(this,"sex.xml"));
		setSpinnerAdapter(txt_personalnational, "code", "name", DomHelper.getDocuementFromAssets(this, "national.xml"));
		trainCatiList = new ArrayList<TrainCati>();
		trainPlaceFilePath = new ArrayList<TrainPlaceFilePath>();
		// Maps the chosen row back to its category id. This works only while the adapter set in
		// setValue is built from trainCatiList in the same order.
		txt_personalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {

						personalTypeId = trainCatiList.get(position).getId();
						

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});

	}

	/** 初始化数据 */
	private void Initialize() {
		// The cache file name depends on the login name; for example, login ab gives the path
		// ending in /YL/Short/Shortab. save rebuilds the same path, writes to it and then
		// refreshes it.
		String fileName = "Short"+application.getLoginName();  // 缓存文件的名称
		String FILE = "/data/data/com.cysalio.mitenoapp/YL/Short/" + fileName;
		// Offline, the cache is loaded only if it exists. Online, the network is used on the first
		// run, when ShortType is 1, or for any value other than 0 and 1. ShortType 0 loads the
		// cache if present and otherwise loads nothing.
		if (!NetState.isAvilable(this)) {   // 判断网络
			if (!FileUtils.isDataExist(FILE)) {
				return;
			}
			isLocality(FILE);
		} else {   // 有网络情况下
			if (isFirstRun) {   //  第一次进入走网络
				System.out.println("第一次");
				// The flag is committed before the request starts, so even a failed first load
				// does not repeat the first-run path.
				editor.putBoolean("isFirstRun", false);
				editor.commit();
				isNetwork(FILE);
			} else {
				if (application.getShortType()==1) {  // 第二次及以上进入判断提交情况下 走网络
					isNetwork(FILE);
					System.out.println("第二次的网络");
				} else {   //  其它情况
					if (application.getShortType()==0) {   // 第二次及以上进入判断保存情况下 走缓存
						if (FileUtils.isDataExist(FILE)) {
							isLocality(FILE);
							System.out.println("第二次的本地");
						}
					} else {
						isNetwork(FILE);
					}
					
				}

			}
		}
	}

	/** 加载本地数据 */
	private void isLocality(final String fileName) {
		// Runs off the UI thread because it reads a file and may download images. The result
		// reaches the UI as message 401 carrying the parsed DTO, or as -401 when the file is empty
		// or does not parse.
		new Thread(new Runnable() {
			public void run() {
					// The cache may hold either a server response written by isNetwork or the
					// request JSON written by save. Both are parsed as ResponseTrainApplyDTO.
					String JSON = FileUtils.getFileString(fileName);
					System.out.println("初始化短期培训数据本地---"+JSON);
					if (JSON != null) {
						ResponseTrainApplyDTO responseTrainApplyDTO = (ResponseTrainApplyDTO) parserJson(
								JSON, ResponseTrainApplyDTO.class);
						if (responseTrainApplyDTO != null) {
							if (responseTrainApplyDTO.getTpfile()!=null&&!"".equals(responseTrainApplyDTO.getTpfile())) {
								// Downloads each listed photo that is not yet on disk into the
								// photo directory and skips names that shortFilePath rejects. All
								// downloads finish before 401 is posted, so getImagePathAndSetData
								// can decode the photos locally.
								for (TrainPlaceFilePath mylUsePesticides : responseTrainApplyDTO.getTpfile()) {
									String path = shortFilePath(mylUsePesticides.getFileName());
									if (path == null) {
										continue;
									}
									if (!FileUtils.exists(path)) {
										Httputils.download(
												"http://app.service.example/yulu/"+ mylUsePesticides.getFilePath(),path);
									}
								}
							}
							Message messageaMessage = new Message();
							messageaMessage.what = 401;
							messageaMessage.obj = responseTrainApplyDTO;
							handler.sendMessage(messageaMessage);
						} else {
							handler.sendEmptyMessage(-401);
						}
					} else {
						handler.sendEmptyMessage(-401);
					}
			}
		}).start();
	}

	/** 加载网络数据 */
	private void isNetwork(final String fileName) {
		// Fetches the record for this region, device and user. The raw reply is written to the
		// cache before parsing, so the next cache load sees exactly what the server returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();

					requestTrainApplyDTO.setRegionId(application.getRegionId());
					requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
					requestTrainApplyDTO.setUserId(application.getUserId_2());
					//模块代码
					requestTrainApplyDTO.setModuleCode("1014");
					//模块名称
					requestTrainApplyDTO.setModuleName("短期培训");
					// A null reply posts -401 and writes nothing to the cache.
					String json = requestByPost("http://app.service.example/yulu/gettrainapply.do", encoderDate(requestTrainApplyDTO));
					System.out.println("初始化短期培训数据---"+json);
					if (json != null) {
						FileUtils.saveFile(fileName, json);
						ResponseTrainApplyDTO responseTrainApplyDTO = (ResponseTrainApplyDTO) parserJson(
								json, ResponseTrainApplyDTO.class);
						// Only a result code of 1 downloads photos and posts 401. Any other code
						// leaves the form as it is.
						if (responseTrainApplyDTO != null&&responseTrainApplyDTO.getResultCode()==1) {
							if (responseTrainApplyDTO.getTpfile()!=null&&!"".equals(responseTrainApplyDTO.getTpfile())) {
								for (TrainPlaceFilePath mylUsePesticides : responseTrainApplyDTO.getTpfile()) {
									String path = shortFilePath(mylUsePesticides.getFileName());
									if (path == null) {
										continue;
									}
									if (!FileUtils.exists(path)) {
										Httputils.download(
												"http://app.service.example/yulu/"+ mylUsePesticides.getFilePath(),path);
									}
								}
							}
							Message messageaMessage = new Message();
							messageaMessage.what = 401;
							messageaMessage.obj = responseTrainApplyDTO;
							handler.sendMessage(messageaMessage);
						}
					} else {
						handler.sendEmptyMessage(-401);
					}
				} catch (Exception e) {
					// Any failure in the request, parsing or downloads is only logged. No message
					// is posted, so the form keeps its current content.
					e.printStackTrace();
				}
			}
		}).start();
	}
	/** 保存数据 */
	private void save(final int type) {
		// ShortType is stored before the network check, so it is recorded even offline. In that
		// case the method returns without building or uploading anything.
		SharedPreferences.Editor editor = preferences.edit(); // 获取编辑器
		editor.putInt("ShortType", type); // 记录保存或提交类型
		editor.commit(); // 提交修改

		if (!NetState.isAvilable(ShortTermTrainingActivityback.this)) {
			return;
		} else {
			final TrainApply trainApply = new TrainApply();
			// Form text is read here on the UI thread. Only the finished TrainApply and the fields
			// it needs are used by the worker thread.
			String phonenum=txt_personalphone.getText().toString();  //联系方式
			String usernameString=txt_personalName.getText().toString();   // 名称
			String cardidString=txt_personalCardID.getText().toString(); // 身份证
			String bankString=txt_personalbankName.getText().toString();   //银行
			String bandnumString=txt_personalNum.getText().toString();  //卡号
			String bankUserString=txt_personalAccountName.getText().toString();  //开户人名称
			String homeString=txt_personalRegistration.getText().toString();   //户籍
			String schoolString=txt_personalSchool.getText().toString();   //学校
			String  startdate=txt_personalStartTime.getText().toString();    //开始时间
			String enddate=txt_personalEndTime.getText().toString();   //结束时间
			String DublishDate=txt_personalTime.getText().toString();  //发证时间
			String certiCode=txt_personalcertiCode.getText().toString();  //证书编号
			String isCard=txt_personaliscard.getText().toString(); //是否是领卡
			// Reads the code column of the selected row. For sex, that code is compared with the
			// two literal values below.
			String sex = ((TextView) txt_personalSex.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
			//民族
			String national = ((TextView) txt_personalnational.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
			trainApply.setPhoneNum(phonenum);
			trainApply.setUserName(usernameString);
			// Sex is set to 1 or 2 only for the exact codes 男 and 女. Any other code leaves it
			// unset on the new TrainApply.
			if ("男".equals(sex)) {
				trainApply.setSex(1);
			} else if ("女".equals(sex)) {
				trainApply.setSex(2);
			}
			if ("1".equals(isCard)) {
				trainApply.setIsCard(1);
			} else if("0".equals(isCard)){
				trainApply.setIsCard(0);
			}
			trainApply.setNation(national);	
			trainApply.setIDKey(cardidString);
			trainApply.setBank(bankString);
			trainApply.setBankUName(bankUserString);
			trainApply.setBandNum(bandnumString);
			trainApply.setHomeAddress(homeString);
			trainApply.setCertiCode(certiCode);
			// type becomes the record state: 0 for save and 1 for submit, the same values that
			// setValue labels.
			trainApply.setState(type);
			trainApply.setTrainCati(personalTypeId);
			trainApply.setSchool(schoolString);
			trainApply.setStartDate(strToDate(startdate));
			trainApply.setEndDate(strToDate(enddate));
			trainApply.setGiveCertiDate(strToDate(DublishDate));
			new Thread(new Runnable() {
				public void run() {
					try {
						// 上传多个文件
						HashMap<String, File> filename = new HashMap<String, File>();
						String filepath=null;
						String oldfile=null;
						for (int i = 0; i < tempSelectBitmap.size(); i++) {
							filepath=tempSelectBitmap.get(i).getFilePath();
							// 文件
							oldfile =tempSelectBitmap.get(i).getFileName();
							if (filepath.contains(".png")||filepath.contains(".jpg")||filepath.contains(".jpeg")) {
								filename.put("" +oldfile, new File(filepath));
							}
						}

						// Metadata list sent with the request. Each item carries its path and the
						// text after the last slash; for example, /a/b/c.jpg gives c.jpg.
						List<TrainPlaceFilePath> trainPlaceFilePathList=new  ArrayList<TrainPlaceFilePath>();
						for (int i = 0; i < tempSelectBitmap.size(); i++) {
							TrainPlaceFilePath trainPlaceFilePath=new TrainPlaceFilePath();
							filepath=tempSelectBitmap.get(i).getFilePath();
							trainPlaceFilePath.setFilePath(filepath);
							trainPlaceFilePath.setFile(filename.get("key"+i));
							trainPlaceFilePath.setFileName(filepath.substring(filepath.lastIndexOf("/")+1));
							trainPlaceFilePathList.add(trainPlaceFilePath);
						}
						// 对象传入
						RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
						requestTrainApplyDTO.setTa(trainApply);
						requestTrainApplyDTO.setRegionId(application.getRegionId());
						requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
						requestTrainApplyDTO.setUserId(application.getUserId_2());
						requestTrainApplyDTO.setTpfile(trainPlaceFilePathList);
						
						String fileName = "Short" + application.getLoginName();   //创建文件名
						String FILE = "/data/data/com.cysalio.mitenoapp/YL/Short/" + fileName;
						// Sends the files and the encoded DTO as one multipart request and reads
						// the whole reply as UTF-8 text.
						String ApplyDTOResultString = new String(FileUtils.stream2bytes(Httputils.uploadMultiFilesimg(
								"http://app.service.example/yulu/addtrainapply.do", filename, encoderDate(requestTrainApplyDTO))),"UTF-8");
						// The request JSON is cached under the same per-login path, so an offline
						// reload shows what was just sent. On success, isNetwork then overwrites
						// it with the server's version.
						FileUtils.saveFile(FILE, encoderDate(requestTrainApplyDTO));
						System.out.println("requestTrainApplyDTO---"+trainPlaceFilePathList.size());
						System.out.println("ApplyDTOResult---"+(ApplyDTOResultString != null));
						// An empty body or the literal text null counts as failure and posts -103,
						// as does a parsed result code other than 1.
						if (ApplyDTOResultString == null || "".equals(ApplyDTOResultString)
								|| "null".equals(ApplyDTOResultString)) {
							handler.sendEmptyMessage(-103);
						} else {
							ResponseTrainApplyDTO resultDTO = (ResponseTrainApplyDTO) parserJson(
									ApplyDTOResultString, ResponseTrainApplyDTO.class);
							if (resultDTO.getResultCode() == 1) {
								// isNetwork starts its own thread, so its 401 refresh can arrive
								// before or after the 600 or 700 message posted below.
								isNetwork(FILE);  // 重新获取完整数据并写入缓存
								Message messageMessage = new Message();
								messageMessage.obj = resultDTO;
								if (type==1) {
									messageMessage.what = 600;  //提交成功
									handler.sendMessage(messageMessage);
								}else {
									messageMessage.what = 700;  //保存成功
									handler.sendMessage(messageMessage);
								}
								
							} else {
								handler.sendEmptyMessage(-103);
							}
						}
					} catch (Exception e) {
						// Upload and parse failures are only logged. No message is posted for
						// them.
						e.printStackTrace();
					}
				}
			}).start();
		}

	}
	
	
	/**
	 * Receives the codes posted by the worker threads on the handler. dissmissProgress runs after
	 * every code, including codes that have no case here.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 401:
			//  初始化数据
			if (msg.obj != null && msg.obj instanceof ResponseTrainApplyDTO) {
				ResponseTrainApplyDTO responseTrainApplyDTO = (ResponseTrainApplyDTO) msg.obj;
				trainApply=responseTrainApplyDTO.getTa();  //获取对象信息
				TrainCati trainCati=new TrainCati();
				trainCati.setId(0);
				trainCatiList.clear();
				// A placeholder with id 0 is added only when the server sends an empty list, which
				// gives the spinner one row. With a null list, the spinner ends up with no rows.
				if (!"null".equals(responseTrainApplyDTO.getTrainCatiList()) && responseTrainApplyDTO.getTrainCatiList()!=null) {  // 赋值列表信息
					if (responseTrainApplyDTO.getTrainCatiList().size()==0) {
						trainCati.setRemark("未设置");
						trainCatiList.add(trainCati);
					}
					trainCatiList.addAll(responseTrainApplyDTO.getTrainCatiList());
				}
				// Photos are shown before the fields are filled. Locking in either step disables
				// the photo slots.
				if (responseTrainApplyDTO.getTpfile()!=null&&!"".equals(responseTrainApplyDTO.getTpfile())) {
					getImagePathAndSetData(responseTrainApplyDTO.getTpfile());
				}
				setValue(responseTrainApplyDTO.getTa());

			}
			break;
		case -411:
			showMsg("初始化失败,请重试！");
			break;
		case -600:
			showMsg("网络异常，请重试！");
			break;
		// Submit succeeded, so the whole form and all photo slots are locked and the menu icon is
		// hidden. This matches what setValue does for any state above 0.
		case 600:
			showMsg("您已操作成功！");
			IsEditor();
			img_more.setVisibility(View.GONE);
			break;
		case 700:
			showMsg("保存成功！");
			if (tempSelectBitmap.size()>3) {  //保存的时候
				img_short1.setEnabled(false);
				img_short2.setEnabled(false);
				img_short3.setEnabled(false);
			}
			break;
		case -103:
			showMsg("网络异常，请重试！");
			break;
		case 800:
			showMsg("保存成功！");
			break;
		}
		dissmissProgress();
	}

	/** 显示数据 */
	private void setValue(final TrainApply trainApply) {
		int nationTmp=99;   //民族
		if (trainApply==null) {
			return;
		}
		// Keeps the apply id of the loaded record.
		appld=trainApply.getApplyId();  // 申请Id
		txt_personalName.setText(trainApply.getUserName());  //名称
		txt_personalCardID.setText(trainApply.getIDKey());  //身份证
		txt_personalbankName.setText(trainApply.getBank());   //银行
		txt_personalNum.setText(trainApply.getBandNum());    //卡号
		txt_personalphone.setText(trainApply.getPhoneNum());   //电话号码
		txt_personaliscard.setText(trainApply.getIsCard()+"");  //是否领卡
		txt_personalcertiCode.setText(trainApply.getCertiCode());  //证书编号
		txt_personalAccountName.setText(trainApply.getBankUName());   //开户姓名
		txt_personalRegistration.setText(trainApply.getHomeAddress());      //户籍
		txt_personalSchool.setText(trainApply.getSchool());     //培训学校
		txt_personalStartTime.setText(ConverToString(trainApply.getStartDate()));   //开始时间
		txt_personalEndTime.setText(ConverToString(trainApply.getEndDate()));   //结束时间
		txt_personalTime.setText(ConverToString(trainApply.getGiveCertiDate()));   //发证时间
		// States 0 to 4 map to their own labels; any other value is shown like 0. A state above 0
		// hides the menu, and any state other than 0 locks editing further down.
		int state=trainApply.getState();
		if (trainApply.getState()==0) {
			txt_personalstate.setText("未提交");             // 审批状态
		}else if(trainApply.getState()==1){
			txt_personalstate.setText("审核中");             // 审批状态
		}else if(trainApply.getState()==2){
			txt_personalstate.setText("已通过");             // 审批状态
		}else if(trainApply.getState()==3){
			txt_personalstate.setText("未通过");             // 审批状态
		}else if(trainApply.getState()==4){
			txt_personalstate.setText("已归档");             // 审批状态
		}else {
			txt_personalstate.setText("未提交");             // 审批状态
		}
		if (state>0) {
			img_more.setVisibility(View.GONE); 
		}
		//性别
		if (trainApply.getSex()==1) {
			txt_personalSex.setSelection(getPosition(txt_personalSex, "男", true));
		}else if (trainApply.getSex()==2) {
			txt_personalSex.setSelection(getPosition(txt_personalSex, "女", true));
		}
		//民族
		if (!"".equals(trainApply.getNation())&& trainApply.getNation()!=null) {
			nationTmp=Integer.parseInt(trainApply.getNation());
		}else {
			nationTmp=99;
		}
		txt_personalnational.setSelection(getPosition(txt_personalnational,nationTmp+"", true));
		
		
		// Spinner labels are the category remarks in list order, so position i is trainCatiList
		// index i. Setting the adapter lets the item listener fill personalTypeId.
		aStringList = new ArrayList<String>();
		for (int i = 0; i < trainCatiList.size(); i++) {
			String data = trainCatiList.get(i).getRemark();
			aStringList.add(data);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.short_pxlbitem, aStringList);
		txt_personalType.setAdapter(adapter);
		// Selects the category whose id equals the saved one. With duplicate ids the last match
		// wins; with no match the spinner keeps its first row.
		for (int i = 0; i < trainCatiList.size(); i++) {
			if (trainCatiList.get(i).getId() == trainApply.getTrainCati()) {
				txt_personalType.setSelection(i);  //选中已保存的培训类别
			}
		}
		if (trainApply.getState()!=0) {  //根据审批状态判断是否显示编辑信息
			IsEditor();
		}
	}
	
	

	/** 检查验证 **/
	private boolean IscheckEdit() throws Exception {
		
		// Checks run in a fixed order and stop at the first failure, which is shown with showMsg.
		// The method returns true only when every check passes. Name, phone, ID number and the
		// card field are not checked here.
		String bankString=txt_personalbankName.getText().toString().trim();   //银行
		String bandnumString=txt_personalNum.getText().toString().trim();  //卡号
		String bankUserString=txt_personalAccountName.getText().toString().trim();  //开户人名称
		String homeString=txt_personalRegistration.getText().toString().trim();   //户籍
		String schoolString=txt_personalSchool.getText().toString().trim();   //学校
		String  startdate=txt_personalStartTime.getText().toString().trim();    //开始时间
		String enddate=txt_personalEndTime.getText().toString().trim();   //结束时间
		String DublishDate=txt_personalTime.getText().toString().trim();  //发证时间
		String certiCode=txt_personalcertiCode.getText().toString().trim();  // 证书编号
		
		// For both sex and nation, a code of 99 means nothing was chosen.
		String sex = ((TextView) txt_personalSex.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		//民族
		String national = ((TextView) txt_personalnational.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		
		if (national.equals("99")) {
			showMsg("民族不能为空");
		}else if (sex.equals("99")) {
			showMsg("性别不能为空");
		} else if (bankString.equals("")||bankString==null) {
			showMsg("开户银行不能为空");
		}else if (bandnumString.equals("")||bandnumString==null) {
			showMsg("银行卡号不能为空");
		}else if (bankUserString.equals("")||bankUserString==null) {
			showMsg("开户人姓名不能为空");
		}else if (schoolString.equals("")||schoolString==null) {
			showMsg("培训学校不能为空");
		}else if (startdate.equals("")||startdate==null) {
			showMsg("开始时间不能为空");
		}else if (enddate.equals("")||enddate==null) {
			showMsg("结束时间不能为空");
		}else if (DublishDate.equals("")||DublishDate==null) {
			showMsg("发证时间不能为空");
		}else if (certiCode.equals("")||certiCode==null) {
			showMsg("证书编号不能为空");
		}else if (homeString.equals("")||homeString==null) {
			showMsg("户籍所在地不能为空");
		}else if (!DateCompare(enddate, startdate)) {
			showMsg("开始时间不能大于结束时间");
		}else if (!DateCompare(DublishDate, enddate)) {
			showMsg("结束 时间不能大于发证时间");
		}else if(!DateCompare(DublishDate, startdate)){
			showMsg("发证时间不能大于开始时间");
		} 
		else {
			return true;
		}
		return false;
	}
	
	/**
	 * 时间比较
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean DateCompare(String str,String str2) throws Exception{
		// Parses both strings as yyyy-MM-dd and returns true when str is the same day as str2 or
		// later. The millisecond gap is divided by one day with integer division; for example, str
		// three days after str2 gives 3 and true, while one day before gives -1 and false.
		SimpleDateFormat myFirstFmt=new SimpleDateFormat("yyyy-MM-dd");//格式化时间
		Date myFirstDate = myFirstFmt.parse(str);
		Date mySecondDate=myFirstFmt.parse(str2);
		long day= (myFirstDate.getTime()-mySecondDate.getTime())/(24*60*60*1000); 
		System.out.println("day---"+day);
		boolean isBor=false;
		 if(day<1){ 
			 if(day==0) 
				 isBor=true;
		 }else {
			isBor=true;
		}
		return isBor;
	}
	
	
	/** 不可编辑 */
	private void IsEditor() {
		// Disables every input and all three photo slots. Nothing in this file calls
		// setEnabled(true) on them, so a locked form stays locked for the life of the activity.
		txt_personaliscard.setEnabled(false);
		txt_personalcertiCode.setEnabled(false);
		txt_personalphone.setEnabled(false);
		txt_personalName.setEnabled(false);
		txt_personalCardID.setEnabled(false);
		txt_personalbankName.setEnabled(false);
		txt_personalNum.setEnabled(false);
		txt_personalAccountName.setEnabled(false);
		txt_personalRegistration.setEnabled(false);
		txt_personalSchool.setEnabled(false);
		txt_personalStartTime.setEnabled(false);
		txt_personalEndTime.setEnabled(false);
		txt_personalTime.setEnabled(false);
		txt_personalnational.setEnabled(false);
		txt_personalType.setEnabled(false);
		txt_personalSex.setEnabled(false);
		img_short1.setEnabled(false);
		img_short2.setEnabled(false);
		img_short3.setEnabled(false);
		
	}
	
	/**
	 * Shows server photos in list order, resolving each name inside the photo directory and
	 * decoding it with getDeal, which also writes a compressed copy and sets picSaveNamePath.
	 * Index i advances for every entry, decoded or not, and entries from the third on all go to
	 * slot 3. Once three photos have decoded, all slots are locked. These photos are not added to
	 * tempSelectBitmap.
	 */
	private void getImagePathAndSetData(List<TrainPlaceFilePath> mTpList) {
		try {
			List<String> tempshortTerm = new ArrayList<String>();
			int i = 0;
			for (TrainPlaceFilePath aString : mTpList) {
				String path = shortFilePath(aString.getFileName());
				Bitmap bitmap = path == null ? null : getDeal(path);
				if (bitmap != null) {
					tempshortTerm.add(path);
					if (i == 0) {
						img_short1.setImageBitmap(bitmap);
					} else if (i == 1) {
						img_short2.setImageBitmap(bitmap);
					} else {
						img_short3.setImageBitmap(bitmap);
					}
				}
				if (tempshortTerm.size()==3) {
					img_short1.setEnabled(false);
					img_short2.setEnabled(false);
					img_short3.setEnabled(false);
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/** 图片本地路径，须位于图片目录内 */
	private static String shortFilePath(String fileName) {
		// Joins the name to FileUtils.APP_Short and keeps it only if its canonical form lies under
		// the directory's canonical path plus a separator. For example, a.jpg is kept, while
		// ../x.jpg returns null. A null name or an IOException also returns null, and the returned
		// path is the plain join, not the canonical form.
		if (fileName == null) {
			return null;
		}
		try {
			String basePath = new File(FileUtils.APP_Short).getCanonicalPath();
			String targetPath = new File(FileUtils.APP_Short + fileName).getCanonicalPath();
			if (!targetPath.startsWith(basePath + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return FileUtils.APP_Short + fileName;
	}

	//显示 时间
	@SuppressLint("SimpleDateFormat")
	public static String ConverToString(Date date) {
		// Uses the same yyyy-MM-dd pattern that DateCompare parses. A null date gives an empty
		// string.
		String date_String = "";
		if (date != null) {
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			date_String = sdFormat.format(date);
		}
		return date_String;
	}
	

	/**
	 * Scans linearly for the first row whose code (when byCode is true) or name equals value. It
	 * returns 0 when nothing matches or value is null, so an unknown code selects the first row.
	 * Items are cast to HashMap, the map type setSpinnerAdapter puts in its list.
	 */
	private int getPosition(Spinner spinner, String value, boolean byCode) {  // 获取位置
		int postion = 0;
		Map<String, String> map;
		String str;
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			map = (HashMap<String, String>) spinner.getAdapter().getItem(i);
			str = byCode ? map.get("code") : map.get("name");
			if (value != null && value.equals(str)) {
				postion = i;
				break;
			}
		}
		return postion;
	}
	
	/**
	 * 设置下拉框适配器
	 */
	protected void setSpinnerAdapter(View view, String codeName, String nameName,Document doc) {
		// Non-Spinner views are ignored, and a null document gives an empty adapter. Each
		// root/item element becomes a map under the fixed keys code and name, whatever attribute
		// names are passed in.
		if (view != null && view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			spinner.setPadding(0, 0, 0, 0);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (doc != null) {
				List<Element> elements = doc.selectNodes("//root/item");
				if (elements != null) {
					for (Element element : elements) {
						String code = element.attributeValue(codeName);
						String name = element.attributeValue(nameName);
						Map<String, String> map = new HashMap<String, String>();
						map.put("code", code);
						map.put("name", name);
						list.add(map);
					}
				}
			}
			spinner.setAdapter(new MySpinnerAdapter(this, list));
		}
	}
	

	/********** 实现方法 开始 **********/

	/**
	 * 监听点击--内部类
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each photo slot records its number in selectImageViewSetBit before launching the
			// picker, because all three share the TO_SELECT_PHOTO request code.
			Intent intent;
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			// Saves as state 0 directly, without the confirmation dialog or IscheckEdit.
			case R.id.img_save:
				try {
					save(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.img_more:
				menu.showMenuWindow(v);
				break;
			case R.id.img_short1:
				selectImageViewSetBit = 1;
				intent = new Intent(ShortTermTrainingActivityback.this,
						Camera_ShortActivity.class);
				startActivityForResult(intent, TO_SELECT_PHOTO);
				break;
			case R.id.img_short2: 
				selectImageViewSetBit = 2;
				intent = new Intent(ShortTermTrainingActivityback.this,
						Camera_ShortActivity.class);
				startActivityForResult(intent, TO_SELECT_PHOTO);
				break;
			case R.id.img_short3:
				selectImageViewSetBit = 3;
				intent = new Intent(ShortTermTrainingActivityback.this,
						Camera_ShortActivity.class);
				startActivityForResult(intent, TO_SELECT_PHOTO);
				break;
			case R.id.img_attachment:   //上传图片
				showMsg("上传图片");
				break;

			default:
				break;
			}

		}
	};

	/*********** 拍照结束 ***************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key event reaches the default handling. Back finishes
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When data is null, the only effect is clearing picSaveNamePath at the end.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// On request code 4, the Bitmap extra is read, but the slot shows the file at picPath
			// re-decoded by getDeal. The entry's file path is picPath itself, not the compressed
			// copy.
			if (requestCode == 4) {
				try {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photo = bundle.getParcelable("data");
						returnBitmap = bundle.getParcelable("data");// 接受返回来的图片
						if (selectImageViewSetBit == 1) {
							TrainPlaceFilePath mTrainPlaceFilePath=new TrainPlaceFilePath();
							Bitmap bitmap=getDeal(picPath);
							mTrainPlaceFilePath.setBitmap(bitmap);
							mTrainPlaceFilePath.setFilePath(picPath);
							mTrainPlaceFilePath.setFileName(picNameStr(picPath));
							returnBitmap1 = returnBitmap;
							returnBitmap1 =bitmap;
							img_short1.setImageBitmap(bitmap);
							putSlotBitmap(1, mTrainPlaceFilePath);
						} else if (selectImageViewSetBit == 2) {
							TrainPlaceFilePath mTrainPlaceFilePath=new TrainPlaceFilePath();
							Bitmap bitmap=getDeal(picPath);
							mTrainPlaceFilePath.setBitmap(bitmap);
							mTrainPlaceFilePath.setFilePath(picPath);
							mTrainPlaceFilePath.setFileName(picNameStr(picPath));
							returnBitmap2 = returnBitmap;
							returnBitmap2 = bitmap;
							img_short2.setImageBitmap(bitmap);
							putSlotBitmap(2, mTrainPlaceFilePath);
						} else if (selectImageViewSetBit == 3) {
							TrainPlaceFilePath mTrainPlaceFilePath=new TrainPlaceFilePath();
							Bitmap bitmap=getDeal(picPath);
							mTrainPlaceFilePath.setBitmap(bitmap);
							mTrainPlaceFilePath.setFilePath(picPath);
							mTrainPlaceFilePath.setFileName(picNameStr(picPath));
							returnBitmap3 = returnBitmap;
							returnBitmap3 = bitmap;
							img_short3.setImageBitmap(bitmap);
							putSlotBitmap(3, mTrainPlaceFilePath);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Bundle bundle = data.getExtras();
				String isSaved = bundle.getString("isSelect");
				// An isSelect value of null or 0 means no picture was chosen. picPath is cleared
				// and the slot keeps its current entry.
				if (isSaved == null || "0".equals(isSaved)) {
					picPath = null;
				} else {
					if (resultCode == RESULT_OK) {
						if (requestCode == TO_SELECT_PHOTO) {
							// The slot's static bitmap is cleared before the new picture is
							// decoded below.
							if (selectImageViewSetBit == 1) {
								if (returnBitmap1 == null) {
								} else {
									returnBitmap1 = null;
								}
							} else if (selectImageViewSetBit == 2) {
								if (returnBitmap2 == null) {
								} else {
									returnBitmap2 = null;
								}
							} else {
								if (selectImageViewSetBit == 3) {
									if (returnBitmap3 == null) {
									} else {
										returnBitmap3 = null;
									}
								}
							}
							String paths = null;
							paths = bundle.getString("picUrl");
							// Both branches below do the same work; they differ only in the
							// condition on picUrl and isSelect.
							if (paths != null && !"".equals(paths)
									&& "1".equals(isSaved)) {
								picPath = paths;
								// 保存选择的图片的路径
								try {
									if (selectImageViewSetBit == 1) {
										// getDeal must run before setFilePath, because getDeal is
										// what points picSaveNamePath at the compressed copy. save
										// uploads that copy, while the file name still comes from
										// the original picPath. If decoding fails, picSaveNamePath
										// stays null.
										TrainPlaceFilePath mTrainPlaceFilePath=new TrainPlaceFilePath();
										Bitmap bitmap=getDeal(picPath);
										returnBitmap1 = returnBitmap;
										returnBitmap1 = bitmap;
										img_short1.setImageBitmap(bitmap);
										mTrainPlaceFilePath.setBitmap(bitmap);
										mTrainPlaceFilePath.setFilePath(picSaveNamePath);
										mTrainPlaceFilePath.setFileName(picNameStr(picPath));
										putSlotBitmap(1, mTrainPlaceFilePath);
									} else if (selectImageViewSetBit == 2) {
										TrainPlaceFilePath mTrainPlaceFilePath=new TrainPlaceFilePath();
										Bitmap bitmap=getDeal(picPath);
										returnBitmap2 = returnBitmap;
										returnBitmap2 = bitmap;
										img_short2.setImageBitmap(bitmap);
										mTrainPlaceFilePath.setBitmap(bitmap);
										mTrainPlaceFilePath.setFilePath(picSaveNamePath);
										mTrainPlaceFilePath.setFileName(picNameStr(picPath));
										putSlotBitmap(2, mTrainPlaceFilePath);
									} else if (selectImageViewSetBit == 3) {
										TrainPlaceFilePath mTrainPlaceFilePath=new TrainPlaceFilePath();
										Bitmap bitmap=getDeal(picPath);
										returnBitmap3 = returnBitmap;
										returnBitmap3 = bitmap;
										img_short3.setImageBitmap(bitmap);
										mTrainPlaceFilePath.setBitmap(bitmap);
										mTrainPlaceFilePath.setFilePath(picSaveNamePath);
										mTrainPlaceFilePath.setFileName(picNameStr(picPath));
										putSlotBitmap(3, mTrainPlaceFilePath);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								picPath = bundle.getString("picUrl");
								try {
									if (selectImageViewSetBit == 1) {
										TrainPlaceFilePath mTrainPlaceFilePath=new TrainPlaceFilePath();
										Bitmap bitmap=getDeal(picPath);
										returnBitmap1 = returnBitmap;
										returnBitmap1 = bitmap;
										img_short1.setImageBitmap(bitmap);
										mTrainPlaceFilePath.setBitmap(bitmap);
										mTrainPlaceFilePath.setFilePath(picSaveNamePath);
										mTrainPlaceFilePath.setFileName(picNameStr(picPath));
										putSlotBitmap(1, mTrainPlaceFilePath);
									} else if (selectImageViewSetBit == 2) {
										TrainPlaceFilePath mTrainPlaceFilePath=new TrainPlaceFilePath();
										Bitmap bitmap=getDeal(picPath);
										returnBitmap2 = returnBitmap;
										returnBitmap2 = bitmap;
										img_short2.setImageBitmap(bitmap);
										mTrainPlaceFilePath.setBitmap(bitmap);
										mTrainPlaceFilePath.setFilePath(picSaveNamePath);
										mTrainPlaceFilePath.setFileName(picNameStr(picPath));
										putSlotBitmap(2, mTrainPlaceFilePath);
									} else if (selectImageViewSetBit == 3) {
										TrainPlaceFilePath mTrainPlaceFilePath=new TrainPlaceFilePath();
										Bitmap bitmap=getDeal(picPath);
										returnBitmap3 = returnBitmap;
										returnBitmap3 = bitmap;
										img_short3.setImageBitmap(bitmap);
										mTrainPlaceFilePath.setBitmap(bitmap);
										mTrainPlaceFilePath.setFilePath(picSaveNamePath);
										mTrainPlaceFilePath.setFileName(picNameStr(picPath));
										putSlotBitmap(3, mTrainPlaceFilePath);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					}
				}
			}
		}

		// Cleared after every result so a later pick cannot reuse an old compressed path.
		picSaveNamePath = null;
	}
	

	/** 替换指定位置的照片 */
	private void putSlotBitmap(int slot, TrainPlaceFilePath filePath) {
		// Removes the slot's previous entry, records the new one and appends it. On a slot's first
		// pick, the stored value is null and nothing matches. For example, picking slot 2 twice
		// leaves one slot-2 entry, now last in the list.
		tempSelectBitmap.remove(slotSelectBitmap[slot - 1]);
		slotSelectBitmap[slot - 1] = filePath;
		tempSelectBitmap.add(filePath);
	}

	/**
	 * Decodes the file, passes it through reduce with 480, 320 and true, then through
	 * compressBmpFromBmp. It writes the result as JPEG at quality 90 to a new name under
	 * FileUtils.APP_Short and returns that bitmap. It returns null when the file is missing,
	 * cannot be decoded, or any step throws; only closing the input stream can throw to the
	 * caller.
	 */
	private Bitmap getDeal(String filePath) throws Exception{
		// 数据压缩取得到图片   
		FileInputStream fs = null;  
		Bitmap reuslt = null;  
		try {  
			Bitmap mBitmap = null;  
			BitmapFactory.Options mOptions = new BitmapFactory.Options();  
			mOptions.inDither = false; // 不进行图片抖动处理  
			mOptions.inPurgeable = true; // 设置让解码器以最省内存的方式解码  
			mOptions.inInputShareable = true; // 设置解码器如果没有内存时可以同共享内存中回收内存  
			mOptions.inTempStorage = new byte[12 * 1024]; // 设置解码时的缓存尺寸  
			File file = new File(filePath);   
			if (file != null) {   
				if (file.exists()) {   
					fs = new FileInputStream(file);   
					if (fs != null)   
						mBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,mOptions);   
				} 
			}		    

			if (mBitmap != null) {   
				int mPictureH = mBitmap.getHeight();   
				int mPictureW = mBitmap.getWidth();  
				mBitmap = reduce(mBitmap, 480, 320, true);     
				mBitmap = compressBmpFromBmp(mBitmap);  
				// 将缩放压缩后的位图以jpg格式、质量90写入保存路径   
				picSaveNamePath = FileUtils.APP_Short + Short_picSaveName();
				FileOutputStream fos = new FileOutputStream(picSaveNamePath);   
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);  					    

				fos.close();   
				reuslt = mBitmap;   
				return reuslt;
			} else {   
				return null;
			}       
		} catch (Exception e) {   
			e.printStackTrace();
	    } finally { // 关闭输入流  
	    	if (fs != null) {   
				fs.close();   
			}   
			if (reuslt != null) {   
				reuslt.isRecycled();   
			}   
		}
		return null;
	 }
	
	/**
	 * Returns the text after the last slash. For example, in /sdcard/a/b.jpg the last slash is at
	 * index 9, so the result is b.jpg. The input must not be null.
	 */
	public String picNameStr(String picAdressPath){
		int numNum=0;
		     for (int j = 0; j < picAdressPath.length(); j++) {  
		            String pName = picAdressPath;  
		            System.out.println(numNum+"--"+pName.charAt(j)); 
		            if ("/".equals(pName.charAt(j)+"")) {
		            	numNum=j;	
		            }
		      } 
		      String picNameStr = picAdressPath.substring(numNum+1,picAdressPath.length());
		   System.out.println(picNameStr+"");
		      return picNameStr;
		  }

	//菜单
	private void initMenu() {
		// Each menu row carries a code and a label. menuListener dispatches on the code text in
		// the row's menuCode view, so the codes here and there must match.
		menudata = new ArrayList<HashMap<String, String>>();
		final String[] codes = { "upload","save"};
		final String[] names = { "提  交","保  存" };
		for (int i = 0; i < codes.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("code", codes[i]);
			item.put("name", names[i]);
			menudata.add(item);
		}
		menu = new MyMenuPopuWindow(this, menudata);
		menu.setMenuItemClickListener(menuListener);
	}
	
	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {

		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View itemView,int persion, long position) {   //选择提交或保存状态
			String code = ((TextView) itemView.findViewById(R.id.menuCode))
					.getText().toString();
			// save confirms and then saves without validation. upload confirms, validates with
			// IscheckEdit, and submits only if validation passes.
			if ("save".equals(code)) {
				try {
					logOut();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if("upload".equals(code)){
				try {
					logOutup();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/** 保存数据 **/
	private void logOut() {
		// Asks for confirmation before save(0). Cancel only closes the dialog.
		MyAlertDialog alertDialog = new MyAlertDialog(
				ShortTermTrainingActivityback.this);

		alertDialog.setMessage("确定要保存数据," + "保存后不会进行审核状态," + "是否确认保存？");

		alertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				save(0);
			}
		});

		alertDialog.showAlertDialog();
	}

	/**
	 * Asks for confirmation before submitting; cancel only closes the dialog.
	 */
	private void logOutup() {   //上报操作
		MyAlertDialog alertDialog = new MyAlertDialog(ShortTermTrainingActivityback.this);
		alertDialog.setMessage("确定要提交数据," + "提交后将进入审核状态," + "数据不能再修改," + "是否确认提交？");

		alertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				try {
					// Validation runs after the dialog closes. A failing check shows its message
					// and nothing is sent. A date that fails to parse throws, and the exception is
					// only logged here.
					if (IscheckEdit()) {
						save(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});

		alertDialog.showAlertDialog();
	}
}
