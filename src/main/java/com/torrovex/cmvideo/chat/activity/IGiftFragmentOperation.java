/*
 * Operations a gift panel fragment offers for gifts of type T: clearing and setting selection,
 * counting, visibility and a loaded notice.
 */
package com.torrovex.cmvideo.chat.activity;

import com.torrovex.cmvideo.chat.gift_v2.bean.IGiftComBo;

public interface IGiftFragmentOperation<T extends IGiftComBo> {

     void clearSelection();

     int getGiftCount();

     boolean isShowing();

     void onGiftSelected(T gift);

     void onGiftsLoaded();

}
