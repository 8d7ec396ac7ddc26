/*
 * Fetches the current air-quality JSON from HttpUrls.CURRENT_URL and maps it onto a new
 * AirQualityBean. getInfo does a blocking GET and logs the raw body, then parse copies the fields.
 */
package com.braretix.mobile.chinaqi.air;

import android.content.Context;

import com.braretix.mobile.chinaqi.net.HttpUrls;
import com.braretix.mobile.leju_common.net.Http;
import com.braretix.mobile.leju_common.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AirQualityInfo {
	public AirQualityBean getInfo(Context context) throws JSONException {
		//获取服务器端数据并解析
		String json = Http.Get(context, HttpUrls.CURRENT_URL, null).getResult();
		MyLog.i(this, json);
		JSONObject jsonObject = new JSONObject(json);
		return parse(jsonObject);
	}
	
	/**
	 * Every key is read with getString, so one missing key throws JSONException and no bean is
	 * returned; id and city_id are left unset.
	 */
	private AirQualityBean parse(JSONObject jsonObject) throws JSONException {
		AirQualityBean aqb = new AirQualityBean();
		aqb.setAqi(jsonObject.getString("aqi"));
		aqb.setAqi_status(jsonObject.getString("aqi_status"));
		aqb.setDate(jsonObject.getString("date"));
		aqb.setOzone_chroma(jsonObject.getString("ozone_chroma"));
		aqb.setOzone_index(jsonObject.getString("ozone_index"));
		aqb.setOzone_status(jsonObject.getString("ozone_status"));
		aqb.setPm25_index(jsonObject.getString("pm25_index"));
		return aqb;
	}
}
