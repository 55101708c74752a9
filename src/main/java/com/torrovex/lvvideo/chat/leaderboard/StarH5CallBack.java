/*
 * Callback that receives a method name and its data string from an H5 page event.
 */
package com.torrovex.lvvideo.chat.leaderboard;

public interface StarH5CallBack {
    void onH5Event(String method, String data);
}
