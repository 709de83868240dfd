/*
 * Personal center screen that reads the cached User and UserInfo from the UserCenter singleton,
 * then shows the name, the avatar and either a bind-enterprise prompt or the wage section. Most
 * menu handlers open WebViewActivity with only a "Title" extra. Wage package and investment both
 * send an "isOpenAccount" request. The isWagePackage flag records which one was clicked, and
 * onSuccess reads it to pick a URL. Any error for that request shows a confirm dialog that offers
 * account opening. onDestroy hands the UserInfo back to UserCenter.
 */
package com.solvotec.yfyandroid.controller.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.base.WebViewActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.dialog.BaseConfirmDialog;
import com.solvotec.yfyandroid.common.dialog.ConfirmDialogBtnClickListener;
import com.solvotec.yfyandroid.common.widget.URLImageView;
import com.solvotec.yfyandroid.controller.login.BindEnterpriseActivity;
import com.solvotec.yfyandroid.controller.wage.WageActivity;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.login.UserInfo;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.LogUtil;

import java.util.HashMap;

/** 我的中心界面
 *
 * 
 * */
public class MyCenterActivity extends BaseActivity {
	/**
	 * Loaded in initView and written back to UserCenter in onDestroy. updateState reads it and
	 * never reloads it.
	 */
	private UserInfo userInfo;
	private User user;
	/**
	 * Set just before each isOpenAccount request and read when the result arrives, so only the
	 * most recent click decides the page.
	 */
	private boolean isWagePackage;
	/**
	 * Created on the first isOpenAccount error and reused afterwards.
	 */
	private BaseConfirmDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_center);
		initView();
	}

	private void initView() {
		setBackTitle(R.string.home_label_05);

		URLImageView icon = (URLImageView) findViewById(R.id.icon_head);
		icon.setCircleColor(Color.WHITE);
		icon.setCircleSize(dipToPx(2));
		user = UserCenter.shareInstance().getUser();
		userInfo = UserCenter.shareInstance().getUserInfo();

		TextView textView = (TextView) findViewById(R.id.tv_name);
		if (TextUtils.isEmpty(userInfo.UserBascicInfo.userName)) {
			textView.setText("__");
		} else {
			textView.setText(userInfo.UserBascicInfo.userName);
		}

		// A local icon file takes priority over the remote URL. The URL is loaded only when the
		// network is available; otherwise the view keeps its layout image.
		if (!TextUtils.isEmpty(userInfo.UserBascicInfo.icon_path)) {
			// decodeFile returns null when the file cannot be decoded, and the drawable then has
			// no image.
			Bitmap bitmap = BitmapFactory.decodeFile(userInfo.UserBascicInfo.icon_path);
			BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
			icon.setImageDrawable(bd);
		} else if (!TextUtils.isEmpty(userInfo.UserBascicInfo.userImgUrl)
				&& isNetworkAvailable()) {
			icon.loadURL(userInfo.UserBascicInfo.userImgUrl,
					R.drawable.icon_portrait_default);
		}

		updateState();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserCenter.shareInstance().setUserInfo(userInfo);
	}

	/**
	 * 绑定企业
	 * 
	 * @param view
	 */
	public void bindOnClick(View view) {
		presentController(BindEnterpriseActivity.class);
	}

	/**
	 * 关闭提示
	 * 
	 * @param view
	 */
	public void closeOnClick(View view) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.message_layout);
		// This hides the prompt only until updateState runs again, which shows it again while
		// isBind is false.
		layout.setVisibility(View.GONE);
	}

	/**
	 * 进入我的积分页面
	 * 
	 * @param view
	 */
	public void enterPoint(View view) {
		Intent intent = new Intent();
		intent.putExtra("Title", "我的积分");
		presentController(WebViewActivity.class, intent);
	}

	/**
	 * 进入我的卡券页面
	 * 
	 * @param view
	 */
	public void enterCard(View view) {
		Intent intent = new Intent();
		intent.putExtra("Title", "我的卡券");
		presentController(WebViewActivity.class, intent);
	}

	/**
	 * 进入收货地址页面
	 * 
	 * @param view
	 */
	public void enterAddress(View view) {
		Intent intent = new Intent();
		intent.putExtra("Title", "收货地址");
		presentController(WebViewActivity.class, intent);
	}

	/**
	 * 进入薪资单页面
	 * 
	 * @param view
	 */
	public void enterWage(View view) {
		presentController(WageActivity.class);
	}

	/**
	 * 进入商城订单
	 * 
	 * @param view
	 */
	public void enterGoods(View view) {
		Intent intent = new Intent();
		intent.putExtra("Title", "商城订单");
		presentController(WebViewActivity.class, intent);
	}

	/**
	 * 进入旅游订单
	 * 
	 * @param view
	 */
	public void enterTourism(View view) {
		Intent intent = new Intent();
		intent.putExtra("Title", "旅游订单");
		presentController(WebViewActivity.class, intent);
	}

	/**
	 * 进入薪资包页面
	 * 
	 * @param view
	 */
	public void enterWagePackage(View view) {
		// The flag must be set before the request, because onSuccess chooses the URL from it.
		isWagePackage = true;
		isOpenAccount();
	}

	/**
	 * 进入我的理财页面
	 * 
	 * @param view
	 */
	public void enterRevert(View view) {
		isWagePackage = false;
		isOpenAccount();
	}

	/**
	 * 判断是否开通了理财账户
	 */
	public void isOpenAccount() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// These values come from the User cached in initView, so onCreate must have run first.
		param.put("userToken", user.userToken);
		param.put("tokenCacheKey", user.tokenCacheKey);
		param.put("userId", user.userGuid);
		// The result comes back through onSuccess or onError under the name "isOpenAccount", and
		// both of those dismiss the progress shown next.
		doTask("isOpenAccount", param);
		showProgress();
	}

	public void exit(View view){
		// 返回
		backOnClick(view);
	}

	/**
	 * 企业绑定状态
	 */
	private void updateState() {
		View view = findViewById(R.id.message_layout);
		// When bound, the prompt is hidden and the wage section shown; when not bound, the
		// reverse.
		if (userInfo.UserBascicInfo.isBind) {
			view.setVisibility(View.GONE);
			findViewById(R.id.wage_layout).setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
			findViewById(R.id.wage_layout).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK refreshes the view. The cached userInfo field is
		// not reloaded, so the view changes only if that same object's isBind was updated.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			updateState();
		}
	}

	@Override
	public void onSuccess(String what, Response result) {
		super.onSuccess(what, result);
		// Other task names get only the base class handling.
		if (what.contentEquals("isOpenAccount")) {
			dismissProgress();
			Intent intent = new Intent();
			// A success means the account exists, so the flag alone picks between the salary page
			// and the investment page.
			if (isWagePackage) {
				intent.putExtra("URL",
						"https://app.service.example/app/modules/salary/html/mysalary/mySalary.html");

				presentController(WebViewActivity.class, intent);
			} else {
				intent.putExtra("URL",
						"https://app.service.example/app/modules/salary/html/myinvestment/myInvestment.html");
				presentController(WebViewActivity.class, intent);
			}

		}
	}

	@Override
	public void onError(String what, Response result) {
		// Every error for this request, whatever its cause, is shown as an account that has not
		// been opened.
		if (what.contentEquals("isOpenAccount")) {
			dismissProgress();
			LogUtil.d(result.message);
			if (mDialog == null) {
				// An anonymous subclass overrides init to relabel the buttons. Confirming opens
				// the account-opening page in WebViewActivity.
				mDialog = new BaseConfirmDialog(this,
						new ConfirmDialogBtnClickListener() {

							@Override
							public void onOKBtnClick() {
								Intent intent = new Intent();
								intent.putExtra("URL",
										"https://app.service.example/app/modules/salary/html/openAccount/openAccount.html");
								presentController(WebViewActivity.class, intent);
							}

							@Override
							public void onCancelBtnClick() {
							}
						}) {
					@Override
					protected void init() {
						tvConfirmOk.setText("立即开户");
						tvConfirmCancel.setText(R.string.base_cancel);
					}
				};
			}
			// The isShowing check stops repeated errors from calling show again on a dialog that
			// is already visible.
			if (!mDialog.isShowing()) {
				mDialog.show("提醒", "您尚未开通理财账户");
			}
		}
	}


}
