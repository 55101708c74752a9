/*
 * Declares an empty class with no fields or methods.
 */
package com.torrovex.lvvideo.chat.gift_v2;

public class ChatGiftReportV2 {


}
