/*
 * Shows a form for one shipping address that either creates a new entry ("stype" 0) or edits an
 * existing one ("stype" 1, with its fields, ID and default flag passed as extras). Both save
 * controls run IscheckEdit2 and then save, which builds a UserAddress and posts it from a
 * background thread. Delete is reached only through the confirmation dialog in logOut. The worker
 * threads report back through handler with codes 512, 612, -100 and -200, and handleMessage turns
 * these into a message, an activity result and finish. stype, id and ischeck are shared by the
 * setup, the save request and the result sent back.
 */
package com.cysalio.mitenoapp.mysetting.shippingadd;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestUserAddressDTO;
import com.cysalio.mitenoapp.dto.ResponseUserAddressDTO;
import com.cysalio.mitenoapp.entity.UserAddress;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyAlertDialog.OnNagativeClick;
import com.cysalio.mitenoapp.widget.MyAlertDialog.OnPositiveClick;

/**
 * 收货地址
 */
public class AddShippingAddActivity extends BaseActivity {

	
	private View sss;
	private CheckBox ch_shok;
	private RelativeLayout re_ch;
	private EditText txt_ADDxxdz,txt_ADDName,txt_ADDPhone;//收货详细地址、姓名、手机号
	private LinearLayout lin_shdelete,lin_shsave;
	private Button but_shsave;
	/**
	 * isde is the incoming default flag, where 1 means default, and id is the address ID. Both are
	 * filled only in edit mode.
	 */
	private int stype,isde,id; //0添加，1.修改
	private String address,name,phone;
	/**
	 * Only read when stype is 1. It is set by setvi and afterwards kept in step by the checkbox
	 * listener.
	 */
	private boolean ischeck;        //表示是否选中
	
	/**
	 * lin_shsave and but_shsave run the same validate-then-save path, so either control saves;
	 * lin_shdelete only opens the confirmation dialog.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_shdelete:
				logOut();
				break;
			case R.id.lin_shsave:
				try {
					// IscheckEdit2 shows its own message and returns false at the first bad field,
					// so save is skipped; any exception is only printed.
					if(IscheckEdit2())
					{
						save(stype);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.but_shsave:
				try {
					if(IscheckEdit2())
					{
						save(stype);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addshipping_detail_layout);
		titleBar();
		lin_shdelete=(LinearLayout) findViewById(R.id.lin_shdelete);
		lin_shsave=(LinearLayout) findViewById(R.id.lin_shsave);
		lin_shdelete.setOnClickListener(listener);
		lin_shsave.setOnClickListener(listener);
		txt_ADDxxdz=(EditText) findViewById(R.id.txt_ADDxxdz);
		txt_ADDName=(EditText) findViewById(R.id.txt_ADDName);
		txt_ADDPhone=(EditText) findViewById(R.id.txt_ADDPhone);
		but_shsave=(Button) findViewById(R.id.but_shsave);
		ch_shok=(CheckBox) findViewById(R.id.ch_shok);

		but_shsave.setOnClickListener(listener);
		re_ch=(RelativeLayout) findViewById(R.id.re_ch);
		sss=findViewById(R.id.sss);
		// The launching intent must carry extras because bun is used without a null check. A
		// missing "stype" key reads as 0, which means add mode.
		Bundle bun=getIntent().getExtras();
		stype=bun.getInt("stype");
		// Only edit mode reveals the default-checkbox row, the sss divider and the delete control,
		// and fills the fields. In add mode these keep the visibility set by the layout.
		if(stype==1)//修改
		{
			re_ch.setVisibility(View.VISIBLE);
			sss.setVisibility(View.VISIBLE);
			lin_shdelete.setVisibility(View.VISIBLE);
			address=bun.getString("Address");
			phone=bun.getString("PhoneNum");
			name=bun.getString("UserName");
			id=bun.getInt("ID");
			isde=bun.getInt("IS");
			setvi();
		}
		
		
		
		
//----------------设置checkbox的改变监听事件-----------------------------
		ch_shok.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				System.out.println("是否选中----"+isChecked);
				// Keeps ischeck in step with the box, so save and handleMessage can read the
				// choice without touching the view.
				ischeck=isChecked;
			}
		});
	}

	private void setvi() {
		txt_ADDxxdz.setText(address);
		txt_ADDName.setText(name);
		txt_ADDPhone.setText(phone);
		if(isde==1)
		{
			ch_shok.setChecked(true);
			// setvi runs before the change listener is attached, so ischeck must be set here by
			// hand. Any isde other than 1 leaves the box unchecked and ischeck false.
			ischeck=true;
		}
	}

/**
 * titleBar
 */
	private void titleBar() {

		TextView textView = (TextView) findViewById(R.id.txt_title);
		textView.setText("收货地址");
		ImageView backImageView = (ImageView) findViewById(R.id.img_back);
		backImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	
	
	
	
	/**
	 * 删除
	 */

	private void delete() {

		// When offline this returns without a request or a posted code, so the user gets no
		// feedback.
		if (!NetState.isAvilable(this)) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {

				// 数据请求
				RequestUserAddressDTO request = new RequestUserAddressDTO();
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				request.setId(id);
				String result = requestByPost("http://api.example/yulu/deluaddr.do",
						encoder(request)); // 网络请求

				// A null or empty body posts -100 (network error), while a parsed reply whose
				// resultCode is not 1 posts -200 (delete failed).
				if (null != result && !"".equals(result)) {
					ResponseUserAddressDTO response = parserJson(
							result, ResponseUserAddressDTO.class);
					if (null != response && 1 == response.getResultCode()) {
						Message msg = new Message();
						msg.what = 612;
						msg.obj = response;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-200);
					}
				} else {
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	

	/**
	 * 保存地址信息、保存
	 */
	private void save( int type) {
		if(!NetState.isAvilable(this)){
			return;
		}
		String addr=txt_ADDxxdz.getText().toString();
		String Uname=txt_ADDName.getText().toString();
		String phone=txt_ADDPhone.getText().toString();
		// The fields are read here, before the worker starts, so the thread never touches the
		// views. The variable is final so the Runnable can capture it.
		final UserAddress address=new UserAddress();
		address.setAddress(addr);
		address.setUserName(Uname);
		address.setPhoneNum(phone);
		address.setUserId(application.getUserId_2());
		address.setRegionId(application.getRegionId());
		address.setType(type);///0添加，1.修改
		// isDefault and id are set only when editing. For example, type 0 sends an address with
		// neither field set, and the server assigns them.
		if(type==1)//修改
		{
			if(ischeck)
			{
				address.setIsDefault(1);
			}
			else
			{
				address.setIsDefault(0);
			}
			address.setId(id);
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				RequestUserAddressDTO dto=new RequestUserAddressDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setUaddr(address);
				String result = requestByPost("http://api.example/yulu/setUAddress.do", encoder(dto));
				// Unlike delete, every failure here posts -100, so a rejected save shows the
				// network-error message.
				if (null != result && !"".equals(result)) {
					ResponseUserAddressDTO response = parserJson(result, ResponseUserAddressDTO.class);
					if (null != response && 1 == response.getResultCode()) {
						Message msg = new Message();
						msg.what = 512;
						msg.obj = response;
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
	 * Handles the codes posted by save (512) and delete (612, -200, -100). dissmissProgress runs
	 * after every code, including any that are not listed.
	 */
	@Override
	protected void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		switch (msg.what) {
		case 512://保存成功
			showMsg("保存成功！");
			Intent itn=new Intent();
			Bundle b=new Bundle();
			// The returned address is rebuilt from the trimmed form fields, not from the server
			// reply. In add mode it carries no id or default flag.
			UserAddress ua=new UserAddress();
			
			ua.setAddress(txt_ADDxxdz.getText().toString().trim());
			if(stype==1)
			{
				if(ischeck)
				{
					ua.setIsDefault(1);
				}
				else
				{
					ua.setIsDefault(0);
				}
				ua.setId(id);
			}
			ua.setPhoneNum(txt_ADDPhone.getText().toString().trim());
			ua.setUserName(txt_ADDName.getText().toString().trim());
			b.putSerializable("ADD", ua);
			itn.putExtras(b);
			setResult(RESULT_OK,itn);
			finish();
			break;
		case -200:
			showMsg("删除失败，请重试！");
			break;
		case -100:
			showMsg("网络异常，请重试！");
			break;
		case 612: // 删除成功
			showMsg("删除成功！");
			Intent intent = new Intent();
			// 201 is the custom result code that ShippingAddressActivity treats as a deletion and
			// answers with a reload.
			setResult(201, intent);
			finish();
			break;
		}
		
		dissmissProgress();
	
	}
	
	
	/**
	 * 检测
	 * @return
	 */
	private boolean IscheckEdit2() throws Exception{
		// Checks address, then name, then phone, and stops at the first failure so only one
		// message shows. The phone must be non-empty and pass SmsUtils.isMobileNO. Text is not
		// trimmed, so a field containing only spaces passes the empty check.
		String addr=txt_ADDxxdz.getText().toString();
		String Uname=txt_ADDName.getText().toString();
		String phone=txt_ADDPhone.getText().toString();
		 if ("".equals(addr)||null==addr) 
		 {
				showMsg("收货地址不能为空");
				return false;
			}
		 if ("".equals(Uname)||null==Uname) 
		 {
				showMsg("姓名不能为空");
				return false;
			}
		 if ("".equals(phone)||null==phone) 
		 {
				showMsg("手机号不能为空");
				return false;
			}
		 else if(!SmsUtils.isMobileNO(phone)) 
			{
				showMsg("手机号有误请验证!");
				return false;
			}
		
		return true;
	}
	
	
	/**
	 * 确认删除收货地址
	 */
	private void logOut() {
		// Only the positive button calls delete. The dialog is dismissed first, so it is gone
		// before the request begins.
		MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.setMessage("确定要删除收货地址吗？");
		alertDialog.setOnNagativeClick(new OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setOnPositiveClick(new OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
				delete();
			}
		});
		alertDialog.showAlertDialog();
	}
}
