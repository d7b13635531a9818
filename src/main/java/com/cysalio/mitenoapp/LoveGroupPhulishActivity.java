/*
 * Shows one help post read-only: onCreate takes the PublishHelp passed under "publishlove", keeps
 * only its id, and initDtetailPhulish asks the server for the full record on a worker thread. The
 * worker reports back only through the handler, with what=100 carrying the decoded response or
 * -100 for any failure. handleMessage then fills the eight text fields through setValue, or shows
 * an error toast, and hides the progress indicator in every case.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.utils.DateTools;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 爱心作坊发布详情
 */
public class LoveGroupPhulishActivity extends BaseActivity {

	/** 头部View */
	private ImageView img_back;
	private TextView txt_title;
	
	//跳转界面传输过来的bundle
	private Bundle bundle;
	/**
	 * The post as passed in; only its phId is used, and every displayed value is fetched again
	 * from the server.
	 */
	private PublishHelp publishhelp;
	
	//发布人姓名
	private EditText txt_lovepushName;
	//发布人性别
	private EditText txt_lovepushSex;
	//发布地点
	private EditText txt_lovepushAdd;
	//发布物品类型
	private EditText txt_lovepushType;
	//发布时间
	private EditText txt_lovepushTime;
	//物品描述
	private EditText txt_loveidpushMS;
	//原因
	private EditText txt_loveidWhy;
	//温馨寄言
	private EditText txt_loveidpushWdgs;
	
	/**
	 * Id of the post to look up, copied from publishhelp before the worker starts so the thread
	 * reads a plain int.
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
		
		txt_lovepushName=(EditText) findViewById(R.id.txt_loveidpushName);
		txt_lovepushSex=(EditText) findViewById(R.id.txt_loveidpushSex);
		txt_lovepushAdd=(EditText) findViewById(R.id.txt_loveidpushAdd);
		txt_lovepushType=(EditText) findViewById(R.id.txt_loveidpushType);
		txt_lovepushTime=(EditText) findViewById(R.id.txt_loveidpushTime);
		txt_loveidpushMS=(EditText) findViewById(R.id.txt_loveidpushMS);
		txt_loveidWhy=(EditText) findViewById(R.id.txt_loveidWhy);
		txt_loveidpushWdgs=(EditText) findViewById(R.id.txt_loveidpushWdgs);
		
		
		Intent intent = this.getIntent();
		bundle = intent.getExtras();
		// Precondition: the starting Intent must carry extras with a PublishHelp under
		// "publishlove", since neither the Bundle nor the entry is checked for null.
		publishhelp = (PublishHelp) bundle.getSerializable("publishlove");
		miid=publishhelp.getPhId();
		
		
		initDtetailPhulish();
	}


	/**
     * 爱心作坊助人列表详情
     */
    private void initDtetailPhulish() {
    	// With no network nothing is requested, no progress is shown and the fields keep their
    	// layout defaults.
    	if (NetState.isAvilable(LoveGroupPhulishActivity.this)) {

    		showProgress();


    		// The POST runs off the main thread; its outcome reaches the views only through
    		// handler messages.
    		new Thread(new Runnable() {

    			@Override
    			public void run() {
    				try {

    					RequestPublishHelpDTO request = new RequestPublishHelpDTO();

    					request.setDeviceId(application.getDeviceId_2());

    					request.setUserId(application.getUserId_2());

    					// Only the id is set on this PublishHelp; it is the lookup key for the
    					// server.
    					PublishHelp help = new PublishHelp();

    					help.setPhId(miid);
    					
    					request.setPublishHelp(help);
    					
    					HashMap<String, String> param = new HashMap<String, String>();
    					// The whole request travels as one form field, "jsonData", holding
    					// encoder's serialization of the DTO.
    					param.put("jsonData", encoder(request));
    					System.out.println("param----" + param);

    					String result = requestByPost("http://server.example/axb_app/findPublishHelpById.action", param);
					
    					System.out.println("result--" + result);
    					// A null or empty body, a resultCode other than 1, or any exception,
    					// including a decode failure, all end in the same -100 message.
    					if (result != null && !"".equals(result)) {
    						ResponsePublishHelpDTO dto = (ResponsePublishHelpDTO) decoder(
    								result, ResponsePublishHelpDTO.class);
    						if (dto.getResultCode() == 1) {
    							Message mesge = new Message();
    							mesge.obj = dto;
    							mesge.what = 100;
    							handler.sendMessage(mesge);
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
    		}).start();
    	}

    }

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// -100 shows a network error; 100 binds the response. Any other code only hides the
		// progress.
		switch (msg.what) {
		case -100:
			showMsg("网络异常请尝试！");
			break;
		case 100:
			if (msg.obj != null && msg.obj instanceof ResponsePublishHelpDTO) {
				
				ResponsePublishHelpDTO helpDTO = (ResponsePublishHelpDTO) msg.obj;
				
				setValue(helpDTO.getPublishHelp());
				
			}
			break;

		}

		// Reached for every code, so the progress shown before the request is hidden on success
		// and failure alike.
		dissmissProgress();
	}


	/**
	 * Copies one PublishHelp into the fields, writing "--" for any null or empty value so no field
	 * keeps earlier text.
	 */
	private void setValue(PublishHelp help) {
		String name=help.getRealName();
		int sex=help.getBstGender();
		String add=help.getBstUserAddress();
		String type=help.getItName();
		// The publish time is formatted by DateTools; an empty result is shown as "--" below.
		String time=DateTools.setformatDateHelp(help.getPublishTime());  
		String ms=help.getItemsDesc();
		String why=help.getReason();
		String wdgs=help.getReadme();
		
		
		if (!TextUtils.isEmpty(name)) {
			txt_lovepushName.setText(name);
		}else{
			txt_lovepushName.setText("--");
		}
		
		// An int turned into a string is never empty, so the gender is always mapped: 1 shows 男, 2
		// shows 女, and any other value such as 0 shows "--".
		if (!TextUtils.isEmpty(sex+"")) {
			if (sex==1) {
				txt_lovepushSex.setText("男");
			}else if (sex==2) {
				txt_lovepushSex.setText("女");
			}else{
				txt_lovepushSex.setText("--");
			}
		}
		if (!TextUtils.isEmpty(add)) {
			txt_lovepushAdd.setText(add);
		}else{
			txt_lovepushAdd.setText("--");
		}
		
		if (!TextUtils.isEmpty(type)) {
			txt_lovepushType.setText(type);
		}else{
			txt_lovepushType.setText("--");
		}
		
		if (!TextUtils.isEmpty(time)) {
			txt_lovepushTime.setText(time);
		}else{
			txt_lovepushTime.setText("--");
		}
		
		
		if (!TextUtils.isEmpty(ms)) {
			txt_loveidpushMS.setText(ms);
		}else{
			txt_loveidpushMS.setText("--");
		}
		
		if (!TextUtils.isEmpty(why)) {
			txt_loveidWhy.setText(why);
		}else{
			txt_loveidWhy.setText("--");
		}
		if (!TextUtils.isEmpty(wdgs)) {
			txt_loveidpushWdgs.setText(wdgs);
		}else{
			txt_loveidpushWdgs.setText("--");
		}
		
	}
	
	
	/*
	 * 统计时长
	 */
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent can time visits to this page.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	

}
