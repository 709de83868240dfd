/*
 * Callback that receives an ImageView and its bitmap; ImageLoader passes null when loading fails.
 */
package com.solvotec.yfyandroid.common.imageload;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener extends ILoaderListener {
	public void onLoad(ImageView img, Bitmap bitmap);
}
