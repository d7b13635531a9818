/*
 * Holds one person's resume as a serializable bean, with a plain getter and setter for each field
 * that store and return the value unchanged. Nothing here validates a field or derives one from
 * another. Coded answers such as sex, tattoo flag, degree and national code stay raw ints, so
 * their meaning is fixed by whoever fills or reads the bean. Int fields read as 0 and String
 * fields as null until set.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class PersonalResume implements Serializable{
	/**
	 * Fixed serialization version: changing it makes earlier serialized instances of this class
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 6037510926124682574L;
	/**
	 * resumId and userId are independent ints, and nothing here ties a resume id to a single user
	 * id.
	 */
	private int resumId;                    //个人简历ID
	private int userId;                     //用户ID
	private String userName;                //姓名
	/**
	 * An unset sex or isTattoo reads as 0, which is also one of the coded answers in the comments,
	 * so a bean that was never filled cannot be told apart from one holding that answer.
	 */
	private int sex;                        //性别   男： 0   女：  1
	/**
	 * nationalCode and nationalName are set separately, and nothing here keeps the code and the
	 * name in step.
	 */
	private int nationalCode;               //民族代码
	private int degreeId;                   //文化程度
	private int isTattoo;                   //是否纹身    是： 0   否：    1
	private String nativePlace;             //籍贯   
	private String homeAddress;             //家庭住址 
	private String phoneNum;                //联系电话   
	private int applyJobSateId;             //求职状况（暂无） 
	private int jobTypeId;                  //求职类型（暂无） 
	private String expectWorkPlace;         //期望工作地点
	/**
	 * birthday is a String, not a Date, so its format is whatever the caller supplies and no
	 * parsing happens here.
	 */
	private String birthday;                //生日
	/**
	 * Kept as a String rather than a number, so any leading zeros or trailing letters in the value
	 * are preserved as given.
	 */
	private String idkey;                   //身份证号码  
	private String educabackg;              //学习经历
	private String workexper;               //工作经历 
	private String nationalName;            //民族名字
	
	
	public int getResumId() {
		return resumId;
	}
	public void setResumId(int resumId) {
		this.resumId = resumId;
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
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getNationalCode() {
		return nationalCode;
	}
	public void setNationalCode(int nationalCode) {
		this.nationalCode = nationalCode;
	}
	public int getDegreeId() {
		return degreeId;
	}
	public void setDegreeId(int degreeId) {
		this.degreeId = degreeId;
	}
	public int getIsTattoo() {
		return isTattoo;
	}
	public void setIsTattoo(int isTattoo) {
		this.isTattoo = isTattoo;
	}
	public String getNativePlace() {
		return nativePlace;
	}
	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}
	public String getHomeAddress() {
		return homeAddress;
	}
	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public int getApplyJobSateId() {
		return applyJobSateId;
	}
	public void setApplyJobSateId(int applyJobSateId) {
		this.applyJobSateId = applyJobSateId;
	}
	public int getJobTypeId() {
		return jobTypeId;
	}
	public void setJobTypeId(int jobTypeId) {
		this.jobTypeId = jobTypeId;
	}
	public String getExpectWorkPlace() {
		return expectWorkPlace;
	}
	public void setExpectWorkPlace(String expectWorkPlace) {
		this.expectWorkPlace = expectWorkPlace;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getIdkey() {
		return idkey;
	}
	public void setIdkey(String idkey) {
		this.idkey = idkey;
	}
	public String getEducabackg() {
		return educabackg;
	}
	public void setEducabackg(String educabackg) {
		this.educabackg = educabackg;
	}
	public String getWorkexper() {
		return workexper;
	}
	public void setWorkexper(String workexper) {
		this.workexper = workexper;
	}
	public String getNationalName() {
		return nationalName;
	}
	public void setNationalName(String nationalName) {
		this.nationalName = nationalName;
	}
	
	
	
	
	
}
