/*
 * Timber tree that writes entries above DEBUG to the file logger and sends entries above WARN to
 * Sentry (the throwable if present, else the message). It then logs to Logcat as usual.
 */
package com.quarenor.logging;

import android.util.Log;

import com.quarenor.debug.FileLogger;

import io.sentry.Sentry;

import timber.log.Timber;

public class LogcatTree extends Timber.DebugTree {
  private FileLogger fileLogger;
  public LogcatTree(FileLogger fileLogger){
    this.fileLogger = fileLogger;
  }

  @Override protected void log(final int priority, String tag, String message, Throwable t) {
        if (priority > Log.DEBUG) {
            fileLogger.logToFile(priority, tag, message, t);
        }
        if (priority > Log.WARN) {
          if (t!=null){
            Sentry.capture(t);
          }else{
            Sentry.capture(message);
          }
        }
        super.log(priority, tag, message, t);
      }
    }
