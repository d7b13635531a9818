/*
 * Shows one message's entries as a chat-style list. A background thread either reads a cached
 * response file named after the message id or sends a POST request, then posts the decoded
 * response to the handler, which appends the entities to the shared list behind the adapter.
 * Missing audio for each voice entry is downloaded into the voice folder before the list is
 * posted. The speaker icon switches between communication mode and normal mode, tracked by
 * isAudioNormal. onResume puts communication mode back while that flag is set, and onPause always
 * returns to normal mode.
 */
package com.cysalio.mitenoapp.village;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestMessageDTO;
import com.cysalio.mitenoapp.dto.ResponseMessageDTO;
import com.cysalio.mitenoapp.entity.Message;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.village.chat.ChatMsgEntity;
import com.cysalio.mitenoapp.village.chat.ChatMsgViewAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity{
	/**
	 * The adapter is built on this same list, so changes made in handleMessage appear once
	 * notifyDataSetChanged runs.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	/**
	 * Read from the "jsonData" extra; its id names the cache file and its title fills msg_title.
	 */
	private Message messageInfo;
	private ImageView img_back,img_switchAudioMode;
	private TextView msg_title,txt_title;
	/**
	 * Comes from a separate "MessageId" extra and is the id sent in the network request; the cache
	 * path uses messageInfo's id instead.
	 */
	private String MessageId;
	private ChatMsgViewAdapter mAdapter;
	private ListView mListView;
	private AudioManager audioManager;
	/**
	 * True means earpiece (communication) mode is selected; each tap on the mode icon flips it.
	 */
	private boolean isAudioNormal = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_layout);
		// The starting intent must carry both extras, since getExtras() and messageInfo are used
		// without null checks.
		messageInfo = (Message) getIntent().getExtras().getSerializable("jsonData");
		MessageId = getIntent().getExtras().getString("MessageId");
		txt_title=(TextView) findViewById(R.id.txt_title);
		msg_title=(TextView) findViewById(R.id.msg_title);
		txt_title.setText("雨露计划");
		msg_title.setText(messageInfo.getTitle());
		
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		img_switchAudioMode = (ImageView)findViewById(R.id.img_switchAudioMode);
		img_switchAudioMode.setVisibility(View.VISIBLE);
		// Starts in communication mode so the audio mode agrees with isAudioNormal's initial true.
		speakSmallModel();
		img_switchAudioMode.setOnClickListener(listener);
		
		// init only starts the background load; entities reach mDataArrays later, through
		// handleMessage.
		init();
		mListView = (ListView) findViewById(R.id.msg_listview);
	    mAdapter = new ChatMsgViewAdapter(this, mDataArrays,false);
	    mListView.setAdapter(mAdapter);
	    
	}
	//听筒模式
	@SuppressLint("NewApi")
	private void speakSmallModel(){
		// Communication mode is the call audio mode; the icon is swapped so the button reflects
		// the mode now in force.
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        img_switchAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.app_village_spsmall));
	}
	//扬声器模式
	@SuppressLint("NewApi")
	private void speakBigModel(){
		// Normal mode is the default audio mode; the icon changes to the speaker picture.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		img_switchAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.app_village_speak));
	}
	/**
	 * Both paths are made canonical, and the name is accepted only when it resolves strictly below
	 * the voice folder. "a.amr" passes, "../x" resolves outside and fails, and a name that
	 * resolves to the folder itself fails because a separator is appended to the base. A null name
	 * or an IOException gives false.
	 */
	private static boolean isInVoiceFolder(String fileName) {
		if (fileName == null) {
			return false;
		}
		try {
			File base = new File(FileUtils.APP_VOICE).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	private void init(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				// Whether this file exists decides between the network path and the cached path.
				String filePath = FileUtils.APP_CACHE + messageInfo.getId()+ ".cache";
				
				if (!FileUtils.exists(filePath)) {
					RequestMessageDTO dto = new RequestMessageDTO();
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());
					message.setId(MessageId);
					dto.setMessage(message);

					// A null or empty response is reported as -100.
					String json = requestByPost("http://app.service.example/yulu/getMsgInfo.do",encoder(dto));
					if (json != null && !"".equals(json)) {

						ResponseMessageDTO responsedto = null;
						try {
							// A decode failure leaves responsedto null, which then takes the -100
							// branch below.
							responsedto = decoder(json,ResponseMessageDTO.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (responsedto != null && responsedto.getResultCode() == 1) {
							List<ChatMsgEntity> list = responsedto.getEntities();
							for (ChatMsgEntity cEntity : list) {

								if ("voice".equals(cEntity.getType())) {
									// Downloads run one after another on this thread, so the list
									// is posted only after every missing voice file has been
									// fetched.
									String mFileName = FileUtils.APP_VOICE+"/"+ cEntity.getText();
									if (isInVoiceFolder(cEntity.getText()) && !FileUtils.exists(mFileName)) {
										Httputils.download("http://app.service.example/yulu/msg/"+ cEntity.getText(), mFileName);
									}
								}
							}
							try {
								// The raw JSON is cached only after result code 1, so the next
								// open reads the file instead of the network. A failed save is
								// only printed, and the result is still posted.
								FileUtils.saveFile(filePath, json);
							} catch (IOException e) {
								e.printStackTrace();
							}
							android.os.Message msg = new android.os.Message();
							msg.obj = responsedto;
							// 46 carries the decoded response to handleMessage; -100 means the
							// load failed.
							msg.what = 46;
							handler.sendMessage(msg);
							
						} else {
							handler.sendEmptyMessage(-100);
						}

					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					try {
						// Any exception here, including a decode error, is caught below and
						// reported as -100. Voice files that have since been deleted are fetched
						// again.
						InputStream is = FileUtils.getFile(filePath);
						if (is != null) {
							ResponseMessageDTO responsedto = decoder(
									is, ResponseMessageDTO.class);
							int resultCode = responsedto.getResultCode();
							if (resultCode == 1) {
								List<ChatMsgEntity> list = responsedto
										.getEntities();
								for (ChatMsgEntity cEntity : list) {
									if ("voice".equals(cEntity.getType())) {
										String mFileName = FileUtils.APP_VOICE
												+ "/" + cEntity.getText();
										if (isInVoiceFolder(cEntity.getText()) && !FileUtils.exists(mFileName)) {
											Httputils.download(
													"http://app.service.example/yulu/msg/"+ cEntity.getText(),mFileName);
										}
									}
								}

								android.os.Message msg = new android.os.Message();
								msg.obj = responsedto;
								msg.what = 46;
								handler.sendMessage(msg);
								
							} else {
								handler.sendEmptyMessage(-100);
							}
						} else {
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
	
	@Override
	protected void handleMessage(android.os.Message msg) {
		// The progress indicator is dismissed for every message, success or failure.
		dissmissProgress(); // 消除进度条
		switch (msg.what) {
		case 46:
			if (msg.obj != null && msg.obj instanceof ResponseMessageDTO) {
				ResponseMessageDTO messagesDto = (ResponseMessageDTO) msg.obj;
				// Entities are appended, not replacing what the list already holds.
				mDataArrays.addAll(messagesDto.getEntities());
				mAdapter.notifyDataSetChanged();
			} 
			break;
		case -100:
			showMsg("数据拉取失败,请重试!");
			break;
		}
		super.handleMessage(msg);
	}


	private View.OnClickListener listener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				PublishActivity.this.finish();
				break;
			case R.id.img_switchAudioMode:
				// When the earpiece is selected, the tap switches to the speaker, and the reverse.
				// The flag flips afterwards so the next tap goes back.
				if(isAudioNormal){
					speakBigModel();
					showMsg("扬声器模式！");
				}
				else{
					speakSmallModel();
					showMsg("听筒模式！");
				}
				isAudioNormal = !isAudioNormal;
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Only the back key calls stop; the key event is then handed to the base handling
			// unchanged.
			mAdapter.stop();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only earpiece mode is reapplied here, because onPause has already left the system in
		// normal mode, which is what the speaker choice needs.
		if (isAudioNormal) {
			speakSmallModel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen always resets to normal mode; isAudioNormal is kept, so onResume can
		// restore the previous choice.
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

}
