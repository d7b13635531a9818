/*
 * Extends the row contract with toExcel, which returns the File written at targetPath.
 */
package com.cysalio.axb.server.core.assembly.export.excel;

import com.cysalio.axb.server.core.assembly.export.Export;

import java.io.File;
import java.util.List;

public interface ExportExcel<T> extends Export<T> {
        
        public File toExcel(String sourcesPath,String targetPath,List<T> list,int index, String sheetName)throws Exception;
}
