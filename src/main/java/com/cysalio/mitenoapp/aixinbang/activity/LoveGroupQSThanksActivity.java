/*
 * Lets the receiver sign for a love package by sending a thanks text and an optional photo.
 * onCreate reads the package number, type and contributor id from the intent extras. Tapping the
 * image opens Camera_GxActivity; onActivityResult loads the picked picture, and getDeal shrinks
 * it, writes it to gxlove.jpg under FileUtils.APP_LOVE and stores it in the static returnBitmap.
 * The confirm button runs IscheckEdit and then RoadSelect, which sends the record and the file
 * through Httputils.uploadFile on a worker thread and posts 100 (success), 200 (server refusal) or
 * -100 (no reply) to handleMessage. picPath and returnBitmap are static, so they outlive any one
 * instance and are cleared on a fresh start and after a successful sign-off.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.dto.RequestThanksRecordDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseThanksRecordDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ThanksRecord;
import com.cysalio.mitenoapp.aixinbang.photo.Camera_GxActivity;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 爱心包  志愿者感谢签收
 */
public class LoveGroupQSThanksActivity extends BaseActivity {
	private ImageView img_back;
	private EditText txt_advice;
	private Button btn_qrqs;
	private TextView txt_title;
	private Bundle bundle;
	private String LoveNo;
	private int lovetype;
	private int ahId;
	private String contributorId;
	private ImageView txt_lovegroupgx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loveganendaxie_detail_layout);
		// On a fresh start, photo state left by an earlier instance is cleared; when the activity
		// is recreated from saved state it is kept, so the chosen photo survives.
		if (savedInstanceState == null) {
			picPath = null;
			returnBitmap = null;
		}

		// Keeps the keyboard hidden when the screen opens, until the user taps the text box.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_lovegroupgx = (ImageView) findViewById(R.id.txt_lovegroupgx);
		
		btn_qrqs = (Button) findViewById(R.id.btn_qrqs);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_advice = (EditText) findViewById(R.id.txt_advice);
		
		
		img_back.setOnClickListener(listener);
		btn_qrqs.setOnClickListener(listener);
		txt_lovegroupgx.setOnClickListener(listener);
		txt_title.setText("签收感谢");

		//获取数据
		bundle = getIntent().getExtras();
		ahId = bundle.getInt("helplove");
		lovetype = bundle.getInt("loveType");
		LoveNo = bundle.getString("LoveNo");
		contributorId = bundle.getString("contributorId");
		
		System.out.println("contributorId---"+contributorId);
	}

	// 对包进行签收
	private void RoadSelect() {
		// 判断网络状态
		if (!NetState.isAvilable(this)) {
			return;
		}
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 初始化传给服务器的数据对象
					RequestThanksRecordDTO mRequestThanksRecordDTO = new RequestThanksRecordDTO();
					mRequestThanksRecordDTO.setDeviceId(application
							.getDeviceId_2());
					mRequestThanksRecordDTO.setUserId(application.getUserId_2());
					// 设置信息的对象
					ThanksRecord record = new ThanksRecord();
					record.setLoveNo(LoveNo);
					record.setContributorId(contributorId);
					// The current user is recorded as the recipient; appending "" turns the id
					// into the string the record expects.
					record.setRecipientId(application.getUserId_2()+"");
					record.setThanksContent(txt_advice.getText().toString().trim());
					record.setLoveType(lovetype);
					System.out.println("lovetype---"+lovetype);
					mRequestThanksRecordDTO.setThanksRecord(record);
					// Stays null when no photo was chosen, so the upload carries no file.
					File file =null;
					
					// A photo is attached whenever returnBitmap is set; the file sent is the
					// gxlove.jpg written by getDeal, and the record names it by file name only.
					if ((returnBitmap)!=null) {
						 file = new File(FileUtils.APP_LOVE
								+"gxlove.jpg");
						if (file!=null) {
							record.setPicUrl(file.getName());
						}
					}
					
					byte[] result = FileUtils.stream2bytes(Httputils.uploadFile(
							"http://api.example/axb_app/saveThanksRecord.action",
							"img", file,
						 "image/jpeg", encoder(mRequestThanksRecordDTO)));
					
					
					// No bytes back from the upload is reported with the network error message.
					if (result != null) {
						
						String aString= new String(result, "UTF-8");
						System.out.println("result--" + aString);
						if (aString != null && (!"".equals(aString))) {
							ResponseThanksRecordDTO mResponseThanksRecordDTO = decoder(
									aString, ResponseThanksRecordDTO.class);
							// resultCode 1 posts 100; any other code posts 200 along with the
							// response, so the server's own message can be shown.
							if (mResponseThanksRecordDTO.getResultCode() == 1) {
								Message msg = new Message();
								msg.obj = mResponseThanksRecordDTO;
								msg.what = 100;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.obj = mResponseThanksRecordDTO;
								msg.what = 200;
								handler.sendMessage(msg);
							}
						} else {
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
	 * 处理消息
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -100:
			showMsg("网络异常,请重试！");
			break;
		case 100:

			if (msg.obj != null && msg.obj instanceof ResponseThanksRecordDTO) {
				ResponseThanksRecordDTO mResponseThanksRecordDTO = (ResponseThanksRecordDTO) msg.obj;
				showMsg(mResponseThanksRecordDTO.getMessage());
			}
			
			// After success the confirm button is hidden so the same package can't be submitted
			// again from this screen, and the shared photo state is reset for the next sign-off.
			btn_qrqs.setVisibility(View.GONE);
			picPath=null;
			returnBitmap=null;

			break;
		case 200:
			if (msg.obj != null && msg.obj instanceof ResponseThanksRecordDTO) {
				ResponseThanksRecordDTO mResponseThanksRecordDTO = (ResponseThanksRecordDTO) msg.obj;
				showMsg(mResponseThanksRecordDTO.getMessage());

			}
			break;
		default:
			break;
		}
		dissmissProgress();
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The camera screen is started with TO_SELECT_PHOTO, which onActivityResult checks
			// before loading the picture.
			case R.id.txt_lovegroupgx:
				//照相
				Intent mIntent = new Intent(LoveGroupQSThanksActivity.this, Camera_GxActivity.class);
				startActivityForResult(mIntent, TO_SELECT_PHOTO);
				break;
			case R.id.img_back:
				// Back opens LoveGroupOrdernoActivity and then closes this screen, instead of just
				// returning to whatever screen came before.
				Intent i=new Intent(LoveGroupQSThanksActivity.this,LoveGroupOrdernoActivity.class);
				startActivity(i);
				finish();
				break;
			case R.id.btn_qrqs:
				// 提交
				if (IscheckEdit()) {
					RoadSelect();
				}else {
					showMsg("请检查填写的信息！");
				}
				
				break;
			default:
				break;
			}
		}
	};
	public static final int TO_SELECT_PHOTO = 3;
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;

	/**
	 * Takes the trimmed thanks text and accepts it only when its length is 15 to 100 characters,
	 * e.g. 14 fails and 15 passes; each failing case shows its own message and then returns false.
	 */
	private boolean IscheckEdit() {
		String data=txt_advice.getText().toString().trim();
		if ("".equals(data)||data==null) {
			showMsg("感谢语不能为空！");
		}else if(data.length()<15) {
			showMsg("感谢语最少20字！");
		} else if (data.length()>100) {
			showMsg("感谢语最多100字！");
		}else {
			return true;
		} 
		return false;
	}

	// 相册、相机返回的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that come back without an intent are ignored, so the current photo is kept.
		if (data != null) {
			// Request code 4 takes the bitmap from the "data" extra directly; it does not go
			// through getDeal, so it is neither resized nor written to gxlove.jpg.
			if (requestCode == 4) {
				Bundle extras = data.getExtras();

				if (extras!=null) {
					Bitmap photo = (Bitmap) extras.getParcelable("data");
					returnBitmap = extras.getParcelable("data");
					txt_lovegroupgx.setImageBitmap(photo);	
				}
				
				
			} else {
				// Other results are expected to carry an "isSelect" flag and a "picUrl" path in
				// their extras.
				Bundle b = data.getExtras();
				String isSelect = b.getString("isSelect");
				// 判断是否选择图片
				if (isSelect != null && !"0".equals(isSelect)) {
					// The picture is loaded only for an OK result to TO_SELECT_PHOTO.
					if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
						txt_lovegroupgx.setImageBitmap(null);
						String picUrl = b.getString("picUrl");
						// Both branches load picUrl the same way; this one handles flag "1" with a
						// non-empty path, and the other handles every other case.
						if (picUrl != null && !"".equals(picUrl)
								&& "1".equals(isSelect)) {
							picPath = picUrl;
							try {
								returnBitmap =getDeal(picPath);
								txt_lovegroupgx.setImageBitmap(returnBitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							picPath = b.getString("picUrl");
							System.out.println("picPath111---" + picPath);
							try {
								returnBitmap = getDeal(picPath);
								txt_lovegroupgx.setImageBitmap(returnBitmap);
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
	 * Static, so shared by all instances; reset in onCreate and after a successful submit.
	 */
	public static String picPath = null;
	public static Bitmap returnBitmap;
	/**
	 * 在sdCard得到缓存picPath 将其变小
	 */
	private Bitmap getDeal(String picPath) throws Exception {
		Bitmap resizeBmp = null;
		Bitmap bmp = null;
		FileInputStream fs = null;

		try {
			// 通过文件路径获得bitmap
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = false;// Disable Dithering mode
			opts.inPurgeable = true;// Tell to gc that whether it needs free
			// memory, the Bitmap can be cleared
			opts.inInputShareable = true;// Which kind of reference will be
			// used to recover the Bitmap data after being
			// clear, when it will be used in the future
			opts.inTempStorage = new byte[12 * 1024];

			final File file = new File(picPath);
			if (file != null && file.exists()) {
				fs = new FileInputStream(file);
				if (fs != null) {
					bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
							opts);
				}

			}

			if (bmp != null) {
				int width = bmp.getWidth();
				int height = bmp.getHeight();
				resizeBmp = reduce(bmp, 480, 320, true);// 压缩好比例大小后再进行质量压缩
				resizeBmp = compressBmpFromBmp(resizeBmp);

				FileOutputStream m_fileOutPutStream = null;
				// This fixed path is the file RoadSelect attaches, so each new picture overwrites
				// the last one.
				m_fileOutPutStream = new FileOutputStream(
						FileUtils.APP_LOVE
								+ "gxlove.jpg");
				resizeBmp.compress(Bitmap.CompressFormat.JPEG, 100,
						m_fileOutPutStream);
				m_fileOutPutStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the input stream even after a failure; an error from close
			// is thrown to the caller, which prints it.
			if (fs != null) {
				fs.close();
			}

			if (bmp != null) {
				bmp.isRecycled();
			}
		}
		return resizeBmp;

	}

}
