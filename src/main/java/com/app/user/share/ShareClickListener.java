/*
 * Single-method callback that receives an integer share type.
 */
package com.app.user.share;

public interface ShareClickListener {
    void onShareClick(int type);
}
