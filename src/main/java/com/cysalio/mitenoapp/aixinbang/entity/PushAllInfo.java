/*
 * Holds one push notification record: its id, title, date, type, status, region id, and two
 * Integer flags named isCheck and isTimelySend. Each field is read and replaced through a plain
 * getter and setter with no checks. PushPersonInfo has the same fields plus a channelId.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能描述：推送信息
 */
public class PushAllInfo implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized PushAllInfo instances readable.
     * Changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -8575683425537492053L;
    private Integer pushInfoId;
    private String pushTitle;
    private Date pushDate;
    private Integer pushType;
    private Integer pushStatus;
    private String pushRegionId;
    /**
     * isCheck and isTimelySend are boxed Integers rather than booleans, so each can be null as
     * well as any int. Nothing here restricts them to particular values.
     */
    private Integer isCheck;
    private Integer isTimelySend;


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
