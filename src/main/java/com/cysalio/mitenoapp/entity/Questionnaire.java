/*
 * Describes one questionnaire as a plain bean. It holds name, creator id and name, region,
 * optional end date, publish and fill-in flags, respondent count, creation date, description, sort
 * order, score, publish address and type. Every accessor stores or returns its field unchanged, so
 * counters such as countPerson are never incremented here and must be set by the caller.
 */
package com.cysalio.mitenoapp.entity;

import java.util.Date;

public class Questionnaire {
	private int id;
	private String questionnaireName;//问卷名称
	private int userId;
	private String userName;//创建人名字
	private String regionId; //行政编号
	/**
	 * The Date reference is stored as given, so later changes to the same Date object show through
	 * getEndDate; a null value is kept as null.
	 */
	private Date endDate;//问卷结束日期(null就mei结束)
	/**
	 * isPublish and isFillin are int flags, not booleans, that default to 0; the bean accepts any
	 * int for them.
	 */
	private int isPublish; //是否已发问卷
	private int countPerson;//已填写的人数
	private Date createDate; // 问卷创建日期
	private int isFillin;// 是否填写
	private String questionnaireDesc;// 问卷描述
	/**
	 * orderNum defaults to 0, so an entry that was never given an order ties with one explicitly
	 * ordered 0.
	 */
	private int orderNum;// 排序
	/**
	 * Because the field itself is named getScore, its accessors become getGetScore and
	 * setGetScore, which bean introspection exposes as a property named getScore.
	 */
	private int getScore;//积分
	private String quesUrl;//发布地址
	private int quesType;
	
	
	public int getQuesType() {
		return quesType;
	}

	public void setQuesType(int quesType) {
		this.quesType = quesType;
	}

	public String getQuesUrl() {
		return quesUrl;
	}

	public void setQuesUrl(String quesUrl) {
		this.quesUrl = quesUrl;
	}

	public int getGetScore() {
		return getScore;
	}

	public void setGetScore(int getScore) {
		this.getScore = getScore;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getQuestionnaireDesc() {
		return questionnaireDesc;
	}

	public void setQuestionnaireDesc(String questionnaireDesc) {
		this.questionnaireDesc = questionnaireDesc;
	}

	public int getCountPerson() {
		return countPerson;
	}

	public void setCountPerson(int countPerson) {
		this.countPerson = countPerson;
	}

	public int getIsFillin() {
		return isFillin;
	}

	public void setIsFillin(int isFillin) {
		this.isFillin = isFillin;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getQuestionnaireName() {
		return questionnaireName;
	}

	public void setQuestionnaireName(String questionnaireName) {
		this.questionnaireName = questionnaireName;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getIsPublish() {
		return isPublish;
	}

	public void setIsPublish(int isPublish) {
		this.isPublish = isPublish;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	

}
