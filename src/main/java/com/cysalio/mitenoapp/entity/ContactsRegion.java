/*
 * Serializable holder for a region's id, its caption and a list of Contacts entries, with a getter
 * and setter for each.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.List;

public class ContactsRegion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String regionId;
	private String caption;
	/**
	 * The setter stores the caller's list reference, so the getter returns that same list and
	 * changes made through either side are shared.
	 */
	private List<Contacts> contactList;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public List<Contacts> getContactList() {
		return contactList;
	}

	public void setContactList(List<Contacts> contactList) {
		this.contactList = contactList;
	}
}
