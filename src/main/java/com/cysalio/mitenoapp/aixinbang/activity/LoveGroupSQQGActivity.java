/*
 * Screen for submitting an aid application: it prefills a form from the stored user profile, loads
 * the user's saved delivery addresses into a spinner, lets the user attach up to three photos plus
 * one picker-chosen picture, and uploads the form with those photos. Network calls run on plain
 * threads and report back through handler message codes (301 and 355 for addresses; 200, -300,
 * -200 and -110 for submission), which handleMessage turns into UI updates. Photo picks go through
 * the camera or a gallery chooser; imgViewSwich records which of the three slots the next result
 * fills, and onActivityResult shrinks the picture with getDeal before storing it in that slot.
 * Tapping save runs Isnull first and only then love_save, which writes each filled slot to a JPEG
 * file and posts them with the encoded request.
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
import com.cysalio.mitenoapp.aixinbang.dto.RequestApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestUserAddressDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseUserAddressDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ApplyHelp;
import com.cysalio.mitenoapp.aixinbang.entity.DonateLove;
import com.cysalio.mitenoapp.aixinbang.photo.Camera_SelectpicActivity;
import com.cysalio.mitenoapp.entity.UserAddress;
import com.cysalio.mitenoapp.photo.Res;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.IDCardGetsex;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
 * Form data from the launching Intent and the user's picks are kept in fields so that the submit
 * thread can copy them into the request after the callbacks that set them have returned.
 */
public class LoveGroupSQQGActivity extends BaseActivity {
	public static final int PICK_FROM_CAMERA = 1;// 用itent调用系统相机拍照返回时的标签
	private static final int CROP_FROM_CAMERA = 2;
	/**
	 * PICK_FROM_FILE has the same value 3 as TO_SELECT_PHOTO. Results from the gallery chooser and
	 * from the picker activity therefore both arrive in the same case of onActivityResult, and the
	 * "isSelect" extra is what tells them apart.
	 */
	public static final int PICK_FROM_FILE = 3;// 从相册中选择
	/**
	 * Holds the camera target file Uri between getImage4Camar and onActivityResult. A Uri returned
	 * in the result data replaces it, and it is reset to null once the picture has been decoded.
	 */
	public static Uri mImageCaptureUri = null;// 相机拍照或者相册里选择的照片地址变量整个页面
	public static String picPath = null;// 从相册中或者拍照得到的图片地址
	/**
	 * Filled only by the picker-activity result. When it is non-null, love_save sends the name of
	 * the sqimg.jpg file as the picture URL, but that file is not put in the upload map.
	 */
	public static Bitmap returnBitmap= null;//返回到前一页的图片
	/**
	 * Id and text of the address chosen in the address spinner. They stay 0 and null until the
	 * listener fires for an item, and love_save sends whatever they hold at that moment.
	 */
	private int shhID;
	private String userAdd;
	/** 相册选择图片 */
	public static final int TO_SELECT_PHOTO = 3;
	/** 请选择三张图片 */
	public Bitmap imgView1Bitmap;
	public Bitmap imgView2Bitmap;
	public Bitmap imgView3Bitmap;
	/**
	 * Slot number (1, 2 or 3) chosen by the last tap on a thumbnail. The dialog and
	 * onsetResultImageBitmap both read it to decide which bitmap field and ImageView to change;
	 * any other value changes nothing.
	 */
	public static int imgViewSwich;

	/**
	 * Assigned in onCreate. The static stringInClude reads the forbidden-word array through it, so
	 * it can only be used after onCreate has run.
	 */
	public static Resources res;
	private TextView txt_title;
	private ImageView img_back, img_save, txt_lovegrouptup, txt_AddSHH;
	private EditText txt_lovegroupName, txt_lovegroupAdd, txt_lovegroupSHHAdd, txt_lovegroupshi, txt_lovegroupphone,
			txt_lovegroupwhy;
	private Spinner txt_lovegroupSex, txt_lovegroupSHHADD;
	private ImageView aixinqSQ_img1, aixinqSQ_img2, aixinqSQ_img3;// 三个图片

	private Bundle bundle;
	/**
	 * Copied from the Intent extras in onCreate and passed unchanged into the ApplyHelp and
	 * DonateLove parts of the request.
	 */
	private String loveID, contributorId, idItemDesc, ItemsName, Name;
	private int idLoveStatus, itID;
	/**
	 * Both lists are rebuilt together on message 301, so spinner position i always refers to
	 * uaList element i.
	 */
	private List<String> list_addstr;
	private List<UserAddress> uaList;// 收货地址

	/**
	 * 文件上传完毕
	 */
	protected static final int UPLOAD_FILE_DONE = 2;
	/**
	 * 要上传文件
	 */
	protected static final int TO_UPLOAD_FILE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_sqqg_detail);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 是软键盘默认隐藏
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我要申请");

		Res.init(this);// 图片转换加载器
		res = getResources();
		// Starts the address request early. The result reaches the address spinner later, through
		// message 301, or message 355 if the response is empty.
		initShAdd();

		img_back = (ImageView) findViewById(R.id.img_back);
		txt_lovegrouptup = (ImageView) findViewById(R.id.txt_lovegrouptup);
		aixinqSQ_img1 = (ImageView) findViewById(R.id.aixinqSQ_img1);// 三个图片
		aixinqSQ_img2 = (ImageView) findViewById(R.id.aixinqSQ_img2);
		aixinqSQ_img3 = (ImageView) findViewById(R.id.aixinqSQ_img3);

		img_back.setOnClickListener(listener);

		img_save = (ImageView) findViewById(R.id.img_save);
		txt_AddSHH = (ImageView) findViewById(R.id.txt_AddSHH);
		img_save.setVisibility(View.VISIBLE);
		img_save.setOnClickListener(listener);
		txt_AddSHH.setOnClickListener(listener);
		txt_lovegrouptup.setOnClickListener(listener);
		aixinqSQ_img1.setOnClickListener(listener);// 三个图片
		aixinqSQ_img2.setOnClickListener(listener);
		aixinqSQ_img3.setOnClickListener(listener);

		txt_lovegroupName = (EditText) findViewById(R.id.txt_lovegroupName);
		txt_lovegroupSex = (Spinner) findViewById(R.id.txt_lovegroupSex);
		txt_lovegroupSHHADD = (Spinner) findViewById(R.id.txt_lovegroupSHHADD);
		txt_lovegroupSHHADD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				// The position indexes uaList directly because the adapter was built from
				// list_addstr, which is filled in uaList order.
				shhID = uaList.get(position).getId();
				userAdd = uaList.get(position).getAddress();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		txt_lovegroupAdd = (EditText) findViewById(R.id.txt_lovegroupAdd);
		txt_lovegroupSHHAdd = (EditText) findViewById(R.id.txt_lovegroupSHHAdd);
		txt_lovegroupSHHAdd.setOnClickListener(listener);
		// Enter key presses on these two fields are consumed; see edtEditorAction.
		edtEditorAction(txt_lovegroupAdd);// 软键盘按键设置

		txt_lovegroupshi = (EditText) findViewById(R.id.txt_lovegroupshi);
		txt_lovegroupphone = (EditText) findViewById(R.id.txt_lovegroupphone);
		edtEditorAction(txt_lovegroupphone);// 软键盘按键设置
		// Prefills name, both address fields and (further down) the phone number from the
		// application's stored profile, so the user only has to correct them.
		txt_lovegroupName.setText(application.getUserName());
		txt_lovegroupAdd.setText(application.getLoveadd());
		txt_lovegroupSHHAdd.setText(application.getLoveadd());
		// Sex choices come from the sex.xml asset, read from its root/item elements' code and name
		// attributes.
		setSpinnerAdapter(txt_lovegroupSex, "code", "name",
						DomHelper.getDocuementFromAssets(this, "sex.xml"));

		// Bundle.getString returns null for a missing key and getInt returns 0, so absent extras
		// are sent as null or 0 rather than failing here.
		bundle = getIntent().getExtras();
		loveID = bundle.getString("loveId");
		idItemDesc = bundle.getString("idItemDesc");
		ItemsName = bundle.getString("ItemsName");
		Name = bundle.getString("Name");
		contributorId = bundle.getString("contributorId");
		idLoveStatus = bundle.getInt("idLoveStatus");
		itID = bundle.getInt("itID");
		txt_lovegroupphone.setText(application.getLoveMobileid());// 手机号设置
		// A stored sex of "1" selects the 男 entry, while "0" and "2" both select 女. If no sex is
		// stored, the choice is derived from the stored ID number; getPosition falls back to index
		// 0 when nothing matches.
		if (!"".equals(application.getLovesex()) && application.getLovesex() != null) {
			if ("1".equals(application.getLovesex())) {
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "男", true));
			} else if ("0".equals(application.getLovesex())) {
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "女", true));
			} else if ("2".equals(application.getLovesex())) {
				txt_lovegroupSex
								.setSelection(getPosition(txt_lovegroupSex, "女", true));
			}
		} else {
			txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, IDCardGetsex.getSex(application.getIdkey()), true));
		}
	}

	/**
	 * 提交申请
	 */
	private void love_save() {
		/** 子线程提交数据 **/
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Form text is read again on the worker thread. Isnull already checked these
					// fields on the click before this thread was started.
					String realName = txt_lovegroupName.getText().toString().trim();
					String address = txt_lovegroupAdd.getText().toString().trim();
					String mobile = txt_lovegroupphone.getText().toString().trim();
					String readme = txt_lovegroupshi.getText().toString().trim();
					/** 性别 */
					TextView textView = (TextView) txt_lovegroupSex.getSelectedView()
									.findViewById(R.id.spinnerCode);
					// The selected sex is taken from the spinnerCode TextView of the selected item
					// view, not from the adapter data.
					String sex = textView.getText().toString();

					RequestApplyHelpDTO ahDto = new RequestApplyHelpDTO();
					ApplyHelp ah = new ApplyHelp();
					ah.setBstRoleId(application.getRole());
					ah.setRegionId(application.getRegionId());
					ah.setRealName(realName);
					ah.setLoveNo(loveID);
					ah.setContributorId(contributorId);
					ah.setLoveType(1);
					ah.setAddress(address);
					ah.setMobile(mobile);
					ah.setReadme(readme);
					ah.setItemsName(ItemsName);
					ah.setReceiptAddId(shhID);
					ah.setReceiptAddress(userAdd);
					ah.setRecipientId(application.getUserId_2());
					// Gender becomes 1 for 男 and 0 for 女. Any other text leaves gender unset on
					// the ApplyHelp.
					if ("男".equals(sex)) {
						ah.setGender(1);
					} else if ("女".equals(sex)) {
						ah.setGender(0);
					}
					// Age is computed from the ID number only when the user object and its idkey
					// are present; otherwise 0 is sent.
					if (application.getUser_2() != null
									&& !TextUtils.isEmpty(application.getUser_2().getIdkey())) {
						ah.setBstAge(getAgeIDNoCard(application.getUser_2().getIdkey()));
					} else {
						ah.setBstAge(0);
					}

					DonateLove dl = new DonateLove();
					dl.setLoveStatus(idLoveStatus);
					dl.setItId(itID);
					dl.setItName(Name);
					dl.setItemsDesc(idItemDesc);
					dl.setItemsName(ItemsName);

					ahDto.setApplyHelp(ah);
					ahDto.setDonateLove(dl);
					ahDto.setDeviceId(application.getDeviceId_2());
					ahDto.setUserId(application.getUserId_2());
					// Only the file name, sqimg.jpg, is attached as the picture URL, taken from
					// the file that getDeal writes.
					if (returnBitmap != null) {
						File img1File = new File(FileUtils.APP_LOVE + "sqimg.jpg");

						if (img1File != null) {
							ah.setPicUrl(img1File.getName());
						}

					}
					// Part names img1 to img3 follow the slot numbers. An empty slot simply has no
					// entry, so for example only slots 1 and 3 gives two parts.
					Map<String, File> files = new HashMap<String, File>();
					if (imgView1Bitmap != null) {
						File imgFile = null;
						Bitmap bitmap = imgView1Bitmap;
						// Each submission overwrites the same slot file at JPEG quality 100 before
						// it is uploaded.
						FileOutputStream fos = new FileOutputStream(FileUtils.APP_LOVE+"GRimg.jpg");
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						imgFile = new File(FileUtils.APP_LOVE+"GRimg.jpg");
						files.put("img1", imgFile);	
					}
					
					if(imgView2Bitmap != null){
						File imgFile = null;
						Bitmap bitmap = imgView2Bitmap;
						FileOutputStream fos = new FileOutputStream(FileUtils.APP_LOVE+"GRimg2.jpg");
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						imgFile = new File(FileUtils.APP_LOVE+"GRimg2.jpg");
						files.put("img2", imgFile);
					}
					if(imgView3Bitmap != null){
						File imgFile = null;
						Bitmap bitmap = imgView3Bitmap;
						FileOutputStream fos = new FileOutputStream(FileUtils.APP_LOVE+"GRimg3.jpg");
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						imgFile = new File(FileUtils.APP_LOVE+"GRimg3.jpg");
						files.put("img3", imgFile);
					}
					
					// With no slot filled, the request stops here with message -110 and no network
					// call is made.
					if(files.size()<1){
						LoveGroupSQQGActivity.this.handler.sendEmptyMessage(-110);
						return;
					}

					// Sends the slot files as image/jpeg parts together with the encoded request
					// DTO.
					InputStream is = Httputils.uploadFileMoreFile(
							"http://app.example/axb_app/saveApply.action",files ,"image/jpeg" ,  encoder(ahDto));
					
					// The response body is read fully into bytes and decoded as UTF-8. A null or
					// empty body becomes message -200.
					byte[] responseByte = FileUtils.stream2bytes(is);
					if (responseByte != null) {
						String result = new String(responseByte, "UTF-8");						
						System.out.println("---"+result);
						if (result != null && !"".equals(result)) {
							ResponseApplyHelpDTO dto = decoder(result, ResponseApplyHelpDTO.class);
							// Result code 1 means success (message 200). Any other code is passed
							// on as -300 with the server's DTO, so its message can be shown.
							if (dto.getResultCode() == 1) {
								Message msg = new Message();
								msg.obj = dto;
								msg.what = 200;
								LoveGroupSQQGActivity.this.handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.obj = dto;
								msg.what = -300;
								LoveGroupSQQGActivity.this.handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(-200);
						}
					} else {
						handler.sendEmptyMessage(-200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every case, and any unknown code, falls through to dissmissProgress after the switch.
		switch (msg.what) {
			case 200:
				if (msg.obj != null && msg.obj instanceof ResponseApplyHelpDTO) {
					ResponseApplyHelpDTO dto = (ResponseApplyHelpDTO) msg.obj;
					showMsg(dto.getMessage());
				}
				// Clears the picker path, then closes the screen; on -300 the path is cleared but
				// the screen stays open for another try.
				picPath = null;
				finish();
				break;
			case -300:
				if (msg.obj != null && msg.obj instanceof ResponseApplyHelpDTO) {
					ResponseApplyHelpDTO dto = (ResponseApplyHelpDTO) msg.obj;
					showMsg(dto.getMessage());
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
					// Replaces the previous lists rather than appending, so a repeated 301 message
					// does not duplicate the addresses.
					uaList = new ArrayList<UserAddress>();
					list_addstr = new ArrayList<String>();
					ResponseUserAddressDTO rdDTO = (ResponseUserAddressDTO) msg.obj;

					if (rdDTO.getUaList() != null) {
						uaList.addAll(rdDTO.getUaList());
						for (int i = 0; i < uaList.size(); i++) {
							UserAddress ua = uaList.get(i);
							System.out.println("收货--" + ua.toString());
							String addstr = ua.getAddress();// 添加
							list_addstr.add(addstr);

						}

						/** 创建一个适配器来显示数组 */
						ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
										R.layout.spinner_text, list_addstr);
						/** 将适配器绑定到下拉列表框 */
						txt_lovegroupSHHADD.setAdapter(adp);
					} else {
						// A decoded response with no address list shows a network error, and the
						// address spinner keeps its previous adapter.
						showMsg("网络异常！");
					}
				}
				break;
			case 355:
				showMsg("暂无收货地址");
				break;
		}
		// 关闭等待对话框
		dissmissProgress();
	}

	/**
	 * 验证数据
	 * 
	 * @return
	 * 
	 * @throws Exception
	 */
	private boolean Isnull() throws Exception {

		/** 性别 */
		TextView textView = (TextView) txt_lovegroupSex.getSelectedView().findViewById(R.id.spinnerCode);
		// The spinner code "99" is the value that counts as no sex chosen.
		String sex = textView.getText().toString();
		// The story is upper-cased before it is matched against the forbidden words, so lowercase
		// ASCII letters in it are compared as capitals.
		String mgz =  LoveGroupSQQGActivity.changeStr(txt_lovegroupshi.getText().toString().trim());
		// Checks run in order: name, sex, address, phone present, phone format, story present,
		// forbidden words. Only the first failure is shown, and the method returns false.
		if ("".equals(txt_lovegroupName.getText().toString().trim()) || txt_lovegroupName.getText().toString().trim() == null) {
			showMsg("姓名不能为空");
		} else if (sex.equals("99")) {
			showMsg("性别不能为空");
		} else if ("".equals(txt_lovegroupAdd.getText().toString().trim()) || txt_lovegroupAdd.getText().toString().trim() == null) {
			showMsg("地址不能为空");
		} else if ("".equals(txt_lovegroupphone.getText().toString().trim()) || txt_lovegroupphone.getText().toString().trim() == null) {
			showMsg("联系方式不能为空");
		} else if (!SmsUtils.isMobileNO(txt_lovegroupphone.getText().toString().trim())) {
			showMsg("手机号有误请验证!");
		} else if ("".equals(txt_lovegroupshi.getText().toString().trim()) || txt_lovegroupshi.getText().toString().trim() == null) {
			showMsg("我的故事不能为空");
		} else if(!LoveGroupSQQGActivity.stringInClude(mgz)){
				showMsg2("内容包含非法字符，请更改后提交。\n注：受国家政策限制，爱心帮暂未开通现金捐赠。");
		} else {
			// Returns true only when every check above has passed.
			return true;
		}
		return false;
	}

	/**
	 * 把文字填充到Spinner
	 * 
	 * @param view
	 * @param codeString
	 * @param nameString
	 * @param dom
	 */
	protected void setSpinnerAdapter(View view, String codeString, String nameString, Document dom) {
		// A null view or a view that is not a Spinner leaves everything unchanged.
		if (view == null || !(view instanceof Spinner)) {
			return;
		}
		Spinner spinner = (Spinner) view;
		spinner.setPadding(0, 0, 0, 0);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (dom != null) {
			// Each root/item element becomes one spinner row. A null document gives an empty
			// adapter.
			List<Element> results = dom.selectNodes("//root/item");
			if (results != null) {
				for (Element element : results) {
					String code = element.attributeValue(codeString);
					String name = element.attributeValue(nameString);
					Map<String, String> itemTemp = new HashMap<String, String>();
					// Whatever attribute names are passed in, values are stored under the fixed
					// keys "code" and "name", which getPosition relies on.
					itemTemp.put("code", code);
					itemTemp.put("name", name);
					list.add(itemTemp);
				}
			}
		}
		spinner.setAdapter(new MySpinnerAdapter(this, list));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks return early, so the slots and the stored Uri keep their
		// previous values.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			case PICK_FROM_CAMERA://从拍照返回
				try {
						// Some camera apps return a Uri in the data. If none is returned, the file
						// Uri prepared in getImage4Camar is used.
						if (data != null && data.getData() != null) {
								mImageCaptureUri = data.getData(); //获取图像文件数据
							}
										
						if (mImageCaptureUri != null) //判断图像文件数据是否存在
							{
								String path = mImageCaptureUri.getPath(); //获取图像路径
								if (TextUtils.isEmpty(mImageCaptureUri.getPath())) //判断路径是否为空
									{
										showMsg("图片路径获取失败"); return;
									}
													
									Bitmap bitmap = getDeal(path);
									// Cleared after use so that a later result without data cannot
									// reuse a stale file.
									mImageCaptureUri = null;
									if (bitmap != null) //判断bitmap不为空
										{
											onsetResultImageBitmap(bitmap);
										}
									}
						} catch (Exception e) {
								e.printStackTrace();
							}
				break;
			// ----申请页面调用相册------
			case TO_SELECT_PHOTO:
				// The picker activity puts "isSelect" in its result, while the system gallery
				// chooser does not. This extra routes the two sources to different targets: the
				// header picture or the current slot.
				if (data != null && data.hasExtra("isSelect")) {
					onActivityResult_one(requestCode, resultCode, data);
				} else if(data!=null){
					try {
						mImageCaptureUri = data.getData();
						// The returned content Uri is turned into a path string. An empty path
						// shows an error instead of decoding.
						String uriStr = getPath(mImageCaptureUri);
						if (!TextUtils.isEmpty(uriStr)) 
						{
							Bitmap bitmap = getDeal(uriStr);
							mImageCaptureUri = null;
							if (bitmap != null) //判断bitmap不为空
							{
								onsetResultImageBitmap(bitmap);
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
		}
	}

	/**
	 * Only reached from onActivityResult with request code 3, so the PICK_FROM_FILE branch below
	 * is the one that runs.
	 */
	protected void onActivityResult_one(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == CROP_FROM_CAMERA) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					returnBitmap = extras.getParcelable("data");
					txt_lovegrouptup.setImageBitmap(photo);
				}
			} else {
				// 接收相册的序号
				Bundle extras = data.getExtras();
				// The picker sends "isSelect" and "picUrl"; "0" or a missing value means nothing
				// was picked.
				String isSelect = extras.getString("isSelect");
				System.out.println("resultCode---" + resultCode + "---requestCode--" + requestCode);

				// Nothing picked: the old path is cleared and the header picture is left
				// unchanged.
				if (isSelect == null || "0".equals(isSelect)) {
					picPath = null;
					return;
				}
				if (resultCode != RESULT_OK)
					return;

				// 调取从选择框中拿到图片的url
				if (requestCode == PICK_FROM_FILE) {
					txt_lovegrouptup.setImageBitmap(null);
					picPath = extras.getString("picUrl");
					if (picPath != null && !"".equals(picPath) && "1".equals(isSelect)) {
						try {
							// getDeal shrinks the file and also rewrites sqimg.jpg. returnBitmap
							// and the header view then show the same bitmap.
							Bitmap uri = getDeal(picPath);
							returnBitmap =uri; 
							txt_lovegrouptup.setImageBitmap(uri);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						picPath = extras.getString("picUrl");
						try {
							System.out.println("picPath111---" + picPath);
							Bitmap uri = getDeal(picPath);
							returnBitmap =uri;
							txt_lovegrouptup.setImageBitmap(uri);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/** 软键盘回车键功能 */
	private void edtEditorAction(EditText edt) {
		edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true marks a hardware Enter key event as handled. IME action calls
				// with a null event return false, so they keep their default behaviour.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// A single listener serves all clickable views and dispatches on the view id.
			switch (v.getId()) {
			/** 确定 */
				case R.id.img_save:
					try {
						// Submission starts only after Isnull has returned true; its exceptions
						// are printed and nothing is sent.
						if (Isnull()) {
							love_save();						
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 选择收货
				case R.id.txt_lovegroupSHHAdd:
					showMsg("收货地址");
					break;
				case R.id.txt_AddSHH:
					showMsg("添加收货地址");
					break;
				// 选择图片
				case R.id.txt_lovegrouptup:
					// Opens the picker activity for the header picture. Its result comes back
					// under code 3 with the "isSelect" extra.
					Intent intent = new Intent(LoveGroupSQQGActivity.this, Camera_SelectpicActivity.class);
					startActivityForResult(intent, TO_SELECT_PHOTO);
					break;
				// 三个图片
				case R.id.aixinqSQ_img1:
					// Records the slot before the dialog opens, because the dialog and the later
					// result both read imgViewSwich.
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
	 * Returns the index of the first row whose "code" (when isCode is true) or "name" value equals
	 * the given value.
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
		// When nothing matches, or the value is null, index 0 is returned, so the first row is
		// selected.
		return 0;
	}

	/** 读取图片并缩放压缩，同时保存为sqimg.jpg */
	private Bitmap getDeal(String strFileName) throws Exception {
		FileInputStream fis = null;
		Bitmap bmp = null;
		Bitmap bmpNew = null;
		try {
			// Decode options: no dithering, and a 12 KB temporary buffer for decoding.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inTempStorage = new byte[12 * 1024];

			File f = new File(strFileName);
			if (f != null) {
				// A missing file, or a file that cannot be decoded, gives a null result and writes
				// no sqimg.jpg.
				if (f.exists()) {
					fis = new FileInputStream(f);
					if (fis != null)
						bmp = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
					
					if (bmp != null)
					{
						int width = bmp.getHeight(); //获取图像高度
						int height = bmp.getWidth(); //获取图像宽度
						Bitmap  bmpOld= null;
						if (height>width)
							{
								bmpOld=bmp;
								// Both branches pass the same 480 and 320 bounds and the same flag
								// to reduce.
								bmpNew = reduce(bmpOld, 480,320, true);
							}
							else
							{
								bmpNew = reduce(bmp, 480,320, true);
							}
						// The reduced bitmap goes through compressBmpFromBmp before it is saved
						// and returned.
						bmpNew=compressBmpFromBmp(bmpNew);					
						// The processed picture is always written to sqimg.jpg under
						// FileUtils.APP_LOVE, replacing any earlier one.
						FileOutputStream fos = new FileOutputStream(FileUtils.APP_LOVE+"sqimg.jpg");
						bmpNew.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
					}
					else
					{
						bmpNew=null;
					}
							
						
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null)
				fis.close();
			if (bmp != null)
				bmp.isRecycled();

		}
		// Returns null when the file was absent, could not be decoded, or an exception was caught
		// above.
		return bmpNew;
	}
	
	
	/**
	 * Fetches the current user's addresses on a worker thread and reports back to the handler.
	 */
	private void initShAdd() {
		/** 子线程获取收货地址 **/
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestUserAddressDTO ddto = new RequestUserAddressDTO();
				ddto.setDeviceId(application.getDeviceId_2());
				ddto.setUserId(application.getUserId_2());
				UserAddress ua = new UserAddress();
				ua.setUserId(application.getUserId_2());
				ddto.setUserAddress(ua);
				Map<String, String> params = new HashMap<String, String>();
				// The request DTO is encoded and posted as the single form parameter jsonData.
				params.put("jsonData", encoder(ddto));
				String resultStr = requestByPost("http://app.example/axb_app/findUserAddress.action", params);
				System.out.println("收货地址----"+ resultStr);
				// A null or empty response sends 355, which shows the no-address message;
				// otherwise the decoded DTO goes out as 301.
				if (resultStr != null && !"".equals(resultStr)) {
					ResponseUserAddressDTO dto = decoder(resultStr,
									ResponseUserAddressDTO.class);
					Message msg = new Message();
					msg.obj = dto;
					msg.what = 301;
					LoveGroupSQQGActivity.this.handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(355);
				}
			}
		}).start();
	}

	private AlertDialog showAlertDialogPicture() {
		// The item position decides the action: 0 opens the camera, 1 opens the gallery, and 2
		// clears the current slot.
		String[] items = new String[] { "拍照", "从相册选择", "取消" };
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片!");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Positions 0 and 1 map directly onto getImage4Camar's who argument.
				if (which == 0 || which == 1) {
					getImage4Camar(which);
				} else {

					// Cancel removes the slot's bitmap, so the slot is left out of the upload, and
					// restores the add-picture icon.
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
	 * Stores the bitmap in the field and ImageView that match imgViewSwich; love_save later reads
	 * these fields.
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
	 * who 0 opens the camera; who 1 opens a gallery chooser whose result returns under
	 * PICK_FROM_FILE (3).
	 */
	private void getImage4Camar(int who) {
		if (who == 0) // 拍照
		{
			try {
				// The file Uri is kept in mImageCaptureUri so that onActivityResult can later
				// decode the file from its path.
				mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // 创建文件并返回图像数据Uri
				final Intent CaIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 设置拍照意图
				// If the prepared Uri has an empty path, a timestamped file in the app's cache
				// folder is used instead.
				if (TextUtils.isEmpty(mImageCaptureUri.getPath())) { 
					mImageCaptureUri = Uri.fromFile(new File(
							getFileAddress(0, getResources().getString(R.string.app_name), this),
							"userface" + System.currentTimeMillis() + ".jpg")); }
				// The camera receives a FileProvider content Uri for the same file, with authority
				// set to the package name plus ".fileprovider".
				CaIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(mImageCaptureUri.getPath())));
				startActivityForResult(CaIntent, PICK_FROM_CAMERA);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (who == 1) // 从相册中选取照片
		{

			Intent CaIntent;
			CaIntent = new Intent();
			CaIntent.setType("image/*");
			CaIntent.setAction(Intent.ACTION_GET_CONTENT);
			Intent chooserIntent = Intent.createChooser(CaIntent, "Complete action using");
			startActivityForResult(chooserIntent, PICK_FROM_FILE);
		}
	}

	/** 媒体类型：图片 */
	private static final int MEDIA_TYPE_IMAGE = 1;

	/** Create a file Uri for saving an image */
	private Uri getOutputMediaFileUri(int type) throws IOException {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * @param type
	 *            MEDIA_TYPE_IMAGE = 1
	 */
	private File getOutputMediaFile(int type) throws IOException {
		// With mounted external storage the file goes under Pictures/MyCameraApp; otherwise it
		// goes under the cache folder from getFileAddress.
		File mediaFile = null;
		if (GetSDState()) {
			File mediaStorageDir = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"MyCameraApp");

			// Create the storage directory if it does not exist
			if (mediaStorageDir != null) {
				if (!mediaStorageDir.exists()) {
					if (!mediaStorageDir.mkdirs()) {
						return null;
					}
				}
			}

			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			// Only MEDIA_TYPE_IMAGE gets a file name, in the form IMG_<yyyyMMdd_HHmmss>.jpg. Other
			// types return null on external storage.
			if (type == MEDIA_TYPE_IMAGE) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp
						+ ".jpg");
			}
		} else {
			// Without external storage the name is userface<currentTimeMillis>.jpg, inside the
			// folder getFileAddress(0, ...) returns.
			mediaFile = new File(getFileAddress(0, getResources().getString(R.string.app_name), this),
					"userface" + System.currentTimeMillis() + ".jpg");
		}
		return mediaFile;
	}

	/**
	 * Builds <storage root>/<apppath>/<subfolder>/ and creates it if needed. The root is external
	 * storage when mounted, else the app cache directory.
	 */
	public String getFileAddress(int id, String apppath, Context context) {
		String address = "";
		String path = "";
		if (GetSDState()) {
			path = Environment.getExternalStorageDirectory().getPath() + "/" + apppath + "/";
		} else {
			path = context.getCacheDir().getAbsolutePath() + "/" + apppath + "/";
		}

		// id 1 to 5 pick cache1, video, voice, file or photos; any other id, such as 0, gives
		// cache/.
		switch (id) {
		case 1:
			address = path + "cache1/";
			break;
		case 2:
			address = path + "video/";
			break;
		case 3:
			address = path + "voice/";
			break;
		case 4:
			address = path + "file/";
			break;
		case 5:
			address = path + "photos/";
			break;
		default:
			address = path + "cache/";
		}

		File dir = new File(address);
		// The mkdirs result is not checked, so the path is returned even if the folder could not
		// be made.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return address;
	}

	/** 判断SD卡是否可用 */
	public boolean GetSDState() {
		// Only MEDIA_MOUNTED counts as usable, so read-only storage falls back to the cache
		// directory.
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 根据身份证号码获取年龄
	 * 
	 * @param cert
	 * @return
	 */
	private int getAgeIDNoCard(String cert) {
		// 系统当前时间
		Calendar calendar = Calendar.getInstance();
		int iCurrYear = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added to compare with the 1-based month in the ID
		// number.
		int iCurrMonth = calendar.get(Calendar.MONTH) + 1;
		// 身份证号码中取得“出生日期”
		int iBirthdayYear = Integer.parseInt(cert.substring(6, 10));
		int iBirthdayMonth = Integer.parseInt(cert.substring(10, 12));
		// 计算
		int iAge = 0;
		iAge = iCurrYear - iBirthdayYear;
		// Age is the year difference, minus one if the birth month is later than the current
		// month. Birth month 8 and current month 5, thirty years apart, gives 29. The day of the
		// month is not considered.
		if (iBirthdayMonth - iCurrMonth > 0)
			iAge = iCurrYear - iBirthdayYear - 1;
		return iAge;
	}
	/**
	 * 将字母转化为大写
	 * @param str
	 */
	public static String changeStr(String str){
		str.toUpperCase();
		char[] ch = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		// Builds the result character by character and upper-cases only ASCII a to z; every other
		// character is copied unchanged.
		for(int x=0;x<ch.length;x++){
			if('a'<=ch[x]&&ch[x]<='z'){
				// Lowercase and uppercase ASCII letters are 32 apart, so 'b' (98) becomes 'B'
				// (66).
				ch[x] = (char)(ch[x]-32);
			}
			sb.append(ch[x]);
		}
		return sb.toString();
	}
	/**
     * 判断是否包含非法字符
     * @param data
     * @return
     */
    public static boolean stringInClude(String data){
    	// Requires res, which onCreate sets. The forbidden words come from the mgz array resource.
    	String[] mgz = res.getStringArray(R.array.mgz);
        for(int x=0;x<mgz.length;x++){
        	// Plain substring search: the first word found anywhere in data makes the result
        	// false. True means no word occurred.
        	int y = data.indexOf(mgz[x]);
        	if(-1!=y){
        		return false;
        	}
        }
        return true;
    }
    /** 显示确认信息对话框 */
	private void showMsg2(String result) {
		// Unlike the short message, this dialog stays open until its button is tapped.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(result);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {
				dialoginterface.dismiss();
			}
		});
		builder.create().show();
	}

}
