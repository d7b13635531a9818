/*
 * Shows the entries of one message as a chat-style list and fetches any voice files the entries
 * refer to. The entries come from a per-message cache file or, when none exists, from the remote
 * service. onCreate reads the message and its id from the intent extras, puts audio into
 * communication mode and starts init. init's worker thread sends code 46 with the decoded reply,
 * or -100 on failure, and handleMessage appends the entries to mDataArrays behind mAdapter. A
 * button toggles audio between communication and normal mode, and onPause returns audio to normal
 * mode.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.chat.ChatMsgEntity;
import com.cysalio.mitenoapp.chat.ChatMsgViewAdapter;
import com.cysalio.mitenoapp.dto.RequestMessageDTO;
import com.cysalio.mitenoapp.dto.ResponseMessageDTO;
import com.cysalio.mitenoapp.entity.Message;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity {
	private ListView mListView;
	private ChatMsgViewAdapter mAdapter;
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	/**
	 * True while audio is in MODE_IN_COMMUNICATION. The switch button flips it after changing
	 * mode, and onResume restores that mode when it is true.
	 */
	private boolean isAudioNormal = true;
	private String MessageId;
	private ImageView  img_back,img_switchAudioMode;
	private TextView  txt_title,msg_title;

	private AudioManager audioManager;
	private Message messageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_layout);
		// Both extras must be present. messageInfo supplies the title and the cache file name,
		// while MessageId is the id sent in the network request.
		messageInfo = (Message) getIntent().getExtras().getSerializable("jsonData");
		MessageId = getIntent().getExtras().getString("MessageId");
		txt_title = (TextView) findViewById(R.id.txt_title);
		msg_title = (TextView) findViewById(R.id.msg_title);
		txt_title.setText("雨露计划");
		msg_title.setText(messageInfo.getTitle());
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		audioManager = (AudioManager) PublishActivity.this
				.getSystemService(Context.AUDIO_SERVICE);
		
		img_switchAudioMode = (ImageView) findViewById(R.id.img_switchAudioMode);
		img_switchAudioMode.setVisibility(View.VISIBLE);
	    // Audio starts in communication mode to match isAudioNormal being true.
	    speakSmallModel();
		img_switchAudioMode.setOnClickListener(listener);
		
		 //请求数据
		 init();
		
		mListView = (ListView) findViewById(R.id.msg_listview);
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays,false);
	    mListView.setAdapter(mAdapter);
		
	}
	
	private View.OnClickListener  listener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
		  switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_switchAudioMode:
			// In communication mode a tap switches to normal mode and shows the speaker text, and
			// the other way round. The flag flips afterwards.
			if (isAudioNormal) {
				speakBigModel();
				showMsg("扬声器模式！");
				
			}else {
				speakSmallModel();
				showMsg("听筒模式！");
			}
			isAudioNormal = !isAudioNormal;
			break; 
		default:
			break;
		}			
		}
	};
	
	@SuppressLint("NewApi")
	private void speakSmallModel(){
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		img_switchAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.app_village_spsmall));
	}
	 	
	@SuppressLint("NewApi")
	private void speakBigModel(){
		audioManager.setMode(AudioManager.MODE_NORMAL);
		img_switchAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.app_village_speak));
	}
	  
			
		private void init(){
			 showProgress("正在加载数据...");
				new Thread(new Runnable() {
						@Override
						public void run() {		
								// This Message is the app's entity type, not android.os.Message,
								// which is written out in full below.
								Message message = new Message();
								// The cache is keyed by the entity's id: id 12 gives
								// FileUtils.APP_CACHE + "12.cache". If that file exists, no
								// network request is made.
								String fileName = FileUtils.APP_CACHE + messageInfo.getId() + ".cache";
								if (!FileUtils.exists(fileName)) {
									
									RequestMessageDTO requestMessageDTO = new RequestMessageDTO();
									requestMessageDTO.setDeviceId(application.getDeviceId_2());
									requestMessageDTO.setUserId(application.getUserId_2());
									message.setId(MessageId);
									requestMessageDTO.setMessage(message);
									
									String result = requestByPost("http://app.service.example/yulu/getMsgInfo.do",encoder(requestMessageDTO));
									if (result != null && !"".equals(result)) {										
										ResponseMessageDTO responseMessageDTO = null;
										// A decode failure leaves the DTO null, which falls
										// through to -100.
										try {
											responseMessageDTO = decoder(result,ResponseMessageDTO.class);
										} catch (Exception e) {
											e.printStackTrace();
										}
										/*1:表示返回成功
							                 */
										if (responseMessageDTO != null && responseMessageDTO.getResultCode() == 1) {													
												// Each voice entry names a file under
												// FileUtils.APP_VOICE. It is downloaded only if it
												// resolves inside that directory and is not already
												// on disk, and any download finishes before the
												// reply is shown.
												for (ChatMsgEntity msg : responseMessageDTO.getEntities()){
													if ("voice".equals(msg.getType())) {
														String fileName2 = FileUtils.APP_VOICE + "/" +msg.getText();
														if (isInVoiceDir(fileName2) && !FileUtils.exists(fileName2)) {
														  Httputils.download("http://app.service.example/yulu/msg/" + msg.getText(),fileName2);
														}
													}
												}
												
												//保存缓存
												try {
													com.cysalio.mitenoapp.utils.FileUtils.saveFile(fileName, result);
												} catch (IOException e) {
													e.printStackTrace();
												}
												android.os.Message mesge = new android.os.Message();
												mesge.obj = responseMessageDTO;
												mesge.what =46;
												handler.sendMessage(mesge);											
										} else {
											handler.sendEmptyMessage(-100);
										}
									}else {
										handler.sendEmptyMessage(-100);
									}							
							}else {
								// Cached replies are decoded from the file stream, and voice files
								// missing from disk are fetched again. Any read or decode error
								// becomes -100.
								try {
									InputStream  is =com.cysalio.mitenoapp.utils.FileUtils.getFile(fileName);
									if(is != null ){
										ResponseMessageDTO responseMessageDTO = decoder(is,ResponseMessageDTO.class) ;										
										if (responseMessageDTO.getResultCode() == 1) {
											for (ChatMsgEntity msg : responseMessageDTO.getEntities()){
												if ("voice".equals(msg.getType())) {
													String fileName2 = FileUtils.APP_VOICE +"/" +msg.getText();
													if (isInVoiceDir(fileName2) && !FileUtils.exists(fileName2)) {
													  Httputils.download("http://app.service.example/yulu/msg/" + msg.getText(),fileName2);
													}
												}
											}											
											android.os.Message mesge = new android.os.Message();
											mesge.obj = responseMessageDTO;
											mesge.what =46;
											handler.sendMessage(mesge);									   
											}else {
												handler.sendEmptyMessage(-100);
										}
									}else {									
										handler.sendEmptyMessage(-100);	
								}
						
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(-100);	
							}
							
						}	
					}
							
				}).start();
			
		}
	
	/**
	 * Resolves both paths canonically, so ".." segments and symbolic links are followed first. The
	 * target must lie strictly below the voice directory: with that directory at /d/voice, "a"
	 * passes while "../a" resolves to /d/a and fails. Any IOException counts as outside.
	 */
	private static boolean isInVoiceDir(String fileName) {
		try {
			String base = new File(FileUtils.APP_VOICE).getCanonicalPath();
			String target = new File(fileName).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	@Override
	protected void handleMessage(android.os.Message msg) {
		// The progress dialog shown by init is dismissed for every code before the switch.
		dissmissProgress();
		switch (msg.what) {
		case -100:
			showMsg("数据拉取失败,请重试!");
			break;
		case 46:
		if (msg.obj != null && (msg.obj instanceof ResponseMessageDTO)) {	
			 ResponseMessageDTO responseMessageDTO = (ResponseMessageDTO) msg.obj;		    			
			 // Entries are appended rather than replacing earlier ones. init runs only from
			 // onCreate, so the list holds one reply.
			 mDataArrays.addAll(responseMessageDTO.getEntities());
			 mAdapter.notifyDataSetChanged();               	                            
		}
		break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
	//监听返回事件
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				mAdapter.stop();
	     }	 
		  return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Returning to the screen reapplies communication mode when that is the chosen mode,
		// because onPause resets audio to normal.
		if (isAudioNormal) {
			speakSmallModel();
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Audio mode is device-wide, so it is reset to normal whenever the screen pauses,
		// whichever mode the user picked.
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}
}
