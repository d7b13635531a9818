/*
 * Static state shared by the album screen, the camera result and the report to the page. max stays
 * 9 until a chooser call sets it.
 */
package com.jalveRo.lib.ChooseImg.MoreImg;

import java.util.ArrayList;
import java.util.List;

/**
 * 本次选中的图片（相册或拍照），各界面共用；max 为相册一次最多可选的张数
 */
public class Bimp {
	public static int max = 9;
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
