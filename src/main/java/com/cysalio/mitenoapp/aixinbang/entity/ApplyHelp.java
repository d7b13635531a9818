/*
 * Serializable record of one help application, joining ids for item type, logistics, recipient and
 * contributor with applicant details, timing and status values. Every field is a wrapper type or
 * Date, so each starts null; the no-arg constructor leaves them all null, and the three-argument
 * constructor fills only status, validity and bstUserId. Accessors are simple pass-throughs with
 * no checks or derived values.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 受助人申请帮助entity
 * 
 */
public class ApplyHelp implements Serializable {
    /**
     * Explicit id so serialized instances still load after compatible edits; changing it makes
     * older serialized data unreadable.
     */
    private static final long serialVersionUID = 3719358595115207218L;

    public Integer getItId() {
        return itId;
    }

    public void setItId(Integer itId) {
        this.itId = itId;
    }

    public Integer getReceiptAddId() {
        return receiptAddId;
    }

    public void setReceiptAddId(Integer receiptAddId) {
        this.receiptAddId = receiptAddId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }

    public String getItemsName() {
        return itemsName;
    }

    public void setItemsName(String itemsName) {
        this.itemsName = itemsName;
    }

    public String getItName() {
        return itName;
    }

    public void setItName(String itName) {
        this.itName = itName;
    }

    public String getReceiptAddress() {
        return receiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        this.receiptAddress = receiptAddress;
    }

    /**
     * These four ids link to other records; they are Integer so an unset link stays null and is
     * never confused with id 0.
     */
    private Integer itId;  // 物品类型ID
    private Integer receiptAddId;// 物流信息id
    private Integer recipientId   ;//受助人信息id
    /**
     * Unlike the Integer ids above, the contributor id is a String, so it cannot be compared with
     * them numerically.
     */
    private String contributorId;// 捐赠人id
    private String itemsName;   // 物品名称
    private String itName;//物品标识类型
    /**
     * receiptAddress is kept apart from address further down; both are free strings and nothing in
     * this class keeps them in sync.
     */
    private String receiptAddress; // 实际收货地址

    public Integer getBstAge() {
		return bstAge;
	}

	public void setBstAge(Integer bstAge) {
		this.bstAge = bstAge;
	}

	public Integer getBstUserId() {
		return bstUserId;
	}

	public void setBstUserId(Integer bstUserId) {
		this.bstUserId = bstUserId;
	}

	public Integer getAhId() {
        return ahId;
    }

    public void setAhId(Integer ahId) {
        this.ahId = ahId;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public Integer getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(Integer applyStatus) {
        this.applyStatus = applyStatus;
    }

    public Date getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(Date confirmTime) {
        this.confirmTime = confirmTime;
    }

    public Integer getIsValid() {
        return isValid;
    }

    public void setIsValid(Integer isValid) {
        this.isValid = isValid;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getLoveNo() {
        return loveNo;
    }

    public void setLoveNo(String loveNo) {
        this.loveNo = loveNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReadme() {
        return readme;
    }

    public void setReadme(String readme) {
        this.readme = readme;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getBstRoleId() {
        return bstRoleId;
    }

    public void setBstRoleId(Integer bstRoleId) {
        this.bstRoleId = bstRoleId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     *	@Fields ahId : 状态ID  
     *	@Fields applyTime : 申请时间   
     *	@Fields applyStatus : 状态   
     *	@Fields confirmTime : 确认时间   
     *	@Fields isValid : 是否有效   
     *	@Fields applyReason : 发起申请理由   
     *	@Fields loveNo : 受助人爱心号   
     *	@Fields realName : 真实姓名 
     *  @Fields gender : 性别
     *  @Fields address : 地址
     *  @Fields mobile : 电话
     *  @Fields readme : ta的简介
     *  @Fields picUrl : 视频地址
     *  @Fields bstRoleId : 爱心身份
     *  @Fields regionId : 地区ID
     */
    private Integer ahId;
    private Date applyTime;
    private Integer applyStatus;
    private Date confirmTime;
    private Integer isValid;
    /**
     * bstUserId is one of the three values the short constructor sets.
     */
    private Integer bstUserId;//uploadhelperId
    private String applyReason;
    private String loveNo;
    private String realName;
    private Integer gender;
    private String address;
    private String mobile;
    private String readme;
    private String picUrl;
    private Integer bstRoleId;
    private String regionId;
    /**
     * The four fields below have no Javadoc; like the rest they default to null and are only read
     * and written through their accessors.
     */
    private Integer bstAge;
    private Integer loveType;
    private String itemsDesc;
    private Integer loveStatus;
  
    
    public Integer getLoveType() {
		return loveType;
	}

	public void setLoveType(Integer loveType) {
		this.loveType = loveType;
	}

	public String getItemsDesc() {
		return itemsDesc;
	}

	public void setItemsDesc(String itemsDesc) {
		this.itemsDesc = itemsDesc;
	}

	public Integer getLoveStatus() {
		return loveStatus;
	}

	public void setLoveStatus(Integer loveStatus) {
		this.loveStatus = loveStatus;
	}

	/**
	 * Builds an empty application in which every field is null; callers fill it with setters.
	 */
	public ApplyHelp() {
    }
    
    /**
     * Sets only applyStatus, isValid and bstUserId, leaving all other fields null. For example,
     * new ApplyHelp(1, 1, 42) yields an object with those three values and no ids, dates or names.
     * Argument order matters because all three parameters are Integer: swapping two still
     * compiles.
     */
    public ApplyHelp(Integer applyStatus, Integer isValid, Integer bstUserId) {
        this.applyStatus = applyStatus;
        this.isValid = isValid;
        this.bstUserId = bstUserId;
    }
}
