package com.cysalio.mitenoapp.utils.pictrue;

import com.cysalio.mitenoapp.utils.Httputils;

import java.io.File;
import java.io.IOException;

/**
 * 下载服务器提供的欢迎页图片
 */
public class Downloader {

	public static void downloadBitmap(String url) throws IOException {
		Httputils.download(url, new File(ZoomPictrue.IMAGE_FILE_LOCATION + "img_welcome.png"));
	}
}
