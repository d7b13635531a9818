/*
 * Holds one report against a user's content: the reporter and reported user ids and names, the
 * reported content id and text, the description, the time, a report type id with its name, and a
 * handling flag. Every field is read and replaced through a plain getter and setter with no
 * checks. Nothing links rtId to rtName, or any id to its name, so callers must keep each pair
 * consistent.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;
import java.util.Date;

public class Report implements Serializable {

    /**
     * serialVersionUID is the constant 1L. Any change to it makes Report instances serialized
     * earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 举报id，主键
    private Integer reportId;

    // 举报处理标识
    private Integer isCheck;

    // 举报描述
    private String reportRemark;

    // 举报时间
    private Date reportTime;

    // 被举报人用户id
    private String reportedId;

    // 举报人用户id
    private String reporterId;

    // 举报内容id
    private String reportedContentId;

    // 被举报内容
    private String reportedContent;

    // 被举报人名称
    private String reportedName;

    // 举报人名称
    private String reporterName;

    // 举报类型id
    private Integer rtId;

    // 举报类型名称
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

    public Date getReportTime() {
        return reportTime;
    }

    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * isCheck is a nullable Integer rather than a boolean, so a report whose flag was never set
     * returns null here, not a default value.
     */
    public Integer getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(Integer isCheck) {
        this.isCheck = isCheck;
    }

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
     * reportedId and reporterId are Strings, like reportedContentId, while reportId and rtId are
     * Integers. Values passed between these fields need converting.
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

    public String getReporterName() {
        return reporterName;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public String getReporterId() {
        return reporterId;
    }

    public void setReporterId(String reporterId) {
        this.reporterId = reporterId;
    }
}
