/*
 * Response carrying a newest version number, a size as a long and a boolean flag. The flag's
 * getter is isIsnew because the field itself is named isnew, and bean-style tools derive accessor
 * names from the field name.
 */
package com.cysalio.mitenoapp.dto;

import java.io.Serializable;

/**
 * 本地版本号获取远程版本号的结果集
 */
public class ResponseVersionDTO extends ResponseBaseDTO implements Serializable 
{

	private static final long serialVersionUID = 1L;
    private int newVersion;  
    
    private long size;
    
    private boolean isnew;//表示本地的APP 是否大于版本的APP

	public int getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(int newVersion) {
		this.newVersion = newVersion;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isIsnew() {
		return isnew;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}

}
