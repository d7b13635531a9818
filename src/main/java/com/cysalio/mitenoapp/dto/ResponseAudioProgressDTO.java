package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.AudioProgress;

import java.io.Serializable;
import java.util.List;

/**
 * Fixed serial version keeps serialized forms compatible.
 */
public class ResponseAudioProgressDTO extends ResponseBaseDTO implements Serializable{
	private static final long serialVersionUID = 1L;

	private List<AudioProgress> aps;
	public List<AudioProgress> getAps() {
		return aps;
	}
	public void setAps(List<AudioProgress> aps) {
		this.aps = aps;
	}
	
}
