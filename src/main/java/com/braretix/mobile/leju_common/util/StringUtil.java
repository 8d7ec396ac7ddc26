package com.braretix.mobile.leju_common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	/**
	 * Checks if a CharSequence is null, empty ("") or whitespace only.
	 */
	public static boolean isBlank(CharSequence str) {
		// Returns true for null, empty and whitespace-only input.
		if (str != null) {
			 int strLen = str.length();
			 if(strLen != 0){
				 for (int i = 0; i < strLen; i++) {
					 if (!Character.isWhitespace(str.charAt(i))) {
						 return false;
					 }
				 }				
			 }
		}else{
			return true;			
		}
		return true;
	}
	
	public static String LocationE6ToLocationE1(String location) {
		// Puts a dot before the last six digits, e.g. "116397128" becomes "116.397128". Input
		// shorter than six characters throws StringIndexOutOfBoundsException.
		String newLoc = location.substring(0, location.length() - 6);
		newLoc += ".";
		newLoc += location.substring(location.length() - 6);
		return newLoc;
	}
	
	
	public static boolean isEmail (String src){
		if(isBlank(src)){
			return false;
		}
		return src.matches("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+");
	}
	
	public static boolean isNumber (String src){
		if(isBlank(src)){
			return false;
		}
		return src.matches("[0-9]+");
	}
	
	public static boolean isOx (String src){
		if(isBlank(src)){
			return false;
		}
		return src.matches("[0-9a-fA-F]+");
	}
	
	public static boolean isHttpUrl (String src){
		boolean returnBol = false;
		if(isBlank(src)){
			return false;
		}else{
			try{
				// For input shorter than seven or eight characters, substring throws. The
				// exception is swallowed and the result stays false.
				if(src.substring(0, 7).equalsIgnoreCase("http://")) returnBol = true;
				else if(src.substring(0, 8).equalsIgnoreCase("https://")) returnBol = true;
			}catch(Exception e){}
			
			return returnBol;
		}
	}
	
	/***
	 * 讲2段文字合并
	 * @param string1
	 * @param string2
	 * @param dil			分隔符，没有为空就可以
	 * @return
	 */
	public static String CombineString(String string1 , String string2 , String dil)
	{
		// Null or empty parts are dropped, and the separator only goes between non-empty parts.
		// The result is null when both parts are empty.
		String string =null;
		if(string1 == null ||string1.equals(""))
		{
			if(string2==null ||string2.equals(""))
				return null;
			else
			{
				string = string2;
			}
		}
		else
		{
			if(string2==null ||string2.equals(""))
				string =string1 ;
			else
				string = string1 + dil+string2;
		}
		return string;
	}
	
	/***
	 *  讲三段文字合并
	 * @param string1
	 * @param string2
	 * @param string3
	 * @param dil		分隔符，没有为空就可以
	 * @return
	 */
	public static String CombineString(String string1 , String string2 ,String string3, String dil)
	{
		// Folds left through the two-part version. For example ("a", "", "b", "-") gives "a-b",
		// and all-empty parts give null.
		return CombineString(CombineString(string1,string2,dil),string3,dil);
	}
	/***
	 * 四段文字合并
	 * @param string1
	 * @param string2
	 * @param string3
	 * @param string4
	 * @param dil
	 * @return
	 */
	public static String CombineString(String string1 , String string2 ,String string3, String string4,String dil)
	{
		return CombineString(CombineString(string1,string2,string3,dil),string4,dil);
	}
	/***
	 * 五段文字合并
	 * @param string1
	 * @param string2
	 * @param string3
	 * @param string4
	 * @param string5
	 * @param dil
	 * @return
	 */
	public static String CombineString(String string1 , String string2 ,String string3, String string4,String string5,String dil)
	{
		return CombineString(CombineString(string1,string2,string3,string4,dil),string5,dil);
	}
	/***
	 * 六段文字合并
	 * @param string1
	 * @param string2
	 * @param string3
	 * @param string4
	 * @param string5
	 * @param string6
	 * @param dil
	 * @return
	 */
	public static String CombineString(String string1 , String string2 ,String string3, String string4,String string5,String string6,String dil)
	{
		return CombineString(CombineString(string1,string2,string3,string4,string5,dil),string6,dil);
	}
	/***
	 * 七段文字合并
	 * @param string1
	 * @param string2
	 * @param string3
	 * @param string4
	 * @param string5
	 * @param string6
	 * @param string7
	 * @param dil
	 * @return
	 */
	public static String CombineString(String string1 , String string2 ,String string3, String string4,String string5,String string6,String string7,String dil)
	{
		return CombineString(CombineString(string1,string2,string3,string4,string5,string6,dil),string7,dil);
	}
	/****
	 * 去掉字符串中含有的空格（包含多个空格），回车，和换行
	 * @param string
	 * @return
	 */
	public static String ReplaceBlank(String string){
		// Null input comes back as null rather than throwing.
		if(string==null)
			return null;
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(string);
		return m.replaceAll("");
	}
}
