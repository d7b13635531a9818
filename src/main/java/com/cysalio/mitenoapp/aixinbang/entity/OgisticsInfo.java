/*
 * Carries one shipment record for a love item: waybill number, destination address, creation time,
 * send method, carrier name, and a card number with its opened flag, linked to the love item
 * through loveNo. Every field is reached through a plain getter and setter with no checks, so all
 * values stay null until set.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;
import java.util.Date;

public class OgisticsInfo implements Serializable {
    /**
     * serialVersionUID is the constant 1L. Instances serialized earlier can be read back only
     * while it stays the same.
     */
    private static final long serialVersionUID = 1L;
    //物流ID
    private Integer ogisticsId;
    //运货单号
    private String ogisticsNo;
    //发往地址
    private String ogisticsAddress;
    //物流单创建时间
    private Date ogisticsTime;
    //爱心编号
    private String loveNo;
    //发货方式
    private String sendMethod;
    //公司名称(物流公司)
    private String expressName;
    //卡片单号
    private String cardNo;
    //卡片是否拆开
    private Integer isOpend;

    /**
     * The loveType field behind these accessors is declared after them. A field's position has no
     * effect on its initialisation, so it starts as null like the rest.
     */
    public Integer getLoveType() {
        return loveType;
    }

    public void setLoveType(Integer loveType) {
        this.loveType = loveType;
    }

    //爱心类型
    private Integer loveType;

    public String getSendMethod() {
        return sendMethod;
    }

    public void setSendMethod(String sendMethod) {
        this.sendMethod = sendMethod;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Integer getIsOpend() {
        return isOpend;
    }

    public void setIsOpend(Integer isOpend) {
        this.isOpend = isOpend;
    }

    public Integer getOgisticsId() {
        return ogisticsId;
    }

    public void setOgisticsId(Integer ogisticsId) {
        this.ogisticsId = ogisticsId;
    }

    public String getOgisticsNo() {
        return ogisticsNo;
    }

    public void setOgisticsNo(String ogisticsNo) {
        this.ogisticsNo = ogisticsNo;
    }

    public String getOgisticsAddress() {
        return ogisticsAddress;
    }

    public void setOgisticsAddress(String ogisticsAddress) {
        this.ogisticsAddress = ogisticsAddress;
    }

    public Date getOgisticsTime() {
        return ogisticsTime;
    }

    public void setOgisticsTime(Date ogisticsTime) {
        this.ogisticsTime = ogisticsTime;
    }

    public String getLoveNo() {
        return loveNo;
    }

    public void setLoveNo(String loveNo) {
        this.loveNo = loveNo;
    }
}
