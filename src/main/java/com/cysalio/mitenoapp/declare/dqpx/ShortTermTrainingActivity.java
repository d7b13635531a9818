/*
 * Drives the short-term training application form: it loads the user's existing application from
 * the server, fills the form, and sends edits back as a draft (state 0) or a submission (state 1).
 * Network work runs on plain threads, and each result comes back as a numbered Message that
 * handleMessage turns into screen changes. Six picture slots are filled from the camera or the
 * gallery; each slot keeps a bitmap, a local path and a generated upload name, and save() reads
 * all three. Camera photo paths are written to an ACache keyed by the class name in
 * onSaveInstanceState, reloaded in onCreate, and cleared in finish().
 */
package com.cysalio.mitenoapp.declare.dqpx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.frame.network.utils.ACache;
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
import com.jalveRo.lib.ChooseImg.ImageCompressUtil;
import com.jalveRo.lib.ChooseImg.ImgChooseInfo;
import com.jalveRo.lib.ChooseImg.MoreImg.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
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

/*
 * 短期培训申请界面
 */
public class ShortTermTrainingActivity extends BaseActivity {
	private TextView txt_title;//标题名
	private ImageView img_back;//返回
	private ImageView img_save;//存草稿
	private ImageView img_more;//提交、保存菜单
	/**
	 * Slots 1 to 6 here match the values stored in selectImageViewSetBit and the numbered
	 * returnBitmap, path and name fields below.
	 */
	private ImageView img_short1;//第一张图片
	private ImageView img_short2;//第二张图片
	private ImageView img_short3;//第三张图片
	private ImageView img_short4;
	private ImageView img_short5;
	private ImageView img_short6;
	
	private Spinner txt_personalnational;//民族
	private Spinner txt_personalSex;//个人性别
	private Spinner txt_personalType;//培训类别

	/**
	 * Starts at 0. setValue sets it from the loaded record, and the type spinner's listener then
	 * overwrites it with the id at the selected position; save() sends it as the training
	 * category.
	 */
	private int personalTypeId = 0;//当前选中的培训类别id
	private EditText txt_personalphone;//个人联系电话
	private EditText txt_personalName;//个人姓名
	private EditText txt_personaliscard;//是否有资格证1--有/0--没有 
	private EditText txt_personalcertiCode;//证书编号 
	
	private EditText txt_personalCardID;//身份证号
	private EditText txt_personalbankName;//开户银行
	private EditText txt_personalNum;//银行卡号 
	private EditText txt_personalAccountName;//开户人姓名 
	private EditText txt_personalRegistration;//户籍所在地 
	private EditText txt_personalSchool;//培训学校 
	private EditText txt_personalStartTime;//开始时间
	private EditText txt_personalEndTime;//结束时间
	private EditText txt_personalTime;//证书发放时间
	private TextView txt_personalstate;//申请状态
	
	/**
	 * Backs the training-type spinner in the same order, so a spinner position is also an index
	 * into this list. handleMessage refills it on each 401 message.
	 */
	private List<TrainCati> trainCatiList;
	private List<TrainPlaceFilePath> trainPlaceFilePath;
	/**
	 * Category labels built from trainCatiList in setValue, one per entry and in the same order,
	 * used as the spinner's ArrayAdapter data.
	 */
	private List<String> aStringList;
	//图片
	private String imgShort1name;
	/**
	 * Upload file names for slots 1 to 6, made by picNameStr when a photo is taken or picked.
	 * save() uses them as the multipart keys and as the TrainPlaceFilePath names.
	 */
	private String imgShort2name;
	private String imgShort3name;
	private String imgShort4name;
	private String imgShort5name;
	private String imgShort6name;
	
	private int appld;
	/**
	 * Pop-up menu opened by img_more, with the "upload" and "save" items built in initMenu.
	 */
	private MyMenuPopuWindow menu;//弹出菜单
	private List<HashMap<String,String>> menudata;
	private MyMenuPopuWindow.OnMenuItemClickListener menuListener;
	/**
	 * Record from the last successful load. setValue receives the same object straight from the
	 * response.
	 */
	private TrainApply trainApply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tshort_layout);
		// Res.init and the bimap decode run before any view lookup; bimap holds the add-picture
		// icon bitmap in a static field.
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused);
		// Keeps the soft keyboard hidden when the screen opens, even though the first field is an
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Starts the background load here, before the views are looked up. Its data reaches the
		// views only through handleMessage code 401.
		Initialize();
		initMenu();
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			txt_title.setText(title);
		}
		
		img_save = (ImageView) findViewById(R.id.img_save);//存草稿
		// The draft button is hidden, so a draft is normally saved only through the menu's "save"
		// item and its confirmation dialog.
		img_save.setVisibility(View.GONE);
		img_back = (ImageView) findViewById(R.id.img_back);//返回
		img_short1 = (ImageView) findViewById(R.id.img_short1);//第一张图片
		img_short2 = (ImageView) findViewById(R.id.img_short2);//第二张图片
		img_short3 = (ImageView) findViewById(R.id.img_short3);//第三张图片
		img_short4 = (ImageView) findViewById(R.id.img_short4);//第四张图片
		img_short5 = (ImageView) findViewById(R.id.img_short5);//第五张图片
		img_short6 = (ImageView) findViewById(R.id.img_short6);//第六张图片
		img_short1.setOnClickListener(listener);//图片1
		img_short2.setOnClickListener(listener);//图片2
		img_short3.setOnClickListener(listener);//图片3
		img_short4.setOnClickListener(listener);
		img_short5.setOnClickListener(listener);
		img_short6.setOnClickListener(listener);
		img_back.setOnClickListener(listener);//返回
		img_save.setOnClickListener(listener);//存草稿
		img_more = (ImageView) findViewById(R.id.img_more);//提交、保存菜单
		// The menu button starts visible; setValue hides it once the loaded record has a state
		// above 0, and code 600 hides it after a submission.
		img_more.setVisibility(View.VISIBLE);
		img_more.setOnClickListener(listener);
		
		txt_personalphone = (EditText) findViewById(R.id.txt_personalphone);//个人联系电话
		txt_personalName = (EditText) findViewById(R.id.txt_personalName);//个人名称
		txt_personaliscard = (EditText) findViewById(R.id.txt_personaliscard);//是否有资格证
		txt_personalcertiCode = (EditText) findViewById(R.id.txt_personalcertiCode);//证书编号
		txt_personalCardID = (EditText) findViewById(R.id.txt_personalCardID);//身份证号
		txt_personalbankName = (EditText) findViewById(R.id.txt_personalbankName);//开户银行
		txt_personalNum = (EditText) findViewById(R.id.txt_personalNum);//开户卡号
		txt_personalAccountName = (EditText) findViewById(R.id.txt_personalAccountName);//开户人姓名
		txt_personalRegistration = (EditText) findViewById(R.id.txt_personalRegistration);//户籍地
		txt_personalSchool = (EditText) findViewById(R.id.txt_personalSchool);//培训学校
		txt_personalStartTime = (EditText) findViewById(R.id.txt_personalStartTime);//开始时间
		txt_personalEndTime = (EditText) findViewById(R.id.txt_personalEndTime);//结束时间
		txt_personalTime = (EditText) findViewById(R.id.txt_personalTime);//证书发放时间
		txt_personalSex = (Spinner) findViewById(R.id.txt_personalSex);//性别
		txt_personalnational = (Spinner) findViewById(R.id.txt_personalnational);//民族
		txt_personalType = (Spinner) findViewById(R.id.txt_personalType);//培训类别
		txt_personalstate = (TextView) findViewById(R.id.txt_personalstate);//申请状态
		
		// All three date fields get date pickers. save() turns their text back into Date objects,
		// and IscheckEdit compares them as yyyy-MM-dd strings.
		setDateView(txt_personalStartTime, DateType.DateTime);
		setDateView(txt_personalEndTime, DateType.DateTime);
		setDateView(txt_personalTime, DateType.DateTime);
		// Sex and nation options come from asset XML files. Each row holds a code and a name, and
		// save() and IscheckEdit read the code from the selected row's spinnerCode view.
		setSpinnerAdapter(txt_personalSex, "code", "name", DomHelper.getDocuementFromAssets(this, "sex.xml"));//性别加载
		
		setSpinnerAdapter(txt_personalnational, "code", "name", DomHelper.getDocuementFromAssets(this, "national.xml"));//民族加载
		trainCatiList=new ArrayList<TrainCati>();
		trainPlaceFilePath=new ArrayList<TrainPlaceFilePath>();
		
		txt_personalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes trainCatiList because setValue builds the adapter from that
				// list in the same order.
				personalTypeId = trainCatiList.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// 恢复界面被回收前拍摄的图片
		String photo1 = ACache.get(this,getClass().getName()).getAsString("tackPhoto1");
		// Each slot whose camera path was cached before the screen was recreated is reloaded
		// through execPhoto, which fills its bitmap, path and upload name again.
		if (!TextUtils.isEmpty(photo1)) {
			execPhoto(1, photo1);
		}
		String photo2 = ACache.get(this,getClass().getName()).getAsString("tackPhoto2");
		if (!TextUtils.isEmpty(photo2)) {
			execPhoto(2, photo2);
		}
		String photo3 = ACache.get(this,getClass().getName()).getAsString("tackPhoto3");
		if (!TextUtils.isEmpty(photo3)) {
			execPhoto(3, photo3);
		}
		String photo4 = ACache.get(this,getClass().getName()).getAsString("tackPhoto4");
		if (!TextUtils.isEmpty(photo4)) {
			execPhoto(4, photo4);
		}
		String photo5 = ACache.get(this,getClass().getName()).getAsString("tackPhoto5");
		if (!TextUtils.isEmpty(photo5)) {
			execPhoto(5, photo5);
		}
		String photo6 = ACache.get(this,getClass().getName()).getAsString("tackPhoto6");
		if (!TextUtils.isEmpty(photo6)) {
			execPhoto(6, photo6);
		}
		// Restores the slot that was waiting for a photo, so a camera result that arrives after
		// recreation lands in the right image.
		if (savedInstanceState != null) {
			selectImageViewSetBit = savedInstanceState.getInt("currIndexPhoto");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Removes the cached photo paths, so a later opening of this screen starts with empty
		// slots.
		ACache.get(this,getClass().getName()).clear();
	}

	private void Initialize() {
		// Without a network connection nothing is requested and no message is posted, so the form
		// stays empty.
		if (!NetState.isAvilable(this)) {
			return;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
				// The request names the region, device and user from the application object, and
				// carries a module code and name with logging switched on.
				requestTrainApplyDTO.setRegionId(application.getRegionId());
				requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
				requestTrainApplyDTO.setUserId(application.getUserId_2());
				requestTrainApplyDTO.setModuleCode("1014");
				requestTrainApplyDTO.setModuleName("短期培训");
				requestTrainApplyDTO.setLog(true);
				
				// A null result means the request failed and posts -401. Any other result is
				// parsed as JSON, and only resultCode 1 goes on to the 401 message.
				String result = requestByPost("http://training.example/yulu/gettrainapply.do", encoderDate(requestTrainApplyDTO));
				System.out.println("初始化短期培训数据---" + result);
				if (result != null) {
					ResponseTrainApplyDTO responseTrainApplyDTO = parserJson(result, ResponseTrainApplyDTO.class);
					if (responseTrainApplyDTO != null && responseTrainApplyDTO.getResultCode() == 1) {	
						if(null != responseTrainApplyDTO.getTpfile() && !"".equals(responseTrainApplyDTO.getTpfile())){
							String path=null;
							// 下载本地还没有的图片
							for(TrainPlaceFilePath tp:responseTrainApplyDTO.getTpfile()){
								path=FileUtils.APP_Short + tp.getFileName();
								// Names that resolve outside APP_Short are skipped, so an
								// attachment is never written above that folder.
								if(!isInsideFolder(FileUtils.APP_Short, path)){
									continue;
								}
								if(!FileUtils.exists(path)){
									try {
										// A failed download is printed and the loop goes on.
										// getImagePathAndSetData later skips any file that cannot
										// be decoded.
										Httputils.download("http://training.example/yulu/" + tp.getFilePath(), path);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						// The parsed response goes to the UI thread as obj, since only
						// handleMessage may touch the views.
						Message msg = new Message();
						msg.what = 401;
						msg.obj = responseTrainApplyDTO;
						handler.sendMessage(msg);
					}	
				}else{
					handler.sendEmptyMessage(-401);
				}
			}
		}).start();
	}
	
	/**
	 * Returns true only when path, after resolving "..", links and relative parts, lies below
	 * baseDir. For example, base "/a/short" and name "../x.jpg" resolve to "/a/x.jpg", which does
	 * not start with "/a/short/", so the result is false.
	 */
	private static boolean isInsideFolder(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator stops a sibling folder from matching: "/a/shortX/f.jpg"
			// starts with "/a/short" but not with "/a/short/".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, so the caller skips it.
			return false;
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		// Message codes: -998 and -999 control the progress dialog, 401 is a finished load, 600 a
		// finished submission, 700 a saved draft, and -600 and -103 are network errors. Any other
		// code only dismisses the progress dialog.
		switch (msg.what) {
		case -998:
			showProgress();
		case -999:
			dissmissProgress();
			break;
		// After a draft is saved, the picture slots are disabled but the text fields stay
		// editable.
		case 700://保存草稿
			showMsg("保存成功！");
			img_short1.setEnabled(false);
			img_short2.setEnabled(false);
			img_short3.setEnabled(false);
			img_short4.setEnabled(false);
			img_short5.setEnabled(false);
			img_short6.setEnabled(false);
			break;
		// obj is checked to be a ResponseTrainApplyDTO before the cast, so a 401 message without
		// one changes nothing.
		case 401:
			if (msg.obj != null && msg.obj instanceof ResponseTrainApplyDTO) {
				ResponseTrainApplyDTO t = (ResponseTrainApplyDTO) msg.obj;
				trainApply = t.getTa();
				TrainCati t2= new TrainCati();
				t2.setId(0);
				trainCatiList.clear();
				// When the server sends no categories, a single "未设置" entry with id 0 is added, so
				// the spinner always has at least one row.
				if(t.getTrainCatiList().size()==0){
					t2.setCati("未设置");
					trainCatiList.add(t2);
				}
				trainCatiList.addAll(t.getTrainCatiList());
				if(null != t.getTpfile()&&!"".equals(t.getTpfile())){
					getImagePathAndSetData(t.getTpfile());
				}
				// setValue must run after trainCatiList is refilled, because it builds the type
				// spinner's adapter from that list.
				setValue(t.getTa());
			}
			break;
		case -411:
			showMsg("初始化失败,请重试！");
			break;
		// After a submission the form is locked and the menu is hidden, so the same application
		// cannot be sent twice from this screen.
		case 600://提交
			showMsg("您已操作成功！");
			IsEditor();
			img_more.setVisibility(View.GONE);
			break;
		case -600:
			showMsg("网络异常，请重试！");
			break;
		case -103:
			showMsg("网络异常，请重试!");
			break;
		default:
			break;
		}
		// Runs after every code, so the progress dialog is closed whatever the message was.
		dissmissProgress();
	}
	
	//显示服务器已有的图片
	private void getImagePathAndSetData(List<TrainPlaceFilePath> list) {
		// Shows the server's attachments from their local copies in APP_Short, in list order,
		// compressed to middle quality. An entry that fails to decode leaves its slot as it was,
		// and every exception is only printed.
		try {
			List<String> temppath = new ArrayList<String>();
			// i counts every list entry, decoded or not, so entry k always goes to slot k+1. Every
			// entry from the sixth on goes to img_short6, and the last of them stays shown.
			int i=0;
			for (TrainPlaceFilePath mImg : list) {
				String filePath = FileUtils.APP_Short + mImg.getFileName();
				File smallPhoto = new File(filePath);
				Bitmap smallBitmap = new ImageCompressUtil().execImageComprss(smallPhoto,ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_MIDDLE);
				if (smallBitmap != null) {
					temppath.add(filePath);
					if(i == 0){
						img_short1.setImageBitmap(smallBitmap);
					}else if(i==1){
						img_short2.setImageBitmap(smallBitmap);
					}else if(i==2){
						img_short3.setImageBitmap(smallBitmap);
					}else if(i==3){
						img_short4.setImageBitmap(smallBitmap);
					}else if(i==4){
						img_short5.setImageBitmap(smallBitmap);
					}else{
						img_short6.setImageBitmap(smallBitmap);
					}
				}
				// Once six pictures have decoded, all slots are disabled, so the server's full set
				// cannot be replaced from here.
				if(temppath.size() == 6){
					img_short1.setEnabled(false);
					img_short2.setEnabled(false);
					img_short3.setEnabled(false);
					img_short4.setEnabled(false);
					img_short5.setEnabled(false);
					img_short6.setEnabled(false);
				}
				i++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//保存,stateid为0存草稿,1提交
	private void save(final int stateid){
		// Offline, save() returns without a message or progress dialog.
		if (!NetState.isAvilable(this)) {
			return;
		}
		// -998 shows the progress dialog on the UI thread before the upload starts.
		Message message = new Message();
		message.what = -998;
		handler.sendMessage(message);
		// The record is built on the UI thread because it reads the widgets. The thread below only
		// works with the finished object and the slot fields.
		TrainApply applyVO = new TrainApply();
		
		final String phone = txt_personalphone.getText().toString();
		final String userName = txt_personalName.getText().toString();
		final String idKey = txt_personalCardID.getText().toString();
		final String bank = txt_personalbankName.getText().toString();
		final String bandNum = txt_personalNum.getText().toString();
		final String bankUName = txt_personalAccountName.getText().toString();
		final String homeAddress = txt_personalRegistration.getText().toString();
		final String school = txt_personalSchool.getText().toString();
		final String startDate = txt_personalStartTime.getText().toString();
		final String endDate = txt_personalEndTime.getText().toString();
		final String giveCertiDate = txt_personalTime.getText().toString();
		final String certiCode = txt_personalcertiCode.getText().toString();
		final String isCard = txt_personaliscard.getText().toString();
		// Reads the code text of the selected spinner row, not its label.
		String sexItem = ((TextView)txt_personalSex.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		String nationItem = ((TextView)txt_personalnational.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		
		applyVO.setPhoneNum(phone);
		applyVO.setUserName(userName);
		// Only the texts "男" and "女" map to 1 and 2. Any other code leaves the sex unset on the
		// record.
		if("男".equals(sexItem)) {
			applyVO.setSex(1);
		}else if("女".equals(sexItem)) {
			applyVO.setSex(2);
		}
		// Only the exact strings "1" and "0" set isCard. Any other text leaves it unset.
		if("1".equals(isCard)){
			applyVO.setIsCard(1);
		}else if("0".equals(isCard)){
			applyVO.setIsCard(0);
		}
		applyVO.setNation(nationItem);
		applyVO.setIDKey(idKey);
		applyVO.setBank(bank);
		applyVO.setBankUName(bankUName);
		applyVO.setBandNum(bandNum);
		applyVO.setHomeAddress(homeAddress);
		applyVO.setCertiCode(certiCode);
		applyVO.setState(stateid);
		applyVO.setTrainCati(personalTypeId);
		applyVO.setSchool(school);
		// Empty or unparsable date text becomes whatever strToDate returns for it.
		applyVO.setStartDate(strToDate(startDate));
		applyVO.setEndDate(strToDate(endDate));
		applyVO.setGiveCertiDate(strToDate(giveCertiDate));
		
		// A final copy lets the anonymous Runnable capture the record.
		final TrainApply temppts = applyVO;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = null;
					HashMap<String, File> map = new HashMap<String, File>();
					String filePath;
					File file;
					List<TrainPlaceFilePath> ttp = new ArrayList<TrainPlaceFilePath>();
					// A slot is sent only when both its bitmap and its path are set, so a slot
					// whose bitmap was cleared by a gallery return with no selection is left out.
					if (returnBitmap1 != null && returnBitmap1path != null) {
						filePath = returnBitmap1path;
						file = new File(filePath);
						// For slot 1 the file goes into the multipart map only when the path
						// contains .png, .jpg or .jpeg. Its TrainPlaceFilePath entry is still
						// added to ttp either way.
						if (filePath.contains(".png") || filePath.contains(".jpg") || filePath.contains(".jpeg")) {
							map.put(imgShort1name, file);
						}
						TrainPlaceFilePath tpf = new TrainPlaceFilePath();
						tpf.setFilePath(filePath);
						tpf.setFile(file);
						tpf.setFileName(imgShort1name);
						ttp.add(tpf);
					}
					if (returnBitmap2 != null && returnBitmap2path != null) {
						filePath = returnBitmap2path;
						file = new File(filePath);
						// The map is keyed by upload name. picNameStr adds a running number, so
						// two photos taken in the same second still get different keys.
						map.put(imgShort2name, file);
						TrainPlaceFilePath tpf = new TrainPlaceFilePath();
						tpf.setFilePath(filePath);
						tpf.setFile(file);
						tpf.setFileName(imgShort2name);
						ttp.add(tpf);
					}
					if (returnBitmap3 != null && returnBitmap3path != null) {
						filePath = returnBitmap3path;
						file = new File(filePath);
						map.put(imgShort3name, file);
						TrainPlaceFilePath tpf = new TrainPlaceFilePath();
						tpf.setFilePath(filePath);
						tpf.setFile(file);
						tpf.setFileName(imgShort3name);
						ttp.add(tpf);
					}
					if (returnBitmap4 != null && returnBitmap4path != null) {
						filePath = returnBitmap4path;
						file = new File(filePath);
						map.put(imgShort4name, file);
						TrainPlaceFilePath tpf = new TrainPlaceFilePath();
						tpf.setFilePath(filePath);
						tpf.setFile(file);
						tpf.setFileName(imgShort4name);
						ttp.add(tpf);
					}
					if (returnBitmap5 != null && returnBitmap5path != null) {
						filePath = returnBitmap5path;
						file = new File(filePath);
						map.put(imgShort5name, file);
						TrainPlaceFilePath tpf = new TrainPlaceFilePath();
						tpf.setFilePath(filePath);
						tpf.setFile(file);
						tpf.setFileName(imgShort5name);
						ttp.add(tpf);
					}
					if (returnBitmap6 != null && returnBitmap6path != null) {
						filePath = returnBitmap6path;
						file = new File(filePath);
						map.put(imgShort6name, file);
						TrainPlaceFilePath tpf = new TrainPlaceFilePath();
						tpf.setFilePath(filePath);
						tpf.setFile(file);
						tpf.setFileName(imgShort6name);
						ttp.add(tpf);
					}
					RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
					requestTrainApplyDTO.setTa(temppts);
					requestTrainApplyDTO.setRegionId(application.getRegionId());
					requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
					requestTrainApplyDTO.setUserId(application.getUserId_2());
					requestTrainApplyDTO.setTpfile(ttp);
					// Sends the files and the encoded request as one multipart upload and decodes
					// the reply as UTF-8.
					result = new String(FileUtils.stream2bytes(Httputils.uploadMultiFilesimg("http://training.example/yulu/addtrainapply.do", map, encoderDate(requestTrainApplyDTO))), "UTF-8");
					
					// -999 closes the progress dialog as soon as the upload returns, before the
					// reply is parsed.
					Message message = new Message();
					message.what = -999;
					handler.sendMessage(message);
					
					System.out.println("requestTrainApplyDTO222---" + (result != null));
					System.out.println("requestTrainApplyDTO---" + ttp.size());
					// An empty reply or the literal text "null" counts as failure and posts -103.
					if (result != null && !"".equals(result) && !"null".equals(result)) {
						ResponseTrainApplyDTO responseTrainApplyDTO = parserJson(result, ResponseTrainApplyDTO.class);
						// If parsing returns null, this call throws, and the catch below posts
						// -103.
						if (responseTrainApplyDTO.getResultCode()==1) {
							Message message1 = new Message();
							message1.obj = responseTrainApplyDTO;
							// stateid 1 posts 600, which locks the form. Any other value posts
							// 700, which only disables the picture slots.
							if (stateid == 1) {
								message1.what = 600;
								handler.sendMessage(message1);
							}else {
								message1.what = 700;
								handler.sendMessage(message1);
							}
						} else {
							handler.sendEmptyMessage(-103);
						}
					} else {
						handler.sendEmptyMessage(-103);
					}

				} catch (Exception e) {
					// Any exception during the upload, including file and parse errors, is
					// reported as -103.
					e.printStackTrace();
					handler.sendEmptyMessage(-103);
				}
			}
		}).start();
	}
	

	
	private void setValue(TrainApply a) {
		// A response without a record leaves the form blank but still editable.
		if(a == null) return;
		
		appld = a.getApplyId();
		txt_personalName.setText(a.getUserName());//证件姓名
		
		txt_personalCardID.setText(a.getIDKey());//证件号
		
		txt_personalbankName.setText(a.getBank());
		txt_personalNum.setText(a.getBandNum());//开户银行卡号
		txt_personalphone.setText(a.getPhoneNum());//联系电话
		// isCard is an int on the record and is shown as its decimal text, for example 1 becomes
		// "1".
		txt_personaliscard.setText(a.getIsCard()+"");//是否有资格证
		txt_personalcertiCode.setText(a.getCertiCode());//证书编号
		txt_personalAccountName.setText(a.getBankUName());//开户人名称
		txt_personalRegistration.setText(a.getHomeAddress());//户籍所在地
		
		txt_personalSchool.setText(a.getSchool());	
		txt_personalStartTime.setText(ConverToString(a.getStartDate()));
		txt_personalEndTime.setText((ConverToString(a.getEndDate())));
		txt_personalTime.setText(ConverToString(a.getGiveCertiDate()));
		// States 0 to 4 have their own labels, and any other value is shown as "未提交", the same as
		// state 0.
		int ste = a.getState();
		if(a.getState() == 0){
			txt_personalstate.setText("未提交");
		}else if(a.getState() == 1){
			txt_personalstate.setText("审核中");
		}else if(a.getState() == 2){
			txt_personalstate.setText("已通过");
		}else if(a.getState() == 3){
			txt_personalstate.setText("未通过");
		}else if(a.getState() == 4){
			txt_personalstate.setText("已归档");
		}else{
			txt_personalstate.setText("未提交");
		}
		// Any state above 0 hides the submit and save menu.
		if(ste > 0){
			img_more.setVisibility(View.GONE);
		}
		//性别默认转换
		if(a.getSex() == 1){
			// Sex 1 or 2 selects the row whose code is "男" or "女". Other values keep the current
			// selection.
			txt_personalSex.setSelection(getPosition(txt_personalSex, "男", true));
		}else if(a.getSex() == 2){
			txt_personalSex.setSelection(getPosition(txt_personalSex, "女", true));
		}
		
		//民族默认根据a中的getNation返回
		int nationPos = 99;
		// A missing nation becomes 99. Otherwise the text goes through Integer.parseInt, so "05"
		// is looked up as code "5", and text that is not a number throws NumberFormatException.
		if("".equals(a.getNation()) || a.getNation() == null){
		}else{
			nationPos = Integer.parseInt(a.getNation());
		}
		txt_personalnational.setSelection(getPosition(txt_personalnational, "" + nationPos, true));
		
		// The adapter is rebuilt from trainCatiList on every load, so its positions always match
		// that list.
		aStringList = new ArrayList<String>();
		for(int i=0;i<trainCatiList.size();i++){
			String cati = trainCatiList.get(i).getCati();
			aStringList.add(cati);
		}
		ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(this, R.layout.short_pxlbitem, aStringList);
		txt_personalType.setAdapter(aAdapter);
		
		// The stored category is set first. The selection below then fires onItemSelected, which
		// writes back the id at the chosen position; an unknown id selects position 0.
		personalTypeId = a.getTrainCati();
		txt_personalType.setSelection(getTypePosition(txt_personalType, personalTypeId, true));
		
		// Every state except 0 makes the whole form read-only.
		if(a.getState() != 0){
			IsEditor();
		}
	}
	
	
	private void initMenu() {
		// The codes "upload" and "save" are what the click listener compares against; the names
		// are only the labels shown.
		menudata = new ArrayList<HashMap<String, String>>();
		String[] code = new String[]{"upload","save"};
		String[] name = new String[]{"提  交","保  存"};
		for (int i = 0; i < code.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", code[i]);
			map.put("name", name[i]);
			menudata.add(map);
		}
		menu = new MyMenuPopuWindow(this, menudata);
		menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {
			@Override
			public void OnMenuItemClick(AdapterView<?> view,View itemView,int position, long id) {
				TextView tv; 
				// The item's code is read back from its menuCode view, not from the position.
				tv = ((TextView) itemView.findViewById(R.id.menuCode));
				String code = tv.getText().toString();
				if ("save".equals(code)) {
					try {
						logOut();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if ("upload".equals(code)) {
					try {
						logOutup();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		menu.setMenuItemClickListener(menuListener);
	}
	
	/**
	 * One listener serves the buttons and all six picture slots, telling them apart by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Saves a draft straight away, with no confirmation dialog.
			case R.id.img_save:
				try {
					save(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.img_back:
				finish();
				break;
			case R.id.img_more:
				menu.showMenuWindow(v);
				break;
			case R.id.img_short1:
				// The slot number is stored before the chooser opens, so onActivityResult knows
				// which image to fill.
				selectImageViewSetBit = 1;
				ImgChooseInfo.getInstance().native_method_CameraAndPhotoShort(ShortTermTrainingActivity.this, 1, "");
				break;
			case R.id.img_short2:
				selectImageViewSetBit = 2;
				ImgChooseInfo.getInstance().native_method_CameraAndPhotoShort(ShortTermTrainingActivity.this, 1, "");
				break;
			case R.id.img_short3:
				selectImageViewSetBit = 3;
				ImgChooseInfo.getInstance().native_method_CameraAndPhotoShort(ShortTermTrainingActivity.this, 1, "");
				break;
			case R.id.img_short4:
				selectImageViewSetBit = 4;
				ImgChooseInfo.getInstance().native_method_CameraAndPhotoShort(ShortTermTrainingActivity.this, 1, "");
				break;
			case R.id.img_short5:
				selectImageViewSetBit = 5;
				ImgChooseInfo.getInstance().native_method_CameraAndPhotoShort(ShortTermTrainingActivity.this, 1, "");
				break;
			case R.id.img_short6:
				selectImageViewSetBit = 6;
				ImgChooseInfo.getInstance().native_method_CameraAndPhotoShort(ShortTermTrainingActivity.this, 1, "");
				break;
			case R.id.img_attachment:
				showMsg("上传图片");
				break;
			default:
				break;
			}
		}
	};
	
	
	protected static final int UPLOAD_FILE_DONE = 2;
	protected static final int TO_UPLOAD_FILE = 1;
	/**
	 * Request code for the camera return handled in onActivityResult. The gallery return is
	 * handled under code 100.
	 */
	private static final int TAKE_PICTURE = 1;
	public static final int PICK_FROM_FILE = 3;
	public static final int TO_SELECT_PHOTO = 3;
	public String picPath = null;
	private String picSaveNamePath;
	/**
	 * 0 means no slot has been chosen yet. It is saved in onSaveInstanceState and restored in
	 * onCreate.
	 */
	private int selectImageViewSetBit = 0;//当前选择的图片位置
	
	/**
	 * Static, so every instance of this activity shares the same slot bitmaps. save() treats a
	 * null bitmap as an empty slot.
	 */
	public static Bitmap returnBitmap;
	public static Bitmap returnBitmap1; // 图片1
	public static Bitmap returnBitmap2; // 图片2
	public static Bitmap returnBitmap3; // 图片3
	public static Bitmap returnBitmap4; // 图片4
	public static Bitmap returnBitmap5; // 图片5
	public static Bitmap returnBitmap6; // 图片6
	public static Bitmap bimap; // 添加图片的图标
	/**
	 * Absolute paths of the compressed copies for slots 1 to 6. save() uploads the files at these
	 * paths.
	 */
	private String returnBitmap1path;
	private String returnBitmap2path;
	private String returnBitmap3path;
	private String returnBitmap4path;
	private String returnBitmap5path;
	private String returnBitmap6path;
	/**
	 * Set only when a camera photo is taken, so only camera photos are cached across recreation.
	 * Gallery picks are not.
	 */
	String photo1;
	String photo2;
	String photo3;
	String photo4;
	String photo5;
	String photo6;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes each non-empty camera path to the ACache before the instance state is saved, so
		// onCreate can reload the files later.
		Log.e(getClass().getSimpleName(), "onSaveInstanceState");
		if (!TextUtils.isEmpty(photo1)) {
			ACache.get(this,getClass().getName()).put("tackPhoto1", photo1);
		}
		if (!TextUtils.isEmpty(photo2)) {
			ACache.get(this,getClass().getName()).put("tackPhoto2", photo2);
		}
		if (!TextUtils.isEmpty(photo3)) {
			ACache.get(this,getClass().getName()).put("tackPhoto3", photo3);
		}
		if (!TextUtils.isEmpty(photo4)) {
			ACache.get(this,getClass().getName()).put("tackPhoto4", photo4);
		}
		if (!TextUtils.isEmpty(photo5)) {
			ACache.get(this,getClass().getName()).put("tackPhoto5", photo5);
		}
		if (!TextUtils.isEmpty(photo6)) {
			ACache.get(this,getClass().getName()).put("tackPhoto6", photo6);
		}
		outState.putInt("currIndexPhoto", selectImageViewSetBit);
		super.onSaveInstanceState(outState);
	}

	private void execPhoto(int currBit, String photo) {
		System.out.println("------" + photo);
		// Decodes the full file again from disk. A path that cannot be decoded leaves a null
		// bitmap, which save() then treats as an empty slot.
		Bitmap bitmap = BitmapFactory.decodeFile(photo);
		TrainPlaceFilePath tp = new TrainPlaceFilePath();
		tp.setBitmap(bitmap);
		tp.setFilePath(photo);
		// Every call makes a new upload name, even when the same path is reloaded after
		// recreation.
		String str = picNameStr(photo);
		tp.setFileName(str);
		if (currBit == 1) {
			imgShort1name = str;
			returnBitmap1path = photo;
			returnBitmap1 = bitmap;
			img_short1.setImageBitmap(bitmap);
		} else if (currBit == 2) {
			imgShort2name = str;
			returnBitmap2path = photo;
			returnBitmap2 = bitmap;
			img_short2.setImageBitmap(bitmap);
		} else if (currBit == 3) {
			imgShort3name = str;
			returnBitmap3path = photo;
			returnBitmap3 = bitmap;
			img_short3.setImageBitmap(bitmap);
		} else if (currBit == 4) {
			imgShort4name = str;
			returnBitmap4path = photo;
			returnBitmap4 = bitmap;
			img_short4.setImageBitmap(bitmap);
		} else if (currBit == 5) {
			imgShort5name = str;
			returnBitmap5path = photo;
			returnBitmap5 = bitmap;
			img_short5.setImageBitmap(bitmap);
		} else if (currBit == 6) {
			imgShort6name = str;
			returnBitmap6path = photo;
			returnBitmap6 = bitmap;
			img_short6.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both branches keep only a compressed JPEG copy in a shortPhoto folder and point the
		// selected slot at that copy.
		switch (requestCode) {
		case TAKE_PICTURE://拍照返回
			if (resultCode == RESULT_OK) {
				// The camera result is read from a fixed temp file under APP_Short. If that file
				// is missing, the result is ignored and the slot keeps its old picture.
				File temp = new File(FileUtils.APP_Short + "shortTemp/temp.jpg");
				Bitmap smallBitmap = null;
				if (temp != null) {
					if (temp.exists()) {
						smallBitmap = new ImageCompressUtil().execImageComprss(temp,ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_MIDDLE);
					}
				}
				if (smallBitmap != null) {
					File sourcePhotoDir = new File(FileUtils.APP_Short + "shortPhoto/");
					if (!sourcePhotoDir.exists()) {
						sourcePhotoDir.mkdirs();
					}
					// The copy is named with the current milliseconds, so each camera photo gets
					// its own file.
					File photoTemp = new File(sourcePhotoDir, System.currentTimeMillis() + ".jpg");
					FileOutputStream fileOutputStream = null;
					try {
						fileOutputStream = new FileOutputStream(photoTemp);
						// Quality 100 only re-encodes the bitmap that was already shrunk at middle
						// quality. It does not restore lost detail.
						smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (fileOutputStream != null) {
							try {
								fileOutputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					try {
						String picPath = photoTemp.getAbsolutePath();
						ShortTermTrainingActivity.this.picPath = picPath;
						if (selectImageViewSetBit == 1) {
							photo1 = picPath;
							execPhoto(1, picPath);
						} else if (selectImageViewSetBit == 2) {
							photo2 = picPath;
							execPhoto(2, picPath);
						} else if (selectImageViewSetBit == 3) {
							photo3 = picPath;
							execPhoto(3, picPath);
						} else if (selectImageViewSetBit == 4) {
							photo4 = picPath;
							execPhoto(4, picPath);
						} else if (selectImageViewSetBit == 5) {
							photo5 = picPath;
							execPhoto(5, picPath);
						} else if (selectImageViewSetBit == 6) {
							photo6 = picPath;
							execPhoto(6, picPath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		
		// The gallery return first clears the selected slot's bitmap whatever the result code, so
		// if nothing is picked the slot is left out of the next save.
		case 100://相册选择图片返回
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
			}else if (selectImageViewSetBit == 4) {
				if (returnBitmap4 != null) {
					returnBitmap4 = null;
				}
			}else if (selectImageViewSetBit == 5) {
				if (returnBitmap5 != null) {
					returnBitmap5 = null;
				}
			}else if (selectImageViewSetBit == 6) {
				if (returnBitmap6 != null) {
					returnBitmap6 = null;
				}
			}
			// Reads the library's shared selection list, and works only when it holds at least one
			// image.
			if (com.jalveRo.lib.ChooseImg.MoreImg.Bimp.tempSelectBitmap != null&& com.jalveRo.lib.ChooseImg.MoreImg.Bimp.tempSelectBitmap.size() > 0) {
				File sourcePhotoDir = new File(com.jalveRo.lib.ChooseImg.MoreImg.FileUtils.SDPATH + "shortPhoto/");
				if (!sourcePhotoDir.exists()) {
					sourcePhotoDir.mkdirs();
				}
				try {
					FileOutputStream fileOutputStream = null;
					// Every selected image is written and assigned to the same slot, so with
					// several selections the last one is the one that stays.
					for (ImageItem mImg : com.jalveRo.lib.ChooseImg.MoreImg.Bimp.tempSelectBitmap) {
						File file = new File(mImg.getImagePath());
						if (file != null) {
							if (file.exists()) {
								Bitmap smallBitmap = new ImageCompressUtil().execImageComprss(file,ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_MIDDLE);
								File photoTemp = new File(sourcePhotoDir,System.currentTimeMillis() + ".jpg");
								fileOutputStream = new FileOutputStream(photoTemp);
								smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100,fileOutputStream);
								fileOutputStream.close();
								String picPath = photoTemp.getAbsolutePath();
								ShortTermTrainingActivity.this.picPath = picPath;
								if (selectImageViewSetBit == 1) {
									TrainPlaceFilePath tpf = new TrainPlaceFilePath();
									returnBitmap1 = smallBitmap;
									img_short1.setImageBitmap(smallBitmap);
									tpf.setBitmap(smallBitmap);
									tpf.setFilePath(picPath);
									String str = picNameStr(picPath);
									returnBitmap1path = picPath;
									imgShort1name = str;
									tpf.setFileName(str);
								} else if (selectImageViewSetBit == 2) {
									TrainPlaceFilePath tpf = new TrainPlaceFilePath();
									returnBitmap2 = smallBitmap;
									img_short2.setImageBitmap(smallBitmap);
									tpf.setBitmap(smallBitmap);
									tpf.setFilePath(picPath);
									String str = picNameStr(picPath);
									returnBitmap2path = picPath;
									imgShort2name = str;
									tpf.setFileName(str);
								} else if (selectImageViewSetBit == 3) {
									TrainPlaceFilePath tpf = new TrainPlaceFilePath();
									returnBitmap3 = smallBitmap;
									img_short3.setImageBitmap(smallBitmap);
									tpf.setBitmap(smallBitmap);
									tpf.setFilePath(picPath);
									String str = picNameStr(picPath);
									returnBitmap3path = picPath;
									imgShort3name = str;
									tpf.setFileName(str);
								} else if (selectImageViewSetBit == 4) {
									TrainPlaceFilePath tpf = new TrainPlaceFilePath();
									returnBitmap4 = smallBitmap;
									img_short4.setImageBitmap(smallBitmap);
									tpf.setBitmap(smallBitmap);
									tpf.setFilePath(picPath);
									String str = picNameStr(picPath);
									returnBitmap4path = picPath;
									imgShort4name = str;
									tpf.setFileName(str);
								} else if (selectImageViewSetBit == 5) {
									TrainPlaceFilePath tpf = new TrainPlaceFilePath();
									returnBitmap5 = smallBitmap;
									img_short5.setImageBitmap(smallBitmap);
									tpf.setBitmap(smallBitmap);
									tpf.setFilePath(picPath);
									String str = picNameStr(picPath);
									returnBitmap5path = picPath;
									imgShort5name = str;
									tpf.setFileName(str);
								} else if (selectImageViewSetBit == 6) {
									TrainPlaceFilePath tpf = new TrainPlaceFilePath();
									returnBitmap6 = smallBitmap;
									img_short6.setImageBitmap(smallBitmap);
									tpf.setBitmap(smallBitmap);
									tpf.setFilePath(picPath);
									String str = picNameStr(picPath);
									returnBitmap6path = picPath;
									imgShort6name = str;
									tpf.setFileName(str);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}		
		// Runs after every request code.
		picSaveNamePath = null;
	}
	
	
	/**
	 * Grows by one with each generated name and is never reset while this activity exists, which
	 * keeps names apart within the same second.
	 */
	private int picNameSeq = 0;//上传文件名序号
	
	//用当前时间加序号加原扩展名生成上传文件名
	public String picNameStr(String picPath) {
		// Keeps the index of the last '.', so "/a/b.c/p.jpg" keeps ".jpg". With no dot, a stays 0
		// and the whole path becomes the suffix.
		int a = 0;
		for (int i = 0; i < picPath.length(); i++) {
			if (".".equals("" + picPath.charAt(i))) {
				a = i;
			}
		}
		String str = picPath.substring(a, picPath.length());
		System.out.println("" + str);
		// The timestamp, then the running number, then the suffix make the name. For example, with
		// the number at 3 and suffix ".jpg", the name ends in "3.jpg".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
		String datestr = sdf.format(new Date());
		String date = datestr + (picNameSeq++) + str;
		System.out.println("date----" + date);
		return date;
	}
	
	private void logOut(){
		// Asks for confirmation before a draft save. Cancel only closes the dialog.
		MyAlertDialog myAlertDialog = new MyAlertDialog(this);
		myAlertDialog.setMessage("确定要保存数据,保存后不会进行审核状态,是否确认保存？");
		myAlertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			
			@Override
			public void OnClick(View v, AlertDialog builder) {
				builder.dismiss();				
			}
		});
		myAlertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			
			@Override
			public void OnClick(View v, AlertDialog builder) {
				builder.dismiss();	
				save(0);
			}
		});
		myAlertDialog.showAlertDialog();
	}
	
	private void logOutup(){
		// Asks for confirmation before a submission. On confirm the form must pass IscheckEdit
		// before save(1) runs.
		MyAlertDialog myAlertDialog = new MyAlertDialog(this);
		myAlertDialog.setMessage("确定要提交数据,提交后将进入审核状态,数据不能再修改,是否确认提交？");
		myAlertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			
			@Override
			public void OnClick(View v, AlertDialog builder) {
				builder.dismiss();				
			}
		});
		myAlertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			
			@Override
			public void OnClick(View v, AlertDialog builder) {
				builder.dismiss();	
				try {
					// Exceptions from the date parsing in IscheckEdit are printed, and nothing is
					// submitted.
					if (IscheckEdit()) {
						save(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		myAlertDialog.showAlertDialog();
	}
	
	
	//禁止编辑
	private void IsEditor()
	{
		// Disables every input and every picture slot. Nothing in this class enables them again,
		// so the form stays read-only until the screen is reopened.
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
		img_short4.setEnabled(false);
		img_short5.setEnabled(false);
		img_short6.setEnabled(false);
	}
	
	
	private boolean IscheckEdit() throws Exception
	{
		//数据检验问题
		
		String bank = txt_personalbankName.getText().toString().trim();//判空
		String bandNum = txt_personalNum.getText().toString().trim();//判空
		String bankUName = txt_personalAccountName.getText().toString().trim();//判空
		String homeAddress = txt_personalRegistration.getText().toString().trim();//判空
		String school = txt_personalSchool.getText().toString().trim();//判空
		String startDate = txt_personalStartTime.getText().toString().trim();//判空
		String endDate = txt_personalEndTime.getText().toString().trim();//判空
		String giveCertiDate = txt_personalTime.getText().toString().trim();//判空
		String certiCode = txt_personalcertiCode.getText().toString().trim();//判空
		String sexItem = ((TextView)txt_personalSex.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		String nationItem = ((TextView)txt_personalnational.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();
		// Checks run in a fixed order, and only the first failure is shown. Code "99" in either
		// spinner means no choice was made, which matches the 99 default that setValue uses for
		// nation.
		if(nationItem.equals("99"))
		{
			 showMsg("民族不能为空");	
		}
		else if(sexItem.equals("99"))
		{
			showMsg("性别不能为空");
		}
		else if((bank.equals("")||bank==null))
		{
			 showMsg("开户银行不能为空");	
		}
		else if((bandNum.equals("")||bandNum==null))
		{
			 showMsg("银行卡号不能为空");			
		}
		else if((bankUName.equals("")||bankUName==null))
		{					
			showMsg("开户人姓名不能为空");
		}
		else if((school.equals("")||school==null))
		{
			 showMsg("培训学校不能为空");	
		}
		else if((startDate.equals("")||startDate==null))
		{
			showMsg("开始时间不能为空");					
		}
		else if((endDate.equals("")||endDate==null))
		{
			 showMsg("结束时间不能为空");	
		}
		else if((giveCertiDate.equals("")||giveCertiDate==null))
		{			
			showMsg("发证时间不能为空");						
		}
		else if((certiCode.equals("")||certiCode==null))
		{
			showMsg("证书编号不能为空");	
		}		
		else if((homeAddress.equals("")||homeAddress==null))
		{					
			showMsg("户籍所在地不能为空");
		}
		else if(!DateCompare(endDate, startDate))
		{
			// Reached when DateCompare(end, start) is false, that is, when the end date is one
			// whole day or more before the start date.
			showMsg("开始时间不能大于结束时间");
		}
		else if(!DateCompare(giveCertiDate, endDate))
		{
			showMsg("结束 时间不能大于发证时间");
		}
		else if(!DateCompare(giveCertiDate, startDate))
		{
			showMsg("发证时间不能大于开始时间");
		}
		else
		{
			return true;	
		}		
		// Every failed check ends here, after its message has been shown.
		return false;
	}
	
	/**
	 * 日期比较,第一个日期早于第二个日期一天及以上时返回false,否则返回true
	 * @param pramDate_start yyyy-MM-dd
	 * @param pramDate_end yyyy-MM-dd
	 * @return
	 * @throws Exception 
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean DateCompare(String pramDate_start,String pramDate_end) throws Exception
	{
		// Both strings must parse as yyyy-MM-dd, or a ParseException is thrown to the caller.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");	
		Date starttime = sdf.parse(pramDate_start);
		Date endtime = sdf.parse(pramDate_end);
		// The millisecond difference is divided by one day and truncated toward zero. For example,
		// a first date two days before the second gives -2, and a gap of only a few hours gives 0.
		long diff = (starttime.getTime() - endtime.getTime())/(24*60*60*1000);
		System.out.println("day---" + diff);
		// Only a negative whole-day count returns false. A count of 0 or any positive count
		// returns true, so equal dates pass.
		if(diff <1 && diff!= 0 ){
			return false;
		}else{
			
			return true;
		}
	}
	
	/**
	 * 日期转换为yyyy-MM-dd格式,为空时返回空字符串
	 * @param eventime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String ConverToString(Date eventime)
	{
	  	// A null date gives an empty string, which leaves the date field blank.
	  	String eventime1 = "";
	  	if(eventime != null){
	  		SimpleDateFormat SimpleFormatter = new SimpleDateFormat("yyyy-MM-dd");	 
	  		
	  		eventime1 = SimpleFormatter.format(eventime);
	  	}
	  	return eventime1;
	}
	
	private int getPosition(Spinner spinner, String code, boolean isCode) {
		// Scans the rows in order and returns the first whose "code" (or "name" when isCode is
		// false) equals the given text. The cast requires the adapter's items to be HashMaps.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) spinner.getAdapter().getItem(i);
			String vv = null;
			if (isCode) {
				vv = map.get("code");
			} else {
				vv = map.get("name");
			}
			if (code != null && code.equals(vv))
				return i;
		}
		// No match, or a null code, falls back to position 0.
		return 0;
	}
	
	private int getTypePosition(Spinner spinner, int code, boolean isCode) {
		// Searches trainCatiList by id rather than the spinner, since both are in the same order.
		// spinner and isCode are not used.
		for(int i=0;i<trainCatiList.size();i++){
			int id = trainCatiList.get(i).getId();
			if (id == code) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 设置spinner下拉列表数据
	 * @param view View
	 * @param codeAttr String
	 * @param nameAttr String 
	 * @param doc Document
	 */
	@SuppressWarnings("rawtypes")
	protected void setSpinnerAdapter(View view, String codeAttr, String nameAttr, Document doc) {
		// Builds one {code, name} map from each root/item element of the document, reading the
		// attributes named by codeAttr and nameAttr. A null document, or a view that is not a
		// Spinner, results in an empty adapter or no change at all.
		if (view != null && view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			spinner.setPadding(0, 0, 0, 0);
			
			List<Map<String, String>> valuesList = new ArrayList<Map<String, String>>();
			
			if (doc != null) {
				// The XPath selects item elements directly under a root element anywhere in the
				// document, in document order, which sets the spinner order.
				List nodes = doc.selectNodes("//root/item");
				if (nodes != null) {
					for (Object object : nodes) {
						Element item = (Element) object;
						String code = item.attributeValue(codeAttr);
						String name = item.attributeValue(nameAttr);
						Map<String, String> values = new HashMap<String, String>();
						values.put("code", code);
						values.put("name", name);
						valuesList.add(values);
					}
				}
			}
			
			spinner.setAdapter(new MySpinnerAdapter(this, valuesList));
		}
	}
	
	/**
	 * 监听返回键
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish(), which also clears the photo cache. The method returns true for
		// every key, so no key event reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}
}
