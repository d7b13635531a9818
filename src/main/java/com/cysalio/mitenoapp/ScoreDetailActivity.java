/*
 * Shows the signed-in user's score summary and consumption records. onCreate builds the title bar
 * and fills the header from the application's cached user and from preferences. It then sets the
 * list's empty view and calls request_data, which fetches the records on a background thread and
 * posts 101, 104 or 105 to handleMessage. handleMessage fills consumeList and refreshes the
 * adapter, then dismisses the progress dialog.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.ScoreDetailAdapter;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.UserGoods;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的积分明细页面
 */
public class ScoreDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private RoundedImageView img_user;
	private TextView txt_account, txt_keyong, txt_allScore, txt_useLog;
	private ListView listview;
	private ScoreDetailAdapter adapter;
	/**
	 * Backing list owned by the adapter; it is changed in place, never replaced, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private List<UserGoods> consumeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_detail);
		initTitleBar();
		initPageContent();
		request_data();// 请求数据
	}

	/**
	 * 初始化标题bar
	 */
	private void initTitleBar() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我的积分");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	/**
	 * 初始化页面内容
	 */
	private void initPageContent() {
		img_user = (RoundedImageView) findViewById(R.id.scoreDetail_img);
		txt_account = (TextView) findViewById(R.id.scoreDetail_account);
		txt_keyong = (TextView) findViewById(R.id.txt_scoreDetail_keyong);
		txt_allScore = (TextView) findViewById(R.id.txt_scoreDetail_all);
		txt_useLog = (TextView) findViewById(R.id.txt_scoreDetail_title);
		txt_useLog.setText("消费记录");
		listview = (ListView) findViewById(R.id.scoreDetail_listview);
		consumeList = new ArrayList<UserGoods>();
		adapter = new ScoreDetailAdapter(this, consumeList);
		listview.setAdapter(adapter);
		// The header is filled from cached data before any request, so it shows without waiting
		// for the server.
		addPageData_consumeList();
		initEmptyListViewContent(listview);
	}

	private void initEmptyListViewContent(ListView listView) {
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		ImageView imgv = (ImageView) findViewById(R.id.emptylist_img);
		imgv.setImageResource(R.drawable.nine_banner);
		TextView txt = (TextView) findViewById(R.id.emptylist_txt);
		txt.setText("没有数据！");
		// The emptylist views appear in place of the list while consumeList is empty.
		listView.setEmptyView(view);
	}

	/**
	 * 请求数据
	 */
	private void request_data() {
		// When offline nothing is posted and no progress is shown, so the list stays on its empty
		// view.
		if (NetState.isAvilable(this)) {
			showProgress("信息加载中，请耐心等待...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestUserDTO requestDto = new RequestUserDTO();
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());

					try {
						String resultJson = requestByPost(
								"http://app.farmapp.example/yulu/findMyScoreAndConsume.do",
								encoder(requestDto));
						if (resultJson != null && !"".equals(resultJson)) {
							ResponseUserDTO resultDto = (ResponseUserDTO) parserJson(
									resultJson, ResponseUserDTO.class);
							// A null parse result or any resultCode other than 1 posts 104. An
							// empty body or an exception posts 105, which falls to the default
							// message.
							if (resultDto != null
									&& resultDto.getResultCode() == 1) {
								Message msg = new Message();
								msg.what = 101;
								msg.obj = resultDto;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(104);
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
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			if (msg.obj instanceof ResponseUserDTO) {
				ResponseUserDTO rdto = (ResponseUserDTO) msg.obj;
				// A missing or empty consume list leaves the current rows in place and only shows
				// a toast.
				if (rdto.getConsumeList() != null
						&& rdto.getConsumeList().size() > 0) {
					consumeList.clear();
					consumeList.addAll(rdto.getConsumeList());
					adapter.notifyDataSetChanged();
				} else {
					super.showMsg("数据为空");
				}
			}
			break;
		case 104:
			super.showMsg("网络原因，数据获取失败");
			break;
		default:
			super.showMsg("网络错误，暂时无法获取");
			break;
		}
		// Called for every message; the progress was shown by request_data before the thread
		// started.
		super.dissmissProgress();
	}

	private void addPageData_consumeList() {
		if (application.getUser_2() != null) {
			String headImgUrl = application.getUser_2().getHeadimage();
			// This value is only printed to stderr; the image choice below reads the preference
			// again.
			String aaa = preferences.getString("imgPath", "default.png");
			System.err.println("HeadimageUrl==" + aaa);
			// The user's head image path is used when non-empty. Otherwise the path is "image/"
			// plus the stored imgPath, defaulting to "default.png"; both are appended to the
			// server base.
			if (!TextUtils.isEmpty(headImgUrl)) {
				setCacheImage(img_user, "http://app.farmapp.example/yulu/" + headImgUrl);
			} else {
				setCacheImage(img_user, "http://app.farmapp.example/yulu/" + "image/"
						+ preferences.getString("imgPath", "default.png"));
			}
			txt_account.setText("" + application.getUser_2().getUsername());
			int sumScore = 0, useScore = 0;
			// The total is shown only when sumScore is non-null; a null total shows 0.
			if (application.getUser_2().getSumScore() != null) {
				sumScore = application.getUser_2().getSumScore();
				txt_allScore.setText("总积分:" + sumScore);
				if (application.getUser_2().getSurplusScore() != null) {
					useScore = application.getUser_2().getSurplusScore();
					int i = sumScore - useScore;
				}
			} else {
				txt_allScore.setText("总积分: 0");
			}

		} else {
			txt_account.setText("--");
			txt_allScore.setText("总积分:-");
		}
		// Set on every path, including when there is no cached user.
		txt_keyong.setText("当前剩余:" + application.user_shengyuScore);

	}

	private void addPageData() {
		// Appends 11 fixed records, all at 300 score and dated now. The fourth (i == 3) has a
		// different goods name and no carrier. Existing rows are not cleared.
		for (int i = 0; i < 11; i++) {
			UserGoods sd = new UserGoods();
			sd.setBuyDate(new Date());
			sd.setFeeScore(300);
			if (i == 3) {
				sd.setGoodsName("3次补签卡");
			} else {
				sd.setGoodsName("50员充值卡");
				sd.setCarrName("中国移动");
			}
			consumeList.add(sd);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 弹出提示框
	 */
	private void showAlertDialog(String stInfo) {
		// Both buttons only dismiss the dialog, so it serves purely as a notice.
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
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

}
