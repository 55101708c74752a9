/*
 * Holds one '#' tag's text with inclusive start and end indices, both -1 until set.
 */
package com.app.user.tag;

public class TagBean {
    public String content;

    public int startIndex = -1;

    public int endIndex = -1;

    public TagBean(){

    }
}
