/*
 * Public fields for login name, security code and new password; with no constructor here, each
 * starts null.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.frame.network.component.RequestData;

public class RequestForgotSettingPwdData extends RequestData {
	public String login_name;//登录名
	public String security_code;//验证码
	public String new_password;//新密码
}
