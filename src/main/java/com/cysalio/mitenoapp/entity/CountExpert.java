/*
 * Holds one count row of a caption, a region id and an expert count, set and read through plain
 * accessors.
 */
package com.cysalio.mitenoapp.entity;

public class CountExpert {

    private String caption;
    /**
     * Primitive count, so it reads 0 until set.
     */
    private int expertcount;
    private String regionId;

    public String getCaption() {
        return this.caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getExpertcount() {
        return this.expertcount;
    }

    public void setExpertcount(int expertcount) {
        this.expertcount = expertcount;
    }

    public String getRegionId() {
        return this.regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
