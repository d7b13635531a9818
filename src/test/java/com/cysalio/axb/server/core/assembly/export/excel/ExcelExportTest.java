/*
 * Exports two entity lists through their template-based Excel writers into temporary files, then
 * reads each first sheet back with POI. The checks cover the sheet name, the date line, the header
 * row and the data rows. Row 2 holds the export date and row 3 the template header. Data starts at
 * row 4 with a 1-based serial number, and null fields print as "/". The row counts confirm that
 * nothing is written after the last entity.
 */
package com.cysalio.axb.server.core.assembly.export.excel;

import static org.junit.Assert.assertEquals;

import com.cysalio.axb.server.core.assembly.export.excel.impl.ItemsTypeToExcelImpl;
import com.cysalio.axb.server.core.assembly.export.excel.impl.ModuleToExcelImpl;
import com.cysalio.axb.server.core.entity.ItemsType;
import com.cysalio.axb.server.core.entity.love.Module;
import com.cysalio.axb.server.util.dateformat.DateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sets only the fields the export shows; passing null arguments exercises the "/" placeholder.
	 */
	private static ItemsType item(Integer id, String name, Integer index) {
		ItemsType it = new ItemsType();
		it.setItId(id);
		it.setItName(name);
		it.setItIndex(index);
		return it;
	}

	private static Module module(Integer id, String code, String name, Date created) {
		Module m = new Module();
		m.setModuleId(id);
		m.setModuleCode(code);
		m.setModuleName(name);
		m.setCreateTime(created);
		return m;
	}

	/** Reads back one sheet row as its cell texts. */
	private static String[] row(Sheet sheet, int r) {
		// Reads cells 0 to n-1 by index, so the row's cells must be contiguous and hold strings. A
		// numeric cell would make getStringCellValue throw.
		Row row = sheet.getRow(r);
		String[] cells = new String[row.getPhysicalNumberOfCells()];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = row.getCell(i).getStringCellValue();
		}
		return cells;
	}

	private static Sheet sheetOf(File file) throws Exception {
		return new XSSFWorkbook(new FileInputStream(file)).getSheetAt(0);
	}

	@Test
	public void exportsItemsAndModulesUnderTheTemplateHeader() throws Exception {
		// toExcel returns the written file, which is read back below; its last argument becomes
		// the sheet name.
		File items = new ItemsTypeToExcelImpl().toExcel("excel/itemsType.xlsx",
				tmp.newFile("items.xlsx").getPath(),
				Arrays.asList(item(7, "衣物", 1), item(8, "书籍", 2), item(9, null, null)), 0, "物品类别");
		Sheet sheet = sheetOf(items);
		assertEquals("物品类别", sheet.getSheetName());
		// The expected date text is built from DateUtil.dateFormat when the check runs, not fixed
		// in the test.
		assertEquals("导出日期：" + DateUtil.dateFormat(), sheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals(Arrays.asList("序号", "类别ID", "类别名称", "排序"), Arrays.asList(row(sheet, 3)));
		assertEquals(Arrays.asList("1", "7", "衣物", "1"), Arrays.asList(row(sheet, 4)));
		assertEquals(Arrays.asList("2", "8", "书籍", "2"), Arrays.asList(row(sheet, 5)));
		// A null name and a null index both print as "/", while the serial number still follows
		// the list position.
		assertEquals(Arrays.asList("3", "9", "/", "/"), Arrays.asList(row(sheet, 6)));
		// Seven physical rows: rows 0 to 2 before the header, the header row, and three data rows.
		assertEquals(7, sheet.getPhysicalNumberOfRows());

		// Calendar months count from zero, so month 4 prints as 05 in the expected text below.
		Date created = new GregorianCalendar(2016, 4, 20, 9, 30, 5).getTime();
		File modules = new ModuleToExcelImpl().toExcel("excel/module.xlsx",
				tmp.newFile("modules.xlsx").getPath(),
				Arrays.asList(module(1, "axb", "爱心帮", created), module(2, "bst", "百事通", null)), 0, "模块");
		sheet = sheetOf(modules);
		assertEquals(Arrays.asList("序号", "模块ID", "模块编码", "模块名称", "创建时间"), Arrays.asList(row(sheet, 3)));
		// Times print as yyyy-MM-dd HH:mm:ss on a 24-hour clock.
		assertEquals(Arrays.asList("1", "1", "axb", "爱心帮", "2016-05-20 09:30:05"), Arrays.asList(row(sheet, 4)));
		// A null creation time prints as "/", like other missing fields.
		assertEquals(Arrays.asList("2", "2", "bst", "百事通", "/"), Arrays.asList(row(sheet, 5)));
		// Six rows: four up to and including the header, plus two modules.
		assertEquals(6, sheet.getPhysicalNumberOfRows());
	}
}
