/*
 * Logging callback that takes a tag and a message.
 */
package com.app.cms_cloud_config.base;

public interface BaseLog {
    void log(String tag, String msg);
}
