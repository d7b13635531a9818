/*
 * Holds one donated-love record as a plain mutable bean. Each private field has a public getter
 * and setter that read or overwrite it directly, with no validation, defaults or derived values,
 * so every field stays null until set. Besides the record's own columns, one instance also carries
 * paired start and end dates for publish and donate times and an Integer array named bstUserIds.
 * Implementing Serializable with a fixed serialVersionUID lets instances travel through Java
 * serialization.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能描述：捐赠爱心表
 */
public class DonateLove implements Serializable {
    /**
     * The fixed serialVersionUID decides whether bytes written by Java serialization can be read
     * back into this class. Changing it makes DonateLove instances serialized earlier fail to
     * deserialize with InvalidClassException, while adding or removing fields under the same value
     * is tolerated.
     */
    private static final long serialVersionUID = -2400042034711290736L;
    //爱心表ID
    private Integer dlId;
    //捐赠人ID
    private String contributorId;
    //造血ID
    private String loveNo;
    //物品名称
    private String itemsName;
    //物品描述
    private String itemsDesc;
    //爱心指定图片地址
    private String picUrl;
    //爱心类型
    private Integer loveType;
    //捐赠人名称
    private String itName;
    //联系人手机
    private String mobile;
    //捐赠人真实姓名
    private String realName;
    //爱心名称
    private String title;
    //爱心是否有效
    private Integer isValid;
    //造血发布状态
    private Integer publishStatus;
    //爱心状态（即捐赠状态）
    private Integer loveStatus;
    //发布时间
    private Date publishTime;
    //发布时间区间始
    private Date publishTimeStart;
    //发布时间区间终
    private Date publishTimeEnd;
    //发送时间
    private Date sendTime;
    //承接时间区间始
    private Date donateTimeStart;
    //承接时间区间终
    private Date donateTimeEnd;
    //发货时间
    private Date onloadTime;
    //完成时间
    private Date finishTime;
    //爱心区域
    private String regionId;
    /**
     * poorIsValid has no logic beyond its getter and setter. Like the other Integer fields it is
     * null until set, and unboxing it to an int while null throws NullPointerException.
     */
    private Integer poorIsValid;
    //批量审核id
    private Integer[] bstUserIds;
    /**
     * region and regionId are separate strings. Setting one never updates the other, so a caller
     * that needs both must set both.
     */
    private String region;


    /**
     * itId is declared below its accessors. Java initialises fields the same way wherever they
     * appear in the class body, so it behaves like the fields above and is null until setItId
     * runs.
     */
    public Integer getItId() {
        return itId;
    }

    public void setItId(Integer itId) {
        this.itId = itId;
    }

    private Integer itId;

    public Integer getPoorIsValid() {
        return poorIsValid;
    }

    public void setPoorIsValid(Integer poorIsValid) {
        this.poorIsValid = poorIsValid;
    }

    public Integer getDlId() {
        return dlId;
    }

    public void setDlId(Integer dlId) {
        this.dlId = dlId;
    }

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }

    public String getLoveNo() {
        return loveNo;
    }

    public void setLoveNo(String loveNo) {
        this.loveNo = loveNo;
    }

    public String getItemsName() {
        return itemsName;
    }

    public void setItemsName(String itemsName) {
        this.itemsName = itemsName;
    }

    public String getItemsDesc() {
        return itemsDesc;
    }

    public void setItemsDesc(String itemsDesc) {
        this.itemsDesc = itemsDesc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getLoveType() {
        return loveType;
    }

    public void setLoveType(Integer loveType) {
        this.loveType = loveType;
    }

    public String getItName() {
        return itName;
    }

    public void setItName(String itName) {
        this.itName = itName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIsValid() {
        return isValid;
    }

    public void setIsValid(Integer isValid) {
        this.isValid = isValid;
    }

    public Integer getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(Integer publishStatus) {
        this.publishStatus = publishStatus;
    }

    public Integer getLoveStatus() {
        return loveStatus;
    }

    public void setLoveStatus(Integer loveStatus) {
        this.loveStatus = loveStatus;
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public Date getOnloadTime() {
        return onloadTime;
    }

    public void setOnloadTime(Date onloadTime) {
        this.onloadTime = onloadTime;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * getBstUserIds hands back the very array that setBstUserIds stored, without copying it.
     * Writing into the returned array therefore changes this object's contents, and a null array
     * stays null.
     */
    public Integer[] getBstUserIds() {
        return bstUserIds;
    }

    public void setBstUserIds(Integer[] bstUserIds) {
        this.bstUserIds = bstUserIds;
    }

    /**
     * Nothing here checks that publishTimeStart precedes publishTimeEnd, and the donate-time pair
     * is not checked either; either end may be null on its own. Date is mutable and is stored and
     * returned by reference, so altering a returned Date alters the field.
     */
    public Date getPublishTimeStart() {
        return publishTimeStart;
    }

    public void setPublishTimeStart(Date publishTimeStart) {
        this.publishTimeStart = publishTimeStart;
    }

    public Date getPublishTimeEnd() {
        return publishTimeEnd;
    }

    public void setPublishTimeEnd(Date publishTimeEnd) {
        this.publishTimeEnd = publishTimeEnd;
    }

    public Date getDonateTimeStart() {
        return donateTimeStart;
    }

    public void setDonateTimeStart(Date donateTimeStart) {
        this.donateTimeStart = donateTimeStart;
    }

    public Date getDonateTimeEnd() {
        return donateTimeEnd;
    }

    public void setDonateTimeEnd(Date donateTimeEnd) {
        this.donateTimeEnd = donateTimeEnd;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

}
