/*
 * Runs the short-term training application form. On start it fetches the user's existing
 * application on a background thread, caches any attached images under FileUtils.APP_Short, and
 * posts message 401; handleMessage then fills the category list, shows the cached images and
 * copies the record into the form. Up to three photo slots each launch Camera_ShortActivity;
 * onActivityResult resizes the chosen picture through getDeal and records its bitmap, file path
 * and upload name in per-slot fields. The overflow menu saves a draft (state 0) or, after
 * IscheckEdit passes, submits (state 1); save uploads the form and slot files as a multipart
 * request and reports the outcome back through a message code. A submitted or already-processed
 * application locks every input through IsEditor.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Extends BaseActivity, which supplies the helpers used here without a definition in this class:
 * showProgress, dissmissProgress, showMsg, requestByPost, encoderDate, parserJson, setDateView,
 * strToDate, reduce, compressBmpFromBmp, Short_picSaveName, application and handler.
 */
public class ShortTermTrainingActivity extends BaseActivity {
	/**
	 * A single request code serves all three photo slots; onActivityResult tells the slots apart
	 * by selectImageViewSetBit, not by the request code.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;

	private TextView txt_title;

	private ImageView img_save, img_back,img_more, img_short1, img_short2, img_short3;

	// ====================================================================================================================
	// 个人基本信息
	private EditText txt_personalName, txt_personalCardID, txt_personalbankName,// 开户银行
			txt_personalNum, txt_personalAccountName,// 用户名称
			txt_personalRegistration, txt_personalSchool, txt_personalStartTime,// 开始时间
			txt_personalEndTime,// 结束时间
			txt_personalTime, txt_personalcertiCode, txt_personaliscard, txt_personalphone;
	private TextView txt_personalstate;
	private Spinner txt_personalSex, txt_personalnational, txt_personalType;

	private List<String> aStringList;
	private List<HashMap<String, String>> menudata;
	private MyMenuPopuWindow menu;
	/**
	 * Category id sent as the application's trainCati. It is 0 until a category is chosen or
	 * loaded, and 0 is also the id of the placeholder category added in message 401.
	 */
	private int personalTypeId = 0;
	/**
	 * Source path of the most recently chosen picture. The request-4 branch of onActivityResult
	 * reprocesses it, and it is cleared when the picker reports that nothing was selected.
	 */
	public String picPath = null;
	/**
	 * Photo slot (1, 2 or 3) that the last tap targeted. While it is 0, onActivityResult stores
	 * nothing.
	 */
	private int selectImageViewSetBit = 0;
	/**
	 * The slot bitmaps decide in save which files are uploaded: a slot is sent only when both its
	 * bitmap and its path are non-null. Because the fields are static, they belong to the class
	 * rather than to one activity instance. bimap holds the decoded add-picture icon.
	 */
	public static Bitmap bimap = null, returnBitmap, returnBitmap1,
			returnBitmap2, returnBitmap3;
	// 各图片对应的文件名和路径
	private String imgShort1name, imgShort2name, imgShort3name, returnBitmap1path,
			returnBitmap2path, returnBitmap3path, picSaveNamePath;
	/**
	 * Server categories in the same order as the rows of txt_personalType's adapter, so a row
	 * position maps directly to trainCatiList.get(position).
	 */
	private List<TrainCati> trainCatiList;
	private TrainApply trainApply;
	/**
	 * Application id taken from the loaded record in setValue.
	 */
	private int appld;
	private List<TrainPlaceFilePath> trainPlaceFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tshort_layout);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		// Keeps the soft keyboard closed when the form first opens, even though it contains many
		// EditText fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Starts the network load before the views below are looked up. The load's result is
		// handled in message 401, which writes to trainCatiList and the form views, so those must
		// be assigned in this method before that message is processed.
		Initialize();
		initMenu();
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("短期培训");
		img_save = (ImageView) findViewById(R.id.img_save);
		// The save icon is hidden, so drafts and submissions normally go through the overflow menu
		// shown by img_more.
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
		img_more = (ImageView)findViewById(R.id.img_more);
		img_more.setVisibility(View.VISIBLE);
		img_more.setOnClickListener(listener);

		// ========================================================================================================
		// 个人基本信息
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
		// The three date fields use the shared date picker. Their text is later parsed by
		// strToDate and DateCompare, and setValue writes them in yyyy-MM-dd.
		setDateView(txt_personalStartTime, DateType.DateTime);
		setDateView(txt_personalEndTime, DateType.DateTime);
		setDateView(txt_personalTime, DateType.DateTime);
		// Sex and nationality rows come from asset XML. Each row is a map with "code" and "name"
		// keys, which getPosition looks up and save reads back through the row's spinnerCode view.
		setSpinnerAdapter(txt_personalSex, "code", "name",
				DomHelper.getDocuementFromAssets(this, "sex.xml"));
		setSpinnerAdapter(txt_personalnational, "code", "name",
				DomHelper.getDocuementFromAssets(this, "national.xml"));

		trainCatiList = new ArrayList<TrainCati>();
		trainPlaceFilePath = new ArrayList<TrainPlaceFilePath>();
		// Converts the selected row into a category id. This works only while the adapter rows
		// built in setValue stay in trainCatiList order.
		txt_personalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {

				personalTypeId = trainCatiList.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		

	}

		/**
		 * Each photo slot records its number before launching the picker, because the result
		 * callback only learns which slot to fill from selectImageViewSetBit.
		 */
		private View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.img_save:
					try {
						// Saves as a draft (type 0) without running IscheckEdit.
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
					selectImageViewSetBit = 1;
					// 需要同步返回的界面并产生请求 = 3
					Intent intent1 = new Intent(ShortTermTrainingActivity.this,
							Camera_ShortActivity.class);
					ShortTermTrainingActivity.this.startActivityForResult(intent1,
							TO_SELECT_PHOTO);
					break;
				case R.id.img_short2:
					selectImageViewSetBit = 2;
					Intent intent2 = new Intent(ShortTermTrainingActivity.this,
							Camera_ShortActivity.class);
					ShortTermTrainingActivity.this.startActivityForResult(intent2,
							TO_SELECT_PHOTO);
					break;
				case R.id.img_short3:
					selectImageViewSetBit = 3;
					Intent intent3 = new Intent(ShortTermTrainingActivity.this,
							Camera_ShortActivity.class);
					ShortTermTrainingActivity.this.startActivityForResult(intent3,
							TO_SELECT_PHOTO);
					break;
				// The attachment button only shows a message; no file is chosen here.
				case R.id.img_attachment:
					showMsg("上传图片");
					break;
				default:
					break;
				}
			}
		};

		/**
		 * Reads the action code from the tapped row's menuCode view. "save" opens the draft
		 * confirmation in logOut and "upload" opens the submission confirmation in logOutup; any
		 * other code does nothing.
		 */
		private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {

			@Override
			public void OnMenuItemClick(AdapterView<?> adapterView, View view,
					int position, long rowid) {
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
        @Override
    	protected void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 600:
    			showMsg("您已操作成功！");
    			// After a successful submission the whole form is locked and the menu hidden,
    			// matching what setValue does for a record whose state is non-zero.
    			IsEditor();
    			img_more.setVisibility(View.GONE);
    			
    			break;
    		
    		case 700:
    			showMsg("保存成功！");
    			// A saved draft locks only the photo slots; the text fields stay editable for
    			// further drafts or a submission.
    			img_short1.setEnabled(false);
    			img_short2.setEnabled(false);
    			img_short3.setEnabled(false);
    			break;
    		case -600:

    			showMsg("网络异常，请重试！");
    			break;

    		case -103:
    			showMsg("网络异常，请重试!");
    			break;

    		case 401:
    			if (msg.obj != null && msg.obj instanceof ResponseTrainApplyDTO) {
    				ResponseTrainApplyDTO rTrainA = (ResponseTrainApplyDTO) msg.obj;
    				trainApply = rTrainA.getTa();
    				// A placeholder category with id 0 is added only when the server sends no
    				// categories. The spinner then has one row and personalTypeId stays 0, which
    				// keeps every row index valid.
    				TrainCati t = new TrainCati();
    				t.setId(0);
    				trainCatiList.clear();
    				if (rTrainA.getTrainCatiList().size() == 0) {
    					t.setCati("未设置");
    					trainCatiList.add(t);
    				}
    				trainCatiList.addAll(rTrainA.getTrainCatiList());
    				if (rTrainA.getTpfile() != null
    						&& !"".equals(rTrainA.getTpfile())) {
    					// Shows the images that Initialize downloaded into the local cache before
    					// the record's fields are copied in.
    					getImagePathAndSetData(rTrainA.getTpfile());
    				}
    				// Must run after trainCatiList is refilled, because setValue builds the
    				// category spinner from that list.
    				setValue(rTrainA.getTa());
    			}
    			break;
    		case -411:
    			showMsg("初始化失败,请重试！");

    			break;
    		default:
    			break;
    		}
    		dissmissProgress();
    	}
        /**
         * @param 读取本地缓存的图片文件并显示
         * */
        private void getImagePathAndSetData(List<TrainPlaceFilePath> getListPath) {
        	try {
        		List<String> listImgPath = new ArrayList<String>();
        		int index = 0;
        		for (TrainPlaceFilePath tfp : getListPath) {
        			// Same cache path that Initialize downloads into, so a file fetched there is
        			// found here by its name.
        			String fileadd = FileUtils.APP_Short + tfp.getFileName();
        			Bitmap bitmap = getDeal(fileadd);
        			if (bitmap != null) {
        				listImgPath.add(fileadd);
        				if (index == 0) {
        					img_short1.setImageBitmap(bitmap);
        				} else if (index == 1) {
        					img_short2.setImageBitmap(bitmap);
        				} else {
        					img_short3.setImageBitmap(bitmap);
        				}
        			}
        			if (listImgPath.size() == 3) {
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

        /**
         * @param 初始化短期培训
         * */
        private void Initialize() {
        	// Without a network nothing is requested and no message is posted, so the form stays
        	// empty and the progress indicator is never shown.
        	if (NetState.isAvilable(this)) {
        		showProgress();
        		new Thread(new Runnable() {

        			@Override
        			public void run() {
        				RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
        				requestTrainApplyDTO.setRegionId(application.getRegionId());
        				requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
        				requestTrainApplyDTO.setUserId(application.getUserId_2());
        				requestTrainApplyDTO.setModuleCode("1014");
        				requestTrainApplyDTO.setModuleName("短期培训");
        				String result = requestByPost("http://app.trainingservice.example/mobile/gettrainapply.do",
        						encoderDate(requestTrainApplyDTO));
        				System.out.println("初始化短期培训数据---"+result);
        				// A null response, a failed parse or a result code other than 1 all end in
        				// -411. Only result code 1 continues.
        				if (result != null) {
        					ResponseTrainApplyDTO responseTrainApplyDTO = parserJson(
        							result, ResponseTrainApplyDTO.class);
        					if (responseTrainApplyDTO != null && responseTrainApplyDTO.getResultCode() == 1) {
        						if (responseTrainApplyDTO.getTpfile() != null
        								&& !"".equals(responseTrainApplyDTO
        										.getTpfile())) {
        							for (TrainPlaceFilePath tfp : responseTrainApplyDTO
        									.getTpfile()) {
        								String cacheFile = FileUtils.APP_Short
        										+ tfp.getFileName();
        								// The cache is keyed by file name alone, so an existing
        								// file with that name is reused as is and not fetched
        								// again.
        								if (!FileUtils.exists(cacheFile)) {
        									Httputils
        									.download(
        											"http://app.trainingservice.example/mobile/"
        											+ tfp.getFilePath(),
        											cacheFile);
        								}
        							}
        						}
        						// Posted only after every missing file has been downloaded, so
        						// message 401 can read the images straight from the cache.
        						Message message = new Message();
        						message.what = 401;
        						message.obj = responseTrainApplyDTO;
        						handler.sendMessage(message);
        					} else {
        						handler.sendEmptyMessage(-411);
        					}
        				} else {
        					handler.sendEmptyMessage(-411);
        				}
        			}
        		}).start();
        	}
        }

        /**
         * @param 数据上传
         * */
        private void save(final int type) {
        	if (NetState.isAvilable(this)) {
        		showProgress();

        		TrainApply settrainApply = new TrainApply();

        		final String personalphone = txt_personalphone.getText().toString();
        		// 姓名
        		final String personalName = txt_personalName.getText().toString();
        		// 证件号码
        		final String personalCardID = txt_personalCardID.getText().toString();
        		// 开户银行
        		final String personalbankName = txt_personalbankName.getText()
        				.toString();
        		// 银行卡号
        		final String personalNum = txt_personalNum.getText().toString();
        		final String personalAccountName = txt_personalAccountName.getText()
        				.toString();
        		// 户籍所在地
        		final String personalRegistration = txt_personalRegistration.getText()
        				.toString();
        		final String personalSchool = txt_personalSchool.getText().toString();
        		final String personalStartTime = txt_personalStartTime.getText()
        				.toString();

        		// 结束时间
        		final String personalEndTime = txt_personalEndTime.getText()
        				.toString();
        		// 发证时间
        		final String personalTime = txt_personalTime.getText().toString();

        		final String personalcertiCode = txt_personalcertiCode.getText()
        				.toString();
        		final String personaliscard = txt_personaliscard.getText().toString();
        		// Reads the code text shown in the selected row's spinnerCode view, not the row
        		// position.
        		final String personalSex = ((TextView) txt_personalSex
        				.getSelectedView().findViewById(R.id.spinnerCode)).getText()
        				.toString();
        		final String personalnational = ((TextView) txt_personalnational
        				.getSelectedView().findViewById(R.id.spinnerCode)).getText()
        				.toString();

        		settrainApply.setPhoneNum(personalphone);
        		settrainApply.setUserName(personalName);

        		// Only the two exact sex labels are mapped, to 1 and 2; any other selection leaves
        		// the sex field unset.
        		if ("男".equals(personalSex)) {
        			// 男
        			settrainApply.setSex(1);
        		} else if ("女".equals(personalSex)) {
        			// 女
        			settrainApply.setSex(2);
        		}

        		// The card flag is taken only from the exact text "1" or "0"; other input leaves
        		// it unset.
        		if ("1".equals(personaliscard)) {
        			settrainApply.setIsCard(1);
        		} else if ("0".equals(personaliscard)) {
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
        		// The date strings are converted by the shared strToDate; empty fields are
        		// possible for drafts because no validation runs for type 0.
        		settrainApply.setStartDate(strToDate(personalStartTime));
        		settrainApply.setEndDate(strToDate(personalEndTime));
        		settrainApply.setGiveCertiDate(strToDate(personalTime));
        		new Thread(new Runnable() {

        			@Override
        			public void run() {
        				try {
        					HashMap<String, File> saveFiles = new HashMap<String, File>();
        					List<TrainPlaceFilePath> listImgFile = new ArrayList<TrainPlaceFilePath>();
        					// Slot 1's file is added to the multipart map only when its path
        					// contains .png, .jpg or .jpeg, while slots 2 and 3 are added without
        					// that check. Every slot with a bitmap and path gets a metadata entry
        					// in listImgFile.
        					if (returnBitmap1 != null && returnBitmap1path != null) {
        						String path = returnBitmap1path;
        						File file = new File(path);
        						if (path.contains(".png") || path.contains(".jpg")
        								|| path.contains(".jpeg")) {
        							// Files are keyed by the picNameStr name, so two slots whose
        							// names came out identical would occupy a single map entry.
        							saveFiles.put(imgShort1name, file);
        						}
        						TrainPlaceFilePath placeFilePath = new TrainPlaceFilePath();
        						placeFilePath.setFilePath(path);
        						placeFilePath.setFile(file);
        						placeFilePath.setFileName(imgShort1name);
        						listImgFile.add(placeFilePath);

        					}

        					if (returnBitmap2 != null && returnBitmap2path != null) {
        						String path = returnBitmap2path;
        						File file = new File(path);
        						saveFiles.put(imgShort2name, file);
        						TrainPlaceFilePath placeFilePath = new TrainPlaceFilePath();
        						placeFilePath.setFilePath(path);
        						placeFilePath.setFile(file);
        						placeFilePath.setFileName(imgShort2name);
        						listImgFile.add(placeFilePath);
        					}
        					if (returnBitmap3 != null && returnBitmap3path != null) {
        						String path = returnBitmap3path;
        						File file = new File(path);
        						saveFiles.put(imgShort3name, file);
        						TrainPlaceFilePath placeFilePath = new TrainPlaceFilePath();
        						placeFilePath.setFilePath(path);
        						placeFilePath.setFile(file);
        						placeFilePath.setFileName(imgShort3name);
        						listImgFile.add(placeFilePath);
        					}
        					RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
        					requestTrainApplyDTO.setTa(settrainApply);
        					requestTrainApplyDTO.setRegionId(application
        							.getRegionId());
        					requestTrainApplyDTO.setDeviceId(application
        							.getDeviceId_2());
        					requestTrainApplyDTO
        					.setUserId(application.getUserId_2());
        					requestTrainApplyDTO.setTpfile(listImgFile);
        					// The response body is decoded as UTF-8. An empty body, the text
        					// "null", a failed parse, a result code other than 1 or any exception
        					// all post -103.
        					String result = new String(FileUtils
        							.stream2bytes(Httputils.uploadMultiFilesimg(
        									"http://app.trainingservice.example/mobile/addtrainapply.do", saveFiles,
        									encoderDate(requestTrainApplyDTO))), "UTF-8");
        					System.out.println("requestTrainApplyDTO---"+listImgFile.size());
        					if (result == null || "".equals(result)
        							|| "null".equals(result)) {
        						handler.sendEmptyMessage(-103);
        					} else {
        						ResponseTrainApplyDTO applyDTO = parserJson(result,
        								ResponseTrainApplyDTO.class);
        						if (applyDTO != null && applyDTO.getResultCode() == 1) {
        							Message message = new Message();
        							message.obj = applyDTO;
        							// Success posts 600 for a submission and 700 for a draft. The
        							// DTO is attached, although neither case reads it.
        							if(type==1){
        								message.what = 600;
        								handler.sendMessage(message);
        							}else{
        								message.what = 700;
        								handler.sendMessage(message);
        							}
        							
        						} else {
        							handler.sendEmptyMessage(-103);
        						}
        					}

        				} catch (Exception e) {
        					e.printStackTrace();
        					handler.sendEmptyMessage(-103);
        				}
        			}
        		}).start();
        	}
        }

        /**
         * @param 获取到的个人信息的用法
         * */
        private void setValue(TrainApply trainApply) {
        	// A null record leaves the form untouched.
        	if (trainApply != null) {
        		appld = trainApply.getApplyId();
        		txt_personalName.setText(trainApply.getUserName());
        		txt_personalCardID.setText(trainApply.getIDKey()); // 证件号码
        		txt_personalbankName.setText(trainApply.getBank());
        		txt_personalNum.setText(trainApply.getBandNum());
        		txt_personalphone.setText(trainApply.getPhoneNum());
        		// The card flag is shown as its number, so save's "1"/"0" check reads it back
        		// unchanged.
        		txt_personaliscard.setText(trainApply.getIsCard() + "");
        		txt_personalcertiCode.setText(trainApply.getCertiCode());
        		txt_personalAccountName.setText(trainApply.getBankUName());
        		txt_personalRegistration.setText(trainApply.getHomeAddress());
        		txt_personalSchool.setText(trainApply.getSchool());
        		txt_personalStartTime.setText(ConverToString(trainApply
        				.getStartDate()));

        		txt_personalEndTime.setText(ConverToString(trainApply.getEndDate()));
        		txt_personalTime.setText(ConverToString(trainApply.getGiveCertiDate()));
        		// States 0 to 4 get their own labels and any other value shows the same text as 0.
        		// State above 0 hides the menu, while any state other than 0 locks the inputs
        		// below.
        		int state = trainApply.getState();
        		if (trainApply.getState() == 0) {
        			txt_personalstate.setText("未提交");
        		} else if (trainApply.getState() == 1) {
        			txt_personalstate.setText("审核中");

        		} else if (trainApply.getState() == 2) {
        			txt_personalstate.setText("已通过");
        		} else if (trainApply.getState() == 3) {
        			txt_personalstate.setText("未通过");
        		} else if (trainApply.getState() == 4) {
        			txt_personalstate.setText("已归档");
        		}else {
        			txt_personalstate.setText("未提交");
        		}
        		if(state>0)
        		{
        			
        			img_more.setVisibility(View.GONE);
        		}
        		if (trainApply.getSex() == 1) {
        			txt_personalSex.setSelection(getPosition(txt_personalSex, "男",
        					true));
        		} else if (trainApply.getSex() == 2) {
        			txt_personalSex.setSelection(getPosition(txt_personalSex, "女",
        					true));
        		}
        		// A missing or empty nation falls back to code 99, which IscheckEdit treats as not
        		// chosen. Parsing and re-stringifying normalises leading zeros: a stored "05"
        		// becomes "5" before being matched against the row codes.
        		int minzu=99;
        		if(!"".equals(trainApply.getNation())&&trainApply.getNation()!=null)
        		{
        			minzu=Integer.parseInt(trainApply.getNation());
        		}
        		txt_personalnational.setSelection(getPosition(txt_personalnational,
        				minzu+ "", true));
        		aStringList = new ArrayList<String>();
        		for (int i = 0; i < trainCatiList.size(); i++) {
        			TrainCati catiItem = trainCatiList.get(i);
        			String c = catiItem.getCati();
        			aStringList.add(c);
        		}

        		// Category rows are built from trainCatiList in order, which is what lets the
        		// selection listener index trainCatiList by row position.
        		ArrayAdapter<String> adapterS = new ArrayAdapter<String>(this,
        				R.layout.short_pxlbitem, aStringList);

        		txt_personalType.setAdapter(adapterS);
        		// If no category matches the stored id, getTypePosition returns row 0, and the
        		// selection listener then reports row 0's id.
        		personalTypeId = trainApply.getTrainCati();
        		txt_personalType.setSelection(getTypePosition(txt_personalType,
        				personalTypeId, true));
        		if(trainApply.getState()!=0)
        		{
        			IsEditor();
        		}
        	}
        }

       
    	/**
    	 * @param 上传判断
    	 * */
		private boolean IscheckEdit() throws Exception {
			// 开户银行
			String personalbankName = txt_personalbankName.getText().toString()
					.trim();
			// 银行卡号
			String personalNum = txt_personalNum.getText().toString().trim();
			String personalAccountName = txt_personalAccountName.getText()
					.toString().trim();
			String personalRegistration = txt_personalRegistration.getText()
					.toString().trim();
			String personalSchool = txt_personalSchool.getText().toString()
					.trim();
			String personalStartTime = txt_personalStartTime.getText()
					.toString().trim();

			// 结束时间
			String personalEndTime = txt_personalEndTime.getText().toString()
					.trim();
			// 发证时间
			String personalTime = txt_personalTime.getText().toString().trim();

			String personalcertiCode = txt_personalcertiCode.getText()
					.toString().trim();
			String personalSex = ((TextView) txt_personalSex.getSelectedView()
					.findViewById(R.id.spinnerCode)).getText().toString();
			String str = ((TextView) txt_personalnational.getSelectedView()
					.findViewById(R.id.spinnerCode)).getText().toString();
			
			// Code 99 marks the unselected nationality or sex, the same fallback that setValue
			// uses.
			if (str.equals("99")) {
				showMsg("民族不能为空");
				
			} else if (personalSex.equals("99")) {
				showMsg("性别不能为空");
				
			} else if (personalbankName.equals("")||personalbankName == null) {
				showMsg("开户银行不能为空");
				
			} else if (personalNum.equals("")||personalNum == null) {
				showMsg("银行卡号不能为空");
				
			} else if (personalAccountName.equals("")||personalAccountName == null) {
				showMsg("开户人姓名不能为空");
				
			} else if (personalSchool.equals("")||personalSchool == null) {
				showMsg("培训学校不能为空");
				
			} else if (personalStartTime.equals("")||personalStartTime == null) {
				showMsg("开始时间不能为空");
				
			} else if (personalEndTime.equals("")||personalEndTime == null) {
				showMsg("结束时间不能为空");
			} else if (personalTime.equals("")||personalTime == null) {
				showMsg("发证时间不能为空");
				
			} else if (personalcertiCode.equals("")||personalcertiCode == null) {
				showMsg("证书编号不能为空");
				
			} else if (personalRegistration.equals("")||personalRegistration == null) {
				showMsg("户籍所在地不能为空");
				
			} else if (!DateCompare(personalEndTime, personalStartTime)) {
				showMsg("开始时间不能大于结束时间");
			} else if (!DateCompare(personalTime, personalEndTime)) {
				showMsg("结束 时间不能大于发证时间");
			} else if (!DateCompare(personalTime, personalStartTime)) {
				showMsg("发证时间不能大于开始时间");
				
			} else {

				return true;
			}

			return false;
		}
		@SuppressLint("SimpleDateFormat")
		public boolean DateCompare(String s1, String s2) throws Exception {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date now = df.parse(s1);
			Date date = df.parse(s2);
			long day = (now.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
			System.out.println("day---" + day);
			if (day < 1 && day != 0) {
				return false;
			} else {
				return true;
			}
		}

    	/**
    	 * Disables every text field, spinner and photo slot. Nothing in this class enables them
    	 * again.
    	 */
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

    	@SuppressLint("SimpleDateFormat")
    	public static String ConverToString(Date date) {
    		String s = "";
    		if (date != null) {
    			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    			s = df.format(date);
    		}
    		return s;
    	}

    	/**
    	 * 
    	 * @param spinner
    	 * @param value
    	 * @param isCode
    	 *            true为code匹配，false为name匹配
    	 * @return
    	 */
    	private int getPosition(Spinner spinner, String value, boolean isCode) {
    		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
    			HashMap<String, String> map = (HashMap<String, String>) spinner
    					.getAdapter().getItem(i);
    			String v = isCode ? map.get("code") : map.get("name");
    			if (value != null && value.equals(v)) {
    				return i;
    			}
    		}
    		return 0;
    	}

    	/**
    	 * Searches trainCatiList by id rather than the spinner, relying on the two sharing one
    	 * order; spinner and isCode are not consulted. Returns 0 when the id is absent.
    	 */
    	private int getTypePosition(Spinner spinner, int value, boolean isCode) {
    		for (int i = 0; i < trainCatiList.size(); i++) {
    			if (trainCatiList.get(i).getId() == value) {
    				return i;
    			}
    		}
    		return 0;
    	}

    	/**
    	 * Turns every item element under root into a map with fixed "code" and "name" keys, taken
    	 * from the attributes named codeName and nameName. A missing attribute stores null. A null
    	 * document gives an empty adapter, and a view that is not a Spinner is left unchanged.
    	 */
    	protected void setSpinnerAdapter(View view, String codeName,
    			String nameName, Document dataDom) {
    		if (view != null && view instanceof Spinner) {
    			Spinner spinner = (Spinner) view;
    			spinner.setPadding(0, 0, 0, 0);
    			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    			if (dataDom != null) {
    				List<?> nodes = dataDom
    						.selectNodes("//root/item");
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

    	@Override
    	public boolean onKeyDown(int keyCode, KeyEvent event) {
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
    			finish();
    		}
    		return true;
    	}

    	@SuppressWarnings("unused")
    	@Override
    	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    		if (data != null) {
    			if (requestCode == 4) {
    				try {

    					Bundle extras = data.getExtras();
    					if (extras != null) {
    						Bitmap parcelable = (Bitmap) extras.getParcelable("data");
    						// In this branch the slot's upload bitmap is the returned extra, while
    						// the displayed image and the stored path come from reprocessing
    						// picPath.
    						returnBitmap = (Bitmap) extras.getParcelable("data");
    						if (selectImageViewSetBit == 1) {
    							TrainPlaceFilePath ta = new TrainPlaceFilePath();
    							Bitmap photo = getDeal(picPath);
    							ta.setBitmap(photo);
    							ta.setFilePath(picPath);
    							String name = picNameStr(picPath);
    							ta.setFileName(name);
    							returnBitmap1path = picPath;
    							imgShort1name = name;
    							returnBitmap1 = returnBitmap;
    							img_short1.setImageBitmap(photo);

    						} else if (selectImageViewSetBit == 2) {
    							TrainPlaceFilePath ta = new TrainPlaceFilePath();
    							Bitmap photo = getDeal(picPath);
    							ta.setBitmap(photo);
    							ta.setFilePath(picPath);
    							String name = picNameStr(picPath);
    							ta.setFileName(name);
    							imgShort2name = name;
    							returnBitmap2path = picPath;
    							returnBitmap2 = returnBitmap;
    							img_short2.setImageBitmap(photo);
    						} else if (selectImageViewSetBit == 3) {
    							TrainPlaceFilePath ta = new TrainPlaceFilePath();
    							Bitmap photo = getDeal(picPath);
    							ta.setBitmap(photo);
    							ta.setFilePath(picPath);
    							String name = picNameStr(picPath);
    							ta.setFileName(name);
    							returnBitmap3path = picPath;
    							imgShort3name = name;

    							returnBitmap3 = returnBitmap;
    							img_short3.setImageBitmap(photo);
    						}
    					}

    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			} else {
    				Bundle da = data.getExtras();

    				String str = da.getString("isSelect");
    				// A missing isSelect or "0" means nothing was picked; picPath is cleared and
    				// the slots keep their current contents.
    				if (str != null && !"0".equals(str)) {
    					if (resultCode == RESULT_OK) {
    						if (requestCode == TO_SELECT_PHOTO) {
    							// The slot's bitmap is cleared first, so if decoding the new
    							// picture fails the slot stays null and save leaves it out of the
    							// upload.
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
    							String picurl = da.getString("picUrl");
    							if (picurl != null && !"".equals(picurl)
    									&& "1".equals(str)) {
    								picPath = picurl;
    								try {
    									// 进行裁剪和压缩处理
    									if (selectImageViewSetBit == 1) {
    										TrainPlaceFilePath ta = new TrainPlaceFilePath();
    										Bitmap photo = getDeal(picPath);
    										returnBitmap1 = returnBitmap;
    										// The later assignment wins, so the slot holds the
    										// resized photo returned by getDeal.
    										returnBitmap1 = photo;
    										img_short1.setImageBitmap(photo);
    										ta.setBitmap(photo);
    										ta.setFilePath(picSaveNamePath);
    										String name = picNameStr(picPath);
    										// The upload path is the resized JPEG that getDeal
    										// just wrote, while the name keeps the original file's
    										// extension.
    										returnBitmap1path = picSaveNamePath;
    										imgShort1name = name;
    										ta.setFileName(name);

    									} else if (selectImageViewSetBit == 2) {
    										TrainPlaceFilePath ta = new TrainPlaceFilePath();
    										Bitmap photo = getDeal(picPath);
    										returnBitmap2 = returnBitmap;
    										returnBitmap2 = photo;
    										img_short2.setImageBitmap(photo);
    										ta.setBitmap(photo);
    										ta.setFilePath(picSaveNamePath);
    										String name = picNameStr(picPath);
    										returnBitmap2path = picSaveNamePath;
    										imgShort2name = name;
    										ta.setFileName(name);
    									} else if (selectImageViewSetBit == 3) {
    										TrainPlaceFilePath ta = new TrainPlaceFilePath();
    										Bitmap photo = getDeal(picPath);
    										returnBitmap3 = returnBitmap;
    										returnBitmap3 = photo;
    										img_short3.setImageBitmap(photo);
    										ta.setBitmap(photo);
    										ta.setFilePath(picSaveNamePath);
    										String name = picNameStr(picPath);
    										returnBitmap3path = picSaveNamePath;
    										imgShort3name = name;
    										ta.setFileName(name);
    									}
    								} catch (Exception e) {
    									e.printStackTrace();
    								}
    							} else {
    								// Reached when isSelect is neither "0" nor "1", or when picUrl
    								// is null or empty, and it runs the same processing. An empty
    								// or null URL makes getDeal return null, which blanks the slot
    								// image and excludes the slot from the upload.
    								picPath = da.getString("picUrl");
    								try {
    									// 进行裁剪和压缩处理
    									if (selectImageViewSetBit == 1) {
    										TrainPlaceFilePath ta = new TrainPlaceFilePath();
    										Bitmap photo = getDeal(picPath);
    										returnBitmap1 = returnBitmap;
    										returnBitmap1 = photo;
    										img_short1.setImageBitmap(photo);
    										ta.setBitmap(photo);
    										ta.setFilePath(picSaveNamePath);
    										String name = picNameStr(picPath);
    										returnBitmap1path = picSaveNamePath;
    										imgShort1name = name;
    										ta.setFileName(name);

    									} else if (selectImageViewSetBit == 2) {
    										TrainPlaceFilePath ta = new TrainPlaceFilePath();
    										Bitmap photo = getDeal(picPath);
    										returnBitmap2 = returnBitmap;
    										returnBitmap2 = photo;
    										img_short2.setImageBitmap(photo);
    										ta.setBitmap(photo);
    										ta.setFilePath(picSaveNamePath);
    										String name = picNameStr(picPath);
    										returnBitmap2path = picSaveNamePath;
    										ta.setFileName(name);
    										imgShort2name = name;
    									} else if (selectImageViewSetBit == 3) {
    										TrainPlaceFilePath ta = new TrainPlaceFilePath();
    										Bitmap photo = getDeal(picPath);
    										returnBitmap3 = returnBitmap;
    										returnBitmap3 = photo;
    										img_short3.setImageBitmap(photo);
    										ta.setBitmap(photo);
    										ta.setFilePath(picSaveNamePath);
    										String name = picNameStr(picPath);
    										returnBitmap3path = picSaveNamePath;
    										imgShort3name = name;
    										ta.setFileName(name);
    									}
    								} catch (Exception e) {
    									e.printStackTrace();
    								}

    							}
    						}

    					}
    				} else {
    					picPath = null;
    				}
    			}

    		}
    		// Reset after every result so that a later save cannot pick up a path written for an
    		// earlier pick.
    		picSaveNamePath = null;

    	}

    	/**
    	 * 处理选中的图片
    	 * 
    	 * @param strPicPath
    	 *            选中图片的原文件路径
    	 * @return 已处理的图片
    	 * @throws Exception
    	 */
    	private Bitmap getDeal(String strPicPath) throws Exception {
    		FileInputStream fs = null;
    		Bitmap bitmap = null;
    		Bitmap rBitmap = null;
    		try {
    			BitmapFactory.Options bfOptions = new BitmapFactory.Options();
    			bfOptions.inDither = false;
    			bfOptions.inPurgeable = true;
    			bfOptions.inInputShareable = true;
    			bfOptions.inTempStorage = new byte[12 * 1024];
    			File file = new File(strPicPath);
    			if (file != null && file.exists()) {
    				fs = new FileInputStream(file);
    				if (fs != null)
    					rBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(),
    							null, bfOptions);
    				if (rBitmap != null) {
    					// Both size checks assign the same values as the defaults, so every
    					// picture is reduced to the same 480 by 320 target whatever its original
    					// size.
    					int ih = 320;
    					int iw = 480;
    					if (rBitmap.getHeight() > 720) {
    						ih = 320;
    					}
    					if (rBitmap.getWidth() > 1024) {
    						iw = 480;
    					}
    					bitmap = ShortTermTrainingActivity.this.reduce(rBitmap, iw, ih, true);
    					bitmap = compressBmpFromBmp(bitmap);
    					// onActivityResult reads this path right after the call to set the slot's
    					// upload path.
    					picSaveNamePath = FileUtils.APP_Short + Short_picSaveName();
    					FileOutputStream fos = new FileOutputStream(picSaveNamePath);
    					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
    					fos.close();
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			bitmap = null;
    		} finally {
    			if (fs != null)
    				fs.close();
    			if (rBitmap != null && !rBitmap.isRecycled()) {
    			}
    		}
    		return bitmap;
    	}

    	/**
    	 * Takes the text from the last '.' to the end and prefixes the current time as
    	 * yyyyMMddhhmmss. For example, "/sdcard/img/a.jpg" gives the timestamp followed by ".jpg".
    	 * With no dot the index stays 0 and the whole path is appended. The hh field is a 12-hour
    	 * clock, so the same clock time in the morning and the evening produces the same digits. A
    	 * null argument throws.
    	 */
    	public String picNameStr(String picPathName) {
    		String bb = null;
    		int index = 0;
    		for (int i = 0; i < picPathName.length(); i++) {
    			if (".".equals(picPathName.charAt(i) + "")) {
    				index = i;
    			}
    		}

    		bb = picPathName.substring(index, picPathName.length());
    		System.out.println(bb + "");
    		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
    		String date = sDateFormat.format(new Date()) + bb;
    		System.out.println("date----" + date);

    		return date;
    	}

        // 保存或提交
        private void initMenu() {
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
    	 * 保存操作
    	 */
        private void logOut() {
        	MyAlertDialog dialog = new MyAlertDialog(this);
        	dialog.setMessage("确定要保存数据,保存后不会进行审核状态,是否确认保存？");
        	dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

        		@Override
        		public void OnClick(View v, AlertDialog alertDialog) {
        			alertDialog.dismiss();
        		}
        	});
        	dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

        		@Override
        		public void OnClick(View v, AlertDialog alertDialog) {
        			alertDialog.dismiss();
        			save(0);
        		}
        	});
        	dialog.showAlertDialog();
        }

    	/**
    	 * 提交操作
    	 */
    	private void logOutup() {
    		MyAlertDialog dialog = new MyAlertDialog(this);
    		dialog.setMessage("确定要提交数据,提交后将进入审核状态,数据不能再修改,是否确认提交？");
    		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

    			@Override
    			public void OnClick(View v, AlertDialog alertDialog) {
    				alertDialog.dismiss();
    			}
    		});
    		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

    			@Override
    			public void OnClick(View v, AlertDialog alertDialog) {
    				alertDialog.dismiss();
    				try {
    					if(IscheckEdit())
    					{
    						save(1);
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
    		dialog.showAlertDialog();
    	}

    	// 友盟统计需要的方法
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
}
