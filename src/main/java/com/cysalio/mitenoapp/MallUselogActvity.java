/*
 * Lists the items the user has redeemed and lets them act on each one. On create, it posts the
 * user and device ids to a goods-by-user endpoint on a background thread. Replies come back
 * through handler codes to handleMessage, which fills list_userGoods and refreshes the adapter.
 * Tapping a recharge card with a positive count fetches its card details and shows them in the
 * layout_look overlay, while a makeup sign-in card opens ScoreSigninActivity. Back first closes
 * the overlay, and otherwise returns to SettingActivity_New.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.MallUselogAdapter;
import com.cysalio.mitenoapp.adapter.MallUseloglookAdapter;
import com.cysalio.mitenoapp.dto.RequestUserGoodsDTO;
import com.cysalio.mitenoapp.dto.ResponseUserGoodsDTO;
import com.cysalio.mitenoapp.entity.UserGoods;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MallUselogActvity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * This list instance is shared with adapter; handleMessage appends to it and then notifies the
	 * adapter.
	 */
	private List<UserGoods> list_userGoods;
	private MallUselogAdapter adapter;

	// 弹出显示充值卡的
	private boolean isAddLookVisibale = false;
	// 当前弹出显示的充值卡名称
	private String lookGoodsName;
	/**
	 * Assigned in initPageContent; onClick and onBackPressed read it, so initPageContent must run
	 * before any click can arrive.
	 */
	LinearLayout layout_look;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_malluselog);
		initTitleBar();
		initPageContent();
		// Requested after the list and adapter exist, so the reply always has somewhere to go.
		request_UserGoods();
	}

	private void initTitleBar() {
		// 返回
		ImageView img_back = (ImageView) findViewById(R.id.img_malluselog_back);
		img_back.setOnClickListener(this);

		// 取个标题
		TextView txt_title = (TextView) findViewById(R.id.txt_malluselog_title);
		txt_title.setText("我的兑换");

		// 右边按钮
		Button btn_score = (Button) findViewById(R.id.btn_malluselog_score);
		btn_score.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_malluselog_back:
			// The back icon mirrors onBackPressed: it closes the overlay first, then navigates.
			if (layout_look.getVisibility() == View.VISIBLE) {
				layout_look.setVisibility(View.GONE);
			} else {
				Intent intent = new Intent(this, SettingActivity_New.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.btn_malluselog_score:
			Intent intent = new Intent(this, ScoreDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so system back never simply finishes; it either hides the overlay
		// or starts the settings screen explicitly.
		if (layout_look.getVisibility() == View.VISIBLE) {
			layout_look.setVisibility(View.GONE);
		} else {
			Intent intent = new Intent(this, SettingActivity_New.class);
			startActivity(intent);
			finish();
		}
	}

	// 内容显示
	private void initPageContent() {
		layout_look = (LinearLayout) findViewById(R.id.malluselog_Detailayout);
		TextView itemsp = (TextView) findViewById(R.id.malluselog_itemsp);
		itemsp.setText("商品");
		TextView itemsj = (TextView) findViewById(R.id.malluselog_itemsj);
		itemsj.setText("数量");
		TextView txt_itemCz = (TextView) findViewById(R.id.malluselog_itemCZ);
		txt_itemCz.setText("操作");
		ListView listview = (ListView) findViewById(R.id.malluselog_listview);
		list_userGoods = new ArrayList<UserGoods>();
		adapter = new MallUselogAdapter(this, list_userGoods);
		adapter.setClickItemDo(new MallUselogAdapter.MallItemClickNextWangDo() {
			@Override
			public void onItemClickNextWantdo(View v, int inte) {
				// inte is the tapped row's position in list_userGoods, which backs the adapter.
				UserGoods clikItem = list_userGoods.get(inte);
				String nameIt = clikItem.getGoodsName();
				int stateIt = clikItem.getUseCount();
				
				// The kind of goods is decided by a substring of its name, and getUseCount tells
				// whether any uses remain.
				if (nameIt.indexOf("充值卡") >= 0) {
					if(stateIt > 0){
					// Example: tapping card A requests details and stores A in lookGoodsName, and
					// success sets the flag. Tapping A again just reshows the overlay with no
					// network call. Tapping card B resets the flag and requests again.
					if (isAddLookVisibale && nameIt.equals(lookGoodsName)) {
						layout_look.setVisibility(View.VISIBLE);
					} else {
						// The flag is cleared before requesting, so a failed request for a new
						// name can never reshow the overlay built for the previous name.
						isAddLookVisibale = false;
						lookGoodsName = nameIt;
						request_UserPhoneCard(nameIt);
					}
					}else{
						showAlertDialog("数量为0，充值卡可在积分商城获取");
					}
				}else if (nameIt.indexOf("补签卡") != -1) {
					//判断是否达到使用次数
					if(stateIt > 0){
						Intent intent=new Intent();
						intent.setClass(MallUselogActvity.this, ScoreSigninActivity.class);
						Bundle bundle=new Bundle();
						// The whole UserGoods item is passed, which requires it to be
						// Serializable.
						bundle.putSerializable("mallUselog", clikItem);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}else{
						showAlertDialog("已使用，\n   数量为0，补签卡可在积分商城获取");
					}
				}else {
					showAlertDialog("数据出错，别点了。\n出错了吧。");
				}
			}
		});
		listview.setAdapter(adapter);
		initEmptyListViewContent(listview);
	}

	private void initEmptyListViewContent(ListView listView) {
		// 空数据相关设置
		RelativeLayout view = (RelativeLayout) this
				.findViewById(R.id.emptylist_lay);
		TextView emptyTxt = (TextView) this.findViewById(R.id.emptylist_txt);
		TextView emptylist_txtlan = (TextView) this
				.findViewById(R.id.emptylist_txtlan);
		TextView emptylist_look = (TextView) this
				.findViewById(R.id.emptylist_look);
		emptyTxt.setText("暂没有兑换记录,去");
		emptylist_txtlan.setText("积分商城");
		emptylist_look.setText("看看");
		// The empty layout shows whenever the list has no rows, including the time before the
		// first reply arrives.
		listView.setEmptyView(view);
		emptylist_txtlan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MallUselogActvity.this,
						MallScoreActivity.class));
			}
		});

	}

	private void request_UserGoods() {
		// Without a network connection it returns silently: no progress indicator, no message, and
		// the list stays empty.
		if (!NetState.isAvilable(this)) {
			return;
		}

		this.showProgress();
		// The network call runs off the main thread; results reach the UI only through handler
		// messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestUserGoodsDTO requestDto = new RequestUserGoodsDTO();
				requestDto.setDeviceId(application.getDeviceId_2());
				requestDto.setUserId(application.getUserId_2());

				try {
					String result = requestByPost(
							"http://app.service.example/yulu/findGoodsByUserId.do",
							encoder(requestDto));
					// Outcomes: result code 1 sends 101 with the DTO; any other code sends 104
					// with the server message; an empty reply, a null parse result or an exception
					// sends 105.
					if (null != result && !"".equals(result)) {
						ResponseUserGoodsDTO resultDto = parserJson(result,
								ResponseUserGoodsDTO.class);
						if ((resultDto != null)
								&& (resultDto.getResultCode() == 1)) {
							Message msg = new Message();
							msg.what = 101;
							msg.obj = resultDto;
							handler.sendMessage(msg);
						} else if (resultDto != null) {
							Message msg = new Message();
							msg.what = 104;
							msg.obj = resultDto.getMessage();
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(105);
						}
					} else {
						handler.sendEmptyMessage(105);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(105);
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void request_UserPhoneCard(final String goodsName) {
		if (!NetState.isAvilable(this)) {
			return;
		}

		// Same protocol as request_UserGoods, but the goods name is added to the request and
		// success is reported as 201.
		this.showProgress("信息加载中，请耐心等待...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestUserGoodsDTO requestDto = new RequestUserGoodsDTO();
				requestDto.setDeviceId(application.getDeviceId_2());
				requestDto.setUserId(application.getUserId_2());
				requestDto.setGoodsName(goodsName);
				try {
					String result = requestByPost(
							"http://app.service.example/yulu/findByGoodsName.do", encoder(requestDto));
					if (null != result && !"".equals(result)) {
						ResponseUserGoodsDTO resultDto = parserJson(result,
								ResponseUserGoodsDTO.class);
						if ((resultDto != null)
								&& (resultDto.getResultCode() == 1)) {
							Message msg = new Message();
							msg.what = 201;
							msg.obj = resultDto;
							handler.sendMessage(msg);
						} else if (resultDto != null) {
							Message msg = new Message();
							msg.what = 104;
							msg.obj = resultDto.getMessage();
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(105);
						}
					} else {
						handler.sendEmptyMessage(105);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(105);
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			if (msg.obj instanceof ResponseUserGoodsDTO) {
				ResponseUserGoodsDTO rdto = (ResponseUserGoodsDTO) msg.obj;
				if (rdto.getList() != null && rdto.getList().size() > 0) {
					// Entries are appended rather than replaced; the only request is made from
					// onCreate, so this runs once per activity instance.
					list_userGoods.addAll(rdto.getList());
					adapter.notifyDataSetChanged();
				} else {
					this.showAlertDialog("" + rdto.getMessage());
				}
			} else {
				super.showMsg("数据格式错误，请联系我");
			}
			break;
		case 104:
			if (msg.obj != null) {
				super.showMsg("" + msg.obj.toString());
			} else {
				super.showMsg("网络原因，数据获取失败");
			}
			break;
		case 201:
			if (msg.obj instanceof ResponseUserGoodsDTO) {
				ResponseUserGoodsDTO rdto = (ResponseUserGoodsDTO) msg.obj;
				if (rdto.getList() != null && rdto.getList().size() > 0) {
					initShowCheckCardMi(rdto.getList());
				} else {
					this.showAlertDialog(rdto.getMessage() + "\n返回数据为空\n  充值卡可在积分商城兑换！！");
				}
			} else {
				super.showMsg("数据格式错误，请联系我");
			}
			break;
		// This branch covers 105 and any other unexpected code.
		default:
			super.showMsg("网络错误，暂时无法获取");
			break;
		}
		// The progress indicator is dismissed after every message, including errors.
		super.dissmissProgress();
	}

	private void initShowCheckCardMi(List<UserGoods> listd) {
		// Each successful lookup builds a fresh adapter over the returned card list.
		layout_look.setVisibility(View.VISIBLE);
		TextView itemCz = (TextView) findViewById(R.id.malluselog_mm);
		itemCz.setText("密码");
		ListView listviewDetail = (ListView) findViewById(R.id.malluselog_listDetail);

		MallUseloglookAdapter adapterdlook = new MallUseloglookAdapter(this,
				listd);
		listviewDetail.setAdapter(adapterdlook);
		isAddLookVisibale = true;
	}

	/**
	 * Both dialog buttons only dismiss it; the message is purely informational.
	 */
	private void showAlertDialog(String stInfo) {
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage(stInfo);

		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});

		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});

		dialog.showAlertDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent needs matching onResume/onPause calls for each activity to time its
		// sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
