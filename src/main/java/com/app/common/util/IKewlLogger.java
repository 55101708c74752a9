/*
 * Single-method sink that receives one log line as text.
 */
package com.app.common.util;

public interface IKewlLogger {

    void log(String content);

}
