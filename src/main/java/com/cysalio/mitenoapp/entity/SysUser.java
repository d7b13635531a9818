/*
 * Holds one system user's account, profile, verification-code balance and sign-in streak data as a
 * plain serializable bean with no logic of its own. Each field is reached only through its getter
 * and setter, which read or assign it directly with no checks or conversion. Nothing is validated,
 * so values such as the remaining-code count can disagree with the total unless callers keep them
 * consistent. Wrapper-typed fields start as null, and primitive fields start as 0, 0.0 or false
 * until set.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * <p>
 * Title: SysUser
 * </p>
 * <p>
 * Description: 系统用户实体类
 * </p>
 * 
 */
public class SysUser implements Serializable {
	/**
	 * Fixed version number, so serialized instances stay readable by this class after compatible
	 * field changes; altering it makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -7847505392004738589L;
	// Fields
	private Integer userid;
	private String regionid;
	private String loginname;
	private String password;
	private Integer roleid;
	private Integer catiid;
	private String username;
	private String mobileid;
	private String sex;
	private String email;
	private String idkey;
	private String officetel;
	private String unitaddr;
	private String postcode;
	private String unitdes;
	private String infodes;
	private String address;

	/**
	 * Typed as Object, so any value the data layer supplies is accepted, and callers must check
	 * its runtime type before treating it as a date or a string.
	 */
	private Object createtime;

	/**
	 * Primitive double, so an unset score reads as 0.0 and cannot be told apart from a real zero,
	 * unlike the Integer counters below, which read as null.
	 */
	private double score;
	private String headimage;
	// 激活
	private Integer isvalid;
	// 是否审核通过
	private Integer isCheck;

	private Integer isAdmin;
	private String deviceID;
	/**
	 * Primitive int, so it defaults to 0 rather than null; it is stored on its own and is not
	 * derived from the size of einfoList.
	 */
	private int countExpert;
	private List<Expertinfo> einfoList;

	/**
	 * 是否有title
	 */
	private boolean isTitle;

	/**
	 * 用户编码
	 */
	private String userCode;

	/**
	 * 用户拥有的总验证码数量
	 */
	private Integer sumScore;

	/**
	 * 用户拥有的验证码剩余数量
	 */
	private Integer surplusScore;

	/**
	 * 推荐人编码
	 */
	private String reqUserCode;

	/**
	 * 推荐人获得的验证码数量
	 */

	private Integer reqScore;

	/**
	 * 签到开始时间
	 */
	private Object begSignDate;

	/**
	 * 签到结束时间
	 */
	private Object signDate;

	/**
	 * 连续签到总数量
	 */
	private Integer signQuan;

	/**
	 * 累计填写问卷问题数量
	 */
	private Integer fillQuesQuan;

	/**
	 * 连续签到
	 */
	private Integer continuous;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The boolean getter is named isTitle and the setter setTitle, so bean tools see a property
	 * called title rather than isTitle; renaming either one breaks that pairing.
	 */
	public boolean isTitle() {
		return isTitle;
	}

	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public Integer getContinuous() {
		return continuous;
	}

	public void setContinuous(Integer continuous) {
		this.continuous = continuous;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public String getRegionid() {
		return regionid;
	}

	public void setRegionid(String regionid) {
		this.regionid = regionid;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public Integer getCatiid() {
		return catiid;
	}

	public void setCatiid(Integer catiid) {
		this.catiid = catiid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobileid() {
		return mobileid;
	}

	public void setMobileid(String mobileid) {
		this.mobileid = mobileid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdkey() {
		return idkey;
	}

	public void setIdkey(String idkey) {
		this.idkey = idkey;
	}

	public String getOfficetel() {
		return officetel;
	}

	public void setOfficetel(String officetel) {
		this.officetel = officetel;
	}

	public String getUnitaddr() {
		return unitaddr;
	}

	public void setUnitaddr(String unitaddr) {
		this.unitaddr = unitaddr;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getUnitdes() {
		return unitdes;
	}

	public void setUnitdes(String unitdes) {
		this.unitdes = unitdes;
	}

	public String getInfodes() {
		return infodes;
	}

	public void setInfodes(String infodes) {
		this.infodes = infodes;
	}

	public Object getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Object createtime) {
		this.createtime = createtime;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public Integer getIsvalid() {
		return isvalid;
	}

	public void setIsvalid(Integer isvalid) {
		this.isvalid = isvalid;
	}

	public Integer getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Integer isCheck) {
		this.isCheck = isCheck;
	}

	public Integer getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(Integer isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public int getCountExpert() {
		return countExpert;
	}

	public void setCountExpert(int countExpert) {
		this.countExpert = countExpert;
	}

	public List<Expertinfo> getEinfoList() {
		return einfoList;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list, or to the
	 * one returned by getEinfoList, show up in this user.
	 */
	public void setEinfoList(List<Expertinfo> einfoList) {
		this.einfoList = einfoList;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Integer getSumScore() {
		return sumScore;
	}

	public void setSumScore(Integer sumScore) {
		this.sumScore = sumScore;
	}

	public Integer getSurplusScore() {
		return surplusScore;
	}

	/**
	 * Stores the remaining count as given; nothing here keeps it at or below sumScore, so any
	 * deduction must update this value itself.
	 */
	public void setSurplusScore(Integer surplusScore) {
		this.surplusScore = surplusScore;
	}

	public String getReqUserCode() {
		return reqUserCode;
	}

	public void setReqUserCode(String reqUserCode) {
		this.reqUserCode = reqUserCode;
	}

	public Integer getReqScore() {
		return reqScore;
	}

	public void setReqScore(Integer reqScore) {
		this.reqScore = reqScore;
	}

	public Integer getSignQuan() {
		return signQuan;
	}

	public void setSignQuan(Integer signQuan) {
		this.signQuan = signQuan;
	}

	public Integer getFillQuesQuan() {
		return fillQuesQuan;
	}

	public void setFillQuesQuan(Integer fillQuesQuan) {
		this.fillQuesQuan = fillQuesQuan;
	}

	/**
	 * begSignDate and signDate are plain Objects, so any interval logic such as a sign-in streak
	 * must cast or parse them elsewhere; this bean never compares them or updates signQuan.
	 */
	public Object getBegSignDate() {
		return begSignDate;
	}

	public void setBegSignDate(Object begSignDate) {
		this.begSignDate = begSignDate;
	}

	public Object getSignDate() {
		return signDate;
	}

	public void setSignDate(Object signDate) {
		this.signDate = signDate;
	}

}
