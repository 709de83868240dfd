/*
 * Finds the shared image directory and creates it if needed. It lives under the app's external
 * files directory, or under the cache directory when external storage is unavailable. New photo
 * files are named there by the current time in milliseconds.
 */
package com.solvotec.yfyandroid.common.clipview.utils;

import android.content.Context;

import com.solvotec.yfyandroid.base.YFYApplication;
import com.solvotec.yfyandroid.common.IConstant;

import java.io.File;

/**
 * @describe 图片文件目录：拍照、剪切头像与图片缓存共用 IConstant.FILE_IMAGE_PATH 目录
 */
public class FileUtils {

	/**
	 * 图片目录的绝对路径，不存在则创建。放在应用的外部存储目录，外部存储不可用时放在应用的缓存目录。
	 */
	public static String getPicClipDir() {
		Context context = YFYApplication.shareInstance();
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, IConstant.FILE_IMAGE_PATH);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 新建一个拍照用的图片文件（只生成名字，文件由相机写入）
	 */
	public static File getImageFile() {
		return new File(getPicClipDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
