/*
 * Shows the signed-in user's score page. The header shows the avatar, the name, and the total and
 * remaining score, all from the application's cached user. Below it is a list of consumption
 * records fetched from the server. onCreate builds the title bar and views, fills the header, then
 * starts request_data, which posts the device and user ids on a worker thread. The worker reports
 * back through the shared handler with message codes 101, 104 or 105. handleMessage then refills
 * consumeList in place or shows a message.
 */
package com.cysalio.mitenoapp.mysetting.signin;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ScoreDetailAdapter;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.UserGoods;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScoreDetailActivity extends BaseActivity implements View.OnClickListener{
	private RoundedImageView img_user;//用户头像
	private TextView txt_account;//用户名
	private TextView txt_keyong;//当前 用来 积分
	private TextView txt_allScore;//总共积分
	private TextView txt_useLog;//使用记录
	private ListView listview;
	private ScoreDetailAdapter adapter;
	/**
	 * Passed to the adapter once; handleMessage later clears and refills this same list, then
	 * calls notifyDataSetChanged.
	 */
	private List<UserGoods> consumeList;//消费记录
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_detail);
		initTitleBar();
		initPageContent();
		// Runs after initPageContent so consumeList and the adapter exist before any response
		// message is handled.
		request_data();
	}
	
	private void initTitleBar(){
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView)findViewById(R.id.txt_title)).setText("我的积分");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initPageContent(){
		img_user = (RoundedImageView) findViewById(R.id.scoreDetail_img);//用户头像
		txt_account = (TextView) findViewById(R.id.scoreDetail_account);//用户名
		txt_keyong = (TextView) findViewById(R.id.txt_scoreDetail_keyong);//当前 用来 积分
		txt_allScore = (TextView) findViewById(R.id.txt_scoreDetail_all);//总共积分
		txt_useLog = (TextView) findViewById(R.id.txt_scoreDetail_title);//使用记录
		txt_useLog.setText("消费记录");
		listview = (ListView) findViewById(R.id.scoreDetail_listview);
		consumeList = new ArrayList<UserGoods>();
		adapter = new ScoreDetailAdapter(this, consumeList);
		listview.setAdapter(adapter);
		
		// The header is filled from cached user data before any network result; the record list
		// starts empty.
		addPageData_consumeList();
		initEmptyListViewContent(listview);
	}
	
	private void initEmptyListViewContent(ListView listView){
		RelativeLayout emptyLay = (RelativeLayout)findViewById(R.id.emptylist_lay);
		((ImageView)findViewById(R.id.emptylist_img)).setImageResource(R.drawable.nine_banner);
		((TextView)findViewById(R.id.emptylist_txt)).setText("没有数据！");
		// While the adapter has no rows, the ListView shows this placeholder layout instead of an
		// empty list.
		listView.setEmptyView(emptyLay);
	}
	
	private void request_data() {
		// With no network, nothing is requested and no message is sent, so the list stays on its
		// empty view.
		if (!NetState.isAvilable(this)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String urlPath = "http://app.example/api/findMyScoreAndConsume.do";
				RequestUserDTO dto = new RequestUserDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				String result;
				try {
					result = requestByPost(urlPath, encoder(dto));
					if (null != result && !"".equals(result)) {
						ResponseUserDTO dto_GetMyScore = parserJson(result,ResponseUserDTO.class);
						// Only resultCode 1 counts as success; a null parse result or any other
						// code sends 104.
						if (dto_GetMyScore != null && dto_GetMyScore.getResultCode() == 1) {
							Message message = new Message();
							message.what = 101;
							message.obj = dto_GetMyScore;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(104);
						}
					} else {
						// An empty body here, and any exception below, send 105, which
						// handleMessage treats in its default branch.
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
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 101:
			// 刷新列表数据
			if (message.obj instanceof ResponseUserDTO) {
				ResponseUserDTO dto_myScore = (ResponseUserDTO) message.obj;
				// A missing or empty list keeps the records already shown and only reports that
				// the data is empty.
				if (dto_myScore.getConsumeList() != null && dto_myScore.getConsumeList().size() > 0) {
					// Clearing before addAll replaces the records rather than appending them to
					// earlier results.
					consumeList.clear();
					consumeList.addAll(dto_myScore.getConsumeList());
					adapter.notifyDataSetChanged();
				}else{
					showMsg("数据为空");
				}
			}
			break;
		case 104:
			showMsg("网络原因，数据获取失败");
			break;
		default:
			showMsg("网络错误，暂时无法获取");
			break;
		}
		// Runs for every message code, including the default branch.
		dissmissProgress();
	}
	//消费记录
	private void addPageData_consumeList(){
		// Without a cached user the header shows placeholders, but the remaining score below is
		// still read from the application.
		if(application.getUser_2() != null){
			String headimage = application.getUser_2().getHeadimage();
			String imgPath = preferences.getString("imgPath", "default.png");
			System.err.println("HeadimageUrl=="+imgPath);
			// A head image path from the user is used as given; otherwise the saved imgPath
			// preference is loaded, defaulting to default.png.
			if (!TextUtils.isEmpty(headimage)) {
				String imgUrl = "http://app.example/api/" + headimage;
				setCacheImage(img_user, imgUrl);
			} else {
				String imgUrl = "http://app.example/api/image/" + preferences.getString("imgPath", "default.png");
				setCacheImage(img_user, imgUrl);
			}
			// Concatenating with an empty string turns a null username into the text null rather
			// than throwing.
			txt_account.setText(""+application.getUser_2().getUsername());//用户名
			// A null total is checked before unboxing, which would otherwise throw, and is shown
			// as 0.
			if(application.getUser_2().getSumScore() != null){
				int all = application.getUser_2().getSumScore();
				txt_allScore.setText("总积分:"+all);//总共积分
				if(application.getUser_2().getSurplusScore() != null){
					int shengyu = application.getUser_2().getSurplusScore();
				}
			}else{
				txt_allScore.setText("总积分: 0");//总共积分
			}
		}else{
			txt_account.setText("--");//用户名
			txt_allScore.setText("总积分:-");//总共积分
		}
		// The remaining score comes from getUser_shengyuScore on the application, not from the
		// cached user's getSurplusScore.
		txt_keyong.setText("当前剩余:"+application.getUser_shengyuScore());//当前 用来 积分
	}
	
	private void addPageData(){
		for(int i=0;i<11;i++){
			UserGoods ug = new UserGoods();
			ug.setBuyDate(new Date());
			ug.setFeeScore(300);
			if(i == 3){
				ug.setGoodsName("3次补签卡");
			}else{
				ug.setGoodsName("50员充值卡");
				ug.setCarrName("中国移动");
			}
			consumeList.add(ug);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	
	
	private void showAlertDialog(String msg){
		MyAlertDialog alert_Dialog = new MyAlertDialog(ScoreDetailActivity.this);
		alert_Dialog.setMessage(msg);
		alert_Dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alert_Dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alert_Dialog.showAlertDialog();
	}
}
