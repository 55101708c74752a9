/*
 * Both static methods accept a log string and return without using it.
 */
package com.torrovex.lvvideo.chat.util;

public class TrickyLog {

    public static void glog(String log){
    }

    public static void log(String log){
    }

}
