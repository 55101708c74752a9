/*
 * Records, once at startup, which thread counts as the main thread and which kind of process is
 * running, judged from substrings of the process name. The static flags it sets are then read by
 * getters, and check methods throw RuntimeException when the caller is on the wrong thread or in
 * the wrong process.
 */
package com.app.crash;

import android.util.Log;

// Tracks which process the code runs in and whether it runs on the main thread
public class RuntimeCheck {
    public static String KEWL_CRASH_FEEDBACK_PROCESSNAME = ":crash.feedback";
    public static String KEWL_TENCENT_QALSERVICE = "com.app.live:QALSERVICE";
    public static String KEWL_WATCH = ":watch";
    public static String KEWL_LEAK = ":leak";
    
    /**
     * Stays null until Init runs; until then CheckMainUIThread throws on every thread and
     * CheckNoUIThread never throws.
     */
    public static Thread mainThread;
    public static boolean uiProcess;
    public static boolean crashProcess;
    public static boolean qalServiceProcess;
    public static boolean watchProcess;
    public static boolean leakProcess;
    
    /**
     * Records the calling thread as the main thread and detects the process type from its name.
     * @param name process name
     */
    public static void Init(String name){
    	Log.d("process_name", "process_name=" + name);
        mainThread = Thread.currentThread();
        if(name.contains(KEWL_CRASH_FEEDBACK_PROCESSNAME)){
            crashProcess = true;
        }else if(name.contains(KEWL_TENCENT_QALSERVICE)){
        	qalServiceProcess = true;
        }else if(name.contains(KEWL_WATCH)){
        	watchProcess = true;
        }else if(name.contains(KEWL_LEAK)){
        	leakProcess = true;
        }else{
            uiProcess= true;
        }
    }

    /**
     * Clears only the UI and crash flags; the other process flags keep their values.
     */
    public static void SetServiceProcess() {
    	uiProcess = false;
    	crashProcess = false;
    }
    
    public static boolean IsUIProcess(){
        return uiProcess;
    }

    public static boolean IsCrashProcess(){
        return crashProcess;
    }

    public static boolean isQalServiceProcess() {
        return qalServiceProcess;
    }

    public static boolean isWatchProcess() {
        return watchProcess;
    }


    public static void CheckMainUIThread(){
        if (Thread.currentThread() != mainThread)
        {
            throw  new RuntimeException("Must run in UI Thread");
        }
    }

    public static void CheckNoUIThread(){
        if (Thread.currentThread() == mainThread)
        {
            throw  new RuntimeException("Must not run in UI Thread");
        }
    }

    public static boolean IsMainThread() {
        if (Thread.currentThread() == mainThread) {
            return true;
        }
        return false;
    }

    public static void CheckUiProcess(){
        if (!uiProcess)
        {
            throw  new RuntimeException("Must run in UI Process");
        }
    }

}
