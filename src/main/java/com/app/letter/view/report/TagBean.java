/*
 * Holds one tag's text, with an id and a type that stay -1 until assigned.
 */
package com.app.letter.view.report;

/**
 *
 * 标签的Bean
 */

public class TagBean {

    public String content;

    public int tagId = -1;

    public int tagType = -1;
}
