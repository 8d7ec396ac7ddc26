/*
 * Fetches the latest-version record for the update check. sendGetRequestGetLatestVersion issues a
 * GET through Http with the given parameters, takes the result text and hands it to versionParser,
 * which builds a Version. Parse errors are not caught here and reach the caller.
 */
package com.braretix.mobile.leju_common.update;

import android.content.Context;

import com.braretix.mobile.leju_common.net.Http;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新服务
 * 
 */
public class VersionService {

	private static final String TAG = "VersionService";
	
	private String url;

	public VersionService(String url) {
		this.url = url;
	}

	/**
	 * 向服务器端发送get请求，获取最新版本信息
	 * 
	 * @param c
	 * @param requestParams
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public Version sendGetRequestGetLatestVersion(Context c,
			HashMap<String, String> requestParams) throws JSONException,
			Exception {
		String jsonstr = Http.Get(c, url, requestParams).getResult();
		return versionParser(jsonstr);
	}

	/**
	 * 解析json字符串
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	private Version versionParser(String jsonStr) throws JSONException {
		// getString throws JSONException when a key is absent, so latest_version, web_url and
		// app_url must all be present.
		JSONObject json = new JSONObject(jsonStr);
		Version version = new Version();
		version.setLatestVersion(json.getString("latest_version"));
		version.setWebsite(json.getString("web_url"));
		version.setWebUrl(json.getString("web_url"));
		version.setAppUrl(json.getString("app_url"));
		return version;
	}
	
}
