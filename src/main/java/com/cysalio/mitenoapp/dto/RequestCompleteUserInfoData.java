/*
 * Holds real name, ID card number, region code and address in public fields of a RequestData, set
 * by the constructor and open to direct change afterwards.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.frame.network.component.RequestData;

public class RequestCompleteUserInfoData  extends RequestData {

	public String real_name;
	public String id_card;
	public String region_code;
	public String address;
	
	public RequestCompleteUserInfoData(String real_name, String id_card,
			String region_code, String address) {
		super();
		this.real_name = real_name;
		this.id_card = id_card;
		this.region_code = region_code;
		this.address = address;
	}
	
}
