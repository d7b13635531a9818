/*
 * Plain mutable data holder with public fields only, and no methods or validation.
 */
package com.cysalio.mitenoapp.file;

public class FileInfo {

    public long dbId;

    public String filePath;

    public String fileName;

    public boolean IsDir;

    public int Count;

    public long fileSize;

    public long ModifiedDate;

    public boolean Selected;

    public boolean canRead;

    public boolean canWrite;

    public boolean isHidden;
}
