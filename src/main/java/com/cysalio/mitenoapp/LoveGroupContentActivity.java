/*
 * Shows the details of one help record, fetched from the server by the id passed in the launching
 * intent. onCreate binds the views, reads "helpId" and calls init, which sends the request on a
 * background thread. The thread reports back through handler: what 100 carries the decoded
 * response, and -100 covers every failure. handleMessage switches on that code and passes a good
 * response to setvill, which fills the fields and keeps the first picture's address in picURl for
 * the photo viewer. getImagePathAndSetData and getDeal load local files from the
 * FileUtils.APP_LOVE folder, shrink and re-save them, and show up to three of them.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.entity.TrainPlaceFilePath;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述: 爱心帮详细信息页面
 * 
 */
public class LoveGroupContentActivity extends BaseActivity {
	private TextView txt_title;// 标题
	private ImageView img_back;// 返回按钮
	private EditText txt_loveid;// 帮助人
	private EditText txt_lovewupin;// 物品名称
	private EditText txt_lovetime;// 物品登记时间
	private EditText txt_lovemiao;// 物品描述
	private EditText txt_loveshi;// 备注说明
	private ImageView aixinq_img1, aixinq_img2, aixinq_img3;// 照片
	/**
	 * Record id from the "helpId" extra, sent to the server as the phId of the request.
	 */
	private int helpID;
	/**
	 * Set only when the response has a non-empty home picture address, so a tap on a photo before
	 * the load finishes shows the no-picture message.
	 */
	private String picURl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegrouponecontent_layout);
		// Keeps the soft keyboard from opening when the screen appears, since the detail fields
		// are EditTexts.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("爱心详细信息");
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		aixinq_img1 = (ImageView) findViewById(R.id.aixinq_img1);
		aixinq_img2 = (ImageView) findViewById(R.id.aixinq_img2);
		aixinq_img3 = (ImageView) findViewById(R.id.aixinq_img3);
		aixinq_img1.setOnClickListener(listener);
		aixinq_img2.setOnClickListener(listener);
		aixinq_img3.setOnClickListener(listener);// 照片一张、2、3张

		txt_loveid = (EditText) findViewById(R.id.txt_loveid);
		txt_lovewupin = (EditText) findViewById(R.id.txt_lovewupin);
		txt_lovetime = (EditText) findViewById(R.id.txt_lovetime);
		txt_lovemiao = (EditText) findViewById(R.id.txt_lovemiao);
		txt_loveshi = (EditText) findViewById(R.id.txt_loveshi);
		//接收值
		Intent intent=getIntent();
		// Callers must supply extras; a missing "helpId" key reads as 0.
		helpID = intent.getExtras().getInt("helpId");	
		
		init();

	}
	/**
	 * 加载所有的数据
	 */
	private void init(){
		// With no network nothing is requested and no message is shown, so the fields stay empty.
		if (NetState.isAvilable(this)) {
			showProgress();
			// The request runs off the main thread, and views are changed only in handleMessage
			// after the result is posted back.
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestPublishHelpDTO request = new RequestPublishHelpDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					 PublishHelp bean=new PublishHelp();
					 bean.setPhId(helpID);;
					request.setPublishHelp(bean);
					HashMap<String, String> param = new HashMap<String, String>();
					// The whole request object is serialized by encoder into the single form field
					// "jsonData".
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost("http://server.example/axb_app/findById.action", param);
						System.out.println("result--" + result);
						// An empty body, a resultCode other than 1, or any exception (including a
						// decoding failure) all post -100, so the user sees the same network-error
						// message for each.
						if (result != null && !"".equals(result)) {
							ResponsePublishHelpDTO dto = (ResponsePublishHelpDTO) decoder(result, ResponsePublishHelpDTO.class);
							if (dto.getResultCode() == 1) {
								Message mesge = new Message();
								mesge.obj = dto;
								mesge.what = 100;
								handler.sendMessage(mesge);
							} else {
								handler.sendEmptyMessage(-100);
							}
						} else {
							handler.sendEmptyMessage(-100);
							return;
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
			showMsg("网络异常，请检查！");
			break;
		case 100:
			// The instanceof test also rejects a null obj.
			if (msg.obj != null && msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO helpDTO = (ResponsePublishHelpDTO) msg.obj;
				if (helpDTO != null && !"".equals(helpDTO)) {
					   setvill(helpDTO);
					
				} else {
					showMsg("网络异常，请检查！");
				}
			}else{
				showMsg("网络异常，请检查！");
			}
			break;
		default:
			break;
		}
		// The progress indicator is dismissed after every message, including codes the switch
		// ignores.
		dissmissProgress();
	}
	/**
	 * Reads every value from getPublishHelp(), which must be non-null; each empty or null text
	 * value is shown as an empty field.
	 */
	private void setvill(final ResponsePublishHelpDTO loveDonate){
		String bstUserName=loveDonate.getPublishHelp().getBstUserName();//帮助人
		String itemsName=loveDonate.getPublishHelp().getItemsName();//物品名称
		// A null publish time gives a null text here and then an empty date field.
		String publishTimeText=loveDonate.getPublishHelp().getPublishTime()==null?null:ConverToString(loveDonate.getPublishHelp().getPublishTime());//帮助日期
		String itemsDesc=loveDonate.getPublishHelp().getItemsDesc();//物品描述
		String readme=loveDonate.getPublishHelp().getReadme();//备注
		if(bstUserName!=null&&!"".equals(bstUserName)){
			 // Only the first character of the helper's name is shown, followed by " ***"; a name
			 // "Wang" is shown as "W ***", and an empty name shows " ***".
			 char firstChar = bstUserName.charAt(0);  
			 txt_loveid.setText(firstChar+" ***");
          }else{
			txt_loveid.setText(" ***");	
          }
		if(itemsName!=null&&!"".equals(itemsName)){
			txt_lovewupin.setText(itemsName);
		}else{
			txt_lovewupin.setText("");
		}
		if(publishTimeText!=null&&!"".equals(publishTimeText)){
			 txt_lovetime.setText(publishTimeText);
          }else{
        	  txt_lovetime.setText("");	
          }
		if(itemsDesc!=null&&!"".equals(itemsDesc)){
			txt_lovemiao.setText(itemsDesc);
          }else{
        	  txt_lovemiao.setText("");	
          }
		if(readme!=null&&!"".equals(readme)){
			txt_loveshi.setText(readme);
          }else{
        	  txt_loveshi.setText("");	
          }
		// Only the first image view is loaded from the server address, and picURl is set only on
		// this path.
		if(loveDonate.getPublishHelp().getHomePicUrl()!=null&&!"".equals(loveDonate.getPublishHelp().getHomePicUrl())){
			picURl=loveDonate.getPublishHelp().getHomePicUrl();
			 setCacheImage(aixinq_img1, loveDonate.getPublishHelp().getHomePicUrl());
			System.out.println("图片地址---http://server.example/axb_app/"+loveDonate.getPublishHelp().getHomePicUrl());
			System.out.println("图片地址2---"+loveDonate.getPublishHelp().getHomePicUrl());
			
		}
		
		
		
	}
	/**
	 * Formats in the default time zone with a four-digit year, then two-digit month and day,
	 * separated by hyphens; a new formatter is built on each call.
	 */
	public static String ConverToString(Date date){
	      DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	     return df.format(date);
	}

	/**
	 * Back closes the screen; all three photos open the same viewer with the same picURl, because
	 * only one address is kept.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.aixinq_img1:
				if(picURl!=null&&!"".equals(picURl)){
				   Intent intimg1=new Intent(LoveGroupContentActivity.this,LoveGroupLookPhotoActivity.class);
				   Bundle bundle=new Bundle();
				   bundle.putString("picURl", picURl);
				   intimg1.putExtras(bundle);
				   startActivity(intimg1);
				}else{
					 showMsg("没有图片不能进行放大查看");
				}
				
				break;
			case R.id.aixinq_img2:
				if(picURl!=null&&!"".equals(picURl)){
					Intent intimg2=new Intent(LoveGroupContentActivity.this,LoveGroupLookPhotoActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("picURl", picURl);
					intimg2.putExtras(bundle);
					startActivity(intimg2);
				}else{
					showMsg("没有图片不能进行放大查看");
				}
				break;
			case R.id.aixinq_img3:
				if(picURl!=null&&!"".equals(picURl)){
					Intent intimg3=new Intent(LoveGroupContentActivity.this,LoveGroupLookPhotoActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("picURl", picURl);
					intimg3.putExtras(bundle);
					startActivity(intimg3);
				}else{
					showMsg("没有图片不能进行放大查看");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Path of the most recent file re-saved by getDeal; each call overwrites it.
	 */
	private String picSaveNamePath;
	/**
	 * Walks the entries in order and maps position to view: entry 0 goes to the first image, 1 to
	 * the second, and 2 and later to the third, so a later entry replaces an earlier one there.
	 * index advances even when a file fails to load, so the positions stay tied to the list order.
	 */
	private void getImagePathAndSetData(List<TrainPlaceFilePath> getListPath) {
		try {
			List<String> listImgPath = new ArrayList<String>();
			int index=0;
			for (TrainPlaceFilePath tfp : getListPath) {
				String fileadd = FileUtils.APP_LOVE + tfp.getFileName();
				Bitmap bitmap = getDeal(fileadd);
				if (bitmap != null) {
					listImgPath.add(fileadd);
					if(index==0){
						aixinq_img1.setImageBitmap(bitmap);
					}else if(index==1){
						aixinq_img2.setImageBitmap(bitmap);
					}else{
						aixinq_img3.setImageBitmap(bitmap);
					}
				}
				index = index+1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the shrunken bitmap, or null when the file is missing, cannot be decoded, or fails
	 * to save.
	 */
	private Bitmap getDeal(String strPicPath) throws Exception {

		Bitmap bitmap = null;
		Bitmap rBitmap = null;
		FileInputStream fIS = null;
		try {
			BitmapFactory.Options bfOptions = new BitmapFactory.Options();
			bfOptions.inDither = false;
			// Asks the decoder for purgeable pixel memory that can share the input.
			bfOptions.inPurgeable = true;
			bfOptions.inInputShareable = true;
			// A 12 KB scratch buffer for the decoder.
			bfOptions.inTempStorage = new byte[12 * 1024];

			File file = new File(strPicPath);
			if (file != null && file.exists()) {

				fIS = new FileInputStream(file);
				if (fIS != null) {
					rBitmap = BitmapFactory.decodeFileDescriptor(fIS.getFD(),
							null, bfOptions);
				}
				if (rBitmap != null) {
					// 压缩图片
					int iheight = 320;
					int iwidth = 480;

					// 判断哪个大进行缩放比较
					if (rBitmap.getHeight() > 720)
						iheight = 320;

					if (rBitmap.getWidth() > 1024)
						iwidth = 480;

					Bitmap reduced = reduce(rBitmap, iwidth, iheight, true);
					reduced = compressBmpFromBmp(reduced);
					// Each shrunken image is written as a new JPEG at quality 90 under the love
					// folder, named by Short_picSaveName.
					picSaveNamePath =  FileUtils.APP_LOVE
			                + Short_picSaveName();
					FileOutputStream fos = new FileOutputStream(
							picSaveNamePath);
					// 保存图片到本地文件夹
					reduced.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					// bitmap is assigned only after the stream closes, so an exception while
					// saving leaves the result null.
					fos.close();
					// 只有保存成功才返回缩放后的图片
					bitmap = reduced;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The input stream is closed even on failure; an exception from close is not caught
			// and leaves the method.
			if (fIS != null)
				fIS.close();
			if (rBitmap != null && !rBitmap.isRecycled()) {
			}
		}
		return bitmap;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause are reported to the analytics agent in pairs that follow the activity
		// lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
