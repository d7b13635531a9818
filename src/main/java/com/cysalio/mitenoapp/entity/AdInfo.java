/*
 * Serializable holder for adId, adImage and adLink, each with a getter and setter and no checks;
 * adId reads 0 until set, and the two strings read null.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class AdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int adId;
	private String adImage;
	private String adLink;

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public String getAdImage() {
		return adImage;
	}

	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}

	public String getAdLink() {
		return adLink;
	}

	public void setAdLink(String adLink) {
		this.adLink = adLink;
	}
}
