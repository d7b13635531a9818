/*
 * Shows the invite rules in the shared reading layout. The rule text comes from the same
 * invite-friends request the invite screen makes: a background thread posts the device and user
 * ids and sends only the reply's rule content to the handler. handleMessage then shows that text,
 * or shows a network error when it is missing.
 */
package com.cysalio.mitenoapp.mysetting.friendrequest;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestInviteFrendDTO;
import com.cysalio.mitenoapp.dto.ResponseInviteFrendDTO;
import com.cysalio.mitenoapp.utils.NetState;

//邀请规则
public class InviteRuleActivity extends BaseActivity {

	private TextView txt_rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_layout);
		((TextView) findViewById(R.id.txt_title)).setText("邀请规则");
		// The rule text is written into the layout's reading TextView once the reply arrives.
		txt_rule = (TextView) findViewById(R.id.txt_reading);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Without network, nothing is requested and the text view keeps its layout content.
		if (NetState.isAvilable(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestInviteFrendDTO request = new RequestInviteFrendDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					// Reuses the invite screen's endpoint; from the reply, only the rule content
					// is used here.
					ResponseInviteFrendDTO response = parserJson(
							requestByPost(InviteFriendActivity.URL, encoder(request)), ResponseInviteFrendDTO.class);
					Message msg = new Message();
					// The message's what is left at 0; a null obj is the failure signal, so a
					// successful reply that has no rule content also ends up as the error toast.
					msg.obj = response != null && response.getResultCode() == 1 ? response.getRuleContent() : null;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Any non-null obj is shown through toString().
		if (msg.obj != null) {
			txt_rule.setText(msg.obj.toString());
		} else {
			showMsg("网络异常，请重试！");
		}
	}
}
