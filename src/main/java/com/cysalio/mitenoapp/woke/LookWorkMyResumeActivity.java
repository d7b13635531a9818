/*
 * Shows the user's resume in read-only views and opens a separate editor screen for each section.
 * onCreate binds the views, then initInfo fetches the resume on a background thread and posts the
 * parsed reply to the activity's handler. handleMessage fills the views through setValue and keeps
 * the reply in dto. The edit buttons pass dto, or its resume id, to the editors, and an editor
 * that returns a recognised result code starts a fresh fetch. A failed request or an empty parse
 * shows an error and closes the screen.
 */
package com.cysalio.mitenoapp.woke;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestPerResumeDTO;
import com.cysalio.mitenoapp.dto.ResponsePerResumeDTO;
import com.cysalio.mitenoapp.entity.PersonalResume;
import com.cysalio.mitenoapp.utils.NetState;

/**
 * 创建简历
 */
public class LookWorkMyResumeActivity extends BaseActivity {
	private ImageView img_back;
	private TextView text_title;
	
	// 个人信息的编辑
	private TextView txt_lookgerenEditor;
	
	private TextView txt_lookgerenName;
	private TextView txt_lookgerenSex;
	private TextView txt_lookgerenCSNY;
	private TextView txt_lookgerenXL;
	private TextView txt_lookgerenWSYB;
	private TextView txt_lookgerenKeyId;
	private TextView txt_lookgerenNation;
	private TextView txt_lookgerenHKAdd;
	private TextView txt_lookgerenXJZAdd;
	private TextView txt_lookgerenPhone;
	private TextView txt_lookgerenQZZT;
	private TextView txt_lookgerenQWGZLX;
	private TextView txt_lookgerenQWGZAdd;
	
	// 教育背景
	private TextView txt_lookjiaoyuEditor;
	private TextView txt_lookjiaoyuInfor;
	
	// 求职状态
	private TextView txt_lookQiuzhiEditor;

	// 工作/实习经历
	private TextView txt_lookWorkEditor;
	private TextView txt_lookWorkInfor;
	
	/**
	 * Reply from the latest successful load, null until one arrives; passed whole to the personal
	 * and job-status editors, and as its resume id to the education and work editors.
	 */
	private ResponsePerResumeDTO dto;

	/**
	 * Shared by the back button and the four edit buttons and chosen by view id. The request codes
	 * 101, 104, 203 and 103 must match the cases in onActivityResult, or returning from an editor
	 * will not refresh the screen.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			Bundle bundle;
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.txt_lookgerenEditor:
				intent = new Intent(LookWorkMyResumeActivity.this,
						MyWorkResumeGeRenActivity.class);
				bundle = new Bundle();
				// There is no null check on this path, so the personal editor gets dto even before
				// any load has finished; the job-status case below does the same.
				bundle.putSerializable("geren", dto);
				intent.putExtras(bundle);
				startActivityForResult(intent, 101);
				break;
			case R.id.txt_lookQiuzhiEditor:
				intent = new Intent(LookWorkMyResumeActivity.this,
						MyWorkResumeQiuZhiActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("qiuzhi", dto);
				intent.putExtras(bundle);
				startActivityForResult(intent, 104);
				break;
			case R.id.txt_lookjiaoyuEditor:
				// Checked because the resume id is read from perres; without it a click before
				// loading would throw.
				if (dto == null || dto.getPerres() == null) {
					break;
				}
				intent = new Intent(LookWorkMyResumeActivity.this,
						EditJiaoYuActivity.class);
				bundle = new Bundle();
				bundle.putInt("JLID", dto.getPerres().getResumId());
				intent.putExtras(bundle);
				startActivityForResult(intent, 203);
				break;
			case R.id.txt_lookWorkEditor:
				if (dto == null || dto.getPerres() == null) {
					break;
				}
				intent = new Intent(LookWorkMyResumeActivity.this,
					EditShiXiActivity.class);
				bundle = new Bundle();
				bundle.putInt("JLID", dto.getPerres().getResumId());
				intent.putExtras(bundle);
				startActivityForResult(intent, 103);
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worklookresume_detail_layout);

		// This order is needed: setValue writes into the fields that initModule assigns, so they
		// must be bound before any reply can arrive.
		initModule();
		initInfo();
	}

	private void initModule() {
		img_back=(ImageView)findViewById(R.id.img_back);
		text_title=(TextView)findViewById(R.id.txt_title);
		
		text_title.setText("创建简历");
		img_back.setOnClickListener(listener);
		// 个人信息的编辑
		txt_lookgerenEditor = (TextView) findViewById(R.id.txt_lookgerenEditor);
		// 教育背景编辑Editor
		txt_lookjiaoyuEditor = (TextView) findViewById(R.id.txt_lookjiaoyuEditor);
		// 求职状态编辑
		txt_lookQiuzhiEditor = (TextView) findViewById(R.id.txt_lookQiuzhiEditor);
		// 工作/实习经历编辑
		txt_lookWorkEditor = (TextView) findViewById(R.id.txt_lookWorkEditor);
		
		txt_lookgerenEditor.setOnClickListener(listener);
		txt_lookjiaoyuEditor.setOnClickListener(listener);
		txt_lookQiuzhiEditor.setOnClickListener(listener);
		txt_lookWorkEditor.setOnClickListener(listener);
		
		// 个人信息
		txt_lookgerenName = (TextView) findViewById(R.id.txt_lookgerenName);
		txt_lookgerenSex = (TextView) findViewById(R.id.txt_lookgerenSex);
		txt_lookgerenCSNY = (TextView) findViewById(R.id.txt_lookgerenCSNY);
		txt_lookgerenXL = (TextView) findViewById(R.id.txt_lookgerenXL);
		txt_lookgerenWSYB = (TextView) findViewById(R.id.txt_lookgerenWSYB);
		txt_lookgerenKeyId = (TextView) findViewById(R.id.txt_lookgerenKeyId);
		txt_lookgerenNation = (TextView) findViewById(R.id.txt_lookgerenNation);
		txt_lookgerenHKAdd = (TextView) findViewById(R.id.txt_lookgerenHKAdd);
		txt_lookgerenXJZAdd = (TextView) findViewById(R.id.txt_lookgerenXJZAdd);
		txt_lookgerenPhone = (TextView) findViewById(R.id.txt_lookgerenPhone);
		txt_lookgerenQZZT = (TextView) findViewById(R.id.txt_lookgerenQZZT);
		txt_lookgerenQWGZLX = (TextView) findViewById(R.id.txt_lookgerenQWGZLX);
		txt_lookgerenQWGZAdd = (TextView) findViewById(R.id.txt_lookgerenQWGZAdd);
		
		
		// 求职状态编辑、教育背景
		txt_lookQiuzhiEditor = (TextView) findViewById(R.id.txt_lookQiuzhiEditor);
		txt_lookjiaoyuInfor = (TextView) findViewById(R.id.txt_lookjiaoyuInfor);
		
		// 工作/实习经历
		txt_lookWorkInfor = (TextView) findViewById(R.id.txt_lookWorkInfor);
	}

	private void initInfo() {
		// When offline it returns without posting anything, so no error appears and the screen
		// keeps whatever it showed before.
		if (!NetState.isAvilable(this)) {
			return;
		}

		// The request runs on a worker thread and only reaches the views through the handler
		// message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestPerResumeDTO requestDTO = new RequestPerResumeDTO();

				// The same id from the application fills both user fields of the request.
				requestDTO.setSuserId(application.getUserId_2());
				requestDTO.setUserId(application.getUserId_2());
				requestDTO.setModuleCode("1036");
				requestDTO.setModuleName("我的简历");
				requestDTO.setLog(true);
				requestDTO.setDeviceId(application.getDeviceId_2());
				String result = requestByPost("http://app.example/app/selPresume.do",
						encoder(requestDTO));

				// A null reply posts -100. A reply that parses to null still posts 100 with a null
				// obj, which handleMessage also treats as a failure.
				if (result != null) {

					ResponsePerResumeDTO dto = parserJson(result,
							ResponsePerResumeDTO.class);

					Message msg = new Message();
					msg.what = 100;
					msg.obj = dto;

					LookWorkMyResumeActivity.this.handler.sendMessage(msg);
				} else {
					LookWorkMyResumeActivity.this.handler.sendEmptyMessage(-100);
				}

			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			// instanceof is already false for null, so a failed parse takes the else branch.
			if (msg.obj != null
					&& msg.obj instanceof ResponsePerResumeDTO) {
				// The views are filled before dto is stored; the edit buttons read dto, so until a
				// successful load arrives dto stays null and the education and work editors do
				// nothing.
				setValue(((ResponsePerResumeDTO)msg.obj).getPerres());
				dto=(ResponsePerResumeDTO)msg.obj;
			} else {
				showMsg("网络异常,请重试！");
				finish();
			}

			break;
		case -100:
			showMsg("网络异常,请重试！");
			finish();
			break;
		default:
			break;
		}
		// Runs after every message, including unknown codes.
		dissmissProgress();
	}

	private void setValue(PersonalResume dtores) {

		// A response with no perres leaves all fields blank but still stores dto, so later
		// education and work edit clicks do nothing.
		if (null == dtores) {
			return;
		}
		String name = dtores.getUserName();
		if (!TextUtils.isEmpty(name))
			txt_lookgerenName.setText(name);
		else
			txt_lookgerenName.setText("");

		// 1 and 2 map to the two labels; any other value leaves the field blank.
		int sex = dtores.getSex();
		if (sex == 1) {
			txt_lookgerenSex.setText("男");
		} else if (sex == 2) {
			txt_lookgerenSex.setText("女");
		} else {
			txt_lookgerenSex.setText("");
		}

		String birthday = dtores.getBirthday();
		if (!TextUtils.isEmpty(birthday))
			txt_lookgerenCSNY.setText(birthday);
		else
			txt_lookgerenCSNY.setText("");

		String nation = dtores.getNationalName();
		if (!TextUtils.isEmpty(nation))
			txt_lookgerenNation.setText(nation);
		else
			txt_lookgerenNation.setText("");

		// There is no branch for 8, so 8, 0 and anything above 10 show 其他.
		int xuli = dtores.getDegreeId();
		if (xuli == 1) {
			txt_lookgerenXL.setText("文盲");
		} else if (xuli == 2) {
			txt_lookgerenXL.setText("小学");
		} else if (xuli == 3) {
			txt_lookgerenXL.setText("初中");
		} else if (xuli == 4) {
			txt_lookgerenXL.setText("高中");
		} else if (xuli == 5) {
			txt_lookgerenXL.setText("中职");
		} else if (xuli == 6) {
			txt_lookgerenXL.setText("大专");
		} else if (xuli == 7) {
			txt_lookgerenXL.setText("本科");
		} else if (xuli == 9) {
			txt_lookgerenXL.setText("高职");
		} else if (xuli == 10) {
			txt_lookgerenXL.setText("研究生");
		} else {
			txt_lookgerenXL.setText("其他");
		}
		// Any value other than 1, including 0, shows 无.
		int isWsyb = dtores.getIsTattoo();
		if (isWsyb == 1) {
			txt_lookgerenWSYB.setText("有");
		} else {
			txt_lookgerenWSYB.setText("无");
		}

		// Unlike name or birthday, these four go straight to setText with no empty check.
		String keyId = dtores.getIdkey();
		txt_lookgerenKeyId.setText(keyId);

		String hkAdd = dtores.getNativePlace();
		txt_lookgerenHKAdd.setText(hkAdd);

		String xjzAdd = dtores.getHomeAddress();
		txt_lookgerenXJZAdd.setText(xjzAdd);

		String phone = dtores.getPhoneNum();
		txt_lookgerenPhone.setText(phone);

		// Codes 1 to 5 have labels; anything else leaves the field blank.
		int QZZT = dtores.getApplyJobSateId();

		if (QZZT == 1) {
			txt_lookgerenQZZT.setText("急找工作");
		} else if (QZZT == 2) {
			txt_lookgerenQZZT.setText("看看机会");
		} else if (QZZT == 3) {
			txt_lookgerenQZZT.setText("寻找兼职");
		} else if (QZZT == 4) {
			txt_lookgerenQZZT.setText("寻找全职");
		} else if (QZZT == 5) {
			txt_lookgerenQZZT.setText("暂不找工作");
		} else {
			txt_lookgerenQZZT.setText("");
		}

		// Codes 1 to 7 have labels; anything else shows 其他.
		int GZLX = dtores.getJobTypeId();

		if (GZLX == 1) {
			txt_lookgerenQWGZLX.setText("普工");
		} else if (GZLX == 2) {
			txt_lookgerenQWGZLX.setText("技工");
		} else if (GZLX == 3) {
			txt_lookgerenQWGZLX.setText("出国工作");
		} else if (GZLX == 4) {
			txt_lookgerenQWGZLX.setText("小时工");
		} else if (GZLX == 5) {
			txt_lookgerenQWGZLX.setText("兼职");
		} else if (GZLX == 6) {
			txt_lookgerenQWGZLX.setText("实习生");
		} else if (GZLX == 7) {
			txt_lookgerenQWGZLX.setText("寒暑假工");
		} else {
			txt_lookgerenQWGZLX.setText("其他");
		}

		String gzAdd = dtores.getExpectWorkPlace();
		if (!TextUtils.isEmpty(gzAdd))
			txt_lookgerenQWGZAdd.setText(gzAdd);
		else
			txt_lookgerenQWGZAdd.setText("");

		// Entries arrive joined by '*', and each is shown on its own line. For example, "A*B" is
		// shown as "A" and "B" on two lines.
		String Educabackg = dtores.getEducabackg();
		if (!TextUtils.isEmpty(Educabackg)) {
			
			String companyName = Educabackg;
			String reppleace = replace("*", "\n", companyName);
			txt_lookjiaoyuInfor.setText(reppleace);
		}else{
			txt_lookjiaoyuInfor.setText("暂未添加教育背景");
		}

		String Workexper = dtores.getWorkexper();
		if (!TextUtils.isEmpty(Workexper)) {
			
			String companyName = Workexper;
			String reppleace = replace("*", "\n", companyName);
			txt_lookWorkInfor.setText(reppleace);
		}else{
			txt_lookWorkInfor.setText("暂未添加工作/实习经历");
		}

	}

	/**
	 * Each section refreshes on RESULT_OK or on its own code (201, 202, 602 or 502). Any other
	 * result, cancel included, keeps the current display.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101: // 基本信息
			if (resultCode == RESULT_OK) {
				initInfo();
			} else if (resultCode == 201) {
				initInfo();
			}
			break;
		case 104: // 求职状态
			if (resultCode == RESULT_OK) {
				initInfo();
			} else if (resultCode == 202) {
				initInfo();
			}
			break;
		case 203: // 教育背景
			if (resultCode == RESULT_OK) {
				initInfo();
			} else if (resultCode == 602) {
				initInfo();
			}
			break;
		case 103: // 实习背景
			if (resultCode == RESULT_OK) {
				initInfo();
			} else if (resultCode == 502) {
				initInfo();
			}
			break;
		}
	}

	/**
	 * Replaces every occurrence of source in str with target; a null argument returns null. For
	 * example, replace("*", "\n", "x*y*"): index 1 appends "x\n" and leaves "y*", then index 1
	 * appends "y\n" and leaves "", so the result is "x\ny\n".
	 */
	public static String replace(String source, String target, String str) {
		if (str == null || source == null || target == null)
			return null;
		StringBuffer bu = new StringBuffer("");
		int index = -1;
		while ((index = str.indexOf(source)) != -1) {
			bu.append(str.substring(0, index) + target);
			// Only the text after the match is searched again, so inserted target text is never
			// rescanned.
			str = str.substring(index + source.length());
			index = -1;
		}
		bu.append(str);
		return bu.toString();
	}
}
