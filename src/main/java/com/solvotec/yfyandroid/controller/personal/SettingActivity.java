/*
 * Holds the settings screen, whose click handlers open the password, contact, privacy and about
 * screens, dial customer service, and log out. The about and logout actions go through doTask and
 * come back in onSuccess, keyed by the method-name string passed to doTask. Both show a progress
 * indicator before the request and dismiss it on success.
 */
package com.solvotec.yfyandroid.controller.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.base.WebViewActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.dialog.ConfirmDialogBtnClickListener;
import com.solvotec.yfyandroid.controller.login.LoginActivity;
import com.solvotec.yfyandroid.controller.login.ReSetPasswordActivity;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.setting.AboutInfo;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.DialogUtils;

import java.util.HashMap;

public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	private void initView() {
		setBackTitle(R.string.home_label_07);
	}

	public void fixPasswordOnClick(View v) {
		Intent intent = new Intent();
		// The screen opened here receives a boolean "flag" extra set to true.
		intent.putExtra("flag", true);
		presentController(ReSetPasswordActivity.class, intent);
	}

	public void contackUsOnClick(View v) {
		presentController(ContactUsActivity.class);
	}

	// 隐私申明
	public void privateOnClick(View v) {
		presentController(PrivateActivity.class);
		
		
	}

	// 关于优服云
	public void aboutOnClick(View v) {
		// The request is sent with an empty parameter map.
		HashMap<String, Object> params = new HashMap<String, Object>();

		doTask("aboutOrContact", params);
		showProgress();
	}

	// 拨打客服电话
	public void callServiceOnClick(View v) {

		DialogUtils.showNoticeDialog(this, "提示", "是否需要为您联系我们的客服（分机号：0000）").setListener(new ConfirmDialogBtnClickListener() {
			
			@Override
			public void onOKBtnClick() {
				// Hyphens are stripped from the number resource and the first 11 characters are
				// kept, so the stripped string must have at least 11 characters or substring
				// throws.
				callPhone(getResources().getString(R.string.personal_label_27).replace(
						"-", "").substring(0, 11));
			}
			
			@Override
			public void onCancelBtnClick() {
			}
		});
	}

	// 注销
	public void cancelOnClick(View v) {

		DialogUtils.showNoticeDialog(this, "提示", "您真的要退出吗?").setListener(new ConfirmDialogBtnClickListener() {
			
			@Override
			public void onOKBtnClick() {
				// The stored user's token and cache key identify the session to the logout
				// request, so a logged-in user must exist here.
				showProgress();
				User user = UserCenter.shareInstance().getUser();
				HashMap<String, Object> logoutParams = new HashMap<String, Object>();
				logoutParams.put("userToken", user.userToken);
				logoutParams.put("tokenCacheKey", user.tokenCacheKey);
				doTask("logout", logoutParams);
			}
			
			@Override
			public void onCancelBtnClick() {
			}
		});
	}

	@Override
	public void onSuccess(String methodName, Response response) {
		super.onSuccess(methodName, response);
		if (methodName.contentEquals("logout")) {
			dismissProgress();
			// The steps after logout run in a fixed order: the session teardown, then marking the
			// user logged out, then returning a result toward the login screen, and finally
			// closing this screen.
			exit();
			UserCenter.shareInstance().setLogin(false);
			presentResultController(LoginActivity.class, null, RESULT_OK);
			this.finish();
		} else if (methodName.contentEquals("aboutOrContact")) {
			dismissProgress();
			// For this method the response payload is expected to be an AboutInfo, whose data
			// string is used as the page URL.
			AboutInfo info = (AboutInfo) response.data;
			String urls=info.data;
			Intent intent = new Intent();
			intent.putExtra("URL", urls);
			intent.putExtra("Title", "关于");
			// The web screen gets "URL", a fixed title and an isShow flag of false.
			intent.putExtra("isShow", false);
			presentController(WebViewActivity.class, intent);
		}
	}
}
