package com.cmcm.homepage.preload;

/** 预加载监听类 */
public interface PreloadListener {
}
