/*
 * Serializable record that ties an ogisticsNo, an ogisticsAddress and an ogisticsTime to a loveNo,
 * the same key that PublishHelp, RegretMsg and ThanksRecord carry.
 */
package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;
import java.util.Date;

/**
 * 物流信息表
 */
public class OgisticsInfo implements Serializable {

	/**
	 * 序列化常量
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 物流ID
	 */
	private Integer ogisticsId;
	
	/**
	 * 物流编号
	 */
	private String ogisticsNo;
	
	/**
	 * 物流路径
	 */
	private String ogisticsAddress;
	
	/**
	 * 物流日期
	 */
	private Date ogisticsTime;
	
	/**
	 * 希愿编号
	 */
    private String loveNo;   


	/**
	 * ogisticsId is an Integer, so it stays null until set rather than defaulting to 0.
	 */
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

	/**
	 * The stored Date object itself is returned, so changing it through the getter changes this
	 * record too.
	 */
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
