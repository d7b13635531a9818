/*
 * Carries a push record tied to one channel: the same id, title, date, type, status, region and
 * flag fields as PushAllInfo plus a channelId string, with plain getters and setters and no
 * checks. The two classes share no supertype, so moving data from one to the other means copying
 * each field by hand.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能描述：推送信息(个人信息推送关联)
 */
public class PushPersonInfo implements Serializable {

    /**
     * Keep this serialVersionUID unchanged, or PushPersonInfo instances serialized earlier can no
     * longer be deserialized.
     */
    private static final long serialVersionUID = 7143470433999631143L;
    private Integer pushInfoId;
    private String channelId;
    private String pushTitle;
    private Date pushDate;
    private Integer pushType;
    private Integer pushStatus;
    private String pushRegionId;
    private Integer isCheck;
    private Integer isTimelySend;


    /**
     * channelId is the only field that PushAllInfo lacks. It is null until setChannelId runs.
     */
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Integer getPushInfoId() {
        return pushInfoId;
    }

    public void setPushInfoId(Integer pushInfoId) {
        this.pushInfoId = pushInfoId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public Date getPushDate() {
        return pushDate;
    }

    /**
     * pushDate keeps the caller's Date object rather than a copy, so later changes to that Date
     * are visible here.
     */
    public void setPushDate(Date pushDate) {
        this.pushDate = pushDate;
    }

    public Integer getPushType() {
        return pushType;
    }

    public void setPushType(Integer pushType) {
        this.pushType = pushType;
    }

    public Integer getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(Integer pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getPushRegionId() {
        return pushRegionId;
    }

    public void setPushRegionId(String pushRegionId) {
        this.pushRegionId = pushRegionId;
    }

    public Integer getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(Integer isCheck) {
        this.isCheck = isCheck;
    }

    public Integer getIsTimelySend() {
        return isTimelySend;
    }

    public void setIsTimelySend(Integer isTimelySend) {
        this.isTimelySend = isTimelySend;
    }
}
