/*
 * Hosts a screen for filling in, saving and submitting a youth startup application, split across
 * seven fragments placed into fixed frame containers. On create it builds the fragments and then
 * fetches the last saved application on a worker thread. The reply comes back through
 * handleMessage, which pushes the object into every form fragment and keeps it in the static
 * youthDoWorkApply. The menu's save and submit entries call resultSaveYouthStartupApply, which
 * checks the fragments and sends a multipart request with the head image and attachment, again
 * reporting back through handleMessage by message code. onActivityResult records a picked
 * attachment or head image and marks it as changed for the next save.
 */
package com.cysalio.mitenoapp.activity.doworks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.activity.doworks.YouthDoworksDescFragment.FmdescBtn;
import com.cysalio.mitenoapp.dto.RequestYouthStartupApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseYouthStartupApplyDTO;
import com.cysalio.mitenoapp.entity.YouthStartupApply;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.pictrue.ZoomPictrue;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyAlertDialog.OnNagativeClick;
import com.cysalio.mitenoapp.widget.MyAlertDialog.OnPositiveClick;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow.OnMenuItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YouthCentralActivity extends BaseActivity implements OnClickListener{

	private YouthDoworksDescFragment fmDescri;
	private YouthDoworksHomeFragment fmTcHome;
	private YouthDoworksInfosFragment fmTcInfos;
	private YouthDoworksWorksFragment fmWork;
	private YouthDoworksExperienFragment fmExpe;
	private YouthDoworksProjectFragment fmProj;
	private YouthDoworksUpdataFragment fmUpda;
	private FragmentManager fmentManager;
	private FrameLayout main1_frame;
	/**
	 * Last application received from the server; fragments read it back through
	 * getYouthStartupApply.
	 */
	private YouthStartupApply youthStartupApply;
	private ImageView img_more;
	/**
	 * Copied from the loaded application's state and set to 1 by a submit; code below treats 1 as
	 * submitted: back exits without a prompt, submit is refused and result texts read as submit.
	 */
	private int biaoIsState;
	/**
	 * Static copy that a save mutates and sends; set in setYouthStartupApply and cleared in
	 * onDestroy, so a save needs a successful load first because it calls setState on it.
	 */
	public static YouthStartupApply youthDoWorkApply;//返回bean对象
	/**
	 * "0" or "1" flags sent to the server. They are reset to "0" after a successful save.
	 */
	private String isNewFile ="0";//附件是否更换,0未更换,1更换.
	private String isNewPic = "0";//图片是否更换,0未更换,1更换.
	/**
	 * Server path of the attachment already stored; a save goes ahead when either this or filePath
	 * is set.
	 */
	private String oldFilePath = "";
	/**
	 * Holds the loaded header image name or the cached head image path; when empty and no new
	 * picture was chosen, a save stops with -101.
	 */
	private String oldIsUpPicPath = "";

	/**
	 * Request code for the crop/select flow handled in the last branch of onActivityResult; the
	 * camera branch uses the literal 4.
	 */
	public static final int TO_SELECT_PHOTO = 3;			//头像相关
	/**
	 * Request code whose result extras carry filePath and filetype.
	 */
	public static final int TO_SELECT_File = 111;			//文件上传相关
	private  int _progress = 0;
	private File upLoadfile;//上传文件
	private String notime;

	File file = null;
	/**
	 * Picked or downloaded head image; a save uploads the cached JPEG only when this is non-null
	 * and isNewPic is "1".
	 */
	private Bitmap returnBitmap = null;
	private String picPath = null;
	/**
	 * filePath and fileType describe the attachment chosen in onActivityResult; fileType becomes
	 * the upload part's key, and a successful submit clears both.
	 */
	private String filePath = null;
	private String fileType = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the form opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_youth_central);

		fmentManager = getSupportFragmentManager();
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		img_more = (ImageView) findViewById(R.id.img_more);
		img_more.setOnClickListener(this);
		img_more.setVisibility(View.VISIBLE);
		
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("青年创业");
		
		// The fragments are created before the fetch so the 200 handler can push data into them.
		initPageContent();//初始化ui界面fragment的调整内容!		
		resultGetYSApply();//获取上次保存的创业申请
	}
	
	/**点击事件对应方法*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			backStackActivity();
			break;
		case R.id.img_more:
			initMenu(v);
			break;
		default:
			break;
		}		
	}
	
	/**
	 * The description fragment goes into main1_frame, which starts hidden; its button callback
	 * hides the frame again.
	 */
	private void initPageContent() {
		fmDescri = new YouthDoworksDescFragment();
		main1_frame =(FrameLayout)findViewById(R.id.main1_frame);
		main1_frame.setVisibility(View.GONE);
		fmDescri.setFmdescbtnClick(new FmdescBtn() {
			
			@Override
			public void onClickFmdescbtn(View v) {
				main1_frame.setVisibility(View.GONE);
			}
		});
		setDefaultFragment(R.id.main1_frame, fmDescri);
		
		setChuangyeFragment();
	}
	
	/**
	 * Uses replace, so each call swaps whatever fragment sits in that container; commit is
	 * asynchronous, so the fragment may not be attached yet when this returns.
	 */
	private void setDefaultFragment(int layoutId, Fragment fragment) {
		FragmentTransaction ftransaction = fmentManager.beginTransaction();
		// 将Fragment添加到相应的容器中
		ftransaction.replace(layoutId, fragment);
		ftransaction.commit();
		}
	
	/**
	 * Each of the six form fragments gets its own container; these references are what a save
	 * reads and setYouthStartupApply fills.
	 */
	private void setChuangyeFragment() {
		fmTcInfos = new YouthDoworksInfosFragment();
		setDefaultFragment(R.id.main1_frame1, fmTcInfos);
		fmTcHome = new YouthDoworksHomeFragment();
		setDefaultFragment(R.id.main1_frame2, fmTcHome);
		fmWork = new YouthDoworksWorksFragment();//工作经历
		setDefaultFragment(R.id.main1_frame3work, fmWork);
		fmExpe = new YouthDoworksExperienFragment();
		setDefaultFragment(R.id.main1_frame4expe, fmExpe);
		fmProj = new YouthDoworksProjectFragment();//项目信息
		setDefaultFragment(R.id.main1_frame5proj, fmProj);
		fmUpda = new YouthDoworksUpdataFragment();//附件信息
		setDefaultFragment(R.id.main1_frame6updata, fmUpda);		
	}
	
		//查看我的创业申请
		public void resultGetYSApply(){			
			// Returns with no network before the progress dialog appears, so no message is posted.
			if (!NetState.isAvilable(this)) {	
				return;
			}
				// The progress shown here is dismissed at the end of handleMessage, whatever code
				// arrives.
				showProgress();
					new Thread(new Runnable() {						
						@Override
						public void run() {
							RequestYouthStartupApplyDTO startupApplyDTO = new RequestYouthStartupApplyDTO();
							startupApplyDTO.setDeviceId(application.getDeviceId_2());
							startupApplyDTO.setUserId(application.getUserId_2());
							startupApplyDTO.setLog(false);
									
							String result = requestByPost("http://app.startup-service.example/yulu/getYSApply.do",
									encoder(startupApplyDTO));
							// An empty body, an unparsable reply or a resultCode other than 1 all
							// end as -103; only a code of 1 posts 200 with the parsed DTO.
							if (!TextUtils.isEmpty(result)) {
								ResponseYouthStartupApplyDTO StartupApplyDTO = (ResponseYouthStartupApplyDTO) parserJson(result,
										ResponseYouthStartupApplyDTO.class);

								if (StartupApplyDTO != null
										&& StartupApplyDTO.getResultCode() == 1) {

									Message mes = new Message();
									mes.obj = StartupApplyDTO;
									mes.what = 200;
									handler.sendMessage(mes);

								} else {
									handler.sendEmptyMessage(-103);
								}
							} else {
								handler.sendEmptyMessage(-103);
							}
						}
					}).start();
		}
	
		/**
		 * type 1 submits and 0 saves. It asks each form fragment for its data and stops on any
		 * null with no message from this method, then requires an attachment, new or already
		 * stored, before the state is set, so the server gets state 1 only on a submit.
		 */
		private void resultSaveYouthStartupApply(final int type){
			if (!NetState.isAvilable(this)) {			
				return;
			}
			
			if(fmTcInfos.getYouthStartupApply() == null
					|| fmTcHome.getYouthStartupApply() == null) {
				return;
			}
			fmWork.getYouthStartupApply();
			if(fmExpe.getYouthStartupApply() == null
					||fmProj.getYouthStartupApply() == null) {
				return;
			}
			
			if(TextUtils.isEmpty(filePath) && TextUtils.isEmpty(oldFilePath)){
				showMsg("请选择附件!");
				return;
			}
			
					
			// biaoIsState is set before the request so the 300 and -201 handlers word their
			// messages as a submit.
			if (type == 1) {
				youthDoWorkApply.setState(1);
				youthDoWorkApply.setCreateTime(null);
				biaoIsState = 1;
			} else {
				youthDoWorkApply.setState(0);
				youthDoWorkApply.setCreateTime(null);
			}

			showProgress();

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						HashMap<String, File> files = new HashMap<String, File>();
						// A new head image is sent only when one was picked; it is read from the
						// cached JPEG written by getDeal or the camera branch, not from
						// returnBitmap itself.
						if (null != returnBitmap
								&& "1".equals(isNewPic)) {
							file = new File(FileUtils.APP_CACHE
									+ "satartup_headimg.jpg");
							
							if(null == file){
								handler.sendEmptyMessage(-101);
								return;
							}
							oldIsUpPicPath = FileUtils.APP_CACHE
									+ "satartup_headimg.jpg";
							
							youthDoWorkApply.setHeaderImg(file.getName());
							files.put("image/jpeg", file);
						}else if(TextUtils.isEmpty(oldIsUpPicPath)){
							handler.sendEmptyMessage(-101);
							return;
						}else{
							// Keeps the request from marking the image as changed when only the
							// stored one exists.
							isNewPic = "0";
						}
						
						
						if(!TextUtils.isEmpty(filePath)){
							try {
								File filepathFile = new File(filePath);
								
							if(null != filepathFile){
								// Because oldFilePath is overwritten before the DTO is built, the
								// oldfilepath sent is the new local path whenever a new file is
								// attached.
								oldFilePath = filePath;
								files.put(fileType, filepathFile);
							}	
							} catch (Exception e) {
								handler.sendEmptyMessage(-102);
								return;
							}							
						}
						

						RequestYouthStartupApplyDTO startupApplyDTO = new RequestYouthStartupApplyDTO();
						startupApplyDTO.setDeviceId(application.getDeviceId_2());
						startupApplyDTO.setUserId(application.getUserId_2());
						startupApplyDTO.setLog(false);
						startupApplyDTO.setRegionId(application
								.getRegionId());
						startupApplyDTO.setYsapply(youthDoWorkApply);
						
						/*附件是否更换*/
						startupApplyDTO.setFileisnew(isNewFile);
						startupApplyDTO.setImgisnew(isNewPic);
						startupApplyDTO.setOldfilepath(oldFilePath);
													
						// A null byte result posts -104, which handleMessage has no case for, so
						// it shows the default busy text.
						byte[] byteRsponse = FileUtils.stream2bytes(Httputils
								.uploadHttpPostDataFileJson("http://app.startup-service.example/yulu/addYSApply.do",
										files, encoder(startupApplyDTO)));

						if (null != byteRsponse) {
							String result = new String(byteRsponse, "UTF-8");
							if (!TextUtils.isEmpty(result)) {
								ResponseYouthStartupApplyDTO StartupApplyDTO = (ResponseYouthStartupApplyDTO) parserJson(result,
										ResponseYouthStartupApplyDTO.class);
								if (StartupApplyDTO != null
										&& StartupApplyDTO.getResultCode() == 1) {
									
									Message mes = new Message();
									mes.obj = StartupApplyDTO;
									mes.what = 300;
									handler.sendMessage(mes);
									
									// Only a successful submit forgets the chosen attachment; a
									// plain save keeps it, so the next save sends it again.
									if(biaoIsState == 1){
										fileType = null;
										filePath = null;
									}
									
								} else {
									handler.sendEmptyMessage(-201);
								}
							} else {
								handler.sendEmptyMessage(-103);
							}
						} else {
							handler.sendEmptyMessage(-104);
						}
					} catch (Exception ce) {
						handler.sendEmptyMessage(-103);
					}
				}
			}).start();
	}
		
		/**文件上传*/
		public void uploadFile() {
						
			// Posts the file at filePath with fixed form fields through SocketHttpRequester;
			// failures are only printed and nothing is posted to the handler, so no result reaches
			// the screen.
			new Thread(new Runnable() {
				@Override
				public void run() {

					upLoadfile = new File(filePath);
					try {
						String requestUrl = "http://app.startup-service.example/yulu/upysaFile.do";

						Map<String, Object> params = new HashMap<String, Object>();
						params.put("deviceId", application.getDeviceId_2());
						params.put("userId", application.getUserId_2());
						params.put("username", "张三");
						params.put("pwd", "zhangsan");
						params.put("age", "21");
						params.put("fileName", upLoadfile.getName());

						FormFile formfile = new FormFile(upLoadfile.getName(),
								upLoadfile, "image", "application/msword");

						SocketHttpRequester.post(requestUrl, params, formfile);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
		
		@Override
		protected void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			
			case 200:// 刷新
				if (msg.obj instanceof ResponseYouthStartupApplyDTO) {
					ResponseYouthStartupApplyDTO response = (ResponseYouthStartupApplyDTO) msg.obj;
					response.getMessage();
					
					// Runs first because it fills the static youthDoWorkApply that a later save
					// mutates and the fragments display.
					setYouthStartupApply(response.getYouthStartupApply());

					if(!TextUtils.isEmpty(response.getFilepath())){
						oldFilePath = response.getFilepath();
						fmUpda.setFilePathShow(oldFilePath);
					}
					
					
					/*旧头像加载*/
					if(TextUtils.isEmpty(response.getYouthStartupApply().getHeaderImg())){
						// An empty header image clears all cached picture state, so the next save
						// needs a new photo.
						file = null;//图片缓存
						picPath = null;
						returnBitmap = null;
					}else{
							// The stored name is kept as the fallback picture and its file is
							// fetched in the background.
							oldIsUpPicPath = response.getYouthStartupApply().getHeaderImg();
						downImg(oldIsUpPicPath);
					}
				
					
				} else {
					showMsg("网络故障，数据加载失败");
				}
				break;
			case 300:// 提交
				if (msg.obj instanceof ResponseYouthStartupApplyDTO) {
					ResponseYouthStartupApplyDTO response = (ResponseYouthStartupApplyDTO) msg.obj;
					// biaoIsState still holds the value set before the request, so a submit shows
					// a fixed success text and closes the screen, while a save shows the server's
					// message.
					if (biaoIsState == 1)
					{
						showMsg("提交成功");
					}else {
					showMsg(response.getMessage());						
					}
					if (biaoIsState == 1) {
						super.finish();
					}
				} else {
					showMsg("网络故障，数据上传异常");
				}
				break;
			case -103:// 网络繁忙
				showMsg("网络繁忙，请稍后！！!");
				break;
			case -102://附件上传,获取路径失败
				showMsg("附件为添加失败，请重选！");
				break;
			case -101:
				showMsg("未选择本人照片");
				break;
			case 301://进度
				// Expects an Integer in obj and shows it as text.
				int prjindu = (Integer)msg.obj;
				showMsg(prjindu+"");
				break;
			case -201://保存失败
				if (biaoIsState != 1) {
					showMsg("保存失败");				
				} else {
					showMsg("提交失败");
				}
				break;
			// -104 and any other unlisted code land here.
			default:
				showMsg("网络繁忙，请稍后！！!");
				break;
			}
			// This runs after every message, including errors, and clears biaoIsState. Both
			// "changed" flags are cleared only after a successful save, so a retry still sends
			// the new file or picture.
			biaoIsState = 0;
			if (msg.what == 300) {
				isNewFile = "0";
				isNewPic = "0";
			}
			super.dissmissProgress();
		}
     
		
		/**向Activity上面的fragment传值*/
		public YouthStartupApply getYouthStartupApply() {
			return youthStartupApply;
		}

		public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
			
			// Stores the application, copies its state, hides the menu once it is submitted and
			// hands the same object to all six form fragments, which initPageContent must have
			// created; a null argument throws at getState.
			this.youthStartupApply = youthStartupApply;
			
			biaoIsState = youthStartupApply.getState();
			
			if (biaoIsState == 1) {
				img_more.setVisibility(View.GONE);
			}
			
			youthDoWorkApply = youthStartupApply;
			fmTcInfos.setYouthStartupApply(youthStartupApply);
			fmTcHome.setYouthStartupApply(youthStartupApply);
			fmWork.setYouthStartupApply(youthStartupApply);
			fmExpe.setYouthStartupApply(youthStartupApply);
			fmProj.setYouthStartupApply(youthStartupApply);
			fmUpda.setYouthStartupApply(youthStartupApply);			
		}
		
		/**菜单键相应方法*/
		private void initMenu(View v) {
			ArrayList<HashMap<String, String>> menudata = new ArrayList<HashMap<String, String>>();			
			// Each code is what menuListener matches on; the names are only the labels shown.
			String[] codes = new String[] { "upload", "save" };
			String[] names = new String[] { "提  交", "保  存" };
			
			for (int i = 0; i < codes.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("code", codes[i]);
				map.put("name", names[i]);
				menudata.add(map);
			}
			MyMenuPopuWindow menu = new MyMenuPopuWindow(this, menudata);
			menu.setMenuItemClickListener(menuListener);

			menu.showMenuWindow(v);
		}
		
		private OnMenuItemClickListener menuListener = new OnMenuItemClickListener() {

			@Override
			public void OnMenuItemClick(AdapterView<?> paraent, View v,
					int location, long id) {
				// The code is read back from the row's menuCode view rather than from location.
				TextView txtCode = (TextView) v.findViewById(R.id.menuCode);
				String code = txtCode.getText().toString();
				if ("save".equals(code)) {
					
					resultSaveYouthStartupApply(0);
					
				} else if ("upload".equals(code)) {
					// A submit asks for confirmation and is refused when biaoIsState is already 1;
					// save runs with no confirmation.
					if (biaoIsState != 1) {
						MyAlertDialog dialog = new MyAlertDialog(YouthCentralActivity.this);
							dialog.setMessage("提交后则不能再进行修改！");
						dialog.setOnPositiveClick(new OnPositiveClick() {

							@Override
							public void OnClick(View v, AlertDialog dialog) {
								resultSaveYouthStartupApply(1);
								dialog.dismiss();
							}
						});
						dialog.setOnNagativeClick(new OnNagativeClick() {
							
							@Override
							public void OnClick(View v, AlertDialog dialog) {
								dialog.dismiss();
							}
						});
						dialog.showAlertDialog();
					} else {
						showMsg("提交过");
					}
				}
			}
		};
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Clears the static copy so it does not outlive this screen.
			youthDoWorkApply = null;
		}
		
		/**文件选定或更换头像后调用*/
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Any result without an Intent is ignored, which includes a picker cancelled without
			// data.
			if (data == null) {
				return;
			}
			
			if(requestCode == TO_SELECT_File){
				// filePath is cleared before the extras are checked, so a failed pick drops an
				// earlier chosen attachment while fileType and isNewFile keep their old values.
				filePath = null;
			}
			
			/*文件上传*/
			if (requestCode == TO_SELECT_File) {// 文件上传
				Bundle bundlefilepath = data.getExtras();
				if (null == bundlefilepath) {
					showMsg("上传文件路径获取失败");
					return;
				}
				String filepaths = bundlefilepath.getString("filePath");
				String filetype = bundlefilepath.getString("filetype");
				
				if(TextUtils.isEmpty(filepaths) || TextUtils.isEmpty(filetype)){
					showMsg("上传文件路径获取失败");
					return;
				}
				
				// The attachment is taken only with both path and type present; isNewFile stays
				// "1" until a successful save resets it.
				if(null != fmUpda){
					isNewFile = "1";
					fmUpda.setFilePathShow(filepaths);
					filePath = filepaths;
					fileType = filetype;					
				}else {
					showMsg("控件失联了，请重试");
				}	
			} 
			/*图片相机获取照片*/
			else if (requestCode == 4) {
				Bundle extras = data.getExtras();
				if (null != extras) {
					Bitmap photo = extras.getParcelable("data");
					returnBitmap = extras.getParcelable("data");
					isNewPic = "1";
					if (null != photo) {
						try {
							FileOutputStream fos = new FileOutputStream(FileUtils.APP_CACHE
									+ "satartup_headimg.jpg");
							photo.compress(CompressFormat.JPEG, 100, fos);
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					if(null != fmUpda){
						fmUpda.setBitmpHeadImgSelect(photo);
					}
				}
			} 
			/*裁剪后图片*/
			else {
				Bundle bundle = data.getExtras();
				String isSelect = bundle.getString("isSelect");

				// Every other request code lands here; an absent or "0" isSelect clears picPath
				// and leaves the current bitmap as it is.
				if (isSelect == null || "0".equals(isSelect)) {
					picPath = null;
				} else {
					switch (resultCode) {
					case Activity.RESULT_OK:
						// Only TO_SELECT_PHOTO with RESULT_OK loads an image; both branches decode
						// picUrl through getDeal, which also rewrites the cached JPEG.
						if (requestCode == TO_SELECT_PHOTO) {

							if (null != fmUpda) {
								// The preview is cleared first, so it stays empty if decoding
								// fails.
								fmUpda.setBitmpHeadImgSelect(null);
							}

							String picurl = bundle.getString("picUrl");

							if (picurl != null && !"".equals(picurl)
									&& "1".equals(isSelect)) {
								picPath = picurl;

								try {
									Bitmap photo = getDeal(picPath);
									returnBitmap = photo;
									isNewPic = "1";
									if (null != fmUpda) {
										fmUpda.setBitmpHeadImgSelect(photo);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								picPath = bundle.getString("picUrl");
								try {
									returnBitmap = getDeal(picPath);
									isNewPic = "1";
									if (null != fmUpda) {
										fmUpda.setBitmpHeadImgSelect(returnBitmap);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						break;
					default:
						break;
					}
				}
			}
		}
		
		/*加载压缩图片*/
		private Bitmap getDeal(String strPicPath) throws Exception {

				// Decodes in two passes, bounds first and then with a sample size from
				// ZoomPictrue.sampleSize for a 480 by 480 target, then passes the result to reduce
				// with 480 by 320 and to compressBmpFromBmp before saving it as the cache JPEG
				// that a save uploads; it returns null when the file is missing or decoding fails,
				// since errors inside are caught and printed.
				Bitmap bitmap = null;
				Bitmap rBitmap = null;
				FileInputStream fs = null;
				
				try {					
					Options bfOptions = new Options();
					bfOptions.inDither = false;
					bfOptions.inPurgeable = true;
					bfOptions.inInputShareable = true;
					// Gives the decoder a 12 KB scratch buffer.
					bfOptions.inTempStorage = new byte[12 * 1024];

					File file = new File(strPicPath);

					if (file == null || !file.exists()) {
						return bitmap;
					}

					fs = new FileInputStream(file);
					// This first decode only fills the size fields in bfOptions; no pixels are
					// allocated.
					bfOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(strPicPath, bfOptions);
					bfOptions.inSampleSize = ZoomPictrue.sampleSize(bfOptions, 480, 480);
					bfOptions.inJustDecodeBounds = false;
					rBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(),
							null, bfOptions);

					if (rBitmap != null) {
						int iheight = 320;
						int iwidth = 480;

						if (rBitmap.getHeight() > 768) {
							iheight = 320;
						}

						if (rBitmap.getWidth() > 1024) {
							iwidth = 480;
						}
						bitmap = reduce(rBitmap, iwidth, iheight,true);
						bitmap = compressBmpFromBmp(bitmap);

						FileOutputStream fos = new FileOutputStream(FileUtils.APP_CACHE
								+ "satartup_headimg.jpg");
						bitmap.compress(CompressFormat.JPEG, 100, fos);
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The stream is closed on every path; an error from close escapes as the
					// declared Exception.
					if (fs != null) {
						fs.close();
					}
				}
				return bitmap;
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backStackActivity();
		}

		// Returns true for every key, not just back, so all key presses are consumed here.
		return true;
	}
	
	/**退出*/
	private void backStackActivity(){
		// Exits without a prompt when biaoIsState is 1 or notime equals "timeout"; otherwise asks
		// the user to confirm discarding unsaved input.
		if(biaoIsState == 1){
			finish();
		}else if("timeout".equals(notime)){
			finish();
		}else{
			MyAlertDialog dia = new MyAlertDialog(this);
			dia.setMessage("确定放弃保存数据吗？已填信息将不被保存?");
			dia.setOnNagativeClick(new OnNagativeClick() {

				@Override
				public void OnClick(View v, AlertDialog dialog) {
					dialog.dismiss();
				}
			});
			dia.setOnPositiveClick(new OnPositiveClick() {
				@Override
				public void OnClick(View v, AlertDialog dialog) {
					dialog.dismiss();
					finish();
				}
			});
			
			dia.showAlertDialog();
		}
	}
	
	/**加载网络图片*/
	private void downImg(final String pathName){
		// Fetches the stored head image into APP_CACHE under its name minus the first six
		// characters, then decodes it with getDeal into returnBitmap; it posts nothing to the
		// handler, so the preview is not updated from here, and a name shorter than six characters
		// throws and is caught.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String subname = pathName.substring(6);
					String cacheFile = FileUtils.APP_CACHE + subname;
					// Stops when the resolved cache path leaves APP_CACHE, such as a name
					// containing ".." segments.
					if(!isInCacheDir(cacheFile)){
						return;
					}
					if(!FileUtils.exists(cacheFile)){
						
						  Httputils.download("http://app.startup-service.example/yulu/" + pathName, cacheFile);
						  // getDeal also overwrites the cached head image JPEG, so the downloaded
						  // picture becomes the file a later save would upload.
						  returnBitmap = getDeal(cacheFile);						  
					}else{
						  returnBitmap = getDeal(cacheFile);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Compares canonical paths so "." and ".." segments and symlinks are resolved first; the added
	 * separator stops a sibling such as /data/cache2 from matching a base of /data/cache.
	 */
	private static boolean isInCacheDir(String path) throws IOException {
		String base = new File(FileUtils.APP_CACHE).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
	
	/**友盟统计*/
	@Override
	public void onResume() {
		// Reports the page to Umeng analytics; each onResume call is paired with the onPause call
		// below.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
