/*
 * Lists the education entries of one resume, identified by the JLID extra, and lets the user add,
 * open or delete them. onCreate sets up the list and adapter, then loads entries on a worker
 * thread. Each network result comes back to handleMessage as a code (100 list, 200 server message,
 * 300 deleted, -100 failure), which updates mDataList and refreshes the adapter on the UI thread.
 * Add and open both launch MyWorkResumeJiaoyuActivity with request code 102, and a result of
 * RESULT_OK or 201 triggers a reload. Deletion goes through a confirm dialog that keeps the row
 * index in jyID until the server replies. Leaving through either back control sets result 602.
 */
package com.cysalio.mitenoapp.woke;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestPerResumeDTO;
import com.cysalio.mitenoapp.dto.ResponsePerResumeDTO;
import com.cysalio.mitenoapp.entity.PerEduExperience;
import com.cysalio.mitenoapp.entity.PerEduExperienceSlideview;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.List;

// 简历教育经历页
public class EditJiaoYuActivity extends BaseActivity {
	private SlideitemListViewCompat mListView;

	private Bundle bundle;
	private Button but_addGZSX;
	private MyXueLiAdapter adapter;
	/**
	 * These are the rows the adapter shows; they are only modified in handleMessage, and each
	 * change there is followed by notifyDataSetChanged.
	 */
	private List<PerEduExperienceSlideview> mDataList;
	
	/**
	 * Resume id from the launching intent; it is sent with every request and passed on to the
	 * detail screen.
	 */
	private int jlId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workeditjiaoyu_detail_layout);
		titleBar();
		bundle=getIntent().getExtras();
		
		// getInt returns 0 when JLID is absent from the extras.
		jlId=bundle.getInt("JLID");
		
		but_addGZSX = (Button) findViewById(R.id.but_addGZSX);
		mListView = (SlideitemListViewCompat) findViewById(R.id.myvillage_list);
		// Pull-to-refresh and load-more are turned off, so the list is reloaded only through
		// requestData.
		mListView.setRefreshable(false);
		mListView.setIsLoadMoreAble(false);
		
		mDataList=new ArrayList<PerEduExperienceSlideview>();
		adapter=new MyXueLiAdapter(this, mDataList);
		mListView.setAdapter(adapter);
		
		requestData(1);
		but_addGZSX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(EditJiaoYuActivity.this, MyWorkResumeJiaoyuActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("JLID", jlId);
				// lookeJY tells the detail screen how it was launched: 1 from this add button, 2
				// from a row tap below.
				bundle.putInt("lookeJY", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 102);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				//点击查看教育详情
				Intent intent=new Intent(EditJiaoYuActivity.this, MyWorkResumeJiaoyuActivity.class);
				Bundle bundle=new Bundle();
				// List positions run one ahead of mDataList, so a tap at position 1 reads
				// mDataList index 0.
				bundle.putString("scName", mDataList.get(position-1).getSchoolName());
				bundle.putString("scStartDate", mDataList.get(position-1).getEntranceDate());
				bundle.putString("scEndFate", mDataList.get(position-1).getGraduation());
				bundle.putString("scProfess", mDataList.get(position-1).getProfessional());
				bundle.putInt("scEdu", mDataList.get(position-1).getEduDegreeId());
				//教育经历简历id
				bundle.putInt("JLID", jlId);
				//教育经历id
				bundle.putInt("eduID", mDataList.get(position-1).getEduId());
				bundle.putInt("lookeJY", 2);
				intent.putExtras(bundle);
				startActivityForResult(intent, 102);
			}
		});
		
		//监听删除按钮
		adapter.setRemoveDonating(new MyXueLiAdapter.DonatingRemove() {
			@Override
			public void onDonatingRemove(int id, String titles) {
        		if (TextUtils.equals("删除", titles)) {
        			DetaleDialog(id);
				}
			}
		});
	}
	/**
	 * 查询教育
	 * @param listid
	 */
	private void requestData(int listid){
		// Without a network connection nothing is sent, and no message reaches handleMessage.
		if(!NetState.isAvilable(EditJiaoYuActivity.this)){
			return;
		}
		final int listID=listid;
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestPerResumeDTO requestPerResumeDTO=new RequestPerResumeDTO();
				requestPerResumeDTO.setSuserId(application.getUserId_2());
				requestPerResumeDTO.setUserId(application.getUserId_2());
				requestPerResumeDTO.setDeviceId(application.getDeviceId_2());
				requestPerResumeDTO.setListid(listID);
				requestPerResumeDTO.setPersonlresumeid(jlId);
				System.out.println("requestPerResumeDTO---"+requestPerResumeDTO.toString());
				// The request runs on the worker thread; its outcome reaches the UI thread only
				// through handler messages.
				String result = requestByPost("http://api.example/yulu/listeduorwork.do",encoder(requestPerResumeDTO));
				System.out.println("创建Listresult---"+result);
				// A null or empty reply, a failed decode or a result code other than 1 all end as
				// -100.
				if (result != null && !"".equals(result)) {
					ResponsePerResumeDTO responsePerResumeDTO = decoder(result,ResponsePerResumeDTO.class);
					if (responsePerResumeDTO != null&& responsePerResumeDTO.getResultCode() == 1) {
						Message msg = Message.obtain();
						// A successful reply that carries a message is shown as text (200) and is
						// not treated as list data (100).
						if (responsePerResumeDTO.getMessage() != null) {
							msg.obj = responsePerResumeDTO.getMessage();
							msg.what = 200;
						} else {
							msg.obj = responsePerResumeDTO;
							msg.what = 100;
						}
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}
	/**
	 * 删除教育
	 */
	private void detaleID(int jy,final int jiID){
		// jy goes into the Deleorw field, and jiID is a row index into mDataList.
		if(!NetState.isAvilable(EditJiaoYuActivity.this)){
			return;
		}
		final int jiaoYuID=jy;
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestPerResumeDTO requestPerResumeDTO=new RequestPerResumeDTO();
				requestPerResumeDTO.setSuserId(application.getUserId_2());
				requestPerResumeDTO.setUserId(application.getUserId_2());
				requestPerResumeDTO.setDeviceId(application.getDeviceId_2());
				requestPerResumeDTO.setDeleorw(jiaoYuID);
				// The eduId of the entry to delete is looked up by row index at the moment the
				// thread runs.
				requestPerResumeDTO.setEorwId(mDataList.get(jiID).getEduId());
				String result = requestByPost("http://api.example/yulu/delpeorpw.do",encoder(requestPerResumeDTO));
				if (result != null && !"".equals(result)) {
					ResponsePerResumeDTO responsePerResumeDTO = decoder(result,ResponsePerResumeDTO.class);
					if (responsePerResumeDTO != null&& responsePerResumeDTO.getResultCode() == 1) {
						if (responsePerResumeDTO.getResultCode() == 1) {
							Message msg = new Message();
							msg.obj = responsePerResumeDTO;
							msg.what = 300;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}
	/**
	 * Runs on the UI thread for every code posted by the two worker threads; every path, including
	 * unknown codes, ends in dissmissProgress.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -100:
			showMsg("网络异常,请重试!");
			break;
		case 100:
			if (msg.obj != null && msg.obj instanceof ResponsePerResumeDTO) {
				ResponsePerResumeDTO obj = (ResponsePerResumeDTO) msg.obj;
				// The list is cleared before it is refilled, so a reload replaces rows rather than
				// appending; an empty or missing edulist leaves it empty and shows 暂无数据.
				mDataList.clear();
				if (obj != null && obj.getEdulist() != null
						&& obj.getEdulist().size() > 0) {
					for (PerEduExperience data : obj.getEdulist()) {
						// Each PerEduExperience is copied field by field into the slide-view row
						// type the adapter displays.
						PerEduExperienceSlideview datas=new PerEduExperienceSlideview();
						datas.setEduDegreeId(data.getEduDegreeId());
						datas.setEduId(data.getEduId());
						datas.setEntranceDate(data.getEntranceDate());
						datas.setGraduation(data.getGraduation());
						datas.setProfessional(data.getProfessional());
						datas.setResumId(data.getResumId());
						datas.setSchoolName(data.getSchoolName());
						mDataList.add(datas);
					}
				}
				if (mDataList.size() == 0) {
					showMsg("暂无数据");
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 200:
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
			} else {
				showMsg("网络错误，加载失败");
			}
			break;
		case 300:
			showMsg("删除成功");
			if(jyID!=null){
				// Unboxing to int makes remove drop a row by index, not by a matching Integer
				// object; for example, deleting the third row sets jyID to 2, and remove(2) drops
				// mDataList index 2.
				int jiaoyuid=jyID;
				mDataList.remove(jiaoyuid);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		dissmissProgress();
	}
	/**
	 * Row index of the entry awaiting deletion; it stays null until a delete is first requested
	 * and is not cleared afterwards.
	 */
	private Integer jyID;
	@SuppressLint("NewApi")
	private void DetaleDialog(final int id){
		jyID=id;
        // The positive button is labelled 取消 and the negative one 确定, so only the negative button
        // calls detaleID(1, id), with id as the row index.
        AlertDialog dialog=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
         .setMessage("\n确定删除这条教育背景吗\n")
         .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();
                 }
         })
         .setNegativeButton("确定", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
        	   detaleID(1, id);
           }
         })
         .create();
        dialog.show();
       // 参考api,以便设置不同button的属性
           Button qxButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
           Button qdButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
           qxButton.setTextColor(getResources().getColor(R.color.title_bg));
           qdButton.setTextColor(getResources().getColor(R.color.title_bg));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The add and open launches both use 102; a result of RESULT_OK or 201 reloads the list,
		// and any other result leaves it as it is.
		switch (requestCode) {
		case 102:
			if (resultCode == RESULT_OK) {
				requestData(1);
			}else if (resultCode == 201) {
				requestData(1);
			}
			break;
		default:
			break;
		}
	}
	private void titleBar(){
		TextView title=(TextView) findViewById(R.id.txt_title);
		title.setText("教育背景");
		//返回键
		ImageView back=(ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Result 602 tells the caller that this screen closed through its own back
				// control.
				setResult(602, intent);
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the title-bar arrow and also returns 602.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			setResult(602, intent);
			finish();  
		}
		// true is returned for every key, so no key event reaches the default Activity handling.
		return true;
	}
}
