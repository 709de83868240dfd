/*
 * Hands API results back to the main thread: the handler is bound to the main Looper, and dispatch
 * queues a Runnable there that calls either onSuccess or onError on the listener.
 */
package com.solvotec.yfyandroid.service;

import android.os.Handler;
import android.os.Looper;

/**
 * @describe 把接口结果交回主线程的监听者
 */
public class ServiceHandler extends Handler {

	public ServiceHandler() {
		super(Looper.getMainLooper());
	}

	public void dispatch(final String method, final Response response, final IDispatchResponseListener listener,
			final boolean success) {
		post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					listener.onSuccess(method, response);
				} else {
					listener.onError(method, response);
				}
			}
		});
	}
}
