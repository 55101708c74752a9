/*
 * Declares one callback that receives the requested block state as a boolean.
 */
package com.app.letter.view.chat;

public interface ChatBlockadeInterface {
    /**
     * 屏蔽状态改变
     */
    void onBlockStateChanged(boolean toBeBlockade);


}
