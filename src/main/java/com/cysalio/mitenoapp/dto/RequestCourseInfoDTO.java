/*
 * Wraps one CourseQuery, held by reference, so a course query travels with the inherited user,
 * device and paging fields.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.query.CourseQuery;

/**
 * 功能:课程查询接口  设置项目列表查询请求.<br>
 */
public class RequestCourseInfoDTO extends ReqestBaseDTO {
	
	/**
	 * 私有变量序列化
	 */
	private static final long serialVersionUID = 1L;
	
	private CourseQuery courseQuery;

	public CourseQuery getCourseQuery() {
		return courseQuery;
	}

	public void setCourseQuery(CourseQuery courseQuery) {
		this.courseQuery = courseQuery;
	}

	
	
	

}
