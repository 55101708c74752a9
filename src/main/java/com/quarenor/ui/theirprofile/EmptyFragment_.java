package com.quarenor.ui.theirprofile;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment EmptyFragment, which has
 * no layout and nothing to inject.
 */
public final class EmptyFragment_ extends EmptyFragment {
}
