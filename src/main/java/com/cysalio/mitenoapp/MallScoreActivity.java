/*
 * Runs a points-exchange screen with two tabs, one for phone top-up cards and one for make-up
 * sign-in cards. Picking an operator and a face value, or a sign-in card type, calls
 * request_findGoodsInfo on a worker thread, and handleMessage stores the returned point price in
 * cprice or bPrice. The plus and minus buttons change c_count or b_count and write it into a count
 * TextView, whose TextWatcher multiplies it by the stored price to get c_useScore or b_useScore.
 * An exchange button checks these values, copies them into ms_count and ms_uses, and after
 * confirmation request_saveGoods posts them; on code 201 the local balance is reduced. The ms_*
 * fields are shared by the click handlers, the worker threads and handleMessage, so they always
 * hold the latest selection or purchase.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.ScoreMallGridviewAdapter;
import com.cysalio.mitenoapp.dto.RequestGoodsInfoDTO;
import com.cysalio.mitenoapp.dto.RequestUserGoodsDTO;
import com.cysalio.mitenoapp.dto.ResponseGoodsInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseUserGoodsDTO;
import com.cysalio.mitenoapp.entity.GoodsMallItem;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.ScoreMallGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城--积分兑换
 */
public class MallScoreActivity extends BaseActivity implements View.OnClickListener{
	
	
	
	/**
	 * Holds the estimated point cost, which only the count watcher rewrites; the top-up buy check
	 * reads this text back as the final score.
	 */
	private TextView txt_cPrice;  /*话费卡点数（使用的积分）*/
	private TextView txt_cAcout;  /*话费卡购买数量*/
	/*充值卡*/
	private String buyType;               /*充值卡面额*/
	/**
	 * c_operator is the selected operator item's id, or 0 when none is selected; cprice stays 0
	 * until a price response with a positive fee arrives, and both the watcher and the buy check
	 * treat 0 as "not ready".
	 */
	private int c_operator,cprice;        /*话费卡运营商ID,话费卡积分价格*/
	/**
	 * c_count is the real count; the count TextView only mirrors it, and c_useScore is count times
	 * cprice as set by the watcher.
	 */
	private int c_count,c_useScore;         /*充值卡购买数量,使用积分*/
	private TextView txt_bPrice; /*补签卡点数（使用的积分）*/
	private TextView txt_bAcout; /*补签卡购买数量*/
	private TextView txt_phoneCard;
	private TextView txt_beforeSignCa;
	private LinearLayout layout_phoneCard;
	private LinearLayout layout_beforeSignCa;
	
	/**
	 * b_time is the selected sign-in item's id (1 or 3), reset to 0 on deselection so the buy
	 * check reports that no type is chosen.
	 */
	private int b_time,b_count,b_useScore;/*补签卡面额,补签卡购买数量,补签卡点数*/
	private int bPrice;//补签卡 - 商品积分价格
	/**
	 * Set once a price reply for that card kind has arrived, whether success or server message, so
	 * the watchers show the stored message instead of the generic "select first" prompt.
	 */
	private boolean isgetCprice =false;
	private boolean isgetBprice =false;
	
	private String mesgCprice,mesgBprice;
	
	/**
	 * ms_cardType is 0 for top-up and 1 for sign-in cards; ms_count and ms_uses are the values
	 * copied at confirmation and sent by request_saveGoods, then deducted on success.
	 */
	private int ms_cardType,ms_count,ms_uses;
	
	/** true 时选择运营商与面值后请求网络获取价格*/
	private boolean isLocalOrfalseNet = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_mall);
		
		//初始化标题
		initTitleBar();
		// Binds the tab views, panels and buy buttons; the two page initialisers after it attach
		// the grid and counter listeners, which assume those views are already found.
		initPageContent();
		//初始化充值卡内容
		initGoodsPageC();
		//初始化补签卡内容
		initGoodsPageB();
		
		
	}


	/**
	 * Backing lists for the grids; the adapters read the items' selected state, where the code
	 * uses 1 for selected and 2 for unselected, so every mutation is followed by
	 * notifyDataSetChanged.
	 */
	List<GoodsMallItem> cname_list = new ArrayList<GoodsMallItem>();
	List<GoodsMallItem> ctype_list =  new ArrayList<GoodsMallItem>();
	List<GoodsMallItem> btype_list =  new ArrayList<GoodsMallItem>();
	
	ScoreMallGridviewAdapter cName_adapter ;
	ScoreMallGridviewAdapter ctype_adapter ;
	
	
	/**
	 * Fills the operator and face-value grids with fixed items and gives both the shared
	 * gridItemOclick listener, then wires the top-up counter and its price watcher.
	 */
	private void initGoodsPageC() {
		ScoreMallGridView cName_Gv = (ScoreMallGridView) findViewById(R.id.mallscore_cname);
		
		
		// The first constructor argument is the item id, which becomes c_operator when the item is
		// selected and is sent as the operator id.
		GoodsMallItem cNameData1 = new GoodsMallItem(1,"中国移动",1, 2);
		GoodsMallItem cNameData2 = new GoodsMallItem(2,"中国联通",2, 2);
		GoodsMallItem cNameData3 = new GoodsMallItem(3,"中国电信",3, 2);
		cname_list.add(cNameData1);
		cname_list.add(cNameData2);
		cname_list.add(cNameData3);
		
		cName_adapter = new ScoreMallGridviewAdapter(MallScoreActivity.this, cname_list);
		cName_Gv.setAdapter(cName_adapter);
		cName_Gv.setOnItemClickListener(gridItemOclick);
		
		// The item name becomes buyType and is joined into the goods name, so "50元" is requested
		// as "50元充值卡".
		GoodsMallItem ctypeData1 = new GoodsMallItem(1,"50元",1, 2);
		GoodsMallItem ctypeData2 = new GoodsMallItem(2,"100元",2, 2);

		ctype_list.add(ctypeData1);
	
		ctype_list.add(ctypeData2);
		
		//选择充值卡模式配置
		GridView ctype_gv = (GridView) findViewById(R.id.mallscore_ctype);
		
		ctype_adapter = new ScoreMallGridviewAdapter(MallScoreActivity.this, ctype_list);
		ctype_gv.setAdapter(ctype_adapter);
		ctype_gv.setOnItemClickListener(gridItemOclick);

		//加/*mallscore_cAdd*/
		Button txt_cAdd =(Button) findViewById(R.id.mallscore_cAdd);
		//减/*mallscore_cRem*/
		Button txt_cRem =(Button) findViewById(R.id.mallscore_cRem);
		txt_cAdd.setOnClickListener(this);
		txt_cRem.setOnClickListener(this);
		//购买数量
		txt_cAcout = (TextView) findViewById(R.id.mallscore_cAcout);
		//购买分数
		txt_cPrice = (TextView) findViewById(R.id.mallscore_cPrice);
		// Recomputes the cost whenever the count text changes, including changes made by code; for
		// a count of 3 and cprice 500 it shows 1500.
		txt_cAcout.addTextChangedListener( new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(Integer.parseInt(""+s)==0){
					txt_cPrice.setText("0");
				}else {/*计算(估计的)消耗的分数*/
					// A zero price means no positive fee was received, so the user gets either the
					// server's message or a prompt to choose operator and value.
					if(cprice!=0){/*必须要获取到商品的积分价格*/
						c_useScore = Integer.parseInt(""+s)*cprice;
						txt_cPrice.setText(""+c_useScore);
					}else {
						/** 手机充值卡商品没有获取到积分价格,或价格获取失败时报告给用户*/
						if(isgetCprice){
							showMsg(""+mesgCprice);
						}else {
							showMsg("请选择运营商与面值获取价格");
						}
					}
					
				}
			}
	        
	    });
	}
	
	
	/**
	 * Builds the sign-in card type grid with its own single-choice listener, and wires the sign-in
	 * counter and its price watcher.
	 */
	private void initGoodsPageB() {
		GridView btype_gv = (GridView) findViewById(R.id.mallscore_Butype);
		
		// The id is the number of make-up sign-ins; it becomes b_time and is used in the goods
		// name, for example "3次补签卡".
		GoodsMallItem btypeData1 = new GoodsMallItem(1, "1次补签", 40,2);
		GoodsMallItem btypeData2 = new GoodsMallItem(3, "3次补签", 100,2);
	
		btype_list.add(btypeData1);
		btype_list.add(btypeData2);
		
		//补签卡类型 - btype_adapter 
		btype_adapter = new ScoreMallGridviewAdapter(MallScoreActivity.this, btype_list);
		btype_gv.setAdapter(btype_adapter);
		
		btype_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					 int position, long id) {
				// Every click clears the old price, count and cost so a purchase can't use a price
				// fetched for a different type; setting the text to "0" also makes the watcher
				// show 0 points.
				isgetBprice =false;
				//--重置
				txt_bAcout.setText("0");
				 b_count = 0;/*补签卡购买数量*/
				 bPrice=0;
				 b_useScore = 0;
				 
				 //-单选只能有一个
				 for(int i = 0;i<btype_list.size();i++){
					   if(i!=position){
						   btype_list.get(i).setSelected(2);
					   }
				   }
				 if(btype_list.get(position).getSelected() == 2){
					 btype_list.get(position).setSelected(1);
					 
					 b_time = btype_list.get(position).getId();
					 
					 
					 // Both known types request with card type 1; the server tells them apart by
					 // the goods name built from b_time in the request thread.
					 if(b_time==1){
						 //1次补签卡
						 ms_cardType = 1;
						 request_findGoodsInfo(ms_cardType);
					 }else  if(b_time==3){
						 //3次补签卡
						 ms_cardType = 1;
						 request_findGoodsInfo(ms_cardType);
					 }else{
						/** b_time 既不是 1 也不是 3*/
						 showAlertDialog("补签卡数据格式错误");
					 }
					 
				 }else{
					 /*再点一次取消  上一次的选择*/
					 btype_list.get(position).setSelected(2);
					 b_time = 0;
				 }
				btype_adapter.notifyDataSetChanged();
				
			}
		});
		
		//加/*mallscore_BuAdd*/
		Button txt_bAdd =(Button) findViewById(R.id.mallscore_BuAdd);
		//减/*mallscore_BuRem*/
		Button txt_bRem =(Button) findViewById(R.id.mallscore_BuRem);
		txt_bAdd.setOnClickListener(this);
		txt_bRem.setOnClickListener(this);
		
		txt_bAcout = (TextView) findViewById(R.id.mallscore_BuAcout);
		txt_bPrice = (TextView) findViewById(R.id.mallscore_BuPrice);
		
		TextView b_descrp = (TextView) findViewById(R.id.txt_mallScore_bdescrip);
		b_descrp.setOnClickListener(this);
		
		// Same cost rule as the top-up watcher, but it also needs b_time set; for 2 cards and
		// bPrice 50 it shows 100.
		txt_bAcout.addTextChangedListener( new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.err.println("分商城+onTextChanged-"+s);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.err.println("分商城+beforeTextChanged+"+s);
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(Integer.parseInt(""+s) == 0){
					txt_bPrice.setText("0");
				}else {/*计算(根据 补签卡标识为准)消耗的分数*/
					if(bPrice!=0){/*必须要获取到商品的积分价格*/
						if (b_time == 1){
							b_useScore = Integer.parseInt(""+s)*bPrice;
							txt_bPrice.setText("" + b_useScore);
						}else if (b_time == 3){
							b_useScore = Integer.parseInt(""+s)*bPrice;
							txt_bPrice.setText("" + b_useScore);
						}else{
							showMsg("请选择补签类型");
						}
					}else{
						txt_bPrice.setText("0");
						/** 补签卡商品没有获取到积分价格,或价格获取失败时报告给用户*/
						if(isgetBprice){
							showMsg(""+mesgBprice);
						}else {
							showMsg("请选择补签卡类型获取价格!");
						}
					}
				}
			}
	    });
	}
	ScoreMallGridviewAdapter btype_adapter;
	/**
	 * Snapshots the clicked cell into a new Bitmap; the old drawing cache is destroyed first so
	 * the copy reflects the current rendering, and caching is turned off again afterwards.
	 */
	private ImageView getView(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}
   /**
    * Shared listener for the operator and face-value grids; it updates the clicked grid's
    * selection, then resets the top-up price and count for both.
    */
   private AdapterView.OnItemClickListener gridItemOclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (parent.getId()) {
			case R.id.mallscore_ctype:
				 //单选，所以只能有一个能动
				   if(ctype_list.get(position).getSelected() == 2){
					   ctype_list.get(position).setSelected(1);
					    buyType = ctype_list.get(position).getName();
				   }else{
					   ctype_list.get(position).setSelected(2);
					    buyType = "";
				   }
				   //单选，重新设置
				   for(int i = 0;i<ctype_list.size();i++){
					   if(i!=position){
						   ctype_list.get(i).setSelected(2);
					   }
				   }
				   ctype_adapter.notifyDataSetChanged();
				
				break;
			case R.id.mallscore_cname:
				//手机运营商
				ImageView iv = getView(view);
				if (iv != null) {
				   //单选，重新设置
				   for(int i = 0;i<cname_list.size();i++){
					   if(i!=position){
						   cname_list.get(i).setSelected(2);
					   }
				   }
				   
					if(cname_list.get(position).getSelected() == 2){
					   cname_list.get(position).setSelected(1);
					   //更改 充值卡 运营商ID
					   c_operator = cname_list.get(position).getId();
					   
				   }else{
					   cname_list.get(position).setSelected(2);
					   c_operator = 0;
				   }   
					 cName_adapter.notifyDataSetChanged();
				}
				break;
			}
			
			// 运营商或充值卡面值和兑换数量被重置
			cprice = 0;
			isgetCprice=false;
			
			if(isLocalOrfalseNet){
				if(c_operator!=0){
					if(!TextUtils.isEmpty(buyType) ){
						ms_cardType = 0;
						//运营商/面值  - 正确的选择,获取价格
						request_findGoodsInfo(ms_cardType);
					}
				}
			}
			//兑换数量与兑换积分-重置
			txt_cAcout.setText("0");
			c_count = 0;
			c_useScore = 0;
			
		}
	};

	
	/* - - - -TAG - - - - */
	private void initTitleBar() {
		//返回图标
		ImageView img_back = (ImageView)this.findViewById(R.id.img_mallScore_back);
		img_back.setOnClickListener(this);
		//title
		TextView txt_title = (TextView) findViewById(R.id.txt_mallScore_title);
		txt_title.setText("积分兑换");
		//积分-充值 明细
		Button btn_score = (Button) findViewById(R.id.btn_mallScore_score);
		btn_score.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Back goes explicitly to SettingActivity_New and finishes this screen, the same as the
		// system back key.
		case R.id.img_mallScore_back:
			/* - 左边-返回图标 - */
			startActivity(new Intent(MallScoreActivity.this,SettingActivity_New.class));
			finish();
			break;
		case R.id.btn_mallScore_score:
			/* - 右边-积分兑换明细 - */
			intent = new Intent(this,ScoreDetailActivity.class);
			startActivity(intent);
			break;
		// Either branch ends with the top-up panel visible and the left tab highlighted, so
		// tapping the active tab again changes nothing.
		case R.id.txt_mallScore_phoneCard:
			/* - 点击TAGS - 话费卡 - */
			 if(layout_phoneCard.getVisibility()==View.GONE){
				 layout_phoneCard.setVisibility(View.VISIBLE);
				 layout_beforeSignCa.setVisibility(View.GONE);
				 
				 txt_phoneCard.setTextColor(Color.WHITE);
				 txt_phoneCard.setBackgroundResource(R.drawable.tabblue_left);
				 txt_beforeSignCa.setTextColor(resColor(R.color.malls_tab_blue));
				 txt_beforeSignCa.setBackgroundResource(R.drawable.tabwhite_right);
			 }else{
				 layout_phoneCard.setVisibility(View.VISIBLE);
				 layout_beforeSignCa.setVisibility(View.GONE);
				 
				 txt_phoneCard.setTextColor(Color.WHITE);
				 txt_phoneCard.setBackgroundResource(R.drawable.tabblue_left);
				 txt_beforeSignCa.setTextColor(resColor(R.color.malls_tab_blue));
				 txt_beforeSignCa.setBackgroundResource(R.drawable.tabwhite_right);
			 }
			break;
		// The state check reads the top-up panel only; whichever branch runs, the sign-in panel is
		// shown and the right tab highlighted.
		case R.id.txt_mallScore_beforeSignCa:
			/* - 点击TAGS - 补签卡 - */
			 if(layout_phoneCard.getVisibility()==View.VISIBLE){
				 layout_phoneCard.setVisibility(View.GONE);
				 layout_beforeSignCa.setVisibility(View.VISIBLE);
				 
				 txt_phoneCard.setTextColor(resColor(R.color.malls_tab_blue));
				 txt_phoneCard.setBackgroundResource(R.drawable.tabwhite_left);
				 txt_beforeSignCa.setTextColor(Color.WHITE);
				 txt_beforeSignCa.setBackgroundResource(R.drawable.tabblue_right);
			 }else{
				 layout_phoneCard.setVisibility(View.GONE);
				 layout_beforeSignCa.setVisibility(View.VISIBLE);
				 
				 txt_phoneCard.setTextColor(resColor(R.color.malls_tab_blue));
				 txt_phoneCard.setBackgroundResource(R.drawable.tabwhite_left);
				 txt_beforeSignCa.setTextColor(Color.WHITE);
				 txt_beforeSignCa.setBackgroundResource(R.drawable.tabblue_right);
			 }
			break;

		/* - - - -充值卡- - - -Start - - - -TAG - - -  */	
			
		case R.id.mallscore_cRem:
			//减号
			if(c_count>0){
				c_count--;
			}
			txt_cAcout.setText(""+c_count);
			break;
		case R.id.mallscore_cAdd:
			 //加号
			c_count++;
			txt_cAcout.setText(""+c_count);
			break;
		// The checks run in order: cost text, count, operator, cost, face value; ms_uses is parsed
		// from the displayed cost, e.g. count 2 at price 500 gives 1000.
		case R.id.txt_mallScore_phoneCardBuy:
			//兑换-话费卡
			ms_cardType = 0;
			//当前充值卡点数(分数)
			String uScore = txt_cPrice.getText().toString().trim() ;
			if(TextUtils.isEmpty(uScore)){
				super.showMsg("所需积分数据无");
			}else {
				if(c_count == 0){
					super.showMsg("兑换数量为0");
				}else if(c_operator==0){
					super.showMsg("请选择运营商");
				}else if(c_useScore==0){
					super.showMsg("兑换数量为0");
				}else{
					if(TextUtils.isEmpty(buyType)) { 
						showMsg("选择面值大小");
					}else {
						ms_count = c_count;
						ms_uses = Integer.parseInt(uScore);
						showAlertDialogBuy("兑换确定", "兑换充值卡"+ms_count+"张\n花费"+ms_uses+"积分",ms_cardType);
					}
				}
			}
			break;
			
		/* - - - -充值卡- - - -End - - - -TAG - - -  */	
		/* - - - -补签卡- - - -Start - - - -TAG - - -  */	
		case R.id.mallscore_BuRem:
			//减号
			if(b_count>0){
				b_count --;
			}
			txt_bAcout.setText(""+b_count);
			break;
		case R.id.mallscore_BuAdd:
			//加号
			b_count ++;
			txt_bAcout.setText(""+b_count);
			break;
		case R.id.txt_mallScore_bdescrip:
			//补签卡描述 规则
			intent = new Intent();
			intent.setClass(this, ReadingActivity.class);
			intent.putExtra("jifenRule","jifenRule");
			startActivity(intent);
			break;
		// Unlike the top-up path, the cost comes straight from b_useScore, which is 0 unless a
		// positive price was fetched for the selected type.
		case R.id.txt_mallScore_bSignBuy:
			//补签卡兑换
			ms_cardType = 1;
			
			if(b_count == 0){
				super.showMsg("兑换数量为0");
			}else if(b_time == 0){
				super.showMsg("类型没选");
			}else if(b_useScore == 0){
				super.showMsg("价格错误");
			}else{
				ms_count = b_count;
				ms_uses = b_useScore;
				showAlertDialogBuy("确定兑换", "兑换" + b_time + "次补签卡"+b_count+"张\n花费" + ms_uses + "积分",ms_cardType);
			}
			
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(MallScoreActivity.this,SettingActivity_New.class));
		finish();
	}
	
	//初始化页面布局组件
	private void initPageContent(){
		//话费与补签 - TAG
		 txt_phoneCard = (TextView) findViewById(R.id.txt_mallScore_phoneCard);
		 txt_phoneCard.setOnClickListener(this);
		 txt_beforeSignCa = (TextView) findViewById(R.id.txt_mallScore_beforeSignCa);
		 txt_beforeSignCa.setOnClickListener(this);
		 //设置初始化
		 txt_phoneCard.setTextColor(Color.WHITE);
		 txt_phoneCard.setBackgroundResource(R.drawable.tabblue_left);
		 
		 txt_beforeSignCa.setTextColor(resColor(R.color.malls_tab_blue));
		 txt_beforeSignCa.setBackgroundResource(R.drawable.tabwhite_right);
		 
		 /*默认显示话费卡*/
		 layout_phoneCard = (LinearLayout) findViewById(R.id.mallScore_phoneCard);
		 // Only the top-up panel's visibility is set here; the tab handlers read it to decide
		 // which panel is active.
		 layout_phoneCard.setVisibility(View.VISIBLE);
		 
		 layout_beforeSignCa = (LinearLayout) findViewById(R.id.mallScore_beforeSignCa);
		 
		 //充值卡 **兑换**(按钮)
		 TextView txt_phoneCardBuy =(TextView) findViewById(R.id.txt_mallScore_phoneCardBuy);
		 txt_phoneCardBuy.setOnClickListener(this);
		 //补签卡 **兑换**(按钮)
		 TextView txt_bSignBuy =(TextView) findViewById(R.id.txt_mallScore_bSignBuy);
		 txt_bSignBuy.setOnClickListener(this);
	}
	
	private int resColor(int colrId){
		return getResources().getColor(colrId);
	}

/* - - - - - - - -- - - ** *REQUEST*REQUEST*** ** - - - - - - - - ** ** - - - - - - - - ** ** - - - - - - - - ** - - - - - - - - - */	

	/**
	 * 用户请求-积分商城--当前商品积分价格
	 * 
	 */
	private void request_findGoodsInfo(final int cardType) {
		// Without a network nothing is sent and no progress is shown, so the price stays 0.
		if(NetState.isAvilable(MallScoreActivity.this)){
			showProgress();
			// Runs the request off the UI thread and reports back only through handler message
			// codes, which match the cases in handleMessage.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 参数对象构建
					RequestGoodsInfoDTO requestDto = new RequestGoodsInfoDTO();
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());
					/*卡类型：0 充值卡, 1 补签卡*/
					requestDto.setCardType(cardType);
					
					// Top-up requests also carry the operator id; sign-in requests are identified
					// only by the goods name built from b_time.
					if(cardType == 0){
						requestDto.setOperatorscatiId(c_operator);
						requestDto.setGoodsName( buyType + "充值卡" );
					}else {
						requestDto.setGoodsName( b_time + "次补签卡" );
					}
					
					try {
						// 向服务器发起请求
						String result = requestByPost("http://app.example/yulu/findGoodsInfo.do",
								encoder(requestDto));
						// 判断--数据请求
						if (result != null && !"".equals(result)) {
							ResponseGoodsInfoDTO resultDto = parserJson(
									result, ResponseGoodsInfoDTO.class);
							// 判断--响应码
							if (resultDto != null 
									&& resultDto.getResultCode() == 1) 
							{
								Message msg = new Message();
								msg.what = 101;
								// arg1 carries the card type so handleMessage knows whether to
								// store the fee in cprice or bPrice.
								msg.arg1 = cardType;
								msg.obj = resultDto;
								handler.sendMessage(msg);
							} else {
								if(resultDto!=null){
									// 请求失败,获取错误信息并提示用户
									Message msg = new Message();
									msg.what = 104;
									msg.obj = resultDto.getMessage();
									handler.sendMessage(msg);
								}else{
									/*resultDto==null*/
									handler.sendEmptyMessage(105);
								}
							}
						} else {
							// 请求结果为空
							handler.sendEmptyMessage(105);
						}
					} catch (Exception e) {
						// 请求失败,向UI主线程发送消息
						handler.sendEmptyMessage(105);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/** 
	 *  - 积分商城-购买商品-请求提交数据
	 * */
	private void request_saveGoods(final String operator) {
		if(NetState.isAvilable(MallScoreActivity.this)){
			showProgress("物品兑换中。。。");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 参数对象构建
					RequestUserGoodsDTO requestDto = new RequestUserGoodsDTO();
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());
					
					// Must match the string that showAlertDialogBuy passes for card type 0; any
					// other value is treated as a sign-in card.
					if("chongzhicar".equals(operator)){
						/*充值卡*/
						requestDto.setOperatorscatiId(c_operator);
						requestDto.setGoodsName( buyType + "充值卡" );
					}else {
						/*补签卡*/
						requestDto.setGoodsName( b_time + "次补签卡" );
					}
					requestDto.setCardType(ms_cardType);
					requestDto.setBuyCount(ms_count);
					requestDto.setScores(ms_uses);
					
					try {
						// 向服务器发起兑换请求
						String result = requestByPost("http://app.example/yulu/saveGoods.do",
								encoder(requestDto));
						// 判断--数据请求
						if (result != null && !"".equals(result)) {
							ResponseUserGoodsDTO resultDto = parserJson(
									result, ResponseUserGoodsDTO.class);
							// 判断--响应码
							if (resultDto != null 
									&& resultDto.getResultCode() == 1) 
							{
								Message msg = new Message();
								msg.what = 201;
								msg.obj = resultDto;
								handler.sendMessage(msg);
							} else {
								if(resultDto!=null){
									// 兑换失败,获取错误信息并提示用户
									Message msg = new Message();
									msg.what = 104;
									msg.obj = resultDto.getMessage();
									handler.sendMessage(msg);
								}else{
									/*resultDto==null*/
									handler.sendEmptyMessage(105);
								}
							}
						} else {
							// 请求结果为空
							handler.sendEmptyMessage(205);
						}
					} catch (Exception e) {
						// 请求失败,向UI主线程发送消息
						handler.sendEmptyMessage(205);
						e.printStackTrace();
					}
				}
			}).start();
		}
		
	}
	

/* - - - - - - - -- - - **HANDLER** ** - - - - - - - - ** - - - - - - - - ** - - - - - - - - - */
	@Override
	protected void handleMessage(Message msg) {
		// Handles the codes sent by the two request threads; in every case the progress dialog is
		// dismissed at the end, including for unknown codes.
		ResponseGoodsInfoDTO rdto;
		ResponseUserGoodsDTO rd;
		switch (msg.what) {
		// 请求商品当前价格,成功
		case 101:
			
			if(msg.obj instanceof ResponseGoodsInfoDTO) { 
			   rdto = (ResponseGoodsInfoDTO) msg.obj;
					// A price counts only when the fee is positive; otherwise the server message
					// is shown and stored, and the flag is set so the watcher repeats it later.
					if (rdto!=null && rdto.getGoodsInfo()!=null && rdto.getGoodsInfo().getFeeScore()>0) {
							//更改-“价格”
							if(msg.arg1 == 1){
								bPrice = rdto.getGoodsInfo().getFeeScore();
							}else{
								cprice = rdto.getGoodsInfo().getFeeScore();
							}
							
							/*提醒- 最终显示的 兑换的 - 价格*/
							if(msg.arg1 == 0){
								//获取价格信息-充值卡
								mesgCprice = rdto.getMessage();
								isgetCprice = true;
							}else if(msg.arg1 == 1){
								//获取价格信息-补签卡
								isgetBprice = true;
								mesgBprice = rdto.getMessage();
							}
						}else{
							//提醒---
							if(rdto!=null){
								//商品提供价格错误
								showMsg("选择的" + rdto.getMessage());
								/*提醒- 最终显示的 兑换的 - 价格*/
								if(msg.arg1 == 0){
									//获取价格信息-充值卡
									mesgCprice = rdto.getMessage();
									isgetCprice = true;
								}else if(msg.arg1 == 1){
									//获取价格信息-补签卡
									isgetBprice = true;
									mesgBprice = rdto.getMessage();
								}
							}else {
								showMsg("O_O~数据请求失败");
							}
							
				   }
				} 
				
			break;
		// 请求服务器错误提示
		case 104:
				/*显示网络请求的错误信息*/
				if(msg.obj!=null){
					
					// Code 104 comes from both requests, so ms_cardType, the last selected or
					// bought card kind, decides which stored message gets the server text.
					super.showMsg("" + msg.obj.toString());
					
					
					/*提醒- 最终显示的 兑换的 - 价格*/
					if(ms_cardType == 0){
						//获取价格信息-充值卡
						mesgCprice = msg.obj.toString();
						isgetCprice = true;
					}else if(ms_cardType == 1){
						//获取价格信息-补签卡
						isgetBprice = true;
						mesgBprice = msg.obj.toString();
					}
					
				}else {
					super.showMsg("网络原因，数据获取失败");
				}
			
			break;
		// 请求服务器错误
		case 105:
			super.showMsg("网络错误，暂时无法获取");
			break;
			

		// 积分商城-兑换商品-请求提交数据, 成功
		case 201:
			if(msg.obj!=null){
				rd = (ResponseUserGoodsDTO) msg.obj;
					if(ms_cardType == 0){
						//充值卡
						showAlertDialogBuySuccess("   兑换成功 ", rd.getMessage());
						}else{
						//补签卡
						showAlertDialogBuySuccess("   兑换成功 ", rd.getMessage());
						}
				
				// The local balance is reduced by the confirmed score only after the server
				// reports success.
				application.user_shengyuScore-=ms_uses;
			}else {
				super.showMsg("手机数据格式错误,");
			}
			break;
			
		// 积分商城-兑换商品-请求提交数据,失败
		case 204:
				//显示提交数据的错误信息
				super.showMsg("网络原因，兑换失败");
			break;
			
		// 请求服务器错误
		case 205:
			  super.showMsg("网络错误，无法连接服务器");
			break;
		default:
			break;
		}
		super.dissmissProgress();
	};
	
	
	/**
	 * Information-only dialog: both buttons just close it.
	 */
	private void showAlertDialog(String stInfo){
		MyAlertDialog dialog = new MyAlertDialog(this);
					dialog.setMessage(stInfo);
					dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
						@Override
						public void OnClick(View v, AlertDialog dialog) {
							dialog.dismiss();
						}
					});
					dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick(){
						@Override
						public void OnClick(View v, AlertDialog dialog) {
							dialog.dismiss();
						}
					});
					dialog.showAlertDialog();
	}
	
	/**
	 * Confirmation dialog: the positive button sends the purchase with the string that
	 * request_saveGoods expects for the card type, then closes.
	 */
	private void showAlertDialogBuy(final String title,String stInfo,final int cardType){
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setTitle(""+title);
		dialog.setMessage(stInfo);
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
						@Override
						public void OnClick(View v, AlertDialog dialog) {
							dialog.dismiss();
						}
					});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick(){
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				if (cardType == 0) {
					request_saveGoods("chongzhicar");
				}else if(cardType == 1){
					request_saveGoods("buqianka");
				}else {
					showMsg("兑换失败");
				}
				dialog.dismiss();
			}
		});
		dialog.showAlertDialog();
	}
	
	/**
	 * The positive button opens MallUselogActvity and finishes this screen; the negative button
	 * only closes the dialog.
	 */
	private void showAlertDialogBuySuccess(String title,String stInfo){
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setTitle(""+title);
		dialog.setMessage(stInfo);
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
						@Override
						public void OnClick(View v, AlertDialog dialog) {
							dialog.dismiss();
						}
					});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick(){
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				Intent intent = new Intent();
				intent.setClass(MallScoreActivity.this, MallUselogActvity.class);
				startActivity(intent);
				dialog.dismiss();
				finish();
			}
		});
		dialog.showAlertDialog();
	}
	
	/**
	 * Reports resume and pause to MobclickAgent in pairs, together with the activity lifecycle.
	 */
	@Override
	   public void onResume() {
	      super.onResume();
	      MobclickAgent.onResume(this);
	   }
	   @Override
	   public void onPause() {
	      super.onPause();
	      MobclickAgent.onPause(this);
	   }

}
