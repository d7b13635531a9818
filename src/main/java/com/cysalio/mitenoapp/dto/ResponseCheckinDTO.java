/*
 * Check-in response extending ResponseBaseDTO that returns one SysUser, sysUser_jifenhou, through
 * a getter and setter.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.SysUser;

/**
 *
 *签到
 */
public class ResponseCheckinDTO extends ResponseBaseDTO {
	/**
	 * Java serialization compares this number, so keeping it unchanged keeps older serialized
	 * forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = 5741531461865873901L;

	private SysUser sysUser_jifenhou;

	public SysUser getSysUser_jifenhou() {
		return sysUser_jifenhou;
	}

	public void setSysUser_jifenhou(SysUser sysUser_jifenhou) {
		this.sysUser_jifenhou = sysUser_jifenhou;
	}

}
