/*
 * Lists the goods the signed-in user has redeemed and lets each row act according to its kind.
 * Opening the screen posts findGoodsByUserId on a background thread, and the reply arrives as
 * message 101 and fills list_userGoods. Tapping a row whose name contains 充值卡 posts
 * findByGoodsName, and reply 201 fills the layout_look overlay with that card's passwords. A row
 * containing 补签卡 hands its UserGoods to ScoreSigninActivity. Back, from the title icon or the
 * device key, first closes the overlay and otherwise returns to SettingActivity_New.
 */
package com.cysalio.mitenoapp.mysetting.mall;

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

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.MallUselogAdapter;
import com.cysalio.mitenoapp.adapter.MallUseloglookAdapter;
import com.cysalio.mitenoapp.dto.RequestUserGoodsDTO;
import com.cysalio.mitenoapp.dto.ResponseUserGoodsDTO;
import com.cysalio.mitenoapp.entity.UserGoods;
import com.cysalio.mitenoapp.mysetting.SettingActivity_New;
import com.cysalio.mitenoapp.mysetting.signin.ScoreDetailActivity;
import com.cysalio.mitenoapp.mysetting.signin.ScoreSigninActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MallUselogActvity extends BaseActivity implements View.OnClickListener{
	
	private MallUselogAdapter adapter;
	/**
	 * This is the overlay holding the card passwords; its visibility decides what back does.
	 */
	LinearLayout layout_look;
	private List<UserGoods>list_userGoods;//商品集合;
	/**
	 * This is true only after a password reply for lookGoodsName has been shown, so tapping that
	 * same card again reopens the overlay without a new request.
	 */
	private boolean isAddLookVisibale=false;
	private String lookGoodsName;//当前显示的充值卡名称
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_malluselog);
		initTitleBar();
		initPageContent();
		request_UserGoods(); //向服务器发送请求
	}
	private void initTitleBar(){
		ImageView back=(ImageView)findViewById(R.id.img_malluselog_back);
		back.setOnClickListener(this);
		TextView title=(TextView)findViewById(R.id.txt_malluselog_title);
		title.setText("我的兑换");
		Button score=(Button)findViewById(R.id.btn_malluselog_score);
		score.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_malluselog_back:		
			// This follows the same branching as onBackPressed: an open overlay is hidden first,
			// so a second back is needed to leave.
			if(layout_look.getVisibility()==View.VISIBLE){
				layout_look.setVisibility(View.GONE);
			}else{
				// This starts SettingActivity_New explicitly and finishes, rather than returning
				// to whatever opened this screen.
				Intent intent=new Intent(MallUselogActvity.this,SettingActivity_New.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.btn_malluselog_score:
			Intent intent=new Intent(MallUselogActvity.this,ScoreDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override//重写返回键，点击返回回到个人中心；
	public void onBackPressed(){
		if(layout_look.getVisibility()==View.VISIBLE){
			layout_look.setVisibility(View.GONE);
		}else{
			Intent intent=new Intent(MallUselogActvity.this,SettingActivity_New.class);
			startActivity(intent);
			finish();
		}
	}

	private void initPageContent() {
		layout_look=(LinearLayout) findViewById(R.id.malluselog_Detailayout);
		TextView item_sp=(TextView)findViewById(R.id.malluselog_itemsp);
		item_sp.setText("商品");
		TextView item_sj=(TextView)findViewById(R.id.malluselog_itemsj);
		item_sj.setText("数量");
		TextView item_CZ=(TextView)findViewById(R.id.malluselog_itemCZ);
		item_CZ.setText("操作");
		ListView listView=(ListView)findViewById(R.id.malluselog_listview);
		list_userGoods=new ArrayList<UserGoods>();
		adapter=new MallUselogAdapter(this, list_userGoods);
		//实现按钮点击事件；
		adapter.setClickItemDo(new MallUselogAdapter.MallItemClickNextWangDo() {
			@Override
			public void onItemClickNextWantdo(View parent, int position) {
				// position indexes list_userGoods, which is the list the adapter shows.
				UserGoods ugs=list_userGoods.get(position);
				String name=ugs.getGoodsName();
				int Count=ugs.getUseCount();
				// The kind is decided by a substring of the goods name, with recharge card checked
				// first; a name matching neither falls through to the error dialog.
				if(name.indexOf("充值卡")>=0){//兑换了充值卡
					// A zero count sends no request and shows a dialog instead.
					if(Count>0){
						//显示充值密码，已查询过则直接显示
						if(isAddLookVisibale&&name.equals(lookGoodsName)){
							layout_look.setVisibility(View.VISIBLE);
						}else{
							// This branch handles a different card, or one whose earlier lookup
							// never succeeded: the flag is cleared and the name remembered before
							// requesting, so a failed request leaves the flag false and the next
							// tap retries.
							isAddLookVisibale=false;
							lookGoodsName=name;
							request_UserPhoneCard(name);
						}
					}else{
						showAlertDialog("数量为0，充值卡可在积分商城获取");
					}
				}else if(name.indexOf("补签卡")!=-1){//兑换了补签卡，跳转到补签页面
					if(Count>0){
						Intent intent=new Intent();
						intent.setClass(MallUselogActvity.this, ScoreSigninActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("mallUselog",ugs);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing after the start means this screen is rebuilt, and its list
						// refetched, when it is reached again.
						finish();
					}else{
						showAlertDialog("已使用，\n   数量为0，补签卡可在积分商城获取");
					}
				}else{
					showAlertDialog("数据出错，别点了。\n出错了吧。");
				}
			}
		});
		listView.setAdapter(adapter);
		initEmptyListViewContent(listView);
	}

	//初始化空的listview ； 
	private void initEmptyListViewContent(ListView listview) {
		RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.emptylist_lay);
		TextView txt=(TextView) findViewById(R.id.emptylist_txt);
		TextView txt1=(TextView) findViewById(R.id.emptylist_txtlan);
		TextView look=(TextView) findViewById(R.id.emptylist_look);
		txt.setText("暂没有兑换记录,去");
		txt1.setText("积分商城");
		look.setText("看看");
		listview.setEmptyView(relativeLayout);
		// The link text opens MallScoreActivity without finishing this screen.
		txt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MallUselogActvity.this,MallScoreActivity.class);
				startActivity(intent);
			}
		});
	}

	private void request_UserGoods(){
		if(!NetState.isAvilable(this))//网络是否连接
        {
        	return;
        }
    	new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://api.service.example/yulu/findGoodsByUserId.do";//接口地址;
				RequestUserGoodsDTO requestUstDTO = new RequestUserGoodsDTO();
				requestUstDTO.setDeviceId(application.getDeviceId_2());
				requestUstDTO.setUserId(application.getUserId_2());
				
				try {
					String para = encoder(requestUstDTO);
					String result = requestByPost(url, para);
					// Every failure here becomes 105 or 104, and 105 has no case of its own, so it
					// shows the default network toast.
					if(result == null || "".equals(result)){
						handler.sendEmptyMessage(105);
						return;
					}
				
					ResponseUserGoodsDTO responseUserGoods = parserJson(result, ResponseUserGoodsDTO.class);
					// resultCode 1 sends the response as 101, another code sends the server
					// message as 104, and a null parse sends 105.
					if(responseUserGoods!=null&&responseUserGoods.getResultCode()==1){
						Message msg=new Message();
						msg.what=101;
						msg.obj=responseUserGoods;
						handler.sendMessage(msg);
					}else if(responseUserGoods!=null){
						Message msg=new Message();
						msg.what=104;
						msg.obj=responseUserGoods.getMessage();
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
	//点击充值卡，查询充值密码
	private void request_UserPhoneCard(final String name){
		if(!NetState.isAvilable(this))//网络是否连接
        {
        	return;
        }
    	new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://api.service.example/yulu/findByGoodsName.do";//接口地址;
				RequestUserGoodsDTO requestUstDTO = new RequestUserGoodsDTO();
				requestUstDTO.setDeviceId(application.getDeviceId_2());
				requestUstDTO.setUserId(application.getUserId_2());
				// The lookup is by goods name, the same value kept in lookGoodsName, not by item
				// id.
				requestUstDTO.setGoodsName(name);
				try {
					String para = encoder(requestUstDTO);
					String result = requestByPost(url, para);
					if(result == null || "".equals(result)){
						handler.sendEmptyMessage(105);
						return;
					}
					ResponseUserGoodsDTO responseUserGoods = parserJson(result, ResponseUserGoodsDTO.class);
					if(responseUserGoods!=null&&responseUserGoods.getResultCode()==1){
						Message msg=new Message();
						// Code 201 separates the password reply from the goods-list reply 101 in
						// the shared handleMessage.
						msg.what=201;
						msg.obj=responseUserGoods;
						handler.sendMessage(msg);
					}else if(responseUserGoods!=null){
						Message msg=new Message();
						msg.what=104;
						msg.obj=responseUserGoods.getMessage();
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
	@Override
	protected void handleMessage(Message msg) {
		switch(msg.what){
		case 101:
            // instanceof also rejects a null obj before the cast.
            if(msg.obj instanceof ResponseUserGoodsDTO){
                ResponseUserGoodsDTO response = (ResponseUserGoodsDTO)msg.obj;
                if(response.getList()!=null&&response.getList().size()>0){
                	// Items are appended, not replaced; the list is filled once per onCreate,
                	// since request_UserGoods is only called there.
                	list_userGoods.addAll(response.getList());
                	adapter.notifyDataSetChanged();
                }
				else{
					// An empty list shows the server message in a dialog, and the empty view stays
					// visible.
					showAlertDialog(""+response.getMessage());
                } 
            }else{
                super.showMsg("数据格式错误，请联系我");
            }
			break;
			case 104://异常
				if(msg.obj!=null){
					super.showMsg(""+msg.obj.toString());
				}else{
					super.showMsg("网络原因，数据获取失败");
				}
				break;
		case 201://成功获取充值卡密码
			if(msg.obj instanceof ResponseUserGoodsDTO){
				ResponseUserGoodsDTO response = (ResponseUserGoodsDTO)msg.obj;
				if(response.getList()!=null&&response.getList().size()>0){
					initShowCheckCardMi(response.getList());
				}else{
					showAlertDialog(""+response.getMessage()+"\n返回数据为空\n  充值卡可在积分商城兑换！！");
				}
			}else{
				super.showMsg("数据格式错误，请联系我");
			} 
			break;
		default:
			super.showMsg("网络错误，暂时无法获取");
			break;
		}
		// Every reply, success or error, dismisses the progress indicator.
		super.dissmissProgress();
	}
	
	/**
	 * A new MallUseloglookAdapter is built on each successful lookup, replacing the previous
	 * card's rows, and the overlay is then marked as loaded for lookGoodsName.
	 */
	private void initShowCheckCardMi(List<UserGoods>dataList) {
		layout_look.setVisibility(View.VISIBLE);
		TextView mm=(TextView)findViewById(R.id.malluselog_mm);
		mm.setText("密码");
		ListView list=(ListView)findViewById(R.id.malluselog_listDetail);
		MallUseloglookAdapter adpt=new MallUseloglookAdapter(this, dataList);
		list.setAdapter(adpt);
		isAddLookVisibale=true;
		
	}
	/**
	 * Both buttons only dismiss, so this is used for messages that need no choice.
	 */
	private void showAlertDialog(String meg) {
		MyAlertDialog alertDialog=new MyAlertDialog(this);
		alertDialog.setMessage(meg);//提示信息
		alertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {//取消
			@Override
			public void OnClick(View view, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {//确定
			@Override
			public void OnClick(View view, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.showAlertDialog();
	}
	
}
