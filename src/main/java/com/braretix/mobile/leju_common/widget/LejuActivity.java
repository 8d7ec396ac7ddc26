package com.braretix.mobile.leju_common.widget;

import android.app.Activity;

/**
 * 应用中所有界面的基类
 */
public class LejuActivity extends Activity {

}
