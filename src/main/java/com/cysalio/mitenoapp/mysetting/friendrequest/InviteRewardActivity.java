/*
 * Shows the signed-in user's invite rewards by pairing the invited users passed over from
 * InviteFriendActivity with the score records that the server returns. onCreate sets up the lists
 * and views, then starts a background POST request. The thread reports its outcome to
 * handleMessage as a message code: 201 success, 104 server message, 105 unparsable reply, 205
 * empty reply or exception. On success, putClearDisposeData merges users and score records into
 * InviteReward rows, which the adapter shows in a list with paging and refresh turned off.
 */
package com.cysalio.mitenoapp.mysetting.friendrequest;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.InviteRewardAdapter;
import com.cysalio.mitenoapp.dto.RequestReqscorelogDto;
import com.cysalio.mitenoapp.dto.ResponseReqscorelogDTO;
import com.cysalio.mitenoapp.entity.InviteReward;
import com.cysalio.mitenoapp.entity.Reqscorelog;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.List;

public class InviteRewardActivity extends BaseActivity implements View.OnClickListener{
    private MyPullToListView listView;
    private List<Reqscorelog> listReward;//我的奖励集合
    /**
     * Invited users, taken from the static list in InviteFriendActivity when it is set, so that
     * screen must fill it before this one opens.
     */
    private List<SysUser> listUser;
    private List<InviteReward> listInviteRew;//组装后的可以用的集合
    private InviteRewardAdapter adapter;
    /**
     * The request never sends page and pageSize, so all records come back in one reply.
     */
    private int page=1;
    private int pageSize=5;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_reward);
		if(InviteFriendActivity.list_inviteUser!=null){
			listUser= InviteFriendActivity.list_inviteUser;
		}else{
			listUser=new ArrayList<SysUser>();
		}
		listReward=new ArrayList<Reqscorelog>();
		listInviteRew=new ArrayList<InviteReward>();
		// The views must be set up before the request starts, because handleMessage uses adapter
		// and listView.
		initTitleBar();
		initPageContent();
		request_getMyRewards();
	}
	private void initTitleBar() {
		ImageView back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText("我的奖励");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
		}
	}
	private void initPageContent() {
		TextView tv_id=(TextView)findViewById(R.id.inviteR_id);
		tv_id.setText("受邀人ID");
		TextView tv_date=(TextView)findViewById(R.id.inviteR_date);
		tv_date.setText("时间");
		TextView tv_score=(TextView)findViewById(R.id.inviteR_score);
		tv_score.setText("获得积分");
		listView=(MyPullToListView)findViewById(R.id.inviteRule_listview);
		// The adapter holds listInviteRew itself, so rows are added to this list in place and then
		// notifyDataSetChanged is called.
		adapter=new InviteRewardAdapter(this, listInviteRew);
		listView.setAdapter(adapter);
		listView.setRefreshable(false);//禁止下拉刷新
		listView.setIsLoadMoreAble(false);//禁止加载更多
		//自定义空白listview
		initEmptyListViewContent(listView);
	}
	//把受邀用户和积分记录按用户ID组装成奖励列表，匹配到的积分记录会从listScoreLog中移除
	private List<InviteReward> putClearDisposeData(List<SysUser> listUser,List<Reqscorelog> listScoreLog) {
		List<InviteReward>list_data = new ArrayList<InviteReward>();
		InviteReward reward;
		SysUser reqUser;
		Reqscorelog scoreLog;
		// Builds one reward row for each invited user, in the order of listUser, whether or not a
		// score record matches.
		for(int i=0;i<listUser.size();i++){
			reward = new InviteReward();
			reqUser=listUser.get(i);
			reward.setUserCreateTime(""+reqUser.getCreatetime());
			reward.setUserName(reqUser.getUsername());
			reward.setUserHead(""+reqUser.getHeadimage());
			reward.setUserLoginName(reqUser.getLoginname());
					// Checks every remaining score record against this user; if several match, the
					// last one checked sets the score fields.
					for(int j=0;j<listScoreLog.size();j++){
						scoreLog=listScoreLog.get(j);
						System.out.println("scoreLog---"+scoreLog);
						System.out.println("reqUser.getUserid()--"+reqUser.getUserid());
						System.out.println("scoreLog.getReqUserId()--"+scoreLog.getReqUserId());
						try {
						// An empty or null ID on either side shows an error toast for that pair,
						// and the loop goes on to the next record.
						if(!"".equals(reqUser.getUserid())&&reqUser.getUserid()!=null){
							if(!"".equals(scoreLog.getReqUserId())&&scoreLog.getReqUserId()!=null){
								if(reqUser.getUserid().equals(scoreLog.getReqUserId())){
									reward.setReqUserId(scoreLog.getReqUserId());
									reward.setContinuous(scoreLog.getContinuous());
									reward.setReqScoreTime(scoreLog.getSignDate());
									reward.setScorelogId(scoreLog.getScorelogId());
									reward.setScoreTypeId(scoreLog.getScoreTypeId());
									// The matched record is taken out of the shared list, so later
									// users in the outer loop do not scan it again.
									listScoreLog.remove(j);
								}
							}else{
								showMsg("网络异常，请重试！"); 
							}
						}else{
							showMsg("网络异常，请重试！"); 
						}
						} catch (Exception e) {
							// Code 205 has no case of its own in handleMessage, so it falls to the
							// default connection-failure toast.
							handler.sendEmptyMessage(205);
							e.printStackTrace();
						}
						
					}
				// The user ID is always copied from the user, so a row with no match still has an
				// ID but no score fields.
				reward.setUserId(reqUser.getUserid());
				list_data.add(reward);
		}
		return list_data;
	}
	//初始化空的listview ； 
	private void initEmptyListViewContent(ListView listview) {
		// The empty view is a layout already in the activity, and the ListView shows it only while
		// the adapter has no rows.
		RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.emptylist_lay);
		ImageView img=(ImageView) findViewById(R.id.emptylist_img);
		img.setImageResource(R.drawable.nine_banner);
		TextView txt=(TextView) findViewById(R.id.emptylist_txt);
		txt.setText("没有数据！");
		listview.setEmptyView(relativeLayout);
	}
	//请求我的奖励列表
    private void request_getMyRewards() {
		// With no network the method returns at once, sends no message, and leaves the list empty.
		if(!NetState.isAvilable(this))//网络是否连接
        {
        	return;
        }
    	// Runs the network call off the UI thread; results go back through handler so that views
    	// are changed on the main thread.
    	new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://api.service.example/yulu/getMyRewards.do";//接口地址
				RequestReqscorelogDto resquest = new RequestReqscorelogDto();
				resquest.setDeviceId(application.getDeviceId_2());
				resquest.setUserId(application.getUserId_2());
				resquest.setScoreTypeId(5);
				try {
					String para = encoder(resquest);
					String result = requestByPost(url, para);
					System.out.println("result++++"+result);
					// A null or empty body is handled like an exception (205), before any JSON
					// parsing.
					if(result==null||"".equals(result)){
						handler.sendEmptyMessage(205);
						return;
					}
					ResponseReqscorelogDTO response=parserJson(result, ResponseReqscorelogDTO.class);
					// A result code of 1 means success; any other code goes out as 104 with the
					// server's own message for the toast.
					if(response!=null&&response.getResultCode()==1){
						Message msg=new Message();
						msg.what=201;
						msg.obj=response;
						handler.sendMessage(msg);
					}else if(response!=null){
						Message msg=new Message();
						msg.what=104;
						msg.obj=response.getMessage();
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
		// Message codes are 201 success, 104 server message, 105 unparsable reply; every other
		// code, 205 included, gets the generic failure toast.
		switch(msg.what){
		case 104://异常
			if(msg.obj!=null){
				super.showMsg(""+msg.obj.toString());
			}else{
				super.showMsg("网络原因，数据获取失败");
			}
			break;
		case 105://格式错误
			super.showMsg("网络错误，数据格式错误");
			break;
		case 201://成功获取我的奖励
			if(msg.obj!=null){
				ResponseReqscorelogDTO response=(ResponseReqscorelogDTO)msg.obj;
				if(response.getReqScoreLogList()!=null&&response.getReqScoreLogList().size()>0){
					listReward=response.getReqScoreLogList();
					// Passes the response's list, which is also listReward now, so matched records
					// are removed from listReward too.
					listInviteRew.addAll(putClearDisposeData(listUser, response.getReqScoreLogList()));
					adapter.notifyDataSetChanged();
				}else{
					// When no records come back, rows are still built for the invited users, with
					// empty score fields.
					if(listUser!=null&&listUser.size()>0){
						listInviteRew.addAll(putClearDisposeData(listUser, listReward));
						adapter.notifyDataSetChanged();
					}

				}
			}else{
				super.showMsg("手机数据格式错误");
			}
			break;
		default:
			super.showMsg("网络故障，无法连接服务器");
			break;
		}
		// Runs after every message code, so the progress indicator is closed whatever the outcome.
		super.dissmissProgress();
		listView.onRefreshComplete();
		}
	
	//dialog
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
	
	private void setListViewHeightBasedOnChildren(ListView listView) {//函数设置listview的高度；
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built with no recycled view and measured with spec 0 (UNSPECIFIED), so
			// it reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows; for example, 3 rows of 100px and a 2px
		// divider give 300 + 2×2 = 304px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
