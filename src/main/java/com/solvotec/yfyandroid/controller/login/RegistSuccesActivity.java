/*
 * Shown after registration, it offers either binding an enterprise or entering the home screen.
 */
package com.solvotec.yfyandroid.controller.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.controller.home.HomeActivity;

public class RegistSuccesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_regist_suceess);
		initView();
	}

	private void initView() {
		setTitle("注册");
		TextView tv_bind = (TextView) findViewById(R.id.tv_bind);
		tv_bind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
	
	public void bindEnterpriseOnClick(View view) {
		presentController(BindEnterpriseActivity.class);
	}

	public void intoHomePageOnClick(View view) {
		presentController(HomeActivity.class);
		// Only the home path marks the user as logged in and finishes this screen; the bind path
		// does neither.
		UserCenter.shareInstance().setLogin(true);
		finish();
	}

	/**
	 * Empty override so back cannot return to the registration form.
	 */
	@Override
	public void onBackPressed() {
	}
}
