/*
 * Shows the about screen: version text, phone-specific text sizes and a list of recommended apps.
 * onCreate binds views and fills in the text. It then starts a LoadingAppTask, which fetches the
 * list through AppInfo on a background thread. The task hands the list to the UI thread through
 * publishProgress, where loadItems builds an AppAdapter for it. The back key and the back button
 * both finish with a fade transition.
 */
package com.braretix.mobile.chinaqi.info;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braretix.mobile.chinaqi.R;
import com.braretix.mobile.chinaqi.net.HttpUrls;
import com.braretix.mobile.chinaqi.util.PadUtil;
import com.braretix.mobile.chinaqi.widget.ListViewLinerLayout;
import com.braretix.mobile.leju_common.util.AppUtil;
import com.braretix.mobile.leju_common.widget.LejuActivity;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONException;

public class InfoActivity extends LejuActivity {

	private TextView tvAbout;
	private TextView tvQrTip;
	private TextView tvVersion;
	private ListViewLinerLayout appListView;

	/**
	 * Written on the background thread and read in onProgressUpdate on the UI thread.
	 */
	private List<RecommendAppBean> appsList ;
	
	private AppInfo mAppInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info);

		findViews();
		initTxt();
		ensureTxtSize();
		
		getRecommendApp();
		
	}

	@Override
	protected void onStart() {
        super.onStart(); 
	}

	@Override
	public void onBackPressed() {
		super.finish();
		// Called right after finish so the fade replaces the default exit animation.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
	
	private void getRecommendApp(){
		mAppInfo = new AppInfo();
		new LoadingAppTask().execute();
	}

	private void initTxt() {
		// The version resource is a format string that takes the app version as its argument.
		tvVersion.setText(getString(R.string.version, AppUtil.getVersion(this)));
	}

	private void findViews() {
		tvAbout = (TextView) findViewById(R.id.tv_info_about);
		tvQrTip = (TextView) findViewById(R.id.tv_info_qr_tip);
		tvVersion = (TextView) findViewById(R.id.tv_info_version);
		this.appListView = (ListViewLinerLayout) findViewById(R.id.app_list);
		findViewById(R.id.btn_info_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InfoActivity.this.finish();
						InfoActivity.this.overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				});
	}

	private void ensureTxtSize() {
		// Only non-pad devices get these sizes; pads keep the sizes from the layout.
		if (!PadUtil.isPad(this)) {
			tvAbout.setTextSize(26);
			tvQrTip.setTextSize(14);
			tvVersion.setTextSize(14);
		}
	}
	
	private List<RecommendAppBean> getApps() throws SocketTimeoutException,
			JSONException, IOException {
		return mAppInfo.getApps(this);
	}
	
	private void loadItems(List<RecommendAppBean> apps) {
		AppAdapter adapter = new AppAdapter(InfoActivity.this, apps,
				appListView);
		appListView.setAdapter(adapter);
	}
	

	/**
	 * A raw AsyncTask, so params and progress values are Objects, and the string tags suss and
	 * error signal the outcome.
	 */
	private class LoadingAppTask extends AsyncTask {

		private int repeatCount = 0;

		@Override
		protected Void doInBackground(Object... params) {
			try {
				appsList = getApps();
				// publishProgress delivers to onProgressUpdate on the UI thread, where the list is
				// bound.
				this.publishProgress("suss");
			} catch (Exception e) {
				handleException(e);
			}
			return null;
		}

		// 失败时重试，超过3次则报告错误
		private void handleException(Exception e) {
			// Retries by calling doInBackground again on the same thread. repeatCount persists
			// across attempts, so with a limit of 3 the fourth failure publishes error.
			if (repeatCount >= HttpUrls.MAX_REPEAT_COUNT) {
				e.printStackTrace();
				this.publishProgress("error");
			} else {
				repeatCount++;
				doInBackground();
			}
		}
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			if (values.length == 0) {

			} else if ("suss".equals(values[0])) {
				loadItems(appsList);
			} else if ("error".equals(values[0])) {
			}
		}
	}
	

	
}
