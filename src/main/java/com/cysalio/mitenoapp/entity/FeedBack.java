/*
 * Holds one feedback entry as five strings, id, login name, user name, date and content, each with
 * a plain getter and setter.
 */
package com.cysalio.mitenoapp.entity;


public class FeedBack {
    /**
     * All fields are null until set; unlike several other beans in this package, this class does
     * not implement Serializable.
     */
    private String feedID;
    private String feedLoginName;
    private String feedUserName;
    /**
     * The date is kept as text, so no format is parsed or checked here.
     */
    private String feedDate;
    private String feedContent;

    public String getFeedID() {
        return feedID;
    }

    public void setFeedID(String feedID) {
        this.feedID = feedID;
    }

    public String getFeedLoginName() {
        return feedLoginName;
    }

    public void setFeedLoginName(String feedLoginName) {
        this.feedLoginName = feedLoginName;
    }

    public String getFeedUserName() {
        return feedUserName;
    }

    public void setFeedUserName(String feedUserName) {
        this.feedUserName = feedUserName;
    }

    public String getFeedDate() {
        return feedDate;
    }

    public void setFeedDate(String feedDate) {
        this.feedDate = feedDate;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

}
