/*
 * Parses a time from a decimal string. On null or unparsable input, the exception is logged and
 * time stays 0.
 */
package com.app.dynamic.model;

public class ShortTopRefreshEvent {
    public ShortTopRefreshEvent(String dateString){
        try {
            time = Long.valueOf(dateString);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public long time;
}
