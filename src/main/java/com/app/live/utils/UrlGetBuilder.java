/*
 * Collects query parameters in a HashMap and renders them after a base URL as a GET string. The
 * API constructor preloads common request parameters plus a "ver" entry. addSign hashes every
 * current key and URL-decoded value, sorted by key and followed by testtoken, and stores the MD5
 * as "sig". It must therefore run after the last addParams call for the signature to cover all
 * parameters.
 */
package com.app.live.utils;

import android.text.TextUtils;

import com.app.common.util.MD5Util;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class UrlGetBuilder {

	/**
	 * Joins two query fragments with "&", e.g. "a=1" and "b=2" give "a=1&b=2".
	 */
	public static String ConcatParams(String a,String b)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(a);
		sb.append("&");
		sb.append(b);
		return sb.toString();
	}
	
	/**
	 * Empty or null values render as "name=".
	 */
	public static String ConcatParamValue(String name,String value){
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append("=");
		sb.append(nullToEmpty(value));
		return sb.toString();
	}
	
	public static String AppendUrlParams(String host,String args)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(host);
		sb.append("?");
		sb.append(args);
		return sb.toString();
	}
	
	public static String nullToEmpty(String value)
	{
		return TextUtils.isEmpty(value)?"":value;
	}
	
	/**
	 * Copies the set into a list, sorts it by natural string order, and returns a LinkedHashSet so
	 * iteration keeps that order, e.g. {ver, b, a} iterates a, b, ver.
	 */
	public static Set<String> setSort(Set<String> hashset) {
		ArrayList<String> list = new ArrayList<String>(hashset);
        Collections.sort(list, new Comparator<Object>() {
            public int compare(Object o1,
            		Object o2) {
            	
                return o1.toString().compareTo(o2.toString());
            }
        });
		return new LinkedHashSet<String>(list);
	}
	
	public static String getSignValueByHashMap(HashMap<String, String> map) {
		
		Set<String> keySet = map.keySet();
		Iterator<String> iter =  setSort(keySet).iterator();
		String signValue = "";
		while (iter.hasNext()) {
			String key = iter.next();
			// Only the decoded values are joined, in key order; keys are left out.
			signValue += URLDecoder.decode(map.get(key));
		}
		return signValue;
	}
	
	public static String getSignByHashMap(HashMap<String, String> map) {
		
		Set<String> keySet = map.keySet();
		Iterator<String> iter =  setSort(keySet).iterator();
		String signValue = "";
		while (iter.hasNext()) {
			String key = iter.next();
			signValue += key;
			// Example: {a=1, b=x%20y} yields "a1bx y".
			signValue += URLDecoder.decode(map.get(key));
		}
		return signValue;
	}
	
	public static String testtoken = "YOUR_SIGN_TOKEN";

	
	/**
	 * Instance field initializers run before this body, so params already exists when addAllParams
	 * fills it.
	 */
	public UrlGetBuilder(String url,boolean forApi)
	{
		baseUrl = url;
		if(forApi){
			//应用通用参数
			Map<String,String> cmap = CommonsSDK.getRequestParams();
			
			// Copied so the "ver" entry goes into this builder's map only, not into the map
			// returned by CommonsSDK.
			Map<String,String> map = new HashMap<String,String>(cmap);
			String url1 = ServerAddressUtils.URL_HOST_API()+"/GlobalMain/getLists";
			String url2 = ServerAddressUtils.URL_HOST_API()+"/GlobalMain/getVideoList";
			
			map.put("ver", "4.2.46");
			
			addAllParams(this, map);
		}
	}
	
	
	/**
	 * Adds into the builder passed in, which need not be this one; a null or empty map adds
	 * nothing.
	 */
	public void addAllParams(UrlGetBuilder builder,Map<String,String> params)
	{
		if(params!=null&&params.size()>0){
			for(String key: params.keySet())
			{
				builder.addParams(key, params.get(key));
			}
		}
	}
	
	public void addParams(String key,String value)
	{
		// A repeated key replaces the earlier value.
		params.put(key, value);
	}
	
	public void addSign()
	{
		// The token is appended after the sorted key/value string, before hashing.
		String md5 = MD5Util.md5(getSignByHashMap(params)+testtoken);
		params.put("sig", md5);
	}
	
	public HashMap<String,String>  params = new HashMap<String,String>();
	
	public String baseUrl;
	
	public String suffix="";
	
	public HashMap<String,String> getMap(){
		return params; 
	}
	
	@Override
	public String toString() {
		return toUrlString();
	}
	
	public String toUrlString()
	{
		Set<String> keys = params.keySet();
		StringBuilder sb = new StringBuilder();
		sb.append(baseUrl);
		// With no parameters the result is the bare base URL with no "?".
		if(keys!=null&&keys.size()>0)
		{
			sb.append("?");
			// Keys follow HashMap iteration order, not sorted order, and values are written
			// without URL encoding.
			for(String s:keys)
			{
				sb.append(ConcatParamValue(s, params.get(s)));
				sb.append("&");
			}
			// Drops the trailing "&" left by the loop.
			if(sb.length()>0)
				sb.deleteCharAt(sb.length()-1);
		}

		return sb.toString();
		
	}
}
