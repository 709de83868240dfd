package com.solvotec.yfyandroid.common.clipview.utils;

import android.content.Context;

import com.solvotec.yfyandroid.base.YFYApplication;
import com.solvotec.yfyandroid.common.IConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @describe 图片文件目录：拍照、剪切头像与图片缓存共用 IConstant.FILE_IMAGE_PATH 目录
 */
public class FileUtils {

	/**
	 * 图片目录的绝对路径，不存在则创建。优先放在应用的外部存储目录，
	 * 外部存储不可用或不可写时放在应用的缓存目录。
	 */
	public static String getPicClipDir() {
		Context context = YFYApplication.shareInstance();

		File dir = null;
		File root = context.getExternalFilesDir(null);
		if (root != null) {
			dir = makeDir(root);
		}
		if (dir == null) {
			dir = makeDir(context.getCacheDir());
		}
		// Both roots failing leaves the path of the cache folder, which the callers then fail to
		// write into.
		if (dir == null) {
			dir = new File(context.getCacheDir(), IConstant.FILE_IMAGE_PATH);
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 新建一个拍照用的图片文件（只生成名字，文件由相机写入）
	 */
	public static File getImageFile() {
		String dir = getPicClipDir();
		String name = "IMG_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());

		// Two photos within one second get a numbered suffix, so no file is overwritten.
		File file = new File(dir, name + ".jpg");
		int i = 1;
		while (file.exists()) {
			file = new File(dir, name + "_" + i + ".jpg");
			i++;
		}
		return file;
	}

	/**
	 * root下的图片目录，创建失败或不可写返回null
	 */
	private static File makeDir(File root) {
		File dir = new File(root, IConstant.FILE_IMAGE_PATH);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir.canWrite() ? dir : null;
	}
}
