/*
 * Invokes a ServiceMediator method by name through reflection on a cached thread pool, then passes
 * the Response to the ServiceHandler so that the listener is called on the main thread. Both
 * setServiceMediator and setHandler must be called before request, because run uses both fields
 * directly.
 */
package com.solvotec.yfyandroid.service;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @describe 按方法名调用ServiceMediator的接口：请求在后台线程执行，结果经ServiceHandler回到主线程
 */
public class TaskHttpRequest {

	private static TaskHttpRequest instance;

	private ServiceMediator serviceMediator;
	private ServiceHandler handler;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private TaskHttpRequest() {
	}

	public static TaskHttpRequest shareInstance() {
		if (instance == null) {
			instance = new TaskHttpRequest();
		}
		return instance;
	}

	public void setServiceMediator(ServiceMediator mediator) {
		this.serviceMediator = mediator;
	}

	public ServiceMediator getServiceMediator() {
		return serviceMediator;
	}

	public void setHandler(ServiceHandler handler) {
		this.handler = handler;
	}

	/**
	 * 调用名为method的接口。结果总是稍后投递：null、HTTP状态不是200或errorCode不为0时走onError，否则走onSuccess
	 */
	public void request(final String method, final HashMap<String, Object> params, final IDispatchResponseListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Response response = null;
				// The name is looked up in the mediator's methods map; the Method found is invoked
				// with params and listener and must return a Response.
				Method m = serviceMediator.methods.get(method);
				try {
					response = (Response) m.invoke(serviceMediator, params, listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (response != null) {
					response.method = method;
				}
				// HTTP状态不是200时ServiceMediator不解析，原始Response保留默认的errorCode 1
				boolean success = response != null && response.errorCode == 0;
				// dispatch posts to the main looper, so the callbacks never run on the pool thread
				// that made the request.
				handler.dispatch(method, response, listener, success);
			}
		});
	}
}
