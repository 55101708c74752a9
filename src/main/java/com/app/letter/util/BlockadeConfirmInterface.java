/*
 * Callback pair for a confirm-or-cancel choice about a blockade.
 */
package com.app.letter.util;

public interface BlockadeConfirmInterface {

    /**
     * 确定回调
     */
    void toBlockade();

    /**
     * 取消回调
     */
    void toCancel();
}
