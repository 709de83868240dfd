/*
 * Callback that receives a base path string and a bitmap, typed as an ILoaderListener.
 */
package com.solvotec.yfyandroid.common.imageload;

import android.graphics.Bitmap;

public interface UrlLoaderListener extends ILoaderListener {
	public void onLoader(String imgBasePath, Bitmap bitmap);
}
