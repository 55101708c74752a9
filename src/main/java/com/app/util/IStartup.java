/*
 * Contract for a startup step that describes itself, is told when startup completes, and reports
 * whether it makes a network request and when that request starts and ends.
 */
package com.app.util;

public interface IStartup {
    String getDescription();

    void onStartupCompleted(boolean filterByVersion);

    boolean hasNetRequest();

    void onNetRequestStart();

    void onNetRequestEnd();
}
