/*
 * After an email password recovery, shows the address passed in the email extra; the only way on
 * is the button, which opens login and finishes this screen.
 */
package com.solvotec.yfyandroid.controller.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;

public class ReSetSucessByEmailActivity extends BaseActivity {

	private TextView mEmailTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longin_reset_sucess_by_email);
		initView();
		initData();
	}

	private void initView() {
		mEmailTv = (TextView) findViewById(R.id.tv_email);
		setTitle("找回密码");
	}

	public void initData() {
		String email = getIntent().getStringExtra("email");
		mEmailTv.setText(email);
	}

	public void backLoginOnClick(View view) {
		presentController(LoginActivity.class);
		finish();
	}
	
	/**
	 * Empty override keeps the back key from leaving this screen.
	 */
	@Override
	public void onBackPressed() {
	}
}
