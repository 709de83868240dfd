/*
 * Confirms a password reset or change with only a forward path: the button opens login and
 * finishes this screen, while the empty onBackPressed ignores the back key.
 */
package com.solvotec.yfyandroid.controller.login;

import android.os.Bundle;
import android.view.View;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;

public class ReSetSucessByPhoneActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longin_reset_sucess_by_phone);
		initView();
	}

	private void initView() {
		setTitle("找回密码");
	}

	public void intoHomePageOnClick(View view) {
		presentController(LoginActivity.class);
		finish();
	}

	@Override
	public void onBackPressed() {
	}
}
