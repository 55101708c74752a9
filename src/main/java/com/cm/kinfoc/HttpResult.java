/*
 * Parses a three-line server reply into a result code and a server time.
 */
package com.cm.kinfoc;

import android.text.TextUtils;

public class HttpResult {	
	public long serverTime = 0;
	public int result = 0;
	public static HttpResult parse(String str){
		if(TextUtils.isEmpty(str)){
			return null;
		}
		
		String[] lines = str.split("\r\n");
		
		HttpResult ret = new HttpResult();
		// Too few lines give an object with both fields at 0, not null.
		if(lines==null || lines.length<3){
			return ret;
		}
		
		//判断第一行
		if(!lines[0].equals("[common]")){
			return null;
		}
		
		//判断第二行
		if(!lines[1].startsWith("result=")){
			return null;
		} 
		
		// Skips the seven characters of "result="; given "result=1" and "time=123", the fields
		// become 1 and 123, and a number that fails to parse stays 0.
		String v = lines[1].substring(7).trim();
		try {			
			ret.result = Integer.parseInt(v);				
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
			
		
		//判断第三行
		if(!lines[2].startsWith("time=")){
			return null;
		} 
		
		v = lines[2].substring(5).trim();			
		try {			
			ret.serverTime = Long.parseLong(v);				
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		return ret;		
	}	
}
