/*
 * Fetches the recommended-app list from a fixed URL with Http.Get. It parses the result as a JSON
 * object and turns each element of its entry array into a RecommendAppBean. Malformed JSON or a
 * missing key throws JSONException, and no partial list is returned.
 */
package com.braretix.mobile.chinaqi.info;

import android.content.Context;

import com.braretix.mobile.chinaqi.net.HttpUrls;
import com.braretix.mobile.leju_common.net.Http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
	/**
	 * 获得推荐应用列表
	 * @throws JSONException 
	 */
	public List<RecommendAppBean> getApps(Context context) throws JSONException {
		List<RecommendAppBean> data = new ArrayList<RecommendAppBean>();
		String url = HttpUrls.RECOMMEND_APP_URL;
		// Runs on the caller's thread; InfoActivity calls it from an AsyncTask's background
		// thread.
		String json = Http.Get(context, url, null).getResult();
		JSONArray jsonArray = new JSONObject(json).getJSONArray("entry");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			data.add(this.parseToBean(jsonObject));
		}
		return data;
	}
	/**
	 * 转换为Bean
	 * @throws JSONException
	 */
	private RecommendAppBean parseToBean(JSONObject jsonObject)
			throws JSONException {
		RecommendAppBean bean = new RecommendAppBean();
		// getString throws JSONException when a key is absent, so one incomplete entry fails the
		// whole list.
		bean.setDescription(jsonObject.getString("description"));
		bean.setDownloadLink(jsonObject.getString("android_download_link"));
		bean.setLatestVersion(jsonObject.getString("android_version"));
		bean.setLogo(jsonObject.getString("logo"));
		bean.setMarketLink(jsonObject.getString("android_market_link"));
		bean.setTitle(jsonObject.getString("title"));
		return bean;
	}

}
