/*
 * Drives the verification step shared by registration (mode 1), phone password recovery (2) and
 * email password recovery (3), using the mode read once from the launching intent. Send first
 * calls isLoginName, and onSuccess or onError then either stops with a toast or asks for an SMS or
 * email code. A confirmed send starts a one-second Timer whose ticks reach the main thread through
 * handler to run the resend countdown. Next posts the contact and code to checkPhoneOrEmail, and
 * on success present opens the registration form or the reset screen.
 */
package com.solvotec.yfyandroid.controller.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机验证界面 1:注册进入  2：通过手机找回密码 3：通过邮箱找回密码
 * 
 */
public class MobileVerifyActivity extends BaseActivity {
	
	private EditText mEmailEdt, mPhoneEdt, mIdentifyCodeEdt;
	private Button mSendBtn, mNextBtn;
	/**
	 * Branches below only compare against 3 to choose the email field, so modes 1 and 2 both read
	 * the phone field.
	 */
	private int request;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1：注册进入  2：通过手机找回密码 3：通过邮箱找回密码
		request = getIntent().getExtras().getInt("mobile_verify");
		// request must be set before initView, which hides fields and picks the title from it; the
		// intent needs an extras bundle, and a missing key reads as 0, which hides neither field.
		setContentView(R.layout.activity_regist_mobile_verify);
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer and dropping queued ticks keeps the countdown from touching views
		// after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
	}

	private void initView() {
		mEmailEdt = (EditText) findViewById(R.id.edt_email);
		mPhoneEdt = (EditText) findViewById(R.id.edt_phone);
		switch (request) {
		case 1:
			setBackTitle("注册");
			mEmailEdt.setVisibility(View.GONE);
			break;
		case 2:
			mEmailEdt.setVisibility(View.GONE);
			setBackTitle("找回密码");
			break;
		case 3:
			mPhoneEdt.setVisibility(View.GONE);
			setBackTitle("找回密码");
			break;

		default:
			break;
		}
		mSendBtn = (Button) findViewById(R.id.btn_send);
		mNextBtn = (Button) findViewById(R.id.btn_next);
		mIdentifyCodeEdt = (EditText) findViewById(R.id.edt_identify);
		TextView backLoginTv = (TextView) findViewById(R.id.btn_back_login);
		backLoginTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
	
	public void initData() {
		// Built on the main thread here, so ticks posted from the background Timer thread update
		// the button on the UI thread.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// Trace: count starts at 60 and the first tick fires at once, showing 59;
					// after 60 ticks it shows 0, and the 61st tick restores the label, makes the
					// button clickable, cancels the timer and resets count to 60 for the next
					// send.
					if (count < 1) {
						mSendBtn.setText("发送验证码");
						mSendBtn.setClickable(true);
						timer.cancel();
						count = 60;
					} else {
						count--;
						mSendBtn.setText("重新发送" + count);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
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
				// Send is enabled only while the visible contact field holds a valid phone number
				// (modes other than 3) or email (mode 3); Next also needs a non-empty code, and an
				// invalid contact disables both.
				if(request != 3 && ToolUtils.isPhoneNumberValid(mPhoneEdt.getText().toString())) {
					mSendBtn.setEnabled(true);
					mNextBtn.setEnabled(mIdentifyCodeEdt.getText().length() > 0 ? true : false);
				}
				else if(request == 3 && ToolUtils.isEmail(mEmailEdt.getText().toString())) {
					mSendBtn.setEnabled(true);
					mNextBtn.setEnabled(mIdentifyCodeEdt.getText().length() > 0 ? true : false);
				}
				else {
					mSendBtn.setEnabled(false);
					mNextBtn.setEnabled(false);
				}
			}
		};
		mPhoneEdt.addTextChangedListener(tw);
		mEmailEdt.addTextChangedListener(tw);
		mIdentifyCodeEdt.addTextChangedListener(tw);
	}
	
	@Override
	public void nextOnClick(View view) {
		showProgress();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// In mode 3 the email text goes out under the same phoneNo key.
		if(request!= 3) {
			params.put("phoneNo", mPhoneEdt.getText().toString());
		}
		else {
			params.put("phoneNo", mEmailEdt.getText().toString());
		}
		params.put("validateCode", mIdentifyCodeEdt.getText().toString());
		doTask("checkPhoneOrEmail", params);
	}
	
	public void backLoginOnClick(View view) {
		presentController(LoginActivity.class);
	}
	
	public void sendOnClick(View view) {
		showProgress();
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(request!= 3) {
			params.put("loginName", mPhoneEdt.getText().toString());		
		}
		else {
			params.put("loginName", mEmailEdt.getText().toString());				
		}
		// The code itself is requested later, from onSuccess or onError depending on the mode.
		doTask("isLoginName", params);
	}
	
	
	private Timer timer;
	private TimerTask timerTask;
	private int count = 60;
	private Handler handler;
	
	public void startCount() {
		timer = new Timer(true);
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// Made unclickable rather than disabled, so afterTextChanged, which only toggles enabled,
		// cannot re-arm it mid-countdown; the handler restores clickability when count runs out.
		mSendBtn.setClickable(false);
		timer.schedule(timerTask, 0, 1000);
	}


    @Override
    public void onSuccess(String method, Response result) {
        super.onSuccess(method, result);
        dismissProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A successful isLoginName gives the account-exists toast in mode 1 but sends a code in
        // modes 2 and 3; onError handles the opposite outcome.
        if (method.contentEquals("isLoginName")) {
        	switch (request) {
			case 1:
				showToast("账号已存在，不能进行再注册！");
				break;
			case 2:
				params.put("phoneNo", mPhoneEdt.getText().toString());
				doTask("sendVerification", params);
				break;
			case 3:
				params.put("email", mEmailEdt.getText().toString());
				doTask("sendEmail", params);
				break;
			default:
				break;
			}
        } else if (method.contentEquals("sendVerification") || method.contains("sendEmail")) {
    		showToast("已经发送验证码，请查收！");
    		// The countdown starts only after a send succeeds, not when the button is pressed.
    		startCount();
        } else if(method.contentEquals("checkPhoneOrEmail")) {
        	present(request);
        }
    }
    
    @Override
    public void onError(String method, Response result) {
        dismissProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A failed isLoginName lets registration go on to request an SMS code, while the recovery
        // modes stop with the not-registered toast.
        if (method.contentEquals("isLoginName")) {
        	switch (request) {
			case 1:
				params.put("phoneNo", mPhoneEdt.getText().toString());
				doTask("sendVerification", params);
				break;
			case 2:
			case 3:
				showToast("该用户未注册，请注册");
				break;
			default:
				break;
			}
        }
        else if (method.contentEquals("checkPhoneOrEmail")) {
        	showToast("校验失败，请重新输入");
        }
    }

    public void present(int request) {
		Intent data = new Intent();
		// The contact from whichever field the mode shows is forwarded under phoneNo to both
		// destinations.
		data.putExtra("phoneNo", (request != 3 ? mPhoneEdt : mEmailEdt).getText().toString());
    	switch (request) {
		case 1:
			presentController(RegistFillInInfoActivity.class, data);
			break;
		case 2:
		case 3:
			presentController(ReSetPasswordActivity.class, data);
		default:
			break;
		}
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}

    /**
     * Opens the same next screen as present without any server check.
     */
    public void testOnClick(View v) {
		Intent data = new Intent();
		data.putExtra("phoneNo", (request != 3 ? mPhoneEdt : mEmailEdt).getText().toString());
		switch (request) {
		case 1:
			presentController(RegistFillInInfoActivity.class, data);
			break;
		case 2:
		case 3:
			presentController(ReSetPasswordActivity.class, data);
		default:
			break;
		}
    }
}
