/*
 * Starts password recovery by email. The next button is enabled only while the field holds text,
 * and a press checks the address format and sends sendEmail. A successful reply opens
 * ReSetSucessByEmailActivity with the address as the email extra.
 */
package com.solvotec.yfyandroid.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.util.HashMap;

public class InputEmailActivity extends BaseActivity {

	private EditText mEmailEdt;
	private Button mNextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longin_findpassword_input_email);
		initView();
		setListener();
	}

	private void initView() {
		setBackTitle("找回密码");
		mEmailEdt = (EditText) findViewById(R.id.edt_email);
		mNextBtn = (Button) findViewById(R.id.btn_next);
	}

	private void setListener() {
		mEmailEdt.addTextChangedListener(new TextWatcher() {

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
				// Only emptiness is checked while typing; the address format is checked on press.
				// For example, "abc" enables the button, but pressing it shows a toast instead of
				// sending a request.
				if (s.length() > 0) {
					mNextBtn.setEnabled(true);
				} else {
					mNextBtn.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void nextOnClick(View view) {
		if (!ToolUtils.isEmail(mEmailEdt.getText().toString())) {
			showToast("请输入正确的邮箱格式");
		} else {
			showProgress();
			HashMap<String, Object> params = new HashMap<>();
			params.put("email", mEmailEdt.getText().toString());
			doTask("sendEmail", params);
		}
	}

	@Override
	public void onSuccess(String method, Response result) {
		super.onSuccess(method, result);
		if (method.contains("sendEmail")) {
			dismissProgress();
			// The address is read again from the field when the reply arrives, so the text in the
			// field at that moment is what gets passed on.
			Intent intent = new Intent();
			intent.putExtra("email", mEmailEdt.getText().toString());
			presentController(ReSetSucessByEmailActivity.class, intent);
		}
	}

	@Override
	public void onError(String method, Response result) {
		super.onError(method, result);
	}
}
