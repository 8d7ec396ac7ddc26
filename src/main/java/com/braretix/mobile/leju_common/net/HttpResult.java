/*
 * Wraps an HTTP response as a status code, the body read as UTF-8 text, and a stream over the same
 * buffered body, with helpers that classify the status.
 */
package com.braretix.mobile.leju_common.net;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpResult {

	public static int DEFAULT = 0;
	public static int STATUS_MIN = 100;
	public static int OK_MIN = 200;
	public static int OK_MAX = 299;
	public static int UNAUTHORIZED = 401;

	private int status = DEFAULT;
	private String result = "";
	private InputStream is;

	public HttpResult() {
		setStatus(DEFAULT);
		setResult("");
	}

	/**
	 * Any failure is only printed; fields then keep what was set so far, such as a status with an
	 * empty result.
	 */
	public HttpResult(HttpResponse hr) {
		try {
			setStatus(hr.getStatusLine().getStatusCode());
			// 缓存实体，读成字符串后仍可取得内容流
			hr.setEntity(new BufferedHttpEntity(hr.getEntity()));
			setResult(EntityUtils.toString(hr.getEntity(), HTTP.UTF_8));
			is = hr.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean setStatus(int status) {
		this.status = status;
		return true;
	}

	public int getStatus() {
		return status;
	}

	public boolean setResult(String result) {
		// A null result is rejected and the previous value kept.
		if (result == null) {
			return false;
		}
		this.result = result;
		return true;
	}

	public String getResult() {
		return result;
	}

	public boolean isOK() {
		return (getStatus() >= OK_MIN && getStatus() <= OK_MAX);
	}

	public boolean isUnauthorized() {
		return (getStatus() == UNAUTHORIZED);
	}

	public boolean hasConnected() {
		// Status 0 means no response was parsed; any real code is at least 100.
		return (getStatus() >= STATUS_MIN);
	}
	
	public InputStream getInputStream() {
		return is;
	}
}
