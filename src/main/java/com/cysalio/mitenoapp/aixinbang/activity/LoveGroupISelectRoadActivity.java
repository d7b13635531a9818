/*
 * Shows logistics details for one love-help item and lets the user go on to a thank-you step.
 * onCreate reads LoveNo, contributorId, ahId and loveType from the intent extras and loads a
 * parcel-tracking web page into the WebView. When LoveNo is non-empty, it also starts initdanhao
 * on a worker thread. A successful reply reaches handleMessage as what 400, which stores the
 * tracking number and fills it and the address into the two text views. The header button passes
 * the extras on to LoveGroupQSThanksActivity and closes this screen.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.dto.RequestApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestOgisticsInfoDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseOgisticsInfoDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ApplyHelp;
import com.cysalio.mitenoapp.aixinbang.entity.OgisticsInfo;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.HashMap;

/**
 * 
 * 类 <code>LoveGroupISelectRoadActivity</code>
 * 描述：爱心物流信息
 */
public class LoveGroupISelectRoadActivity extends BaseActivity {


	/** 标题 */
	private TextView txt_title;
	/** 返回按钮 */
	private ImageView img_back;
	
	/**
	 * Header button found by id img_qsbgn and made visible in onCreate. It opens the thank-you
	 * screen.
	 */
	private Button btn_qsbgx;
	
	
	/** 爱心单号 */
	private TextView txt_loveroad_danhao;
	/**
	 * Shows the delivery address from the logistics reply.
	 */
	private TextView txt_loveroad_shxx;
	
	
	/** 爱心单号 */
	private String LoveNo;
	
	/** 物流信息的爱心ID */
	private int ahId;
	
	/** 爱心类型 */
	private int loveType;
	
	/** 爱心感应者的id */
	private String contributorId;
	
	private WebView webView;
	
	/**
	 * Tracking number from the last logistics reply. setValue reads this field rather than its
	 * parameter, so the field must be set first.
	 */
	private String OgisticsNo;
	
	/**
	 * Extras of the launching intent, kept after onCreate reads them.
	 */
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.lovewxdroad_detail_layout);
		// 软键盘的另类处理方式
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		img_back=(ImageView) findViewById(R.id.img_back);
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_loveroad_danhao =(TextView) findViewById(R.id.txt_loveroad_danhao);
		txt_loveroad_shxx=(TextView) findViewById(R.id.txt_loveroad_shxx);
		
		
		btn_qsbgx=(Button) findViewById(R.id.img_qsbgn);
		btn_qsbgx.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(listener);
		btn_qsbgx.setOnClickListener(listener);
		txt_title.setText("爱心帮");
		
		bundle=this.getIntent().getExtras();
		// Precondition: the intent must carry extras, because getExtras returns null otherwise.
		// getInt gives 0 for a missing ahId or loveType.
		LoveNo=bundle.getString("LoveNo"); 
		contributorId=bundle.getString("contributorId");
		ahId=bundle.getInt("ahId");
		loveType=bundle.getInt("loveType");
		// The WebView page loads whatever LoveNo holds. Only the logistics lookup below depends on
		// it.
		init();
		// Skips the lookup when LoveNo is null or empty. "".equals(null) is false, so testing for
		// empty first does not throw.
		if(!"".equals(LoveNo)&&LoveNo!=null){
			initdanhao(LoveNo);
		}
		
	}
	
	/**
	 * Looks up the apply-help record by ahId on a worker thread. Result code 1 posts what 100 with
	 * the DTO, and an empty body, another code or an exception posts -100.
	 */
	private void RoadSelect(){
		if(!NetState.isAvilable(this))
			return;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					RequestApplyHelpDTO requestApplyHelpDTO = new RequestApplyHelpDTO();
					requestApplyHelpDTO.setDeviceId(application.getDeviceId_2());
					requestApplyHelpDTO.setUserId(application.getUserId_2());
					ApplyHelp applyHelp=new ApplyHelp();
					applyHelp.setAhId(ahId);
					requestApplyHelpDTO.setApplyHelp(applyHelp);
					// 请求参数
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("jsonData", encoder(requestApplyHelpDTO));
					
					System.out.println("param----" + params);
					// 请求获取结果
					String result = requestByPost("http://www.lovehelp.example/axb_app/findApplyHelpById.action", params);
					System.out.println("result--" + result);
					if (result != null && !"".equals(result)) {
						// 将json转为指定的对象
						ResponseApplyHelpDTO applyHelpDTO = decoder(
								result, ResponseApplyHelpDTO.class);

						if (applyHelpDTO.getResultCode() == 1) {
							Message message = new Message();
							message.obj = applyHelpDTO;
							message.what = 100;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(-100);
						}
					}else{
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
		
	}
	
	
	/**
	 * 接收消息
	 */
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 根据不同what值，处理不同消息
		switch (msg.what) {
			case -100:
				showMsg("网络异常请尝试！");
				break;
			case 100:
				if (msg.obj != null
						&& msg.obj instanceof ResponseApplyHelpDTO) {
					final ResponseApplyHelpDTO result = (ResponseApplyHelpDTO) msg.obj;
				}
				break;
			case 400:// 爱心物流
				if (msg.obj != null
						&& msg.obj instanceof ResponseOgisticsInfoDTO) {
					final ResponseOgisticsInfoDTO reInfoDTO = (ResponseOgisticsInfoDTO) msg.obj;
					System.out.println("reInfoDTO===" +reInfoDTO.toString());
					if (reInfoDTO != null) {
					
						// Stored before setValue, which reads OgisticsNo from the field.
						OgisticsNo=reInfoDTO.getOgisticsInfo().getOgisticsNo();
						//填入单号
					setValue(reInfoDTO.getOgisticsInfo());
						System.out.println("OgisticsNo---"+OgisticsNo);
					} 
				}
				break;
	
		}
		dissmissProgress();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
		webView=(WebView) findViewById(R.id.web_baiduweb);
		// JavaScript is enabled for the loaded page. The client keeps every clicked link inside
		// this WebView by loading it here and returning true, instead of handing it to an outside
		// browser.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://m.kuaidi100.com/index_all.html");
		webView.setWebViewClient(new WebViewClient(){
			 @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		                view.loadUrl(url);
		                return true;
		            }
			
		});
	}
	
	 private View.OnClickListener listener= new View.OnClickListener() {
		
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.img_back:
						finish();
						break;
					case R.id.img_qsbgn:
						// Passes ahId under the key helplove, along with loveType, LoveNo and
						// contributorId. It then finishes, so Back from the thank-you screen does
						// not return here.
						Intent intent=new Intent(LoveGroupISelectRoadActivity.this,LoveGroupQSThanksActivity.class);
						Bundle bundle=new Bundle();
						bundle.putInt("helplove", ahId);
						bundle.putInt("loveType", loveType);
						bundle.putString("LoveNo", LoveNo);
						bundle.putString("contributorId", contributorId);
						System.out.println("==contributorId===" +contributorId);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
						break;
					default:
						break;
					}
				}
			};
			
	private void setValue(OgisticsInfo ogisticsInfo){
		// A null or empty tracking number clears the text rather than leaving an earlier value.
		if(!"".equals(OgisticsNo)&&OgisticsNo!=null){
			txt_loveroad_danhao.setText(OgisticsNo);
		}else{
			txt_loveroad_danhao.setText("");
		}
		
		// The address is set as received, with no empty check.
		txt_loveroad_shxx.setText(ogisticsInfo.getOgisticsAddress());

	}
	/**
	 * The parameter shadows the field of the same name. The request carries the device id, the
	 * user id and this LoveNo.
	 */
	private void initdanhao(final String LoveNo){
		if(!NetState.isAvilable(this))
			return;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				RequestOgisticsInfoDTO requestOgisticsInfoDTO = new RequestOgisticsInfoDTO();
				requestOgisticsInfoDTO.setDeviceId(application.getDeviceId_2());
				requestOgisticsInfoDTO.setUserId(application.getUserId_2());
				OgisticsInfo ogisticsInfo=new OgisticsInfo();
				ogisticsInfo.setLoveNo(LoveNo);
				requestOgisticsInfoDTO.setOgisticsInfo(ogisticsInfo);
				// 请求参数
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("jsonData", encoder(requestOgisticsInfoDTO));
				System.out.println("param----" + params);
				try {
					// 请求获取结果
					String result = requestByPost(
							"http://www.lovehelp.example/axb_app/findOgisTicsInfo.action", params);
					System.out.println("result--" + result);
					// An empty body or an exception posts -100. Result code 1 posts what 400 with
					// the decoded DTO for handleMessage.
					if (result != null && !"".equals(result)) {
						// 将json转为指定的对象
						ResponseOgisticsInfoDTO reInfoDTO = decoder(result,
								ResponseOgisticsInfoDTO.class);
						
						if (reInfoDTO.getResultCode() == 1) {
							Message message = new Message();
							message.obj = reInfoDTO;
							message.what = 400;
							handler.sendMessage(message);
						}
					}else{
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
