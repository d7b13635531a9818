/*
 * Shows the details of one love-help post, whose id arrives as the int extra helpId. onCreate
 * binds the views and calls init, which sends a lookup on a worker thread. The reply comes back
 * through handleMessage as what 100 or -100, and setvill fills the text fields and the first
 * image. The home picture URL that setvill stores in picURl is shared by all three image click
 * handlers, which open LoveGroupLookPhotoActivity with it. getImagePathAndSetData and getDeal form
 * a separate path that fills the three images from files under FileUtils.APP_LOVE, saving a
 * re-encoded copy of each.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.entity.TrainPlaceFilePath;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.NetState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 类 <code>LoveGroupContentActivity</code>描述：爱心详细信息
 */
public class LoveGroupContentActivity extends BaseActivity {

	/** 标题 */
	private TextView txt_title;
	/** 返回按钮 */
	private ImageView img_back;
	
	/** 爱心物品1 */
	private ImageView aixinq_img1;
	
	/** 爱心物品2 */
	private ImageView aixinq_img2;

	/** 爱心物品3 */
	private ImageView aixinq_img3;
	
	/** 爱心Id */
	private EditText txt_loveid;
	
	/** 爱心物品 */
	private EditText txt_lovewupin;
	
	/** 发布时间 */
	private EditText txt_lovetime;
	
	/** 爱心物品描述 */
	private EditText txt_lovemiao;
	
	/** 爱心说明 */
	private EditText txt_loveshi;
	
	/** 图片地址 */
	private String picURl;
	
	/**
	 * Set once in onCreate from the helpId extra and sent as phId in the lookup. Bundle.getInt
	 * gives 0 when the key is absent.
	 */
	private int helpID;//爱心帮ID
	
/**
 * Path of the last copy written by getDeal. Each call overwrites it, so after several images only
 * the final path remains.
 */
private String picSaveNamePath;
	

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.lovegrouponecontent_layout);
		// 软键盘的另类处理方式
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("爱心详细信息");
		
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		
		aixinq_img1=(ImageView) findViewById(R.id.aixinq_img1);
		aixinq_img2=(ImageView) findViewById(R.id.aixinq_img2);
		aixinq_img3=(ImageView) findViewById(R.id.aixinq_img3);
		
		aixinq_img1.setOnClickListener(listener);
		aixinq_img2.setOnClickListener(listener);
		aixinq_img3.setOnClickListener(listener);
		
		txt_loveid=(EditText) findViewById(R.id.txt_loveid);
		txt_lovewupin=(EditText) findViewById(R.id.txt_lovewupin);
		txt_lovetime=(EditText) findViewById(R.id.txt_lovetime);
		txt_lovemiao=(EditText) findViewById(R.id.txt_lovemiao);
		txt_loveshi=(EditText) findViewById(R.id.txt_loveshi);
		Bundle b = getIntent().getExtras();
		// Precondition: the launching intent must carry extras, because getExtras returns null
		// without them.
		helpID=b.getInt("helpId");
		
		// Called after helpID is read, because the request thread reads that field.
		init();
	}

	private  void init(){
		// With no network the method returns without posting any message, so handleMessage never
		// runs and the fields stay blank.
		if (!NetState.isAvilable(this)) 
			return; 
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// The request is built and sent on this worker thread. Views are touched only
				// later, from handleMessage on the handler.
				RequestPublishHelpDTO requestPublishHelpDTO = new RequestPublishHelpDTO();
				requestPublishHelpDTO.setDeviceId(application.getDeviceId_2());
				requestPublishHelpDTO.setUserId(application.getUserId_2());
				PublishHelp publishHelp=new PublishHelp();
				publishHelp.setPhId(helpID);
				requestPublishHelpDTO.setPublishHelp(publishHelp);
				
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("jsonData", encoder(requestPublishHelpDTO));
				System.out.println("param----" + params);
				try {
					String result = requestByPost(
							"http://www.lovehelp.example/axb_app/findById.action", params);
					System.out.println("result--" + result);
					// An empty or null body, a result code other than 1, and any exception,
					// including a decode failure, all post -100. The user sees the same
					// network-error text in each case.
					if (result != null && !"".equals(result)) {
						// 将json转为指定的对象
						ResponsePublishHelpDTO responsePublishHelpDTO = decoder(
								result, ResponsePublishHelpDTO.class);

						if (responsePublishHelpDTO.getResultCode() == 1) {
							Message message = new Message();
							// The decoded DTO travels in message.obj under what 100, so
							// handleMessage can cast it back.
							message.obj = responsePublishHelpDTO;
							message.what = 100;
							handler.sendMessage(message);
						} else {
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

	/**
	 * 接收消息
	 */
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 根据不同what值，处理不同消息
		switch (msg.what) {
			case 100://获取求助详细信息
				if (msg.obj == null
						|| !(msg.obj instanceof ResponsePublishHelpDTO)) {
					showMsg("网络异常，请检查！");
					break;
				}
				final ResponsePublishHelpDTO result = (ResponsePublishHelpDTO) msg.obj;
				if (result == null || "".equals(result)) {
					showMsg("网络异常，请检查！");
					break;
				}
				
				
				setvill(result);
				break;
			case -100:
				showMsg("网络异常，请检查！");
				break;
	
		}
		dissmissProgress();
	}

	private void setvill(ResponsePublishHelpDTO result){
		String lovename=result.getPublishHelp().getBstUserName();//爱心号
		String lovewupin=result.getPublishHelp().getItemsName();//物品名字
		// The publish time is formatted only when it is non-null. A missing date leaves lovetime
		// empty, and the field is cleared below.
		String lovetime=result.getPublishHelp().getPublishTime()!=null?ConverToString(result.getPublishHelp().getPublishTime()):"";//发布时间
		String lovewupinmiao=result.getPublishHelp().getItemsDesc();//爱心物品描述
		String shigu=result.getPublishHelp().getReadme();//说明
		
		// Masks the user name to its first character plus " ***". For example, "Abc" shows "A
		// ***", and a null or empty name shows just " ***".
		if(lovename!=null&&!"".equals(lovename)){
			char s =lovename.charAt(0);
			txt_loveid.setText(s+" ***");
		}else{
			txt_loveid.setText(" ***");
		}
		// In this and each following field, a null or empty value clears the text rather than
		// leaving text from an earlier load.
		if(lovewupin!=null&&!"".equals(lovewupin)){
			
			txt_lovewupin.setText(lovewupin);
		}else{
			txt_lovewupin.setText("");
		}
		if(lovetime!=null&&!"".equals(lovetime)){
			
			txt_lovetime.setText(lovetime);
		}else{
			txt_lovetime.setText("");
		}
		if(lovewupinmiao!=null&&!"".equals(lovewupinmiao)){
			
			txt_lovemiao.setText(lovewupinmiao);
		}else{
			txt_lovemiao.setText("");
		}
		if(shigu!=null&&!"".equals(shigu)){
			
			txt_loveshi.setText(shigu);
		}else{
			txt_loveshi.setText("");
		}
		//首页图片
		if (result.getPublishHelp().getHomePicUrl()!=null && !"".equals(result.getPublishHelp().getHomePicUrl())) {
			// Only the home picture is shown, in the first image. Its URL is kept in picURl, which
			// all three click handlers use.
			picURl=result.getPublishHelp().getHomePicUrl();
			setCacheImage(aixinq_img1, result.getPublishHelp().getHomePicUrl());
			System.out.println("图片地址---http://www.lovehelp.example/axb_app/"
					+ result.getPublishHelp().getHomePicUrl());
			System.out.println("图片地址2"+"---" + result.getPublishHelp().getHomePicUrl());
		}
	}
	
	/**
     * 时间格式转换
     */
    public static String ConverToString(Date time) {
        // A new SimpleDateFormat is made per call, so no instance of that non-thread-safe class is
        // shared. The output is a four-digit year, then two-digit month and day, joined by
        // hyphens, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(time);
    }
    
    /**
	 * 加载本地图片并依次显示到图片框
	 */
	@SuppressWarnings("unchecked")
	private void getImagePathAndSetData(List<TrainPlaceFilePath> photos) {
		try {
			List<?> list = photos;
			List<String> imagePathList = new ArrayList<String>();
			Bitmap photo_01 = null;
			int index = 0;
			// Slots are chosen by position: index 0 goes to the first image, 1 to the second, and
			// every later file to the third. With four photos, the third image ends up showing the
			// fourth. index advances even when a file fails to decode, so a missing second file
			// leaves the second image untouched instead of moving the third photo into it.
			for (Iterator<TrainPlaceFilePath> iterator = ((List<TrainPlaceFilePath>) list).iterator(); iterator.hasNext();) {
				TrainPlaceFilePath inCommunityPhoto = iterator.next();
				String imagePath = inCommunityPhoto.getFileName();
				// File names in the list are relative to FileUtils.APP_LOVE.
				imagePath = FileUtils.APP_LOVE+imagePath;
				photo_01=this.getDeal(imagePath);
				if(photo_01!=null){
					imagePathList.add(imagePath);
					if(index==0){
						aixinq_img1.setImageBitmap(photo_01);
					}else if(index==1){
						aixinq_img2.setImageBitmap(photo_01);
					}else{
						aixinq_img3.setImageBitmap(photo_01);
					}
				}
				index++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
     * 读取图片，缩放压缩后另存一份，并返回压缩后的图片
     */
    private Bitmap getDeal(String path) throws Exception {
        FileInputStream is = null;
        Bitmap bitmap = null;
        File file = null;
        try {
        	BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = false; // 不进行图片抖动处理
            opts.inPurgeable = true; // 像素内存可被系统回收
            opts.inInputShareable = true;
            opts.inTempStorage = new byte[12 * 1024];
            
            file = new File(path);
            if (file != null) {
                if (file.exists()) {
                	   is = new FileInputStream(file);
                       // Decodes from the stream's file descriptor with the options above. A
                       // decode failure returns null before anything is written.
                       bitmap = is != null ? BitmapFactory.decodeFileDescriptor(is.getFD(), null, opts) : null;
                       if (bitmap == null) {
     				      return null;
     				   }
                       int width =480;
     				   int height =320;
     			      int w = bitmap.getHeight();
     				  int h = bitmap.getWidth();
     				  // The decoded bitmap is passed through reduce with a 480 by 320 target and
     				  // then through compressBmpFromBmp. That result is what gets saved and
     				  // returned.
     				  Bitmap bitmap1=reduce(bitmap, width, height, true);
     				  Bitmap bm=compressBmpFromBmp(bitmap1);
     				  // Each call writes a new file under FileUtils.APP_LOVE, named by
     				  // Short_picSaveName, and records its path in picSaveNamePath. The copy is
     				  // saved as JPEG at quality 90.
     				  picSaveNamePath=FileUtils.APP_LOVE + Short_picSaveName();
                      FileOutputStream fos = new FileOutputStream(picSaveNamePath); 
                      bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);   
                      fos.close();  
                      return bm;
                } 
            }
        	// Reached when the path does not exist. getImagePathAndSetData treats null as "leave
        	// this slot alone".
        	return null;
        	} catch (Exception e) {
               e.printStackTrace();
        	   return null;
        	} finally {
            // The input stream is closed on every path, including the early null returns.
            if (is != null) {
                is.close();
            }
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                }
                bitmap = null;
            }
        }
    }
	
	/**
	 * All three image clicks open the same picURl, so tapping the second or third image still
	 * shows the home picture. With no URL, each click shows a message instead.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.aixinq_img1:
				if(picURl!=null&&!"".equals(picURl)){
					Intent intent=new Intent(LoveGroupContentActivity.this,LoveGroupLookPhotoActivity.class);
					Bundle d=new Bundle();
					d.putString("picURl", picURl);
					intent.putExtras(d);
					startActivity(intent);
				}else{
					showMsg("没有图片不能进行放大查看");
				}
				break;
			case R.id.aixinq_img2:
				if(picURl!=null&&!"".equals(picURl)){
					Intent intent=new Intent(LoveGroupContentActivity.this,LoveGroupLookPhotoActivity.class);
					Bundle d=new Bundle();
					d.putString("picURl", picURl);
					intent.putExtras(d);
					startActivity(intent);
				}else{
					showMsg("没有图片不能进行放大查看");
				}
				break;
			case R.id.aixinq_img3:
				if(picURl!=null&&!"".equals(picURl)){
					Intent intent=new Intent(LoveGroupContentActivity.this,LoveGroupLookPhotoActivity.class);
					Bundle d=new Bundle();
					d.putString("picURl", picURl);
					intent.putExtras(d);
					startActivity(intent);
				}else{
					showMsg("没有图片不能进行放大查看");
				}
				break;
			default:
				break;
			}
		}
	};

}
