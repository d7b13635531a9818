/*
 * Runs the screen for publishing a help request: a form with gender, item type and delivery
 * address spinners, free-text fields, one cover picture and up to three photos. onCreate starts
 * two worker threads that fetch item types and addresses; they post result codes that
 * handleMessage turns into spinner adapters. Saving runs Isnull, then a confirmation dialog, then
 * Initialize, which writes each chosen photo to a JPEG file and uploads them with the encoded
 * request, reporting back through handleMessage. The static imgViewSwich must be set before the
 * picture dialog opens, because the camera and gallery results read it to decide which photo slot
 * to fill.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.dto.RequestItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestUserAddressDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseUserAddressDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ItemsType;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.aixinbang.photo.Camera_ReleaseActivity;
import com.cysalio.mitenoapp.entity.UserAddress;
import com.cysalio.mitenoapp.photo.Res;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.IDCardGetsex;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * 爱心帮 发布需求
 */
public class LoveGroupReleaseActivity extends BaseActivity {

	/**
	 * Cover picture, set from the Camera_ReleaseActivity result in onActivityResult_back.
	 * Initialize only checks it for null and then records the name of the file getDeal wrote; the
	 * bitmap itself is not uploaded.
	 */
	public static Bitmap returnBitmap;
	private EditText txt_lovegroupName;
	private Spinner txt_lovegroupSex;
	private Spinner txt_lovegroupType;
	private Spinner txt_lovegroupSHHADD;
	private EditText txt_lovegroupAdd;
	private EditText txt_lovegroupwhy;
	private EditText txt_lovegroupshi;
	private EditText txt_lovegroupPnoe;

	private EditText txt_lovegroupitemsname;
	private ImageView txt_lovegrouptup;
	private ImageView img_save;// 保存 发布
	private ImageView img_back;

	/**
	 * Item-type rows rebuilt in handleMessage case 201 in the same order as list_str, so a spinner
	 * position indexes both lists.
	 */
	private List<ItemsType> list;
	/**
	 * Address rows rebuilt in case 301 in the same order as list_addstr, so the address spinner's
	 * position indexes this list directly.
	 */
	private List<UserAddress> uaList;
	private List<String> list_str;
	private List<String> list_addstr;
	/**
	 * typeId, typeName, shhID and userAdd are written only by the spinner selection listeners;
	 * until a row is selected they keep 0 or null and are sent that way.
	 */
	private int typeId;
	private String typeName;
	private int shhID;
	private String userAdd;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult routes TO_SELECT_PHOTO
	 * first and then switches on PICK_FROM_FILE and PICK_FROM_CAMERA.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2; 
	public static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_FROM_CAMERA = 2;
	public static final int PICK_FROM_FILE = 3;
	public static final int TO_SELECT_PHOTO = 4;
	
	private ImageView imgView1;
	private ImageView imgView2;
	private ImageView imgView3;
	private static final int MEDIA_TYPE_IMAGE = 1;
	public static Uri mImageCaptureUri;
	// 当前操作的图片序号
	public static int imgViewSwich;
	private TextView txt_title;
	/**
	 * Set from the "picUrl" extra when a cover is chosen; reset to null after a successful publish
	 * or when the picker returns isSelect null or "0".
	 */
	public static String  picPath= null;// 图片路径 
	/**
	 * Assigned in onCreate and read by the static stringInClude, so that method works only after
	 * an instance has been created.
	 */
	public static Resources res;
	
	/**
	 * A non-null bitmap means that photo slot is filled; Initialize uploads only the non-null ones
	 * and needs at least one.
	 */
	public Bitmap imgView1Bitmap;
	public Bitmap imgView2Bitmap;
	public Bitmap imgView3Bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegrouponereleas_layout);
		Res.init(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我要发布");
		res = getResources();
		img_save = (ImageView) findViewById(R.id.img_save);
		txt_lovegrouptup = (ImageView) findViewById(R.id.img_lovegrouponer);
		imgView1 = (ImageView) findViewById(R.id.aixinqAdd_img1);
		imgView2 = (ImageView) findViewById(R.id.aixinqAdd_img2);
		imgView3 = (ImageView) findViewById(R.id.aixinqAdd_img3);
		imgView1.setOnClickListener(listener);
		imgView2.setOnClickListener(listener);
		imgView3.setOnClickListener(listener);

		img_save.setVisibility(View.VISIBLE);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_lovegrouptup.setOnClickListener(listener);
		img_save.setOnClickListener(listener);

		txt_lovegroupName = (EditText) findViewById(R.id.txt_lovegroupName);
		txt_lovegroupitemsname = (EditText) findViewById(R.id.txt_lovegroupitemsname);
		txt_lovegroupSex = (Spinner) findViewById(R.id.txt_lovegroupSex);
		txt_lovegroupSHHADD = (Spinner) findViewById(R.id.txt_lovegroupSHHADD);
		txt_lovegroupAdd = (EditText) findViewById(R.id.txt_lovegroupAdd);
		edtEditorAction(txt_lovegroupAdd);
		txt_lovegroupwhy = (EditText) findViewById(R.id.txt_lovegroupwhy);
		txt_lovegroupshi = (EditText) findViewById(R.id.txt_lovegroupshi);
		txt_lovegroupType = (Spinner) findViewById(R.id.txt_lovegroupType);
		txt_lovegroupPnoe = (EditText) findViewById(R.id.txt_lovegroupPnoe);
		edtEditorAction(txt_lovegroupPnoe);
		
		initDataItemsType();
		initShAdd();
		// 获取数据字典中性别
		setSpinnerAdapter(txt_lovegroupSex, "code", "name",
				DomHelper.getDocuementFromAssets(this, "sex.xml"));
		
		txt_lovegroupName.setText(application.getUserName());
		txt_lovegroupAdd.setText(application.getLoveadd());
		txt_lovegroupPnoe.setText(application.getLoveMobileid());

		// The stored gender must be non-empty and non-null: "1" selects 男 and both "0" and "2"
		// select 女; any other value leaves the spinner on its first row. With no stored value, the
		// row is taken from IDCardGetsex on the ID key; getPosition falls back to index 0 when
		// nothing matches.
		if (!"".equals(application.getLovesex()) && application.getLovesex() != null) {
			
			if ("1".equals(application.getLovesex())) {
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "男", true));
			} else if ("0".equals(application.getLovesex())) {
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "女", true));
			}else if ("2".equals(application.getLovesex())) {
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "女", true));
			}
			
		} else {
			txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex,IDCardGetsex.getSex(application.getIdkey()), true));
		}
		
		// Copies the selected item type's id and name into fields so Initialize can read them
		// without touching the adapter.
		txt_lovegroupType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Safe to index list by position only because list and the adapter were filled in
				// the same loop in handleMessage.
				typeId = list.get(position).getItId();
				typeName = list.get(position).getItName();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		// Same scheme for the delivery address: the position indexes uaList, and the id and
		// address are cached for the request.
		txt_lovegroupSHHADD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				shhID = uaList.get(position).getId();
				userAdd = uaList.get(position).getAddress();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}
	

	/**
	 * 点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_save:
				// Isnull shows its own message and returns false on the first failed check, so the
				// confirmation dialog appears only for a fully valid form.
				if (Isnull()) {
					logOutsave();
				}

				break;
			case R.id.img_lovegrouponer:
				// The cover picture is chosen in a separate activity and comes back with
				// TO_SELECT_PHOTO, which onActivityResult hands to onActivityResult_back.
				Intent intent = new Intent(LoveGroupReleaseActivity.this,Camera_ReleaseActivity.class);
				LoveGroupReleaseActivity.this.startActivityForResult(intent, TO_SELECT_PHOTO);
				break;

			case R.id.aixinqAdd_img1:
				// Must be set before the dialog is shown, because the camera or gallery result
				// only arrives later in onActivityResult.
				imgViewSwich = 1;
				 showAlertDialogPicture().show();
				
				break;
			case R.id.aixinqAdd_img2:
				imgViewSwich = 2;
				 showAlertDialogPicture().show();
				break;
			case R.id.aixinqAdd_img3:
				imgViewSwich = 3;
				showAlertDialogPicture().show();
				break;
			case R.id.img_back:
				back();
				break;
			}
		}
	};

	/**
	 *  提交数据
	 */
	private void Initialize() {
		if (!NetState.isAvilable(this))
			return;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Reads the code text of the selected gender row, not its label. A code of 男
					// sends gender 1 and 女 sends 0; any other code leaves the gender unset.
					TextView tv=(TextView) txt_lovegroupSex.getSelectedView()
							.findViewById(R.id.spinnerCode);
					String sex=tv.getText().toString();
					String add = txt_lovegroupAdd.getText().toString().trim();
					String itemsName = txt_lovegroupitemsname.getText()
							.toString().trim();
					String descCheck = txt_lovegroupwhy.getText().toString()
							.trim();
					String descpCheck = txt_lovegroupshi.getText().toString()
							.trim();
					RequestPublishHelpDTO requestPublishHelpDTO = new RequestPublishHelpDTO();
					PublishHelp publishHelp = new PublishHelp();
					publishHelp.setRecipientId(application.getUserId_2());
					publishHelp.setBstUserName(application.getUserName());
					publishHelp.setBstMobile(application.getLoveMobileid());
					
					if ((application.getUser_2() != null)&&!TextUtils.isEmpty(application.getUser_2().getHeadimage()))
						publishHelp
								.setBstUserHeadUrl(application.getUser_2().getHeadimage());
					else
						publishHelp.setBstUserHeadUrl("");
					// Age is derived from the user's ID key by getAgeIDNoCard and is 0 without
					// one; a malformed key throws, and the catch below turns that into 550.
					if ((application.getUser_2() != null)&& !TextUtils.isEmpty(application.getUser_2().getIdkey())) {
						publishHelp.setBstAge(getAgeIDNoCard(application.getUser_2().getIdkey()));
					}
					else
						publishHelp.setBstAge(0);
					publishHelp.setBstCardNo(application.getIdkey());		

						if ("男".equals(sex)) {
							publishHelp.setBstGender(1);
						} else if ("女".equals(sex)) {
							publishHelp.setBstGender(0);
						}
					publishHelp.setBstRoleId(application.getRole());
					publishHelp.setItemsDesc(descCheck);
					publishHelp.setReadme(descpCheck);
					publishHelp.setBstUserAddress(add);
					publishHelp.setItId(typeId);
					publishHelp.setItName(typeName);
					publishHelp.setReceiptAddress(userAdd);
					publishHelp.setReceiptAddId(shhID);
					publishHelp.setItemsName(itemsName);
					publishHelp.setRecipientId(application.getUserId_2());
					publishHelp.setRegionId(application.getRegionId());
					requestPublishHelpDTO
							.setDeviceId(application.getDeviceId_2());
					requestPublishHelpDTO.setUserId(application.getUserId_2());
					requestPublishHelpDTO.setPublishHelp(publishHelp);
					// Only the file name of the cover is attached; the file is the one getDeal
					// last wrote under FileUtils.APP_LOVE.
					if (returnBitmap != null) {
						String imageDirPath = FileUtils.APP_LOVE
								+ "wyimg.jpg";
						File photo = new File(imageDirPath);
						if ((photo != null))
							publishHelp.setHomePicUrl(photo.getName());
					}
					// 将选中的图片写入文件后上传
					Map<String, File> files = new HashMap<String, File>();
					// Each slot is written as a quality-100 JPEG to its own fixed file name, so
					// every submit overwrites the previous files; the keys img1 to img3 become the
					// upload part names.
					if (imgView1Bitmap != null) {
						Bitmap compressImage = imgView1Bitmap;
						FileOutputStream outStream = new FileOutputStream(
								FileUtils.APP_LOVE + "GRimg.jpg");
						compressImage.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						outStream.close();
							files.put("img1", new File(FileUtils.APP_LOVE + "GRimg.jpg"));
					}
					if (imgView2Bitmap != null) {
						Bitmap compressImage = imgView2Bitmap;
						FileOutputStream outStream = new FileOutputStream(
								 FileUtils.APP_LOVE + "GRimg2.jpg");
						compressImage.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						outStream.close();
						files.put("img2", new File(
								FileUtils.APP_LOVE + "GRimg2.jpg"));
					}
					if (imgView3Bitmap != null) {
						Bitmap compressImage = imgView3Bitmap;
						FileOutputStream outStream = new FileOutputStream(
								 FileUtils.APP_LOVE + "GRimg3.jpg");
						compressImage.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						outStream.close();
						files.put("img3", new File(FileUtils.APP_LOVE + "GRimg3.jpg"));

					}
					// At least one of the three photos is required; a cover picture alone does not
					// count and produces -110, shown as "至少上传一张图片".
					if (files.size() >= 1) {
						// Sends the photo files as image/jpeg together with the encoded DTO and
						// reads the reply as UTF-8. A null, empty or literal "null" reply is
						// treated as failure.
						byte[] result = FileUtils.stream2bytes(Httputils.uploadFileMoreFile(
								"http://api.example/axb_app/savePublishHelp.action", files,
								"image/jpeg", encoder(requestPublishHelpDTO)));
						if (result != null) {
							String msg = new String(result, "UTF-8");
							if (null != msg && !"".equals(msg)
									&& !"null".equals(msg)) {
								ResponsePublishHelpDTO dto = decoder(msg,
										ResponsePublishHelpDTO.class);
								// Only a resultCode of 1 counts as published; any other code
								// reaches the user as the generic network error 550.
								if (dto.getResultCode() == 1) {
									Message message = new Message();
									message.obj = dto;
									message.what = 200;
									handler.sendMessage(message);

								} else
									handler.sendEmptyMessage(550);
							} else {
								handler.sendEmptyMessage(550);
							}
						} else {
							handler.sendEmptyMessage(550);
						}
					} else {
						handler.sendEmptyMessage(-110);
					}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(550);
			}
				
			}
		}).start();
	}

	/**
	 * 物品类型
	 */
	private void initDataItemsType() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestItemsTypeDTO rdto = new RequestItemsTypeDTO();
					rdto.setDeviceId(application.getDeviceId_2());
					rdto.setUserId(application.getUserId_2());
					Map<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(rdto));
					String query = requestByPost("http://api.example/axb_app/findItemsType.action", params);
					System.out.println("query111----" + query);
					if (null != query && !"".equals(query)) {
						ResponseItemsTypeDTO dto = decoder(query,
								ResponseItemsTypeDTO.class);
						Message msgChange = new Message();
						msgChange.obj = dto;
						msgChange.what = 201;
						handler.sendMessage(msgChange);
					} else {
						handler.sendEmptyMessage(555);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(550);
				}
			}
		}).start();
	}

	/**
	 * 获取收货地址
	 */
	private void initShAdd() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestUserAddressDTO rdto = new RequestUserAddressDTO();
				rdto.setDeviceId(application.getDeviceId_2());
				rdto.setUserId(application.getUserId_2());
				UserAddress userAddress = new UserAddress();
				userAddress.setUserId(application.getUserId_2());
				rdto.setUserAddress(userAddress);
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsonData",encoder(rdto));
				String query = requestByPost("http://api.example/axb_app/findUserAddress.action", params);
				System.out.println("收货地址----" + query);
				if (null != query && !"".equals(query)) {
					ResponseUserAddressDTO dto = decoder(query,
							ResponseUserAddressDTO.class);
					Message msgChange = new Message();
					msgChange.obj = dto;
					msgChange.what = 301;
					handler.sendMessage(msgChange);
				} else {
					handler.sendEmptyMessage(355);
				}
			}
		}).start();
	}
	

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -110:
			showMsg("至少上传一张图片");
			break;
		case 550:
			showMsg("网络异常,请重试！");
			break;
		
		case 200:

			// Shows the server message if present, then hides the save button, clears picPath and
			// closes the screen.
			if (msg.obj != null
					&& msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO dto = (ResponsePublishHelpDTO) msg.obj;
				showMsg(dto.getMessage());
			}
			img_save.setVisibility(View.GONE);
			picPath=null;
			this.finish();
			break;
			
		case 201:// 物品类型

			if (msg.obj != null && msg.obj instanceof ResponseItemsTypeDTO) {
				// Both lists are replaced rather than appended to, so a repeated reply cannot
				// shift positions out of line with the new adapter.
				list = new ArrayList<ItemsType>();
				list_str = new ArrayList<String>();
				ResponseItemsTypeDTO itemsTypeList = (ResponseItemsTypeDTO) msg.obj;
				// A reply whose item list is null is reported as a network error, and the type
				// spinner keeps its previous adapter.
				if (itemsTypeList.getItList() != null) {
					list.addAll(itemsTypeList.getItList());
					for (int i = 0; i < list.size(); i++) {
						final String name = list.get(i).getItName();
						list_str.add(name);
					}
					 ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					 LoveGroupReleaseActivity.this,R.layout.spinner_text,list_str);
					 txt_lovegroupType.setAdapter(adapter);
				} else
					showMsg("网络异常！");
			}
			break;

		case 555:// 暂无物品类型
			showMsg("暂无物品类型");
			break;
		case 301:// 收货地址
			if (msg.obj != null && msg.obj instanceof ResponseUserAddressDTO) {
				uaList = new ArrayList<UserAddress>();
				list_addstr = new ArrayList<String>();
				ResponseUserAddressDTO uaDTO = (ResponseUserAddressDTO) msg.obj;
				// As with item types, a null address list leaves the address spinner's adapter
				// unchanged and shows a network error.
				if (uaDTO.getUaList() != null) {
					uaList.addAll(uaDTO.getUaList());
					for (int i = 0; i < uaList.size(); i++) {
						String add = uaList.get(i).getAddress();
						list_addstr.add(add);
					}
					 ArrayAdapter<String> adapterUA = new ArrayAdapter<String>(
					 LoveGroupReleaseActivity.this,R.layout.spinner_text,list_addstr);
					 txt_lovegroupSHHADD.setAdapter(adapterUA);
				} else
					showMsg("网络异常！");
			}
			break;
		case 355:// 暂无收货地址
			showMsg("暂无收货地址");
			break;
		}
		dissmissProgress();
	}

	/**
	 * 是否为空
	 * 
	 * @return true 通过
	 */
	private boolean Isnull() {

		TextView tv=(TextView) txt_lovegroupSex.getSelectedView()
				.findViewById(R.id.spinnerCode);
		String sex=tv.getText().toString();

		String why = txt_lovegroupwhy.getText().toString().trim();
		String itemsName = txt_lovegroupitemsname.getText().toString().trim();
		// The texts pass through changeStr before stringInClude, so ASCII lowercase letters are
		// matched against the mgz entries as uppercase.
		String whyChecked = changeStr(why);
		String itemsNameChecked = changeStr(itemsName);

		String storychecked = changeStr(txt_lovegroupshi.getText().toString().trim());
		// A gender row whose code text is "99" is rejected as no gender.
		if (sex.equals("99")) {
			showMsg("性别不能为空");
		} else if (txt_lovegroupAdd.getText().toString().trim() == null	|| txt_lovegroupAdd.getText().toString().trim().equals("")) {
			showMsg("地址不能为空");
		} else if (txt_lovegroupPnoe.getText().toString().trim() == null || txt_lovegroupPnoe.getText().toString().trim().equals("")) {
			showMsg("联系方式不能为空");
		} else if (!SmsUtils.isMobileNO(txt_lovegroupPnoe.getText().toString().trim())){ // 验证手机号
			showMsg("手机号有误请验证!");
		} else if (txt_lovegroupshi.getText().toString().trim() == null|| txt_lovegroupshi.getText().toString().trim().equals("")) {
			showMsg("我的故事不能为空");
		} 
		else if (txt_lovegroupshi.getText().toString().trim().length()<20|| txt_lovegroupshi.getText().toString().trim().length()>1000) {
			showMsg("我的故事字数有限");
		} else if (txt_lovegroupitemsname.getText().toString().trim() == null ||txt_lovegroupitemsname.getText().toString().trim().equals("")) {
			showMsg("物品名称不能为空");
			
		}else if (txt_lovegroupwhy.getText().toString().trim().length()<20|| txt_lovegroupwhy.getText().toString().trim().length()>1000){
			showMsg("物品描述字数有限");
		}else if (txt_lovegroupwhy.getText().toString().trim() == null	|| txt_lovegroupwhy.getText().toString().trim().equals("")) {
			 showMsg("物品描述不能为空");
		}else if (!stringInClude(itemsNameChecked)) {
			showMsg2("内容包含非法字符，请更改后提交。\n"+ "注：受国家政策限制，爱心帮暂未开通现金捐赠。");

		} else if (!stringInClude(whyChecked)) {
			showMsg2("内容包含非法字符，请更改后提交。\n"+ "注：受国家政策限制，爱心帮暂未开通现金捐赠。");

		}else if (!stringInClude(storychecked)) {
			showMsg2("内容包含非法字符，请更改后提交。\n" +"注：受国家政策限制，爱心帮暂未开通现金捐赠。");

		}else {
			return true;
		} 
		
		return false;

	}

	/**
	 * Handles the cover-picture result. With null data nothing changes. Otherwise, an isSelect
	 * extra that is null or "0" clears picPath; any other value together with RESULT_OK and
	 * TO_SELECT_PHOTO reads "picUrl", scales it with getDeal, stores it in returnBitmap and shows
	 * it.
	 */
	protected void onActivityResult_back(int requestCode, int resultCode,
			Intent data) {
		
		System.out.println("resultCode---" + resultCode + "---requestCode--"
				+ requestCode);
		if (null != data) {
			 if (requestCode == CROP_FROM_CAMERA) {
					
					
					Bundle extras = data.getExtras();
 
					if (extras != null) {
						// The "data" extra holds the returned bitmap, used both as the preview and
						// as returnBitmap.
						Bitmap photoBitmap = extras.getParcelable("data");
						
						returnBitmap = extras.getParcelable("data");
						txt_lovegrouptup.setImageBitmap(photoBitmap);

						
					}
				}else {
					
				
				Bundle extras = data.getExtras();
				String isselect=extras.getString("isSelect");
				if(null!=isselect&&!"0".equals(isselect)){
				
				if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
					// The old preview is cleared first, so if getDeal fails the view stays empty
					// instead of showing a stale picture.
					txt_lovegrouptup.setImageBitmap(null);
					 String p=extras.getString("picUrl");
					// This branch needs a non-empty path and isSelect "1"; the else branch does
					// the same work for any other value and passes the path even if it is null or
					// empty, in which case getDeal returns null.
					if (null!=p&&!"".equals(p)&&"1".equals(isselect)){
						picPath=p;
						 try {
							Bitmap compressImage =getDeal(picPath);
							returnBitmap =compressImage;
								txt_lovegrouptup.setImageBitmap(compressImage);
							} catch (Exception e) {
								e.printStackTrace();
							}
					}else {
						picPath=extras.getString("picUrl");
						try {
							
							Bitmap compressImage =getDeal(picPath);
							returnBitmap = compressImage;
								txt_lovegrouptup.setImageBitmap(compressImage);
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
					
				}
			}else{
				picPath=null;
			}
		}}
	}

	/**
	 * 返回
	 */
	private void back() {
		// Asks before leaving; only the positive button finishes the activity, and the negative
		// one just closes the dialog.
		MyAlertDialog initTitleDialog = new MyAlertDialog(this);
		initTitleDialog.setMessage("确认要退出发布此需求吗？");
		initTitleDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View nagativeButton, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		initTitleDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View nagativeButton, AlertDialog dialog) {
				LoveGroupReleaseActivity.this.finish();
				dialog.dismiss();
			}
		});
		initTitleDialog.showAlertDialog();

	}

	
	/**
	 * 确认发布
	 */
	private void logOutsave() {
		// Submission starts only from the positive button, after the dialog has been dismissed.
		MyAlertDialog initTitleDialog = new MyAlertDialog(this);
		initTitleDialog.setMessage("确认发布吗？");
		initTitleDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View nagativeButton, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		initTitleDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View nagativeButton, AlertDialog dialog) {
				dialog.dismiss();
				Initialize();// 提交
			}
		});
		initTitleDialog.showAlertDialog();

	}

	/**
	 * 获取相对应的index下标和id
	 * 
	 * @param spinner
	 *            指定的spinner
	 * @param value
	 *            指定的数据
	 * @param isCode
	 *            默认true false为匹配名称 true 匹配编号
	 * @return 相对应的index下标
	 */
	private int getPosition(Spinner spinner, String value, boolean isCode) {
		// Linear scan that returns the first row whose "code" (isCode true) or "name" entry equals
		// value. A null value or no match returns 0, the first row. The cast assumes the adapter
		// items are the maps built by setSpinnerAdapter.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			HashMap<String, String> map = (HashMap<String, String>) spinner
					.getAdapter().getItem(i);
			String str = isCode ? map.get("code") : map.get("name");
			if ((value != null) && (value.equals(str))) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 给指定的Spinner添加数据
	 * 
	 * @param view
	 *            指定的spinner控件
	 * @param codeAttributeName
	 *            选项中的编号对应的节点属性
	 * @param nameAttributeName
	 *            选项中的名称对应的节点属性
	 * @param document
	 *            数据源
	 */
	protected void setSpinnerAdapter(View view, String codeAttributeName,
			String nameAttributeName, Document document) {
		// Anything that is not a Spinner is ignored. Each //root/item element becomes a map stored
		// under the fixed keys "code" and "name", whatever attribute names were passed. A null
		// document gives an empty adapter.
		if (view == null || !(view instanceof Spinner)) {
			return;
		}
		Spinner spinner = (Spinner) view;
		spinner.setPadding(0, 0, 0, 0);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (document != null) {
			List<Element> nodeList = document.selectNodes("//root/item");
			if (nodeList != null) {
				for (Element element : nodeList) {
					String code = element.attributeValue(codeAttributeName);
					String name = element.attributeValue(nameAttributeName);

					Map<String, String> data = new HashMap<String, String>();
					data.put("code", code);
					data.put("name", name);
					list.add(data);
				}
			}
		}
		spinner.setAdapter(new MySpinnerAdapter(this, list));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return true;
	}
	
	/**
	 * 输入框回车不换行
	 * @param editText
	 */
	private void edtEditorAction(EditText editText){
		// Consumes the Enter key event so the field gets no new line; other editor actions return
		// false and keep their default handling.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent arg2) {
				if (arg2 != null && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					return true;
				return false;
			}
		});
	}

	/**
	 * Decodes the file, passes it through reduce with 480, 320 and true and then through
	 * compressBmpFromBmp, writes the result to wyimg.jpg under FileUtils.APP_LOVE and returns it.
	 * A missing file, a failed decode or any caught exception gives null. Every caller, cover or
	 * photo slot, writes the same file, so it holds whichever picture was processed last.
	 */
	private Bitmap getDeal(String path) throws Exception {
		BitmapFactory.Options options = null;
		Bitmap bitmap = null;
		FileInputStream inputStream = null;
		Bitmap result = null;
		
		try {
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// 缓存容量
			options.inTempStorage = new byte[12 * 1024];

			File file = new File(path);
			if (null != file && file.exists()) {
				inputStream = new FileInputStream(file);
				if (null != inputStream) {
					bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(),null,options);
				}
				if (null != bitmap) {
					int destHeight = bitmap.getHeight();
					int destWidth = bitmap.getWidth();

					result = reduce(bitmap, 480, 320,true);
					result = compressBmpFromBmp(result);
					
					FileOutputStream outStream = new FileOutputStream(FileUtils.APP_LOVE + "wyimg.jpg");
					result.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					outStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The input stream is closed in finally so the file handle is released even when
			// decoding or writing throws.
			if (null != inputStream)
				inputStream.close();
			if (null != bitmap) {
				bitmap.isRecycled();
			}
		}
		return result;
	}
	
	/**
	 * Returns false as soon as any entry of R.array.mgz occurs anywhere in str, and true
	 * otherwise, including when the array is empty.
	 */
	public static boolean stringInClude(String str) {
		String[] mgz = res.getStringArray(R.array.mgz);
		for (int i = 0; i < mgz.length; i++) {
			if (-1 != str.indexOf(mgz[i])) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Returns a copy with only 'a' to 'z' shifted down by 32 to 'A' to 'Z'; all other characters
	 * pass through, so "abc中" becomes "ABC中".
	 */
	public static String changeStr(String str) {
		str.toUpperCase();
		char[] stringArr = str.toCharArray();
		StringBuffer newStr = new StringBuffer();
		for (int i = 0; i < stringArr.length; i++) {
			if ('a' <= stringArr[i] && stringArr[i] <= 'z') {
				stringArr[i] = (char) ((int) stringArr[i] - 32);
			}
			newStr.append(stringArr[i]);
		}
		return newStr.toString();
	}

	/**
	 * A plain dialog with one confirm button that only closes it, used for the forbidden-word
	 * messages.
	 */
	private void showMsg2(String str) {
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	
	/**
	 * 展示更换图片对话框
	 * @return
	 */
	private AlertDialog showAlertDialogPicture() {
		final String[] items = new String[] {"拍照","从相册选择","取消"};  //创建item
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片!");   //设置对话框标题
		
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() //设置列表
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				//which即为所点击列表的位置下标
				if(which == 0 || which == 1 ){
					getImage4Camar(which);
				}else{
					if (imgViewSwich == 1) {
						if (imgView1Bitmap != null) {
							imgView1Bitmap = null;
						}
						imgView1.setImageResource(R.drawable.icon_addpic_focused);
					} else if (imgViewSwich == 2) 
					{
						if (imgView2Bitmap != null) {
							imgView2Bitmap=null;
							
						}
						imgView2.setImageResource(R.drawable.icon_addpic_focused);
					} else if (imgViewSwich == 3) 
					{
						if (imgView3Bitmap != null) {
							imgView3Bitmap=null;
						}
						imgView3.setImageResource(R.drawable.icon_addpic_focused);
					}
				}
			}
		});
		return builder.create();  //创建对话框
		
	}
	
	/**
	 * 处理拍照及相册选择的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
		
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_SELECT_PHOTO) {
			onActivityResult_back(requestCode, resultCode, data);
			return;
		}
		//未成功返回时不处理
		if (resultCode != RESULT_OK) 
		{
			return;
		}
		//根据请求码区分不同的请求
		switch (requestCode) 
		{
		case PICK_FROM_FILE:// 从相册选择 图库
			
			if (data != null)
			{
				try {
					// The album returns a content URI; getPath turns it into a file path that
					// getDeal can open, and an empty path shows "图片路径获取失败".
					mImageCaptureUri = data.getData();
					String mImgPath = getPath(mImageCaptureUri);
					//获取原图信息
					if (!TextUtils.isEmpty(mImgPath)) 
					{
						Bitmap compressImage = getDeal(mImgPath);
						mImageCaptureUri = null;
						if (compressImage != null)
						{
							onsetResultImageBitmap(compressImage);
						}
					} 
					else 
					{
						showMsg("图片路径获取失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case PICK_FROM_CAMERA:// 从拍照
			
			try {
				// When the camera is given EXTRA_OUTPUT it may return no data, so the file URI
				// stored by getImage4Camar before launch is used instead.
				if (data != null && data.getData() != null)
				{
					mImageCaptureUri = data.getData();
				}
				if (mImageCaptureUri != null) 
				{
					String mImgPath = mImageCaptureUri.getPath();
					//获取原图信息
					if (!TextUtils.isEmpty(mImageCaptureUri.getPath())) 
					{
						Bitmap compressImage = getDeal(mImgPath);
						// Cleared after use so a later result cannot reuse the old capture path.
						mImageCaptureUri = null;
						if (compressImage != null)
						{
							onsetResultImageBitmap(compressImage);
						}
					} 
					else 
					{
						showMsg("图片路径获取失败");

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;


		default:
			break;
		}
		
	}
	
	

	/**
	 * 拍照 调用摄像头</br>flag == 0:从相机获取图像<br> flag == 1:从相册获取图像> </br>
	 * @param flag
	 */
	private void getImage4Camar(int flag)
	{
		// Flag 0 launches the camera and flag 1 the album chooser; any other value does nothing.
		if (flag == 0)
		{
			try {
				
				// Keeps a file URI in the static field so its path can be decoded later, while the
				// camera receives a content URI built by FileProvider from the same file. The
				// authority is the package name plus ".fileprovider". Any exception, for instance
				// when no file could be created, is printed and the camera is not started.
				mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (TextUtils.isEmpty(mImageCaptureUri.getPath())) 
				{
					mImageCaptureUri = Uri.fromFile(new File(getFileAddress(0, getResources().getString(R.string.app_name), this), "userface"+ System.currentTimeMillis() + ".jpg"));
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(mImageCaptureUri.getPath())));
				startActivityForResult(intent, PICK_FROM_CAMERA);// 指定相机拍摄照片保存地址

			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		} 
		else if (flag == 1) 
		{
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			startActivityForResult(Intent.createChooser(intent,"Complete action using"), PICK_FROM_FILE);
		}

	}
	
	/**
	 * 获取图片并判断显示哪个ImageView
	 * @param bitmap
	 */
	private void onsetResultImageBitmap(Bitmap bitmap)
	{
		try {

			if (imgViewSwich == 1 && imgView1 != null) {
				imgView1Bitmap=bitmap;
				imgView1.setImageBitmap(imgView1Bitmap);
			} else if (imgViewSwich == 2 && imgView2 != null) {
				imgView2Bitmap=bitmap;
				imgView2.setImageBitmap(imgView2Bitmap);
			} else if (imgViewSwich == 3 && imgView3 != null) {
				imgView3Bitmap=bitmap;
				imgView3.setImageBitmap(imgView3Bitmap);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 *
	 *返回相机的拍照路径
	 *@return Uri
	 *@throws IOException 
	 */
	private Uri getOutputMediaFileUri(int type) throws IOException 
	{
		// Wraps the file from getOutputMediaFile; that file can be null, and the caller's catch
		// handles the resulting exception.
		return Uri.fromFile(getOutputMediaFile(type));
	}
	
	/**
	 * 创建用于保存图片的文件
	 * 
	 * @param type
	 * @return
	 * @throws IOException
	 */
	private File getOutputMediaFile(int type) throws IOException 
	{  
		File mediaFile = null;
		if (GetSDState()) 
		{
			File mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"MyCameraApp");

			// Create the storage directory if it does not exist
			if (mediaStorageDir != null && !mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					return null;
				}
			}

			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			if (type == MEDIA_TYPE_IMAGE) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "IMG_" + timeStamp + ".jpg");
			}
		} else 
		{
			mediaFile = new File(getFileAddress(0, getResources().getString(R.string.app_name), this), "userface"+ System.currentTimeMillis() + ".jpg");
		}

		return mediaFile;
	}
	
	/**
	 * 判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
	 * 
	 * @return
	 */
	public boolean GetSDState() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取文件缓存地址
	 * 
	 * @param type
	 *            1网络缓存 2视频 3语音 4文件 5图片 其他为缓存目录
	 * @param packageName
	 *            目录名
	 * @param context
	 * @return
	 */
	public String getFileAddress(int type, String packageName, Context context) {
		String path;
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			path = context.getCacheDir().getAbsolutePath() + "/" + packageName
					+ "/";
		} else {
			path = Environment.getExternalStorageDirectory().getPath() + "/"
					+ packageName + "/";
		}

		switch (type) {
		case 1:
			path += "cache1/";
			break;
		case 2:
			path += "video/";
			break;
		case 3:
			path += "voice/";
			break;
		case 4:
			path += "file/";
			break;
		case 5:
			path += "photos/";
			break;
		default:
			path += "cache/";
			break;
		}

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		return path;
	}

	/**
	 * Same confirm-then-submit flow as logOutsave, showing a message about the delivery address;
	 * the positive button calls Initialize.
	 */
	private void logOut() {
		MyAlertDialog initTitleDialog = new MyAlertDialog(
				LoveGroupReleaseActivity.this);
		initTitleDialog.setMessage("您设定的收货地址是您的户籍所在地(可以在设置里面管理收货地址)");
		initTitleDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View nagativeButton, AlertDialog dialog) {

				dialog.dismiss();
			}
		});
		initTitleDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View nagativeButton, AlertDialog dialog) {
				dialog.dismiss();
				Initialize();
			}
		});
		initTitleDialog.showAlertDialog();

	}

	/**
	 * Reads the birth year from characters 6 to 9 and the month from 10 to 11 of the ID number,
	 * and subtracts one year when the birth month is after the current month; the day is ignored.
	 * With birth month 8 and current month 5, the age is (current year − birth year) − 1; from
	 * month 8 on it is the plain difference. Non-numeric text or a key shorter than 12 characters
	 * throws.
	 */
	private int getAgeIDNoCard(String idcardnum) {
        Calendar cal = Calendar.getInstance();
        int nowYear = cal.get(Calendar.YEAR);
        int nowMonth = cal.get(Calendar.MONTH)+1;
 
        int yearBirth = Integer.parseInt(idcardnum.substring(6,10));;
        int monthBirth = Integer.parseInt(idcardnum.substring(10,12));
        int age = 0;
        if((monthBirth - nowMonth)>0)
        {
            age = (nowYear - yearBirth)-1;
        }
        else
        {
            age = (nowYear - yearBirth);
        }
        return age;
    }
	
}
