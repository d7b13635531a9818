/*
 * Holds one progress entry: string ids for the entry and the admin, a timestamp, state and result
 * strings, and a separate numeric id, all behind unchecked accessors.
 */
package com.cysalio.mitenoapp.entity;

import java.util.Date;


public class AudioProgress {


    /**
     * A string identifier kept apart from the int id below; nothing in the class ties the two
     * together.
     */
    private String audioProgressID;
    private String audioAdminID;
    private Date audioTime;
    private String audioState;
    private String audioResult;
    /**
     * Reads 0 until setId is called.
     */
    private int id;


    public String getAudioProgressID() {
        return audioProgressID;
    }

    public void setAudioProgressID(String audioProgressID) {
        this.audioProgressID = audioProgressID;
    }

    public String getAudioAdminID() {
        return this.audioAdminID;
    }

    public void setAudioAdminID(String audioAdminID) {
        this.audioAdminID = audioAdminID;
    }

    public Date getAudioTime() {
        return this.audioTime;
    }

    public void setAudioTime(Date audioTime) {
        this.audioTime = audioTime;
    }

    public String getAudioState() {
        return this.audioState;
    }

    public void setAudioState(String audioState) {
        this.audioState = audioState;
    }

    public String getAudioResult() {
        return this.audioResult;
    }

    public void setAudioResult(String audioResult) {
        this.audioResult = audioResult;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
