/*
 * Stores the latest air quality reading as seven strings in the private "preData" preferences and
 * rebuilds a bean from them, so both methods must use the same key for each field.
 */
package com.braretix.mobile.chinaqi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braretix.mobile.chinaqi.air.AirQualityBean;

public class PreferenceUtil {
	
	public static void save(Context context, AirQualityBean bean) {
		SharedPreferences sp = context.getSharedPreferences("preData", Context.MODE_PRIVATE);
		// commit writes synchronously before returning; its success result is ignored.
		sp.edit().putString("air_index", bean.getAqi()).
				putString("air_status", bean.getAqi_status()).
				putString("pm_index", bean.getPm25_index()).
				putString("ozone_index", bean.getOzone_index()).
				putString("ozone_chroma", bean.getOzone_chroma()).
				putString("onzone_status", bean.getOzone_status()).
				putString("date", bean.getDate()).
				commit();
	}
	
	public static AirQualityBean get(Context context) {
		AirQualityBean bean = new AirQualityBean();
		SharedPreferences sp = context.getSharedPreferences("preData", Context.MODE_PRIVATE);
		// A missing key yields null, so a bean from an empty store has every field null but is
		// never null itself.
		bean.setAqi(sp.getString("air_index", null));
		bean.setAqi_status(sp.getString("air_status", null));
		bean.setPm25_index(sp.getString("pm_index", null));
		bean.setOzone_index(sp.getString("ozone_index", null));
		bean.setOzone_chroma(sp.getString("ozone_chroma", null));
		bean.setOzone_status(sp.getString("onzone_status", null));
		bean.setDate(sp.getString("date", null));
		return bean;
	}
}
