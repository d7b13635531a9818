/*
 * Shows the order summary for the top-up chosen on the previous screen and lets the user pick a
 * payment method before confirming. The number, amount and carrier arrive as arguments, fill three
 * labels, and are forwarded under the same keys, with the label texts, to Pay_successFragment when
 * the pay button is pressed. Two payment methods are built from parallel arrays into BankInfoThis
 * rows shown by PayConfirmAdapter, with the first preselected, and a row click leaves exactly one
 * selected. The back key opens a confirmation dialog whose positive button returns to a new
 * HFFragment.
 */
package com.cysalio.mitenoapp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.PayActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.utils.TransferTools;
import com.cysalio.mitenoapp.widget.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

 /**
  *功能：支付准备
  */
public class HFPayreFragment extends BaseFragment{

	private View pfView;
	private Button butnPaySuccess; //立即支付
	/**
	 * These three are filled from the "contact", "info" and "yys" arguments in onCreateView and
	 * passed on under the same keys.
	 */
	String pay_numb; //充值号码
	String pay_money; //充值价格
	String yys;  //运营商
	
	private List<BankInfoThis> listdata = null;
	private TextView textPaySelectBank; 
	private ListView lv_payreadybank;
	private TextView tv_card;
	private TextView tv_info;
	private TextView tv_money;
	
	/**
	 * Parallel to arrayTS: index i of each array describes the same payment method, and the
	 * row-building loop expects both to hold two entries.
	 */
	private int[] arrayIMG = {R.drawable.pay_confirm_wx,R.drawable.pay_confirm_zfb};
	private String[] arrayTS ={"微信","支付宝"};
	/**
	 * Hold the summary label texts, captured when the pay button is clicked, for the success
	 * screen.
	 */
	private String strCommodityInfo = "";
	private String striCommodityDescribe = "";

	private PayConfirmAdapter adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		pfView = inflater.inflate(R.layout.paysuccess_layout, null);
		
		// A missing key gives null here; a null yys makes the card label show an error text
		// further down.
		pay_numb =getArguments().getString("contact");
		pay_money =getArguments().getString("info");
		yys =getArguments().getString("yys");

		// Must run before the listeners below, because it assigns butnPaySuccess,
		// textPaySelectBank and the three summary labels.
		initViewData();
		
		// 注册返回键监听
		((PayActivity)getActivity()).setOnKeyDownListener(downListener);
		
		butnPaySuccess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				bundle.putString("contact", pay_numb);
				bundle.putString("info", pay_money);
				bundle.putString("yys", yys);
				// The texts are read at click time, so they carry whatever the labels show then,
				// for example "中国移动缴费充值" and "为<number>缴费50元".
				strCommodityInfo =""+tv_card.getText().toString();
				bundle.putString("strCommodityInfo", strCommodityInfo);
				striCommodityDescribe =""+tv_info.getText().toString();
				bundle.putString("striCommodityDescribe", striCommodityDescribe);
				// 通过TransferTools实现跳转
				TransferTools.transferToPage(getActivity(),
						new Pay_successFragment(),
						AnimationType.PUSHUP,
						true, bundle);
			}
		});
		
		textPaySelectBank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMsg("暂无更多！！");
			}
		});
			
		lv_payreadybank =(ListView) pfView.findViewById(R.id.listview_payreadybank);
		// A null carrier shows the error text instead of "<carrier>缴费充值".
		if(yys==null){
			tv_card.setText("网络故障,卡信息错误");
		}else{
			tv_card.setText(yys+"缴费充值");
		}
		tv_info.setText("为"+pay_numb+"缴费"+pay_money+"元");
		// For example, amount "50" shows as "50元".
		tv_money.setText(pay_money+"元");
		
		//数据源
				listdata =new ArrayList<BankInfoThis>();
				// Builds one row per payment method with row 0 preselected, so the list always
				// opens with one selection.
				for(int i= 0 ;i <2 ;i++){
					BankInfoThis obj = new BankInfoThis();
					obj.setImageInt(arrayIMG[i]);
					obj.setCardInfo(arrayTS[i]);
					if(i==0){
						obj.setSelectState(true);
					}else{
						obj.setSelectState(false);
					}
					listdata.add(obj);
				}
		
				adapter =new PayConfirmAdapter(getActivity(),listdata);
				lv_payreadybank.setAdapter(adapter);
				
				lv_payreadybank.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				//为了实现单选效果，点击条目后，先清掉所有选中状态
						clearSelectState();
						BankInfoThis feeInfo=( BankInfoThis)parent.getItemAtPosition(position);
						
						//再选中点击的条目
						feeInfo.setSelectState(true);
						// Redraws all rows so the previously selected row's icon switches off.
						adapter.notifyDataSetChanged();
				
					}	
				});
		
		return pfView;
	}
	
	private void clearSelectState(){
		  
		for(BankInfoThis bit:listdata){
			bit.setSelectState(false);
		}
	}

	/**
	  * 功能：支付方式数据
	 */
	class BankInfoThis implements Serializable{
		private int imageInt; //填充的图片
		private String cardInfo;  //支付方式名称
		private boolean selectState; //是否选中
		public int getImageInt() {
			return imageInt;
		}
		public void setImageInt(int imageInt) {
			this.imageInt = imageInt;
		}
		public String getCardInfo() {
			return cardInfo;
		}
		public void setCardInfo(String cardInfo) {
			this.cardInfo = cardInfo;
		}
		public boolean isSelectState() {
			return selectState;
		}
		public void setSelectState(boolean selectState) {
			this.selectState = selectState;
		}
	}
	/**
	 * 功能：信息填充实现选择支付方式
	 */
	class PayConfirmAdapter extends BaseAdapter{
		
		 /**
		  * Holds the same list instance as listdata, so selection changes made by the fragment
		  * appear after notifyDataSetChanged.
		  */
		 private Context context;
		 private List<BankInfoThis> list;
		
         public PayConfirmAdapter(Context cont,List<BankInfoThis> list) {
        	  context =cont;
        	  this.list=list;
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
			 // The row id is simply the position.
			 return position;
		}

		@Override
		public View getView(int position, View iView, ViewGroup parent) {
			ViewHolder vh =null;
			// Inflates a row only when no recycled view is supplied; recycled views carry their
			// ViewHolder in the tag, which avoids repeated findViewById calls.
			if (iView == null) {
				vh=new ViewHolder();
	            iView = LayoutInflater.from(context).inflate(R.layout.paysuccess_item, null);
	            vh.img =(ImageView) iView.findViewById(R.id.paysucesi_imageView); //填充的图片
	            vh.textView = (TextView) iView.findViewById(R.id.paysucesi_Type); //信息描述
	            vh.txt_bank =(TextView)iView.findViewById(R.id.txt_describe_bank);  //银行描述
	            vh.img_payselecter =(ImageView)iView.findViewById(R.id.img_payselecter); //选中状态图标
	            iView.setTag(vh);
	        }else{
	        	vh = (ViewHolder) iView.getTag();
	        }
			BankInfoThis info = list.get(position);
			Log.i("TT","尺寸"+list.size()+"__下标："+position);
			System.out.println(list.size());
			vh.img.setImageResource(info.getImageInt());
			// Row 0 gets a fixed placeholder description and other rows get a single space; both
			// branches set every text, so a recycled row never keeps stale text.
			if(position ==0){
				vh.txt_bank.setText("暂无描述");
				vh.textView.setText(info.getCardInfo());
			}else{
				vh.textView.setText(info.getCardInfo());
				vh.txt_bank.setText(" ");
			}
			Log.i("TT",""+info.isSelectState());
			// The selection icon is re-set on every bind from the row's own state.
			if(info.isSelectState()) {
				vh.img_payselecter.setImageResource(R.drawable.pay_confirm_btrue);
			}else{
				vh.img_payselecter.setImageResource(R.drawable.pay_confirm_bfalse);
			}
			return iView;
		}

		  class ViewHolder{
              private ImageView img;
              private ImageView img_payselecter;
              private TextView textView,txt_bank;
          }
	}
	
/**
 * Registered in onCreateView; instead of leaving, the back key asks for confirmation, and false is
 * returned for every key.
 */
private PayActivity.OnKeyDownListener downListener  = new PayActivity.OnKeyDownListener() {
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			if(KeyEvent.KEYCODE_BACK == keyCode){
				SingnCourse();
			}
			return false;
		}
	};	
	
/**
 * 初始化界面控件
 */
private void initViewData(){
	tv_card =(TextView)pfView.findViewById(R.id.textPaySuccessCard);
	tv_info =(TextView)pfView.findViewById(R.id.textPaySuccessInfo);
	tv_money =(TextView)pfView.findViewById(R.id.textPaySuccessMoney);
	textPaySelectBank =(TextView)pfView.findViewById(R.id.textPaySelectBank);
	butnPaySuccess =(Button)pfView.findViewById(R.id.butnPaySuccess);
}

/**
 * Negative just dismisses and stays on this screen; positive moves to a new HFFragment with no
 * arguments, which HFFragment does not read.
 */
private void SingnCourse(){
	MyAlertDialog dialog = new MyAlertDialog(getActivity());
	dialog.setMessage(new StringBuilder().append("").append("确定要放弃支付？").toString());
	dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
		@Override
		public void OnClick(View v, AlertDialog dialog) {
			dialog.dismiss();
		}
	});
	dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
		@Override
		public void OnClick(View v, AlertDialog dialog) {
			TransferTools.transferToPage(getActivity(),
					new HFFragment(), AnimationType.PUSHUP,true, null);
			dialog.dismiss();
		}
	});
	dialog.showAlertDialog();
}
}
