/*
 * Serializable response extending ResponseBaseDTO that returns a list of CourseLog entries through
 * a getter and setter.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.CourseLog;

import java.io.Serializable;
import java.util.List;

public class ResponseCourseLogDTO extends ResponseBaseDTO implements Serializable{

	private List<CourseLog> courseLogs;

	public List<CourseLog> getCourseLogs() {
		return courseLogs;
	}

	public void setCourseLogs(List<CourseLog> courseLogs) {
		this.courseLogs = courseLogs;
	}

}
