/*
 * Shows a short-term training application form and loads the current user's application on a
 * worker thread, either from a per-user cache file or from the server. The worker posts message
 * 401 to handleMessage, which fills the category list, the three photo slots and the form fields
 * through getImagePathAndSetData and setValue. Each photo slot opens a picker activity, and
 * onActivityResult compresses the returned image with getDeal and appends it to tempSelectBitmap.
 * The menu's save and submit items confirm first and then call save with state 0 or 1, which
 * uploads the form and images and reports back with codes 600, 700 or -103. Once the loaded state
 * is nonzero, or a submit succeeds, IsEditor locks the form.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.aixinbang.photo.Camera_ShortActivity;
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
import com.umeng.analytics.MobclickAgent;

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

public class  ShortTermTrainingActivityback extends BaseActivity {

	/**
	 * Category entries backing the type spinner. Spinner positions map one-to-one onto this list,
	 * so the selection listener can index it directly.
	 */
	private List<TrainCati> trainCatiList;//培训类别列表
	private TrainApply trainApply;//培训信息列表
	/**
	 * Routes toolbar and photo-slot clicks. Each photo slot records its number before launching
	 * the picker so that onActivityResult knows which ImageView and entry the result belongs to.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_save:// 保存按钮
				try {
					// State 0 means saved but not submitted. This path skips the IscheckEdit
					// validation that submit runs.
					save(0);//操作存未提交 
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.img_back:// 返回按钮
				finish();
				break;
			case R.id.img_more:// 菜单按钮
				menu.showMenuWindow(v);
				break;
			case R.id.img_short1://选择图片1
				selectImageViewSetBit=1;//记录选择的图片位置
				Intent intent1 = new Intent(ShortTermTrainingActivityback.this,Camera_ShortActivity.class);
				// Request code 3 equals TO_SELECT_PHOTO, and the result is handled in the non-4
				// branch of onActivityResult.
				startActivityForResult(intent1, 3);
				break;
			case R.id.img_short2://选择图片2						
				selectImageViewSetBit=2;//记录选择的图片位置
				Intent intent2 = new Intent(ShortTermTrainingActivityback.this,Camera_ShortActivity.class);
				startActivityForResult(intent2, 3);
				break;
			case R.id.img_short3://选择图片3			
				selectImageViewSetBit=3;//记录选择的图片位置
				Intent intent3 = new Intent(ShortTermTrainingActivityback.this,Camera_ShortActivity.class);
				startActivityForResult(intent3, 3);
				break;
			case R.id.img_attachment://上传图片
				 
				showMsg("上传图片");
				 
				break;
			default:
				break;
			}
		}
	};

	private ImageView img_back;
	private ImageView img_save;// 保存按钮
	private ImageView img_more;// 菜单按钮
	private TextView txt_title;// 标题
	
	//-----------------------提交申请详情----------------------------------------
	private EditText txt_personalAccountName;//开户人姓名
	private EditText	txt_personalphone;//电话号码
	private EditText txt_personalName;//身份证姓名
	private Spinner txt_personalSex;//身份证性别
	private Spinner txt_personalnational;//身份证民族
	private EditText txt_personaliscard;
	private EditText txt_personalcertiCode;//证书编号
	private EditText txt_personalCardID;//身份证号码
	private EditText txt_personalbankName;//开户银行
	private EditText txt_personalNum;//银行卡号
	private EditText txt_personalRegistration;//户籍所在地
	private EditText txt_personalSchool;//培训学校
	private EditText txt_personalStartTime;//开始时间
	private EditText txt_personalEndTime;//结束时间
	private EditText txt_personalTime;//发证时间
	private ImageView img_short1;//图片1
	private ImageView img_short2;//图片2
	private ImageView img_short3;//图片3
	 private Spinner txt_personalType;//培训类别
	private TextView txt_personalstate;//申请状态
	private List<String> aStringList;//显示列表
		/**
		 * Application id copied from the loaded record in setValue.
		 */
		private  int appld;
	
	/**
	 * Reads the hidden code text of the tapped menu row. "save" leads to a confirmed save(0), and
	 * "upload" leads to a confirmed, validated save(1). Any other code is ignored.
	 */
	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {

		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView txtCode = (TextView) view.findViewById(R.id.menuCode);
			String code = txtCode.getText().toString();
			if ("save".equals(code)) {
				try {
					logOut();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("upload".equals(code)) {
				try {
					logOutup();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public static final int TO_SELECT_PHOTO = 3;

	private MyMenuPopuWindow menu;
	private List<HashMap<String, String>> menudata;
	 /**
	  * Path of the compressed JPEG copy most recently written by getDeal. onActivityResult reads
	  * it right after calling getDeal and resets it to null when it finishes.
	  */
	 private String picSaveNamePath;
	 private List<TrainPlaceFilePath> trainPlaceFilePath;
	SharedPreferences.Editor editor;
	boolean isFirstRun;
	protected static final int UPLOAD_FILE_DONE = 2; // 发送上传文件完成
	protected static final int TO_UPLOAD_FILE = 1; // 发送上传文件消息
	/**
	 * Picked images in pick order, each holding its bitmap, file path and name. Picking the same
	 * slot again appends another entry instead of replacing the old one, so the size can exceed
	 * three.
	 */
	public ArrayList<TrainPlaceFilePath> tempSelectBitmap = new ArrayList<TrainPlaceFilePath>();	
	/**
	 * Id of the selected category. The default 0 matches the id given to the placeholder category
	 * built in handleMessage.
	 */
	private int personalTypeId=0;
	/**存储当前选择的图片位置
	 * */
	private int selectImageViewSetBit = 0;
	// 结果
	public static Bitmap returnBitmap;
	public static Bitmap returnBitmap1;
	public static Bitmap returnBitmap2;
	public static Bitmap returnBitmap3;
	
	public static Bitmap bimap;
	/**
	 * Path returned by the picker. It is set to null when the picker reports that nothing was
	 * selected.
	 */
	public String picPath = null;//图片地址全称
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tshort_layout);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(
				this.getResources(),
				R.drawable.icon_addpic_unfocused);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏软键盘
		// Read before Initialize, because Initialize uses this flag to decide whether the first
		// load must come from the network.
		isFirstRun = preferences.getBoolean("isFirstRun", true);
		editor = preferences.edit();//创建一个编译器
		// Initialize only starts a background load here. The views and trainCatiList it eventually
		// fills through handleMessage are assigned further down this method.
		Initialize();//初始化相关数据
		initMenu();
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("短期培训");
		img_save = (ImageView) findViewById(R.id.img_save);
		// The save icon stays hidden, so saving and submitting go through the menu instead.
		img_save.setVisibility(View.GONE);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_short1=(ImageView) findViewById(R.id.img_short1);
		img_short2=(ImageView) findViewById(R.id.img_short2);
		img_short3=(ImageView) findViewById(R.id.img_short3);
		img_short1.setOnClickListener(listener);
		img_short2.setOnClickListener(listener);
		img_short3.setOnClickListener(listener);
		img_back.setOnClickListener(listener);
		img_save.setOnClickListener(listener);
		img_more=(ImageView) findViewById(R.id.img_more);
		img_more.setVisibility(View.VISIBLE);
		img_more.setOnClickListener(listener);
		//___________________提交申请详情______________________________
	  	txt_personalphone = (EditText)findViewById(R.id.txt_personalphone);
	  	txt_personalName=(EditText)findViewById(R.id.txt_personalName);
	  	txt_personaliscard=(EditText)findViewById(R.id.txt_personaliscard);
	  	txt_personalcertiCode=(EditText)findViewById(R.id.txt_personalcertiCode);
	  	txt_personalCardID=(EditText)findViewById(R.id.txt_personalCardID);
	  	txt_personalbankName=(EditText)findViewById(R.id.txt_personalbankName);
	  	txt_personalNum=(EditText)findViewById(R.id.txt_personalNum);
	  	txt_personalAccountName=(EditText)findViewById(R.id.txt_personalAccountName);
	  	txt_personalRegistration=(EditText)findViewById(R.id.txt_personalRegistration);  	
	  	txt_personalSchool=(EditText)findViewById(R.id.txt_personalSchool);
	  	txt_personalStartTime=(EditText)findViewById(R.id.txt_personalStartTime);
	  	txt_personalEndTime=(EditText)findViewById(R.id.txt_personalEndTime);
	  	txt_personalTime=(EditText)findViewById(R.id.txt_personalTime);
	  	txt_personalSex=(Spinner)findViewById(R.id.txt_personalSex);
	  	txt_personalnational=(Spinner)findViewById(R.id.txt_personalnational);
	  	txt_personalType=(Spinner)findViewById(R.id.txt_personalType);
	    txt_personalstate=(TextView)findViewById(R.id.txt_personalstate);
	    //设置时间日期控件
	    setDateView(txt_personalStartTime, DateType.DateTime);
	    setDateView(txt_personalEndTime, DateType.DateTime);
	    setDateView(txt_personalTime, DateType.DateTime);	
	    //设置身份证性别
	    setSpinnerAdapter(txt_personalSex, "code", "name",
		  			DomHelper.getDocuementFromAssets(
								ShortTermTrainingActivityback.this, "sex.xml"));		
	    // 设置民族
	  		setSpinnerAdapter(txt_personalnational, "code", "name",
	  				DomHelper.getDocuementFromAssets(
	  						ShortTermTrainingActivityback.this, "national.xml"));	  		
	  		trainCatiList=new ArrayList<TrainCati>();
	  		trainPlaceFilePath=new ArrayList<TrainPlaceFilePath>();
	  	//培训类别点击选择
	  		txt_personalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {									
				   // Relies on trainCatiList staying in the same order as the spinner's adapter,
				   // which setValue builds from this list.
				   personalTypeId=trainCatiList.get(position).getId();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {				
				}
			});	  		
	  
	}
	//判断文件是否存在来显示数据
	private void Initialize(){ 
		String user=application.getLoginName();//当前登录用户帐号
		// The cache file name is "Short" plus the login name, so each user on the device gets a
		// separate cache.
		final String userID="Short"+user;
		final String shortFile="/data/data/com.cysalio.mitenoapp/YL/Short/"+userID;
		// 如果没有网络且有缓存文件存在
		if (!NetState.isAvilable(ShortTermTrainingActivityback.this)) 
		{
			if (FileUtils.isDataExist(shortFile)) {
				isLocality(shortFile);			
			}
		} else {			
			  if (isFirstRun) {		
				System.out.println("第一次");
				editor.putBoolean("isFirstRun", false);		
				editor.commit();			
				isNetwork(shortFile);//网络			
			} else {					
				if (application.getShortType()==1) {
					isNetwork(shortFile);//网络
					System.out.println("第二次的网络");
				} else if(application.getShortType()==0){			
				if (FileUtils.isDataExist(shortFile)) {
					isLocality(shortFile);//本地
					System.out.println("第二次的本地");
						}					
					}else{
						isNetwork(shortFile);//网络
				}	
		    }
	}
}//本地获取
	/**
	 * Reads the cached JSON on a worker thread and downloads any referenced images missing from
	 * the image cache. It then posts 401 without checking resultCode. A missing file or a parse
	 * that yields null posts -401.
	 */
	private void isLocality(final String fileName) {
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {		
				String result=FileUtils.getFileString(fileName);
				System.out.println("初始化短期培训数据本地"+"---"+result);
				if(result!=null){
					ResponseTrainApplyDTO responseTrainApplyDTO = parserJson(result, ResponseTrainApplyDTO.class);
					if(responseTrainApplyDTO!=null){					
						//图片保存路径循环
						if (responseTrainApplyDTO.getTpfile()!=null&&!"".equals(responseTrainApplyDTO.getTpfile())) {
						for (TrainPlaceFilePath tfp : responseTrainApplyDTO.getTpfile()){
							String cacheFile = FileUtils.APP_Short + tfp.getFileName();
							// Downloads only when the target stays inside the image cache
							// directory, because file names in the response could otherwise point
							// elsewhere, for example through "../" segments. It also skips files
							// that are already cached.
							if (isInShortCache(cacheFile) && !FileUtils.exists(cacheFile)) {
								// 如果图片不存在,下载图片到本地
								Httputils.download("http://app.server.example/yulu/"+tfp.getFilePath(),cacheFile);
							}
						}
					}
						// Downloads finish on this thread before the message is posted, so the
						// images are on disk when getImagePathAndSetData reads them.
						Message message = new Message();
						message.what = 401;
						message.obj = responseTrainApplyDTO;					
						handler.sendMessage(message);
				
					}else {
						handler.sendEmptyMessage(-401);
					}
				} else {
					handler.sendEmptyMessage(-401);
				}
			}
		}).start();
	}
	//网络获取
	private void isNetwork(final String fileName) {
		showProgress();//使用进度条(转圆圈)
		new Thread(new Runnable() {

			@Override
			public void run() {			
				try {
					RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
					requestTrainApplyDTO.setRegionId(application.getRegionId());
					requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
					requestTrainApplyDTO.setUserId(application.getUserId_2());
					requestTrainApplyDTO.setModuleCode("1014");
					requestTrainApplyDTO.setModuleName("短期培训");				
					String result = requestByPost("http://app.server.example/yulu/gettrainapply.do",encoderDate(requestTrainApplyDTO));				
					System.out.println("初始化短期培训数据---"+result);									
					if (result!=null) {
						FileUtils.saveFile(fileName, result);//网络数据存到缓存
						ResponseTrainApplyDTO responseTrainApplyDTO = parserJson(result, ResponseTrainApplyDTO.class);
						if (responseTrainApplyDTO != null&&(responseTrainApplyDTO.getResultCode()==1)) {							
							//图片保存路径循环
							if (responseTrainApplyDTO.getTpfile()!=null&&!"".equals(responseTrainApplyDTO.getTpfile())) {
							for (TrainPlaceFilePath tfp : responseTrainApplyDTO.getTpfile()) 
							{							
								String cacheFile = FileUtils.APP_Short+ tfp.getFileName();
								if (isInShortCache(cacheFile) && !FileUtils.exists(cacheFile)) {
									// 如果图片不存在,下载图片到本地
									Httputils.download("http://app.server.example/yulu/"+tfp.getFilePath(),
											cacheFile);
								}
							}
						}
							Message message = new Message();
							message.what = 401;
							message.obj = responseTrainApplyDTO;
							handler.sendMessage(message);	
						} else {
							handler.sendEmptyMessage(-411);
						}
					} else {
						handler.sendEmptyMessage(-401);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-411);
				}

			}
		}).start();
	}
	//保存数据
	private void save(final int type){		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("ShortType", type);
		editor.commit();
		if (NetState.isAvilable(ShortTermTrainingActivityback.this)) {
		showProgress();//使用进度条(转圆圈)
		final TrainApply settrainApply=new TrainApply();
		final String	personalphone=txt_personalphone.getText().toString();
	  	String personalName=txt_personalName.getText().toString();
	 String personalCardID=txt_personalCardID.getText().toString(); 	 
	 String personalbankName=txt_personalbankName.getText().toString();
	 String personalNum=txt_personalNum.getText().toString();
	 String personalAccountName=txt_personalAccountName.getText().toString();
	 String personalRegistration=txt_personalRegistration.getText().toString();	  	
	 String personalSchool=txt_personalSchool.getText().toString();	  	
	 String personalStartTime=txt_personalStartTime.getText().toString();
	 String personalEndTime=txt_personalEndTime.getText().toString();	
	 String personalTime=txt_personalTime.getText().toString();
	 String personalcertiCode=txt_personalcertiCode.getText().toString();
	 String personaliscard=txt_personaliscard.getText().toString();
	 // Takes the code, not the display name, from the selected row's spinnerCode view.
	 String personalSex=((TextView) txt_personalSex.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
	 String personalnational=((TextView)txt_personalnational.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		  
			settrainApply.setPhoneNum(personalphone);
			settrainApply.setUserName(personalName);			
			// Sex codes map to 1 and 2, and isCard text maps to 1 or 0. Any other value leaves
			// that field unset on the new TrainApply.
			if ("男".equals(personalSex)) {
				settrainApply.setSex(1);
			}else if("女".equals(personalSex)){
				settrainApply.setSex(2);
			}		 
		 	 if ("1".equals(personaliscard)) {
		 		settrainApply.setIsCard(1);
			}else if ("0".equals(personaliscard)) {
				settrainApply.setIsCard(0);
			}	 	 
		settrainApply.setNation(personalnational);
		settrainApply.setIDKey(personalCardID);
		settrainApply.setBank(personalbankName);		
		settrainApply.setBankUName(personalAccountName);
		settrainApply.setBandNum(personalNum);
		settrainApply.setHomeAddress(personalRegistration);
		settrainApply.setCertiCode(personalcertiCode);		
		settrainApply.setState(type);
		settrainApply.setTrainCati(personalTypeId);
		settrainApply.setSchool(personalSchool);
		settrainApply.setStartDate(strToDate(personalStartTime));
		settrainApply.setEndDate(strToDate(personalEndTime));
		settrainApply.setGiveCertiDate(strToDate(personalTime));
	new Thread(new Runnable() {			
			@Override
			public void run() {				
				try {
					HashMap<String, File> saveFiles =new HashMap<String, File>();
					 //只上传图片文件
					 for(TrainPlaceFilePath entity : tempSelectBitmap){
							String path = entity.getFilePath();
							String fileName = entity.getFileName();
							if (path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg")) {
								File ftempSfile = new File(path);
								saveFiles.put(fileName, ftempSfile);
							}
							}
					//组装上传的图片信息
					List<TrainPlaceFilePath>listImgFile=new ArrayList<TrainPlaceFilePath>();
					for (int i = 0; i < tempSelectBitmap.size(); i++) 
					{
						TrainPlaceFilePath placeFilePath=new TrainPlaceFilePath();
						String imPa =tempSelectBitmap.get(i).getFilePath();
						placeFilePath.setFilePath(imPa);				
						placeFilePath.setFile(saveFiles.get("key"+i));	
						// The name is the text after the last "/", for example "dir/a.jpg" gives
						// "a.jpg".
						String  imgType=imPa.substring(imPa.lastIndexOf("/")+1);	//截取图片名称				
						placeFilePath.setFileName(imgType);
						listImgFile.add(placeFilePath);
					}
					RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
					requestTrainApplyDTO.setTa(settrainApply);
					requestTrainApplyDTO.setRegionId(application.getRegionId());
					requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
					requestTrainApplyDTO.setUserId(application.getUserId_2());
					requestTrainApplyDTO.setTpfile(listImgFile);
					  //获取文件缓存路径
					String user=application.getLoginName();//当前登录用户帐号
					final String userID="Short"+user;
					final String shortFile="/data/data/com.cysalio.mitenoapp/YL/Short/"+userID;
					//调用上传文件的方法
					String result = new String(FileUtils.stream2bytes(Httputils.uploadMultiFilesimg("http://app.server.example/yulu/addtrainapply.do",saveFiles,
							encoderDate(requestTrainApplyDTO))), "UTF-8");
					// Writes the encoded request under the same per-user file that isLocality
					// reads back.
					FileUtils.saveFile(shortFile,encoderDate(requestTrainApplyDTO));//提交的数据缓存到本地
					System.out.println("requestTrainApplyDTO---"+listImgFile.size());
					System.out.println("ApplyDTOResult---"+(result != null));
					// An empty result or the literal text "null" counts as failure. A parse that
					// yields null throws here, and the catch turns that into -103 as well.
					if(result!=null&&!"".equals(result)&&!"null".equals(result))
					{
						
						ResponseTrainApplyDTO applyDTO = parserJson(
								result, ResponseTrainApplyDTO.class);
						if (applyDTO.getResultCode()==1) {
							 Message message = new Message();
							 message.obj = applyDTO;
						// Submit (type 1) answers 600, and save answers 700.
						if (type==1) {
							 message.what = 600;//提交成功
							 handler.sendMessage(message);
						}else{
							message.what = 700;//保存成功
							 handler.sendMessage(message);
							}															
						}else {
							handler.sendEmptyMessage(-103);//保存失败				
						}
					}else {
						handler.sendEmptyMessage(-103);//网络异常
					         }
				}
				catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-103);
				  }
			    }
		    }).start();
		}
	}
	//handle事件
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 401://加载数据
			if (msg.obj != null && msg.obj instanceof ResponseTrainApplyDTO) {
				ResponseTrainApplyDTO rTrainA=(ResponseTrainApplyDTO)msg.obj;
				trainApply=rTrainA.getTa();
				 TrainCati t=new TrainCati();//初始化一个空的trainCati
				 t.setId(0);
				 // The placeholder category with id 0 and remark "未设置" is added only when the
				 // server sends an empty list. A null list leaves trainCatiList empty.
				 trainCatiList.clear();//清理培训类别数据	
				if (!"null".equals(rTrainA.getTrainCatiList())&&rTrainA.getTrainCatiList()!=null) {
				if (rTrainA.getTrainCatiList().size()==0) {//判断是否显示"未设置"
					 t.setRemark("未设置");
					 trainCatiList.add(t);//给trainCatiLis赋值
					}
				   trainCatiList.addAll(rTrainA.getTrainCatiList());
				}
				// 通过trainPlaceFilePath设置显示的图片
				if (rTrainA.getTpfile()!=null&&!"".equals(rTrainA.getTpfile())) {
				getImagePathAndSetData(rTrainA.getTpfile());	
				}
				//设置当前的数据
				setValue(rTrainA.getTa());
				}
			break;	
		case 600://提交
			showMsg("您已操作成功！") ;
			// A successful submit locks every field and hides the menu, so nothing can be sent
			// again from this screen.
			IsEditor();
			img_more.setVisibility(View.GONE);
		  break;	
		case 700://保存	
			showMsg("保存成功！") ;
			// Locks the photo slots only when more than three picks have accumulated, which counts
			// repeated picks of one slot.
			if (tempSelectBitmap.size()>3) {
				img_short1.setEnabled(false);
				img_short2.setEnabled(false);
				img_short3.setEnabled(false);
			} 	
		  break;		
		case 800://保存成功
			showMsg("保存成功！") ;		  		       
		  break;
		case -103://网络异常
			showMsg("网络异常，请重试！");
			break;
		case -411://初始化失败
			showMsg("初始化失败,请重试！");
			break;
		case -600://网络异常
			showMsg("网络异常，请重试！");		
			break;
		default:
			break;
		}
		dissmissProgress();
	}
	
	// 设置当前的数据
	private void setValue(final TrainApply trainApply) {
		if (trainApply != null) {			
				appld=trainApply.getApplyId();
				txt_personalName.setText(trainApply.getUserName());			
				 txt_personalCardID.setText(trainApply.getIDKey());				 
				 txt_personalbankName.setText(trainApply.getBank());	
				 txt_personalNum.setText(trainApply.getBandNum());				
				 txt_personalphone.setText(trainApply.getPhoneNum());
				 txt_personaliscard.setText(trainApply.getIsCard()+"");
				 txt_personalcertiCode.setText(trainApply.getCertiCode());				
				 txt_personalAccountName.setText(trainApply.getBankUName());
				 txt_personalRegistration.setText(trainApply.getHomeAddress());			
				 txt_personalSchool.setText(trainApply.getSchool());			
				 txt_personalStartTime.setText(ConverToString(trainApply.getStartDate()));
				 txt_personalEndTime.setText(ConverToString(trainApply.getEndDate())); 
				 txt_personalTime.setText(ConverToString(trainApply.getGiveCertiDate()));			
			     int state = trainApply.getState();			  
				  if(trainApply.getState()==0){
					  txt_personalstate.setText("未提交");
				  }else if(trainApply.getState()==1){
					  txt_personalstate.setText("审核中");
				  }else if(trainApply.getState()==2){
					  txt_personalstate.setText("已通过");
				  }else if(trainApply.getState()==3){
					  txt_personalstate.setText("未通过");
				  }else if(trainApply.getState()==4){
					  txt_personalstate.setText("已归档");
				  }else{
					  txt_personalstate.setText("未提交");
				  }
				  
				  if(state>0){
					  img_more.setVisibility(View.GONE);
				  }
				  
				  if (trainApply.getSex()==1) {
					  txt_personalSex.setSelection(getPosition(txt_personalSex, "男", true));
				} else if(trainApply.getSex()==2)
	     		{
					  txt_personalSex.setSelection(getPosition(txt_personalSex, "女", true));	     		
	     		}		
				  // An empty or null nation falls back to code 99, the same code IscheckEdit
				  // reports as a missing nation.
				  int	minzu=99;
				 if (!"".equals(trainApply.getNation())&&trainApply.getNation()!=null) {		
					 minzu=Integer.parseInt(trainApply.getNation());
				}			  		  
				 txt_personalnational.setSelection(getPosition(txt_personalnational, minzu+"",
	                     true));
				  aStringList = new ArrayList<String>();
					// Spinner labels come from each category's remark, in list order, which keeps
					// positions aligned with trainCatiList for the selection listener.
					for (int i = 0; i < trainCatiList.size(); i++) {
						TrainCati catiItem = trainCatiList.get(i);
						String c=catiItem.getRemark();
						aStringList.add(c);
						}
				  ArrayAdapter<String> adapterS = new ArrayAdapter<String>(ShortTermTrainingActivityback.this,R.layout.short_pxlbitem, aStringList);
			      txt_personalType.setAdapter(adapterS);
			      // Selects the category whose id matches the saved one. If several match, the
			      // last match wins. If none matches, the adapter's default selection remains.
			      for (int i = 0; i < trainCatiList.size(); i++) {
			    	  if (trainCatiList.get(i).getId() == trainApply.getTrainCati()) {
			    		  txt_personalType.setSelection(i);//选中已保存的培训类别
			    	  }
			      }
				  if (trainApply.getState()!=0) {
					  IsEditor();
					}				 
			} 
	}
	//判断字段是否为空
	private boolean IscheckEdit() throws Exception
	{
		String personalbankName=txt_personalbankName.getText().toString().trim();
		String personalNum=txt_personalNum.getText().toString().trim();
		String personalAccountName=txt_personalAccountName.getText().toString().trim();
		String personalRegistration=txt_personalRegistration.getText().toString().trim();	  	
		String personalSchool=txt_personalSchool.getText().toString().trim();	  	
		String personalStartTime=txt_personalStartTime.getText().toString().trim();
		String personalEndTime=txt_personalEndTime.getText().toString().trim();	
		String personalTime=txt_personalTime.getText().toString().trim();
		String personalcertiCode=txt_personalcertiCode.getText().toString().trim();
		String personalSex=((TextView) txt_personalSex.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		String personalnational=((TextView)txt_personalnational.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		if(personalnational.equals("99")){	
			showMsg("民族不能为空");
		}else if (personalSex.equals("99"))
		{
			showMsg("性别不能为空");
		}
		else if (personalbankName==""||personalbankName.equals("")||personalbankName==null)
		{
			showMsg("开户银行不能为空");
			}			
		else if (personalNum==""||personalNum.equals("")||personalNum==null)
		{
			showMsg("银行卡号不能为空");
			}					
		else if (personalAccountName==""||personalAccountName.equals("")||personalAccountName==null)
		{
			showMsg("开户人姓名不能为空");
			}		
		else if (personalSchool==""||personalSchool.equals("")||personalSchool==null)
		{
			showMsg("培训学校不能为空");
			}		
		else if (personalStartTime==""||personalStartTime.equals("")||personalStartTime==null)
		{
			showMsg("开始时间不能为空");
			}				
		else if (personalEndTime==""||personalEndTime.equals("")||personalEndTime==null)
		{
			showMsg("结束时间不能为空");
			}
		else if (personalTime==""||personalTime.equals("")||personalTime==null)
		{
			showMsg("发证时间不能为空");
			}			
		else if (personalcertiCode==""||personalcertiCode.equals("")||personalcertiCode==null)
		{
			showMsg("证书编号不能为空");
			}
		else if (personalRegistration==""||personalRegistration.equals("")||personalRegistration==null)
		{
			showMsg("户籍所在地不能为空");
			}
	else if (!DateCompare(personalEndTime, personalStartTime)) {
		showMsg("开始时间不能大于结束时间");			
	}else if (!DateCompare(personalTime, personalEndTime)) {
		showMsg("结束 时间不能大于发证时间");			
	}
	else if (!DateCompare(personalTime, personalStartTime)) {
		showMsg("发证时间不能大于开始时间");			
	}else{
		return true;}	
	   return   false;
	}
    @SuppressLint("SimpleDateFormat")
	public   boolean   DateCompare(String s1,String   s2)   throws   Exception{
	   SimpleDateFormat   df   =   new   SimpleDateFormat("yyyy-MM-dd");   
    	Date now = df.parse(s1);
    	Date date=df.parse(s2);
    	long l=now.getTime()-date.getTime();
    	long day=l/(24*60*60*1000);
    	System.out.println("day---"+day);
    	//s1不早于s2时返回true
      if (!((double)day<1)||day==0) {
    	  return true;
      }else{
    	return  false;
           }
  }
	//设置禁止编辑
	private void IsEditor() {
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
	
	// 通过trainPlaceFilePath设置图片
	
	private void getImagePathAndSetData(List<TrainPlaceFilePath> getListPath) {
		try {
			List<String> listImgPath = new ArrayList<String>();
			int index = 0;
			for (TrainPlaceFilePath tfp : getListPath) 
			{ 
				String fileadd = FileUtils.APP_Short + tfp.getFileName();
				// getDeal also writes a compressed copy and updates picSaveNamePath as a side
				// effect of this call.
				Bitmap bitmap = getDeal(fileadd);
				if (bitmap != null) {				
					listImgPath.add(fileadd);
					if (index == 0) {
						img_short1.setImageBitmap(bitmap);
					}else if (index == 1) {
						img_short2.setImageBitmap(bitmap);
					}else {
						img_short3.setImageBitmap(bitmap);
					}
				}
				if (listImgPath.size() == 3) 
				{
					img_short1.setEnabled(false);
					img_short2.setEnabled(false);
					img_short3.setEnabled(false);
				} 
				index++;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//转换时间
	@SuppressLint("SimpleDateFormat")
	public static String ConverToString(Date date){
		String s="";
		if(date!=null){
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			s=df.format(date);
		}
		return s;
	}
	//设置该项目在列表当中的位置
	private int getPosition(Spinner spinner, String value, boolean isCode) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) spinner
					.getAdapter().getItem(i);
			String v;
			if (isCode)
				v = map.get("code");
			else
				v = map.get("name");

			if (value != null && value.equals(v))
				return i;

		}
		return 0;
	}

	/**
	 * Builds the adapter from every root/item element, copying the attributes named by codeName
	 * and nameName into the fixed keys "code" and "name" that getPosition reads. A null document
	 * gives an empty adapter, and a null or non-Spinner view is left untouched.
	 */
	protected void setSpinnerAdapter(View view, String codeName, String nameName,
			Document dataDom) {
		if (view != null && view instanceof Spinner) {

			Spinner spinner = (Spinner) view;
			spinner.setPadding(0, 0, 0, 0);

			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Document document = dataDom;
			
			if (document != null) {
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

			MySpinnerAdapter adapter = new MySpinnerAdapter(
					this, list);
			spinner.setAdapter(adapter);
		}
	}
	//----------------------拍照开始---------------------------------------------------------
	/**
	 * 捕获返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen. Returning true consumes every key, not only Back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		if (data != null) {
			if (requestCode == 4) // 从返回的extras中取图片
			{
				try {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap parcelable = extras.getParcelable("data");
						returnBitmap = extras.getParcelable("data");
						if (selectImageViewSetBit == 1) {
							TrainPlaceFilePath ta = new TrainPlaceFilePath();
							// In this branch the entry keeps picPath itself as its file path, not
							// the compressed copy.
							Bitmap photo = getDeal(picPath);	
					
							ta.setBitmap(photo);
							ta.setFilePath(picPath);
							String name= (String) picNameStr(picPath);
							ta.setFileName(name);							
							returnBitmap1 = returnBitmap;
							returnBitmap1 = photo;
							img_short1.setImageBitmap(photo);
							tempSelectBitmap.add(ta);
						} else if (selectImageViewSetBit == 2) {
							TrainPlaceFilePath ta = new TrainPlaceFilePath();
							Bitmap photo = getDeal(picPath);							
							ta.setBitmap(photo);
							ta.setFilePath(picPath);
							String name= (String) picNameStr(picPath);
							ta.setFileName(name);
							returnBitmap2 = returnBitmap;
							returnBitmap2 = photo;
							img_short2.setImageBitmap(photo);
							tempSelectBitmap.add(ta);
							
						} else if (selectImageViewSetBit == 3)
						{
							TrainPlaceFilePath ta = new TrainPlaceFilePath();
							Bitmap photo = getDeal(picPath);				
							ta.setBitmap(photo);
							ta.setFilePath(picPath);
							String name= (String) picNameStr(picPath);
							ta.setFileName(name);
							returnBitmap3 = returnBitmap;
							returnBitmap3 = photo;
							img_short3.setImageBitmap(photo);	
							tempSelectBitmap.add(ta);
						}					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			else
			{
				Bundle bundle = data.getExtras();
				String isSelect = bundle.getString("isSelect");// 是否选择了图片
				if (isSelect != null && !"0".equals(isSelect))
				{
					// resultCode -1 is Activity.RESULT_OK. Other codes, or a request code other
					// than 3, add nothing.
					if (resultCode == -1 && requestCode == 3) {
						if (selectImageViewSetBit == 1) {
							if (returnBitmap1 != null) {
								returnBitmap1 = null;
							}
						} else if (selectImageViewSetBit == 2) {
							if (returnBitmap2 != null) {
								returnBitmap2 = null;
							}
						} else if (selectImageViewSetBit == 3) {
							if (returnBitmap3 != null) {
								returnBitmap3 = null;
							}
						}
						
						String picurl = bundle.getString("picUrl");
						if (picurl != null && !"".equals(picurl)
								&& "1".equals(isSelect))// 返回了图片地址且isSelect为1
						{
							picPath = picurl;
							try {
							
								if (selectImageViewSetBit == 1) {
									TrainPlaceFilePath ta = new TrainPlaceFilePath();
									// getDeal must run before setFilePath(picSaveNamePath),
									// because the call writes the compressed copy and sets that
									// path. If the decode fails, the entry gets a null path and
									// bitmap.
									Bitmap photo = getDeal(picPath);								
									returnBitmap1 = returnBitmap;
									returnBitmap1 = photo;
									img_short1.setImageBitmap(photo);									
									ta.setBitmap(photo);
									ta.setFilePath(picSaveNamePath);
									String name= (String) picNameStr(picPath);
									ta.setFileName(name);
									tempSelectBitmap.add(ta);
									
								} else if (selectImageViewSetBit == 2) {								
									TrainPlaceFilePath ta = new TrainPlaceFilePath();
									Bitmap photo = getDeal(picPath);
									returnBitmap2 = returnBitmap;
									returnBitmap2 = photo;
									img_short2.setImageBitmap(photo);								
									ta.setBitmap(photo);
									ta.setFilePath(picSaveNamePath);
									String name= (String) picNameStr(picPath);
									ta.setFileName(name);
									tempSelectBitmap.add(ta);								
								} else if (selectImageViewSetBit == 3) {								
									TrainPlaceFilePath ta = new TrainPlaceFilePath();
									Bitmap photo = getDeal(picPath);
									returnBitmap3 = returnBitmap;
									returnBitmap3 = photo;
									img_short3.setImageBitmap(photo);
									ta.setBitmap(photo);
									ta.setFilePath(picSaveNamePath);
									String name= (String) picNameStr(picPath);
									ta.setFileName(name);
									tempSelectBitmap.add(ta);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} 
						else // 其他情况同样取返回的图片地址
						{ 
							picPath = bundle.getString("picUrl");
							try {
								if (selectImageViewSetBit == 1) {								
									TrainPlaceFilePath ta = new TrainPlaceFilePath();
									Bitmap photo = getDeal(picPath);
									returnBitmap1 = returnBitmap;
									returnBitmap1 = photo;
									img_short1.setImageBitmap(photo);									
									ta.setBitmap(photo);
									ta.setFilePath(picSaveNamePath);
									String name= (String) picNameStr(picPath);
									ta.setFileName(name);
									tempSelectBitmap.add(ta);
								} else if (selectImageViewSetBit == 2) {
								
									TrainPlaceFilePath ta = new TrainPlaceFilePath();
									Bitmap photo = getDeal(picPath);
									returnBitmap2 = returnBitmap;
									returnBitmap2 = photo;
									img_short2.setImageBitmap(photo);									
									ta.setBitmap(photo);
									ta.setFilePath(picSaveNamePath);
									String name= (String) picNameStr(picPath);
									ta.setFileName(name);
									tempSelectBitmap.add(ta);
								} else if (selectImageViewSetBit == 3) {
									
									TrainPlaceFilePath ta = new TrainPlaceFilePath();
									Bitmap photo = getDeal(picPath);
									returnBitmap3 = returnBitmap;
									returnBitmap3 = photo;
									img_short3.setImageBitmap(photo);									
									ta.setBitmap(photo);
									ta.setFilePath(picSaveNamePath);
									String name= (String) picNameStr(picPath);
									ta.setFileName(name);
									tempSelectBitmap.add(ta);
									
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} 
				else
				{
					picPath = null;
				}

			}
		}
		// Cleared so that a later result cannot reuse the previous compressed-copy path.
		picSaveNamePath = null;
	}
	/**
	  创建压缩后的缩略图并保存到本地
	*/
	private Bitmap getDeal(String strPicPath) throws Exception {
		FileInputStream fileStream = null;
		Bitmap bp = null;
		BitmapFactory.Options options = null;
		try {
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// 12 KB of temporary storage for the decoder.
			options.inTempStorage = new byte[12 * 1024];
			File file = new File(strPicPath);
			if (file != null && file.exists()) {
				fileStream = new FileInputStream(file);
			}
			if (fileStream != null) {
				bp = BitmapFactory.decodeFileDescriptor(fileStream.getFD(),
						null, options);
			}

			if (bp != null) {
				int scall_height = 320;
				int scall_width = 480;
				if (bp.getHeight() > 720) {
					scall_height = 320;
				}
				if (bp.getWidth() > 1024) {
					scall_width = 480;
				}

				Bitmap widthBitMap = reduce(bp, scall_width,
						scall_height, true);
				widthBitMap = compressBmpFromBmp(widthBitMap);

				picSaveNamePath = FileUtils.APP_Short + Short_picSaveName();
				FileOutputStream fos = new FileOutputStream(picSaveNamePath);
				widthBitMap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				return widthBitMap;

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The input stream is closed on every path. A close failure propagates to the caller.
			if (fileStream != null) {
				fileStream.close();
			}
			if (bp != null && !bp.isRecycled()) {
				bp = null;
			}
		}
		return null;
	}
	//图片名称截取
	public String picNameStr(String picPathName){
		// Tracks the index of the last "/" and returns the text after it, for example "a/b/c.jpg"
		// gives "c.jpg".
		int index=0;
		for (int i = 0; i < picPathName.length(); i++) {
			 System.out.println(index+"--"+picPathName.charAt(i));
			if ("/".equals(picPathName.charAt(i)+"")) {
				index=i;
			}	
		}	
		String bb=picPathName.substring(index+1, picPathName.length());
		 System.out.println(bb+"");
		return bb;
	}
	//判断路径是否位于图片缓存目录内
	private static boolean isInShortCache(String path) {
		try {
			String base = new File(FileUtils.APP_Short).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	//----------------------------拍照结束-------------------------------------------------
	/**
	 * 初始化菜单
	 */
	private void initMenu() {
		// Row codes drive menuListener, so "upload" and "save" must match the strings it compares.
		menudata = new ArrayList<HashMap<String, String>>();
		String[] codes = { "upload", "save" };
		String[] names = { "提  交", "保  存" };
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
	 * 保存数据
	 */
	private void logOut() {
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("确定要保存数据,保存后不会进行审核状态,是否确认保存？");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});

		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				save(0);				
			}
		});
		dialog.showAlertDialog();
	}
	/*
	 * 提交数据
	 * */
	private void logOutup() {
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("确定要提交数据,提交后将进入审核状态,数据不能再修改,是否确认提交？");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});

		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				try {
					if(IscheckEdit())
					save(1);//操作已提交
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			});
		dialog.showAlertDialog();
	}
	//统计页面
		@Override
		public void onResume() {
			super.onResume();
			// Starts page timing in the analytics agent, paired with onPause below.
			MobclickAgent.onResume(this);
		}
		//统计页面时间
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}	
}
