/*
 * Reads a path from the intent, decodes it with power-of-two downsampling and hands the bitmap to
 * ClipImageView; an unreadable file shows a toast and closes the screen. On confirm, the clipped
 * bitmap is written as a quality-90 JPEG, named by timestamp in the clip folder, before the result
 * is set. A failed write only shows a toast and leaves the screen open for another try.
 */
package com.solvotec.yfyandroid.controller.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.IConstant;
import com.solvotec.yfyandroid.common.clipview.ClipImageView;
import com.solvotec.yfyandroid.common.clipview.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像剪切界面
 *
 * Shows the image at the "resource_file" extra inside a square frame. Confirming writes the
 * framed part as a JPEG and returns RESULT_OK with its path under "clip_image_url"; cancel or
 * back sets no result, so the caller gets RESULT_CANCELED.
 */
public class ClipPhotoActivity extends BaseActivity {
	/** 读入图片的最大边长，过大的照片按2的倍数缩小 */
	private static final int MAX_SIDE = 1280;

	private ClipImageView mClipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_photo);
		initView();
	}

	private void initView() {
		setBackTitle("裁剪头像");
		mClipView = (ClipImageView) findViewById(R.id.clip_image_view);

		String path = getIntent().getStringExtra(IConstant.TAG_FILE_URL);
		Bitmap bitmap = TextUtils.isEmpty(path) ? null : decodeImage(path);
		if (bitmap == null) {
			showToast("图片读取失败");
			// finish does not end onCreate, so the return keeps setImageBitmap from running.
			finish();
			return;
		}
		mClipView.setImageBitmap(bitmap);
	}

	/**
	 * 按文件地址读取图片
	 *
	 * @return 文件不存在或不是图片时为null
	 */
	private Bitmap decodeImage(String path) {
		if (!new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int sample = 1;
		// For example, 4000x3000: 4000/1 and 4000/2 exceed 1280 but 4000/4 = 1000 does not, so
		// sample is 4 and the result is about 1000x750. A non-image leaves outWidth at -1, so the
		// loop does not run and the second decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 确定：保存剪切框内的图片并返回其地址
	 *
	 * @param view
	 */
	@Override
	public void nextOnClick(View view) {
		Bitmap bitmap = mClipView.clip();
		// The millisecond timestamp gives each clip a new name, so earlier clips are not
		// overwritten.
		File file = new File(FileUtils.getPicClipDir(), "clip_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			showToast("图片保存失败");
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Intent data = new Intent();
		data.putExtra(IConstant.TAG_CLIPED_URL, file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
		// Called right after finish so this exit plays the back-slide animation.
		overridePendingTransition(R.anim.inside_translate_back, R.anim.outside_translate_back);
	}
}
