/*
 * Attaches the fragment's mWebView field to the required web view in the inflated layout, and
 * clears that field again on unbind.
 */
package com.quarenor.ui.web;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment>
  implements ButterKnife.ViewBinder<T>
{

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.mWebView = (WebView)finder.castView((View)finder.findRequiredView(source, 2131558994, "field 'mWebView'"), 2131558994, "field 'mWebView'");
  }

  @Override
  public void unbind(T target)
  {
    target.mWebView = null;
  }
}
