/*
 * Posts a JSON body over HttpURLConnection and wraps the HTTP status and the raw reply text in a
 * Response. requestPost sets both timeouts and the JSON content type, adds the device headers from
 * the shared static header when it is set, writes the body, then reads the normal stream or the
 * error stream depending on the status. sendErrorMessage marks an existing Response as failed.
 */
package com.solvotec.yfyandroid.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @describe HTTP请求：以JSON为请求体POST，返回的Response保存HTTP状态和原始返回内容
 */
public class HttpUtils {

	/**
	 * 每个请求都带上的设备信息
	 */
	public static HttpHeader header;

	/**
	 * Used for both the connect and the read timeout: 15 * 1000 = 15000 ms.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * Network and stream errors reach the caller as IOException; an HTTP error status does not
	 * throw but comes back as a status code plus the error body.
	 */
	public static Response requestPost(String url, String json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// header is static and shared by every request; a null field inside it is skipped by
			// addHeader rather than sent.
			if (header != null) {
				addHeader(connection, "deviceId", header.deviceId);
				addHeader(connection, "deviceName", header.deviceName);
			}
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();

			Response response = new Response();
			response.statusCode = connection.getResponseCode();
			// For statuses of 400 and above getInputStream would throw, so the error stream is
			// read instead; getErrorStream can return null, which is why the next line checks for
			// it.
			InputStream in = response.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			response.response = in == null ? null : read(in);
			return response;
		} finally {
			// Runs in finally so the connection is released even when writing or reading throws.
			connection.disconnect();
		}
	}

	/**
	 * 请求出错时写入提示，response可能为null
	 */
	public static void sendErrorMessage(Response response, String message) {
		// errorCode 1 marks the failure, and both message and errorMsg receive the same text.
		if (response != null) {
			response.errorCode = 1;
			response.message = message;
			response.errorMsg = message;
		}
	}

	private static void addHeader(HttpURLConnection connection, String name, String value) {
		if (value != null) {
			connection.setRequestProperty(name, value);
		}
	}

	/**
	 * Drains the stream in 4096-byte chunks, closes it and decodes the bytes as UTF-8.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
