/*
 * Holds static state (a shared instance, three system bin directories and a nullable cached index)
 * plus per-instance output lines and a worker thread.
 */
package com.cm.crash;

import java.util.ArrayList;

public class SuExec {
    
    public static SuExec mInstance = new SuExec();
    
    public final static String[] searchPaths = {
	"/system/sbin/",
	"/system/xbin/",
	"/system/bin/" };
    public static Integer cachedIndex = null;
    
    public ArrayList<String> outputLines = new ArrayList<String>();
    public Thread worker = null;
}
