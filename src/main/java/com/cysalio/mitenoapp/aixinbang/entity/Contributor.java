/*
 * Donor entity extending AppUser with a String contributorId, a validation code, a link parameter
 * with its open flag, a completeness marker and a pending new login name. All fields are plain
 * properties with no logic linking them.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

/**
 * 捐助人entity
 *
 */
public class Contributor extends AppUser {

    private static final long serialVersionUID = 1L;

    /**
     * isComplete is a String, not a boolean, so any text can be stored and null means unset.
     */
    private String isComplete; // 是否为完整号
    private String contributorId;// 捐助人ID（UUID）
    private String validCode;//验证码
    /**
     * channelld and isOpend sit next to each other, but no code here ties them: setting one never
     * changes the other.
     */
    private String channelld;//复制链接参数
    private Integer isOpend;//连接是否过期
    /**
     * newLoginName is held separately from any login name inherited from AppUser; nothing here
     * copies one into the other.
     */
    private String  newLoginName;//接收用户新设置的用户名
    
    public String getNewLoginName() {
		return newLoginName;
	}

	public void setNewLoginName(String newLoginName) {
		this.newLoginName = newLoginName;
	}

	public String getChannelld() {
		return channelld;
	}

	public void setChannelld(String channelld) {
		this.channelld = channelld;
	}

	public Integer getIsOpend() {
		return isOpend;
	}

	public void setIsOpend(Integer isOpend) {
		this.isOpend = isOpend;
	}

	public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}



}
