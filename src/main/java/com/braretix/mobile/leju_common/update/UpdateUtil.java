/*
 * Checks a remote endpoint for a newer app version and offers an upgrade. chechVersion starts a
 * background task that, when a network is available, sends the installed version and device id
 * through VersionService, keeps the parsed Version in mVersion and sets isNeedUpdate. Back on the
 * UI thread a set flag shows a dialog whose confirm button starts DownloadSoftService with the
 * server's web URL. AsyncTask runs onPostExecute after doInBackground, so the dialog always sees
 * the fields that the background step wrote.
 */
package com.braretix.mobile.leju_common.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.braretix.mobile.leju_common.common.AppConstant;
import com.braretix.mobile.leju_common.common.StringConstant;
import com.braretix.mobile.leju_common.service.DownloadSoftService;
import com.braretix.mobile.leju_common.util.AppUtil;
import com.braretix.mobile.leju_common.util.StringUtil;

import java.util.HashMap;

public class UpdateUtil{
	private Context mContext;
	private String url;
	/**
	 * Starts false. It is written only by isNeedUpdate(Context) and read in onPostExecute.
	 */
	private boolean isNeedUpdate;
	private Version mVersion;
	
	public UpdateUtil(Context context,String url){
		this.mContext = context;
		this.url = url;
	}
	
	/**
	 * Each call builds a new task, because an AsyncTask instance can be executed only once.
	 */
	public void chechVersion(){
		new CheckVersionTask().execute();
	}
	
	/**
	 * 检测软件版本号
	 */
	private boolean checkSoftVersion(Context context) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		String versionNumber = AppUtil.getAppVersionNumber(context);
		requestParams.put("version", versionNumber);
		requestParams.put("device", AppConstant.DEVICE);
		// A failed request or parse is only printed and leaves isNeedUpdate as it was, so no
		// dialog appears.
		try {
			VersionService versionService = new VersionService(url);
			mVersion = versionService.sendGetRequestGetLatestVersion(context,requestParams);
			isNeedUpdate(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNeedUpdate;
	}
	

	/**
	 * A null mVersion leaves the flag untouched, while a blank latest version clears it.
	 */
	private void isNeedUpdate(Context context) {
		String currentVersion = AppUtil.getAppVersionNumber(context);	
		if(!(mVersion==null)){
			String latestVersion = mVersion.getLatestVersion();
			if(StringUtil.isBlank(latestVersion)){
				isNeedUpdate = false;
				return;
			}
			String compareVersion;
			compareVersion = AppUtil.versionCompare(latestVersion, currentVersion);
			// versionCompare hands back the newer of the two instances
			if(compareVersion == latestVersion){
				isNeedUpdate = true;
			}
		}
	}
	
	private class CheckVersionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Without a network no request is made, and a fresh instance keeps the flag false.
			if(AppUtil.isConnectNetwork(mContext)){
				checkSoftVersion(mContext);			
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// This runs on the UI thread, where the dialog can be built.
			if(isNeedUpdate){
				popoutUpdateDialog();
			}
		}
	}
	
	private void popoutUpdateDialog(){
		new AlertDialog.Builder(mContext)
		.setTitle(StringConstant.APP_UPGRAGE_TIP)
		.setMessage("官方已发布版本："+"v"+mVersion.getLatestVersion()+"\n当前您的版本是："+"v"+AppUtil.getAppVersionNumber(mContext))
        	  .setPositiveButton(StringConstant.UPGRADE_NOW_BTN_STR, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
              		// The extra carries the value parsed from the response's web_url key. The
              		// "remind later" button has no listener and only dismisses.
              		Intent updateIntent = new Intent(mContext, DownloadSoftService.class);
            		updateIntent.putExtra("web_url", mVersion.getWebUrl());   		
            		mContext.startService(updateIntent);
                  }
              	})
        		.setNegativeButton(StringConstant.REMIND_LATER_BTN_STR, null)
				.create().show();
	}

	
}
