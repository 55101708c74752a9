/*
 * Keeps a fixed list of table names and tells whether a name is among them; a static block copies
 * the array into a hash set once at class load, and isForce then queries that set.
 */
package com.cm.kinfoc;

import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class InfocForceTable {
	public static String[] forceKeys = {
		"kewl_0", "kewl_1",
		"kewl_150001", "kewl_150002",
		"kewl_160001", "kewl_160002", "kewl_160003", "kewl_160004",
		"kewl_20002", "kewl_20004", 
		"kewl_70001", "kewl_70002",
		"kewl_homepage_button", "kewl_interception",		
		"kewl_live_rendabex_sendgift", "kewl_livehome_b", 
		"kewl_lm_function", "kewl_mliveroom_log",
		"kewl_reg_scc", 
		"kewl_registered_bind", "kewl_registered_bind_me", 
		"kewl_registered_password", "kewl_registered_password_button", "kewl_registered_password_me", 
		"kewl_registered_ver_email", "kewl_registered_ver_me",
		"kewl_lm_payprocess",
		"kewl_registered_information_2",
	};	
	
	public static Set<String> forceSet = new HashSet<String>();
	
	static{
		// Duplicates collapse here, so the logged size can be below the array length, and edits to
		// forceKeys after loading never reach the set.
		Collections.addAll(forceSet, forceKeys);
		Log.d("InfocForceTable", "forceSet register size:" + forceSet.size());
	}
	public static boolean isForce(String table){
		if(TextUtils.isEmpty(table)){
			return false;
		}
		return forceSet.contains(table);
	}
}
