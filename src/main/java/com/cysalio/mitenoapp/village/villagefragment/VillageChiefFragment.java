package com.cysalio.mitenoapp.village.villagefragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestMessageDTO;
import com.cysalio.mitenoapp.dto.ResponseMessageDTO;
import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.village.chat.ChatMsgEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 村长发布信息：标题和文字内容发往本村，发布后转到已发信息列表
 */
public class VillageChiefFragment extends BaseFragment {
	private EditText edit_title, edit_content;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.village_publish_layout, null);
		((TextView) rootView.findViewById(R.id.txt_title)).setText("发布信息");
		rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		edit_title = (EditText) rootView.findViewById(R.id.publish_msg_title);
		edit_content = (EditText) rootView.findViewById(R.id.publish_msg_content);
		Button send = (Button) rootView.findViewById(R.id.publish_msg_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
		return rootView;
	}

	private void publish() {
		final String title = edit_title.getText().toString().trim();
		String content = edit_content.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			showMsg("请输入标题");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			showMsg("请输入内容");
			return;
		}
		final List<ChatMsgEntity> entities = new ArrayList<ChatMsgEntity>();
		ChatMsgEntity text = new ChatMsgEntity();
		text.setType("text");
		text.setText(content);
		entities.add(text);
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestMessageDTO dto = new RequestMessageDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setRegionId(application.getRegionCode());
				com.cysalio.mitenoapp.entity.Message message = new com.cysalio.mitenoapp.entity.Message();
				message.setTitle(title);
				dto.setMessage(message);
				// the message's parts travel beside the request, as getMsgInfo.do returns them
				Gson gson = new Gson();
				JsonObject json = gson.toJsonTree(dto).getAsJsonObject();
				json.add("entities", gson.toJsonTree(entities));
				String result = requestByPost("http://app.service.example/yulu/publishMsg.do", json.toString());
				ResponseMessageDTO response = result == null ? null : decoder(result, ResponseMessageDTO.class);
				Message msg = Message.obtain();
				msg.what = response != null && response.getResultCode() == 1 ? 1 : -1;
				msg.obj = response == null ? "网络异常，发布失败" : response.getMessage();
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == 1) {
			showMsg("发布成功");
			transferToPage(new PublishedFragment(), AnimationType.PUSHUP, true, null);
		} else {
			showMsg(String.valueOf(msg.obj));
		}
		super.handleMessage(msg);
	}
}
