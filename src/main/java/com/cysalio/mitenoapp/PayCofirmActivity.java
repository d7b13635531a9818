/*
 * Shows a payment-confirmation screen with five text fields. onCreate only binds the views and
 * writes a fixed string into the bank field. The other methods fill the fields from an intent
 * bundle and send a card-bin lookup from a worker thread. That thread touches no views; it reports
 * its outcome as handler message codes that handleMessage turns into toasts or field text. The
 * remaining methods show prompts in three button styles, and a dialog listing banks read from the
 * assets file bank.xml.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestBankInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseBankInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseMobileDTO;
import com.cysalio.mitenoapp.entity.BankInfo;
import com.cysalio.mitenoapp.entity.MobileInfo;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class PayCofirmActivity extends BaseActivity {
	private TextView txt_payType;
	private TextView txt_payNumb;
	private TextView txt_payMone;
	private TextView txt_payBank;
	private TextView txt_payPasW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; requesting one
		// after content has been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.payconfirm_layout);
		// Every TextView field stays null until initView runs, so it must come before any setText.
		initView();
		String stxt_Bank="3hdfwihfoinsjkdgve";
		txt_payBank.setText(stxt_Bank);
	}

	private void initView() {
		txt_payType = (TextView) findViewById(R.id.txt_paycofirmtype);
		txt_payNumb = (TextView) findViewById(R.id.txt_paycofirmNumb);
		txt_payMone = (TextView) findViewById(R.id.txt_paycofirmMone);
		txt_payBank = (TextView) findViewById(R.id.txt_paycofirmBank);
		txt_payPasW = (TextView) findViewById(R.id.txt_paycofirmPasW);
	}

	/**
	 * Type, number and amount must all be present before the number, amount and bank fields are
	 * filled; otherwise a one-button prompt asks for re-entry. The bank value is checked again on
	 * its own, so a bundle missing both the bank and another value raises two prompts.
	 */
	private void initData(boolean isnt) {
		Bundle bunde=getIntent().getBundleExtra("暗号");
		String stxt_Type = bunde.getString("暗号1");
		String stxt_Numb = bunde.getString("暗号2");
		String stxt_Mone = bunde.getString("暗号3");
		String stxt_Bank = bunde.getString("暗号4");
		String stxt_PasW = bunde.getString("暗号5");
		if(stxt_Type!=null&&stxt_Numb!=null&&stxt_Mone!=null){
			txt_payBank.setText(stxt_Bank);
			txt_payNumb.setText(stxt_Numb);
			txt_payMone.setText(stxt_Mone);
		}else{
			showAlertDialog("请重新填写数据！！",1);
		}
		if(stxt_Bank!=null){
			txt_payBank.setText(stxt_Bank);
		}else{
			showAlertDialog("银行信息有误！！",1);
		}
	}

	/**
	 * btn_payfi1 asks whether to abandon payment, and "是" finishes the activity. btn_payfi2 shows
	 * a one-button message. The progress indicator is dismissed after every click, including ids
	 * the switch does not list.
	 */
	public void clickButton(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.btn_payfi1:
			showAlertDialog("是否放弃付款？", 2);
			break;
		case R.id.btn_payfi2:
			showAlertDialog("银行信息有误！！",1);
			break;
		default:
			break;
		}
		dissmissProgress();
	}

	/**
	 * Runs only when NetState reports a network; otherwise nothing is sent and no progress
	 * appears. The worker posts -101 for a null or empty reply, 100 with the parsed DTO when the
	 * result code is 1, and -100 for any other code.
	 */
	private void requestDTOData() {
		if (NetState.isAvilable(this)) {
			showProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestBankInfoDTO request = new RequestBankInfoDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setCardbin("621700");

					String result = requestByPost("http://app.example/yulu/getBanInfoByCardbin.do",
							encoder(request));

					// Null and empty replies are treated alike and never reach parserJson.
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(-101);
						return;
					} else {
						ResponseBankInfoDTO responseUserDTO = parserJson(result, ResponseBankInfoDTO.class);
						if (responseUserDTO.getResultCode() == 1) {
							Message mesge = Message.obtain();
							mesge.obj = responseUserDTO;
							mesge.what = 100;
							handler.sendMessage(mesge);
						} else {
							handler.sendEmptyMessage(-100);
						}
					}
				}
			}).start();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// -100 and -101 show the same text with different endings, "1" for a rejected result code
		// and "2" for an empty reply, so the two failure paths can be told apart.
		switch (msg.what) {
		case 45:
			showMsg("没有更多信息");
			break;
		case -100:
			showMsg("网络异常,请重试！1");
			break;
		case -101:
			showMsg("网络异常,请重试2");
			break;
		case 100:
			// The instanceof check guards the cast, so a what-100 message carrying any other
			// payload changes nothing.
			if (msg.obj != null && msg.obj instanceof ResponseBankInfoDTO) {
				ResponseBankInfoDTO resBankInfo = (ResponseBankInfoDTO) msg.obj;
				BankInfo infos = resBankInfo.getBankInfo();
				logger("" + infos.toString());
				txt_payBank.setText("BankInfo:" + infos.toString());
			}
			break;
		case 101:
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseMobileDTO resBankInfo = (ResponseMobileDTO) msg.obj;
				MobileInfo infos = resBankInfo.getMobileInfo();
				logger("" + infos.toString());
				txt_payBank.setText("手机ao:" + infos.getAreaVid().toString());
				showMsg("" + infos.getAreaVid().toString());
			}
			break;
		}

	}

	/**
	 * nom selects the buttons. 2 gives yes/no, where yes dismisses the dialog and finishes the
	 * activity. 3 adds no button. Any other value gives one "确定" button that only dismisses.
	 */
	private void showAlertDialog(String type,int nom) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(type);
		alert.setTitle("提示：");
		if(nom==2){
			alert.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
			});
			alert.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			});
		}else if(nom==3){
		}else{
			alert.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			});
		}
		alert.show();
	}

	private void showAlertWindow() {
		LayoutInflater factory = LayoutInflater.from(this);
		// setCancelable(false) means back or an outside tap will not close this dialog; clicking
		// the text view is its only dismiss path.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
		final AlertDialog bankDialog = builder.create();
		View dialogView = factory.inflate(R.layout.payconfirmlv_layout, null);
		bankDialog.setView(dialogView);
		bankDialog.show();
		final Window window = bankDialog.getWindow();
		// The content view is replaced after show(), so the views are looked up through the window
		// and not through dialogView.
		bankDialog.setContentView(R.layout.payconfirmlv_layout);
		final TextView tvv = (TextView) window.findViewById(R.id.sete);
		ListView bankList = (ListView) window.findViewById(R.id.lv_confirmbank);
		// Starts as "23". Tapping a bank row overwrites it with that row's toString(), and because
		// each row is a Map, the text reads like {code=…, name=…}.
		tvv.setText("23");
		tvv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click opens a one-button prompt and then closes the bank dialog.
				showAlertDialog("dfwfwe", 1);
				bankDialog.dismiss();
			}
		});
		// Each row's "name" value goes to text1 and its "code" value goes to text2.
		SimpleAdapter adaps = new SimpleAdapter(this, getListBank(),
				android.R.layout.simple_list_item_1, new String[] { "name",
						"code" }, new int[] { android.R.id.text1,
						android.R.id.text2 });
		bankList.setAdapter(adaps);

		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object ob = parent.getItemAtPosition(position);
				tvv.setText(ob.toString());
			}
		});
	}

	/**
	 * Each //root/item element becomes one map of its code and name attributes, either of which is
	 * null when absent. For example, <item code="A" name="B"/> yields {code=A, name=B}. A missing
	 * document or node list returns the empty list, never null.
	 */
	public List<Map<String, String>> getListBank() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Document document = DomHelper.getDocuementFromAssets(this, "bank.xml");// 从XML中读取银行列表
		if (document != null) {
			List<?> nodes = document.selectNodes("//root/item");
			if (nodes != null) {
				for (Object obj : nodes) {
					Element element = (Element) obj;
					String code = element.attributeValue("code");
					String name = element.attributeValue("name");
					Map<String, String> map = new HashMap<String, String>();
					map.put("code", code);
					map.put("name", name);
					list.add(map);
				}
				return list;
			}
		}
		return list;
	}
}
