/*
 * Views implement this to be handed their presenter of type T through setPresenter.
 */
package com.torrovex.lvvideo.chat.util;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
