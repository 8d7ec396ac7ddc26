/*
 * Builds and sends one GET request with Apache HttpClient and wraps whatever comes back in an
 * HttpResult. Parameters become a UTF-8 form-encoded query string and the timeouts come from
 * AppConstant. Any exception is printed and turned into an HttpResult made with no response, so
 * callers get an object either way.
 */
package com.braretix.mobile.leju_common.net;

import android.content.Context;

import com.braretix.mobile.leju_common.common.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/** 网络请求 */
public class Http {

	/**
	 * 发送get请求，参数编码后拼在地址后面。请求失败时返回空的HttpResult。
	 */
	public static HttpResult Get(Context context, String url,
			HashMap<String, String> params) {
		StringBuilder requestPath = new StringBuilder(url);
		// Null or empty params leave the url as it is, with no trailing question mark; {city=bei
		// jing} would give url?city=bei+jing, and several pairs follow the HashMap's iteration
		// order.
		if (params != null && !params.isEmpty()) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> param : params.entrySet()) {
				pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
			}
			requestPath.append("?").append(URLEncodedUtils.format(pairs, HTTP.UTF_8));
		}
		HttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, AppConstant.TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParameters, AppConstant.TIMEOUT_SOCKET);
		try {
			// A new client is made for each call, so nothing such as cookies is shared between
			// requests.
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			return new HttpResult(httpClient.execute(new HttpGet(requestPath.toString())));
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResult();
		}
	}
}
