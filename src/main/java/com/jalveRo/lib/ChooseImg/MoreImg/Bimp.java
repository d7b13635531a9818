package com.jalveRo.lib.ChooseImg.MoreImg;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked in the album, shared with the screen that opened it.
 */
public class Bimp {
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
