/*
 * Response object that adds a list of home page messages to the fields of ResponseBaseDTO.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain.activitylaba;

import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

import java.util.List;

public class ResponseHomepagemsgDTO extends ResponseBaseDTO {
	private static final long serialVersionUID = -395889948002461788L;
	private List<Homepage_msg> mainmessagelist;

	/**
	 * Returns the stored list itself, or null when no list was set.
	 */
	public List<Homepage_msg> getMainmessagelist() {
		return mainmessagelist;
	}

	public void setMainmessagelist(List<Homepage_msg> mainmessagelist) {
		this.mainmessagelist = mainmessagelist;
	}

}
