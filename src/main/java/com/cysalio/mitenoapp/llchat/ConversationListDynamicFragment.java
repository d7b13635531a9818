package com.cysalio.mitenoapp.llchat;

import android.net.Uri;
import android.os.Bundle;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * 会话列表（代码中动态创建）：私聊、讨论组、系统会话逐条显示，群组会话聚合显示
 */
public class ConversationListDynamicFragment extends ConversationListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUri(Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationList")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
				.build());
	}
}
