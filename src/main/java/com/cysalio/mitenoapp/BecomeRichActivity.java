/*
 * Shows the rich-leader application form and lets the user edit it. On create it fills the
 * dictionary spinners from asset XML files, then initValue loads the user's existing application
 * on a worker thread and hands it to handleMessage as message 501, where setValue binds it to the
 * fields. Every network call runs on a plain thread and reports back through handler message
 * codes, which become toasts, form binding, or closing the screen. While the record's state is 0
 * the main menu offers a draft save (save(0)) or a validated submit (save(1)) that uploads the
 * header photo. A non-zero state locks most fields, and shsave then posts only the contact fields.
 * The photo is shared through returnBitmap and the becomeimg.jpg file that getDeal writes.
 */
package com.cysalio.mitenoapp;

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

import com.cysalio.mitenoapp.aixinbang.photo.Camera_BecomeActivity;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
 * 致富带头人详细信息
 */
public class BecomeRichActivity extends BaseActivity {

	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	private ImageView img_back;
	private ImageView img_more;
	/**
	 * 审核修改
	 */
	private ImageView img_SHmore;

	/**
	 * 头像
	 */
	private ImageView img_become;
	private TextView txt_title;
	private TextView txt_personalstate;
	private EditText txt_RichName;
	private EditText txt_RichPhone;
	private EditText txt_RichAge;
	private Spinner txt_RichSex;
	private Spinner txt_RichPolitics;
	private Spinner txt_RichStandard;
	private EditText txt_RichCardID;
	private TextView txt_sflb;
	private EditText txt_RichPlace;
	private EditText txt_RichAddress;
	private EditText txt_RichQQ;
	private EditText txt_RichWeixin;
	private Spinner rbt_RichWork;
	private Spinner txt_RichWorkProject;
	private EditText txt_RichWorkAdd;
	private EditText txt_RichWorkScale;
	private Spinner rbt_RichWorkMoneyyou;
	private EditText txt_RichWorkMoneyMany;
	private EditText txt_RichWorkTpScale;
	private EditText txt_RichWorkTpWay;
	private EditText txt_RichWorkReferral;

	private MyMenuPopuWindow menu;
	/**
	 * 审核菜单
	 */
	private MyMenuPopuWindow SHmenu;
	private List<HashMap<String, String>> menudata;

	/**
	 * 审核菜单数据源
	 */
	private List<HashMap<String, String>> SHmenudata;

	/**
	 * Apply id of the record that setValue last bound; shsave sends it back together with the
	 * edited contact fields.
	 */
	private int appId;
	/**
	 * Value of the "notimeout" extra. When it equals "timeout" the submit menu is hidden, and Back
	 * finishes directly instead of opening the logOut confirmation.
	 */
	private String notime;
	/**
	 * Review state of the bound record. It stays 0 until setValue runs, and Back handling in both
	 * the listener and onKeyDown branches on it.
	 */
	private int state;

	public final static int TO_SELECT_PHOTO = 3;
	public final static int CROP_FROM_CAMERA = 4;

	/**
	 * Path of the photo last returned by the camera activity. It is cleared when the picker
	 * reports no selection and after a successful submit.
	 */
	private String picPath = null;

	/**
	 * 身份类别判断
	 */
	private String identityCatiIds = "";
	/**
	 * Dialog labels. Position i is sent as identity id i + 1, so reordering these changes the ids
	 * that are saved.
	 */
	private String[] itemStrings = { "村两委干部", "村两委后备干部", "大学生村官", "经纪人",
			"种养大户", "家庭农场经营者", "农民合作社骨干", "创业大学生", "外出务工返乡青年", "退伍军人",
			"建档立卡贫困户", "其他" };
	/**
	 * Initial checked flags handed to the multi-choice dialog. Its length has to equal
	 * itemStrings.length.
	 */
	boolean[] selected = new boolean[12];
	/**
	 * File sent as the "img" multipart part by save. It is set to becomeimg.jpg only when a header
	 * bitmap exists, and it is reset to null when a loaded record has no header image.
	 */
	File file = null;
	/**
	 * Current header bitmap. save(1) refuses to submit with message -101 while it is null. It is
	 * written by onActivityResult on the UI thread and by downImg on a worker thread.
	 */
	private Bitmap returnBitmap = null;
	/**
	 * 身份类别下拉
	 */
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_becomerichdetail_layout);
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 设置界面出来的时候不弹出软件盘
		Intent intent = getIntent();
		// getExtras() is used without a null check, so the launching intent must carry extras.
		notime = intent.getExtras().getString("notimeout");
		System.out.println("notime---" + notime);
		img_back = (ImageView) this.findViewById(R.id.img_back);
		img_more = (ImageView) this.findViewById(R.id.img_more);
		img_SHmore = (ImageView) this.findViewById(R.id.img_more2);
		img_become = (ImageView) this.findViewById(R.id.img_become);

		// The review-menu button starts hidden on both branches; setValue shows it only after
		// binding a record whose state is not 0.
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

		// 控件层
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
		rbt_RichWorkMoneyyou = (Spinner) this
				.findViewById(R.id.rbt_RichWorkMoneyyou);
		// Each spinner is filled from an asset XML whose items carry code and name attributes. The
		// selected code is what save sends and what setValue matches against. The two yes/no
		// spinners share okandon.xml.
		setSpinnerAdapter(txt_RichSex, "code", "name",
				DomHelper.getDocuementFromAssets(this, "sex.xml"));
		setSpinnerAdapter(txt_RichPolitics, "code", "name",
				DomHelper.getDocuementFromAssets(this, "zzmm.xml"));
		setSpinnerAdapter(txt_RichStandard, "code", "name",
				DomHelper.getDocuementFromAssets(this, "whcd.xml"));
		setSpinnerAdapter(rbt_RichWork, "code", "name",
				DomHelper.getDocuementFromAssets(this, "okandon.xml"));
		setSpinnerAdapter(rbt_RichWorkMoneyyou, "code", "name",
				DomHelper.getDocuementFromAssets(this, "okandon.xml"));

		txt_RichWorkProject = (Spinner) this
				.findViewById(R.id.txt_RichWorkProject);
		setSpinnerAdapter(txt_RichWorkProject, "code", "name",
				DomHelper.getDocuementFromAssets(this, "qyxm.xml"));
		txt_RichWorkAdd = (EditText) this.findViewById(R.id.txt_RichWorkAdd);
		txt_RichWorkScale = (EditText) this
				.findViewById(R.id.txt_RichWorkScale);
		txt_RichWorkMoneyMany = (EditText) this
				.findViewById(R.id.txt_RichWorkMoneyMany);
		txt_RichWorkTpScale = (EditText) this
				.findViewById(R.id.txt_RichWorkTpScale);
		txt_RichWorkTpWay = (EditText) this.findViewById(R.id.txt_RichWorkTpWay);
		txt_RichWorkReferral = (EditText) this
				.findViewById(R.id.txt_RichWorkReferral);

		// 初始化菜单
		initMenu();
		// 初始化审核菜单
		initSHMenu();
		// 初始化数据
		initValue();

	}

	// 消息处理
	@Override
	protected void handleMessage(Message msg) {
		// Runs on the handler's thread with the results posted by the worker threads. Every case
		// falls through to dissmissProgress, so any message closes the loading indicator.
		super.handleMessage(msg);
		switch (msg.what) {
		case 501:
			// Message 501 carries the loaded application. A null or wrongly typed obj skips
			// binding entirely. If getBerichapply() returns null, the exception is caught here and
			// setValue ignores the null record.
			if (msg.obj != null && msg.obj instanceof ResponseBerichApplyDTO) {
				final ResponseBerichApplyDTO applyDto = (ResponseBerichApplyDTO) msg.obj;
				try {
					// A non-empty header path shows the remote image right away and starts downImg
					// to fill returnBitmap locally. Without a path, the local photo state is reset
					// so that no photo is carried into the next save.
					if (!"".equals(applyDto.getBerichapply().getHeaderImg())
							&& applyDto.getBerichapply().getHeaderImg() != null) {

						this.setCacheImage(img_become,
								"http://app.example/portal/"
										+ applyDto.getBerichapply().getHeaderImg());

						downImg(applyDto);
					} else {
						file = null;
						picPath = null;
						returnBitmap = null;
					}
					// The ids are copied so that saving without reopening the identity dialog
					// still sends the loaded categories.
					if (!"".equals(applyDto.getBerichapply().getIdentityCatiId())
							&& applyDto.getBerichapply().getIdentityCatiId() != null) {
						identityCatiIds = applyDto.getBerichapply().getIdentityCatiId();
					} else {
						identityCatiIds = "";
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				this.setValue(applyDto.getBerichapply());
			}

			break;

		// Sent by shsave when the server answers with result code 1.
		case 512:
			this.showMsg("保存成功！");
			break;
		// Sent after a successful submit (save(1)). The form checks run again, the photo state is
		// cleared, and the activity closes.
		case 600:
			try {
				this.showMsg("操作成功！");
				IscheckEdit();
				picPath = null;
				returnBitmap = null;
				// 加载完成退出界面
				this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Sent by save(1) when there is no header bitmap to upload.
		case -101:
			this.showMsg("照片不能为空！");
			break;
		// Sent after a successful draft save (save(0)).
		case 700:
			this.showMsg("保存成功！");
			break;
		// Covers a null or empty server response, a result code other than 1, and exceptions
		// thrown in the save worker.
		case -100:
			this.showMsg("网络异常，请重试！");
			break;

		default:
			break;
		}
		this.dissmissProgress();

	}

	/**
	 * Works on a new thread. It maps the server header path to a local file under
	 * FileUtils.APP_Short by dropping the path's first six characters, downloads the file only
	 * when it is not already there, and then decodes it through getDeal. getDeal also rewrites
	 * becomeimg.jpg. The bitmap is stored in returnBitmap directly, and no handler message is
	 * sent. Any exception is only printed.
	 */
	private void downImg(final ResponseBerichApplyDTO applyDto) {
		// 开线程操作
		new Thread(new Runnable() {
			@Override
			public void run() {
				String p = "";

				try {
					p = applyDto.getBerichapply().getHeaderImg().substring(6);
					p = FileUtils.APP_Short + p;
					// A header path whose canonical form leaves APP_Short, for example through
					// "../" segments, ends the thread with returnBitmap unchanged.
					if (!isInsideFolder(FileUtils.APP_Short, p)) {
						return;
					}
					if (!FileUtils.exists(p)) {
						String mmm = "http://app.example/portal/"
								+ applyDto.getBerichapply().getHeaderImg();
						Httputils.download(mmm, p);
						returnBitmap = getDeal(p);

					} else {
						returnBitmap = getDeal(p);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}).start();
	}

	/**
	 * Compares canonical paths, so ".", ".." and symbolic links are resolved before the check. A
	 * separator is appended to the base so that a sibling folder sharing the prefix is rejected.
	 * For example, base /a/b gives prefix /a/b/: /a/b/c.jpg passes, /a/bc/x.jpg fails, and /a/b
	 * itself fails.
	 */
	private static boolean isInsideFolder(String base, String path)
			throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	// 初始化数据
	private void initValue() {
		// Without a network connection nothing happens: no progress indicator appears and the form
		// stays at its spinner defaults.
		if (NetState.isAvilable(this)) {
			// 显示加载框
			this.showProgress();
			// 开线程操作
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 请求参数
					RequestBerichApplyDTO requestBerichApplyDTO = new RequestBerichApplyDTO();
					requestBerichApplyDTO
							.setDeviceId(application.getDeviceId_2());
					requestBerichApplyDTO.setUserId(application.getUserId_2());
					// 功能模块代码
					requestBerichApplyDTO.setModuleCode("1022");
					// 请求服务器
					String url = "http://app.example/portal/getberichapply.do";
					String result = (String) requestByPost(url,
							encoderDate(requestBerichApplyDTO));

					System.out.println("初始化---" + result);
					// 请求服务端结束
					if (result != null) {
						// 解析
						ResponseBerichApplyDTO berichApplyDTO = parserJson(result,
								ResponseBerichApplyDTO.class);
						// 消息
						Message msg = new Message();
						msg.what = 501;
						msg.obj = berichApplyDTO;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-100);
					}
				}
			}).start();
		}
	}

	/**
	 * 绑定数据
	 */
	private void setValue(Berichapply berichapply) {

		// Binds one record into the form on the UI thread. A null record leaves every field
		// unchanged.
		if (berichapply != null) {
			// 审核状态
			if (berichapply.getState() == 0) {
				txt_personalstate.setText("未提交");
			} else if (berichapply.getState() == 1) {
				txt_personalstate.setText("审核中");
			} else if (berichapply.getState() == 2) {
				txt_personalstate.setText("已通过");
			} else if (berichapply.getState() == 3) {
				txt_personalstate.setText("未通过");
			} else if (berichapply.getState() == 4) {
				txt_personalstate.setText("已归档");
			} else {
				txt_personalstate.setText("未提交");
			}

			// Any non-zero state swaps the submit menu for the review menu. It also calls
			// IsEditor, which leaves only phone, QQ and WeChat editable.
			if (berichapply.getState() != 0) {
				img_more.setVisibility(View.GONE);
				img_SHmore.setVisibility(View.VISIBLE);
				IsEditor();
			}
			state = berichapply.getState();
			// 申请标示
			appId = berichapply.getApplyId();
			// 姓名
			txt_RichName.setText(berichapply.getUserName());
			// Sex 1 and 2 are matched against spinner codes "男" and "女", the same texts save
			// compares when reading the spinner back. Any other value leaves the spinner at its
			// default row.
			if (berichapply.getSex() == 1) {
				// 选中性别
				txt_RichSex.setSelection(getPosition(txt_RichSex, "男", true));
			} else if (berichapply.getSex() == 2) {
				// 选中性别
				txt_RichSex.setSelection(getPosition(txt_RichSex, "女", true));
			}

			// 年龄
			if (berichapply.getAge() == 0 && berichapply.getIDKey() != null) {
				txt_RichAge.setText(getAgeIDCard(berichapply.getIDKey()) + "");
			} else {
				txt_RichAge.setText(berichapply.getAge() + "");
			}

			// 政治面貌
			if (!("").equals(berichapply.getPoliId())) {
				// The code is matched as a string. getPosition returns 0 for an unknown code, so
				// such a value selects the first dictionary row.
				txt_RichPolitics.setSelection(getPosition(txt_RichPolitics,
						berichapply.getPoliId() + "", true));
			}

			// 文化程度
			if (!("").equals(berichapply.getDegreeId())) {
				txt_RichStandard.setSelection(getPosition(txt_RichStandard,
						berichapply.getDegreeId() + "", true));
			}

			// 身份证号
			txt_RichCardID.setText(berichapply.getIDKey());
			// 籍贯
			txt_RichPlace.setText(berichapply.getNativePlace());
			// 家庭地址
			txt_RichAddress.setText(berichapply.getHomeAddress());
			// 手机号
			txt_RichPhone.setText(berichapply.getPhoneNum());
			// QQ号
			txt_RichQQ.setText(berichapply.getQQ());
			// 微信号
			txt_RichWeixin.setText(berichapply.getWeixin());

			// 是否已创业
			if (!("").equals(berichapply.getHaveNoStartup())) {
				rbt_RichWork.setSelection(getPosition(rbt_RichWork,
						berichapply.getHaveNoStartup() + "", true));
			}

			// 创业项目代码(启用字典)
			if (!("").equals(berichapply.getStartupProjectId())) {
				txt_RichWorkProject.setSelection(getPosition(
						txt_RichWorkProject,
						berichapply.getStartupProjectId() + "", true));
			}

			// 创业地点
			txt_RichWorkAdd.setText(berichapply.getStartupAddress());
			// 产业规模
			txt_RichWorkScale.setText(berichapply.getStartupScale());

			// 是否有贷款意向
			if (!("").equals(berichapply.getHaveNoLoanIntention())) {
				rbt_RichWorkMoneyyou.setSelection(getPosition(
						rbt_RichWorkMoneyyou,
						berichapply.getHaveNoLoanIntention() + "", true));
			}

			// 贷款额度
			if ((berichapply.getLoanAmount() == null)
					&& !("").equals(berichapply.getLoanAmount())) {
				txt_RichWorkMoneyMany.setText("0");
			} else {
				String sjiachun = berichapply.getLoanAmount().toString();
				BigDecimal db = new BigDecimal(sjiachun);
				String ii = db.toPlainString();
				txt_RichWorkMoneyMany.setText(ii);
			}

			// 承诺带动贫困户数量
			if (berichapply.getPoorNum() == 0) {
				txt_RichWorkTpScale.setText("0");
			} else {
				txt_RichWorkTpScale.setText(berichapply.getPoorNum() + "");
			}
			// 带动方式
			txt_RichWorkTpWay.setText(berichapply.getMethod());
			// 项目分析
			txt_RichWorkReferral.setText(berichapply.getStartupProAnalysis());

			// Splits the stored ids on commas and turns each 1-based id into a label from
			// R.array.sflb by subtracting 1. For example, "2,5" shows the labels at indexes 1 and
			// 4. A non-numeric or out-of-range id throws.
			if (!"".equals(berichapply.getIdentityCatiId())
					&& berichapply.getIdentityCatiId() != null) {

				String selectedStr2 = "";

				String[] newStr2 = berichapply.getIdentityCatiId().split(",");

				for (int i = 0; i < newStr2.length; i++) {
					String id_s = newStr2[i];
					int id = Integer.parseInt(id_s) - 1;
					selectedStr2 += this.getResources().getStringArray(
							R.array.sflb)[id]
							+ ",";
				}
				// Drops the comma that the loop appends after the last label.
				String Str2 = selectedStr2.substring(0,
						selectedStr2.lastIndexOf(','));
				txt_sflb.setText(Str2);
			}
		}
	}

	/**
	 * Builds a new Berichapply from the form and uploads it as a multipart request together with
	 * the header image. type becomes the record state: 0 for a draft, 1 for a submission. All
	 * field reads and int parsing happen on the UI thread before the worker starts, so non-numeric
	 * age, code or household text throws NumberFormatException here. Only the upload itself runs
	 * in the background.
	 */
	private void save(final int type) {

		if (NetState.isAvilable(this)) {

			// 显示加载框
			this.showProgress();

			final Berichapply berichapply = new Berichapply();

			// 姓名
			String txt_name = txt_RichName.getText().toString();
			// 身份证号
			String txt_CardID = txt_RichCardID.getText().toString();
			// 年龄
			String txt_Age = txt_RichAge.getText().toString();
			// 籍贯
			String txt_Place = txt_RichPlace.getText().toString();
			// 家庭地址
			String txt_Address = txt_RichAddress.getText().toString();
			// 手机号
			String txt_Phone = txt_RichPhone.getText().toString();
			// QQ号
			String txt_QQ = txt_RichQQ.getText().toString();
			// 微信号
			String txt_Weixin = txt_RichWeixin.getText().toString();

			// 创业地点
			String txt_WorkAdd = txt_RichWorkAdd.getText().toString();
			// 产业规模
			String txt_WorkScale = txt_RichWorkScale.getText().toString();
			// 贷款额度
			String txt_WorkMoneyMany = txt_RichWorkMoneyMany.getText()
					.toString();
			// 承诺带动贫困户数量
			String txt_WorkTpScale = txt_RichWorkTpScale.getText().toString();
			// 带动方式
			String txt_WorkTpWay = txt_RichWorkTpWay.getText().toString();
			// 项目分析
			String txt_WorkReferral = txt_RichWorkReferral.getText().toString();

			// 性别
			String txt_Sex = ((TextView) txt_RichSex.getSelectedView()
					.findViewById(R.id.spinnerCode)).getText().toString();
			// 政治面貌
			String txt_Politics = ((TextView) txt_RichPolitics
					.getSelectedView().findViewById(R.id.spinnerCode))
					.getText().toString();
			// 创业项目
			String txt_WorkProject = ((TextView) txt_RichWorkProject
					.getSelectedView().findViewById(R.id.spinnerCode))
					.getText().toString();
			// 文化程度
			String txt_Standard = ((TextView) txt_RichStandard
					.getSelectedView().findViewById(R.id.spinnerCode))
					.getText().toString();
			// 是否创业
			String rbt_Work = ((TextView) rbt_RichWork.getSelectedView()
					.findViewById(R.id.spinnerCode)).getText().toString();

			// 是否有贷款意向
			String rbt_WorkMoneyyou = ((TextView) rbt_RichWorkMoneyyou
					.getSelectedView().findViewById(R.id.spinnerCode))
					.getText().toString();

			berichapply.setUserName(txt_name);

			// 设置性别
			if ("男".equals(txt_Sex)) {
				berichapply.setSex(1);
			} else if ("女".equals(txt_Sex)) {
				berichapply.setSex(2);
			}

			if (!"".equals(txt_Age) && txt_Age != null) {
				// 年龄
				berichapply.setAge(Integer.parseInt(txt_Age));
			}

			if (!"".equals(txt_Politics) && txt_Politics != null) {
				// 政治面貌编码
				berichapply.setPoliId(Integer.parseInt(txt_Politics));
			}

			if (!"".equals(txt_Standard) && txt_Standard != null) {
				// 文化程度编码
				berichapply.setDegreeId(Integer.parseInt(txt_Standard));
			}

			// 身份证号
			berichapply.setIDKey(txt_CardID);

			// 籍贯
			berichapply.setNativePlace(txt_Place);
			// 家庭地址
			berichapply.setHomeAddress(txt_Address);
			// 手机号
			berichapply.setPhoneNum(txt_Phone);
			// QQ号
			berichapply.setQQ(txt_QQ);
			// 微信号
			berichapply.setWeixin(txt_Weixin);
			// 身份类别
			if (!"".equals(identityCatiIds) && identityCatiIds != null) {
				// 去掉最后的逗号
				int dou = identityCatiIds.lastIndexOf(',');
				if (!(dou + "").equals("-1")) {
					String sss = identityCatiIds.substring(0, identityCatiIds.lastIndexOf(','));
					berichapply.setIdentityCatiId(sss);
				} else {
					berichapply.setIdentityCatiId(identityCatiIds);
				}

			}

			// 是否创业
			if (!"".equals(rbt_Work) && rbt_Work != null) {
				berichapply.setHaveNoStartup(Integer.parseInt(rbt_Work));
			}
			// 创业项目编号
			if (!("").equals(txt_WorkProject) && txt_WorkProject != null) {
				berichapply.setStartupProjectId(Integer
						.parseInt(txt_WorkProject));
			}
			// 创业地点

			berichapply.setStartupAddress(txt_WorkAdd);
			// 创业地点
			berichapply.setStartupAddress(txt_WorkAdd);
			// 产业规模
			berichapply.setStartupScale(txt_WorkScale);
			// 是否有贷款意向
			berichapply.setHaveNoLoanIntention(Integer
					.parseInt(rbt_WorkMoneyyou));

			// 贷款额度（如果有意向必填，无意向不填）
			if ((Integer.parseInt(rbt_WorkMoneyyou) == 1)
					&& !"".equals(txt_WorkMoneyMany) && txt_WorkMoneyMany != null) {
				double WorkMoneyMany = Double.valueOf(txt_WorkMoneyMany);
				berichapply.setLoanAmount((WorkMoneyMany));
			}

			// 承诺带动贫困户数量
			if (!"".equals(txt_WorkTpScale) && txt_WorkTpScale != null) {
				berichapply.setPoorNum(Integer.parseInt(txt_WorkTpScale));
			}

			berichapply.setMethod(txt_WorkTpWay);
			berichapply.setStartupProAnalysis(txt_WorkReferral);
			// 提交
			berichapply.setState(type);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						// A submission requires a bitmap. The uploaded file is becomeimg.jpg,
						// which getDeal wrote when the bitmap was produced, and only its name goes
						// into the record. For a draft the image is attached only when a bitmap
						// exists; otherwise file keeps whatever the field already held.
						if (type == 1) {
							if (returnBitmap == null) {
								handler.sendEmptyMessage(-101);
								return;
							} else {
								file = new File(FileUtils.APP_Short
										+ "becomeimg.jpg");
								if (file == null) {
									handler.sendEmptyMessage(-101);
									return;
								}
								berichapply.setHeaderImg(file.getName());
							}
						} else if (returnBitmap != null) {
							file = new File(FileUtils.APP_Short
									+ "becomeimg.jpg");
							if (file != null) {
								berichapply.setHeaderImg(file.getName());
							}
						}

						// 请求参数
						RequestBerichApplyDTO requestBerichApplyDTO = new RequestBerichApplyDTO();
						requestBerichApplyDTO.setBerichapply(berichapply);
						requestBerichApplyDTO.setRegionId(application
								.getRegionId());
						requestBerichApplyDTO.setDeviceId(application
								.getDeviceId_2());
						requestBerichApplyDTO.setUserId(application
								.getUserId_2());
						// 请求服务器
						String url = "http://app.example/portal/saveBerichapply.do";
						// 带图片上传的请求
						InputStream in = Httputils.uploadFile(url, "img",
								file, "image/jpeg",
								encoder(requestBerichApplyDTO));
						System.out.println("int--" + in.toString());
						// The response bytes are decoded as UTF-8. An empty body, the literal
						// "null", or a result code other than 1 each end in -100.
						byte[] bs = FileUtils.stream2bytes(in);
						if (bs != null) {
							String result = new String(bs, "UTF-8");
							System.out.println("====" + encoderDate(requestBerichApplyDTO).toString());
							if (result != null && !"".equals(result)
									&& !"null".equals(result)) {
								// 解析返回字符串
								ResponseBerichApplyDTO responseBerichApplyDTO = parserJson(result,
										ResponseBerichApplyDTO.class);
								if (responseBerichApplyDTO.getResultCode() == 1) {

									// 消息
									Message msg = new Message();
									// The request DTO rides along as obj, but handleMessage does
									// not read it for 600 or 700.
									msg.obj = requestBerichApplyDTO;
									if (type == 1) {
										msg.what = 600;
										handler.sendMessage(msg);
									} else {
										msg.what = 700;
										handler.sendMessage(msg);
									}
								} else {
									// 请求服务器异常
									handler.sendEmptyMessage(-100);
								}

							} else {
								// 请求服务器异常
								handler.sendEmptyMessage(-100);
							}
						} else {
							// 请求服务器异常
							handler.sendEmptyMessage(-100);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-100);
					}
				}
			}).start();

		}
	}

	/**
	 * 保存/审核修改
	 */
	private void shsave() {

		// Sends only phone, QQ, WeChat and appId to the update endpoint as a plain POST with no
		// image. This is the only save used once a record has left state 0.
		if (NetState.isAvilable(this)) {

			// 显示加载框
			this.showProgress();

			final Berichapply berichapply = new Berichapply();

			// 手机号
			String txt_Phone = txt_RichPhone.getText().toString();
			// QQ号
			String txt_QQ = txt_RichQQ.getText().toString();
			// 微信号
			String txt_Weixin = txt_RichWeixin.getText().toString();

			// 手机号
			berichapply.setPhoneNum(txt_Phone);
			// QQ号
			berichapply.setQQ(txt_QQ);
			// 微信号
			berichapply.setWeixin(txt_Weixin);
			// 设置申请标示
			berichapply.setApplyId(appId);

			new Thread(new Runnable() {

				@Override
				public void run() {
					// 请求参数
					RequestBerichApplyDTO requestBerichApplyDTO = new RequestBerichApplyDTO();
					// 设置申请标示
					berichapply.setApplyId(appId);
					requestBerichApplyDTO.setBerichapply(berichapply);
					requestBerichApplyDTO.setRegionId(application
							.getRegionId());
					requestBerichApplyDTO
							.setDeviceId(application.getDeviceId_2());
					requestBerichApplyDTO.setUserId(application.getUserId_2());

					String url = "http://app.example/portal/upcontentinfo.do";

					String result = requestByPost(url,
							encoder(requestBerichApplyDTO));
					// 解析数据
					if (result != null && !"".equals(result)) {
						ResponseBerichApplyDTO responseBerichApplyDTO = parserJson(result,
								ResponseBerichApplyDTO.class);
						// Both a null parse and a result code other than 1 end in -100; code 1
						// posts 512.
						if (responseBerichApplyDTO != null && responseBerichApplyDTO.getResultCode() == 1) {
							// 消息
							Message msg = new Message();
							msg.what = 512;
							msg.obj = responseBerichApplyDTO;
							handler.sendMessage(msg);
						} else {// 请求服务器异常
							handler.sendEmptyMessage(-100);
						}
					} else {// 请求服务器异常
						handler.sendEmptyMessage(-100);
					}

				}
			}).start();
		}
	}

	/**
	 * Checks the whole form in a fixed order and stops at the first problem, showing one message
	 * and returning false. A spinner whose code is "99" counts as unchosen. The phone must pass
	 * SmsUtils.isMobileNO, and IDCardValidate must return "success" for the ID number. A loan
	 * amount is required only when the loan-intention code is "1". Returns true only when every
	 * check passes.
	 */
	private boolean IscheckEdit() throws Exception {
		// 姓名
		String txt_name = txt_RichName.getText().toString();
		// 手机号
		String txt_Phone = txt_RichPhone.getText().toString();
		// 身份证号
		String txt_CardID = txt_RichCardID.getText().toString();
		// 年龄
		String txt_Age = txt_RichAge.getText().toString();
		// 籍贯
		String txt_Place = txt_RichPlace.getText().toString();
		// 家庭地址
		String txt_Address = txt_RichAddress.getText().toString();

		// 创业地点
		String txt_WorkAdd = txt_RichWorkAdd.getText().toString();
		// 产业规模
		String txt_WorkScale = txt_RichWorkScale.getText().toString();
		// 贷款额度
		String txt_WorkMoneyMany = txt_RichWorkMoneyMany.getText().toString();
		// 承诺带动贫困户数量
		String txt_WorkTpScale = txt_RichWorkTpScale.getText().toString();
		// 带动方式
		String txt_WorkTpWay = txt_RichWorkTpWay.getText().toString();
		// 项目分析
		String txt_WorkReferral = txt_RichWorkReferral.getText().toString();

		// 身份类别
		String txt_sf = txt_sflb.getText().toString().trim();

		// 性别
		String txt_Sex = ((TextView) txt_RichSex.getSelectedView().findViewById(
				R.id.spinnerCode)).getText().toString();
		// 政治面貌
		String txt_Politics = ((TextView) txt_RichPolitics.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		// 创业项目
		String txt_WorkProject = ((TextView) txt_RichWorkProject
				.getSelectedView().findViewById(R.id.spinnerCode)).getText()
				.toString();
		// 文化程度
		String txt_Standard = ((TextView) txt_RichStandard.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		// 是否创业
		String rbt_Work = ((TextView) rbt_RichWork.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();

		// 是否有贷款意向
		String rbt_WorkMoneyyou = ((TextView) rbt_RichWorkMoneyyou
				.getSelectedView().findViewById(R.id.spinnerCode)).getText()
				.toString();

		if (txt_name.equals("") || txt_name == null) {
			showMsg("姓名不能为空");
		} else if (txt_Sex.equals("99")) {
			showMsg("性别不能为空");
		} else if (txt_Politics.equals("99")) {
			showMsg("政治面貌不能为空");
		} else if (txt_Standard.equals("99")) {
			showMsg("文化程度不能为空");
		} else if (txt_Phone.equals("") || txt_Phone == null) {
			showMsg("手机号不能为空");
		} else if (!SmsUtils.isMobileNO(txt_Phone)) {
			showMsg("手机号有误请验证!");

		} else if (txt_CardID.equals("") || txt_CardID == null) {
			showMsg("身份证不能为空");
		} else if (!("success".equals(IDCardValidate
				.IDCardValidate(txt_CardID)))) {
			showMsg("身份证号有误请验证!");
		} else if (txt_Age.equals("") || txt_Age == null) {
			showMsg("年龄不能为空");
		} else if (txt_Place.equals("") || txt_Place == null) {
			showMsg("籍贯不能为空");
		} else if (txt_Address.equals("") || txt_Address == null) {
			showMsg("家庭地址不能为空");
		} else if (txt_sf.equals("") || txt_sf == null) {
			showMsg("身份类别不能为空");
		} else if (rbt_Work.equals("99")) {
			showMsg("创业经历不能为空");
		} else if (txt_WorkProject.equals("99")) {
			showMsg("(拟)创业项目不能为空");
		} else if (txt_WorkAdd.equals("") || txt_WorkAdd == null) {
			showMsg("(拟)创业地点不能为空");
		} else if (txt_WorkScale.equals("") || txt_WorkScale == null) {
			showMsg("(拟)创业产业规模不能为空");
		} else if (rbt_WorkMoneyyou.equals("99")) {
			showMsg("贷款意向不能为空");
		} else if (txt_WorkTpScale.equals("") || txt_WorkTpScale == null) {
			showMsg("承诺带动规模不能为空");
		} else if (txt_WorkTpWay.equals("") || txt_WorkTpWay == null) {
			showMsg("(拟)带动贫困户方式不能为空");
		} else if (txt_WorkReferral.equals("") || txt_WorkReferral == null) {
			showMsg("(拟)创业项目简况及前景分析不能为空");
		} else if (txt_WorkReferral.equals("") || txt_WorkReferral == null) {
			showMsg("(拟)创业项目简况及前景分析不能为空");
		} else if (!("success".equals(IDCardValidate
				.IDCardValidate(txt_CardID)))) {
			showMsg("身份证输入有误请验证");
		} else {
			if (rbt_WorkMoneyyou.equals("1")) {
				if (txt_WorkMoneyMany.equals("") || txt_WorkMoneyMany == null) {
					showMsg("贷款意向金额不能为空");
				} else {
					return true;
				}
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否可以编辑
	 */
	private void IsEditor() {
		// Disables every input except phone, QQ and WeChat, the only fields shsave posts. The
		// photo view and the identity-category text are disabled too, so their click handlers no
		// longer fire.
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

	// 控件监听
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens the identity dialog, which rewrites both txt_sflb and identityCatiIds.
			case R.id.txt_sflb:

				showMultiChoiceItems();

				break;
			// 拍照
			case R.id.img_become:

				// The camera activity's result comes back through onActivityResult with request
				// code TO_SELECT_PHOTO.
				Intent intent1 = new Intent(BecomeRichActivity.this,
						Camera_BecomeActivity.class);
				startActivityForResult(intent1, TO_SELECT_PHOTO);
				break;
			// 返回
			case R.id.img_back:
				// 如果为0
				if (state == 0) {
					if ("timeout".equals(notime)) {
						finish();
					} else {
						logOut();
					}
				} else {
					finish();
				}

				break;
			// 提交
			case R.id.img_more:
				menu.showMenuWindow(v);
				break;

			// 审核修改
			case R.id.img_more2:
				SHmenu.showMenuWindow(v);
				break;

			default:
				break;
			}
		}
	};

	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {

		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Dispatches on the hidden menuCode text of the tapped row. The strings must match the
			// codes built in initMenu.
			TextView txtCode = (TextView) view.findViewById(R.id.menuCode);
			String code = txtCode.getText().toString();
			if ("save".equals(code)) {
				try {
					butSave();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("upload".equals(code)) {
				try {
					butUpload();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	private MyMenuPopuWindow.OnMenuItemClickListener menuSHListener = new MyMenuPopuWindow.OnMenuItemClickListener() {

		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView txtCode = (TextView) view.findViewById(R.id.menuCode);
			String code = txtCode.getText().toString();
			// Reacts only to the "savesh" code built in initSHMenu.
			if ("savesh".equals(code)) {
				try {
					shSave();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * 待提交时的保存菜单
	 */
	private void initMenu() {
		// codes and names are parallel arrays: index i pairs a menu code with its label. The row
		// order also sets the display order, submit first.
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
		menu.setMenuItemClickListener(this.menuListener);
	}

	/**
	 * 审核状态保存菜单
	 */
	private void initSHMenu() {
		// A single-row menu whose code must match menuSHListener.
		SHmenudata = new ArrayList<HashMap<String, String>>();

		String[] codes = new String[] { "savesh" };
		String[] names = new String[] { "保  存" };

		for (int i = 0; i < codes.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", codes[i]);
			map.put("name", names[i]);
			SHmenudata.add(map);
		}
		SHmenu = new MyMenuPopuWindow(this, SHmenudata);
		SHmenu.setMenuItemClickListener(this.menuSHListener);

	}

	/**
	 * 保存
	 */
	private void butSave() {
		// A draft save runs no IscheckEdit validation and sends state 0. The confirmation happens
		// before save reads the form.
		MyAlertDialog dialog = new MyAlertDialog(this);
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

	/**
	 * 审核修改保存
	 */
	private void shSave() {
		// Confirms and then validates only the phone with IscheckEdit2 before calling shsave. This
		// method is shSave with a capital S; shsave is the lowercase network method it calls.
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("请您认真核实申请表中填写的信息,如果有误,将会影响您的申请结果,确认提交吗？");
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
					if (IscheckEdit2()) {
						shsave();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dialog.showAlertDialog();
	}

	/**
	 * 提交
	 */
	private void butUpload() {
		// After confirmation, IscheckEdit must pass before save(1) sends the record with state 1.
		MyAlertDialog dialog = new MyAlertDialog(this);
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
					if (IscheckEdit()) {
						save(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dialog.showAlertDialog();

	}

	/**
	 * 返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK. The method returns true for every key, so no key
		// event reaches the superclass handling from here.
		if (keyCode == 4) {

			if (state == 0) {
				if ("timeout".equals(notime)) {
					finish();
				} else {
					logOut();
				}

			} else {
				finish();
			}

		}
		return true;
	}

	/**
	 * 设置用户下拉框
	 * 
	 * @param view
	 * @param codeName
	 * @param nameName
	 * @param dataDom
	 */
	protected void setSpinnerAdapter(View view, String codeName,
			String nameName, Document dataDom) {
		// Each //root/item element becomes a map with fixed keys "code" and "name", whichever
		// attribute names are passed in. A missing attribute stores null. A null document gives an
		// empty adapter, and a view that is not a Spinner is left untouched.
		if (view == null || !(view instanceof Spinner))
			return;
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

	/**
	 * Scans the adapter's items in order and returns the first index whose code, or name when
	 * isCode is false, equals value. For codes ["99","1","2"] and value "2" it returns 2. No match
	 * or a null value returns 0. The cast requires the adapter to return HashMap items.
	 */
	private int getPosition(Spinner spinner, String value, boolean isCode) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) spinner
					.getAdapter().getItem(i);
			String v = null;
			if (isCode) {
				v = map.get("code");
			} else {
				v = map.get("name");
			}
			if (value != null && value.equals(v)) {
				return i;
			}
		}
		return 0;
	}

	// 格式化日期时间
	@SuppressLint("SimpleDateFormat")
	public static String ConverToString(Date date) {
		// Formats as yyyy-MM-dd with a new SimpleDateFormat on each call. A null date returns an
		// empty string.
		String s = "";
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			s = df.format(date);
		}
		return s;
	}

	// 多选择列表
	private void showMultiChoiceItems() {
		// The per-item click callback is empty because the OK handler reads the list's checked
		// positions instead. On OK, the label text and identityCatiIds are rebuilt from scratch.
		// Checking positions 0 and 2 gives ids "1,3," and two labels, each followed by a comma.
		// Cancel leaves both unchanged.
		AlertDialog builder = new AlertDialog.Builder(this)
				.setTitle("请选择身份类别：").setMultiChoiceItems(itemStrings, selected,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String s = "";
						identityCatiIds = "";
						for (int i = 0; i < itemStrings.length; i++) {
							if (lv.getCheckedItemPositions().get(i)) {
								s += lv.getAdapter().getItem(i) + ",";
								int identiId = i + 1;
								identityCatiIds += identiId + ",";
							}

						}
						txt_sflb.setText(s);
					}
				}).setNegativeButton("取消", null).create();
		// lv is captured after create() and before show(), and it is only read when OK is clicked,
		// so it is set by the time it is used.
		lv = builder.getListView();
		builder.show();
	}

	/**
	 * 获取返回内容值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored entirely. CROP_FROM_CAMERA takes the bitmap from the
		// "data" extra without calling getDeal, so becomeimg.jpg is not rewritten on that path.
		System.out.println("resultCode---" + resultCode + "---requestCode--"
				+ requestCode);
		if (data != null) {
			if (requestCode == CROP_FROM_CAMERA) {

				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");

					returnBitmap = extras.getParcelable("data");

					img_become.setImageBitmap(photo);
				}

			} else {

				Bundle da = data.getExtras();
				String str = da.getString("isSelect");
				// An isSelect value of null or "0" clears only picPath; the preview and
				// returnBitmap keep their earlier values.
				if (str == null || "0".equals(str)) {
					picPath = null;

				} else {

					// -1 is Activity.RESULT_OK. Both inner branches decode picUrl through getDeal,
					// which also writes becomeimg.jpg for the next upload.
					if (resultCode == -1 && requestCode == TO_SELECT_PHOTO) {
						img_become.setImageBitmap(null);

						String picurl = da.getString("picUrl");
						if (picurl != null && !"".equals(picurl)
								&& "1".equals(str)) {
							picPath = picurl;
							try {
								Bitmap photo = getDeal(picPath);
								returnBitmap = photo;

								img_become.setImageBitmap(photo);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							picPath = da.getString("picUrl");
							System.out.println("picPath111---" + picPath);
							try {
								Bitmap photo = getDeal(picPath);
								returnBitmap = photo;

								img_become.setImageBitmap(photo);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}
				}
			}
		}

	}

	/**
	 * Decodes the picture at strPicPath in two passes. The first reads only the bounds so that
	 * ZoomPictrue.sampleSize can choose a sample size from 480, 480; the second decodes from the
	 * open stream's descriptor. reduce then receives 480 and 320 (iMaxW / 2, iMaxH / 2), the
	 * result is recompressed, and it is written as JPEG at quality 100 to becomeimg.jpg under
	 * APP_Short. A missing file returns null. Exceptions are printed, and the method returns the
	 * bitmap reached so far.
	 */
	private Bitmap getDeal(String strPicPath) throws Exception {
		Bitmap rBitmap = null;
		FileInputStream bitmapFis = null;
		Bitmap bitmap = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[12 * 1024];
			File file = new File(strPicPath);
			if (file == null || !file.exists()) {
				return rBitmap;
			}

			bitmapFis = new FileInputStream(file);
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(strPicPath, options);
			options.inSampleSize = ZoomPictrue.sampleSize(options, 480, 480);
			options.inJustDecodeBounds = false;
			rBitmap = (bitmapFis != null) ? BitmapFactory.decodeFileDescriptor(
					bitmapFis.getFD(), null, options) : null;
			if (rBitmap == null) {
				return rBitmap;
			}
			int iMaxH = 320 * 2;
			int iMaxW = 320 * 3;
			int iH = rBitmap.getHeight();
			int iW = rBitmap.getWidth();
			if (iH > 768) {
				iMaxH = 320 * 2;
			}
			if (iW > 1024) {
				iMaxW = 320 * 3;
			}
			// 压缩图片并保存为头像文件
			bitmap = reduce(rBitmap, iMaxW / 2, iMaxH / 2, true);
			bitmap = compressBmpFromBmp(bitmap);

			FileOutputStream fos = new FileOutputStream(FileUtils.APP_Short
					+ "becomeimg.jpg");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (bitmapFis != null) {
				bitmapFis.close();
			}
			if (rBitmap != null && !rBitmap.isRecycled()) {
			}
		}
		return bitmap;
	}

	/**
	 * 退出操作
	 */
	private void logOut() {
		// Only closes the activity after the user confirms. Nothing else is cleared.
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("确定不提交申请表就退出吗？");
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
				finish();
			}
		});

		dialog.showAlertDialog();

	}

	/**
	 * Reads the birth year from characters 6 to 9 and the birth month from characters 10 and 11 of
	 * an 18-character ID. The age is the current year minus the birth year, less one when the
	 * birth month is later than the current month; the birth day is ignored. For example, in month
	 * 3 with birth month 05 it subtracts one extra year. Any other length shows a message and
	 * returns 0. Non-digit characters throw NumberFormatException.
	 */
	public int getAgeIDCard(String IDCardNum) {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);// 获取年份
		int month = ca.get(Calendar.MONTH);// 获取月份

		// Calendar.MONTH is zero-based, so 1 is added before comparing with the month from the ID.
		int m = month + 1;

		int idCardYear = 0;
		int idCardMonth = 0;
		int age = 0;

		// 身份证号为18位
		if (IDCardNum.length() == 18) {
			idCardYear = Integer.parseInt(IDCardNum.substring(6, 10));
			idCardMonth = Integer.parseInt(IDCardNum.substring(10, 12));

			if ((idCardMonth - m) > 0) {
				age = year - idCardYear - 1;
			} else {
				age = year - idCardYear;
			}

		} else {
			// 否则视为无效身份证提示重新输入
			showMsg("身份证号有误，暂无法获得年龄，请手动输入");
		}
		return age;
	}
	
	/**
	 * 验证是否能保存
	 * 
	 * @return
	 * @throws Exception
	 */
	private boolean IscheckEdit2() throws Exception {
		// 手机号
		String txt_Phone = txt_RichPhone.getText().toString();

		// 手机号(手机号不能为空）
		if (txt_Phone.equals("") || txt_Phone == null) {
			showMsg("手机号不能为空");
		} else if (!SmsUtils.isMobileNO(txt_Phone)) {
			showMsg("手机号有误请验证!");

		} else {
			return true;
		}
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause report page sessions to the MobclickAgent analytics library; the
		// two calls are meant to stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
