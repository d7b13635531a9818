/*
 * Collects a help application (name, sex, address, phone, story, a receipt address and up to three
 * photos) and uploads it to the server. onCreate fills the fields from the application object and
 * the launching Intent, then starts initShAdd, whose background thread posts code 301 or 355 to
 * handleMessage to fill the address spinner. Photo slots are chosen with a dialog that launches
 * the camera or gallery. onActivityResult scales the returned file with getDeal and
 * onsetResultImageBitmap places it in the slot named by the static imgViewSwich. Saving runs
 * Isnull and then love_save, whose worker thread sends a result code to handleMessage; code 200
 * finishes the activity.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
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

import com.cysalio.mitenoapp.aixinbang.dto.RequestApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestUserAddressDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseUserAddressDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ApplyHelp;
import com.cysalio.mitenoapp.aixinbang.entity.DonateLove;
import com.cysalio.mitenoapp.aixinbang.photo.Camera_SelectpicActivity;
import com.cysalio.mitenoapp.entity.UserAddress;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.IDCardGetsex;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/***
 * 申请（圈钙）
 *
 */
public class LoveGroupSQQGActivity extends BaseActivity {
	
	private TextView txt_title;
	private ImageView img_back;
	
	private EditText txt_lovegroupName;
	private EditText txt_lovegroupAdd;
	private EditText txt_lovegroupshi, txt_lovegroupphone;
	private EditText txt_lovegroupSHHAdd;
	private Spinner txt_lovegroupSex,txt_lovegroupSHHADD;
	private ImageView txt_lovegrouptup;
	private ImageView txt_AddSHH;
	private ImageView img_save;


	/**
	 * Bitmaps for the three photo slots; love_save writes each non-null one to a JPEG and uploads
	 * it, and the dialog's third item sets one back to null.
	 */
	public Bitmap imgView1Bitmap, imgView2Bitmap, imgView3Bitmap;
	private ImageView aixinqSQ_img1, aixinqSQ_img2, aixinqSQ_img3;

	/**
	 * Bitmap from the single-picture picker; love_save only checks it for null to decide whether
	 * to send the "sqimg.jpg" name as the picture URL.
	 */
	public static Bitmap returnBitmap;

	/**
	 * Slot (1 to 3) that the next camera or gallery result fills or the dialog's third item
	 * clears; it is set on each thumbnail click before the dialog opens, and any other value makes
	 * those steps do nothing.
	 */
	public static int imgViewSwich;
	
	private String loveID;
	private String idItemDesc; // 捐献说明
	private String ItemsName; // 捐献物品名称
	private String Name; // 捐献名称
	private String contributorId; // 捐赠人ID

	private Bundle bundle;
	private List<String> list_addstr;
	private List<UserAddress> uaList;

	private int idLoveStatus; // 励心状态
	private int itID; // 捐赠项目id
	private int shhID;

	private String userAdd;

	/**
	 * Path of the last picture returned by the single picker; it is cleared after a server reply
	 * with code 200 or -300, or when the picker reports "isSelect" as "0".
	 */
	public static String picPath = null;

	private static final int MEDIA_TYPE_IMAGE = 1;

	// Activity request codes
	public static final int TO_SELECT_PHOTO = 4;
	/**
	 * Only onActivityResult_one tests for this code, and only when it is called with this
	 * requestCode.
	 */
	private static final int CROP_FROM_CAMERA = 2;
	public static final int PICK_FROM_CAMERA = 1;
	public static final int PICK_FROM_FILE = 3;

	/**
	 * Message codes for the handler, a separate numbering from the activity request codes above,
	 * so TO_UPLOAD_FILE sharing the value 1 with PICK_FROM_CAMERA causes no clash.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;

	/**
	 * Holds the file Uri that the camera was told to write to, so onActivityResult can read the
	 * photo from that path when the camera returns no data Uri; it is reset to null after each
	 * decode.
	 */
	public static Uri mImageCaptureUri;// 图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_sqqg_detail);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我要申请");
		
		// The address fetch is started before the spinner's listener is set; its result only
		// reaches the spinner later, through message 301 on the handler.
		initShAdd();

		img_back = (ImageView) findViewById(R.id.img_back);
		txt_lovegrouptup = (ImageView) findViewById(R.id.txt_lovegrouptup);
		aixinqSQ_img1 = (ImageView) findViewById(R.id.aixinqSQ_img1);
		aixinqSQ_img2 = (ImageView) findViewById(R.id.aixinqSQ_img2);
		aixinqSQ_img3 = (ImageView) findViewById(R.id.aixinqSQ_img3);

		img_back.setOnClickListener(listener);

		img_save = (ImageView) findViewById(R.id.img_save);
		txt_AddSHH = (ImageView) findViewById(R.id.txt_AddSHH);

		img_save.setVisibility(View.VISIBLE);
		img_save.setOnClickListener(listener);

		txt_AddSHH.setOnClickListener(listener);
		txt_lovegrouptup.setOnClickListener(listener);

		aixinqSQ_img1.setOnClickListener(listener);
		aixinqSQ_img2.setOnClickListener(listener);
		aixinqSQ_img3.setOnClickListener(listener);

		txt_lovegroupName = (EditText) findViewById(R.id.txt_lovegroupName);
		txt_lovegroupSex = (Spinner) findViewById(R.id.txt_lovegroupSex);

		txt_lovegroupSHHADD = (Spinner) findViewById(R.id.txt_lovegroupSHHADD);

		txt_lovegroupSHHADD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int index, long id) {

						// uaList and the adapter's strings are built in the same order in
						// handleMessage, so the spinner index picks the matching address record;
						// until a selection fires, shhID stays 0 and userAdd stays null.
						shhID = uaList.get(index).getId();
						userAdd = uaList.get(index).getAddress();

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		txt_lovegroupAdd = (EditText) findViewById(R.id.txt_lovegroupAdd);
		txt_lovegroupSHHAdd = (EditText) findViewById(R.id.txt_lovegroupSHHAdd);
		txt_lovegroupSHHAdd.setOnClickListener(listener);
		edtEditorAction(txt_lovegroupAdd);
		txt_lovegroupshi = (EditText) findViewById(R.id.txt_lovegroupshi);
		txt_lovegroupphone = (EditText) findViewById(R.id.txt_lovegroupphone);
		edtEditorAction(txt_lovegroupphone);

		// 个人资料
		txt_lovegroupName.setText(application.getUserName());
		txt_lovegroupAdd.setText(application.getLoveadd());
		txt_lovegroupSHHAdd.setText(application.getLoveadd());

		setSpinnerAdapter(txt_lovegroupSex, "code", "name",
				DomHelper.getDocuementFromAssets(this, "sex.xml"));

		// The extras carry the donation being applied for; love_save copies these values into the
		// ApplyHelp and DonateLove objects.
		Intent intent = this.getIntent();
		bundle = intent.getExtras();
		loveID = bundle.getString("loveId");
		idItemDesc = bundle.getString("idItemDesc");
		ItemsName = bundle.getString("ItemsName");
		Name = bundle.getString("Name");
		contributorId = bundle.getString("contributorId");

		idLoveStatus = bundle.getInt("idLoveStatus");
		itID = bundle.getInt("itID");

		txt_lovegroupphone.setText(application.getLoveMobileid());

		// With no stored sex, the spinner is set from the code IDCardGetsex derives from the ID
		// number. Stored "1" selects the item coded "男", and both "0" and "2" select "女". Any
		// other stored value leaves the spinner where it is, and a code that getPosition cannot
		// find selects item 0.
		if ("".equals(application.getLovesex())
				|| application.getLovesex() == null) {
			txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex,
					IDCardGetsex.getSex(application.getIdkey()), true));
		} else {
			if ("1".equals(application.getLovesex())) {
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex,
						"男", true));
			} else if ("0".equals(application.getLovesex())) {
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex,
						"女", true));
			} else if ("2".equals(application.getLovesex())) {
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex,
						"女", true));
			}
		}

	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.img_save:
				// 保存
				try {
					// Isnull shows its own message and returns false when a field fails, so
					// love_save starts only after every check has passed.
					if (Isnull()) {
						love_save();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;
			// Both address controls only show a message here.
			case R.id.txt_lovegroupSHHAdd:
				showMsg("收货地址");
				break;

			case R.id.txt_AddSHH:
				showMsg("添加收货地址");
				break;
					
			case R.id.txt_lovegrouptup:
				// 单张选取
				Intent intent = new Intent(LoveGroupSQQGActivity.this, Camera_SelectpicActivity.class);
				// The picker's result comes back through onActivityResult under TO_SELECT_PHOTO,
				// which hands it to onActivityResult_one.
				startActivityForResult(intent, TO_SELECT_PHOTO);

				break;
			case R.id.aixinqSQ_img1:
				imgViewSwich = 1;
				showAlertDialogPicture().show();
				break;
			case R.id.aixinqSQ_img2:
				imgViewSwich = 2;
				showAlertDialogPicture().show();
				break;
			case R.id.aixinqSQ_img3:
				imgViewSwich = 3;
				showAlertDialogPicture().show();
				break;

			case R.id.img_back:
				finish();
				break;

			}
		}
	};

	/**
	 * Gets the result codes posted by the two worker threads: 200 and -300 are server replies to
	 * the application, -200 means an empty reply, -110 means no photo was chosen, and 301 and 355
	 * come from the address fetch. dissmissProgress runs after every code, known or not.
	 */
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:

			// On success the server's message is shown, picPath is cleared and the activity
			// closes; on -300 the same message is shown but the form stays open so the user can
			// try again.
			if (msg.obj != null
					&& msg.obj instanceof ResponseApplyHelpDTO) {
				ResponseApplyHelpDTO newsResponse = (ResponseApplyHelpDTO) msg.obj;
				String msga = newsResponse.getMessage();
				showMsg(msga);

			}
			picPath = null;
			LoveGroupSQQGActivity.this.finish();
			break;
		case -300:
			if (msg.obj != null
					&& msg.obj instanceof ResponseApplyHelpDTO) {
				ResponseApplyHelpDTO newsResponse = (ResponseApplyHelpDTO) msg.obj;
				String msga = newsResponse.getMessage();
				showMsg(msga);

			}
			picPath = null;
			break;
		case -200:
			showMsg("网络失败,请重试！");
			break;
		case -110:
			showMsg("至少上传一张图片");
			break;
		case 301:
			if (msg.obj != null && msg.obj instanceof ResponseUserAddressDTO) {
				// Both lists are rebuilt from scratch in the same order, keeping each spinner
				// index aligned with its UserAddress for the selection listener.
				uaList = new ArrayList<UserAddress>();
				list_addstr = new ArrayList<String>();
				final ResponseUserAddressDTO dto = (ResponseUserAddressDTO) msg.obj;

				if (dto.getUaList() != null) {

					uaList.addAll(dto.getUaList());
					for (int i = 0; i < uaList.size(); i++) {
						UserAddress ua = uaList.get(i);
						System.out.println("收货--" + ua.toString());
						String strAdd = ua.getAddress();

						list_addstr.add(strAdd);

					}
					final ArrayAdapter<String> adapterS = new ArrayAdapter<String>(
							LoveGroupSQQGActivity.this, R.layout.spinner_text,
							list_addstr);
					txt_lovegroupSHHADD.setAdapter(adapterS);
				} else {
					showMsg("网络异常！");
				}

			}
			break;

		case 355:
			showMsg("暂无收货地址");
			break;

		}
		dissmissProgress();
	}
	
	/**
	 * Returns true only when every check passes. The checks run in a fixed order: name, sex code,
	 * address, phone, phone format and story, and only the first failure is shown. The sex code is
	 * read from the spinnerCode TextView inside the selected item view, and "99" counts as no
	 * selection.
	 */
	private boolean Isnull() throws Exception {
		String personalSex = ((TextView) this.txt_lovegroupSex.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		// 判断空
		if (txt_lovegroupName.getText().toString().trim().equals("")
				|| txt_lovegroupName.getText().toString().trim() == null) {
			showMsg("姓名不能为空");
		} else {
			// sex
			if (personalSex.equals("99")) {
				showMsg("性别不能为空");
			} else {

				if (txt_lovegroupAdd.getText().toString().trim().equals("")
						|| txt_lovegroupAdd.getText().toString().trim() == null) {
					showMsg("地址不能为空");
				} else {
					// 联系手机

					if (txt_lovegroupphone.getText().toString().trim()
							.equals("")
							|| txt_lovegroupphone.getText().toString().trim() == null) {
						showMsg("联系方式不能为空");
					} else {

						if (!SmsUtils.isMobileNO(txt_lovegroupphone.getText()
								.toString().trim())) {
							showMsg("手机号有误请验证!");
						} else {
							// 故事
							if (txt_lovegroupshi.getText().toString().trim()
									.equals("")
									|| txt_lovegroupshi.getText().toString()
											.trim() == null) {
								showMsg("我的故事不能为空");
							} else {

								return true;

							}
						}
					}
				}
			}

		}

		return false;

	}

	/**
	 * 
	 * 方法名称：love_save 方法描述：通过http提交申请数据及图片到服务器
	 * 
	 */
	private void love_save() {
		// The progress indicator shown here is hidden by handleMessage when the worker thread
		// posts its result code.
		showProgress();
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String lovegroupName = txt_lovegroupName.getText().toString().trim();
					String lovegroupadd = txt_lovegroupAdd.getText().toString().trim();
					String lovegroupphone = txt_lovegroupphone.getText().toString().trim();
					String lovegroupshi = txt_lovegroupshi.getText().toString().trim();
					// The sex text is read from the selected spinner view. Gender becomes 1 for
					// "男" and 0 for "女", and any other text leaves it unset.
					String personalSex = ((TextView) LoveGroupSQQGActivity.this.txt_lovegroupSex
							.getSelectedView().findViewById(R.id.spinnerCode))
							.getText().toString();

					RequestApplyHelpDTO requestDTO = new RequestApplyHelpDTO();

					ApplyHelp applyHelp = new ApplyHelp();

					applyHelp.setBstRoleId(application.getRole());
					applyHelp.setRegionId(application.getRegionId());
					applyHelp.setRealName(lovegroupName);
					applyHelp.setLoveNo(loveID); // 服务流水号
					applyHelp.setContributorId(contributorId); // 捐赠的人员的标识
					applyHelp.setLoveType(1);
					applyHelp.setAddress(lovegroupadd);
					applyHelp.setMobile(lovegroupphone);
					applyHelp.setReadme(lovegroupshi);
					applyHelp.setItemsName(ItemsName);
					applyHelp.setReceiptAddId(shhID);
					applyHelp.setReceiptAddress(userAdd);
					applyHelp.setRecipientId(application.getUserId_2());
					if ("男".equals(personalSex)) {
						applyHelp.setGender(1);
					} else if ("女".equals(personalSex)) {
						applyHelp.setGender(0);

					}

					// Age is worked out from the ID number through getAgeIDNoCard only when the
					// user has a non-empty one, otherwise 0 is sent.
					if (application.getUser_2() != null
							&& !TextUtils.isEmpty(application.getUser_2()
									.getIdkey())) {
						int personaAge = getAgeIDNoCard(application.getUser_2()
								.getIdkey()); // 年龄
						applyHelp.setBstAge(personaAge);
					} else {
						applyHelp.setBstAge(0);
					}

					DonateLove loved = new DonateLove();

					loved.setLoveStatus(idLoveStatus);
					loved.setItId(itID);
					loved.setItName(Name);
					loved.setItemsDesc(idItemDesc);
					loved.setItemsName(ItemsName);

					requestDTO.setApplyHelp(applyHelp);
					requestDTO.setDonateLove(loved);
					requestDTO.setDeviceId(application.getDeviceId_2());
					requestDTO.setUserId(application.getUserId_2());

					// ====================图片上传========================

					if (returnBitmap != null) {
						// This is the file getDeal writes its scaled result to, so only its name
						// goes into the request; the file itself is not added to the upload map.
						File f = new File(FileUtils.APP_LOVE + "sqimg" + ".jpg");

						if (f != null) {
							applyHelp.setPicUrl(f.getName());
						}
					}

					String uri = "http://app.server.example/axb_app/saveApply.action";

					// Keys img1 to img3 map the three slots to upload parts. Each non-null slot
					// bitmap is written to its own fixed file under FileUtils.APP_LOVE at JPEG
					// quality 100, replacing the file from any earlier attempt.
					HashMap<String, File> files = new HashMap<String, File>();
					// 判断图片是否存在
					if (imgView1Bitmap != null) {

						final Bitmap bitmap1 = imgView1Bitmap;

						OutputStream fout1 = new FileOutputStream(
								FileUtils.APP_LOVE + "GRimg" + ".jpg");
						bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fout1);
						fout1.close();

						 File file1 = new File(FileUtils.APP_LOVE + "GRimg" + ".jpg");
						files.put("img1", file1);

					}

					if (imgView2Bitmap != null) {
						final Bitmap bitmap2 = imgView2Bitmap;

						OutputStream fout2 = new FileOutputStream(
								FileUtils.APP_LOVE + "GRimg2" + ".jpg");
						bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fout2);
						fout2.close();

						 File file2 = new File(FileUtils.APP_LOVE + "GRimg2" + ".jpg");
						files.put("img2", file2);

					}

					if (imgView3Bitmap != null) {

						final Bitmap bitmap3 = imgView3Bitmap;

						OutputStream fout3 = new FileOutputStream(
								FileUtils.APP_LOVE + "GRimg3" + ".jpg");
						bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, fout3);
						fout3.close();

						File file3 = new File(FileUtils.APP_LOVE + "GRimg3" + ".jpg");
						files.put("img3", file3);

					}

					// With no slot filled, nothing is uploaded and the handler shows the
					// at-least-one-picture message.
					if (files.size() < 1) {
						LoveGroupSQQGActivity.this.handler.sendEmptyMessage(-110);

					} else {

						// The request DTO is encoded into the multipart body next to the files,
						// and the response stream is read to bytes and decoded as UTF-8.
						InputStream in = Httputils.uploadFileMoreFile(uri,
								files, "image/jpeg", encoder(requestDTO));

						byte[] data = FileUtils.stream2bytes(in);

						if (data != null) {
							String s = new String(data, "UTF-8");
							
							System.out.println("---" + s);

							
							if (s != null && !"".equals(s)) {
								ResponseApplyHelpDTO responseDTO = decoder(s, ResponseApplyHelpDTO.class);

								// Result code 1 sends 200, which closes the activity; any other
								// code sends -300 with the same DTO so its message can be shown.
								if (responseDTO.getResultCode() == 1) {

									Message mess = new Message();
									mess.obj = responseDTO;
									mess.what = 200;
									LoveGroupSQQGActivity.this.handler
											.sendMessage(mess);

								} else {

									Message mess = new Message();
									mess.obj = responseDTO;
									mess.what = -300;
									LoveGroupSQQGActivity.this.handler
											.sendMessage(mess);

								}
							} else {
								LoveGroupSQQGActivity.this.handler.sendEmptyMessage(-200);

							}
						}else{
							LoveGroupSQQGActivity.this.handler.sendEmptyMessage(-200);

						}

					}

				} catch (Exception e) {
					// An exception is only printed here, and no result code is posted to the
					// handler.
					e.printStackTrace();
				}
			}
		}).start();
	

	}
	
	/**
	 * Builds a spinner adapter from the dom4j document's //root/item elements. The values of the
	 * attributes named by codeName and nameName are stored under the fixed keys "code" and "name",
	 * which getPosition reads back. A view that is not a Spinner is left untouched, and a null
	 * document gives an empty adapter.
	 */
	protected void setSpinnerAdapter(View view, final String codeName,
			final String nameName, final Document dataDom) {
		if (view != null && view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			spinner.setPadding(0, 0, 0, 0);

			List<Map<String, String>> list = new ArrayList<Map<String, String>>();

			if (dataDom != null) {
				List<?> nodes = dataDom.selectNodes("//root/item");
				if (nodes != null) {
					for (Object object : nodes) {
						Element element = (Element) object;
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

	/**
	 * 
	 * 方法名称：onActivityResult <br>
	 * 
	 * 方法描述：用于处理拍照结果，并尝试处理相关联的业务 <br>
	 * 
	 * @param requestCode
	 *            ： 请求代码 <br>
	 * @param resultCode
	 *            ： 返回代码 <br>
	 * @param data
	 *            ： 返回数据 <br>
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK are ignored, and any exception while decoding is only
		// printed.
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {
				case PICK_FROM_CAMERA:

					// A data Uri from the camera takes the place of the file Uri that
					// getImage4Camar stored beforehand.
					if (data != null && data.getData() != null) {
						mImageCaptureUri = data.getData(); // 从系统表中查询指定Uri对应的照片
					}

					if (mImageCaptureUri != null) {

						String filepath = mImageCaptureUri.getPath();

						if (!TextUtils.isEmpty(mImageCaptureUri.getPath())) {
							// getDeal returns null for a missing or undecodable file, in which
							// case the slot is left as it was.
							Bitmap Bitmap = getDeal(filepath);
							mImageCaptureUri = null;
							if (Bitmap != null) {
								onsetResultImageBitmap(Bitmap);
							}
						} else {
							showMsg("图片路径获取失败");
						}
					}
					break;

				case TO_SELECT_PHOTO:
					onActivityResult_one(requestCode, resultCode, data);
					break;

				case PICK_FROM_FILE:
					if (data != null) {
						mImageCaptureUri = data.getData();
						String filepath = null;

						filepath = getPath(mImageCaptureUri);

						if (!TextUtils.isEmpty(filepath)) {
							Bitmap Bitmap = getDeal(filepath);
							mImageCaptureUri = null;
							if (Bitmap != null) {

								onsetResultImageBitmap(Bitmap);
							}
						} else {
							showMsg("图片路径获取失败");
						}
					}
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles the single-picture picker. Under CROP_FROM_CAMERA the bitmap is taken from the
	 * "data" extra. Otherwise "isSelect" decides: null or "0" clears picPath, and any other value
	 * loads the "picUrl" path through getDeal into returnBitmap and the preview.
	 */
	protected void onActivityResult_one(int requestCode, int resultCode,
			Intent data) {

		if (data != null) {

			if (requestCode == CROP_FROM_CAMERA) {// 调用系统裁图返回

				Bundle extras = data.getExtras();

				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");

					returnBitmap = extras.getParcelable("data");

					// 图片处理完成后在顯示
					txt_lovegrouptup.setImageBitmap(photo);

				}
			} else {// 调用抓取图库图片

				Bundle da = data.getExtras();
				String selectFlag = da.getString("isSelect");
				System.out.println("resultCode---" + resultCode + "---requestCode--"
						+ requestCode);
				if (selectFlag != null && !"0".equals(selectFlag)) {
					if (resultCode == RESULT_OK
							&& requestCode == TO_SELECT_PHOTO) {

						txt_lovegrouptup.setImageBitmap(null);

						// 处理返回拍照的图片

						String picurl = da.getString("picUrl");

						// Either branch ends with picPath holding the "picUrl" extra, which is
						// then decoded and shown.
						if (picurl == null || "".equals(picurl)
								|| !"1".equals(selectFlag)) {

							picPath = da.getString("picUrl");
							System.out.println("picPath111---" + picPath);
							try {
								Bitmap photo = getDeal(picPath);
								returnBitmap = photo;
								// 图片处理完成后在顯示
								txt_lovegrouptup.setImageBitmap(photo);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {

							picPath = picurl;
							try {
								Bitmap photo = getDeal(picPath);
								returnBitmap = photo;
								// 图片处理完成后在顯示
								txt_lovegrouptup.setImageBitmap(photo);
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
	 * 
	 * 方法名称：edtEditorAction 方法描述：监听控件回车 事件
	 * 
	 * @param editText
	 *            参数: EditText----需要监听的内容
	 */
	private void edtEditorAction(EditText editText) {
		// Consumes Enter key events so they trigger no further action in the field; every other
		// editor action returns false and goes through unchanged.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							return true;
						}
						return false;
					}
				});
	}
	
	/**
	 * Scans the adapter items, which setSpinnerAdapter built as maps, and compares value with
	 * their "code" or "name" entry. A null value or no match returns 0, so the first item is
	 * selected.
	 */
	private int getPosition(Spinner spinner, String value, boolean isCode) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> selectedItem = (HashMap<String, String>) spinner
					.getAdapter().getItem(i);
			String keyString = isCode ? selectedItem.get("code") : selectedItem
					.get("name");
			if (value != null && value.equals(keyString)) {
				return i;
			}
		}
		return 0;
	}
	
	
	/**
	 * Decodes the image at strPicPath, resizes it with reduce to 480 by 320, passes it through
	 * compressBmpFromBmp and writes the result to sqimg.jpg under FileUtils.APP_LOVE, which
	 * love_save names in the request. A missing file, or an exception (which is only printed),
	 * gives null or whatever result was reached; the input stream is always closed.
	 */
	private Bitmap getDeal(String strPicPath) throws Exception {
		Bitmap bfinalBitmap = null;
		FileInputStream fis = null;
		Bitmap Bitmaps = null;
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();

			opts.inDither = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			// Decoding reads through the file descriptor with a 12 KB scratch buffer, and
			// purgeable, shareable options are set.
			opts.inTempStorage = new byte[12 * 1024];

			File file = new File(strPicPath);

			if (file != null && file.exists()) {
				fis = new FileInputStream(file);
			}

			if (fis != null) {
				Bitmaps = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
			}
			

			if (Bitmaps != null) {
				// Both size checks assign the same values, so every decoded image is given 480 by
				// 320 whatever its size.
				int iheight = 320;
				int iwidth = 480;
				if (Bitmaps.getHeight() > 768) {
					iheight = 320;
				}
				if (Bitmaps.getWidth() > 1024) {
					iwidth = 480;
				}
				bfinalBitmap = reduce(Bitmaps, iwidth, iheight, true);

				bfinalBitmap = compressBmpFromBmp(bfinalBitmap);

				final Bitmap bitmap1 = bfinalBitmap;

				OutputStream fout1 = new FileOutputStream(FileUtils.APP_LOVE + "sqimg" + ".jpg");
				bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fout1);
				fout1.close();

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			if (fis != null) {
				fis.close();
			}
			if (Bitmaps != null && !Bitmaps.isRecycled()) {

			}

		}
		return bfinalBitmap;

	}

	/**
	 * Background request for the user's receipt addresses. The encoded DTO goes as the "jsonData"
	 * form field. A non-empty reply is decoded and sent as 301, while a null or empty reply sends
	 * 355.
	 */
	private void initShAdd() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				RequestUserAddressDTO pageDto = new RequestUserAddressDTO();

				pageDto.setDeviceId(application.getDeviceId_2());
				pageDto.setUserId(application.getUserId_2());
				UserAddress ua = new UserAddress();
				ua.setUserId(application.getUserId_2());

				pageDto.setUserAddress(ua);

				HashMap<String, String> params = new HashMap<String, String>();

				params.put("jsonData", encoder(pageDto));

				String receipttUrl = "http://app.server.example/axb_app/findUserAddress.action";

				String s = requestByPost(receipttUrl, params);

				System.out.println("收货地址----" + s);

				if (s != null && !"".equals(s)) {
					ResponseUserAddressDTO publishLoveDTO = decoder(s,
							ResponseUserAddressDTO.class);

					Message mess = new Message();
					mess.obj = publishLoveDTO;
					mess.what = 301;
					handler.sendMessage(mess);
				} else {
					handler.sendEmptyMessage(355);
				}

			}

		}).start();

	}

	/**
	 * Builds the photo dialog for the slot in imgViewSwich. Items 0 and 1 go to getImage4Camar as
	 * camera and gallery. Item 2, although labelled as cancel, clears that slot's bitmap and
	 * restores the add-picture icon.
	 */
	private AlertDialog showAlertDialogPicture() {
		final String[] items = { "拍照", "从相册选择", "取消" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片!");

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0 || item == 1) {
							getImage4Camar(item);

						} else {
							if (imgViewSwich == 1) {
								if (imgView1Bitmap != null) {
									imgView1Bitmap = null;
								}
								aixinqSQ_img1.setImageResource(R.drawable.icon_addpic_focused);
							} else if (imgViewSwich == 2) {
								if (imgView2Bitmap != null) {
									imgView2Bitmap = null;
								}
								aixinqSQ_img2.setImageResource(R.drawable.icon_addpic_focused);
							} else if (imgViewSwich == 3) {
								if (imgView3Bitmap != null) {
									imgView3Bitmap = null;
								}
								aixinqSQ_img3.setImageResource(R.drawable.icon_addpic_focused);
							}
						}

					}
				});
		return builder.create();
	}

	/**
	 * 
	 * 方法名称：onsetResultImageBitmap <br>
	 * 
	 * 方法描述：将返回的图片显示到当前选中的图片控件 aixinqSQ_img1,aixinqSQ_img2,aixinqSQ_img3 <br>
	 * 
	 * @param bitmap
	 *            返回的图片 <br>
	 */
	private void onsetResultImageBitmap(Bitmap bitmap) {
		try {
			if (imgViewSwich == 1 && aixinqSQ_img1 != null) {
				imgView1Bitmap = bitmap;
				aixinqSQ_img1.setImageBitmap(bitmap);
			} else if (imgViewSwich == 2 && aixinqSQ_img2 != null) {
				imgView2Bitmap = bitmap;
				aixinqSQ_img2.setImageBitmap(bitmap);
			} else if (imgViewSwich == 3 && aixinqSQ_img3 != null) {
				imgView3Bitmap = bitmap;
				aixinqSQ_img3.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法名称：getImage4Camar 方法描述：调用系统相册或者拍照 返回值名称：无
	 * 
	 * @param type
	 *            （type == 0 使用系统拍照 type == 1 系统图库选择）
	 */
	private void getImage4Camar(int type) {

		// For the camera, an output file Uri is made first, with a cache-folder fallback when its
		// path is empty. The camera gets it through FileProvider with the authority package name
		// plus ".fileprovider". The plain file Uri stays in mImageCaptureUri so the result handler
		// can read the file path.
		if (type == 0) {
			try {
				mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

				Intent cameraIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

				if (TextUtils.isEmpty(mImageCaptureUri.getPath())) {
					File imageFile = new File(getFileAddress(
							0,
							getResources().getString(R.string.app_name), this),
							"userface"
									+ System.currentTimeMillis() + ".jpg");
					mImageCaptureUri = Uri.fromFile(imageFile);
				}
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(mImageCaptureUri.getPath())));
				startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
			} catch (Exception e) {

				e.printStackTrace();

			}
		} else if (type == 1) {

			// The gallery result arrives as PICK_FROM_FILE, and its content Uri is turned into a
			// file path with getPath.
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent,
					"Complete action using"), PICK_FROM_FILE);

		}

	}

	/**
	 * Builds a folder path under external storage when mounted, or under the app cache dir
	 * otherwise, adds a subfolder chosen by path_code and creates it if missing. For example, code
	 * 0 with external storage mounted gives external root + "/" + app_name + "/cache/"; codes 1 to
	 * 5 give cache1, video, voice, file or photos.
	 */
	public String getFileAddress(int path_code, String app_name, Context mContext) {
		String Address;
		if (GetSDState()) {
			Address = Environment.getExternalStorageDirectory().getPath() + "/"
					+ app_name + "/";
		} else {
			Address = mContext.getCacheDir().getAbsolutePath() + "/" + app_name
					+ "/";
		}
		switch (path_code) {
		case 1:
			Address += "cache1/";
			break;
		case 2:
			Address += "video/";
			break;
		case 3:
			Address += "voice/";
			break;
		case 4:
			Address += "file/";
			break;
		case 5:
			Address += "photos/";
			break;
		default:
			Address += "cache/";
			break;
		}

		File old_file = new File(Address);
		if (old_file.exists() == false) {
			old_file.mkdirs();
		}
		return Address;
	}

	/**
	 * Create a file Uri for saving an image or video
	 */
	private Uri getOutputMediaFileUri(int type) throws IOException {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * Create a File for saving an image or video
	 */
	private File getOutputMediaFile(int type) throws IOException {
		File mediaStorageDir = null;
		File mediaFile = null;

		if (GetSDState()) {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"MyCameraApp");

			// Create the storage directory if it does not exist

			if (mediaStorageDir != null && mediaStorageDir.exists() == false) {

				if (mediaStorageDir.mkdirs() == false) {
					return null;
				}
			}
			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());

			if (type == MEDIA_TYPE_IMAGE) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "IMG_" + timeStamp + ".jpg");
			} else {
				return null;
			}

		} else {
			mediaFile = new File(getFileAddress(0,
					getResources().getString(R.string.app_name), this),
					"userface" + System.currentTimeMillis()
							+ ".jpg");
		}

		return mediaFile;
	}

	/**
	 * 
	 * 方法名称：GetSDState 方法描述：判断是否有SD卡 返回值名称：有SD卡返回 TRUE 没有则返回 FALSE
	 */
	public boolean GetSDState() {
		// Only the fully mounted state counts as true, so storage mounted read-only returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * 
	 * 方法名称：getAgeIDNoCard 方法描述：通过提交身份证号返回年龄
	 * 
	 * @param idstr
	 *            参数: 身份证号
	 * @return 返回： 年龄
	 */
	private int getAgeIDNoCard(String idstr) {
		
		Calendar ca = Calendar.getInstance();// 获得时间对象
		
		int nowYear = ca.get(Calendar.YEAR);
		int nowMonth = ca.get(Calendar.MONTH) + 1;

		// Digits 6 to 9 of the ID are read as the birth year and digits 10 to 11 as the birth
		// month. An ID shorter than 12 characters, or with non-digits there, throws, and
		// love_save's catch gets it.
		int IDYear = Integer.parseInt(idstr.substring(6, 10));
		int IDMonth = Integer.parseInt(idstr.substring(10, 12));

		// A birth month later than the current month subtracts one more year; the day is ignored,
		// so the birth month itself already counts as a birthday passed. Example: birth month 8
		// with current month 5 gives nowYear - IDYear - 1.
		return IDMonth - nowMonth > 0 ? nowYear - IDYear - 1 : nowYear
				- IDYear;
	}
	
	/**
	 * The analytics onResume and onPause calls are paired so each visible period is counted as one
	 * session.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// umeng session
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng ending session
		MobclickAgent.onPause(this);
		
	}
}
