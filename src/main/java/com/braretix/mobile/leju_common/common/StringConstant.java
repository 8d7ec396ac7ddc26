package com.braretix.mobile.leju_common.common;

/** 公用String常量 */
public class StringConstant {
	
	/** 升级提示 */
	public static final String APP_UPGRAGE_TIP = "发现新版本";
	/** 没有SD卡提示 */
	public static final String NO_SD_TIP = "检测到手机没有安装SD卡,无法执行更新";
	/*======================================对话框内部按钮显示的文字=========================================*/
	/** “立即更新”按键 */
	public static final String UPGRADE_NOW_BTN_STR = "立即更新";
	/** “下次再说”按键 */
	public static final String REMIND_LATER_BTN_STR = "下次再说";
	
	
	
}
