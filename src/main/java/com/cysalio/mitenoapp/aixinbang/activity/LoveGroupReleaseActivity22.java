/*
 * Builds the screen for publishing a help request: the user fills in contact details, gender, item
 * type, item name, a description and a story, and may attach one picture. On creation it loads the
 * gender spinner from a bundled XML asset, prefills fields from `application`, and starts a
 * background request for item types. Background work reports back only through `handler` messages,
 * which `handleMessage` turns into spinner contents, toasts or closing the screen. On save,
 * `Isnull` validates the form and only then does `Initialize` upload the request. The picture
 * reaches the upload as a fixed file that `getDeal` writes and `Initialize` reads.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.dto.RequestItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ItemsType;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.aixinbang.photo.Camera_ReleaseActivity;
import com.cysalio.mitenoapp.photo.Res;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.IDCardGetsex;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 爱心帮页面 发布
 */
public class LoveGroupReleaseActivity22 extends BaseActivity {
	/**
	 * Static, so the chosen picture path outlives this instance; it is reset to null after a
	 * successful publish or when the picker reports nothing selected.
	 */
	public static String picPath = null;
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	private TextView txt_title;
	private ImageView img_save;
	private EditText txt_lovegroupName;
	private Spinner txt_lovegroupSex;
	private EditText txt_lovegroupitemsname;
	private EditText txt_lovegroupPnoe;
	private EditText txt_lovegroupAdd;
	private EditText txt_lovegroupshi;
	private EditText txt_lovegroupwhy;
	private ImageView txt_lovegrouptup;
	private Spinner txt_lovegroupType;

	private ImageView img_back;

	/**
	 * Item type id sent with the request; it is only set once the type spinner has been filled and
	 * an item is selected.
	 */
	private int typeId;

	private GridView gridview;
	private List<ItemsType> list;
	private List<String> list_str;
	private ImageView aixinqAdd_img1;
	private ImageView aixinqAdd_img2;
	private ImageView aixinqAdd_img3;
	private HorizontalScrollView selectimg_horizontalScrollView;
	// 图库选择
	public static final int TO_SELECT_PHOTO = 3;
	// 相机拍照
	public static final int CROP_FROM_CAMERA = 4;

	/**
	 * Stored in `onCreate` for the static `stringInClude`, which fails with a null `res` if called
	 * before any instance was created.
	 */
	public static Resources res;
	/**
	 * Static bitmap whose non-null value is what makes `Initialize` attach the picture file; it is
	 * cleared after a successful publish.
	 */
	public static Bitmap returnBitmap = null;// 选取图片
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	private float dp;
	public List<String> drr = new ArrayList<String>();
	List<String> urList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegrouponereleas_layout);
		Res.init(this);

		// Keeps the soft keyboard closed when the screen opens, even though an EditText may take
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我要发布");
		res = this.getResources();
		img_save = (ImageView) findViewById(R.id.img_save);
		txt_lovegrouptup = (ImageView) findViewById(R.id.img_lovegrouponer);
		aixinqAdd_img1 = (ImageView) findViewById(R.id.aixinqAdd_img1);
		aixinqAdd_img2 = (ImageView) findViewById(R.id.aixinqAdd_img2);
		aixinqAdd_img3 = (ImageView) findViewById(R.id.aixinqAdd_img3);
		aixinqAdd_img1.setOnClickListener(listener);
		aixinqAdd_img2.setOnClickListener(listener);
		aixinqAdd_img3.setOnClickListener(listener);
		img_save.setVisibility(View.VISIBLE);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_lovegrouptup.setOnClickListener(listener);
		img_save.setOnClickListener(listener);
		txt_lovegroupName = (EditText) findViewById(R.id.txt_lovegroupName);
		txt_lovegroupitemsname = (EditText) findViewById(R.id.txt_lovegroupitemsname);
		txt_lovegroupSex = (Spinner) findViewById(R.id.txt_lovegroupSex);
		txt_lovegroupAdd = (EditText) findViewById(R.id.txt_lovegroupAdd);
		edtEditorAction(txt_lovegroupAdd);
		txt_lovegroupwhy = (EditText) findViewById(R.id.txt_lovegroupwhy);
		txt_lovegroupshi = (EditText) findViewById(R.id.txt_lovegroupshi);
		txt_lovegroupType = (Spinner) findViewById(R.id.txt_lovegroupType);
		txt_lovegroupPnoe = (EditText) findViewById(R.id.txt_lovegroupPnoe);
		edtEditorAction(txt_lovegroupPnoe);
		selectimg_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.selectimg_horizontalScrollView);
		// Runs asynchronously; the type spinner stays empty until the 201 message arrives in
		// `handleMessage`.
		initDataItemsType();
		// The gender adapter must be set before the `setSelection` calls below, since
		// `getPosition` walks this adapter's items.
		this.setSpinnerAdapter(txt_lovegroupSex, "code", "name", DomHelper.getDocuementFromAssets(this, "sex.xml"));
		txt_lovegroupName.setText(application.getUserName());
		txt_lovegroupAdd.setText(application.getLoveadd());
		txt_lovegroupPnoe.setText(application.getLoveMobileid());
		// A stored sex of "0" or "2" both select the "女" entry; any other non-empty value leaves
		// the default selection.
		if (!"".equals(application.getLovesex()) && application.getLovesex() != null) {
			if ("1".equals(application.getLovesex())) {
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "男", true));
			} else if ("0".equals(application.getLovesex())) {
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "女", true));
			} else if ("2".equals(application.getLovesex())) {// 未知的性别
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "女", true));
			}
		} else {// 通过判断身份证来判断性别
			// With no stored sex, the value derived from the ID number is matched against the
			// spinner codes; no match selects position 0.
			txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, IDCardGetsex.getSex(application.getIdkey()),
					true));
		}

		// 类别的选择传值
		txt_lovegroupType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// `list` and the adapter's `list_str` are built in the same order in
				// `handleMessage`, so the spinner position indexes the matching `ItemsType`.
				typeId = list.get(position).getItId();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Does nothing without a network; otherwise it gathers the form on a worker thread, uploads it
	 * as a multipart request, and posts 200 on result code 1 or 550 on an empty or rejected reply.
	 */
	private void Initialize() {
		if (NetState.isAvilable(LoveGroupReleaseActivity22.this) == false) {
			return;
		} else {
			new Thread(new Runnable() {
				public void run() {
					try {
						// Gender is read from the `spinnerCode` TextView inside the selected row
						// view, not from the adapter data.
						String lovesex = ((TextView) txt_lovegroupSex.getSelectedView().findViewById(R.id.spinnerCode))
								.getText().toString();
						String lovename = LoveGroupReleaseActivity22.this.txt_lovegroupAdd.getText().toString().trim();
						String loveuname = txt_lovegroupitemsname.getText().toString().trim();
						String lovecontent = txt_lovegroupwhy.getText().toString().trim();
						String loveshi = txt_lovegroupshi.getText().toString().trim();
						File filewthur = null;
						// 组装数据
						RequestPublishHelpDTO helpDTO = new RequestPublishHelpDTO();
						PublishHelp pub = new PublishHelp();
						pub.setRecipientId(application.getUserId_2());// 接受人ID
						pub.setBstUserName(application.getUserName());// 求助人姓名
						pub.setBstMobile(application.getLoveMobileid());// 求助人联系方式
						pub.setBstCardNo(application.getIdkey());// 求助人身份证号码
						// Only "男" and "女" set a gender; any other code leaves `BstGender` at
						// whatever `PublishHelp` defaults to.
						if ("男".equals(lovesex)) {
							pub.setBstGender(1);// 性别
						} else if ("女".equals(lovesex)) {
							pub.setBstGender(0);// 性别
						}
						pub.setBstRoleId(application.getRole());
						pub.setItemsDesc(lovecontent);// 物品描述
						pub.setReadme(loveshi);// 我的故事
						pub.setBstUserAddress(lovename);// 求助人地址
						pub.setItId(typeId);// 物品类型ID
						pub.setItemsName(loveuname);// 物品名称
						pub.setRecipientId(application.getUserId_2());// 接受人ID
						pub.setRegionId(application.getRegionId());// 地区ID
						helpDTO.setDeviceId(application.getDeviceId_2());
						helpDTO.setUserId(application.getUserId_2());
						helpDTO.setPublishHelp(pub);
						// 提交文件参数
						if (returnBitmap != null) {
							filewthur = new File(FileUtils.APP_LOVE + "wyimg.jpg");
							if (filewthur != null) {
								pub.setHomePicUrl(filewthur.getName());
								System.out.println("filewy---" + filewthur.length());
							}
						}
						// The encoded DTO travels as the form data alongside the "img" file part.
						InputStream uploadInt = Httputils.uploadFile(
								"http://app.example/app/savePublishHelp.do", "img", filewthur, "image/jpeg",
								encoder(helpDTO));
						System.out.println("int--" + uploadInt.toString());
						byte[] data = FileUtils.stream2bytes(uploadInt);
						if (data != null) {
							String result = new String(data, "UTF-8");
							if (result != null && !"".equals(result)) {
								ResponsePublishHelpDTO pubDTO = (ResponsePublishHelpDTO) decoder(result,
										ResponsePublishHelpDTO.class);
								// Only a result code of 1 counts as success and carries the
								// response to the 200 branch; every other code becomes the generic
								// 550 error.
								if (pubDTO.getResultCode() == 1) {
									Message msg = new Message();
									msg.obj = pubDTO;
									msg.what = 200;
									handler.sendMessage(msg);
								} else {
									handler.sendEmptyMessage(550);
								}
							} else {
								handler.sendEmptyMessage(550);
							}
						} else {
							handler.sendEmptyMessage(550);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

	}

	// 初始化通过映射找到类型ID
	private void initDataItemsType() {
		// Fetches the item types with a POST whose "jsonData" parameter holds the encoded request
		// DTO, then posts 201 with the decoded response, or 555 on an empty reply.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestItemsTypeDTO pubHelpDTO = new RequestItemsTypeDTO();
					pubHelpDTO.setDeviceId(application.getDeviceId_2());
					pubHelpDTO.setUserId(application.getUserId_2());
					Map<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(pubHelpDTO));
					String url = "http://app.example/app/findItemsType.do";// 提交地址
					String XML = requestByPost(url, params);
					System.out.println("query111----" + XML);
					if (XML != null && !"".equals(XML)) {
						ResponseItemsTypeDTO things = (ResponseItemsTypeDTO) decoder(XML, ResponseItemsTypeDTO.class);
						Message msg = new Message();
						msg.obj = things;
						msg.what = 201;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(555);
					}
					return;
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure during the request or decoding is reported as the 550 network
					// error.
					handler.sendEmptyMessage(550);
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			if (msg.obj != null && msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO response = (ResponsePublishHelpDTO) msg.obj;
				showMsg(response.getMessage());
			}
			img_save.setVisibility(View.GONE);
			// Clearing the statics stops the next instance from reusing this picture.
			picPath = null;
			returnBitmap = null;
			finish();
			break;
		case 550:
			showMsg("网络异常,请重试！");
			break;
		case 555:
			showMsg("没有数据");
			break;
		case 201:
			if (msg.obj != null && msg.obj instanceof ResponseItemsTypeDTO) {
				// Both lists are rebuilt on every 201, so a repeated response replaces the spinner
				// items instead of appending to them.
				list = new ArrayList<ItemsType>();
				list_str = new ArrayList<String>();
				ResponseItemsTypeDTO things = (ResponseItemsTypeDTO) msg.obj;
				if (things.getItList() != null) {
					list.addAll(things.getItList());
					for (int i = 0; i < list.size(); i++) {
						ItemsType items = list.get(i);
						System.out.println("loveid--" + items.toString());
						items.getItId().intValue();
						String names = items.getItName();
						list_str.add(names);
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(LoveGroupReleaseActivity22.this,
							R.layout.spinner_text, list_str);
					txt_lovegroupType.setAdapter(adapter);
				} else {
					showMsg("网络异常！");
				}
			}
			break;
		default:
			break;
		}
		dissmissProgress();
	}

	/**
	 * Returns true only when every check passes; each failure shows a message and stops at the
	 * first failing field, in order: gender, address, phone, story, item name, description, then
	 * the word filter.
	 */
	private boolean Isnull() {
		String lovesex = ((TextView) txt_lovegroupSex.getSelectedView().findViewById(R.id.spinnerCode)).getText()
				.toString();
		String lovecontent = txt_lovegroupwhy.getText().toString().trim();
		String loveuname = txt_lovegroupitemsname.getText().toString().trim();
		// Letters are upper-cased before filtering, so the word check ignores ASCII case.
		String lovecontent1 = changeStr(lovecontent);
		String loveuname1 = changeStr(loveuname);
		// A code of "99" is the spinner entry treated as no gender chosen.
		if (lovesex.equals("99")) {
			showMsg("性别不能为空");
			return false;
		} else if ((txt_lovegroupAdd.getText().toString().trim() == null)
				|| txt_lovegroupAdd.getText().toString().trim().equals("")) {
			showMsg("地址不能为空");
			return false;
		} else if ((txt_lovegroupPnoe.getText().toString().trim() == null)
				|| txt_lovegroupPnoe.getText().toString().trim().equals("")) {
			showMsg("联系方式不能为空");
			return false;
		} else if (!SmsUtils.isMobileNO(txt_lovegroupPnoe.getText().toString().trim())) {
			showMsg("手机号有误请验证!");
			return false;
		} else if ((txt_lovegroupshi.getText().toString().trim() == null)
				|| txt_lovegroupshi.getText().toString().trim().equals("")) {
			showMsg("我的故事不能为空");
			return false;
		} else if ((txt_lovegroupshi.getText().toString().trim().length() < 20)
				|| txt_lovegroupshi.getText().toString().trim().length() > 1000) {
			showMsg("我的故事字数有限");
			return false;
		}
		if ((txt_lovegroupitemsname.getText().toString().trim() == null)
				|| txt_lovegroupitemsname.getText().toString().trim().equals("")) {
			showMsg("物品名称不能为空");
			return false;
		} else if ((txt_lovegroupwhy.getText().toString().trim().length() < 20)
				|| txt_lovegroupwhy.getText().toString().trim().length() > 1000) {
			{
				showMsg("物品描述字数有限");
				return false;
			}
		} else if ((txt_lovegroupwhy.getText().toString().trim() == null)
				|| txt_lovegroupwhy.getText().toString().trim().equals("")) {
			showMsg("物品描述不能为空");
			return false;
		}
		// Item name and description are each checked against the `mgz` string array; any contained
		// entry blocks publishing with a dialog.
		if (!LoveGroupReleaseActivity22.stringInClude(loveuname1)) {
			showMsg2("内容包含非法字符，请更改后提交。\n注：受国家政策限制，爱心帮暂未开通现金捐赠。");// 哨兵
			return false;
		}
		if (!LoveGroupReleaseActivity22.stringInClude(lovecontent1)) {
			showMsg2("内容包含非法字符，请更改后提交。\n注：受国家政策限制，爱心帮暂未开通现金捐赠。");// 哨兵
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode---" + resultCode + "---requestCode--" + requestCode);
		if (data != null) {// 弹跳界面选择照片
			if (requestCode == CROP_FROM_CAMERA) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					returnBitmap = extras.getParcelable("data");
					txt_lovegrouptup.setImageBitmap(photo);
				}
			} else {// 从图像库里面选择照片
				Bundle bundle = data.getExtras();
				String isSelect = bundle.getString("isSelect");
				// Note that `bundle` is dereferenced directly here, so this branch expects the
				// picker to always return extras.
				if (isSelect != null && !"0".equals(isSelect)) {
					if (resultCode == RESULT_OK) {
						if (requestCode == TO_SELECT_PHOTO) {
							txt_lovegrouptup.setImageBitmap(null);
							String url = bundle.getString("picUrl");
							// Both branches load `picUrl` the same way; the split only depends on
							// whether `isSelect` is exactly "1".
							if (url != null && !"".equals(url) && "1".equals(isSelect)) {
								picPath = url;
								try {
									returnBitmap = getDeal(picPath);
									txt_lovegrouptup.setImageBitmap(returnBitmap);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								picPath = bundle.getString("picUrl");
								System.out.println("picPath111---" + picPath);
								try {
									returnBitmap = getDeal(picPath);
									txt_lovegrouptup.setImageBitmap(returnBitmap);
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
	}

	/***********************************************************************
	 * 由值去spinner的位置
	 * 
	 * @param spinner
	 * @param param
	 * @param isKey
	 *            是否以KEY方式获取值
	 * @return 匹配项的位置，未找到时为0
	 **********************************************************************/
	private int getPosition(Spinner spinner, String param, boolean isKey) {
		// Returns the first item whose "code" (or "name" when `isKey` is false) equals `param`; a
		// null or unmatched `param` gives 0, the first entry.
		int i = 0;
		for (; i < spinner.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) spinner.getAdapter().getItem(i);
			if (param != null && param.equals(isKey ? map.get("code") : map.get("name"))) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Builds one code/name map per `//root/item` element, reading the attributes named by `codeID`
	 * and `nameID`; a null document still sets an empty adapter.
	 */
	protected void setSpinnerAdapter(View view, String codeID, String nameID, Document doc) {
		if (null != view && view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			spinner.setPadding(0, 0, 0, 0);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (null != doc) {
				@SuppressWarnings("unchecked")
				List<Element> itemList = doc.selectNodes("//root/item");
				if (null != itemList) {
					for (Element elem : itemList) {
						String code = elem.attributeValue(codeID);
						String name = elem.attributeValue(nameID);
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

	/**
	 * 按钮监听
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_save:
				// Upload starts only after validation succeeds.
				if (Isnull()) {
					Initialize();
				}
				break;
			case R.id.img_lovegrouponer:
				intent = new Intent(LoveGroupReleaseActivity22.this, Camera_ReleaseActivity.class);
				startActivityForResult(intent, TO_SELECT_PHOTO);
				break;
			case R.id.aixinqAdd_img1:
				intent = new Intent(LoveGroupReleaseActivity22.this, Camera_ReleaseActivity.class);
				startActivityForResult(intent, TO_SELECT_PHOTO);
				break;
			case R.id.aixinqAdd_img2:
				intent = new Intent(LoveGroupReleaseActivity22.this, Camera_ReleaseActivity.class);
				startActivityForResult(intent, TO_SELECT_PHOTO);
				break;
			case R.id.aixinqAdd_img3:
				intent = new Intent(LoveGroupReleaseActivity22.this, Camera_ReleaseActivity.class);
				startActivityForResult(intent, TO_SELECT_PHOTO);
				break;
			case R.id.img_back:
				finish();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Back finishes the screen; returning true for every key means no key reaches the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	/********************************************************************
	 * 将EditText的软键盘的确定改为换行键
	 *******************************************************************/
	private void edtEditorAction(EditText edt) {
		// Consuming Enter stops the editor's default action, so the keyboard neither advances nor
		// closes from these fields.
		edt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				} else {
					return false;
				}
			}

		});
	}

	/**
	 * Decodes the file at the given path, shrinks it with `reduce(…, 480, 320, true)`, passes it
	 * through `compressBmpFromBmp` and saves it as `wyimg.jpg` for upload. Returns null when the
	 * file is missing or cannot be decoded; errors inside are only printed, so just `is.close()`
	 * can throw.
	 */
	private Bitmap getDeal(String pictureUR) throws Exception {
		Bitmap bitmap = null;
		FileInputStream is = null;
		Bitmap reduce = null;// 设置缩小比例
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			// Purgeable, shareable input and a 12 KB temp buffer are decode options for loading
			// large pictures.
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[12 * 1024];

			File file = new File(pictureUR);
			if (file != null) {
				if (file.exists()) {
					is = new FileInputStream(file);
				}
			}
			if (is != null) {
				bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
			}
			if (bitmap != null) {
				// 缩放、压缩后保存为待上传的图片
				reduce = reduce(bitmap, 480, 320, true);
				reduce = compressBmpFromBmp(reduce);
				FileOutputStream fos = new FileOutputStream(FileUtils.APP_LOVE + "wyimg.jpg");
				// Quality 100 leaves any size reduction to the scaling and compression done just
				// before.
				reduce.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return reduce;
	}

	/**
	 * Returns false as soon as any entry of the `mgz` array occurs in `str`; `str` must be
	 * non-null.
	 */
	public static boolean stringInClude(String str) {
		String[] mgz = res.getStringArray(R.array.mgz);
		for (int i = 0; i < mgz.length; i++) {
			if (-1 != str.indexOf(mgz[i]))
				return false;
		}
		return true;
	}

	/**
	 * Upper-cases only ASCII letters by subtracting 32, e.g. "ab1" becomes "AB1" ('a' 97 becomes
	 * 'A' 65); other characters pass through unchanged.
	 */
	public static String changeStr(String str) {
		str.toUpperCase();
		char[] buffer = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buffer.length; i++) {
			// 如果为小写字母
			if (('a' <= buffer[i]) && (buffer[i] <= 'z')) {
				buffer[i] -= 32;
			}
			sb.append(buffer[i]);
		}
		return sb.toString();
	}

	/**
	 * 以对话框显示消息
	 */
	private void showMsg2(String msg) {
		// Shown as a dialog that needs confirming, so the longer filter message stays visible
		// until dismissed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
