/*
 * Reply to a send-bonus request; succeeded stays false until set.
 */
package com.torrovex.lvvideo.chat.gift;

public class SendBonusResult
{
    public String errorMsg;
    public int remainGold;
    public int status;
    public boolean succeeded = false;
}
