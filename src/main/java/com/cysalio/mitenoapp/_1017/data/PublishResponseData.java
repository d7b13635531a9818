package com.cysalio.mitenoapp._1017.data;

import com.cysalio.frame.network.component.ResponseData;

public class PublishResponseData extends ResponseData {
	
	/**
	 * Address of the published article, returned alongside article_id.
	 */
	public String article_url;
	/**
	 * 发布成功后返回的文章的唯一标识id号
	 */
	public String article_id;
	
}
