/*
 * Adds a toPdf operation to the row contract; it takes a target path and the entity list.
 */
package com.cysalio.axb.server.core.assembly.export.pdf;

import com.cysalio.axb.server.core.assembly.export.Export;

import java.util.List;

public interface ExportPDF<T> extends Export<T> {
      
       public void toPdf(String targetPath,List<T> list)throws Exception;
}
