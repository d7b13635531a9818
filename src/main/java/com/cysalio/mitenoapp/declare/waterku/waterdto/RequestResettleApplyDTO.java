/*
 * Carries the imgType, applyId and regionId request fields on top of the shared request base
 * class. It has only plain getters and setters, so each field stays null until set and no value is
 * checked or converted.
 */
package com.cysalio.mitenoapp.declare.waterku.waterdto;

import com.cysalio.mitenoapp.dto.ReqestBaseDTO;

@SuppressWarnings("serial")
public class RequestResettleApplyDTO extends ReqestBaseDTO {

    private String imgType;

    private String applyId;

    private String regionId;

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
