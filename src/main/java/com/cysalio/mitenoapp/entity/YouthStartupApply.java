/*
 * Holds one youth startup application: applicant identity and contact data, political status,
 * title, education, two family contacts, current job, the proposed startup project, review state
 * and creation time. Each getter and setter reads or assigns its field directly with no
 * validation. The bean therefore only carries data between whatever fills it and whatever stores
 * or shows it. Region codes for the home, native-place and work locations are kept alongside the
 * free-text address fields.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class YouthStartupApply implements Serializable {
	/**
	 * Primitive ints here and below default to 0 when never set, so a 0 cannot be told apart from
	 * an unset id or flag.
	 */
	private int applyId;
    private int userId;
    private String regionId;
    private String userName;
    private String headerImg;
    
    /**
     * The regionId accessors sit among the field declarations but behave like all the others,
     * assigning and returning the field directly.
     */
    public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	//性别
    private int sex;
    //国家
    private int nationalId;
    private String homeAddress;
    private int iDKeyCati;
    private String iDKey;
    private String phoneNum;
    private String email;
    //政治面貌层级ID
    private int poliId;
    //职称
    private int proTitleId;
    //是否退伍军人
    private int isVeteran;
    //毕业大学
    private String graduatedUiversity;
    //专业
    private String major;
    //学历
    private int degreeId;
    //家庭成员一
    private String familyMemberOne;
    //与家庭成员的关系
    private String relationIdOne;
    //联系方式
    private String teleNumOne;
    //家庭成员二
    private String familyMemberTwo;
    //与家庭成员的关系
    private int relationIdTwo;
    //联系方式
    private String teleNumTwo;
    //工作单位
    private String workUnit;
    //职位
    private String job;
    //工作地址
    private String workAddress;
    //创业项目
    private int startupProjectId;
    //创业地址
    private String startupAddress;
    //创业内容
    private String startupContent;
    //创建时间
    private Date createTime;
    //审核状态
    private int state;
    //是否有身份证
    private int isCard;
    //籍贯
    private String nativePlace;
    //邮政编码
    private String postCode;
    //个人成就
    private String workAchieve;
    
    /**
     * Region codes paired with the free-text homeAddress, nativePlace and workAddress; the bean
     * does not check that a code and its text describe the same place.
     */
    private String homeRegionId;
    private String nativeRegionId;
    private String workRegionId;
    
    
	public String getHomeRegionId() {
		return homeRegionId;
	}
	public void setHomeRegionId(String homeRegionId) {
		this.homeRegionId = homeRegionId;
	}
	public String getNativeRegionId() {
		return nativeRegionId;
	}
	public void setNativeRegionId(String nativeRegionId) {
		this.nativeRegionId = nativeRegionId;
	}
	public String getWorkRegionId() {
		return workRegionId;
	}
	public void setWorkRegionId(String workRegionId) {
		this.workRegionId = workRegionId;
	}
	/**
	 * The bean never generates an applyId itself; the value is only whatever was last passed to
	 * this setter, or 0.
	 */
	public int getApplyId() {
		return applyId;
	}
	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getHeaderImg() {
		return headerImg;
	}
	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getNationalId() {
		return nationalId;
	}
	public void setNationalId(int nationalId) {
		this.nationalId = nationalId;
	}
	public String getHomeAddress() {
		return homeAddress;
	}
	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}
	public int getiDKeyCati() {
		return iDKeyCati;
	}
	public void setiDKeyCati(int iDKeyCati) {
		this.iDKeyCati = iDKeyCati;
	}
	public String getiDKey() {
		return iDKey;
	}
	public void setiDKey(String iDKey) {
		this.iDKey = iDKey;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getPoliId() {
		return poliId;
	}
	public void setPoliId(int poliId) {
		this.poliId = poliId;
	}
	public int getProTitleId() {
		return proTitleId;
	}
	public void setProTitleId(int proTitleId) {
		this.proTitleId = proTitleId;
	}
	/**
	 * isVeteran and isCard are int flags rather than booleans, so any integer is accepted and the
	 * getters stay getIsVeteran and getIsCard, giving bean properties named isVeteran and isCard.
	 */
	public int getIsVeteran() {
		return isVeteran;
	}
	public void setIsVeteran(int isVeteran) {
		this.isVeteran = isVeteran;
	}
	public String getGraduatedUiversity() {
		return graduatedUiversity;
	}
	public void setGraduatedUiversity(String graduatedUiversity) {
		this.graduatedUiversity = graduatedUiversity;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public int getDegreeId() {
		return degreeId;
	}
	public void setDegreeId(int degreeId) {
		this.degreeId = degreeId;
	}
	public String getFamilyMemberOne() {
		return familyMemberOne;
	}
	public void setFamilyMemberOne(String familyMemberOne) {
		this.familyMemberOne = familyMemberOne;
	}
	/**
	 * relationIdOne is held as text while relationIdTwo is an int, so the two family relations are
	 * read and written with different types, and code that maps them must handle each one
	 * separately.
	 */
	public String getRelationIdOne() {
		return relationIdOne;
	}
	public void setRelationIdOne(String relationIdOne) {
		this.relationIdOne = relationIdOne;
	}
	public String getTeleNumOne() {
		return teleNumOne;
	}
	public void setTeleNumOne(String teleNumOne) {
		this.teleNumOne = teleNumOne;
	}
	public String getFamilyMemberTwo() {
		return familyMemberTwo;
	}
	public void setFamilyMemberTwo(String familyMemberTwo) {
		this.familyMemberTwo = familyMemberTwo;
	}
	public int getRelationIdTwo() {
		return relationIdTwo;
	}
	public void setRelationIdTwo(int relationIdTwo) {
		this.relationIdTwo = relationIdTwo;
	}
	public String getTeleNumTwo() {
		return teleNumTwo;
	}
	public void setTeleNumTwo(String teleNumTwo) {
		this.teleNumTwo = teleNumTwo;
	}
	public String getWorkUnit() {
		return workUnit;
	}
	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getWorkAddress() {
		return workAddress;
	}
	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}
	public int getStartupProjectId() {
		return startupProjectId;
	}
	public void setStartupProjectId(int startupProjectId) {
		this.startupProjectId = startupProjectId;
	}
	public String getStartupAddress() {
		return startupAddress;
	}
	public void setStartupAddress(String startupAddress) {
		this.startupAddress = startupAddress;
	}
	public String getStartupContent() {
		return startupContent;
	}
	public void setStartupContent(String startupContent) {
		this.startupContent = startupContent;
	}
	/**
	 * Keeps the caller's Date object itself, so changing that Date afterwards, or the one returned
	 * by getCreateTime, alters this application's creation time.
	 */
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	/**
	 * The review state is a bare int with no allowed range enforced here, and 0 is also what an
	 * unset state reads as.
	 */
	public int getState() {
		return state;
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
	public String getNativePlace() {
		return nativePlace;
	}
	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}
	public String getPostCode() {
		return postCode;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public String getWorkAchieve() {
		return workAchieve;
	}
	public void setWorkAchieve(String workAchieve) {
		this.workAchieve = workAchieve;
	}
    
    
}
