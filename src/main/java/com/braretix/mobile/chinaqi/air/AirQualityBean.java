/*
 * Holds one air-quality reading as strings: PM2.5 index, AQI value and status, ozone index, chroma
 * and status, and measurement time. AirQualityInfo fills it from JSON and DataTask hands it to
 * PreferenceUtil.save.
 */
package com.braretix.mobile.chinaqi.air;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AirQualityBean implements Serializable{
	private static final long serialVersionUID = 8354603722423625968L;
    private String id;
    private String city_id;
    private String pm25_index;  //PM25指数
    private String aqi; //AQI   
    private String aqi_status;  //AQI 状态，例如 : 良，优良
    private String ozone_index; //臭氧指数
    private String ozone_chroma;    //臭氧色度
    private String ozone_status;    //臭氧状态
    private String date;    //监测时间
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getPm25_index() {
		return pm25_index;
	}
	public void setPm25_index(String pm25_index) {
		this.pm25_index = pm25_index;
	}
	public String getAqi() {
		return aqi;
	}
	public void setAqi(String aqi) {
		this.aqi = aqi;
	}
	public String getAqi_status() {
		return aqi_status;
	}
	public void setAqi_status(String aqi_status) {
		this.aqi_status = aqi_status;
	}
	public String getOzone_index() {
		return ozone_index;
	}
	public void setOzone_index(String ozone_index) {
		this.ozone_index = ozone_index;
	}
	public String getOzone_chroma() {
		return ozone_chroma;
	}
	public void setOzone_chroma(String ozone_chroma) {
		this.ozone_chroma = ozone_chroma;
	}
	public String getOzone_status() {
		return ozone_status;
	}
	public void setOzone_status(String ozone_status) {
		this.ozone_status = ozone_status;
	}
	public String getDate() {
		return date;
	}
	/**
	 * Treats the input as Unix seconds and stores it as yyyy-MM-dd kk:mm in the default time zone,
	 * where kk runs 1 to 24; for example, "1400000000" becomes 1400000000000 ms before formatting.
	 */
	public void setDate(String date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm");
			long millsDate = Long.valueOf(date)*1000;
			this.date = sdf.format(new Date(millsDate));
		} catch (Exception e) {
			this.date = date;
		}
	}
}
