/*
 * Loads a bitmap for a URL on a background thread, trying in turn a shared map of recently used
 * bitmaps, a map of soft references to bitmaps evicted from it, a file in the picture directory,
 * and finally the network. The result, null on failure, goes to the listener on the UI thread. The
 * maps and directory path are static and shared by all instances. They are created in init, so an
 * ImageLoader must be constructed before any static getter is called. Network images are saved to
 * disk as JPEG under the name getFileName(url).
 */
package com.solvotec.yfyandroid.common.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.solvotec.yfyandroid.common.clipview.utils.FileUtils;
import com.solvotec.yfyandroid.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageLoader extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Reset from FileUtils.getPicClipDir on every construction.
	 */
	private static String filePath;

	private ImageView img;
	private ImageLoadListener listener;
	/**
	 * Access-ordered map capped at 15 entries; evicted entries move into secondLevel.
	 */
	private static Map<String, Bitmap> firstLevel;
	private static Map<String, SoftReference<Bitmap>> secondLevel;

	public ImageLoader(ImageView img, ImageLoadListener listener) {

		this.img = img;
		this.listener = listener;
		// Creates the shared maps on first construction; until then the static getters would fail
		// on null maps.
		init();
	}

	public static Bitmap getImageFromFirstLevel(String key) {
		Bitmap bitmap = null;
		// Because firstLevel is access-ordered, this get also marks the entry as most recently
		// used.
		if (firstLevel.containsKey(key)) {
			logger("一级缓存：" + key);
			bitmap = firstLevel.get(key);
		}
		return bitmap;
	}

	public static Bitmap getImageFromSecondLevel(String key) {
		// 从二级缓存中 获取图片
		if (secondLevel.containsKey(key)) {
			// 使用软引用 访问 图片
			SoftReference<Bitmap> softReference = secondLevel.get(key);
			if (softReference != null) {
				// 如果软引用中 包含图片 则 返回图片 否则 直接去SD获取
				Bitmap bitmap = softReference.get();
				// The bitmap is null once the garbage collector has cleared it, so the caller
				// falls through to the disk.
				if (bitmap != null) {
					logger("二级缓存：" + key);
					return bitmap;
				}
			} else {
				// 移除 无效的软引用
				secondLevel.remove(key);
			}
		}
		return null;
	}

	// 从SD卡中获取图片
	public static Bitmap getImageFromSDCard(String path) {
		// The path is the getFileName key, so it is resolved inside the picture directory.
		File imageFile = new File(filePath, path);
		Bitmap bitmap = null;
		if (imageFile.exists()) {
			logger("从SD卡获取数据：" + imageFile.getAbsolutePath());
			// 把图片添加到一级缓存中
			bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			firstLevel.put(path, bitmap);
		}
		return bitmap;
	}

	// 从网络获取图片
	public static Bitmap getImageFromInternet(String url) {
		Bitmap bitmap = null;
		try {
			URL internet_url = new URL(url);
			// 根据URL返回一个输入流
			InputStream is = internet_url.openConnection().getInputStream();
			// 根据的输入流获取到具体的图片Bitmap
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// 不是图片时不缓存也不保存
			if (bitmap == null) {
				return null;
			}

			// 将图片添加到一级缓存
			firstLevel.put(getFileName(url), bitmap);

			// 将网路获取的图片保存到SD卡中
			File file = new File(filePath, getFileName(url));
			logger(file.getPath());
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.close();
			return bitmap;
		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on an exception; if the file write failed, the bitmap is already in firstLevel.
		return null;
	}

	public static String getFileName(String path) {
		// The hash of the whole URL, then the text after the last '/': "a/b/c.png" gives
		// "<hash>_c.png", so two URLs ending in the same name keep apart.
		return Integer.toHexString(path.hashCode()) + "_" + path.substring(path.lastIndexOf("/") + 1, path.length());
	}

	@Override
	protected Bitmap doInBackground(String... params) {

		// Only the first argument given to execute is used.
		final String url = params[0];
		String ImageName = getFileName(url);

		// 从一级缓存获取
		Bitmap bitmap = getImageFromFirstLevel(ImageName);
		if (bitmap != null) {
			return bitmap;
		}

		// 从二级缓存获取
		bitmap = getImageFromSecondLevel(ImageName);
		if (bitmap != null) {
			return bitmap;
		}

		// 从SD卡中获取 图片
		bitmap = getImageFromSDCard(ImageName);
		if (bitmap != null) {
			return bitmap;
		}

		// 从网络中获取图片
		bitmap = getImageFromInternet(url);

		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// Runs on the UI thread and is called even with a null bitmap, so the listener must not be
		// null.
		listener.onLoad(img, bitmap);
	}

	private void init() {
		filePath = FileUtils.getPicClipDir();
		logger("FileUtils->" + filePath);

		// 如果 一级缓存 为null 则初始化 一级缓存
		if (firstLevel == null) {
			secondLevel = new HashMap<String, SoftReference<Bitmap>>();
			// Capacity 15, load factor 0.7, and true for access order, which makes the eldest
			// entry the least recently used one.
			firstLevel = new LinkedHashMap<String, Bitmap>(15, 0.7f, true) {
				private static final long serialVersionUID = 1L;

				@Override
				protected boolean removeEldestEntry(
						java.util.Map.Entry<String, Bitmap> eldest) {
					// A put that brings the size to 16 moves the eldest bitmap into secondLevel
					// and drops it, which leaves 15 entries.
					if (size() > 15) {
						// 处于公平访问数据顺序 及 当前长度 大于 最大容量时，将 移除最老的 数据 并且将移除的数据 添加到 二级缓存中
						secondLevel.put(eldest.getKey(),
								new SoftReference<Bitmap>(eldest.getValue()));
						return true;
					}
					return super.removeEldestEntry(eldest);
				}
			};
		}
	}

	public static void logger(String msg) {
		LogUtil.d("LogadImages", msg);
	}
}
