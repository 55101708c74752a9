/*
 * Lets a stream be told which request the bytes written next belong to.
 */
package app.stats.progress;

import com.app.sdk.loginsdkjar.Request;

/**
 * RequestAware.
 *
 */
public interface RequestAware {
     void setRequest(Request request);
}
