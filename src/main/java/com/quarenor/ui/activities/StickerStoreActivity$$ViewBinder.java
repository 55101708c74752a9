/*
 * Binds the sliding tab header and the ViewPager of StickerStoreActivity by id and casts each to
 * its type; unbind sets both fields back to null.
 */
package com.quarenor.ui.activities;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.custom.SlidingTabLayout;

public class StickerStoreActivity$$ViewBinder<T extends StickerStoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with the quoted field name if the id is missing or the view has a
    // different type.
    target.pagerHeader = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.activity_sticker_store_header, "field 'pagerHeader'"), R.id.activity_sticker_store_header, "field 'pagerHeader'");
    target.pager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.activity_sticker_store_pager, "field 'pager'"), R.id.activity_sticker_store_pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.pagerHeader = null;
    target.pager = null;
  }
}
