/*
 * Lists the user's shipping addresses and opens AddShippingAddActivity with request code 102,
 * either to add one ("stype" 0) or to edit the tapped row ("stype" 1, with its fields as extras).
 * requestData fetches the list on a background thread and posts a result code to handler.
 * handleMessage then refills the shared list that the adapter wraps and updates the empty-view
 * text. When the editor finishes with RESULT_OK (saved) or 201 (deleted), the whole list is
 * fetched again instead of being patched locally.
 */
package com.cysalio.mitenoapp.mysetting.shippingadd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ShippingAddressAdapter;
import com.cysalio.mitenoapp.dto.RequestUserAddressDTO;
import com.cysalio.mitenoapp.dto.ResponseUserAddressDTO;
import com.cysalio.mitenoapp.entity.UserAddress;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址管理
 */

public class ShippingAddressActivity extends BaseActivity{
	 private ListView listView;
	 private Button but_addAddress;
	 private ShippingAddressAdapter adapter;
	 /**
	  * This is the same instance that is handed to the adapter. handleMessage must therefore
	  * change it in place with clear and addAll and call notifyDataSetChanged, rather than replace
	  * it.
	  */
	 private List<UserAddress> list;
	 /**
	  * Text inside the empty view, reused as a status line for loading, offline, network-error and
	  * server messages.
	  */
	 private TextView emptyTxt;
	
	
	 private OnClickListener listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_addAddress:
				Intent itn=new Intent(ShippingAddressActivity.this,AddShippingAddActivity.class);
				Bundle bun=new Bundle();
				bun.putInt("stype",0);
				itn.putExtras(bun);
				startActivityForResult(itn, 102);
				break;
			default:
				break;
			}
		}
	};
	
	 
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipping_detail_layout);
		titleBar();
		listView=(ListView) findViewById(R.id.lV_shipping);
		list=new ArrayList<UserAddress>();
		adapter=new ShippingAddressAdapter(ShippingAddressActivity.this,list);
		listView.setAdapter(adapter);
		but_addAddress=(Button) findViewById(R.id.but_addAddress);
		but_addAddress.setOnClickListener(listener);
		
		//listview 加载空数据时的提示
		RelativeLayout empty_lay=(RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt=(TextView) findViewById(R.id.emptylist_txt);
		// The first load happens only when online. Otherwise the empty view shows an offline
		// message, and nothing retries until an editor result arrives.
		if(NetState.isAvilable(this)){
			emptyTxt.setText("加载中...");
			requestData();//数据请求
		}else{
			emptyTxt.setText("没有有效的网络连接！");
		}
		// ListView shows empty_lay whenever the adapter has no rows, so emptyTxt stays visible as
		// the status until addresses arrive.
		listView.setEmptyView(empty_lay);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
				UserAddress itemBean=(UserAddress) parent.getItemAtPosition(position);
				
				if(itemBean!=null && !"".equals(itemBean)){
					Intent itn=new Intent(ShippingAddressActivity.this,AddShippingAddActivity.class);
					Bundle bun=new Bundle();
					// These extras keys must match the ones AddShippingAddActivity reads in edit
					// mode, or the form opens with empty fields.
					bun.putInt("stype", 1);
					bun.putString("Address", itemBean.getAddress());
					bun.putString("PhoneNum", itemBean.getPhoneNum());
					bun.putString("UserName", itemBean.getUserName());
					bun.putInt("ID", itemBean.getId());
					bun.putInt("IS", itemBean.getIsDefault());
					itn.putExtras(bun);
					startActivityForResult(itn, 102);
				}
			}
		});
	}
	
	
	
	/**
	 * 请求获取
	 */
	private void requestData() {
		if(!NetState.isAvilable(this)){
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestUserAddressDTO dto=new RequestUserAddressDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setUserId(application.getUserId_2());
				Map<String,String> map=new HashMap<String, String>();
				// The encoded request goes into a map under "jsonData", whereas the editor screen
				// passes the encoded string to requestByPost directly.
				map.put("jsonData", encoder(dto));
				String resKqJson = requestByPost("http://api.example/yulu/getUaddrlist.do",map);
				System.out.println("收货地址---"+resKqJson);
				// Here an empty body posts -200, and a failed parse or a resultCode other than 1
				// posts -100. Both end up showing the same text.
				if(null!=resKqJson && !"".equals(resKqJson)){
					ResponseUserAddressDTO responseKqDTO=parserJson(resKqJson, ResponseUserAddressDTO.class);
					if(null!=responseKqDTO && 1 == responseKqDTO.getResultCode()){
						Message msg=Message.obtain();
						// A successful reply that carries a message is shown as text (code 200)
						// instead of as a list. Only a reply with a null message reaches code 100
						// and fills the list.
						if(responseKqDTO.getMessage()!=null){
							msg.obj=responseKqDTO.getMessage();
							msg.what=200;
						}else{
							msg.obj=responseKqDTO;
							msg.what=100;
						}
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(-100);
					}
				}else{
					handler.sendEmptyMessage(-200);
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			if(msg.obj!=null && msg.obj instanceof ResponseUserAddressDTO){
				ResponseUserAddressDTO result=(ResponseUserAddressDTO) msg.obj;
				// Clearing and refilling keeps the adapter's reference valid. addAll needs
				// getUaddrlist to return a non-null list.
				list.clear();
				list.addAll(result.getUaddrlist());
				if(list.size()==0){
					emptyTxt.setText("暂无数据");
				}else{
					emptyTxt.setText("暂无数据");
				}
				adapter.notifyDataSetChanged();
				}
			break;
		case -100:
			emptyTxt.setText("网络异常,请重试!");
			break;
		case -200:
			emptyTxt.setText("网络异常,请重试!");
			break;
		case 200:
			if(msg.obj!=null){
				emptyTxt.setText(msg.obj.toString());
			}else{
				emptyTxt.setText("网络错误，加载失败");
			}
			break;
		}
		dissmissProgress();
	}

/**
 * titleBar
 */
	private void titleBar() {

		TextView textView = (TextView) findViewById(R.id.txt_title);
		textView.setText("收货地址管理");
		ImageView backImageView = (ImageView) findViewById(R.id.img_back);
		backImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both a saved address (RESULT_OK) and a deletion (201) trigger a full reload. Leaving the
		// editor with its back arrow calls finish without setting a result, so it returns
		// RESULT_CANCELED and the list is left as it is.
		switch (requestCode) {
		case 102:
			if(resultCode == RESULT_OK){
				requestData();
			}else if(resultCode==201)
			{
				requestData();
			}
			break;
		}
	}

}
