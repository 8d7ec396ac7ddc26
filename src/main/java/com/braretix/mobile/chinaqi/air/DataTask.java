/*
 * Runs one air-quality fetch off the UI thread and reports the outcome to a PreAndPostListener.
 * doInBackground publishes "suss" or "error". onProgressUpdate then runs on the UI thread: on
 * "suss" it saves the bean and calls onSuss, and on "error" it shows a toast and calls onError.
 */
package com.braretix.mobile.chinaqi.air;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.braretix.mobile.chinaqi.R;
import com.braretix.mobile.chinaqi.util.PreferenceUtil;
import com.braretix.mobile.leju_common.util.AppUtil;

import org.json.JSONException;

public class DataTask extends AsyncTask{
	private Context c;
	private PreAndPostListener mLisenter;
	private AirQualityBean aqb;

	/**
	 * Must be called before execute, because onPreExecute and the later callbacks use the listener
	 * with no null check.
	 */
	public void setPreAndPostLisenter(PreAndPostListener lisenter) {
		this.mLisenter = lisenter;
	}

	public DataTask(Context c, AirQualityBean aqb) {
		this.c = c;
		this.aqb = aqb;
	}

	public DataTask(Context c) {
		this.c = c;
		this.aqb = new AirQualityBean();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mLisenter.onPre();
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		if ("suss".equals(values[0])) {
			PreferenceUtil.save(c, aqb);
			mLisenter.onSuss();
		}
		if ("error".equals(values[0])) {
			Toast.makeText(c, R.string.no_net_connect, Toast.LENGTH_SHORT)
					.show();
			mLisenter.onError();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (!AppUtil.isConnectNetwork(c)) {
			this.publishProgress("error");
		} else {
			try {
				aqb = new AirQualityInfo().getInfo(c);
				this.publishProgress("suss");
				// onBackgroud runs on the worker thread right after the "suss" update is queued,
				// so it may run before onSuss.
				mLisenter.onBackgroud();
			} catch (JSONException e) {
				e.printStackTrace();
				this.publishProgress("error");
			}
		}
		return null;
	}
}
