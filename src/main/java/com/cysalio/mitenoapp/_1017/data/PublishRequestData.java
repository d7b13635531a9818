package com.cysalio.mitenoapp._1017.data;

import com.cysalio.frame.network.component.RequestData;

import java.util.List;

/**
 * Body of a publish request; article_imgs_array carries the images as server file keys.
 */
public class PublishRequestData extends RequestData {
	public String mobile_num;
	public String user_name;//用户姓名 
	public String user_face_img;//用户头像的二进制文件字符串
	public String article_title;//文章标题
	public String user_address;
	/**
	 * Column id that the server expects for the category.
	 */
	public int article_category;//要发布的问题属于哪个栏目
	public String article_content;//文章内容
	public List<PublishImageItemData> article_imgs_array;
}
