/*
 * Friend-invitation response holding a sign flag, the related SysUser, the friend list, whether a
 * card can be made, a QR code url and rule text. The two booleans use is-prefixed getters, so bean
 * mapping names them sign and createCard.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.SysUser;

import java.util.List;

/**
 * 邀请好友
 * 返回参数
 */

public class ResponseInviteFrendDTO extends ResponseBaseDTO {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Reads as false until set; this class gives the flag no further meaning.
	 */
	private boolean sign; 
    private SysUser user; //关联对象
    
    private List<SysUser> sysUserList; //好友列表
    
    private boolean createCard; //是否可以制作名片
    
    private String url; //邀请好友二维码


	/**
	 * Free text stored as given; nothing here limits its length or format.
	 */
	private String ruleContent;
    public boolean isSign() {
		return sign;
	}


	public void setSign(boolean sign) {
		this.sign = sign;
	}


	public SysUser getUser() {
		return user;
	}


	public void setUser(SysUser user) {
		this.user = user;
	}


	public List<SysUser> getSysUserList() {
		return sysUserList;
	}


	public void setSysUserList(List<SysUser> sysUserList) {
		this.sysUserList = sysUserList;
	}


	public boolean isCreateCard() {
		return createCard;
	}


	public void setCreateCard(boolean createCard) {
		this.createCard = createCard;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public String getRuleContent() {
		return ruleContent;
	}

	public void setRuleContent(String ruleContent) {
		this.ruleContent = ruleContent;
	}
}
