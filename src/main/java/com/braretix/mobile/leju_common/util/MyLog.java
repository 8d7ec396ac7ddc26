/*
 * Logs at info level. The Object overload uses the caller's runtime class name as the tag.
 */
package com.braretix.mobile.leju_common.util;

import android.util.Log;

/** 
 * 日志类 
 */  
public class MyLog {  
        
    /** 
     * 级别:信息级别 
     * @param tag 
     * @param msg 
     */  
    public static void i(Object tag, String msg) {  
        // A null tag throws NullPointerException here.
        i(tag.getClass().getName() , msg);
    }  
    public static void i(String tag, String msg) {  
        Log.i(tag, msg);  
    }     
  
}
