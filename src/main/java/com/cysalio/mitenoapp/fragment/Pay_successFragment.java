/*
 * Shows the success summary for a top-up, built from the bundle passed by HFPayreFragment: number,
 * amount, carrier and the two commodity texts. The confirmation line colours parts of its text red
 * using spans at fixed offsets. The button returns to a new HFFragment, while the back key
 * finishes the activity.
 */
package com.cysalio.mitenoapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cysalio.mitenoapp.PayActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.utils.TransferTools;

/**
 * 功能：交易成功
 */
public class Pay_successFragment extends BaseFragment {
  
	private View rootView = null;
	private Button but_PaySuccess;
	private TextView txt_confirm,txt_Phone,txt_Spmc,txt_Spms,txt_Zj;
	private Bundle dataBundle;

	/**
	 * Registered in onCreateView; back finishes the activity rather than returning to the payment
	 * screen, and false is returned for every key.
	 */
	private PayActivity.OnKeyDownListener downListener  = new PayActivity.OnKeyDownListener() {
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(KeyEvent.KEYCODE_BACK == keyCode){
				getActivity().finish();
			}
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pay_success_detail_layout, null);
		
	    txt_confirm =(TextView)rootView.findViewById(R.id.txt_confirm);
	    txt_Phone =(TextView)rootView.findViewById(R.id.txt_Phone);
	    txt_Spmc=(TextView)rootView.findViewById(R.id.txt_Spmc);
	    txt_Spms=(TextView)rootView.findViewById(R.id.txt_Spms);
	    txt_Zj=(TextView)rootView.findViewById(R.id.txt_Zj);
	    
	    but_PaySuccess =(Button)rootView.findViewById(R.id.but_PaySuccess);
		
	    ((PayActivity)getActivity()).setOnKeyDownListener(downListener);
	    
	    but_PaySuccess.setOnClickListener(new View.OnClickListener() {
	  			public void onClick(View v){
					TransferTools.transferToPage(getActivity(),
							new HFFragment(), AnimationType.PUSHUP,
							true, null);
				}	
	    });
		
		// b and the later getArguments() calls read the same bundle.
		Bundle b = getArguments();
		String phone = b.getString("contact");
		String info =b.getString("info");
		String yys = b.getString("yys");
		String spmc = b.getString("strCommodityInfo");
		String spms = b.getString("striCommodityDescribe");
		
		String head = "您成功为"+getArguments().getString("contact")+"充";
		String money = "值"+getArguments().getString("info")+"元,请您及时登录"+yys+"官网查询详细信息";
		String xinxi =head+money;
		SpannableStringBuilder builder = new SpannableStringBuilder(xinxi);
		// The first span runs from index 4, just past the four-character "您成功为", to
		// head.length()-1, which excludes the final "充", so only the phone number is red; an
		// 11-digit number gives head length 16 and the span covers indices 4 to 14.
		builder.setSpan(new ForegroundColorSpan(Color.RED),4,xinxi.length()-money.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second span starts just after the "值" that opens money, where the amount begins; its
		// end is computed from money's length minus a fixed 19, so changing the wording of either
		// string moves the highlighted range.
		builder.setSpan(new ForegroundColorSpan(Color.RED),head.length()+1,(head.length()+money.length()-19),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt_confirm.setText(builder);
		txt_Phone.setText("手机号码 : "+phone);
		txt_Spmc.setText("商品名称: "+spmc);
		txt_Spms.setText(""+spms);
		txt_Zj.setText("总       价:   "+info);
		
		return rootView;
	}
}
