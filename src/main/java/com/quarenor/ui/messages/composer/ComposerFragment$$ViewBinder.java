/*
 * Connects the composer fragment's fields and click handlers to the views in an inflated layout.
 * bind looks up each view by its integer id, stores the view in the matching field of target, and
 * for clickable views installs a listener that calls the named method on target. unbind clears
 * only the field references, so bind must run before target touches those fields, and the fields
 * are null again after unbind. The description strings passed with each lookup appear only in the
 * error raised when a required view is missing.
 */
package com.quarenor.ui.messages.composer;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.ui.custom.CirclePageIndicator;
import com.quarenor.ui.custom.KeyboardSensitiveEditText;

/**
 * This class is generated code from Butter Knife. Do not modify!
 */
public class ComposerFragment$$ViewBinder<T extends com.quarenor.ui.messages.composer.ComposerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the field or method in its description
   * if source has no view with that id, so any of these views missing from the layout aborts the
   * whole bind. The local view is reused for each lookup, and every listener captures target, not
   * view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558892, "field 'mToggleGifts' and method 'onClickToggleGifts'");
    target.mToggleGifts = finder.castView(view, 2131558892, "field 'mToggleGifts'");
    // Butter Knife's debouncing listener suppresses a rapid repeat click, so a double tap calls
    // onClickToggleGifts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickToggleGifts();
      }
    });
    // The same lookup, cast and listener pattern repeats for each clickable view. castView
    // converts the found View to the field's declared type.
    view = finder.findRequiredView(source, 2131558889, "field 'mMakeClip' and method 'onClickMakeClip'");
    target.mMakeClip = finder.castView(view, 2131558889, "field 'mMakeClip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMakeClip();
      }
    });
    // The input and the views after it up to mSelectGiftView are stored without any listener; the
    // fragment attaches its own listeners later.
    view = finder.findRequiredView(source, 2131558887, "field 'mInput'");
    target.mInput = finder.castView(view, 2131558887, "field 'mInput'");
    view = finder.findRequiredView(source, 2131558888, "field 'mSend' and method 'onSendClick'");
    target.mSend = finder.castView(view, 2131558888, "field 'mSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = finder.findRequiredView(source, 2131558893, "field 'mExtraOptions'");
    target.mExtraOptions = finder.castView(view, 2131558893, "field 'mExtraOptions'");
    view = finder.findRequiredView(source, 2131558894, "field 'mGiftsTab'");
    target.mGiftsTab = finder.castView(view, 2131558894, "field 'mGiftsTab'");
    view = finder.findRequiredView(source, 2131558896, "field 'mGiftPager'");
    target.mGiftPager = finder.castView(view, 2131558896, "field 'mGiftPager'");
    view = finder.findRequiredView(source, 2131558897, "field 'mGiftPageIndicator'");
    target.mGiftPageIndicator = finder.castView(view, 2131558897, "field 'mGiftPageIndicator'");
    view = finder.findRequiredView(source, 2131558898, "field 'mStickersTab'");
    target.mStickersTab = finder.castView(view, 2131558898, "field 'mStickersTab'");
    view = finder.findRequiredView(source, 2131558899, "field 'mStickersPager'");
    target.mStickersPager = finder.castView(view, 2131558899, "field 'mStickersPager'");
    view = finder.findRequiredView(source, 2131558902, "field 'mStickerPackSelector'");
    target.mStickerPackSelector = finder.castView(view, 2131558902, "field 'mStickerPackSelector'");
    view = finder.findRequiredView(source, 2131558886, "field 'mSelectGiftView' and method 'onClickSelectedGift'");
    target.mSelectGiftView = finder.castView(view, 2131558886, "field 'mSelectGiftView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSelectedGift();
      }
    });
    view = finder.findRequiredView(source, 2131558890, "field 'mSendAsPrio' and method 'onClickTogglePrio'");
    target.mSendAsPrio = finder.castView(view, 2131558890, "field 'mSendAsPrio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTogglePrio();
      }
    });
    view = finder.findRequiredView(source, 2131558901, "field 'mNewStickersCounter'");
    target.mNewStickersCounter = finder.castView(view, 2131558901, "field 'mNewStickersCounter'");
    view = finder.findRequiredView(source, 2131558895, "field 'mGiftPrice'");
    target.mGiftPrice = finder.castView(view, 2131558895, "field 'mGiftPrice'");
    // This view and the one bound after it get click listeners only and are never stored in a
    // field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, 2131558891, "method 'onClickToggleStickers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickToggleStickers();
      }
    });
    view = finder.findRequiredView(source, 2131558900, "method 'onStickerStoreClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStickerStoreClick();
      }
    });
  }

  /**
   * Nulls the 15 fields that bind assigned. The click listeners installed in bind stay on the
   * views; only target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.mToggleGifts = null;
    target.mMakeClip = null;
    target.mInput = null;
    target.mSend = null;
    target.mExtraOptions = null;
    target.mGiftsTab = null;
    target.mGiftPager = null;
    target.mGiftPageIndicator = null;
    target.mStickersTab = null;
    target.mStickersPager = null;
    target.mStickerPackSelector = null;
    target.mSelectGiftView = null;
    target.mSendAsPrio = null;
    target.mNewStickersCounter = null;
    target.mGiftPrice = null;
  }
}
