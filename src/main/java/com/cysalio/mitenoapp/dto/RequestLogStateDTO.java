/*
 * Carries a user id and a device id; unlike the request types beside it, it does not extend
 * ReqestBaseDTO and implements Serializable itself.
 */
package com.cysalio.mitenoapp.dto;

import java.io.Serializable;

public class RequestLogStateDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String deviceId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
