/*
 * Serializable record of one published request. It gathers the donor key contributorId, the loveNo
 * and phId keys, and the recipient's bst-prefixed details. It also holds text fields, several
 * Integer statuses, category fields itId and itName, and region fields regionId and caption. A
 * publishTimeStart and publishTimeEnd pair sits beside the single publishTime. The class has only
 * plain getters and setters and no logic, so every field is stored exactly as set.
 */
package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;
import java.util.Date;

public class PublishHelp implements Serializable {

	/**
	 * 序列化常量
	 */
	private static final long serialVersionUID = 1481944253492137812L;

	/**
	 * 受捐人用户id
	 */
	private String contributorId;
	
	/**
	 * 捐助品id
	 */
	private String loveNo;
	
	/**
	 * 受捐助人编号
	 */
	private Integer phId;
	
	/**
	 * 心愿接收人可见状态,1 是可见，0不可见
	 */
	private Integer bstRoleId;
	
	/**
	 * 姓名
	 */
	private String bstUserName;

	/**
	 * 性别
	 */
	private String bstGender;

	/**
	 * 地址
	 */
	private String bstUserAddress;

	/**
	 * 电话
	 */
	private String bstMobile;

	/**
	 * 受捐人编号
	 */
	private String recipientId;

	/**
	 * 申请时间
	 */
	private Date publishTime;

	/**
	 * 募捐标题
	 */
	private String title;

	/**
	 * 申请状态
	 */
	private Integer applyStatus;

	/**
	 * 物品名称
	 */
	private String itemsName;

	/**
	 * 故事描述
	 */
	private String itemsDesc;

	/**
	 * 故事理由
	 */
	private String reason;

	/**
	 * 资料
	 */
	private String readme;

	/**
	 * 照片
	 */
	private String comment;

	/**
	 * 服务说明
	 */
	private String survey;

	/**
	 * 发布状态
	 */
	private Integer publishStatus;

	/**
	 * 首页图片摸样分类选择（0/1/2/3/4男  5/6/7/8/9女）
	 */
	private String homePicUrl;

	/**
	 * 物品类别id
	 */
	private Integer itId;

	/**
	 * 是否软删除
	 */
	private Integer isValid;

	/**
	 * 地区编号
	 */
	private String regionId;

	/**
	 * 单位
	 */
	private String caption;

	/**
	 * 类别名
	 */
	private String itName;

	/**
	 * 用户真实姓名
	 */
	private String realName;

	/**
	 * 性别
	 */
	private Integer gender;

	/**
	 * 捐助品地址
	 */
	private String address;

	/**
	 * 心愿等级
	 */
	private Integer level;

	/**
	 * 心愿状态
	 */
	private Integer lovaStatus;

	/**
	 * 发布开始时间
	 */
	private Date publishTimeStart;

	/**
	 * 发布结束时间
	 */
	private Date publishTimeEnd;

	/**
	 * recipientId is a String, while phId is an Integer; the two are independent fields with
	 * separate setters.
	 */
	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * applyStatus, publishStatus, lovaStatus, level, isValid and bstRoleId are Integers, so each
	 * reads null until set rather than 0.
	 */
	public Integer getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(Integer applyStatus) {
		this.applyStatus = applyStatus;
	}

	/**
	 * Returns the stored Date object itself, so mutating the result changes this record.
	 */
	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * itemsName is separate from itName; setting one leaves the other unchanged.
	 */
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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReadme() {
		return readme;
	}

	public void setReadme(String readme) {
		this.readme = readme;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSurvey() {
		return survey;
	}

	public void setSurvey(String survey) {
		this.survey = survey;
	}

	public Integer getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(Integer publishStatus) {
		this.publishStatus = publishStatus;
	}

	/**
	 * isValid is an Integer here but an int in Region, so an unset value reads null here and 0
	 * there.
	 */
	public Integer getIsValid() {
		return isValid;
	}

	public void setIsValid(Integer isValid) {
		this.isValid = isValid;
	}

	public Integer getItId() {
		return itId;
	}

	public void setItId(Integer itId) {
		this.itId = itId;
	}

	/**
	 * homePicUrl is stored as given; setHomePicUrl does no check against any set of values.
	 */
	public String getHomePicUrl() {
		return homePicUrl;
	}

	public void setHomePicUrl(String homePicUrl) {
		this.homePicUrl = homePicUrl;
	}

	public String getBstUserName() {
		return bstUserName;
	}

	public void setBstUserName(String bstUserName) {
		this.bstUserName = bstUserName;
	}

	public String getBstGender() {
		return bstGender;
	}

	public void setBstGender(String bstGender) {
		this.bstGender = bstGender;
	}

	public String getBstUserAddress() {
		return bstUserAddress;
	}

	public void setBstUserAddress(String bstUserAddress) {
		this.bstUserAddress = bstUserAddress;
	}

	/**
	 * bstMobile is a String, so leading zeros and any prefix characters are kept as given.
	 */
	public String getBstMobile() {
		return bstMobile;
	}

	public void setBstMobile(String bstMobile) {
		this.bstMobile = bstMobile;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	/**
	 * regionId and caption share their names and String types with the fields of Region.
	 */
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * itId and itName carry the same names that ItemsTypeToExcelImpl reads from ItemsType.
	 */
	public String getItName() {
		return itName;
	}

	public void setItName(String itName) {
		this.itName = itName;
	}

	/**
	 * realName and bstUserName are two separate name fields; nothing here keeps them in step.
	 */
	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * gender is an Integer while bstGender is a String; the two are set independently.
	 */
	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	/**
	 * address is separate from bstUserAddress; each has its own setter.
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}


	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	/**
	 * Nothing here requires publishTimeStart to come before publishTimeEnd, or relates either one
	 * to publishTime.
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

	public String getLoveNo() {
		return loveNo;
	}

	public void setLoveNo(String loveNo) {
		this.loveNo = loveNo;
	}

	public Integer getLovaStatus() {
		return lovaStatus;
	}

	public void setLovaStatus(Integer lovaStatus) {
		this.lovaStatus = lovaStatus;
	}

	public String getContributorId() {
		return contributorId;
	}

	public void setContributorId(String contributorId) {
		this.contributorId = contributorId;
	}

	public Integer getPhId() {
		return phId;
	}

	public void setPhId(Integer phId) {
		this.phId = phId;
	}

	/**
	 * setBstRoleId accepts any Integer, including null; no range is checked.
	 */
	public Integer getBstRoleId() {
		return bstRoleId;
	}

	public void setBstRoleId(Integer bstRoleId) {
		this.bstRoleId = bstRoleId;
	}

}
