/*
 * Shows the details of one published help record, fetched from the server by its id. onCreate
 * takes a PublishHelp from the launching intent under "publishlove" but keeps only its id, then
 * initDtetailPhulish queries the server with that id plus the device and user ids on a background
 * thread. The worker thread never touches views; it only posts a message, 100 with the decoded
 * response or -100 for any failure. handleMessage receives it and hands the returned record to
 * setValue, which fills each form field and shows "--" for any empty value.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.utils.DateTools;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组  详细 的发布
 */
public class LoveGroupPhulishActivity extends BaseActivity {

	private ImageView img_back;
	private TextView txt_title;
	// 发布详情
	private PublishHelp publishhelp;
	private EditText txt_lovepushName;
	private EditText txt_lovepushSex;
	private EditText txt_lovepushAdd;
	private EditText txt_lovepushType;
	private EditText txt_lovepushTime;
	private EditText txt_loveidpushMS;
	private EditText txt_loveidpushWdgs;
	private EditText txt_loveidWhy;
	// bundle
	private Bundle bundle;
	/**
	 * Id of the record to show; it is the only value used from the passed-in object, and
	 * everything displayed comes from the server reply.
	 */
	private int miid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_phulish_layout);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("查看详细");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txt_lovepushName = (EditText) findViewById(R.id.txt_loveidpushName);
		txt_lovepushSex = (EditText) findViewById(R.id.txt_loveidpushSex);
		txt_lovepushAdd = (EditText) findViewById(R.id.txt_loveidpushAdd);
		txt_lovepushType = (EditText) findViewById(R.id.txt_loveidpushType);
		txt_lovepushTime = (EditText) findViewById(R.id.txt_loveidpushTime);
		txt_loveidpushMS = (EditText) findViewById(R.id.txt_loveidpushMS);
		txt_loveidWhy = (EditText) findViewById(R.id.txt_loveidWhy);
		txt_loveidpushWdgs = (EditText) findViewById(R.id.txt_loveidpushWdgs);
		
		// The launcher must supply extras holding a PublishHelp under "publishlove"; without them
		// these lines throw before any request is made.
		bundle = getIntent().getExtras();
		publishhelp = (PublishHelp) bundle.getSerializable("publishlove");
		miid = publishhelp.getPhId();
		initDtetailPhulish();

	}

	private void initDtetailPhulish() {
		// 判断网络状态
		if (!NetState.isAvilable(this)) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 初始化传给服务器的数据对象
					RequestPublishHelpDTO mRequestPublishHelpDTO = new RequestPublishHelpDTO();
					mRequestPublishHelpDTO
							.setDeviceId(application.getDeviceId_2());
					mRequestPublishHelpDTO
							.setUserId(application.getUserId_2());
					// Only the id is set on the query object; it tells the server which record to
					// return.
					PublishHelp helpdata = new PublishHelp();
					helpdata.setPhId(miid);
					// 设置信息的对象
					mRequestPublishHelpDTO.setPublishHelp(helpdata);

					Map<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(mRequestPublishHelpDTO));
					System.out.println("param----" + param);
					String result = requestByPost(
							"http://api.example/axb_app/findPublishHelpById.action", param);

					System.out.println("result--" + result);
					// A null or empty reply gets the same -100 as a failing result code.
					if (result != null && (!"".equals(result))) {
						ResponsePublishHelpDTO mResponsePublishHelpDTO = decoder(
								result, ResponsePublishHelpDTO.class);
						// Only resultCode 1 counts as success; any other code, e.g. 0, ends in the
						// generic network error text.
						if (mResponsePublishHelpDTO.getResultCode() == 1) {
							Message msg = new Message();
							msg.obj = mResponsePublishHelpDTO;
							msg.what = 100;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failure while encoding, posting or decoding also becomes -100.
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}

	/**
	 * 处理消息
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -100:
			showMsg("网络异常请尝试！");
			break;
		case 100:
			// The instanceof check rejects a null or wrongly typed payload, so the form is filled
			// only from a real response.
			if (msg.obj != null && msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO mResponsePublishHelpDTO = (ResponsePublishHelpDTO) msg.obj;
				PublishHelp help = mResponsePublishHelpDTO.getPublishHelp();

				setValue(help);
			}
			break;

		default:
			break;
		}
		// Runs for every message, including unknown codes.
		dissmissProgress();
	}

	/**
	 * TextUtils.isEmpty covers both null and "", so each field shows its value or "--".
	 */
	private void setValue(PublishHelp help) {
		String name = help.getRealName();
		int sex = help.getBstGender();
		String add = help.getBstUserAddress();
		String type = help.getItName();
		// The time is formatted before the empty check, so an empty formatted result also shows
		// "--".
		String realiaytime = DateTools.setformatDateHelp(help.getPublishTime());
		String wd = help.getItemsDesc();
		String why = help.getReason();
		// The readme text goes into the txt_loveidpushWdgs field.
		String scoins = help.getReadme();
		if (!TextUtils.isEmpty(name)) {
			txt_lovepushName.setText(name);
		} else {
			txt_lovepushName.setText("--");
		}
		// Converting an int always gives digits, so this check always passes; 1 shows 男, 2 shows
		// 女, and any other value such as 0 shows "--".
		String aSex = sex + "";
		if (!TextUtils.isEmpty(aSex)) {
			if (sex == 1) {
				txt_lovepushSex.setText("男");
			} else if (sex == 2) {
				txt_lovepushSex.setText("女");
			} else {
				txt_lovepushSex.setText("--");
			}
		}

		if (!TextUtils.isEmpty(add)) {
			txt_lovepushAdd.setText(add);
		} else {
			txt_lovepushAdd.setText("--");
		}
		if (!TextUtils.isEmpty(type)) {
			txt_lovepushType.setText(type);
		} else {
			txt_lovepushType.setText("--");
		}
		if (!TextUtils.isEmpty(realiaytime)) {
			txt_lovepushTime.setText(realiaytime);
		} else {
			txt_lovepushTime.setText("--");
		}
		if (!TextUtils.isEmpty(wd)) {
			txt_loveidpushMS.setText(wd);
		} else {
			txt_loveidpushMS.setText("--");
		}
		if (!TextUtils.isEmpty(why)) {
			txt_loveidWhy.setText(why);
		} else {
			txt_loveidWhy.setText("--");
		}
		if (!TextUtils.isEmpty(scoins)) {
			txt_loveidpushWdgs.setText(scoins);
		} else {
			txt_loveidpushWdgs.setText("--");
		}
	}

}
