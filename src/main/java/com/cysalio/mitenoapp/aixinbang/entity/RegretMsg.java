/*
 * Records one withdrawal of a donation: its id, reason text and time, and the contributor and
 * recipient ids. It links to the love number, to the subsidy record through phId and to the
 * donation record through dlId, and it repeats the item and subsidised-person details. It is a
 * mutable bean whose getters and setters read and overwrite fields directly. Every field is null
 * until set, and nothing here ties the repeated details to the records they match.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;
import java.util.Date;

public class RegretMsg implements Serializable {
    /**
     * The serialVersionUID must stay fixed for RegretMsg instances serialized earlier to
     * deserialize again.
     */
    private static final long serialVersionUID = -6649535214299318434L;
    //后悔单ID
    private Integer regretId;
    //后悔原因
    private String regretmsg;
    //后悔时间
    private Date regretDate;
    //捐赠人ID
    private String contributorId;
    //受捐人ID
    private Integer recipientId;
    //爱心编号
    private String loveNo;
    //对应补贴id
    private Integer phId;
    //爱心类型
    private Integer loveType;
    //是否有效
    private Integer isValid;
    //爱心状态（捐赠状态）
    private Integer loveStatus;
    //爱心捐赠ID
    private Integer dlId;

    /**
     * bstUserName, regionId, itemsName, itemsDesc and bstUserAddress repeat fields of the same
     * names in PublishHelp. They are independent values here, so changing a PublishHelp never
     * changes them.
     */
    private String bstUserName;
    private String regionId;

    private String itemsName;
    private String itemsDesc;
    private String bstUserAddress;
    //发起捐赠时间
    private Date sendTime;
    //补贴对象年龄
    private Integer bstAge;
    //补贴对象性别
    private Integer gender;

    public String getBstUserAddress() {
        return bstUserAddress;
    }

    public void setBstUserAddress(String bstUserAddress) {
        this.bstUserAddress = bstUserAddress;
    }
    public String getItemsDesc() {
        return itemsDesc;
    }

    public void setItemsDesc(String itemsDesc) {
        this.itemsDesc = itemsDesc;
    }

    public String getBstUserName() {
        return bstUserName;
    }

    public void setBstUserName(String bstUserName) {
        this.bstUserName = bstUserName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public Integer getBstAge() {
        return bstAge;
    }

    public void setBstAge(Integer bstAge) {
        this.bstAge = bstAge;
    }

    /**
     * gender is commented as the subsidised person's gender, which PublishHelp names bstGender.
     * Code copying between the two classes must map one name to the other by hand.
     */
    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getItemsName() {
        return itemsName;
    }

    public void setItemsName(String itemsName) {
        this.itemsName = itemsName;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public Integer getRegretId() {
        return regretId;
    }

    public void setRegretId(Integer regretId) {
        this.regretId = regretId;
    }

    public String getRegretmsg() {
        return regretmsg;
    }

    public void setRegretmsg(String regretmsg) {
        this.regretmsg = regretmsg;
    }

    public Date getRegretDate() {
        return regretDate;
    }

    public void setRegretDate(Date regretDate) {
        this.regretDate = regretDate;
    }

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }

    /**
     * recipientId is an Integer while contributorId is a String, so the two party ids cannot be
     * compared or swapped without converting one of them.
     */
    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public String getLoveNo() {
        return loveNo;
    }

    public void setLoveNo(String loveNo) {
        this.loveNo = loveNo;
    }

    public Integer getPhId() {
        return phId;
    }

    public void setPhId(Integer phId) {
        this.phId = phId;
    }

    public Integer getLoveType() {
        return loveType;
    }

    public void setLoveType(Integer loveType) {
        this.loveType = loveType;
    }

    public Integer getIsValid() {
        return isValid;
    }

    public void setIsValid(Integer isValid) {
        this.isValid = isValid;
    }

    public Integer getLoveStatus() {
        return loveStatus;
    }

    public void setLoveStatus(Integer loveStatus) {
        this.loveStatus = loveStatus;
    }

    public Integer getDlId() {
        return dlId;
    }

    public void setDlId(Integer dlId) {
        this.dlId = dlId;
    }
}
