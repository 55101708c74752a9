/*
 * Single query that lets a card ask whether its page is currently shown.
 */
package com.app.homepage.view.card;

public interface PageShowListener {
    /**
     * 当前Page是否显示
     */
    boolean isCurrentPageShow();
}
