/*
 * Extends ReqestBaseDTO with a single course id kept as a string.
 */
package com.cysalio.mitenoapp.dto;

public class RequestCourseDTO extends ReqestBaseDTO {

	private String courseId;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
}
