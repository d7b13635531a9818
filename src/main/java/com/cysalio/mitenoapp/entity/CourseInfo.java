/*
 * Describes one course as a serializable bean: ids and names for the course and its region, title,
 * sponsor, start and end values, address, content, a code string, numeric state, funds and counts.
 * All fields are set and read through plain accessors with no validation or derived values.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class CourseInfo implements Serializable {

    /**
     * The class declares no serialVersionUID, so Java serialization computes one from the class
     * shape, and changing fields or methods can make previously written streams unreadable.
     */
    private String courseId;
    /**
     * regionName is stored next to regionId; nothing here keeps the two consistent.
     */
    private String regionId;
    private String regionName;
    private String title;
    private String sponsorUnit;
    /**
     * Start and end are boxed Longs, null until set; the class does not fix their unit or check
     * that start precedes end.
     */
    private Long startDate;
    private Long endDate;
    /**
     * The int counts and amounts here and below start at 0 and accept any value, including
     * negatives.
     */
    private int registerCount;
    private String content;
    private String trainAddr;
    /**
     * twoCode is kept as an opaque string; the class neither builds nor parses it.
     */
    private String twoCode;
    private int state;
    private int trainFunds;
    private int trainNumber;
    private String fundsSource;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSponsorUnit() {
        return sponsorUnit;
    }

    public void setSponsorUnit(String sponsorUnit) {
        this.sponsorUnit = sponsorUnit;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public int getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTrainAddr() {
        return trainAddr;
    }

    public void setTrainAddr(String trainAddr) {
        this.trainAddr = trainAddr;
    }

    public String getTwoCode() {
        return twoCode;
    }

    public void setTwoCode(String twoCode) {
        this.twoCode = twoCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTrainFunds() {
        return trainFunds;
    }

    public void setTrainFunds(int trainFunds) {
        this.trainFunds = trainFunds;
    }

    public int getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(int trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getFundsSource() {
        return fundsSource;
    }

    public void setFundsSource(String fundsSource) {
        this.fundsSource = fundsSource;
    }
}
