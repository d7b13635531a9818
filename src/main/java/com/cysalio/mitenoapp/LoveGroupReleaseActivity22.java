/*
 * Shows a form for publishing a help request for an item, with one optional photo, and sends it to
 * the server. onCreate binds the views, starts a background fetch of item categories and fills the
 * sex spinner from the sex.xml asset. It also pre-fills the name, address and phone fields from
 * the application object. A photo picked through Camera_ReleaseActivity comes back in
 * onActivityResult, where getDeal scales it and writes it to one fixed JPEG under
 * FileUtils.APP_LOVE. Tapping save runs Isnull, then Initialize, which builds a
 * RequestPublishHelpDTO on a worker thread and uploads it. Worker threads report only through
 * handler codes 200, 201, 550 and 555, which handleMessage turns into UI changes. Shared state is
 * the static returnBitmap and picPath, plus typeId and list, which link the category spinner to
 * its ItemsType rows.
 */
package com.cysalio.mitenoapp;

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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class LoveGroupReleaseActivity22 extends BaseActivity {
	private ImageView img_back;//返回上一页
	private EditText txt_lovegroupName;//姓名
	private EditText txt_lovegroupAdd;//地址
	private Spinner txt_lovegroupSex;//性别
	private EditText txt_lovegroupPnoe;//手机号
	private EditText txt_lovegroupshi;//我自己的故事
	private EditText txt_lovegroupwhy;//物品描述
	private Spinner txt_lovegroupType;//物品类别
	private EditText txt_lovegroupitemsname;//物品名称
	/**
	 * Holds the last scaled photo. onActivityResult sets it and onCreate resets it to null.
	 * Initialize attaches the saved JPEG only while it is non-null.
	 */
	public static Bitmap returnBitmap;
	private TextView txt_title;
	private ImageView txt_lovegrouptup;
	private ImageView aixinqAdd_img1;
	private ImageView aixinqAdd_img2;
	private ImageView aixinqAdd_img3;
	 private HorizontalScrollView selectimg_horizontalScrollView;
	// 发送内容图片相关
	public static Resources res;
	/**
	 * Holds the picker's picUrl. It is cleared after a successful publish, or when the picker
	 * reports isSelect as missing or "0".
	 */
	public static String picPath = null;
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public List<String> drr = new ArrayList<String>();
	private ImageView img_save;// 发送按钮
	/**
	 * Every picker launch passes this code. The CROP_FROM_CAMERA branch instead reads a bitmap
	 * from the "data" extra.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	public static final int CROP_FROM_CAMERA = 4;
	private GridView gridview;
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件响应
	private float dp;
	/**
	 * Stays 0 until the category spinner fires its first selection event.
	 */
	private int typeId;//物品类别
	/**
	 * Parallel to list_str: index i of the spinner's names is the ItemsType at index i here, so a
	 * spinner position maps straight to an id.
	 */
	private List<ItemsType> list;
	private List<String> list_str;
	List<String> urList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegrouponereleas_layout);
		Res.init(this);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("我要发布");
		// Stored statically because the static stringInClude reads the mgz array through it.
		// Calling stringInClude before this assignment would throw a NullPointerException.
		res=getResources();
		// A static field outlives this instance, so without this reset a photo left from an
		// earlier screen would be uploaded again.
		returnBitmap = null;
		img_save = (ImageView) findViewById(R.id.img_save);
		txt_lovegrouptup=(ImageView) findViewById(R.id.img_lovegrouponer);
		aixinqAdd_img1=(ImageView) findViewById(R.id.aixinqAdd_img1);
		aixinqAdd_img2=(ImageView) findViewById(R.id.aixinqAdd_img2);
		aixinqAdd_img3=(ImageView) findViewById(R.id.aixinqAdd_img3);
		aixinqAdd_img1.setOnClickListener(listener);
		aixinqAdd_img2.setOnClickListener(listener);
		aixinqAdd_img3.setOnClickListener(listener);
		img_save.setVisibility(View.VISIBLE);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_lovegrouptup.setOnClickListener(listener);
		img_save.setOnClickListener(listener);
		txt_lovegroupName=(EditText) findViewById(R.id.txt_lovegroupName);
		txt_lovegroupitemsname=(EditText) findViewById(R.id.txt_lovegroupitemsname);
		txt_lovegroupSex=(Spinner) findViewById(R.id.txt_lovegroupSex);
		txt_lovegroupAdd=(EditText) findViewById(R.id.txt_lovegroupAdd);
		// Address and phone both get the listener that swallows the hardware Enter key.
		edtEditorAction(txt_lovegroupAdd);
		txt_lovegroupwhy=(EditText) findViewById(R.id.txt_lovegroupwhy);
		txt_lovegroupshi=(EditText) findViewById(R.id.txt_lovegroupshi);
		txt_lovegroupType=(Spinner) findViewById(R.id.txt_lovegroupType);
		txt_lovegroupPnoe=(EditText) findViewById(R.id.txt_lovegroupPnoe);
		edtEditorAction(txt_lovegroupPnoe);
		selectimg_horizontalScrollView=(HorizontalScrollView) findViewById(R.id.selectimg_horizontalScrollView);
		// Runs asynchronously, so the category spinner stays empty until message 201 arrives.
		initDataItemsType();
		Document document=DomHelper.getDocuementFromAssets(this, "sex.xml");
		// Rows come from the root/item elements of sex.xml. The code attribute is what getPosition
		// and Isnull later read.
		setSpinnerAdapter(txt_lovegroupSex,"code","name",document);
		txt_lovegroupName.setText(application.getUserName());
		txt_lovegroupAdd.setText(application.getLoveadd());
		txt_lovegroupPnoe.setText(application.getLoveMobileid());
		// If the stored sex is non-empty, "1" selects 男 and "0" or "2" select 女, matched on the
		// code column. Otherwise the value comes from IDCardGetsex using the stored id key. Any
		// unmatched value falls back to row 0.
		if(!"".equals(application.getLovesex())&&application.getLovesex()!=null){
			if("1".equals(application.getLovesex())){
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "男", true));//性别
			}else if("0".equals(application.getLovesex())){
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "女", true));//性别
			}else if("2".equals(application.getLovesex())){
				txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "女", true));//性别
			}
		}else{
			txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, IDCardGetsex.getSex(application.getIdkey()), true));//性别
		}
		// 物品类别选择监听
		txt_lovegroupType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// list is filled before the adapter is set in handleMessage, so position
						// always indexes a matching ItemsType.
						typeId = list.get(position).getItId();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_save:// 发布
				// Initialize runs only when every validation check passes. Isnull has already
				// shown the message for the first failure.
				if (Isnull()) {
					Initialize();
				}
				 break;
			 // All four image views open the same picker with the same request code, and the
			 // result is always shown in txt_lovegrouptup.
			 case R.id.img_lovegrouponer:
			 Intent intent=new Intent(LoveGroupReleaseActivity22.this,Camera_ReleaseActivity.class);
			 startActivityForResult(intent, TO_SELECT_PHOTO);
				 break;
			 case R.id.aixinqAdd_img1:
				 Intent img1=new Intent(LoveGroupReleaseActivity22.this,Camera_ReleaseActivity.class);
				 startActivityForResult(img1, TO_SELECT_PHOTO);
				 break;
			 case R.id.aixinqAdd_img2:
				 Intent img2=new Intent(LoveGroupReleaseActivity22.this,Camera_ReleaseActivity.class);
				 startActivityForResult(img2, TO_SELECT_PHOTO);
				 break;
			 case R.id.aixinqAdd_img3:
				 Intent img3=new Intent(LoveGroupReleaseActivity22.this,Camera_ReleaseActivity.class);
				 startActivityForResult(img3, TO_SELECT_PHOTO);
				 break;
				
			case R.id.img_back:// 返回
				LoveGroupReleaseActivity22.this.finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * showProgress is undone only by dissmissProgress at the end of handleMessage. That is why
	 * every path, including the offline one, must post a message.
	 */
	private void Initialize() {
		showProgress();
		// 有网络时才发布
		if (NetState.isAvilable(LoveGroupReleaseActivity22.this)) {
			new Thread(new Runnable() {
				public void run() {
					try {
						// Reads the hidden spinnerCode TextView of the selected row, which is the
						// code column. 男 maps to gender 1 and 女 to 0; any other code leaves gender
						// unset.
						String personalSex = ((TextView) txt_lovegroupSex.getSelectedView()
								.findViewById(R.id.spinnerCode)).getText().toString();//性别
						String add=txt_lovegroupAdd.getText().toString().trim();
						String itemsname=txt_lovegroupitemsname.getText().toString().trim();
						String why=txt_lovegroupwhy.getText().toString().trim();
						String shi=txt_lovegroupshi.getText().toString().trim();
						RequestPublishHelpDTO publishHelpDTO=new RequestPublishHelpDTO();
						PublishHelp help=new PublishHelp();
						help.setRecipientId(application.getUserId_2());
						help.setBstUserName(application.getUserName());
						help.setBstMobile(application.getLoveMobileid());
						help.setBstCardNo(application.getIdkey());
						if("男".equals(personalSex)){
							help.setBstGender(1);
						}else if("女".equals(personalSex)){
							help.setBstGender(0);
						}
						help.setBstRoleId(application.getRole());
						help.setItemsDesc(why);//物品描述
						help.setReadme(shi);//我的故事
						help.setBstUserAddress(add);//地址
						help.setItId(typeId);//物品类别
						help.setItemsName(itemsname);//物品名称
						help.setRecipientId(application.getUserId_2());//发布人id
						help.setRegionId(application.getRegionId());//区域id
						publishHelpDTO.setDeviceId(application.getDeviceId_2());
						publishHelpDTO.setUserId(application.getUserId_2());
						publishHelpDTO.setPublishHelp(help);//实体类
						// The file is attached only when a photo was picked. It is the fixed path
						// getDeal writes, and only its name goes into homePicUrl. Without a photo,
						// file stays null.
						File file = null;
						if(returnBitmap!=null){
							file = new File(FileUtils.APP_LOVE + "wyimg"+ ".jpg");
							if(file != null){
								help.setHomePicUrl(file.getName());
								System.out.println("filewy---"+file.length());
							}
						}
						// Passes the file under field name img as image/jpeg, together with the
						// encoded DTO.
						InputStream inputStream = Httputils.uploadFile("http://app.example/yulu/savePublishHelp.do", "img", file,
								"image/jpeg", encoder(publishHelpDTO));
						System.out.println("int--"+inputStream.toString());
						// The reply is read as UTF-8. An empty body or any resultCode other than 1
						// posts 550. Success posts 200 carrying the response DTO.
						byte[] data = FileUtils.stream2bytes(inputStream);
						if (data != null) {
							String json = new String(data, "UTF-8");
							if (json == null || "".equals(json)) {
								handler.sendEmptyMessage(550);
							} else {
								ResponsePublishHelpDTO responseUserDTO = decoder(
										json, ResponsePublishHelpDTO.class);
								if (responseUserDTO.getResultCode() == 1) {
									Message mess = new Message();
									mess.obj = responseUserDTO;
									mess.what = 200;
									handler.sendMessage(mess);
								}else {
									handler.sendEmptyMessage(550);
								}
							}
						} else {
							handler.sendEmptyMessage(550);
						}

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(550);
					}
				}
			}).start();

		} else {
			handler.sendEmptyMessage(550);
		}
	}
	//物品类别
	private void initDataItemsType(){
		// Shares the progress indicator with Initialize, so whichever message arrives first
		// dismisses it.
		showProgress();
		new Thread(new Runnable() {
			public void run() {
				try {
					RequestItemsTypeDTO pageDto=new RequestItemsTypeDTO();
					pageDto.setDeviceId(application.getDeviceId_2());
					pageDto.setUserId(application.getUserId_2());
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(pageDto));
					// Sends the DTO as form parameter jsonData. A non-empty reply is decoded and
					// posted as 201, an empty one as 555, and an exception as 550.
					String query = requestByPost("http://app.example/yulu/findItemsType.do", params);
					System.out.println("query111----"+query);
					if (query != null && !"".equals(query)) {
						ResponseItemsTypeDTO publishLoveDTO = decoder(query,
								ResponseItemsTypeDTO.class);
						Message mess = new Message();
						mess.obj = publishLoveDTO;
						mess.what = 201;
						handler.sendMessage(mess);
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
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// On success it shows the server's message, hides the save button, clears picPath and
		// closes the screen. returnBitmap is reset by the next onCreate instead.
		case 200:
			if (msg.obj != null
					&& msg.obj instanceof ResponsePublishHelpDTO) {
				String msga = ((ResponsePublishHelpDTO) msg.obj)
						.getMessage();
				  showMsg(msga);
			}
			img_save.setVisibility(View.GONE);
			picPath = null;
			finish();
			break;
		case 201:
			if (msg.obj != null
					&& msg.obj instanceof ResponseItemsTypeDTO) {
				// Both lists are rebuilt from scratch each time. If itList is null, the spinner
				// keeps its old adapter and an error is shown.
				list = new ArrayList<ItemsType>();
				list_str=new ArrayList<String>();
				ResponseItemsTypeDTO dto=(ResponseItemsTypeDTO) msg.obj;
				if(dto.getItList()!=null){
					list.addAll(dto.getItList());
					for (int i = 0; i < list.size(); i++) {
						ItemsType loveid=list.get(i);
						System.out.println("loveid--"+loveid.toString());
						int itId = loveid.getItId();
						String b = loveid.getItName();
						list_str.add(b);
					}	
					ArrayAdapter<String> adapterS = new ArrayAdapter<String>(
							LoveGroupReleaseActivity22.this, R.layout.spinner_text, list_str);
					txt_lovegroupType.setAdapter(adapterS);
				}else{
					showMsg("网络异常！");
				}
			}
			break;
		case 550:
				 showMsg("网络异常,请重试！");
			break;
		case 555:
				showMsg("没有数据");
			break;
		default:
			break;
		}
		// Runs for every code, including unknown ones, so each posted message ends the progress
		// display.
		dissmissProgress();
	}

	// 检测是否为空
	private boolean Isnull() {
		// Returns true only when every check passes. Checks run in order and stop at the first
		// failure. Both the story and the description must be 20 to 1000 characters after
		// trimming: 19 fails and 20 passes.
		boolean flag = true;
		String personalSex = ((TextView) txt_lovegroupSex.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
			String wpms=txt_lovegroupwhy.getText().toString().trim();
	        String wpmc= txt_lovegroupitemsname.getText().toString().trim();
	        // ASCII letters are upper-cased before the forbidden-word check on item name and
	        // description.
	        String wpmsdit=changeStr(wpms);
	        String wpmcdit=changeStr(wpmc);
		// "99" is the code that counts as no sex chosen.
		if (personalSex.equals("99")) {
			showMsg("性别不能为空");
		} else if ((txt_lovegroupAdd.getText().toString().trim() == null|| "".equals(txt_lovegroupAdd.getText().toString().trim()))) {
			showMsg("地址不能为空");
		}else if ((txt_lovegroupPnoe.getText().toString().trim() == null|| "".equals(txt_lovegroupPnoe.getText().toString().trim()))) {
			showMsg("联系方式不能为空");
		}else if (!SmsUtils.isMobileNO(txt_lovegroupPnoe.getText().toString().trim())) {
			showMsg("手机号有误请验证!");
		}else if ((txt_lovegroupshi.getText().toString().trim() == null|| "".equals(txt_lovegroupshi.getText().toString().trim()))) {
			showMsg("我的故事不能为空");		
		}else if(txt_lovegroupshi.getText().toString().trim().length()<20||txt_lovegroupshi.getText().toString().trim().length()>1000){
			showMsg("我的故事字数有限");		
		}else if ((txt_lovegroupitemsname.getText().toString().trim() == null|| "".equals(txt_lovegroupitemsname.getText().toString().trim()))) {
			showMsg("物品名称不能为空");
		}else if(txt_lovegroupwhy.getText().toString().trim().length()<20||txt_lovegroupwhy.getText().toString().trim().length()>1000){
			showMsg("物品描述字数有限");
		}else if ((txt_lovegroupwhy.getText().toString().trim() == null|| "".equals(txt_lovegroupwhy.getText().toString().trim()))) {
			showMsg("物品描述不能为空");
		}else if (stringInClude(wpmcdit) == false) {
			showMsg2("内容包含非法字符，请更改后提交。\n注：受国家政策限制，爱心帮暂未开通现金捐赠。");
		}else if (stringInClude(wpmsdit) == false) {
			showMsg2("内容包含非法字符，请更改后提交。\n注：受国家政策限制，爱心帮暂未开通现金捐赠。");
		} else {
			flag = true;
			return flag;
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode---" + resultCode + "---requestCode--"+ requestCode);
		// A result with no intent is ignored completely, so the preview and returnBitmap keep
		// their previous values.
		if (data != null) {
		  if (requestCode == CROP_FROM_CAMERA) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						returnBitmap =extras.getParcelable("data");
						txt_lovegrouptup.setImageBitmap(photo);
					}
			}else{
				Bundle da = data.getExtras();
				String str=da.getString("isSelect");
				if(str!=null&&!"0".equals(str)){
					// -1 is Activity.RESULT_OK. The preview is blanked first, so a failed decode
					// leaves it empty.
					if (resultCode == -1 && requestCode == TO_SELECT_PHOTO) {
						txt_lovegrouptup.setImageBitmap(null);
						String picurl=da.getString("picUrl");
						if(picurl!=null&&!"".equals(picurl)&&"1".equals(str)){
							picPath =picurl;
							try {
								Bitmap photo=getDeal(picPath);
								returnBitmap=photo;
								txt_lovegrouptup.setImageBitmap(photo);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}else{
							picPath = da.getString("picUrl");
							System.out.println("picPath111---"+ picPath);
							try {
								Bitmap photo=getDeal(picPath);
								returnBitmap=photo;
								txt_lovegrouptup.setImageBitmap(photo);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					 }
				}else{
					picPath = null;	
				}
			}
		}
	}
	
	// 性别数据加载
	private int getPosition(Spinner spinner, String value, boolean isCode) {
		// Scans the adapter items linearly, reading each as a map with code and name keys. It
		// returns the first match, or 0 when value is null or not found. For example, a value of
		// "男" matched on code returns that row's index.
		int result = 0;
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) (spinner
					.getAdapter().getItem(i));
			String v = (isCode ? ((String) map.get("code")) : ((String) map
					.get("name")));
			if ((value != null) && (value.equals(v))) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Reads the attributes named codeName and nameName from each root/item element, but always
	 * stores them under the keys "code" and "name". A null document gives an empty adapter. A view
	 * that is not a Spinner is left untouched.
	 */
	protected void setSpinnerAdapter(View view, String codeName,
			String nameName, Document dataDom) {
		if ((view != null) && ((view instanceof Spinner))) {
			Spinner spinner = (Spinner) view;
			spinner.setPadding(0, 0, 0, 0);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (dataDom != null) {
				List<?> nodes = dataDom.selectNodes("//root/item");
				if (nodes != null)
					for (Iterator<?> it = nodes.iterator(); it.hasNext();) {
						Element elem = (Element) it.next();
						String code = elem.attributeValue(codeName);
						String name = elem.attributeValue(nameName);
						Map<String, String> map = new HashMap<String, String>();
						map.put("code", code);
						map.put("name", name);
						list.add(map);
					}
			}
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, list);
			spinner.setAdapter(adapter);
		}

	}

	/**
	 * Returning true consumes every key, not only Back, so no key reaches the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}
		return true;
	}
	
	/**
	 * Returns true only for a hardware Enter event, so Enter does nothing in these fields. IME
	 * actions with a null event fall through to the default behavior.
	 */
	private void edtEditorAction(EditText edt) {
		edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					final KeyEvent event) {
				// 软键盘动作可能不带按键事件
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
	}
	//缩放压缩图片并保存
	private Bitmap getDeal(String strPicPath)throws Exception {
		// 构造图片
		Bitmap bitmap = null;
		Bitmap rBitmap = null;
		FileInputStream fis = null;
		try {
			// Decode options: no dithering, and a 12 KB temporary buffer for decoding.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inTempStorage = new byte[12 * 1024];
			File file = new File(strPicPath);
			// A missing file skips all work and returns null, so the caller stores null and no
			// photo is uploaded.
			if (file != null && file.exists()) {
				fis = new FileInputStream(file);
				if (fis != null) {
					rBitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(),
							null, opts);
				}
				if (rBitmap != null) {
					// 得到缩放后的图片
					int iheight = 320;
					int iwidth = 480;
					if (rBitmap.getHeight() > 768) {
						iheight = 320;
					}
					if (rBitmap.getWidth() > 1024) {
						iwidth = 480;
					}
					bitmap = reduce(rBitmap, iwidth, iheight, true);
					bitmap=compressBmpFromBmp(bitmap);		
					// Overwrites the single fixed file that Initialize uploads, at JPEG quality
					// 100. Each new pick replaces the previous one.
					FileOutputStream fsob = new FileOutputStream(
							FileUtils.APP_LOVE + "wyimg"+ ".jpg");
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fsob);
					fsob.close();
				}
			}
		} catch (Exception e) {
			// Errors are swallowed, and the method returns whatever bitmap was reached: null if
			// decoding or scaling failed.
			e.printStackTrace();
		} finally {
			if (fis != null) {
				fis.close();
			}
			if ((rBitmap != null) && (!rBitmap.isRecycled()))
				;
		}
		return bitmap;
	}
	// 非法字符处理
	public static boolean stringInClude(String targetStr) {
		 // Returns false as soon as any mgz entry occurs as a substring of targetStr. It returns
		 // true when none match or the array is empty. A null targetStr throws.
		 int index;
			boolean IS=true;
	        String[] planets =  res.getStringArray(R.array.mgz);
	        for (int i = 0; i < planets.length; i++) {
	        	index = targetStr.indexOf(planets[i]);
	        	if( -1 != index ){
	        		IS=false;
	        		break;
	        	}else{
	        		IS=true;
	        	}
	        }
          return IS;
	}
	//将字符串中的小写字母转换成大写
	public static String changeStr(String str) {
		str.toUpperCase();
		// Only 'a' to 'z' are shifted, by 'A' - 'a' (that is, -32). For example, "ab1" becomes
		// "AB1", and non-ASCII characters stay unchanged.
		char[] ch = str.toCharArray();
		int offset = 'A' - 'a';
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ch.length; i++) {
		if ('a' <= ch[i] && ch[i] <= 'z') {
		ch[i] = (char) (ch[i] + offset);
		}
		sb.append(ch[i]);
		}
		return sb.toString();
	}
	//提示信息
	private void showMsg2(String str) {
		// A modal dialog with one confirm button that only dismisses it. It is used for the
		// forbidden-word message instead of showMsg.
		AlertDialog.Builder builder = new AlertDialog.Builder(LoveGroupReleaseActivity22.this);
		builder.setMessage(str);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	  @Override
	    public void onResume() {
	        super.onResume();
	        // Umeng session tracking, paired with MobclickAgent.onPause in onPause.
	        MobclickAgent.onResume(this);
	         
	        }
	    @Override
	    public void onPause() {
	        super.onPause();
	         MobclickAgent.onPause(this);
	        
	        }
}
