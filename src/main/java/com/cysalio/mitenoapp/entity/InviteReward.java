/*
 * Holds one invite reward entry: user ids, a score log id, continuous and score type values, time
 * strings and the user's name, login name and head string. All fields are boxed or strings, so
 * each reads null until set rather than 0.
 */
package com.cysalio.mitenoapp.entity;

public class InviteReward {


    private Integer userId;
    /**
     * Long rather than Integer, unlike the other ids here.
     */
    private Long scorelogId;
    private Integer continuous;
    private Integer scoreTypeId;
    /**
     * Both times are kept as strings with no parsing or format check.
     */
    private String reqScoreTime;
    private String userCreateTime;
    private String userName;
    private String userLoginName;
    private String userHead;

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(String userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public String getReqScoreTime() {
        return reqScoreTime;
    }

    public void setReqScoreTime(String reqScoreTime) {
        this.reqScoreTime = reqScoreTime;
    }

    public Long getScorelogId() {
        return scorelogId;
    }

    public void setScorelogId(Long scorelogId) {
        this.scorelogId = scorelogId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getContinuous() {
        return continuous;
    }

    public void setContinuous(Integer continuous) {
        this.continuous = continuous;
    }

    public Integer getScoreTypeId() {
        return scoreTypeId;
    }

    public void setScoreTypeId(Integer scoreTypeId) {
        this.scoreTypeId = scoreTypeId;
    }

    public Integer getReqUserId() {
        return reqUserId;
    }

    public void setReqUserId(Integer reqUserId) {
        this.reqUserId = reqUserId;
    }

    /**
     * Declared after its accessors; Java lets methods use a field declared later in the class, so
     * this order has no effect.
     */
    private Integer reqUserId;

}
