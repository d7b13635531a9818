/*
 * Describes one subsidy request published for a subsidised person. It holds that person's profile
 * (name, age, gender, address, head image, ID card, mobile), the requested item, the review and
 * publish states, and the donation fields (love number, contributor, love type and status, send,
 * receive and finish times) on the same object. The class is a mutable bean: each field is read
 * and replaced through a getter and setter without checks. A three-argument constructor fills only
 * the recipient, apply-status and validity fields, and comments are carried as a list of Comment
 * objects.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：发布帮助(补贴对象)
 */

public class PublishHelp implements Serializable {
    /**
     * Changing this serialVersionUID makes PublishHelp instances serialized under the old value
     * unreadable, so keep it fixed unless old serialized data is discarded.
     */
    private static final long serialVersionUID = -8467510067487430327L;
    //补帖ID
    private Integer phId;
    //赠送物品名称
    private String itemsName;
    //物品描述
    private String itemsDesc;
    //发布时间
    private Date publishTime;
    //补帖状态
    private Integer applyStatus;
    /**
     * recipientId is one of the three fields that the three-argument constructor sets. Its getter
     * and setter sit next to those of phId below.
     */
    private Integer recipientId;
    //收获地址id
    private Integer receiptAddId;
    //收获地址
    private String receiptAddress;
    //明细
    private String readme;
    //申请理由
    private String reason;
    //问卷调查
    private String survey;
    //评论
    private List<Comment> comment;
    //补贴对象人名称
    private String bstUserName;
    //补贴对象年龄
    private Integer bstAge;
    //补贴对象性别
    private Integer bstGender;
    //补贴对象地址
    private String bstUserAddress;
    //补贴对象头像
    private String bstUserHeadUrl;
    //补贴对象身份证
    private String bstCardNo;
    //补贴对象手机号码
    private String bstMobile;
    //补贴对象真实姓名
    private String realName;
    //督保员ID
    private String captionName;
    //发布状态
    private Integer publishStatus;
    //是否通过
    private Integer isValid;
    //首页图片
    private String homePicUrl;
    //物品分类名称
    private String itName;

    //区域
    private String regionId;

    //造血编号
    private String loveNo;
    //捐赠人ID
    private String contributorId;
    //爱心类型
    private Integer loveType;
    //爱心状态
    private Integer loveStatus;
    //发送时间
    private Date sendTime;
    //收货时间
    private Date onloadTime;
    //到账时间
    private Date finishTime;

    /**
     * bstRoleId, like every Integer here, is a boxed value that is null until set. Check it for
     * null before unboxing it to an int.
     */
    private Integer bstRoleId;

    //补帖标标题
    private String title;
    //排序
    private Integer level;

    /**
     * The richFlag field behind these accessors is declared just after them. Declaration order
     * does not matter in Java, so it starts null like every other field.
     */
    public Integer getRichFlag() {
        return richFlag;
    }

    public void setRichFlag(Integer richFlag) {
        this.richFlag = richFlag;
    }

    //富文本标识
    private Integer richFlag;

    public Integer getItId() {
        return itId;
    }

    public void setItId(Integer itId) {
        this.itId = itId;
    }

    /**
     * itId is declared after its getter and setter but initialises the same way as the other
     * fields, to null.
     */
    private Integer itId;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBstUserHeadUrl() {
        return bstUserHeadUrl;
    }

    public void setBstUserHeadUrl(String bstUserHeadUrl) {
        this.bstUserHeadUrl = bstUserHeadUrl;
    }

    public Integer getBstAge() {
        return bstAge;
    }

    public void setBstAge(Integer bstAge) {
        this.bstAge = bstAge;
    }

    public Integer getPhId() {
        return phId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setPhId(Integer phId) {
        this.phId = phId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(Integer applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * publishTime is a mutable Date stored and returned by reference. Changing the returned Date
     * changes this object's publish time without calling the setter.
     */
    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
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

    /**
     * getComment returns the stored list itself, not a copy, and setComment keeps the caller's
     * list. Additions made through either reference show up in both, and the list is null until
     * set, not empty.
     */
    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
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

    public String getItName() {
        return itName;
    }

    public void setItName(String itName) {
        this.itName = itName;
    }

    public Integer getIsValid() {
        return isValid;
    }

    public void setIsValid(Integer isValid) {
        this.isValid = isValid;
    }


    public String getHomePicUrl() {
        return homePicUrl;
    }

    public void setHomePicUrl(String homePicUrl) {
        this.homePicUrl = homePicUrl;
    }

    public String getBstMobile() {
        return bstMobile;
    }

    public void setBstMobile(String bstMobile) {
        this.bstMobile = bstMobile;
    }

    public String getBstUserName() {
        return bstUserName;
    }

    public void setBstUserName(String bstUserName) {
        this.bstUserName = bstUserName;
    }

    public String getCaptionName() {
        return captionName;
    }

    public void setCaptionName(String captionName) {
        this.captionName = captionName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getBstCardNo() {
        return bstCardNo;
    }

    public void setBstCardNo(String bstCardNo) {
        this.bstCardNo = bstCardNo;
    }

    public Integer getBstGender() {
        return bstGender;
    }

    public void setBstGender(Integer bstGender) {
        this.bstGender = bstGender;
    }

    public Integer getBstRoleId() {
        return bstRoleId;
    }

    public void setBstRoleId(Integer bstRoleId) {
        this.bstRoleId = bstRoleId;
    }

    public String getReceiptAddress() {
        return receiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        this.receiptAddress = receiptAddress;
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

    public Integer getLoveType() {
        return loveType;
    }

    public void setLoveType(Integer loveType) {
        this.loveType = loveType;
    }

    public Integer getLoveStatus() {
        return loveStatus;
    }

    public void setLoveStatus(Integer loveStatus) {
        this.loveStatus = loveStatus;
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
     * This explicit no-argument constructor must remain, because declaring the three-argument
     * constructor stops Java from generating a default one. Without it, every new PublishHelp()
     * call fails to compile.
     */
    public PublishHelp() {
    }

    public Integer getReceiptAddId() {
        return receiptAddId;
    }

    public void setReceiptAddId(Integer receiptAddId) {
        this.receiptAddId = receiptAddId;
    }

    /**
     * Sets recipientId, applyStatus and isValid in that parameter order and leaves every other
     * field null. All three parameters are Integer, so passing them in a different order swaps
     * values without any error. For example, new PublishHelp(5, 1, 0) gives recipientId 5,
     * applyStatus 1 and isValid 0.
     */
    public PublishHelp(Integer recipientId, Integer applyStatus, Integer isValid) {
        this.recipientId = recipientId;
        this.applyStatus = applyStatus;
        this.isValid = isValid;
    }

    public String getBstUserAddress() {
        return bstUserAddress;
    }

    public void setBstUserAddress(String bstUserAddress) {
        this.bstUserAddress = bstUserAddress;
    }

    /**
     * level holds the ordering value noted on its field. It is a nullable Integer, so any
     * comparison on it must handle null before unboxing.
     */
    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
