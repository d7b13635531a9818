package com.cysalio.mitenoapp._1017.data;

import java.io.Serializable;

public class PublishImageItemData implements Serializable {
	/**
	 * Image type code sent with the image when publishing.
	 */
	public int img_type;
	@Deprecated
	public String img_binary;//照片二进制文件
	@Deprecated
	public String img_format;//照片文件类型(例：jpg)
	/**
	 * 照片文件在服务器上所对应的key
	 */
	public String img_file_key;
}
