/*
 * Login request payload extending RequestData, with public login_name and password fields that the
 * constructor fills from its two arguments.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.frame.network.component.RequestData;

public class RequestUserLoginData extends RequestData {

	public String login_name;
	
	public String password;
	
	public RequestUserLoginData(String login_name,String password)
	{
		this.login_name = login_name;
		this.password = password;
		
	}
}
