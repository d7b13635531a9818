/*
 * Fills an Excel sheet with rows produced by the subclass's getData and saves the workbook to a
 * file. toExcel gets the workbook from getWorkbook, which picks the sheet and reads its layout.
 * The count of rows already present becomes the first data row, and row 0's cell count becomes the
 * column count. setDataToExcel then writes one styled row per array below those rows.
 */
package com.cysalio.axb.server.core.assembly.export.excel;

import com.cysalio.axb.server.util.export.excel.ExcelUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public abstract class AbstractExportExcel<T> implements ExportExcel<T> {

	/**
	 * Holds the rows from the latest getData call; subclasses assign it as well.
	 */
	protected List<String[]> dataArrList = null;

	public File toExcel(String sourcesPath, String targetPath, List<T> list,
			int index, String sheetName) throws Exception {
		// 获取工作簿
		Workbook wb = getWorkbook(sourcesPath, list, index, sheetName);
		// 输出流
		OutputStream out = null;
		File file = null;
		try {
			file = new File(targetPath);
			out = new FileOutputStream(file);
			wb.write(out);
		} finally {
			// If the FileOutputStream constructor throws, out is still null and no close is
			// attempted.
			if (out != null) {
				out.close();
			}
		}
		return file;
	}

	private Workbook getWorkbook(String sourcesPath, List<T> list, int index,
			String sheetName) throws Exception {
		// 获取工作簿
		Workbook wb = ExcelUtil.getSources(sourcesPath);
		// 字体设置
		Font font = ExcelUtil.bodyFont(wb);
		// 单元格样式设置
		CellStyle style = ExcelUtil.bodyStyle(wb, font);
		// 获取sheet
		Sheet sheet = ExcelUtil.getSheet(wb, index, sheetName);
		// 获取头行号
		int headerRowNum = sheet.getPhysicalNumberOfRows();
		// 获取制定行列数
		int cellNums = sheet.getRow(0).getPhysicalNumberOfCells();
		// Row 0 must exist, because it sets the column count. Example: a sheet with two header
		// rows gives headerRowNum 2, so data starts at row index 2.
		setDataToExcel(sheet, style, headerRowNum, cellNums, list);
		return wb;
	}

	protected void setDataToExcel(Sheet sheet, CellStyle style,
			int headerRowNum, int cellNums, List<T> list) throws Exception {
		dataArrList = this.getData(list);
		// 设置数据到excel
		for (int i = headerRowNum; i < dataArrList.size() + headerRowNum; i++) {
			// 指定行
			Row row = sheet.createRow(i);
			for (int j = 0; j < cellNums; j++) {
				// 指定列
				Cell cell = row.createCell(j);
				// 设置样式
				cell.setCellStyle(style);
				// Row i takes array i - headerRowNum. An array shorter than cellNums throws
				// ArrayIndexOutOfBoundsException.
				cell.setCellValue(dataArrList.get(i - headerRowNum)[j]);
			}
		}
	}

}
