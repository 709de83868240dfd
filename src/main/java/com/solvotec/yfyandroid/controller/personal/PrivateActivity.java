package com.solvotec.yfyandroid.controller.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.entity.setting.AboutInfo;
import com.solvotec.yfyandroid.service.Response;

import java.util.HashMap;

/** 隐私声明界面
 *
 * The about endpoint serves "about us" and the privacy policy by its flag; "2" asks for the
 * privacy policy. Its data field is the page URL, shown in this screen's WebView.
 * */
public class PrivateActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private);
		initView();
		initData();
	}

	private void initView() {
		setBackTitle("隐私声明");
		mWebView = (WebView) findViewById(R.id.private_webview);
		// 链接在本界面内打开
		mWebView.setWebViewClient(new WebViewClient());
	}

	private void initData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("flag", "2");
		doTask("aboutOrContact", params);
		showProgress();
	}

	@Override
	public void onSuccess(String methodName, Response response) {
		super.onSuccess(methodName, response);
		if (methodName.contentEquals("aboutOrContact")) {
			dismissProgress();
			AboutInfo info = (AboutInfo) response.data;
			if (info == null || TextUtils.isEmpty(info.data)) {
				showToast("暂无隐私声明");
				return;
			}
			mWebView.loadUrl(info.data);
		}
	}

	@Override
	public void onBackPressed() {
		// 网页内可后退时先后退
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
