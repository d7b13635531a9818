/*
 * Shows and edits one applicant's form. It loads the saved application from the server at
 * start-up, fills text fields and code-keyed spinners built from asset XML dictionaries, and lets
 * the user save a draft (state 0) or submit (state 1) with a photo; after submission only phone,
 * QQ and WeChat can be resent. Every network call runs on its own thread and posts a message code
 * to handler, and the matching case in handleMessage updates the UI. The fields state, appId,
 * identityCatiIds, returnBitmap and file are set by loading, photo picking and the identity
 * dialog, and are read when saving. A picked or downloaded photo is always re-encoded by getDeal
 * into APP_Short + "becomeimg.jpg", which is the file that gets uploaded.
 */
package com.cysalio.mitenoapp.declare.zfdtr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestBerichApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseBerichApplyDTO;
import com.cysalio.mitenoapp.entity.Berichapply;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.IDCardValidate;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.utils.pictrue.ZoomPictrue;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * @Title:带头人
 * @Description:带头人
 */
public class BecomeRichActivity extends BaseActivity {

	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	/**
	 * Request code for starting Camera_BecomeActivity; onActivityResult only loads the returned
	 * picture path when this code arrives together with RESULT_OK.
	 */
	public static final int TO_SELECT_PHOTO = 3;// 来自相册
	/**
	 * Results with this request code carry the photo as a Bitmap extra under "data" rather than as
	 * a file path.
	 */
	public static final int CROP_FROM_CAMERA = 4;// 来自相机

	/**
	 * Each entry holds a "code" that the menu listener matches and a "name" that is displayed;
	 * this list backs the draft menu (upload/save).
	 */
	private List<HashMap<String, String>> menudata; // 保存菜单的数据
	/**
	 * Backs the single-item menu used once the application is no longer a draft.
	 */
	private List<HashMap<String, String>> SHmenudata; // 保存菜单的数据
	private MyMenuPopuWindow menu; // 弹出菜单
	private MyMenuPopuWindow SHmenu; // 弹出菜单
	private ImageView img_back, img_more,img_SHmore,img_become;
	private TextView txt_title;
	/**
	 * Path of the last picked image; cleared when the server has no header image, when the picker
	 * reports nothing selected, and after a successful submit.
	 */
	private String picPath = null;
	private TextView txt_sflb,txt_personalstate;
	/**
	 * Comma-separated 1-based indexes into itemStrings, e.g. "1,3," after ticking the first and
	 * third items in the dialog; save strips the text from the last comma onward before sending.
	 */
	private String identityCatiIds="";
	/**
	 * state mirrors the loaded application's state and decides how back is handled; appId is the
	 * loaded application's id, which shsave sends.
	 */
	private int state,appId;
	/**
	 * Value of the "notimeout" extra; "timeout" hides both menus and lets back close the screen
	 * without the exit prompt.
	 */
	private String notime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_becomerichdetail_layout);
		//启动时隐藏软键盘
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// getExtras() is dereferenced directly, so this activity must be started with extras or it
		// throws here.
		notime = getIntent().getExtras().getString("notimeout");
		System.out.println("notime---"+ notime);
		img_back = (ImageView) this.findViewById(R.id.img_back);
		img_more = (ImageView) this.findViewById(R.id.img_more);
		img_SHmore = (ImageView) this.findViewById(R.id.img_more2);
		img_become = (ImageView) this.findViewById(R.id.img_become);
		// Until the load completes only the draft menu can show; setValue swaps to img_more2 if
		// the stored application is past the draft state.
		if ("timeout".equals(notime)) {
			img_more.setVisibility(View.GONE);
			img_SHmore.setVisibility(View.GONE);
		} else {
			img_more.setVisibility(View.VISIBLE);
			img_SHmore.setVisibility(View.GONE);
		}
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_title.setText("致富带头人");
		img_more.setOnClickListener(listener);
		img_SHmore.setOnClickListener(listener);
		img_back.setOnClickListener(listener);
		img_become.setOnClickListener(listener);
		txt_RichName = (EditText) this.findViewById(R.id.txt_RichName);
		txt_RichCardID = (EditText) this.findViewById(R.id.txt_RichCardID);
		txt_RichPhone = (EditText) this.findViewById(R.id.txt_RichPhone);
		txt_RichAge = (EditText) this.findViewById(R.id.txt_RichAge);
		txt_RichPlace = (EditText) this.findViewById(R.id.txt_RichPlace);
		txt_RichAddress = (EditText) this.findViewById(R.id.txt_RichAddress);
		txt_RichQQ = (EditText) this.findViewById(R.id.txt_RichQQ);
		txt_RichWeixin = (EditText) this.findViewById(R.id.txt_RichWeixin);
		txt_sflb = (TextView) this.findViewById(R.id.txt_sflb);
		txt_personalstate = (TextView) this.findViewById(R.id.txt_personalstate);
		txt_sflb.setOnClickListener(listener);
		
		txt_RichSex = (Spinner) this.findViewById(R.id.txt_RichSex);
		txt_RichPolitics = (Spinner) this.findViewById(R.id.txt_RichPolitics); 
		txt_RichStandard = (Spinner) this.findViewById(R.id.txt_RichStandard);
		rbt_RichWork = (Spinner) this.findViewById(R.id.rbt_RichWork);
		rbt_RichWorkMoneyyou = (Spinner) this.findViewById(R.id.rbt_RichWorkMoneyyou);
		
		
		// Each dictionary supplies items whose code/name pairs fill the spinner; the codes are
		// read back through the spinnerCode view when saving, and IscheckEdit treats code "99" as
		// nothing chosen.
		setSpinnerAdapter(txt_RichSex, "code", "name",DomHelper.getDocuementFromAssets(this, "sex.xml"));//性别
		setSpinnerAdapter(txt_RichPolitics, "code", "name",DomHelper.getDocuementFromAssets(this, "zzmm.xml"));//政治面貌
		setSpinnerAdapter(txt_RichStandard, "code", "name",DomHelper.getDocuementFromAssets(this, "whcd.xml"));//文化程度
		// The startup-experience and loan-intention spinners share the same yes/no dictionary, so
		// their codes come from the same set.
		setSpinnerAdapter(rbt_RichWork, "code", "name",DomHelper.getDocuementFromAssets(this, "okandon.xml"));//创业经历
		setSpinnerAdapter(rbt_RichWorkMoneyyou, "code", "name",DomHelper.getDocuementFromAssets(this, "okandon.xml"));//贷款意向

		txt_RichWorkProject = (Spinner) this.findViewById(R.id.txt_RichWorkProject);
		setSpinnerAdapter(txt_RichWorkProject, "code", "name",DomHelper.getDocuementFromAssets(this, "qyxm.xml"));//创业项目

		txt_RichWorkAdd = (EditText) this.findViewById(R.id.txt_RichWorkAdd);
		txt_RichWorkScale = (EditText) this.findViewById(R.id.txt_RichWorkScale);
		txt_RichWorkMoneyMany = (EditText) this.findViewById(R.id.txt_RichWorkMoneyMany);
		txt_RichWorkTpScale = (EditText) this.findViewById(R.id.txt_RichWorkTpScale);
		txt_RichWorkTpWay = (EditText) this.findViewById(R.id.txt_RichWorkTpWay);
		txt_RichWorkReferral = (EditText) this.findViewById(R.id.txt_RichWorkReferral);
		
		// Menus are built before the load starts because the load's result, arriving later through
		// handleMessage, may switch which menu button is visible.
		initMenu();
		initSHMenu();
		initValue();
	}
	/**
	 * One click handler for the back, menu, photo and identity-category views, dispatched on view
	 * id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:// 返回
				// Back from a draft asks for confirmation through logOut unless the session timed
				// out; any other state closes directly. onKeyDown repeats the same rule for the
				// hardware key.
				if ((state == 0)) {
					if ("timeout".equals(notime)) {
						finish();
					}else{
						logOut();
					}
				}else{
					finish();
				}
				break;
			case R.id.img_more:// 提交和保存
				menu.showMenuWindow(v);
				break;
			case R.id.img_more2:// 保存
				SHmenu.showMenuWindow(v);
				break;
			case R.id.img_become:// 上传照片
				Intent intentCamera = new Intent(BecomeRichActivity.this, Camera_BecomeActivity.class);
				// The picked photo comes back through onActivityResult with TO_SELECT_PHOTO.
				startActivityForResult(intentCamera, TO_SELECT_PHOTO);
				break;
			case R.id.txt_sflb:// 身份类别
				showMultiChoiceItems();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Load result: if the record has a header image it is shown and cached locally through
		// downImg so returnBitmap is filled and a later save keeps the photo; with no image, file,
		// picPath and returnBitmap are cleared, so a submit will stop with the empty-photo message
		// (-101).
		case 501:// 初始化结果
			if (msg.obj != null && msg.obj instanceof ResponseBerichApplyDTO) {
				ResponseBerichApplyDTO resultDto = (ResponseBerichApplyDTO) msg.obj;
				try {
					if (!"".equals(resultDto.getBerichapply().getHeaderImg()) && resultDto.getBerichapply().getHeaderImg() != null) {
						setCacheImage(img_become, "http://app.server.example/app/" + resultDto.getBerichapply()
										.getHeaderImg());
						downImg(resultDto);
					} else {
						file = null;
						picPath = null;
						returnBitmap = null;
					}
					// Stored as the server sends it; a missing value resets to an empty string so
					// save sends no identity ids.
					if (!"".equals(resultDto.getBerichapply().getIdentityCatiId()) && resultDto.getBerichapply().getIdentityCatiId() != null) {
						identityCatiIds = resultDto.getBerichapply().getIdentityCatiId();
					}else{
						identityCatiIds = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even if the image or identity handling above threw, because that block only
				// prints the exception.
				setValue(resultDto.getBerichapply());
			}
			break;
		// Posted for every failure path: no response, a non-1 result code or an empty body.
		case -100:// 网络异常
			showMsg("网络异常，请重试！");
			break;
		case 512:// 保存
			showMsg("保存成功！");
			break;
		// Successful submit: picture state is dropped and the screen closes, so the next visit
		// reloads the now locked record.
		case 600:// 上传
			try {
				showMsg("操作成功！");
				IscheckEdit();
				picPath = null;
				returnBitmap = null;
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 700:// 保存
			showMsg("保存成功！");
			break;
			case -101:// 照片为空
				showMsg("照片不能为空！");
				break;
		default:
			break;
		}
		// The progress indicator is dismissed after every message, including unknown codes.
		dissmissProgress();
	}
	/**
	 * Fetches the server header image on a background thread, caching it under APP_Short by the
	 * image path with its first six characters removed, then passes it through getDeal. That sets
	 * returnBitmap and rewrites becomeimg.jpg. The download happens only when the cached copy is
	 * missing. All errors are only printed.
	 */
	private void downImg(final ResponseBerichApplyDTO resultDto) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String filename = resultDto.getBerichapply().getHeaderImg().substring(6);
					String urlpath = FileUtils.APP_Short + filename;
					// Returns without downloading when the resolved file would fall outside the
					// APP_Short folder, for example a name with "../" segments; returnBitmap then
					// keeps its previous value.
					if (!isInsideFolder(FileUtils.APP_Short, urlpath)) {
						return;
					}
					if (!FileUtils.exists(urlpath)) {
						Httputils.download("http://app.server.example/app/" + resultDto.getBerichapply().getHeaderImg(),urlpath);
						returnBitmap = getDeal(urlpath);
					}else{
						returnBitmap = getDeal(urlpath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Compares canonical paths, with a separator appended to the base so that base "/a/b" accepts
	 * "/a/b/x.jpg" but rejects "/a/bc/x.jpg"; the base folder itself is also rejected, since it
	 * lacks the trailing separator.
	 */
	private static boolean isInsideFolder(String base, String path) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}
	/**
	 * @Title: initValue
	 * @Description: 初始化
	 */
	private void initValue() {
		// Offline, nothing is requested and no message is posted, so the form stays empty.
		if (NetState.isAvilable(this) == false) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBerichApplyDTO requestDto = new RequestBerichApplyDTO();
				requestDto.setDeviceId(application.getDeviceId_2());
				requestDto.setUserId(application.getUserId_2());
				requestDto.setModuleCode("1022");
				requestDto.setLog(true);
				// A null response becomes -100; otherwise the parsed DTO goes to case 501.
				String str = requestByPost("http://app.server.example/app/"
						+ "getberichapply.do", encoderDate(requestDto));
				System.out.println("初始化---" + str);
				if (str != null) {
					ResponseBerichApplyDTO resultDto = parserJson(str,
							ResponseBerichApplyDTO.class);
					Message msg = new Message();
					msg.what = 501;
					msg.obj = resultDto;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}
	/**
	 * @Title: setValue
	 * @Description: 赋值
	 */
	private void setValue(final Berichapply berichapply) {
		// Fills the form from a loaded record; a null record leaves the form untouched.
		if(berichapply == null){
			return;
		}
		// States 0 to 4 have labels; any other value shows the draft label but is still stored in
		// state below.
		if (berichapply.getState() == 0) {
			txt_personalstate.setText("未提交");
		}else if (berichapply.getState() == 1) {
			txt_personalstate.setText("审核中");
		}else if (berichapply.getState() == 2) {
			txt_personalstate.setText("已通过");
		}else if (berichapply.getState() == 3) {
			txt_personalstate.setText("未通过");
		}else if (berichapply.getState() == 4) {
			txt_personalstate.setText("已归档");
		}else{
			txt_personalstate.setText("未提交");
		}
		// Any non-draft state shows the second menu and locks every field except phone, QQ and
		// WeChat, which are the only values shsave sends.
		if(berichapply.getState() !=0 ){
			img_more.setVisibility(View.GONE);
			img_SHmore.setVisibility(View.VISIBLE);
			IsEditor();
		}
		state = berichapply.getState();
		appId = berichapply.getApplyId();
		txt_RichName.setText(berichapply.getUserName());
		// Sex is stored as 1 or 2 and matched against spinner codes "男" and "女"; any other value
		// leaves the current selection.
		if (berichapply.getSex() == 1) {
			txt_RichSex.setSelection(getPosition(txt_RichSex, "男", true));
		}else if(berichapply.getSex() == 2){
			txt_RichSex.setSelection(getPosition(txt_RichSex, "女", true));
		}
		// An age of 0 is derived from the ID number instead; for an ID that is not 18 characters
		// this shows a prompt and fills in 0.
		if (berichapply.getAge() == 0 ) {
			txt_RichAge.setText(getAgeIDCard(berichapply.getIDKey())+"");
		}  else {
			txt_RichAge.setText(berichapply.getAge() + "");
		}
		if (!"".equals(berichapply.getPoliId())) {// 政治面貌
			// getPosition falls back to position 0 when no code matches, so an unknown id selects
			// the first dictionary item.
			txt_RichPolitics.setSelection(getPosition(txt_RichPolitics, berichapply.getPoliId()+"", true));
		}
		if (!"".equals(berichapply.getDegreeId())) {// 文化程度
			txt_RichStandard.setSelection(getPosition(txt_RichStandard, berichapply.getDegreeId()+"", true));
		}
		txt_RichCardID.setText(berichapply.getIDKey());
		txt_RichPlace.setText(berichapply.getNativePlace());
		txt_RichAddress.setText(berichapply.getHomeAddress());
		txt_RichPhone.setText(berichapply.getPhoneNum());
		txt_RichQQ.setText(berichapply.getQQ());
		txt_RichWeixin.setText(berichapply.getWeixin());
		
		if (!"".equals(berichapply.getHaveNoStartup())) {// 创业经历
			rbt_RichWork.setSelection(getPosition(rbt_RichWork, berichapply.getHaveNoStartup()+"", true));
		}
		if (!"".equals(berichapply.getStartupProjectId())) {// 创业项目
			txt_RichWorkProject.setSelection(getPosition(txt_RichWorkProject, berichapply.getStartupProjectId()+"", true));
		}
		txt_RichWorkAdd.setText(berichapply.getStartupAddress());
		txt_RichWorkScale.setText(berichapply.getStartupScale());
		
		if (!"".equals(berichapply.getHaveNoLoanIntention())) {// 贷款意向
			rbt_RichWorkMoneyyou.setSelection(getPosition(rbt_RichWorkMoneyyou, berichapply.getHaveNoLoanIntention()+"", true));
		}
		if (berichapply.getLoanAmount() == null && !"".equals(berichapply.getLoanAmount())) {
			txt_RichWorkMoneyMany.setText("0");
		}else{
			// Formatting through BigDecimal avoids scientific notation: a stored 1.0E7 shows as
			// "10000000".
			String string = berichapply.getLoanAmount().toString();
			String str = new BigDecimal(string).toPlainString();
			txt_RichWorkMoneyMany.setText(str);
		}
		if (berichapply.getPoorNum() == 0) {
			txt_RichWorkTpScale.setText("0");
		}else{
			txt_RichWorkTpScale.setText(berichapply.getPoorNum()+"");
		}
		txt_RichWorkTpWay.setText(berichapply.getMethod());
		txt_RichWorkReferral.setText(berichapply.getStartupProAnalysis());
		// Each id maps to R.array.sflb at id - 1, e.g. "2,5" shows array items 1 and 4 joined by a
		// comma; the trailing comma is cut at lastIndexOf.
		if (!"".equals(berichapply.getIdentityCatiId()) && berichapply.getIdentityCatiId() != null) {// 身份类别
			String[] identityCatiId = berichapply.getIdentityCatiId().split(",");
			String sflb = "";
			for(int i=0;i<identityCatiId.length;i++){
				int m = Integer.parseInt(identityCatiId[i])-1;
				String itemsflb = getResources().getStringArray(R.array.sflb)[m];
				sflb += itemsflb+",";
			}
			String mystr = sflb.substring(0, sflb.lastIndexOf(','));
			txt_sflb.setText(mystr);
		}
	}
	/**
	 * @Title: save
	 * @Description: 保存
	 */
	private void save(final int type){
		// Builds the record from the form and uploads it with the photo; type 0 saves a draft and
		// type 1 submits, and type becomes the record's state. Does nothing when offline.
		if (NetState.isAvilable(this) == false) {
			return;
		}
			final Berichapply berichapply = new Berichapply();
			String name = txt_RichName.getText().toString();//姓名
			String RichCardID = txt_RichCardID.getText().toString(); //身份证
			String Age = txt_RichAge.getText().toString();//年龄
			String RichPlace = txt_RichPlace.getText().toString();//籍贯
			String RichAddress = txt_RichAddress.getText().toString();//家庭地址
			String RichPhone = txt_RichPhone.getText().toString();//手机号
			String QQ = txt_RichQQ.getText().toString();//qq
			String Weixin = txt_RichWeixin.getText().toString();//微信
			String RichWorkAdd = txt_RichWorkAdd.getText().toString();//地址
			String RichWorkScale = txt_RichWorkScale.getText().toString();//规模
			String RichWorkMoneyMany = txt_RichWorkMoneyMany.getText().toString();//贷款金额
			String RichWorkTpScale = txt_RichWorkTpScale.getText().toString();//规模
			String RichWorkTpWay = txt_RichWorkTpWay.getText().toString();//带动方式
			String RichWorkReferral = txt_RichWorkReferral.getText().toString();//简述
			// Spinner codes are read from the selected row's spinnerCode view, so each spinner
			// needs a rendered selection at this point.
			String sex = ((TextView) txt_RichSex.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();//性别
			String politics = ((TextView) txt_RichPolitics.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();//政治面貌
			String Level = ((TextView) txt_RichWorkProject.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();//创业项目
			String Standard = ((TextView) txt_RichStandard.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();//文化程度
			String work = ((TextView) rbt_RichWork.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();//创业经历
			String okandon = ((TextView) rbt_RichWorkMoneyyou.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();//贷款意向
			
			berichapply.setUserName(name);//姓名
			if ("男".equals(sex)) {
				berichapply.setSex(1);
			}else if("女".equals(sex)){
				berichapply.setSex(2);
			}
			// Empty numeric fields are left unset on the record; non-numeric text makes parseInt
			// throw here on the UI thread.
			if (!"".equals(Age) && Age != null) {
				berichapply.setAge(Integer.parseInt(Age));
			}
			if (!"".equals(politics) && politics != null) {
				berichapply.setPoliId(Integer.parseInt(politics));
			}
			if (!"".equals(Standard) && Standard != null) {
				berichapply.setDegreeId(Integer.parseInt(Standard));
			}
			berichapply.setIDKey(RichCardID);
			berichapply.setNativePlace(RichPlace);
			berichapply.setHomeAddress(RichAddress);
			berichapply.setPhoneNum(RichPhone);
			berichapply.setQQ(QQ);
			berichapply.setWeixin(Weixin);
			// Cuts the text at its last comma, so "1,3," from the dialog becomes "1,3"; text with
			// no comma is sent as it is.
			if (!"".equals(identityCatiIds) && identityCatiIds != null) {
				if (!"-1".equals(identityCatiIds.lastIndexOf(',')+"")) {
					berichapply.setIdentityCatiId(identityCatiIds.substring(0,identityCatiIds.lastIndexOf(',')));
				}else{
					berichapply.setIdentityCatiId(identityCatiIds);
				}
			}
			if (!"".equals(work) && work != null) {
				berichapply.setHaveNoStartup(Integer.parseInt(work));
			}
			if (!"".equals(Level) && Level != null) {
				berichapply.setStartupProjectId(Integer.parseInt(Level));
			}
			berichapply.setStartupAddress(RichWorkAdd);
			berichapply.setStartupAddress(RichWorkAdd);
			berichapply.setStartupScale(RichWorkScale);
			// The loan intention is always sent; the amount is stored only when the intention code
			// is "1".
			berichapply.setHaveNoLoanIntention(Integer.parseInt(okandon));
			if (Integer.parseInt(okandon) == 1 && !"".equals(RichWorkMoneyMany) && RichWorkMoneyMany != null) {
				berichapply.setLoanAmount(Double.valueOf(RichWorkMoneyMany));
			}
			if (!"".equals(RichWorkTpScale) && RichWorkTpScale != null) {
				berichapply.setPoorNum(Integer.parseInt(RichWorkTpScale));
			}
			berichapply.setMethod(RichWorkTpWay);
			berichapply.setStartupProAnalysis(RichWorkReferral);
			berichapply.setState(type);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A submit requires a photo bitmap and then always attaches becomeimg.jpg, the
					// file getDeal last wrote. A draft attaches it only when a bitmap exists;
					// otherwise file keeps whatever it held before.
					if (type == 1) {
						if(returnBitmap == null){
							handler.sendEmptyMessage(-101);
							return;
						}
						file = new File(FileUtils.APP_Short+ "becomeimg.jpg");
						if(file == null){
							handler.sendEmptyMessage(-101);
							return;
						}
						berichapply.setHeaderImg(file.getName());
					}else{// 保存
						if(returnBitmap != null){
							file = new File(FileUtils.APP_Short+ "becomeimg.jpg");
							if(file != null){
								berichapply.setHeaderImg(file.getName());
							}
						}
					}// 上传  保存
					RequestBerichApplyDTO requestDto = new RequestBerichApplyDTO();
					requestDto.setBerichapply(berichapply);
					requestDto.setRegionId(application.getRegionId());
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());
					
					// Sent as a multipart upload with the photo under field "img"; a result code
					// of 1 posts 600 for a submit or 700 for a draft, and every other outcome
					// posts -100. Exceptions are only printed and post nothing.
					byte[] data = FileUtils.stream2bytes(Httputils.uploadFile("http://app.server.example/app/"+ "saveBerichapply.do", "img", file,"image/jpeg", encoder(requestDto)));
					if (data!= null) {
						String jsonStr = new String(data, "UTF-8");
						System.out.println("===="+ encoderDate(requestDto).toString());
						if(jsonStr != null && !"".equals(jsonStr) && !"null".equals(jsonStr)){
							ResponseBerichApplyDTO resultDto = parserJson(jsonStr, ResponseBerichApplyDTO.class);
							if (resultDto.getResultCode() == 1) {
								Message message = new Message();
								message.obj = requestDto;
								if (type == 1) {
									message.what = 600;
									handler.sendMessage(message);
								}else{
									message.what = 700;
									handler.sendMessage(message);
								}
							} else {
								handler.sendEmptyMessage(-100);
							}
						}else{
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * @Title: shsave
	 * @Description: 审核
	 */
	private void shsave(){
		// After submission, sends only phone, QQ, WeChat and the loaded appId to a separate
		// endpoint; result code 1 posts 512 and anything else posts -100.
		if (NetState.isAvilable(this) == false) {
			return;
		}
		final Berichapply berichapply = new Berichapply();
		String RichPhone = txt_RichPhone.getText().toString();// 手机号
		String QQ = txt_RichQQ.getText().toString();// qq
		String Weixin = txt_RichWeixin.getText().toString();// 微信
		berichapply.setPhoneNum(RichPhone);
		berichapply.setQQ(QQ);
		berichapply.setWeixin(Weixin);
		berichapply.setApplyId(appId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBerichApplyDTO requestDto = new RequestBerichApplyDTO();
				berichapply.setApplyId(appId);
				requestDto.setBerichapply(berichapply);
				requestDto.setRegionId(application.getRegionId());
				requestDto.setDeviceId(application.getDeviceId_2());
				requestDto.setUserId(application.getUserId_2());
				String jsonStr = requestByPost(
						"http://app.server.example/app/" + "upcontentinfo.do",
						encoder(requestDto));
				if (jsonStr == null || "".equals(jsonStr)) {
					handler.sendEmptyMessage(-100);
					return;
				}
				ResponseBerichApplyDTO resultDto = parserJson(jsonStr,
						ResponseBerichApplyDTO.class);
				if (resultDto != null && resultDto.getResultCode() == 1) {
					Message message = new Message();
					message.what = 512;
					message.obj = resultDto;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}
	/**
	 * @Title: IscheckEdit
	 * @Description: 保存或者提交的检查
	 * @throws Exception
	 */
	private boolean IscheckEdit() throws Exception {
		String name = txt_RichName.getText().toString();// 姓名
		String RichPhone = txt_RichPhone.getText().toString();// 手机号
		String RichCardID = txt_RichCardID.getText().toString(); // 身份证
		String Age = txt_RichAge.getText().toString();// 年龄
		String RichPlace = txt_RichPlace.getText().toString();// 籍贯
		String RichAddress = txt_RichAddress.getText().toString();// 家庭地址
		String RichWorkAdd = txt_RichWorkAdd.getText().toString();// 创业地点
		String RichWorkScale = txt_RichWorkScale.getText().toString();// 规模
		String RichWorkMoneyMany = txt_RichWorkMoneyMany.getText().toString();// 贷款金额
		String RichWorkTpScale = txt_RichWorkTpScale.getText().toString();//规模
		String RichWorkTpWay = txt_RichWorkTpWay.getText().toString();// 带动方式
		String RichWorkReferral = txt_RichWorkReferral.getText().toString();//简述
		String sflb = txt_sflb.getText().toString().trim();//身份类别
		
		String sex = ((TextView) txt_RichSex.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();//性别
		String politics = ((TextView) txt_RichPolitics.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();//政治面貌
		String Level = ((TextView) txt_RichWorkProject.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();//创业项目
		String Standard = ((TextView) txt_RichStandard.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();//文化程度
		String work = ((TextView) rbt_RichWork.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();// 创业经历
		String okandon = ((TextView) rbt_RichWorkMoneyyou.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();// 贷款意向
		
		if (name.equals("") || name == null) {
			showMsg("姓名不能为空");
		} else if (sex.equals("99") ) {
			showMsg("性别不能为空");
		} else if (politics.equals("99")) {
			showMsg("政治面貌不能为空");
		} else if (Standard.equals("99")) {
			showMsg("文化程度不能为空");
		} else if (RichPhone.equals("") || RichPhone == null) {
			showMsg("手机号不能为空");
		}  else if(!SmsUtils.isMobileNO(RichPhone)){
			showMsg("手机号有误请验证!");
		}else if (RichCardID.equals("") || RichCardID == null) {
			showMsg("身份证不能为空");
		} else  if(!"success".equals(IDCardValidate.IDCardValidate(RichCardID))){
			showMsg("身份证号有误请验证!");
		}else if (Age.equals("") || Age == null) {
			showMsg("年龄不能为空");
		} else if (RichPlace.equals("") || RichPlace == null) {
			showMsg("籍贯不能为空");
		} else if (RichAddress.equals("") || RichAddress == null) {
			showMsg("家庭地址不能为空");
		} else if (sflb.equals("") || sflb == null) {//身份类别
			showMsg("身份类别不能为空");
		} else if (work.equals("99")) {
			showMsg("创业经历不能为空");
		} else if (Level.equals("99")) {
			showMsg("(拟)创业项目不能为空");
		} else if (RichWorkAdd.equals("") || RichWorkAdd == null) {
			showMsg("(拟)创业地点不能为空");
		} else if (RichWorkScale.equals("") || RichWorkScale == null) {
			showMsg("(拟)创业产业规模不能为空");
		} else if (okandon.equals("99")) {
			showMsg("贷款意向不能为空");
		} else if (RichWorkTpScale.equals("") || RichWorkTpScale == null) {
			showMsg("承诺带动规模不能为空");
		} else if (RichWorkTpWay.equals("") || RichWorkTpWay == null) {
			showMsg("(拟)带动贫困户方式不能为空");
		} else if (RichWorkReferral.equals("") || RichWorkReferral == null) {
			showMsg("(拟)创业项目简况及前景分析不能为空");
		} else if (RichWorkReferral.equals("") || RichWorkReferral == null) {
			showMsg("(拟)创业项目简况及前景分析不能为空");
		}
		else if(!"success".equals(IDCardValidate.IDCardValidate(RichCardID))){
			showMsg("身份证输入有误请验证");
		}else{
			if (okandon.equals("1")) {//贷款意向金额
				if (!RichWorkMoneyMany.equals("") && RichWorkMoneyMany !=null) {
					return true;
				}else{
					showMsg("贷款意向金额不能为空");
				}
			}else{
				return true;
			}
		}
		return false;
	}
	/**
	 * Locks every field and the photo and identity pickers, leaving phone, QQ and WeChat editable
	 * for the post-submission save.
	 */
	private void IsEditor(){
		txt_RichName.setEnabled(false);
		txt_RichCardID.setEnabled(false);
		txt_RichAge.setEnabled(false);
		txt_RichPlace.setEnabled(false);
		txt_RichAddress.setEnabled(false);
		txt_RichAddress.setEnabled(false);
		txt_RichWorkProject.setEnabled(false);
		txt_RichWorkAdd.setEnabled(false);
		txt_RichWorkScale.setEnabled(false);
		txt_RichWorkTpScale.setEnabled(false);
		txt_RichWorkTpWay.setEnabled(false);
		txt_RichWorkReferral.setEnabled(false);
		
		txt_RichSex.setEnabled(false);
		txt_RichPolitics.setEnabled(false);
		txt_RichStandard.setEnabled(false);
		rbt_RichWork.setEnabled(false);
		rbt_RichWorkMoneyyou.setEnabled(false);
		txt_RichWorkMoneyMany.setEnabled(false);
		
		img_become.setEnabled(false);
		txt_sflb.setEnabled(false);
		
	}
	/**
	 * @Title: initMenu
	 * @Description: 加载菜单
	 */
	private void initMenu() {
		menudata = new ArrayList<HashMap<String, String>>();
		String[] codes = new String[] { "upload", "save" };
		String[] names = new String[] { "提  交", "保  存" };
		for (int i = 0; i < codes.length; i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("code", codes[i]);
			hashMap.put("name", names[i]);
			menudata.add(hashMap);
		}
		menu = new MyMenuPopuWindow(this, menudata);
		menu.setMenuItemClickListener(menuListener);
	}

	/**
	 * @Title: initSHMenu
	 * @Description: 加载审核菜单
	 */
	private void initSHMenu() {
		SHmenudata = new ArrayList<HashMap<String, String>>();
		String[] codes = new String[] { "savesh"};
		String[] names = new String[] { "保  存"};
		for (int i = 0; i < codes.length; i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("code", codes[i]);
			hashMap.put("name", names[i]);
			SHmenudata.add(hashMap);
		}
		SHmenu = new MyMenuPopuWindow(this, SHmenudata);
		SHmenu.setMenuItemClickListener(menuSHListener);
	}

	/**
	 * @Title: menuListener
	 * @Description: 点击菜单项后的操作
	 */
	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {
		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked item's code is read back from its menuCode view, so the menu rows must
			// render the code there.
			TextView txt = (TextView) view.findViewById(R.id.menuCode);
			String menuCode = txt.getText().toString();
			if ("save".equals(menuCode)) {// 保存
				try {
					butSave();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else if ("upload".equals(menuCode)) {// 提交
				try {
					butUpload();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * @Title: menuSHListener
	 * @Description: 审核点击菜单项后保存
	 */
	private MyMenuPopuWindow.OnMenuItemClickListener menuSHListener = new MyMenuPopuWindow.OnMenuItemClickListener() {
		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only the "savesh" code is handled; it opens the confirmation that leads to shsave.
			TextView txt = (TextView) view.findViewById(R.id.menuCode);
			String menuCode = txt.getText().toString();
			if ("savesh".equals(menuCode)) {// 保存
				try {
					shSave();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} 
		}
	};
	/**
	 * @Title: butSave
	 * @Description: 保存
	 */
	private void butSave() {
		// Confirms and then saves a draft with save(0), without running IscheckEdit.
		MyAlertDialog mDialog = new MyAlertDialog(this);
		mDialog.setMessage("确定要保存数据,保存后不会进行审核状态,是否确认保存？");
		mDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
			}
		});
		mDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
				save(0);
			}
		});
		mDialog.showAlertDialog();
	}
	/**
	 * @Title: shSave
	 * @Description: 审核保存
	 */
	private void shSave() {
		// After confirmation only the phone number is validated before shsave runs.
		MyAlertDialog mDialog = new MyAlertDialog(this);
		mDialog.setMessage("请您认真核实申请表中填写的信息,如果有误,将会影响您的申请结果,确认提交吗？");
		mDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
			}
		});
		mDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
				try {
					if (IscheckEdit2()) {
						shsave();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mDialog.showAlertDialog();
	}
	/**
	 * @Title: IscheckEdit2
	 * @Description: 审核保存的
	 */
	private boolean IscheckEdit2() throws Exception {
		// Returns true only for a non-empty number that SmsUtils.isMobileNO accepts; otherwise it
		// shows a message.
		String RichPhone = txt_RichPhone.getText().toString();// 手机号
		if (RichPhone.equals("") || RichPhone == null) {
			showMsg("手机号不能为空");
		} else if(SmsUtils.isMobileNO(RichPhone)){
			return true;
		}else{
			showMsg("手机号有误请验证!");
		}
		return false;
	}
	/**
	 * @Title: butUpload
	 * @Description: 提交
	 */
	private void butUpload() {
		// After confirmation the full IscheckEdit must pass before save(1) submits; a failed check
		// only shows its message.
		MyAlertDialog mDialog = new MyAlertDialog(this);
		mDialog.setMessage("确定要提交数据,提交后将进入审核状态,数据不能再修改,是否确认提交？");
		mDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {// 取消
											@Override
											public void OnClick(View v,
													AlertDialog alertDialog) {
												alertDialog.dismiss();
											}
										});
		mDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {// 提交
											@Override
											public void OnClick(View v,
													AlertDialog alertDialog) {
												alertDialog.dismiss();
												try {
													if (IscheckEdit()) {
														save(1);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
		mDialog.showAlertDialog();
	}
	/**
	 * 拦截返回键，未提交时提示是否退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so the default handling of other keys does not run in this
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((state == 0)) {
				if ("timeout".equals(notime)) {
					finish();
				}else{
					logOut();
				}
			}else{
				finish();
			}
		}
		return true;
	}
	/**
	 * @category 设置下拉列表值
	 * @param v
	 *            下拉列表视图对象
	 * @param entryCode
	 *            每一个条目的code属性名
	 * @param entryName
	 *            每一个条目的name属性名
	 * @param document
	 *            存放字典数据的xml文档 /root/item
	 */
	protected void setSpinnerAdapter(View v, String entryCode,String entryName, Document document) {
		// Reads every /root/item element and stores the chosen attributes under the fixed keys
		// "code" and "name", which getPosition and the spinner adapter expect. A non-Spinner view
		// is ignored, and a null document gives an empty adapter.
		if (v == null || !(v instanceof Spinner)) {
			return;
		}
		Spinner spinner = (Spinner) v;
		spinner.setPadding(0, 0, 0, 0);
		List<Map<String, String>> codeArray = new ArrayList<Map<String, String>>();
		if (document != null) {
			List<?> nodes = document.selectNodes("//root/item");
			if (nodes != null) {
				for (Object obj : nodes) {
					Element element = (Element) obj;
					String code = element.attributeValue(entryCode);
					String name = element.attributeValue(entryName);
					Map<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("code", code);
					hashMap.put("name", name);
					codeArray.add(hashMap);
				}
			}
		}
		MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(this, codeArray);
		spinner.setAdapter(spinnerAdapter);
	}
	/**
	 * @Title: getPosition
	 * @Description: 获得该字符串在Spinner中的位置
	 */
	private int getPosition(Spinner spinner, String value, boolean flag) {
		// Linear search by code when flag is true, or by name otherwise. It returns the first
		// match, or 0 when the value is null or not found. Adapter items must be HashMaps.
		int position = 0;
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) spinner.getAdapter().getItem(i);
			String obj;
			if (flag) {
				obj = map.get("code");
			} else {
				obj = map.get("name");
			}
			if (value != null && value.equals(obj)) { // 直接比较两个字符串是否相等
				position = i;
				break;
			}
		}
		return position;
	}
	/**
	 * @Title: ConverToString
	 * @Description: 对Date类型进行格式化,day转换成yyyy-MM-dd的字符串格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String ConverToString(Date day) {
		// Formats as year-month-day with a new formatter on each call; a null date gives an empty
		// string.
		if (day != null) {
			SimpleDateFormat fd = new SimpleDateFormat("yyyy-MM-dd");
			return fd.format(day);
		} else {
			return "";
		}
	}
	/**
	 * List view of the identity dialog, taken after create() so the confirm button can read its
	 * checked positions.
	 */
	private ListView lv;
	/**
	 * Order matters: an item's index + 1 is the id sent to the server and the index into
	 * R.array.sflb when reloading.
	 */
	private String[] itemStrings = { "村两委干部", "村两委后备干部", "大学生村官", "经纪人", "种养大户", "家庭农场经营者", "农民合作社骨干","创业大学生", "外出务工返乡青年", "退伍军人", "建档立卡贫困户",	"其他" };
	boolean[] selected = new boolean[] { false, false, false, false, false,false, false,false, false, false,false,false};
	private void showMultiChoiceItems() {
		AlertDialog ad = new AlertDialog.Builder(this)
				.setTitle("请选择身份类别：")
				.setMultiChoiceItems(itemStrings, selected,new DialogInterface.OnMultiChoiceClickListener() {
									public void onClick(DialogInterface dialog,int which, boolean isChecked) {
									}
								})
				.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Rebuilds both strings from scratch on every confirm.
										// Ticking items 0 and 2 gives identityCatiIds "1,3," and
										// the label "村两委干部,大学生村官,"; IscheckEdit only checks that
										// the label is non-empty.
										String sflb = "";
										identityCatiIds = "";
										for (int i = 0; i < itemStrings.length; i++) {
											if (lv.getCheckedItemPositions().get(i)) {
												Object object = lv.getAdapter().getItem(i);
												sflb += object+",";
												identityCatiIds += (i+1)+",";
											}
										}
										txt_sflb.setText(sflb);
									}
								}).setNegativeButton("取消", null).create();
		
		// getListView is called after create() and before show(), so lv is set before any button
		// press.
		lv = ad.getListView();
		ad.show();
	}
	/**
	 * R.id.txt_RichName;姓名
	 */
	private EditText txt_RichName;
	/**
	 * R.id.txt_RichCardID; 身份证
	 */
	private EditText txt_RichCardID;
	/**
	 * R.id.txt_RichAge;年龄
	 */
	private EditText txt_RichAge;
	/**
	 * R.id.txt_RichPlace;籍贯
	 */
	private EditText txt_RichPlace;
	/**
	 * R.id.txt_RichAddress;家庭地址
	 */
	private EditText txt_RichAddress;
	/**
	 * R.id.txt_RichPhone;手机号
	 */
	private EditText txt_RichPhone;
	/**
	 * R.id.txt_RichQQ;qq
	 */
	private EditText txt_RichQQ;
	/**
	 * R.id.txt_RichWeixin;微信
	 */
	private EditText txt_RichWeixin;
	/**
	 * R.id.rbt_RichWork;创业经历
	 */
	private Spinner rbt_RichWork;
	/**
	 * R.id.txt_RichWorkProject;创业项目
	 */
	private Spinner txt_RichWorkProject;
	/**
	 * R.id.txt_RichWorkAdd;创业地点
	 */
	private EditText txt_RichWorkAdd;
	/**
	 * R.id.txt_RichWorkScale;产业规模
	 */
	private EditText txt_RichWorkScale;
	/**
	 * R.id.rbt_RichWorkMoneyyou;贷款意向
	 */
	private Spinner rbt_RichWorkMoneyyou;
	/**
	 * R.id.txt_RichWorkMoneyMany;贷款金额
	 */
	private EditText txt_RichWorkMoneyMany;
	/**
	 * R.id.txt_RichWorkTpScale;带动规模
	 */
	private EditText txt_RichWorkTpScale;
	/**
	 * R.id.txt_RichWorkTpWay;带动方式
	 */
	private EditText txt_RichWorkTpWay;
	/**
	 * R.id.txt_RichWorkReferral;简述
	 */
	private EditText txt_RichWorkReferral;
	/**
	 * R.id.txt_RichSex;性别
	 */
	private Spinner txt_RichSex;
	/**
	 * R.id.txt_RichStandard;文化程度
	 */
	private Spinner txt_RichStandard;
	/**
	 * R.id.txt_RichPolitics;政治面貌
	 */
	private Spinner txt_RichPolitics;
	/**
	 * 进行网络请求上传图片
	 */
	File file = null;
	/**
	 * Scaled photo bitmap; a submit refuses to start while it is null. downImg sets it from a
	 * background thread.
	 */
	private Bitmap returnBitmap = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode---" + resultCode + "---requestCode--"+ requestCode);
		// A null result intent is ignored. A camera/crop result's bitmap is shown and stored
		// without passing through getDeal.
		if (data != null) {
			if (requestCode == CROP_FROM_CAMERA) {// 裁剪
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					returnBitmap = extras.getParcelable("data");
					img_become.setImageBitmap(photo);
				}
			} else {
				Bundle bundle = data.getExtras();
				// A missing or "0" isSelect clears picPath. Otherwise, with RESULT_OK and
				// TO_SELECT_PHOTO, either branch loads the picUrl path through getDeal and shows
				// the result.
				String isSelect = bundle.getString("isSelect");
				if (isSelect != null && !"0".equals(isSelect)) {
					// 接收选图页面返回的数据
					if (resultCode == android.app.Activity.RESULT_OK && requestCode == TO_SELECT_PHOTO) {
						img_become.setImageBitmap(null);
						String picUrl = bundle.getString("picUrl");
						if (picUrl == null || "".equals(picUrl) || !"1".equals(isSelect)) {
							picPath = bundle.getString("picUrl");
							System.out.println("picPath111---" + picPath);
							try {
								returnBitmap = getDeal(picPath);
								img_become.setImageBitmap(returnBitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							picPath = picUrl;
							try {
								returnBitmap = getDeal(picPath);
								img_become.setImageBitmap(returnBitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
				} else {
					picPath = null;
				}
			}
		}
	}
	/**
	 * Decodes the file at picPath in two passes: bounds only first, to choose a sample size for
	 * 480x480, then the pixels from the already opened stream. It scales toward 480x320,
	 * compresses, and writes a quality-100 JPEG to APP_Short + "becomeimg.jpg". Returns null when
	 * the file is missing or decoding fails; errors inside are only printed.
	 */
	private Bitmap getDeal(String picPath) throws Exception {
		Bitmap bitmap = null, newBitmap = null;
		FileInputStream fis = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[12 * 1024];
		try {
			File file = new File(picPath);
			if (file != null) {
				if (file.exists()) {
					fis = new FileInputStream(file);
				}
			}
			if (fis != null) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picPath, options);
				options.inSampleSize = ZoomPictrue.sampleSize(options, 480, 480);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null,options);
			}
			if (bitmap != null) {
				int h = bitmap.getHeight();// 原图高度
				int w = bitmap.getWidth();// 原图宽度
				newBitmap = reduce(bitmap, 480, 320, true);
				newBitmap = compressBmpFromBmp(newBitmap);
				FileUtils.mkDir(FileUtils.APP_Short);
				// Every call overwrites the same file, so only the latest picked or downloaded
				// photo is uploaded.
				FileOutputStream out = new FileOutputStream(
						FileUtils.APP_Short + "becomeimg.jpg");
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				fis.close();
			}
			if (bitmap != null) {
				bitmap.isRecycled();
			}
		}
		return newBitmap;
	}
	/**
	 * @Title: logOut
	 * @Description: 提示退出
	 */
	private void logOut() {
		// Only the positive button closes the activity; the negative one just dismisses the
		// prompt.
		MyAlertDialog mDialog = new MyAlertDialog(this);
		mDialog.setMessage("确定不提交申请表就退出吗？");
		mDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
			}
		});
		mDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
				finish();
			}
		});
		mDialog.showAlertDialog();
	}
	/** 根据身份证的号码算出当前身份证持有者的年龄. */
	public int getAgeIDCard(String IdentityCard) {
		int age = 0;
		Calendar now = Calendar.getInstance();
		int nowYear = now.get(Calendar.YEAR);
		int nowMonth = now.get(Calendar.MONTH) + 1;
		if (IdentityCard != null && IdentityCard.length() == 18) {// 仅支持18位身份证
			int IDYear = Integer.parseInt(IdentityCard.substring(6, 10));
			int IDMonth = Integer.parseInt(IdentityCard.substring(10, 12));  
			if (IDMonth - nowMonth > 0) {
				age = nowYear - IDYear-1;
			}else{
				age = nowYear - IDYear;
			}
		}else{
			showMsg("身份证号有误，暂无法获得年龄，请手动输入");
			return 0;
		}
		return age;
	}

}
