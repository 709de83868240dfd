/*
 * Base for every screen. onCreate registers the activity in the application's activityManager and
 * onDestroy removes it, and exit relies on that list to finish all open screens. One lazily
 * created progress dialog is shared by showProgress, dismissProgress, onError and onDestroy.
 * doTask passes this activity as the listener, so results come back through onSuccess and onError
 * under the method name, and subclasses override those two. Navigation helpers build a fresh
 * Intent, copy over only the extras and play a slide animation, and backOnClick plays the reverse
 * pair.
 */
package com.solvotec.yfyandroid.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.common.dialog.LoadingDialog;
import com.solvotec.yfyandroid.service.IDispatchResponseListener;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.service.TaskHttpRequest;
import com.solvotec.yfyandroid.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @describe 所有界面的基类：标题栏、进度框、网络请求与界面跳转
 */
public class BaseActivity extends FragmentActivity implements IDispatchResponseListener {

	/**
	 * 进度框，showProgress 与 dismissProgress 共用一个
	 */
	protected Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入Activity管理
		YFYApplication.shareInstance().activityManager.add(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the activity goes away, because a dialog still showing on a destroyed
		// activity leaks its window.
		dismissProgress();
		YFYApplication.shareInstance().activityManager.remove(this);
		super.onDestroy();
	}

	public void showProgress() {
		// Created on first use and then reused, so repeated calls show the same dialog instead of
		// stacking new ones.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		progressDialog.show();
	}

	public void dismissProgress() {
		// Does nothing when the dialog was never created or is already hidden, so onError and
		// onDestroy can call it without checking.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		// A null message, such as a Response without one, shows nothing.
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void log(String msg) {
		// The tag is the runtime subclass name, so each log line names the concrete screen.
		LogUtil.d(getClass().getSimpleName(), msg);
	}

	/**
	 * 在后台调用ServiceMediator中名为method的接口，结果回到onSuccess或onError
	 */
	public void doTask(String method, HashMap<String, Object> params) {
		// This activity is the callback target, so the outcome arrives in onSuccess or onError
		// with the same method string.
		TaskHttpRequest.shareInstance().request(method, params, this);
	}

	public void presentController(Class aClass) {
		presentController(aClass, null);
	}

	/**
	 * @param data 只携带参数的Intent
	 */
	public void presentController(Class aClass, Intent data) {
		// -1 is the sentinel for starting without waiting for a result.
		presentResultController(aClass, data, -1);
	}

	/**
	 * @param requestCode -1 表示不需要返回结果，其他值作为requestCode
	 */
	public void presentResultController(Class aClass, Intent data, int requestCode) {
		// Only the extras of data are copied; its action, data URI and flags are not carried over.
		Intent intent = new Intent(this, aClass);
		if (data != null && data.getExtras() != null) {
			intent.putExtras(data.getExtras());
		}
		if (requestCode == -1) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, requestCode);
		}
		// Forward slide pair; backOnClick uses the matching _back pair.
		overridePendingTransition(R.anim.inside_translate, R.anim.outside_translate);
	}

	/**
	 * 带返回按钮的标题
	 */
	public void setBackTitle(String title) {
		// Layouts without tv_title are skipped silently. Unlike setTitle, this leaves icon_left as
		// it is.
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	public void setBackTitle(int resId) {
		setBackTitle(getString(resId));
	}

	/**
	 * 没有返回按钮的标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		// The super call also sets the window title, not just the title bar view.
		super.setTitle(title);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
		View back = findViewById(R.id.icon_left);
		if (back != null) {
			back.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭所有界面，不结束进程
	 */
	public void exit() {
		// The loop runs over a copy, so removals made to the list by onDestroy cannot disturb it.
		for (Activity activity : new ArrayList<>(YFYApplication.shareInstance().activityManager)) {
			activity.finish();
		}
		// onDestroy runs only later for each finished activity, so the list is emptied here
		// straight away.
		YFYApplication.shareInstance().activityManager.clear();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager or no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 设计稿的dp值换算成像素
	 */
	public int dipToPx(int dp) {
		// Truncated toward zero, for example 3 dp at density 1.5 gives 4.5, returned as 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public void callPhone(String number) {
		if (number == null) {
			return;
		}
		// ACTION_CALL places the call directly instead of opening the dialer.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}

	public void sendSMS(String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		startActivity(intent);
	}

	public void sendEMail(String to, String subject, String body) {
		// A null recipient becomes an empty mailto: address, and null subject or body are left
		// out.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (body != null) {
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}
		startActivity(intent);
	}

	/**
	 * 标题栏返回
	 */
	public void backOnClick(View view) {
		finish();
		// The screen finishes first, and then the reverse slide replaces the default close
		// animation.
		overridePendingTransition(R.anim.inside_translate_back, R.anim.outside_translate_back);
	}

	/**
	 * 标题栏右侧按钮，子类按需覆盖
	 */
	public void nextOnClick(View view) {
	}

	/**
	 * 请求成功，进度框由子类决定何时关闭
	 */
	@Override
	public void onSuccess(String method, Response result) {
		// The progress dialog is left showing, so a subclass that called showProgress must dismiss
		// it here.
		log(method + " 成功");
	}

	/**
	 * 请求失败：关闭进度框并提示服务器的消息
	 */
	@Override
	public void onError(String method, Response result) {
		// Closed first so failures never leave the dialog up. A null result is only logged, with
		// no toast.
		dismissProgress();
		if (result != null) {
			log(method + " 失败：" + result.message);
			showToast(result.message);
		} else {
			log(method + " 失败");
		}
	}
}
