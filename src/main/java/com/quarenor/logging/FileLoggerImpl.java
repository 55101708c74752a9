/*
 * Appends each log entry as a single line to a private app file opened in append mode. Each write
 * is flushed at once, and failures are only printed, never rethrown.
 */
package com.quarenor.logging;

import android.content.Context;

import com.quarenor.debug.FileLogger;

import java.io.FileOutputStream;

public class FileLoggerImpl implements FileLogger {
    private final String fileName = "log.txt";
    private FileOutputStream fileOutputStream;
    public FileLoggerImpl(Context context){
      createStreams(context);

    }
    private void createStreams(Context context){
        try{
            // Closes any earlier stream before reopening the file.
            if (fileOutputStream!=null){
                fileOutputStream.close();
            }
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_APPEND);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void logToFile(int priority, String tag, String message, Throwable t){
        try{
            // Line layout is millis||priority||tag||exception simple class name (empty without a
            // throwable)||message, ended by CRLF.
            StringBuilder builder = new StringBuilder();
            builder.append(System.currentTimeMillis());
            builder.append("||");
            builder.append(priority);
            builder.append("||");
            builder.append(tag);
            builder.append("||");
            if (t!=null) {
                builder.append(t.getClass().getSimpleName());
            }
            builder.append("||");
            // Runs of CR and LF collapse to one pipe, so "a\r\n\nb" becomes "a|b" and each entry
            // stays on one line.
            builder.append(message.replaceAll("(\\r|\\n|\\r\\n)+", "|"));
            builder.append("\r\n");
            fileOutputStream.write(builder.toString().getBytes());
            fileOutputStream.flush();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
