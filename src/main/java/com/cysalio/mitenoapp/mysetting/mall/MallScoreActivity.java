/*
 * Lets the user spend points on phone recharge cards or on make-up sign-in cards, each shown in
 * its own tab panel with grid choices, a +/- count and a points total. Picking an operator and a
 * face value, or a make-up type, starts a background price query; handleMessage receives the reply
 * and sets cprice or bPrice, and the count watchers multiply the count by that price. The buy
 * buttons check the selections and copy them into the ms_ fields, then a confirmation dialog sends
 * the exchange request on a worker thread. Selection lives in the GoodsMallItem lists (1 selected,
 * 2 not), and ms_cardType tells the shared handler which card a reply belongs to.
 */
package com.cysalio.mitenoapp.mysetting.mall;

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

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ScoreMallGridviewAdapter;
import com.cysalio.mitenoapp.dto.RequestGoodsInfoDTO;
import com.cysalio.mitenoapp.dto.RequestUserGoodsDTO;
import com.cysalio.mitenoapp.dto.ResponseGoodsInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseUserGoodsDTO;
import com.cysalio.mitenoapp.entity.GoodsMallItem;
import com.cysalio.mitenoapp.mysetting.SettingActivity_New;
import com.cysalio.mitenoapp.mysetting.aboutus.ReadingActivity;
import com.cysalio.mitenoapp.mysetting.signin.ScoreDetailActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.ScoreMallGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城-积分兑换
 */
public class MallScoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each adapter wraps one of the lists below. After the selected flags in a list change, its
	 * adapter must be notified or the grid keeps showing the old highlight.
	 */
	ScoreMallGridviewAdapter cName_adapter;// 充值卡-运营商
	ScoreMallGridviewAdapter ctype_adapter;// 充值卡-类型
	ScoreMallGridviewAdapter btype_adapter;// 补签卡-类型

	/**
	 * Set true once any price reply has arrived for the current selection, even one carrying only
	 * a message and no usable price. The watchers then repeat that stored message instead of the
	 * generic prompt. Every new grid selection clears these flags.
	 */
	private boolean isgetCprice = false, isgetBprice = false;// 是否获取到价格了
	private String mesgCprice;// CpriceMessage
	private String mesgBprice;// BpriceMessage
	/**
	 * Only read in this class and never assigned after its initializer, so it is always true and
	 * never stops the price query.
	 */
	private boolean isLocalOrfalseNet = true;

	List<GoodsMallItem> cname_list = new ArrayList<GoodsMallItem>();
	List<GoodsMallItem> ctype_list = new ArrayList<GoodsMallItem>();
	List<GoodsMallItem> btype_list = new ArrayList<GoodsMallItem>();

	/**
	 * Id of the selected operator item (1 to 3), or 0 when none is selected. It is sent as the
	 * operator id in both requests.
	 */
	private int c_operator;
	/**
	 * Points per recharge card from the last accepted price reply. It stays 0 until a reply
	 * arrives and is reset to 0 on every operator or face-value click.
	 */
	private int cprice;// 充值卡 价格
	private int c_count;// 充值卡 数量
	/**
	 * Count times cprice as computed by the count watcher. A value of 0 blocks the purchase.
	 */
	private int c_useScore;

	/**
	 * Id of the selected make-up item, 1 or 3, or 0 when none is selected. Both requests build the
	 * goods name from it, for example "3次补签卡".
	 */
	private int b_time;
	private int bPrice;
	private int b_count;
	private int b_useScore;

	/**
	 * Snapshot of the confirmed order. request_saveGoods reads it on the worker thread and
	 * handleMessage reads it afterwards. ms_cardType is 0 for recharge and 1 for make-up; price
	 * queries also set it, so a 104 reply is filed under whichever card set it last.
	 */
	private int ms_cardType;
	private int ms_count;
	private int ms_uses;

	private TextView txt_cAcout, txt_cPrice, txt_bAcout, txt_bPrice;
	private TextView txt_phoneCard, txt_beforeSignCa;
	private LinearLayout layout_phoneCard, layout_beforeSignCa;
	/**
	 * Name of the chosen face-value item, such as "50元", or empty after deselecting. It is sent
	 * with "充值卡" appended.
	 */
	private String buyType;// 面值

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_mall);
		// Views are looked up and listeners attached only once, here. All later state changes come
		// from click callbacks and from handleMessage.
		initTitleBar();
		initPageContent();
		initGoodsPageC();
		initGoodsPageB();
	}

	// ------------------------充值卡
	private void initGoodsPageC() {
		ScoreMallGridView cname = (ScoreMallGridView) findViewById(R.id.mallscore_cname);
		// The first constructor argument becomes the id that a click copies into c_operator. The
		// last argument, 2, starts every item unselected under the 1/2 convention.
		GoodsMallItem info1 = new GoodsMallItem(1, "中国移动", 1, 2);
		GoodsMallItem info2 = new GoodsMallItem(2, "中国联通", 2, 2);
		GoodsMallItem info3 = new GoodsMallItem(3, "中国电信", 3, 2);

		cname_list.add(info1);
		cname_list.add(info2);
		cname_list.add(info3);
		cName_adapter = new ScoreMallGridviewAdapter(this, cname_list);
		cname.setAdapter(cName_adapter);
		cname.setOnItemClickListener(gridItemOclick);

		GoodsMallItem info1_a = new GoodsMallItem(1, "50元", 1, 2);
		GoodsMallItem info2_b = new GoodsMallItem(2, "100元", 2, 2);
		ctype_list.add(info1_a);
		ctype_list.add(info2_b);
		GridView ctype = (GridView) findViewById(R.id.mallscore_ctype);
		ctype_adapter = new ScoreMallGridviewAdapter(this, ctype_list);
		ctype.setAdapter(ctype_adapter);
		ctype.setOnItemClickListener(gridItemOclick);

		Button cAdd = (Button) findViewById(R.id.mallscore_cAdd);// 数量加
		Button cRem = (Button) findViewById(R.id.mallscore_cRem);// 数量减
		cAdd.setOnClickListener(this);
		cRem.setOnClickListener(this);
		txt_cAcout = (TextView) findViewById(R.id.mallscore_cAcout);// 数量
		txt_cPrice = (TextView) findViewById(R.id.mallscore_cPrice);// 花费
		// Recomputes the total whenever the count text changes, including the resets to "0" made
		// by grid clicks. Example: count 3 with cprice 500 gives c_useScore 1500.
		txt_cAcout.addTextChangedListener(new TextWatcher() {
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
				// A zero count shows 0 but leaves c_useScore at its last value. The buy path
				// checks c_count == 0 before c_useScore, so that leftover total is never sent.
				if (Integer.parseInt("" + s) == 0) {
					txt_cPrice.setText("0");
				} else {
					// With no price yet, the total text is left as it is. The user sees the
					// server's stored message if a reply came, otherwise a prompt to pick an
					// operator and a face value.
					if (cprice != 0) {
						c_useScore = Integer.parseInt("" + s) * cprice;
						txt_cPrice.setText("" + c_useScore);
					} else {
						if (isgetCprice) {
							showMsg("" + mesgCprice);
						} else
							showMsg("请选择运营商与面值获取价格");
					}
				}
			}
		});

	}

	/** 网格选择触发 */
	private AdapterView.OnItemClickListener gridItemOclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// One listener serves both recharge grids, which are told apart by the parent view id.
			// The price reset and re-query below run for either grid.
			switch (parent.getId()) {

			case R.id.mallscore_cname:
				// getView always returns a new ImageView, so this branch always runs.
				ImageView imageView = getView(view);
				if (imageView != null) {
					// Clears every other item first, then toggles the clicked one. At most one
					// operator is selected, and clicking the selected item again deselects it and
					// sets c_operator back to 0.
					for (int j = 0; j < cname_list.size(); j++) {
						if (j == position) {
							continue;
						}
						cname_list.get(j).setSelected(2);/* 1选中,2不选中 */
					}
					if (cname_list.get(position).getSelected() == 2) {
						cname_list.get(position).setSelected(1);
						c_operator = cname_list.get(position).getId();
					} else {
						cname_list.get(position).setSelected(2);/* 1选中,2不选中 */
						c_operator = 0;// 没选
					}
					cName_adapter.notifyDataSetChanged();
				}
				break;
			case R.id.mallscore_ctype:
				// Toggles the clicked item first and then clears the others, which gives the same
				// single-selection result as the operator grid.
				if (ctype_list.get(position).getSelected() == 2) {
					ctype_list.get(position).setSelected(1);
					buyType = ctype_list.get(position).getName();
				} else {
					ctype_list.get(position).setSelected(2);/* 1选中,2不选中 */
					buyType = "";
				}

				for (int i = 0; i < ctype_list.size(); i++) {
					if (i == position) {
						continue;
					}
					ctype_list.get(i).setSelected(2);/* 1选中,2不选中 */
				}
				ctype_adapter.notifyDataSetChanged();
				break;
			}
			// 价格清空
			cprice = 0;
			// Any selection change drops the old price, so the watcher cannot multiply a new count
			// by a price that belonged to a different card.
			isgetCprice = false;
			// 查询价格
			if (isLocalOrfalseNet && c_operator != 0 && !TextUtils.isEmpty(buyType)) {
				// A query runs only when both an operator and a face value are chosen. Example:
				// operator 2 with "100元" asks for "100元充值卡" under operator 2. Setting ms_cardType
				// first means a 104 reply is stored as the recharge message.
				ms_cardType = 0;
				request_findGoodsInfo(ms_cardType);
			}
			// Setting the count text to "0" triggers the watcher, which shows a total of 0. The
			// count and the total are then zeroed, so the user has to pick a count again for the
			// new selection.
			txt_cAcout.setText("0");
			c_count = 0;
			c_useScore = 0;
		}
	};

	// -------------补签
	private void initGoodsPageB() {
		// Item ids 1 and 3 from this grid become b_time and choose the make-up goods name.
		GridView Butype = (GridView) findViewById(R.id.mallscore_Butype);
		GoodsMallItem info1 = new GoodsMallItem(1, "1次补签", 40, 2);
		GoodsMallItem info2 = new GoodsMallItem(3, "3次补签", 100, 2);
		btype_list.add(info1);
		btype_list.add(info2);
		btype_adapter = new ScoreMallGridviewAdapter(this, btype_list);
		Butype.setAdapter(btype_adapter);
		Butype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Every click clears the count, price and total before anything else. This way a
				// price for one make-up type is never applied to another.
				isgetBprice = false;
				txt_bAcout.setText("0");
				b_count = 0;
				bPrice = 0;
				b_useScore = 0;
				// -------------------------------------------
				for (int i = 0; i < btype_list.size(); i++) {
					if (i == position) {
						continue;
					}
					btype_list.get(i).setSelected(2);/* 1选中,2不选中 */
				}
				// 选择
				if (btype_list.get(position).getSelected() == 2) {
					btype_list.get(position).setSelected(1);
					b_time = btype_list.get(position).getId();

					// Ids 1 and 3 both query with card type 1, and the request reads b_time to
					// build the name. Any other id only shows an error dialog and sends no query.
					if (b_time == 1) {
						ms_cardType = 1;
						request_findGoodsInfo(ms_cardType);
					} else if (b_time == 3) {
						ms_cardType = 1;
						request_findGoodsInfo(ms_cardType);
					} else {
						showAlertDialog("补签卡数据格式错误");
					}
				} else {
					// Deselecting leaves b_time at 0 and sends no query, so the price stays 0.
					btype_list.get(position).setSelected(2);/* 1选中,2不选中 */
					b_time = 0;
				}

				btype_adapter.notifyDataSetChanged();
			}
		});

		Button BuAdd = (Button) findViewById(R.id.mallscore_BuAdd);
		Button BuRem = (Button) findViewById(R.id.mallscore_BuRem);
		BuAdd.setOnClickListener(this);
		BuRem.setOnClickListener(this);
		txt_bAcout = (TextView) findViewById(R.id.mallscore_BuAcout);
		txt_bPrice = (TextView) findViewById(R.id.mallscore_BuPrice);

		TextView bdescrip = (TextView) findViewById(R.id.txt_mallScore_bdescrip);
		bdescrip.setOnClickListener(this);// 补签卡积分规则

		// Works like the recharge watcher but also requires a make-up type. Example: b_time 3,
		// bPrice 100 and count 2 give b_useScore 200.
		txt_bAcout.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.err.println("分商城+onTextChanged-" + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.err.println("分商城+beforeTextChanged+" + s);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (Integer.parseInt("" + s) == 0) {
					txt_bPrice.setText("0");
				} else {
					if (bPrice != 0) {
						if (b_time == 1) {
							b_useScore = Integer.parseInt("" + s) * bPrice;
							txt_bPrice.setText("" + b_useScore);
						} else if (b_time == 3) {
							b_useScore = Integer.parseInt("" + s) * bPrice;
							txt_bPrice.setText("" + b_useScore);
						} else {
							showMsg("请选择补签类型");
						}
					} else {
						// With no price, the total is forced to 0 before the message is shown.
						txt_bPrice.setText("0");
						if (isgetBprice) {
							showMsg("" + mesgBprice);
						} else
							showMsg("请选择补签卡类型获取价格!");
					}
				}
			}
		});

	}

	/**
	 * Copies the item's current drawing cache into a new bitmap and wraps it in an ImageView that
	 * is not attached to any layout. Destroying the old cache first makes the capture show the
	 * current drawing. The caller only checks the result for null.
	 */
	private ImageView getView(View itemView) {
		itemView.destroyDrawingCache();
		itemView.setDrawingCacheEnabled(true);
		Bitmap Mbitmap = Bitmap.createBitmap(itemView.getDrawingCache());
		itemView.setDrawingCacheEnabled(false);
		ImageView iamgeview = new ImageView(this);
		iamgeview.setImageBitmap(Mbitmap);
		return iamgeview;
	}

	/** 头部 */
	private void initTitleBar() {
		// The back icon and the score-record button both go through onClick.
		ImageView back = (ImageView) findViewById(R.id.img_mallScore_back);
		back.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.txt_mallScore_title);
		title.setText("积分兑换");

		Button scoreBtn = (Button) findViewById(R.id.btn_mallScore_score);
		scoreBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every button and tab on the page is routed here by view id.
		switch (v.getId()) {
		// Starts the settings screen directly and finishes this one, the same as the system back
		// key.
		case R.id.img_mallScore_back:
			startActivity(new Intent(this, SettingActivity_New.class));
			finish();
			break;
		// 积分记录
		case R.id.btn_mallScore_score:
			startActivity(new Intent(this, ScoreDetailActivity.class));
			break;
		case R.id.txt_mallScore_phoneCard:
			// Both branches do the same thing: the recharge panel is shown and its tab is styled
			// as selected whatever the previous state was.
			if (layout_phoneCard.getVisibility() == View.GONE) {
				layout_phoneCard.setVisibility(View.VISIBLE);
				layout_beforeSignCa.setVisibility(View.GONE);
				txt_phoneCard.setTextColor(Color.WHITE); // tab-选中色
				txt_phoneCard.setBackgroundResource(R.drawable.tabblue_left);
				txt_beforeSignCa.setTextColor(resColor(R.color.malls_tab_blue));// 未选中色
				txt_beforeSignCa.setBackgroundResource(R.drawable.tabwhite_right);
			} else {
				layout_phoneCard.setVisibility(View.VISIBLE);
				layout_beforeSignCa.setVisibility(View.GONE);
				txt_phoneCard.setTextColor(Color.WHITE); // tab-选中色
				txt_phoneCard.setBackgroundResource(R.drawable.tabblue_left);
				txt_beforeSignCa.setTextColor(resColor(R.color.malls_tab_blue));// 未选中色
				txt_beforeSignCa.setBackgroundResource(R.drawable.tabwhite_right);
			}
			break;
		case R.id.txt_mallScore_beforeSignCa:// 补签卡
			// Both branches show the make-up panel and style its tab as selected whatever the
			// previous state was.
			if (layout_phoneCard.getVisibility() == View.VISIBLE) {
				layout_phoneCard.setVisibility(View.GONE);
				layout_beforeSignCa.setVisibility(View.VISIBLE);
				txt_phoneCard.setTextColor(resColor(R.color.malls_tab_blue));// 未选中色
				txt_phoneCard.setBackgroundResource(R.drawable.tabwhite_left);
				txt_beforeSignCa.setTextColor(Color.WHITE); // tab-选中色
				txt_beforeSignCa.setBackgroundResource(R.drawable.tabblue_right);
			} else {
				layout_phoneCard.setVisibility(View.GONE);
				layout_beforeSignCa.setVisibility(View.VISIBLE);
				txt_phoneCard.setTextColor(resColor(R.color.malls_tab_blue));// 未选中色
				txt_phoneCard.setBackgroundResource(R.drawable.tabwhite_left);
				txt_beforeSignCa.setTextColor(Color.WHITE); // tab-选中色
				txt_beforeSignCa.setBackgroundResource(R.drawable.tabblue_right);
			}
			break;
		// The count never goes below 0. Writing the text triggers the watcher, which recomputes
		// the total.
		case R.id.mallscore_cRem:
			if (c_count > 0)
				c_count--;
			txt_cAcout.setText("" + c_count);
			break;
		case R.id.mallscore_cAdd:
			// The count has no upper limit, and the total grows as count times price.
			c_count++;
			txt_cAcout.setText("" + c_count);
			break;
		case R.id.txt_mallScore_phoneCardBuy:// 确定 充值卡
			ms_cardType = 0;
			// Checks run in this order: total text, count, operator, total value, face value. Only
			// the first failing check shows a message. The points are parsed from the displayed
			// total, which the watcher wrote as count times cprice.
			String cPrice = txt_cPrice.getText().toString().trim();
			if (TextUtils.isEmpty(cPrice))
				super.showMsg("所需积分数据无");
			else if (c_count == 0)
				super.showMsg("兑换数量为0");
			else if (c_operator == 0)
				super.showMsg("请选择运营商");
			else if (c_useScore == 0)
				super.showMsg("兑换数量为0");
			else if (TextUtils.isEmpty(buyType)) {
				showMsg("选择面值大小");
			} else {
				// Copies the order into the ms_ fields that the dialog's request thread will read.
				ms_count = c_count;
				ms_uses = Integer.parseInt(cPrice);
				showAlertDialogBuy("兑换确定", "兑换" + "充值卡" + ms_count + "张" + "\n"
						+ "花费" + ms_uses + "积分", ms_cardType);
			}

			break;
		case R.id.mallscore_BuRem:
			if (b_count > 0)
				b_count--;
			txt_bAcout.setText("" + b_count);
			break;
		case R.id.mallscore_BuAdd:
			b_count++;
			txt_bAcout.setText("" + b_count);
			break;
		case R.id.txt_mallScore_bdescrip:// 补签卡积分规则
			// Opens the reading screen with a "jifenRule" extra to show the make-up card points
			// rules.
			Intent intent = new Intent();
			intent.setClass(this, ReadingActivity.class);
			intent.putExtra("jifenRule", "jifenRule");
			startActivity(intent);
			break;
		case R.id.txt_mallScore_bSignBuy:// 确-购买补签卡
			// The card type is set before the checks run. b_useScore comes from the make-up
			// watcher.
			ms_cardType = 1;
			if (b_count == 0)
				super.showMsg("兑换数量为0");
			else if (b_time == 0)
				super.showMsg("类型没选");
			else if (b_useScore == 0)
				super.showMsg("价格错误");
			else {
				// Copies the make-up order into the fields that the save request reads.
				ms_count = b_count;
				ms_uses = b_useScore;
				showAlertDialogBuy("确定兑换", "兑换" + b_time + "次补签卡" + b_count + "张"
						+ "\n" + "花费" + ms_uses + "积分", ms_cardType);
			}
			break;
		default:
			break;
		}
	}

	/** 返回前一个界面 */
	@Override
	public void onBackPressed() {
		// Goes to settings explicitly instead of returning to whatever screen was below.
		startActivity(new Intent(this, SettingActivity_New.class));
		finish();
	}

	/** 页面初始化 */
	private void initPageContent() {
		// 充值卡
		txt_phoneCard = (TextView) findViewById(R.id.txt_mallScore_phoneCard);
		// Starts with the recharge tab styled as selected and its panel visible. The make-up panel
		// keeps the visibility set in the layout.
		txt_phoneCard.setOnClickListener(this);
		txt_beforeSignCa = (TextView) findViewById(R.id.txt_mallScore_beforeSignCa);// 补签卡
		txt_beforeSignCa.setOnClickListener(this);

		txt_phoneCard.setTextColor(Color.WHITE); // tab-选中色
		txt_phoneCard.setBackgroundResource(R.drawable.tabblue_left);
		txt_beforeSignCa.setTextColor(resColor(R.color.malls_tab_blue));// 未选中色
		txt_beforeSignCa.setBackgroundResource(R.drawable.tabwhite_right);

		layout_phoneCard = (LinearLayout) findViewById(R.id.mallScore_phoneCard);// 充值卡
		layout_phoneCard.setVisibility(View.VISIBLE);
		layout_beforeSignCa = (LinearLayout) findViewById(R.id.mallScore_beforeSignCa);// 补签卡

		TextView Buy_cardbtn = (TextView) findViewById(R.id.txt_mallScore_phoneCardBuy);// 兑换 充值卡
		Buy_cardbtn.setOnClickListener(this);
		TextView Buy_checkbtn = (TextView) findViewById(R.id.txt_mallScore_bSignBuy);
		Buy_checkbtn.setOnClickListener(this);

	}

	private int resColor(int id) {
		return getResources().getColor(id);
	}

	// --------------------request-serve
	/**
	 * 查询商品价格 0-充值卡,1-补签卡
	 */
	private void request_findGoodsInfo(final int cardType) {
		// With no network the method returns without posting any message. The price then stays 0
		// and the flags stay false, so the watcher shows the generic prompt.
		if (!NetState.isAvilable(this)) {// 没有可用网络
			return;
		}
		// The worker thread reads c_operator, buyType and b_time when it runs, not when this
		// method is called, so a selection changed in between is what gets sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestGoodsInfoDTO requestDto = new RequestGoodsInfoDTO();
				requestDto.setDeviceId(application.getDeviceId_2());
				requestDto.setUserId(application.getUserId_2());
				requestDto.setCardType(cardType);// 0-充值卡,1-补签卡

				// Card type 0 sends the operator and the face-value name. Type 1 sends only the
				// make-up name, such as "1次补签卡".
				if (cardType == 0) {
					requestDto.setOperatorscatiId(c_operator);//运营商
					requestDto.setGoodsName(buyType + "充值卡");//面值
				} else {// cardType==1
					requestDto.setGoodsName(b_time + "次补签卡");// 补签卡名称
				}

				try {// ---------------request
					String byPost = requestByPost(
							"http://app.example/yulu/findGoodsInfo.do", encoder(requestDto));
					// An empty reply is reported as code 105, the network-error message.
					if (byPost == null || "".equals(byPost)){
						handler.sendEmptyMessage(105);
						return;
					} 
					// JSONtoJava
					ResponseGoodsInfoDTO reponseDto = parserJson(byPost,ResponseGoodsInfoDTO.class);

					// Result code 1 posts 101, with the card type in arg1 so the handler knows
					// which price to set. Any other code posts 104 with the server's message. A
					// reply that parses to null posts 105.
					if (reponseDto != null && reponseDto.getResultCode() == 1) {
						Message msg = new Message();
						msg.what = 101;
						msg.arg1 = cardType;
						msg.obj = reponseDto;
						handler.sendMessage(msg);
					} else if(reponseDto != null){
						Message msg = new Message();
						msg.what = 104;
						msg.obj = reponseDto.getMessage();
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(105);
					}
					
				} catch (Exception e) {
					handler.sendEmptyMessage(105);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 购买 请求data手机卡,补签卡
	 * 
	 * @param operator
	 *            "chongzhicar"为充值卡,其余为补签卡
	 */
	private void request_saveGoods(final String operator) {
		// Any operator other than "chongzhicar" is treated as a make-up card.
		if (!NetState.isAvilable(this)) {// 没有可用网络
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestUserGoodsDTO requestDto = new RequestUserGoodsDTO();
				requestDto.setDeviceId(application.getDeviceId_2()); // 设备ID
				requestDto.setUserId(application.getUserId_2());// 用户ID

				if ("chongzhicar".equals(operator)) {
					requestDto.setOperatorscatiId(c_operator);// 运营商类别(1 移动,2联通,3电信)
					requestDto.setGoodsName(buyType + "充值卡");// 充值卡面值
				} else {// 补签卡"buqianka"
					requestDto.setGoodsName(b_time + "次补签卡");// 补签卡名称(1次、3次补签卡)
				}

				// The card type comes from ms_cardType as set by the buy button, not from the
				// operator argument.
				int cardType = ms_cardType;// 充值卡0,补签卡1

				requestDto.setCardType(cardType);
				requestDto.setBuyCount(ms_count);// 购买数量
				requestDto.setScores(ms_uses);// 积分

				try {// ---------------request
					String byPost = requestByPost(
							"http://app.example/yulu/saveGoods.do",
							encoder(requestDto));

					// An empty reply or an exception posts 205. A result code other than 1 posts
					// 104 with the server's message, and a reply that parses to null posts 105.
					if (byPost == null || "".equals(byPost)){
						handler.sendEmptyMessage(205);
						return;
					}
					// Json转java
					ResponseUserGoodsDTO reponseDto = parserJson(byPost,
							ResponseUserGoodsDTO.class);

					if (reponseDto != null && reponseDto.getResultCode() == 1) {

						Message msg = new Message();
						msg.what = 201;
						msg.obj = reponseDto;
						handler.sendMessage(msg);

					} else if(reponseDto != null){
						
						Message msg = new Message();
						msg.what = 104;
						msg.obj = reponseDto.getMessage();
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(105);
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(205);
					e.printStackTrace();
				}

			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:// 查询价格成功,101 手机卡-补签卡价格
			// A price is accepted only when it is above 0. arg1 sends it to bPrice (1) or cprice
			// (0).
			if (msg.obj instanceof ResponseGoodsInfoDTO) {
				ResponseGoodsInfoDTO resdto = (ResponseGoodsInfoDTO) msg.obj;
				if (resdto != null && resdto.getGoodsInfo() != null  && resdto.getGoodsInfo().getFeeScore()>0) {
					// 数据全
					if (msg.arg1 == 1) {
						bPrice = resdto.getGoodsInfo().getFeeScore();
					} else {
						cprice = resdto.getGoodsInfo().getFeeScore();
					}

					if (msg.arg1 == 0) {
						mesgCprice = resdto.getMessage();
						isgetCprice = true;
					} else if (msg.arg1 == 1) {
						isgetBprice = true;
						mesgBprice = resdto.getMessage();
					}

				} else if(resdto!=null){//提示，有可能0分
					// A reply with no goods info or a zero price shows its message and stores it
					// with the flag set. The price stays 0, so the watcher repeats this message
					// instead of the generic prompt.
					showMsg("选择的"+resdto.getMessage());

					if (msg.arg1 == 0) {
						mesgCprice = resdto.getMessage();
						isgetCprice = true;
					} else if (msg.arg1 == 1) {

						isgetBprice = true;
						mesgBprice = resdto.getMessage();
					}

				}else{
					showMsg("O_O~数据请求失败");
				}
			}
			break;
		case 104:
			if (msg.obj != null) {
				super.showMsg("" + msg.obj.toString());
				// A 104 can come from either request. ms_cardType decides where the message is
				// stored, and after a buy that is the type set by the buy button.
				if (ms_cardType == 0) {
					mesgCprice = msg.obj.toString();
					isgetCprice = true;
				} else if (ms_cardType == 1) {
					isgetBprice = true;
					mesgBprice = msg.obj.toString();
				}
			} else {
				super.showMsg("网络原因，数据获取失败");
			}
			break;
		case 105:// 查询价格失败
			super.showMsg("网络错误，暂时无法获取");
			break;
		// Both branches show the same dialog with the server's message.
		case 201:// 兑换成功
			if (msg.obj != null) {
				ResponseUserGoodsDTO resdto = (ResponseUserGoodsDTO) msg.obj;
				if (ms_cardType == 0) {
					showAlertDialogBuySuccess("   兑换成功 ",resdto.getMessage());// 你已经成功兑换此类型充值卡
				} else {
					showAlertDialogBuySuccess("   兑换成功 ",resdto.getMessage());// 你已经成功兑换此类型补签卡
				}
				// Subtracts the spent points locally from the remaining score kept by the
				// application. Example: 2000 remaining and 500 spent leaves 1500.
				application.setUser_shengyuScore((application.getUser_shengyuScore() - ms_uses));
			} else {
				super.showMsg("手机数据格式错误,");
			}
			break;
		case 204:// 兑换失败
			super.showMsg("网络原因，兑换失败");
			break;
		case 205:
			super.showMsg("网络错误，无法连接服务器");
		default:
			break;
		}
		// The progress indicator is dismissed after every message, including unknown codes.
		super.dissmissProgress();
	}

	// 提示框
	private void showAlertDialog(String msg) {
		// Both buttons only close the dialog.
		MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.setMessage(msg);
		alertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.showAlertDialog();
	}

	// 购买确认
	private void showAlertDialogBuy(String msg, String msg2, final int cardType) {
		MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.setTitle("" + msg);
		alertDialog.setMessage(msg2);
		alertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			public void OnClick(View v, AlertDialog dialog) {
				// Maps card type 0 or 1 to the operator string that request_saveGoods expects. The
				// dialog closes right after the request thread starts.
				if (cardType == 0) {
					request_saveGoods("chongzhicar");
				} else if (cardType == 1) {
					request_saveGoods("buqianka");
				} else {
					showMsg("兑换失败");
				}
				dialog.dismiss();
			}
		});
		alertDialog.showAlertDialog();
	}

	// 购买成功
	private void showAlertDialogBuySuccess(String msg, String msg2) {
		MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.setTitle("" + msg);
		alertDialog.setMessage(msg2);
		alertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			public void OnClick(View v, AlertDialog dialog) {
				// Confirming opens the use log and finishes this screen. The negative button only
				// closes the dialog, and the page keeps its previous selections.
				Intent intent = new Intent();
				intent.setClass(MallScoreActivity.this, MallUselogActvity.class);
				startActivity(intent);
				dialog.dismiss();
				finish();
			}
		});
		alertDialog.showAlertDialog();
	}
}
