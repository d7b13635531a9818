/*
 * Response payload that adds a video URL and a boxed woVideo number to the fields inherited from
 * ResponseBaseDTO; both stay null until set.
 */
package com.cysalio.mitenoapp.mainactivity.dto;

import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

public class ResponseVideoDTO extends ResponseBaseDTO {

	private static final long serialVersionUID = -8418960433846840985L;
	
	private String videoUrl;
	private Integer woVideo;
	public Integer getWoVideo() {
		return woVideo;
	}
	public void setWoVideo(Integer woVideo) {
		this.woVideo = woVideo;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
}
