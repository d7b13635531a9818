/*
 * Holds invitation code, mobile number, security code and password in public fields of a
 * RequestData. The one constructor sets all four after calling the parent's no-argument
 * constructor.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.frame.network.component.RequestData;

public class RequestSimpleRegisterData extends RequestData {
	public String invitation_code;
	public String mobile_num;
	public String security_code;
	public String password;
	
	public RequestSimpleRegisterData(String invitation_code, String mobile_num,
			String security_code, String password) {
		super();
		this.invitation_code = invitation_code;
		this.mobile_num = mobile_num;
		this.security_code = security_code;
		this.password = password;
	}
	
}
