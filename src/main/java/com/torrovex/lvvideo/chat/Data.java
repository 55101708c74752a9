/*
 * Holds one static shared instance whose mutable version starts at 1.
 */
package com.torrovex.lvvideo.chat;

public class Data {
    public static Data instance = new Data();
    public int version = 1;
}
