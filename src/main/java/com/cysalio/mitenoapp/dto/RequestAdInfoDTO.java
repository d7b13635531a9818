/*
 * Adds an ad id, an ad location and a channelld string to the inherited base fields, each stored
 * unchecked.
 */
package com.cysalio.mitenoapp.dto;

public class RequestAdInfoDTO extends ReqestBaseDTO {
	private int adId;

	private int adLocation;

	public String getChannelld() {
		return channelld;
	}

	public void setChannelld(String channelld) {
		this.channelld = channelld;
	}

	private String channelld;

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public int getAdLocation() {
		return adLocation;
	}

	public void setAdLocation(int adLocation) {
		this.adLocation = adLocation;
	}
}
