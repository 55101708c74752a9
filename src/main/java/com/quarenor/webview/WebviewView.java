package com.quarenor.webview;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * The web view screen as its presenter sees it; what the page's script asks of the screen is
 * {@link com.quarenor.net.WebViewContainer}.
 */
public interface WebviewView extends MvpView {
}
