/*
 * Serializable credit record for one user id, holding a status, a score and eight activity
 * counters. Constructors chain downward: the one-argument form supplies status 4, the two-argument
 * form supplies score 100 and zero for every counter, and both end in the private all-argument
 * constructor. The public no-arg constructor skips this chain, so all fields stay null.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;

/**
 * 信用信息
 *
 */
public class CreditInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Leaves every field null, including score and counters, unlike the chained constructors that
     * start them at 100 and 0.
     */
    public CreditInfo() {
    }

    /**
     * Delegates with status 4. Tracing new CreditInfo("u1") gives ciId "u1", ciStatus 4, ciScore
     * 100 and zero for each of the eight counters.
     */
    public CreditInfo(String ciId) {
        this(ciId, 4);
    }

    /**
     * Keeps the given status but fixes the score at 100 and all counters at 0, so only ciId and
     * ciStatus vary between instances built this way.
     */
    public CreditInfo(String ciId, Integer ciStatus) {
        this(ciId, ciStatus, 100, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public String getCiId() {
        return ciId;
    }

    public void setCiId(String ciId) {
        this.ciId = ciId;
    }

    public Integer getCiStatus() {
        return ciStatus;
    }

    public void setCiStatus(Integer ciStatus) {
        this.ciStatus = ciStatus;
    }

    public Integer getCiScore() {
        return ciScore;
    }

    public void setCiScore(Integer ciScore) {
        this.ciScore = ciScore;
    }

    public Integer getDonateCount() {
        return donateCount;
    }

    public void setDonateCount(Integer donateCount) {
        this.donateCount = donateCount;
    }

    public Integer getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(Integer successCount) {
        this.successCount = successCount;
    }

    public Integer getRegertCount() {
        return regertCount;
    }

    public void setRegertCount(Integer regertCount) {
        this.regertCount = regertCount;
    }

    public Integer getReserverCount() {
        return reserverCount;
    }

    public void setReserverCount(Integer reserverCount) {
        this.reserverCount = reserverCount;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public Integer getReportedCount() {
        return reportedCount;
    }

    public void setReportedCount(Integer reportedCount) {
        this.reportedCount = reportedCount;
    }

    public Integer getGagCount() {
        return gagCount;
    }

    public void setGagCount(Integer gagCount) {
        this.gagCount = gagCount;
    }

    public Integer getDefriendCount() {
        return defriendCount;
    }

    public void setDefriendCount(Integer defriendCount) {
        this.defriendCount = defriendCount;
    }

    /**
     * The only constructor that sets every field; it is private, so outside code reaches it only
     * through the two shorter public ones. The ten Integer parameters are positional, so
     * reordering arguments in a caller still compiles while writing values into the wrong
     * counters.
     */
    private CreditInfo(String ciId, Integer ciStatus, Integer ciScore, Integer donateCount, Integer successCount, Integer regertCount, Integer reserverCount, Integer shareCount,
            Integer reportedCount, Integer gagCount, Integer defriendCount) {
        // Assignment order here does not match parameter order, but each parameter goes to its
        // same-named field, so the order has no effect.
        this.donateCount = donateCount;
        this.successCount = successCount;
        this.regertCount = regertCount;
        this.reserverCount = reserverCount;
        this.shareCount = shareCount;
        this.ciId = ciId;
        this.ciStatus = ciStatus;
        this.ciScore = ciScore;
        this.reportedCount = reportedCount;
        this.gagCount = gagCount;
        this.defriendCount = defriendCount;
    }

    /*
     * 用户ID
     */
    private String ciId;
    /**
     * 状态
     */
    private Integer ciStatus;
    /**
     * 分数
     */
    private Integer ciScore;
    /*
     * 累计捐赠次数
     */
    private Integer donateCount;
    /*
     * 累计成功捐赠
     */
    private Integer successCount;
    /*
     * 累计注册
     */
    private Integer regertCount;
    /*
     * 累计自动填写
     */
    private Integer reserverCount;
    /*
     * 分享链接次数
     */
    private Integer shareCount;
    /*
     * 累计被举报次数
     */
    private Integer reportedCount;
    /*
     * 累计被禁言次数
     */
    private Integer gagCount;
    /*
     * 累计被拉黑次数
     */
    private Integer defriendCount;
    
}
