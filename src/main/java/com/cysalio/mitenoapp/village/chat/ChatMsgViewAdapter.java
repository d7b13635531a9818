package com.cysalio.mitenoapp.village.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.utils.FileUtils;

import java.util.List;

/**
 * 村长信息的内容列表：文字直接显示，语音点击播放（文件已下载到 FileUtils.APP_VOICE）
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	private Context context;
	private List<ChatMsgEntity> list;
	/** true：自己正在编写的内容（靠右显示）；false：收到的信息（靠左显示） */
	private boolean isSending;
	private MediaPlayer mediaPlayer;

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> list, boolean isSending) {
		this.context = context;
		this.list = list;
		this.isSending = isSending;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.village_chat_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.chat_text);
		text.setGravity(isSending ? Gravity.END : Gravity.START);
		final ChatMsgEntity entity = list.get(position);
		if ("voice".equals(entity.getType())) {
			text.setText("语音 ▶");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(FileUtils.APP_VOICE + "/" + entity.getText());
				}
			});
		} else {
			text.setText(entity.getText());
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	private void play(String path) {
		stop();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
			Toast.makeText(context, "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	/** 停止正在播放的语音 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
