/*
 * Mirrors the fields of PerEduExperience and adds a SlideitemView reference, so one object carries
 * both the education values and a SlideitemView. It does not implement Serializable, and the class
 * has no method to copy values from or to PerEduExperience, so values must be moved field by
 * field.
 */
package com.cysalio.mitenoapp.entity;

import com.cysalio.mitenoapp.woke.SlideitemView;

public class PerEduExperienceSlideview {
    private static final long serialVersionUID = 7367693098752930468L;
    /**
     * Education fields match PerEduExperience in name and type; change both classes together to
     * keep them aligned.
     */
    private int eduId;
    private int resumId;
    private String schoolName;
    private String entranceDate;
    private String graduation;
    private String professional;
    private int eduDegreeId;
    /**
     * Stored as passed, null included; the getter returns the same object.
     */
    private SlideitemView slideView;

    public SlideitemView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideitemView slideView) {
        this.slideView = slideView;
    }

    public int getEduId() {
        return eduId;
    }

    public void setEduId(int eduId) {
        this.eduId = eduId;
    }

    public int getResumId() {
        return resumId;
    }

    public void setResumId(int resumId) {
        this.resumId = resumId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getEntranceDate() {
        return entranceDate;
    }

    public void setEntranceDate(String entranceDate) {
        this.entranceDate = entranceDate;
    }

    public String getGraduation() {
        return graduation;
    }

    public void setGraduation(String graduation) {
        this.graduation = graduation;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public int getEduDegreeId() {
        return eduDegreeId;
    }

    public void setEduDegreeId(int eduDegreeId) {
        this.eduDegreeId = eduDegreeId;
    }
}
