/*
 * Builds the address that crash dump files are uploaded to, and supplies one fixed fallback IP
 * address.
 */
package com.app.crash;

public class ConflictCommons {
	private static String baseUrl = "http://";

	//统计日志提交服务器
	public static String getDumpUploadUrl(){
		return baseUrl+"crash-report.example" + "/common_dump.php?app_name=com.example.app&lang=en&type=file";
	}

	public static String getFallbackIp(){
		return "203.0.113.10";
	}


}
