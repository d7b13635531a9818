/*
 * Extends ResponseBaseDTO with a list of CourseInfo; the getter returns the very list that was
 * set, not a copy.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.CourseInfo;
import java.util.List;

public class ResponseCourseInfoDTO extends ResponseBaseDTO {

	private List<CourseInfo> courseInfos;

	public List<CourseInfo> getCourseInfos() {
		return courseInfos;
	}

	public void setCourseInfos(List<CourseInfo> courseInfos) {
		this.courseInfos = courseInfos;
	}
}
