/*
 * Holds one hashtag found in a text: its content and its inclusive start and end indexes, each -1
 * until set.
 */
package com.cmcm.letter.view.report;

public class TagBean {
    public String content = null;
    public int startIndex = -1;
    public int endIndex = -1;
}
