/*
 * Builds a screen of four subsidy tiles and routes each tap to a new screen or to a server query,
 * depending on the user's role read from the application object. Each query runs a POST on a new
 * background thread, parses the JSON reply into a response DTO, and turns its result code and
 * state field into a numeric message sent to handler. handleMessage maps that number to a toast or
 * to an activity launch that carries the policy description and flags as extras. handleMessage
 * always dismisses the progress dialog that was shown before the thread started. Two queries also
 * run when the view is created, and their replies only close the dialog.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BecomeActivity;
import com.cysalio.mitenoapp.ManagersRainApply1Activity;
import com.cysalio.mitenoapp.ManagersRainVillageActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.RainMoneyActivity;
import com.cysalio.mitenoapp.ShortActivity;
import com.cysalio.mitenoapp.YouthActivity;
import com.cysalio.mitenoapp.dto.RequestBerichApplyDTO;
import com.cysalio.mitenoapp.dto.RequestTrainApplyDTO;
import com.cysalio.mitenoapp.dto.RequestYouthStartupApplyDTO;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseBerichApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseTrainApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseYouthStartupApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.Policydateinfo;
import com.cysalio.mitenoapp.entity.TrainPolicy;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

/**
 * Relies on BaseFragment for application, handler, showMsg, requestByPost, encoder, parserJson and
 * the progress dialog. Every request method opens the dialog with showProgressDialog and relies on
 * the dissmissProgressDialog call at the end of handleMessage to close it.
 */
public class Main16FupinFragment extends BaseFragment {
	/**
	 * Footer container that initPageContent finds and hides; nothing else here changes it.
	 */
	private LinearLayout main16_bottom;
	/**
	 * Role snapshot taken once in onCreateView. The click listener reads this copy, so a later
	 * role change in the application object is not seen until onCreateView runs again.
	 */
	private int role;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View contentView = inflater.inflate(R.layout.fragment_main16other_layout, container, false); 

		initPageTitle(contentView);
		initPageContent(contentView);
		// Read before the view is returned, so no tap can reach the listener while role still
		// holds the int default 0, which would select the manager branch.
		role = application.getRole();
		// Both startup queries run in parallel threads and each shows the progress dialog. Their
		// result codes (-201 to -203, and -11, 10, 11, 12, -13) reach empty cases in
		// handleMessage, which then only dismisses the dialog.
		MoneyGo();
        permissionsGo();
		return contentView;
	}

	/**
	 * Looks up the four tile rows, forces them visible, gives them the shared listener, and sets
	 * their icons and labels. onClickpage tells the tiles apart by view id, so the layout ids used
	 * here must match its case labels.
	 */
	private void initPageContent(View v) {
		ImageView contentImg1 = (ImageView) v
				.findViewById(R.id.main16other_img1);
		LinearLayout layout1 = (LinearLayout) v
				.findViewById(R.id.main16other_layout1);
		TextView txt1 = (TextView) v.findViewById(R.id.main16other_txt1);

		ImageView contentImg2 = (ImageView) v
				.findViewById(R.id.main16other_img2);
		LinearLayout layout2 = (LinearLayout) v
				.findViewById(R.id.main16other_layout2);
		TextView txt2 = (TextView) v.findViewById(R.id.main16other_txt2);

		ImageView contentImg3 = (ImageView) v
				.findViewById(R.id.main16other_img3);
		LinearLayout layout3 = (LinearLayout) v
				.findViewById(R.id.main16other_layout3);
		TextView txt3 = (TextView) v.findViewById(R.id.main16other_txt3);

		ImageView contentImg4 = (ImageView) v
				.findViewById(R.id.main16other_img4);
		LinearLayout layout4 = (LinearLayout) v
				.findViewById(R.id.main16other_layout4);
		TextView txt4 = (TextView) v.findViewById(R.id.main16other_txt4);

		layout1.setOnClickListener(onClickpage);
		layout1.setVisibility(View.VISIBLE);

		layout2.setOnClickListener(onClickpage);
		layout2.setVisibility(View.VISIBLE);

		layout3.setOnClickListener(onClickpage);
		layout3.setVisibility(View.VISIBLE);

		layout4.setOnClickListener(onClickpage);
		layout4.setVisibility(View.VISIBLE);

		contentImg1.setImageResource(R.drawable.main16o_zhiyejiaoyu2x);
		contentImg2.setImageResource(R.drawable.main16o_duanqipeixun2x);
		contentImg3.setImageResource(R.drawable.main16o_zhifu2x);
		contentImg4.setImageResource(R.drawable.main16o_qingnianchuangye2x);

		txt1.setText("职业教育培训");
		txt2.setText("短期技能培训");
		txt3.setText("致富带头人");
		txt4.setText("青年创业");
		
		main16_bottom = (LinearLayout) v.findViewById(R.id.main16_bottom);
		main16_bottom.setVisibility(View.GONE);

	}

	/**
	 * Wires the back icon to the shared listener, whose img_back case finishes the host activity,
	 * and sets the screen title.
	 */
	private void initPageTitle(View v) {
		View back = v.findViewById(R.id.img_back);
		back.setOnClickListener(onClickpage);
		TextView title = (TextView) v.findViewById(R.id.txt_title);
		title.setText("补助申请");
	}

	/**
	 * Created as a field initializer at construction, so it already exists when onCreateView hands
	 * it to the views. All taps go through one switch on the view id, and unknown ids are ignored.
	 */
	private View.OnClickListener onClickpage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				getActivity().finish();
				break;

 
			case R.id.main16other_layout1:
 				// Analytics event sent before the role dispatch. A second event follows after it
 				// whichever branch ran, including the no-permission branch.
 				MobclickAgent.onEvent(getActivity(), "1002");
				// Roles 7/8 apply themselves; 0-4 and 5 go to the approval screens
				if (role == 7||role == 8) {
					// Starts the funding-window query. A screen opens later from handleMessage
					// code -301 or -302, while -303 only shows a message.
					MoneyGoto();
				 } else if (role == 0||role == 1||role == 2||role == 3||role == 4) {
					 Intent intent = new Intent(getActivity(),
								ManagersRainApply1Activity.class);
						intent.putExtra("table", "RainMoney");
						intent.putExtra("title", "资金审批");
						startActivity(intent);
				 }else if (role == 5) {
						Intent intent = new Intent(getActivity(),
								ManagersRainVillageActivity.class);
						intent.putExtra("table", "RainMoney");
						intent.putExtra("title", "资金审批");
						startActivity(intent);
					 } else {
						showMsg("没有该权限！");
					}
 				MobclickAgent.onEvent(getActivity(), "1013");
				break;
			case R.id.main16other_layout2:
				MobclickAgent.onEvent(getActivity(), "1014");
				// Only roles 7 and 8 query the training window; every other role gets a message
				// and no request is made.
				if(role == 7||role == 8){
					permissions();
				}else{
					showMsg("没有权限！");
				}
				break;
			case R.id.main16other_layout3:
				MobclickAgent.onEvent(getActivity(), "1022");
				// Unlike the first two tiles, the last two send their request for every role.
				becomeRichActivity();
				break;
			case R.id.main16other_layout4:
				MobclickAgent.onEvent(getActivity(), "1024");
				ResultQncy();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Receives the codes posted by the worker threads below. Codes from the startup queries hit
	 * empty cases, and unknown codes show a connection failure. Every code, handled or not, then
	 * reaches the dialog dismissal at the end.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 12:
			break;
		case 10:
			break;
		case 11:
			break;
		case -11:
			break;
		case -13:
			break;
		// -103 is sent when the reply does not parse or its result code is not 1. permissionsGo
		// also sends it when no reply came.
		case -103:
			showMsg("网络异常，请重试！");
			break;
		case -1:
		case -100:
			showMsg("网络异常请重试!");
			break;
		// Training window open, so the TrainPolicy from the reply is unpacked. A missing object, a
		// different type or a null description all end as an empty extra, so ShortActivity always
		// receives a non-null policyDesc.
		case 100:
			String policyDesc = "";
			if (msg.obj != null) {
				if (msg.obj instanceof TrainPolicy) {
					policyDesc = ((TrainPolicy) msg.obj).getPolicyDesc();

				}
			}
			Intent intent1 = new Intent(getActivity(), ShortActivity.class);
			if (policyDesc != null && !"".equals(policyDesc)) {
				intent1.putExtra("policyDesc", policyDesc);
			} else {
				intent1.putExtra("policyDesc", "");
			}
			startActivity(intent1);
			break;
		case 110:
			showMsg("没有在培训时间请等待");
			break;
		case -110:
			showMsg("未到申请时间,请耐心等待");
			break;
		case -130:
			showMsg("培训时间已过请等待");
			break;
		// Same launch as code 100, used for the state-2 reply; the two codes lead to identical
		// intents.
		case 120:
			String policyDesc2 = "";
			if (msg.obj instanceof TrainPolicy) {
				policyDesc2 = ((TrainPolicy) msg.obj).getPolicyDesc();
				
			}
			Intent intent2 = new Intent(getActivity(), ShortActivity.class);
			if (policyDesc2 != null && !"".equals(policyDesc2)) {
				intent2.putExtra("policyDesc", policyDesc2);
			} else {
				intent2.putExtra("policyDesc", "");
			}
			startActivity(intent2);
			break;
		// Codes 406 to 410 come from becomeRichActivity and correspond to its tstate values -1, 0,
		// 1, 2 and anything else.
		case 406:
			showMsg("未开通");
			break;
		case 407:
			String Desc2 = "";
			if (msg.obj instanceof TrainPolicy) {
				Desc2 = ((TrainPolicy) msg.obj).getPolicyDesc();
			}
			Intent intent4 = new Intent(getActivity(), BecomeActivity.class);
			if (Desc2 != null && !"".equals(Desc2)) {
				intent4.putExtra("policyDesc", Desc2);
			} else {
				intent4.putExtra("policyDesc", "");
			}
			startActivity(intent4);
			break;
		case 408:
			showMsg("未开始");
			break;
		case 409:
			String Desc3 = "";
			if (msg.obj instanceof TrainPolicy) {
				Desc3 = ((TrainPolicy) msg.obj).getPolicyDesc();
			}
			Intent intent5 = new Intent(getActivity(), BecomeActivity.class);
			if (Desc3 != null && !"".equals(Desc3)) {
				intent5.putExtra("policyDesc", Desc3);
			} else {
				intent5.putExtra("policyDesc", "");
			}
			startActivity(intent5);
			break;
		// Of the three BecomeActivity launches, 410 is the only one that also adds notimeout; it
		// covers a tstate outside -1 to 2.
		case 410:
			String Desc4 = "";
			if (msg.obj instanceof TrainPolicy) {
				Desc4 = ((TrainPolicy) msg.obj).getPolicyDesc();
			}
			Intent intent6 = new Intent(getActivity(), BecomeActivity.class);
			if (Desc4 != null && !"".equals(Desc4)) {
				intent6.putExtra("policyDesc", Desc4);
				intent6.putExtra("notimeout", "timeout");
			} else {
				intent6.putExtra("policyDesc", "");
				intent6.putExtra("notimeout", "timeout");
			}
			startActivity(intent6);
			break;
		// Codes 506 to 510 come from ResultQncy. Their payload is Policydateinfo, not TrainPolicy,
		// so any other object type leaves the description empty.
		case 506:
			showMsg("未开通");
			break;
		case 507:
			String PolicyDesc = "";
			if (msg.obj instanceof Policydateinfo) {
				PolicyDesc = ((Policydateinfo) msg.obj).getPolicyDesc();
			}
			Intent intent8 = new Intent(getActivity(), YouthActivity.class);
			if (PolicyDesc != null && !"".equals(PolicyDesc)) {
				intent8.putExtra("policyDesc", PolicyDesc);
				intent8.putExtra("notimeout", "timeout");
			} else {
				intent8.putExtra("policyDesc", "");
				intent8.putExtra("notimeout", "timeout");
			}
			startActivity(intent8);
			break;
		case 508:
			showMsg("未开始");
			break;
		case 509:
			String PolicyDesc2 = "";
			if (msg.obj instanceof Policydateinfo) {
				PolicyDesc2 = ((Policydateinfo) msg.obj).getPolicyDesc();
			}
			Intent intent7 = new Intent(getActivity(), YouthActivity.class);
			if (PolicyDesc2 != null && !"".equals(PolicyDesc2)) {
				intent7.putExtra("policyDesc", PolicyDesc2);
				intent7.putExtra("notimeout", "timeout");
			} else {
				intent7.putExtra("policyDesc", "");
				intent7.putExtra("notimeout", "timeout");
			}
			startActivity(intent7);
			break;
		// A 510 message carries a Policydateinfo but only shows a message; no screen opens for it.
		case 510:
			showMsg("时间已过");
			break;
			
		// Codes -301 and -302 both open RainMoneyActivity for the RainMoney table and differ only
		// in notimeback. For example, astate 2 gives -301 and the value timeback, while astate 1
		// gives -302 and timego.
		case -301:
			Intent intent13 = new Intent(getActivity(), RainMoneyActivity.class);
			intent13.putExtra("table", "RainMoney");
			intent13.putExtra("title", "资金审批");
			intent13.putExtra("notimeback", "timeback");
			startActivity(intent13);
			break;
		case -302:
					Intent intent3 = new Intent(getActivity(),
							RainMoneyActivity.class);
					intent3.putExtra("table", "RainMoney");
					intent3.putExtra("title", "资金审批");
					intent3.putExtra("notimeback", "timego");
					startActivity(intent3);
					break;
		case -303:
			showMsg("申请时间未开始！");
					break;
		case -203:
					break;
		case -201:
					break;
		case -202:
					break;
		default:
			showMsg("连接失败请重试!");
			break;
		}
		// Runs for every message, including the empty cases. This call is what closes the dialog
		// each request method opened.
		dissmissProgressDialog();
	}
    /**
     * Checks connectivity on the calling thread; without a network nothing is shown and no request
     * is made. Otherwise it opens the progress dialog and posts the device id, user id and module
     * code and name, with logging on. It maps tstate to codes 406 to 410 and attaches getTp() to
     * the three codes that launch a screen.
     */
    public void becomeRichActivity(){
    	
    	if(NetState.isAvilable(getActivity())){
    		
    		super.showProgressDialog("正在处理，请耐心等待...");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestBerichApplyDTO berichApplyDTO=new RequestBerichApplyDTO();
					berichApplyDTO.setDeviceId(application.getDeviceId_2());
					berichApplyDTO.setUserId(application.getUserId_2());
					berichApplyDTO.setLog(true);
					berichApplyDTO.setModuleCode("1022");
					berichApplyDTO.setModuleName("致富带头人");
					// Blocking network call, which is why the whole request runs on a new thread
					// rather than on the one that called this method.
					final String result=requestByPost("http://app.service.example/yulu/datesetforBerichapply.do", encoder(berichApplyDTO));
					if(result!=null){
						ResponseBerichApplyDTO applyDTO=parserJson(result, ResponseBerichApplyDTO.class);
					
						// A null parse or a result code other than 1 becomes -103; the state field
						// is read only when the code is 1.
						if(applyDTO!=null&&applyDTO.getResultCode()==1){
							if(applyDTO.getTstate()==-1){
								handler.sendEmptyMessage(406);
							}else if(applyDTO.getTstate()==0)
							{
								Message mes=new Message();
								mes.obj=applyDTO.getTp();
								mes.what=407;
								handler.sendMessage(mes);
							}else if(applyDTO.getTstate()==1){
								handler.sendEmptyMessage(408);
							}
							else if(applyDTO.getTstate()==2){
								Message mes=new Message();
								mes.obj=applyDTO.getTp();
								mes.what=409;
								handler.sendMessage(mes);
							}else{
								Message mes=new Message();
								mes.obj=applyDTO.getTp();
								mes.what=410;
								handler.sendMessage(mes);
							}
						}else{
							handler.sendEmptyMessage(-103);
						}
					}	
				}
			}).start();
    		
    	}
    	
    }
    
    
    /**
     * Same flow as becomeRichActivity, but for the fourth tile. It sends module code 1024, reads
     * ystate instead of tstate and carries Policydateinfo payloads. ystate -1, 0, 1, 2 and any
     * other value become 506, 507, 508, 509 and 510.
     */
    public void ResultQncy(){
    	
    	if(NetState.isAvilable(getActivity())){
    		
    		super.showProgressDialog("正在处理，请耐心等待...");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestYouthStartupApplyDTO startupApplyDTO=new RequestYouthStartupApplyDTO();
					startupApplyDTO.setDeviceId(application.getDeviceId_2());
					startupApplyDTO.setUserId(application.getUserId_2());
					startupApplyDTO.setLog(true);
					startupApplyDTO.setModuleCode("1024");
					startupApplyDTO.setModuleName("青年创业");
					final String result=requestByPost("http://app.service.example/yulu/getPolicydateinfo.do", encoder(startupApplyDTO));
					if(result!=null){
						ResponseYouthStartupApplyDTO StartupApplyDTO=parserJson(result, ResponseYouthStartupApplyDTO.class);
					
						if(StartupApplyDTO!=null&&StartupApplyDTO.getResultCode()==1){
							if(StartupApplyDTO.getYstate()==-1){
								handler.sendEmptyMessage(506);
							}else if(StartupApplyDTO.getYstate()==0)
							{
								Message mes=new Message();
								// The payload may be null; the instanceof check in handleMessage
								// turns that into an empty description.
								mes.obj=StartupApplyDTO.getPolicydateinfo();
								mes.what=507;
								handler.sendMessage(mes);
							}else if(StartupApplyDTO.getYstate()==1){
								handler.sendEmptyMessage(508);
							}
							else if(StartupApplyDTO.getYstate()==2){
								Message mes=new Message();
								mes.obj=StartupApplyDTO.getPolicydateinfo();
								mes.what=509;
								handler.sendMessage(mes);
							}else{
								Message mes=new Message();
								mes.obj=StartupApplyDTO.getPolicydateinfo();
								mes.what=510;
								handler.sendMessage(mes);
							}
						}else{
							handler.sendEmptyMessage(-103);
						}
					}	
				}
			}).start();
    		
    	}
    	
    }
    
    // Queries the funding window on startup; the resulting states are not shown to the user
    private void  MoneyGo() {
    	
    	
    	if (NetState.isAvilable(getActivity())) {
    		 
    		super.showProgressDialog("正在处理，请耐心等待...");
    		new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Sends the region id as well as the device and user ids. astate 0, 1 and any
					// other value map to -201, -202 and -203.
					RequestYuluFundsDTO requestTrainApplyDTO = new RequestYuluFundsDTO();
					requestTrainApplyDTO.setRegionId(application.getRegionId());
					requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
					requestTrainApplyDTO.setUserId(application.getUserId_2());
					final String result=requestByPost("http://app.service.example/yulu/getEndtime.do", encoder(requestTrainApplyDTO));
					if(result!=null){
						ResponseYuluFundsDTO dto=parserJson(result, ResponseYuluFundsDTO.class);
						if(dto!=null&&dto.getResultCode()==1){
							
							if(dto.getAstate()==0){
								handler.sendEmptyMessage(-201);
							}else if(dto.getAstate()==1){
								handler.sendEmptyMessage(-202);
							}else{
								handler.sendEmptyMessage(-203);
							}
						}else{
							handler.sendEmptyMessage(-103);
						}
					}	
				}
			}).start();
    		
    	}
    	
    	
    	
    	
    }
    // Queries the funding window and opens the application screen accordingly
    private void  MoneyGoto() {
    	
    	
    	if (NetState.isAvilable(getActivity())) {
    		 
    		super.showProgressDialog("正在处理，请耐心等待...");
    		new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Same request as MoneyGo, but astate maps to -303, -302 and -301, which
					// handleMessage acts on. astate 0 shows a not-started message, and every other
					// value opens the funding screen.
					RequestYuluFundsDTO requestTrainApplyDTO = new RequestYuluFundsDTO();
					requestTrainApplyDTO.setRegionId(application.getRegionId());
					requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
					requestTrainApplyDTO.setUserId(application.getUserId_2());
					final String result=requestByPost("http://app.service.example/yulu/getEndtime.do", encoder(requestTrainApplyDTO));
					if(result!=null){
						ResponseYuluFundsDTO dto=parserJson(result, ResponseYuluFundsDTO.class);
						if(dto!=null&&dto.getResultCode()==1){
							
							if(dto.getAstate()==0){
								handler.sendEmptyMessage(-303);
							}else if(dto.getAstate()==1){
								handler.sendEmptyMessage(-302);
							}else{
								handler.sendEmptyMessage(-301);
							}
						}else{
							handler.sendEmptyMessage(-103);
						}
					}	
				}
			}).start();
    		
    	}
    	
    	
    	
    	
    }

    /**
     * Startup copy of the training-window query. It maps tstate to -11, 10, 11, 12 and -13, all
     * empty cases in handleMessage. Unlike permissions, it also sends -103 when no reply arrives.
     */
    public void permissionsGo(){
    	
    	if (NetState.isAvilable(getActivity())) {
    		 
    		super.showProgressDialog("正在处理，请耐心等待...");
    		new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
					requestTrainApplyDTO.setRegionId(application.getRegionId());
					requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
					requestTrainApplyDTO.setUserId(application.getUserId_2());
					final String result=requestByPost("http://app.service.example/yulu/dateset.do", encoder(requestTrainApplyDTO));
					if(result!=null){
						ResponseTrainApplyDTO responseTrainApplyDTO=parserJson(result, ResponseTrainApplyDTO.class);
						if(responseTrainApplyDTO!=null&&responseTrainApplyDTO.getResultCode()==1){
							if(responseTrainApplyDTO.getTstate()==-1){
								handler.sendEmptyMessage(-11);
							}else if(responseTrainApplyDTO.getTstate()==0){
								handler.sendEmptyMessage(10);
							}else if(responseTrainApplyDTO.getTstate()==1){
								handler.sendEmptyMessage(11);
							}else if(responseTrainApplyDTO.getTstate()==2){
								handler.sendEmptyMessage(12);
							}else{
								handler.sendEmptyMessage(-13);
							}
						}else{
							handler.sendEmptyMessage(-103);
						}
					}else{
						handler.sendEmptyMessage(-103);
					}
				}
			}).start();
    		
    	}
    	
    	
    }
    
   	/**
   	 * Tap-time training query for roles 7 and 8, sent to the same endpoint as permissionsGo.
   	 * tstate -1, 0, 1, 2 and any other value become -110, 100, 110, 120 and -130. Only 0 and 2
   	 * carry the TrainPolicy that opens ShortActivity.
   	 */
   	public void permissions(){
   		
   		if (NetState.isAvilable(getActivity())) {
    		 
    		super.showProgressDialog("正在处理，请耐心等待...");
    		new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
					requestTrainApplyDTO.setRegionId(application.getRegionId());
					requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
					requestTrainApplyDTO.setUserId(application.getUserId_2());
					final String result=requestByPost("http://app.service.example/yulu/dateset.do", encoder(requestTrainApplyDTO));
					if(result!=null){
						ResponseTrainApplyDTO responseTrainApplyDTO=parserJson(result, ResponseTrainApplyDTO.class);
						if(responseTrainApplyDTO!=null&&responseTrainApplyDTO.getResultCode()==1){
							if(responseTrainApplyDTO.getTstate()==-1){
								handler.sendEmptyMessage(-110);
							}else if(responseTrainApplyDTO.getTstate()==0){
								Message mes=new Message();
								mes.obj=responseTrainApplyDTO.getTp();
								mes.what=100;
								handler.sendMessage(mes);
							}else if(responseTrainApplyDTO.getTstate()==1){
								handler.sendEmptyMessage(110);
							}else if(responseTrainApplyDTO.getTstate()==2){
								Message mes=new Message();
								mes.obj=responseTrainApplyDTO.getTp();
								mes.what=120;
								handler.sendMessage(mes);
							}else{
								handler.sendEmptyMessage(-130);
							}
						}else{
							handler.sendEmptyMessage(-103);
						}
					}
				}
			}).start();
    		
    	}
   		
   	}
}
