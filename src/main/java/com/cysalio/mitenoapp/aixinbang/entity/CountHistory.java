/*
 * Serializable per-recipient tally record, keyed by chId with a card number and recipientId,
 * holding counts of help sought, help succeeded, applications, application successes and reports.
 * It only stores values; no method adds to or compares the counters.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;

public class CountHistory implements Serializable {

    private static final long serialVersionUID = -5756340538863678430L;

    public Integer getChId() {
        return chId;
    }

    public void setChId(Integer chId) {
        this.chId = chId;
    }

    public String getBstCardNo() {
        return bstCardNo;
    }

    public void setBstCardNo(String bstCardNo) {
        this.bstCardNo = bstCardNo;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public Integer getSeekHelpCount() {
        return seekHelpCount;
    }

    public void setSeekHelpCount(Integer seekHelpCount) {
        this.seekHelpCount = seekHelpCount;
    }

    public Integer getSeekHelpSuccess() {
        return seekHelpSuccess;
    }

    public void setSeekHelpSuccess(Integer seekHelpSuccess) {
        this.seekHelpSuccess = seekHelpSuccess;
    }

    public Integer getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(Integer applyCount) {
        this.applyCount = applyCount;
    }

    public Integer getApplySuccess() {
        return applySuccess;
    }

    public void setApplySuccess(Integer applySuccess) {
        this.applySuccess = applySuccess;
    }

    public Integer getReportedCount() {
        return reportedCount;
    }

    public void setReportedCount(Integer reportedCount) {
        this.reportedCount = reportedCount;
    }

    /**
     * All fields are wrapper types, so a fresh instance has null counters, not zero; code that
     * adds to them must handle null first.
     */
    private Integer chId;
    /**
     * Stored as a String, unlike the Integer ids, so leading zeros or non-digit characters are
     * kept as given.
     */
    private String bstCardNo;
    private Integer recipientId;
    /**
     * The counters come in count/success pairs (seekHelpCount with seekHelpSuccess, applyCount
     * with applySuccess), but nothing here keeps a success value at or below its count.
     */
    private Integer seekHelpCount;
    private Integer seekHelpSuccess;
    private Integer applyCount;
    private Integer applySuccess;
    /**
     * reportedCount also exists on CreditInfo; the two are separate fields and are not
     * synchronized by this code.
     */
    private Integer reportedCount;
}
