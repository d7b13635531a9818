/*
 * Extends ResponseBaseDTO with a single CourseInfo, which stays null until setCourseInfo is
 * called.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.CourseInfo;

public class ResponseCourseDTO extends ResponseBaseDTO {

	private CourseInfo courseInfo;

	public CourseInfo getCourseInfo() {
		return courseInfo;
	}

	public void setCourseInfo(CourseInfo courseInfo) {
		this.courseInfo = courseInfo;
	}
}
