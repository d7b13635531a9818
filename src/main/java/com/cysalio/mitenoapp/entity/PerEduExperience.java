/*
 * Holds one education entry as a serializable bean: int eduId, resumId and eduDegreeId values,
 * plus school name, professional, entrance date and graduation strings, each behind a plain getter
 * and setter.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class PerEduExperience implements Serializable {
    /**
     * Explicit serialization version, the same number PerEduExperienceSlideview declares.
     */
    private static final long serialVersionUID = 7367693098752930468L;
    private int eduId;
    private int resumId;
    private String schoolName;
    /**
     * Dates are strings, so no format and no order between entrance and graduation is checked.
     */
    private String entranceDate;
    private String graduation;
    private String professional;
    /**
     * The int ids in this class read 0 when unset.
     */
    private int eduDegreeId;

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
