/*
 * Profile screen that shows the cached UserInfo fields and lets the user replace the avatar.
 * selectHeadOnClick shows a SelectPopupWindow over a dimmed window. Camera goes through request
 * 101 into a file whose path is kept in mCameraFilePath. Gallery goes through request 100, and
 * getFilePath resolves the picked URI into that same field. Both paths then open ClipPhotoActivity
 * with request 102. The clipped image path is stored as icon_path, pushed to UserCenter, displayed
 * and uploaded as "uploadPhoto". mCameraFilePath survives activity recreation through the saved
 * instance state.
 */
package com.solvotec.yfyandroid.controller.personal;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.clipview.utils.FileUtils;
import com.solvotec.yfyandroid.common.widget.URLImageView;
import com.solvotec.yfyandroid.controller.login.SelectPopupWindow;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.login.UserInfo;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 个人资料界面
 * 
 * 
 * */
public class PersonalActivity extends BaseActivity {
	/**
	 * Holds the path of the image being processed, either the camera target file or the resolved
	 * gallery path. It is saved under "camera_file_path".
	 */
	private String mCameraFilePath;
	/**
	 * A new popup is built on each selectHeadOnClick, and itemsOnClick dismisses whichever one is
	 * current.
	 */
	private SelectPopupWindow mSelectPopupWindow;
	/**
	 * The same object UserCenter returned. showPhoto changes it, and onDestroy writes it back.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		// 相机返回前界面可能已被系统回收，照片路径从保存的状态里取回
		if (savedInstanceState != null) {
			mCameraFilePath = savedInstanceState.getString("camera_file_path");
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_file_path", mCameraFilePath);
	}

	private void initView() {
		setBackTitle(R.string.personal_label_16);

		URLImageView icon = (URLImageView) findViewById(R.id.icon_head);
		userInfo = UserCenter.shareInstance().getUserInfo();

		if (!TextUtils.isEmpty(userInfo.UserBascicInfo.icon_path)) {
			Bitmap bitmap = BitmapFactory
					.decodeFile(userInfo.UserBascicInfo.icon_path);
			BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
			icon.setImageDrawable(bd);
		} else if (!TextUtils.isEmpty(userInfo.UserBascicInfo.userImgUrl)
				&& isNetworkAvailable()) {
			icon.loadURL(userInfo.UserBascicInfo.userImgUrl,
					R.drawable.ic_launcher);
		}
		TextView textView = (TextView) findViewById(R.id.tv_name);
		if (TextUtils.isEmpty(userInfo.UserBascicInfo.userName)) {
			textView.setText("__");
		} else {
			textView.setText(userInfo.UserBascicInfo.userName);
		}

		textView = (TextView) findViewById(R.id.tv_phone);
		if (TextUtils.isEmpty(userInfo.UserBascicInfo.userMP)) {
			textView.setText("__");
		} else {
			textView.setText(userInfo.UserBascicInfo.userMP);
		}

		textView = (TextView) findViewById(R.id.tv_email);
		if (TextUtils.isEmpty(userInfo.UserBascicInfo.userEmail)) {
			textView.setText("__");
		} else {
			textView.setText(userInfo.UserBascicInfo.userEmail);
		}

		// Unlike the other fields, an empty ID type shows "身份证" instead of "__".
		textView = (TextView) findViewById(R.id.tv_identify_type);
		if (TextUtils.isEmpty(userInfo.UserBascicInfo.userIDType)) {
			textView.setText("身份证");
		} else {
			textView.setText(userInfo.UserBascicInfo.userIDType);
		}

		textView = (TextView) findViewById(R.id.tv_identify);
		if (TextUtils.isEmpty(userInfo.UserBascicInfo.userIDNO)) {
			textView.setText("__");
		} else {
			textView.setText(userInfo.UserBascicInfo.userIDNO);
		}

		textView = (TextView) findViewById(R.id.tv_company);
		if (TextUtils.isEmpty(userInfo.UserBascicInfo.entName)) {
			textView.setText("__");
		} else {
			textView.setText(userInfo.UserBascicInfo.entName);
		}

		textView = (TextView) findViewById(R.id.tv_number);
		if (TextUtils.isEmpty(userInfo.UserBascicInfo.empNo)) {
			textView.setText("__");
		} else {
			textView.setText(userInfo.UserBascicInfo.empNo);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserCenter.shareInstance().setUserInfo(userInfo);
	}

	/**
	 * 选择头像
	 * 
	 * @param view
	 */
	public void selectHeadOnClick(View view) {
		// 实例化SelectPicPopupWindow
		mSelectPopupWindow = new SelectPopupWindow(this, itemsOnClick);
		// The first label goes on btn_by_phone, which itemsOnClick maps to the camera. The second
		// goes on btn_by_email, which it maps to the gallery.
		mSelectPopupWindow.setPopWindowOptions("拍照", "从相册中选择");
		// 显示窗口
		mSelectPopupWindow.showAtLocation(
				(View) findViewById(R.id.tv_selectHead), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		// 设置窗口透明度
		ToolUtils.setWindowAlpha(this, 0.7f);

	}

	public void fixPhoneOnClick(View view) {
		// 请求修改电话
		callPhone("1234214");
	}

	public void fixMailOnClick(View view) {
		// 请求修改邮箱
		sendEMail("1234@", "1234", "12342");
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Dismissing first restores the window alpha through the popup's listener before the
			// camera or gallery opens.
			mSelectPopupWindow.dismiss();
			switch (v.getId()) {

			case R.id.btn_by_phone:
				// 拍照
				openCamera();
				break;

			case R.id.btn_by_email:
				// 从相册中选择本地资源文件
				openImage();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onSuccess(String what, Response result) {
		super.onSuccess(what, result);
		if (what.contentEquals("uploadPhoto")) {
			dismissProgress();
			showToast(result.message);
		}
	}

	/** 相册选择图片 **/
	private void openImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		// Request 100 is resolved in onActivityResult through getFilePath.
		startActivityForResult(intent, 100);
	}

	/** 打开相机 **/
	private void openCamera() {
		File file = FileUtils.getImageFile();
		// The path is stored before launching because, with EXTRA_OUTPUT set, the camera writes to
		// that file and the result Intent may carry no data.
		mCameraFilePath = file.getAbsolutePath();
		// 指定调用相机拍照后的照片存储路径
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(cameraintent, 101);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are only logged.
		if (resultCode == RESULT_OK) {
			// data may be null for the camera result, so it is checked before getData is called.
			Uri uri = data == null ? null : data.getData();

			switch (requestCode) {
			case 100:

				// 相册选择的照片
				getFilePath(uri);
				break;

			case 101:
				// 相机获取的照片
				File tempFile = new File(mCameraFilePath);
				Uri u = Uri.fromFile(tempFile);
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u);
				// The scan broadcast registers the new photo with the media store.
				sendBroadcast(mediaScanIntent);

				Intent intent = new Intent();
				intent.putExtra("resource_file", mCameraFilePath);

				// Camera and gallery both end at request 102, with the source path passed as
				// "resource_file".
				presentResultController(ClipPhotoActivity.class, intent, 102);
				break;

			case 102:
				// 剪切照片
				showPhoto(data);
				break;

			default:
				break;
			}

		} else {
			// Any result other than RESULT_OK, including a cancel, is only logged, and
			// mCameraFilePath keeps its value.
			log("**********未完成请求*********");
		}
	}

	private void showPhoto(Intent data) {
		// The clip screen returns a local file path, which is both decoded for display and saved
		// as icon_path.
		String url = data.getStringExtra("clip_image_url");
		// 记录头像地址
		userInfo.UserBascicInfo.icon_path = url;
		// Marks the info as changed and pushes it to UserCenter at once, rather than waiting for
		// onDestroy.
		userInfo.isUpdate = true;
		UserCenter.shareInstance().setUserInfo(userInfo);

		URLImageView icon = (URLImageView) findViewById(R.id.icon_head);
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);

		icon.setImageDrawable(bd);
		icon.postInvalidate();

		// 访问服务器更新头像
		showProgress();
		User user = UserCenter.shareInstance().getUser();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userToken", user.userToken);
		param.put("tokenCacheKey", user.tokenCacheKey);
		// The same decoded bitmap shown on screen is converted to a string for upload.
		param.put("picStream", ToolUtils.convertBitmapToString(bitmap));
		doTask("uploadPhoto", param);
	}

	/**
	 * 根据文件地址获取一个文件的真正的路径，并进入裁剪界面
	 *
	 * @param fileUrl
	 *            形式为content://media/external/images/media/45273
	 *            "这样的类型，而这样的路径是不能直接作为参数传给BitmapFactory"
	 */
	private void getFilePath(Uri fileUrl) {
		// Asks the media provider for the file path behind a content URI. When no cursor or no
		// path comes back, the URI string itself is used.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(fileUrl, proj, null, null,
				null);

		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor
					.getColumnIndex(proj[0]);
			// This overwrites the field, so after a gallery pick mCameraFilePath holds the gallery
			// image's path, not a camera file.
			mCameraFilePath = cursor.getString(columnIndex);
			cursor.close();
			if (mCameraFilePath == null) {
				mCameraFilePath = fileUrl.toString();
			}
		} else {
			mCameraFilePath = fileUrl.toString();
		}

		System.gc();

		if (mCameraFilePath.startsWith("file://")) {
			mCameraFilePath = mCameraFilePath.substring(7);
		}

		Intent intent = new Intent();
		intent.putExtra("resource_file", mCameraFilePath);

		presentResultController(ClipPhotoActivity.class, intent, 102);
	}
}
