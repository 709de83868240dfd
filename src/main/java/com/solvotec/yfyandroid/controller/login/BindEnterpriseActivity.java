/*
 * Binds the signed-in user to an enterprise using an invite code and an identity document. On
 * create it requests getCredentials, whose dictionary entries fill both datas, the names shown in
 * the picker dialog, and info, which getIdType uses to turn a chosen name into its code. Pressing
 * bind sends binderUser with the stored user's tokens. Its success triggers getUserInfo, whose
 * result is marked bound, saved in UserCenter and followed by BindSuccesActivity. Each reply
 * starts the next request, so the three calls run in that fixed order.
 */
package com.solvotec.yfyandroid.controller.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.dialog.SelectIdentifyDialog;
import com.solvotec.yfyandroid.common.timeselector.ResultHandler;
import com.solvotec.yfyandroid.entity.login.CredentialsInfo;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.login.UserInfo;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.DialogUtils;
import com.solvotec.yfyandroid.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BindEnterpriseActivity extends BaseActivity {

	private TextView mIdentifyTv;
	private EditText mInviteCodeEdt;
	private EditText mIdentifyEdt;
	private Button mBindBtn;
	private ArrayList<String> datas;
	private CredentialsInfo info;
	private String idType;
	private User user;
	private UserInfo userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_bind_enterprise);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		setBackTitle("绑定企业");

		mIdentifyTv = (TextView) findViewById(R.id.tv_identify);
		mInviteCodeEdt = (EditText) findViewById(R.id.edt_invite_code);
		mIdentifyEdt = (EditText) findViewById(R.id.edt_identify_code);

		mBindBtn = (Button) findViewById(R.id.btn_bind);

	}

	public void initData() {

		// datas starts empty and is filled only when getCredentials succeeds, so a picker opened
		// before then lists nothing.
		datas = new ArrayList<>();
		HashMap<String, Object> params = new HashMap<>();
		doTask("getCredentials", params);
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
				// One watcher serves both fields, so s is whichever field changed. The button is
				// enabled only while both the invite code and the ID number are non-empty;
				// clearing either field disables it again.
				if ((s.length() > 0)
						&& (mInviteCodeEdt.getText().length() > 0 && mIdentifyEdt
								.getText().length() > 0)) {
					mBindBtn.setClickable(true);
					mBindBtn.setEnabled(true);
				} else {
					mBindBtn.setClickable(false);
					mBindBtn.setEnabled(false);
				}
			}

		};

		mInviteCodeEdt.addTextChangedListener(tw);
		mIdentifyEdt.addTextChangedListener(tw);

	}

	/**
	 * 验证类型选择
	 * 
	 * @param view
	 */
	public void selectCertificateOnClick(View view) {
		SelectIdentifyDialog dialog = DialogUtils.showSelectIdentifyDialog(
				this, new ResultHandler() {

					@Override
					public void handle(String itemName) {
						mIdentifyTv.setText(itemName);
						idType = getIdType(itemName);
					}
				}, datas);
		dialog.show();
	}

	/**
	 * 确认绑定
	 * 
	 * @param view
	 */
	public void bindEnterOnClick(View view) {
		showProgress();
		// The user token and cache key come from UserCenter's stored user. The user is kept in a
		// field because the binderUser reply reuses the same tokens for getUserInfo.
		user = UserCenter.shareInstance().getUser();
		HashMap<String, Object> params = new HashMap<>();
		params.put("userToken", user.userToken);
		params.put("tokenCacheKey", user.tokenCacheKey);
		params.put("invCode", mInviteCodeEdt.getText().toString());
		// The code is looked up again from the label's current text, so label text that matches no
		// dictionary name sends a null idType.
		params.put("idType", getIdType(mIdentifyTv.getText().toString()));
		params.put("idNo", mIdentifyEdt.getText().toString());
		doTask("binderUser", params);

	}

	/**
	 * Returns the itemCode of the first entry whose itemName equals the given name, or null if
	 * none does or the ID types have not arrived. Each itemName must be non-null.
	 */
	public String getIdType(String itemName) {
		String resultCode = null;
		if (info == null) {
			return resultCode;
		}
		for (int i = 0; i < info.dictsList.size(); i++) {
			if (itemName.equals(info.dictsList.get(i).itemName)) {
				resultCode = info.dictsList.get(i).itemCode;
				return resultCode;
			}
		}
		return resultCode;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Writes the fetched user info back when leaving the screen. userinfo is null until
		// getUserInfo succeeds, so nothing is stored before that.
		if (userinfo != null) {
			UserCenter.shareInstance().setUserInfo(userinfo);
		}
	}

	@Override
	public void onSuccess(String method, Response result) {
		super.onSuccess(method, result);
		if (method.contentEquals("getCredentials")) {
			info = (CredentialsInfo) result.data;
			for (int i = 0; i < info.dictsList.size(); i++) {
				datas.add(info.dictsList.get(i).itemName);
			}
			LogUtil.d(datas.toString());
		} else if (method.contentEquals("binderUser")) {
			HashMap<String, Object> params = new HashMap<>();
			params.put("userToken", user.userToken);
			params.put("tokenCacheKey", user.tokenCacheKey);
			doTask("getUserInfo", params);

		} else if (method.contentEquals("getUserInfo")) {
			dismissProgress();
			userinfo = (UserInfo) result.data;
			// Any flag containing the character 1 marks the user as bound. For example, "1" and
			// "10" both set isBind, while "0" leaves it as it was.
			if (userinfo.UserBascicInfo.flag.contains("1")) {
				userinfo.UserBascicInfo.isBind = true;
			}
			UserCenter.shareInstance().setUserInfo(userinfo);

			presentController(BindSuccesActivity.class);
		}
	}

	@Override
	public void onError(String method, Response result) {
		super.onError(method, result);
	}

}
