/*
 * Carries one application record as a serializable bean: the applicant's identity and contact
 * fields, startup and loan details, then three parallel groups of opinion, handler id, handler
 * name and handling date, plus numeric state and isCard values. Every value is set and read
 * through a plain getter and setter with no validation or derived fields, so any rule on allowed
 * codes is enforced elsewhere. Because it implements Serializable and its fields are Strings,
 * Dates, a Double and primitives, the whole object can be written out with Java serialization in
 * one piece.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class Berichapply implements Serializable {

    /**
     * Fixed version number for Java serialization; keeping it lets streams written before a field
     * was added still read back, with the new field left at its default, while changing a field's
     * type makes reading older streams fail.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primitive int ids and codes here and below read as 0 when never set, so within this class 0
     * cannot be told apart from a missing value.
     */
    private int applyId;
    private int userId;
    /**
     * Region id is a String while the other ids are ints, so it may be null and holds whatever
     * text the caller supplied.
     */
    private String regionId;
    private String userName;
    private String headerImg;
    private int sex;
    private int age;
    private int poliId;
    private int degreeId;
    /**
     * Accessors are getIDKey and setIDKey; CourseLog holds a similar value as iDKey with getiDKey
     * and setiDKey, so the two classes do not share an accessor name for it.
     */
    private String IDKey;
    private String nativePlace;
    private String homeAddress;
    private String phoneNum;
    private String QQ;
    private String weixin;
    private String identityCatiId;
    /**
     * haveNoStartup and haveNoLoanIntention are int codes, not booleans; the class does not
     * restrict which values they take.
     */
    private int haveNoStartup;
    private int startupProjectId;
    private String startupAddress;
    private String startupScale;
    private int haveNoLoanIntention;
    /**
     * Boxed Double, so it is null until set; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double loanAmount;
    private int poorNum;
    private String method;
    private String startupProAnalysis;
    /**
     * Date fields here and below are stored and returned as the same object, so mutating one
     * outside this bean changes the record.
     */
    private Date createTime;
    /**
     * First of three opinion groups (cun, zhen, xian), each with an opinion string, handler id,
     * handler name and handling date; the class does not enforce that one group is filled before
     * the next.
     */
    private String cunOpinion;
    private int cunUserId;
    private String cunUserName;
    private Date cunHandDate;
    private String zhenOpinion;
    private int zhenUserId;
    private String zhenUserName;
    private Date zhenHandDate;
    /**
     * In this group the name field is declared before the id, unlike the two groups above; field
     * order has no effect on the accessors.
     */
    private String xianOpinion;
    private String xianUserName;
    private int xianUserId;
    private Date xianHandDate;
    /**
     * Plain int state code and isCard value; no constants or range checks are defined here.
     */
    private int state;
    private int isCard;

    public int getApplyId() {
        return this.applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRegionId() {
        return this.regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeaderImg() {
        return this.headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPoliId() {
        return this.poliId;
    }

    public void setPoliId(int poliId) {
        this.poliId = poliId;
    }

    public int getDegreeId() {
        return this.degreeId;
    }

    public void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public String getIDKey() {
        return this.IDKey;
    }

    public void setIDKey(String IDKey) {
        this.IDKey = IDKey;
    }

    public String getNativePlace() {
        return this.nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getHomeAddress() {
        return this.homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getQQ() {
        return this.QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWeixin() {
        return this.weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getIdentityCatiId() {
        return this.identityCatiId;
    }

    public void setIdentityCatiId(String identityCatiId) {
        this.identityCatiId = identityCatiId;
    }

    public int getHaveNoStartup() {
        return this.haveNoStartup;
    }

    public void setHaveNoStartup(int haveNoStartup) {
        this.haveNoStartup = haveNoStartup;
    }

    public int getStartupProjectId() {
        return this.startupProjectId;
    }

    public void setStartupProjectId(int startupProjectId) {
        this.startupProjectId = startupProjectId;
    }

    public String getStartupAddress() {
        return this.startupAddress;
    }

    public void setStartupAddress(String startupAddress) {
        this.startupAddress = startupAddress;
    }

    public String getStartupScale() {
        return this.startupScale;
    }

    public void setStartupScale(String startupScale) {
        this.startupScale = startupScale;
    }

    public int getHaveNoLoanIntention() {
        return this.haveNoLoanIntention;
    }

    public void setHaveNoLoanIntention(int haveNoLoanIntention) {
        this.haveNoLoanIntention = haveNoLoanIntention;
    }

    /**
     * Returns the boxed value as is, which may be null.
     */
    public Double getLoanAmount() {
        return this.loanAmount;
    }

    public void setLoanAmount(Double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public int getPoorNum() {
        return this.poorNum;
    }

    public void setPoorNum(int poorNum) {
        this.poorNum = poorNum;
    }

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getStartupProAnalysis() {
        return this.startupProAnalysis;
    }

    public void setStartupProAnalysis(String startupProAnalysis) {
        this.startupProAnalysis = startupProAnalysis;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getCunOpinion() {
        return this.cunOpinion;
    }

    public void setCunOpinion(String cunOpinion) {
        this.cunOpinion = cunOpinion;
    }

    public int getCunUserId() {
        return this.cunUserId;
    }

    public void setCunUserId(int cunUserId) {
        this.cunUserId = cunUserId;
    }

    public String getCunUserName() {
        return this.cunUserName;
    }

    public void setCunUserName(String cunUserName) {
        this.cunUserName = cunUserName;
    }

    public Date getCunHandDate() {
        return this.cunHandDate;
    }

    public void setCunHandDate(Date cunHandDate) {
        this.cunHandDate = cunHandDate;
    }

    public String getZhenOpinion() {
        return this.zhenOpinion;
    }

    public void setZhenOpinion(String zhenOpinion) {
        this.zhenOpinion = zhenOpinion;
    }

    public int getZhenUserId() {
        return this.zhenUserId;
    }

    public void setZhenUserId(int zhenUserId) {
        this.zhenUserId = zhenUserId;
    }

    public String getZhenUserName() {
        return this.zhenUserName;
    }

    public void setZhenUserName(String zhenUserName) {
        this.zhenUserName = zhenUserName;
    }

    public Date getZhenHandDate() {
        return this.zhenHandDate;
    }

    public void setZhenHandDate(Date zhenHandDate) {
        this.zhenHandDate = zhenHandDate;
    }

    public String getXianOpinion() {
        return this.xianOpinion;
    }

    public void setXianOpinion(String xianOpinion) {
        this.xianOpinion = xianOpinion;
    }

    public String getXianUserName() {
        return this.xianUserName;
    }

    public void setXianUserName(String xianUserName) {
        this.xianUserName = xianUserName;
    }

    public int getXianUserId() {
        return this.xianUserId;
    }

    public void setXianUserId(int xianUserId) {
        this.xianUserId = xianUserId;
    }

    public Date getXianHandDate() {
        return this.xianHandDate;
    }

    public void setXianHandDate(Date xianHandDate) {
        this.xianHandDate = xianHandDate;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsCard() {
        return isCard;
    }

    public void setIsCard(int isCard) {
        this.isCard = isCard;
    }
}
