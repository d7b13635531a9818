/*
 * Lets the user pick a phone top-up amount and enter a mobile number, then passes both, with the
 * looked-up carrier, to the payment-preparation screen. Typing a valid 11-character number hides
 * the keyboard and starts a background carrier lookup, whose result comes back to handleMessage as
 * message 101 or -101. A grid click sets info and jgs, and the lookup sets yys. Each of these
 * changes calls buttonEnable, which enables the top-up button only when an amount, a valid number
 * and a non-empty carrier are all present.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.PayActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.FeeAdapter;
import com.cysalio.mitenoapp.dto.RequestMobileDTO;
import com.cysalio.mitenoapp.dto.ResponseMobileDTO;
import com.cysalio.mitenoapp.entity.FeeInfo;
import com.cysalio.mitenoapp.entity.MobileInfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.utils.TransferTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：话费充值
 */
public class HFFragment extends BaseFragment  {

  private View rootView = null;
  private ImageView mBtnBack; // 返回按钮
  
  private EditText txt_contact; //联系电话
  private ImageView txt_yyslogo; //运营商图片
  private TextView txt_yys;    //运营商 
  private TextView txt_Money;
  private GridView gv;
  private Button but_Ljcz; //立即充值
  private String contact; 
  /**
   * Carrier name from the last successful lookup; it is null while none is known and is reset to
   * null on every edit of the number.
   */
  private String yys;
  
  /**
   * Top-up amounts in yuan offered in the grid, one FeeInfo per entry, in this order.
   */
  private int[] cunt = {10,20,30,50,100,200,300,500,800};
  private FeeAdapter feeAdapter;
  private List<FeeInfo> feeInfos;
  /**
   * String form of the selected amount; the top-up click treats null or empty as "no amount
   * chosen".
   */
  private String jgs; //选中的金额
  /**
   * The FeeInfo currently selected in the grid, always set together with jgs; its amount is what
   * gets forwarded under the "info" key.
   */
  private FeeInfo info;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    
    rootView = inflater.inflate(R.layout.pay_hf_detail_layout, null);
    mBtnBack = (ImageView) rootView.findViewById(R.id.img_back);
    txt_yyslogo = (ImageView)rootView.findViewById(R.id.txt_yyslogo);
    txt_yys=(TextView)rootView.findViewById(R.id.txt_yys);
    gv=(GridView)rootView.findViewById(R.id.grid_view);
    // initSetViews replaces this listener: it finds the same view again and gives it a click
    // handler that finishes the activity.
    mBtnBack.setOnClickListener(this);
    

	  // Builds one unselected FeeInfo per amount; for example, cunt[4]=100 becomes the fifth grid
	  // cell.
	  feeInfos = new ArrayList<FeeInfo>();
      for(int i= 0 ;i <  cunt.length ;i++){
    	  FeeInfo feeInfo = new FeeInfo();
    	  feeInfo.setAmount(cunt[i]);
    	  feeInfo.setSelectSate(false);
    	  feeInfos.add(feeInfo);
      }
      
      feeAdapter =new FeeAdapter(getActivity(),feeInfos);
	  gv.setAdapter(feeAdapter);
	  
	  gv.setOnItemClickListener(new gridView1OnClickListener());
	  
	  // These views must be found before initSetViews runs, because it attaches the text watcher
	  // to txt_contact and the grid click writes to txt_Money.
	  txt_contact = (EditText)rootView.findViewById(R.id.txt_contact);
    txt_Money = (TextView)rootView.findViewById(R.id.txt_Money);
    
    initSetViews();
  return rootView;
   }
private void initSetViews(){
	  
	// 取得返回按钮
  		mBtnBack = (ImageView) rootView.findViewById(R.id.img_back);
  		
  		((PayActivity)getActivity()).setOnKeyDownListener(downListener);

  		// 返回按钮点击监听事件：关闭当前页面
  		mBtnBack.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				getActivity().finish();
  			}
  		});
  	but_Ljcz = (Button) rootView.findViewById(R.id.but_Ljcz);
  	but_Ljcz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				// jgs is set only by a grid click, so a null or empty value means no amount has
				// been chosen yet.
				if(jgs==null || "".equals(jgs)){ 
					showMsg("请选择金额");
				}else{
					// Forwards the raw number text, the amount as a string (for example "50") and
					// the carrier name, under the keys HFPayreFragment reads back.
					contact = txt_contact.getText().toString();
					Bundle bundle = new Bundle();
					bundle.putString("contact", contact);
					bundle.putString("info",info.getAmount()+"");
					bundle.putString("yys", yys);

					TransferTools.transferToPage(getActivity(), new HFPayreFragment(),
							AnimationType.PUSHUP,
							true, bundle);
				}
			}
	    });
  	
  	txt_contact.addTextChangedListener(new TextWatcher() {
  		public void onTextChanged(CharSequence s, int start, int before,int count) { }
  		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
  		public void afterTextChanged(Editable s) {
  			// Any edit invalidates the previous lookup, so the carrier is cleared and the button
  			// re-evaluated before a new lookup can set it again.
  			yys = null;
  			buttonEnable();
  			// Only input of exactly 11 characters is checked. Shorter input leaves the button
  			// disabled with no error, and longer input never triggers a lookup.
  			if(s.length() == 11){
  				if(SmsUtils.isMobileNO(s.toString())){
  					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
  					// Hides the keyboard before the lookup starts, using the window token of
  					// whichever view currently has focus.
  					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    
  					requestMobileHomeData(s.toString());
  				}else{
  					txt_contact.requestFocus();
  					// Shows a red inline error on the field; yys stays null, so the button stays
  					// disabled.
  					txt_contact.setError(Html.fromHtml("<font color=#E10979>手机号码无效!</font>"));
  				}
  			}
  		}
  	});
  	
  	
  }
  
  /**
   * Registered with PayActivity in initSetViews; the back key finishes the whole activity, and
   * false is returned for every key.
   */
  private PayActivity.OnKeyDownListener downListener  = new PayActivity.OnKeyDownListener() {
  		public boolean onKeyDown(int keyCode, KeyEvent event) {
  			if(KeyEvent.KEYCODE_BACK == keyCode){
  				getActivity().finish();
  			}
  			return false;
  		}
  };
  
  /**
   * Called after each change to amount, number or carrier; it switches both the enabled state and
   * the background between pay_ljcz and the grey pay_ljcz_hui.
   */
  private void buttonEnable(){
      	String number = txt_contact.getText().toString(); //获取输入框手机号码
      	if(info != null && SmsUtils.isMobileNO(number) && yys != null && !"".equals(yys)){
  			but_Ljcz.setEnabled(true);
  			but_Ljcz.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_ljcz));
  		}else{
  			but_Ljcz.setEnabled(false);
  			but_Ljcz.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_ljcz_hui));
  		}
      }
  
  /**
   * Unselects every FeeInfo so that the grid click can then mark exactly one.
   */
  private void clearSelectState(){
      for(FeeInfo info:feeInfos){
           info.setSelectSate(false);
       }
  }
  
  @Override
  public void onClick(View v) {
      switch (v.getId()) {

      }
      super.onClick(v);
  }
  @Override
  protected void handleMessage(Message msg) {
      super.handleMessage(msg);
      // -101 covers both an empty response and a non-1 result code from the lookup thread.
      switch (msg.what) {
      case -101:
          showMsg("网络异常,请重试!");
      break;
      case 101:
      {
    	  if(msg.obj != null && msg.obj instanceof ResponseMobileDTO){  
    		  ResponseMobileDTO resBankInfo = (ResponseMobileDTO)msg.obj;
    		  MobileInfo infos = resBankInfo.getMobileInfo();
    		  if(infos != null){
                  // yys takes catName while the label shows getCarrier, so the label and the value
                  // forwarded to the next screen come from different fields.
                  yys = infos.getCatName();
    			  txt_yys.setText(infos.getCarrier());
    			  // The logo is chosen by matching catName against three carrier names; any other
    			  // name leaves the previous logo in place.
    			  if("中国联通".equals(infos.getCatName())){
    				  txt_yyslogo.setImageResource(R.drawable.pay_liant);
    			  }else if("中国移动".equals(infos.getCatName())){
    				  txt_yyslogo.setImageResource(R.drawable.pay_yd);
    			  }else if("中国电信".equals(infos.getCatName())){
    				  txt_yyslogo.setImageResource(R.drawable.pay_dianxin);
    			  }
    			  buttonEnable();
		  }else{
			  // yys is cleared here, so a name from an earlier lookup does not count in
			  // buttonEnable.
			  yys = null;
			  showMsg("没有找到该运营商!");
              txt_yys.setText("");
		  }
    	  }
      }
	 break;
      default:
          break;
      }
  }
  
  /**
   * Does nothing when the network is unavailable: no dialog is shown and no message is sent.
   * Otherwise it runs the POST on a new thread and reports back only through handler messages,
   * because Android views must be updated on the UI thread.
   */
  private void requestMobileHomeData(final String phoneNumber){
      if(NetState.isAvilable(getActivity())){ //判断网络是否可用
          showProgressDialog("正在加载数据 ...");
          new Thread(new Runnable() {
              @Override
              public void run() {
                  String url = "https://api.example/yulu/getMobileCorp.do";
                  RequestMobileDTO request = new RequestMobileDTO();
                  request.setDeviceId(application.getDeviceId_2());
                  request.setUserId(application.getUserId_2());
                  request.setPhoneNumber(phoneNumber);
                  // The request carries the device id, user id and phone number, encoded by
                  // encoder before posting.
                  String result = requestByPost(url, encoder(request));
                  if(result == null || "".equals(result)){
                      handler.sendEmptyMessage(-101);
                      return;
                  }
                  
                  ResponseMobileDTO responseDTO = parserJson(result, ResponseMobileDTO.class);
                  // Any result code other than 1 is reported the same way as a network failure.
                  if(responseDTO.getResultCode() == 1){
                      Message mesge = new Message();
                      mesge.obj = responseDTO;
                      mesge.what = 101;
                      handler.sendMessage(mesge);
                  }else{
                      handler.sendEmptyMessage(-101);
                  }
              }
          }).start();
      }
  }
  
  /**
	 * GridView 金额选择点击监听
	 */
	  class gridView1OnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			  // Clearing first keeps the grid single-select; notifyDataSetChanged then redraws
			  // every cell with its new state.
			  clearSelectState();
              FeeInfo feeInfo=( FeeInfo)parent.getItemAtPosition(position);
              feeInfo.setSelectSate(true);
              feeAdapter.notifyDataSetChanged();
              // For example, tapping 30 shows "售价: ¥30" and sets jgs to "30".
              txt_Money.setText("售价: ¥"+feeInfo.getAmount());
              jgs =feeInfo.getAmount()+"";
              info =feeInfo;
              buttonEnable();
		}
	}
}
