/*
 * Sets up process-wide state when the app starts: it keeps a static reference to itself, turns
 * logging off, creates an empty activity list, gives the TaskHttpRequest singleton a new
 * ServiceMediator and ServiceHandler, and fills the shared HTTP header with the device id and
 * name. Other code reaches the application through shareInstance.
 */
package com.solvotec.yfyandroid.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.solvotec.yfyandroid.service.HttpHeader;
import com.solvotec.yfyandroid.service.HttpUtils;
import com.solvotec.yfyandroid.service.ServiceHandler;
import com.solvotec.yfyandroid.service.ServiceMediator;
import com.solvotec.yfyandroid.service.TaskHttpRequest;
import com.solvotec.yfyandroid.utils.LogUtil;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class YFYApplication extends Application {

	private static YFYApplication instance;
	public List<Activity> activityManager;

	@Override
	public void onCreate() {
		super.onCreate();

		// 设置上下文
		instance = this;

		// 开关LOG
		LogUtil.isDebug = false;

		// 初始化Activity管理
		activityManager = new ArrayList<>();

		// 初始化ServiceMediator
		ServiceMediator mediator = new ServiceMediator();
		TaskHttpRequest.shareInstance()
						.setServiceMediator(mediator);
		// 初始化Handler
		TaskHttpRequest.shareInstance()
						.setHandler(new ServiceHandler());

		// http header设置
		initHttpHeader(this);
	}

	/**
	 * Replaces HttpUtils.header with a new object each time, so earlier header values are dropped.
	 */
	private void initHttpHeader(Context context){
		HttpUtils.header = new HttpHeader();
		HttpUtils.header.deviceId = ToolUtils.getDeviceId(context);
		HttpUtils.header.deviceName = ToolUtils.getDeviceName();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static YFYApplication shareInstance() {
		return instance;
	}
}
