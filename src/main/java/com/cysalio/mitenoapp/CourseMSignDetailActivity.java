/*
 * Shows one course sign-in record passed in the intent under "courselog", and asks the server
 * whether the applicant, and the proxy signer if there is one, are on file. onCreate fills the
 * fixed labels from the record. isCreate then sends the ID card number on a worker thread, and its
 * reply comes back as message 666 to handleMessage. That handler sets isDang and calls isSelfSign,
 * which for a proxy sign-in starts isSignDang with the proxy's phone. The 667 reply to that
 * request sets isSignDang from the role id. Both on-file strings start empty, so their labels show
 * a blank value until the replies arrive.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestLoginNameDTO;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseLoginNameDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**课程派单签到详情
 * @ClassName: CourseMSignDetailActivity
 *
 */
public class CourseMSignDetailActivity extends BaseActivity {
	/**
	 * Record received from the list screen and the source of every displayed field; it is only
	 * read here.
	 */
	private CourseLog courseLog;
	
	/**
	 * ID card number from the record, sent as the user's idkey in the on-file lookup.
	 */
	private String reIDCard = "";//身份证号码
	/**
	 * Becomes "是" or "否" once the isCreate reply is handled; empty before that.
	 */
	private String isDang = "";//是否档案
	/**
	 * Set only when the 667 reply to isSignDang is handled.
	 */
	private String isSignDang = "";//代签人是否档案
	private String signPhone = "";//代签人电话
	/**
	 * 0 means a proxy signed in and 1 means the applicant signed; any other value renders as a
	 * data error. The default is overwritten in onCreate.
	 */
	private int intIsSelf = 1;//是否是本人签到
	
	private TextView t_dang;
	private TextView t_isSelf;
	private TextView t_signPhone;
	private TextView t_signName;
	private TextView t_signdang;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_msign_detail_layout);
        // Precondition: the intent must carry extras holding a CourseLog under "courselog"; the
        // value is cast without a check.
        courseLog = (CourseLog) getIntent().getExtras().get("courselog");
        reIDCard = courseLog.getiDKey();
        intIsSelf = courseLog.getIsSelf();
        // Views must be bound before isCreate runs, because its reply writes t_dang and
        // t_signdang.
        initOncreate();
        //判断用户是否建档
        isCreate();
    }
	/**
	 * 获取布局元素，加载数据
	 * 
	 */
	private void initOncreate() {
		((TextView) findViewById(R.id.txt_title)).setText("签到人详情");
		ImageView iback = (ImageView) findViewById(R.id.img_back);
		iback.setOnClickListener(listener);
		
		TextView t_reName=(TextView)findViewById(R.id.txt_cl_reName);
		TextView t_rePhone=(TextView)findViewById(R.id.txt_cl_rePhone);
		TextView t_iDKey=(TextView)findViewById(R.id.txt_cl_iDKey);
		t_dang=(TextView)findViewById(R.id.txt_cl_dang);
		t_isSelf=(TextView)findViewById(R.id.txt_cl_isSelf);
		t_signPhone=(TextView)findViewById(R.id.txt_cl_signPhone);
		t_signName=(TextView)findViewById(R.id.txt_cl_signName);
		t_signdang=(TextView)findViewById(R.id.txt_cl_dang2);
		
		TextView t_reAddress=(TextView)findViewById(R.id.txt_cl_reAddress);
		TextView t_reDate=(TextView)findViewById(R.id.txt_cl_reDate);
		TextView t_isUse=(TextView)findViewById(R.id.txt_cl_isUse);
		TextView t_isGrasp=(TextView)findViewById(R.id.txt_cl_isGrasp);
		TextView t_isSatisfaction=(TextView)findViewById(R.id.txt_cl_isSatisfaction);
		TextView t_teacherLevel=(TextView)findViewById(R.id.txt_cl_teacherLevel);
		
		//申请人信息
		t_reName.setText("姓        名:"+courseLog.getReName());
		t_rePhone.setText("手  机  号:"+courseLog.getRePhone());
		t_iDKey.setText("身  份  证:"+reIDCard);
		// isDang is still empty at this point; handleMessage rewrites this label later.
		t_dang.setText("是否在档:"+isDang);
		//签到人信息
		if(intIsSelf==0){
			t_isSelf.setText("是否本人:否");
			t_signName.setText("代  签  人:"+courseLog.getSignName());
			signPhone=courseLog.getSignPhone();
			t_signPhone.setText("代签人手机号:"+signPhone);
			t_signdang.setText("是否在档:"+isSignDang);
		}else if(intIsSelf==1){
			t_isSelf.setText("是否本人:是");
			// When the applicant signed, the proxy rows repeat the applicant's own name and phone,
			// and the proxy on-file value mirrors isDang.
			t_signName.setText("代  签  人:"+courseLog.getReName());
			t_signPhone.setText("代签人手机号:"+courseLog.getRePhone());
			t_signdang.setText("是否在档:"+isDang);
		}else{
			t_isSelf.setText("是否本人:数据异常！");
		}
		//签到地址
		if(!"".equals(courseLog.getReAddress())&&courseLog.getReAddress()!=null){
			t_reAddress.setText("签到地址:"+courseLog.getReAddress());
		}else{
			t_reAddress.setText("签到地址:");
		}
		//签到日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getReDate holds seconds, and Date expects milliseconds: 1,000,000 s becomes
        // 1,000,000,000 ms. The pattern formats in the device's default time zone.
        String reDate = format.format(new Date(courseLog.getReDate().longValue()*1000L));
        t_reDate.setText("签到日期:"+reDate);

		String sisUse="";
		// All four ratings share one scale, where 1, 2 and 3 map to labels from best to worst; any
		// other value, including 0, shows as not rated.
		switch (courseLog.getIsUse()) {
			case 1:
				sisUse="有用";
				break;
			case 2:
				sisUse="一般";
				break;
			case 3:
				sisUse="没用";
				break;
			default:
				sisUse="未评价";
				break;
		}
		t_isUse.setText("是否有用:"+sisUse);
        
        String sisGrasp="";
        switch (courseLog.getIsGrasp()) {
        case 1:
        	sisGrasp="完全掌握";
        	break;
        case 2:
        	sisGrasp="部分掌握";
        	break;
        case 3:
        	sisGrasp="完全没掌握";
        	break;
        default:
        	sisGrasp="未评价";
        	break;
        }
        t_isGrasp.setText("是否掌握:"+sisGrasp);
        
        String sisSatis="";
        switch (courseLog.getIsSatisfaction()) {
        case 1:
        	sisSatis="满意";
        	break;
        case 2:
        	sisSatis="基本满意";
        	break;
        case 3:
        	sisSatis="不满意";
        	break;
        default:
        	sisSatis="未评价";
        	break;
        }
        t_isSatisfaction.setText("是否满意:"+sisSatis);
        
        String steach="";
        switch (courseLog.getTeacherLevel()) {
        case 1:
        	steach="好";
        	break;
        case 2:
        	steach="一般";
        	break;
        case 3:
        	steach="差";
        	break;
        default:
        	steach="未评价";
        	break;
        }
        t_teacherLevel.setText("讲师水平:"+steach);
	}
	//判断代签人是否本人
	private void isSelfSign() {
		if(intIsSelf==0){
			signPhone=courseLog.getSignPhone();
			// Shows the current isSignDang, possibly empty, before the proxy lookup replies.
			t_signdang.setText("是否在档:"+isSignDang);
			// A null or empty proxy phone sends no request and shows an error instead.
			if(!"".equals(signPhone)&&signPhone!=null){
				//判断代签人是否建档
				isSignDang();
			}else{
				showMsg("代签人手机号错误");
			}
        }else if(intIsSelf==1){
			t_signdang.setText("是否在档:"+isDang);
        }else{
        	t_isSelf.setText("是否本人:数据异常！");
        }
	}	
	/**
	 * @Description: 判断用户是否建档
	 */
	private void isCreate() {
		// Without a network nothing is requested and no progress is shown, so the on-file labels
		// stay blank.
		if (NetState.isAvilable(this)) {
			showProgress("信息加载中，请稍后...");
			// The request and JSON parsing run off the main flow; results reach the views only
			// through handler messages.
			new Thread(new Runnable() {
				public void run() {
					RequestUserDTO requestUserDTO = new RequestUserDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					SysUser user=new SysUser();
					user.setIdkey(reIDCard);
					requestUserDTO.setUser(user);
					String result = requestByPost(
							"http://server.example/yulu/isCreate.do",
							encoder(requestUserDTO));
					// A null or empty reply, or a resultCode other than 1, is reported as 404.
					if (!"".equals(result)&&result!=null) {
						ResponseUserDTO responseUserDTO = parserJson(result, ResponseUserDTO.class);
						if (responseUserDTO.getResultCode() == 1) {
							Message message=new Message();
							message.obj=responseUserDTO;
							message.what=666;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(404);
						}
					} else {
						handler.sendEmptyMessage(404);
					}
				}
			}).start();
		}
	}
	
	//判断代签人是否建档
	private void isSignDang() {
		if (NetState.isAvilable(this)) {
			showProgress("信息加载中，请稍后...");
			new Thread(new Runnable() {
				public void run() {
					RequestLoginNameDTO requestUserDTO = new RequestLoginNameDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					requestUserDTO.setLoginname(signPhone);
					String result = requestByPost(
							"http://server.example/yulu/getRoleID.do",
							encoder(requestUserDTO));
					// Same rule as isCreate, but failures are reported as 405.
					if (!"".equals(result)&&result!=null) {
						ResponseLoginNameDTO responseUserDTO = parserJson(result, ResponseLoginNameDTO.class);
						if (responseUserDTO.getResultCode() == 1) {
							Message message=new Message();
							message.obj=responseUserDTO;
							message.what=667;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(405);
						}
					} else {
						handler.sendEmptyMessage(405);
					}
				}
			}).start();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every reply closes the progress indicator, including failures.
		dissmissProgress();
		if (msg.what == 666) {// 接受返回数据
			if (msg.obj instanceof ResponseUserDTO) {
				ResponseUserDTO responseUserDTO = (ResponseUserDTO) msg.obj;
				// Both branches call isSelfSign, so the proxy lookup follows the applicant lookup
				// whatever the answer.
				if (responseUserDTO.isCreateCard()) {
					isDang = "是";
					t_dang.setText("是否在档:" + isDang);
					isSelfSign();
				} else {
					isDang = "否";
					t_dang.setText("是否在档:" + isDang);
					isSelfSign();
				}
			}
        }else if(msg.what==667){
        	if (msg.obj instanceof ResponseLoginNameDTO) {
				ResponseLoginNameDTO responseDTO = (ResponseLoginNameDTO) msg.obj;
				// Only role id 7 marks the proxy as on file; every other id shows "否".
				if (responseDTO.getRoleid() == 7) {
					isSignDang = "是";
				} else {
					isSignDang = "否";
				}
				t_signdang.setText("是否在档:" + isSignDang);
			}
		}else if(404==msg.what){
			showMsg("网络故障,数据处理异常");
			// The failure text is stored in isDang but not written to a label here. isSelfSign is
			// not called, so no proxy lookup follows.
			isDang = "网络故障,数据未处理";
		}else if(405==msg.what){
			showMsg("网络故障");
        }
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_back) {
				finish();
			}

		}
	};
	// 友盟页面统计
	@Override
	public void onResume() {
		super.onResume();
		// Reports the page to Umeng analytics; it pairs with the onPause call.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
