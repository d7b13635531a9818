/*
 * Edits the job-seeking part of a personal resume: job status, job type and desired work place.
 * onCreate fills two spinners from asset XML. It then reads the resume passed in the launching
 * Intent and preselects each spinner by label through setValue and getPosition. Pressing save runs
 * Isnull, then SaveQiuZhi posts the new values on a worker thread and reports 100 or -100 through
 * handler. handleMessage turns 100 into a result of 202 and finish, and -100 into an error toast.
 * auditState is set only on success and decides whether leaving asks for confirmation first.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestPerResumeDTO;
import com.cysalio.mitenoapp.dto.ResponsePerResumeDTO;
import com.cysalio.mitenoapp.entity.PersonalResume;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;
import com.cysalio.mitenoapp.wordadd.LocationSelectorDialogBuilder3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class MyWorkResumeQiuZhiActivity extends BaseActivity implements
		LocationSelectorDialogBuilder3.OnSaveLocationLister3{
	private TextView text_title;
	private ImageView img_back;
	// 添加与修改
	private Button btn_qiuzhiSave;
	private LocationSelectorDialogBuilder3 locationBuilder3;
	private TextView txt_Workgzdd;
	private Spinner spin_Workgzlx,spin_Workgzzt;
	private Bundle bundle;
	/**
	 * Stays 0 until a save succeeds; while it is not 1, both the back key and the back image show
	 * the unsaved-changes dialog instead of finishing.
	 */
	private int auditState;//返回的时候对证明状态进行判断
	private LinearLayout lin_Workgzdd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workqiuzhi_detail_layout);
		
		img_back = (ImageView) findViewById(R.id.img_back);
		text_title = (TextView) findViewById(R.id.txt_title);
		text_title.setText("求职意向");
		img_back.setOnClickListener(listener);

		btn_qiuzhiSave = (Button) findViewById(R.id.btn_qiuzhiSave);
		btn_qiuzhiSave.setOnClickListener(listener);
		
		txt_Workgzdd=(TextView) findViewById(R.id.txt_Workgzdd);
		
		spin_Workgzlx=(Spinner) findViewById(R.id.spin_Workgzlx);
		spin_Workgzzt=(Spinner) findViewById(R.id.spin_Workgzzt);
		// Both spinners must have their adapters before setValue runs, because getPosition
		// searches the adapter items by name.
		setSpinnerAdapter(spin_Workgzlx, "code", "name",
				DomHelper.getDocuementFromAssets(MyWorkResumeQiuZhiActivity.this,
						"workgqwgzlx.xml"));
		setSpinnerAdapter(spin_Workgzzt, "code", "name",
				DomHelper.getDocuementFromAssets(MyWorkResumeQiuZhiActivity.this,
						"workgzzt.xml"));
		
		lin_Workgzdd=(LinearLayout) findViewById(R.id.lin_Workgzdd);
		lin_Workgzdd.setOnClickListener(listener);
		// 获取传输的值
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// Requires a launch extra named qiuzhi holding a ResponsePerResumeDTO; its personal resume
		// seeds every field of the form.
		ResponsePerResumeDTO resqiuzhi=(ResponsePerResumeDTO) bundle.getSerializable("qiuzhi");
		
		setValue(resqiuzhi.getPerres());
	}

	private void setValue(PersonalResume qiuzhi) {
		// Status ids 1 to 5 each select a fixed label; if a label is absent from the loaded list,
		// getPosition returns 0 and the first item is selected.
		int zhaop=qiuzhi.getApplyJobSateId();
		if(zhaop==1){
			spin_Workgzzt.setSelection(getPosition(spin_Workgzzt, "急找工作", false));
		}else if(zhaop==2){
			spin_Workgzzt.setSelection(getPosition(spin_Workgzzt, "看看机会", false));
		}else if(zhaop==3){
			spin_Workgzzt.setSelection(getPosition(spin_Workgzzt, "寻找兼职", false));
		}else if(zhaop==4){
			spin_Workgzzt.setSelection(getPosition(spin_Workgzzt, "寻找全职", false));
		}else if(zhaop==5){
			spin_Workgzzt.setSelection(getPosition(spin_Workgzzt, "暂不找工作", false));
		}else{
			spin_Workgzzt.setSelection(getPosition(spin_Workgzzt, "", false));
		}
		
		
		// Type ids 1 to 7 select their own labels, and every other id selects the item named 其他,
		// or position 0 if no item has that name.
		int gzlx=qiuzhi.getJobTypeId();
		if(gzlx==1){
			spin_Workgzlx.setSelection(getPosition(spin_Workgzlx, "普工", false));
		}else if(gzlx==2){
			spin_Workgzlx.setSelection(getPosition(spin_Workgzlx, "技工", false));
		}else if(gzlx==3){
			spin_Workgzlx.setSelection(getPosition(spin_Workgzlx, "出国工作", false));
		}else if(gzlx==4){
			spin_Workgzlx.setSelection(getPosition(spin_Workgzlx, "小时工", false));
		}else if(gzlx==5){
			spin_Workgzlx.setSelection(getPosition(spin_Workgzlx, "兼职", false));
		}else if(gzlx==6){
			spin_Workgzlx.setSelection(getPosition(spin_Workgzlx, "实习生", false));
		}else if(gzlx==7){
			spin_Workgzlx.setSelection(getPosition(spin_Workgzlx, "寒暑假工", false));
		}else{
			spin_Workgzlx.setSelection(getPosition(spin_Workgzlx, "其他", false));
		}
		
		
		// Shows the stored place text as given; a pick in the location dialog later replaces it
		// with the first level only.
		txt_Workgzdd.setText(qiuzhi.getExpectWorkPlace());
		
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				if (auditState == 1) {
					finish();
				} else {
					MyResumeDialog();
				}
				break;
			// The location dialog is built once and reused, with this activity registered so that
			// onSaveLocation3 receives each pick.
			case R.id.lin_Workgzdd:{
				if (locationBuilder3 == null) {
					locationBuilder3 = LocationSelectorDialogBuilder3
							.getInstance(MyWorkResumeQiuZhiActivity.this);
					locationBuilder3
							.setOnSaveLocationLister3(MyWorkResumeQiuZhiActivity.this);
				}
				locationBuilder3.show();
			}
			break;
			case R.id.btn_qiuzhiSave:
				// Isnull returns true only when all three fields pass, so SaveQiuZhi is never
				// reached with a 99 code that it would otherwise parse as an id.
				if (Isnull()) {
					SaveQiuZhi();
				}
				break;

			default:
				break;
			}
		}
	};
	/**保存修改**/
	private void SaveQiuZhi(){
		// With no network the save is dropped silently: no toast, no message and no change to
		// auditState.
		if (!NetState.isAvilable(MyWorkResumeQiuZhiActivity.this)) {
			return;
		}
		// Reads the code column of the selected row, not its displayed name; Integer.valueOf below
		// throws NumberFormatException if that code is not numeric.
		String gzlx=((TextView) spin_Workgzlx.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		String gzzt=((TextView) spin_Workgzzt.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		String gzdd=txt_Workgzdd.getText().toString().trim();
		
		final PersonalResume resume=new PersonalResume();
		resume.setApplyJobSateId(Integer.valueOf(gzzt));
		resume.setJobTypeId(Integer.valueOf(gzlx));
		resume.setExpectWorkPlace(gzdd);
		
		// The request runs off the main thread and reports back only through handler codes: 100
		// for resultCode 1, and -100 for an empty body, a failed decode or any other resultCode.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestPerResumeDTO requestPerResumeDTO=new RequestPerResumeDTO();
				// The same user id fills both suserId and userId.
				requestPerResumeDTO.setSuserId(application.getUserId_2());
				requestPerResumeDTO.setUserId(application.getUserId_2());
				requestPerResumeDTO.setDeviceId(application.getDeviceId_2());
				requestPerResumeDTO.setPersonalResume(resume);
				
				System.out.println("requestPerResumeDTO---"+requestPerResumeDTO.toString());
				String url="http://app.example/yulu/updatePresume.do";
				String resultString=requestByPost(url, encoder(requestPerResumeDTO));
				
				System.out.println("简历创建result---"+resultString);
				if (null != resultString && !"".equals(resultString)) {
					ResponsePerResumeDTO responsePerResumeDTO=decoder(resultString, ResponsePerResumeDTO.class);
					if (null != responsePerResumeDTO&& responsePerResumeDTO.getResultCode() == 1) {
						handler.sendEmptyMessage(100);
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
	 * 描述：os返回结果的处理
	 * @param msg
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Result 202 with an empty Intent lets the caller tell a saved edit from a plain exit.
		case 100:
			showMsg("创建成功！");
			setResult(202, new Intent());
			finish();
			auditState = 1;
			break;
		case -100:
			showMsg("创建失败,请重试！");
			auditState = 0;
			break;
		default:
			break;
		}
		// Runs after every message, including codes this switch ignores.
		dissmissProgress();
	}
	
	/**
	 * Despite the name, returns true when the form is complete. Checks run in the order status,
	 * type, place, and only the first failure is shown; e.g. status code 99 together with an empty
	 * place shows only the status prompt.
	 */
	private boolean Isnull(){
		String gzlx=((TextView) spin_Workgzlx.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		String gzzt=((TextView) spin_Workgzzt.getSelectedView()
				.findViewById(R.id.spinnerCode)).getText().toString();
		String gzdd=txt_Workgzdd.getText().toString().trim();
		
		if(gzzt.equals("99")){
			showMsg("请选择求职状态");
			return false;
		}else if(gzlx.equals("99")){
			showMsg("请选择期望工作类别");
			return false;
		}else if(TextUtils.isEmpty(gzdd)){
			showMsg("请选择期望工作地点");
			return false;
		}else{
			return true;
		}
		
	}
	@Override
	public void onSaveLocation3(String firstLocation, String secondLocation,
			String thirdLocation) {
		// Only the first location level is kept; the second and third are ignored.
		txt_Workgzdd.setText(firstLocation);
	}

	/**
	 * Builds one map per //root/item element, storing the attributes named by key and value under
	 * the fixed keys code and name, which getPosition relies on. A null or non-Spinner view is
	 * skipped entirely, while null data still installs an empty adapter.
	 */
	protected void setSpinnerAdapter(View view, String key, String value,
			Document data) {
		if (null != view && view instanceof Spinner) {
			Spinner spin = (Spinner) view;
			spin.setPadding(0, 0, 0, 0);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (null != data) {
				List<Element> objects = data.selectNodes("//root/item");
				if (null != objects) {
					for (Element element : objects) {
						String code = element.attributeValue(key);
						String name = element.attributeValue(value);
						 
						Map<String, String> group = new HashMap<String, String>();
						group.put("code",code);
						group.put("name",name);
						list.add(group);
					}
				}
			}
			spin.setAdapter(new MySpinnerAdapter(MyWorkResumeQiuZhiActivity.this, list));
		}
	}
	/**
	 * 需要进行检测的功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		System.out.println("返回状态的值---" + auditState);

		// Every key press is consumed by returning true; only back acts, finishing at once after a
		// successful save and asking first otherwise.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (auditState == 1) {
				finish();
			} else {
				MyResumeDialog();
			}
		}
		return true;
	}

	// 对返回的时候进行dialog提示
	@SuppressLint("NewApi")
	private void MyResumeDialog() {
		// The positive button, labelled 取消, only dismisses the dialog; the negative button,
		// labelled 确定, finishes without saving.
		AlertDialog dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setMessage("\n修改的信息尚未保存，\n确定离开吗？\n")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				}).create();

		dialog.show();
		// Dialog buttons exist only after show(), so their colors can be set only afterwards.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
				getResources().getColor(R.color.title_bg));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				getResources().getColor(R.color.title_bg));
	}
	
	/**
	 * 根据值获取所对应的position
	 * 
	 * @param spin
	 * @param value
	 * @param isSetCode
	 *            判断是设置code或者是name true:code,false:name
	 * @return
	 */
	private int getPosition(Spinner spin, String value, boolean isSetCode) {
		// Linear search over adapter items, which must be the HashMaps built in setSpinnerAdapter.
		// Example: names A, B, C and value B return 1, while a null or unmatched value returns 0
		// and selects the first item.
		for (int i = 0; i < spin.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) spin
					.getAdapter().getItem(i);
			String bz = isSetCode ? map.get("code") : map.get("name");
			if (null != value && value.equals(bz)) {
				return i;
			}
		}
		return 0;
	}
	
}
