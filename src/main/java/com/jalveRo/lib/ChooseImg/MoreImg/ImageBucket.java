/*
 * Holds one named group of image items together with a count field.
 */
package com.jalveRo.lib.ChooseImg.MoreImg;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
