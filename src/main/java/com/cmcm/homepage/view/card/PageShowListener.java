/*
 * Lets a page report through isShown whether it is currently visible.
 */
package com.cmcm.homepage.view.card;

public interface PageShowListener {

    //判断页面是否可见
    boolean isShown();
}
