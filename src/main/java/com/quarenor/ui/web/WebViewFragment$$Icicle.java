/*
 * Saves and restores the fragment's mURL and mData strings in a Bundle under fixed prefixed keys,
 * so a recreated fragment gets back the page source it was built with. The parent helper is a
 * no-op, so only these two fields are handled.
 */
package com.quarenor.ui.web;

import android.os.Bundle;

import icepick.StateHelper;

public class WebViewFragment$$Icicle implements StateHelper<Bundle>
{
  private static final String BASE_KEY = "com.quarenor.ui.web.WebViewFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state)
  {
    WebViewFragment target = (WebViewFragment) obj;
    parent.saveInstanceState(target, state);
    state.putString("com.quarenor.ui.web.WebViewFragment$$Icicle.mURL", target.mURL);
    state.putString("com.quarenor.ui.web.WebViewFragment$$Icicle.mData", target.mData);
    return state;
  }

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state)
  {
    WebViewFragment target = (WebViewFragment) obj;
    // On a null bundle nothing is restored and the fragment keeps its current field values.
    if (state == null)
      return null;
    target.mURL = state.getString("com.quarenor.ui.web.WebViewFragment$$Icicle.mURL");
    target.mData = state.getString("com.quarenor.ui.web.WebViewFragment$$Icicle.mData");
    return parent.restoreInstanceState(target, state);
  }
}
