/*
 * Declares one callback that takes a tab string and a boolean status.
 */
package com.app.user.callback;

public interface HomeRefreshStateCallBack {
    void setMapIsRefreshGender(String tab, boolean status);
}
