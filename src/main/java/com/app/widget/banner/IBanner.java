/*
 * Contract for a banner item that exposes a single URL string.
 */
package com.app.widget.banner;

public interface IBanner {
    String getUrl();
}
