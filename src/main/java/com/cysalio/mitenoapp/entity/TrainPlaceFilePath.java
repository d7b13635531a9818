/*
 * Serializable file entry holding a name and path, plus a bitmap and File that exist only in
 * memory.
 */
package com.cysalio.mitenoapp.entity;

import android.graphics.Bitmap;
import java.io.File;
import java.io.Serializable;

public class TrainPlaceFilePath implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String filePath;
	/** local only: not sent */
	private transient Bitmap bitmap;
	/**
	 * Also transient, so after Java serialization and back only fileName and filePath remain, and
	 * file is null like bitmap.
	 */
	private transient File file;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
