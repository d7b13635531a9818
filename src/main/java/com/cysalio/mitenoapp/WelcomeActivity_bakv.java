/*
 * Splash screen that asks the server for a welcome picture, may download it, shows it or a bundled
 * drawable with an alpha animation, and opens LoginActivity when the animation ends. initPage's
 * worker posts 301 with the response on success, or 100 on any failure. Message 301 runs
 * loadImage, which either downloads on another thread and posts 100 with the response, or posts an
 * empty 100. Message 100 saves the version if present, loads the image into the view and starts
 * the animation; onAnimationEnd then navigates.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cysalio.mitenoapp.dto.RequestPictureDTO;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.cysalio.mitenoapp.dto.ResponsePictureDTO;
import com.cysalio.mitenoapp.utils.pictrue.Downloader;
import com.cysalio.mitenoapp.utils.pictrue.ZoomPictrue;

import java.io.File;

public class WelcomeActivity_bakv extends BaseActivity implements
		Animation.AnimationListener {

	private Animation alphaAnimation = null;

	/**
	 * Set only when img_welcome.png exists on storage; otherwise it stays as before and the
	 * bundled drawable is used.
	 */
	Bitmap bmImg;

	private ImageView imageView;

	private String img_welcome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		imageView = (ImageView) findViewById(R.id.welcome_image_view);

		initPage();
	}

	/**
	 * Progress shown here is dismissed at the top of handleMessage for any message.
	 */
	private void initPage() {
		showProgress();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The stored version defaults to 0 when nothing has been saved. It is sent
					// with every request and updated only in case 100.
					int version = preferences.getInt("version", 0);
					RequestPictureDTO pictureDTO = new RequestPictureDTO();
					pictureDTO.setVersion(version);
					pictureDTO.setDeviceId(application.getDeviceId_2());
					pictureDTO.setUserId(application.getUserId_2());
					String result = requestByPost("http://app.example/yulu/"
							+ "seladver.do", encoder(pictureDTO));
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(100);
						return;
					}
					ResponsePictureDTO responsePictureDTO = parserJson(result,
							ResponsePictureDTO.class);
					if (responsePictureDTO != null
							&& responsePictureDTO.getResultCode() == 1) {
						Message message = new Message();
						message.what = 301;
						message.obj = responsePictureDTO;
						handler.sendMessage(message);
					} else {
						// A failed result code also goes to 100, the display step, so the splash
						// still reaches login.
						handler.sendEmptyMessage(100);
					}
				} catch (Exception e) {
					// Any exception, including a parse failure, also falls back to 100, so the
					// splash never stalls without a picture.
					handler.sendEmptyMessage(100);
					return;
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		dissmissProgress();
		switch (msg.what) {
		case 100:
			try {
				// The version is saved only when message 100 carries the response, that is, after
				// a download that did not throw. No new picture or a failed download leaves the
				// stored version unchanged.
				if (msg.obj != null && msg.obj instanceof ResponsePictureDTO) {
					int value = ((ResponsePictureDTO) msg.obj).getVersion();
					preferences.edit().putInt("version", value).commit();
				}
				File file = new File(ZoomPictrue.IMAGE_FILE_LOCATION
						+ "img_welcome.png");
				if (file.exists()) {
					bmImg = ZoomPictrue.decodeSampledBitmapFromSDCard(
							"img_welcome.png", 240, 300);
				}
				// Falls back to the bundled drawable when the file is missing or decoding returned
				// null.
				if (bmImg != null) {
					imageView.setImageBitmap(bmImg);
				} else {
					imageView.setImageDrawable(getResources().getDrawable(
							R.drawable.welcome_image_view));
				}
				alphaAnimation = AnimationUtils.loadAnimation(this,
						R.anim.welcome_alpha);
				alphaAnimation.setFillEnabled(true); // 启动Fill保持
				// Keeping the final frame stops the image from snapping back to its start state
				// before the login screen appears.
				alphaAnimation.setFillAfter(true); // 设置动画的最后一帧是保持在View上面
				imageView.setAnimation(alphaAnimation);
				alphaAnimation.setAnimationListener(this); // 为动画设置监听
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 301:
			if (msg.obj != null && msg.obj instanceof ResponsePictureDTO) {
				try {
					ResponsePictureDTO dto = (ResponsePictureDTO) msg.obj;
					// loadImage may show progress again, right after handleMessage dismissed it
					// for this message.
					loadImage(dto);
				} catch (Exception e) {
					e.printStackTrace();
					showMsg("网络异常,请重试!");
				}

			}
			break;
		}
	}

	private void loadImage(final ResponsePictureDTO userDTO) {

		// Without a new picture, 100 is posted at once and the picture already on storage, if any,
		// is reused.
		if (userDTO.isHasNew()) {
			showProgress();
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Downloader.downloadBitmap(userDTO.getImgUrl());
							Message message = new Message();
							message.what = 100;
							message.obj = userDTO;
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(100);
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			handler.sendEmptyMessage(100);
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, and the transition is overridden right
		// after startActivity and finish, where Android applies it.
		finish();
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
