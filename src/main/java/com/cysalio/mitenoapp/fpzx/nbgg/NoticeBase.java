/*
 * Base activity for the internal notice screens, holding a current notice, a notice list, a count
 * string and a log flag that subclasses share. Its two request methods do nothing without a
 * network. Otherwise each builds a request DTO from the application's device, user and region
 * values and posts it as JSON in a jsonData form field on a new thread. Each then reports the
 * outcome to the handler by message code: both send 201 with the decoded response on success but
 * differ in their failure codes.
 */
package com.cysalio.mitenoapp.fpzx.nbgg;

import android.os.Bundle;
import android.os.Message;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.dto.RequestIntnoticeDTO;
import com.cysalio.mitenoapp.dto.ResponseIntnoticeDTO;
import com.cysalio.mitenoapp.entity.Internalnotice;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeBase extends BaseActivity {
	protected Internalnotice notice;
	protected List<Internalnotice> classifyInfos ;
	protected String noticeCount;
	protected boolean isLog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These fresh empty objects are what subclasses see unless they replace them after calling
		// super.onCreate.
		notice = new Internalnotice();
		classifyInfos = new ArrayList<Internalnotice>();
	}
	protected void requestGetIntnotices() {
		// Returns without sending any message, so callers get no failure signal when offline.
		if (!NetState.isAvilable(this)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestIntnoticeDTO requestDTO = new RequestIntnoticeDTO();
				requestDTO.setLog(isLog);
				requestDTO.setModuleCode("");
				requestDTO.setModuleName("内部交流");
				requestDTO.setDeviceId(application.getDeviceId_2());
				requestDTO.setUserId(application.getUserId_2());
				requestDTO.setRegionId(application.getRegionCode());
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("jsonData", encoder(requestDTO));

				System.out.println("param----" + params);

				try {
					String result = requestByPost("http://app.example/yulu/getIntnotices.do", params);
					if (result != null && !"".equals(result)) {
						ResponseIntnoticeDTO responseIntnoticeDTO = decoder(result, ResponseIntnoticeDTO.class);
						// Result code 1 sends 201 with the response; any other code or an
						// exception sends -300, and an empty or null body sends -100.
						if (responseIntnoticeDTO.getResultCode() == 1) {

							Message msg = Message.obtain();
							msg.obj = responseIntnoticeDTO;
							msg.what = 201;
							handler.sendMessage(msg);

						} else {
							handler.sendEmptyMessage(-300);
						}

					} else {
						handler.sendEmptyMessage(-100);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}

			}
		}).start();

	}
	
	protected void requestPolicyGetIntnotices() {

		if (!NetState.isAvilable(this)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestIntnoticeDTO requestDTO = new RequestIntnoticeDTO();
				requestDTO.setLog(isLog);
				requestDTO.setModuleCode("");
				requestDTO.setModuleName("内部交流");
				requestDTO.setDeviceId(application.getDeviceId_2());
				requestDTO.setUserId(application.getUserId_2());
				requestDTO.setRegionId(application.getRegionCode());
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("jsonData", encoder(requestDTO));

				System.out.println("param----" + params);

				try {
					String result = requestByPost("http://app.example/yulu/noticeUnlogNum.do", params);
					if (result != null && !"".equals(result)) {
						ResponseIntnoticeDTO responseIntnoticeDTO = decoder(result, ResponseIntnoticeDTO.class);
						if (responseIntnoticeDTO.getResultCode() == 1) {

							Message msg = Message.obtain();
							msg.obj = responseIntnoticeDTO;
							msg.what = 201;
							handler.sendMessage(msg);

						} else {
							// Every failure here, including an empty body or an exception, is
							// reported as 501 with no payload.
							handler.sendEmptyMessage(501);
						}

					} else {
						handler.sendEmptyMessage(501);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(501);
				}

			}
		}).start();

	}

}
