/*
 * Collects name, password and email for a phone number verified earlier, which arrives as the
 * phoneNo extra, and registers the account. Enter unlocks only when all three fields hold text; a
 * click validates the email and password locally, then calls registerUser. On success the returned
 * tokens and the typed credentials become the stored user, and getUserInfo is chained with those
 * tokens. Its result is stored before the success screen opens and this activity finishes.
 */
package com.solvotec.yfyandroid.controller.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.base.WebViewActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.login.UserInfo;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.util.HashMap;

public class RegistFillInInfoActivity extends BaseActivity {

	private EditText mNameEdt, mPasswordEdt, mEmailEdt;
	private CheckBox mCheckBox;
	private Button mEnterBtn;
	private String phoneNo;
	/**
	 * New User filled in onSuccess from the server reply plus the phone number and the typed
	 * password.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_fillin_info);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		setBackTitle("注册");
		mCheckBox = (CheckBox) findViewById(R.id.checkBox);
		mNameEdt = (EditText) findViewById(R.id.edt_name);
		mPasswordEdt = (EditText) findViewById(R.id.edt_password);
		mEmailEdt = (EditText) findViewById(R.id.edt_email);
		mEnterBtn = (Button) findViewById(R.id.btn_enter_regist);
		TextView ruleTv = (TextView) findViewById(R.id.tv_rule);
		ruleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		TextView backLoginTv = (TextView) findViewById(R.id.btn_back_login);
		backLoginTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void initData() {
		phoneNo = getIntent().getStringExtra("phoneNo");
	}

	private void setListener() {
		TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// s is the field that changed and is already one of the three, so the test reduces
				// to all three being non-empty; the checkbox plays no part.
				if (s.length() > 0 && mNameEdt.length() > 0 && mPasswordEdt.length() > 0 && mEmailEdt.length() > 0) {
					mEnterBtn.setEnabled(true);
				} else {
					mEnterBtn.setEnabled(false);
				}
			}
		};
		mNameEdt.addTextChangedListener(tw);
		mPasswordEdt.addTextChangedListener(tw);
		mEmailEdt.addTextChangedListener(tw);
	}

	public void registSuccessOnClick(View view) {
		// Email format is checked before the password, so only one problem is reported per click.
		if (!ToolUtils.isEmail(mEmailEdt.getText().toString())) {
			showToast("请输入正确的邮箱格式");
		} else {
			String password = mPasswordEdt.getText().toString();
			// Same rules as the reset screen: 8 to 16 characters, at least one digit and one
			// letter, no spaces, letters and digits only; e.g. abc12345 passes, 12345678 fails.
			if (mPasswordEdt.length() >= 8 && mPasswordEdt.length() <= 16) {
				if (password.matches("\\d*") || password.matches("[a-zA-Z]*")) {
					showToast("密码必须包含至少一个数字和英文");
				} else if (password.contains(" ")) {
					showToast("密码不能包含空格");
				} else if (!password.matches("[0-9a-zA-Z]*")) {
					showToast("密码只能输入数字和英文");
				} else {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("phoneNo", phoneNo);// 注册手机号码
					params.put("realName", mNameEdt.getText().toString());// 真实姓名
					params.put("Pwd", mPasswordEdt.getText().toString());// 密码
					params.put("email", mEmailEdt.getText().toString());// 邮箱
					doTask("registerUser", params);
					// The progress indicator stays up through the chained getUserInfo call and is
					// dismissed only when that call succeeds.
					showProgress();
				}
			} else {
				showToast("密码长度必须是8到16位");
			}
		}
	}

	public void backLoginOnClick(View view) {
		presentController(LoginActivity.class);
	}

	public void checkOnClick(View view) {
		Editable editable = mPasswordEdt.getText();
		if (mCheckBox.isChecked()) {
			// Checked shows the password as plain text; unchecked masks it again.
			mPasswordEdt.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			mPasswordEdt.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
		}
		// Changing the input type can move the cursor, so it is put back at the end of the text.
		mPasswordEdt.setSelection(editable.length());
	}

	public void userRuleOnClick(View view) {
		Intent data = new Intent();
		String url = "file:///android_asset/userRules.html";
		data.putExtra("URL", url);
		data.putExtra("Title", "用户使用规则");
		data.putExtra("isShow", false);
		presentController(WebViewActivity.class, data);
	}
	
	@Override
    public void onSuccess(String method, Response result) {
        super.onSuccess(method, result);
        if (method.contentEquals("registerUser")) {
        	// Only the guid and the two tokens are copied from the reply; loginName and password
        	// come from this screen.
        	User user = (User) result.data;
        	this.user = new User();
        	this.user.userGuid = user.userGuid;
        	this.user.userToken = user.userToken;
        	this.user.tokenCacheKey = user.tokenCacheKey;
        	this.user.loginName = phoneNo;
        	this.user.password = mPasswordEdt.getText().toString();
        	UserCenter.shareInstance().setUser(this.user);

        	log("登录成功->" + user.toString());
        	HashMap<String, Object> params = new HashMap<String, Object>();
        	// The tokens from registerUser are sent with the follow-up getUserInfo request.
        	params.put("userToken", user.userToken);
        	params.put("tokenCacheKey", user.tokenCacheKey);
        	doTask("getUserInfo", params);
        } 
        else if (method.contentEquals("getUserInfo")) {
        	dismissProgress();
        	UserInfo info = (UserInfo) result.data;
        	UserCenter.shareInstance().setUserInfo(info);
        	// isBind is set when the flag string contains 1, after the info object has been handed
        	// to UserCenter; flag must not be null here.
        	if(info.UserBascicInfo.flag.contains("1")) {
        		info.UserBascicInfo.isBind = true;
        	}
        	presentController(RegistSuccesActivity.class);
        	finish();
        }
    }

    @Override
    public void onError(String method, Response result) {
        super.onError(method, result);
    }
}
