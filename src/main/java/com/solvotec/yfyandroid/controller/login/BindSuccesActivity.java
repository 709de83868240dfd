/*
 * Shows the bind-success screen. Its button goes on to HomeActivity, marks the session logged in
 * and finishes this screen.
 */
package com.solvotec.yfyandroid.controller.login;

import android.os.Bundle;
import android.view.View;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.controller.home.HomeActivity;

public class BindSuccesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_bind_suceess);
		initView();
	}
	
	private void initView() {
		setTitle("绑定企业");
	}
	
	public void intoHomePageOnClick(View view) {
		exit();
		presentController(HomeActivity.class);
		UserCenter.shareInstance().setLogin(true);
		finish();
	}
	
	/**
	 * The empty body skips super, so the back key does nothing and the on-screen button is the way
	 * forward.
	 */
	@Override
	public void onBackPressed() {
		
	}

}
