/*
 * Shows a page inside the app. initView must run before initData because the title callback and
 * the close button it sets up are used there. Back navigation walks the page history first and
 * closes the screen only when there is none, while the close button always closes.
 */
package com.solvotec.yfyandroid.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvotec.yfyandroid.R;

/**
 * 显示网页：extras "URL"（没有就不加载）、"Title"（没有就用网页自己的标题）、
 * "isShow"（默认true，是否显示标题栏右侧的"关闭"）
 */
public class WebViewActivity extends BaseActivity {

	private WebView mWebView;
	private View mCloseTv;
	private boolean mHasTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initView();
		initData();
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.webview);
		mCloseTv = findViewById(R.id.tv_close);
		// JavaScript is enabled for every page loaded here.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接在本界面打开，不跳到浏览器
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// 没有传标题时用网页的标题
				if (!mHasTitle) {
					// mHasTitle is set in initData, so a title passed in the extras always wins
					// over the page's own title.
					setBackTitle(title);
				}
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("Title");
		// An empty string counts as no title, so the page title is used.
		mHasTitle = !TextUtils.isEmpty(title);
		if (mHasTitle) {
			setBackTitle(title);
		}
		// 多级网页时用"关闭"直接退出，单页不需要
		mCloseTv.setVisibility(intent.getBooleanExtra("isShow", true) ? View.VISIBLE : View.GONE);
		String url = intent.getStringExtra("URL");
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	/**
	 * 返回：网页能后退就后退，否则关闭界面
	 */
	@Override
	public void backOnClick(View view) {
		// The hardware back key also arrives here through onBackPressed.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.backOnClick(view);
		}
	}

	@Override
	public void onBackPressed() {
		// A null view is passed; backOnClick never reads its view.
		backOnClick(null);
	}

	/**
	 * 标题栏右侧"关闭"
	 */
	public void closeOnClick(View view) {
		// Calls the BaseActivity version directly and skips the history check, so the screen
		// closes even with pages to go back to.
		super.backOnClick(view);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the base class tears down the activity.
		mWebView.destroy();
		super.onDestroy();
	}
}
