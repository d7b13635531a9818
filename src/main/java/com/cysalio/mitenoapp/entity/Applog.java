/*
 * Holds one download record, a log id, phone number string, download time and application id, each
 * set and read through plain accessors with no checks.
 */
package com.cysalio.mitenoapp.entity;

import java.util.Date;


public class Applog {


    private int logID;
    private String tel;
    /**
     * Stored and returned as the same Date object, so changing it from outside also changes this
     * record.
     */
    private Date downloadTime;
    private int applicationID;


    public int getLogID() {
        return this.logID;
    }

    public void setLogID(int logID) {
        this.logID = logID;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Date getDownloadTime() {
        return this.downloadTime;
    }

    public void setDownloadTime(Date downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getApplicationID() {
        return this.applicationID;
    }

    public void setApplicationID(int applicationID) {
        this.applicationID = applicationID;
    }

}
