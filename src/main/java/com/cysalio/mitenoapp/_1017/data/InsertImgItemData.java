package com.cysalio.mitenoapp._1017.data;

import java.io.File;
import java.io.Serializable;

/**
 * One cell of the insert-image grid; localImgFile is set only through the two-argument
 * constructor.
 */
public class InsertImgItemData implements Serializable {

	public int itemType;
	public File localImgFile;

	public InsertImgItemData(int itemType) {
		this.itemType = itemType;
	}

	public InsertImgItemData(int itemType, File localImgFile) {
		this.itemType = itemType;
		this.localImgFile = localImgFile;
	}

}
