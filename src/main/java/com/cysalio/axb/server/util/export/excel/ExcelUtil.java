/*
 * Opens an .xlsx template from the classpath and prepares it for export. getSources loads it as a
 * workbook. getSheet renames the first sheet and appends the current date to one cell of the
 * template. The font helpers build fonts that are then passed into the matching style helpers.
 * Each call to these helpers adds a new font or cell style to the workbook.
 */
package com.cysalio.axb.server.util.export.excel;

import com.cysalio.axb.server.util.dateformat.DateUtil;

import java.io.InputStream;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel工具类
 */
public class ExcelUtil {
	// excel公用方法
	public static Workbook getSources(String sourcesPath) {
		Workbook wb = null;
		try {
			// The path is resolved against the classpath root, not the file system.
			InputStream in = ExcelUtil.class.getClassLoader().getResourceAsStream(sourcesPath);
			wb = new XSSFWorkbook(OPCPackage.open(in));
		} catch (Exception e) {
			// Any failure is printed and swallowed, so wb stays null and callers must check the
			// result before use.
			e.printStackTrace();
		}
		return wb;
	}

	// excel公用方法
	public static Sheet getSheet(Workbook wb, int rowNum, String head) {
		Sheet sheet = wb.getSheetAt(0);
		wb.setSheetName(0, head);
		// Row index 2 is the third row, because POI rows are zero-based. The rowNum argument is
		// used as a column index into that row, so the row and cell must already exist in the
		// template or a NullPointerException follows.
		Row row = sheet.getRow(2);
		String in_value = row.getCell(rowNum).getStringCellValue();
		// The date string is appended to the cell's existing text rather than replacing it, so
		// calling this twice on one workbook appends the date twice.
		row.getCell(rowNum).setCellValue(in_value + (DateUtil.dateFormat()));
		return sheet;
	}

	// 表头样式公用方法
	public static CellStyle headerStyle(Workbook wb, Font font) {
		CellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
		// A null font leaves the workbook's default font in place.
		if (font != null) {
			cellStyle.setFont(font);
		}
		return cellStyle;
	}

	// 表头样式公用方法
	public static Font headerFont(Workbook wb) {
		Font font = wb.createFont();
		font.setFontName("仿宋_GB2312");
		font.setColor((short) 40);
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);// 粗体显示
		font.setFontHeightInPoints((short) 16);
		return font;
	}

	// 内容行样式设置公用方法
	public static CellStyle bodyStyle(Workbook wb, Font font) {
		CellStyle bodyStyle = wb.createCellStyle();
		bodyStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);// 垂直居中
		bodyStyle.setAlignment(CellStyle.ALIGN_CENTER); // 居中
		if (font != null) {
			bodyStyle.setFont(font);
		}
		return bodyStyle;
	}

	// 内容行样式设置公用方法
	public static Font bodyFont(Workbook wb) {
		Font font = wb.createFont();
		font.setFontName("宋体");
		font.setColor((short) 12);
		font.setFontHeightInPoints((short) 14);
		return font;
	}
}
