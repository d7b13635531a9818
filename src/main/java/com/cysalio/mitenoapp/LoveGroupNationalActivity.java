/*
 * Shows a paged, pull-to-refresh list of DonateLove entries from the server, plus a search dialog
 * that filters by item type and name. initData_publishLove_findToApp posts a RequestDonateLoveDTO
 * on a worker thread, decodes the reply and sends it to handler with code 200 for normal loads or
 * 230 for searches; handleMessage then merges it into list_quan and refreshes the adapter.
 * page_info, isLog, qryItId and qryName are shared between the UI listeners and the worker thread,
 * which reads them when it runs. The search icon must call showSearchDialog before
 * initDataItemsType, because the type reply (code 201) sets an adapter on the spinner that the
 * dialog creates.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.LoveDonateAdapter;
import com.cysalio.mitenoapp.aixinbang.dto.RequestDonateLoveDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseDonateLoveDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.entity.DonateLove;
import com.cysalio.mitenoapp.aixinbang.entity.ItemsType;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.cysalio.mitenoapp.widget.QryConditionDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoveGroupNationalActivity extends BaseActivity{
	private ImageView img_seahce;
	private ImageView img_back;
	private TextView txt_title;
	private MyPullToListView listView;
	private List<DonateLove> list_quan;
	private LoveDonateAdapter adapter;
	/**
	 * 1-based page number: load-more increments it, while refresh and search reset it to 1;
	 * handleMessage clears the list only when it is 1.
	 */
	private int page_info=1;
	private int page_size=10;
	/**
	 * Sent as the request's log flag; it is true only for the first load in onCreate, load-more
	 * and refresh set it false, and search leaves it as it is.
	 */
	private boolean isLog;
	private LayoutInflater inflater;
	private Spinner txt_personalType;
	/**
	 * Type id picked in the search spinner; it stays null until the spinner reports a selection.
	 */
	private Integer itId;
	private String farmername;
	/**
	 * qryItId and qryName keep the last search filter so load-more pages keep applying it; refresh
	 * and logOut reset them to 0 and "".
	 */
	private Integer qryItId=0;
	private String qryName="";
	/**
	 * list and list_str are parallel, so spinner position i maps to list.get(i); position 0 is the
	 * added "全部" entry with id 0.
	 */
	private List<ItemsType> list;
	private List<String> list_str;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroupone_layout);
		 //始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		initPageContent();
		// Without a network the first load is skipped, and the list stays empty until a refresh.
		if(NetState.isAvilable(this)){
			isLog=true;
			initData_publishLove_findToApp(0, "", false);
		}
		
		
	}
	
	private void initPageContent() {
		img_seahce=(ImageView) findViewById(R.id.img_search);
		img_seahce.setVisibility(View.VISIBLE);
		
		img_seahce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSearchDialog();
				initDataItemsType();
			}
		});
		
		img_back=(ImageView) findViewById(R.id.img_back);
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("我选");
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LoveGroupNationalActivity.this.finish();
			}
		});
		listView=(MyPullToListView) findViewById(R.id.list_loveguoup);
		list_quan=new ArrayList<DonateLove>();
		adapter=new LoveDonateAdapter(LoveGroupNationalActivity.this, list_quan);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long arg3) {
				// The detail screen gets the entry's fields through the bundle, including a
				// relative url built from its dlId.
				DonateLove donateLove=(DonateLove)parent.getItemAtPosition(position);
				
				if(donateLove!=null && !"".equals(donateLove)){
					int loveId=donateLove.getDlId();
					if(!"".equals(loveId)){
						Intent intent=new Intent();
						intent.setClass(LoveGroupNationalActivity.this, LoveGroup_NationalDetailActivity.class);
						Bundle bundle=new Bundle();
						bundle.putInt("LoveId", loveId);
						bundle.putString("LoveNo", donateLove.getLoveNo());
						bundle.putString("idName", donateLove.getRealName());
						bundle.putString("idNameId", donateLove.getContributorId());
						bundle.putString("idItemDesc", donateLove.getItemsDesc());
						bundle.putInt("idLoveStatus", donateLove.getLoveStatus());
						bundle.putString("ItemsName", donateLove.getItemsName());
						bundle.putInt("itID", donateLove.getItId());
						bundle.putString("Name", donateLove.getItName());
						bundle.putString("contributorId", donateLove.getContributorId());
						bundle.putString("url", "toDonateLoveById.action?dlId="+loveId);
						intent.putExtras(bundle);
						startActivity(intent);
						
					}
					
				}else {
					showMsg("网络错误，请检查网络！");
				}
				
			}
		});
		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Load-more keeps the saved filter and passes false, so an empty page shows a
				// toast rather than the logOut dialog.
				isLog=false;
				
				page_info+=1;
				initData_publishLove_findToApp(qryItId, qryName, false);
			}
		});
		
		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				isLog=false;
				// Refresh drops any search filter and reloads page 1 unfiltered.
				page_info=1;
				qryItId=0;
				qryName="";
				initData_publishLove_findToApp(0, "", false);
			}
		});

	}
	
	/**
	 * Isboole only picks the reply code: true (search) sends 230 and false sends 200. A null or
	 * empty reply sends 555, and any exception, including a decode failure, sends 550.
	 */
	private void initData_publishLove_findToApp(final Integer itId,final String farmername,final Boolean Isboole) {
		showProgress();
		new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							RequestDonateLoveDTO pageDto = new RequestDonateLoveDTO();
							// page_info, page_size and isLog are read when the thread runs, not
							// when the method is called.
							pageDto.setPage(page_info);
							pageDto.setPageSize(page_size);
							pageDto.setLog(isLog);
							pageDto.setDeviceId(application.getDeviceId_2());
							pageDto.setUserId(application.getUserId_2());
							DonateLove love=new DonateLove();
							love.setItId(itId);
							// An empty or null name leaves itemsName unset, so only the type id
							// filters; 0 is the id that refresh sends and that the "全部" spinner
							// entry carries.
							if(farmername!=null && !"".equals(farmername)){
								love.setItemsName(farmername); 
							}
							pageDto.setDonateLove(love);
							
							System.out.println("1111----"+String.valueOf(itId)+"---"+farmername);
							
							// 1. 完成对参数jason数据的封装
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("jsonData", encoder(pageDto));
							// 2. 调用网络请求
							String query = requestByPost("http://service.example/axb_app/findToCircle.action", params);
							 System.out.println("query--"+query);
							if (query != null && !"".equals(query)) {
								if(Isboole){
									ResponseDonateLoveDTO publishLoveDTO = decoder(query, ResponseDonateLoveDTO.class);

									Message mess = new Message();
									mess.obj = publishLoveDTO;
									mess.what = 230;
									handler.sendMessage(mess);
								}else{
								ResponseDonateLoveDTO publishLoveDTO = decoder(query, ResponseDonateLoveDTO.class);

								Message mess = new Message();
								mess.obj = publishLoveDTO;
								mess.what = 200;
								handler.sendMessage(mess);
								}
							} else {
								handler.sendEmptyMessage(555);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(550);
						}
					}
				}).start();
	}
	/**
	 * Runs on the handler's thread, so it may change list_quan and the views; every code falls
	 * through to dismissing the progress and ending the pull-refresh.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			if (msg.obj != null && msg.obj instanceof ResponseDonateLoveDTO) {
				ResponseDonateLoveDTO publishLoveDto = (ResponseDonateLoveDTO) msg.obj;
				// Page 1 replaces the list and later pages append. For example, page_info 2 with
				// 10 new items grows list_quan from 10 to 20.
				if(page_info==1){
					list_quan.clear();
				}
				List<DonateLove> list=publishLoveDto.getDllist();
				if (list == null ||(list != null && list.size() == 0)){
					showMsg("没有符合条件的结果!");
				}else{
					if(list != null && list.size() > 0){
						// The "policy" preference keeps the largest dlId seen at the head of any
						// page: with 40 stored, a first dlId of 57 writes 57, while 30 leaves 40.
						int maxNum = preferences.getInt("policy", 0);
						if(maxNum < list.get(0).getDlId()){
							preferences.edit().putInt("policy", list.get(0).getDlId()).commit();
						}
					}
				}
				if(list != null) {
					list_quan.addAll(list);
				}
				if (list_quan.size() == 0) {
				} else {
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 230:
			if (msg.obj != null && msg.obj instanceof ResponseDonateLoveDTO) {
				ResponseDonateLoveDTO publishLoveDto = (ResponseDonateLoveDTO) msg.obj;
				if(page_info==1){
					list_quan.clear();
				}
				List<DonateLove> list=publishLoveDto.getDllist();
				// In search mode an empty result opens the logOut dialog, which clears the filter
				// and reloads the unfiltered list.
				if (list == null ||(list != null && list.size() == 0)){
					logOut();
				}else{
					if(list != null && list.size() > 0){
						int maxNum = preferences.getInt("policy", 0);
						if(maxNum < list.get(0).getDlId()){
							preferences.edit().putInt("policy", list.get(0).getDlId()).commit();
						}
					}
				}
				if(list != null) {
					list_quan.addAll(list);
				}
				if (list_quan.size() == 0) {
				} else {
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 550:
			showMsg("网络异常,请重试！");
			break;
		case 555:
			showMsg("没有数据");
			break;
		case 201:
			if (msg.obj != null && msg.obj instanceof ResponseItemsTypeDTO) {
				// Both lists are rebuilt on each reply, with "全部" (id 0) prepended so spinner
				// position 0 maps to it.
				list=new ArrayList<ItemsType>();
				list_str=new ArrayList<String>();
				ItemsType donateLove=new ItemsType();
				donateLove.setItId(0);
				donateLove.setItName("全部");
				list.add(donateLove);
				ResponseItemsTypeDTO dto = (ResponseItemsTypeDTO) msg.obj;
				if(dto.getItList()!=null){
					list.addAll(dto.getItList());
					for (int i = 0; i < list.size(); i++) {
						ItemsType loveid=list.get(i);
						System.out.println("loveid--"+loveid.toString());
						
						int a=loveid.getItId();
						String b=loveid.getItName();
						list_str.add(b);
					}
					ArrayAdapter<String> adapterS=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list_str);
					txt_personalType.setAdapter(adapterS);
					
				}else {
					showMsg("网络异常！");
				}
				
			}
			
			break;
		}
		// Runs after every code, including codes that no case handles.
		dissmissProgress();
		listView.onRefreshComplete();
	}
	
	private void showSearchDialog() {
		inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.lovegroup_seache, null);
		final EditText txt_query=(EditText) contentView.findViewById(R.id.txt_query);
		txt_personalType=(Spinner) contentView.findViewById(R.id.txt_leixing);
		txt_personalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long id) {
				
				// position indexes list directly, because list_str was filled from list in the
				// same order.
				itId=list.get(position).getItId();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
		});
		QryConditionDialog dialog=new QryConditionDialog(this, contentView);
		dialog.setClickListener(new QryConditionDialog.ClickListener() {
			
			@Override
			public void onOKClick(View v) {
				farmername=txt_query.getText().toString();
				// Searching resets page_info, so a search always asks for page 1.
				page_info=1;
				// The filter is saved so later load-more requests keep using it.
				qryItId=itId;
				qryName=farmername;
				// true routes the reply to code 230, so an empty search result triggers logOut.
				initData_publishLove_findToApp(itId, farmername, true);
				
			}
			
			@Override
			public void onCancelClick(View v) {
				
			}
		});
		dialog.show();
	}
	/**
	 * Fetches the item types for the search spinner; the reply arrives as code 201, and failures
	 * use 555 and 550 as the list load does.
	 */
	private void initDataItemsType() {
		showProgress();
		new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							RequestItemsTypeDTO pageDto = new RequestItemsTypeDTO();
							pageDto.setDeviceId(application.getDeviceId_2());
							pageDto.setUserId(application.getUserId_2());
	
							// 1. 完成对参数jason数据的封装
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("jsonData", encoder(pageDto));
							// 2. 调用网络请求
							String query = requestByPost("http://service.example/axb_app/findItemsType.action", params);
							System.out.println("query111----"+query);
							if (query != null && !"".equals(query)) {
							
								ResponseItemsTypeDTO publishLoveDTO = decoder(query, ResponseItemsTypeDTO.class);

								Message mess = new Message();
								mess.obj = publishLoveDTO;
								mess.what = 201;
								handler.sendMessage(mess);
								
							} else {
								handler.sendEmptyMessage(555);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(550);
						}
					}
				}).start();
	}
	/**
	 * Either button dismisses the dialog and reloads unfiltered; page_info is still 1 from the
	 * search, so the reload replaces the list.
	 */
	private void logOut() {
		qryItId=0;
		qryName="";
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("没有符合条件的搜索结果，请查看其它!");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				initData_publishLove_findToApp(0, "", false);
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				initData_publishLove_findToApp(0, "", false);
			}
		});
		dialog.showAlertDialog();
	}
	/**
	 * The analytics agent gets onResume and onPause in pairs so it can track each screen session.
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
