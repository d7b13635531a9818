/*
 * Response payload that adds a module code, a video URL and an isGoToModular number to the fields
 * inherited from ResponseBaseDTO.
 */
package com.cysalio.mitenoapp.mainactivity.dto;

import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

public class ResponseModuleCDTO extends ResponseBaseDTO {

    /**
     * Boxed Integer, so it may hold null; unboxing it without a check would throw
     * NullPointerException.
     */
    private Integer isGoToModular;
    private String modulecode;
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getModulecode() {
        return modulecode;
    }

    public void setModulecode(String modulecode) {
        this.modulecode = modulecode;
    }

    public Integer getIsGoToModular() {
        return isGoToModular;
    }

    public void setIsGoToModular(Integer isGoToModular) {
        this.isGoToModular = isGoToModular;
    }
}
