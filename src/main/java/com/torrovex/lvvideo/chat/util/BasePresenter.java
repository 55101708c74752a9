/*
 * Empty generic marker interface for presenters; it declares no members.
 */
package com.torrovex.lvvideo.chat.util;

public interface BasePresenter<T> {
}
