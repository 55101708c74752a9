/*
 * Holds one '#' tag found in text: its inclusive start and end indexes (-1 until set) and its
 * substring.
 */
package com.cmcm.user.tag;

public class TagBean {

    public int start = -1;
    public int end = -1;
    public String content;
}
