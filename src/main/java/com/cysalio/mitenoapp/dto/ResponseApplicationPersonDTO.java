/*
 * Response about an application person: the ApplicationPerson record, an applied flag, policy date
 * info, a region list, a RegisterTable, yuluname and trainapplyname, and a result message with
 * numeric messageCode and gradeType. It extends ResponseBaseDTO and is Serializable; ap is public
 * while the other fields are private behind getters and setters.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.ApplicationPerson;
import com.cysalio.mitenoapp.entity.Policydateinfo;
import com.cysalio.mitenoapp.entity.RegionInfo;
import com.cysalio.mitenoapp.entity.RegisterTable;

import java.io.Serializable;
import java.util.List;

public class ResponseApplicationPersonDTO extends ResponseBaseDTO implements Serializable{
	/**
	 * Public as well as reachable through getAp and setAp, so callers can also assign it directly
	 * without the setter.
	 */
	public ApplicationPerson ap;
	/**
	 * An int flag rather than a boolean; it reads as 0 until set.
	 */
	private int isapplyed;
    private Policydateinfo policydateinfo;
	
	
	private String yuluname;
	private List<RegionInfo> regionInfoList;
    private String resultMes;
    /**
     * The trailing comment lists codes from -1 to 3; since an unset int reads as 0, a response
     * that never calls setMessageCode reports the "other" case.
     */
    private int    messageCode;  //-1无此人  0其他  1上次还未结束   2已过本季度申请日期  3申请时间过期
    private RegisterTable rt;
     private int           gradeType; //等级失败类型
     private String        imgUrl;//图片ip地址
     public String getTrainapplyname() {
		return trainapplyname;
	}


	public void setTrainapplyname(String trainapplyname) {
		this.trainapplyname = trainapplyname;
	}


	/**
	 * Declared after its own accessors; field order has no effect on how getTrainapplyname and
	 * setTrainapplyname work.
	 */
	private String trainapplyname;
	
	
	
	public String getYuluname() {
		return yuluname;
	}


	public void setYuluname(String yuluname) {
		this.yuluname = yuluname;
	}


	public Policydateinfo getPolicydateinfo() {
		return policydateinfo;
	}


	public void setPolicydateinfo(Policydateinfo policydateinfo) {
		this.policydateinfo = policydateinfo;
	}


	public int getIsapplyed() {
		return isapplyed;
	}


	public void setIsapplyed(int isapplyed) {
		this.isapplyed = isapplyed;
	}


	public ApplicationPerson getAp() {
		return ap;
	}


	public void setAp(ApplicationPerson ap) {
		this.ap = ap;
	}


	public List<RegionInfo> getRegionInfoList() {
		return regionInfoList;
	}


	public void setRegionInfoList(List<RegionInfo> regionInfoList) {
		this.regionInfoList = regionInfoList;
	}


	public String getResultMes() {
		return resultMes;
	}


	public void setResultMes(String resultMes) {
		this.resultMes = resultMes;
	}


	public int getMessageCode() {
		return messageCode;
	}


	public void setMessageCode(int messageCode) {
		this.messageCode = messageCode;
	}


	public RegisterTable getRt() {
		return rt;
	}


	public void setRt(RegisterTable rt) {
		this.rt = rt;
	}


	public int getGradeType() {
		return gradeType;
	}


	public void setGradeType(int gradeType) {
		this.gradeType = gradeType;
	}


	public String getImgUrl() {
		return imgUrl;
	}


	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}	
}
