/*
 * Opens the system camera once and, when it returns, saves the returned bitmap as a jpg named by a
 * timestamp. It adds that image as an ImageItem to the shared Bimp.tempSelectBitmap list. It then
 * rebuilds a map from file name to File over every png or jpg item in the list, publishes its
 * string form in CameraPicUrl and finishes. Any failure while handling the result only prints the
 * stack trace and finishes.
 */
package com.jalveRo.lib.ChooseImg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jalveRo.lib.ChooseImg.MoreImg.Bimp;
import com.jalveRo.lib.ChooseImg.MoreImg.FileUtils;
import com.jalveRo.lib.ChooseImg.MoreImg.ImageItem;
import com.jalveRo.lib.MethodsBaseActivity;

import java.io.File;
import java.util.HashMap;

/**
 * 打开相机拍一张照片，保存后结束
 */
public class OneCameraPic  extends MethodsBaseActivity{


	/**
	 * Stays null until a capture is handled; each later capture overwrites it with the map's
	 * toString.
	 */
	public static String CameraPicUrl =null;

	
	private static final int TAKE_PICTURE = 1;
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case TAKE_PICTURE:
			
			try {

				ImageItem takePhoto = new ImageItem();

				// The millisecond timestamp is both the saved file's name and the stem of the
				// recorded path, e.g. 123 gives ".../raindew/123.jpg".
				String files = String.valueOf(System.currentTimeMillis());
				// No EXTRA_OUTPUT is set, so the camera returns its picture as the "data" extra
				// bitmap. If the capture returns no data, the exception lands in the catch below
				// and the activity finishes.
				Bitmap head = (Bitmap) data.getExtras().get("data");

					String  nowpath = 	FileUtils.SDPATH;

					FileUtils.saveBitmap(head, files);
				
				takePhoto.setBitmap(head);
				takePhoto.setImagePath(nowpath+"/raindew/" + files + ".jpg");
				
				
				// Appends to the shared static list, so items selected earlier stay in it and
				// appear in the map below.
				Bimp.tempSelectBitmap.add(takePhoto);
				


			HashMap<String, File> files2 = new HashMap<String, File>();
			for (ImageItem checkValue : Bimp.tempSelectBitmap) {

				String checkString = checkValue.getImagePath();

				// Keyed by the text after the last slash, so "/x/raindew/123.jpg" becomes
				// "123.jpg"; two paths with the same file name keep only the later File.
				int i = checkString.lastIndexOf("/");

				String fileName = checkString.substring(i + 1);

		        if (checkString.contains(".png")||checkString.contains(".jpg")||checkString.contains(".jpeg")) {
		        	
					files2.put(fileName, new File(checkString));

		        }

			}
			System.out.println("数组3333---"+files2.size() + "---files---"
					+ files2.toString());

			CameraPicUrl = files2.toString();
					finish();

			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

			break;
		
		
		default:
			break;
		}
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation, so a recreated activity does not launch the camera a second
		// time.
		if (savedInstanceState == null) {
	    Intent intent_TakePic = new Intent(
		  MediaStore.ACTION_IMAGE_CAPTURE);
		   startActivityForResult(intent_TakePic, TAKE_PICTURE);
		}
	
	}
	
}
