/*
 * Handles the app's file storage through java.io. It provides fixed directory paths under external
 * storage, creates directories and files, writes strings or streams to files, reads files back
 * into bytes or strings, and offers a few byte-array helpers. Paths are built by concatenating
 * strings onto the constants. newFile and saveFile create only the file itself, so the target
 * directory must already exist, for example via mkDir. Depending on the method, read and write
 * failures are thrown as IOException or printed and turned into null or a no-op.
 */
package com.cysalio.mitenoapp.utils;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

	public static final String APPDATA_YL = "/data/data/com.cysalio.mitenoapp/YL/Short/";

	public static final String SDCARD_DATA = "/data/data/com.cysalio.mitenoapp";

	/**
	 * Resolved once when the class is loaded, with a trailing slash so the raindew subpaths below
	 * can be appended directly.
	 */
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/";

	/** 数据目录 */
	public static final String APP_DATA = SDCARD_PATH + "raindew/data/";

	/** 配置文件目录 */
	public static final String APP_CFG = SDCARD_PATH + "raindew/cfg/";

	/** 语音文件目录 */
	public static final String APP_VOICE = SDCARD_PATH + "raindew/voice/";

	/** 外存储目录 */
	public static final String APP_CACHE = SDCARD_PATH + "raindew/cache/";

	/** 图片存储目录 */
	public static final String APP_IMG = SDCARD_PATH + "raindew/atta/";

	/** 保单目录 */
	public static final String APP_POLICY = SDCARD_PATH + "raindew/policy/";

	/** 爱心捐赠目录 */
	public static final String APP_LOVE = SDCARD_PATH + "raindew/love/";

	/** 公告目录 */
	public static final String APP_Short = SDCARD_PATH + "raindew/short/";

	/** 水象目录 */
	public static final String APP_WATER = SDCARD_PATH + "raindew/water/";

	/** 禾禾家园目录 */
	public static final String APP_Rainhc = SDCARD_PATH + "raindew/hc/";

	/** 下载目录 */
	public static final String APP_DOWNS = SDCARD_PATH + "raindew/downs/";

	public static boolean hasSDCard() {
		// True only for the read-write mounted state; a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 在 s 基础上创建目录
	 * 
	 * @param s
	 */
	public static void mkDir(String s) {
		File file = new File(s);
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories; its boolean result is ignored,
			// so a failure goes unreported.
			file.mkdirs();
		}
	}

	/**
	 * 建立文件路径
	 * 
	 * @param s
	 * @return
	 * @throws IOException
	 */
	public static File newFile(String s) throws IOException {
		File file = new File(s);
		if (!file.exists()) {
			// createNewFile does not create parent directories and throws IOException when the
			// parent is missing.
			file.createNewFile();
		}
		return file;
	}

	public static void newFile(String path, String fileName) throws IOException {
		File file = new File(path, fileName);
		// Returns nothing, unlike the one-argument form; an existing file is left untouched
		// because createNewFile just returns false.
		file.createNewFile();
	}

	public static void saveFile(String fileName, String data)
			throws IOException {
		File file = new File(fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		// Opening without append mode truncates any existing content before the new text is
		// written.
		FileOutputStream fos = new FileOutputStream(file);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		// Encodes the string with the platform default charset.
		OutputStreamWriter osw = new OutputStreamWriter(bos);
		osw.write(data);
		osw.flush();
		bos.close();
		fos.close();
	}

	public static InputStream getFile(String path)
			throws FileNotFoundException {
		return new FileInputStream(path) ;
	}

	// 读取Resource以外的文件
	public static String getFileString(String strFileName)
	{
		InputStream is = null ;
		try{
			is = new FileInputStream(strFileName) ;
			// Reads the whole file into memory and decodes it with the platform default charset;
			// any failure, including a missing file, ends in the null return below.
			byte[] bytes = stream2bytes(is);
			return new String(bytes) ;
		}catch(Exception ex){
			ex.printStackTrace() ;
		}finally{
			try{
				is.close() ;
			}catch(Exception ex){
				ex.printStackTrace() ;
			}
		}
		return null;
	}
	
	public static void remove(String key) {
		File file = new File(key);
		System.err.println(key);
		if (file.exists()) {
			file.delete();
		}
	}

	public static void saveFile(String name, InputStream is) throws IOException {
		File file = new File(name);
		if (!file.exists()) {
			file.createNewFile();
		}
		// The input stream is read to its end but not closed here; the caller keeps ownership of
		// it.
		FileOutputStream os = new FileOutputStream(file);
		BufferedOutputStream bos = new BufferedOutputStream(os);
		byte[] buf = new byte[1024];
		int len = 0;
		while ((len = is.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		bos.close();
		os.close();
	}

	public static void saveFailData(String action, String response)
	{
		// For example, action "login" writes APP_DATA + "login.xml", replacing any earlier content
		// of that file.
		String name = APP_DATA + action + ".xml";
		try
		{
			File file = newFile(name);

			FileOutputStream os = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(os);
			OutputStreamWriter osw = new OutputStreamWriter(bos);
			BufferedWriter bw = new BufferedWriter(osw);
			bw.write(response);
			bw.flush();
			bw.close();
			osw.close();
			bos.close();
			os.close();
		} catch (IOException e)
		{
			// Errors are only printed, so callers get no signal that the save failed.
			e.printStackTrace();
		}
	}

	public static byte[] stream2bytes(InputStream fis) {
		ByteArrayOutputStream baos = null;
		// A null stream skips the copy and ends with a null result.
		if (fis != null) {
			try {
				baos = new ByteArrayOutputStream();
				int count = 0;
				byte[] buf = new byte[1024];
				while ((count = fis.read(buf)) != -1) {
					baos.write(buf, 0, count);
				}
				// The finally block still runs after this return and closes the buffer.
				return baos.toByteArray();

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} 
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static InputStream bytes2stream(byte[] bytes)
	{
		return new ByteArrayInputStream(bytes);
	}
	public static boolean exists(String file) {
		File tmp_file = new File(file);
		return tmp_file.exists();
	}

	/**
	 * An instance method, unlike the rest; it checks for a file or directory named by the argument
	 * directly under APP_VOICE.
	 */
	public boolean isExist(String imei) {
		File file = new File(APP_VOICE + imei);
		return file.exists();
	}

	public static boolean isDataExist(String app_data) {
		return new File(app_data).exists();
	}

	/**
	 * 获得警告信息的文件名
	 * 
	 * @param f
	 * @param name
	 * @return
	 */
	public static String getFileName(String f, String name) {
		// Minute precision: two calls in the same minute with the same arguments give the same
		// name, of the form f_name_yyyyMMddHHmm.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		String date = sdf.format(new Date());
		return f + "_" + name + "_" + date;
	}
	
	public static byte[] validBytes(byte[] buf)
	{
		// Copies the bytes before the first zero byte, e.g. {65, 66, 0, 67} gives {65, 66}; a
		// leading zero gives an empty array.
		int pos = buf.length;
		for (int i = 0; i < buf.length; i++)
		{
			if (buf[i] == 0)
			{
				// pos stays buf.length when no zero byte exists, so a buffer without a terminator
				// yields all its bytes.
				pos = i;
				break;
			}
		}
		byte[] data = new byte[pos];
		for (int i = 0; i < data.length; i++)
		{
			data[i] = buf[i];
		}
		return data;
	}
	
	public static File[] listFiles(String dir)
	{
		File file = new File(dir);
		if(file.exists())
		{
			// listFiles itself returns null when the path is not a directory or cannot be read.
			return file.listFiles();
		}
		// A missing directory also yields null, so callers must check before iterating.
		return null ;
	}
}
