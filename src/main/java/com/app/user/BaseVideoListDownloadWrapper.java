/*
 * Declares a checkAccessState hook whose body ignores the given ipList.
 */
package com.app.user;

public class BaseVideoListDownloadWrapper {

    public void checkAccessState(String ipList) {}

}
