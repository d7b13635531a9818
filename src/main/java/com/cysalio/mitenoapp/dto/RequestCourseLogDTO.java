/*
 * Wraps one CourseLog entity by reference alongside the inherited base fields; the setter stores
 * it as given.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.CourseLog;

public class RequestCourseLogDTO extends ReqestBaseDTO {
	
	private static final long serialVersionUID = 1L;
	
	private CourseLog courseLog;
	
	

	public CourseLog getCourseLog() {
		return courseLog;
	}

	public void setCourseLog(CourseLog courseLog) {
		this.courseLog = courseLog;
	}

	

}
