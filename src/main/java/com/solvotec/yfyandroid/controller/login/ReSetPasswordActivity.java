/*
 * Sets a new password in one of two modes, chosen by the flag extra. With flag false it resets the
 * password for the phoneNo extra from a new and a confirm field; with flag true it changes the
 * logged-in user's password from old, new and confirm fields. Enter validates locally and then
 * calls resetPassword or adjustPassword; on success the new password is written into the stored
 * user when there is one, and the phone success screen opens.
 */
package com.solvotec.yfyandroid.controller.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.service.Response;

import java.util.HashMap;

public class ReSetPasswordActivity extends BaseActivity {
	
	private EditText mPwFirstEdt, mPwSecondEdt, mPwThirdEdt;
	private Button mEnterBtn;
	private String phoneNo;
	private boolean flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longin_reset_password);
		flag = getIntent().getBooleanExtra("flag", false);
		initView();
		initData();
		setListener();
	}
	
	private void initView() {
		setBackTitle("重设密码");
		mPwFirstEdt = (EditText) findViewById(R.id.edt_pw_first);
		mPwSecondEdt = (EditText) findViewById(R.id.edt_pw_second);
		mPwThirdEdt = (EditText) findViewById(R.id.edt_pw_third);
		mEnterBtn = (Button) findViewById(R.id.btn_enter);
		if(flag) {
			findViewById(R.id.edt_pw_tv_tips2).setVisibility(View.VISIBLE);
			findViewById(R.id.edt_pw_tv_tips1).setVisibility(View.GONE);
			mPwThirdEdt.setVisibility(View.VISIBLE);
			mPwFirstEdt.setHint("请输入旧密码");
			mPwSecondEdt.setHint("请输入新密码");
			mPwThirdEdt.setHint("请再次输入新密码");
		}
		else {
			findViewById(R.id.edt_pw_tv_tips2).setVisibility(View.GONE);
			findViewById(R.id.edt_pw_tv_tips1).setVisibility(View.VISIBLE);
		}
	}
	
	public void initData() {
		phoneNo = getIntent().getStringExtra("phoneNo");
	}
	
	public void setListener() {
		TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The third field only counts in change mode; in reset mode two non-empty fields
				// enable Enter.
				if(mPwFirstEdt.length() > 0 && mPwSecondEdt.length() > 0 && (!flag || mPwThirdEdt.length() > 0)) {
					mEnterBtn.setEnabled(true);
				}
				else {
					mEnterBtn.setEnabled(false);
				}
			}
		};
		mPwFirstEdt.addTextChangedListener(tw);
		mPwSecondEdt.addTextChangedListener(tw);
		mPwThirdEdt.addTextChangedListener(tw);
	}
	
	public void enterOnClick(View view) {
		// 修改密码时，第一栏是旧密码，新密码在第二、三栏
		EditText newPwEdt = flag ? mPwSecondEdt : mPwFirstEdt;
		EditText confirmPwEdt = flag ? mPwThirdEdt : mPwSecondEdt;
		// Checks run in order: match, length 8 to 16, at least one digit and one letter, no
		// spaces, letters and digits only; e.g. abcdefgh fails the third, abc 1234 the fourth and
		// abc_1234 the fifth.
		if(!newPwEdt.getText().toString().equals(confirmPwEdt.getText().toString())) {
			showToast("两次密码输入不一致");
		} else if(newPwEdt.length() >= 8 && newPwEdt.length() <= 16) {
			String password = newPwEdt.getText().toString();
			// Spaces are tested before the general letters-and-digits check so they get their own
			// message.
			if(password.matches("\\d*") || password.matches("[a-zA-Z]*")) {
				showToast("密码必须包含至少一个数字和英文");
			}
			else if (password.contains(" ")) {
				showToast("密码不能包含空格");
			}
			else if(!password.matches("[0-9a-zA-Z]*")) {
				showToast("密码只能输入数字和英文");
			}
			else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				if(!flag) {
					params.put("phoneNo", phoneNo);
					// In reset mode the second field equals the first after the match check, so
					// either holds the new password.
					params.put("resetPwd", mPwSecondEdt.getText().toString());
					doTask("resetPassword", params);
					showProgress();
				}
				else {
					// Change mode relies on a logged-in user in UserCenter for the token and cache
					// key.
					User user = UserCenter.shareInstance().getUser();
					params.put("userToken", user.userToken);//当前用户userToken
					params.put("tokenCacheKey", user.tokenCacheKey);//当前用户登录成功后返回的tokenCacheKey
					params.put("oldPwd", mPwFirstEdt.getText().toString());
					params.put("newPwd",  mPwSecondEdt.getText().toString());
					doTask("adjustPassword", params);
					showProgress();
				}
			}
		} else {
			showToast("密码长度必须是8到16位");
		}
		
	}

    @Override
    public void onSuccess(String method, Response result) {
        dismissProgress();
        if (method.contentEquals("adjustPassword")) {
			User user = UserCenter.shareInstance().getUser();
			// In both modes the second field holds the new password, so that is what gets stored.
			user.password = mPwSecondEdt.getText().toString();
			UserCenter.shareInstance().setUser(user);
        	presentController(ReSetSucessByPhoneActivity.class);
        } 
        else if (method.contentEquals("resetPassword")) {
			// 在新设备上找回密码时没有保存的用户
			User user = UserCenter.shareInstance().getUser();
			if (user != null) {
				user.password = mPwSecondEdt.getText().toString();
				UserCenter.shareInstance().setUser(user);
			}
			presentController(ReSetSucessByPhoneActivity.class);
        }
    }
    
    @Override
    public void onError(String method, Response result) {
    	super.onError(method, result);
    }
    
    public void testOnClick(View v) {
    	// Goes straight to the success screen without calling the server.
    	presentController(ReSetSucessByPhoneActivity.class);
    }
}
