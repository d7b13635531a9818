/*
 * Lets the recipient of a love package sign for it and send a thank-you note with an optional
 * photo. onCreate reads the order number, contributor id and love type from the Intent. Tapping
 * the image opens Camera_GxActivity, whose result is loaded by getDeal, which scales the picture,
 * writes it to a fixed file and keeps it in the static returnBitmap. The confirm button checks the
 * note, then RoadSelect sends the encoded ThanksRecord and that file in one upload call on a
 * worker thread. The worker reports back through handler codes 100, 200 and -100, and success
 * hides the button and clears the shared photo state.
 */
package com.cysalio.mitenoapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.aixinbang.dto.RequestThanksRecordDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseThanksRecordDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ThanksRecord;
import com.cysalio.mitenoapp.aixinbang.photo.Camera_GxActivity;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 爱心作坊-签收页面
 *
 */
public class LoveGroupQSThanksActivity extends BaseActivity {

	/** 头部View */
	private ImageView img_back;
	private Button btn_qrqs;
	private TextView txt_title;
	private ImageView txt_lovegroupgx;
	
	//感谢语
	private EditText txt_advice;
	//上个页面传来的数据
	private Bundle bundle ;
	private int ahId;
	/**
	 * Contributor id, love type and LoveNo below are copied unchanged into the ThanksRecord sent
	 * by RoadSelect.
	 */
	private String contributorId;
	private int lovetype;
	//订单号
	private String LoveNo;
	
	// 照片路径
	public static String picPath = null;
	protected static final int TO_UPLOAD_FILE = 1; // 上传文件
	protected static final int UPLOAD_FILE_DONE = 2; // 上传完成
	/**
	 * Request code for Camera_GxActivity; onActivityResult treats code 4 as a camera thumbnail and
	 * handles every other code as a picker result.
	 */
	public static final int TO_SELECT_PHOTO = 3; // 跳转页面

	/**
	 * Photo currently shown; a non-null value is what makes RoadSelect attach gxlove.jpg. Being
	 * static, it outlives this activity until code 100 clears it.
	 */
	public static Bitmap returnBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loveganendaxie_detail_layout);
		
		// Keeps the soft keyboard from opening by itself when the page is shown.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		img_back = (ImageView) findViewById(R.id.img_back);
		txt_lovegroupgx = (ImageView) findViewById(R.id.txt_lovegroupgx);
		btn_qrqs = (Button) findViewById(R.id.btn_qrqs);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_advice = (EditText) findViewById(R.id.txt_advice);
		
		img_back.setOnClickListener(listener);
		btn_qrqs.setOnClickListener(listener);
		txt_lovegroupgx.setOnClickListener(listener);
		
		txt_title.setText("签收感谢");
		
		Intent intent=this.getIntent();
		bundle=intent.getExtras();
		// getInt yields 0 and getString null for any missing key, so absent extras reach the
		// request as those defaults.
		ahId=bundle.getInt("helplove");
		lovetype=bundle.getInt("loveType");
		LoveNo=bundle.getString("LoveNo");
		contributorId=bundle.getString("contributorId");
		System.out.println("contributorId---"+contributorId);
		
		
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Back opens LoveGroupOrdernoActivity explicitly and then finishes this page.
			case R.id.img_back:					//头部后退按钮
				Intent inten=new Intent(LoveGroupQSThanksActivity.this,LoveGroupOrdernoActivity.class);
				startActivity(inten);
				finish();
				
				break;
			case R.id.btn_qrqs:					//确认签收按钮
				// IscheckEdit already shows a specific message on failure, so a failed check shows
				// two messages in a row.
				if (IscheckEdit()) {
					RoadSelect();
				}else{
					showMsg("请检查填写的信息！");
				}
				
				break;
			case R.id.txt_lovegroupgx:
				//点击贡献图片
				Intent intent = new Intent(LoveGroupQSThanksActivity.this, Camera_GxActivity.class);
				// The chosen picture comes back in onActivityResult under TO_SELECT_PHOTO.
				startActivityForResult(intent, TO_SELECT_PHOTO);
				break;
			}
		}
	};
	
	/**
	 * 跳转界面确认签收
	 */
	private void RoadSelect() {
		if (NetState.isAvilable(LoveGroupQSThanksActivity.this)) {

			showProgress();


			new Thread(new Runnable() {

				@Override
				public void run() {
					try {

						RequestThanksRecordDTO request = new RequestThanksRecordDTO();

						request.setDeviceId(application.getDeviceId_2());

						request.setUserId(application.getUserId_2());
						
						ThanksRecord thank=new ThanksRecord();
						
						thank.setLoveNo(LoveNo);	//订单号
						
						thank.setContributorId(contributorId);
						
						// The recipient is always the logged-in user; concatenating "" turns the
						// id into a String.
						thank.setRecipientId(application.getUserId_2()+"");		//接收爱心包用户的id
						
						thank.setThanksContent(txt_advice.getText().toString().trim());		//感谢语
						
						thank.setLoveType(lovetype);
						
						
						System.out.println("lovetype---"+lovetype);
						
						request.setThanksRecord(thank);
						
						
						// With no photo, file stays null and is passed to uploadFile as is.
						File file=null;
						if (returnBitmap!=null) {
							// The attachment is always the fixed gxlove.jpg under
							// FileUtils.APP_LOVE that getDeal writes, not picPath; picUrl gets
							// just the file name.
							file=new File(FileUtils.APP_LOVE+"gxlove.jpg");
							if (file!=null) {
								
								thank.setPicUrl(file.getName());
								
							}
						}
						InputStream in = Httputils.uploadFile("http://server.example/axb_app/saveThanksRecord.action", "img", file, "image/jpeg", encoder(request));
						
						// The response is read fully and decoded as UTF-8; null bytes or an empty
						// string become -100.
						byte[] bs = FileUtils.stream2bytes(in);
						if (bs != null) {
							String result = new String(bs, "UTF-8");
							System.out.println("result--" + result);
							if (result != null && !"".equals(result)) {
								ResponseThanksRecordDTO dto = (ResponseThanksRecordDTO) decoder(
										result, ResponseThanksRecordDTO.class);
								// resultCode 1 maps to 100 and any other code to 200; both carry
								// the DTO so the server's message is shown either way.
								if (dto.getResultCode() == 1) {
									Message mesge = new Message();
									mesge.obj = dto;
									mesge.what = 100;
									handler.sendMessage(mesge);
								}else{
									Message mesge = new Message();
									mesge.obj = dto;
									mesge.what = 200;
									handler.sendMessage(mesge);
								}
							}else{
								handler.sendEmptyMessage(-100);
							}
						}else{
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
	
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -100:
			showMsg("网络异常,请重试！");
			break;
		case 100:
			if (msg.obj != null && msg.obj instanceof ResponseThanksRecordDTO) {
				ResponseThanksRecordDTO thanksdto= (ResponseThanksRecordDTO) msg.obj;
				String msga=thanksdto.getMessage();
				showMsg(msga);
				
			}
			// Runs even when the DTO has no message: the button is hidden so this screen cannot
			// submit again, and the static photo state is reset for the next visit.
			btn_qrqs.setVisibility(View.GONE);
			returnBitmap = null;
			picPath =null; 
			break;
		// A rejected sign-off only shows the server's message; the button and photo stay for
		// another try.
		case 200:
			if (msg.obj != null && msg.obj instanceof ResponseThanksRecordDTO) {
				ResponseThanksRecordDTO thanksdto= (ResponseThanksRecordDTO) msg.obj;
				String msga=thanksdto.getMessage();
				showMsg(msga);
				
			}
		}
 
		// Hides the progress for every code, including 200 and -100.
		dissmissProgress();
	}
	

	/**
	 * 检查输入框
	 */
	private boolean IscheckEdit() {
	
		// Accepts a trimmed note of 15 to 100 characters: 14 fails, 15 passes, 100 passes, 101
		// fails. Each failure shows its own message and returns false.
		String eit = txt_advice.getText().toString().trim();
		
			if ("".equals(eit) || eit == null) {
				showMsg("感谢语不能为空！");
				}else if(eit.length()<15){
					showMsg("感谢语最少20字！");
				}else if(eit.length()>100){
					showMsg("感谢语最多100字！");
				}else 
				{
					return true;
				}
	

		return false;
	}
	
	/**
	 * A null Intent is ignored and the current photo kept. Code 4 takes the thumbnail from the
	 * "data" extra. Otherwise an isSelect of null or "0" clears picPath, and any other value, with
	 * RESULT_OK and TO_SELECT_PHOTO, loads "picUrl" through getDeal; both inner branches do the
	 * same load.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data!=null) {
		if (requestCode==4) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data"); // 获取相机返回的数据，并转换为图片格式
				returnBitmap = extras.getParcelable("data");
				txt_lovegroupgx.setImageBitmap(photo);
			}
		
			
		}else{
			Bundle da = data.getExtras();
			String str=da.getString("isSelect");
			if (str!=null && !"0".equals(str)) {

				if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTO) {
	
					// Cleared first, so a failed load leaves an empty image instead of the
					// previous photo.
					txt_lovegroupgx.setImageBitmap(null);
			
					String picurl = da.getString("picUrl");
			
						if (picurl!=null&&!"".equals(picurl)&&"1".equals(str)) {
							picPath = picurl;
							try {
								// getDeal returns null when the file is missing or cannot be
								// decoded, which also clears returnBitmap so RoadSelect attaches
								// no file.
								Bitmap photo = getDeal(picPath);
								returnBitmap = photo;
								txt_lovegroupgx.setImageBitmap(photo);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							picPath  = da.getString("picUrl");
							System.out.println("picPath111---"+picPath);
							try {
								Bitmap photo = getDeal(picPath);
								returnBitmap = photo;
								txt_lovegroupgx.setImageBitmap(photo);
							} catch (Exception e) {
								e.printStackTrace();
							}
	
						}
	
				} 
			}else{
				picPath=null;
			}
					
			}
		}
	}
	
	/**
	 * 根据路径取得bitmap，缩放压缩后保存到文件
	 * @param strPicPath
	 * @return
	 * @throws Exception
	 */
	private Bitmap getDeal(String strPicPath) throws Exception {
		// Decodes the file, scales it with reduce, recompresses it with compressBmpFromBmp,
		// overwrites gxlove.jpg and returns the scaled bitmap. A missing file or failed decode
		// returns null; other exceptions are caught and printed, returning whatever bitmap was
		// built so far.
		Bitmap rBitmap = null;
		Bitmap bitmap=null;
		FileInputStream fs = null;
		try {
			BitmapFactory.Options bfOptions = new BitmapFactory.Options();
			bfOptions.inDither = false;
			bfOptions.inPurgeable = true;
			
			bfOptions.inInputShareable = true;

			// A 12 KB scratch buffer for the decoder.
			bfOptions.inTempStorage = new byte[12 * 1024];

			File file = new File(strPicPath);

			if (file == null || !file.exists())
				return null;

			fs = new FileInputStream(file);
			if (fs != null) {
			rBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
			}
			
			if (rBitmap != null) {
				// 为防止原始尺寸过大，显示前先进行缩放
				int i = 320;
				int j = 480;
				// Both checks assign the values i and j already hold, so reduce always receives
				// 480 and 320 whatever the source size.
				if (rBitmap.getHeight() <= 768) {
					i = 320;
				}
				if (rBitmap.getWidth() <= 1024) {
					j = 480;
				}
				bitmap = reduce(rBitmap, j, i, true);
				bitmap=compressBmpFromBmp(bitmap);
				// Every pick overwrites the same file, so an upload sends the latest processed
				// picture at JPEG quality 100.
				FileOutputStream  fos=new FileOutputStream( FileUtils.APP_LOVE+"gxlove.jpg");
				bitmap.compress(CompressFormat.JPEG, 100, fos);
				fos.close();
			} else {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				fs.close();
			}
			if (rBitmap != null && !rBitmap.isRecycled()) {
			}
			
		}
		return bitmap;
	}

	/*
	 * 统计时长
	 */
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent can time visits to this page.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	

}
