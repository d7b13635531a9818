/*
 * Extends ReqestBaseDTO with four strings: appKey, appSecret, name and portraitUri. Each is stored
 * and returned exactly as given, so a getter hands back whatever the last setter call supplied,
 * null included.
 */
package com.cysalio.mitenoapp.dto;

public class RequestTokenDTO extends ReqestBaseDTO {

	private String appKey;
	private String appSecret;
	private String name;
	private String portraitUri;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortraitUri() {
		return portraitUri;
	}

	public void setPortraitUri(String portraitUri) {
		this.portraitUri = portraitUri;
	}
}
