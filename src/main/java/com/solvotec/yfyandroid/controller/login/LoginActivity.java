/*
 * Signs a user in with an email address or phone number and a password. The login reply is a User
 * that gets the typed credentials copied in and is saved to UserCenter; its tokens and userGuid
 * then drive a getUserInfo request. That second reply marks the session logged in, stores the user
 * info and opens HomeActivity, finishing this screen. Registration and both password-recovery
 * routes open MobileVerifyActivity with a mobile_verify code of 1, 2 or 3 to tell the flows apart.
 */
package com.solvotec.yfyandroid.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.dialog.LoadingDialog;
import com.solvotec.yfyandroid.common.widget.EditTextWithDel;
import com.solvotec.yfyandroid.controller.home.HomeActivity;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.login.UserInfo;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.LogUtil;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

	private EditTextWithDel edt_account;
	private EditText edt_password;
	private Button btn_enter, btn_register, btn_forget_password;
	private CheckBox checkBox;
	private User user;
	private View divide_1, divide_2;
	private SelectPopupWindow mSelectPopupWindow;

	/**
	 * Values sent as the mobile_verify extra: 1 for registration, 2 for recovery by phone and 3
	 * for recovery by email.
	 */
	private final int REGISTER_MOBILE_VERIFY = 1;
	private final int FindPassWord_MOBILE_VERIFY = 2;
	private final int FindPassWord_EMAIL_VERIFY = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longin);
		initView();
		setListener();
	}

	private void initView() {
		edt_account = (EditTextWithDel) findViewById(R.id.edt_account);
		edt_password = (EditText) findViewById(R.id.edt_password);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		btn_enter = (Button) findViewById(R.id.btn_enter);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_forget_password = (Button) findViewById(R.id.btn_forget_password);

		divide_1 = findViewById(R.id.divide_1);
		divide_2 = findViewById(R.id.divide_2);

		// A stored user prefills the account field. Otherwise a fresh User is created so
		// loginOnClick has an object to fill, and login stays disabled until both fields have
		// text.
		user = UserCenter.shareInstance().getUser();
		if (user != null) {
			log(user.loginName);
			edt_account.setText(user.loginName);
		} else {
			user = new User();
			btn_enter.setEnabled(false);
		}
	}

	public void setListener() {
		TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shared by both fields, so the button is enabled only when the account and the
				// password are both non-empty.
				if ((s.length() > 0) && edt_password.getText().length() > 0) {
					btn_enter.setEnabled(true);
				} else {
					btn_enter.setEnabled(false);
				}
			}
		};
		edt_account.addTextChangedListener(tw);
		edt_password.addTextChangedListener(tw);

		edt_password.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Pressing Enter logs in when the key is released. Returning false lets the key
				// event continue to the field's default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					loginOnClick(null);
				}
				return false;
			}
		});
		edt_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Each field tints its own divider green while focused and gray otherwise.
					divide_1.setBackgroundResource(R.color.green_01);
				} else {
					divide_1.setBackgroundResource(R.color.gray_05);
				}
			}
		});
		edt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					divide_2.setBackgroundResource(R.color.green_01);
				} else {
					divide_2.setBackgroundResource(R.color.gray_05);
				}

			}
		});

	}

	public void registerOnClick(View v) {
		Intent data = new Intent();
		data.putExtra("mobile_verify", REGISTER_MOBILE_VERIFY);
		presentController(MobileVerifyActivity.class, data);
	}

	public void findPasswordOnClick(View v) {
		mSelectPopupWindow = new SelectPopupWindow(this, itemsOnClick);
		mSelectPopupWindow.showAtLocation(
				(View) findViewById(R.id.btn_forget_password),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the screen to 70 percent opacity behind the popup.
		ToolUtils.setWindowAlpha(this, 0.7f);
	}

	/**
	 * 找回密码item
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before either route opens, and taps on any other view fall
			// through the switch with no action.
			mSelectPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_by_phone:{
				Intent data = new Intent();
				data.putExtra("mobile_verify", FindPassWord_MOBILE_VERIFY);
				presentController(MobileVerifyActivity.class, data);
				}
				break;
			case R.id.btn_by_email: {
				Intent data = new Intent();
				data.putExtra("mobile_verify", FindPassWord_EMAIL_VERIFY);
				presentController(MobileVerifyActivity.class, data);
			}
				break;
			}

		}

	};

	@Override
	public void onBackPressed() {
		exit();
		super.onBackPressed();
	}

	public void checkOnClick(View view) {
		Editable editable = edt_password.getText();
		if (checkBox.isChecked()) {
			// 设置EditText文本为可见的
			edt_password
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			// 设置EditText文本为隐藏的
			edt_password
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Changing the input type can move the cursor, so it is put back at the end of the text.
		edt_password.setSelection(editable.length());
	}

	public void loginOnClick(View view) {
		user.loginName = edt_account.getText().toString();
		user.password = edt_password.getText().toString();
		if (isLegal(user.loginName, user.password)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("loginName", user.loginName);
			params.put("password", user.password);
			// The request is sent only after isLegal passes. A failed check has already shown its
			// own toast, so no progress dialog appears.
			doTask("login", params);
			showProgress();
		}
	}

	@Override
	public void showProgress() {
		// The loading dialog is created once and reused. The back key can cancel it, but a touch
		// outside it cannot.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	public boolean isLegal(String account, String password) {
		boolean result = false;
		if (TextUtils.isEmpty(account)) {
			showToast("用户名不能为空");
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
		} else {
			// Once both fields pass the emptiness checks, the account must be an email or a valid
			// phone number. For example, "abc" fails both, shows a toast and returns false.
			if (ToolUtils.isEmail(account)) {
				result = true;
			} else if (ToolUtils.isPhoneNumberValid(account)) {
				result = true;
			} else {
				showToast("请填写正确的用户名");
			}
		}
		return result;
	}

	@Override
	public void onSuccess(String method, Response result) {
		super.onSuccess(method, result);
		if (method.contentEquals("login")) {
			User user = (User) result.data;
			LogUtil.d("登录返回数据--》" + result.data.toString());
			// The local user shadows the field. The typed name and password are copied from the
			// field onto the returned User before it is saved, and its token, cache key and guid
			// feed getUserInfo.
			user.loginName = this.user.loginName;
			user.password = this.user.password;
			UserCenter.shareInstance().setUser(user);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userToken", user.userToken);
			params.put("tokenCacheKey", user.tokenCacheKey);
			params.put("userGuid", user.userGuid);
			doTask("getUserInfo", params);
		} else if (method.contentEquals("getUserInfo")) {
			dismissProgress();
			UserInfo userInfo = (UserInfo) result.data;
			// A flag containing 1 anywhere marks the account bound before the info is stored and
			// the home screen opens.
			if (userInfo.UserBascicInfo.flag.contains("1")) {
				userInfo.UserBascicInfo.isBind = true;
			}
			UserCenter.shareInstance().setLogin(true);
			UserCenter.shareInstance().setUserInfo(userInfo);
			log("登录成功->" + user.loginName);
			presentController(HomeActivity.class);
			finish();
		}
	}

	@Override
	public void onError(String method, Response result) {
		// Does not call super. It dismisses the progress for both requests. A login failure shows
		// a fixed message when the server sent one, and a general one when no message came back.
		dismissProgress();
		if (method.contentEquals("login")) {
			if (result != null && !TextUtils.isEmpty(result.message)) {
				showToast("账号或密码错误,请重新登录");
			} else {
				showToast("登录失败，请稍后重试");
			}
		} else if (method.contentEquals("getUserInfo")) {
			showToast("获取信息异常，登陆失败");
		}
	}

}
