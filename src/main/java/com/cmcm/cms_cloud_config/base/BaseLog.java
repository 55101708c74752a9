/*
 * Logging hook with one method that takes a tag and a message.
 */
package com.cmcm.cms_cloud_config.base;

public interface BaseLog {

     void log(String tag, String log);
}
