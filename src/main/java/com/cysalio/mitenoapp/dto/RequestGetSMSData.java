/*
 * Stores the mobile number given to the constructor in a public field; there is no other data.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.frame.network.component.RequestData;

public class RequestGetSMSData  extends RequestData{
	public String mobile_num;

	public RequestGetSMSData(String mobile_num) {
		this.mobile_num = mobile_num;
	} 
}
