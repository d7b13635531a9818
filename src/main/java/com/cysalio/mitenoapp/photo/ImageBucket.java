/*
 * Holds one photo album: its name, its image count and its image items.
 */
package com.cysalio.mitenoapp.photo;

import java.util.List;

/**
 * 相册实体
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
