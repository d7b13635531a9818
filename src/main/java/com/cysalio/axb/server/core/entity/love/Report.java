/*
 * Serializable record of report fields. The reported party and the reported content are each held
 * as an id plus a text. The category is held as rtId plus rtName, alongside a remark, a time and
 * an isCheck flag.
 */
package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;
import java.util.Date;

/**
 * 举报
 */
public class Report implements Serializable {

	/**
	 * 序列化常量
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 举报ID
	 */
	private Integer reportId;
	
	/**
	 * 举报原因
	 */
	private String reportRemark;
	
	/**
	 * 举报时间
	 */
	private Date reportTime;
	
	/**
	 * 是否处理
	 */
	private Integer isCheck;
	
	/**
	 * 举报分类
	 */
	private Integer rtId;
	
	/**
	 * 被举报人名称
	 */
	private String reportedName;
	
	/**
	 * 被举报人ID
	 */
	private String reportedId;
	
	/**
	 * 被举报内容
	 */
	private String reportedContent;
	
	/**
	 * 被举报内容ID
	 */
	private String reportedContentId;
	
	/**
	 * 举报分类名
	 */
	private String rtName;
	

	public Integer getReportId() {
		return reportId;
	}

	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}

	public String getReportRemark() {
		return reportRemark;
	}

	public void setReportRemark(String reportRemark) {
		this.reportRemark = reportRemark;
	}

	/**
	 * Returns the stored Date object itself, so mutating the result changes this report.
	 */
	public Date getReportTime() {
		return reportTime;
	}

	public void setReportTime(Date reportTime) {
		this.reportTime = reportTime;
	}

	/**
	 * isCheck is an Integer, so an unset record reads null, which differs from any stored number.
	 */
	public Integer getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Integer isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * rtId and rtName are set independently; nothing here checks that the name matches the id.
	 */
	public Integer getRtId() {
		return rtId;
	}

	public void setRtId(Integer rtId) {
		this.rtId = rtId;
	}

	public String getReportedName() {
		return reportedName;
	}

	public void setReportedName(String reportedName) {
		this.reportedName = reportedName;
	}

	/**
	 * reportedId and reportedContentId are Strings, while reportId and rtId are Integers.
	 */
	public String getReportedId() {
		return reportedId;
	}

	public void setReportedId(String reportedId) {
		this.reportedId = reportedId;
	}

	public String getReportedContentId() {
		return reportedContentId;
	}

	public void setReportedContentId(String reportedContentId) {
		this.reportedContentId = reportedContentId;
	}

	public String getRtName() {
		return rtName;
	}

	public void setRtName(String rtName) {
		this.rtName = rtName;
	}

	public String getReportedContent() {
		return reportedContent;
	}

	public void setReportedContent(String reportedContent) {
		this.reportedContent = reportedContent;
	}

}
