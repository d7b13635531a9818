/*
 * Records one person's registration for a course as a serializable bean: the course id, registrant
 * and signer names and phones, addresses, an id key, a boxed date value, a teacher level and
 * several int flags. Accessors copy values in and out without checks.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class CourseLog implements Serializable {
    /**
     * Explicit serialization version; keeping it fixed lets streams written earlier still read
     * after fields are added.
     */
    private static final long serialVersionUID = 1L;
    /**
     * courseId is a String, matching the String courseId in CourseInfo.
     */
    private String courseId;
    private String rePhone;
    private String reName;
    private int teacherLevel;
    /**
     * Accessors are getiDKey and setiDKey, differing in case from Berichapply's getIDKey and
     * setIDKey, so code matching names across the two must use each spelling.
     */
    private String iDKey;
    /**
     * isSelf, isUse, isSatisfaction, isGrasp and isEvaluate are ints rather than booleans and
     * default to 0; no allowed values are defined here.
     */
    private int isSelf;
    private String reAddress;
    /**
     * Boxed Long that stays null until set; unboxing it into a long when null throws
     * NullPointerException.
     */
    private Long reDate;
    private int isUse;
    private int isSatisfaction;
    private int isGrasp;
    private String signName;
    private int isEvaluate;
    private String signPhone;
    private String familyAddr;

    public int getTeacherLevel() {
        return teacherLevel;
    }

    public void setTeacherLevel(int teacherLevel) {
        this.teacherLevel = teacherLevel;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getRePhone() {
        return this.rePhone;
    }

    public void setRePhone(String rePhone) {
        this.rePhone = rePhone;
    }

    public String getReName() {
        return this.reName;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public String getiDKey() {
        return this.iDKey;
    }

    public void setiDKey(String iDKey) {
        this.iDKey = iDKey;
    }

    public int getIsSelf() {
        return this.isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public String getReAddress() {
        return this.reAddress;
    }

    public void setReAddress(String reAddress) {
        this.reAddress = reAddress;
    }

    public Long getReDate() {
        return this.reDate;
    }

    public void setReDate(Long reDate) {
        this.reDate = reDate;
    }

    public int getIsUse() {
        return this.isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public int getIsSatisfaction() {
        return this.isSatisfaction;
    }

    public void setIsSatisfaction(int isSatisfaction) {
        this.isSatisfaction = isSatisfaction;
    }

    public int getIsGrasp() {
        return this.isGrasp;
    }

    public void setIsGrasp(int isGrasp) {
        this.isGrasp = isGrasp;
    }

    public String getSignName() {
        return this.signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public int getIsEvaluate() {
        return this.isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public String getSignPhone() {
        return this.signPhone;
    }

    public void setSignPhone(String signPhone) {
        this.signPhone = signPhone;
    }

    public String getFamilyAddr() {
        return familyAddr;
    }

    public void setFamilyAddr(String familyAddr) {
        this.familyAddr = familyAddr;
    }
}
