/*
 * Connects a DebugActivity's layout views to its fields and click handlers. bind looks up each
 * required view in the source through the given Finder, casts it to the field's type and stores it
 * on the target, then attaches debounced click listeners that call the matching target method. One
 * view is both stored as a field and given a listener. unbind clears the stored field references
 * so the target no longer holds its views.
 */
package com.quarenor.ui.activities;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets the same binder serve DebugActivity or any subclass, since every field
 * and handler it touches is reached through target.
 */
public class DebugActivity$$ViewBinder<T extends DebugActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches, such as an activity or a view, so the same lookups
   * work for either. The order is fields first, then listeners, except for the first view, which
   * needs both.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every view that needs a listener, so each listener is attached
    // right after its own lookup and before the variable is overwritten.
    View view;
    // findRequiredView throws if the id is absent from the source. The description string names
    // both the field and the method so the error says what could not be bound.
    view = finder.findRequiredView(source, 2131558574, "field 'mDebugTriggers' and method 'onTriggerTest'");
    // castView converts the found view to the field's declared type, and its description names the
    // field if that cast fails.
    target.mDebugTriggers = finder.castView(view, 2131558574, "field 'mDebugTriggers'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled and re-enabled. A fast double tap therefore opens the trigger test only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTriggerTest();
      }
    });
    // Fields without a click handler are looked up and cast in one expression, since the view is
    // not needed afterwards.
    target.mLocationDebug = finder.castView(finder.findRequiredView(source, 2131558566, "field 'mLocationDebug'"), 2131558566, "field 'mLocationDebug'");
    target.mMaxCache = finder.castView(finder.findRequiredView(source, 2131558552, "field 'mMaxCache'"), 2131558552, "field 'mMaxCache'");
    target.mCacheSize = finder.castView(finder.findRequiredView(source, 2131558553, "field 'mCacheSize'"), 2131558553, "field 'mCacheSize'");
    target.mCachePercentage = finder.castView(finder.findRequiredView(source, 2131558554, "field 'mCachePercentage'"), 2131558554, "field 'mCachePercentage'");
    target.mCacheHits = finder.castView(finder.findRequiredView(source, 2131558555, "field 'mCacheHits'"), 2131558555, "field 'mCacheHits'");
    target.mCacheMisses = finder.castView(finder.findRequiredView(source, 2131558556, "field 'mCacheMisses'"), 2131558556, "field 'mCacheMisses'");
    target.mDownloadCount = finder.castView(finder.findRequiredView(source, 2131558557, "field 'mDownloadCount'"), 2131558557, "field 'mDownloadCount'");
    target.mDownloadSize = finder.castView(finder.findRequiredView(source, 2131558558, "field 'mDownloadSize'"), 2131558558, "field 'mDownloadSize'");
    target.mAverageDownloadSize = finder.castView(finder.findRequiredView(source, 2131558559, "field 'mAverageDownloadSize'"), 2131558559, "field 'mAverageDownloadSize'");
    target.mBitmapTotal = finder.castView(finder.findRequiredView(source, 2131558560, "field 'mBitmapTotal'"), 2131558560, "field 'mBitmapTotal'");
    target.mBitmapSize = finder.castView(finder.findRequiredView(source, 2131558561, "field 'mBitmapSize'"), 2131558561, "field 'mBitmapSize'");
    target.mTransBitmapTotal = finder.castView(finder.findRequiredView(source, 2131558562, "field 'mTransBitmapTotal'"), 2131558562, "field 'mTransBitmapTotal'");
    target.mTransBitmapSize = finder.castView(finder.findRequiredView(source, 2131558563, "field 'mTransBitmapSize'"), 2131558563, "field 'mTransBitmapSize'");
    target.mAverageBitmapSize = finder.castView(finder.findRequiredView(source, 2131558564, "field 'mAverageBitmapSize'"), 2131558564, "field 'mAverageBitmapSize'");
    target.mAverageTransBitmapSize = finder.castView(finder.findRequiredView(source, 2131558565, "field 'mAverageTransBitmapSize'"), 2131558565, "field 'mAverageTransBitmapSize'");
    // This field is a SeekBar rather than a TextView. castView takes its target type from the
    // field, so the same call works for both.
    target.mAmountOfRequests = finder.castView(finder.findRequiredView(source, 2131558581, "field 'mAmountOfRequests'"), 2131558581, "field 'mAmountOfRequests'");
    target.mAmountText = finder.castView(finder.findRequiredView(source, 2131558580, "field 'mAmountText'"), 2131558580, "field 'mAmountText'");
    // Views that only carry a click handler are not stored on the target. The description mentions
    // only the method.
    view = finder.findRequiredView(source, 2131558567, "method 'onTestBuyPackage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTestBuyPackage();
      }
    });
    view = finder.findRequiredView(source, 2131558568, "method 'onTestMediaRecorder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTestMediaRecorder();
      }
    });
    view = finder.findRequiredView(source, 2131558569, "method 'onTestVideoBio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTestVideoBio();
      }
    });
    view = finder.findRequiredView(source, 2131558570, "method 'onUpselltest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUpselltest();
      }
    });
    view = finder.findRequiredView(source, 2131558571, "method 'onCNtest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCNtest();
      }
    });
    view = finder.findRequiredView(source, 2131558572, "method 'onWhotest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWhotest();
      }
    });
    view = finder.findRequiredView(source, 2131558573, "method 'onSMtest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSMtest();
      }
    });
    view = finder.findRequiredView(source, 2131558575, "method 'onNotificationsTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNotificationsTest();
      }
    });
    view = finder.findRequiredView(source, 2131558576, "method 'onAddAvatarTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddAvatarTest();
      }
    });
    view = finder.findRequiredView(source, 2131558577, "method 'onAddFbpicsTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddFbpicsTest();
      }
    });
    view = finder.findRequiredView(source, 2131558578, "method 'onPhotoboxTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhotoboxTest();
      }
    });
    view = finder.findRequiredView(source, 2131558579, "method 'onCrash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCrash();
      }
    });
    // This listener reads the SeekBar's current value when clicked, not when bound, because
    // onDoApiRequests calls getProgress itself.
    view = finder.findRequiredView(source, 2131558582, "method 'onDoApiRequests'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoApiRequests();
      }
    });
  }

  /**
   * Only the stored fields are cleared. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mDebugTriggers = null;
    target.mLocationDebug = null;
    target.mMaxCache = null;
    target.mCacheSize = null;
    target.mCachePercentage = null;
    target.mCacheHits = null;
    target.mCacheMisses = null;
    target.mDownloadCount = null;
    target.mDownloadSize = null;
    target.mAverageDownloadSize = null;
    target.mBitmapTotal = null;
    target.mBitmapSize = null;
    target.mTransBitmapTotal = null;
    target.mTransBitmapSize = null;
    target.mAverageBitmapSize = null;
    target.mAverageTransBitmapSize = null;
    target.mAmountOfRequests = null;
    target.mAmountText = null;
  }
}
