/*
 * Single-method callback receiving a list of FileInfo entries through selected.
 */
package com.cysalio.mitenoapp.file;

import java.util.ArrayList;

public interface SelectFilesCallback {

	void selected(ArrayList<FileInfo> fileInfos);
}
